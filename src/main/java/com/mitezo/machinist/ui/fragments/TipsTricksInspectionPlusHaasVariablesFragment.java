/*
 * Shows a header and thirteen result fields for an input number picked from a spinner, with both
 * the choices and the values fetched from the server. onCreateView binds the views and seeds the
 * spinner list with a placeholder. If a connection is detected, it then calls getAllNumbers, which
 * appends each "Number" from a JSON array response and refreshes the adapter. Picking the
 * placeholder clears the fields, and picking any other entry calls getResult, which writes
 * thirteen string fields of the returned JSON object into the matching views. The list and views
 * are fields shared with the asynchronous Volley callbacks, so they are bound before any request
 * is queued.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipsTricksInspectionPlusHaasVariablesFragment extends Fragment {

    Spinner spinner;

    /**
     * Result views, one per JSON key read in getResult. They are emptied both by the placeholder
     * branch of the spinner listener and by getResult's error listener.
     */
    TextView tvsinglesurface,tvwebpocket,tvborebass,tvinternalcorner,tvexternalpocket, tv4thaxis,tvxyanglemeasure,tvpcdborebass,tvstockallowance,tvanglesurface,tvanglewebpocket,tv3pointborebass,tvfeaturetofeature;

    private static final String TAG = SelectCountryOnSkipDialogFragment.class.getSimpleName();

    /**
     * Backing list of the spinner adapter. The adapter holds this same list object, so
     * getAllNumbers can add to it and then only needs notifyDataSetChanged for the spinner to show
     * the new entries.
     */
    List<String> spinnerList;

    InternetConnectionDetector internetConnectionDetector;

    /**
     * selectedItem is written by the spinner listener before getResult runs, and getResult reads
     * it to build the request URL.
     */
    String user_email_id,selectedItem;

    String subString;

    /**
     * Preferences file "Login", from which user_email_id is read with an empty-string default.
     */
    SharedPreferences mysettings;
    public static final String PREF_NAME = "Login";

    String[] inputArray = new String[]{"Select Input","#185","#186","#187","#188","#189","#190","#191","#192","#193","#194","#195","#196","#197","#198","#199"};

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootview= inflater.inflate(R.layout.fragment_tips_tricks_inspection_plus_haas_variables, container, false);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(),"Inspection Plus and Haas Variables","Inspection Plus and Haas Variables");

        internetConnectionDetector = new InternetConnectionDetector(getActivity());

        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_email_id= mysettings.getString("user_email_id", "");

        TextView txtHeader = (TextView)rootview.findViewById(R.id.txt_header);

        CustomTextFontTextView txtSubHeader = (CustomTextFontTextView)rootview.findViewById(R.id.txt_sub_header);

        Typeface mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");

        txtHeader.setTypeface(mTypeface);

        // The arguments bundle must be set with headerName and subHeaderName, since getArguments()
        // is dereferenced directly here and a null bundle throws a NullPointerException.
        String inspectionplushaashvariables_header = this.getArguments().getString("headerName");
        String inspectionplushaashvariables_subheader = this.getArguments().getString("subHeaderName");

        txtHeader.setText(inspectionplushaashvariables_header);
        txtSubHeader.setText(inspectionplushaashvariables_subheader);

        tvsinglesurface = (TextView) rootview.findViewById(R.id.tvSingleSurface);
        tvwebpocket = (TextView) rootview.findViewById(R.id.tvWebPocket);

        tvborebass = (TextView) rootview.findViewById(R.id.tvBoreBass);
        tvinternalcorner = (TextView) rootview.findViewById(R.id.tvInternalCorner);

        // The field named for an external pocket is bound to tvExternalCorner, and getResult fills
        // it from the "ExternalCorner" key.
        tvexternalpocket = (TextView) rootview.findViewById(R.id.tvExternalCorner);
        tv4thaxis = (TextView) rootview.findViewById(R.id.tv4thAxis);

        tvxyanglemeasure = (TextView) rootview.findViewById(R.id.tvXYAngleMeasure);
        tvpcdborebass = (TextView) rootview.findViewById(R.id.tvPCDBoreBoss);

        tvstockallowance = (TextView) rootview.findViewById(R.id.tvStockAllowance);
        tvanglesurface = (TextView) rootview.findViewById(R.id.tvAngleSingleSurface);

        tvanglewebpocket = (TextView) rootview.findViewById(R.id.tvAngleWebPocket);
        tv3pointborebass = (TextView) rootview.findViewById(R.id.tv3PointBoreBass);

        tvfeaturetofeature = (TextView) rootview.findViewById(R.id.tvFeatureToFeature);

        spinner = (Spinner)rootview.findViewById(R.id.spinner);

        // The placeholder is added before the network fetch, so the spinner always shows one entry
        // and server numbers land after it at positions 1 and up.
        spinnerList = new ArrayList<String>();
        spinnerList.add(0,"Select Input");
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item, spinnerList);
        spinnerAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);

        spinner.setAdapter(spinnerAdapter);

        // Without a detected connection, the list is never fetched and the spinner offers only the
        // placeholder, so getResult cannot be reached from this screen.
        if (internetConnectionDetector.isConnectingToInternet())
        {
            getAllNumbers();
        }
        else
        {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedItem = spinner.getSelectedItem().toString();

                // Picking the placeholder clears every result view instead of sending a request,
                // so stale values from an earlier number do not stay on screen.
                if(selectedItem == "Select Input")
                {
                    tvsinglesurface.setText("");
                    tvwebpocket.setText("");
                    tvborebass.setText("");
                    tvinternalcorner.setText("");
                    tvexternalpocket.setText("");
                    tv4thaxis.setText("");
                    tvxyanglemeasure.setText("");
                    tvpcdborebass.setText("");
                    tvstockallowance.setText("");
                    tvanglesurface.setText("");
                    tvanglewebpocket.setText("");
                    tv3pointborebass.setText("");
                    tvfeaturetofeature.setText("");
                }
                else
                {
                    getResult();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return rootview;
    }

    /**
     * Shows a dialog whose single OK button just dismisses it. It is used here only for the
     * no-connection notice.
     */
    private void alertMessage(String message)
    {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(message);
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                       dialog.dismiss();
                    }
                });

        builder1.show();
    }

    private void getResult()
    {
        // The selected spinner text goes straight in as the No query value, e.g. picking "#185"
        // gives mainURL + "/IpHass?No=#185".
        String data_url = AppConfig.mainURL+"/IpHass?No="+selectedItem;

        StringRequest  sr = new StringRequest (Request.Method.GET,data_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("InspectionResponse",response);

                JSONObject jsonObject = null;
                try {
                    // getString throws JSONException on a missing key. Views set before that key
                    // keep their new text, and the views after it keep whatever they showed
                    // before.
                    jsonObject = new JSONObject(response);
                    tvsinglesurface.setText(jsonObject.getString("Single_Surface"));
                    tvwebpocket.setText(jsonObject.getString("Web_Pocket"));
                    tvborebass.setText(jsonObject.getString("Bore_Boss"));
                    tvinternalcorner.setText(jsonObject.getString("InternalCorner"));
                    tvexternalpocket.setText(jsonObject.getString("ExternalCorner"));
                    tv4thaxis.setText(jsonObject.getString("Four_Axis"));
                    tvxyanglemeasure.setText(jsonObject.getString("X_Y_anglemeasure"));
                    tvpcdborebass.setText(jsonObject.getString("PCD_Bore_Boss"));
                    tvstockallowance.setText(jsonObject.getString("Stock_Allowance"));
                    tvanglesurface.setText(jsonObject.getString("Angle_Single_Surface"));
                    tvanglewebpocket.setText(jsonObject.getString("Angle_Web_Pocket"));
                    tv3pointborebass.setText(jsonObject.getString("Point_3_Bore_Boss"));
                    tvfeaturetofeature.setText(jsonObject.getString("Feature_To_Feature"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are logged and the views are cleared. The user is not told.
                Log.d("InspectionError",error.toString());
                tvsinglesurface.setText("");
                tvwebpocket.setText("");
                tvborebass.setText("");
                tvinternalcorner.setText("");
                tvexternalpocket.setText("");
                tv4thaxis.setText("");
                tvxyanglemeasure.setText("");
                tvpcdborebass.setText("");
                tvstockallowance.setText("");
                tvanglesurface.setText("");
                tvanglewebpocket.setText("");
                tv3pointborebass.setText("");
                tvfeaturetofeature.setText("");
            }
        }){
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();

                params.put("", selectedItem);

                return params;
            }
        };

        // Goes onto the application-wide Volley queue. Volley delivers the listener callbacks on
        // the main thread, so they can set view text directly.
        AppController.getInstance().addToRequestQueue(sr);
    }

    private void getAllNumbers()
    {
        // The list endpoint must return a JSON array of objects, each holding a "Number" string.
        String data_url = AppConfig.mainURL+"/GetInspection/";

        StringRequest req_ip_haas = new StringRequest(Request.Method.GET,data_url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "req_ip_haas" + response.toString());
                        JSONArray array = null;
                        try {
                            array = new JSONArray(response);
                            Log.d(TAG, "array :" + array);
                            // Rows are appended in array order after the placeholder. For example,
                            // rows "#185" and "#186" become spinner positions 1 and 2.
                            for (int index = 0; index < array.length(); ++index) {
                                JSONObject row = array.getJSONObject(index);
                                spinnerList.add(row.getString("Number"));
                            }
                            ((ArrayAdapter<?>) spinner.getAdapter()).notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed list fetch is only logged, and the spinner keeps just the placeholder.
                Log.e(TAG, "error: " + error.toString());
            }
        });

        // Queued under the tag "req_ip_haas", unlike getResult's untagged request.
        AppController.getInstance().addToRequestQueue(req_ip_haas, "req_ip_haas");
        Log.e(TAG,"URL"+req_ip_haas);
    }
}
