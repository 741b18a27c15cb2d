/*
 * Looks up socket head cap screw hole dimensions from fixed string tables and shows them on
 * screen. A radio group picks the size family (number, fractional or metric). The choice swaps the
 * size list behind an auto-complete drop-down, clears old results and shows or hides the decimal
 * column. Picking a size finds its index in that family's size list, and the same index is read
 * from each of the family's tables to fill counterbore diameter, counterbore depth, chamfer
 * diameter, normal fit and close fit. The two listeners share state only through the views, the
 * adapter field and selectedPosition.
 */
package com.mitezo.machinist.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Arrays;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.utils.CustomTextFontTextView;

/**
 * Every table below runs parallel to the size list of its family: entry i belongs to size i. So
 * the number tables hold 10 entries, the fractional ones 15 and the metric ones 20. Adding or
 * reordering a size means editing every table of that family at the same index.
 */
public class CalculatorSocketHeadCapScrewFragment extends Fragment {

    TextView txtHeader;
    /**
     * The five fields from here to txtCloseFitA show the main value of each dimension; the txtDec
     * fields show the matching decimal inch values beside them.
     */
    CustomTextFontTextView txtCounterboreDiam;
    CustomTextFontTextView txtCounterboreDepth;
    CustomTextFontTextView txtChamferDia;
    CustomTextFontTextView txtNormFitA;
    CustomTextFontTextView txtCloseFitA;
    RadioGroup radioGroup;
    Typeface mTypeface;
    CustomTextFontTextView txtSubHeader;
    RadioButton rbNumberCap, rbFractionalCap, rbMetricCap;
    AutoCompleteTextView spinnerScrewSize;
    CustomTextFontTextView txtDecCounterboreDiam, txtDecCounterboreDepth, txtDecChamferDia, txtDecNormFitA, txtDecCloseFitA;
    CustomTextFontTextView txtDecimalEquiv;
    /**
     * Plain views paired with the five result rows; they are shown and hidden together with the
     * decimal columns.
     */
    View counterboreDiaView, counterboreDepthView, chamferDiaView, normFitAView, closeFitAView;
    CustomTextFontTextView txtCalculatorName;

    /**
     * Replaced with a new adapter on each family change; the drop-down filters against whichever
     * list it holds.
     */
    ArrayAdapter adapter;

    String[] NumberScrewSize = {"No.0", "No.1", "No.2", "No.3", "No.4", "No.5",
            "No.6", "No.8", "No.10", "No.12"};

    String[] FractionalScrewSize = {"1/4\"", "5/16\"", "3/8\"", "7/16\"", "1/2\"", "9/16\"", "5/8\"", "3/4\"",
            "7/8\"", "1\"", "1-1/8\"", "1-1/4\"", "1-1/2\"", "1-3/4\"", "2\""};

    String[] MetricScrewSize = {"M1.6", "M2", "M2.5", "M2.6", "M3", "M4", "M5", "M6", "M8", "M10",
            "M12", "M14", "M16", "M18", "M20", "M24", "M30", "M36", "M42", "M48"};

    /**
     * Number-size tables. Counterbore diameter, normal fit and close fit come as a drill or
     * fraction label plus a Dec twin in decimal inches; depth and chamfer are already decimal and
     * have no twin.
     */
    String[] NumCounterboreDia = {"1/8\"", "5/32\"", "3/16\"", "7/32\"", "7/32\"", "1/4\"", "9/32\"",
            "5/16\"", "3/8\"", "13/32\""};
    String[] DecNumCounterboreDia = {"0.125", "0.156", "0.188", "0.219", "0.219", "0.250", "0.281",
            "0.313", "0.375", "0.406"};
    String[] NumCounterboreDepth = {"0.060", "0.073", "0.086", "0.099", "0.112", "0.125", "0.138",
            "0.164", "0.190", "0.216"};
    String[] NumChamferDia = {"0.074", "0.087", "0.102", "0.115", "0.130", "0.145", "0.158",
            "0.188", "0.218", "0.246"};
    String[] NumNormFitA = {"#49", "#43", "#36", "#31", "#29", "#23", "#18", "#10", "#2", "1/4\""};
    String[] DecNumNormFitA = {"0.073", "0.089", "0.107", "0.120", "0.136", "0.154", "0.170", "0.194",
            "0.221", "0.250"};
    String[] NumCloseFitA = {"#51", "#46", "3/32\"", "#36", "1/8\"", "9/64\"", "#23", "#15", "#5",
            "15/64\""};
    String[] DecNumCloseFitA = {"0.067", "0.081", "0.094", "0.107", "0.125", "0.141", "0.154",
            "0.180", "0.205", "0.234"};

