/*
 * Computes tap drill diameters and tapping feed rates for a cutting tap, in either inch or metric
 * units, from values typed into a form. onCreateView binds every view into fields, picks the
 * starting unit system from the stored user country, and wires the unit radio group, the reset and
 * calculate buttons, and the tap-number spinner. Pressing calculate reads all six inputs, computes
 * both the inch and metric results, and writes them to their output views whether or not those
 * rows are visible. resetText, showInchViews and showMetricViews use the bound fields, so they may
 * only run after onCreateView.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Also listens to the tap-number spinner, which fills the inch tap diameter field from a fixed
 * table.
 */
public class CalculatorTapDrillCuttingTapFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private LinearLayout linearTapDiaInch;
    private LinearLayout linearTpiInch;
    private LinearLayout linearTapDrillInchOut;

    private LinearLayout linearTapDiaMetric;
    private LinearLayout linearPitchMetric;
    private LinearLayout linearTapDrillMetricOut;

    private LinearLayout linearSpindleRpm;
    private LinearLayout linearPerofThread;
    private LinearLayout linearTapNumberInch;

    private LinearLayout linearFeedrateMetricOut;
    private LinearLayout linearFeedrateInchOut;


    CustomTextFontTextView txtTapDiameterInch;
    CustomTextFontTextView txtTpiInch;
    CustomTextFontTextView txtTapDiameterMetric;
    CustomTextFontTextView txtpitchMetric;
    CustomTextFontTextView txtResult;

    EditText edtTapDiaInch;
    EditText tpiInch;
    EditText tapDiaMetric;
    EditText pitchMetric;
    EditText edtspinddleRPM;
    EditText edtPercentageOfThread;

    Spinner spinnerTapNumber;
    private RadioGroup radioGroupInchMetric;
    Button btnCalculate;
    Button btnReset;
    RadioButton btnInch;
    RadioButton btnMetric;
    CustomTextFontTextView edt_Tap_Drill_Inch_Out;
    CustomTextFontTextView edt_Feedrate_Inch_Out;
    CustomTextFontTextView edt_Tap_Drill_Metric_Out;
    CustomTextFontTextView edt_Feedrate_Metric_Out;


    /**
     * Parallel to tapNumberActualValue: the spinner position indexes both arrays, so they must
     * keep the same length and order.
     */
    String[] tapNumberArray = {"Select value", "0", "1", "2", "4", "5", "6", "8", "10", "12"};
    /**
     * Entry 0 is empty, so choosing the "Select value" prompt clears the inch diameter field
     * rather than writing a number.
     */
    String[] tapNumberActualValue = {"", "0.06", "0.073", "0.086", "0.112", "0.125", "0.138", "0.164", "0.190", "0.216"};


    Double res;

    String user_country;
    String countryCaps;
    SharedPreferences mysettings;
    public static final String PREF_NAME = "Login";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * These hold the most recent results from the calculate button; each press overwrites all
     * four.
     */
    double feedrateInchOutFloatValue;
    double tapDrillMetricOutFloatValue;
    double tapDrillInchOutFloatValue;
    double feedrateMetricOutFloatValue;


    /**
     * Stores the header and sub-header in the argument bundle, which onCreateView reads back with
     * getArguments().
     */
    public static CalculatorTapDrillCuttingTapFragment newInstance(String headerName, String subHeaderName) {
        CalculatorTapDrillCuttingTapFragment fragment = new CalculatorTapDrillCuttingTapFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calculator_tap_drill_cutting_tap, container, false);
        // Reports this screen's name to Firebase Analytics each time the view is created.
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), " Tap Drill - Cutting Tap Calculator", " Tap Drill - Cutting Tap Calculator");

        TextView txtHeader = (TextView) rootView.findViewById(R.id.txt_header);
        CustomTextFontTextView txtSubHeader = (CustomTextFontTextView) rootView.findViewById(R.id.txt_sub_header);
        CustomTextFontTextView txtCalculatorName = (CustomTextFontTextView) rootView.findViewById(R.id.txt_calculator_name);
        linearTapDiaInch = rootView.findViewById(R.id.rel_first);
        linearTpiInch = rootView.findViewById(R.id.linear_second);
        linearTapDrillInchOut = rootView.findViewById(R.id.rel_five);
        linearFeedrateInchOut = rootView.findViewById(R.id.rel_six);

        linearTapNumberInch = rootView.findViewById(R.id.rel_zero);
        linearTapDiaMetric = rootView.findViewById(R.id.rel_second);
        linearPitchMetric = rootView.findViewById(R.id.rel_third);
        linearTapDrillMetricOut = rootView.findViewById(R.id.rel_seven);
        linearFeedrateMetricOut = rootView.findViewById(R.id.rel_eight);


        linearPerofThread = rootView.findViewById(R.id.rel_fourth);
        linearSpindleRpm = rootView.findViewById(R.id.rel_Common_Inch);

        txtTapDiameterInch = (CustomTextFontTextView) rootView.findViewById(R.id.txt_tap_diameterInch);
        txtTpiInch = (CustomTextFontTextView) rootView.findViewById(R.id.txt_tPi_Inch);
        txtTapDiameterMetric = (CustomTextFontTextView) rootView.findViewById(R.id.txt_tap_diameter_MM);
        txtpitchMetric = (CustomTextFontTextView) rootView.findViewById(R.id.txt_pitch_MM);
        txtResult = (CustomTextFontTextView) rootView.findViewById(R.id.txt_result);


        edtTapDiaInch = rootView.findViewById(R.id.edt_tap_diameterInch);
        tpiInch = rootView.findViewById(R.id.edt_tpi_inch);
        tapDiaMetric = rootView.findViewById(R.id.edt_tap_diameter_MM);
        pitchMetric = rootView.findViewById(R.id.edt_pitch_MM);
        edtPercentageOfThread = rootView.findViewById(R.id.edt_per_thread);
        edtspinddleRPM = rootView.findViewById(R.id.edt_spindle_Rpm);

        btnCalculate = (Button) rootView.findViewById(R.id.btn_calculate);
        btnReset = (Button) rootView.findViewById(R.id.btn_reset);
        btnInch = (RadioButton) rootView.findViewById(R.id.radioInch);
        btnMetric = (RadioButton) rootView.findViewById(R.id.radioMetric);
        radioGroupInchMetric = rootView.findViewById(R.id.radioGroup);

        edt_Tap_Drill_Inch_Out = rootView.findViewById(R.id.edt_Tap_Drill_Inch_Out);
        edt_Feedrate_Inch_Out = rootView.findViewById(R.id.edt_feedrateInch_out);
        edt_Tap_Drill_Metric_Out = rootView.findViewById(R.id.edt_tap_drill_MM_Out);
        edt_Feedrate_Metric_Out = rootView.findViewById(R.id.edt_feedrate_Metric_Out);

        spinnerTapNumber = rootView.findViewById(R.id.spinnerTapNumber);
        // The fragment itself is the listener, so onItemSelected below receives spinner picks.
        spinnerTapNumber.setOnItemSelectedListener(this);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, tapNumberArray);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerTapNumber.setAdapter(arrayAdapter);

        // Reads the country saved under "user_country" in the "Login" preferences; a missing key
        // yields "", which falls through to inch mode.
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_country = mysettings.getString("user_country", "");
        // Upper-casing with Locale.ROOT makes the "INDIA" check case-insensitive without depending
        // on the device language.
        countryCaps = user_country.toUpperCase(Locale.ROOT);

        txtHeader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf"));
        String headerName = getArguments().getString("headerName");
        String subHeaderName = getArguments().getString("subHeaderName");
        String calculatorName = getArguments().getString("calculatorName");
        txtHeader.setText(headerName);
        txtSubHeader.setText(subHeaderName);
        txtCalculatorName.setText(calculatorName);

        // A stored country of India starts the form in metric; any other value, including empty,
        // starts it in inch.
        if (countryCaps.equals("INDIA")) {
            btnMetric.setChecked(true);
        } else {
            btnInch.setChecked(true);
        }

        // The check listener is registered only after this point, so the initial setChecked call
        // neither swaps views through it nor clears fields.
        if (btnInch.isChecked()) {
            showInchViews();
        } else {
            showMetricViews();
        }

        radioGroupInchMetric.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This local shadows the btnMetric field and holds whichever button was just
                // checked.
                RadioButton btnMetric = group.findViewById(checkedId);
                String buttonText = btnMetric.getText().toString();
                // The branch depends on the button's label: exactly "Inch" shows the inch rows,
                // and any other label shows the metric rows. Each switch also clears all inputs
                // and outputs through resetText.
                if (buttonText.equals("Inch")) {
                    linearTapDiaInch.setVisibility(View.VISIBLE);
                    linearTpiInch.setVisibility(View.VISIBLE);
                    linearTapDrillInchOut.setVisibility(View.VISIBLE);
                    linearFeedrateInchOut.setVisibility(View.VISIBLE);
                    linearTapNumberInch.setVisibility(View.VISIBLE);

                    linearTapDiaMetric.setVisibility(View.GONE);
                    linearPitchMetric.setVisibility(View.GONE);
                    linearTapDrillMetricOut.setVisibility(View.GONE);
                    linearFeedrateMetricOut.setVisibility(View.GONE);
                    resetText();
                } else {
                    linearTapDiaInch.setVisibility(View.GONE);
                    linearTpiInch.setVisibility(View.GONE);
                    linearTapDrillInchOut.setVisibility(View.GONE);
                    linearFeedrateInchOut.setVisibility(View.GONE);
                    linearTapNumberInch.setVisibility(View.GONE);

                    linearTapDiaMetric.setVisibility(View.VISIBLE);
                    linearPitchMetric.setVisibility(View.VISIBLE);
                    linearTapDrillMetricOut.setVisibility(View.VISIBLE);
                    linearFeedrateMetricOut.setVisibility(View.VISIBLE);
                    resetText();
                }
            }
        });

        // Clears the form and hides the keyboard; the host activity must be a HomeActivity, or the
        // cast fails.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetText();
                ((HomeActivity) getActivity()).hideKeyBoard();
            }
        });

        btnCalculate.setOnClickListener(new View.OnClickListener() {
            DecimalFormat df = new DecimalFormat("#.#####");

            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).hideKeyBoard();
                // Every input is read, including those in the hidden unit system. A blank or
                // unparsable field counts as 0, so both result sets are always computed.
                float tapDiaInchValue = tapDiaMetricValue(edtTapDiaInch);
                float tpiValue = tapDiaMetricValue(tpiInch);
                float spindleRpmValue = tapDiaMetricValue(edtspinddleRPM);
                float percenatgeOfThreadValue = tapDiaMetricValue(edtPercentageOfThread);
                float tapDiaMetricValue = tapDiaMetricValue(tapDiaMetric);
                float pitchMetricValue = tapDiaMetricValue(pitchMetric);

                // Tap drill = tap diameter - 2 * thread depth (0.64952 * pitch * thread percentage)
                float inchPitch = tpiValue == 0 ? 0 : 1 / tpiValue;
                // Thread percentage as a fraction, for example 75 becomes 0.75. If the field is
                // empty it is 0, and the tap drill then equals the tap diameter.
                double threadFraction = percenatgeOfThreadValue / 100.0F;
                // Drill = diameter - 2 x 0.64952 x pitch x fraction. For 0.25 in diameter, 20 TPI
                // and 75%: pitch 0.05, one thread depth 0.0243570, doubled 0.048714, so the drill
                // is 0.201286 and is shown as "0.2013". With TPI 0 the pitch is 0, so the drill
                // equals the diameter.
                tapDrillInchOutFloatValue = tapDiaInchValue - inchPitch * 0.64952 * threadFraction * 2.0;
                edt_Tap_Drill_Inch_Out.setText(String.format("%.4f", tapDrillInchOutFloatValue));

                // The inch feed is the lead per revolution times rpm. At 20 TPI and 500 rpm it is
                // 0.05 x 500 = 25, shown as "25.0000".
                feedrateInchOutFloatValue = inchPitch * spindleRpmValue;
                edt_Feedrate_Inch_Out.setText(String.format("%.4f", feedrateInchOutFloatValue));

                // The metric formula matches the inch one, but the pitch is entered directly in
                // mm. For 10 mm diameter, 1.5 pitch and 75%: 2 x 0.64952 x 1.5 x 0.75 = 1.46142,
                // so the drill is 8.53858 and is shown as "8.539".
                tapDrillMetricOutFloatValue = tapDiaMetricValue - pitchMetricValue * 0.64952 * threadFraction * 2.0;
                edt_Tap_Drill_Metric_Out.setText(String.format("%.3f", tapDrillMetricOutFloatValue));

                // For a 1.5 mm pitch at 500 rpm the feed is 750, shown as "750.0000".
                feedrateMetricOutFloatValue = spindleRpmValue * pitchMetricValue;
                edt_Feedrate_Metric_Out.setText(String.format("%.4f", feedrateMetricOutFloatValue));
            }

            // Parses a field as a float. Blank or whitespace-only text gives 0, and text
            // Float.valueOf rejects is caught and also gives 0, so calculate never throws on bad
            // input.
            private float tapDiaMetricValue(EditText editText) {
                try {
                    return editText.getText().toString().trim().equals("") ? 0 : Float.valueOf(editText.getText().toString());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        });
        return rootView;
    }

    /**
     * Empties all six inputs and sets all four outputs to "0" in both unit systems, not just the
     * visible one. It also returns the spinner to its prompt and hides the keyboard through
     * HomeActivity.
     */
    public void resetText() {
        edtTapDiaInch.setText("");
        tpiInch.setText("");
        tapDiaMetric.setText("");
        pitchMetric.setText("");
        edtspinddleRPM.setText("");
        edtPercentageOfThread.setText("");

        edt_Tap_Drill_Inch_Out.setText("0");
        edt_Feedrate_Inch_Out.setText("0");
        edt_Tap_Drill_Metric_Out.setText("0");
        edt_Feedrate_Metric_Out.setText("0");
        // If this changes the selection, onItemSelected runs for position 0 and writes the empty
        // table entry into the inch diameter field, which is already cleared.
        spinnerTapNumber.setSelection(0);
        ((HomeActivity) getActivity()).hideKeyBoard();
    }

    /**
     * Shows the inch input, spinner and output rows and hides the metric ones. It has the same
     * effect as the "Inch" branch of the radio listener, without clearing fields.
     */
    public void showInchViews() {
        linearTapDiaInch.setVisibility(View.VISIBLE);
        linearTpiInch.setVisibility(View.VISIBLE);
        linearTapDrillInchOut.setVisibility(View.VISIBLE);
        linearFeedrateInchOut.setVisibility(View.VISIBLE);
        linearTapNumberInch.setVisibility(View.VISIBLE);

        linearTapDiaMetric.setVisibility(View.GONE);
        linearPitchMetric.setVisibility(View.GONE);
        linearTapDrillMetricOut.setVisibility(View.GONE);
        linearFeedrateMetricOut.setVisibility(View.GONE);
    }

    /**
     * Does the reverse of showInchViews: it hides the inch rows and the tap-number spinner and
     * shows the metric rows.
     */
    public void showMetricViews() {
        linearTapDiaInch.setVisibility(View.GONE);
        linearTpiInch.setVisibility(View.GONE);
        linearTapDrillInchOut.setVisibility(View.GONE);
        linearFeedrateInchOut.setVisibility(View.GONE);
        linearTapNumberInch.setVisibility(View.GONE);

        linearTapDiaMetric.setVisibility(View.VISIBLE);
        linearPitchMetric.setVisibility(View.VISIBLE);
        linearTapDrillMetricOut.setVisibility(View.VISIBLE);
        linearFeedrateMetricOut.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        adapterView.getItemAtPosition(i).toString();
        spinnerTapNumber.setFocusable(true);
        // Position i indexes the actual-value table, so picking "4" at position 4 writes "0.112"
        // into the inch diameter field. Any diameter typed earlier is replaced.
        String tapNumberValue = tapNumberActualValue[i];
        edtTapDiaInch.setText(tapNumberValue);
        ((HomeActivity) getActivity()).hideKeyBoard();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
