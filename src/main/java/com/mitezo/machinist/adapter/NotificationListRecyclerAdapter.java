/*
 * Shows stored notifications in a RecyclerView and forwards row taps, "read more" taps and
 * removals to an OnRemovedCostAdapterListner supplied by the caller. onBindViewHolder fills the
 * name, date and message, shows the link row only when a link exists, shows "read more" for long
 * messages, and loads a banner image with a default icon. removeItem deletes the notification from
 * the local database through DatabaseHandler, tells the listener the removed item's name, then
 * drops it from the shared list and refreshes. The database handler is created in the constructor
 * and used only by removeItem.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.model.NotificationsT;

import java.util.List;

public class NotificationListRecyclerAdapter extends RecyclerView.Adapter {

    private static LayoutInflater inflater;
    private Context context;
    private List<NotificationsT> serviceItems;

    OnRemovedCostAdapterListner onRemovedCostListner;
    DatabaseHandler db;

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();


    /**
     * The list is held by reference and the listener is called from click handlers and removeItem
     * without a null check.
     */
    public NotificationListRecyclerAdapter(Context context, List<NotificationsT> cartItems, OnRemovedCostAdapterListner onRemovedCostListner) {
        this.context = context;
        this.serviceItems = cartItems;
        this.onRemovedCostListner = onRemovedCostListner;
        db = new DatabaseHandler(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_recycler_item_new, parent, false);

        final ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position1) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        onBind = true;


        final NotificationsT serviceItem = serviceItems.get(position1);

        viewHolder.txtServiceName.setText(serviceItem.getName());
        viewHolder.txtDate.setText(serviceItem.get_date());
        viewHolder.txt_message.setText(serviceItem.get_message());

        // A null link URL throws here; an empty one hides the link row. The else branch sets
        // VISIBLE again because a recycled row may still be hidden from its previous item.
        if (serviceItem.getlinkUrl().equals("")) {
            viewHolder.llLink.setVisibility(View.GONE);
        } else {
            viewHolder.llLink.setVisibility(View.VISIBLE);
            viewHolder.txtLink.setText(serviceItem.getlinkUrl());
        }

        // The check uses the text shown in the view: a 121-character message shows "read more", a
        // 120-character one hides it.
        if (viewHolder.txt_message.getText().toString().length() > 120)
            viewHolder.tvReadMore.setVisibility(View.VISIBLE);
        else
            viewHolder.tvReadMore.setVisibility(View.GONE);

        String imgUrl = serviceItem.getImageUrl();

        Log.e("imgUrl", imgUrl);

        // Spaces are encoded so the URL is valid, e.g. "a b.png" becomes AppConfig.bannerImage +
        // "BannerImg/a%20b.png".
        String newUrl = imgUrl.replaceAll(" ", "%20");

        String newUrlString = AppConfig.bannerImage+"BannerImg/"+newUrl;

        // The default and error icons are set before setImageUrl so they apply while loading and
        // when loading fails.
        viewHolder.imageView.setDefaultImageResId(R.mipmap.icon);
        viewHolder.imageView.setErrorImageResId(R.mipmap.icon);
        Log.e("newUrlString", newUrlString);
        viewHolder.imageView.setImageUrl(newUrlString, imageLoader);

        // The position is captured at bind time; removeItem calls notifyDataSetChanged, which
        // rebinds rows so these captured positions are refreshed.
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemovedCostListner.showThePageOrDialogOnFlag(serviceItem.getFlag(), position1);
            }

        });

        viewHolder.tvReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the link URL too, which may be empty when the item has no link.
                onRemovedCostListner.readMoreClicked(serviceItem.getFlag(), position1, serviceItem.getlinkUrl());
            }
        });


    }

    private boolean onBind;

    @Override
    public int getItemCount() {
        return serviceItems.size();
    }

    /**
     * The item is deleted from the database and reported to the listener before it leaves the
     * list, because afterwards get(position) would return the next item or throw when it was the
     * last.
     */
    public void removeItem(final int position) {

        db.deleteNotification(serviceItems.get(position));
        notifyItemRangeChanged(position, serviceItems.size());

        onRemovedCostListner.removeItemCost(serviceItems.get(position).getName());
        serviceItems.remove(position);

        notifyItemRemoved(position);
        notifyDataSetChanged();

    }

    /**
     * Holds the row's views, looked up once per inflated row; only the views found here are
     * touched by onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtServiceName, txtDate, txtCost;
        RelativeLayout relIncrement, relDecrement, relativeLayout;
        ImageView imgCancel;
        NetworkImageView imageView;
        TextView txt_message, tvReadMore, txtLink;
        LinearLayout llLink;

        public ViewHolder(View itemView) {
            super(itemView);
            txtServiceName = (TextView) itemView.findViewById(R.id.txt_service_name);
            txtDate = (TextView) itemView.findViewById(R.id.txt_date);
            imageView = (NetworkImageView) itemView.findViewById(R.id.img);

            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rel_third);

            txt_message = (TextView) itemView.findViewById(R.id.txt_message);
            tvReadMore = (TextView) itemView.findViewById(R.id.tvReadMore);
            txtLink = (TextView) itemView.findViewById(R.id.txtLink);
            llLink = (LinearLayout) itemView.findViewById(R.id.llLink);
        }
    }

    /**
     * Callback for the hosting screen: removeItemCost receives the removed item's name,
     * showThePageOrDialogOnFlag receives the tapped item's flag and position, and readMoreClicked
     * also receives its link URL.
     */
    public interface OnRemovedCostAdapterListner {

        void removeItemCost(String textCst);

        void showThePageOrDialogOnFlag(String flag, int position);

        void readMoreClicked(String flag, int position, String urllnk);
    }
}
