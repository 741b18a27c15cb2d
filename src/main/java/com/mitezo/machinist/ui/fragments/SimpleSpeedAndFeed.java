/*
 * Implements a speed-and-feed calculator screen with milling and turning modes in inch or metric
 * units. It computes spindle RPM from cutting speed and diameter, then the feedrate, and then
 * either chip load (milling) or cut time (turning), and prints each result to at most four
 * decimals. Get Data validates the four inputs and dispatches to one of four getData methods,
 * chosen by mode and unit radio. Flipping the unit radio rewrites the typed inputs in the other
 * unit and recomputes. A milling RPM above 25000 opens an alert: its OK button locks the inputs
 * and leaves only the editable RPM field and Recalculate, while Cancel just shows the results.
 * Results live in shared fields that every calculation path overwrites, and milling_selected picks
 * the branch everywhere.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.ui.activities.AirTurbineToolActivity;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;

/**
 * All widget references and results are package-private fields, so the click handler, the radio
 * listener and the alert callbacks read and overwrite the same state.
 */
public class SimpleSpeedAndFeed extends Fragment implements View.OnClickListener {


    TextView txtHeader;
    CustomTextFontTextView txtSubHeader, txtCalculatorName;
    ScrollView scrollView;
    EditText edtSFM, edtFeedTooth, edtCutterDiameter, edtOfTeeth, edt_rpm_result;
    CustomTextFontTextView txtRPMResult, txtFeedRateImpResult, txtDiameter, txtFeed, txt_chipload_cuttime, txt_cuttime;
    LinearLayout ll_chipload_cuttime;
    Button btnRecalculate;
    /**
     * Holds the last computed RPM, feedrate, chip load and cut time. Each calculation path
     * overwrites them, and Recalculate replaces rpmResult with the RPM the user typed.
     */
    double rpmResult, feedrateImpResult, chipLoad, cutTimeResult;
    CustomTextFontTextView txtCuttingSpeed, txt_feedrate;
    CustomTextFontTextView txt_information;
    DatabaseHandler db;
    ProgressDialog progressDialog;
    InternetConnectionDetector internetConnectionDetector;
    Button btnGetData;
    JSONArray jsonArray;
    /**
     * Mode flag read by every branch that differs between milling and turning. It starts true, so
     * the screen opens in milling mode.
     */
    boolean milling_selected = true;
    boolean turning_selected = false;
    BigDecimal result;
    /**
     * Upper-cased copy of the stored country, read only by switchRadioOnCountry to pick the
     * default unit.
     */
    String countryCaps;
    RadioButton btnInch, btnMetric;
    Button btnReset, btnMilling, btnTurning;
    /**
     * df truncates to at most four decimals (RoundingMode.DOWN) and formats every displayed
     * result. df1 keeps the default half-even rounding and rewrites inputs during unit conversion.
     * For 1.23456, df gives "1.2345" and df1 gives "1.2346". Both use US symbols, so the decimal
     * separator is a dot and the rewritten text parses with Double.parseDouble.
     */
    DecimalFormat df, df1;
    RadioGroup radioGroupInchMetric;
    String country;
    SharedPreferences mysettings;
    CustomTextFontTextView txt_Teeth_Length;
    /**
     * Name of the SharedPreferences file holding the "user_country" key read in onCreateView.
     */
    public static final String PREF_NAME = "Login";
    /**
     * Message body of the high-RPM alert built in showDateAlert. The milling button reassigns it.
     */
    String alertTitle = "Your RPM value is more than 25,000. Please click on High Speed Information for Air Turbine Tools.";
    Typeface mTypeface;

