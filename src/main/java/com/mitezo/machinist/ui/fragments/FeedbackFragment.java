/*
 * Collects free-text feedback and posts it to the server. onCreateView builds the form, the
 * progress dialog and the connection checker. The submit handler checks the text and the
 * connection before postFeedback sends a Volley POST, whose fields are read from the Login
 * preferences only when the request body is built. The reply and error listeners both close the
 * shared progressDialog, and onDestroy closes it if the screen goes while a post is still running.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback form: the text typed is posted to the server with the user's id and e-mail.
 */
public class FeedbackFragment extends Fragment {

    private static final String TAG = FeedbackFragment.class.getSimpleName();
    public static final String PREF_NAME = "Login";
    /**
     * Opened in onCreateView and read later inside getParams, so the uid and e-mail sent are
     * whatever the preferences hold when the request goes out.
     */
    SharedPreferences mysettings;
    InternetConnectionDetector internetConnectionDetector;
    /**
     * One dialog per view, shown for the length of a single post.
     */
    ProgressDialog progressDialog;
    EditText edtFeedback;

    public FeedbackFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "Feedback", "Feedback");

        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");

        edtFeedback = (EditText) view.findViewById(R.id.edt_feedback);
        Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty: "   " becomes "" with
                // length 0, and the prompt toast is shown instead of a post.
                String feedback = edtFeedback.getText().toString().trim();
                if (feedback.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter your feedback", Toast.LENGTH_LONG).show();
                } else if (internetConnectionDetector.isConnectingToInternet()) {
                    postFeedback(feedback);
                } else {
                    alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }
            }
        });
        return view;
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

    private void postFeedback(final String feedback) {
        // Shown before the request is queued; each of the two listeners dismisses it, so it closes
        // whether the post succeeds or fails.
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/Feedback", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Feedback response: " + response);
                progressDialog.dismiss();
                // The field is cleared only on success, so after an error the typed text stays for
                // another try.
                edtFeedback.setText("");
                Toast.makeText(getActivity(), "Thank you for your feedback", Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Feedback error: " + error.toString());
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", mysettings.getString("uid", ""));
                params.put("EmailId", mysettings.getString("user_email_id", ""));
                params.put("Feedback", feedback);
                return params;
            }
        };
        // Queued on the app-wide queue from AppController under the tag req_feedback.
        AppController.getInstance().addToRequestQueue(strReq, "req_feedback");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard is needed because the dialog may never have been shown, or may already be
        // closed by a listener.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
