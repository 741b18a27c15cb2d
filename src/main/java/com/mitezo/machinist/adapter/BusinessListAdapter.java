/*
 * A ListView adapter over BetterBusinessItem entries that shows each entry's name and icon, plus a
 * marker when a matching file exists locally. The file name is taken from the item's path, and the
 * marker is shown only if that name is found under the app's files directory in a Phillips folder.
 * The inflater is a static field that is set only when a constructor receives a non-null context.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.model.BetterBusinessItem;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.io.File;
import java.util.List;

public class BusinessListAdapter extends BaseAdapter {
    private Context context;
    private List<BetterBusinessItem> betterBusinessItems;
    /**
     * Static, so a constructor called with a null context leaves the inflater that an earlier
     * instance stored.
     */
    private static LayoutInflater layoutInflater = null;

    public BusinessListAdapter(Context context, List<BetterBusinessItem> betterBusinessItems) {
        this.context = context;
        this.betterBusinessItems = betterBusinessItems;
        if (context != null) {
            layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }
    }

    @Override
    public int getCount() {
        return this.betterBusinessItems.size();
    }

    @Override
    public Object getItem(int i) {
        return this.betterBusinessItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View rowView = layoutInflater.inflate(R.layout.business_list_item, null);
        holder.txtBusinessName = (CustomTextFontTextView) rowView.findViewById(R.id.txt_item_name);
        holder.imgIcon = (ImageView) rowView.findViewById(R.id.image_view);
        holder.imgAvailable = (ImageView) rowView.findViewById(R.id.image_available);
        BetterBusinessItem mCategoriesItem = this.betterBusinessItems.get(position);
        holder.txtBusinessName.setText(mCategoriesItem.getName());
        holder.imgIcon.setImageResource(mCategoriesItem.getImageId());
        // Spaces are encoded as %20 before the name is extracted, so the local file is looked up
        // under that encoded name.
        String path = mCategoriesItem.getPath().replaceAll(" ", "%20");
        if (!path.equals("")) {
            String str = path.split("/")[5];
            try {
                // Show the marker only when the file is already stored locally
                File file = new File(this.context.getFilesDir() + "/Phillips/" + str);
                if (file.exists()) {
                    holder.imgAvailable.setVisibility(View.VISIBLE);
                } else {
                    holder.imgAvailable.setVisibility(View.GONE);
                }
            } catch (Exception iex) {
                iex.printStackTrace();
            }
        } else {
            // An empty path means there is no file to check, so the marker stays hidden.
            holder.imgAvailable.setVisibility(View.GONE);
        }
        return rowView;
    }

    public class ViewHolder {
        ImageView imgAvailable;
        ImageView imgIcon;
        CustomTextFontTextView txtBusinessName;
    }
}
