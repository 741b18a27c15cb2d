/*
 * Shows either a post-job fragment or a job-list fragment in a single container, with two text
 * tabs whose bold style marks the one on screen. On a fresh start the "navigate" extra picks the
 * fragment: "post_job" opens the post form, and any other value or none opens the list. After
 * recreation the fragment manager restores the fragment by itself, so onCreate only re-bolds the
 * tab that matches whatever sits in the container. Tapping a tab replaces the container's fragment
 * with a new instance.
 */
package com.mitezo.machinist.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.ui.fragments.JobListFragment;
import com.mitezo.machinist.ui.fragments.PostJobFragment;

public class CustomerConnectDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    TextView textPostJob,textJobList;
    SharedPreferences mysettings;
    String user_email_id;
    public static final String PREF_NAME = "Login";
    private final String TAG = CustomerConnectDetailsActivity.class.getSimpleName();
    InternetConnectionDetector internetConnectionDetector;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_connect_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window=getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.blackOverlay));
        }

        // The toolbar's up arrow runs the default back behaviour through onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        FirebaseAnalytics.getInstance(CustomerConnectDetailsActivity.this).setCurrentScreen(this,"Careers Customer Details","Careers Customer Details");
        internetConnectionDetector = new InternetConnectionDetector(this);

        mysettings=getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        user_email_id=mysettings.getString("user_email_id", "");

        textPostJob = (TextView) findViewById(R.id.txt_post_job);
        textJobList = (TextView) findViewById(R.id.txt_job_list);

        textPostJob.setOnClickListener(this);
        textJobList.setOnClickListener(this);

        // The system has already restored the previous fragment into the container, and replacing
        // it here would throw away its state, so onCreate returns early. Example: rotating while
        // the post form is shown finds a PostJobFragment and bolds the post tab.
        if (savedInstanceState != null) {
            boolean post = getSupportFragmentManager().findFragmentById(R.id.container_customerConnect) instanceof PostJobFragment;
            textPostJob.setTypeface(null, post ? Typeface.BOLD : Typeface.NORMAL);
            textJobList.setTypeface(null, post ? Typeface.NORMAL : Typeface.BOLD);
            return;
        }

        // Only the exact value "post_job" selects the post form; for example, "job_list" or any
        // other string falls to the list.
        Intent inti = getIntent();
        String navigate = inti.getStringExtra("navigate");

        if(navigate != null){
            if(navigate.equals("post_job")){
                textPostJob.setTypeface(null, Typeface.BOLD);
                textJobList.setTypeface(null, Typeface.NORMAL);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container_customerConnect,new PostJobFragment());
                transaction.commit();
            }else{
                textJobList.setTypeface(null, Typeface.BOLD);
                textPostJob.setTypeface(null, Typeface.NORMAL);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container_customerConnect,new JobListFragment());
                transaction.commit();
            }
        }else {
            textJobList.setTypeface(null, Typeface.BOLD);
            textPostJob.setTypeface(null, Typeface.NORMAL);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container_customerConnect,new JobListFragment());
            transaction.commit();
        }
    }

    /**
     * Shows a dialog whose only OK button dismisses it.
     */
    private void alertMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each tap builds a new fragment, so tapping the tab already shown rebuilds it and its
            // state is lost. The replace is not added to the back stack, so back leaves the
            // activity instead of switching tabs.
            case R.id.txt_post_job:
                textPostJob.setTypeface(null, Typeface.BOLD);
                textJobList.setTypeface(null, Typeface.NORMAL);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container_customerConnect,new PostJobFragment());
                transaction.commit();
                break;

            case R.id.txt_job_list:
                textJobList.setTypeface(null, Typeface.BOLD);
                textPostJob.setTypeface(null, Typeface.NORMAL);
                FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                transaction1.replace(R.id.container_customerConnect,new JobListFragment());
                transaction1.commit();
                break;
        }
    }
}
