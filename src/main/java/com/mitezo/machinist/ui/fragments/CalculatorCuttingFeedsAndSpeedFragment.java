/*
 * Loads a feeds-and-speeds table from the server and lets the user narrow it with three cascading
 * spinners: material, material condition (shown as Brinell hardness), then cutter material.
 * onCreateView binds the views and calls getAllData, which sends a Volley GET. The response fills
 * parallel string lists, where index i of every list describes one server record. Each spinner's
 * selection listener filters those lists by the choices above it and rebuilds the next spinner's
 * adapter. The cutter listener then writes the matching record's speed and feed values into the
 * result views, and all of this state lives in fields shared by the response callback and the
 * listeners.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalculatorCuttingFeedsAndSpeedFragment extends Fragment {

    private static final String TAG = AskJoeSearchFragment.class.getSimpleName();
    LinearLayout linearHaasSpeed, linearHaasSpeedFeed;
    Spinner spinnerMaterial, spinnerBrinellHardness, spinnerCutterMaterial;
    CustomTextFontTextView txtHSSSpeedResult, txtHSSSpeedFeedResult, txtOptFeedResult, txtOptSpeedResult, txtAvgFeedResult, txtAvgSpeedResult;
    private static final String PREF_NAME = "Login";
    SharedPreferences mysettings;
    String material, BrinellHardness, tool, HSSSpeed, OptFeed, OptSpeed, AvgFeed, AvgSpeed;

    /**
     * Record columns filled by the response. The eight lists materialArray, brinellHardnessArray,
     * toolArray, hssSpeed, optFeed, optSpeed, avgFeed and avgSpeed are appended together per
     * record, so index i in each belongs to the same server record.
     */
    List<String> materialArray = new ArrayList<>();
    List<String> brinellHardnessArray = new ArrayList<>();
    /**
     * Scratch list of the conditions for the chosen material, cleared and refilled on each
     * material selection.
     */
    List<String> brinellHardnessArray1 = new ArrayList<>();
    List<String> toolArray = new ArrayList<>();
    /**
     * Scratch list of the cutter materials for the chosen material and condition, cleared on each
     * condition selection.
     */
    List<String> toolArray1 = new ArrayList<>();
    List<String> hssSpeed = new ArrayList<>();
    List<String> optFeed = new ArrayList<>();
    List<String> avgFeed = new ArrayList<>();
    List<String> optSpeed = new ArrayList<>();
    List<String> avgSpeed = new ArrayList<>();

    /**
     * De-duplicated copies built from HashSets, so their order follows hashing rather than server
     * order; they back the spinner adapters.
     */
    List<String> uniqueMaterialList;
    List<String> uniqueBrinellHardnessList;
    List<String> uniquecutterMaterialList;

    Set<String> uniqueMaterial;
    Set<String> uniqueBrinellHardness;
    Set<String> uniquecutterMaterial;

    ArrayAdapter<String> materialAdapter;
    ArrayAdapter<String> toolAdapter;
    ArrayAdapter<String> cutterMaterialAdapter;

    public CalculatorCuttingFeedsAndSpeedFragment() {
    }

    /**
     * Stores the header and subheader in the arguments bundle that onCreateView reads back.
     */
    CalculatorCuttingFeedsAndSpeedFragment newInstance(String headerName, String subHeaderName,
                                                       String calculatorName,
                                                       String calculatorSubTitle) {
        CalculatorCuttingFeedsAndSpeedFragment calculatorCuttingFeedsAndSpeedFragment = new CalculatorCuttingFeedsAndSpeedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("headerName", headerName);
        bundle.putString("subHeaderName", subHeaderName);
        calculatorCuttingFeedsAndSpeedFragment.setArguments(bundle);
        return calculatorCuttingFeedsAndSpeedFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_calculator_cutting_feeds_speed, container, false);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Cutting Speed and Feed Calculator", "Cutting Speed and Feed Calculator");
        // getAllData reads from this store, so it must be opened before that call.
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        TextView txtHeader = (TextView) layout.findViewById(R.id.txt_header);
        CustomTextFontTextView txtSubHeader = (CustomTextFontTextView) layout.findViewById(R.id.txt_sub_header);
        txtHeader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf"));
        // Requires the fragment to carry an arguments bundle, as newInstance provides; an absent
        // key yields null, and setText then shows nothing.
        String headerName = getArguments().getString("headerName");
        String subHeaderName = getArguments().getString("subHeaderName");
        txtHeader.setText(headerName);
        txtSubHeader.setText(subHeaderName);


        // Rows holding the HSS-only results, shown or hidden by the cutter selection.
        linearHaasSpeed = (LinearLayout) layout.findViewById(R.id.linear_hss_speed);
        linearHaasSpeedFeed = (LinearLayout) layout.findViewById(R.id.linear_hss_speed_feed);


        txtHSSSpeedResult = (CustomTextFontTextView) layout.findViewById(R.id.txtHSSSpeedResult);
        txtHSSSpeedFeedResult = (CustomTextFontTextView) layout.findViewById(R.id.txtHSSSpeedFeedResult);
        txtOptFeedResult = (CustomTextFontTextView) layout.findViewById(R.id.txtOptFeedResult);
        txtOptSpeedResult = (CustomTextFontTextView) layout.findViewById(R.id.txtOptSpeedResult);
        txtAvgFeedResult = (CustomTextFontTextView) layout.findViewById(R.id.txtAvgFeedResult);
        txtAvgSpeedResult = (CustomTextFontTextView) layout.findViewById(R.id.txtAvgSpeedResult);


        spinnerMaterial = (Spinner) layout.findViewById(R.id.spinner_material);
        spinnerBrinellHardness = (Spinner) layout.findViewById(R.id.spinner_brinell_hardness);
        spinnerCutterMaterial = (Spinner) layout.findViewById(R.id.spinner_cutter_material);


        // Runs last because the response callback uses the spinners and result views bound above.
        getAllData();


        return layout;
    }


    private void getAllData() {
        mysettings.getString("uid", "");
        String ServiceUrl = AppConfig.mainURL + "/GetFeedAndSpeed";

        StringRequest req_questions = new StringRequest(Request.Method.GET,
                ServiceUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response arrives asynchronously, and adapters need an Activity as context,
                // so data reaching a detached fragment is dropped.
                if (getActivity() == null) {
                    return;
                }
                Log.d(TAG, "req_cutting_feeds" + response.toString());
                try {
                    // Expects a top-level JSON array of objects. getString throws JSONException
                    // for a missing key, which ends parsing and skips the spinner setup below.
                    JSONArray array = new JSONArray(response);
                    Log.d(TAG, "array :" + array);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        materialArray.add(jsonObject.getString("Material"));
                        brinellHardnessArray.add(jsonObject.getString("MaterialCondition"));
                        toolArray.add(jsonObject.getString("CutterMaterial"));
                        hssSpeed.add(jsonObject.getString("Speed"));
                        optFeed.add(jsonObject.getString("OptFeed"));
                        optSpeed.add(jsonObject.getString("OptSpeed"));
                        avgFeed.add(jsonObject.getString("AvgFeed"));
                        avgSpeed.add(jsonObject.getString("AvgSpeed"));
                    }
                    // Only distinct materials are offered: three records for one material give one
                    // spinner entry.
                    uniqueMaterial = new HashSet<String>(materialArray);
                    uniqueMaterialList = new ArrayList<String>(uniqueMaterial);
                    // The closed spinner uses the platform dropdown item layout, while the open
                    // list uses the app's material item layout.
                    materialAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, uniqueMaterialList);
                    materialAdapter.setDropDownViewResource(R.layout.material_spinner_item);
                    spinnerMaterial.setAdapter(materialAdapter);
                    spinnerMaterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String item = parent.getItemAtPosition(position).toString();
                            brinellHardnessArray1.clear();
                            // Collects the condition of every record for this material. The set,
                            // list and adapter are rebuilt on each match, so the adapter from the
                            // last match holds all of them; with no match the condition spinner
                            // keeps its previous adapter.
                            for (int i = 0; i < materialArray.size(); i++) {
                                if (item.equals(materialArray.get(i))) {
                                    brinellHardnessArray1.add(brinellHardnessArray.get(i));
                                    uniqueBrinellHardness = new HashSet<String>(brinellHardnessArray1);
                                    uniqueBrinellHardnessList = new ArrayList<String>(uniqueBrinellHardness);
                                    toolAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, uniqueBrinellHardnessList);
                                    // Replacing the adapter resets the condition spinner's
                                    // selection, which lets its listener run again and refill the
                                    // cutter spinner for the new material.
                                    spinnerBrinellHardness.setAdapter(toolAdapter);
                                }
                            }


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    spinnerBrinellHardness.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String item = parent.getItemAtPosition(position).toString();
                            toolArray1.clear();
                            for (int i = 0; i < materialArray.size(); i++) {

                                // One condition can appear under several materials, so the record
                                // must also match the currently selected material.
                                if ((item.equals(brinellHardnessArray.get(i))) && (spinnerMaterial.getSelectedItem().equals(materialArray.get(i)))) {


                                    toolArray1.add(toolArray.get(i));
                                    uniquecutterMaterial = new HashSet<String>(toolArray1);
                                    uniquecutterMaterialList = new ArrayList<String>(uniquecutterMaterial);
                                    cutterMaterialAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, uniquecutterMaterialList);
                                    spinnerCutterMaterial.setAdapter(cutterMaterialAdapter);
                                }
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    spinnerCutterMaterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String item = parent.getItemAtPosition(position).toString();
                            for (int i = 0; i < materialArray.size(); i++) {
                                // Only a record matching all three selections is shown; if several
                                // match, the last one's values end up in the views.
                                if ((spinnerMaterial.getSelectedItem().equals(materialArray.get(i))) && (spinnerBrinellHardness.getSelectedItem().equals(brinellHardnessArray.get(i))) && spinnerCutterMaterial.getSelectedItem().equals(toolArray.get(i))) {

                                // The HSS speed rows appear only for the cutter texts HSS and
                                // Uncoated HSS and are hidden for any other.
                                if (spinnerCutterMaterial.getSelectedItem().equals("HSS") || spinnerCutterMaterial.getSelectedItem().equals("Uncoated HSS")) {
                                    linearHaasSpeed.setVisibility(View.VISIBLE);
                                    linearHaasSpeedFeed.setVisibility(View.VISIBLE);

                                } else {
                                    linearHaasSpeed.setVisibility(View.GONE);
                                    linearHaasSpeedFeed.setVisibility(View.GONE);
                                }
                                txtHSSSpeedResult.setText(hssSpeed.get(i));
                                txtAvgFeedResult.setText(avgFeed.get(i));
                                txtAvgSpeedResult.setText(avgSpeed.get(i));
                                txtOptFeedResult.setText(optFeed.get(i));
                                txtOptSpeedResult.setText(optSpeed.get(i));
                                // A non-empty speed is parsed as an integer. A positive value such
                                // as 90 shows the fixed feed 0.012, zero or a negative value shows
                                // 0, and an empty value leaves the feed blank.
                                if (!hssSpeed.get(i).equals("")) {
                                    if (Integer.parseInt(hssSpeed.get(i)) > 0) {
                                        txtHSSSpeedFeedResult.setText("0.012");
                                    } else {
                                        txtHSSSpeedFeedResult.setText("0");
                                    }
                                } else {
                                    txtHSSSpeedFeedResult.setText("");
                                }
                            }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the spinners then get no adapters and no results
                // appear.
                Log.e(TAG, "Cutting feeds error: " + error.toString());


            }
        });


        // Volley runs the request off the main thread and delivers both listeners on it, so the
        // callbacks can touch views directly. The tag groups this request in the app's queue.
        AppController.getInstance().addToRequestQueue(req_questions, "req_cutting_feeds");
        Log.e(TAG, "URL" + req_questions);


    }


}