    /**
     * Fractional-size tables, laid out like the number ones: labels with Dec twins for
     * counterbore, normal fit and close fit, and decimal-only depth and chamfer.
     */
    String[] FracCounterboreDia = {"7/16\"", "17/32\"", "5/8\"", "23/32\"", "13/16\"", "29/32\"", "1\"",
            "1-3/16\"", "1-3/8\"", "1-5/8\"", "1-13/16\"", "2\"", "2-3/8\"", "2-3/4\"", "3-1/8\""};
    String[] DecFracCounterboreDia = {"0.438", "0.531", "0.625", "0.719", "0.813", "0.906", "1.000",
            "1.188", "1.375", "1.625", "1.813", "2.000", "2.375", "2.750", "3.125"};
    String[] FracCounterboreDepth = {"0.250", "0.313", "0.375", "0.438", "0.500", "0.563", "0.625",
            "0.750","0.875", "1.000", "1.125", "1.250", "1.500", "1.750", "2.000"};
    String[] FracChamferDia = {"0.278", "0.346", "0.415", "0.483", "0.552", "0.620", "0.689",
            "0.828", "0.963", "1.100", "1.235", "1.370", "1.640", "1.910", "2.180"};
    String[] FracNormFitA = {"9/32\"", "11/32\"", "13/32\"", "15/32\"", "17/32\"",
            "39/64\"", "43/64\"", "51/64\"", "59/64\"", "1-1/16\"", "1-3/16\"",
            "1-5/16\"", "1-9/16\"", "1-13/16\"", "2-1/16\""};
    String[] DecFracNormFitA = {"0.281", "0.344", "0.406", "0.469", "0.531",
            "0.609", "0.672", "0.797", "0.922", "1.063", "1.188",
            "1.313", "1.563", "1.813", "2.063"};
    String[] FracCloseFitA = {"17/64\"", "21/64\"", "25/64\"", "29/64\"", "33/64\"",
            "19/32\"", "21/32\"", "25/32\"", "29/32\"", "1-3/64\"", "1-11/64\"",
            "1-19/64\"", "1-35/64\"", "1-51/64\"", "2-3/64\""};

    String[] DecFracCloseFitA = {"0.266", "0.328", "0.391", "0.453", "0.516",
            "0.594", "0.656", "0.781", "0.906", "1.047", "1.172",
            "1.297", "1.547", "1.797", "2.047"};

    /**
     * Metric tables have no Dec twins, because the metric branch fills only the main column.
     */
    String[] MetCounterboreDia = {"3.50", "4.40", "5.40", "6.00", "6.50", "8.25", "9.75", "11.20",
            "14.50", "17.50", "19.50", "22.50", "25.50", "28.50", "31.50", "37.50", "47.50", "56.50",
            "66.00", "75.00"};
    String[] MetCounterboreDepth = {"1.6", "2.0", "2.5", "2.6", "3.0", "4.0", "5.0", "6.0", "8.0", "10.0",
            "12.0", "14.0", "16.0", "18.0", "20.0", "24.0", "30.0", "36.0", "42.0", "48.0"};
    String[] MetChamferDia = {"2.0", "2.6", "3.1", "3.2", "3.6", "4.7", "5.7", "6.8", "9.2", "11.2",
            "14.2", "16.2", "18.2", "20.2", "22.4", "26.4", "33.4", "39.4", "45.6", "52.6"};
    String[] MetNormFitA = {"1.95", "2.40", "3.00", "3.20", "3.70", "4.80", "5.80", "6.80", "8.80", "10.80",
            "13.00", "15.00", "17.00", "19.00", "21.00", "25.00", "31.50", "37.50", "44.00", "50.00"};
    String[] MetCloseFitA = {"1.8", "2.2", "2.7", "3.0", "3.4", "4.4", "5.4", "6.4", "8.4", "10.5",
            "12.5", "14.5", "16.5", "18.5", "20.5", "24.5", "31.0", "37.0", "43.0", "49.0"};

