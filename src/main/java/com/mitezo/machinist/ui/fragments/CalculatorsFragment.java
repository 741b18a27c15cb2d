/*
 * Shows the list of calculators and hands the one the user taps to the host activity. onAttach
 * requires the host to implement OnCalculatorsClickListener and keeps it until onDetach.
 * onCreateView rebuilds the item list through getCalculatorsListData, binds it to the ListView and
 * forwards each tap with the header texts, item name and list position. The position sent is the
 * list index, which is one less than the entry's index in the title array because the build loop
 * starts at 1.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.CalculatorListAdapter;
import com.mitezo.machinist.model.CalculatorsItem;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.ArrayList;
import java.util.List;

public class CalculatorsFragment extends Fragment {

    OnCalculatorsClickListener mListener;
    /**
     * The adapter and the click handler share this list, so the position a tap reports indexes
     * directly into it.
     */
    List<CalculatorsItem> calculatorsItems = new ArrayList<>();

    public static CalculatorsFragment newInstance(String headerName, String subHeaderName) {
        CalculatorsFragment fragment = new CalculatorsFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        fragment.setArguments(args);
        return fragment;
    }

    // Required empty public constructor
    public CalculatorsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calculators, container, false);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "Calculators", "Calculators");


        TextView txt_header = (TextView) rootView.findViewById(R.id.txt_header);
        CustomTextFontTextView txt_sub_header = (CustomTextFontTextView) rootView.findViewById(R.id.txt_sub_header);
        ListView listCalculators = (ListView) rootView.findViewById(R.id.list_calculators);

        // The list is a field that outlives the view, so it is cleared first; otherwise each
        // recreated view would append another 13 items.
        calculatorsItems.clear();
        getCalculatorsListData();

        CalculatorListAdapter calculatorListAdapter = new CalculatorListAdapter(getContext(), calculatorsItems);
        listCalculators.setAdapter(calculatorListAdapter);

        txt_header.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf"));

        // Declared final so that the click listener can capture them and pass them on unchanged.
        final String strtext = getArguments().getString("headerName");
        final String reg_no = getArguments().getString("subHeaderName");

        txt_header.setText(strtext);
        txt_sub_header.setText(reg_no);

        listCalculators.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mListener is set in onAttach, which runs before onCreateView, so it is non-null
                // while this view is showing.
                mListener.openParticularCalculation(strtext, reg_no, calculatorsItems.get(position).getName(), position);
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the interface fails at attach time with a RuntimeException rather than
        // at the first tap.
        if (context instanceof OnCalculatorsClickListener) {
            mListener = (OnCalculatorsClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCalculatorsClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so that the fragment no longer refers to the activity.
        mListener = null;
    }

    /**
     * Appends to calculatorsItems without clearing it first, so callers must clear it beforehand,
     * as onCreateView does.
     */
    public void getCalculatorsListData() {
        String title[] =       {"Cutting Feeds and Speed", "Single Point Thread Turning", "Mat. Library-Speed And Feeds", "Simple Speed & Feeds",
                "Square Hex", "Tap Drill - Cutting Tap", "Tap Drill - Thread Forming", "True Position", "Bolt Circle", "Countersink",
                "Right Angle Triangle", "Drill Tip Depth", "Socket Head Cap Screw", "Helicoil Tap Drill"};
        // Must stay parallel to title, index for index; both arrays hold 14 entries.
        int icon[] = {R.drawable.icon_calculator_orange,
                R.drawable.icon_calculator_orange,
                R.drawable.icon_calculator_orange,
                R.drawable.icon_calculator_orange,
                R.drawable.icon_calculator_orange,
                R.drawable.icon_calculator_orange,
                R.drawable.icon_calculator_orange,
                R.drawable.icon_calculator_orange,
                R.drawable.icon_calculator_orange,
                R.drawable.icon_calculator_orange,
                R.drawable.icon_calculator_orange,
                R.drawable.icon_calculator_orange,
                R.drawable.icon_calculator_orange,
                R.drawable.icon_calculator_orange};

        // Starts at 1, so title[0] is never listed: 13 items are added and list position 0 is
        // "Single Point Thread Turning", which is title[1]. The bound of 14 must not exceed either
        // array's length.
        for(int i=1; i<14; i++){
            CalculatorsItem calculatorsItem = new CalculatorsItem();
            calculatorsItem.setName(title[i]);
            calculatorsItem.setImageId(icon[i]);
            calculatorsItems.add(calculatorsItem);
        }

    }

    /**
     * The host implements this; position is the list index, which is offset by one from the title
     * array because of the skipped first entry.
     */
    public interface OnCalculatorsClickListener {
        void openParticularCalculation(String headerName, String subHeaderName, String calculatorName, int position);
    }

}
