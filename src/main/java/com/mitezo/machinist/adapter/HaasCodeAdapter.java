/*
 * Lists CodeItem entries, each row showing the item's code id and title in two text views.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mitezo.machinist.R;
import com.mitezo.machinist.model.CodeItem;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.List;

public class HaasCodeAdapter extends BaseAdapter {
	private Context context;
	private List<CodeItem> codeItems;
	/**
	 * Static, so every construction replaces it for all instances, with the inflater of the latest
	 * context.
	 */
	private static LayoutInflater inflater = null;

	public HaasCodeAdapter(Context context,
			List<CodeItem> calculatorTypesItems) {
		this.context = context;
		this.codeItems = calculatorTypesItems;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return codeItems.size();
	}

	@Override
	public Object getItem(int position) {
		return codeItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they follow the list order, not the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so Holder only
		// groups the lookups for this call.
		Holder holder = new Holder();
		View rowView;
		rowView = inflater.inflate(R.layout.hash_code_item, null);
		holder.txtCalculatorName = (CustomTextFontTextView) rowView
				.findViewById(R.id.txt_item_name);
		holder.txtTitle = (CustomTextFontTextView) rowView
				.findViewById(R.id.txt_title);
		CodeItem calculatorTypesItem = codeItems.get(position);
		// getCodeId and getTitle feed setText directly.
		holder.txtCalculatorName.setText((calculatorTypesItem.getCodeId()));
		holder.txtTitle.setText((calculatorTypesItem.getTitle()));
		return rowView;
	}

	public class Holder {
		CustomTextFontTextView txtCalculatorName;
		CustomTextFontTextView txtTitle;
	}

}