    /**
     * Index of the last picked size within its family's list; written only by the pick listener
     * and read at once to index the tables.
     */
    int selectedPosition;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calculator_socket_head_cap_screw, container, false);

        // Reports this screen name to Firebase Analytics each time the view is created.
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity()," Socket Head Cap Screw Calculator"," Socket Head Cap Screw Calculator");

        txtHeader = (TextView) view.findViewById(R.id.txt_header);
        txtSubHeader = (CustomTextFontTextView) view.findViewById(R.id.txt_sub_header);
        // The bold font is loaded from the app's assets and applied only to the header.
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(mTypeface);

        // The fragment expects its arguments bundle to carry both header strings; nothing here
        // supplies defaults.
        String headerName = getArguments().getString("headerName");
        String subHeaderName = getArguments().getString("subHeaderName");
        txtHeader.setText(headerName);
        txtSubHeader.setText(subHeaderName);

        txtCounterboreDiam = (CustomTextFontTextView) view.findViewById(R.id.txtCounterboreDiam);
        txtCounterboreDepth = (CustomTextFontTextView) view.findViewById(R.id.txtCounterboreDepth);
        txtChamferDia = (CustomTextFontTextView) view.findViewById(R.id.txtChamferDia);
        txtNormFitA = (CustomTextFontTextView) view.findViewById(R.id.txtNormFitA);
        txtCloseFitA = (CustomTextFontTextView) view.findViewById(R.id.txtCloseFitA);

        txtDecCounterboreDiam = (CustomTextFontTextView) view.findViewById(R.id.txtDecCounterboreDiam);
        txtDecCounterboreDepth = (CustomTextFontTextView) view.findViewById(R.id.txtDecCounterboreDepth);
        txtDecChamferDia = (CustomTextFontTextView) view.findViewById(R.id.txtDecChamferDia);
        txtDecNormFitA = (CustomTextFontTextView) view.findViewById(R.id.txtDecNormFitA);
        txtDecCloseFitA = (CustomTextFontTextView) view.findViewById(R.id.txtDecCloseFitA);

        txtDecimalEquiv = (CustomTextFontTextView) view.findViewById(R.id.txtDecimalEquiv);

        counterboreDiaView = (View) view.findViewById(R.id.counterboreDiaView);
        counterboreDepthView = (View) view.findViewById(R.id.counterboreDepthView);
        chamferDiaView = (View) view.findViewById(R.id.chamferDiaView);
        normFitAView = (View) view.findViewById(R.id.normFitAView);
        closeFitAView = (View) view.findViewById(R.id.closeFitAView);

        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        rbNumberCap = (RadioButton) view.findViewById(R.id.radioNumberCap);
        rbFractionalCap = (RadioButton) view.findViewById(R.id.radioFractionalCap);
        rbMetricCap = (RadioButton) view.findViewById(R.id.radioMetricCap);

        spinnerScrewSize = (AutoCompleteTextView) view.findViewById(R.id.spinnerScrewSize);
        spinnerScrewSize.setSelected(false);

        // Start with the number screw sizes
        adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, NumberScrewSize);
        spinnerScrewSize.setAdapter(adapter);

        // Any touch opens the full drop-down, so the field acts like a spinner before anything is
        // typed. Returning false lets the text view still handle the touch itself, such as taking
        // focus.
        spinnerScrewSize.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spinnerScrewSize.showDropDown();
                return false;
            }
        });

        spinnerScrewSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> myAdapter, View myView,
                                    int pos, long mylng) {

                // pos is a position in the possibly filtered drop-down, so the picked size is looked
                // up in the full list of the checked family to get the table index.
                Object item = myAdapter.getItemAtPosition(pos);
                // Example: with Number checked, picking No.4 gives index 4; with Fractional, 1/2"
                // also gives 4; with Metric, M6 gives 7. The check order here matches the branch
                // order below, so the index and the tables always come from the same family.
                selectedPosition = rbNumberCap.isChecked() ? Arrays.asList(NumberScrewSize).indexOf(item)
                        : rbFractionalCap.isChecked() ? Arrays.asList(FractionalScrewSize).indexOf(item)
                        : Arrays.asList(MetricScrewSize).indexOf(item);

                // Trace for No.4 (index 4): counterbore 7/32" (0.219), depth 0.112, chamfer 0.130,
                // normal fit #29 (0.136), close fit 1/8" (0.125).
                if (rbNumberCap.isChecked()) {

                    txtCounterboreDiam.setText(NumCounterboreDia[selectedPosition]);
                    txtCounterboreDepth.setText(NumCounterboreDepth[selectedPosition]);
                    txtChamferDia.setText(NumChamferDia[selectedPosition]);
                    txtNormFitA.setText(NumNormFitA[selectedPosition]);
                    txtCloseFitA.setText(NumCloseFitA[selectedPosition]);

                    txtDecCounterboreDiam.setText(DecNumCounterboreDia[selectedPosition]);
                    // Depth and chamfer are already decimal, so the same arrays fill both columns.
                    txtDecCounterboreDepth.setText(NumCounterboreDepth[selectedPosition]);
                    txtDecChamferDia.setText(NumChamferDia[selectedPosition]);
                    txtDecNormFitA.setText(DecNumNormFitA[selectedPosition]);
                    txtDecCloseFitA.setText(DecNumCloseFitA[selectedPosition]);


                } else if (rbFractionalCap.isChecked()) {

                    // Trace for 1/2" (index 4): counterbore 13/16" (0.813), depth 0.500, chamfer
                    // 0.552, normal fit 17/32" (0.531), close fit 33/64" (0.516).
                    txtCounterboreDiam.setText(FracCounterboreDia[selectedPosition]);
                    txtCounterboreDepth.setText(FracCounterboreDepth[selectedPosition]);
                    txtChamferDia.setText(FracChamferDia[selectedPosition]);
                    txtNormFitA.setText(FracNormFitA[selectedPosition]);
                    txtCloseFitA.setText(FracCloseFitA[selectedPosition]);

                    txtDecCounterboreDiam.setText(DecFracCounterboreDia[selectedPosition]);
                    txtDecCounterboreDepth.setText(FracCounterboreDepth[selectedPosition]);
                    txtDecChamferDia.setText(FracChamferDia[selectedPosition]);
                    txtDecNormFitA.setText(DecFracNormFitA[selectedPosition]);
                    txtDecCloseFitA.setText(DecFracCloseFitA[selectedPosition]);

                } else {

                    // Reached whenever neither the number nor the fractional button is checked.
                    // Only the main column is set, since the decimal views are hidden for metric;
                    // M6 (index 7) shows 11.20, 6.0, 6.8, 6.80 and 6.4.
                    txtCounterboreDiam.setText(MetCounterboreDia[selectedPosition]);
                    txtCounterboreDepth.setText(MetCounterboreDepth[selectedPosition]);
                    txtChamferDia.setText(MetChamferDia[selectedPosition]);
                    txtNormFitA.setText(MetNormFitA[selectedPosition]);
                    txtCloseFitA.setText(MetCloseFitA[selectedPosition]);

                }

            }
        });

        // Each branch swaps the size list, then clears the typed size and every result so values
        // from the old family never stay on screen. It then sets the decimal column's visibility
        // for the new family.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // The family is chosen by comparing the button's label text, so these literals
                // must match the labels in the layout; any other label falls through to the metric
                // branch.
                if (rb.getText().toString().equals("Number Cap Screw")) {

                    adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, NumberScrewSize);
                    spinnerScrewSize.setAdapter(adapter);
                    resetAll();
                    showViews();

                } else if (rb.getText().toString().equals("Fractional Cap Screw")) {

                    adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, FractionalScrewSize);
                    spinnerScrewSize.setAdapter(adapter);
                    resetAll();
                    showViews();

                } else {

                    adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, MetricScrewSize);
                    spinnerScrewSize.setAdapter(adapter);
                    resetAll();
                    // Metric has no decimal equivalents, so that column is hidden.
                    hideViews();

                }
            }

        });

        return view;
    }

    /**
     * Clears the size field and all ten result views, the decimal ones included even while hidden,
     * so none is left over when that column is shown again.
     */
    public void resetAll() {
        spinnerScrewSize.setText("");
        txtCounterboreDiam.setText("");
        txtCounterboreDepth.setText("");
        txtChamferDia.setText("");
        txtNormFitA.setText("");
        txtCloseFitA.setText("");

        txtDecCounterboreDiam.setText("");
        txtDecCounterboreDepth.setText("");
        txtDecChamferDia.setText("");
        txtDecNormFitA.setText("");
        txtDecCloseFitA.setText("");
    }

    /**
     * Hides the five decimal views and their five paired views with GONE, which also frees their
     * layout space. The decimal-equivalent heading uses INVISIBLE instead, so it keeps its space
     * while hidden.
     */
    public void hideViews() {
        txtDecCounterboreDiam.setVisibility(View.GONE);
        txtDecCounterboreDepth.setVisibility(View.GONE);
        txtDecChamferDia.setVisibility(View.GONE);
        txtDecNormFitA.setVisibility(View.GONE);
        txtDecCloseFitA.setVisibility(View.GONE);

        counterboreDiaView.setVisibility(View.GONE);
        counterboreDepthView.setVisibility(View.GONE);
        chamferDiaView.setVisibility(View.GONE);
        normFitAView.setVisibility(View.GONE);
        closeFitAView.setVisibility(View.GONE);

        txtDecimalEquiv.setVisibility(View.INVISIBLE);
    }

    /**
     * Exact reverse of hideViews, making all eleven views visible again for the number and
     * fractional families.
     */
    public void showViews() {
        txtDecCounterboreDiam.setVisibility(View.VISIBLE);
        txtDecCounterboreDepth.setVisibility(View.VISIBLE);
        txtDecChamferDia.setVisibility(View.VISIBLE);
        txtDecNormFitA.setVisibility(View.VISIBLE);
        txtDecCloseFitA.setVisibility(View.VISIBLE);

        counterboreDiaView.setVisibility(View.VISIBLE);
        counterboreDepthView.setVisibility(View.VISIBLE);
        chamferDiaView.setVisibility(View.VISIBLE);
        normFitAView.setVisibility(View.VISIBLE);
        closeFitAView.setVisibility(View.VISIBLE);

        txtDecimalEquiv.setVisibility(View.VISIBLE);
    }

}
