/*
 * Divides an entered countersink diameter by a fixed factor tied to the countersink angle chosen
 * in the spinner, then shows the result. The spinner offers nine angles as strings. The calculate
 * handler maps the selected string to its divisor through a chain of exact-text checks and shows
 * the quotient with up to five decimals. Reset clears the input and sets the result back to "0";
 * both buttons call hideKeyBoard on the host cast to HomeActivity, so the fragment must live in
 * that activity.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CalculatorCounterSinkFragment extends Fragment {


    EditText edtCounterSinkDiameter;
    Button btnCalculate,btnReset;
    Spinner spinner;
    CustomTextFontTextView txtResult;

    /**
     * Stores the header and sub-header under the keys onCreateView reads back; that method uses
     * getArguments without a null check, so this factory is the way to create the fragment.
     */
    public static CalculatorCounterSinkFragment newInstance(String headerName,String subHeaderName) {
        CalculatorCounterSinkFragment fragment = new CalculatorCounterSinkFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        fragment.setArguments(args);
        return fragment;
    }

    public CalculatorCounterSinkFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calculator_counter_sink, container, false);
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity()," Counter Sink Calculator"," Counter Sink Calculator");
        TextView txtHeader=(TextView)view.findViewById(R.id.txt_header);
        CustomTextFontTextView txtSubHeader=(CustomTextFontTextView)view.findViewById(R.id.txt_sub_header);
        CustomTextFontTextView txtCalcName=(CustomTextFontTextView)view.findViewById(R.id.txt_calculator_name);
        txtResult=(CustomTextFontTextView)view.findViewById(R.id.txt_result);
        txtHeader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Arimo-Bold.ttf"));
        Bundle b = getArguments();
        String headerName=b.getString("headerName");
        String subHeaderName=b.getString("subHeaderName");
        String calculatorName=b.getString("calculatorName");
        txtHeader.setText(headerName);
        txtSubHeader.setText(subHeaderName);
        txtCalcName.setText(calculatorName);
        edtCounterSinkDiameter=(EditText)view.findViewById(R.id.edt_counter_sink_diameter);
        spinner=(Spinner)view.findViewById(R.id.spinner);
        btnCalculate=(Button)view.findViewById(R.id.btn_calculate);
        btnReset=(Button)view.findViewById(R.id.btn_reset);

        // Angle choices in degrees; each string must also appear in the factor chain in the
        // calculate handler, which matches by exact text, so adding an angle here needs a matching
        // branch there.
        List<String> spinnerList=new ArrayList<>();
        spinnerList.add("30");
        spinnerList.add("60");
        spinnerList.add("82");
        spinnerList.add("90");
        spinnerList.add("100");
        spinnerList.add("118");
        spinnerList.add("120");
        spinnerList.add("135");
        spinnerList.add("140");
        ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, spinnerList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);


        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtCounterSinkDiameter.setText("");
                txtResult.setText("0");
                ((HomeActivity)getActivity()).hideKeyBoard();
            }
        });
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            // One formatter per listener, reused on every tap; the pattern keeps up to five
            // decimals and drops trailing zeros.
            DecimalFormat decimalFormat=new DecimalFormat("#.#####");

            @Override
            public void onClick(View v) {
               ((HomeActivity)getActivity()).hideKeyBoard();
                // The selected angle is read before validation, and the spinner always has a
                // selection once its adapter is filled with the nine entries.
                String selectedVal= spinner.getSelectedItem().toString();
                double factor=0;
                // An empty field shows a toast and resets the result to 0 instead of computing.
                if(edtCounterSinkDiameter.getText().toString().length()>0)
                {
                    float enter_diameter;
                    try {
                        enter_diameter=Float.parseFloat(edtCounterSinkDiameter.getText().toString());
                    } catch (NumberFormatException e) {
                        // Unparseable text also resets the result to 0 and returns before the
                        // factor lookup.
                        Toast.makeText(getContext(),"Please fill all the fields",Toast.LENGTH_LONG).show();
                        txtResult.setText("0");
                        return;
                    }

                    // Maps the selected angle string to its divisor; for example "90" gives 2, so
                    // a diameter of 0.5 shows 0.25. The final 0 is reached only for a string not
                    // in the spinner list.
                    factor=selectedVal.equals("30")? .535898:selectedVal.equals("60")?1.1547:
                            selectedVal.equals("82")?1.73858:selectedVal.equals("90")?2:selectedVal.equals("100")?2.3835:selectedVal.equals("118")?3.32856
                            :selectedVal.equals("120")?3.4641:selectedVal.equals("135")?4.82845:selectedVal.equals("140")?5.49495:0;
                    // Input text of exactly "0" short-circuits to 0 without dividing; any other
                    // number is divided by the factor.
                    double result=edtCounterSinkDiameter.getText().toString().equals("0")?0:enter_diameter/factor;
                    String str= decimalFormat.format(result);
                    txtResult.setText(decimalFormat.format(result)+"");
                }
                else
                {
                    Toast.makeText(getContext(),"Please fill all the fields",Toast.LENGTH_LONG).show();
                    txtResult.setText("0");
                }

            }
        });

        return view;
    }



    /**
     * onAttach and onDetach only call the superclass and add no behaviour of their own.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
