/*
 * A ListView adapter that shows one bolt-circle point per row, giving its angle and its X and Y
 * values from a BoltCircleItem list. Each getView call inflates a fresh bolt_circle_item row and
 * fills the three text views at that position. The inflater lives in a static field that each
 * constructor replaces.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mitezo.machinist.R;
import com.mitezo.machinist.model.BoltCircleItem;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.List;

public class BoltCircleAdapter extends BaseAdapter {
    /**
     * Shared by all instances and reassigned on each construction.
     */
    private static LayoutInflater inflater = null;
    private List<BoltCircleItem> boltCircleItems;
    private Context context;

    public BoltCircleAdapter(Context context, List<BoltCircleItem> boltCircleItems) {
        this.context = context;
        this.boltCircleItems = boltCircleItems;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return this.boltCircleItems.size();
    }

    @Override
    public Object getItem(int i) {
        return this.boltCircleItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position serves as the row id, so the id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = new Holder();
        // A new row is built on every call and the supplied view is not reused.
        View rowView = inflater.inflate(R.layout.bolt_circle_item, null);
        holder.txtAngle = (CustomTextFontTextView) rowView.findViewById(R.id.txt_angle);
        holder.txtX = (CustomTextFontTextView) rowView.findViewById(R.id.txt_x);
        holder.txtY = (CustomTextFontTextView) rowView.findViewById(R.id.txt_y);
        // The item is read by the same index ListView asks for, so positions must stay within
        // getCount.
        BoltCircleItem boltCircleItem = this.boltCircleItems.get(i);
        holder.txtAngle.setText(boltCircleItem.getAngle());
        holder.txtX.setText(boltCircleItem.getX());
        holder.txtY.setText(boltCircleItem.getY());
        return rowView;
    }

    public class Holder {
        CustomTextFontTextView txtAngle;
        CustomTextFontTextView txtX;
        CustomTextFontTextView txtY;
    }
}
