/*
 * Pairs a name array with a parallel array of drawable ids by index, and renders each pair as a
 * text and icon row.
 */
package com.mitezo.machinist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.utils.CustomTextFontTextView;

public class SimpleListAdapter extends ArrayAdapter<String> {

    private Activity context;
    private String[] names;
    private Integer[] imageid;


    public SimpleListAdapter(Activity context, String[] names, Integer[] imageid) {
        // The superclass gets the names array, so the row count is names.length.
        super(context, R.layout.simple_list_view_item, names);

        this.context = context;
        this.names = names;
        this.imageid = imageid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();

        // A new row is inflated on every call, and convertView is not reused.
        View row_item = inflater.inflate(R.layout.simple_list_view_item, null, true);

        CustomTextFontTextView textViewName = (CustomTextFontTextView) row_item.findViewById(R.id.txt_item_name);
        ImageView imageView = (ImageView) row_item.findViewById(R.id.image_view);

        textViewName.setText(names[position]);
        // imageid must be at least as long as names, or this index throws.
        imageView.setImageResource(imageid[position]);


        return row_item;
    }
}
