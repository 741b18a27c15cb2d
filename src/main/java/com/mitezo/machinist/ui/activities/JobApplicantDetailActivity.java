/*
 * Shows a job applicant's details, taken read-only from the launching Intent, and lets the user
 * change the applicant's status. onCreate fetches the status list from the server, puts a disabled
 * placeholder first, fills the spinner and preselects the current status by name. Choosing a
 * status stores its id and shows a schedule button only for Scheduled; that button chains a date
 * picker into a time picker and writes the result to a text view. Submitting checks the choice
 * and, for Scheduled, the time, then posts the update. On success it reopens the job post view and
 * finishes.
 */
package com.mitezo.machinist.ui.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.ApplicantStatusItems;
import com.mitezo.machinist.helper.InternetConnectionDetector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both the status spinner and the two buttons; onClick tells the buttons
 * apart by view id.
 */
public class JobApplicantDetailActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private final String TAG = ApplyForJobActivity.class.getSimpleName();
    ProgressDialog progressDialog;
    EditText ed_firstName, ed_lastName, ed_email, ed_mobile, ed_city, ed_zipCode, ed_uploadCv, ed_state, ed_country;
    String ApplicantStatus, title, jobId, customerId, statusId;
    TextView txt_uploaded_cv, txt_sceduled_time;
    Spinner spinnerJobStatus;
    Button btn_apply_job, btnScedule;
    InternetConnectionDetector internetConnectionDetector;
    SharedPreferences mysettings;
    public static final String PREF_NAME = "Login";
    String user_email_id;
    /**
     * Kept index-aligned with statusName: spinner position i maps to statusItems.get(i), and index
     * 0 is the placeholder whose id is "0".
     */
    List<ApplicantStatusItems> statusItems = new ArrayList<ApplicantStatusItems>();
    ArrayList<String> statusName = new ArrayList<String>();
    ArrayAdapter arrayAdapter;
    DatePickerDialog datePickerDialog;
    int mHour;
    int mMinute;
    LinearLayout ll_sceduled_time;
    /**
     * Not assigned elsewhere in this class, so every time string begins with a space; e.g. hour 14
     * and minute 5 give " 14:05".
     */
    String date_time = "";
    /**
     * dateFormat holds the day picked in onDateSet and timeFormat the picked time; the two are
     * combined into txt_sceduled_time.
     */
    String dateFormat, timeFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_applicant_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Status-bar colouring needs API 21; older devices keep the theme default.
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

        // Reports this screen to Firebase Analytics under a fixed screen name.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "Job Application Details","Job Application Details");

        mysettings = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Sent as EmailId in the update request; it is an empty string when no login email is
        // stored.
        user_email_id = mysettings.getString("user_email_id", "");

        internetConnectionDetector = new InternetConnectionDetector(this);

        ed_firstName = (EditText) findViewById(R.id.edt_f_name);
        ed_lastName = (EditText) findViewById(R.id.edt_l_name);
        ed_email = (EditText) findViewById(R.id.edt_email);
        ed_mobile = (EditText) findViewById(R.id.edt_mobile);
        ed_city = (EditText) findViewById(R.id.edt_city);
        ed_zipCode = (EditText) findViewById(R.id.edt_zipcode);
        ed_state = (EditText) findViewById(R.id.edt_state);
        ed_country = (EditText) findViewById(R.id.edt_country);
        ed_uploadCv = (EditText) findViewById(R.id.edt_upload_cv);
        txt_uploaded_cv = (TextView) findViewById(R.id.txt_uploaded_cv);
        spinnerJobStatus = (Spinner) findViewById(R.id.spinner_job_status);
        btn_apply_job = (Button) findViewById(R.id.btn_apply_job);

        ll_sceduled_time = (LinearLayout) findViewById(R.id.ll_sceduled_time);
        btnScedule = (Button) findViewById(R.id.btn_schedule);
        txt_sceduled_time = (TextView) findViewById(R.id.txt_sceduled_time);

        // The launching Intent must carry extras, or getExtras() returns null and these lines
        // throw; the fields only display the applicant's data and are not read back when updating.
        ed_firstName.setText(getIntent().getExtras().getString("FirstName"));
        ed_lastName.setText(getIntent().getExtras().getString("LastName"));
        ed_email.setText(getIntent().getExtras().getString("EmailAddress"));
        ed_mobile.setText(getIntent().getExtras().getString("PhoneNumber"));
        ed_country.setText(getIntent().getExtras().getString("CountryName"));
        ed_state.setText(getIntent().getExtras().getString("StateName"));
        ed_city.setText(getIntent().getExtras().getString("CityName"));
        ed_zipCode.setText(getIntent().getExtras().getString("ZipCode"));
        txt_uploaded_cv.setText(Html.fromHtml("<u>" + getIntent().getExtras().getString("CV") + "</u>"));

        // The applicant's current status name, later matched by text to preselect the spinner
        // entry.
        ApplicantStatus = getIntent().getStringExtra("ApplicantStatus");

        title = getIntent().getStringExtra("title");
        jobId = getIntent().getStringExtra("jobId");
        // title, jobId and customerId are passed on to JobPostViewActivity after a successful
        // update.
        customerId = getIntent().getStringExtra("customerId");

        txt_uploaded_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the resume through Google Drive's online viewer. The file lives under the
                // CV folder of the image base URL, and that full address is appended unencoded as
                // the viewer's url parameter, then handed to whatever app handles ACTION_VIEW.
                String cv_file = getIntent().getExtras().getString("CV");
                String resume_path = AppConfig.imageUrl + "CV/" + cv_file;
                String url = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + resume_path;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // One non-cancelable dialog covers both network calls; each success and error callback
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait...");

        // When offline, the status list is never fetched, so the spinner has no adapter and
        // submitting is stopped by the null check in onClick.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getApplicantStatus();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }


        btn_apply_job.setOnClickListener(this);
        spinnerJobStatus.setOnItemSelectedListener(this);
        btnScedule.setOnClickListener(this);
    }

    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Fetches all statuses with a GET, builds the spinner list and preselects the applicant's
     * current status; it is called only from onCreate, so the lists are filled once.
     */
    private void getApplicantStatus() {
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/JobApplicantStatus", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.e(TAG, "JobApplicantStatus: " + response);
                try {

                    // The placeholder goes in first in both lists, so server statuses start at
                    // index 1 and positions stay aligned.
                    statusName.add(0, "Please select status");
                    ApplicantStatusItems item = new ApplicantStatusItems();
                    item.setStatusId("0");
                    item.setStatusName("Please select status");
                    item.setMessage("Please select status");
                    statusItems.add(item);

                    // A non-array body or a missing key throws JSONException, which stops the
                    // loop, leaves the spinner without an adapter and shows an alert.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        ApplicantStatusItems items = new ApplicantStatusItems();
                        JSONObject object = array.getJSONObject(i);
                        items.setStatusId(object.getString("StatusId"));
                        items.setStatusName(object.getString("StatusName"));
                        items.setMessage(object.getString("message"));
                        statusName.add(object.getString("StatusName"));
                        statusItems.add(items);
                    }

                    // Disabling position 0 keeps the placeholder visible but unpickable from the
                    // dropdown.
                    arrayAdapter = new ArrayAdapter<String>(JobApplicantDetailActivity.this, R.layout.profile_spinner_item, statusName) {
                        @Override
                        public boolean isEnabled(int position) {
                            if (position != 0) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    };

                    arrayAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);
                    spinnerJobStatus.setAdapter(arrayAdapter);
                    // Matches by exact text; e.g. with server statuses Applied and Scheduled, an
                    // ApplicantStatus of "Scheduled" resolves to position 2 because the
                    // placeholder occupies 0.
                    spinnerJobStatus.setSelection(arrayAdapter.getPosition(ApplicantStatus));
                } catch (JSONException e) {
                    e.printStackTrace();
                    alertMessage("Unable to load the status list. Please try again later.");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only dismisses the dialog and logs; the spinner stays empty and no message
                // reaches the user.
                progressDialog.dismiss();
                Log.e(TAG, "VolleyError: " + error);
            }
        });

        AppController.getInstance().addToRequestQueue(request);
    }

    private void updateApplicantStatus() {
        // UserId, JobId and CustomerId come straight from the Intent extras and are appended as
        // given.
        progressDialog.show();
        // statusId is the StatusId set in onItemSelected, not the name.
        // ScheduledDate and EmailId are URL-encoded, since the displayed date text contains
        // spaces and a comma.
        String url = AppConfig.mainURL + "/UpdateJobApplicantStatus?UserId=" + getIntent().getExtras().getString("UserId") +
                "&JobId=" + getIntent().getExtras().getString("jobId") + "&CustomerId=" + getIntent().getExtras().getString("customerId")
                + "&JobApplicantStatus=" + statusId + "&ScheduledDate=" + Uri.encode(txt_sceduled_time.getText().toString()) + "&EmailId=" + Uri.encode(user_email_id);

        // Sent as a POST with no body; every parameter travels in the query string built above.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.d(TAG, "- update: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String message = object.getString("message");
                    // Only a message equal to "success", in any letter case, confirms the update;
                    // any other message just closes the progress dialog and leaves the screen as
                    // it is.
                    if (message.equalsIgnoreCase("success")) {
                        Toast.makeText(JobApplicantDetailActivity.this, "Status of Job Applicant Updated Successfully", Toast.LENGTH_SHORT).show();
                        // Reopens the job post with the keys JobId, CustomerId and title, then
                        // finishes so back navigation does not return to this applicant.
                        Intent i = new Intent(JobApplicantDetailActivity.this, JobPostViewActivity.class);
                        i.putExtra("JobId", jobId);
                        i.putExtra("CustomerId", customerId);
                        i.putExtra("title", title);
                        startActivity(i);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(JobApplicantDetailActivity.this, "Unable to update status. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only dismiss the dialog and log; the user gets no message.
                progressDialog.dismiss();
                Log.e(TAG, "VolleyError: " + error);
                error.printStackTrace();

                if (error instanceof TimeoutError) {
                    Log.e(TAG, "Error: " + error);
                }
            }
        });

        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Also fires after setSelection in getApplicantStatus, so statusId is set without user
        // interaction.
        if (parent.getId() == R.id.spinner_job_status) {
            // Position indexes statusItems directly because the list is aligned with statusName;
            // position 0 yields id "0".
            statusId = statusItems.get(position).getStatusId();
            Log.e("strStatus", statusId);

            // Only the "Scheduled" status, in any letter case, shows the schedule button. Both
            // branches hide the picked-time row so each new choice starts with it hidden, but
            // txt_sceduled_time keeps its text and updateApplicantStatus still sends it.
            if (statusItems.get(position).getStatusName().equalsIgnoreCase("Scheduled")) {
                btnScedule.setVisibility(View.VISIBLE);
                if (ll_sceduled_time.getVisibility() == View.VISIBLE) {
                    ll_sceduled_time.setVisibility(View.GONE);
                }
            } else {
                btnScedule.setVisibility(View.GONE);
                if (ll_sceduled_time.getVisibility() == View.VISIBLE) {
                    ll_sceduled_time.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

    /**
     * Handles the submit and schedule buttons, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply_job:
                // This local holds the displayed status name, not the id.
                Object selectedStatus = spinnerJobStatus.getSelectedItem();
                // getSelectedItem is null when the status list never loaded; treating that as the
                // placeholder blocks the request.
                String strStatus = selectedStatus == null ? "Please select status" : selectedStatus.toString();
                if (strStatus.equals("Please select status")) {
                    Toast.makeText(this, "Please select status", Toast.LENGTH_SHORT).show();
                } else if (txt_sceduled_time.getText().toString().equals("") && strStatus.equals("Scheduled")) {
                    Toast.makeText(this, "Please select Scheduled date and time", Toast.LENGTH_SHORT).show();
                } else {
                    // Connectivity is checked again at submit time, since it may have changed
                    // since onCreate.
                    if (internetConnectionDetector.isConnectingToInternet()) {
                        updateApplicantStatus();
                    } else {
                        alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                    }

                }
                break;

            case R.id.btn_schedule:
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                // Picking a date formats it and at once opens the time picker, so a schedule is a
                // date followed by a time; cancelling the time picker leaves the displayed text
                // unchanged.
                datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        Calendar mcurrentDate = Calendar.getInstance();
                        mcurrentDate.set(Calendar.YEAR, year);
                        mcurrentDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // The picker's month is zero-based like Calendar.MONTH, so it is set
                        // unchanged; the time of day stays the current one and is not shown by the
                        // format.
                        mcurrentDate.set(Calendar.MONTH, month);
                        // e.g. month 2 and day 5 format as "Mar 5, " followed by the four-digit
                        // year, in the device's default locale.
                        String strDateFormat = "MMM d, yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
                        dateFormat = sdf.format(mcurrentDate.getTime());
                        tiemPicker();
                    }
                }, year, month, day);

                // Subtracting one second keeps today selectable while earlier days are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
        }
    }

    /**
     * Opens a time picker that starts at the current time and, on confirm, shows the schedule as
     * the formatted date plus the time.
     */
    private void tiemPicker() {
        /* Get Current Time*/
        Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int selected_hour, int selected_min) {
                mHour = selected_hour;
                mMinute = selected_min;

                // Pads minutes to two digits but leaves hours unpadded; onTimeSet gives hours 0 to
                // 23 even though the picker shows a 12-hour clock, so 2:05 PM becomes " 14:05".
                if (mMinute >= 10) {
                    timeFormat = date_time + " " + selected_hour + ":" + mMinute;
                } else {
                    timeFormat = date_time + " " + selected_hour + ":0" + mMinute;
                }

                ll_sceduled_time.setVisibility(View.VISIBLE);
                // The row is revealed only after both pickers complete; the text reads the date,
                // two spaces, then the time, e.g. "Mar 5, " plus the year, then "  14:05".
                txt_sceduled_time.setText(dateFormat + " " + timeFormat);
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }
}
