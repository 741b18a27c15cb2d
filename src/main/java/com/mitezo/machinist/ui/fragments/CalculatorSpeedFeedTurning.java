/*
 * Turning speed-and-feed calculator screen. It reads cutting speed, part diameter, feed per
 * revolution and cut length from four text fields, and it shows spindle RPM, feed rate and cut
 * time. The unit system starts as metric or inch, based on the country saved in shared
 * preferences. The radio group swaps the labels and, through btnSwitchCalc, rewrites the entered
 * values in the other unit and recomputes. The calculate button picks getDataIndia or getDataUSA
 * by the metric radio button. Those two methods and both converters write to the same result
 * fields and result views, and reset clears inputs and outputs.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * One onClick handles both the calculate and reset buttons, told apart by view id.
 */
public class CalculatorSpeedFeedTurning extends Fragment implements View.OnClickListener {
    Button btnGetData, btnReset;
    EditText edtSFM, edtPartDiameter, edtCuttingFeed, edtCutlength;
    /**
     * df truncates the displayed results with RoundingMode.DOWN, while df1 keeps DecimalFormat's
     * default rounding and is used when rewriting converted inputs back into the fields.
     */
    DecimalFormat df, df1;
    /**
     * Used by the inch RPM formula; the metric formulas use 0.00314159 instead, which is this
     * value divided by 1000.
     */
    public static final double pi_value = 3.14159;
    TextView txtHeader;
    TextView txtCalculatorName;
    TextView txtSubHeader;
    Typeface mTypeface;
    CustomTextFontTextView txtRPMResult, txtFeedRateImpResult, txtCutTimeResult;
    /**
     * Hold the latest computed values; every compute path overwrites all three before displaying
     * them.
     */
    double rpmResult, feedRateImpResult, cutTimeResult;
    SharedPreferences mysettings;
    /**
     * Name of the shared preferences file that also supplies the saved "user_country" string.
     */
    public static final String PREF_NAME = "Login";
    RadioGroup radioGroupInchMetric;
    RadioButton btnInch, btnMetric;
    String country, countryCaps;
    CustomTextFontTextView txtCuttingSpeed, txt_feedrate, txt_cutLength;


    public CalculatorSpeedFeedTurning() {
        // Required empty public constructor
    }

    /**
     * Stores the header and sub-header in the arguments; onCreateView also reads a
     * "calculatorName" key from the same bundle.
     */
    public static CalculatorSpeedFeedTurning newInstance(String headerName, String subHeaderName) {
        CalculatorSpeedFeedTurning fragment = new CalculatorSpeedFeedTurning();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_calculator_speed_feed_turning, container, false);

        // Logs this screen name each time the view is created.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(),"Calculator Speed and Feed Turning","Calculator Speed and Feed Turning");

        txtHeader = (TextView) view.findViewById(R.id.txt_header);
        txtSubHeader = view.findViewById(R.id.txt_sub_header);
        txtCalculatorName = view.findViewById(R.id.txt_calculator_name);
        edtSFM = (EditText) view.findViewById(R.id.edt_sfm);
        edtPartDiameter = (EditText) view.findViewById(R.id.edt_part_diameter);
        edtCuttingFeed = (EditText) view.findViewById(R.id.edt_cutting_feed);
        edtCutlength = (EditText) view.findViewById(R.id.edt_cut_length);
        btnGetData = (Button) view.findViewById(R.id.btnGetData);
        btnGetData.setOnClickListener(this);

        btnReset = (Button) view.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(this);
        txtRPMResult = view.findViewById(R.id.txt_rpm_result);
        txtFeedRateImpResult = view.findViewById(R.id.txt_feedrateimp_result);
        txtCutTimeResult = view.findViewById(R.id.txt_cuttime_result);
        txtCuttingSpeed = view.findViewById(R.id.txtCuttingSpeed);
        txt_feedrate = view.findViewById(R.id.txt_feedrate);
        txt_cutLength = view.findViewById(R.id.txt_cutLength);

