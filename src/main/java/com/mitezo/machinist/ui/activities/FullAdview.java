/*
 * Dialog fragment showing full-screen ads from the local database for the screen named in its
 * "Screen" argument. onCreateView inflates the layout and calls setting, which loads the ads, puts
 * them into a ViewPager through LocalAdAdapter and wires the close button; onStart closes the
 * dialog again when no ads were found. While resumed, a Timer steps the pager on the UI thread and
 * marks each shown ad through DatabaseHandler.updateAd. onPause cancels that Timer and onResume
 * creates a new one.
 */
package com.mitezo.machinist.ui.activities;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.CustomPageAdAdapter;
import com.mitezo.machinist.adapter.LocalAdAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.model.AdItem;
import com.mitezo.machinist.model.AdsDataModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullAdview extends DialogFragment {
    private static final String TAG = FullAdview.class.getSimpleName();

    View mfullAdView;
    ImageButton closeBtn;

    ViewPager image;
    SharedPreferences sharedPreferences;
    RelativeLayout parentLayout;
    private CustomPageAdAdapter customPageAdAdapter;
    private ArrayList<AdsDataModel> dataModel = new ArrayList<AdsDataModel>();
    ProgressDialog progressDialog;
    private String currentDateTimeString;
    private String state;
    private String currentCountry;
    /**
     * Pager index used by the timer. It runs from 0 up to list.size() and then resets to 0.
     */
    int count = 0;
    int c;
    String screen;
    Timer timer;
    /**
     * Filled in setting during onCreateView; it stays empty until then, and stays empty when the
     * database has no matching ads.
     */
    ArrayList<AdItem> list = new ArrayList<>();
    /**
     * Shared by setting, which reads the ads, and the timer, which records each ad shown.
     */
    DatabaseHandler handler;
    public static final String PREF_NAME = "Login";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("Full", "onCreate");

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)

    {
        mfullAdView = inflater.inflate(R.layout.fullscreenadview,
                container, false);
        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, getActivity().MODE_PRIVATE);
        // The fragment must be created with arguments holding "Screen", because that value selects
        // which stored ads load.
        screen = getArguments().getString("Screen");

        setting();

        // Today's date in yyyy-MM-dd form, sent as user_date with the ad request parameters.
        currentDateTimeString = (String) DateFormat.format("yyyy-MM-dd", new Date());
        Log.v("Full", "created");
        return mfullAdView;

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v("Full", "attached");
        // The dialog is shown by super.onStart, so this is the point where an empty ad list
        // actually closes it.
        if (list.size() == 0) {
            dismiss();
        }
    }

    private void setting() {
        closeBtn = (ImageButton) mfullAdView.findViewById(R.id.closeBtn);
        image = (ViewPager) mfullAdView.findViewById(R.id.HomeadFullView);
        parentLayout = (RelativeLayout) mfullAdView.findViewById(R.id.adviewParent);
        handler = new DatabaseHandler(getActivity());
        // Loads the stored ads for this screen with ad type "2" and "0" as the third filter
        // argument.
        list = handler.getAllAdsByScreenNameAndAdType(screen, "2","0");
        if (list.size() == 0) {

            if (getDialog().isShowing()) {
                getDialog().dismiss();
            }

        } else {
            getDialog().show();
            LocalAdAdapter adapter = new LocalAdAdapter(getActivity(), list);
            image.setAdapter(adapter);
            // Keeps one page on each side of the current one built, so neighbouring ad images are
            // ready when the timer advances.
            image.setOffscreenPageLimit(1);
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing the dialog is the only action of the close button; the timer keeps
                // running until onPause.
                getDialog().dismiss();
            }
        });
    }

    private void getFullScreenAd() {
        String strReq = AppConfig.bannerAd;


        StringRequest strReqs = new StringRequest(Request.Method.POST,
                strReq, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "FULL AD RESPONSE = " + response);

                try {
                    JSONArray jsonArray = new JSONArray(response);

                    Log.v("Full in dialog count", "" + jsonArray.length());
                    c = jsonArray.length();
                    if (jsonArray.length() == 0) {

                        if (getDialog().isShowing()) {
                            getDialog().dismiss();
                        }
                    } else {
                        getDialog().show();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AdsDataModel dmodel = new AdsDataModel();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            dmodel.setId(jsonObject.getString("id"));
                            dmodel.setScreenName(jsonObject.getString("screen_name"));
                            dmodel.setStateName(jsonObject.getString("State_Name"));
                            dmodel.setCountryName(jsonObject.getString("CountryName"));
                            dmodel.setAdstype(jsonObject.getString("adstype"));
                            dmodel.setImagepath(jsonObject.getString("imagepath"));
                            dmodel.setAdActionClickId(jsonObject.getString("AdActionClick_id"));
                            dmodel.setAdAction(jsonObject.getString("AdAction"));
                            dmodel.setFromDate(jsonObject.getString("from_date"));
                            dmodel.setToDate(jsonObject.getString("to_date"));
                            dataModel.add(dmodel);
                        }
                    }

                    customPageAdAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                customPageAdAdapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Pager error : " + error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to ad url
                Map<String, String> params = new HashMap<String, String>();
                params.put("State_Name", sharedPreferences.getString("user_state", ""));
                params.put("CountryName", sharedPreferences.getString("user_country", ""));
                params.put("screen_name", screen);
                params.put("adstype", "2");
                params.put("user_date", currentDateTimeString);


                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReqs, "FullScreen_Ad");
        Log.e(TAG, "URL" + strReqs);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops paging while the fragment is not visible. onResume builds a fresh Timer, because a
        // cancelled Timer cannot be rescheduled.
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            timer = new Timer();
            // The first tick comes 2 seconds after resume and later ticks every 20 seconds.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The fragment may be detached between ticks; the tick is skipped then rather
                    // than touching a missing activity.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // Timer runs its task on a background thread, but ViewPager must be changed on
                    // the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {

                            // With 3 ads, the ticks show pages 0, 1 and 2, each marked via
                            // updateAd. The next tick uses count 3 and marks nothing. The tick
                            // after that resets count to 0 and shows page 0 without marking it,
                            // and the following tick shows page 0 again and marks it.
                            if (count <= list.size()) {
                                image.setCurrentItem(count);

                                // count can equal list.size() here, which would be past the last
                                // ad, so only real indexes are marked.
                                if(count<list.size()) {
                                    String adId = list.get(count).getAdId();
                                    handler.updateAd(adId);
                                }

                                count++;
                            } else {
                                count = 0;
                                image.setCurrentItem(count);
                            }
                        }
                    });
                }
            }, 2000, 20000);
        }
    }
}
