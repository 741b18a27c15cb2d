/*
 * Shows a static notes page built from its layout, with the header set in the bundled Arimo bold
 * font from assets.
 */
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
 * Notes page of TaxCalculatorFragment: states the rules the calculator applies.
 */
public class NotesInTaxCalculatorFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notes_in_tax_calculator, container, false);
        TextView txtHeader = rootView.findViewById(R.id.txt_header);
        // The font is loaded again each time the view is created; nothing else on the page is
        // styled in code.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(tf);
        return rootView;
    }
}
