/*
 * A ListView adapter that lists calculators. Each row shows a CalculatorsItem's name and an icon
 * taken from its image resource id. Every getView call inflates a new calculator_list_item row,
 * and the inflater comes from a static field that each constructor overwrites.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.model.CalculatorsItem;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.List;

public class CalculatorListAdapter extends BaseAdapter {
    private Context context;
    private List<CalculatorsItem> calculatorsItems;
    /**
     * All instances share this inflater, and the latest constructor's context supplies it.
     */
    private static LayoutInflater inflater = null;

    public CalculatorListAdapter(Context context, List<CalculatorsItem> calculatorsItems) {
        this.context = context;
        this.calculatorsItems = calculatorsItems;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return this.calculatorsItems.size();
    }

    @Override
    public Object getItem(int i) {
        return this.calculatorsItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is returned as the id, so ids follow list order.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = new Holder();
        // The convertView argument is ignored, so a new row is inflated for every position.
        View rowView = inflater.inflate(R.layout.calculator_list_item, null);
        holder.txtCalculatorName = (CustomTextFontTextView) rowView.findViewById(R.id.txt_item_name);
        holder.imgIcon = (ImageView) rowView.findViewById(R.id.image_view);
        CalculatorsItem calculatorsItem = this.calculatorsItems.get(position);
        holder.txtCalculatorName.setText(calculatorsItem.getName());
        // getImageId is passed as a drawable resource id.
        holder.imgIcon.setImageResource(calculatorsItem.getImageId());
        return rowView;
    }

    public class Holder {
        ImageView imgIcon;
        CustomTextFontTextView txtCalculatorName;
    }
}
