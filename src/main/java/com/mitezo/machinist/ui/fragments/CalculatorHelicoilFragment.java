/*
 * Looks up the drill sizes for a thread-repair insert. The user picks inch or metric and then a
 * thread size from a dropdown, and the screen shows the drill for aluminum and for steel, each as
 * a drill designation and as a decimal figure. Each unit has one size list and four result tables,
 * all parallel arrays, so the single index found for the chosen size reads all four results. The
 * radio group swaps the dropdown between the two size lists and clears the results. The item click
 * listener maps the clicked text back to its index in the checked unit's list.
 */
package com.mitezo.machinist.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.Arrays;

public class CalculatorHelicoilFragment extends Fragment {


        CustomTextFontTextView txtCalculatorName, txtSubHeader;
        TextView txtHeader;
        RadioGroup radioGroup;
        RadioButton rbInch, rbMetric;
        AutoCompleteTextView spinnerHelicoilSize;
        ArrayAdapter adapter;

        Typeface texttypeface;
        CustomTextFontTextView txtAluminumDrillSize, txtDecAluminumDrillSize, txtSteelDrillSize, txtDecSteelDrillSize;

        /**
         * Index of the last clicked size in the checked unit's size list. The click handler
         * reassigns it before each use.
         */
        int selectedPosition;

