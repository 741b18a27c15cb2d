/*
 * Shows one career listing's details, all taken from Intent extras, and lets the user move on to
 * the applicants screen for that job. onCreate copies each extra into a field and then into its
 * TextView. The apply button later reads the job id, customer id and title back from those
 * TextViews and passes them to JobPostViewActivity. A missing connection only raises a warning
 * dialog; the details still show because they come from the extras and not from the network.
 */
package com.mitezo.machinist.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mitezo.machinist.R;
import com.mitezo.machinist.helper.InternetConnectionDetector;

public class JobListCareersDescriptionActivity extends AppCompatActivity {

    private final String TAG = JobListCareersDescriptionActivity.class.getSimpleName();
    InternetConnectionDetector internetConnectionDetector;

    /**
     * txtJobId and txtCustomerId hold the ids that the apply button reads back, so their text is
     * the source of the extras sent on.
     */
    TextView txtTitle, txtCustomerName, txtLocation, txtPostDate, txtDescription, txtExpYears,
            txtJobId, txtCustomerId;
    String title, customerName, location, expYears, postDate, description, JobId, CustomerId, jobStatus;
    Button btn_careers_apply;

    String user_email_id;
    SharedPreferences mysettings;
    /**
     * Same preference file name as JobPostViewActivity uses, so both screens read the same stored
     * login values.
     */
    public static final String PREF_NAME = "Login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list_careers_description);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here and the up arrow can be enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //SET STATUS BAR COLOR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window.setStatusBarColor exists only from Lollipop on; the background-drawing flag
            // must be set and translucency cleared, or the colour is not drawn.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.blackOverlay));
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up behaves like back and returns to whichever screen started this one.
                onBackPressed();
            }
        });

        //CREATE OBJECT FOR SharedPreferences
        mysettings = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Falls back to an empty string when no login has been stored.
        user_email_id = mysettings.getString("user_email_id", "");

        internetConnectionDetector = new InternetConnectionDetector(JobListCareersDescriptionActivity.this);

        txtTitle = (TextView) findViewById(R.id.txt_careers_details_title);
        txtCustomerName = (TextView) findViewById(R.id.txt_careers_details_customerName);
        txtLocation = (TextView) findViewById(R.id.txt_careers_details_location);
        txtPostDate = (TextView) findViewById(R.id.txt_careers_details_postDate);
        txtDescription = (TextView) findViewById(R.id.txt_careers_details_description);
        txtExpYears = (TextView) findViewById(R.id.txt_careers_details_expYears);

        txtJobId = (TextView) findViewById(R.id.txt_careers_details_JobId);
        txtCustomerId = (TextView) findViewById(R.id.txt_careers_details_CustomerId);

        btn_careers_apply = (Button) findViewById(R.id.btn_careers_apply);

        // getStringExtra returns null for an absent key; setText(null) then leaves that field
        // blank.
        title = getIntent().getStringExtra("title");
        customerName = getIntent().getStringExtra("cst_name");
        location = getIntent().getStringExtra("location");
        expYears = getIntent().getStringExtra("exp_year");
        postDate = getIntent().getStringExtra("post_date");
        description = getIntent().getStringExtra("description");

        JobId = getIntent().getStringExtra("JobId");
        CustomerId = getIntent().getStringExtra("CustomerId");
        jobStatus = getIntent().getStringExtra("applied");

        txtJobId.setText(JobId);
        txtCustomerId.setText(CustomerId);

        txtTitle.setText(title);
        txtCustomerName.setText(customerName);
        txtLocation.setText(location);
        txtExpYears.setText(expYears);
        txtPostDate.setText(postDate);
        // The description is HTML markup rendered as styled text, and the null check keeps
        // Html.fromHtml from receiving a null source.
        if (description != null) {
            txtDescription.setText(Html.fromHtml(description));
        }
        btn_careers_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(JobListCareersDescriptionActivity.this, JobPostViewActivity.class);
                // Reading from the TextView rather than the field means an id that was missing
                // here arrives downstream as an empty string, not null.
                mIntent.putExtra("JobId", txtJobId.getText().toString());
                mIntent.putExtra("CustomerId", txtCustomerId.getText().toString());
                mIntent.putExtra("title", txtTitle.getText().toString());
                startActivity(mIntent);
                // Finishing removes this screen from the back stack, so backing out of the
                // applicants list skips past it.
                finish();
            }
        });

        // The check runs after the views are filled, so the dialog appears over content that is
        // already shown.
        if (!internetConnectionDetector.isConnectingToInternet()) {
            alertMessage("You don't seem to be connected to internet or your " +
                    "internet connection is very slow.Please reconnect and try again");
        }
    }

    /**
     * Builds and shows a dialog with a single OK button that only dismisses it.
     */
    private void alertMessage(String message) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(JobListCareersDescriptionActivity.this);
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
}