        btnInch = view.findViewById(R.id.radioInch);
        btnMetric = view.findViewById(R.id.radioMetric);
        radioGroupInchMetric = view.findViewById(R.id.radioGroup);

        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(mTypeface);
        String title = getArguments().getString("headerName");
        String subTitle = getArguments().getString("subHeaderName");
        String calculatorName = getArguments().getString("calculatorName");

        // "0.####" keeps a leading zero and drops trailing zeros, so 0.5 prints as "0.5" and 12.0
        // as "12".
        df = new DecimalFormat("0.####");
        df1 = new DecimalFormat("0.####");
        // Truncates instead of rounding: an RPM of 572.95828 shows as "572.9582".
        df.setRoundingMode(RoundingMode.DOWN);

        txtHeader.setText(title);
        txtSubHeader.setText(subTitle);
        txtCalculatorName.setText(calculatorName);

        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        country = mysettings.getString("user_country", "");
        // Locale.ROOT keeps the uppercasing independent of the device language; an empty or
        // missing country selects inch.
        countryCaps = country.toUpperCase(Locale.ROOT);

        // The initial check happens before the change listener is attached below, so opening the
        // screen never triggers a unit conversion.
        if (countryCaps.equals("INDIA")) {
            btnMetric.setChecked(true);
        } else {
            btnInch.setChecked(true);
        }

