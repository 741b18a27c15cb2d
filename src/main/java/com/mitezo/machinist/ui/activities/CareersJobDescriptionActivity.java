/*
 * Shows the details of one job opening, all taken from string extras on the launching Intent. It
 * marks the opening as already applied when the "applied" extra says so. It hands the job and
 * customer ids on to the application form. onCreate does every step in order: toolbar and status
 * bar, stored login email, analytics screen name, view lookup, filling the views, button wiring,
 * and finally an offline warning.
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
import android.widget.Button;
import android.widget.LinearLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CareersJobDescriptionActivity extends AppCompatActivity {
    private final String TAG = CareersJobDescriptionActivity.class.getSimpleName();
    TextView txtTitle, txtCustomerName, txtLocation, txtPostDate, txtDescription,txtExpYears;
    TextView txtJobId,txtCustomerId, txt_job_applicant_status;
    LinearLayout ll_status;
    /**
     * Raw Intent extras. JobId and CustomerId are also copied into text views so the apply button
     * can read them back later.
     */
    String title, customerName, location, expYears, postDate, description,JobId,CustomerId,jobStatus;
    Button btn_apply, btn_howToApply;
    String user_email_id;
    SharedPreferences mysettings;
    /**
     * Name of the private preferences file the login email is read from.
     */
    public static final String PREF_NAME = "Login";

    InternetConnectionDetector internetConnectionDetector;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_careers_job_description);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        internetConnectionDetector = new InternetConnectionDetector(this);

        // On API 23 and up, the status bar is given the overlay color. The translucent flag must
        // be cleared and the system-bar flag added, or setStatusBarColor has no visible effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.blackOverlay));
        }
        mysettings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // Falls back to an empty string when the file holds no stored email.
        this.user_email_id = this.mysettings.getString("user_email_id", "");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Careers Opening Details", "Careers Opening Details");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txtTitle = findViewById(R.id.txt_careers_details_title);
        txtCustomerName = findViewById(R.id.txt_careers_details_customerName);
        txtLocation = findViewById(R.id.txt_careers_details_location);
        txtPostDate = findViewById(R.id.txt_careers_details_postDate);
        txtDescription = findViewById(R.id.txt_careers_details_description);
        txtExpYears=findViewById(R.id.txt_careers_details_expYears);
        txtJobId=findViewById(R.id.txt_careers_details_JobId);
        txtCustomerId=findViewById(R.id.txt_careers_details_CustomerId);
        txt_job_applicant_status=findViewById(R.id.txt_job_applicant_status);

        btn_apply = findViewById(R.id.btn_careers_apply);
        btn_howToApply = findViewById(R.id.btn_how_to_apply);
        ll_status = findViewById(R.id.ll_status);

        // Every field below comes from the Intent. The "applied" extra must be present, since
        // equalsIgnoreCase is called on it directly.
        if (getIntent()!=null){
            title = getIntent().getStringExtra("title");
            customerName = getIntent().getStringExtra("cst_name");
            location = getIntent().getStringExtra("location");
            expYears = getIntent().getStringExtra("exp_year");
            postDate = getIntent().getStringExtra("post_date");
            description = getIntent().getStringExtra("description");
            JobId = getIntent().getStringExtra("JobId");
            CustomerId = getIntent().getStringExtra("CustomerId");
            jobStatus = getIntent().getStringExtra("applied");
            // A case-insensitive match on "applied" shows the status row; any other value,
            // including an empty one, hides it.
            if(jobStatus.equalsIgnoreCase("applied")){
               ll_status.setVisibility(View.VISIBLE);
            }else {
                ll_status.setVisibility(View.GONE);
            }



            // "Applied" in any letter case disables the button, matching the check above.
            if(jobStatus.equalsIgnoreCase("Applied")) {
                btn_apply.setEnabled(false);
                btn_apply.setText("Applied");
                // The "status" extra is only read for openings already applied to, and fills the
                // status row made visible above.
                txt_job_applicant_status.setText(getIntent().getExtras().getString("status"));
                btn_apply.setBackgroundColor(getResources().getColor(R.color.light_gray));
            }

            txtCustomerId.setText(CustomerId);
            txtJobId.setText(JobId);
            txtTitle.setText(title);
            txtCustomerName.setText(customerName);
            txtLocation.setText(location);
            txtExpYears.setText(expYears);
            txtPostDate.setText(postDate);
            // Only the description is parsed as HTML, so markup in that extra is rendered; the
            // other fields are shown as plain text.
            txtDescription.setText(Html.fromHtml(description));
        }


        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CareersJobDescriptionActivity.this,ApplyForJobActivity.class);
                // The ids are read from the text views, which hold the same JobId and CustomerId
                // extras set earlier in onCreate.
                intent.putExtra("JobId",txtJobId.getText().toString());
                intent.putExtra("CustomerId",txtCustomerId.getText().toString());
                startActivity(intent);
                // This screen is closed once the form opens, so backing out of the form skips past
                // these details.
                finish();
            }
        });

        btn_howToApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CareersJobDescriptionActivity.this, HowToApplyDialogActivity.class);
                startActivity(intent);
            }
        });

        // The check runs after the views are filled, so the details stay visible behind the
        // warning. Nothing is retried when the device is offline.
        if (!internetConnectionDetector.isConnectingToInternet()) {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }
    }

    /**
     * Shows a plain message with one OK button that only dismisses the dialog.
     */
    private void alertMessage(String errorMessage) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(errorMessage);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        alertDialog.show();
    }//alertMessage ends

    /**
     * Sends a Volley GET and, on success, copies fields of the first element of the returned JSON
     * array into the header views. A parse failure only prints the stack trace and leaves the
     * views unchanged; a network error is only logged.
     */
    private void getCareersDetails() {
        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.mainURL + "/TermsAndConditions", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "response: " + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject job_openings = jsonArray.getJSONObject(0);
                    String title = job_openings.getString("");
                    String customer = job_openings.getString("");
                    String location = job_openings.getString("");
                    String post_date = job_openings.getString("");
                    String description = job_openings.getString("");


                    txtTitle.setText(title);
                    txtCustomerName.setText(customer);
                    txtLocation.setText(location);
                    txtPostDate.setText(post_date);
                    txtDescription.setText(description);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "VolleyError: " + error);

            }
        });
        // The request is queued on the app-wide Volley queue and runs asynchronously. Volley
        // delivers the listeners on the main thread, so updating views there is allowed.
        AppController.getInstance().addToRequestQueue(strReq);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
