/*
 * A fragment that shows server-provided text describing the app. onCreateView styles the header
 * and logs the screen to Firebase Analytics. When online, it starts one Volley GET whose reply
 * fills txtDetails under a progress dialog. Offline, it shows an alert and leaves the details
 * blank. onDestroy closes the dialog if a request is still pending.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the "About us" text fetched from the server. The title comes from the "contestId"
 * argument, which HomeActivity fills with the screen title.
 */
public class AboutUsFragment extends Fragment {

    private static final String TAG = AboutUsFragment.class.getSimpleName();
    ProgressDialog progressDialog;
    TextView txtDetails;
    InternetConnectionDetector internetConnectionDetector;

    public AboutUsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Records the screen under the name "About Us" for Firebase Analytics.
        firebaseAnalytics.setCurrentScreen(getActivity(), "About Us", "About Us");

        TextView txtHeader = (TextView) rootView.findViewById(R.id.txt_header);
        // The font is loaded from the app's assets every time the view is created.
        txtHeader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf"));
        // getArguments() returns null if the fragment was added without arguments, and this line
        // would then throw.
        txtHeader.setText(getArguments().getString("contestId"));
        txtDetails = (TextView) rootView.findViewById(R.id.txt_details);

        // Created in onCreateView rather than earlier, which is why onDestroy checks it for null.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);

        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        // Offline, the request is skipped entirely, so the details stay blank until the view is
        // created again.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getAboutUs();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }
        return rootView;
    }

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
     * Loads the text from the server: an array whose first element's "Description" (HTML) is
     * shown.
     */
    private void getAboutUs() {
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.mainURL + "/AboutUs", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "About us response: " + response);
                progressDialog.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Only element 0 is used. An empty array or a missing "Description" throws
                    // JSONException, which is caught and leaves the text blank.
                    txtDetails.setText(Html.fromHtml(jsonArray.getJSONObject(0).getString("Description")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "About us error: " + error.toString());
                // Errors only log and close the dialog, so the user sees no message and the
                // details stay blank.
                progressDialog.dismiss();
            }
        });
        // The request joins the app-wide queue under the tag "req_about_us".
        AppController.getInstance().addToRequestQueue(strReq, "req_about_us");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView ever ran.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
