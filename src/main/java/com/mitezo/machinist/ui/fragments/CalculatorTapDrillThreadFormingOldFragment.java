/*
 * Computes a tap drill size for thread forming taps from tap diameter, percentage of thread and
 * thread count, in imperial or metric units. onCreateView inflates the form, fills a two-entry
 * unit spinner and wires the Calculate and Reset buttons. onItemSelected turns the spinner choice
 * into the thread label text and clears the inputs. That label is the only unit state: the
 * Calculate handler compares its text with "Thread per mm" to pick the formula, so the strings in
 * both methods must stay identical. Every handler casts the host to HomeActivity to hide the
 * keyboard, so the host must be a HomeActivity.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mitezo.machinist.R;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the spinner's selection listener so that unit changes reach onItemSelected.
 */
public class CalculatorTapDrillThreadFormingOldFragment extends Fragment implements AdapterView.OnItemSelectedListener{

    CustomTextFontTextView txtPercentageOfThread, txtThread, txtResult, txtTapDiameter, txtTapDrill;
    EditText edtPercentageOfThread, edtTapDiameter, edtThread;
    /**
     * Holds the last computed drill size; the float inputs are widened to double by the 0.0068 and
     * 25.4 constants before being boxed here.
     */
    Double res;
    Button btnCalculate, btnReset;
    /**
     * Only headerName and subHeaderName go into the bundle, so onCreateView reads null for
     * calculatorName when the fragment comes from here.
     */
    public static CalculatorTapDrillThreadFormingOldFragment newInstance(String headerName, String subHeaderName) {
        CalculatorTapDrillThreadFormingOldFragment fragment = new CalculatorTapDrillThreadFormingOldFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        fragment.setArguments(args);
        return fragment;
    }
    // Required empty public constructor
    public CalculatorTapDrillThreadFormingOldFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calculator_tap_drill_thread_forming, container, false);

        Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner);
        // Spinner also reports its initial selection once laid out, so onItemSelected runs with
        // Imperial when the form first appears and sets the thread label.
        spinner.setOnItemSelectedListener(this);

        List<String> categories = new ArrayList<String>();
        categories.add("Imperial");
        categories.add("Metric");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        TextView txt_header = (TextView)rootView.findViewById(R.id.txt_header);
        CustomTextFontTextView txt_sub_header = (CustomTextFontTextView) rootView.findViewById(R.id.txt_sub_header);
        CustomTextFontTextView txt_calculator_name = (CustomTextFontTextView) rootView.findViewById(R.id.txt_calculator_name);
        txtTapDiameter = (CustomTextFontTextView) rootView.findViewById(R.id.txt_tap_diameter);
        txtThread = (CustomTextFontTextView) rootView.findViewById(R.id.txt_thread_per_inch);
        txtPercentageOfThread = (CustomTextFontTextView) rootView.findViewById(R.id.txt_percentage_of_thread);
        txtTapDrill = (CustomTextFontTextView) rootView.findViewById(R.id.txt_tap_drill);
        txtResult = (CustomTextFontTextView) rootView.findViewById(R.id.txt_result);

        edtTapDiameter = (EditText) rootView.findViewById(R.id.edt_tap_diameter);
        edtThread = (EditText) rootView.findViewById(R.id.edt_thread_per_inch);
        edtPercentageOfThread = (EditText) rootView.findViewById(R.id.edt_percentage_of_thread);
        btnCalculate = (Button) rootView.findViewById(R.id.btn_calculate);
        btnReset = (Button) rootView.findViewById(R.id.btn_reset);
        txt_header.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf"));

        // getArguments() must be non-null here, so a fragment made with the bare constructor and
        // no bundle throws a NullPointerException.
        String strtext = getArguments().getString("headerName");
        String reg_no = getArguments().getString("subHeaderName");
        String calculatorName = getArguments().getString("calculatorName");

        txt_header.setText(strtext);
        txt_sub_header.setText(reg_no);
        txt_calculator_name.setText(calculatorName);

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanks the inputs and result but leaves the spinner alone, so the chosen unit
                // and its thread label stay in place.
                txtResult.setText("0");
                edtTapDiameter.setText("");
                edtThread.setText("");
                edtPercentageOfThread.setText("");
                ((HomeActivity)getActivity()).hideKeyBoard();
            }
        });

        btnCalculate.setOnClickListener(new View.OnClickListener() {
            // Prints up to five decimals and drops trailing zeros, so 5.5580 shows as 5.558.
            DecimalFormat df = new DecimalFormat("#.#####");

            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).hideKeyBoard();
                // All three fields must be non-empty, or a toast appears and the result resets to
                // 0; whitespace passes this length check and then fails in parsing.
                if(edtPercentageOfThread.getText().toString().length()>0 && edtThread.getText().toString().length()>0
                        && edtTapDiameter.getText().toString().length()>0){
                    // NumberFormatException is the only failure caught; a thread count of 0 parses
                    // fine and divides in floating point to an infinite result instead of
                    // throwing.
                    try {
                    if (txtThread.getText().toString().equals("Thread per mm")) {
                        // Metric: 0.17272 is 0.0068 × 25.4, so this reduces to diameter − percent
                        // × 0.0068 / threads per mm. Example: 6 − 65 × 0.0068 / 1 = 5.558.
                        res = Float.parseFloat(edtTapDiameter.getText().toString())-(Float.parseFloat(edtPercentageOfThread.getText().toString())*0.17272)/
                                ((25.4)*Float.parseFloat(edtThread.getText().toString()));
                    }else {
                        // Imperial: diameter minus percent times 0.0068 over threads per inch.
                        // Example: 0.25 - 75 x 0.0068 / 20 = 0.25 - 0.0255 = 0.2245.
                        res = Float.parseFloat(edtTapDiameter.getText().toString())-(Float.parseFloat(edtPercentageOfThread.getText().toString())*(0.0068))/
                                (Float.parseFloat(edtThread.getText().toString()));
                    }
                    txtResult.setText(df.format(res)+"");
                    } catch (NumberFormatException e) {
                        Toast.makeText(getContext(), "Please enter valid numbers", Toast.LENGTH_LONG).show();
                        txtResult.setText("0");
                    }
                }else {
                    Toast.makeText(getContext(), "Please fill all the fields", Toast.LENGTH_LONG).show();
                    txtResult.setText("0");
                }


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

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The choice takes effect only through the label text; an item that matches neither string
        // leaves the label unchanged.
        String item = parent.getItemAtPosition(position).toString();
        if (item.equals("Metric")) {
            txtThread.setText("Thread per mm");
        } else if (item.equals("Imperial")) {
            txtThread.setText("Thread per inch");
        }
        // Switching units clears every input and the result, because values typed for one unit
        // system would otherwise be fed to the other formula.
        txtResult.setText("0");
        edtTapDiameter.setText("");
        edtThread.setText("");
        edtPercentageOfThread.setText("");
        ((HomeActivity)getActivity()).hideKeyBoard();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
