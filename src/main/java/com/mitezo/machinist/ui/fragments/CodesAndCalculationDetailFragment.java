package com.mitezo.machinist.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mitezo.machinist.R;

/**
 * Generic detail screen for a code or calculation menu entry that has no screen of its own. It
 * shows the header and sub-header it was opened with.
 */
public class CodesAndCalculationDetailFragment extends Fragment {

    public CodesAndCalculationDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_codes_and_calculation_detail, container, false);

        TextView txtHeader = (TextView) view.findViewById(R.id.txt_header);
        TextView txtSubHeader = (TextView) view.findViewById(R.id.txt_sub_header);

        txtHeader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf"));
        txtHeader.setText(getArguments().getString("headerName"));
        txtSubHeader.setText(getArguments().getString("subHeaderName"));

        return view;
    }
}
