/*
 * Shows one event whose details arrive as Intent extras, lists the questions users have asked
 * about it with their answers, and lets the user post a new question and record an interested,
 * going or share status with the server. When a connection is detected on creation, getSocialData
 * loads the stored status and getEventsQuestions loads the question list; parseJsonEventModelList
 * turns that list into rows for the RecyclerView. The fields resInterested, resGoing and resShare
 * are shared state: click handlers, the chooser dialog and the share result change them,
 * postSocialData sends them, and each successful response overwrites them with server values and
 * restyles the buttons. One progress dialog is shown during most requests and dismissed in their
 * callbacks.
 */
package com.mitezo.machinist.ui.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.EventQuestionAnswerRecyclerAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.EventQuestionAnswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddEventsQuestionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tag prefix for this activity's Log calls.
     */
    private String TAG = AddEventsQuestionActivity.class.getSimpleName();
    ImageView ivHomeIcon;
    TextView tvHaasEventDate, tvHaasEventTime, tvSelectedHaasEvent, tvHaasEventLocation, tvHaasEventDetails;
    RecyclerView recyclerQuestionAnswerView;
    Button btnAddNewQuestion, btnInterested, btnGoing, btnNotInterested, btnShare;
    SharedPreferences mysettings;
    /**
     * Name of the private preferences file that supplies the user id and email in onCreate.
     */
    public static final String PREF_NAME = "Login";
    /**
     * Holds the latest question dialog so that submitQuestion's response callback can dismiss it.
     */
    Dialog dialog;
    ProgressDialog progressDialog;
    /**
     * The event values come from Intent extras and stay null for any extra the caller did not put;
     * userId and user_email_id come from preferences and default to an empty string.
     */
    String separatedEventId, user_email_id, userId, selectedEvent, separatedEventDetails, eventDate, eventTime, separatedEventLocation, separatedEventLink;
    String separatedEventStartDate, separatedEventStartTime, separatedEventEndDate, separatedEventEndTime, separatedEventCountry, separatedEventState, separatedEventName;
    EventQuestionAnswerRecyclerAdapter eventQuestionAnswerRecyclerAdapter;
    /**
     * One list object serves every reload: getEventsQuestions clears it, the parser refills it,
     * and each new adapter is given this same list.
     */
    List<EventQuestionAnswer> eventQuestionAnswerArrayList = new ArrayList<>();
    Intent intent;
    InternetConnectionDetector internetConnectionDetector;
    /**
     * Status flags held as strings; Interested and Going use "1" or "0", while Share holds a
     * count. All three stay empty until a getSocialData or postSocialData response fills them.
     */
    String resInterested = "", resGoing = "", resShare = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haas_events_question);
        // Window.setStatusBarColor exists only from API 21, so the status bar is recoloured only
        // on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.blackOverlay));
        }
        // A missing key gives an empty string, which is then sent unchanged in every request.
        mysettings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        internetConnectionDetector = new InternetConnectionDetector(this);
        userId = mysettings.getString("uid", "");
        user_email_id = mysettings.getString("user_email_id", "");
        // This one indeterminate dialog is reused by submitQuestion, getEventsQuestions and
        // postSocialData.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait...");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow behaves the same as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerQuestionAnswerView = findViewById(R.id.rvEventsQuestion);
        separatedEventId = getIntent().getStringExtra("separatedEventId");
        selectedEvent = getIntent().getStringExtra("selectedEvent");
        separatedEventDetails = getIntent().getStringExtra("separatedEventDetails");
        eventDate = getIntent().getStringExtra("eventDate");
        eventTime = getIntent().getStringExtra("eventTime");
        separatedEventLocation = getIntent().getStringExtra("separatedEventLocation");
        separatedEventLink = getIntent().getStringExtra("separatedEventLink");
        // The same TextView field is reassigned to each of the five views in turn to set its text,
        // so after this block it refers to the location view.
        tvSelectedHaasEvent = findViewById(R.id.tvSelectedHaasEvent);
        tvSelectedHaasEvent.setText(selectedEvent);
        tvSelectedHaasEvent = findViewById(R.id.tvHaasEventDetails);
        tvSelectedHaasEvent.setText(separatedEventDetails);
        tvSelectedHaasEvent = findViewById(R.id.tvHaasEventDate);
        tvSelectedHaasEvent.setText(eventDate);
        tvSelectedHaasEvent = findViewById(R.id.tvHaasEventTime);
        tvSelectedHaasEvent.setText(eventTime);
        tvSelectedHaasEvent = findViewById(R.id.tvHaasEventLocation);
        tvSelectedHaasEvent.setText(separatedEventLocation);
        btnAddNewQuestion = findViewById(R.id.btnAddNewQuestion);
        btnInterested = (Button) findViewById(R.id.btnInterested);
        btnGoing = (Button) findViewById(R.id.btnGoing);
        btnShare = (Button) findViewById(R.id.btnShare);
        btnAddNewQuestion.setOnClickListener(this);
        btnInterested.setOnClickListener(this);
        btnGoing.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        // The home icon opens HomeActivity and finishes this activity, so pressing back from home
        // does not come back here.
        ivHomeIcon = findViewById(R.id.ivHomeIcon);
        ivHomeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent n = new Intent(getApplicationContext(),
                        HomeActivity.class);
                startActivity(n);
                finish();
            }
        });
        // Both requests are queued together and run independently, so the status and the question
        // list can arrive in either order.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getSocialData();
            getEventsQuestions();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }
    }

    /**
     * Shows a message with a single OK button that only closes the alert.
     */
    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddEventsQuestionActivity.this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * A new Dialog is built on each call and replaces the field, so only the most recent one can
     * be dismissed by submitQuestion.
     */
    private void showHaasEventDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_haas_event_question);
        final TextView tvHaasEvent = dialog.findViewById(R.id.tvSelectedHaasEvent);
        tvHaasEvent.setText(selectedEvent);
        final EditText edtHaasEventQuestions = dialog.findViewById(R.id.edtHaasEventQuestions);
        edtHaasEventQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field clears any earlier "Type your question*" error.
                edtHaasEventQuestions.setError(null);
            }
        });
        Button btnSubmit = dialog.findViewById(R.id.btnSubmitHaasEventQuestion);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the event title in the dialog is empty, the dialog closes without sending
                // anything.
                if (tvHaasEvent.getText().toString().equals("")) {
                    dialog.dismiss();
                } else {
                    // Only a completely empty question is refused; text made of spaces passes this
                    // check and is sent.
                    if (edtHaasEventQuestions.getText().toString().equals("")) {
                        edtHaasEventQuestions.setError("Type your question*");
                    } else {
                        edtHaasEventQuestions.setError(null);
                        // The dialog stays open when offline, so the typed question is kept for
                        // another try.
                        if (internetConnectionDetector.isConnectingToInternet()) {
                            submitQuestion(edtHaasEventQuestions.getText().toString());
                        } else {
                            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                        }
                    }
                }
            }
        });
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the question as form fields. A "Success" message shows a toast, closes the dialog and
     * reloads the list so the new question appears; any other message closes the dialog without
     * feedback. On a network error only the progress dialog is closed, so the question dialog
     * stays open.
     */
    private void submitQuestion(final String event_question) {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/EventQuestion/SetHaasEventQuestionAndAnswer", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.e(TAG + " submitQuestion ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when the response has no "message" key, which
                    // leads to the catch block.
                    if (jsonObject.getString("message").equals("Success")) {
                        Toast.makeText(getApplicationContext(), "Your question submitted successfully", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        getEventsQuestions();
                    } else {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("id", separatedEventId);
                stringMap.put("user_id", userId);
                stringMap.put("event_question", event_question);
                stringMap.put("EmailId", user_email_id);
                return stringMap;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Fetches this user's questions for the event with a GET whose query string contains the user
     * id and event id, then hands the array to the parser.
     */
    private void getEventsQuestions() {
        progressDialog.show();
        String REQUEST_URL = AppConfig.mainURL + "/EventQuestion/GetHaasEventQuestionAndAnswer?user_id=" + userId + "&event_id=" + separatedEventId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, REQUEST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // The list is cleared before parsing so that a reload after a submitted
                        // question does not show duplicate rows.
                        eventQuestionAnswerArrayList.clear();
                        try {
                            // A response that is not a JSON array throws here, so the list stays
                            // cleared and the parser is not called.
                            JSONArray responseArray = new JSONArray(response);
                            Log.e(TAG + " getEventsQuestions ", String.valueOf(responseArray));
                            parseJsonEventModelList(responseArray);
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Adds one row for each array element that carries a "message" other than "Failed". Any
     * element that lacks "message", "event_question" or "event_answer" throws JSONException and is
     * skipped, so an element like {"event_question":"Q","event_answer":"A"} with no message is
     * dropped.
     */
    private void parseJsonEventModelList(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object.getString("message").equals("Failed")) {
                    Log.e(TAG + " jsonObject message in if ", String.valueOf(jsonArray));
                } else {
                    Log.e(TAG + " jsonObject message in else ", String.valueOf(jsonArray));
                    EventQuestionAnswer eventQuestionAnswer = new EventQuestionAnswer();
                    eventQuestionAnswer.setQuestion(object.getString("event_question"));
                    String haasEventAnswer = object.getString("event_answer");
                    // Android's org.json getString turns a JSON null into the text "null", so that
                    // text, like an empty string, is treated as having no answer yet.
                    if (haasEventAnswer != null && !haasEventAnswer.isEmpty() && !haasEventAnswer.equals("null")) {
                        eventQuestionAnswer.setAnswer(haasEventAnswer);
                    } else {
                        eventQuestionAnswer.setAnswer("Waiting for response from admin");
                    }
                    eventQuestionAnswerArrayList.add(eventQuestionAnswer);
                }
            } catch (JSONException e) {
                // malformed entries are skipped
            }
        }
        // The adapter and layout manager are rebuilt on every call. An empty array still makes the
        // list visible with no rows.
        progressDialog.dismiss();
        recyclerQuestionAnswerView.setVisibility(View.VISIBLE);
        eventQuestionAnswerRecyclerAdapter = new EventQuestionAnswerRecyclerAdapter(this, eventQuestionAnswerArrayList, AddEventsQuestionActivity.this);
        recyclerQuestionAnswerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerQuestionAnswerView.setLayoutManager(mLayoutManager);
        recyclerQuestionAnswerView.setAdapter(eventQuestionAnswerRecyclerAdapter);
    }

    /**
     * Dismissing a dialog that is still showing when the activity is destroyed prevents Android
     * from reporting a leaked window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles the four buttons registered in onCreate. Each one except Add Question checks for a
     * connection first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnInterested:
                if (internetConnectionDetector.isConnectingToInternet()) {
                    // Toggles the Interested flag: "1" becomes "0", and "0" or an empty value
                    // becomes "1". The new value is then posted.
                    if (resInterested.equals("1")) {
                        resInterested = "0";
                        postSocialData(btnInterested);
                    } else {
                        resInterested = "1";
                        postSocialData(btnInterested);
                    }
                } else {
                    alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }
                break;
            case R.id.btnGoing:
                if (internetConnectionDetector.isConnectingToInternet()) {
                    // When already going, a chooser offers "Interested" or "Not Going". Otherwise
                    // going is set to "1" and interested to "0" before posting, so the two are
                    // never sent as "1" together from this button.
                    if (resGoing.equals("1")) {
                        chooserDialog();
                    } else {
                        resInterested = "0";
                        resGoing = "1";
                        postSocialData(btnGoing);
                    }
                } else {
                    alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }
                break;
            case R.id.btnAddNewQuestion:
                showHaasEventDialog();
                break;
            case R.id.btnShare:
                if (internetConnectionDetector.isConnectingToInternet()) {
                    ShareEvent();
                } else {
                    alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }

                break;
        }
    }

    /**
     * The chooser's two choices both post with btnGoing, so the share button's style is never
     * touched. "Interested" gives interested 1 and going 0, and "Not Going" gives both 0.
     */
    public void chooserDialog() {
        final String[] item = {"Interested", "Not Going"};
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(
                AddEventsQuestionActivity.this);
        alertDialog.setItems(item, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("item", item[which]);
                if (item[which].equals("Interested")) {
                    resInterested = "1";
                    resGoing = "0";
                    // The Interested button is highlighted at once, before the server replies;
                    // postSocialData's response then sets its final style.
                    btnInterested.setTextColor(getResources().getColor(R.color.white));
                    btnInterested.setBackground(getResources().getDrawable(R.drawable.event_btn));
                    postSocialData(btnGoing);
                } else {
                    resInterested = "0";
                    resGoing = "0";
                    postSocialData(btnGoing);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Builds a plain-text summary of the event and opens the system share sheet with request code
     * 1. Extras that were not supplied show up as "null" in the text.
     */
    public void ShareEvent() {
        String eventDetails = "Event: " + selectedEvent + "\n" + "Event Details: " + separatedEventDetails + "\n" + "Date: " + eventDate + "\n" + "Time: " + eventTime + "\n" + "Location: " + separatedEventLocation + "\n" + "Link: " + separatedEventLink;
        Log.e("eventDetails", eventDetails);
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, eventDetails);
        // startActivityForResult is used so that onActivityResult runs when the share sheet
        // returns, and that callback counts the share.
        startActivityForResult(sharingIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("ActivityResult", "requestCode - " + requestCode + "\n" + " resultCode - " + resultCode);
        if (data != null)
            Log.e("data", data.getData() + "");
        // The share count rises whenever request code 1 returns, whatever the result code, so
        // cancelling the share sheet is counted too.
        if (requestCode == 1) {
            Log.e("requestCode", requestCode + "");
            // Increments the count kept as text. For example, "" becomes 0+1 = "1" and "2" becomes
            // "3". Any other non-numeric text makes parseInt throw NumberFormatException.
            resShare = (resShare.isEmpty() ? 0 : Integer.parseInt(resShare)) + 1 + "";
            postSocialData(btnShare);
        }
    }

    /**
     * Loads the saved status for this user and event. No progress dialog is shown. A "Success"
     * reply copies the three values and only switches highlights on, since the buttons start in
     * their layout style. Any other message sets all three to "0". A network error or a parse
     * error leaves them as they were, usually empty.
     */
    public void getSocialData() {
        String EventGetURL = AppConfig.mainURL + "/GetEventHistory";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, EventGetURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response_get", response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            if (jObj.getString("message").equals("Success")) {
                                resInterested = jObj.getString("Interested");
                                resGoing = jObj.getString("Going");
                                resShare = jObj.getString("Share");
                                if (resInterested.equals("1")) {
                                    btnInterested.setBackground(getResources().getDrawable(R.drawable.event_btn));
                                    btnInterested.setTextColor(getResources().getColor(R.color.white));
                                }
                                if (resGoing.equals("1")) {
                                    Drawable mDrawable = AppCompatResources.getDrawable(AddEventsQuestionActivity.this, R.drawable.ic_arrow_drop_down_black_24dp);
                                    final Drawable wrapped = DrawableCompat.wrap(mDrawable);
                                    DrawableCompat.setTint(wrapped, Color.WHITE);
                                    // Places a drop-down arrow on the right of the Going button,
                                    // and the negative padding moves it toward the text to show
                                    // that Going opens a menu.
                                    btnGoing.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
                                    btnGoing.setCompoundDrawablePadding(-30);
                                    // While going is "1", the Interested button is hidden but
                                    // keeps its space in the layout.
                                    btnInterested.setVisibility(View.INVISIBLE);
                                    btnGoing.setBackground(getResources().getDrawable(R.drawable.event_btn));
                                    btnGoing.setTextColor(getResources().getColor(R.color.white));
                                }
                                // Share is highlighted for any count other than "0", for example
                                // "3".
                                if (!resShare.equals("0")) {
                                    btnShare.setBackground(getResources().getDrawable(R.drawable.event_btn));
                                    btnShare.setTextColor(getResources().getColor(R.color.white));
                                }
                            } else {
                                resInterested = "0";
                                resGoing = "0";
                                resShare = "0";
                            }
                        } catch (JSONException e) {
                            Log.e("Exception", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("volleyError", error.toString());
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("EventId", separatedEventId);
                params.put("UserId", userId);
                params.put("EmailId", user_email_id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts the current flags and then adopts whatever flags the server returns. The button
     * argument only decides whether Share gets highlighted. When the reply is not "Success", a
     * toast appears and the locally changed flags are kept without being confirmed by the server.
     */
    public void postSocialData(final Button btn) {
        progressDialog.show();
        String EventPostURL = AppConfig.mainURL + "/EventHistory";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, EventPostURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response_post", response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            if (jObj.getString("message").equals("Success")) {
                                resInterested = jObj.getString("Interested");
                                resGoing = jObj.getString("Going");
                                resShare = jObj.getString("Share");

                                // Unlike getSocialData, this sets both the on and off styles, so a
                                // value that changed from "1" to "0" is shown correctly.
                                if (resInterested.equals("1")) {
                                    btnInterested.setBackground(getResources().getDrawable(R.drawable.event_btn));
                                    btnInterested.setTextColor(getResources().getColor(R.color.white));
                                } else {
                                    btnInterested.setBackground(getResources().getDrawable(R.drawable.event_btn_disabled));
                                    btnInterested.setTextColor(getResources().getColor(R.color.colorPrimary));
                                }
                                if (resGoing.equals("1")) {
                                    Drawable mDrawable = AppCompatResources.getDrawable(AddEventsQuestionActivity.this, R.drawable.ic_arrow_drop_down_black_24dp);
                                    final Drawable wrapped = DrawableCompat.wrap(mDrawable);
                                    DrawableCompat.setTint(wrapped, Color.WHITE);
                                    btnGoing.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
                                    btnGoing.setCompoundDrawablePadding(-30);
                                    btnInterested.setVisibility(View.INVISIBLE);
                                    btnGoing.setBackground(getResources().getDrawable(R.drawable.event_btn));
                                    btnGoing.setTextColor(getResources().getColor(R.color.white));
                                } else {
                                    btnGoing.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    // Interested becomes visible again once going is no longer
                                    // "1".
                                    btnInterested.setVisibility(View.VISIBLE);
                                    btnGoing.setBackground(getResources().getDrawable(R.drawable.event_btn_disabled));
                                    btnGoing.setTextColor(getResources().getColor(R.color.colorPrimary));
                                }
                                // Share is highlighted only after a post started by sharing; other
                                // posts leave its style unchanged.
                                if (btn.getId() == R.id.btnShare) {
                                    btnShare.setBackground(getResources().getDrawable(R.drawable.event_btn));
                                    btnShare.setTextColor(getResources().getColor(R.color.white));
                                }
                            } else {
                                Toast.makeText(AddEventsQuestionActivity.this, "Unable to post data", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.e("Exception", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Log.e("volleyError", error.toString());
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("EventId", separatedEventId);
                params.put("UserId", userId);
                params.put("interested", resInterested);
                params.put("Going", resGoing);
                params.put("Share", resShare);
                // NotInterested is always sent as "0" from this screen.
                params.put("NotInterested", "0");
                params.put("EmailId", user_email_id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
