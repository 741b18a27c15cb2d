/*
 * Shows the contest terms and conditions as formatted text. onCreate sets up the toolbar, status
 * bar colour and analytics screen name, reads the stored e-mail, and binds the details view. If
 * the connection check passes, it starts a Volley GET to the TermsAndConditions endpoint;
 * otherwise it shows an alert. The response is read as a JSON array, and the Description of the
 * entry at index 1 is rendered as HTML into the details view.
 */
package com.mitezo.machinist.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.helper.MyTagHandler;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TermsAndConditionOnReadMoreOfContestActivity extends AppCompatActivity {
    private final static String TAG = TermsAndConditionOnReadMoreOfContestActivity.class.getSimpleName();

    CustomTextFontTextView txtDetails;

  InternetConnectionDetector internetConnectionDetector;

    String user_email_id;

    /**
     * Name of the preferences file the e-mail is read from; if the key is absent, user_email_id
     * holds the empty-string default.
     */
    private static final String PREF_NAME = "Login";
    SharedPreferences mysettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_terms_and_conditions_read_more);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setStatusBarColor exists only from Lollipop. It takes effect only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and FLAG_TRANSLUCENT_STATUS is cleared, so the
        // two flag calls must stay before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.blackOverlay));

        }

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this,
                "Contest Terms and Conditions",
                "Contest Terms and Conditions");
        mysettings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");

        internetConnectionDetector = new InternetConnectionDetector(TermsAndConditionOnReadMoreOfContestActivity.this);

        ((ImageView) findViewById(R.id.ivHomeIcon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to HomeActivity and finishes this screen, so Back from home does not return
                // here.
                Intent intent = new Intent(TermsAndConditionOnReadMoreOfContestActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        ((TextView) findViewById(R.id.txt_header)).setText("Terms and Conditions");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // txtDetails must be bound before getTermsAndCondition is called, because the response
        // listener writes into it.
        txtDetails = (CustomTextFontTextView) findViewById(R.id.txt_details);

        // The fetch is attempted once per creation; the alert's OK button only dismisses the
        // dialog, so nothing is requested again until the activity is recreated.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getTermsAndCondition();

        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

    }

    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TermsAndConditionOnReadMoreOfContestActivity.this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }


    private void getTermsAndCondition() {
        // The request runs asynchronously; Volley delivers both callbacks on the main thread,
        // which is why onResponse can set text on the view directly.
        StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/TermsAndConditions", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "req_terms and conditions " + response.toString());

                try {
                    // A non-array body, a missing Description key, or an array with fewer than two
                    // entries all end in the catch below. For example, a one-element array fails
                    // at getJSONObject(1). The text view is then left unchanged.
                    final JSONArray array = new JSONArray(response);
                    Log.d(TAG, "array :" + array);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                    }
                    // The contest terms are the second entry of the response
                    JSONObject obj1 = array.getJSONObject(1);
                    // No image getter is supplied, so img tags are not loaded from their sources.
                    // MyTagHandler is handed the tags that Html's own parser does not handle.
                    txtDetails.setText(Html.fromHtml(obj1.getString("Description"), null, new MyTagHandler()));

                } catch (JSONException je) {
                    je.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the user gets no message and the details view keeps
                // its layout content.
                Log.e(TAG, "Terms and conditions error: " + error.toString());
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_terms and conditions");
        Log.e(TAG, "URL" + strReq);
    }

}
