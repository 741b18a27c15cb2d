/*
 * Feeds an expandable menu of ExpandableListItem groups, each holding ExpandableChildItem
 * children, to a list hosted by MainFragment. Rows are inflated only when no recycled view is
 * offered, then filled with a name and an image. Group rows also read the stored country from the
 * "Login" preferences. They combine it with the connected flag given at construction, the
 * fragment's getI() result and its contest flags to decide three things: whether the first group
 * is hidden, shown plainly or shown with a repeating fade, and at which positions the expand arrow
 * is hidden. Any exception while building a group row is caught and reported in an alert dialog,
 * and the view as built so far is returned.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Backing groups, held by reference; every count and lookup indexes straight into this list
     * and into each group's child list, so changes to it must be followed by a data-change
     * notification to the list.
     */
    private ArrayList<ExpandableListItem> deptList;
    /**
     * Host fragment: its activity supplies the inflater, the preferences and the dialog context,
     * and its getI(), isIndiaContest and isUSContest steer which groups are shown.
     */
    private MainFragment context;
    /**
     * Opened in the constructor only when the fragment already has an activity; both row methods
     * read it unguarded, so they assume it was opened.
     */
    SharedPreferences mysettings;
    int position = 1;
    /**
     * Fixed at construction; true selects the country and contest rules in getGroupView, false the
     * plain branch where every group is visible.
     */
    boolean connected;
    public static final String PREF_NAME = "Login";
    /**
     * Overwritten from preferences on every group bind, so a changed stored country takes effect
     * on the next row drawn.
     */
    String country, login_type;

    public ExpandableListAdapter(MainFragment context,
                                 ArrayList<ExpandableListItem> deptList, boolean connected) {
        this.context = context;
        this.deptList = deptList;
        if (context.getActivity() != null)
            mysettings = context.getActivity().getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE);
        this.connected = connected;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Resolves group first, then child; a group index outside deptList throws
        // IndexOutOfBoundsException from ArrayList.get.
        return deptList.get(groupPosition).getExpandableChildItems()
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the index within its group, so the same ids recur in every group; with
        // hasStableIds returning true, the list treats group plus child position as the identity.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableChildItem expandableChildItem = (ExpandableChildItem) getChild(groupPosition, childPosition);
        LayoutInflater layoutInflater;
        // A recycled row keeps the padding given when it was first inflated, so the indent is
        // applied once per view, not once per bind.
        if (convertView == null) {
            layoutInflater = (LayoutInflater) context.getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout attributes on the layout's root are not resolved
            // against the list.
            convertView = layoutInflater.inflate(R.layout.simple_list_view_item,
                    null);
            // Padding is in pixels: a 30 px left inset sets children in from their group's header.
            convertView.setPadding(30, 0, 0, 0);
        }

        CustomTextFontTextView item = convertView
                .findViewById(R.id.txt_item_name);
        RelativeLayout child_rel = convertView.findViewById(R.id.child_rel);
        ImageView image_view = convertView.findViewById(R.id.image_view);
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

        // Lookup, inflation and preference reads all sit inside this try, so any failure in them
        // ends in the alert below instead of propagating to the list.
        try {
            ExpandableListItem expandableListItem = (ExpandableListItem) getGroup(groupPosition);
            LayoutInflater layoutInflater;
            Log.e("Header", expandableListItem.toString());
            if (convertView == null) {
                layoutInflater = (LayoutInflater) context.getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.group_list_item,
                        null);
            }
            CustomTextFontTextView item = convertView
                    .findViewById(R.id.txt_item_name);
            ImageView imageView = convertView.findViewById(R.id.image_view);
            ImageView imgIndicator = convertView
                    .findViewById(R.id.image_view_indicator);

            RelativeLayout rel_group = convertView
                    .findViewById(R.id.rel_group);
            RelativeLayout rel_sub = convertView
                    .findViewById(R.id.rel_sub);

            CustomTextFontTextView txt_item_count = convertView
                    .findViewById(R.id.txt_item_count);

            // The badge shows only for a group named exactly "Upcoming Events" (case-sensitive)
            // with a count above zero: a count of 3 shows "3", a count of 0 hides it. Every other
            // group hides it too, which also clears a badge left on a recycled row.
            if (expandableListItem.getName().equals("Upcoming Events")) {
                int msg_count = expandableListItem.getCount();
                if ( msg_count > 0 ) {
                    txt_item_count.setText(String.valueOf(msg_count));
                    txt_item_count.setVisibility(View.VISIBLE);
                } else {
                    txt_item_count.setVisibility(View.GONE);
                }
            } else {
                txt_item_count.setVisibility(View.GONE);
            }

            // The framework passes the group's expanded state in the second parameter, so expanded
            // groups get the up arrow and collapsed ones the down arrow; a group named "Manuals"
            // in any case keeps whatever image the view already has.
            if (!expandableListItem.getName().equalsIgnoreCase("Manuals")) {
                if (isLastChild) {
                    imgIndicator.setImageResource(R.drawable.up_arrow);
                } else {
                    imgIndicator.setImageResource(R.drawable.down_arrow);
                }
            }

            login_type = mysettings.getString("loginType", "");
            country = mysettings.getString("user_country", "");
            // Locale.ROOT keeps the case change independent of the device language, so "India" and
            // "india" both become "INDIA" for the equality checks below.
            String Country_CAPS = country.toUpperCase(Locale.ROOT);
            Log.e("Country_CAPS", Country_CAPS);
            Log.e("is_contest", "" + context.isUSContest);

            // With a connection, each branch below sets all five views explicitly, because a
            // recycled row would otherwise keep the visibility it had at its previous position.
            if (connected) {
                if ((Country_CAPS.equals("INDIA") || Country_CAPS.equals("UNITED STATES OF AMERICA"))) {
                    Log.e("context.getI()", "" + context.getI());
                    // Checked before the contest flags, so when getI() returns 1, group 0 is
                    // hidden for India and the USA whatever those flags hold.
                    if ((context.getI() == 1)) {
                        if (groupPosition == 0) {
                            rel_group.setVisibility(View.GONE);
                            rel_sub.setVisibility(View.GONE);
                            imgIndicator.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                            item.setVisibility(View.GONE);
                        } else {
                            rel_group.setVisibility(View.VISIBLE);
                            rel_sub.setVisibility(View.VISIBLE);
                            imgIndicator.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.VISIBLE);
                            item.setVisibility(View.VISIBLE);
                        }
                    } else if (Country_CAPS.equals("INDIA") && context.isIndiaContest.equals("No")) {
                        if (groupPosition == 0) {
                            Log.e("groupPosition_if", "" + groupPosition);
                            rel_group.setVisibility(View.GONE);
                            rel_sub.setVisibility(View.GONE);
                            imgIndicator.setVisibility(View.GONE);
                            item.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                        } else {
                            rel_group.setVisibility(View.VISIBLE);
                            rel_sub.setVisibility(View.VISIBLE);
                            imgIndicator.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.VISIBLE);
                            item.setVisibility(View.VISIBLE);
                        }

                    } else if (Country_CAPS.equals("UNITED STATES OF AMERICA") && context.isUSContest.equals("No")) {
                        if (groupPosition == 0) {
                            rel_group.setVisibility(View.GONE);
                            rel_sub.setVisibility(View.GONE);
                            imgIndicator.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                            item.setVisibility(View.GONE);
                        } else {
                            rel_group.setVisibility(View.VISIBLE);
                            rel_sub.setVisibility(View.VISIBLE);
                            imgIndicator.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.VISIBLE);
                            item.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rel_group.setVisibility(View.VISIBLE);
                        rel_sub.setVisibility(View.VISIBLE);
                        imgIndicator.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        item.setVisibility(View.VISIBLE);

                        // Running contest: make the first group blink
                        if (groupPosition == 0) {
                            // Alpha runs from 0 to 1 over 1000 ms and then reverses without end,
                            // so the row fades in for one second and out for one, after a 20 ms
                            // offset. The same Animation object drives both the text and the icon,
                            // so they pulse together.
                            Animation animation = new AlphaAnimation(0.0f, 1.0f);
                            animation.setDuration(1000);
                            animation.setStartOffset(20);
                            animation.setRepeatMode(Animation.REVERSE);
                            animation.setRepeatCount(Animation.INFINITE);
                            item.startAnimation(animation);
                            imageView.startAnimation(animation);
                        } else {
                            // Drops any animation a recycled row picked up while it was showing
                            // group 0.
                            item.setAnimation(null);
                            imageView.setAnimation(null);
                        }
                    }
                } else {
                    // For any country other than India or the USA, group 0 is always hidden and
                    // every other group is shown.
                    if (groupPosition == 0) {
                        rel_group.setVisibility(View.GONE);
                        rel_sub.setVisibility(View.GONE);
                        imgIndicator.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);
                        item.setVisibility(View.GONE);
                    } else {
                        rel_group.setVisibility(View.VISIBLE);
                        rel_sub.setVisibility(View.VISIBLE);
                        imgIndicator.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        item.setVisibility(View.VISIBLE);
                    }
                }

                // Text and image are set after the visibility rules, so hidden rows still carry
                // their item's data.
                item.setText(expandableListItem.getName());
                imageView.setImageResource(expandableListItem.getImageId());

                // This runs after the first-group rules, so it decides the arrow's final
                // visibility at every position. The arrow is hidden at 2, 3, 6, 9 and 10 for
                // India, at 2, 3, 4, 7 and 10 for the USA, and at 2, 3 and 9 otherwise. Position 0
                // is in none of these lists, so its arrow is set visible again.
                if (Country_CAPS.equals("INDIA")) {
                    if (groupPosition == 2 || groupPosition == 3 || groupPosition == 6
                            || groupPosition == 9 || groupPosition == 10) {
                        imgIndicator.setVisibility(View.GONE);
                    } else {
                        imgIndicator.setVisibility(View.VISIBLE);
                    }
                } else if (Country_CAPS.equals("UNITED STATES OF AMERICA")) {
                    if (groupPosition == 2 || groupPosition == 3 || groupPosition == 4
                            || groupPosition == 7 || groupPosition == 10) {
                        imgIndicator.setVisibility(View.GONE);
                    } else {
                        imgIndicator.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (groupPosition == 2 || groupPosition == 3 || groupPosition == 9) {
                        imgIndicator.setVisibility(View.GONE);
                    } else {
                        imgIndicator.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Without a connection no group is hidden or animated; only position 2 loses its
                // arrow, and both country branches below do the same.
                rel_group.setVisibility(View.VISIBLE);
                rel_sub.setVisibility(View.VISIBLE);
                imgIndicator.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                item.setVisibility(View.VISIBLE);
                item.setText(expandableListItem.getName());
                imageView.setImageResource(expandableListItem.getImageId());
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
            }

        } catch (Exception e) {
            // Shown for any exception caught above, whatever its cause.
            alertMessage("You don't seem to be connected to internet or your " +
                    "internet connection is very slow.Please reconnect and try again");
            e.printStackTrace();
        }
        // If the failure came before inflation, this is the view that was passed in, which may be
        // null.
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Every child reports selectable, so child click callbacks on the list fire for all rows.
        return true;
    }

    /**
     * Builds the dialog on the fragment's activity, so it needs the fragment attached; OK only
     * dismisses.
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
