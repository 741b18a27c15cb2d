/*
 * Lists this device's notification history from the server and routes each tapped entry to a
 * matching screen. onCreate wires the RecyclerView to the adapter and the notificationsTs list,
 * then fetches the list only if a connection is detected. getNotificationList posts the ANDROID_ID
 * as UserDeviceID, appends the parsed entries to notificationsTs and refreshes the adapter. The
 * adapter reports taps back through readMoreClicked and showThePageOrDialogOnFlag; both clear the
 * stored "count_notification" value and report the entry as read through sendReadData before
 * navigating. Swiping a row removes it, and checkNotificationItemList then shows or hides the
 * empty-state text.
 */
package com.mitezo.machinist.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.NotificationListRecyclerAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.helper.SessionManager;
import com.mitezo.machinist.model.NotificationItem;
import com.mitezo.machinist.model.NotificationsT;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity
implements NotificationListRecyclerAdapter.OnRemovedCostAdapterListner {

    private static final String PREF_NAME = "Login";
    SharedPreferences mysettings;
    DatabaseHandler db;
    InternetConnectionDetector internetConnectionDetector;
    SessionManager sessionManager;
    public static final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";

    static List<NotificationItem> notificationItems= new ArrayList<>();

    private RecyclerView recyclerView;
    private NotificationListRecyclerAdapter adapter;
    /**
     * Backing list handed to the adapter in onCreate; positions the adapter reports back are used
     * as indexes into this list.
     */
    List<NotificationsT> notificationsTs = new ArrayList<>();
    String user_email_id;
    CustomTextFontTextView txtNotification;
    ProgressDialog progressDialog;

    String urlItem;
    String stringUrl;
    String regex ="^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";

    private View view;
    private Paint paint = new Paint();

    DateFormat oldFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a");
    DateFormat newFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm a");

    /**
     * The device's ANDROID_ID, sent as UserDeviceID with both the history request and the read
     * report; it stays empty until onCreate reads it.
     */
    String deviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this,"Notifications","Notifications");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // draw the system bar background:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(
                    this.getResources().getColor(R.color.blackOverlay));
        }

        // The same "Login" preferences file is opened again at the sharedPreferences assignment
        // below, and that second handle is the one used to clear the notification count.
        mysettings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");

        internetConnectionDetector = new InternetConnectionDetector(NotificationActivity.this);
        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        db = new DatabaseHandler(NotificationActivity.this);
        sessionManager = new SessionManager(this);

        progressDialog = new ProgressDialog(NotificationActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait...");

        txtNotification = (CustomTextFontTextView) findViewById(R.id.txt_notification);
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is created before the fetch, so it starts on an empty list and is refreshed
        // with notifyDataSetChanged once the response is parsed.
        adapter = new NotificationListRecyclerAdapter(getApplicationContext(),notificationsTs,this);
        recyclerView.setAdapter(adapter);

        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Swipe handling is attached before any data arrives, so rows become swipeable as soon as
        // they are shown.
        initSwipe();


        // When no connection is detected, the list is never requested and the screen stays empty,
        // with only the alert shown.
        if (!internetConnectionDetector.isConnectingToInternet()) {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");

        }
        else {
            getNotificationList();
        }

    }

    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NotificationActivity.this);
        builder.setMessage( message );
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });



        builder.show();
    }

    private void initSwipe() {
        // Drag-to-move is disabled (0), and left and right swipes are both enabled.
        ItemTouchHelper.SimpleCallback itemTouchHelper = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();

                // Both directions remove the swiped row the same way; the direction only changes
                // what onChildDraw paints behind it.
                if (direction == ItemTouchHelper.LEFT){
                    adapter.removeItem(position);
                }
                else {
                    adapter.removeItem(position);

                }
                // Re-evaluated after each removal so the empty-state text appears once the last
                // row is swiped away.
                checkNotificationItemList();
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    // a third of the item height, used as the icon size and margin
                    float height = ((float) itemView.getBottom() - (float) itemView.getTop()) / 3;
                    // A positive dX is a rightward swipe: the fill grows from the left edge and
                    // the delete icon is drawn in a square one third of the row high.
                    if (dX > 0) {
                    /* Set your color for positive displacement */

                        // Draw Rect with varying right side, equal to displacement dX
                        paint.setColor(Color.parseColor("#F15C31"));
                        c.drawRect(new RectF(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom()), paint);

                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_delete);
                        c.drawBitmap(icon, null, new RectF(itemView.getLeft()+height, itemView.getTop()+height ,itemView.getLeft()+ 2*height,itemView.getBottom()-height), paint);
                    } else {
                    /* Set your color for negative displacement */
                        paint.setColor(Color.parseColor("#F15C31"));
                        // A leftward swipe (negative dX) fills only the strip revealed between the
                        // row's right edge and its shifted position, with no icon.
                        c.drawRect(new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom()), paint);
                    }
                }
                // Called last so the row itself is drawn, offset by dX, on top of the painted
                // background.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

        };
        ItemTouchHelper itemTouchHelper1 = new ItemTouchHelper(itemTouchHelper);
        itemTouchHelper1.attachToRecyclerView(recyclerView);
    }

    @Override
    public void readMoreClicked(String urlRead, int position, String action) {

        // Clearing the stored count runs before the read report and navigation; commit writes it
        // synchronously.
        sharedPreferences.edit().remove("count_notification").commit();

        // The read report is queued as a separate request; navigation below does not wait for its
        // response.
        sendReadData(notificationsTs.get(position).getNotificationId());

        Bundle bundle = new Bundle();

        bundle.putString("imageUrl", notificationsTs.get(position).getImageUrl());
        bundle.putString("title", notificationsTs.get(position).getName());
        bundle.putString("message", notificationsTs.get(position).getMessage());
        bundle.putString("date", notificationsTs.get(position).get_date());

        bundle.putString("url", notificationsTs.get(position).getlinkUrl());

        bundle.putString("url",notificationsTs.get(position).getlinkUrl());

        // NotificationDetailsActivity reads these keys (imageUrl, title, message, date, url) from
        // the extras.
        Intent intent = new Intent(getApplicationContext(), NotificationDetailsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showThePageOrDialogOnFlag(String str,int pos) {


        sharedPreferences.edit().remove("count_notification").commit();

        sendReadData(notificationsTs.get(pos).getNotificationId());

        if (str.equals("1")){
            Intent intent = new Intent(NotificationActivity.this,HomeActivity.class);
            intent.putExtra("fragmentNumber",1);
            startActivity(intent);
            finish();
        }
        else if (str.equals("2")){
            Intent intent = new Intent(NotificationActivity.this,HomeActivity.class);
            intent.putExtra("fragmentNumber",2);
            startActivity(intent);
            finish();
        }
        else if (str.equals("3")){
            Intent intent = new Intent(NotificationActivity.this,HomeActivity.class);
            intent.putExtra("fragmentNumber",3);
            startActivity(intent);
            finish();
        }
        else if (str.equals("0")){
            //  open detail page
            Log.e("image_url", notificationsTs.get(pos).getImageUrl());
            // Unlike readMoreClicked, this bundle carries no "url" key, so the details screen
            // shows no link text for flag "0" entries.
            Bundle bundle = new Bundle();
            bundle.putString("imageUrl",notificationsTs.get(pos).getImageUrl());
            bundle.putString("title",notificationsTs.get(pos).getName());
            bundle.putString("message",notificationsTs.get(pos).getMessage());
            bundle.putString("date",notificationsTs.get(pos).get_date());

            Intent intent = new Intent(getApplicationContext(), NotificationDetailsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        }
        else if (str.equals("5")){

            Log.d("flagis5","showThePageOrDialogOnFlag: ");

            Intent intent = new Intent(this,HomeActivity.class);
            intent.putExtra("fragmentNumber",7);
            startActivity(intent);
            finish();
        }

        else if (str.equals("6")){
            Intent intent = new Intent(this,HomeActivity.class);
            intent.putExtra("fragmentNumber",8);
            startActivity(intent);
            finish();
        }
        else if (str.equals("7")){
            // open "What's New" screen with title and description

            String title = notificationsTs.get(pos).getName();
            String description = notificationsTs.get(pos).getMessage();
            Intent intent = new Intent(this,WhatsNewDescriptionActivity.class);
            intent.putExtra("feature",title);
            intent.putExtra("description",description);
            startActivity(intent);
            finish();

        }
        else if (str.equals("8")){
            // Fragment 9 receives the video id, the message and the notification id so
            // HomeActivity can show the related video.
            String video_id = notificationsTs.get(pos).getVideo_id();
            String text = notificationsTs.get(pos).getMessage();

            Intent intent = new Intent(this,HomeActivity.class);
            intent.putExtra("fragmentNumber",9);
            intent.putExtra("video_id",video_id);
            intent.putExtra("message",text);
            intent.putExtra("notificationId",notificationsTs.get(pos).getNotificationId());
            startActivity(intent);
            finish();
        }
        else if (str.equals("9")){
            // open the notification's link directly
            String url = notificationsTs.get(pos).getlinkUrl();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // resolveActivity returns null when no installed app can view the URI, so the toast is
            // shown instead of letting startActivity fail.
            if (i.resolveActivity(getPackageManager()) != null) {
                startActivity(i);
            } else {
                Toast.makeText(this, "Url is not correct", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the "no notifications" text whenever notificationsTs is empty and hides it otherwise.
     */
    public void checkNotificationItemList(){

        if (notificationsTs.size() == 0){
            txtNotification.setVisibility(View.VISIBLE);
        }
        else {
            txtNotification.setVisibility(View.GONE);
        }
    }

    //  getting a list of Notification from Api

    private void getNotificationList() {

        // The indeterminate dialog is dismissed in the success path, the parse-failure path and
        // the Volley error path.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.mainURL+"/NotificationHistoryDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        Log.e("notification_response: ", response);

                        try {

                            // The body is expected to be a top-level JSON array with one object
                            // per notification. Each object needs all nine keys read below, or
                            // getString throws a JSONException.
                            JSONArray jsonArray = new JSONArray(response);

                            for (int i = 0; i <jsonArray.length();i++){
                                JSONObject object = jsonArray.getJSONObject(i);

                                NotificationsT notificationsT = new NotificationsT();

                                notificationsT.setID(Integer.parseInt(object.getString("Id")));
                                notificationsT.setName(object.getString("NotificationTitle"));
                                notificationsT.setNotificationId(object.getString("NotificationId"));
                                notificationsT.setMessage(object.getString("NotificationDescription"));
                                notificationsT.set_date(object.getString("NotificationSentDate"));
                                notificationsT.setImageUrl(object.getString("NotificationImage"));
                                notificationsT.setFlag(object.getString("Flag"));
                                notificationsT.setVideo_id(object.getString("VideoId"));
                                notificationsT.setlinkUrl(object.getString("Url"));

                                // Entries are appended without clearing the list first; onCreate
                                // makes this request once.
                                notificationsTs.add(notificationsT);

                            }
                            // Updating the empty-state text before notifying the adapter means a
                            // zero-length array shows the "no notifications" text.
                            checkNotificationItemList();
                            adapter.notifyDataSetChanged();
                        }
                        catch (JSONException ex){

                            // Entries parsed before the failing object stay in the list and are
                            // still shown.
                            progressDialog.dismiss();
                            ex.printStackTrace();
                            checkNotificationItemList();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the list and the empty-state text are left unchanged;
                // only the dialog is closed.
                Log.e("VolleyError: ",error+"");
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these values as form-encoded POST parameters.
                Map<String, String> params = new HashMap<String, String>();

                params.put("UserDeviceID",deviceId);

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Reports one notification as read for this device. The response is only logged and errors are
     * not retried. notId is final because the anonymous getParams reads it later, when the request
     * is sent.
     */
    private void sendReadData(final String notId) {

        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.mainURL+"/NotificationRead", new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                Log.e("read_response: ", response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError: ",error+"");

            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("UserDeviceID",deviceId);
                params.put("NotificationId",notId);

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Assigned in onCreate from the "Login" file and used to remove "count_notification" before
     * the activity navigates away or closes.
     */
    SharedPreferences sharedPreferences;

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and the lines after it still run, so the
        // count is cleared and a logged-in user is taken to HomeActivity.
        super.onBackPressed();
        sharedPreferences.edit().remove("count_notification").commit();
        if (sessionManager.isLoggedIn()) {
            Intent i = new Intent(this, HomeActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void removeItemCost(String name) {

    }
}
