/*
 * Pages through advertisement images in a ViewPager, loading each image over the network with
 * Volley and reporting each click to the server before acting on it. instantiateItem inflates a
 * slide, sets its image URL, attaches a click listener and adds the view to the container;
 * destroyItem removes that same view, and isViewFromObject works because the view itself is the
 * page key. A click calls getAdvlick to post the ad id with location details from the "Login"
 * shared preferences, then opens a web address or places a phone call depending on the ad's action
 * code. The ad list is held by reference, not copied.
 */
package com.mitezo.machinist.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.model.AdItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalAdAdapter extends PagerAdapter {


    private LayoutInflater mLayoutInflater;
    private Context mContext;
    ArrayList<AdItem> list;
    AdItem item;
    String id;

    private static final String TAG = LocalAdAdapter.class.getSimpleName();
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public static long elapsedDays;
    public static long elapsedHours;
    SharedPreferences sharedPreferences;
    String Currentcountry, state;
    public static final String PREF_NAME = "Login";

    DatabaseHandler handler;

    /**
     * Any exception while setting up is printed and not rethrown, so construction itself does not
     * fail.
     */
    public LocalAdAdapter(Context context, ArrayList<AdItem> list) {
        try {
            mContext = context;
            this.list = list;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            handler = new DatabaseHandler(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view as the page key, so a page matches its view
        // only by identity.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        String imagePath, imageUrl;

        View view1 = mLayoutInflater.inflate(R.layout.custom_ad_slide_show, container, false);

        NetworkImageView img_logo = (NetworkImageView) view1.findViewById(R.id.adImage);

        imagePath = list.get(position).getImagePath();
        // Spaces are encoded so the path forms a valid URL, e.g. "ads/summer sale.jpg" becomes
        // "ads/summer%20sale.jpg", which is then appended to AppConfig.IMAGEURL.
        imageUrl = imagePath.replaceAll(" ", "%20");
        Log.e("Image_Path", imageUrl);
        img_logo.setImageUrl(AppConfig.IMAGEURL + imageUrl, imageLoader);


        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id field is overwritten on every click; getAdvlick takes it as a final
                // parameter, so each request carries the id of the ad that was tapped.
                id = list.get(position).getAdId();
                // The click is posted first, whatever action follows; the request runs
                // asynchronously and its result does not affect the action.
                getAdvlick(id);


                if (list.get(position).getAdActionClickId().equals("1")) {
                    String Ad_Action = list.get(position).getAdAction();

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + Ad_Action + "/"));
                    mContext.startActivity(intent);

                } else if (list.get(position).getAdActionClickId().equals("2")) {

                    String phone1 = list.get(position).getAdAction();
                    // ACTION_CALL dials the number straight away instead of showing the dialer, so
                    // it needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone1));

                    int permissionCheck = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);

                    // 0 is PackageManager.PERMISSION_GRANTED; without the permission the click
                    // returns silently after the post, and no permission request is made here.
                    if (permissionCheck !=0) return;

                    mContext.startActivity(intent);

                }


            }
        });

        // The page must be added to the container and returned so destroyItem can later remove the
        // same view.
        container.addView(view1);
        return view1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Posts an ad click together with the user's location details.
     */
    public void getAdvlick(final String id) {

        String tag_string_req = "POSTAD";

        String URL = AppConfig.ADCLICKPOST;


        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The server's reply is only logged; nothing in the adapter changes on success or
                // failure.
                Log.e(TAG, "POST AD = " + response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Pager error : " + error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                // If both a saved state and a saved country exist, they are sent as
                // User_State/User_Country. Otherwise the current location is sent under the
                // different keys State_Name/CountryName. Values for absent keys are null in the
                // first branch and empty in the second.
                if (sharedPreferences.contains("user_state") && sharedPreferences.contains("user_country")) {
                    params.put("User_State", sharedPreferences.getString("user_state", null));
                    params.put("User_Country", sharedPreferences.getString("user_country", null));
                    params.put("User_Id", sharedPreferences.getString("uid", null));

                } else {
                    String user_state = sharedPreferences.getString("user_current_state", "");
                    String user_country = sharedPreferences.getString("user_current_country", "");

                    params.put("State_Name", user_state);
                    params.put("CountryName", user_country);

                    Log.d("Passing state Home", user_country);
                    params.put("User_Id", sharedPreferences.getString("uid", ""));
                }
                // The ad id is sent in both branches, alongside User_Id.
                params.put("Ad_Id", id);


                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
        // Logs the request object's string form, not the parameters sent.
        Log.e(TAG, "URL" + strReq);
    }

    /**
     * Reports whether ACCESS_FINE_LOCATION is granted to the calling process or this app.
     */
    private boolean doesUserHavePermission() {
        int result = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

}