    /**
     * Puts only headerName and subHeaderName into the bundle, and onCreateView reads its texts
     * from there. The fragment therefore needs this factory or an equivalent bundle, otherwise
     * getArguments() returns null in onCreateView.
     */
    public static SimpleSpeedAndFeed newInstance(String headerName, String subHeaderName) {
        SimpleSpeedAndFeed fragment = new SimpleSpeedAndFeed();

        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the BigDecimal from Float.toString, so it starts from the float's printed decimal
     * form. round(2.345f, 2) goes through "2.345" and returns 2.35 with HALF_UP.
     */
    public static BigDecimal round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View mView = inflater.inflate(R.layout.fragment_simple_speed_feed, container, false);

        // Reports this screen to Firebase Analytics under a fixed screen name each time the view
        // is created.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "Material Library Speed and Feed", "Material Library Speed and Feed");

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait...");

        db = new DatabaseHandler(getActivity());
        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        // Reads the stored country from the "Login" preferences. When the key is absent the
        // default is not "INDIA", so switchRadioOnCountry picks inch units.
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        country = mysettings.getString("user_country", "");

        // Locale.ROOT keeps the upper-casing independent of the device language, so a stored
        // "india" still matches "INDIA".
        countryCaps = country.toUpperCase(Locale.ROOT);

        df = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));
        df1 = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.DOWN);

        // Must run before the header texts are set, because it assigns txtHeader and the other
        // views. It also sets the default unit and the field labels.
        Initialization(mView);

        Bundle args = getArguments();
        String headerName = args.getString("headerName");
        String subHeaderName = args.getString("subHeaderName");
        String calculatorName = args.getString("calculatorName");

        txtHeader.setText(headerName);
        txtSubHeader.setText(subHeaderName);
        txtCalculatorName.setText(calculatorName);

        return mView;
    }


    /**
     * Binds every widget, registers this fragment as click listener for the buttons and the
     * information text, and loads the bold header font from assets. It picks the default unit
     * before the radio listener exists.
     */
    public void Initialization(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        txtHeader = (TextView) view.findViewById(R.id.txt_header);
        txtSubHeader = (CustomTextFontTextView) view.findViewById(R.id.txt_sub_header);
        txtCalculatorName = (CustomTextFontTextView) view.findViewById(R.id.txt_calculator_name);
        // In turning mode the feed field holds feed per revolution and the teeth field holds the
        // cut length, as the captions set by changeToTurning show.
        edtSFM = (EditText) view.findViewById(R.id.edt_sfm);
        edtCutterDiameter = (EditText) view.findViewById(R.id.edt_cutter_diameter);
        edtFeedTooth = (EditText) view.findViewById(R.id.edt_feed_tooth);
        edtOfTeeth = (EditText) view.findViewById(R.id.edt_of_teeth);

        btnGetData = (Button) view.findViewById(R.id.btnGetData);
        btnGetData.setOnClickListener(this);

        txtRPMResult = (CustomTextFontTextView) view.findViewById(R.id.txt_rpm_result);
        txtFeedRateImpResult = (CustomTextFontTextView) view.findViewById(R.id.txt_feedrateimp_result);
        txtCuttingSpeed = (CustomTextFontTextView) view.findViewById(R.id.txtCuttingSpeed);
        txt_feedrate = (CustomTextFontTextView) view.findViewById(R.id.txt_feedrate);
        btnReset = (Button) view.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(this);
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");

        txtHeader.setTypeface(mTypeface);

        btnInch = (RadioButton) view.findViewById(R.id.radioInch);
        btnMetric = (RadioButton) view.findViewById(R.id.radioMetric);

        radioGroupInchMetric = (RadioGroup) view.findViewById(R.id.radioGroup);

        ll_chipload_cuttime = (LinearLayout) view.findViewById(R.id.ll_chipload_cuttime);
        txt_chipload_cuttime = (CustomTextFontTextView) view.findViewById(R.id.txt_chipload_cuttime);
        txt_cuttime = (CustomTextFontTextView) view.findViewById(R.id.txt_cuttime);

        txtDiameter = (CustomTextFontTextView) view.findViewById(R.id.txtDiameter);
        txtFeed = (CustomTextFontTextView) view.findViewById(R.id.txtFeed);

        txt_Teeth_Length = (CustomTextFontTextView) view.findViewById(R.id.txt_Teeth_Length);

        btnMilling = (Button) view.findViewById(R.id.btn_milling);
        btnTurning = (Button) view.findViewById(R.id.btn_turning);
        btnMilling.setOnClickListener(this);
        btnTurning.setOnClickListener(this);

        btnRecalculate = (Button) view.findViewById(R.id.btnRecalculate);
        btnRecalculate.setOnClickListener(this);
        // The RPM that Recalculate reads comes from this field. Calculations make it focusable so
        // the user can type a new value.
        edt_rpm_result = (EditText) view.findViewById(R.id.edt_rpm_result);

        txt_information = (CustomTextFontTextView) view.findViewById(R.id.txt_information);
        txt_information.setOnClickListener(this);

        // Called before setOnCheckedChangeListener, so setting the default radio only relabels the
        // form and runs no unit conversion.
        switchRadioOnCountry();

        // Each unit change relabels the form for the current mode, then converts whatever is typed
        // into the newly checked unit. The checked button is matched by its text, so any label
        // other than "Inch" counts as metric.
        radioGroupInchMetric.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioBtnAnswer = (RadioButton) group.findViewById(checkedId);
                if (radioBtnAnswer.getText().toString().equals("Inch")) {
                    if (milling_selected) {
                        changeToMilling();
                        btnSwitchCalc("Inch");
                    } else {
                        changeToTurning();
                        btnSwitchCalc("Inch");
                    }
                } else {
                    if (milling_selected) {
                        changeToMilling();
                        btnSwitchCalc("Metric");
                    } else {
                        changeToTurning();
                        btnSwitchCalc("Metric");
                    }
                }
            }
        });

    }

    /**
     * Clears speed, feed and results and unlocks the form the way clearData does, but leaves the
     * diameter and teeth/length text in place.
     */
    public void resetText() {
        edtSFM.setText("");
        edtSFM.setHint("");
        edtFeedTooth.setText("");
        edtFeedTooth.setHint("");
        edtFeedTooth.setText("");
        edtFeedTooth.setHint("");
        txtRPMResult.setText("");
        edt_rpm_result.setText("");
        txtFeedRateImpResult.setText("");
        txt_cuttime.setText("");

        btnGetData.setBackground(getResources().getDrawable(R.drawable.application_support_button_background));
        btnGetData.setEnabled(true);

        btnRecalculate.setVisibility(View.GONE);
        txt_information.setVisibility(View.GONE);

        // Making the RPM field non-focusable keeps it read-only until a new calculation enables
        // editing again.
        edt_rpm_result.setFocusable(false);

        edtSFM.setEnabled(true);
        edtCutterDiameter.setEnabled(true);
        edtOfTeeth.setEnabled(true);
        edtFeedTooth.setEnabled(true);
    }

    /**
     * Sends a unit switch to the conversion for the current mode. Any value other than "Metric"
     * converts toward inches.
     */
    public void btnSwitchCalc(String value) {
        if (value.equals("Metric")) {
            if (milling_selected) {
                convertInchesToMetricMilling();
            } else {
                convertInchesToMetricTurning();
            }
        } else {
            if (milling_selected) {
                convertMetricToInchesMilling();
            } else {
                convertMetricToInchesTurning();
            }
        }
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
     * Posting to the scroll view's queue runs the scroll after the pending layout pass, so
     * fullScroll sees the newly filled result rows and lands at the bottom.
     */
    private final void focusOnView() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Checks Metric when the stored country is INDIA and Inch otherwise, then relabels the form
     * for the current mode. Both radio branches call the same methods, because changeToMilling and
     * changeToTurning read btnInch themselves. Once the radio listener exists, checking a
     * different button here also fires that listener.
     */
    public void switchRadioOnCountry() {
        if (countryCaps.equals("INDIA")) {
            btnMetric.setChecked(true);
        } else {
            btnInch.setChecked(true);
        }

        if (btnInch.isChecked()) {
            if (milling_selected) {
                changeToMilling();
            } else {
                changeToTurning();
            }
        } else {
            if (milling_selected) {
                changeToMilling();
            } else {
                changeToTurning();
            }
        }
    }


    /**
     * Routes clicks for Recalculate, Get Data, the information text, Reset and the two mode
     * buttons. The keyboard-hiding calls cast the host to HomeActivity, so the fragment has to be
     * hosted there.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Recomputes from the RPM the user typed into edt_rpm_result, reusing the current feed
            // and teeth/length fields.
            case R.id.btnRecalculate:
                ((HomeActivity) getActivity()).hideKeyBoard();

                // An empty RPM field is handled below. The feed and teeth/length fields are parsed
                // as they stand, and Double.parseDouble throws NumberFormatException on text that
                // is not a number.
                if (!edt_rpm_result.getText().toString().equals("")) {
                    if (milling_selected) {

                        // Despite the local names, the first value comes from the feed field and
                        // the second from the teeth field. Feedrate = RPM × feed per tooth ×
                        // teeth, e.g. 2000 × 0.002 × 4 = 16.
                        double diaUserValue = Double.parseDouble(edtFeedTooth.getText().toString());
                        double feedUserValue = Double.parseDouble(edtOfTeeth.getText().toString());
                        rpmResult = Double.parseDouble(edt_rpm_result.getText().toString());
                        feedrateImpResult = rpmResult * (diaUserValue * feedUserValue);
                        txtFeedRateImpResult.setText(df.format(feedrateImpResult));

                    } else {
                        // In turning the feed field holds feed per revolution and the second field
                        // holds the cut length, so feedrate = RPM × feed, e.g. 1000 × 0.01 = 10.
                        double diaUserValue = Double.parseDouble(edtFeedTooth.getText().toString());
                        double feedUserValue = Double.parseDouble(edtOfTeeth.getText().toString());
                        rpmResult = Double.parseDouble(edt_rpm_result.getText().toString());

                        feedrateImpResult = rpmResult * diaUserValue;
                        cutTimeResult = feedUserValue * feedrateImpResult;

                        txtFeedRateImpResult.setText(df.format(feedrateImpResult));

                        // The displayed cut time is length / (RPM × feed), e.g. 3 / (1000 × 0.01)
                        // = 0.3.
                        cutTimeResult = feedUserValue / (rpmResult * diaUserValue);
                        txt_cuttime.setText(df.format(cutTimeResult));
                    }
                } else {

                    // An empty RPM field shows zeros instead of being parsed, since parsing empty
                    // text would throw.
                    edt_rpm_result.setText("0");
                    txtFeedRateImpResult.setText("0");
                    txt_cuttime.setText("0");
                }
                break;

            case R.id.btnGetData:
                ((HomeActivity) getActivity()).hideKeyBoard();
                // Hides the Recalculate row and the information link before validating, so a
                // rejected input leaves neither visible.
                btnRecalculate.setVisibility(View.GONE);
                txt_information.setVisibility(View.GONE);
                // All four inputs are required. If any is empty, the result texts are cleared, a
                // toast is shown and nothing is computed.
                if (edtSFM.getText().toString().equals("") || edtFeedTooth.getText().toString().equals("") || edtCutterDiameter.getText().toString().equals("") || edtOfTeeth.getText().toString().equals("")) {
                    edt_rpm_result.setText("");
                    txtFeedRateImpResult.setText("");
                    txt_chipload_cuttime.setText("");

                    Toast.makeText(getActivity(), "Please fill all required fields", Toast.LENGTH_LONG).show();
                } else {

                    // The diameter divides every RPM formula, so the text "0" is rejected in both
                    // modes. A "0" tooth count is rejected only in milling, where it divides the
                    // chip load. A zero cut length in turning proceeds and yields a cut time of 0.
                    // Each break leaves the switch.
                    if (edtCutterDiameter.getText().toString().equals("0")) {
                        if (milling_selected) {
                            Toast.makeText(getActivity(), "Mill Diameter value must be greater than 0", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "Part Diameter value must be greater than 0", Toast.LENGTH_LONG).show();
                        }
                        break;
                    } else if (edtOfTeeth.getText().toString().equals("0")) {
                        if (milling_selected) {
                            Toast.makeText(getActivity(), "No. of Teeth value must be greater than 0", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }

                    // The unit radio, not the country, picks the formula: Metric runs the
                    // getDataIndia methods and Inch runs the getDataUSA methods.
                    if (btnMetric.isChecked()) {

                        if (milling_selected) {
                            getDataIndiaMilling();
                        } else {
                            getDataIndiaTurning();
                        }
                    } else {
                        if (milling_selected) {
                            getDataUSAMilling();
                        } else {
                            getDataUSATurning();
                        }
                    }
                }
                break;

            // Opens the air turbine tool screen. This text only becomes visible after OK in the
            // high-RPM milling alert.
            case R.id.txt_information:
                Intent intent = new Intent(getActivity(), AirTurbineToolActivity.class);
                startActivity(intent);
                break;

            // Reset clears every input and result but keeps the current mode and unit.
            case R.id.btn_reset:
                ((HomeActivity) getActivity()).hideKeyBoard();
                clearData();
                break;

            // Highlights the chosen mode and clears the form before switchRadioOnCountry. Any unit
            // conversion triggered by restoring the default radio then finds empty fields and
            // computes nothing. Error flags on speed and feed are cleared last.
            case R.id.btn_milling:
                milling_selected = true;
                turning_selected = false;
                btnMilling.setBackground(getResources().getDrawable(R.drawable.button_enabled_background));
                btnTurning.setBackground(getResources().getDrawable(R.drawable.button_disabled_background));
                clearData();
                switchRadioOnCountry();
                edtSFM.setError(null);
                edtFeedTooth.setError(null);
                // Only the milling button reassigns the alert text; turning leaves alertTitle as
                // it was.
                alertTitle = "Your RPM value is more than 25000.Please click on High Speed Information for Air Turbine Tools.";
                break;

            case R.id.btn_turning:
                milling_selected = false;
                turning_selected = true;
                btnMilling.setBackground(getResources().getDrawable(R.drawable.button_disabled_background));
                btnTurning.setBackground(getResources().getDrawable(R.drawable.button_enabled_background));
                clearData();
                switchRadioOnCountry();
                edtSFM.setError(null);
                edtFeedTooth.setError(null);
                break;
        }
    }

    /**
     * The chip-load/cut-time row is hidden in both units. Only the speed and feedrate captions
     * depend on the Inch radio.
     */
    public void changeToMilling() {
        if (btnInch.isChecked()) {
            ll_chipload_cuttime.setVisibility(View.GONE);
            txtCuttingSpeed.setText("SFM:");
            txt_feedrate.setText("Feedrate IPM:");
            txtDiameter.setText("Mill Diameter:");
            txtFeed.setText("Feed Tooth/Chip Load:");
            txt_Teeth_Length.setText("# of Teeth:");
        } else {
            ll_chipload_cuttime.setVisibility(View.GONE);
            txtCuttingSpeed.setText("Cutting Speed:");
            txt_feedrate.setText("Feedrate MMPM:");
            txtDiameter.setText("Mill Diameter:");
            txtFeed.setText("Feed Tooth/Chip Load:");
            txt_Teeth_Length.setText("# of Teeth:");
        }
    }

    /**
     * Shows the cut time row and turns the third input into a cut length whose caption carries in
     * or mm by the Inch radio.
     */
    public void changeToTurning() {
        if (btnInch.isChecked()) {
            ll_chipload_cuttime.setVisibility(View.VISIBLE);
            txtCuttingSpeed.setText("SFM:");
            txt_feedrate.setText("Feedrate IPM:");
            txtDiameter.setText("Part Diameter:");
            txtFeed.setText("Feed per Rev:");
            txt_Teeth_Length.setText("Cut Length (in):");
        } else {
            ll_chipload_cuttime.setVisibility(View.VISIBLE);
            txtCuttingSpeed.setText("Cutting Speed:");
            txt_feedrate.setText("Feedrate MMPM:");
            txtDiameter.setText("Part Diameter:");
            txtFeed.setText("Feed per Rev:");
            txt_Teeth_Length.setText("Cut Length (mm):");
        }
    }

    /**
     * Clears all four inputs and every result, re-enables Get Data and the inputs that the alert's
     * OK disables, and makes the RPM field non-editable again.
     */
    private void clearData() {
        btnGetData.setBackground(getResources().getDrawable(R.drawable.application_support_button_background));
        btnGetData.setEnabled(true);

        edtSFM.setHint("");
        edtSFM.setText("");
        edtFeedTooth.setText("");
        edtFeedTooth.setHint("");
        edtCutterDiameter.setText("");
        edtOfTeeth.setText("");

        txtRPMResult.setText("");
        edt_rpm_result.setText("");
        edt_rpm_result.setFocusable(false);

        btnRecalculate.setVisibility(View.GONE);
        txt_information.setVisibility(View.GONE);
        txtFeedRateImpResult.setText("");
        txt_cuttime.setText("");

        edtSFM.setEnabled(true);
        edtCutterDiameter.setEnabled(true);
        edtOfTeeth.setEnabled(true);
        edtFeedTooth.setEnabled(true);
    }

    /**
     * Warns about a high RPM and applies the results by the chosen button, writing the shared
     * result fields only when the user answers. conType tells the callbacks which caller produced
     * calculatedRpm. "InchToMet" and "MetToInch" come from a unit conversion and pass the
     * converted feed plus the tooth count or cut length. With any other value, the milling branch
     * reads feed and teeth from the fields.
     */
    public void showDateAlert(final String conType, final double forFeedrate, final double forCutTime, final double calculatedRpm) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("The Phillips Machinist");
        builder.setMessage(alertTitle);
        builder.setIcon(R.mipmap.icon);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // OK locks the four inputs and Get Data, so only the RPM field can change, and
                // shows Recalculate for trying a lower RPM. The information link appears only in
                // milling.
                dialog.dismiss();

                edtSFM.setEnabled(false);
                edtCutterDiameter.setEnabled(false);
                edtOfTeeth.setEnabled(false);
                edtFeedTooth.setEnabled(false);

                btnGetData.setBackground(getResources().getDrawable(R.drawable.button_disabled_background));
                btnGetData.setEnabled(false);

                btnRecalculate.setVisibility(View.VISIBLE);

                if (milling_selected) {
                    txt_information.setVisibility(View.VISIBLE);
                } else {
                    txt_information.setVisibility(View.GONE);
                    txt_cuttime.setText("");
                }

                edt_rpm_result.setFocusable(true);
                edt_rpm_result.setFocusableInTouchMode(true);

                // Under OK the feedrate text is cleared, and the computed feedrate and chip load
                // are kept only in the fields. The screen therefore shows just the RPM until
                // Recalculate runs.
                txtFeedRateImpResult.setText("");

                if (milling_selected) {
                    if (conType.equals("InchToMet")) {
                        txtRPMResult.setText(df.format(calculatedRpm));
                        edt_rpm_result.setText(df.format(calculatedRpm));
                        edt_rpm_result.setSelection(df.format(calculatedRpm).length());

                        // forFeedrate is the converted feed per tooth and forCutTime the tooth
                        // count. The chip load divides back to the feed per tooth, e.g. 30000 ×
                        // 0.05 × 2 = 3000, then 3000 / (30000 × 2) = 0.05.
                        feedrateImpResult = calculatedRpm * (forFeedrate * forCutTime);
                        chipLoad = feedrateImpResult / (calculatedRpm * forCutTime);

                        txt_feedrate.setText("Feedrate MMPM:");

                        focusOnView();
                    } else if (conType.equals("MetToInch")) {
                        txtRPMResult.setText(df.format(calculatedRpm));
                        edt_rpm_result.setText(df.format(calculatedRpm));
                        edt_rpm_result.setSelection(df.format(calculatedRpm).length());

                        feedrateImpResult = calculatedRpm * forFeedrate * forCutTime;
                        chipLoad = feedrateImpResult / (calculatedRpm * forCutTime);

                        txt_feedrate.setText("Feedrate IPM:");

                        focusOnView();
                    } else {
                        txtRPMResult.setText(df.format(calculatedRpm));
                        edt_rpm_result.setText(df.format(calculatedRpm));
                        edt_rpm_result.setSelection(df.format(calculatedRpm).length());

                        // With an empty conType the feed and teeth are parsed from the fields,
                        // which still hold the values Get Data used.
                        feedrateImpResult = calculatedRpm * (Float.parseFloat(edtFeedTooth.getText().toString()) * Float.parseFloat(edtOfTeeth.getText().toString()));
                        chipLoad = feedrateImpResult / (calculatedRpm * Float.parseFloat(edtOfTeeth.getText().toString()));

                        focusOnView();
                    }
                } else {
                    // In turning, forFeedrate is the feed per revolution and forCutTime the cut
                    // length, giving feedrate = RPM × feed and cut time = length / (RPM × feed).
                    if (conType.equals("InchToMet")) {
                        txtRPMResult.setText(df.format(calculatedRpm));
                        edt_rpm_result.setText(df.format(calculatedRpm));
                        edt_rpm_result.setSelection(df.format(calculatedRpm).length());

                        feedrateImpResult = calculatedRpm * forFeedrate;
                        cutTimeResult = forCutTime / (calculatedRpm * forFeedrate);
                    } else if (conType.equals("MetToInch")) {
                        feedrateImpResult = calculatedRpm * forFeedrate;
                        cutTimeResult = forCutTime * feedrateImpResult;

                        txtRPMResult.setText(df.format(calculatedRpm));
                        edt_rpm_result.setText(df.format(calculatedRpm));
                        edt_rpm_result.setSelection(df.format(calculatedRpm).length());

                        cutTimeResult = forCutTime / (calculatedRpm * forFeedrate);

                        focusOnView();
                    }
                }
            }
        });
        // Cancel keeps the form editable, with Get Data enabled and Recalculate hidden, and shows
        // RPM, feedrate and chip load or cut time at once.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                btnGetData.setBackground(getResources().getDrawable(R.drawable.application_support_button_background));
                btnGetData.setEnabled(true);
                btnRecalculate.setVisibility(View.GONE);
                txt_information.setVisibility(View.GONE);
                edt_rpm_result.setFocusable(false);

                if (milling_selected) {
                    if (conType.equals("InchToMet")) {
                        txtRPMResult.setText(df.format(calculatedRpm));
                        edt_rpm_result.setText(df.format(calculatedRpm));
                        edt_rpm_result.setSelection(df.format(calculatedRpm).length());

                        feedrateImpResult = calculatedRpm * (forFeedrate * forCutTime);
                        txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                        chipLoad = feedrateImpResult / (calculatedRpm * forCutTime);
                        // In milling the chip load is shown in txt_cuttime, the same view that
                        // turning uses for cut time.
                        txt_cuttime.setText(df.format(chipLoad));

                        txt_feedrate.setText("Feedrate MMPM:");

                        focusOnView();
                    } else if (conType.equals("MetToInch")) {
                        txtRPMResult.setText(df.format(calculatedRpm));
                        edt_rpm_result.setText(df.format(calculatedRpm));
                        edt_rpm_result.setSelection(df.format(calculatedRpm).length());

                        feedrateImpResult = calculatedRpm * forFeedrate * forCutTime;
                        txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                        chipLoad = feedrateImpResult / (calculatedRpm * forCutTime);
                        txt_cuttime.setText(df.format(chipLoad));

                        txt_feedrate.setText("Feedrate IPM:");

                        focusOnView();
                    } else {
                        txtRPMResult.setText(df.format(calculatedRpm));
                        edt_rpm_result.setText(df.format(calculatedRpm));
                        edt_rpm_result.setSelection(df.format(calculatedRpm).length());

                        feedrateImpResult = calculatedRpm * (Float.parseFloat(edtFeedTooth.getText().toString()) * Float.parseFloat(edtOfTeeth.getText().toString()));
                        txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                        chipLoad = feedrateImpResult / (calculatedRpm * Float.parseFloat(edtOfTeeth.getText().toString()));
                        txt_cuttime.setText(df.format(chipLoad));

                        focusOnView();
                    }
                } else {
                    if (conType.equals("InchToMet")) {
                        txtRPMResult.setText(df.format(calculatedRpm));
                        edt_rpm_result.setText(df.format(calculatedRpm));
                        edt_rpm_result.setSelection(df.format(calculatedRpm).length());

                        feedrateImpResult = calculatedRpm * forFeedrate;
                        txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                        cutTimeResult = forCutTime / (calculatedRpm * forFeedrate);
                        txt_cuttime.setText(df.format(cutTimeResult));

                    } else if (conType.equals("MetToInch")) {
                        feedrateImpResult = calculatedRpm * forFeedrate;
                        cutTimeResult = forCutTime * feedrateImpResult;

                        txtRPMResult.setText(df.format(calculatedRpm));
                        edt_rpm_result.setText(df.format(calculatedRpm));
                        edt_rpm_result.setSelection(df.format(calculatedRpm).length());

                        txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                        cutTimeResult = forCutTime / (calculatedRpm * forFeedrate);
                        txt_cuttime.setText(df.format(cutTimeResult));

                        focusOnView();
                    }
                }
            }
        });
        builder.show();
    }


    /**
     * Inch milling: RPM = SFM / diameter × 3.82, so 300 SFM on a 0.5 in mill gives 600 × 3.82 =
     * 2292 RPM. Above 25000 the alert decides what is shown. Otherwise the RPM becomes editable
     * for Recalculate and the feedrate and chip load are filled in.
     */
    private void getDataUSAMilling() {

        String edtCutDia = edtCutterDiameter.getText().toString(), edtNoOfTeeth = edtOfTeeth.getText().toString();

        String micValue = edtSFM.getText().toString();
        float sfm_value = Float.parseFloat(micValue);
        float cutting_diameter = Float.parseFloat(edtCutDia);

        rpmResult = sfm_value / cutting_diameter * 3.82;

        // Strictly greater, so exactly 25000 takes the normal path. The alert receives "" and its
        // milling branch reads feed and teeth from the fields.
        if (rpmResult > 25000) {
            showDateAlert("", 0, 0.0, rpmResult);
        } else {
            btnRecalculate.setVisibility(View.VISIBLE);
            edt_rpm_result.setFocusable(true);
            edt_rpm_result.setFocusableInTouchMode(true);

            txtRPMResult.setText(df.format(rpmResult));
            edt_rpm_result.setText(df.format(rpmResult));
            edt_rpm_result.setSelection(df.format(rpmResult).length());

            // With 2292 RPM, 0.002 feed per tooth and 4 teeth, the feedrate is 2292 × 0.008 =
            // 18.336 IPM.
            feedrateImpResult = rpmResult * (Float.parseFloat(edtFeedTooth.getText().toString()) * Float.parseFloat(edtOfTeeth.getText().toString()));
            txtFeedRateImpResult.setText(df.format(feedrateImpResult));

            // Dividing the feedrate by RPM × teeth returns the feed per tooth: 18.336 / (2292 × 4)
            // = 0.002.
            chipLoad = feedrateImpResult / (rpmResult * Float.parseFloat(edtNoOfTeeth));
            txt_cuttime.setText(df.format(chipLoad));

            focusOnView();
        }
    }

    /**
     * Metric milling: RPM = cutting speed × 1000 / (diameter × 3.14159), so 100 m/min on a 10 mm
     * mill gives about 3183 RPM. The rest matches getDataUSAMilling, with the feedrate in mm per
     * minute.
     */
    private void getDataIndiaMilling() {

        String edtCutDia = edtCutterDiameter.getText().toString(), edtNoOfTeeth = edtOfTeeth.getText().toString();
        String micValue = edtSFM.getText().toString();

        float sfm_value = Float.parseFloat(micValue);
        float cutting_diameter = Float.parseFloat(edtCutDia);

        rpmResult = sfm_value * 1000 / (cutting_diameter * 3.14159);

        if (rpmResult > 25000) {
            showDateAlert("", 0, 0.0, rpmResult);
        } else {
            btnRecalculate.setVisibility(View.VISIBLE);
            edt_rpm_result.setFocusable(true);
            edt_rpm_result.setFocusableInTouchMode(true);

            txtRPMResult.setText(df.format(rpmResult));
            edt_rpm_result.setText(df.format(rpmResult));
            edt_rpm_result.setSelection(df.format(rpmResult).length());

            feedrateImpResult = rpmResult * (Float.parseFloat(edtFeedTooth.getText().toString()) * Float.parseFloat(edtOfTeeth.getText().toString()));
            txtFeedRateImpResult.setText(df.format(feedrateImpResult));

            chipLoad = feedrateImpResult / (rpmResult * Float.parseFloat(edtNoOfTeeth));
            txt_cuttime.setText(df.format(chipLoad));

            focusOnView();
        }
    }

    /**
     * Rewrites each non-empty input in metric through df1, then recomputes with the metric milling
     * formula. Speed is divided by 3.28 (feet to metres), diameter and feed are multiplied by 25.4
     * (inches to millimetres), and the tooth count is unchanged. Results are redisplayed only when
     * the RPM field already holds a value, so switching units before any calculation just converts
     * the inputs.
     */
    public void convertInchesToMetricMilling() {
        // The local chipLoad holds the converted feed per tooth and shadows the field;
        // this.chipLoad receives the computed result.
        double sfm_value = 0.0, cutting_diameter = 0.0, chipLoad = 0.0, teethInput = 0.0;

        if (!edtSFM.getText().toString().equals("")) {
            String micValue = edtSFM.getText().toString();
            // For 300 SFM this writes 91.4634. Switching back multiplies that by 3.28 to
            // 299.999952, which df1 prints as 300.
            sfm_value = Double.parseDouble(micValue) / 3.28;
            edtSFM.setText(df1.format(sfm_value));
        }

        if (!edtCutterDiameter.getText().toString().equals("")) {
            String diaValue = edtCutterDiameter.getText().toString();
            cutting_diameter = Double.parseDouble(diaValue) * 25.4;
            edtCutterDiameter.setText(df1.format(cutting_diameter));
        }

        if (!edtFeedTooth.getText().toString().equals("")) {
            String feedUserValue = edtFeedTooth.getText().toString();
            chipLoad = Double.parseDouble(feedUserValue) * 25.4;
            edtFeedTooth.setText(df1.format(chipLoad));
        }

        if (!edtOfTeeth.getText().toString().equals("")) {
            String teethValue = edtOfTeeth.getText().toString();
            teethInput = Double.parseDouble(teethValue);
            edtOfTeeth.setText(df1.format(teethInput));
        }

        // Tests the rewritten texts, so the recalculation is skipped while any field is empty.
        if (!edtSFM.getText().toString().equals("") && !edtCutterDiameter.getText().toString().equals("") && !edtFeedTooth.getText().toString().equals("") && !edtOfTeeth.getText().toString().equals("")) {

            // Uses the unrounded converted values rather than the four-decimal text just written,
            // so this RPM can differ slightly from what Get Data computes from the shown fields.
            rpmResult = (sfm_value * 1000) / (3.14159 * cutting_diameter);

            Log.e("sfm_value", "" + sfm_value);
            Log.e("cutting_diameter", "" + cutting_diameter);
            Log.e("rpmResult", "" + rpmResult);

            if (!edt_rpm_result.getText().toString().equals("")) {
                // A converted RPM above 25000 goes through the alert with "InchToMet", passing the
                // converted feed and the tooth count.
                if (rpmResult > 25000) {
                    showDateAlert("InchToMet", chipLoad, teethInput, rpmResult);
                } else {
                    feedrateImpResult = chipLoad * teethInput * rpmResult;
                    this.chipLoad = feedrateImpResult / (rpmResult * teethInput);

                    btnRecalculate.setVisibility(View.VISIBLE);

                    edt_rpm_result.setFocusable(true);
                    edt_rpm_result.setFocusableInTouchMode(true);

                    txtRPMResult.setText(df.format(rpmResult));
                    edt_rpm_result.setText(df.format(rpmResult));
                    edt_rpm_result.setSelection(df.format(rpmResult).length());

                    txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                    txt_cuttime.setText(df.format(this.chipLoad));

                    txt_feedrate.setText("Feedrate MMPM:");

                    focusOnView();
                }
            }
        }
    }

    /**
     * Inverse of convertInchesToMetricMilling: speed × 3.28, diameter and feed ÷ 25.4, then the
     * inch milling formula. A 12.7 mm diameter becomes 0.5.
     */
    public void convertMetricToInchesMilling() {
        double sfm_value = 0.0, cutting_diameter = 0.0, chipLoad = 0.0, teethInput = 0.0;

        if (!edtSFM.getText().toString().equals("")) {
            String micValue = edtSFM.getText().toString();
            sfm_value = Double.parseDouble(micValue) * 3.28;
            edtSFM.setText(df1.format(sfm_value));
        }

        if (!edtCutterDiameter.getText().toString().equals("")) {
            String diaValue = edtCutterDiameter.getText().toString();
            cutting_diameter = Double.parseDouble(diaValue) / 25.4;
            edtCutterDiameter.setText(df1.format(cutting_diameter));
        }

        if (!edtFeedTooth.getText().toString().equals("")) {
            String feedUserValue = edtFeedTooth.getText().toString();
            chipLoad = Double.parseDouble(feedUserValue) / 25.4;
            edtFeedTooth.setText(df1.format(chipLoad));
        }

        if (!edtOfTeeth.getText().toString().equals("")) {
            String teethValue = edtOfTeeth.getText().toString();
            teethInput = Double.parseDouble(teethValue);
            edtOfTeeth.setText(df1.format(teethInput));
        }

        if (!edtSFM.getText().toString().equals("") && !edtCutterDiameter.getText().toString().equals("") && !edtFeedTooth.getText().toString().equals("") && !edtOfTeeth.getText().toString().equals("")) {

            // Same RPM formula as getDataUSAMilling, applied to the unrounded converted values.
            rpmResult = sfm_value / cutting_diameter * 3.82;

            if (!edt_rpm_result.getText().toString().equals("")) {
                if (rpmResult > 25000) {
                    // A converted RPM above 25000 goes through the alert with "MetToInch" and the
                    // converted feed and tooth count.
                    showDateAlert("MetToInch", chipLoad, teethInput, rpmResult);
                } else {
                    feedrateImpResult = chipLoad * rpmResult * teethInput;
                    this.chipLoad = feedrateImpResult / (rpmResult * teethInput);

                    btnRecalculate.setVisibility(View.VISIBLE);
                    edt_rpm_result.setFocusable(true);
                    edt_rpm_result.setFocusableInTouchMode(true);

                    txtRPMResult.setText(df.format(rpmResult));
                    edt_rpm_result.setText(df.format(rpmResult));
                    edt_rpm_result.setSelection(df.format(rpmResult).length());

                    txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                    txt_cuttime.setText(df.format(this.chipLoad));

                    txt_feedrate.setText("Feedrate IPM:");

                    focusOnView();
                }
            }
        }
    }

    /**
     * Inch turning: RPM = SFM / (diameter × 3.14159 / 12), so 500 SFM on a 2 in part gives 500 /
     * 0.5236 ≈ 954.9 RPM. This path raises no high-RPM alert.
     */
    private void getDataUSATurning() {

        double forFeedrate = Double.parseDouble(edtFeedTooth.getText().toString());
        double forCutTime = Double.parseDouble(edtOfTeeth.getText().toString());

        rpmResult = Double.parseDouble(edtSFM.getText().toString()) / (Double.parseDouble(edtCutterDiameter.getText().toString()) * 3.14159 / 12);

        edt_rpm_result.setFocusable(true);
        edt_rpm_result.setFocusableInTouchMode(true);

        btnRecalculate.setVisibility(View.VISIBLE);

        feedrateImpResult = rpmResult * forFeedrate;
        cutTimeResult = forCutTime * feedrateImpResult;


        txtRPMResult.setText(df.format(rpmResult));
        edt_rpm_result.setText(df.format(rpmResult));
        edt_rpm_result.setSelection(df.format(rpmResult).length());

        txtFeedRateImpResult.setText(df.format(feedrateImpResult));

        // Cut time = length / (RPM × feed). With 0.01 in/rev and a 3 in cut: 3 / 9.549 ≈ 0.3141
        // after df truncation.
        cutTimeResult = forCutTime / (rpmResult * forFeedrate);
        txt_cuttime.setText(df.format(cutTimeResult));
    }

    /**
     * 0.00314159 is 3.14159 / 1000, so this equals speed × 1000 / (diameter × 3.14159), the form
     * used by getDataIndiaMilling. 150 m/min on a 50 mm part gives about 954.9 RPM.
     */
    private void getDataIndiaTurning() {

        double forFeedrate = Double.parseDouble(edtFeedTooth.getText().toString());
        double forCutTime = Double.parseDouble(edtOfTeeth.getText().toString());

        rpmResult = Double.parseDouble(edtSFM.getText().toString()) / (Double.parseDouble(edtCutterDiameter.getText().toString()) * 0.00314159);

        edt_rpm_result.setFocusable(true);
        edt_rpm_result.setFocusableInTouchMode(true);

        btnRecalculate.setVisibility(View.VISIBLE);

        txtRPMResult.setText(df.format(rpmResult));
        edt_rpm_result.setText(df.format(rpmResult));
        edt_rpm_result.setSelection(df.format(rpmResult).length());

        feedrateImpResult = rpmResult * forFeedrate;
        txtFeedRateImpResult.setText(df.format(feedrateImpResult));

        // For a 100 mm cut at 0.2 mm/rev: 100 / (954.9 × 0.2) ≈ 0.5236.
        cutTimeResult = forCutTime / (rpmResult * forFeedrate);
        txt_cuttime.setText(df.format(cutTimeResult));
    }

    /**
     * Like the milling conversion, but the third field is a cut length and is also multiplied by
     * 25.4. The result uses the metric turning formula and never goes through the high-RPM alert.
     */
    public void convertInchesToMetricTurning() {
        double sfm_value = 0.0, cutting_diameter = 0.0, chipLoad = 0.0, teethInput = 0.0;

        if (!edtSFM.getText().toString().equals("")) {
            String micValue = edtSFM.getText().toString();
            sfm_value = Double.parseDouble(micValue) / 3.28;
            edtSFM.setText(df1.format(sfm_value));
        }

        if (!edtCutterDiameter.getText().toString().equals("")) {
            String diaValue = edtCutterDiameter.getText().toString();
            cutting_diameter = Double.parseDouble(diaValue) * 25.4;
            edtCutterDiameter.setText(df1.format(cutting_diameter));
        }

        if (!edtFeedTooth.getText().toString().equals("")) {
            String feedUserValue = edtFeedTooth.getText().toString();
            chipLoad = Double.parseDouble(feedUserValue) * 25.4;
            edtFeedTooth.setText(df1.format(chipLoad));
        }

        if (!edtOfTeeth.getText().toString().equals("")) {
            String teethValue = edtOfTeeth.getText().toString();
            teethInput = Double.parseDouble(teethValue) * 25.4;
            edtOfTeeth.setText(df1.format(teethInput));
        }

        if (!edtSFM.getText().toString().equals("") && !edtCutterDiameter.getText().toString().equals("") && !edtFeedTooth.getText().toString().equals("") && !edtOfTeeth.getText().toString().equals("")) {

            rpmResult = sfm_value / (cutting_diameter * 0.00314159);
            // Clears any error flag on the feed field once all four inputs are present.
            edtFeedTooth.setError(null);

            // Computed before the RPM-field check, but shown only when an earlier result exists:
            // feedrate = RPM × feed per rev and cut time = length / feedrate.
            feedrateImpResult = rpmResult * chipLoad;
            cutTimeResult = teethInput / (rpmResult * chipLoad);

            if (!edt_rpm_result.getText().toString().equals("")) {
                edt_rpm_result.setFocusable(true);
                edt_rpm_result.setFocusableInTouchMode(true);

                btnRecalculate.setVisibility(View.VISIBLE);

                txtRPMResult.setText(df.format(rpmResult));
                edt_rpm_result.setText(df.format(rpmResult));
                edt_rpm_result.setSelection(df.format(rpmResult).length());

                txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                txt_cuttime.setText(df.format(cutTimeResult));
            }
        }
    }

    /**
     * Inverse of convertInchesToMetricTurning: speed × 3.28, and diameter, feed and cut length ÷
     * 25.4, then the inch turning formula with 3.14159 / 12.
     */
    public void convertMetricToInchesTurning() {
        double sfm_value = 0.0, cutting_diameter = 0.0, chipLoad = 0.0, teethInput = 0.0;

        if (!edtSFM.getText().toString().equals("")) {
            String micValue = edtSFM.getText().toString();
            sfm_value = Double.parseDouble(micValue) * 3.28;
            edtSFM.setText(df1.format(sfm_value));
        }

        if (!edtCutterDiameter.getText().toString().equals("")) {
            String diaValue = edtCutterDiameter.getText().toString();
            cutting_diameter = Double.parseDouble(diaValue) / 25.4;
            edtCutterDiameter.setText(df1.format(cutting_diameter));
        }

        if (!edtFeedTooth.getText().toString().equals("")) {
            String feedUserValue = edtFeedTooth.getText().toString();
            chipLoad = Double.parseDouble(feedUserValue) / 25.4;
            edtFeedTooth.setText(df1.format(chipLoad));
        }

        if (!edtOfTeeth.getText().toString().equals("")) {
            String teethValue = edtOfTeeth.getText().toString();
            teethInput = Double.parseDouble(teethValue) / 25.4;
            edtOfTeeth.setText(df1.format(teethInput));
        }

        if (!edtSFM.getText().toString().equals("") && !edtCutterDiameter.getText().toString().equals("") && !edtFeedTooth.getText().toString().equals("") && !edtOfTeeth.getText().toString().equals("")) {

            rpmResult = sfm_value / (cutting_diameter * 3.14159 / 12);
            edtFeedTooth.setError(null);

            // Same feedrate and cut time relations as the metric direction, here in inches per
            // minute and inches.
            feedrateImpResult = rpmResult * chipLoad;
            cutTimeResult = teethInput / (rpmResult * chipLoad);

            if (!edt_rpm_result.getText().toString().equals("")) {
                btnRecalculate.setVisibility(View.VISIBLE);
                edt_rpm_result.setFocusable(true);
                edt_rpm_result.setFocusableInTouchMode(true);

                txtRPMResult.setText(df.format(rpmResult));
                edt_rpm_result.setText(df.format(rpmResult));
                edt_rpm_result.setSelection(df.format(rpmResult).length());

                txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                txt_cuttime.setText(df.format(cutTimeResult));
            }
        }
    }

    /**
     * While still attached to an activity, tints the input_backgroud_material drawable with
     * sub_text_color in DARKEN mode before the view hierarchy goes. The guard keeps ContextCompat
     * and getResources from running without a context.
     */
    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            ContextCompat.getDrawable(getActivity(), R.drawable.input_backgroud_material).setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.sub_text_color), PorterDuff.Mode.DARKEN));
        }
        super.onDestroyView();
    }
}
