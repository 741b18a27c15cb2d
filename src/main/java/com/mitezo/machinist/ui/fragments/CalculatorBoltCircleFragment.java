/*
 * Computes hole positions for an evenly spaced bolt circle and lists them. Tapping calculate reads
 * the centre X and Y, the circle diameter, the first hole angle and the hole count from the
 * spinner. It then fills three parallel string lists (angle, X, Y) with one entry per hole.
 * getData pairs those lists by index into BoltCircleItem rows, gives them to a BoltCircleAdapter
 * and resizes the ListView to fit them, while reset empties the inputs, the lists and the shown
 * rows. Both buttons cast the host to HomeActivity to hide the keyboard, so the fragment must sit
 * in that activity.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.BoltCircleAdapter;
import com.mitezo.machinist.model.BoltCircleItem;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CalculatorBoltCircleFragment extends Fragment implements AdapterView.OnItemSelectedListener {


    /**
     * Inputs for the circle centre, the diameter and the first hole angle, bound in onCreateView.
     */
    EditText edtXDimension,edtYDimension,edtBoltCircleDiameter,edtFirstAngle;
    Button btnCalculate,btnReset;
    Spinner spinner;
    /**
     * listAngles, xList and yList are filled together in the calculate loop and cleared together,
     * so they always hold the same number of entries, which getData relies on when it reads them
     * by one shared index.
     */
    List<String> spinnerList,listAngles,xList,yList;
    BoltCircleAdapter boltCircleAdapter;
    ListView listData;
    View divider2;
    RelativeLayout rel_bolt;

    /**
     * Rows shown by the list; getData appends to it, so it is cleared before each rebuild.
     */
    List<BoltCircleItem> boltCircleItems=new ArrayList<>();


    /**
     * Attaches the argument Bundle that onCreateView reads its header, sub-header and calculator
     * name from.
     */
    public static CalculatorBoltCircleFragment newInstance(String headerName,String subHeaderName) {
        CalculatorBoltCircleFragment fragment = new CalculatorBoltCircleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CalculatorBoltCircleFragment() {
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
        View view = inflater.inflate(R.layout.fragment_calculator_bolt_circle, container, false);
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity()," Bolt Circle Calculator"," Bolt Circle Calculator");
        TextView txtHeader=(TextView)view.findViewById(R.id.txt_header);
        CustomTextFontTextView txtSubHeader=(CustomTextFontTextView)view.findViewById(R.id.txt_sub_header);
        CustomTextFontTextView txtCalcName=(CustomTextFontTextView)view.findViewById(R.id.txt_calculator_name);
        txtHeader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Arimo-Bold.ttf"));
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance rather than the bare constructor.
        Bundle b = getArguments();
        String headerName=b.getString("headerName");
        String subHeaderName=b.getString("subHeaderName");
        String calculatorName=b.getString("calculatorName");
        txtHeader.setText(headerName);
        txtSubHeader.setText(subHeaderName);
        txtCalcName.setText(calculatorName);
        edtXDimension=(EditText)view.findViewById(R.id.edt_x_dimension);
        edtYDimension=(EditText)view.findViewById(R.id.edt_y_dimension);
        edtBoltCircleDiameter=(EditText)view.findViewById(R.id.edt_bolt_circle_diameter);
        edtFirstAngle=(EditText)view.findViewById(R.id.edt_first_hole_angle);
        spinner=(Spinner)view.findViewById(R.id.spinner);
        btnCalculate=(Button)view.findViewById(R.id.btn_calculate);
        btnReset=(Button)view.findViewById(R.id.btn_reset);
        listData=(ListView)view.findViewById(R.id.list_data);
        rel_bolt=(RelativeLayout)view.findViewById(R.id.rel_bolt);
        divider2=view.findViewById(R.id.divider2);
        // The selection callbacks below do nothing; the hole count is read from the current
        // selection only when calculate is tapped.
        spinner.setOnItemSelectedListener( this);
        spinnerList=new ArrayList<>();
        // Hole counts 1 to 25 as strings; the calculate handler parses the selected string back
        // with Integer.parseInt, so entries must stay plain integers.
        for (int i=1;i<=25;i++)
        {
            spinnerList.add(""+i);
        }
        ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, spinnerList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        listAngles=new ArrayList<>();
        xList=new ArrayList<>();
        yList=new ArrayList<>();
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtXDimension.setText("");
                edtYDimension.setText("");
                edtFirstAngle.setText("");
                edtBoltCircleDiameter.setText("");
                // Emptying the parallel lists and the row list as well as hiding the view leaves
                // no stale rows for the next calculation.
                listAngles.clear();
                xList.clear();
                yList.clear();
                ((HomeActivity)getActivity()).hideKeyBoard();
                listData.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                boltCircleItems.clear();
            }
        });
        btnCalculate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DecimalFormat decimalFormat5=new DecimalFormat("#.####");
                DecimalFormat decimalFormat2=new DecimalFormat("#.##");

                // Emptiness is checked here and the numbers are checked when parsed; the hole
                // count comes from the spinner and needs no check.
                if(edtXDimension.getText().toString().length()>0 && edtYDimension.getText().toString().length()>0
                        && edtFirstAngle.getText().toString().length()>0 && edtBoltCircleDiameter.getText().toString().length()>0)
                {
                    float xDim,yDim,firstAngle,diameter;
                    try {
                        xDim=Float.parseFloat(edtXDimension.getText().toString());
                        yDim=Float.parseFloat(edtYDimension.getText().toString());
                        firstAngle=Float.parseFloat(edtFirstAngle.getText().toString());
                        diameter=Float.parseFloat(edtBoltCircleDiameter.getText().toString());
                    } catch (NumberFormatException e) {
                        // If any field does not parse, this reports it and returns before the
                        // lists or the list view change, so the previous results stay on screen.
                        Toast.makeText(getContext(),"Please enter valid numbers",Toast.LENGTH_LONG).show();
                        ((HomeActivity)getActivity()).hideKeyBoard();
                        return;
                    }
                    listData.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.VISIBLE);
                    // The hole count is held as a float so that 360 / holes below is a float
                    // division: 7 holes give a step of about 51.43 degrees rather than the 51 an
                    // int division would give.
                    float holes=Integer.parseInt(spinner.getSelectedItem().toString());
                    listAngles.clear();
                    xList.clear();
                    yList.clear();
                    // Worked example: centre (2, 3), diameter 10, first angle 0 and 4 holes give
                    // radius 5 and a 90 degree step, so the first hole is at (7, 3) and the
                    // second, at 90 degrees, at (2, 8).
                    double x = 0, y = 0;
                    // Angles keep growing past 360 without wrapping, so a first angle of 300 with
                    // 4 holes lists 300, 390, 480 and 570 degrees; cos and sin are periodic, so
                    // positions still come out right.
                    float angle = firstAngle;
                    for (int i = 1; i <= holes; i++) {
                        float angleToAdd = 360 / holes;
                        Log.e("abc",""+angleToAdd+" "+angle);

                        // For angles up to 90 degrees the hole sits at the centre plus the radius
                        // times the cosine for X and the sine for Y, with the angle measured
                        // counterclockwise from the positive X axis.
                        if (angle <= 90) {
                            x = Math.cos(Math.toRadians(angle)) * (diameter / 2) + xDim;
                            y = Math.sin(Math.toRadians(angle)) * (diameter / 2) + yDim;
                        } else if (angle > 90 || angle <= 180) {
                            x = Math.cos(Math.toRadians(angle)) * (diameter / 2) + xDim;
                            y = Math.sin(Math.toRadians(angle)) * (diameter / 2) + yDim;
                        } else if (angle > 180 || angle <= 270) {
                            x = Math.cos(Math.toRadians(angle)) * (-diameter / 2) + xDim;
                            y = Math.sin(Math.toRadians(angle)) * (-diameter / 2) + yDim;
                        } else if (angle > 270){
                            x = Math.cos(Math.toRadians(angle)) * (diameter / 2) + xDim;
                            y = Math.sin(Math.toRadians(angle)) * (diameter / 2) + yDim;
                        }
                        // The label is recorded before the step is added, so it matches this
                        // hole's X and Y; it keeps at most two decimals and gets a degree sign.
                        listAngles.add(decimalFormat2.format(angle)+"\u00B0");
                        angle=angle+angleToAdd;
                        // Coordinates keep at most four decimals with trailing zeros dropped, so
                        // 7.0 shows as "7".
                        xList.add("" + decimalFormat5.format(x));
                        yList.add("" + decimalFormat5.format(y));
                    }


                    // getData appends, so the previous rows are dropped first to avoid showing
                    // them twice.
                    boltCircleItems.clear();
                    getData();
                    ((HomeActivity)getActivity()).hideKeyBoard();
                }
                else
                {
                    Toast.makeText(getContext(),"Please fill all the fields",Toast.LENGTH_LONG).show();
                    ((HomeActivity)getActivity()).hideKeyBoard();
                }
            }
        });

        return view;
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
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Turns the three parallel lists into labelled rows, sets a fresh adapter and fixes the list
     * height to the row count.
     */
    public void getData()
    {
        for(int i=0;i<listAngles.size();i++)
        {
            BoltCircleItem boltCircleItem=new BoltCircleItem();
            boltCircleItem.setAngle("Angle: "+listAngles.get(i));
            boltCircleItem.setX("X: "+xList.get(i));
            boltCircleItem.setY("Y: "+yList.get(i));
            boltCircleItems.add(boltCircleItem);
        }
        boltCircleAdapter=new BoltCircleAdapter(getContext(),boltCircleItems);
        listData.setAdapter(boltCircleAdapter);
        // Converts dp to pixels with rounding: at density 2 the 20dp margin is 40px and each 50dp
        // row is 100px, so 6 holes give a 600px tall list.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        int margin=(int) (20 * scale + 0.5f);
        int height=listAngles.size()*(int) (50 * scale + 0.5f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        // New layout params replace those from the layout file, so the below-divider rule and side
        // margins have to be set again here.
        layoutParams.addRule(RelativeLayout.BELOW,divider2.getId());
        layoutParams.setMargins(margin,0,margin,0);
        listData.setLayoutParams(layoutParams);
    }
}
