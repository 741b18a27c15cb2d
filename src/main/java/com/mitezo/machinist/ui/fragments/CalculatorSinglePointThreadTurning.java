/*
 * Shows a single-point threading reference for a TPI picked in a spinner: the thread lead, OD and
 * ID thread depths and a top spindle speed, plus two aligned lists of pass counts and per-pass
 * depths. All data lives in fixed string arrays indexed by the spinner position, so the per-TPI
 * value arrays must stay in the same order as the TPI list. onCreateView inflates the layout,
 * binds the views, wires the spinner listener, then fills the headers from the fragment arguments.
 * On every selection the listener copies the looked-up values into the text views and swaps the
 * adapters of both list views.
 */
package com.mitezo.machinist.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.utils.CustomTextFontTextView;

/**
 * State lives in instance fields that onCreateView sets and the spinner listener reads, so the
 * listener relies on those views being bound before the first selection arrives.
 */
public class CalculatorSinglePointThreadTurning extends Fragment {

    /**
     * lv1 shows the pass-count column and lv2 the per-pass depth column; row k of one lines up
     * with row k of the other, and row 0 is the header in both.
     */
    ListView lv1, lv2;
    //LISTS
    String[] TPI = {"Select ScrewSize","7", "8", "9", "10", "11", "12", "13", "14", "16", "18", "20", "24", "28", "32", "36", "40"};
    /**
     * Index-aligned with TPI: entry k is 1 divided by the TPI at index k, e.g. 8 TPI gives .125,
     * and index 0 is blank to match the "Select ScrewSize" prompt.
     */
    String[] ThreadLead = {"", ".142857", ".125", ".111111", ".1", ".090909", ".083333", ".076923", ".071429", ".0625", ".055556", ".05", ".041667", ".035714", ".03125", ".027778", ".025",};
    /**
     * Same indexing as TPI; read at the same position as ThreadLead and shown as the outside
     * thread depth, e.g. index 2 (8 TPI) is .0767.
     */
    String[] ODThread = {"", ".0876", ".0767", ".0682", ".0613", ".0558", ".0511", ".0472", ".0438", ".0383", ".0341", ".0307", ".0256", ".0219", ".0192", ".0170", ".0153"};
    /**
     * Same indexing as TPI; each entry is a little smaller than the OD depth at the same index,
     * e.g. .0677 against .0767 at 8 TPI.
     */
    String[] IDThread = {"", ".0773", ".0677", ".0601", ".0541", ".0492", ".0451", ".0416", ".0387", ".0338", ".0301", ".0271", ".0225", ".0193", ".0169", ".0150", ".0135"};
    /**
     * Entry k is 125 times the TPI at index k, e.g. 16 TPI gives 2000 RPM and 40 TPI gives 5000
     * RPM; index 0 is blank.
     */
    String[] spindleSpeedMaximumForThreading = {"", "875 RPM", "1000 RPM", "1125 RPM", "1250 RPM", "1375 RPM", "1500 RPM", "1625 RPM", "1750 RPM", "2000 RPM", "2250 RPM", "2500 RPM", "3000 RPM", "3500 RPM", "4000 RPM", "4500 RPM", "5000 RPM"};

