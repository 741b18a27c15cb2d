/*
 * Solves a right triangle from any two of five entry fields (three sides and two acute angles) and
 * writes the missing values back into those same fields. The Calculate button copies the field
 * text into string members. validation() then checks that at least two fields are filled, that not
 * all five are, that at most one angle is given and that any angle is below 90. calculations()
 * uses the first matching pair of known values to work out the rest. After a calculation the
 * fields are locked until Reset empties and unlocks them, and both buttons hide the keyboard
 * through the host activity.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.AngleValueFilter;
import com.mitezo.machinist.utils.CustomTextFontTextView;
import com.mitezo.machinist.utils.SideValueFilter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Acts as its own click listener for the Calculate and Reset buttons, and onClick chooses what to
 * do by view id.
 */
public class CalculatorRightAngleTriangle extends Fragment implements View.OnClickListener {
    EditText edt_side_one, edt_side_two, edt_side_three, edt_angle_one, edt_angle_two, edt_angle_three;
    Button btnCalculate, btnReset;
    TextView txt_angleOne, txt_angleTwo;
    SharedPreferences mysettings;
    public static final String PREF_NAME = "Login";
    String user_country,countryCaps;
    SharedPreferences sharedPreferences;
    DecimalFormat df;
    SharedPreferences.Editor editor;
    /**
     * True while the fields accept new input. onClick sets it false just before calculations(). It
     * becomes true again only through Reset, the dialog's OK button, or a NaN early return inside
     * calculations().
     */
    boolean clicked = true;
    public CalculatorRightAngleTriangle() {
    }
    /**
     * Puts both titles in the argument bundle so the framework keeps them when it recreates the
     * fragment. No calculatorName key is put here, so onCreateView reads null for it on this path.
     */
    public static CalculatorRightAngleTriangle newInstance(String headerName, String subHeaderName) {
        CalculatorRightAngleTriangle rightAngleTriangleCalculatorAdapter = new CalculatorRightAngleTriangle();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        rightAngleTriangleCalculatorAdapter.setArguments(args);
        return rightAngleTriangleCalculatorAdapter;
    }

