/*
 * Shows an information screen whose button opens LogServiceRequestFragment on its first tab, in
 * the activity's R.id.frd_id container. The change slides in from the right and goes on the back
 * stack, so Back returns here with the reverse slide.
 */
package com.mitezo.machinist.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.ui.activities.HomeActivity;

/**
 * The USA home group "Request Service-HFO Phillips Only": says who the service is for and opens
 * the service-log request form (LogServiceRequestFragment, first tab).
 */
public class ShowHFOFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_show_hfo, container, false);

        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "Request Service-HFO", "Request Service-HFO");

        TextView txtHeader = rootView.findViewById(R.id.txt_header);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(tf);

        Button btnRequestService = rootView.findViewById(R.id.btn_request_service);
        btnRequestService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogServiceRequest();
            }
        });
        return rootView;
    }

    private LogServiceRequestFragment showLogServiceRequest() {
        // The activity's support manager is used, not the child manager, so the new screen
        // replaces this one in the shared container.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The four animations are, in order, enter, exit, pop enter and pop exit; the last two run
        // when Back undoes this change.
        transaction.setCustomAnimations(HomeActivity.KEY_SLIDE_IN_RIGHT, HomeActivity.KEY_SLIDE_OUT_LEFT,
                HomeActivity.KEY_SLIDE_IN_LEFT, HomeActivity.KEY_SLIDE_OUT_RIGHT);
        LogServiceRequestFragment fragment = new LogServiceRequestFragment();
        Bundle args = new Bundle();
        // Tab 0 is the request form in LogServiceRequestFragment's pager.
        args.putInt("tab_number", 0);
        fragment.setArguments(args);
        transaction.replace(R.id.frd_id, fragment);
        // An unnamed back stack entry, so a single Back press undoes the replace.
        transaction.addToBackStack(null);
        transaction.commit();
        return fragment;
    }
}
