/*
 * Shows one photo full screen inside a ViewPager. onCreate reads contest and participant ids, a
 * start position and a relative photo path from the launching Intent. It builds a single Photo
 * whose URL is the image base URL followed by that path, and gives the adapter a one-item list. It
 * also opens the "Login" preference store to read the stored user email and to get an editor on
 * the same file.
 */
package com.mitezo.machinist.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.FullScreenImageAdapterOne;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.Utils;
import com.mitezo.machinist.model.Photo;
import com.mitezo.machinist.ui.fragments.ContestParticipateEntryFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenViewActivityOne extends Activity {

    private static final String TAG = ContestParticipateEntryFragment.class.getSimpleName();
    /**
     * Backing list handed to the pager adapter; onCreate puts exactly one Photo in it, so the
     * pager has a single page.
     */
    ArrayList<Photo> photoArrayList = new ArrayList<>();
    public Photo child;
    /**
     * Relative path appended to AppConfig.imageUrl; it stays empty when the Intent carries no
     * extras, leaving the URL equal to the base alone.
     */
    String photo_path = "";
    SharedPreferences mysettings;
    SharedPreferences.Editor sharedPreferences;
    public static final String PREF_NAME = "Login";
    String user_email_id;
    String contestId, participantId;
    int positionOfPhotoGallery;
    private Utils utils;
    private FullScreenImageAdapterOne adapter;
    private ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);

        viewPager = (ViewPager) findViewById(R.id.pager);

        utils = new Utils(getApplicationContext());

        // Extras may be absent; the fields then keep their defaults: null ids, position 0 and an
        // empty path.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            contestId = extras.getString("contestId");
            positionOfPhotoGallery = extras.getInt("position");
            participantId = extras.getString("participant_id");
            photo_path = extras.getString("photo_path");
        }

        Intent i = getIntent();
        // Read a second time, with an explicit default of 0, for the pager; with one page, index 0
        // is the only item.
        int position = i.getIntExtra("position", 0);

        // Both lookups name the same "Login" file, so the editor writes to the store that
        // user_email_id is read from; a missing email reads as an empty string.
        mysettings = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");
        SharedPreferences sp = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sharedPreferences = sp.edit();

        Photo contactItem = new Photo();
        // Plain concatenation, so photo_path must already be relative to imageUrl, with exactly
        // one side supplying the separating slash; e.g. a base ending in "/" plus "a/b.jpg" gives
        // the base followed by "a/b.jpg".
        String photo_url = AppConfig.imageUrl + photo_path;
        contactItem.setPhotoUrl(photo_url);
        photoArrayList.add(contactItem);

        // The adapter is created after the list is filled, so it already sees the photo; the
        // activity itself is passed as its context.
        adapter = new FullScreenImageAdapterOne(FullScreenViewActivityOne.this, photoArrayList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }

    private void getGalleryPhotos() {
        String user_email_id = mysettings.getString("user_email_id", "");

        StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/GetParticipantPhotos/?participantId=" + participantId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jArray = new JSONArray(response);
                    Log.d(TAG, "Photos :" + jArray);
                    JSONObject profileobj = jArray.getJSONObject(0);
                    String message = profileobj.getString("message");

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        Photo item = new Photo();

                        item.setPhotoTitle(jsonObject.getString("Title"));
                        item.setPhotoDescription(jsonObject.getString("Description"));
                        String photo_url = AppConfig.imageUrl + jsonObject.getString("PhotoPath");
                        item.setPhotoUrl(photo_url);
                        photoArrayList.add(item);
                    }

                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, " Error: " + error.toString());
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, "req_album");
        Log.e(TAG, "URL" + strReq);
    }
}
