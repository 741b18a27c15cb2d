/*
 * Serves the same group and child menu as the connected adapter, from a list of ExpandableListItem
 * groups held by reference. Group rows here are never hidden, badged or animated: every part is
 * shown and only the arrow at position 2 is hidden. Child rows are inflated when no recycled view
 * is offered and filled with a name and an image. A failure while building a group row is caught
 * and shown in an alert dialog.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.mitezo.machinist.R;
import com.mitezo.machinist.model.ExpandableChildItem;
import com.mitezo.machinist.model.ExpandableListItem;
import com.mitezo.machinist.ui.fragments.MainFragment;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.ArrayList;
import java.util.Locale;

public class ExpandableOfflineListAdapter extends BaseExpandableListAdapter {

    private ArrayList<ExpandableListItem> deptList;
    /**
     * Host fragment, used for its activity (inflater, preferences, dialog context); its contest
     * flag is only logged here.
     */
    private MainFragment context;
    /**
     * Opened in the constructor without a check, so the adapter must be created while the fragment
     * is attached to an activity.
     */
    SharedPreferences mysettings;
    int position = 1;
    public static final String PREF_NAME = "Login";
    String country, login_type;

    public ExpandableOfflineListAdapter(MainFragment context,
                                        ArrayList<ExpandableListItem> deptList) {
        this.context = context;
        this.deptList = deptList;
        mysettings = context.getActivity().getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Group index first, then child index; an out-of-range group index throws from
        // ArrayList.get.
        return deptList.get(groupPosition).getExpandableChildItems()
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's index in its group; with stable ids declared, the list relies on
        // positions staying tied to items.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableChildItem expandableChildItem = (ExpandableChildItem) getChild(
                groupPosition, childPosition);
        LayoutInflater layoutInflater;
        // Unlike the connected adapter, no left padding is added, so child rows keep the layout's
        // own insets.
        if (convertView == null) {
            layoutInflater = (LayoutInflater) context.getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.simple_list_view_item,
                    null);
        }

        CustomTextFontTextView item = (CustomTextFontTextView) convertView
                .findViewById(R.id.txt_item_name);
        RelativeLayout child_rel = convertView.findViewById(R.id.child_rel);
        ImageView image_view = (ImageView) convertView
                .findViewById(R.id.image_view);
        item.setText(expandableChildItem.getName());
        image_view.setImageResource(expandableChildItem.getImageId());

        country = mysettings.getString("user_country", "");

        return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return deptList.get(groupPosition).getExpandableChildItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return deptList.get(groupPosition);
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
    public View getGroupView(int groupPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // Wraps every step of the build, so any exception ends in the alert rather than reaching
        // the list.
        try {
            ExpandableListItem expandableListItem = (ExpandableListItem) getGroup(groupPosition);
            LayoutInflater layoutInflater;
            Log.e("Header", expandableListItem.toString());
            if (convertView == null) {
                layoutInflater = (LayoutInflater) context.getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.group_list_item, null);
            }
            CustomTextFontTextView item = (CustomTextFontTextView) convertView
                    .findViewById(R.id.txt_item_name);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
            ImageView imgIndicator = (ImageView) convertView
                    .findViewById(R.id.image_view_indicator);

            RelativeLayout rel_group = convertView
                    .findViewById(R.id.rel_group);
            RelativeLayout rel_sub = (RelativeLayout) convertView
                    .findViewById(R.id.rel_sub);

            // The second parameter carries the group's expanded state from the framework: up arrow
            // when expanded, down when collapsed; "Manuals" in any case keeps its current image.
            if (!expandableListItem.getName().equalsIgnoreCase("Manuals")) {
                if (isLastChild) {
                    imgIndicator.setImageResource(R.drawable.up_arrow);
                } else {
                    imgIndicator.setImageResource(R.drawable.down_arrow);
                }
            }

            login_type = mysettings.getString("loginType", "");
            country = mysettings.getString("user_country", "");
            // Case-folded with Locale.ROOT, but both branches below act the same, so the country
            // does not change the result.
            String Country_CAPS = country.toUpperCase(Locale.ROOT);
            Log.e("Country_CAPS", Country_CAPS);
            Log.e("is_contest", "" + context.isUSContest);

            // Every part is set visible on each bind, so a recycled row always comes back fully
            // shown.
            rel_group.setVisibility(View.VISIBLE);
            rel_sub.setVisibility(View.VISIBLE);
            imgIndicator.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            item.setVisibility(View.VISIBLE);
            item.setText(expandableListItem.getName());
            imageView.setImageResource(expandableListItem.getImageId());
            // Position 2 hides the arrow and every other position shows it, for India and for all
            // other countries alike.
            if (Country_CAPS.equals("INDIA")) {
                if (groupPosition == 2) {
                    imgIndicator.setVisibility(View.GONE);
                } else {
                    imgIndicator.setVisibility(View.VISIBLE);
                }
            } else {
                if (groupPosition == 2) {
                    imgIndicator.setVisibility(View.GONE);
                } else {
                    imgIndicator.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            // The same message is shown for every exception caught, whatever its cause.
            alertMessage("You don't seem to be connected to internet or your " +
                    "internet connection is very slow.Please reconnect and try again");
            e.printStackTrace();
        }
        // If the failure happened before inflation, this is the view passed in, which may be null.
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // All children report selectable, so child clicks are delivered.
        return true;
    }

    /**
     * Needs the fragment's activity as the dialog context; OK only dismisses.
     */
    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context.getActivity());
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
