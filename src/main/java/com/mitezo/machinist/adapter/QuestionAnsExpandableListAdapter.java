/*
 * Backs an ExpandableListView in which each QuestionGroup is a group row and its AnsChild entries
 * are the child rows. A group row shows the question text plus an orange up or down arrow that
 * follows the expanded state. A child row shows the answer text and its date. Both row types reuse
 * convertView and inflate a layout only when none is passed in. Ids are plain positions, and
 * hasStableIds reports false.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.model.AnsChild;
import com.mitezo.machinist.model.QuestionGroup;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.ArrayList;

public class QuestionAnsExpandableListAdapter extends BaseExpandableListAdapter {
    private ArrayList<QuestionGroup> deptList;
    private Context context;

    public QuestionAnsExpandableListAdapter(Context context, ArrayList<QuestionGroup> deptList) {
        this.context = context;
        this.deptList = deptList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads the group's children on every call, so both indexes must be in range for the
        // current lists.
        ArrayList<AnsChild> productList = deptList.get(groupPosition).getAnsChildren();
        return productList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final AnsChild productDetail = (AnsChild) getChild(groupPosition, childPosition);

        // Recycled views arrive still holding an earlier answer, which is why both texts are set
        // unconditionally below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.ans_child_item, null);
        }
        CustomTextFontTextView txtAns =
                (CustomTextFontTextView) convertView.findViewById(R.id.txt_item_name);
        CustomTextFontTextView txtdate=
                (CustomTextFontTextView) convertView.findViewById(R.id.txt_date);

        txtAns.setText(productDetail.getAnswer());
        txtdate.setText(productDetail.getDate());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes straight from the group's list, so that list must be non-null.
        ArrayList<AnsChild> productList = deptList.get(groupPosition).getAnsChildren();
        return productList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // An empty list returns the Integer 0 instead of a group. getGroupView casts the result to
        // QuestionGroup, so it works only while groups exist; with getGroupCount at 0 the list
        // view normally asks for none.
        if (deptList.size() > 0)
            return deptList.get(groupPosition);
        else
            return 0;
    }

    @Override
    public int getGroupCount() {
        return deptList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final QuestionGroup questionGroup = (QuestionGroup) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.question_list_item, null);

        }

        CustomTextFontTextView questionText = (CustomTextFontTextView) convertView.findViewById(R.id.txt_item_name);
        questionText.setText(questionGroup.getQuestion());
        ImageView indicatorImage = (ImageView) convertView.findViewById(R.id.image_view_indicator);

        // Set on every bind, because a recycled view may come from a group in the other state.
        if (isExpanded)
            indicatorImage.setImageResource(R.drawable.up_orange);
        else
            indicatorImage.setImageResource(R.drawable.down_orange);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the list changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }

}
