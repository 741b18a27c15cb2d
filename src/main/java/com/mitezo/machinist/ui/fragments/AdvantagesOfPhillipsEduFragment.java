/*
 * Builds a static screen from its layout and fills the two header lines from the "headerName" and
 * "subHeaderName" arguments. The caller must attach an arguments bundle, because getArguments is
 * read without a null check. Each time the view is created, it also reports the screen name
 * "Advantages" to Firebase Analytics and sets the header's bold font from an asset.
 */
package com.mitezo.machinist.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;

/**
 * The education "Advantages" screen: a static page whose text is in its layout, under the header
 * and sub-header it was opened with.
 */
public class AdvantagesOfPhillipsEduFragment extends Fragment {

    /**
     * Fragments are re-created through this no-argument constructor, so the header texts travel in
     * the arguments bundle instead.
     */
    public AdvantagesOfPhillipsEduFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_advantages_of_phillips_edu, container, false);

        TextView tvHeader = (TextView) rootView.findViewById(R.id.txt_header);
        TextView txtSubHeader = (TextView) rootView.findViewById(R.id.txt_sub_header);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "Advantages", "Advantages");

        tvHeader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf"));
        tvHeader.setText(getArguments().getString("headerName"));
        txtSubHeader.setText(getArguments().getString("subHeaderName"));

        return rootView;
    }
}
