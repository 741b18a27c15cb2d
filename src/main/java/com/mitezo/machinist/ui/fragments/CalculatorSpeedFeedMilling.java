/*
 * Android fragment that computes milling spindle RPM, table feed rate and chip load from cutting
 * speed, cutter diameter, feed per tooth and tooth count, in either inch or metric units.
 * onCreateView binds the views, picks the starting unit from a stored country string and wires the
 * unit radio group and both buttons. The calculate button validates the four inputs and then runs
 * the inch or metric formula, depending on which radio is checked. Changing the unit radio
 * rewrites filled-in inputs in the new unit and recomputes the results. Every calculation writes
 * into the shared result fields and then scrolls to the bottom.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Both buttons use this fragment as their click listener, and onClick tells them apart by view id.
 */
public class CalculatorSpeedFeedMilling extends Fragment implements View.OnClickListener {
    EditText edtSFM, edtCutterDiameter, edtFeedTooth, edtOfTeeth;
    /**
     * Formats the computed results; onCreateView sets it to truncate, so 1.23456 shows as
     * "1.2345".
     */
    DecimalFormat df;
    /**
     * Formats the converted values written back into the input fields; it keeps the default
     * half-even rounding, so 1.23456 becomes "1.2346".
     */
    DecimalFormat df1;
    Button btnGetData, btnReset;
    CustomTextFontTextView txtRPMResult, txtFeedRateImpResult, txtChipLoad, txtCuttingSpeed, txt_feedrate;
    /**
     * Hold the most recent calculation and are overwritten by each compute or unit conversion.
     */
    double rpmResult, feedrateImpResult, chipLoad;
    BigDecimal result;
    Typeface mTypeface;
    String country;
    RadioButton btnInch, btnMetric;
    RadioGroup radioGroupInchMetric;
    SharedPreferences mysettings;
    /**
     * Name of the SharedPreferences file from which "user_country" is read.
     */
    public static final String PREF_NAME = "Login";
    String countryCaps;
    //TextViews
    TextView txtHeader;
    CustomTextFontTextView txtSubHeader, txtCalculatorName;
    ScrollView scrollView;
    public CalculatorSpeedFeedMilling() {
        // Required empty public constructor
    }