        String[] InchHelicoilSize = {"1 - 64", "2 - 56 ","2 - 64", "3 - 48","3 - 56 ", "4 - 40","4 - 48 ", "5 - 40","6 - 32","6 - 40","8 - 32","8 - 36 "
                ,"10 - 24","10 - 32 ","12 - 24","1/4 - 20","1/4 - 28","5/16 - 18","5/16 - 24","3/8 - 16","3/8 - 24 ","7/16 - 14 "
                ,"7/16 - 20 ","1/2 - 13","1/2 - 20","9/16 - 12","9/16 - 18","5/8 - 11","5/8 - 18 ","3/4 - 10","3/4 - 16","7/8 - 9"
                ,"7/8 - 14","1 - 8","1 - 12","1 - 14","1-1/8 - 7","1-1/8 - 12","1-1/4 - 7","1-1/4 - 12","1-3/8 - 6","1-3/8 - 12"
                ,"1-1/2 - 6","1-1/2 - 12"};
        String[] MetricHelicoilSize = {"M2 x 0.4","M2.2 x 0.45","M2.5 x 0.45","M3 x 0.5","M3.5 x 0.6","M4 x 0.7"
        ,"M4.5 x 0.75","M5 x 0.8","M6 x 1.0","M7 x 1.0","M8 x 1.0","M8 x 1.25","M9 x 1.25","M10 x 1.0","M10 x 1.25"
                ,"M10 x 1.5","M11 x 1.5","M12 x 1.25","M12 x 1.5","M12 x 1.75","M14 x 1.25","M14 x 1.5","M14 x 2.0"
                ,"M16 x 1.5","M16 x 2.0","M18 x 1.5","M18 x 2.0","M18 x 2.5","M20 x 1.5","M20 x 2.0","M20 x 2.5","M22 x 1.5"
                ,"M22 x 2.0","M22 x 2.5","M24 x 1.5","M24 x 2.0","M24 x 3.0","M27 x 2","M27 x 3.0","M30 x 1.5","M30 x 2.0"
                ,"M30 x 3.5","M33 x 2.0","M33 x 3.5","M36 x 2.0","M36 x 3.0","M36 x 4.0","M39 x 2.0","M39 x 3.0","M39 x 4.0"};
        /**
         * Aluminum drill for each inch size, matched by index: entry 0, "#47", belongs to "1 - 64"
         * at index 0 of InchHelicoilSize. All four inch result tables must keep the same length
         * and order as InchHelicoilSize, or a click shows another size's drill or reads past the
         * end of a table.
         */
        String[] InchAluminumDrillSize = {"#47","3/32","2.35mm","#36","#37","#31","3mm","3.4mm","#26","#26","#17","#17","13/64","#7","#1","H","G","Q",
                "21/64","X","25/64","29/64","29/64","33/64","33/64","37/64","37/64","21/32","41/64","25/32","49/64","29/32","57/64"
                ,"1-1/32","1-1/64","1-1/64","1-11/64","1-9/64","1-19/64","1-17/64","1-27/64","1-25/64","1-35/64","1-33/64"};
        /**
         * Decimal form of the aluminum drill at the same index, e.g. "0.0785" for "1 - 64".
         */
        String[] DecInchAluminumDrillSize = {"0.0785","0.0938","0.0925","0.1065"	,"0.1040"	,"0.1200"	,"0.1181"	,"0.1339"	,"0.1470"
        ,"0.1470"	,"0.1730"	,"0.1730"	,"0.2031"	,"0.2010"	,"0.2280"	,"0.2660"	,"0.2610"	,"0.3320"	,"0.3281"	,"0.3970"
        ,"0.3906"	,"0.4531"	,"0.4531"	,"0.5156"	,"0.5156"	,"0.5781"	,"0.5781"	,"0.6563"	,"0.6406"	,"0.7813"	,"0.7656"	,"0.9063"
                ,"0.8906"	,"1.0313"	,"1.0156"	,"1.0156"	,"1.1719"	,"1.1406"	,"1.2969"	,"1.2656"	,"1.4219"	,"1.3906"	,"1.5469"	,"1.5156"};
        /**
         * Steel drill per inch size by index; "1 - 64" gives "#46" here and "0.0810" in the
         * decimal table below.
         */
        String[] InchSteelDrillSize = {"#46","#41","2.35mm","7/64","#36","#31","#31","#29","#25","#25","#16","#16","#5","13/64","#1","H","6.7mm","Q",
                "21/64","X","25/64","29/64","29/64","17/32","33/64","19/32","37/64","21/32","41/64","25/32","49/64","29/32","57/64"
                ,"1-1/32","1-1/32","1-1/32","1-11/64","1-5/32","1-19/64","1-9/32","1-27/64","1-13/32","1-35/64","1-17/32"};
        String[] DecInchSteelDrillSize = {"0.0810","0.0960","0.0925","0.1094","0.1065","0.1200","0.1200","0.1360"	,"0.1495"	,"0.1495"
        ,"0.1770"	,"0.1770"	,"0.2055"	,"0.2031"	,"0.2280"	,"0.2660"	,"0.2638"	,"0.3320"	,"0.3281"	,"0.3970"	,"0.3906"	,"0.4531"
                ,"0.4531"	,"0.5313"	,"0.5156"	,"0.5938"	,"0.5781"	,"0.6563"	,"0.6406"	,"0.7813"	,"0.7656"	,"0.9063"	,"0.8906"
                ,"1.0313"	,"1.0313"	,"1.0313"	,"1.1719"	,"1.1563"	,"1.2969"	,"1.2813"	,"1.4219"	,"1.4063"	,"1.5469"	,"1.5313"};

