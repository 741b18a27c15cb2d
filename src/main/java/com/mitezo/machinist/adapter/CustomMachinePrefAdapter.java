/*
 * An ArrayAdapter of strings that lists machine make and model names. Each getView call inflates
 * custom_machine_pref_item through the activity's inflater and sets the name at that position in
 * the array.
 */
package com.mitezo.machinist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mitezo.machinist.R;

public class CustomMachinePrefAdapter extends ArrayAdapter<String> {
    private Activity context;
    private String[] names;

    public CustomMachinePrefAdapter(Activity context, String[] names) {
        super(context, R.layout.custom_machine_pref_item, names);
        this.context = context;
        this.names = names;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = this.context.getLayoutInflater();
        // Because the root is null, attachToRoot is ignored and the row is returned unattached.
        View rowView = inflater.inflate(R.layout.custom_machine_pref_item, null, true);
        ((TextView) rowView.findViewById(R.id.machineMakemodelId)).setText(this.names[position]);
        return rowView;
    }
}
