package com.mitezo.machinist.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;

/**
 * Plays the contest winners' video whose id is passed as "VideoId", in the same player screen as
 * the tips videos, under the competition's own titles.
 */
public class WinnersVideoFragment extends TipsTrickYoutubeFragmentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "Winners Video", "Winners Video");
        ((TextView) rootView.findViewById(R.id.txt_header)).setText("Competition");
        ((TextView) rootView.findViewById(R.id.txt_sub_header)).setText("Winners' Video");
        return rootView;
    }
}