    /**
     * Only calls the superclass; all view setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View v = inflater.inflate(R.layout.fragment_calculator_right_angle_triangle, container, false);
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Right Angle Triangle Calculator", " Right Angle Triangle Calculator");
        // The country is read with an empty-string default, so a missing key gives "" rather than
        // null and the toUpperCase call cannot fail; Locale.ROOT makes that upper-casing
        // independent of the device language.
        mysettings = getActivity().getSharedPreferences(PREF_NAME,
                getActivity().MODE_PRIVATE);
        user_country = mysettings.getString("user_country", "");
        countryCaps = user_country.toUpperCase(Locale.ROOT);
        TextView txtHeader = (TextView) v.findViewById(R.id.txt_header);
        CustomTextFontTextView txtSubHeader = (CustomTextFontTextView) v.findViewById(R.id.txt_sub_header);
        CustomTextFontTextView txtCalculatorName = (CustomTextFontTextView) v.findViewById(R.id.txt_calculator_name);
        // The bold font is loaded from the app's assets each time the view is created, and only
        // the main header uses it.
        Typeface typeFaceArial = Typeface.createFromAsset(getActivity().getAssets(),
                "Arimo-Bold.ttf");
        txtHeader.setTypeface(typeFaceArial);
        // Arguments are absent when the fragment is built with the empty constructor instead of
        // newInstance, and the header texts then keep their layout defaults.
        if (getArguments() != null) {
            String headerName = getArguments().getString("headerName");
            String subHeaderName = getArguments().getString("subHeaderName");
            String calculatorName = getArguments().getString("calculatorName");
            txtHeader.setText(headerName);
            txtSubHeader.setText(subHeaderName);
            txtCalculatorName.setText(calculatorName);
        }
        // initView must run on the inflated view before it is returned, since it wires the buttons
        // and fields that onClick reads.
        initView(v);
        return v;
    }

    public void initView(View v) {
        edt_side_one = (EditText) v.findViewById(R.id.edt_side_one);
        edt_side_two = (EditText) v.findViewById(R.id.edt_side_two);
        edt_side_three = (EditText) v.findViewById(R.id.edt_side_three);
        edt_angle_one = (EditText) v.findViewById(R.id.edt_angle_one);
        edt_angle_two = (EditText) v.findViewById(R.id.edt_angle_two);
        edt_angle_three = (EditText) v.findViewById(R.id.edt_angle_three);
        txt_angleOne = (TextView) v.findViewById(R.id.txt_angleOne);
        txt_angleTwo = (TextView) v.findViewById(R.id.txt_angleTwo);
        btnCalculate = (Button) v.findViewById(R.id.btn_calculate);
        btnReset = (Button) v.findViewById(R.id.btn_reset);
        btnCalculate.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        // Angle fields get AngleValueFilter and side fields get SideValueFilter, each built with
        // its own EditText. setFilters replaces any filters the layout had set.
        edt_angle_one.setFilters(new InputFilter[]{new AngleValueFilter(edt_angle_one)});
        edt_angle_two.setFilters(new InputFilter[]{new AngleValueFilter(edt_angle_two)});
        edt_side_one.setFilters(new InputFilter[]{new SideValueFilter(edt_side_one)});
        edt_side_two.setFilters(new InputFilter[]{new SideValueFilter(edt_side_two)});
        edt_side_three.setFilters(new InputFilter[]{new SideValueFilter(edt_side_three)});
        // After a calculation the fields are non-focusable, so a tap cannot start editing. Each of
        // these listeners turns such a tap into a hint to press Reset, and does nothing while its
        // field is focusable.
        edt_side_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_side_one.isFocusable()) {
                    Toast.makeText(getActivity(), "Click on reset button to alter values.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
        edt_side_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_side_two.isFocusable()) {
                    Toast.makeText(getActivity(), "Click on reset button to alter values.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
        edt_side_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_side_three.isFocusable()) {
                    Toast.makeText(getActivity(), "Click on reset button to alter values.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
        edt_angle_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_angle_one.isFocusable()) {
                    Toast.makeText(getActivity(), "Click on reset button to alter values.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
        edt_angle_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_angle_two.isFocusable()) {
                    Toast.makeText(getActivity(), "Click on reset button to alter values.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
    }
    /**
     * The five fields' text as read by onClick and again by validation(). An empty string means
     * the field was blank, and calculations() takes its inputs only from these strings, not from
     * the views.
     */
    String side_one="";
    String side_two="";
    String side_three="";
    String angle_one="";
    String angle_two="";
    // side_three is the hypotenuse; angle_one is opposite side_one and angle_two opposite side_two
    public void calculations() {
        // Sides are cut to at most four decimals and trailing zeros are dropped, so 5.19615
        // becomes "5.1961" and 5.0 becomes "5". Angles use DecimalFormat's default half-even
        // rounding to two decimals.
        DecimalFormat decimalFormatCZ=new DecimalFormat("0.####");
        decimalFormatCZ.setRoundingMode(RoundingMode.DOWN);
        DecimalFormat decimalFormat=new DecimalFormat("0.##");
        if (!side_one.equals("") && !side_two.equals("")) {
            // Worked case: sides 3 and 4 give a hypotenuse of 5, asin(3/5) = 36.8699 degrees and
            // the other angle 53.1301, shown as "5", "36.87°" and "53.13°".
            double sideThree = Math.sqrt(Math.pow(Double.parseDouble(side_one), 2) + Math.pow(Double.parseDouble(side_two), 2));
            double angleInDegreeOne = Math.toDegrees(Math.asin(Double.parseDouble(side_one) / sideThree));
            double angleTwo = 90 - angleInDegreeOne;
            Log.e("sideThree", "" + sideThree);
            Log.e("angleInDegreeOne", ""+angleInDegreeOne);
            Log.e("angleTwo", "" + angleTwo);

            // The string test catches NaN results. The warning does not end the branch, so the
            // outputs below are written either way.
            if(String.valueOf(sideThree).equals("NaN") || String.valueOf(angleInDegreeOne).equals("NaN") || String.valueOf(angleTwo).equals("NaN")){
                Toast.makeText(getActivity(),"Please enter valid data.",Toast.LENGTH_LONG).show();
            }

            edt_side_three.setText(decimalFormatCZ.format(sideThree));
            String part1Name = decimalFormat.format(angleInDegreeOne);
            String part2Name = decimalFormat.format(angleTwo);
            // Double.parseDouble would throw on the degree suffix, so these texts must not be read
            // back as input. The lock applied in onClick and the clearing done by Reset keep them
            // from being read.
            edt_angle_one.setText(part1Name + "\u00B0");
            edt_angle_two.setText(part2Name + "\u00B0");
        } else if (!side_one.equals("") && !side_three.equals("")) {
            // Here side_three is the hypotenuse, so side_two = sqrt(side_three² − side_one²). If
            // side_one is longer than side_three, both the square root and asin give NaN. Example:
            // 3 and 5 give side_two 4 and angles of 36.87° and 53.13°.
            double sidesQuare = Math.pow(Double.parseDouble(side_one), 2);
            double sideTwo = Math.sqrt((Math.pow(Double.parseDouble(side_three), 2)) - sidesQuare);
            double angleInDegreeOne = Math.toDegrees(Math.asin(Double.parseDouble(side_one) / Double.parseDouble(side_three)));
            double angleTwo = 90 - angleInDegreeOne;
            Log.e("sideTwo", "" + sideTwo);
            Log.e("angleInDegreeOne", "" + angleInDegreeOne);
            Log.e("angleTwo", "" + angleTwo);

            // This check sets clicked back to true and returns before any field is written.
            // onClick then sees clicked as true and leaves the fields editable for correction.
            if(String.valueOf(sideTwo).equals("NaN") || String.valueOf(angleInDegreeOne).equals("NaN") || String.valueOf(angleTwo).equals("NaN")){
                Toast.makeText(getActivity(),"Please enter valid data.",Toast.LENGTH_LONG).show();
                clicked = true;
                return;
            }

            edt_side_two.setText(decimalFormatCZ.format(sideTwo));
            String part1Name = decimalFormat.format(angleInDegreeOne);
            String part2Name = decimalFormat.format(angleTwo);
            edt_angle_one.setText(part1Name + "\u00B0");
            edt_angle_two.setText(part2Name + "\u00B0");

        } else if (!side_one.equals("") && !angle_one.equals("")) {
            // With angle_one opposite side_one, the hypotenuse is side_one / sin(angle_one).
            // Side_one 3 with 30 degrees gives 6, then side_two = sqrt(36 − 9), shown as 5.1961,
            // and angle_two is 60°.
            double sideThree = Double.parseDouble(side_one) / Math.sin(Math.toRadians(Double.parseDouble(angle_one)));
            double sidesQuare = Math.pow(Double.parseDouble(side_one), 2);
            double sideTwo = Math.sqrt((Math.pow(sideThree, 2)) - sidesQuare);
            double angleTwo = 90 - Double.parseDouble(angle_one);

            Log.e("sideThree", "" + sideThree);
            Log.e("sideTwo", "" + sideTwo);
            Log.e("angleTwo", "" + angleTwo);

            if(String.valueOf(sideThree).equals("NaN") || String.valueOf(sideTwo).equals("NaN") || String.valueOf(angleTwo).equals("NaN")){
                Toast.makeText(getActivity(),"Please enter valid data.",Toast.LENGTH_LONG).show();
            }

            edt_side_two.setText(decimalFormatCZ.format(sideTwo));
            edt_side_three.setText(decimalFormatCZ.format(sideThree));
            String part2Name = decimalFormat.format(angleTwo);
            edt_angle_two.setText(part2Name + "\u00B0");

        } else if (!side_one.equals("") && !angle_two.equals("")) {
            // The given angle_two is first turned into its complement, angle_one, so the same
            // opposite-side formula applies. Side_one 3 with angle_two 60 gives angle_one 30 and a
            // hypotenuse of 6.
            double angleOne = 90 - Double.parseDouble(angle_two);
            double sideThree = Double.parseDouble(side_one) / Math.sin(Math.toRadians(angleOne));
            double sidesQuare = Math.pow(Double.parseDouble(side_one), 2);
            double sideTwo = Math.sqrt((Math.pow(sideThree, 2)) - sidesQuare);
            Log.e("sideThree", "" + sideThree);
            Log.e("sideTwo", "" + sideTwo);
            Log.e("angleOne", "" + angleOne);

            if(String.valueOf(sideThree).equals("NaN") || String.valueOf(sideTwo).equals("NaN") || String.valueOf(angleOne).equals("NaN")){
                Toast.makeText(getActivity(),"Please enter valid data.",Toast.LENGTH_LONG).show();
            }

            edt_side_two.setText(decimalFormatCZ.format(sideTwo));
            edt_side_three.setText(decimalFormatCZ.format(sideThree));
            String part1Name = decimalFormat.format(angleOne);
            edt_angle_one.setText(part1Name + "\u00B0");
        } else if (!side_two.equals("") && !side_three.equals("")) {
            // Mirrors the side_one and side_three branch: side_one = sqrt(side_three² − side_two²)
            // and angle_two comes from asin(side_two / side_three). Side_two 4 with side_three 5
            // gives side_one 3, angle_two 53.13° and angle_one 36.87°.
            double sidesQuare = Math.pow(Double.parseDouble(side_two), 2);
            double sideOne = Math.sqrt((Math.pow(Double.parseDouble(side_three), 2)) - sidesQuare);
            double angleTwo = Math.toDegrees(Math.asin(Double.parseDouble(side_two) / Double.parseDouble(side_three)));
            double angleOne = 90 - angleTwo;
            Log.e("sideOne", "" + sideOne);
            Log.e("angleTwo", "" + angleTwo);
            Log.e("angleOne", "" + angleOne);

            // As in the side_one and side_three branch, an invalid pair such as a leg longer than
            // the hypotenuse returns here with clicked reset and nothing written.
            if(String.valueOf(sideOne).equals("NaN") || String.valueOf(angleTwo).equals("NaN") || String.valueOf(angleOne).equals("NaN")){
                Toast.makeText(getActivity(),"Please enter valid data.",Toast.LENGTH_LONG).show();
                clicked = true;
                return;
            }

            edt_side_one.setText(decimalFormatCZ.format(sideOne));
            String part1Name = decimalFormat.format(angleOne);
            String part2Name = decimalFormat.format(angleTwo);
            edt_angle_one.setText(part1Name + "\u00B0");
            edt_angle_two.setText(part2Name+"\u00B0");

        } else if (!side_two.equals("") && !angle_one.equals("")) {
            // anglediff is the complement of angle_one, which is angle_two, the angle opposite
            // side_two. Dividing side_two by its sine gives the hypotenuse, and angleTwo works out
            // the same complement again for display. Example: side_two 4 with angle_one 60 gives
            // angle_two 30, a hypotenuse of 8 and side_one = sqrt(64 − 16), shown as 6.9282.
            double anglediff = 90 - Double.parseDouble(angle_one);
            double sidethree = Double.parseDouble(side_two) / Math.sin(Math.toRadians(anglediff));
            double sidesQuare = Math.pow(Double.parseDouble(side_two), 2);
            double sideOne = Math.sqrt((Math.pow(sidethree, 2)) - sidesQuare);
            double angleTwo = 90 - Double.parseDouble(angle_one);
            Log.e("sideThree", "" + sidethree);
            Log.e("sideOne", "" + sideOne);
            Log.e("angleTwo", "" + angleTwo);

            if(String.valueOf(sidethree).equals("NaN") || String.valueOf(sideOne).equals("NaN") || String.valueOf(angleTwo).equals("NaN")){
                Toast.makeText(getActivity(),"Please enter valid data.",Toast.LENGTH_LONG).show();
            }
            edt_side_one.setText(decimalFormatCZ.format(sideOne));
            edt_side_three.setText(decimalFormatCZ.format(sidethree));
            String part2Name = decimalFormat.format(angleTwo);
            edt_angle_two.setText(part2Name + "\u00B0");

        } else if (!side_two.equals("") && !angle_two.equals("")) {
            // angle_two is opposite side_two, so the hypotenuse is side_two / sin(angle_two) and
            // the other leg follows from Pythagoras. Side_two 4 with angle_two 30 gives a
            // hypotenuse of 8 and side_one 6.9282.
            double sidethree = Double.parseDouble(side_two) / Math.sin((Math.toRadians(Double.parseDouble(angle_two))));
            double sidesQuare = Math.pow(Double.parseDouble(side_two), 2);
            double sideOne = Math.sqrt((Math.pow(sidethree, 2)) - sidesQuare);
            double angleOne = 90 - Double.parseDouble(angle_two);
            Log.e("sideThree", "" + sidethree);
            Log.e("sideOne", "" + sideOne);
            Log.e("angleOne", "" + angleOne);

            if(String.valueOf(sidethree).equals("NaN") || String.valueOf(sideOne).equals("NaN") || String.valueOf(angleOne).equals("NaN")){
                Toast.makeText(getActivity(),"Please enter valid data.",Toast.LENGTH_LONG).show();
            }
            edt_side_one.setText(decimalFormatCZ.format(sideOne));
            edt_side_three.setText(decimalFormatCZ.format(sidethree));
            String part1Name = decimalFormat.format(angleOne);
            edt_angle_one.setText(part1Name+"\u00B0");

        } else if (!side_three.equals("") && !angle_one.equals("")) {
            // With the hypotenuse known, the leg opposite angle_one is side_three ×
            // sin(angle_one), and the other leg comes from Pythagoras. Side_three 10 with
            // angle_one 30 gives side_one of about 5 and side_two of about 8.66.
            double sideOne = Double.parseDouble(side_three) * Math.sin(Math.toRadians(Double.parseDouble(angle_one)));
            double sidesQuare = Math.pow(sideOne, 2);
            double sideTwo = Math.sqrt((Math.pow(Double.parseDouble(side_three), 2)) - sidesQuare);
            double angleTwo = 90 - Double.parseDouble(angle_one);
            Log.e("sideOne", "" + sideOne);
            Log.e("sideTwo", "" + sideTwo);
            Log.e("angleTwo", "" + angleTwo);

            if(String.valueOf(sideOne).equals("NaN") || String.valueOf(sideTwo).equals("NaN") || String.valueOf(angleTwo).equals("NaN")){
                Toast.makeText(getActivity(),"Please enter valid data.",Toast.LENGTH_LONG).show();
            }

            edt_side_one.setText(decimalFormatCZ.format(sideOne));
            edt_side_two.setText(decimalFormatCZ.format(sideTwo));
            String part2Name = decimalFormat.format(angleTwo);
            edt_angle_two.setText(part2Name + "\u00B0");
        } else if (!side_three.equals("") && !angle_two.equals("")) {
            // side_one uses the sine of angle_one (90 − angle_two), which equals the cosine of
            // angle_two, and side_two uses the sine of angle_two directly. Neither leg depends on
            // the other, so no square root is taken.
            double sideOne = Double.parseDouble(side_three) * Math.sin(Math.toRadians(90 - Double.parseDouble(angle_two)));
            double sidetwo = Double.parseDouble(side_three) * Math.sin(Math.toRadians(Double.parseDouble(angle_two)));
            double angleOne = 90 - Double.parseDouble(angle_two);
            Log.e("sideOne", "" + sideOne);
            Log.e("sideTwo", "" + sidetwo);
            Log.e("angleOne", "" + angleOne);

            if(String.valueOf(sideOne).equals("NaN") || String.valueOf(sidetwo).equals("NaN") || String.valueOf(angleOne).equals("NaN")){
                Toast.makeText(getActivity(),"Please enter valid data.",Toast.LENGTH_LONG).show();
            }

            edt_side_one.setText(decimalFormatCZ.format(sideOne));
            edt_side_two.setText(decimalFormatCZ.format(sidetwo));
            String part1Name = decimalFormat.format(angleOne);
            edt_angle_one.setText(part1Name + "\u00B0");
        }

    }

