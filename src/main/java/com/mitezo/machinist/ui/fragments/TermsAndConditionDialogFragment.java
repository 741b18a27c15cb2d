/*
 * Loads terms and conditions text from the server and shows it in both a text view and a web view.
 * onCreateView builds a progress dialog and configures the WebView. It then either starts the GET
 * request or, when the connectivity check fails, shows an alert and loads nothing. The Volley
 * response is parsed as a JSON array, and the Description field of its first object is wrapped in
 * a white Arimo font tag before display. The progress dialog is shown just before the request and
 * dismissed in both the success and error callbacks.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.helper.MyTagHandler;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import org.json.JSONArray;
import org.json.JSONException;

public class TermsAndConditionDialogFragment extends Fragment {

    private static final String PREF_NAME = "Login";

    private static final String TAG = TermsAndConditionDialogFragment.class.getSimpleName();
    ProgressDialog progressDialog;
    String user_email_id;
    SharedPreferences mysettings;
    CustomTextFontTextView txtDetails;
    InternetConnectionDetector internetConnectionDetector;
    WebView webView;


    public TermsAndConditionDialogFragment() {

    }

    public static TermsAndConditionDialogFragment newInstance(String headerName, String subHeaderName) {
        TermsAndConditionDialogFragment fragment = new TermsAndConditionDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    public interface TermsAndConditionsListener {

        public void onTermsAndConditionsClick();
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.terms_and_conditions, container, false);

        internetConnectionDetector = new InternetConnectionDetector(getActivity());

        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");

        // Created here, before getTermsAndCondition runs, because that method shows it at once.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);


        txtDetails = rootView.findViewById(R.id.txt_details);

        webView =  rootView.findViewById(R.id.webView);
        // Enables JavaScript and makes the background transparent, so the loaded HTML sits on the
        // layout's own background.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);



        // Offline, no request is made and both views stay empty; only the alert appears.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getTermsAndCondition();

        } else {

            String message = "You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again";
            alertMessage(message);

        }


        return rootView;

    }

    /**
     * Builds an alert whose single OK button just dismisses it.
     */
    private void alertMessage(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();
    }


    /**
     * Loads the terms and conditions from the server and shows them
     */

    private void getTermsAndCondition() {

        // Both listeners below dismiss this dialog, so it does not stay on screen after success,
        // failure or bad JSON.
        progressDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.mainURL + "/TermsAndConditions", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "req_terms and conditions " + response.toString());

                progressDialog.dismiss();

                try {
                    // A body that is not a JSON array throws here and ends in the catch, leaving
                    // the views unchanged.
                    JSONArray jsonArray = new JSONArray(response);

                    Log.d(TAG, "array :" + jsonArray);

                    // Each element is read as an object, so a non-object entry anywhere throws and
                    // skips the display.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        jsonArray.getJSONObject(i);
                    }


                    // Only the first entry is shown; an empty array throws JSONException at
                    // getJSONObject(0), and nothing is displayed.
                    String description = "<font face='Arimo' color='white'>"+jsonArray.getJSONObject(0).getString("Description");
                    Log.e("description",description);
                    // The same HTML string goes to the text view through MyTagHandler and then to
                    // the WebView.
                    txtDetails.setText(Html.fromHtml(description,null, new MyTagHandler()));

                    webView.loadData(description, "text/html; charset=utf-8", "UTF-8");



                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            // Failures are only logged; the user sees the dialog close with no message.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Terms and conditions error: " + error.toString());

                progressDialog.dismiss();


            }
        });

        /*Adding request to request queue*/

        AppController.getInstance().addToRequestQueue(strReq,
                "req_terms and conditions");

        Log.e(TAG, "URL" + strReq);
    }
}
