/*
 * A ListView adapter over a list of CodeItem entries. Each getView call inflates a new alarm_code
 * row, puts the item's code id into a hidden text view and renders its description as HTML. The
 * inflater is held in a static field that each constructor overwrites.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mitezo.machinist.R;
import com.mitezo.machinist.model.CodeItem;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.List;

public class AlarmCodeAdapter extends BaseAdapter {
    private Context context;
    private List<CodeItem> codeItems;
    /**
     * Static, so every instance shares whichever inflater the most recent constructor stored.
     */
    private static LayoutInflater layoutInflater = null;

    public AlarmCodeAdapter(Context context, List<CodeItem> codeItems) {
        this.context = context;
        this.codeItems = codeItems;
        layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return this.codeItems.size();
    }

    @Override
    public Object getItem(int i) {
        return this.codeItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than item identity.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = new Holder();
        // The recycled view argument is not used; every call inflates a new row, and with a null
        // parent the layout params of the XML root are not applied.
        View rowView = layoutInflater.inflate(R.layout.alarm_code, null);
        holder.txtCalculatorName = (CustomTextFontTextView) rowView.findViewById(R.id.txt_item_name);
        holder.txtTitle = (CustomTextFontTextView) rowView.findViewById(R.id.txt_title);
        holder.tvDescriptiopn = (CustomTextFontTextView) rowView.findViewById(R.id.tvDescription);
        CodeItem codeItem = this.codeItems.get(position);
        holder.txtCalculatorName.setText(codeItem.getCodeId());
        // Html.fromHtml turns markup in the description into styled text, so tags are rendered
        // rather than shown.
        holder.tvDescriptiopn.setText(Html.fromHtml(codeItem.getDescription()));
        // The id text is filled in but takes no space in the row.
        holder.txtCalculatorName.setVisibility(View.GONE);
        return rowView;
    }

    public class Holder {
        CustomTextFontTextView txtCalculatorName;
        CustomTextFontTextView tvDescriptiopn;
        CustomTextFontTextView txtTitle;
    }
}