    /**
     * Calculate reads the fields and runs validation() and calculations() only while clicked is
     * true; otherwise it repeats the Reset hint. Either button then hides the keyboard through
     * HomeActivity, so the host must be that activity or the cast throws ClassCastException.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_calculate:
                if (clicked) {
                    side_one = edt_side_one.getText().toString();
                    side_two = edt_side_two.getText().toString();
                    side_three = edt_side_three.getText().toString();
                    angle_one = edt_angle_one.getText().toString();
                    angle_two = edt_angle_two.getText().toString();
                    if (validation()) {
                        // clicked is cleared before calculations() so that its NaN branches can
                        // set it back to true. The check right after then tells whether to lock
                        // the fields.
                        clicked = false;
                        calculations();
                        if (!clicked) {
                            edt_side_one.setFocusable(false);
                            edt_side_two.setFocusable(false);
                            edt_side_three.setFocusable(false);
                            edt_angle_one.setFocusable(false);
                            edt_angle_two.setFocusable(false);
                        }
                    }

                } else {
                    Toast.makeText(getActivity(), "Click on reset button to alter values.", Toast.LENGTH_LONG).show();
                }
                HomeActivity homeActivity = (HomeActivity) getActivity();
                homeActivity.hideKeyBoard();
                break;
            case R.id.btn_reset:
                // Reset clears all five fields and sets clicked to true, so the next Calculate
                // reads fresh input.
                clicked = true;
                edt_side_one.setText("");
                edt_side_two.setText("");
                edt_side_three.setText("");
                edt_angle_one.setText("");
                edt_angle_two.setText("");
                // Both calls are needed. setFocusable(false) in onClick also turned off focus in
                // touch mode, and unless that is restored a tap would not give the field focus for
                // typing.
                edt_side_one.setFocusableInTouchMode(true);
                edt_side_one.setFocusable(true);

                edt_side_two.setFocusableInTouchMode(true);
                edt_side_two.setFocusable(true);

                edt_side_three.setFocusableInTouchMode(true);
                edt_side_three.setFocusable(true);

                edt_angle_one.setFocusableInTouchMode(true);
                edt_angle_one.setFocusable(true);

                edt_angle_two.setFocusableInTouchMode(true);
                edt_angle_two.setFocusable(true);

                HomeActivity homeActivity1 = (HomeActivity) getActivity();
                homeActivity1.hideKeyBoard();
                break;
        }
    }

    /**
     * Reads the five strings again itself, so it gives the same answer whether or not onClick has
     * just read them. The first six tests reject input where fewer than two fields are filled: all
     * fields blank, or any single field filled alone.
     */
    public boolean validation() {
        side_one = edt_side_one.getText().toString();
        side_two = edt_side_two.getText().toString();
        side_three = edt_side_three.getText().toString();
        angle_one = edt_angle_one.getText().toString();
        angle_two = edt_angle_two.getText().toString();

        if (side_one.equals("") && side_two.equals("") && side_three.equals("") && angle_one.equals("") && angle_two.equals("")) {
            Toast.makeText(getActivity(), "Enter values in any two fields.", Toast.LENGTH_LONG).show();
            return false;
        } else if (side_one.equals("") && side_two.equals("") && side_three.equals("") && angle_one.equals("")) {
            Toast.makeText(getActivity(), "Enter values in any two fields.", Toast.LENGTH_LONG).show();
            return false;
        } else if (side_one.equals("") && side_two.equals("") && side_three.equals("") && angle_two.equals("")) {
            Toast.makeText(getActivity(), "Enter values in any two fields.", Toast.LENGTH_LONG).show();
            return false;
        } else if (side_one.equals("") && side_two.equals("") && angle_two.equals("") && angle_one.equals("")) {
            Toast.makeText(getActivity(), "Enter values in any two fields.", Toast.LENGTH_LONG).show();
            return false;
        } else if (side_one.equals("") && side_three.equals("") && angle_one.equals("") && angle_two.equals("")) {
            Toast.makeText(getActivity(), "Enter values in any two fields.", Toast.LENGTH_LONG).show();
            return false;
        } else if (side_two.equals("") && side_three.equals("") && angle_one.equals("") && angle_two.equals("")) {
            Toast.makeText(getActivity(), "Enter values in any two fields.", Toast.LENGTH_LONG).show();
            return false;
        } else if (!angle_one.equals("") && !angle_two.equals("") && !side_one.equals("") && !side_two.equals("") && !side_three.equals("")) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setMessage("Enter values in any two fields.");
            builder1.setCancelable(false);
            builder1.setTitle("The Acme Workshop");
            builder1.setIcon(R.drawable.icon);
            builder1.setPositiveButton(
                    "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            clicked = true;
                            edt_side_one.setText("");
                            edt_side_two.setText("");
                            edt_side_three.setText("");
                            edt_angle_one.setText("");
                            edt_angle_two.setText("");
                        }
                    });

            AlertDialog alert11 = builder1.create();

            alert11.show();

            return false;
        } else if (!angle_one.equals("") && !angle_two.equals("")) {
            Toast.makeText(getActivity(), "Only one angle input is allowed.", Toast.LENGTH_LONG).show();
            return false;
        } else if (!angle_one.equals("") && Double.parseDouble(angle_one) >= 90) {
            Toast.makeText(getActivity(), "Angle must be less than 90", Toast.LENGTH_LONG).show();
            return false;
        } else if (!angle_two.equals("") && Double.parseDouble(angle_two) >= 90) {
            Toast.makeText(getActivity(), "Angle must be less than 90", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }
}
