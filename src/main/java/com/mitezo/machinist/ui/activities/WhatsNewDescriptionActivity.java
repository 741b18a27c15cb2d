/*
 * Shows a single feature's name and description, both passed in as intent extras, under a fixed
 * "What's New?" header. The home icon always goes to a new HomeActivity. Back and the toolbar
 * arrow go there only when this activity is the task root; otherwise they return to whatever
 * opened it.
 */
package com.mitezo.machinist.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mitezo.machinist.R;

/**
 * Shows one new feature: its name ("feature") and description ("description") from the extras.
 * Opened from WhatsNewActivity, from a "What's new" notification and from a push (HomeActivity
 * fragmentNumber 11, which clears the task), so when nothing is left below it the way back is a
 * new HomeActivity.
 */
public class WhatsNewDescriptionActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView ivHomeIcon;
    TextView txt_header, txtFeatureName, txtDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new_description);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.blackOverlay));
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txt_header = (TextView) findViewById(R.id.txt_header);
        txt_header.setText("What's New?");

        ivHomeIcon = (ImageView) findViewById(R.id.ivHomeIcon);
        ivHomeIcon.setOnClickListener(this);

        txtFeatureName = (TextView) findViewById(R.id.txt_feature_name);
        txtDescription = (TextView) findViewById(R.id.txt_description);
        // A missing extra gives null, and the text view then shows nothing.
        txtFeatureName.setText(getIntent().getStringExtra("feature"));
        txtDescription.setText(getIntent().getStringExtra("description"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivHomeIcon:
                // Unlike back, this path starts HomeActivity even when an earlier screen is still
                // below this one.
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(i);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // isTaskRoot is true when nothing lies below this activity in its task, so a plain back
        // would leave the app.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
