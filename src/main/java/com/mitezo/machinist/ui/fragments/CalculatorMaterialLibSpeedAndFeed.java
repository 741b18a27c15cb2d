/*
 * Turns a cutting speed, feed, diameter and tooth count or cut length into spindle RPM, feed rate
 * and either chip load (milling) or cut time (turning), in inch or metric units, for milling or
 * turning. Material data comes from a Volley GET when online and from DatabaseHandler tables when
 * offline; the online start-up also refreshes both tables for later offline use. Choosing a
 * material and then a hardness loads the reference ranges, which become field hints and the limits
 * for two text watchers. Those watchers set flags that Get Data checks before it computes.
 * Switching units converts the entered values in place and recomputes if a result is already
 * showing. An RPM above 25000 in milling opens a dialog that lets the user lock the inputs and
 * retype the RPM for Recalculate.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.MaterialItems;
import com.mitezo.machinist.ui.activities.AirTurbineToolActivity;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All calculation state lives in fields shared by the click handler, the listeners and the dialog
 * callbacks. The selected material's ranges, the computed results and the two range-check flags
 * are therefore read and written from several places, and their order of use matters.
 */
public class CalculatorMaterialLibSpeedAndFeed extends Fragment implements View.OnClickListener {
    EditText edtSFM;
    EditText edtFeedTooth;
    EditText edtCutterDiameter;
    EditText edtOfTeeth;
    /**
     * These three are used as dropdowns: touch listeners open their lists, and item clicks drive
     * the material and hardness selection.
     */
    AutoCompleteTextView edtHardness, spinnerMaterial, spinnerGrade;
    Button btnGetData, btnRecalculate, btnReset;
    /**
     * Editable copy of the computed RPM. Recalculate reads it back, so a typed-in RPM replaces the
     * computed one.
     */
    EditText edt_rpm_result;
    CustomTextFontTextView txtRPMResult, txtHardness, txt_chipload_cuttime, txt_cuttime, txt_information;
    CustomTextFontTextView txtSubHeader, txtCalculatorName, txtCuttingSpeed, txtFeedRateImpResult;
    CustomTextFontTextView txtDiameter, txtFeed, txt_Teeth_Length, txt_feedrate;
    TextView txtHeader;
    RadioButton btnInch, btnMetric;
    RadioButton rd_btnThough, rd_btnFlood, rd_btnMQL;
    RadioGroup radioGroupGrade, radioGroupInchMetric;
    /**
     * df uses RoundingMode.DOWN and truncates every displayed result to at most four decimals. df1
     * keeps DecimalFormat's default rounding and formats converted inputs and range hints.
     */
    DecimalFormat df, df1;
    LinearLayout ll_chipload_cuttime;
    ScrollView scrollView;
    DatabaseHandler db;
    InternetConnectionDetector internetConnectionDetector;
    ProgressDialog progressDialog;
    RequestQueue volleyQueue;
    public static final String PREF_NAME = "Login";
    SharedPreferences mysettings;

    /**
     * JSON array strings of the selected material (metric values plus the Rc list), and the inch
     * ranges derived from them once a hardness is picked. resetText and clearData empty them all.
     */
    String cuttingSpeed = "", ChipLoad = "", Hardness = "", cuttingSpeedInch = "", ChipLoadInch = "", HardnessInch = "";
    /**
     * Last computed results. The dialog and Recalculate overwrite them, so each holds whichever
     * calculation ran last.
     */
    double rpmResult, feedrateImpResult, chipLoad, cutTimeResult;
    BigDecimal result;
    /**
     * Index of the chosen hardness row. It picks the matching cutting speed and chip load entries,
     * and the matching label when the units change.
     */
    int hardnessPosition;
    /**
     * Set to the milling or turning endpoint by the mode buttons before getMaterialData is called.
     */
    String url = AppConfig.mainURL + "/MaterialLibrary";
    /**
     * Message shown by showDateAlert when the milling RPM passes 25000.
     */
    String alertTitle = "Your RPM value is more than 25,000. Please click on High Speed Information for Air Turbine Tools.";
    String country, countryCaps;
    String user_email_id;
    /**
     * Metric "min-max" strings for the chosen hardness row. The metric validation and the metric
     * hints use them directly.
     */
    String cuttingSpeedFinal = "", chipLoadFinal = "";
    /**
     * Only milling_selected is read by the calculations; both flags are flipped together by the
     * mode buttons.
     */
    boolean milling_selected = true;
    boolean turning_selected = false;
    /**
     * Set by the text watchers: true when the typed value is at or below the range maximum. Get
     * Data needs both to be true whenever a material is selected.
     */
    boolean isCutSpeed = false, isChipLoad = false;

    /**
     * Scratch holders reused by parseMaterialData for each material row.
     */
    JSONArray jsonArray, cuttingSpeedArray, chipLoadArray, rcArray, hardnessArray;

    Typeface mTypeface;
    /**
     * Parallel lists. Index i of each list belongs to the same material row, and the material item
     * click reads all of them with one position.
     */
    ArrayList<String> materialList = new ArrayList<>();
    ArrayList<String> cuttingSpeedList = new ArrayList<>();
    ArrayList<String> gradeList = new ArrayList<>();
    ArrayList<String> hardnessList = new ArrayList<>();
    ArrayList<String> rcList = new ArrayList<>();
    ArrayList<String> chipLoadList = new ArrayList<>();
    ArrayList<String> colorList = new ArrayList<>();
    /**
     * Labels shown in the hardness dropdown: Rc values in inch mode, Hardness values in metric
     * mode.
     */
    ArrayList<String> hardnessAdapterList = new ArrayList<>();
    Button btnTurning, btnMilling;

    /**
     * Puts the header and sub-header into the arguments bundle that onCreateView reads back.
     */
    public static CalculatorMaterialLibSpeedAndFeed newInstance(String headerName, String subHeaderName) {
        CalculatorMaterialLibSpeedAndFeed calculatorMaterialLibSpeedAndFeed = new CalculatorMaterialLibSpeedAndFeed();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        calculatorMaterialLibSpeedAndFeed.setArguments(args);
        return calculatorMaterialLibSpeedAndFeed;
    }

    /**
     * Goes through Float.toString so the decimal digits of the float are rounded, not its binary
     * expansion, with half-up rounding. For example, 2.345f with 2 places becomes 2.35.
     */
    public static BigDecimal round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the whole screen here, so every widget field is valid only between this call and
        // onDestroyView.
        View view = inflater.inflate(R.layout.fragment_material_lib_speed_feed, container, false);
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Material Library Speed and Feed", "Material Library Speed and Feed");

        // One non-cancelable dialog is shared by every getMaterialData call: it is shown before
        // the request and dismissed in both callbacks.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait...");
        db = new DatabaseHandler(getActivity());
        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        // The stored country decides the default unit in switchRadioOnCountry. A missing value
        // gives "" and so selects inch.
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        country = mysettings.getString("user_country", "");
        user_email_id = mysettings.getString("user_email_id", "");
        countryCaps = country.toUpperCase(Locale.ROOT);
        // Example: 954.92966 becomes "954.9296" in df because of DOWN rounding, while df1 would
        // round the last digit instead.
        df = new DecimalFormat("0.####");
        df1 = new DecimalFormat("0.####");
        df.setRoundingMode(RoundingMode.DOWN);
        // Must run before the header texts are set, because it assigns txtHeader and the other
        // views used below.
        Initialization(view);

        String headerName = getArguments().getString("headerName");
        String subHeaderName = getArguments().getString("subHeaderName");
        String calculatorName = getArguments().getString("calculatorName");
        txtHeader.setText(headerName);
        txtSubHeader.setText(subHeaderName);
        txtCalculatorName.setText(calculatorName);

        // Getting data from Api if device is having internet connection else from local database

