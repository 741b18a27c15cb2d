/*
 * Shows the text of each Question as one row of a ListView. A fresh question_list_item row is
 * inflated on every getView call, and the position doubles as the item id.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mitezo.machinist.R;
import com.mitezo.machinist.model.Question;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.List;

public class QuestionAnsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Static, so it is shared by all instances and replaced by each new adapter's constructor.
     */
    private static LayoutInflater inflater = null;
    private List<Question> calculatorsItems;

    public QuestionAnsAdapter(Context context, List<Question> calculatorsItems) {
        this.context = context;
        this.calculatorsItems = calculatorsItems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return calculatorsItems.size();
    }

    @Override
    public Object getItem(int position) {
        return calculatorsItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The Holder lives only for this call: it is never stored on the view, and convertView is
        // ignored, so no row is reused.
        Holder holder = new Holder();
        View calcultorItemView;
        calcultorItemView = inflater.inflate(R.layout.question_list_item, null);

        holder.txtCalculatorName = (CustomTextFontTextView) calcultorItemView.findViewById(R.id.txt_item_name);

        // Throws if position is outside the list, because the list's get is used directly.
        Question question = calculatorsItems.get(position);

        holder.txtCalculatorName.setText(question.getQuestion());

        return calcultorItemView;
    }

    public class Holder {
        CustomTextFontTextView txtCalculatorName;

    }
}
