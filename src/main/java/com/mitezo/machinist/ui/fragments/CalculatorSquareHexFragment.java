/*
 * Calculator screen that turns a face count n and a measurement into a size by multiplying the
 * measurement by 1/cos(180°/n), the ratio of a regular polygon's corner distance to its flat
 * distance. onCreateView binds the views and fills the headers from the arguments. It attaches two
 * click listeners that share the diameter field: calculate validates the inputs and computes
 * diameter, reset zeroes it and clears the fields.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.text.DecimalFormat;

public class CalculatorSquareHexFragment extends Fragment {
    TextView txtHeader;
    CustomTextFontTextView txtCalculatorName, txtSubHeader;
    CustomTextFontTextView txtNumberOfFaces, txtMeasurement, txtDiameter, txtResult;
    EditText edtNumberOfFaces, edtMeasurement;
    Button btnCalculate, btnReset;
    /**
     * Shared by both listeners; it keeps its last value when input is rejected, since calculate
     * writes it to the result view on every press.
     */
    double diameter = 0.0d;

    public CalculatorSquareHexFragment() {
        // Required empty public constructor
    }

    /**
     * The factory sets only the header and sub-header; the calculator-name key read later has no
     * value from here.
     */
    public static CalculatorSquareHexFragment newInstance(String headerName, String subHeaderName) {
        CalculatorSquareHexFragment fragment = new CalculatorSquareHexFragment();

        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No arguments are read at this stage; onCreateView reads them.
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calculator_square_hex, container, false);

        // Records this screen name with analytics each time the view is built.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity()," Square Hex Calculator"," Square Hex Calculator");

        txtHeader = view.findViewById(R.id.txt_header);
        txtSubHeader = view.findViewById(R.id.txt_sub_header);
        txtCalculatorName = view.findViewById(R.id.txt_calculator_name);
        txtNumberOfFaces = view.findViewById(R.id.txt_number_of_faces);
        txtMeasurement = view.findViewById(R.id.txt_measurement);
        txtDiameter = view.findViewById(R.id.txt_diamenter);
        txtResult = view.findViewById(R.id.txt_result);
        edtNumberOfFaces = view.findViewById(R.id.edt_number_of_faces);
        edtMeasurement = view.findViewById(R.id.edt_measurement);
        btnCalculate = view.findViewById(R.id.btn_calculate);
        btnReset = view.findViewById(R.id.btn_reset);

        Typeface mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(mTypeface);

        String headerName = getArguments().getString("headerName");
        String subHeaderName = getArguments().getString("subHeaderName");
        String calculatorName = getArguments().getString("calculatorName");

        txtHeader.setText(headerName);
        txtSubHeader.setText(subHeaderName);
        txtCalculatorName.setText(calculatorName);

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset brings both the stored value and the shown result back to 0.
                diameter = 0.0d;
                txtResult.setText("0");
                edtNumberOfFaces.setText("");
                edtMeasurement.setText("");
                ((HomeActivity) getActivity()).hideKeyBoard();
            }
        });

        btnCalculate.setOnClickListener(new View.OnClickListener() {
            // "#.####" shows up to four decimals with DecimalFormat's default rounding, and a
            // value of 0 prints as "0".
            DecimalFormat df = new DecimalFormat("#.####");

            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).hideKeyBoard();
                // Emptiness is checked here. Text Float.parseFloat cannot read is reported with a
                // message.
                if (edtMeasurement.getText().toString().length() > 0 && edtNumberOfFaces.getText().toString().length() > 0) {
                    try {
                        // Inputs are parsed as float, so precision is about seven significant digits.
                        // Fewer than three faces is not a polygon and is rejected.
                        float _faces = Float.parseFloat(edtNumberOfFaces.getText().toString());
                        float _measurement = Float.parseFloat(edtMeasurement.getText().toString());
                        // Any parsed float of at least 3 is accepted, including fractional face
                        // counts.
                        if (_faces >= 3f) {
                            // For 6 faces the angle is 60°, so the half angle below is 30°.
                            double _angle = 360f / _faces; // in degrees
                            double _radian = Math.toRadians(_angle) / 2.0d; // half angle in radians
                            // 1/cos(30°) ≈ 1.1547 for a hexagon; for 4 faces 1/cos(45°) ≈ 1.4142.
                            double _factor = 1d / Math.cos(_radian);
                            // A 1.0 measurement with 6 faces gives 1.1547, and with 4 faces gives
                            // 1.4142.
                            diameter = _factor * _measurement;
                        } else {
                            Toast.makeText(getContext(), "Number of faces must be at least 3", Toast.LENGTH_LONG).show();
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(getContext(), "Please enter valid numbers", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getContext(), "Please fill all the fields", Toast.LENGTH_LONG).show();
                }
                // Runs after every branch, so after an error toast the previous diameter, or 0
                // after reset, is shown again.
                txtResult.setText("" + df.format(diameter) + "");
            }
        });

        return view;
    }

    /**
     * Only forwards to the superclass; nothing is attached here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Only forwards to the superclass.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