    /**
     * Header-only list used for the prompt position, so lv1 shows just its title before a size is
     * picked.
     */
    String[] Passes0 = {"Passes"};
    /**
     * Passes1 (6 to 16) is shown for 7 to 18 TPI, spinner positions 1 to 10. Passes2 (3 to 13) is
     * shown for 20 to 40 TPI, positions 11 to 16. Each value is the OD depth over the root of its
     * passes, e.g. 8 TPI with 6 passes: .0767 / sqrt(6) = .0313.
     */
    String[] Passes1 = {"Passes", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"};
    /**
     * Paired row by row with the 20 to 40 TPI tables: row 1 holds 3 passes, so 20 TPI starts at
     * .0307 / sqrt(3) = .0177.
     */
    String[] Passes2 = {"Passes", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13"};
    /**
     * Depth-column counterpart of Passes0, shown in lv2 while the prompt is selected.
     */
    String[] ZeroTPI = {"ScrewSize"};
    /**
     * Row k is the depth per pass when cutting with Passes1[k] passes, e.g. row 11 (16 passes) is
     * .0876 / 4 = .0219; each table has 12 entries like Passes1, so the two list views stay the
     * same length.
     */
    String[] SevenTPI = {"ScrewSize", "0.0358", "0.0331", "0.0310", "0.0292", "0.0277", "0.0264", "0.0253", "0.0243", "0.0234", "0.0226", "0.0219"};
    String[] EightTPI = {"ScrewSize", "0.0313", "0.0290", "0.0271", "0.0256", "0.0243", "0.0231", "0.0221", "0.0213", "0.0205", "0.0198", "0.0192"};
    String[] NineTPI = {"ScrewSize", "0.0278", "0.0258", "0.0241", "0.0227", "0.0216", "0.0206", "0.0197", "0.0189", "0.0182", "0.0176", "0.0171"};
    String[] TenTPI = {"ScrewSize", "0.0250", "0.0232", "0.0217", "0.0204", "0.0194", "0.0185", "0.0177", "0.0170", "0.0164", "0.0158", "0.0153"};
    String[] ElevenTPI = {"ScrewSize", "0.0228", "0.0211", "0.0197", "0.0186", "0.0176", "0.0168", "0.0161", "0.0155", "0.0149", "0.0144", "0.0140"};
    String[] TweleveTPI = {"ScrewSize", "0.0209", "0.0193", "0.0181", "0.0170", "0.0162", "0.0154", "0.0148", "0.0142", "0.0137", "0.0132", "0.0128"};
    String[] ThirteenTPI = {"ScrewSize", "0.0193", "0.0178", "0.0167", "0.0157", "0.0149", "0.0142", "0.0136", "0.0131", "0.0126", "0.0122", "0.0118"};
    String[] FourteenTPI = {"ScrewSize", "0.0179", "0.0166", "0.0155", "0.0146", "0.0139", "0.0132", "0.0127", "0.0122", "0.0117", "0.0113", "0.0110"};
    String[] SixteenTPI = {"ScrewSize", "0.0157", "0.0145", "0.0136", "0.0128", "0.0122", "0.0116", "0.0111", "0.0106", "0.0103", "0.0099", "0.0096"};
    String[] EighteenTPI = {"ScrewSize", "0.0139", "0.0129", "0.0121", "0.0114", "0.0108", "0.0103", "0.0098", "0.0095", "0.0091", "0.0088", "0.0085"};
    /**
     * First table paired with Passes2, so its row 1 is for 3 passes rather than 6; the rows of
     * this and every later table line up with Passes2.
     */
    String[] TwentyTPI = {"ScrewSize", "0.0177", "0.0153", "0.0137", "0.0125", "0.0116", "0.0108", "0.0102", "0.0097", "0.0093", "0.0089", "0.0085"};
    String[] TwentyFourTPI = {"ScrewSize", "0.0147", "0.0128", "0.0114", "0.0105", "0.0096", "0.0090", "0.0085", "0.0081", "0.0077", "0.0074", "0.0071"};
    String[] TwentyeightTPI = {"ScrewSize", "0.0126", "0.011", "0.0098", "0.0089", "0.0083", "0.0077", "0.0073", "0.0069", "0.0066", "0.0063", "0.0061"};
    String[] ThirtytwoTPI = {"ScrewSize", "0.0111", "0.0096", "0.0086", "0.0078", "0.0073", "0.0068", "0.0064", "0.0061", "0.0058", "0.0055", "0.0053"};
    String[] ThirtySix = {"ScrewSize", "0.0098", "0.0085", "0.0076", "0.0070", "0.0064", "0.0060", "0.0057", "0.0054", "0.0051", "0.0049", "0.0047"};
    String[] FourtyTPI = {"ScrewSize", "0.0089", "0.0077", "0.0069", "0.0063", "0.0058", "0.0054", "0.0051", "0.0049", "0.0046", "0.0044", "0.0043"};


    /**
     * Bold face loaded from the app assets in onCreateView and applied only to txtHeader.
     */
    Typeface mTypeface;
    /**
     * Targets for the four looked-up values and the two header lines, bound once in onCreateView.
     */
    CustomTextFontTextView txtCalculatorName, txtSubHeader, txtThreadLead, txtODTHread, txtIDThread,
            txtSpindleSpeedMaximumOfThreading;
    TextView txtHeader;
    /**
     * Adapter over the TPI array; its positions are the indices used into every lookup array.
     */
    ArrayAdapter adapter;
    Spinner spinnerTPI;
    /**
     * Last spinner position, stored by the listener and used as the shared index for the four
     * value arrays.
     */
    int selectedPosition;
    /**
     * Container of the results; hidden until a thread size is chosen.
     */
    LinearLayout linearLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.fragment_calculator_single_point_thread_turning, container, false);
        // Records this screen with Firebase Analytics each time the view is created.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), " Single Point Calculator", " Single Point Calculator");
        txtHeader = view.findViewById(R.id.txt_header);

        linearLayout = view.findViewById(R.id.linearLayout);
        // Starts hidden so the blank values for the prompt position are not shown.
        linearLayout.setVisibility(View.GONE);


        txtSubHeader = view.findViewById(R.id.txt_sub_header);
        txtCalculatorName = view.findViewById(R.id.txt_calculator_name);
        txtODTHread = view.findViewById(R.id.txtODThread);
        txtThreadLead = view.findViewById(R.id.txtThreadLead);
        txtIDThread = view.findViewById(R.id.txtIDThread);
        txtSpindleSpeedMaximumOfThreading = view.findViewById(R.id.txtSpindleSpeedMaximumOfThreading);
        lv1 = view.findViewById(R.id.lv1);
        lv2 = view.findViewById(R.id.lv2);


        spinnerTPI = view.findViewById(R.id.spinnerTPI);
        spinnerTPI.setSelected(false);
        // The spinner lists the TPI array itself, so spinner position k selects index k in every
        // parallel array.
        adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, TPI);
        spinnerTPI.setAdapter(adapter);
        // Android spinners report their initial position once laid out, so this normally runs with
        // i = 0 before any user choice, filling blanks and header-only lists.
        spinnerTPI.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Equals i here; every value array has 17 entries like TPI, so any spinner
                // position is a valid index into all four.
                selectedPosition = spinnerTPI.getSelectedItemPosition();
                txtODTHread.setText(ODThread[selectedPosition]);
                txtThreadLead.setText(ThreadLead[selectedPosition]);
                txtIDThread.setText(IDThread[selectedPosition]);
                txtSpindleSpeedMaximumOfThreading.setText(spindleSpeedMaximumForThreading[selectedPosition]);

