/*
 * Multiplies a drill diameter by a per-angle factor to give the tip depth. Each angle in strAngle
 * maps to the factor at the same index of strValue, and the current factor is kept in value.
 * Picking from the angle field's dropdown stores the factor at once. Calculate looks the typed
 * text up again, so typing a listed angle also works. Reset clears the inputs and the stored
 * factor.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.text.DecimalFormat;
import java.util.Arrays;

public class CalculatorDrillTipDepthFragment extends Fragment {
    EditText edtDrillDiameter;
    AutoCompleteTextView spinnerAngle;
    CustomTextFontTextView txtResult;
    /**
     * strAngle and strValue are index-aligned: 118 sits at index 3 and pairs with 0.300.
     */
    String[] strAngle = {"60", "82", "90", "118", "120", "135"};
    String[] strValue = {"0.866", "0.575", "0.500", "0.300", "0.288", "0.207"};
    /**
     * Factor for the current angle. It is 0 until an angle is picked or matched, so a calculation
     * with an unlisted angle gives 0.
     */
    double value = 0;
    Button btnCalculate, btnReset;

    public CalculatorDrillTipDepthFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the header texts into the arguments bundle that onCreateView reads back.
     */
    public static CalculatorDrillTipDepthFragment newInstance(String headerName, String subHeaderName) {
        CalculatorDrillTipDepthFragment calculatorDrillTipDepthFragment = new CalculatorDrillTipDepthFragment();
        Bundle bundle = new Bundle();
        bundle.putString("headerName", headerName);
        bundle.putString("subHeaderName", subHeaderName);
        calculatorDrillTipDepthFragment.setArguments(bundle);
        return calculatorDrillTipDepthFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_calculator_drill_tip_depth, container, false);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), " Counter Sink Calculator", " Counter Sink Calculator");
        TextView txtHeader = (TextView) layout.findViewById(R.id.txt_header);
        CustomTextFontTextView txtSubHeader = (CustomTextFontTextView) layout.findViewById(R.id.txt_sub_header);
        CustomTextFontTextView txtCalculatorName = (CustomTextFontTextView) layout.findViewById(R.id.txt_calculator_name);
        txtHeader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf"));
        String headerName = getArguments().getString("headerName");
        String subHeaderName = getArguments().getString("subHeaderName");
        String calculatorName = getArguments().getString("calculatorName");
        txtHeader.setText(headerName);
        txtSubHeader.setText(subHeaderName);
        txtCalculatorName.setText(calculatorName);
        txtResult = (CustomTextFontTextView) layout.findViewById(R.id.txt_result);
        edtDrillDiameter = (EditText) layout.findViewById(R.id.edt_drill_diameter);
        spinnerAngle = (AutoCompleteTextView) layout.findViewById(R.id.spinnerAngle);
        btnCalculate = (Button) layout.findViewById(R.id.btn_calculate);
        btnReset = (Button) layout.findViewById(R.id.btn_reset);


        // Supplies the fixed angle list both as suggestions and as the touch-opened dropdown.
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, strAngle);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAngle.setAdapter(adapter);
        // Opens the full list on any touch; returning false lets the field still take focus and
        // place the cursor.
        spinnerAngle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                spinnerAngle.showDropDown();
                return false;
            }
        });
        spinnerAngle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                txtResult.setText("");
                // The position indexes the adapter's possibly filtered list, so the chosen label
                // is mapped back through strAngle to find its factor.
                String str_value = strValue[Arrays.asList(strAngle).indexOf(adapterView.getItemAtPosition(position).toString())];
                Log.e("str_value", str_value);
                value = 0;
                value = Double.parseDouble(str_value);
            }
        });


        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtDrillDiameter.setText("");
                txtResult.setText("");
                spinnerAngle.setText("");
                value = 0;
                ((HomeActivity) getActivity()).hideKeyBoard();
            }
        });


        btnCalculate.setOnClickListener(new View.OnClickListener() {
            // Shared by every click. It prints at most five decimals and no trailing zeros:
            // diameter 1.5 with 60 degrees gives 1.5 × 0.866, shown as 1.299.
            DecimalFormat df = new DecimalFormat("#.#####");

            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).hideKeyBoard();
                // Both fields must be non-empty. The factor comes from the typed angle text when
                // it is in the list, otherwise from the last list pick, and starts at 0.
                if (edtDrillDiameter.getText().toString().length() > 0 && spinnerAngle.getText().toString().length() > 0) {
                    double result = 0.0f;
                    float diameter;
                    try {
                        // Float parsing accepts forms like 0.5 or .5; any text it rejects stops
                        // with a message and a blank result.
                        diameter = Float.parseFloat(edtDrillDiameter.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getContext(), "Please enter a valid diameter", Toast.LENGTH_LONG).show();
                        txtResult.setText("");
                        return;
                    }
                    int index = Arrays.asList(strAngle).indexOf(spinnerAngle.getText().toString().trim());
                    if (index >= 0) {
                        value = Double.parseDouble(strValue[index]);
                    }
                    Log.e("value", value + "");
                    // Only the exact text 0 takes this branch; 0.0 also reaches 0 through the
                    // product.
                    if (edtDrillDiameter.getText().toString().equals("0")) {
                        result = 0;
                    } else {
                        // For example, diameter 0.5 and angle 118 give 0.5 × 0.300, shown as 0.15.
                        result = diameter * value;
                    }
                    Log.e("result", result + "");
                    df.format(result);
                    txtResult.setText(df.format(result));
                } else {
                    Toast.makeText(getContext(), "Please fill all the fields", Toast.LENGTH_LONG).show();
                    txtResult.setText("");
                }
            }
        });

        // The listeners above keep references to these views and to value, so their state lasts as
        // long as this view.
        return layout;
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
