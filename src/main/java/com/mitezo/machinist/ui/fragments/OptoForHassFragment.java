/*
 * Shows a product screen that streams a promotional video, opens four PDF links from images, and
 * rotates locally stored banner ads in a ViewPager. onCreateView does the setup in order. It
 * starts the video only when a connection is detected, loads type "1" ads for this screen from
 * DatabaseHandler into a LocalAdAdapter, and then opens a full-screen ad dialog if stored type "2"
 * ads exist. onResume starts a Timer that advances the pager on the UI thread every five seconds
 * and records each displayed ad through handler.updateAd; onPause cancels it. Two Volley methods
 * post the user's state, country and date to AppConfig.bannerAd, one to fill dataModel with banner
 * ads and one to decide on the full-screen dialog from the server's reply.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.CustomPageAdAdapter;
import com.mitezo.machinist.adapter.LocalAdAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.AdItem;
import com.mitezo.machinist.model.AdsDataModel;
import com.mitezo.machinist.ui.activities.FullAdview;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptoForHassFragment extends Fragment implements View.OnClickListener {
    public static final String PREF_NAME = "Login";
    private static final String TAG = MainFragment.class.getSimpleName();
    FrameLayout frameLayout;
    DatabaseHandler handler;
    Timer timer;
    SharedPreferences sharedPreferences;
    CustomPageAdAdapter customPagerAdapter;
    ViewPager optoAdview;
    /**
     * Passed to customPagerAdapter's constructor; getBannerAdList appends server ads here and then
     * calls notifyDataSetChanged on that adapter.
     */
    private ArrayList<AdsDataModel> dataModel = new ArrayList<AdsDataModel>();
    private String currentDateTimeString;
    InternetConnectionDetector internetConnectionDetector;
    ImageView ivBalder, ivNighthawk, ivWayneAutomation, ivGerdau;
    MediaController mediaController;
    VideoView videoView;
    private String Currentcountry;
    private String state;
    private LinearLayout adLayout;
    /**
     * Index of the pager page the timer shows next; it runs from 0 up to list.size() inclusive and
     * then resets to 0.
     */
    int count = 0;
    /**
     * Locally stored banner ads for this screen, read in onCreateView; the timer indexes this list
     * by count to record which ad was displayed.
     */
    ArrayList<AdItem> list = new ArrayList<>();


    public OptoForHassFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored, so the returned fragment carries an empty argument Bundle.
     */
    public static OptoForHassFragment newInstance(String headerName, String subHeaderName) {
        OptoForHassFragment fragment = new OptoForHassFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_opto_for_hass, container, false);

        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "Opto for Haas", "Opto for Haas");
        internetConnectionDetector = new InternetConnectionDetector(getActivity());

        CustomTextFontTextView headerText = (CustomTextFontTextView) rootView.findViewById(R.id.txt_header);


        videoView = (VideoView) rootView.findViewById(R.id.videoView1);
        // The player and its controls are set up only when a connection is detected; offline, the
        // VideoView stays empty and a dialog explains why.
        if (internetConnectionDetector.isConnectingToInternet()) {
            mediaController = new MediaController(getActivity());
            // Anchoring to the VideoView places the playback controls over the video.
            mediaController.setAnchorView(videoView);
            Uri video = Uri.parse("http://media.example/Files/optohaas/opto_video_70sec_960x540.mp4");
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            videoView.requestFocus();
            videoView.start();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");

        }


        // Both ad requests build their params from "user_state" and "user_country" in this file. A
        // missing key is sent as an empty value.
        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        adLayout = (LinearLayout) rootView.findViewById(R.id.ad_layout);
        ivNighthawk = (ImageView) rootView.findViewById(R.id.ivNightHawk);
        ivWayneAutomation = (ImageView) rootView.findViewById(R.id.ivWayneAutomation);
        ivNighthawk.setOnClickListener(this);
        ivWayneAutomation.setOnClickListener(this);

        ivGerdau = (ImageView) rootView.findViewById(R.id.ivGerdau);
        ivGerdau.setOnClickListener(this);
        ivBalder = (ImageView) rootView.findViewById(R.id.ivBalder);
        ivBalder.setOnClickListener(this);

        optoAdview = (ViewPager) rootView.findViewById(R.id.optoadView);
        customPagerAdapter = new CustomPageAdAdapter(getActivity(), dataModel);

        // Today's date in yyyy-MM-dd form, sent as user_date by both ad requests.
        currentDateTimeString = DateFormat.format("yyyy-MM-dd", new Date()).toString();

        // Emptied so that a recreated view does not keep server ads from an earlier view; the
        // pager below is fed from the local list instead.
        dataModel.clear();
        handler = new DatabaseHandler(getActivity());
        // The first two arguments are this screen's name and ad type "1", the banner type that
        // getBannerAdList also requests.
        list = handler.getAllAdsByScreenNameAndAdType("OptoForHaas", "1", "0");
        LocalAdAdapter localAdAdapter = new LocalAdAdapter(getActivity(), list);
        // The ad strip is hidden when no stored banner exists for this screen, so an empty pager
        // takes no space.
        if (list.size() == 0) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
        }
        optoAdview.setAdapter(localAdAdapter);
        // Keeps two pages on each side of the current one built, so the timer's page changes don't
        // have to recreate neighbouring pages.
        optoAdview.setOffscreenPageLimit(2);


        // This call must come after handler is created above, because getFullScrCount queries it.
        getFullScrCount();

        return rootView;
    }


    /**
     * Builds and shows a one-button dialog; OK only dismisses it.
     */
    private void alertMessage(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // set dialog message
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.show();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Each of the four images opens its own PDF link through an ACTION_VIEW intent, so the system
     * picks the viewer; if no app can handle the link, startActivity throws
     * ActivityNotFoundException.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBalder:
                Intent httpIntent = new Intent(Intent.ACTION_VIEW);
                httpIntent.setData(Uri.parse("http://docs.example/uploads/case_study_a.pdf"));
                startActivity(httpIntent);
                break;
            case R.id.ivGerdau:
                Intent httpIntent1 = new Intent(Intent.ACTION_VIEW);
                httpIntent1.setData(Uri.parse("http://docs.example/uploads/case_study_b.pdf"));
                startActivity(httpIntent1);
                break;
            case R.id.ivNightHawk:
                Intent httpIntent2 = new Intent(Intent.ACTION_VIEW);
                httpIntent2.setData(Uri.parse("http://docs.example/uploads/case_study_c.pdf"));
                startActivity(httpIntent2);
                break;
            case R.id.ivWayneAutomation:
                Intent httpIntent3 = new Intent(Intent.ACTION_VIEW);
                httpIntent3.setData(Uri.parse("http://docs.example/uploads/case_study_d.pdf"));
                startActivity(httpIntent3);


        }

    }

    /**
     * Shows FullAdview as a cancelable dialog and passes this screen's name under the "Screen"
     * key.
     */
    private void fullAdview() {

        FullAdview fullAdview = new FullAdview();
        // 1 = no-title dialog style
        fullAdview.setStyle(1, 0);
        fullAdview.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putString("Screen", "OptoForHaas");
        fullAdview.setArguments(bundle);
        fullAdview.show(getActivity().getFragmentManager(), "adView");
    }

    /**
     * Posts the user's state, country, this screen's name, ad type "1" and today's date to
     * AppConfig.bannerAd. The reply must be a JSON array of ad objects, each parsed into an
     * AdsDataModel and appended to dataModel.
     */
    private void getBannerAdList() {
        String bannerUrl = AppConfig.bannerAd;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, bannerUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "BANNER AD RESPONSE = " + response);

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array hides the ad strip. Otherwise every object must carry all ten
                    // keys: getString throws JSONException on a missing one, and the catch then
                    // ends parsing while keeping the ads read so far.
                    if (jsonArray.length() == 0) {
                        adLayout.setVisibility(View.GONE);
                    } else {
                        adLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AdsDataModel adsDataModel = new AdsDataModel();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            adsDataModel.setId(jsonObject.getString("id"));
                            adsDataModel.setScreenName(jsonObject.getString("screen_name"));
                            adsDataModel.setStateName(jsonObject.getString("State_Name"));
                            adsDataModel.setCountryName(jsonObject.getString("CountryName"));
                            adsDataModel.setAdstype(jsonObject.getString("adstype"));
                            adsDataModel.setImagepath(jsonObject.getString("imagepath"));
                            adsDataModel.setAdActionClickId(jsonObject.getString("AdActionClick_id"));
                            adsDataModel.setAdAction(jsonObject.getString("AdAction"));
                            adsDataModel.setFromDate(jsonObject.getString("from_date"));
                            adsDataModel.setToDate(jsonObject.getString("to_date"));
                            dataModel.add(adsDataModel);
                        }

                    }
                    customPagerAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This notification also runs after a parse failure, so the adapter learns of the
                // ads appended before the failing entry.
                customPagerAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, and the ad strip keeps its current visibility.
                Log.e(TAG, "Pager error : " + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // A missing user_state or user_country preference is sent as an empty string.
                params.put("State_Name", sharedPreferences.getString("user_state", ""));
                params.put("CountryName", sharedPreferences.getString("user_country", ""));
                params.put("screen_name", "OptoForHaas");
                params.put("adstype", "1");
                params.put("user_date", currentDateTimeString);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, "Banner_Ad");
        Log.e(TAG, "URL" + stringRequest);
    }

    /**
     * Cancelling stops the timer thread from touching the pager while the fragment is paused. A
     * cancelled Timer cannot be rescheduled, so onResume creates a new one each time.
     */
    @Override
    public void onPause() {
        super.onPause();
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer is only created while the fragment is attached to an activity.
        if (getActivity() != null) {
            timer = new Timer();
            // The first tick comes after 2000 ms and the next ones every 5000 ms. TimerTask runs
            // on the Timer's own thread, so the pager and database work is posted to the UI
            // thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    // A fragment detached between ticks has no activity, so the tick is skipped.
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With three local ads, ticks show pages 0, 1 and 2 and record each
                            // one. At count 3, setCurrentItem(3) is clamped by ViewPager to the
                            // last page and nothing is recorded. The next tick resets count to 0
                            // and shows page 0 without recording, and the tick after that shows
                            // page 0 again and records it.
                            if (count <= (list.size())) {
                                optoAdview.setCurrentItem(count);
                                // count equals list.size() on the extra tick, so this guard keeps
                                // list.get inside the list's bounds.
                                if (count < list.size()) {
                                    String adId = list.get(count).getAdId();
                                    handler.updateAd(adId);
                                }

                                count++;
                            } else {
                                count = 0;
                                optoAdview.setCurrentItem(count);
                            }
                        }
                    });
                }
            }, 2000, 5000);
        }
    }


    /**
     * Decides locally whether to show the full-screen dialog: any stored type "2" ad for this
     * screen opens it, once per view creation.
     */
    private void getFullScrCount() {

        if (handler.getAllAdsByScreenNameAndAdType("OptoForHaas", "2", "0").size() > 0)
            fullAdview();

    }

    /**
     * Posts the same fields as getBannerAdList but with ad type "2", and opens the full-screen
     * dialog when the returned JSON array is non-empty. A reply that is not an array, or any other
     * exception, is only logged.
     */
    private void getFullScreenCount() {
        String bannerUrl = AppConfig.bannerAd;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, bannerUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    Log.v("Full in dialog count", "" + jsonArray.length());
                    if (jsonArray.length() > 0)
                        fullAdview();
                } catch (Exception e) {

                    Log.v("Exception", "" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG, "Error : " + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("State_Name", sharedPreferences.getString("user_state", ""));
                params.put("CountryName", sharedPreferences.getString("user_country", ""));
                params.put("screen_name", "OptoForHaas");
                params.put("adstype", "2");
                params.put("user_date", currentDateTimeString);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, "FullScreen_Ad");
        Log.e(TAG, "URL" + stringRequest);
    }

    /**
     * Plays a video from the URL given as the first execute argument. doInBackground only hands
     * the parsed Uri to onProgressUpdate, so all VideoView work runs on the UI thread while a
     * progress dialog is shown.
     */
    public class BackgroundAsyncTask extends AsyncTask<String, Uri, Void> {
        ProgressDialog dialog;

        Integer track = 0;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading, Please Wait...");
            dialog.setCancelable(true);

            dialog.show();
        }


        @Override
        protected void onProgressUpdate(Uri... uri) {

            try {
                mediaController = new MediaController(getContext());
                videoView.setMediaController(mediaController);
                // Passing non-null listeners makes MediaController show its previous and next
                // buttons; both listeners here have empty bodies.
                mediaController.setPrevNextListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
                mediaController.setAnchorView(videoView);
                // The controls stay visible for 10 seconds before hiding.
                mediaController.show(10000);

                videoView.setVideoURI(uri[0]);

                videoView.requestFocus();
                // Playback starts and the progress dialog is dismissed only when the media is
                // prepared, so the dialog stays up while the stream buffers.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        videoView.start();
                        dialog.dismiss();

                    }
                });

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                // The URL must be the first argument; any exception is printed, and the task
                // finishes with a null result.
                publishProgress(Uri.parse(params[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


    }

}