        if (internetConnectionDetector.isConnectingToInternet()) {
            // Fills the dropdown lists from the milling endpoint, the default mode.
            getMaterialData(url);
            // These two calls only rewrite the local milling and turning tables for offline use;
            // they do not touch the on-screen lists.
            getMaterialDataMilling(AppConfig.mainURL + "/MaterialLibrary");
            getMaterialDataTurning(AppConfig.mainURL + "/MaterialLibraryTurning");
        } else {
            // Offline start always shows milling data, matching milling_selected's initial value.
            List<MaterialItems> materialItemsListMilling = db.getMaterialMilling();
            for (int i = 0; i < materialItemsListMilling.size(); i++) {
                materialList.add(materialItemsListMilling.get(i).getMaterial_group());
                cuttingSpeedList.add(materialItemsListMilling.get(i).getCutting_speed());
                chipLoadList.add(materialItemsListMilling.get(i).getChip_load());
                hardnessList.add(materialItemsListMilling.get(i).getHardness());
                rcList.add(materialItemsListMilling.get(i).getRc());
                gradeList.add(materialItemsListMilling.get(i).getGrid());
                colorList.add(materialItemsListMilling.get(i).getColor());
            }
            // An empty table means no online load has ever succeeded, so the user is told to
            // connect.
            if (materialItemsListMilling.size() <= 0) {
                alertMessage();
            }
            // An empty list still gets an adapter, which leaves the material dropdown empty.
            ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, materialList);
            arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            spinnerMaterial.setAdapter(arrayAdapter);
        }
        return view;
    }

    /**
     * Informational dialog only; dismissing it changes no state.
     */
    private void alertMessage() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage("Connect to internet in order to load data. Once you have loaded them, it will be available offline.");
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder1.show();
    }

    /**
     * Binds every view and attaches all listeners. Several listeners read fields such as Hardness
     * and cuttingSpeedFinal that other handlers fill later, so the order in which the user selects
     * material and then hardness drives what they see.
     */
    public void Initialization(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        txtHeader = (TextView) view.findViewById(R.id.txt_header);
        txtSubHeader = (CustomTextFontTextView) view.findViewById(R.id.txt_sub_header);
        txtCalculatorName = (CustomTextFontTextView) view.findViewById(R.id.txt_calculator_name);
        edtSFM = (EditText) view.findViewById(R.id.edt_sfm);
        edtCutterDiameter = (EditText) view.findViewById(R.id.edt_cutter_diameter);
        edtFeedTooth = (EditText) view.findViewById(R.id.edt_feed_tooth);
        edtOfTeeth = (EditText) view.findViewById(R.id.edt_of_teeth);

        edtHardness = (AutoCompleteTextView) view.findViewById(R.id.edt_hardness);
        btnGetData = (Button) view.findViewById(R.id.btnGetData);
        btnGetData.setOnClickListener(this);
        txtRPMResult = (CustomTextFontTextView) view.findViewById(R.id.txt_rpm_result);
        txtFeedRateImpResult = (CustomTextFontTextView) view.findViewById(R.id.txt_feedrateimp_result);
        txtCuttingSpeed = (CustomTextFontTextView) view.findViewById(R.id.txtCuttingSpeed);
        txt_feedrate = (CustomTextFontTextView) view.findViewById(R.id.txt_feedrate);
        btnReset = (Button) view.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(this);
        // The font is loaded from the app's assets on each view creation.
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(mTypeface);

        btnInch = (RadioButton) view.findViewById(R.id.radioInch);
        btnMetric = (RadioButton) view.findViewById(R.id.radioMetric);
        radioGroupInchMetric = (RadioGroup) view.findViewById(R.id.radioGroup);
        radioGroupGrade = (RadioGroup) view.findViewById(R.id.radioGroupGrade);
        rd_btnThough = (RadioButton) view.findViewById(R.id.radioThough);
        rd_btnFlood = (RadioButton) view.findViewById(R.id.radioFlood);
        rd_btnMQL = (RadioButton) view.findViewById(R.id.radioMQL);

        spinnerGrade = (AutoCompleteTextView) view.findViewById(R.id.spinnerGrade);
        spinnerMaterial = (AutoCompleteTextView) view.findViewById(R.id.spinnerMaterial);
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
        edt_rpm_result = (EditText) view.findViewById(R.id.edt_rpm_result);
        txtHardness = (CustomTextFontTextView) view.findViewById(R.id.txtHardness);
        txt_information = (CustomTextFontTextView) view.findViewById(R.id.txt_information);
        txt_information.setOnClickListener(this);
        // Called before the unit radio listener is attached further down, so this first setChecked
        // only sets the labels and triggers no unit conversion.
        switchRadioOnCountry();

        // Touching the field hides the keyboard and opens the full list, so the text field acts as
        // a picker.
        spinnerMaterial.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((HomeActivity) getActivity()).hideKeyBoard();
                spinnerMaterial.showDropDown();
                // Returning false lets the view handle the touch normally as well.
                return false;
            }
        });

        edtHardness.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((HomeActivity) getActivity()).hideKeyBoard();
                edtHardness.showDropDown();
                return false;
            }
        });


        // The click position indexes all the parallel lists, so it assumes the dropdown order
        // matches the order in which the lists were filled.
        spinnerMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((HomeActivity) getActivity()).hideKeyBoard();
                // Clears the previous material's ranges, hardness text and results first, so old
                // limits cannot validate the new material.
                resetText();
                String selectedItem = "";
                String selectedColor = "";
                // Each list is guarded for emptiness. If one is empty, its value stays at the ""
                // that resetText just set.
                if (gradeList.size() > 0) {
                    selectedItem = gradeList.get(position);
                    Log.e("Grade", "Grade - " + selectedItem);
                }
                if (colorList.size() > 0) {
                    selectedColor = colorList.get(position);
                    Log.e("color", "color - " + selectedColor);
                }
                if (rcList.size() > 0)
                    HardnessInch = rcList.get(position);
                if (hardnessList.size() > 0)
                    Hardness = hardnessList.get(position);
                if (cuttingSpeedList.size() > 0)
                    cuttingSpeed = cuttingSpeedList.get(position);
                if (chipLoadList.size() > 0)
                    ChipLoad = chipLoadList.get(position);

                // Rebuilds the hardness choices for the current unit. For example, a row whose
                // RcList holds three objects gives three Rc labels in inch mode.
                hardnessAdapterList.clear();
                try {
                    // Inch mode lists the "Rc" field of each RcList object; metric mode lists the
                    // "Hardness" field of each HardnessList object.
                    if (btnInch.isChecked()) {
                        JSONArray hardnessArrayInch = new JSONArray(HardnessInch);
                        for (int i = 0; i < hardnessArrayInch.length(); i++) {
                            String rc = hardnessArrayInch.getJSONObject(i).getString("Rc");
                            hardnessAdapterList.add(rc);
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, hardnessAdapterList);
                        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                        edtHardness.setAdapter(arrayAdapter);
                    } else {
                        JSONArray hardnessArray = new JSONArray(Hardness);
                        for (int i = 0; i < hardnessArray.length(); i++) {
                            String rc = hardnessArray.getJSONObject(i).getString("Hardness");
                            hardnessAdapterList.add(rc);
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, hardnessAdapterList);
                        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                        edtHardness.setAdapter(arrayAdapter);
                    }
                } catch (JSONException e) {
                    // A malformed list only logs, and the hardness dropdown stays empty.
                    Log.e("JSONException", e.toString());
                }
                spinnerGrade.setText(selectedItem);
                // Tints the material field with the row's Color value. resetText and clearData
                // later set it back to sub_text_color.
                spinnerMaterial.getBackground().setColorFilter(Color.parseColor(selectedColor), PorterDuff.Mode.DARKEN);
            }
        });

        // Picks the cutting speed and chip load range at the same index as the chosen hardness.
        // The Cutting_speedList, ChipLoadList and hardness arrays must therefore be aligned row by
        // row.
        edtHardness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] cutSpeed_split;
                String[] chipLoadSplit;
                // Placeholder "0" pairs. They are replaced below as soon as the JSON reads
                // succeed.
                cutSpeed_split = "0-0".split("-");
                chipLoadSplit = "0-0".split("-");
                hardnessPosition = position;
                try {
                    JSONArray cuttingSpeedArray = new JSONArray(cuttingSpeed);
                    JSONArray chipLoadArray = new JSONArray(ChipLoad);

                    JSONObject cuttingSpeedObject = cuttingSpeedArray.getJSONObject(position);
                    JSONObject chipLoadObject = chipLoadArray.getJSONObject(position);
                    cuttingSpeedFinal = cuttingSpeedObject.getString("Cutting_speed");
                    chipLoadFinal = chipLoadObject.getString("Chip_load");

                    // Every range must be exactly a minimum and a maximum joined by one hyphen;
                    // index 0 and index 1 are read below.
                    cutSpeed_split = cuttingSpeedFinal.split("-");
                    chipLoadSplit = chipLoadFinal.split("-");

                    // Metric speeds are multiplied by 3.28 to give the inch-mode hint. For
                    // example, "100-200" becomes "328-656".
                    double cMin = Double.parseDouble(cutSpeed_split[0]) * 3.28;
                    double cMax = Double.parseDouble(cutSpeed_split[1]) * 3.28;
                    cuttingSpeedInch = df1.format(cMin) + "-" + df1.format(cMax);
                    // Millimetre chip loads are divided by 25.4. For example, "0.1-0.2" becomes
                    // "0.0039-0.0079" through df1.
                    double chipLoadMin = Double.parseDouble(chipLoadSplit[0]) / 25.4;
                    double chipLoadMax = Double.parseDouble(chipLoadSplit[1]) / 25.4;
                    ChipLoadInch = df1.format(chipLoadMin) + "-" + df1.format(chipLoadMax);
                    // A new hardness choice re-enables calculation, undoing the locked state that
                    // the high-RPM dialog may have set.
                    btnGetData.setBackground(getResources().getDrawable(R.drawable.application_support_button_background));
                    btnGetData.setEnabled(true);
                    btnRecalculate.setVisibility(View.GONE);
                    edtSFM.setEnabled(true);
                    edtCutterDiameter.setEnabled(true);
                    edtOfTeeth.setEnabled(true);
                    edtFeedTooth.setEnabled(true);
                    // Hints show the reference range in the unit selected now; btnSwitchCalc swaps
                    // them on a unit change.
                    if (btnInch.isChecked()) {
                        edtSFM.setHint(cuttingSpeedInch);
                        edtFeedTooth.setHint(ChipLoadInch);
                    } else {
                        edtSFM.setHint(cuttingSpeedFinal);
                        edtFeedTooth.setHint(chipLoadFinal);
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                }
            }
        });

        // The listener fires after the new button is checked. Labels are updated first, then
        // btnSwitchCalc converts the values and swaps the hints for the new unit.
        radioGroupInchMetric.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                String selectedText = radioButton.getText().toString();
                if (selectedText.equals("Inch")) {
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

        // Validates the cutting speed against the selected material's maximum while the user
        // types.
        edtSFM.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the keyboard when the field and the material are both empty, for example
                // right after a reset.
                if (spinnerMaterial.getText().toString().equals("") && edtSFM.getText().toString().equals("")) {
                    ((HomeActivity) getActivity()).hideKeyBoard();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a material there is no range, so the flag keeps its previous value and
                // Get Data takes the unchecked path.
                if (!spinnerMaterial.getText().toString().equals("")) {
                    if (btnMetric.isChecked()) {
                        if (!cuttingSpeedFinal.equals("")) {
                            String[] cuttingSpeedMetric_split = cuttingSpeedFinal.split("-");

                            double cMin = Double.parseDouble(cuttingSpeedMetric_split[0]);
                            double cMax = Double.parseDouble(cuttingSpeedMetric_split[1]);
                            // Empty text and a lone "." are skipped because Double.parseDouble
                            // would throw on them.
                            if (!edtSFM.getText().toString().equals("") && !edtSFM.getText().toString().equals(".")) {
                                // Only the upper bound is enforced. For example, with range
                                // "100-200", typing 250 shows "Value must be below 200" and clears
                                // isCutSpeed, while 150 sets it.
                                if (Double.parseDouble(edtSFM.getText().toString()) > cMax) {
                                    edtSFM.setError("Value must be below " + cuttingSpeedMetric_split[1]);
                                    isCutSpeed = false;
                                } else {
                                    isCutSpeed = true;
                                }
                            }
                        }
                    } else {
                        // In inch mode the limit comes from the converted range built in the
                        // hardness click, for example "328-656".
                        if (!cuttingSpeedInch.equals("")) {
                            String[] cutSpeed_split = cuttingSpeedInch.split("-");
                            double cMin = Double.parseDouble(cutSpeed_split[0]);
                            double cMax = Double.parseDouble(cutSpeed_split[1]);
                            if (!edtSFM.getText().toString().equals("") && !edtSFM.getText().toString().equals(".")) {
                                if (Double.parseDouble(edtSFM.getText().toString()) > cMax) {
                                    edtSFM.setError("Value must be below " + cutSpeed_split[1]);
                                    isCutSpeed = false;
                                } else {
                                    isCutSpeed = true;
                                }
                            }
                        }
                    }
                }
            }
        });


        // Same check as the speed watcher, applied to feed per tooth or feed per rev against the
        // chip load range, and it drives isChipLoad.
        edtFeedTooth.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (spinnerMaterial.getText().toString().equals("") && edtFeedTooth.getText().toString().equals("")) {
                    ((HomeActivity) getActivity()).hideKeyBoard();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!spinnerMaterial.getText().toString().equals("")) {
                    if (btnMetric.isChecked()) {
                        if (!chipLoadFinal.equals("")) {
                            Log.e("ChipLoad_validation", chipLoadFinal);
                            String[] cutSpeed_split = chipLoadFinal.split("-");
                            double cMin = Double.parseDouble(cutSpeed_split[0]);
                            double cMax = Double.parseDouble(cutSpeed_split[1]);
                            if (!edtFeedTooth.getText().toString().equals("") && !edtFeedTooth.getText().toString().equals(".")) {
                                if (Double.parseDouble(edtFeedTooth.getText().toString()) > cMax) {
                                    edtFeedTooth.setError("Value must be below " + cutSpeed_split[1]);
                                    isChipLoad = false;
                                } else {
                                    isChipLoad = true;
                                }
                            }
                        }
                    } else {
                        if (!ChipLoadInch.equals("")) {
                            Log.e("ChipLoadInch_validation", ChipLoadInch);
                            String[] cutSpeed_Inch_split = ChipLoadInch.split("-");
                            double cMin = Double.parseDouble(cutSpeed_Inch_split[0]);
                            double cMax = Double.parseDouble(cutSpeed_Inch_split[1]);
                            if (!edtFeedTooth.getText().toString().equals("") && !edtFeedTooth.getText().toString().equals(".")) {
                                if (Double.parseDouble(edtFeedTooth.getText().toString()) > cMax) {
                                    edtFeedTooth.setError("Value must be below " + cutSpeed_Inch_split[1]);
                                    isChipLoad = false;
                                } else {
                                    isChipLoad = true;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears per-material state and results but keeps the material text, diameter and tooth or
     * length values. This lets a new material or hardness be picked without retyping the geometry.
     */
    public void resetText() {
        chipLoadFinal = "";
        cuttingSpeedFinal = "";

        ChipLoad = "";
        ChipLoadInch = "";

        cuttingSpeed = "";
        cuttingSpeedInch = "";

        Hardness = "";
        HardnessInch = "";

        edtSFM.setText("");
        edtSFM.setHint("");

        spinnerGrade.setText("");
        edtFeedTooth.setText("");
        edtFeedTooth.setHint("");
        edtHardness.setText("");
        edtHardness.setHint("");

        edtFeedTooth.setText("");
        edtFeedTooth.setHint("");

        txtRPMResult.setText("");
        edt_rpm_result.setText("");
        txtFeedRateImpResult.setText("");
        txt_cuttime.setText("");

        // Restores the Get Data button and the editable inputs in case the high-RPM dialog had
        // locked them.
        btnGetData.setBackground(getResources().getDrawable(R.drawable.application_support_button_background));
        btnGetData.setEnabled(true);
        if (!spinnerMaterial.getText().toString().equals("")) {
            spinnerMaterial.getBackground().setColorFilter(getResources().getColor(R.color.sub_text_color), PorterDuff.Mode.DARKEN);
        }
        btnRecalculate.setVisibility(View.GONE);
        txt_information.setVisibility(View.GONE);
        // The RPM field goes back to read-only until a new calculation makes it focusable.
        edt_rpm_result.setFocusable(false);
        spinnerGrade.setEnabled(true);
        edtSFM.setEnabled(true);
        edtCutterDiameter.setEnabled(true);
        edtOfTeeth.setEnabled(true);
        edtFeedTooth.setEnabled(true);
    }

    /**
     * Converts whatever is typed into the target unit for the current mode, then, when a material
     * is chosen, reapplies hints and the hardness list in that unit. Writing converted text into
     * edtSFM and edtFeedTooth also runs the text watchers against the new unit's range.
     */
    public void btnSwitchCalc(String calculation_type) {
        try {
            if (calculation_type.equals("Metric")) {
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
            // With no material, only the values are converted and the hints stay blank.
            if (!spinnerMaterial.getText().toString().equals("")) {
                if (calculation_type.equals("Metric")) {
                    edtSFM.setHint(cuttingSpeedFinal);
                    edtFeedTooth.setHint(chipLoadFinal);
                    // Without a chosen hardness, Hardness or HardnessInch may be "", which makes
                    // this constructor throw; the catch below then skips the hint refresh.
                    JSONArray hardnessArray = new JSONArray(Hardness);
                    // Swaps the displayed hardness label to the entry at the same index in the
                    // other unit's list. The bounds check covers lists of different lengths.
                    if (!edtHardness.getText().toString().equals("") && hardnessPosition < hardnessArray.length()) {
                        JSONObject hardnessObject = hardnessArray.getJSONObject(hardnessPosition);
                        edtHardness.setText(hardnessObject.getString("Hardness"));
                    }
                    hardnessAdapterList.clear();
                    for (int i = 0; i < hardnessArray.length(); i++) {
                        String rc = hardnessArray.getJSONObject(i).getString("Hardness");
                        hardnessAdapterList.add(rc);
                    }
                    ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, hardnessAdapterList);
                    arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                    edtHardness.setAdapter(arrayAdapter);
                } else {
                    edtSFM.setHint(cuttingSpeedInch);
                    edtFeedTooth.setHint(ChipLoadInch);
                    // Inch mode repeats the same steps with the Rc list.
                    JSONArray hardnessArrayInch = new JSONArray(HardnessInch);
                    if (!edtHardness.getText().toString().equals("") && hardnessPosition < hardnessArrayInch.length()) {
                        JSONObject hardnessObjectInch = hardnessArrayInch.getJSONObject(hardnessPosition);
                        edtHardness.setText(hardnessObjectInch.getString("Rc"));
                    }
                    hardnessAdapterList.clear();
                    for (int i = 0; i < hardnessArrayInch.length(); i++) {
                        String rc = hardnessArrayInch.getJSONObject(i).getString("Rc");
                        hardnessAdapterList.add(rc);
                    }
                    ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, hardnessAdapterList);
                    arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                    edtHardness.setAdapter(arrayAdapter);
                }
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.toString());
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
     * Posting defers the scroll until after the current layout pass, so the result rows just
     * filled in are measured before scrolling to the bottom.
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
     * Picks metric when the stored country is "INDIA" in upper case, otherwise inch, then sets the
     * labels for the current mode. Both unit branches make the same call, because the labels read
     * the radio state themselves.
     */
    public void switchRadioOnCountry() {
        if (countryCaps.equals("INDIA"))
            btnMetric.setChecked(true);
        else
            btnInch.setChecked(true);
        if (btnInch.isChecked()) {
            if (milling_selected)
                changeToMilling();
            else
                changeToTurning();
        } else {
            if (milling_selected) {
                changeToMilling();
            } else {
                changeToTurning();
            }
        }
    }

    /**
     * One handler serves the two mode buttons, Get Data, Recalculate, Reset and the air-turbine
     * link, keyed by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Switching to milling clears everything, restores the default unit and reloads the
            // milling material list.
            case R.id.btn_milling:
                milling_selected = true;
                turning_selected = false;
                btnMilling.setBackground(getResources().getDrawable(R.drawable.button_enabled_background));
                btnTurning.setBackground(getResources().getDrawable(R.drawable.button_disabled_background));
                // clearData runs before switchRadioOnCountry, so any unit conversion set off by
                // the radio change sees empty fields and has nothing to convert.
                clearData();
                switchRadioOnCountry();
                edtSFM.setError(null);
                edtFeedTooth.setError(null);
                spinnerGrade.setText("");
                // The parallel lists are emptied here because parseMaterialData and the offline
                // loop only append.
                materialList.clear();
                cuttingSpeedList.clear();
                chipLoadList.clear();
                hardnessList.clear();
                rcList.clear();
                gradeList.clear();
                colorList.clear();
                // Volley's request for this URL runs asynchronously; the dropdown fills when
                // parseMaterialData runs in the response.
                url = AppConfig.mainURL + "/MaterialLibrary";

                if (internetConnectionDetector.isConnectingToInternet()) {
                    getMaterialData(url);
                } else {
                    List<MaterialItems> materialItemsListMilling = db.getMaterialMilling();
                    for (int i = 0; i < materialItemsListMilling.size(); i++) {
                        materialList.add(materialItemsListMilling.get(i).getMaterial_group());
                        cuttingSpeedList.add(materialItemsListMilling.get(i).getCutting_speed());
                        chipLoadList.add(materialItemsListMilling.get(i).getChip_load());
                        hardnessList.add(materialItemsListMilling.get(i).getHardness());
                        rcList.add(materialItemsListMilling.get(i).getRc());
                        gradeList.add(materialItemsListMilling.get(i).getGrid());
                        colorList.add(materialItemsListMilling.get(i).getColor());
                    }
                    ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, materialList);
                    arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                    spinnerMaterial.setAdapter(arrayAdapter);
                }
                // Resets the high-RPM message each time milling is chosen.
                alertTitle = "Your RPM value is more than 25000."
                        + "Please click on High Speed Information for Air Turbine Tools.";
                break;

            // Mirrors the milling case with the turning endpoint and the turning table.
            case R.id.btn_turning:
                milling_selected = false;
                turning_selected = true;
                btnMilling.setBackground(getResources().getDrawable(R.drawable.button_disabled_background));
                btnTurning.setBackground(getResources().getDrawable(R.drawable.button_enabled_background));
                clearData();
                switchRadioOnCountry();
                edtSFM.setError(null);
                edtFeedTooth.setError(null);
                spinnerGrade.setText("");
                materialList.clear();
                cuttingSpeedList.clear();
                chipLoadList.clear();
                hardnessList.clear();
                rcList.clear();
                gradeList.clear();
                colorList.clear();
                url = AppConfig.mainURL + "/MaterialLibraryTurning";
                if (internetConnectionDetector.isConnectingToInternet()) {
                    getMaterialData(url);
                } else {
                    // Offline turning reads its own table, filled by getMaterialDataTurning during
                    // an earlier online start.
                    List<MaterialItems> materialItemsListTurning = db.getMaterialDataTurning();
                    for (int i = 0; i < materialItemsListTurning.size(); i++) {
                        materialList.add(materialItemsListTurning.get(i).getMaterial_group());
                        cuttingSpeedList.add(materialItemsListTurning.get(i).getCutting_speed());
                        chipLoadList.add(materialItemsListTurning.get(i).getChip_load());
                        hardnessList.add(materialItemsListTurning.get(i).getHardness());
                        rcList.add(materialItemsListTurning.get(i).getRc());
                        gradeList.add(materialItemsListTurning.get(i).getGrid());
                        colorList.add(materialItemsListTurning.get(i).getColor());
                    }
                    ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, materialList);
                    arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                    spinnerMaterial.setAdapter(arrayAdapter);
                }
                break;

            // Chooses one of four calculations from the unit and mode after checking for empty
            // fields, zero values and, with a material, the range flags.
            case R.id.btnGetData:
                ((HomeActivity) getActivity()).hideKeyBoard();
                btnRecalculate.setVisibility(View.GONE);
                txt_information.setVisibility(View.GONE);
                // All four inputs are required even in turning, where the fourth field holds the
                // cut length.
                if (edtSFM.getText().toString().equals("") || edtFeedTooth.getText().toString().equals("")
                        || edtCutterDiameter.getText().toString().equals("") || edtOfTeeth.getText().toString().equals("")
                        || edtSFM.getText().toString().equals(".") || edtFeedTooth.getText().toString().equals(".")
                        || edtCutterDiameter.getText().toString().equals(".") || edtOfTeeth.getText().toString().equals(".")) {
                    edt_rpm_result.setText("");
                    txtFeedRateImpResult.setText("");
                    txt_chipload_cuttime.setText("");
                    Toast.makeText(getActivity(), "Please fill all required fields", Toast.LENGTH_LONG).show();
                } else {
                    // With no material selected there is no reference range, so the range flags
                    // are not consulted.
                    if (spinnerMaterial.getText().toString().equals("")) {
                        // The zero check compares text to "0" exactly, so entries such as "0.0"
                        // reach the calculation.
                        if (edtCutterDiameter.getText().toString().equals("0")) {
                            if (milling_selected)
                                Toast.makeText(getActivity(), "Mill Diameter value must be greater than 0", Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(getActivity(), "Part Diameter value must be greater than 0", Toast.LENGTH_LONG).show();
                        } else if (edtOfTeeth.getText().toString().equals("0") && milling_selected) {
                            Toast.makeText(getActivity(), "No. of Teeth value must be greater than 0", Toast.LENGTH_LONG).show();
                        } else if (btnMetric.isChecked()) {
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
                    } else {
                        // With a material, both typed values must have passed their watcher checks
                        // last time they changed.
                        if (isCutSpeed && isChipLoad) {
                            if (edtCutterDiameter.getText().toString().equals("0")) {
                                if (milling_selected)
                                    Toast.makeText(getActivity(), "Mill Diameter value must be greater than 0", Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(getActivity(), "Part Diameter value must be greater than 0", Toast.LENGTH_LONG).show();
                            } else if (edtOfTeeth.getText().toString().equals("0") && milling_selected) {
                                Toast.makeText(getActivity(), "No. of Teeth value must be greater than 0", Toast.LENGTH_LONG).show();
                            } else {
                                if (btnMetric.isChecked()) {
                                    if (milling_selected)
                                        getDataIndiaMilling();
                                    else
                                        getDataIndiaTurning();
                                } else {
                                    if (milling_selected)
                                        getDataUSAMilling();
                                    else
                                        getDataUSATurning();
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "Values must be in given reference range", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;

            // Recomputes feed rate, and cut time in turning, from the RPM in the editable field,
            // for example an RPM typed down after the high-RPM dialog.
            case R.id.btnRecalculate:
                ((HomeActivity) getActivity()).hideKeyBoard();
                if (!edt_rpm_result.getText().toString().equals("")) {
                    if (milling_selected) {
                        // Parses the feed and tooth or length fields as they stand; they are
                        // disabled but still hold the values used for the first result.
                        double feed_tooth = Double.parseDouble(edtFeedTooth.getText().toString());
                        double noofteeth = Double.parseDouble(edtOfTeeth.getText().toString());
                        rpmResult = Double.parseDouble(edt_rpm_result.getText().toString());
                        // Example: RPM 20000, feed per tooth 0.002 and 2 teeth give 80.
                        feedrateImpResult = rpmResult * (feed_tooth * noofteeth);
                        txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                    } else {
                        double feed_tooth = Double.parseDouble(edtFeedTooth.getText().toString());
                        double noofteeth = Double.parseDouble(edtOfTeeth.getText().toString());
                        rpmResult = Double.parseDouble(edt_rpm_result.getText().toString());
                        // Turning feed rate is RPM times feed per rev, and cut time is length over
                        // that rate. For example, RPM 954.93, feed 0.01 and length 3 give 9.5493
                        // and 0.3141 after truncation.
                        feedrateImpResult = rpmResult * feed_tooth;
                        cutTimeResult = feedrateImpResult * noofteeth;
                        txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                        cutTimeResult = noofteeth / (rpmResult * feed_tooth);
                        txt_cuttime.setText(df.format(cutTimeResult));
                    }
                } else {
                    // With no RPM entered, all three results read "0" instead of parsing an empty
                    // string.
                    edt_rpm_result.setText("0");
                    txtFeedRateImpResult.setText("0");
                    txt_cuttime.setText("0");
                }
                break;

            // Full reset, including the material selection and the hardness adapter.
            case R.id.btn_reset:
                ((HomeActivity) getActivity()).hideKeyBoard();
                clearData();
                break;

            // Opens the air-turbine activity; the link is visible only after choosing OK on the
            // milling high-RPM dialog.
            case R.id.txt_information:
                Intent intent = new Intent(getActivity(), AirTurbineToolActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Labels the shared fields for milling in the current unit and hides the chip load and cut
     * time row.
     */
    public void changeToMilling() {
        if (btnInch.isChecked()) {
            ll_chipload_cuttime.setVisibility(View.GONE);
            txtCuttingSpeed.setText("SFM:");
            txt_feedrate.setText("Feedrate IPM:");
            txtDiameter.setText("Mill Diameter:");
            txtFeed.setText("Feed Tooth/Chip Load:");
            txt_Teeth_Length.setText("# of Teeth:");
            txtHardness.setText("Rc:");
        } else {
            ll_chipload_cuttime.setVisibility(View.GONE);
            txtCuttingSpeed.setText("Cutting Speed:");
            txt_feedrate.setText("Feedrate MMPM:");
            txtDiameter.setText("Mill Diameter:");
            txtFeed.setText("Feed Tooth/Chip Load:");
            txt_Teeth_Length.setText("# of Teeth:");
            txtHardness.setText("Hardness Brinell:");
        }
    }

    /**
     * Reuses the same fields for turning: diameter is the part diameter, the feed field is feed
     * per rev, the tooth field is the cut length, and the cut time row is shown.
     */
    public void changeToTurning() {
        if (btnInch.isChecked()) {
            ll_chipload_cuttime.setVisibility(View.VISIBLE);
            txtCuttingSpeed.setText("SFM:");
            txt_feedrate.setText("Feedrate IPM:");
            txtDiameter.setText("Part Diameter:");
            txtFeed.setText("Feed per Rev:");
            txt_Teeth_Length.setText("Cut Length (in):");
            txtHardness.setText("Rc:");
        } else {
            ll_chipload_cuttime.setVisibility(View.VISIBLE);
            txtCuttingSpeed.setText("Cutting Speed:");
            txt_feedrate.setText("Feedrate MMPM:");
            txtDiameter.setText("Part Diameter:");
            txtFeed.setText("Feed per Rev:");
            txt_Teeth_Length.setText("Cut Length (mm):");
            txtHardness.setText("Hardness Brinell:");
        }
    }

    /**
     * Returns the whole screen to its starting state, including the material text, geometry inputs
     * and the hardness adapter. The mode buttons rely on this before they reload the list.
     */
    private void clearData() {
        btnGetData.setBackground(getResources().getDrawable(R.drawable.application_support_button_background));
        btnGetData.setEnabled(true);
        if (!spinnerMaterial.getText().toString().equals("")) {
            spinnerMaterial.getBackground().setColorFilter(getResources().getColor(R.color.sub_text_color), PorterDuff.Mode.DARKEN);
        }
        cuttingSpeed = "";
        cuttingSpeedInch = "";
        ChipLoad = "";
        ChipLoadInch = "";
        Hardness = "";
        HardnessInch = "";
        spinnerMaterial.setText("");
        spinnerGrade.setText("");
        edtSFM.setHint("");
        edtSFM.setText("");
        edtFeedTooth.setText("");
        edtFeedTooth.setHint("");
        edtHardness.setHint("");
        edtCutterDiameter.setText("");
        edtHardness.setText("");
        // Removing the adapter empties the hardness dropdown until a material is chosen again.
        edtHardness.setAdapter(null);
        edtOfTeeth.setText("");
        txtRPMResult.setText("");
        edt_rpm_result.setText("");
        // Read-only again until a calculation makes the RPM field editable.
        edt_rpm_result.setFocusable(false);
        btnRecalculate.setVisibility(View.GONE);
        txt_information.setVisibility(View.GONE);
        txtFeedRateImpResult.setText("");
        txt_cuttime.setText("");
        spinnerGrade.setEnabled(true);
        edtSFM.setEnabled(true);
        edtCutterDiameter.setEnabled(true);
        edtOfTeeth.setEnabled(true);
        edtFeedTooth.setEnabled(true);
    }

    /**
     * Shows the high-RPM warning. conType tells the callbacks where to take feed and teeth from:
     * "InchToMet" and "MetToInch" use the converted values passed in, and any other value makes
     * the milling branches read the text fields. The rpmResult parameter shadows the field inside
     * both callbacks.
     */
    public void showDateAlert(final String conType, final double feed_tooth, final double noofteeth, final double rpmResult) {
        AlertDialog.Builder builder5 = new AlertDialog.Builder(getActivity());
        builder5.setTitle("The Phillips Machinist");
        // alertTitle is read when the dialog is built, so the milling button's reset applies to
        // later dialogs.
        builder5.setMessage(alertTitle);
        builder5.setIcon(R.mipmap.icon);
        builder5.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    // OK locks the inputs and Get Data, shows Recalculate and makes the RPM field
                    // editable, so the user can lower the RPM and recompute from there.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        spinnerGrade.setEnabled(false);
                        edtSFM.setEnabled(false);
                        edtCutterDiameter.setEnabled(false);
                        edtOfTeeth.setEnabled(false);
                        edtFeedTooth.setEnabled(false);
                        btnGetData.setBackground(getResources().getDrawable(R.drawable.button_disabled_background));
                        btnGetData.setEnabled(false);
                        btnRecalculate.setVisibility(View.VISIBLE);
                        // The air-turbine link appears only in milling; turning also clears its
                        // cut time here.
                        if (milling_selected) {
                            txt_information.setVisibility(View.VISIBLE);
                        } else {
                            txt_information.setVisibility(View.GONE);
                            txt_cuttime.setText("");
                        }
                        edt_rpm_result.setFocusable(true);
                        edt_rpm_result.setFocusableInTouchMode(true);
                        // The feed rate display is left blank on this path; only the RPM is shown
                        // until Recalculate runs.
                        txtFeedRateImpResult.setText("");
                        if (milling_selected) {
                            // In milling, chipLoad works back to the feed per tooth: rpm times
                            // feed times teeth divided by rpm times teeth.
                            if (conType.equals("InchToMet")) {
                                txtRPMResult.setText(df.format(rpmResult));
                                edt_rpm_result.setText(df.format(rpmResult));
                                edt_rpm_result.setSelection(df.format(rpmResult).length());
                                feedrateImpResult = rpmResult * (feed_tooth * noofteeth);
                                chipLoad = feedrateImpResult / (rpmResult * noofteeth);
                                txt_feedrate.setText("Feedrate MMPM:");
                                focusOnView();
                            } else if (conType.equals("MetToInch")) {
                                txtRPMResult.setText(df.format(rpmResult));
                                edt_rpm_result.setText(df.format(rpmResult));
                                edt_rpm_result.setSelection(df.format(rpmResult).length());
                                feedrateImpResult = rpmResult * feed_tooth * noofteeth;
                                chipLoad = feedrateImpResult / (rpmResult * noofteeth);
                                txt_feedrate.setText("Feedrate IPM:");
                                focusOnView();
                            } else {
                                txtRPMResult.setText(df.format(rpmResult));
                                edt_rpm_result.setText(df.format(rpmResult));
                                edt_rpm_result.setSelection(df.format(rpmResult).length());
                                feedrateImpResult = rpmResult * (Float.parseFloat(edtFeedTooth.getText().toString()) * Float.parseFloat(edtOfTeeth.getText().toString()));
                                chipLoad = feedrateImpResult / (rpmResult * Float.parseFloat(edtOfTeeth.getText().toString()));
                                focusOnView();
                            }
                        } else {
                            if (conType.equals("InchToMet")) {
                                txtRPMResult.setText(df.format(rpmResult));
                                edt_rpm_result.setText(df.format(rpmResult));
                                edt_rpm_result.setSelection(df.format(rpmResult).length());
                                feedrateImpResult = rpmResult * feed_tooth;
                                cutTimeResult = noofteeth / (rpmResult * feed_tooth);
                            } else if (conType.equals("MetToInch")) {
                                txtRPMResult.setText(df.format(rpmResult));
                                edt_rpm_result.setText(df.format(rpmResult));
                                edt_rpm_result.setSelection(df.format(rpmResult).length());
                                feedrateImpResult = rpmResult * feed_tooth;
                                cutTimeResult = noofteeth / (rpmResult * feed_tooth);
                                focusOnView();
                            }
                        }

                    }
                });

        builder5.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    // Cancel keeps the high RPM and shows the full result as if no limit applied,
                    // leaving Get Data usable.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        btnGetData.setBackground(getResources().getDrawable(R.drawable.application_support_button_background));
                        btnGetData.setEnabled(true);
                        btnRecalculate.setVisibility(View.GONE);
                        txt_information.setVisibility(View.GONE);
                        edt_rpm_result.setFocusable(false);
                        if (milling_selected) {
                            if (conType.equals("InchToMet")) {
                                txtRPMResult.setText(df.format(rpmResult));
                                edt_rpm_result.setText(df.format(rpmResult));
                                edt_rpm_result.setSelection(df.format(rpmResult).length());
                                feedrateImpResult = rpmResult * (feed_tooth * noofteeth);
                                txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                                chipLoad = feedrateImpResult / (rpmResult * noofteeth);
                                // In milling the chip load value is written into txt_cuttime, the
                                // same view turning uses for cut time.
                                txt_cuttime.setText(df.format(chipLoad));
                                txt_feedrate.setText("Feedrate MMPM:");
                                focusOnView();
                            } else if (conType.equals("MetToInch")) {
                                txtRPMResult.setText(df.format(rpmResult));
                                edt_rpm_result.setText(df.format(rpmResult));
                                edt_rpm_result.setSelection(df.format(rpmResult).length());
                                feedrateImpResult = rpmResult * feed_tooth * noofteeth;
                                txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                                chipLoad = feedrateImpResult / (rpmResult * noofteeth);
                                txt_cuttime.setText(df.format(chipLoad));
                                txt_feedrate.setText("Feedrate IPM:");
                                focusOnView();
                            } else {
                                txtRPMResult.setText(df.format(rpmResult));
                                edt_rpm_result.setText(df.format(rpmResult));
                                edt_rpm_result.setSelection(df.format(rpmResult).length());
                                feedrateImpResult = rpmResult * (Float.parseFloat(edtFeedTooth.getText().toString()) * Float.parseFloat(edtOfTeeth.getText().toString()));
                                txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                                chipLoad = feedrateImpResult / (rpmResult * Float.parseFloat(edtOfTeeth.getText().toString()));
                                txt_cuttime.setText(df.format(chipLoad));
                                focusOnView();
                            }
                        } else {
                            // Turning on Cancel shows both feed rate and cut time from the passed
                            // values.
                            if (conType.equals("InchToMet")) {
                                txtRPMResult.setText(df.format(rpmResult));
                                edt_rpm_result.setText(df.format(rpmResult));
                                edt_rpm_result.setSelection(df.format(rpmResult).length());
                                feedrateImpResult = rpmResult * feed_tooth;
                                txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                                cutTimeResult = noofteeth / (rpmResult * feed_tooth);
                                txt_cuttime.setText(df.format(cutTimeResult));
                            } else if (conType.equals("MetToInch")) {
                                feedrateImpResult = rpmResult * feed_tooth;
                                cutTimeResult = feedrateImpResult * noofteeth;
                                txtRPMResult.setText(df.format(rpmResult));
                                edt_rpm_result.setText(df.format(rpmResult));
                                edt_rpm_result.setSelection(df.format(rpmResult).length());
                                txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                                cutTimeResult = noofteeth / (rpmResult * feed_tooth);
                                txt_cuttime.setText(df.format(cutTimeResult));
                                focusOnView();
                            }
                        }
                    }
                });
        builder5.show();
    }

    /**
     * Inch milling calculation. RPM is SFM divided by diameter times 3.82, which is close to the
     * 12/3.14159 used by the inch turning formula. Above 25000 it goes to the dialog instead of
     * showing the result.
     */
    private void getDataUSAMilling() {
        float cuttingDiameter, sfm;

        String cuttingDiameterUS = edtCutterDiameter.getText().toString();
        String no_teeth_str = edtOfTeeth.getText().toString();
        sfm = Float.parseFloat(edtSFM.getText().toString());
        cuttingDiameter = Float.parseFloat(cuttingDiameterUS);
        // Example: 300 SFM on a 0.5 inch mill gives about 2292 RPM; a 0.04 inch mill gives about
        // 28650 and opens the dialog.
        rpmResult = sfm / cuttingDiameter * 3.82;
        double alertCondition = rpmResult;
        if (rpmResult > 25000) {
            // Zero feed and teeth are placeholders; with conType "" the dialog reads them from the
            // fields.
            showDateAlert("", 0, 0, alertCondition);
        } else {
            btnRecalculate.setVisibility(View.VISIBLE);
            edt_rpm_result.setFocusable(true);
            edt_rpm_result.setFocusableInTouchMode(true);
            txtRPMResult.setText(df.format(rpmResult));
            edt_rpm_result.setText(df.format(rpmResult));
            edt_rpm_result.setSelection(df.format(rpmResult).length());
            // Feed rate in inches per minute is RPM times feed per tooth times the number of
            // teeth. For example, 2292 × 0.002 × 4 ≈ 18.34.
            feedrateImpResult = rpmResult * (Float.parseFloat(edtFeedTooth.getText().toString()) * Float.parseFloat(edtOfTeeth.getText().toString()));
            txtFeedRateImpResult.setText(df.format(feedrateImpResult));
            // Dividing back by RPM times teeth gives the entered feed per tooth, which is shown as
            // the chip load.
            chipLoad = feedrateImpResult / (rpmResult * Float.parseFloat(no_teeth_str));
            txt_cuttime.setText(df.format(chipLoad));
            focusOnView();
        }
    }

    /**
     * Metric milling calculation. RPM is 1000 times cutting speed divided by 3.14159 times
     * diameter in millimetres, with the same 25000 limit.
     */
    private void getDataIndiaMilling() {
        float cuttingDiameter, speedRPM;

        String cuttingDiameterMetric = edtCutterDiameter.getText().toString();
        String no_teeth = edtOfTeeth.getText().toString();
        speedRPM = Float.parseFloat(edtSFM.getText().toString());
        cuttingDiameter = Float.parseFloat(cuttingDiameterMetric);
        // Example: cutting speed 100 and a 10 mm mill give 100000 / 31.4159 ≈ 3183.1; a 1 mm mill
        // gives about 31831 and opens the dialog.
        rpmResult = (speedRPM * 1000.0f) / (cuttingDiameter * 3.14159);
        double alertCondition = rpmResult;
        if (rpmResult > 25000) {
            showDateAlert("", 0, 0, alertCondition);
        } else {
            btnRecalculate.setVisibility(View.VISIBLE);
            edt_rpm_result.setFocusable(true);
            edt_rpm_result.setFocusableInTouchMode(true);
            txtRPMResult.setText(df.format(rpmResult));
            edt_rpm_result.setText(df.format(rpmResult));
            edt_rpm_result.setSelection(df.format(rpmResult).length());
            feedrateImpResult = rpmResult * (Float.parseFloat(edtFeedTooth.getText().toString()) * Float.parseFloat(edtOfTeeth.getText().toString()));
            txtFeedRateImpResult.setText(df.format(feedrateImpResult));
            chipLoad = feedrateImpResult / (rpmResult * Float.parseFloat(no_teeth));
            txt_cuttime.setText(df.format(chipLoad));
            focusOnView();
        }
    }

    /**
     * Converts the milling inputs from inch to metric in place, then recomputes only if all four
     * fields hold values and a result was already showing. The calculation uses the unrounded
     * doubles, not the text df1 writes back.
     */
    public void convertInchesToMetricMilling() {
        double sfm, sfmInchedit, cuttingDiameterInchEdit, cuttingDiameterInch, feed_tooth, no_of_teeth;
        if (!edtSFM.getText().toString().equals("")) {
            sfm = Double.parseDouble(edtSFM.getText().toString());
            // Dividing by 3.28 turns SFM into metric speed. For example, 300 becomes 91.4634.
            sfmInchedit = sfm / 3.28;
            edtSFM.setText(df1.format(sfmInchedit));
        } else {
            sfmInchedit = 0;
        }
        if (!edtCutterDiameter.getText().toString().equals("")) {
            cuttingDiameterInch = Double.parseDouble(edtCutterDiameter.getText().toString());
            // Inches times 25.4 gives millimetres; for example, 0.5 becomes 12.7.
            cuttingDiameterInchEdit = cuttingDiameterInch * 25.4;
            edtCutterDiameter.setText(df1.format(cuttingDiameterInchEdit));
        } else {
            cuttingDiameterInchEdit = 0;
        }
        if (!edtFeedTooth.getText().toString().equals("")) {
            feed_tooth = Double.parseDouble(edtFeedTooth.getText().toString());
            feed_tooth = feed_tooth * 25.4;
            edtFeedTooth.setText(df1.format(feed_tooth));
        } else {
            feed_tooth = 0;
        }
        if (!edtOfTeeth.getText().toString().equals("")) {
            no_of_teeth = Double.parseDouble(edtOfTeeth.getText().toString());
            // The tooth count is unitless and is only reformatted.
            edtOfTeeth.setText(df1.format(no_of_teeth));
        } else {
            no_of_teeth = 0;
        }
        // Checked after the writes above, so a field that was empty stays empty and blocks the
        // recalculation.
        if (!edtSFM.getText().toString().equals("") && !edtCutterDiameter.getText().toString().equals("")
                && !edtFeedTooth.getText().toString().equals("") && !edtOfTeeth.getText().toString().equals("")) {
            // Example: 91.4634 and 12.7 mm give 1000 × 91.4634 / 39.8982 ≈ 2292.4 RPM, about the
            // same spindle speed as before the switch.
            rpmResult = (1000.0 * sfmInchedit) / (3.14159 * cuttingDiameterInchEdit);
            Log.e("sfm_value", "" + sfmInchedit);
            Log.e("cutting_diameter", "" + cuttingDiameterInchEdit);
            Log.e("rpmResult", "" + rpmResult);
            double alertCondition = rpmResult;
            // An empty RPM field means no result was showing, so the converted values are left
            // without computing results.
            if (!edt_rpm_result.getText().toString().equals("")) {
                if (rpmResult > 25000.0) {
                    showDateAlert("InchToMet", feed_tooth, no_of_teeth, alertCondition);
                } else {
                    // Example: 0.0508 mm per tooth × 4 teeth × 2292.4 ≈ 465.8 in metric feed rate.
                    feedrateImpResult = feed_tooth * no_of_teeth * rpmResult;
                    chipLoad = feedrateImpResult / ((rpmResult * no_of_teeth));
                    btnRecalculate.setVisibility(View.VISIBLE);
                    edt_rpm_result.setFocusable(true);
                    edt_rpm_result.setFocusableInTouchMode(true);
                    txtRPMResult.setText(df.format(rpmResult));
                    edt_rpm_result.setText(df.format(rpmResult));
                    edt_rpm_result.setSelection(df.format(rpmResult).length());
                    txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                    txt_cuttime.setText(df.format(chipLoad));
                    txt_feedrate.setText("Feedrate MMPM:");
                    focusOnView();
                }
            }
        }
    }

    /**
     * Converts milling inputs from metric to inch in place and recomputes with the inch formula
     * when a result was showing, mirroring convertInchesToMetricMilling.
     */
    public void convertMetricToInchesMilling() {
        double sfm, sfmInchedit, cuttingDiameterInchEdit, cuttingDiameterInch, feed_tooth, no_of_teeth;
        if (!edtSFM.getText().toString().equals("")) {
            sfm = Double.parseDouble(edtSFM.getText().toString());
            sfmInchedit = sfm * 3.28;
            edtSFM.setText(df1.format(sfmInchedit));
        } else {
            sfmInchedit = 0;
        }
        if (!edtCutterDiameter.getText().toString().equals("")) {
            cuttingDiameterInch = Double.parseDouble(edtCutterDiameter.getText().toString());
            cuttingDiameterInchEdit = cuttingDiameterInch / 25.4;
            edtCutterDiameter.setText(df1.format(cuttingDiameterInchEdit));
        } else {
            cuttingDiameterInchEdit = 0;
        }
        if (!edtFeedTooth.getText().toString().equals("")) {
            feed_tooth = Double.parseDouble(edtFeedTooth.getText().toString());
            feed_tooth = feed_tooth / 25.4;
            edtFeedTooth.setText(df1.format(feed_tooth));
        } else {
            feed_tooth = 0;
        }
        if (!edtOfTeeth.getText().toString().equals("")) {
            no_of_teeth = Double.parseDouble(edtOfTeeth.getText().toString());
            edtOfTeeth.setText(df1.format(no_of_teeth));
        } else {
            no_of_teeth = 0;
        }
        if (!edtSFM.getText().toString().equals("") && !edtCutterDiameter.getText().toString().equals("")
                && !edtFeedTooth.getText().toString().equals("") && !edtOfTeeth.getText().toString().equals("")) {
            // Example: 100 becomes 328 SFM and 10 mm becomes 0.3937 in, so 328 / 0.3937 × 3.82 ≈
            // 3182.5 RPM.
            rpmResult = (sfmInchedit / cuttingDiameterInchEdit) * 3.82;
            double alertCondition = rpmResult;
            if (!edt_rpm_result.getText().toString().equals("")) {
                if (rpmResult > 25000.0) {
                    // The same 25000 limit applies after a unit switch; the converted feed and
                    // teeth go to the dialog.
                    showDateAlert("MetToInch", feed_tooth, no_of_teeth, alertCondition);
                } else {
                    feedrateImpResult = feed_tooth * rpmResult * no_of_teeth;
                    chipLoad = feedrateImpResult / ((rpmResult * no_of_teeth));
                    btnRecalculate.setVisibility(View.VISIBLE);
                    edt_rpm_result.setFocusable(true);
                    edt_rpm_result.setFocusableInTouchMode(true);
                    txtRPMResult.setText(df.format(rpmResult));
                    edt_rpm_result.setText(df.format(rpmResult));
                    edt_rpm_result.setSelection(df.format(rpmResult).length());
                    txtFeedRateImpResult.setText(df.format(feedrateImpResult));
                    txt_cuttime.setText(df.format(chipLoad));
                    txt_feedrate.setText("Feedrate IPM:");
                    focusOnView();
                }
            }
        }
    }

    /**
     * Inch turning calculation with no RPM limit. RPM is SFM divided by the part circumference in
     * feet, that is diameter × 3.14159 / 12.
     */
    private void getDataUSATurning() {
        double feedrate_tooth, cuttingDiameter, no_of_teeth;
        String str_feedrate, str_cuttingDiameter, str_no_of_teeth;
        str_feedrate = edtFeedTooth.getText().toString();
        str_cuttingDiameter = edtCutterDiameter.getText().toString();
        str_no_of_teeth = edtOfTeeth.getText().toString();
        feedrate_tooth = Double.parseDouble(str_feedrate);
        cuttingDiameter = Double.parseDouble(str_cuttingDiameter); //diameter in inch
        no_of_teeth = Double.parseDouble(str_no_of_teeth);
        // Example: 500 SFM on a 2 inch part gives 500 / 0.523598 ≈ 954.93 RPM.
        rpmResult = Double.parseDouble(edtSFM.getText().toString()) / (((cuttingDiameter * 3.14159) / 12));
        edt_rpm_result.setFocusable(true);
        edt_rpm_result.setFocusableInTouchMode(true);
        btnRecalculate.setVisibility(View.VISIBLE);
        feedrateImpResult = rpmResult * feedrate_tooth;
        cutTimeResult = feedrateImpResult * no_of_teeth;
        txtRPMResult.setText(df.format(rpmResult));
        edt_rpm_result.setText(df.format(rpmResult));
        edt_rpm_result.setSelection(df.format(rpmResult).length());
        txtFeedRateImpResult.setText(df.format(feedrateImpResult));
        // Cut time is cut length over feed rate; it replaces the product assigned above. For
        // example, 3 / (954.93 × 0.01) ≈ 0.3141 after truncation.
        cutTimeResult = no_of_teeth / (rpmResult * feedrate_tooth);
        txt_cuttime.setText(df.format(cutTimeResult));
    }

    /**
     * Metric turning calculation, also without an RPM limit.
     */
    private void getDataIndiaTurning() {
        double cuttingDiameter, chipLoad_tooth, speedRPM, no_teeth;
        chipLoad_tooth = Double.parseDouble(edtFeedTooth.getText().toString());
        no_teeth = Double.parseDouble(edtOfTeeth.getText().toString());
        String cuttingDiameterIndia = edtCutterDiameter.getText().toString();
        speedRPM = Double.parseDouble(edtSFM.getText().toString());
        cuttingDiameter = Double.parseDouble(cuttingDiameterIndia);
        // 0.00314159 is 3.14159 / 1000, so this equals the 1000 × speed / (3.14159 × diameter)
        // form used in milling. For example, 150 and 50 mm give about 954.93 RPM.
        rpmResult = speedRPM / (0.00314159 * cuttingDiameter);
        edt_rpm_result.setFocusable(true);
        edt_rpm_result.setFocusableInTouchMode(true);
        btnRecalculate.setVisibility(View.VISIBLE);
        txtRPMResult.setText(df.format(rpmResult));
        edt_rpm_result.setText(df.format(rpmResult));
        edt_rpm_result.setSelection(df.format(rpmResult).length());
        feedrateImpResult = rpmResult * chipLoad_tooth;
        txtFeedRateImpResult.setText(df.format(feedrateImpResult));
        // Example: 100 mm of cut at 954.93 × 0.2 ≈ 190.99 feed rate gives about 0.5236.
        cutTimeResult = no_teeth / (rpmResult * chipLoad_tooth);
        txt_cuttime.setText(df.format(cutTimeResult));

    }

    /**
     * Converts turning inputs from inch to metric in place. Unlike milling, the tooth field holds
     * a length, so it is scaled by 25.4 too. Results are refreshed only when a result was already
     * showing, and there is no high-RPM dialog.
     */
    public void convertInchesToMetricTurning() {
        double sfm, sfmInchedit, cuttingDiameterInchEdit, cuttingDiameterInch, feed_rev, part_length;
        if (!edtSFM.getText().toString().equals("")) {
            sfm = Double.parseDouble(edtSFM.getText().toString());
            sfmInchedit = sfm / 3.28;
            edtSFM.setText(df1.format(sfmInchedit));
        } else {
            sfmInchedit = 0;
        }
        if (!edtCutterDiameter.getText().toString().equals("")) {
            cuttingDiameterInch = Double.parseDouble(edtCutterDiameter.getText().toString());
            cuttingDiameterInchEdit = cuttingDiameterInch * 25.4;
            edtCutterDiameter.setText(df1.format(cuttingDiameterInchEdit));
        } else {
            cuttingDiameterInchEdit = 0;
        }
        if (!edtFeedTooth.getText().toString().equals("")) {
            feed_rev = Double.parseDouble(edtFeedTooth.getText().toString());
            feed_rev = feed_rev * 25.4;
            edtFeedTooth.setText(df1.format(feed_rev));
        } else {
            feed_rev = 0;
        }
        if (!edtOfTeeth.getText().toString().equals("")) {
            part_length = Double.parseDouble(edtOfTeeth.getText().toString());
            // Cut length in inches becomes millimetres; for example, 3 becomes 76.2.
            part_length = part_length * 25.4;
            edtOfTeeth.setText(df1.format(part_length));
        } else {
            part_length = 0;
        }
        if (!edtSFM.getText().toString().equals("") && !edtCutterDiameter.getText().toString().equals("")
                && !edtFeedTooth.getText().toString().equals("") && !edtOfTeeth.getText().toString().equals("")) {
            rpmResult = sfmInchedit / (0.00314159 * cuttingDiameterInchEdit);
            // Clears any range error left on the feed field by the text watcher firing during the
            // conversion above.
            edtFeedTooth.setError(null);
            feedrateImpResult = (rpmResult) * (feed_rev);
            cutTimeResult = part_length / ((rpmResult * feed_rev));
            // The new values are computed regardless, but the screen is updated only when a
            // previous result exists.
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
     * Converts turning inputs from metric to inch in place and refreshes the results with the inch
     * turning formula, mirroring convertInchesToMetricTurning.
     */
    public void convertMetricToInchesTurning() {
        double sfm, sfmInchedit, cuttingDiameterInchEdit, cuttingDiameterInch, feed_rev, part_length;
        if (!edtSFM.getText().toString().equals("")) {
            sfm = Double.parseDouble(edtSFM.getText().toString());
            sfmInchedit = sfm * 3.28;
            edtSFM.setText(df1.format(sfmInchedit));
        } else {
            sfmInchedit = 0;
        }
        if (!edtCutterDiameter.getText().toString().equals("")) {
            cuttingDiameterInch = Double.parseDouble(edtCutterDiameter.getText().toString());
            cuttingDiameterInchEdit = cuttingDiameterInch / 25.4;
            edtCutterDiameter.setText(df1.format(cuttingDiameterInchEdit));
        } else {
            cuttingDiameterInchEdit = 0;
        }
        if (!edtFeedTooth.getText().toString().equals("")) {
            feed_rev = Double.parseDouble(edtFeedTooth.getText().toString());
            feed_rev = feed_rev / 25.4;
            edtFeedTooth.setText(df1.format(feed_rev));
        } else {
            feed_rev = 0;
        }
        if (!edtOfTeeth.getText().toString().equals("")) {
            part_length = Double.parseDouble(edtOfTeeth.getText().toString());
            part_length = part_length / 25.4;
            edtOfTeeth.setText(df1.format(part_length));
        } else {
            part_length = 0;
        }
        if (!edtSFM.getText().toString().equals("") && !edtCutterDiameter.getText().toString().equals("")
                && !edtFeedTooth.getText().toString().equals("") && !edtOfTeeth.getText().toString().equals("")) {
            // Example: 150 becomes 492 SFM and 50 mm becomes 1.9685 in, so 492 / (1.9685 × 3.14159
            // / 12) ≈ 954.7 RPM.
            rpmResult = sfmInchedit / (((cuttingDiameterInchEdit * 3.14159) / 12));
            edtFeedTooth.setError(null);
            feedrateImpResult = (rpmResult) * (feed_rev);
            cutTimeResult = part_length / ((rpmResult * feed_rev));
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
     * Loads the material list that the dropdown shows. The progress dialog blocks the screen until
     * either callback dismisses it, and parsing happens only on success.
     */
    public void getMaterialData(String url) {
        progressDialog.show();
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Material_Response", response);
                progressDialog.dismiss();
                parseMaterialData(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog closes; the lists stay as the caller left them, empty
                // after a mode switch.
                progressDialog.dismiss();
                Log.e("volleyError", error.toString());
            }
        });

        // Zero retries with the default timeout means one attempt per call.
        RequestQueue requestQueue = getRequestQueue();
        // Adding String request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                0,
                1f));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Refreshes the local milling table from the server without changing the screen; offline
     * starts and mode switches read that table.
     */
    public void getMaterialDataMilling(String url) {
        // making fresh volley request and getting json
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Material_Milling_Res", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("material");
                    // Old rows are deleted only after the "material" array is found, so a response
                    // without it leaves the previous data. A failure inside the loop keeps just
                    // the rows added so far.
                    db.deleteMaterialsMilling();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MaterialItems items = new MaterialItems();
                        JSONObject mat = jsonArray.getJSONObject(i);
                        items.setMaterial_group(mat.getString("Material_and_group"));
                        // The nested lists are stored as JSON array strings, the same form the
                        // on-screen lists hold, so both sources feed the same parsing in the click
                        // handlers.
                        items.setCutting_speed(mat.getJSONArray("Cutting_speedList").toString());
                        items.setChip_load(mat.getJSONArray("ChipLoadList").toString());
                        items.setHardness(mat.getJSONArray("HardnessList").toString());
                        items.setRc(mat.getJSONArray("RcList").toString());
                        items.setGrid(mat.getString("Grade"));
                        items.setColor(mat.getString("Color"));
                        db.addMaterialMilling(items);
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volleyError", error.toString());
            }
        });
        // Zero retries; a failed refresh only logs.
        RequestQueue requestQueue = getRequestQueue();
        // Adding String request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                1f));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Same refresh as the milling one, against the turning table.
     */
    public void getMaterialDataTurning(String url) {
        // making fresh volley request and getting json
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Material_Turning_Res", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("material");
                    db.deleteMaterialsTurning();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MaterialItems items = new MaterialItems();
                        JSONObject mat = jsonArray.getJSONObject(i);
                        items.setMaterial_group(mat.getString("Material_and_group"));
                        items.setCutting_speed(mat.getJSONArray("Cutting_speedList").toString());
                        items.setChip_load(mat.getJSONArray("ChipLoadList").toString());
                        items.setHardness(mat.getJSONArray("HardnessList").toString());
                        items.setRc(mat.getJSONArray("RcList").toString());
                        items.setGrid(mat.getString("Grade"));
                        items.setColor(mat.getString("Color"));
                        db.addMaterialTurning(items);
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volleyError", error.toString());
            }
        });
        RequestQueue requestQueue = getRequestQueue();
        // Adding String request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                1f));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Appends one entry per material to every parallel list, keeping them aligned by index. It
     * never clears them, so callers empty the lists first.
     */
    public void parseMaterialData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonArray = jsonObject.getJSONArray("material");
            // Each nested list is kept as its JSON string, to be parsed again when a material or
            // hardness is chosen.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mat = jsonArray.getJSONObject(i);
                String materialType = mat.getString("Material_and_group");
                materialList.add(materialType);
                hardnessArray = mat.getJSONArray("HardnessList");
                cuttingSpeedArray = mat.getJSONArray("Cutting_speedList");
                chipLoadArray = mat.getJSONArray("ChipLoadList");
                rcArray = mat.getJSONArray("RcList");
                hardnessList.add(hardnessArray.toString());
                cuttingSpeedList.add(cuttingSpeedArray.toString());
                chipLoadList.add(chipLoadArray.toString());
                rcList.add(rcArray.toString());
                String grade = mat.getString("Grade");
                gradeList.add(grade);
                String color = mat.getString("Color");
                colorList.add(color);
            }
            // The adapter is built only after every row is parsed; a JSONException part way
            // through skips it and leaves the dropdown unchanged.
            ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, materialList);
            arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            spinnerMaterial.setAdapter(arrayAdapter);
        } catch (JSONException e) {
            Log.e("JSONException", e.toString());
        }
    }

    /**
     * Sets the material input background drawable and the material field back to sub_text_color
     * before the view goes away, replacing the colour a selected material applied.
     */
    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            ContextCompat.getDrawable(getActivity(), R.drawable.input_backgroud_material).setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.sub_text_color), PorterDuff.Mode.DARKEN));
            spinnerMaterial.getBackground().setColorFilter(getResources().getColor(R.color.sub_text_color), PorterDuff.Mode.DARKEN);
        }
        super.onDestroyView();
    }

    /**
     * Stops the shared queue so pending requests are not delivered after the fragment ends;
     * getRequestQueue would build a new one if called again.
     */
    @Override
    public void onDestroy() {
        if (volleyQueue != null) {
            volleyQueue.stop();
            volleyQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Lazily builds one queue per fragment on the application context, so every request shares it
     * until onDestroy stops it.
     */
    private RequestQueue getRequestQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getContext().getApplicationContext());
        }
        return volleyQueue;
    }
}