        // Labels are set from whichever button was just checked, keeping them in step with the
        // formula onClick will pick.
        if (btnInch.isChecked()) {
            txtCuttingSpeed.setText("SFM:");
            txt_feedrate.setText("Feedrate IPM:");
            txt_cutLength.setText("Cut Length (in):");
        } else {
            txtCuttingSpeed.setText("Cutting Speed:");
            txt_feedrate.setText("Feedrate MMPM:");
            txt_cutLength.setText("Cut Length (mm):");
        }
        radioGroupInchMetric.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is found by id and its visible text compared to "Inch"; any
                // other text is treated as metric, so the layout's button text must match exactly.
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (rb.getText().toString().equals("Inch")) {
                    txtCuttingSpeed.setText("SFM:");
                    txt_feedrate.setText("Feedrate IPM:");
                    txt_cutLength.setText("Cut Length (in):");
                    // After relabeling, the values already typed are converted into the new unit
                    // and results recomputed.
                    btnSwitchCalc("Inch");
                } else { //metric
                    txtCuttingSpeed.setText("Cutting Speed:");
                    txt_feedrate.setText("Feedrate MMPM:");
                    txt_cutLength.setText("Cut Length (mm):");
                    btnSwitchCalc("Metric");
                }
            }
        });

        return view;
    }

    /*Converts the entered values to the selected unit system.
    * Nothing is done when all the fields are empty.
    * */
    public void btnSwitchCalc(String metricSelect) {
        // Only all-empty input is skipped here; with partly filled fields the converters' own
        // guards do nothing, and text that cannot be parsed ends in the toast below.
        if (edtSFM.getText().toString().equals("") && edtPartDiameter.getText().toString().equals("")
                && edtCuttingFeed.getText().toString().equals("") && edtCutlength.getText().toString().equals("")) {

        } else {

            try {
                if (metricSelect.equals("Metric")) {
                    Log.e("Metric", "India");
                    covertInchesToMetric();
                } else {
                    Log.e("Inch", "USA");
                    covertMetricToInches();
                }
            } catch (NumberFormatException e) {
                Toast.makeText(getActivity(), "Please enter valid numbers", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void getDataUSA() {

        // Parsing can throw NumberFormatException, which propagates to the try block in onClick.
        double strSFM = Double.parseDouble(edtSFM.getText().toString());
        double strPartDiameter = Double.parseDouble(edtPartDiameter.getText().toString());
        double strCuttingFeed = Double.parseDouble(edtCuttingFeed.getText().toString());
        double strCutlength = Double.parseDouble(edtCutlength.getText().toString());
        // RPM is surface feet per minute divided by the part circumference in feet: 300 SFM on a 2
        // in part gives 300 / (6.28318 / 12) ≈ 572.958 rpm.
        rpmResult = strSFM / ((strPartDiameter * pi_value) / 12);
        // Inches per minute is RPM times inches fed per revolution: 572.958 × 0.01 ≈ 5.7296 ipm.
        feedRateImpResult = rpmResult * strCuttingFeed;
        cutTimeResult = strCutlength * feedRateImpResult;
        txtRPMResult.setText(df.format(rpmResult));
        txtFeedRateImpResult.setText(df.format(feedRateImpResult));
        // Cut time in minutes is length over feed per minute: 3 in / 5.7296 ipm ≈ 0.5236 min,
        // shown as "0.5235" after truncation.
        cutTimeResult = strCutlength / (rpmResult * strCuttingFeed);
        txtCutTimeResult.setText(df.format(cutTimeResult));

    }

    private void getDataIndia() {
        double strSFM = Double.parseDouble(edtSFM.getText().toString());
        double strPartDiameter = Double.parseDouble(edtPartDiameter.getText().toString());
        double strCuttingFeed = Double.parseDouble(edtCuttingFeed.getText().toString());
        double strCutlength = Double.parseDouble(edtCutlength.getText().toString());
        // Metric speed is metres per minute and diameter millimetres; multiplying by 0.00314159
        // turns the diameter into a circumference in metres, so 100 m/min on a 50 mm part gives
        // about 636.62 rpm.
        rpmResult = strSFM / (strPartDiameter * 0.00314159);
        txtRPMResult.setText(df.format(rpmResult));
        // Feed per revolution in mm times RPM gives millimetres per minute; cut time then divides
        // the length in mm by that.
        feedRateImpResult = strCuttingFeed * rpmResult;
        txtFeedRateImpResult.setText(df.format(feedRateImpResult));
        cutTimeResult = strCutlength / (rpmResult * strCuttingFeed);
        txtCutTimeResult.setText(df.format(cutTimeResult));

    }

    /*getting value from inches and converts to metric*/
    public void covertInchesToMetric() {
        // Converts only when all four fields are filled; otherwise the fields and results are left
        // untouched.
        if (edtSFM.getText().toString().equals("") || edtPartDiameter.getText().toString().equals("") ||
                edtCuttingFeed.getText().toString().equals("") || edtCutlength.getText().toString().equals("")) {
        } else {
            double strSFM = Double.parseDouble(edtSFM.getText().toString());
            double strPartDiameter = Double.parseDouble(edtPartDiameter.getText().toString());
            double strCuttingFeed = Double.parseDouble(edtCuttingFeed.getText().toString());
            double strCutlength = Double.parseDouble(edtCutlength.getText().toString());


            //Formula Used: 1 ft = 0.3048 m for SFM, 1 in = 25.4 mm for the lengths
            double srtSFMInMetric = strSFM * (0.3048);
            double srtPartDiaInMetric = strPartDiameter * (25.4);
            double srtCuttingFeedMetric = strCuttingFeed * (25.4);
            double strCutLengthInMetric = strCutlength * (25.4);

            // The fields are overwritten with the converted values at four decimals, so 300 SFM
            // becomes "91.44"; repeated toggling can accumulate rounding.
            edtSFM.setText(df1.format(srtSFMInMetric));
            edtPartDiameter.setText(df1.format(srtPartDiaInMetric));
            edtCuttingFeed.setText(df1.format(srtCuttingFeedMetric));
            edtCutlength.setText(df1.format(strCutLengthInMetric));


            //putting values from above doubles directly to the formula
            rpmResult = srtSFMInMetric / (srtPartDiaInMetric * 0.00314159);
            // Results come from the unrounded converted doubles, using the same metric formulas as
            // getDataIndia.
            txtRPMResult.setText(df.format(rpmResult));
            feedRateImpResult = srtCuttingFeedMetric * rpmResult;
            txtFeedRateImpResult.setText(df.format(feedRateImpResult));
            cutTimeResult = strCutLengthInMetric / (rpmResult * srtCuttingFeedMetric);
            txtCutTimeResult.setText(df.format(cutTimeResult));

        }
    }

    /*getting value from Metric and converts to inches for other calculations*/
    public void covertMetricToInches() {
        // Same all-fields guard as the opposite conversion.
        if (edtSFM.getText().toString().equals("") || edtPartDiameter.getText().toString().equals("") ||
                edtCuttingFeed.getText().toString().equals("") || edtCutlength.getText().toString().equals("")) {
        } else {
            double strSFM = Double.parseDouble(edtSFM.getText().toString());
            double strPartDiameter = Double.parseDouble(edtPartDiameter.getText().toString());
            double strCuttingFeed = Double.parseDouble(edtCuttingFeed.getText().toString());
            double strCutlength = Double.parseDouble(edtCutlength.getText().toString());


            //Formula Used: 1 ft = 0.3048 m for SFM, 1 in = 25.4 mm for the lengths
            double srtSFMInMetric = strSFM / (0.3048);
            // Dividing reverses the metric conversion, so 91.44 m/min returns to 300 SFM and 50.8
            // mm to 2 in.
            double srtPartDiaInMetric = strPartDiameter / (25.4);
            double srtCuttingFeedMetric = strCuttingFeed / (25.4);
            double strCutLengthInMetric = strCutlength / (25.4);

            // Converted inch values replace the metric text in the fields.
            edtSFM.setText(df1.format(srtSFMInMetric));
            edtPartDiameter.setText(df1.format(srtPartDiaInMetric));
            edtCuttingFeed.setText(df1.format(srtCuttingFeedMetric));
            edtCutlength.setText(df1.format(strCutLengthInMetric));


            // Same inch RPM formula as getDataUSA, applied to the converted values.
            rpmResult = srtSFMInMetric / ((srtPartDiaInMetric * pi_value) / 12);

            txtRPMResult.setText(df.format(rpmResult));
            feedRateImpResult = srtCuttingFeedMetric * rpmResult;
            txtFeedRateImpResult.setText(df.format(feedRateImpResult));
            cutTimeResult = strCutLengthInMetric / (rpmResult * srtCuttingFeedMetric);
            txtCutTimeResult.setText(df.format(cutTimeResult));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnGetData:
                ((HomeActivity) getActivity()).hideKeyBoard();
                // Any empty field stops the calculation with a message; earlier results stay on
                // screen.
                if (edtSFM.getText().toString().equals("") || edtPartDiameter.getText().toString().equals("") ||
                        edtCuttingFeed.getText().toString().equals("") || edtCutlength.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please enter all the fields", Toast.LENGTH_LONG).show();
                    break;
                } else if (edtPartDiameter.getText().toString().equals("0")) {
                    Toast.makeText(getActivity(), "Part Diameter value must be greater than 0", Toast.LENGTH_LONG).show();
                    break;
                } else {
                    try {
                        // The checked radio button, not the saved country, decides which unit
                        // formulas run.
                        if (btnMetric.isChecked()) {
                            getDataIndia();
                        } else {
                            getDataUSA();
                        }
                    } catch (NumberFormatException e) {
                        // Shown when any field cannot be parsed as a double; result views keep
                        // their previous text.
                        Toast.makeText(getActivity(), "Please enter valid numbers", Toast.LENGTH_LONG).show();
                    }
                    break;
                }

            case R.id.btn_reset:
                // Inputs and results are cleared first, then the keyboard is hidden.
                clearData();
                ((HomeActivity) getActivity()).hideKeyBoard();
                break;
        }
    }

    /**
     * Clears only text; the result doubles and the chosen unit system are kept.
     */
    private void clearData() {
        edtSFM.setText("");
        edtPartDiameter.setText("");
        edtCuttingFeed.setText("");
        edtCutlength.setText("");
        txtRPMResult.setText("");
        txtFeedRateImpResult.setText("");
        txtCutTimeResult.setText("");

    }
}