        /**
         * Metric results follow MetricHelicoilSize by index in the same way. For example, "M2 x
         * 0.4" at index 0 gives "2.18mm" and "0.0860" for both aluminum and steel.
         */
        String[] MetricAluminumDrillSize = {"2.18mm","2.37mm","2.64mm","3.18mm","3.66mm","4.22mm","4.72mm","5.22mm","6.25mm","7.37mm","8.33mm"
        ,"8.33mm","9.30mm","10.26mm","10.26mm","10.49mm","11.40mm","12.30mm","12.30mm","12.30mm","14.29mm","14.29mm","14.68mm","16.27mm"
        ,"16.67mm","18.26mm","18.65mm","18.65mm","20.24mm","20.64mm","20.64mm","22.23mm","20.64mm","22.62mm","24.61mm"
        ,"24.61mm","25.00mm","27.38mm","27.78mm","30.56mm","30.56mm","28.67mm","33.34mm","34.13mm","36.51mm","36.91mm","36.91mm","39.29mm","39.69mm","40.08mm"};
        String[]  DecMetricAluminumDrillSize = {"0.0860","0.0935","0.1040","0.1250","0.1440","0.1660","0.1858","0.2055","0.2460","0.2900","0.3281","0.3281"
                ,"0.3661","0.4040","0.4040","0.4130","0.4487","0.4844","0.4844","0.4844","0.5625","0.5625","0.5781","0.6406","0.6562","0.7188","0.7344","0.7344","0.7969"
                ,"0.8125","0.8125","0.8750","0.8125","0.8906","0.9688","0.9688","0.9844","1.0781","1.0938","1.2031","1.2031","1.1288","1.3125","1.3438","1.4375","1.4531","1.4531","1.5469","1.5625","1.5781"};

