/*
 * Computes the drill diameter and feedrate for forming a thread, in inch or metric units, inside a
 * fragment hosted by HomeActivity. onCreateView binds every view, reads the saved country to
 * choose the starting unit, and wires up the unit radio group, the tap-number spinner and the two
 * buttons. The spinner writes a diameter into the inch field. The calculate button reads all input
 * fields and writes all four outputs, and reset or a unit switch clears them. The inch and metric
 * rows are swapped by toggling visibility, while the thread percentage and spindle RPM rows are
 * never hidden by this code.
 */
package com.mitezo.machinist.ui.fragments;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Also acts as the spinner's selection listener, so onItemSelected below receives tap-number
 * picks.
 */
public class CalculatorTapDrillThreadFormingFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    String countryCaps;
    Spinner spinnerTapNumber;
    EditText edtTapDiaInch, tpiInch, tapDiaMetric, pitchMetric, edtPercentageOfThread, edtspinddleRPM, edtThread;
    CustomTextFontTextView txtTapDiameterInch, txtTpiInch, txtTapDiameterMetric, txtpitchMetric, txtResult, edt_Tap_Drill_Inch_Out, edt_Feedrate_Inch_Out, edt_Tap_Drill_Metric_Out, edt_Feedrate_Metric_Out;
    Double res;
    Button btnCalculate, btnReset;
    RadioButton btnInch, btnMetric;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Name of the preferences file read for the saved user country, opened in private mode.
     */
    public static final String PREF_NAME = "Login";

    private LinearLayout linearTapDiaInch, linearTpiInch, linearTapDrillInchOut, linearFeedrateInchOut;
    private LinearLayout linearTapNumberInch;
    private LinearLayout linearFeedrateMetricOut, linearTapDrillMetricOut, linearTapDiaMetric,
            linearPitchMetric, linearPerofThread, linearSpindleRpm;
    private RadioGroup radioGroupInchMetric;

    /**
     * Last computed outputs, kept as fields and overwritten on each calculate click.
     */
    double tapDrillInchOutFloatValue, feedrateInchOutFloatValue, tapDrillMetricOutFloatValue, feedrateMetricOutFloatValue;

    SharedPreferences mysettings;
    String user_country;
    /**
     * Parallel to tapNumberActualValue: the spinner shows these labels and the selected position
     * indexes the other array. Both must keep the same length and order, ten entries each, with
     * index 0 as the placeholder.
     */
    String[] tapNumberArray = {"Select value", "0", "1", "2",
            "4", "5", "6", "8", "10", "12"};
    String[] tapNumberActualValue = {"", "0.06", "0.073", "0.086",
            "0.112", "0.125", "0.138", "0.164", "0.190", "0.216"};

    /**
     * Both parameters are ignored and the Bundle is empty, so the header strings read in
     * onCreateView come back null unless the caller adds them to the arguments afterwards.
     */
    public static CalculatorTapDrillThreadFormingFragment newInstance(String param1, String param2) {
        CalculatorTapDrillThreadFormingFragment fragment = new CalculatorTapDrillThreadFormingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CalculatorTapDrillThreadFormingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_calculator_tap_drill_thread_forming, container, false);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), " TapDrill - ThreadForming Calculator", " TapDrill - ThreadForming Calculator");

        TextView txtHeader = view.findViewById(R.id.txt_header);
        CustomTextFontTextView txtSubHeader = view.findViewById(R.id.txt_sub_header);
        CustomTextFontTextView txtCalculatorName = view.findViewById(R.id.txt_calculator_name);

        txtTapDiameterInch = view.findViewById(R.id.txt_tap_diameterInch);
        txtTpiInch = view.findViewById(R.id.txt_tPi_Inch);
        txtTapDiameterMetric = view.findViewById(R.id.txt_tap_diameter_MM);
        txtpitchMetric = view.findViewById(R.id.txt_pitch_MM);
        txtResult = view.findViewById(R.id.txt_result);

        edtTapDiaInch = view.findViewById(R.id.edt_tap_diameterInch);
        tpiInch = view.findViewById(R.id.edt_tpi_inch);
        tapDiaMetric = view.findViewById(R.id.edt_tap_diameter_MM);
        pitchMetric = view.findViewById(R.id.edt_pitch_MM);
        edtPercentageOfThread = view.findViewById(R.id.edt_per_thread);
        edtspinddleRPM = view.findViewById(R.id.edt_spindle_Rpm);
        btnCalculate = view.findViewById(R.id.btn_calculate);
        btnReset = view.findViewById(R.id.btn_reset);

        radioGroupInchMetric = view.findViewById(R.id.radioGroup);
        btnInch = view.findViewById(R.id.radioInch);
        btnMetric = view.findViewById(R.id.radioMetric);
        edt_Tap_Drill_Inch_Out = view.findViewById(R.id.edt_Tap_Drill_Inch_Out);
        edt_Feedrate_Inch_Out = view.findViewById(R.id.edt_feedrateInch_out);

        edt_Tap_Drill_Metric_Out = view.findViewById(R.id.edt_tap_drill_MM_Out);
        edt_Feedrate_Metric_Out = view.findViewById(R.id.edt_feedrate_Metric_Out);

        // A missing country yields an empty string, which falls through to the inch default below.
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_country = mysettings.getString("user_country", "");
        countryCaps = user_country.toUpperCase(Locale.ROOT);

        linearTapDiaInch = view.findViewById(R.id.rel_first);
        linearTpiInch = view.findViewById(R.id.linear_second);
        linearTapDrillInchOut = view.findViewById(R.id.rel_five);
        linearFeedrateInchOut = view.findViewById(R.id.rel_six);
        linearTapNumberInch = view.findViewById(R.id.rel_zero);

        linearTapDiaMetric = view.findViewById(R.id.rel_second);
        linearPitchMetric = view.findViewById(R.id.rel_third);
        linearTapDrillMetricOut = view.findViewById(R.id.rel_seven);
        linearFeedrateMetricOut = view.findViewById(R.id.rel_eight);

        linearPerofThread = view.findViewById(R.id.rel_fourth);
        linearSpindleRpm = view.findViewById(R.id.rel_Common_Inch);

        txtHeader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf"));

        // getArguments must be non-null here, so the fragment has to be created with an arguments
        // Bundle.
        String headerName = getArguments().getString("headerName");
        String subHeaderName = getArguments().getString("subHeaderName");
        String calculatorName = getArguments().getString("calculatorName");

        txtHeader.setText(headerName);
        txtSubHeader.setText(subHeaderName);
        txtCalculatorName.setText(calculatorName);
        spinnerTapNumber = view.findViewById(R.id.spinnerTapNumber);
        spinnerTapNumber.setOnItemSelectedListener(this);
        ArrayAdapter aa = new ArrayAdapter(getContext(), R.layout.spinner_item, tapNumberArray);
        aa.setDropDownViewResource(R.layout.spinner_item);
        spinnerTapNumber.setAdapter(aa);

        // Only INDIA selects metric; every other value, including the empty default, checks inch.
        // These calls run before the radio group listener is set, so the initial choice does not
        // trigger resetText.
        if (countryCaps.equals("INDIA")) {
            btnMetric.setChecked(true);
        } else if (countryCaps.equals("UNITED STATES OF AMERICA")) {
            btnInch.setChecked(true);
        } else {
            btnInch.setChecked(true);
        }

        // The listener is not yet attached, so the starting visibility has to be applied directly
        // here.
        if (btnInch.isChecked()) {
            showInchViews();
        } else {
            showMetricViews();
        }

        // Runs on every unit change after setup. It repeats the show methods' visibility rules and
        // then clears all fields, so values entered in one unit are not left behind in the other.
        radioGroupInchMetric.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                String checkedRadioButtonText = radioButton.getText().toString();

                // The choice rests on the button's displayed text, so any label other than exactly
                // Inch takes the metric branch.
                if (checkedRadioButtonText.equals("Inch")) {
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

        // Clears inputs and outputs, then asks the host activity to hide the keyboard; the cast
        // requires the host to be HomeActivity.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetText();
                ((HomeActivity) getActivity()).hideKeyBoard();
            }
        });


        btnCalculate.setOnClickListener(new View.OnClickListener() {
            DecimalFormat df = new DecimalFormat("#.#####");

            @SuppressLint("DefaultLocale")
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).hideKeyBoard();

                // All parsing happens before any output is written, so a non-numeric entry in any
                // field throws NumberFormatException, shows the toast and leaves all four outputs
                // unchanged. Both unit formulas run on every click, whichever unit is shown, so
                // the hidden outputs are refreshed too.
                try {
                // Empty fields count as zero
                float TapDiaInch = 0;
                // The check trims but the parse does not; Float.valueOf ignores leading and
                // trailing whitespace, so padded numbers still parse.
                if (!edtTapDiaInch.getText().toString().trim().equals("")) {
                    TapDiaInch = Float.valueOf(edtTapDiaInch.getText().toString());
                }

                float TPIInch = 0;
                if (!tpiInch.getText().toString().trim().equals("")) {
                    TPIInch = Float.valueOf(tpiInch.getText().toString());
                }

                float SpindleRPM = 0;
                if (!edtspinddleRPM.getText().toString().trim().equals("")) {
                    SpindleRPM = Float.valueOf(edtspinddleRPM.getText().toString());
                }

                // This percentage is used by both the inch and the metric formulas.
                float percentageOfThread = 0;
                if (!edtPercentageOfThread.getText().toString().trim().equals("")) {
                    percentageOfThread = Float.valueOf(edtPercentageOfThread.getText().toString());
                }

                float TapDiaMetric = 0;
                if (!tapDiaMetric.getText().toString().trim().equals("")) {
                    TapDiaMetric = Float.valueOf(tapDiaMetric.getText().toString());
                }

                float PitchMetric = 0;
                if (!pitchMetric.getText().toString().trim().equals("")) {
                    PitchMetric = Float.valueOf(pitchMetric.getText().toString());
                }

                // Pitch is taken as 1/TPI, and the diameter is reduced by twice 0.339 times the
                // pitch times the percentage fraction. Example: diameter 0.25, TPI 20 and 65
                // percent give 0.05 × 0.339 × 0.65 × 2 = 0.022035, so 0.227965, shown as 0.2280.
                // An empty TPI counts as zero, and float division by zero gives infinity instead
                // of throwing, so the catch below is not reached for it.
                tapDrillInchOutFloatValue = TapDiaInch - ((1.0f / TPIInch) * 0.339) * (percentageOfThread / 100.0f) * 2;
                edt_Tap_Drill_Inch_Out.setText(String.format("%.4f", tapDrillInchOutFloatValue));

                // Feed per minute is pitch times RPM. Example: TPI 20 at 1000 RPM gives 0.05 ×
                // 1000 = 50.0000.
                feedrateInchOutFloatValue = (1.0f / TPIInch) * SpindleRPM;
                edt_Feedrate_Inch_Out.setText(String.format("%.4f", feedrateInchOutFloatValue));

                // Same reduction as the inch formula, but with the pitch entered directly.
                // Example: diameter 6, pitch 1 and 65 percent give 1 × 0.339 × 0.65 × 2 = 0.4407,
                // so 5.5593, shown to three places as 5.559.
                tapDrillMetricOutFloatValue = TapDiaMetric - (PitchMetric * 0.339) * (percentageOfThread / 100.0f) * 2;
                edt_Tap_Drill_Metric_Out.setText(String.format("%.3f", tapDrillMetricOutFloatValue));

                // Example: 1000 RPM with pitch 1 gives 1000.0000. String.format without a Locale
                // uses the device default, so the decimal separator in all four outputs follows
                // the device settings.
                feedrateMetricOutFloatValue = SpindleRPM * PitchMetric;
                edt_Feedrate_Metric_Out.setText(String.format("%.4f", feedrateMetricOutFloatValue));
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(), "Please enter a valid number", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Empties the six inputs and shows 0 in each output. It is called from the reset button and
     * from both unit branches.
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
        // Position 0 maps to an empty string in tapNumberActualValue, so if this selection fires
        // onItemSelected, the inch diameter stays blank.
        spinnerTapNumber.setSelection(0);
    }

    /**
     * Used only for the initial layout. The shared percentage and RPM rows are not touched here or
     * in showMetricViews.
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


    /**
     * Also hides the keyboard after each pick, which again requires the host to be HomeActivity.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Fill the tap diameter with the value for the selected tap number
        String name = parent.getItemAtPosition(position).toString();
        // The position indexes the parallel value array directly. For example, position 4 (label
        // 4) writes 0.112 into the inch diameter field, and the placeholder at 0 writes an empty
        // string.
        String actualValTapNumber = tapNumberActualValue[position];
        edtTapDiaInch.setText(actualValTapNumber);
        ((HomeActivity) getActivity()).hideKeyBoard();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

}