    /**
     * Packs the header texts into the arguments Bundle that onCreateView reads back.
     */
    public static CalculatorSpeedFeedMilling newInstance(String headerName, String subHeaderName) {
        CalculatorSpeedFeedMilling fragment = new CalculatorSpeedFeedMilling();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calculator_speed_feed_milling, container, false);
        // Reports this screen to Firebase Analytics under a fixed screen name and class label.
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "Calculator Speed and Feed Milling", "Calculator Speed and Feed Milling");
        scrollView = (ScrollView)view.findViewById(R.id.scroll_view);
        //TextViews
        txtHeader = (TextView) view.findViewById(R.id.txt_header);
        txtSubHeader = (CustomTextFontTextView) view.findViewById(R.id.txt_sub_header);
        txtCalculatorName = (CustomTextFontTextView) view.findViewById(R.id.txt_calculator_name);


        edtSFM = (EditText) view.findViewById(R.id.edt_sfm);
        edtCutterDiameter = (EditText) view.findViewById(R.id.edt_cutter_diameter);
        edtFeedTooth = (EditText) view.findViewById(R.id.edt_feed_tooth);
        edtOfTeeth = (EditText) view.findViewById(R.id.edt_of_teeth);
        btnGetData = (Button) view.findViewById(R.id.btnGetData);
        btnGetData.setOnClickListener(this);
        txtRPMResult = (CustomTextFontTextView) view.findViewById(R.id.txt_rpm_result);
        txtFeedRateImpResult = (CustomTextFontTextView) view.findViewById(R.id.txt_feedrateimp_result);
        txtChipLoad = (CustomTextFontTextView) view.findViewById(R.id.txt_chipload);
        txtCuttingSpeed = (CustomTextFontTextView) view.findViewById(R.id.txtCuttingSpeed);
        txt_feedrate = (CustomTextFontTextView) view.findViewById(R.id.txt_feedrate);
        btnReset = (Button) view.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(this);

        //Set Fonts
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");

        txtHeader.setTypeface(mTypeface);

        btnInch = (RadioButton) view.findViewById(R.id.radioInch);
        btnMetric = (RadioButton) view.findViewById(R.id.radioMetric);
        radioGroupInchMetric = (RadioGroup) view.findViewById(R.id.radioGroup);


        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance or given arguments some other way.
        String headerName = getArguments().getString("headerName");
        String subHeaderName = getArguments().getString("subHeaderName");
        String calculatorName = getArguments().getString("calculatorName");

        txtHeader.setText(headerName);
        txtSubHeader.setText(subHeaderName);
        txtCalculatorName.setText(calculatorName);

        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Missing preference gives an empty string, which is never "INDIA", so the inch unit is
        // chosen.
        country = mysettings.getString("user_country", "");
        // Locale.ROOT keeps the uppercase step independent of the device language, so "India" or
        // "india" both match.
        countryCaps = country.toUpperCase(Locale.ROOT);
        df = new DecimalFormat("0.####");
        df1 = new DecimalFormat("0.####");
        df.setRoundingMode(RoundingMode.DOWN);
        // The radios are checked before the change listener is attached below, so this initial
        // choice only sets labels and never triggers a unit conversion.
        if (countryCaps.equals("INDIA")) {
            btnMetric.setChecked(true);
        } else {
            btnInch.setChecked(true);
        }

        // Labels are set by hand here because the listener is not yet registered to do it.
        if(btnInch.isChecked()){
            txtCuttingSpeed.setText("SFM:");
            txt_feedrate.setText("Feedrate IPM:");
        }else {
            txtCuttingSpeed.setText("Cutting Speed:");
            txt_feedrate.setText("Feedrate MMPM:");
        }

        radioGroupInchMetric.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroupInchMetric, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) radioGroupInchMetric.findViewById(checkedId);
                // The choice depends on the radio's visible text being exactly "Inch"; any other
                // text is handled as metric.
                if (checkedRadioButton.getText().toString().equals("Inch")) {
                    txtCuttingSpeed.setText("SFM:");
                    txt_feedrate.setText("Feedrate IPM:");
                    btnSwitchCalc("Inch");
                } else {
                    txtCuttingSpeed.setText("Cutting Speed:");
                    txt_feedrate.setText("Feedrate MMPM:");
                    btnSwitchCalc("Metric");
                }
            }
        });


        return view;
    }

    /**
     * Converts only when all four inputs are filled; otherwise a unit switch changes just the
     * labels.
     */
    public void btnSwitchCalc(String calcType) {

        if(!edtSFM.getText().toString().equals("") && !edtFeedTooth.getText().toString().equals("") && !edtCutterDiameter.getText().toString().equals("") && !edtOfTeeth.getText().toString().equals("")) {

            if (calcType.equals("Metric")) {
                Log.e("Metric", "India");
                covertInchesToMetric();
            } else {

                Log.e("Inch", "USA");
                covertMetricToInches();
            }
        }
    }

    /**
     * Going through Float.toString rounds the short decimal text rather than the binary float, so
     * 2.675f at two places gives 2.68, half-up.
     */
    public static BigDecimal round( float d, int decimalPlace ){
        return new BigDecimal( Float.toString( d ) ).setScale( decimalPlace, BigDecimal.ROUND_HALF_UP );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    private void getDataUSA() {
        String cutterDiameter = edtCutterDiameter.getText().toString();
        String ofTeeth = edtOfTeeth.getText().toString();
        // Inch RPM is SFM × 3.82 / diameter; for 300 SFM and a 0.5 in cutter, 300 / 0.5 × 3.82 =
        // 2292 RPM.
        rpmResult = Float.parseFloat(edtSFM.getText().toString()) / Float.parseFloat(cutterDiameter) * 3.82;
        txtRPMResult.setText(df.format(rpmResult));
        // Feed in inches per minute is RPM × feed per tooth × teeth; 2292 × 0.002 × 4 = 18.336
        // IPM.
        feedrateImpResult = rpmResult * (Float.parseFloat(edtFeedTooth.getText().toString()) * Float.parseFloat(edtOfTeeth.getText().toString()));
        txtFeedRateImpResult.setText(df.format(feedrateImpResult));
        // Dividing the feed by RPM × teeth brings back the entered feed per tooth, up to float
        // precision and truncation.
        chipLoad = feedrateImpResult / (rpmResult * Float.parseFloat(ofTeeth));
        txtChipLoad.setText(df.format(chipLoad));
        focusOnView();
    }

    private void getDataIndia() {
        String cutterDiameter = edtCutterDiameter.getText().toString();
        String ofTeeth = edtOfTeeth.getText().toString();
        // Metric RPM is cutting speed in m/min × 1000 / (π × diameter in mm); 100 m/min on a 10 mm
        // cutter gives 100000 / 31.4159 ≈ 3183 RPM.
        rpmResult = Float.parseFloat(edtSFM.getText().toString()) * 1000 / (Float.parseFloat(cutterDiameter) * 3.14159);
        txtRPMResult.setText(df.format(rpmResult));
        // Feed here is in millimetres per minute, RPM × feed per tooth in mm × teeth.
        feedrateImpResult = (rpmResult * (Float.parseFloat(edtFeedTooth.getText().toString()) * Float.parseFloat(edtOfTeeth.getText().toString())));
        txtFeedRateImpResult.setText(df.format(feedrateImpResult));
        chipLoad = feedrateImpResult / (rpmResult * Float.parseFloat(ofTeeth));

        txtChipLoad.setText(df.format(chipLoad));
        focusOnView();

    }

    /**
     * Rewrites the inch inputs as metric ones in place and recomputes with the metric formula; the
     * tooth count is read but left unchanged in its field.
     */
    public void covertInchesToMetric() {

        if (!edtSFM.getText().toString().equals("") && !edtCutterDiameter.getText().toString().equals("") && !edtFeedTooth.getText().toString().equals("") && !edtOfTeeth.getText().toString().equals("")) {
            double sfm = Double.parseDouble(edtSFM.getText().toString());
            double mill = Double.parseDouble(edtCutterDiameter.getText().toString());
            double feed_tooth = Double.parseDouble(edtFeedTooth.getText().toString());
            double of_teeth = Double.parseDouble(edtOfTeeth.getText().toString());
            // Example: 300 SFM becomes about 91.4355 m/min, and a 0.5 in cutter becomes 12.7 mm,
            // giving about 2292 RPM as before.
            double sfmMetric = sfm / 3.281; // Surface feet per minute to meters per minute
            double cutterDiameterMetric = mill * 25.4;
            double feedToothMetric = feed_tooth * 25.4;

            // The fields receive values rounded to four places, but the results below use the
            // unrounded doubles, so a later Calculate press on the rewritten text can differ
            // slightly.
            edtSFM.setText(df1.format(sfmMetric));
            edtCutterDiameter.setText(df1.format(cutterDiameterMetric));
            edtFeedTooth.setText(df1.format(feedToothMetric));
            rpmResult = sfmMetric * 1000 / (cutterDiameterMetric * 3.14159);
            txtRPMResult.setText(df.format(rpmResult));
            feedrateImpResult = rpmResult * (feedToothMetric * of_teeth);
            txtFeedRateImpResult.setText(df.format(feedrateImpResult));
            chipLoad = feedrateImpResult / (rpmResult * of_teeth);
            txtChipLoad.setText(df.format(chipLoad));
            txt_feedrate.setText("Feedrate MMPM:");
            focusOnView();
        }
    }

    /**
     * Reverse of covertInchesToMetric: the metric inputs are rewritten as inch values and the inch
     * formula is applied.
     */
    public void covertMetricToInches() {

        if (!edtSFM.getText().toString().equals("") && !edtCutterDiameter.getText().toString().equals("") && !edtFeedTooth.getText().toString().equals("") && !edtOfTeeth.getText().toString().equals("")) {
            double sfm = Double.parseDouble(edtSFM.getText().toString());
            double mill = Double.parseDouble(edtCutterDiameter.getText().toString());
            double feed_tooth = Double.parseDouble(edtFeedTooth.getText().toString());
            double of_teeth = Double.parseDouble(edtOfTeeth.getText().toString());
            // Despite their names, sfmMetric, cutterDiameterMetric and feedToothMetric hold
            // inch-based values in this method.
            double sfmMetric = sfm * 3.281; // Meters per minute to surface feet per minute
            double cutterDiameterMetric = mill / 25.4;
            double feedToothMetric = feed_tooth / 25.4;

            edtSFM.setText(df1.format(sfmMetric));
            edtCutterDiameter.setText(df1.format(cutterDiameterMetric));
            edtFeedTooth.setText(df1.format(feedToothMetric));
            // Same inch RPM formula as getDataUSA, applied to the converted, unrounded values.
            rpmResult = sfmMetric / cutterDiameterMetric * 3.82;
            txtRPMResult.setText(df.format(rpmResult));
            feedrateImpResult = rpmResult * feedToothMetric * of_teeth;
            txtFeedRateImpResult.setText(df.format(feedrateImpResult));
            chipLoad = feedrateImpResult / (rpmResult * of_teeth);
            txtChipLoad.setText(df.format(chipLoad));
            txt_feedrate.setText("Feedrate IPM:");
            focusOnView();
        }
    }
    /**
     * Posting defers the scroll until after the queued layout pass, so it reaches the bottom of
     * the freshly updated result text.
     */
    private final void focusOnView(){
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnGetData:
                ((HomeActivity)getActivity()).hideKeyBoard();
                if (!edtSFM.getText().toString().equals("") && !edtFeedTooth.getText().toString().equals("") && !edtCutterDiameter.getText().toString().equals("") && !edtOfTeeth.getText().toString().equals("")) {
                    // Parsing sits inside try so text such as "." or "-" shows a toast instead of
                    // throwing.
                    try {
                    // Zero diameter or tooth count is rejected because both are divisors; float
                    // division by zero gives Infinity or NaN instead of an exception.
                    if(Float.parseFloat(edtCutterDiameter.getText().toString()) == 0){
                        Toast.makeText(getActivity(),"Mill Diameter value must be greater than 0",Toast.LENGTH_LONG).show();
                    }else if(Float.parseFloat(edtOfTeeth.getText().toString()) == 0){
                        Toast.makeText(getActivity(),"No. of Teeth value must be greater than 0",Toast.LENGTH_LONG).show();
                    }else {

                        // Metric radio selects the m/min and mm formula; otherwise the SFM and
                        // inch formula runs.
                        if (btnMetric.isChecked()) {
                            getDataIndia();
                        } else {
                            getDataUSA();
                        }
                    }
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "Please enter valid numbers",Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please fill all required fields",Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.btn_reset:
                ((HomeActivity)getActivity()).hideKeyBoard();
                clearData();
        }
    }
    /**
     * Empties the inputs and results but leaves the unit selection and its labels as they are.
     */
    private void clearData() {
        edtSFM.setText("");
        edtFeedTooth.setText("");
        edtCutterDiameter.setText("");
        edtOfTeeth.setText("");
        txtRPMResult.setText("");
        txtFeedRateImpResult.setText("");
        txtChipLoad.setText("");
    }

}
