/*
 * Fetches the applicants for one job from the server and lists them in a RecyclerView. onCreate
 * reads the JobId, CustomerId and title extras, builds the GET URL once into finalUrl, and calls
 * getPostJobList only when a connection is present. getPostJobList shows a blocking progress
 * dialog and queues a Volley request on the app-wide queue. The response is a JSON array whose
 * first element's message decides between building one PostJobItems per element and showing a "no
 * applicants" dialog that closes the screen. Network and parse failures end in a plain alert.
 */
package com.mitezo.machinist.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.ViewPostJobAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.PostJobItems;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobPostViewActivity extends AppCompatActivity {
    private static final String TAG = JobPostViewActivity.class.getSimpleName();
    /**
     * Filled by the response handler and handed to the adapter; each successful load appends to
     * it.
     */
    List<PostJobItems> postJobItems = new ArrayList<>();
    RecyclerView recyclerview;
    ViewPostJobAdapter viewPostJobAdapter;
    String user_email_id,title;
    SharedPreferences mysettings;
    InternetConnectionDetector internetConnectionDetector;
    TextView txt_job_title;

    String jobId, customerId;
    /**
     * Built in onCreate and read by getPostJobList, so onCreate must set it before the request is
     * queued.
     */
    String finalUrl;
    ProgressDialog progressDialog;
    public static final String PREF_NAME = "Login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_post_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //SET STATUS BAR COLOR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.blackOverlay));
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //CREATE OBJECT FOR SharedPreferences
        mysettings = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");

        internetConnectionDetector = new InternetConnectionDetector(JobPostViewActivity.this);

        //GET REQUIRED DATA FROM PREVIOUS ACTIVITY
        txt_job_title = (TextView) findViewById(R.id.txt_title);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview_post_job);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        jobId = getIntent().getStringExtra("JobId");
        customerId = getIntent().getStringExtra("CustomerId");
        title = getIntent().getStringExtra("title");

        txt_job_title.setText(title);

        // Spaces are escaped after joining, e.g. JobId "12" and CustomerId "A B" give
        // "...GetApplicantProfile?JobId=12&CustomerId=A%20B"; other reserved characters pass
        // through unchanged.
        finalUrl = AppConfig.mainURL + "/JobApplicantProfile/GetApplicantProfile?JobId=" + jobId + "&CustomerId=" + customerId;
        finalUrl = finalUrl.replaceAll(" ", "%20");

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        // Not cancelable by back or outside touch, so only the response or error listener can
        // remove it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait...");

        Log.e(TAG + " URL", finalUrl);
        // When offline no request is made, and the list stays empty behind the alert.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getPostJobList();
        } else {
            alertMessage("You don't seem to be connected to internet or your " +
                    "internet connection is very slow.Please reconnect and try again");
        }
    }

    private void alertMessage(String message) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(JobPostViewActivity.this);
        //BUILDER.SETMESSAGE is the method used to display any message on
        // alertdialog box from the string which is passed to this method as parameter
        mBuilder.setMessage(message);
        mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        mBuilder.show();
    }

    private void getPostJobList() {
        // Shown before queueing; both the success and the error listener dismiss it.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                finalUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first so that a following alert is not hidden behind the progress
                // dialog.
                progressDialog.dismiss();
                Log.d(TAG, "response: " + response);
                try {
                    // A response that is not a JSON array, or an empty array (getJSONObject(0)
                    // throws), ends in the JSONException alert below.
                    JSONArray jsonArray = new JSONArray(response);

                    JSONObject mJsonObject1 = jsonArray.getJSONObject(0);
                    String message = mJsonObject1.getString("message");
                    // Only the first element's message is checked; every element is then read as
                    // an applicant, and a missing key throws JSONException, which skips the
                    // adapter even though rows parsed before it are already in the list.
                    if (message.equals("Success")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PostJobItems pjobitems = new PostJobItems();
                            JSONObject mJsonObject = jsonArray.getJSONObject(i);

                            String jobApplicantId = mJsonObject.getString("JobApplicantId");
                            String userId = mJsonObject.getString("UserId");
                            String firstName = mJsonObject.getString("FirstName");
                            String lastName = mJsonObject.getString("LastName");
                            String emailAddress = mJsonObject.getString("EmailAddress");
                            String phoneNumber = mJsonObject.getString("PhoneNumber");
                            String countryName = mJsonObject.getString("CountryName");
                            String stateName = mJsonObject.getString("StateName");
                            String cityName = mJsonObject.getString("CityName");
                            String zipCode = mJsonObject.getString("ZipCode");
                            String cv = mJsonObject.getString("CV");
                            String createdDate = mJsonObject.getString("CreatedDate");
                            String applicantStatus = mJsonObject.getString("ApplicantStatus");

                            try {
                                Log.e("createdDate", createdDate);
                                Log.e("ApplicantStatus", applicantStatus);
                                // The pattern gives an abbreviated month name, a two-digit day and
                                // a four-digit year, using the device's default locale.
                                DateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
                                String mldate = createdDate;
                                try {
                                    // Date.parse returns epoch milliseconds, which
                                    // DateFormat.format accepts as a Number; unparseable text
                                    // throws IllegalArgumentException and mldate keeps the
                                    // server's raw string.
                                    mldate = formatter.format(Date.parse(createdDate));
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }

                                pjobitems.setJobApplicantId(jobApplicantId);
                                pjobitems.setUserId(userId);
                                pjobitems.setFirstName(firstName);
                                pjobitems.setLastName(lastName);
                                pjobitems.setEmailAddress(emailAddress);
                                pjobitems.setPhoneNumber(phoneNumber);
                                pjobitems.setCountryName(countryName);
                                pjobitems.setStateName(stateName);
                                pjobitems.setCityName(cityName);
                                pjobitems.setZipCode(zipCode);
                                pjobitems.setCv(cv);
                                pjobitems.setCreatedDate(mldate);
                                pjobitems.setApplicantStatus(applicantStatus);

                            } catch (ParseException e) {
                                e.printStackTrace();
                                // Returning leaves onResponse at once, so the rest of the rows and
                                // the adapter setup are skipped.
                                return;
                            }
                            postJobItems.add(pjobitems);
                        }
                        Log.e("LIST_SIZE", "" + postJobItems.size());
                        // A new adapter is created on each successful load and receives the job
                        // id, customer id and title along with the list.
                        viewPostJobAdapter = new ViewPostJobAdapter(JobPostViewActivity.this, postJobItems, jobId, customerId, title);
                        recyclerview.setAdapter(viewPostJobAdapter);
                    } else {
                        // Any message other than "Success" counts as no applicants; this dialog's
                        // OK also leaves the screen.
                        showDateAlert("No Applicants Yet!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    alertMessage("Unable to load applicants. Please try again.");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network failures and HTTP error statuses, since Volley routes both here.
                progressDialog.dismiss();
                Log.e(TAG, "VolleyError: " + error);
                alertMessage("Unable to load applicants. Please check your connection and try again.");
            }
        });
        // Volley delivers both listeners on the main thread, so they can touch views and dialogs
        // directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Unlike alertMessage, this dialog carries a title and the app icon, and its OK dismisses it
     * and then calls onBackPressed, closing this screen.
     */
    public void showDateAlert(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Acme Toolworks");
        builder.setMessage(msg);

        builder.setIcon(R.mipmap.icon);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        builder.show();
    }
}
