/*
 * Shows a list of videos from one of two YouTube playlists, with a rotating strip of locally
 * stored banner ads and a full-screen ad dialog when one is stored. onCreateView reads the header,
 * sub-header and flag arguments and maps the sub-header to the screen name used as the ad lookup
 * key. It then loads banner ads for that key from the local database and, when online, requests
 * the playlist through the Volley queue. The response is parsed into YoutubeVideoListPojo items
 * whose adapter calls back into onClick, which swaps in the player fragment with the chosen video
 * id. onResume starts a timer that pages through the banner ads and calls updateAd for each ad
 * shown, and onPause cancels it.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.CustomPageAdAdapter;
import com.mitezo.machinist.adapter.LocalAdAdapter;
import com.mitezo.machinist.adapter.VideoListRecyclerAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.helper.ItemClickListener;
import com.mitezo.machinist.model.AdItem;
import com.mitezo.machinist.model.AdsDataModel;
import com.mitezo.machinist.model.YoutubeVideoListPojo;
import com.mitezo.machinist.ui.activities.FullAdview;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipsTricksHaasOperatorTipsAndTrickFragment extends Fragment implements ItemClickListener {

    /**
     * Filled by getBannerAdList from the server response; entries are appended and never cleared
     * here.
     */
    private ArrayList<AdsDataModel> dataModel = new ArrayList<>();
    /**
     * Index of the next banner page for the rotation timer; it runs from 0 up to list.size()
     * inclusive and is kept across pause and resume, so rotation continues where it stopped.
     */
    int count = 0;
    /**
     * Animation resources passed to setCustomAnimations in the order enter, exit, pop enter, pop
     * exit.
     */
    public static int KEY_SLIDE_IN_LEFT = R.anim.frag_anim_slide_in_left;
    public static int KEY_SLIDE_IN_RIGHT = R.anim.frag_anim_slide_in_right;
    public static int KEY_SLIDE_OUT_LEFT = R.anim.frag_anim_slide_out_left;
    public static int KEY_SLIDE_OUT_RIGHT = R.anim.frag_anim_slide_out_right;
    public static final String PREF_NAME = "Login";
    String strtext;
    /**
     * currentDateTimeString holds today's date as yyyy-MM-dd and is sent as user_date in both ad
     * requests.
     */
    private String Currentcountry, currentDateTimeString;
    /**
     * Stays null until parseVideoList builds the adapter from a successful response.
     */
    private RecyclerView.Adapter recyclerViewAdapter;
    RecyclerView VideoList;
    InternetConnectionDetector internetConnectionDetector;
    String user_email_id;
    String VIDEO_URL;
    SharedPreferences mysettings;
    private String state;
    /**
     * Screen name that keys every ad lookup, local and remote; set only by the sub-header switch
     * in onCreateView.
     */
    String heading;
    JSONArray videoListArray;
    JSONObject videoListObject;
    YoutubeVideoListPojo youtubeVideoListPojo;
    /**
     * Parsed videos in playlist order; onClick indexes it with the adapter position, so the
     * adapter must be built on this same list.
     */
    List<YoutubeVideoListPojo> youtubeVideoListPojos;
    List<String> VideoId;
    SharedPreferences sharedPreferences;
    ViewPager tipsAdview;
    CustomPageAdAdapter customPageAdAdapter;
    String subHeader;
    private LinearLayout adLayout;
    Timer timer;
    /**
     * Banner ads of this screen from the local database; it backs both the ViewPager adapter and
     * the rotation timer.
     */
    ArrayList<AdItem> list = new ArrayList<>();
    DatabaseHandler handler;
    private static final String TAG = AskJoeFragment.class.getSimpleName();


    public static TipsTricksHaasOperatorTipsAndTrickFragment newInstance(String param1, String param2) {
        TipsTricksHaasOperatorTipsAndTrickFragment fragment = new TipsTricksHaasOperatorTipsAndTrickFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public TipsTricksHaasOperatorTipsAndTrickFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_tips_tricks_haas_operator_tips_and_trick, container, false);
        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        // The same Login preferences file is opened again into sharedPreferences below for the ad
        // request parameters.
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        user_email_id = mysettings.getString("user_email_id", "");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Haas Tips Of The Day", "Haas Tips Of The Day");
        TextView txtHeader = (TextView) rootView.findViewById(R.id.txt_header);
        CustomTextFontTextView txtSubHeader = (CustomTextFontTextView) rootView.findViewById(R.id.txt_sub_header);
        adLayout = (LinearLayout) rootView.findViewById(R.id.ad_layout);

        Typeface CF = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        // The bold font is applied only to the main header; the sub-header uses its own custom
        // text view.
        txtHeader.setTypeface(CF);

        // getArguments() must be non-null here, since all three keys are read from it without a
        // check.
        strtext = getArguments().getString("headerName");
        subHeader = getArguments().getString("subHeaderName");
        // Flag 1 selects the first playlist; any other value, including a missing flag for which
        // getInt returns 0, selects the second. Both requests ask for at most 50 items and no
        // further pages are fetched.
        if (getArguments().getInt("flag") == 1) {
            VIDEO_URL = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=PL8D14AC14D6A2FD70&key=YOUR_API_KEY";
        } else {
            VIDEO_URL = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=PL1FfK7Yod27cy-MIhXsKkDwTmvclf7ps7&key=YOUR_API_KEY";
        }
        // The API key is masked before logging
        Log.e("VIDEO_URL", VIDEO_URL.replaceAll("key=[^&]*", "key=***"));
        txtHeader.setText(strtext);
        txtSubHeader.setText(subHeader);
        Log.e("Sub header", "Sub" + subHeader);
        // Switching on a String throws NullPointerException when it is null, so callers must put
        // "subHeaderName" in the arguments. The home menus spell the tip of the day with capitals
        // and the drawer without; both name the same screen. Any other sub-header leaves heading
        // null, which the ad lookup below cannot bind.
        switch (subHeader) {
            case "Haas Operator Tips & Tricks":
                heading = "Haas operator tips and tricks";
                break;
            case "Haas Tip Of The Day":
            case "Haas Tip of the Day":
                heading = "Haas tip of the day";
                break;
        }

        handler = new DatabaseHandler(getActivity());
        // Type "1" is the banner type, the same value getBannerAdList sends as adstype;
        // full-screen ads use "2" in getFullScrCount.
        list = handler.getAllAdsByScreenNameAndAdType(heading, "1", "0");
        LocalAdAdapter pageAdAdapter = new LocalAdAdapter(getActivity(), list);
        // Hides the banner strip when this screen has no stored banners, so an empty pager takes
        // no room.
        if (list.size() == 0) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);

        }

        // Formatted in the device's time zone as year-month-day, the format both ad requests send
        // as user_date.
        currentDateTimeString = (String) DateFormat.format("yyyy-MM-dd", new Date());

        youtubeVideoListPojos = new ArrayList<>();
        VideoList = (RecyclerView) rootView.findViewById(R.id.VideoList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        VideoList.setLayoutManager(linearLayoutManager);
        // recyclerViewAdapter is still null at this point, so the list starts empty until
        // parseVideoList sets the real adapter.
        VideoList.setAdapter(recyclerViewAdapter);

        VideoId = new ArrayList<String>();
        // Load the video list only when online.

        if (internetConnectionDetector.isConnectingToInternet()) {
            getVideoList();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

        sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);

        tipsAdview = (ViewPager) rootView.findViewById(R.id.tipsadView);
        tipsAdview.setAdapter(pageAdAdapter);
        // Keeps one page on each side of the current banner alive.
        tipsAdview.setOffscreenPageLimit(1);
        // Runs on every view creation, so the full-screen ad can appear each time the user returns
        // to this screen.
        getFullScrCount();

        return rootView;
    }

    /**
     * The OK button only dismisses the dialog; nothing is retried.
     */
    private void alertMessage(String message) {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(getActivity());
        alertDialogBuilder1.setMessage(
                message
        );
        alertDialogBuilder1.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }


                });

        alertDialogBuilder1.show();
    }

    // Opens the selected video in the YouTube player fragment
    private TipsTrickYoutubeFragmentFragment showTipsTrickYoutubeFragmentFragment(boolean type, String videoID, String subHeader) {

        // Uses the support fragment manager and replaces the content of the frd_id container in
        // the hosting activity.
        final FragmentTransaction ft = getActivity()
                .getSupportFragmentManager().beginTransaction();
        // Without the flag the switch happens with no animation; the back animations are set
        // together with the forward ones.
        if (type) {
            ft.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT,
                    KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);
        }
        TipsTrickYoutubeFragmentFragment myFrag = new TipsTrickYoutubeFragmentFragment();
        Bundle args = new Bundle();
        args.putString("VideoId", videoID);
        args.putString("subHeader", subHeader);
        Log.e("subHeader", String.valueOf(subHeader));
        myFrag.setArguments(args);
        // Added to the back stack so Back restores this list.
        ft.addToBackStack(null);
        ft.replace(R.id.frd_id, myFrag);
        ft.commit();
        return myFrag;
    }

    /**
     * method to call volley to get video list from youtube api
     */
    private void getVideoList() {
        StringRequest strReq = new StringRequest(Request.Method.GET, VIDEO_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);


                        try {
                            JSONObject object = new JSONObject(response);
                            if (response != null) {

                                // Parse errors inside parseVideoList are caught there, so only a
                                // body that is not a JSON object reaches the catch below.
                                parseVideoList(object);

                            }

                        } catch (JSONException e) {
                            Log.e("JSONException1", "" + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            // Network and HTTP errors are dropped without a message, leaving the list empty.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }

        };
        // Volley delivers the listener on the main thread, so parseVideoList can set the adapter
        // directly.
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * method to parse video response from google api
     *
     * @param object videolist object
     */
    private void parseVideoList(JSONObject object) {

        try {

            // A missing items array, or a missing snippet, thumbnails, resourceId, title, default
            // or videoId field in any item, throws JSONException and ends the whole parse in the
            // catch; items already collected are then not shown because the adapter is never set.
            videoListArray = object.getJSONArray("items");

            Log.e("videoListArray", "" + videoListArray.toString());

            for (int i = 0; i < videoListArray.length(); i++) {
                videoListObject = (JSONObject) videoListArray.get(i);
                JSONObject object1 = videoListObject.getJSONObject("snippet");
                JSONObject object2 = object1.getJSONObject("thumbnails");
                JSONObject object3 = object1.getJSONObject("resourceId");

                // Items with an empty thumbnails object are skipped but still logged below; with
                // three items and the second empty, the list holds two entries and rows 0 and 1
                // map to items one and three.
                if (!object2.toString().equals("{}")) {
                    youtubeVideoListPojo = new YoutubeVideoListPojo();
                    youtubeVideoListPojo.setTitle(object1.getString("title"));
                    // Only the default-size thumbnail URL is kept.
                    JSONObject object4 = object2.getJSONObject("default");
                    youtubeVideoListPojo.setImage(object4.getString("url"));
                    youtubeVideoListPojo.setId(object3.getString("videoId"));

                    youtubeVideoListPojos.add(youtubeVideoListPojo);
                }
                Log.e("id", "" + videoListObject.getString("id"));
                Log.e("title", "" + object1.getString("title"));
            }
            // Passing this as the listener routes row clicks to onClick with the row position.
            recyclerViewAdapter = new VideoListRecyclerAdapter(getActivity(), youtubeVideoListPojos, this);
            VideoList.setAdapter(recyclerViewAdapter);
        } catch (JSONException e) {
            Log.e("JSONException2", "" + e.toString());
        }
    }

    private void fullAdview() {

        // FullAdview is set up as a frameless dialog that the user can cancel.
        FullAdview df = new FullAdview();
        df.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        df.setCancelable(true);

        Bundle bundle = new Bundle();
        // The dialog receives the screen name under "Screen".
        bundle.putString("Screen", heading);
        df.setArguments(bundle);
        // Shown through the framework fragment manager, not the support manager used for the video
        // player.
        df.show(getActivity().getFragmentManager(), "adView");
    }

    private void getBannerAdList() {
        // Posts to the same endpoint as getFullScreenCount; only the adstype parameter differs.
        String url = AppConfig.bannerAd;

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "BANNER AD RESPONSE = " + response);

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    Log.e("Length of array", jsonArray.length() + "");
                    // An empty array hides the banner strip; otherwise each object becomes one
                    // AdsDataModel appended to dataModel.
                    if (jsonArray.length() == 0) {

                        adLayout.setVisibility(View.GONE);
                    } else {
                        adLayout.setVisibility(View.VISIBLE);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            AdsDataModel adsDataModel = new AdsDataModel();
                            JSONObject object = jsonArray.getJSONObject(i);
                            // getString throws on any missing key, which stops the loop at that
                            // item; objects before it stay in dataModel.
                            adsDataModel.setId(object.getString("id"));

                            adsDataModel.setScreenName(object.getString("screen_name"));
                            adsDataModel.setStateName(object.getString("State_Name"));
                            adsDataModel.setCountryName(object.getString("CountryName"));
                            adsDataModel.setAdstype(object.getString("adstype"));

                            adsDataModel.setImagepath(object.getString("imagepath"));
                            adsDataModel.setAdActionClickId(object.getString("AdActionClick_id"));

                            adsDataModel.setAdAction(object.getString("AdAction"));
                            adsDataModel.setFromDate(object.getString("from_date"));
                            adsDataModel.setToDate(object.getString("to_date"));

                            dataModel.add(adsDataModel);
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

            /**
             * POST parameters for the banner ad request
             * */

            @Override

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // The state and country default to empty when they were never stored.
                params.put("State_Name", sharedPreferences.getString("user_state", ""));
                params.put("CountryName", sharedPreferences.getString("user_country", ""));
                // screen_name is heading, the same key used for the local database lookups.
                params.put("screen_name", heading);
                // Ad type 1 asks for banners.
                params.put("adstype", "1");
                params.put("user_date", currentDateTimeString);
                return params;

            }

        };

        // Tagged Banner_Ad on the shared request queue.
        AppController.getInstance().

                addToRequestQueue(strReq, "Banner_Ad");
        // Logs the request object's string form rather than only the URL.
        Log.e(TAG, "URL" + strReq);
    }

    @Override
    public void onClick(View view, int pos) {
        // The guard only covers an empty list; pos comes from the adapter built on this same list,
        // so it stays in range.
        if (youtubeVideoListPojos.size() > 0)
            showTipsTrickYoutubeFragmentFragment(true, youtubeVideoListPojos.get(pos).getId(), subHeader);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // A new Timer is created on every resume and onPause cancels it, so one rotation runs
        // while the fragment is visible.
        super.onResume();

        if (getActivity() != null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {

                // Rotates the banner ads on the UI thread and marks each shown ad
                @Override
                public void run() {
                    // Timer tasks run on a background thread and the fragment may be detached
                    // between ticks, so a null activity skips the tick.
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {

                            // With three ads the ticks show pages 0, 1 and 2, calling updateAd for
                            // each, then page index 3 without an update, then reset to page 0; one
                            // cycle is five ticks, or 25 seconds.
                            if (count <= list.size()) {
                                tipsAdview.setCurrentItem(count);
                                if (count < list.size()) {
                                    String id = list.get(count).getAdId();

                                    // updateAd receives the id of the ad on the page just
                                    // selected.
                                    handler.updateAd(id);
                                }
                                count++;
                            } else {
                                count = 0;
                                tipsAdview.setCurrentItem(count);
                            }
                        }
                    });
                }
            }, 2000, 5000);
        }

    }


    private void getFullScrCount() {
        // Type "2" is full-screen, the same value getFullScreenCount sends as adstype; one stored
        // ad is enough to show the dialog.
        if (handler.getAllAdsByScreenNameAndAdType(heading, "2", "0").size() > 0) {

            fullAdview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops further ticks; a cancelled Timer cannot be scheduled again, which is
        // why onResume makes a new one.
        timer.cancel();
    }

    private void getFullScreenCount() {
        // Same endpoint as the banner request, asking for full-screen ads instead.
        String url = AppConfig.bannerAd;

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    Log.v("Full in dialog count", jsonArray.length() + "");
                    // Any non-empty array opens the full-screen dialog once; the array's contents
                    // are not read.
                    if (jsonArray.length() > 0) {

                        fullAdview();
                    }

                } catch (Exception e) {

                    // Catching Exception also covers failures raised by fullAdview, not only JSON
                    // parse errors.
                    Log.v("Exception", e.getMessage() + "");
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG, "Error : " + error.toString());

            }
        }) {

            /**
             * POST parameters for the full screen ad request
             * */

            @Override

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("State_Name", sharedPreferences.getString("user_state", ""));
                params.put("CountryName", sharedPreferences.getString("user_country", ""));
                Log.v("Screen name", heading);
                params.put("screen_name", heading);
                // Ad type 2 asks for full-screen ads.
                params.put("adstype", "2");
                params.put("user_date", currentDateTimeString);
                return params;

            }

        };
        AppController.getInstance().addToRequestQueue(strReq, "FullScreen_Ad");
        Log.e(TAG, "URL" + strReq);
    }


}
