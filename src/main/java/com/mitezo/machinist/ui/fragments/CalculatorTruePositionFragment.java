/*
 * Computes a diametral true position from X and Y deviations, and a second result with the
 * feature-size-over value subtracted. onCreateView sets the analytics screen name, fills the
 * headers from the arguments and wires Calculate and Reset. The two results live in fields shared
 * by both handlers. Calculate overwrites them only when every input parses, and Reset sets them to
 * 0. Calculate displays whatever the fields hold unless parsing fails. Both handlers cast the host
 * to HomeActivity to hide the keyboard.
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

public class CalculatorTruePositionFragment extends Fragment {

    CustomTextFontTextView txtResultDiameterTruePosition, txtResultWithMMC;
    EditText edtFeatureSizeOver, edtFeatureSize, edtXDeviation, edtYDeviation;
    Button btnCalculate, btnReset;

    /**
     * These keep the last results between clicks, so a Calculate with empty fields redisplays the
     * previous values instead of 0.
     */
    double diameterTruePostion = 0, withMMC = 0;

    /**
     * Stores only the two header keys, so calculatorName, which onCreateView reads, is null
     * through this path.
     */
    public static CalculatorTruePositionFragment newInstance(String headerName, String subHeaderName) {
        CalculatorTruePositionFragment fragment = new CalculatorTruePositionFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        fragment.setArguments(args);
        return fragment;
    }

    // Required empty public constructor
    public CalculatorTruePositionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calculator_true_position, container, false);
        // Logs the screen name to Firebase Analytics each time the view is created, including when
        // it is recreated from the back stack.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity()," True Position Calculator"," True Position Calculator");

        TextView txt_header = (TextView) rootView.findViewById(R.id.txt_header);
        CustomTextFontTextView txt_sub_header = (CustomTextFontTextView) rootView.findViewById(R.id.txt_sub_header);
        CustomTextFontTextView txt_calculator_name = (CustomTextFontTextView) rootView.findViewById(R.id.txt_calculator_name);
        btnReset = (Button) rootView.findViewById(R.id.btn_reset);
        btnCalculate = (Button) rootView.findViewById(R.id.btn_calculate);
        txt_header.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf"));

        // getArguments() must be non-null, or these lookups throw a NullPointerException.
        String strtext = getArguments().getString("headerName");
        String reg_no = getArguments().getString("subHeaderName");
        String calculatorName = getArguments().getString("calculatorName");


        txt_header.setText(strtext);
        txt_sub_header.setText(reg_no);
        txt_calculator_name.setText(calculatorName);

        edtXDeviation = (EditText) rootView.findViewById(R.id.edt_x_deviation);
        edtYDeviation = (EditText) rootView.findViewById(R.id.edt_y_deviation);
        edtFeatureSizeOver = (EditText) rootView.findViewById(R.id.edt_feature_size_over);
        edtFeatureSize = (EditText) rootView.findViewById(R.id.edt_ftrue_position_tolerance);
        txtResultDiameterTruePosition = (CustomTextFontTextView) rootView.findViewById(R.id.txt_result_diameter_true_position);
        txtResultWithMMC = (CustomTextFontTextView) rootView.findViewById(R.id.txt_result_with_mmc);

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeroing the stored results matters because Calculate reprints them even when it
                // rejects empty input.
                diameterTruePostion = 0;
                withMMC = 0;
                edtXDeviation.setText("");
                edtYDeviation.setText("");
                edtFeatureSizeOver.setText("");
                edtFeatureSize.setText("");
                txtResultDiameterTruePosition.setText("0");
                txtResultWithMMC.setText("0");
                ((HomeActivity) getActivity()).hideKeyBoard();
            }
        });

        btnCalculate.setOnClickListener(new View.OnClickListener() {
            DecimalFormat df = new DecimalFormat("#.####");
            // The parsed inputs and the radius are fields of the listener, so they keep their last
            // values from one click to the next.
            float xDeviation, yDeviation, featureOverSize;
            double radius;

            @Override
            public void onClick(View v) {

                // All four fields must be non-empty before any parsing; otherwise only a toast
                // appears and the stored results are shown again unchanged.
                if (edtFeatureSizeOver.getText().toString().length() > 0 && edtXDeviation.getText().toString().length() > 0
                        && edtYDeviation.getText().toString().length() > 0
                        && edtFeatureSize.getText().toString().length() > 0) {
                    try {
                        xDeviation = Float.parseFloat(edtXDeviation.getText().toString());
                        yDeviation = Float.parseFloat(edtYDeviation.getText().toString());
                        featureOverSize = Float.parseFloat(edtFeatureSizeOver.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getContext(), "Please enter valid numbers", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Radial distance from the two deviations, squared in float and then widened
                    // for sqrt. Example: x 0.003 and y 0.004 give a radius of 0.005.
                    radius = Math.sqrt((xDeviation * xDeviation) + (yDeviation * yDeviation));
                    // True position is stated as a diameter, so the radius is doubled: 0.005
                    // becomes 0.01.
                    diameterTruePostion = 2 * radius;
                    // Example: 0.01 - 0.002 = 0.008. The result goes negative when the over-size
                    // value exceeds the diameter.
                    withMMC = diameterTruePostion - featureOverSize ;

                } else {
                    Toast.makeText(getContext(), "Please fill all the fields", Toast.LENGTH_LONG).show();
                }
                // #.#### rounds to four decimals and drops trailing zeros, so 0.0100 prints as
                // 0.01.
                txtResultDiameterTruePosition.setText(df.format(diameterTruePostion) + "");
                txtResultWithMMC.setText(df.format(withMMC) + "");
                ((HomeActivity) getActivity()).hideKeyBoard();
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

}
