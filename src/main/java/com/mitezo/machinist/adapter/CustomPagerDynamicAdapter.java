/*
 * Shows a pager of server-supplied items, each page with a description text and a network-loaded
 * image, and opens the item's link in a viewer when tapped. The stored user country decides which
 * link is used. INDIA, in any case, picks the item's regional link, anything else picks the
 * general link, and a null or empty link makes the tap do nothing. Each page view carries its
 * PagerItem as a tag. After notifyDataSetChanged, getItemPosition uses that tag to keep pages
 * whose item is still in the list and drop the rest.
 */
package com.mitezo.machinist.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.model.PagerItem;

import java.util.ArrayList;
import java.util.Locale;

public class CustomPagerDynamicAdapter extends PagerAdapter {
    private static final String TAG = "MyPagerAdapter";



    private Context mContext;
    private ArrayList<PagerItem> pagerItems;
    private LayoutInflater mLayoutInflater;
    /**
     * Shared loader from the application singleton, used by every page's NetworkImageView.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    SharedPreferences mysettings;
    private static final String PREF_NAME = "Login";
    String countryCaps ,user_country;

    public CustomPagerDynamicAdapter(ArrayList<PagerItem> dataModels, Context context)
    {
        this.pagerItems=dataModels;
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mysettings = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_country = mysettings.getString("user_country","");
        // Computed once at construction, so a preference change made afterwards is not seen by
        // click handling.
        countryCaps = user_country.toUpperCase(Locale.ROOT);
    }

    @Override
    public int getCount() {
        return pagerItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Every item reuses one layout; only its text and image differ.
        View itemView = mLayoutInflater.inflate(R.layout.view_philips_top, container, false);
        final TextView tv = (TextView) itemView.findViewById(R.id.txt_philips_details);
        final PagerItem item = pagerItems.get(position);
        tv.setText(item.getDescription());
        NetworkImageView twitter_image = itemView.findViewById(R.id.twitter_image);
        // The item's image value is passed directly as a complete URL, with no prefix or encoding
        // added.
        twitter_image.setImageUrl(item.getImg(), imageLoader);

        // The tag links the view back to its item so getItemPosition can find it later.
        itemView.setTag(item);


        container.addView(itemView);
        Log.i(TAG, "instantiateItem() [position: " + position + "] childCount:" + container.getChildCount());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countryCaps.equals("INDIA")){
                    Log.e("IndiaLink",String.valueOf(pagerItems.get(position).getIndialink()));
                    if (pagerItems.get(position).getIndialink() != null && !pagerItems.get(position).getIndialink().equals("")){
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(pagerItems.get(position).getIndialink()));
                        // If no installed app can open the URI, the exception is caught and
                        // logged, so the tap does nothing instead of crashing.
                        try {
                            mContext.startActivity(in);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
               else{
                    if (pagerItems.get(position).getLink() != null && !pagerItems.get(position).getLink().equals("")){
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(pagerItems.get(position).getLink()));
                        try {
                            mContext.startActivity(in);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        Log.i(TAG, "destroyItem() [position: " + position + "] childCount:" + container.getChildCount());
    }

    @Override
    public int getItemPosition(Object object) {
        PagerItem item = (PagerItem) ((View) object).getTag();
        // indexOf matches by PagerItem.equals. Example: if the item shown at position 3 now sits
        // at index 1, the pager moves that page to 1. If the item is gone, POSITION_NONE makes the
        // pager destroy the page.
        int index = pagerItems.indexOf(item);
        if (index >= 0) {
            return index;
        } else {
            return PagerAdapter.POSITION_NONE;
        }
    }

}
