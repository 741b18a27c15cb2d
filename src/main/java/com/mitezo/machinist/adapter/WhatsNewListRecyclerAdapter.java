/*
 * Lists "what's new" entries, each with a feature name, a date and an image loaded by Glide. Image
 * URLs have their spaces percent-encoded before loading. A tap on a row sends its bind-time
 * position to an OnClickOfWhatsNewItem callback, which must look up the entry itself.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mitezo.machinist.R;
import com.mitezo.machinist.model.WhatsNewItem;

import java.util.List;

public class WhatsNewListRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<WhatsNewItem> whatsNewItems;
    private boolean onBind;
    OnClickOfWhatsNewItem onClickOfWhatsNewItem;

    public WhatsNewListRecyclerAdapter(Context context, List<WhatsNewItem> items, OnClickOfWhatsNewItem onClickOfWhatsNewItem){
        this.context=context;
        this.whatsNewItems=items;
        this.onClickOfWhatsNewItem = onClickOfWhatsNewItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView= LayoutInflater.from(parent.getContext()).inflate(R.layout.whats_new_item,parent,false);
        return new ViewHolder(newView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        onBind = true;

        WhatsNewItem item = whatsNewItems.get(position);

        viewHolder.txtFeature.setText(item.getFeature());
        viewHolder.txtDate.setText(item.getDate());
        // Built per bind. It applies a center crop, shows the placeholder while loading and the
        // error drawable on failure, caches both the source and transformed images on disk, and
        // requests high priority.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon)
                .error(R.drawable.icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        String Url=item.getImageUrl();
        // Only spaces are escaped. For example, "new item.png" becomes "new%20item.png", and other
        // characters are left as they are. A null URL throws here.
        Url= Url.replaceAll(" ","%20");
        // Glide.with(context) ties the request to that context's lifecycle. Loading into the same
        // ImageView replaces any earlier request for a recycled row.
        Glide.with(context).load(Url).apply(options).into(viewHolder.imageView);

        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, not the holder's current position.
                onClickOfWhatsNewItem.clickOnWhatsNew(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return whatsNewItems.size();
    }

    /**
     * Callback for row taps, which gets the list position of the tapped entry.
     */
    public interface OnClickOfWhatsNewItem{
        void clickOnWhatsNew(int positon);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtFeature, txtDate;
        RelativeLayout relativeLayout;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            txtFeature = (TextView) itemView.findViewById(R.id.txt_feature_name);
            txtDate = (TextView) itemView.findViewById(R.id.txt_date);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relative_layout);

        }
    }
}