                // Position 0 is the prompt: the text views get blank strings and both lists show
                // only their headers.
                if (i == 0) {
                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes0);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter0 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, ZeroTPI);
                    lv2.setAdapter(arrayAdapter0);
                }

                // Positions 1 to 16 follow one pattern: show the results, put a passes list in lv1
                // and that TPI's depth table in lv2; position 1 is 7 TPI.
                if (i == 1) {
                    linearLayout.setVisibility(View.VISIBLE);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes1);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter7 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, SevenTPI);
                    lv2.setAdapter(arrayAdapter7);
                }

                if (i == 2) {

                    linearLayout.setVisibility(View.VISIBLE);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes1);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter8 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, EightTPI);
                    lv2.setAdapter(arrayAdapter8);
                }

                if (i == 3) {

                    linearLayout.setVisibility(View.VISIBLE);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes1);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter9 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, NineTPI);
                    lv2.setAdapter(arrayAdapter9);
                }

                // Position 4 is 10 TPI: row 4 pairs 9 passes with 0.0204, which is .0613 / 3.
                if (i == 4) {
                    linearLayout.setVisibility(View.VISIBLE);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes1);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter10 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, TenTPI);
                    lv2.setAdapter(arrayAdapter10);
                }

                if (i == 5) {
                    linearLayout.setVisibility(View.VISIBLE);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes1);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter11 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, ElevenTPI);
                    lv2.setAdapter(arrayAdapter11);
                }

                if (i == 6) {
                    linearLayout.setVisibility(View.VISIBLE);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes1);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter12 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, TweleveTPI);
                    lv2.setAdapter(arrayAdapter12);
                }

                if (i == 7) {
                    linearLayout.setVisibility(View.VISIBLE);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes1);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter13 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, ThirteenTPI);
                    lv2.setAdapter(arrayAdapter13);
                }

                if (i == 8) {

                    linearLayout.setVisibility(View.VISIBLE);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes1);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter14 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, FourteenTPI);
                    lv2.setAdapter(arrayAdapter14);
                }

                if (i == 9) {

                    linearLayout.setVisibility(View.VISIBLE);

                    // The per-pass list comes from the matching TPI array.
                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes1);
                    // Position 9 is 16 TPI, still paired with Passes1; row 1 pairs 6 passes with
                    // .0383 / sqrt(6) = .0157.
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter16 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, SixteenTPI);
                    lv2.setAdapter(arrayAdapter16);
                }

                if (i == 10) {
                    linearLayout.setVisibility(View.VISIBLE);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes1);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter18 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, EighteenTPI);
                    lv2.setAdapter(arrayAdapter18);
                }

                // Position 11 is 20 TPI, the first of the six sizes that use Passes2.
                if (i == 11) {
                    linearLayout.setVisibility(View.VISIBLE);

                    // From 20 TPI upward the passes table switches to Passes2.
                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes2);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter20 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, TwentyTPI);
                    lv2.setAdapter(arrayAdapter20);
                }

                if (i == 12) {
                    linearLayout.setVisibility(View.VISIBLE);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes2);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter24 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, TwentyFourTPI);
                    lv2.setAdapter(arrayAdapter24);
                }

                if (i == 13) {


                    linearLayout.setVisibility(View.VISIBLE);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes2);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter28 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, TwentyeightTPI);
                    lv2.setAdapter(arrayAdapter28);
                }

                if (i == 14) {
                    linearLayout.setVisibility(View.VISIBLE);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes2);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter32 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, ThirtytwoTPI);
                    lv2.setAdapter(arrayAdapter32);
                }

                if (i == 15) {
                    linearLayout.setVisibility(View.VISIBLE);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes2);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter36 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, ThirtySix);
                    lv2.setAdapter(arrayAdapter36);

                }

                // Position 16 is 40 TPI, the last entry of TPI, so no branch is needed past it.
                if (i == 16) {
                    linearLayout.setVisibility(View.VISIBLE);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, Passes2);
                    lv1.setAdapter(arrayAdapter);

                    ArrayAdapter arrayAdapter40 = new ArrayAdapter(getActivity(), R.layout.single_point_list_view, R.id.tv, FourtyTPI);
                    lv2.setAdapter(arrayAdapter40);
                }

            }

            // Left empty, so when the selection is cleared the last values and lists stay on
            // screen.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Typeface.createFromAsset throws if the font asset cannot be found, which would stop the
        // view from being created.
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(mTypeface);
        // Requires an arguments Bundle from the caller; without one getArguments() returns null
        // and this line throws. The three keys supply the header, sub-header and calculator name
        // texts.
        String headerName = getArguments().getString("headerName");
        String subHeaderName = getArguments().getString("subHeaderName");
        String calculatorName = getArguments().getString("calculatorName");
        txtHeader.setText(headerName);
        txtSubHeader.setText(subHeaderName);
        txtCalculatorName.setText(calculatorName);
        return view;
    }
}
