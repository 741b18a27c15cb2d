/*
 * Computes a tap drill size from tap diameter, threads per inch or thread pitch, and percentage of
 * thread, with a spinner switching between imperial and metric input. onCreateView inflates the
 * layout, fills the spinner, binds the views into fields and wires the Calculate and Reset
 * buttons. onItemSelected relabels the thread field and clears the inputs. The thread label's text
 * is the state the two share: the calculate handler picks its formula by comparing that label to
 * "Thread pitch mm", so the strings in both places must stay identical. Every hideKeyBoard call
 * casts the host to HomeActivity, so the fragment only works inside that activity.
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

public class CalculatorTapDrillCuttingTapOldFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    CustomTextFontTextView txtTapDiameter, txtThread, txtPercentageOfThread, txtTapDrill, txtResult;
    EditText edtTapDiameter, edtThread, edtPercentageOfThread;
    Button btnCalculate, btnReset;
    /**
     * Holds the last computed drill size; the Float inputs are widened to double by the double
     * constants in each formula.
     */
    Double res;

    /**
     * onCreateView reads these two values back from the arguments under the same keys.
     */
    public static CalculatorTapDrillCuttingTapOldFragment newInstance(String headerName, String subHeaderName) {
        CalculatorTapDrillCuttingTapOldFragment fragment = new CalculatorTapDrillCuttingTapOldFragment();
        Bundle bundle = new Bundle();
        bundle.putString("headerName", headerName);
        bundle.putString("subHeaderName", subHeaderName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calculator_tap_drill_cutting_tap, container, false);
        Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();

        // Selection is matched by these exact labels in onItemSelected, so renaming one here means
        // changing it there too.
        categories.add("Imperial");
        categories.add("Metric");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);

        TextView txtHeader = rootView.findViewById(R.id.txt_header);
        CustomTextFontTextView txtSubHeader = rootView.findViewById(R.id.txt_sub_header);
        CustomTextFontTextView txtCalculatorName = rootView.findViewById(R.id.txt_calculator_name);
        txtTapDiameter = rootView.findViewById(R.id.txt_tap_diameter);
        txtThread = rootView.findViewById(R.id.txt_thread_per_inch);
        txtPercentageOfThread = rootView.findViewById(R.id.txt_percentage_of_thread);
        txtTapDrill = rootView.findViewById(R.id.txt_tap_drill);
        txtResult = rootView.findViewById(R.id.txt_result);
        edtTapDiameter = rootView.findViewById(R.id.edt_tap_diameter);
        edtThread = rootView.findViewById(R.id.edt_thread_per_inch);
        edtPercentageOfThread = rootView.findViewById(R.id.edt_percentage_of_thread);
        btnCalculate = rootView.findViewById(R.id.btn_calculate);
        btnReset = rootView.findViewById(R.id.btn_reset);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(font);

        // getArguments() must be non-null here, which holds when the fragment is built through
        // newInstance.
        String header = getArguments().getString("headerName");
        String subHeader = getArguments().getString("subHeaderName");
        String calculatorName = getArguments().getString("calculatorName");

        txtHeader.setText(header);
        txtSubHeader.setText(subHeader);
        txtCalculatorName.setText(calculatorName);


        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to the same "0" placeholder used after a failed calculation and on a unit
                // change.
                txtResult.setText("0");
                edtTapDiameter.setText("");
                edtThread.setText("");
                edtPercentageOfThread.setText("");
                ((HomeActivity) getActivity()).hideKeyBoard();
            }
        });

        btnCalculate.setOnClickListener(new View.OnClickListener() {
            // Shows up to five decimals and drops trailing zeros.
            DecimalFormat df = new DecimalFormat("#.#####");

            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).hideKeyBoard();
                // Only emptiness is checked here. Text that is not a number is caught below, and
                // a zero thread count gives an infinite result.
                if (edtPercentageOfThread.getText().toString().length() > 0
                        && edtThread.getText().toString().length() > 0
                        && edtTapDiameter.getText().toString().length() > 0) {

                    // parseFloat throws NumberFormatException on non-empty text that is not a
                    // number, such as "." or "-", which lands in the same message as empty fields.
                    try {
                    if (txtThread.getText().toString().equals("Thread pitch mm")) {
                        // Metric: dividing by 25.4/pitch equals multiplying by pitch/25.4. For 10
                        // mm, 1.5 pitch and 75 percent, 75*0.34 = 25.5, times 1.5/25.4 gives about
                        // 1.50591, so the result is about 8.49409.
                        res = Float.parseFloat(edtTapDiameter.getText().toString()) - (Float.parseFloat(edtPercentageOfThread.getText().toString()) * (0.34)) / (25.4 / Float.parseFloat(edtThread.getText().toString()));
                    } else {
                        // Imperial: for 0.25 diameter, 20 threads per inch and 75 percent,
                        // 75*0.01299 = 0.97425, divided by 20 gives 0.0487125, so the result is
                        // 0.2012875, shown as "0.20129".
                        res = Float.parseFloat(edtTapDiameter.getText().toString()) - (Float.parseFloat(edtPercentageOfThread.getText().toString()) * (0.01299)) / Float.parseFloat(edtThread.getText().toString());
                    }
                    txtResult.setText("" + df.format(res));
                    } catch (NumberFormatException e) {
                        Toast.makeText(getContext(), "Please fill all the fields", Toast.LENGTH_LONG).show();
                        txtResult.setText("0");
                    }
                } else {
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
        // Reads the chosen item's text rather than its position, so the result follows the
        // adapter's list order.
        String label = parent.getItemAtPosition(position).toString();
        if (label.equals("Metric")) {
            txtThread.setText("Thread pitch mm");
        } else if (label.equals("Imperial")) {
            txtThread.setText("Thread per inch");
        }
        // Clears all inputs and the result on a unit change, since values typed for one unit
        // system would be wrong under the other formula.
        txtResult.setText("0");
        edtTapDiameter.setText("");
        edtThread.setText("");
        edtPercentageOfThread.setText("");
        ((HomeActivity) getActivity()).hideKeyBoard();
    }

    /**
     * No action is needed here: the thread label keeps whatever unit was last selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
