/*
 * Builds a tabbed screen: a ViewPager fed by LogRequestPagerAdapter and a TabLayout bound to it,
 * opening on the tab given by the tab_number argument. The adapter makes a new page fragment for
 * each position the pager asks for, and its titles array fixes both the tab count and the labels.
 */
package com.mitezo.machinist.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;

/**
 * Hosts the two service-log screens as tabs: 0 is the new request form (AddLogRequestFragemt) and
 * 1 the list of the user's requests (MyLogRequestFragment). The int argument "tab_number" picks
 * the tab shown first.
 */
public class LogServiceRequestFragment extends Fragment {

    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_log_service_request, container, false);

        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "Log Service Request", "Log Service Request");

        TextView txtHeader = rootView.findViewById(R.id.txt_header);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(tf);

        viewPager = rootView.findViewById(R.id.view_pager);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        // The child manager keeps the two pages tied to this screen, so they go when it is popped.
        viewPager.setAdapter(new LogRequestPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        // With no arguments, or no tab_number key, the screen opens on tab 0. For example,
        // ShowHFOFragment passes 0, which opens the request form.
        int tabNumber = getArguments() == null ? 0 : getArguments().getInt("tab_number", 0);
        viewPager.setCurrentItem(tabNumber);
        return rootView;
    }

    static class LogRequestPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"Log Request", "My Requests"};

        LogRequestPagerAdapter(FragmentManager fm) {
            // Only the page on screen is moved to resumed; the other page stays in the started
            // state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the form; every other position gets the list page.
            if (position == 0) {
                return new AddLogRequestFragemt();
            }
            return new MyLogRequestFragment();
        }

        @Override
        public int getCount() {
            // The count comes from titles, so a third page needs both a new title here and a
            // branch in getItem.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
