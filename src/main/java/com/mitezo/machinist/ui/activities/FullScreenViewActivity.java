/*
 * Full-screen pager over one contest participant's photos. onCreate reads contestId, position and
 * participant_id from the intent extras and puts a FullScreenImageAdapter over an initially empty
 * list. When online it then requests that participant's photos with a GET. The reply fills that
 * same list in place and the adapter is notified so the pages appear; when offline only an alert
 * is shown.
 */
package com.mitezo.machinist.ui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.FullScreenImageAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.helper.Utils;
import com.mitezo.machinist.model.Photo;
import com.mitezo.machinist.ui.fragments.ContestParticipateEntryFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenViewActivity extends Activity {

    public Photo child;
    private Utils utils;
    private FullScreenImageAdapter adapter;
    private ViewPager viewPager;
    SharedPreferences.Editor sharedPreferences;
    String contestId;
    String participantId;
    ArrayList<Photo> photoArrayList = new ArrayList<>();
    int positionOfPhotoGallery;
    InternetConnectionDetector internetConnectionDetector;
    SharedPreferences mysettings;
    String user_email_id;
    public static final String PREF_NAME = "Login";
    /**
     * Log lines from this screen appear under the ContestParticipateEntryFragment tag.
     */
    private static final String TAG = ContestParticipateEntryFragment.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);
        internetConnectionDetector = new InternetConnectionDetector(FullScreenViewActivity.this);

        viewPager = (ViewPager) findViewById(R.id.pager);

        utils = new Utils(getApplicationContext());

        Bundle extras = getIntent().getExtras();

        // The launching intent must carry extras; participant_id decides whose photos are
        // requested.
        contestId = extras.getString("contestId");
        positionOfPhotoGallery = extras.getInt("position");
        participantId = extras.getString("participant_id");


        // get intent data
        Intent i = getIntent();

        // Selected image id
        int position = i.getIntExtra("position", 0);

        mysettings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");

        // An editor on the same "Login" preferences file that mysettings reads.
        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit();

        adapter = new FullScreenImageAdapter(FullScreenViewActivity.this, photoArrayList);

        // photoArrayList is still empty at this point; getGalleryPhotos adds to this same list
        // object, which the adapter holds.
        viewPager.setAdapter(adapter);

        // displaying selected image first
        viewPager.setCurrentItem(position);
        // Photos are requested only when a connection is detected. Otherwise the pager stays empty
        // behind the alert, and there is no retry.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getGalleryPhotos();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

    }

    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FullScreenViewActivity.this);
        builder.setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        builder.show();
    }

    /**
     * Expects a JSON array of objects with Title, Description and PhotoPath. Each PhotoPath is
     * appended to AppConfig.imageUrl, so "p/1.jpg" becomes imageUrl + "p/1.jpg".
     */
    private void getGalleryPhotos() {

        mysettings.getString("user_email_id", "");

        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.mainURL + "/GetParticipantPhotos/?participantId=" + participantId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {


                    // A reply that is not a JSON array goes straight to the catch, and no photos
                    // are added.
                    JSONArray jsonArray = new JSONArray(response);
                    Log.d(TAG, "Photos :" + jsonArray);

                    // Throws if the first entry has no message
                    jsonArray.getJSONObject(0).getString("message");

                    // A missing key on any entry stops the loop with a JSONException; entries
                    // added before it remain in the list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        Photo photo = new Photo();
                        photo.setPhotoTitle(jsonObject.getString("Title"));
                        photo.setPhotoDescription(jsonObject.getString("Description"));
                        photo.setPhotoUrl(AppConfig.imageUrl + jsonObject.getString("PhotoPath"));
                        photoArrayList.add(photo);
                    }

                    adapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Repeated after the catch so that entries parsed before a failure are still
                // shown.
                adapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the user sees an empty pager and no message.
                Log.e(TAG, " Error: " + error.toString());

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_album");
        // Logs the request object itself, not only its URL.
        Log.e(TAG, "URL" + strReq);

    }
}
