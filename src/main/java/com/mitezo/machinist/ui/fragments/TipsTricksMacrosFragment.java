/*
 * Looks up usage text for a macro variable number the user types in. Both buttons go through
 * onClick. Get Data checks that the input is an integer from 0 to 15966 and, when a connection is
 * detected, calls getUsage; Reset clears the input and the result. getUsage shows a progress
 * dialog, sends a GET with the number as the "variable" query value, and writes the response's
 * "Usage" string into the result view, dismissing the dialog on success, on a parse failure and on
 * a network error. newInstance builds the arguments bundle that onCreateView reads.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TipsTricksMacrosFragment extends Fragment implements View.OnClickListener {

    EditText edtvariables;
    TextView txtusageresult,txtHeader;
    CustomTextFontTextView txtSubHeader;

    Button btngetdata,btnResetData;

    InternetConnectionDetector internetConnectionDetector;

    /**
     * usageResult keeps the last "Usage" string received and is overwritten by each successful
     * response.
     */
    String user_email_id,usageResult;

    /**
     * One dialog is created in onCreateView and reused by every getUsage call, so getUsage must
     * not run before the view is created.
     */
    ProgressDialog progressDialog;

    SharedPreferences mysettings;

    Typeface mTypeface;

    public static final String PREF_NAME = "Login";

    /**
     * The arguments bundle must be set, as it carries the header names. onCreateView calls getString
     * on getArguments(), which would throw on a null bundle.
     */
    public static  TipsTricksMacrosFragment newInstance(String headerName,String subHeaderName){

        TipsTricksMacrosFragment fragment = new TipsTricksMacrosFragment();

        Bundle bundle = new Bundle();
        bundle.putString("headerName", headerName);
        bundle.putString("subHeaderName", subHeaderName);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootview= inflater.inflate(R.layout.macros, container, false);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(),"Tips and Tricks Macros","Tips and Tricks Macros");

        internetConnectionDetector = new InternetConnectionDetector(getActivity());

        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_email_id= mysettings.getString("user_email_id", "");

        edtvariables = (EditText) rootview.findViewById(R.id.edtVariables);
        txtusageresult = (TextView) rootview.findViewById(R.id.txtUsageResult);
        btngetdata = (Button) rootview.findViewById(R.id.btnGetData);
        btngetdata.setOnClickListener(this);

        txtHeader = (TextView)rootview.findViewById(R.id.txt_header);

        txtSubHeader = (CustomTextFontTextView)rootview.findViewById(R.id.txt_sub_header);

        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");

        txtHeader.setTypeface(mTypeface);

        // Only the sub-header comes from the arguments. The main header is always set to fixed
        // text.
        String macros_subheader = this.getArguments().getString("subHeaderName");

        txtHeader.setText("References Docs");

        txtSubHeader.setText(macros_subheader);

        progressDialog = new ProgressDialog(getContext());

        btnResetData = (Button) rootview.findViewById(R.id.btnResetData);
        btnResetData.setOnClickListener(this);

        return rootview;
    }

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

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.btnGetData:

                ((HomeActivity) getActivity()).hideKeyBoard();

                if(!edtvariables.getText().toString().equals("")) {
                    int variableno;
                    try {
                        // Non-numeric text such as "abc", and values beyond int range such as
                        // "99999999999", throw NumberFormatException and end up as -1.
                        variableno = Integer.parseInt(edtvariables.getText().toString());
                    } catch (NumberFormatException e) {
                        // unparsable input is treated as out of range
                        variableno = -1;
                    }

                    // Bounds are inclusive, e.g. "0" and "15966" pass, while "15967" and "-5" fail
                    // and show the range alert.
                    if (variableno >= 0 && variableno <= 15966 && edtvariables.getText().toString().length() != 0) {

                        if (internetConnectionDetector.isConnectingToInternet()) {
                            getUsage();
                        } else {
                            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                        }

                        ((HomeActivity) getActivity()).hideKeyBoard();
                        // These breaks keep the valid and out-of-range paths from reaching the
                        // reset case below.
                        break;
                    } else {
                        ((HomeActivity) getActivity()).hideKeyBoard();
                        alertmessage();
                        break;
                    }
                }else
                {
                    alertmessage();
                }
                // empty input falls through and also clears the fields
            case R.id.btnResetData:

                // Clearing both the input and the last result returns the screen to its starting
                // state.
                edtvariables.setText("");

                txtusageresult.setText("");

                break;
        }
    }

    /**
     * Distinct from alertMessage: it always shows the fixed range message, with a neutral OK
     * button.
     */
    public void alertmessage(){

        AlertDialog dialog=new AlertDialog.Builder(getActivity()).create();

        String message="Macro code should be in range of 0 to 15966";

        dialog.setMessage(message);

        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        dialog.show();

    }

    private void getUsage()
    {
        // Shown before the request is queued. The success path, the JSON failure path and the
        // error listener each dismiss it.
        progressDialog.show();

        progressDialog.setMessage("Fetching result");

        // The raw input text is appended as the query value, e.g. "100" gives macroTips +
        // "?variable=100".
        String data_url = AppConfig.macroTips+"?variable="+edtvariables.getText().toString();

        StringRequest  sr = new StringRequest (Request.Method.GET,data_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("MacrosResponse",response);

                JSONObject jsonObject = null;

                if (response != null)
                {
                    try {
                        jsonObject = new JSONObject(response);
                        // A response without a "Usage" key throws here, so the result view keeps
                        // its previous text while the dialog is still dismissed in the catch
                        // block.
                        usageResult = jsonObject.getString("Usage");
                        txtusageresult.setText(usageResult);
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               Log.d("MacrosError",error.toString());
               progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();

                params.put("variable", edtvariables.getText().toString());

                return params;
            }
        };

        // Untagged request on the shared Volley queue, with its callbacks delivered on the main
        // thread.
        AppController.getInstance().addToRequestQueue(sr);
    }
}