        String[] MetricSteelDrillSize = {"2.18mm","2.37mm","2.64mm","3.18mm","3.73mm","4.22mm","4.76mm","5.31mm","6.35mm","7.37mm","8.33mm","8.43mm"
        ,"9.38mm","10.32mm","10.32mm","10.49mm","11.40mm","12.30mm","12.70mm","12.70mm","14.68mm","14.68mm","14.68mm","16.67mm","16.67mm","18.65mm"
        ,"18.65mm","18.65mm","20.64mm","20.64mm","20.64mm","22.62mm","20.64mm","22.62mm","24.61mm","24.61mm","25.00mm","27.78mm","27.78mm","30.56mm","30.56mm"
        ,"28.67mm","33.73mm","34.13mm","36.51mm","36.91mm","37.31mm","39.69mm","39.69mm","40.08mm"};
        String[]   DecMetricSteelDrillSize = {"0.0860","0.0935","0.1040","0.1250","0.1470","0.1660","0.1875","0.2090","0.2500","0.2900","0.3281","0.3320"
                ,"0.3691","0.4062","0.4062","0.4130","0.4487","0.4844","0.5000","0.5000","0.5781","0.5781","0.5781","0.6562","0.6562","0.7344"
                ,"0.7344","0.7344","0.8125","0.8125","0.8125","0.8906","0.8125","0.8906","0.9688","0.9688","0.9844","1.0938","1.0938","1.2031","1.2031","1.1288","1.3281","1.3438","1.4375","1.4531","1.4688","1.5625","1.5625","1.5781"};




        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated with attachToRoot false, because the fragment's container attaches the
            // returned view itself.
            View view = inflater.inflate(R.layout.fragment_calculator_helicoil, container, false);
            // Reports the screen name and class label to Firebase Analytics each time the view is
            // created.
            FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), " Socket Head Cap Screw Calculator", " Socket Head Cap Screw Calculator");
            txtHeader = (TextView) view.findViewById(R.id.txt_header);
            txtSubHeader = (CustomTextFontTextView) view.findViewById(R.id.txt_sub_header);
            //----------------------Text Fonts----------------------------
            texttypeface = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
            txtHeader.setTypeface(texttypeface);

            // The fragment must be created with an arguments bundle holding "headerName" and
            // "subHeaderName". Without a bundle, getArguments() returns null and this call throws.
            String header_name = getArguments().getString("headerName");
            String sub_header_name = getArguments().getString("subHeaderName");

            txtHeader.setText(header_name);
            txtSubHeader.setText(sub_header_name);
            txtAluminumDrillSize = (CustomTextFontTextView) view.findViewById(R.id.txtAluminumDrillSize);
            txtDecAluminumDrillSize = (CustomTextFontTextView) view.findViewById(R.id.txtDecAluminumDrillSize);
            txtSteelDrillSize = (CustomTextFontTextView) view.findViewById(R.id.txtSteelDrillSize);
            txtDecSteelDrillSize = (CustomTextFontTextView) view.findViewById(R.id.txtDecSteelDrillSize);



            radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
            rbInch = (RadioButton) view.findViewById(R.id.radioInch);
            rbMetric = (RadioButton) view.findViewById(R.id.radioMetric);

            spinnerHelicoilSize = (AutoCompleteTextView) view.findViewById(R.id.spinnerHelicoilSize);
            spinnerHelicoilSize.setSelected(false);
            // The dropdown starts with the inch list. The click handler still looks entries up in
            // whichever unit's list is checked.
            adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, InchHelicoilSize);
            spinnerHelicoilSize.setAdapter(adapter);

            spinnerHelicoilSize.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Opens the full list on any touch, so a size can be picked without typing.
                    // Returning false lets the field handle the touch as usual, for focus and
                    // cursor placement.
                    spinnerHelicoilSize.showDropDown();
                    return false;
                }
            });

            spinnerHelicoilSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The clicked entry is looked up in the size list of whichever unit is checked,
                    // so the adapter must always hold that unit's size list. If neither button is
                    // checked, the results stay unchanged.
                    selectedPosition = Arrays.asList(rbInch.isChecked() ? InchHelicoilSize : MetricHelicoilSize).indexOf(adapterView.getItemAtPosition(i));
                    // Inch wins if checked; otherwise the metric tables are used only when the
                    // metric button is checked.
                    if (rbInch.isChecked()) {
                        txtAluminumDrillSize.setText(InchAluminumDrillSize[selectedPosition]);
                        txtDecAluminumDrillSize.setText(DecInchAluminumDrillSize[selectedPosition]);
                        txtSteelDrillSize.setText(InchSteelDrillSize[selectedPosition]);
                        txtDecSteelDrillSize.setText(DecInchSteelDrillSize[selectedPosition]);
                    }
                    else if (rbMetric.isChecked()) {
                        txtAluminumDrillSize.setText(MetricAluminumDrillSize[selectedPosition]);
                        txtDecAluminumDrillSize.setText(DecMetricAluminumDrillSize[selectedPosition]);
                        txtSteelDrillSize.setText(MetricSteelDrillSize[selectedPosition]);
                        txtDecSteelDrillSize.setText(DecMetricSteelDrillSize[selectedPosition]);
                    }



                }
            });
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // i is the id of the newly checked button, so its label can be read.
                    RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
                    // The branch is chosen by the button's visible label, so the labels must read
                    // exactly "Inch" and "Metric". A button with any other label leaves the
                    // adapter and the results as they were.
                    if (radioButton.getText().toString().equals("Inch")) {
                        // A new adapter is built because the backing array changes. Setting it on
                        // the field replaces both the items shown and the filter source.
                        adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, InchHelicoilSize);
                        spinnerHelicoilSize.setAdapter(adapter);
                        // Clears the typed size and the old unit's results, so the new list never
                        // appears beside drills from the other unit.
                        resetAll();
                    } else if (radioButton.getText().toString().equals("Metric")) {
                        // Metric list for the dropdown; clicks are then resolved against
                        // MetricHelicoilSize because the metric button is now checked.
                        adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, MetricHelicoilSize);
                        spinnerHelicoilSize.setAdapter(adapter);
                        resetAll();

                    }
                }
            });
            return view;
        }


    /**
     * Empties the size field and all four result fields. selectedPosition is left as is, since it
     * is always recomputed on the next click. It expects onCreateView to have run first, because
     * it uses the views found there.
     */
    public void resetAll(){

        // Clearing the field's text stops the old unit's size text from staying in the box after
        // the list is swapped.
        spinnerHelicoilSize.setText("");
        txtAluminumDrillSize.setText("");
        txtDecAluminumDrillSize.setText("");
        txtSteelDrillSize.setText("");
        txtDecSteelDrillSize.setText("");


    }
}
