/*
 * Lists feature announcements and opens a detail screen for the tapped one. onCreate binds a
 * RecyclerView adapter to whatsNewItemList, then loads data if a connection check passes.
 * getWhatsNewList shows a progress view and GETs FeatureDetails. On success it appends one
 * WhatsNewItem per JSON object and notifies the adapter. An empty array or a request error hides
 * the swipe container and shows a message instead. Pull-to-refresh clears the list and calls the
 * same loader. A row tap passes that item's feature name and description to
 * WhatsNewDescriptionActivity.
 */
package com.mitezo.machinist.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.WhatsNewListRecyclerAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.WhatsNewItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhatsNewActivity extends AppCompatActivity implements WhatsNewListRecyclerAdapter.OnClickOfWhatsNewItem, View.OnClickListener {

    ImageView ivHomeIcon;
    TextView txt_header;

    private RecyclerView recyclerView;
    private WhatsNewListRecyclerAdapter whatsNewListRecyclerAdapter;
    /**
     * Given to the adapter and indexed by clickOnWhatsNew with the adapter's position, so the
     * order rows are appended in is the order clicks resolve against.
     */
    private ArrayList<WhatsNewItem> whatsNewItemList = new ArrayList<WhatsNewItem>();
    private View progressBar;

    SwipeRefreshLayout swiperefresh;
    TextView txt_available_soon;

    InternetConnectionDetector internetConnectionDetector;

    public static final String PREF_NAME = "Login";
    SharedPreferences mysettings;
    String user_email_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this,
                "What's New",
                WhatsNewActivity.class.getSimpleName());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.blackOverlay));
        }

        mysettings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");

        internetConnectionDetector = new InternetConnectionDetector(WhatsNewActivity.this);

        txt_header = (TextView) findViewById(R.id.txt_header);
        txt_header.setText("What's New?");

        ivHomeIcon = (ImageView) findViewById(R.id.ivHomeIcon);
        ivHomeIcon.setOnClickListener(this);

        progressBar = findViewById(R.id.progress_bar);
        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

        txt_available_soon = (TextView) findViewById(R.id.txt_available_soon);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        // Tells the RecyclerView that its own size does not change with adapter contents, so item
        // changes do not trigger a re-measure of the list view itself.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The activity passes itself as the row-click callback, which is how taps reach
        // clickOnWhatsNew.
        whatsNewListRecyclerAdapter = new WhatsNewListRecyclerAdapter(getApplicationContext(), whatsNewItemList, this);
        recyclerView.setAdapter(whatsNewListRecyclerAdapter);


        // When offline, only the alert is shown. The refresh listener below is still registered,
        // so a later pull-down calls getWhatsNewList without checking connectivity again.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getWhatsNewList();

        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // The list is cleared before refetching because onResponse only appends. Without
                // this, every refresh would duplicate all rows. The adapter is notified at once so
                // it never reports rows that are gone.
                whatsNewItemList.clear();
                whatsNewListRecyclerAdapter.notifyDataSetChanged();
                getWhatsNewList();
            }
        });

    }

    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WhatsNewActivity.this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    public void clickOnWhatsNew(int position) {

        // The position indexes whatsNewItemList directly; get throws IndexOutOfBoundsException if
        // it is outside the list's current size.
        String feature = whatsNewItemList.get(position).getFeature();
        String description = whatsNewItemList.get(position).getDescription();
        Intent callIntent = new Intent(WhatsNewActivity.this, WhatsNewDescriptionActivity.class);
        callIntent.putExtra("feature", feature);
        callIntent.putExtra("description", description);
        startActivity(callIntent);
        // Called right after startActivity, so the slide animations apply to this transition only.
        overridePendingTransition(R.anim.frag_anim_slide_in_left, R.anim.frag_anim_slide_out_right);
    }

    @Override
    public void onClick(View view) {
        // Only ivHomeIcon registers this activity as its click listener, so the home case is the
        // only one handled.
        switch (view.getId()) {

            case R.id.ivHomeIcon:
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(i);
                finish();
                break;
        }
    }

    private void getWhatsNewList() {
        // The progress view is hidden again on every completion path: at the top of onResponse, in
        // the JSON catch, and in the error listener.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/FeatureDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                // Only the success path stops the swipe spinner; the error path instead hides the
                // whole swipe layout.
                if (swiperefresh.isRefreshing()) {
                    swiperefresh.setRefreshing(false);
                }
                Log.e("WhatsNew_response: ", response);

                try {
                    JSONArray array = new JSONArray(response);
                    // With an empty array the swipe layout is hidden. That also removes
                    // pull-to-refresh, so the screen cannot reload until it is recreated.
                    if (array.length() == 0) {
                        txt_available_soon.setVisibility(View.VISIBLE);
                        txt_available_soon.setText("No data available");
                        swiperefresh.setVisibility(View.GONE);
                    } else {


                        // Each object needs all five keys, because getInt and getString throw
                        // JSONException when one is missing. For example, if the third of five
                        // objects lacks FeatureImage, the first two items are already in the list,
                        // but the notify call after the loop is skipped.
                        for (int i = 0; i < array.length(); i++) {
                            WhatsNewItem whatsNewItem = new WhatsNewItem();
                            JSONObject object = array.getJSONObject(i);
                            // getInt also accepts a numeric string such as "7", converting it to
                            // 7; non-numeric values throw.
                            whatsNewItem.setId(object.getInt("FeatureID"));
                            whatsNewItem.setFeature(object.getString("FeatureName"));
                            whatsNewItem.setDescription(object.getString("FeatureDescription"));
                            whatsNewItem.setDate(object.getString("CreatedDate"));
                            whatsNewItem.setImageUrl(object.getString("FeatureImage"));

                            whatsNewItemList.add(whatsNewItem);
                        }
                        // Called once after the whole batch is appended, rather than per item, so
                        // the adapter rebinds a single time.
                        whatsNewListRecyclerAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    progressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, such as a timeout, no connection or an error status, shows the
                // "available soon" text and hides the swipe layout. The list and pull-to-refresh
                // are therefore no longer shown.
                progressBar.setVisibility(View.GONE);
                txt_available_soon.setVisibility(View.VISIBLE);
                txt_available_soon.setText("This feature will available soon !");
                swiperefresh.setVisibility(View.GONE);
                Log.e("VolleyError: ", "" + error);
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
