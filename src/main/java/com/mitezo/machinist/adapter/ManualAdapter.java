/*
 * Feeds a list widget with manual index entries, one row per ManualIndexItem showing its index
 * text. getView inflates a new row on every call and does not reuse convertView. The inflater is a
 * static field set by each constructor, so every instance uses the inflater of the most recently
 * created adapter.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mitezo.machinist.R;
import com.mitezo.machinist.model.ManualIndexItem;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.List;

public class ManualAdapter extends BaseAdapter {
    private Context context = null;
    private List<ManualIndexItem> manualIndexItems;
    private static LayoutInflater inflater = null;

    public class Holder {

        CustomTextFontTextView txtCalculatorName;
        CustomTextFontTextView txtTitle;
    }

    public ManualAdapter(Context context, List<ManualIndexItem> manualIndexItems) {
        this.context = context;
        this.manualIndexItems = manualIndexItems;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return manualIndexItems.size();
    }

    @Override
    public Object getItem(int position) {
        return manualIndexItems.get(position);
    }

    /**
     * The item id is just its position, so ids are not stable when the list changes.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        final Holder holder = new Holder();

        // A row is inflated without a parent, so layout parameters on the row's root element are
        // not applied.
        rowView = inflater.inflate(R.layout.manual_list_item, null);

        holder.txtCalculatorName = (CustomTextFontTextView) rowView.findViewById(R.id.txt_item_name);

        ManualIndexItem manualIndexItem = manualIndexItems.get(position);
        holder.txtCalculatorName.setText(manualIndexItem.getIndex());
        return rowView;
    }
}
