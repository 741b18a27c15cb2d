/*
 * Shows a screen of videos from one YouTube playlist with a rotating banner of locally stored ads
 * and, when any exist, a full-screen ad dialog. onCreateView reads the header texts from the
 * arguments and loads type "1" ads from DatabaseHandler into a ViewPager. If the device is online,
 * it fetches the playlist with a Volley request, and parseVideoList turns the JSON response into
 * the RecyclerView's items. A tap reaches onClick through ItemClickListener and swaps in a player
 * fragment for that video id. A Timer started in onResume and cancelled in onPause advances the
 * banner, and the shared count field keeps its value across pauses.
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
import com.mitezo.machinist.adapter.LocalAdAdapter;
import com.mitezo.machinist.adapter.VideoListRecyclerAdapter;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.helper.ItemClickListener;
import com.mitezo.machinist.model.AdItem;
import com.mitezo.machinist.model.YoutubeVideoListPojo;
import com.mitezo.machinist.ui.activities.FullAdview;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaasCustomerSuccessStoriesFragment extends Fragment implements ItemClickListener {

    public static final String PREF_NAME = "Login";
    /**
     * Animation resources passed to setCustomAnimations: slide in from the right and out to the
     * left when entering, and the reverse pair when popping back.
     */
    public static int KEY_SLIDE_IN_LEFT = R.anim.frag_anim_slide_in_left;
    public static int KEY_SLIDE_IN_RIGHT = R.anim.frag_anim_slide_in_right;
    public static int KEY_SLIDE_OUT_LEFT = R.anim.frag_anim_slide_out_left;
    public static int KEY_SLIDE_OUT_RIGHT = R.anim.frag_anim_slide_out_right;
    List<String> VideoId;
    String VIDEO_URL;
    RecyclerView VideoList;
    Timer timer;
    /**
     * Index of the next banner page the timer shows. It runs from 0 up to list.size() before
     * wrapping to 0, and onResume does not reset it.
     */
    int count = 0;
    SharedPreferences mysettings;

    ViewPager tipsAdview;
    String user_email_id;
    /**
     * Banner ads of type "1" for this screen, filled in onCreateView and read by the timer task on
     * the UI thread.
     */
    ArrayList<AdItem> list = new ArrayList<AdItem>();
    SharedPreferences sharedPreferences;
    InternetConnectionDetector internetConnectionDetector;
    String currentDateTimeString;
    String subHeader, heading, strtext;

    YoutubeVideoListPojo youtubeVideoListPojo;
    /**
     * Parsed playlist entries; indices here are the adapter positions that onClick receives.
     */
    List<YoutubeVideoListPojo> youtubeVideoListPojos;
    JSONObject videoListObject;
    JSONArray videoListArray;
    /**
     * Unset until parseVideoList builds it, so the list shows nothing until a response has been
     * parsed.
     */
    private RecyclerView.Adapter recyclerViewAdapter;

    DatabaseHandler handler;

    private LinearLayout adLayout;

    public static HaasCustomerSuccessStoriesFragment newInstance(String param1, String param2) {
        HaasCustomerSuccessStoriesFragment fragment = new HaasCustomerSuccessStoriesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_tips_tricks_haas_operator_tips_and_trick, container, false);

        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "Haas Customer Success Stories", "Haas Customer Success Stories");

        TextView txt_header = (TextView) v.findViewById(R.id.txt_header);
        CustomTextFontTextView txt_sub_header = (CustomTextFontTextView) v.findViewById(R.id.txt_sub_header);
        mysettings = getActivity().getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);

        // Empty string when no user email is stored in the Login preferences.
        user_email_id = mysettings.getString("user_email_id", "");

        internetConnectionDetector=new InternetConnectionDetector(getActivity());
        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        adLayout = (LinearLayout)v.findViewById(R.id.ad_layout);

        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txt_header.setTypeface(myTypeface);

        // The arguments must be set, or getArguments() returns null and this line throws;
        // headerName and subHeaderName may be absent, giving null texts.
        strtext=getArguments().getString("headerName");
        subHeader = getArguments().getString("subHeaderName");
        // YouTube Data API playlistItems request for the snippet part, with at most 50 entries;
        // only this one page is requested.
        VIDEO_URL = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=PL_5Q-uHO3kT1Kj0-5J55B2AOd_WVrpiGE&key=YOUR_API_KEY";
        txt_header.setText(strtext);
        txt_sub_header.setText(subHeader);

        // Screen name used as the key for both ad queries and handed to the full-screen ad dialog.
        heading = "Haas Customer Success Stories";

        handler=new DatabaseHandler(getActivity());
        // Ads of type "1" feed the banner pager; the timer later passes each shown ad's id to
        // updateAd.
        list = handler.getAllAdsByScreenNameAndAdType(heading, "1", "0");
        LocalAdAdapter localAdAdapter = new LocalAdAdapter(getActivity(), list);

        // With no stored banner ads the whole ad area is removed from the layout.
        if(list.size() == 0){
            adLayout.setVisibility(View.GONE);
        } else{
            adLayout.setVisibility(View.VISIBLE);
        }

        currentDateTimeString = (String) DateFormat.format("yyyy-MM-dd",
                new Date());

        youtubeVideoListPojos = new ArrayList<>();
        VideoList = (RecyclerView) v.findViewById(R.id.VideoList);
        // Reversed layout draws items opposite to their index order, but positions given to
        // onClick still index youtubeVideoListPojos directly.
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setReverseLayout(true);
        ((LinearLayoutManager) layoutManager).setStackFromEnd(true);
        VideoList.setLayoutManager(layoutManager);
        VideoList.setAdapter(recyclerViewAdapter);
        VideoId = new ArrayList<String>();

        tipsAdview = (ViewPager) v.findViewById(R.id.tipsadView);
        tipsAdview.setAdapter(localAdAdapter);
        tipsAdview.setOffscreenPageLimit(1);
        // Without a connection, only the alert is shown and the video list stays empty for this
        // view.
        if(internetConnectionDetector.isConnectingToInternet()){
            getVideoList();
        }else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

        // Runs whatever the connectivity, since ads come from the local database.
        getFullScrCount();

        return v;
    }

    /**
     * Modal message with a single OK button that only dismisses it.
     */
    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Do nothing but close the dialog

                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Replaces the contents of frd_id with a player fragment that receives the video id and
     * sub-header, and adds the change to the back stack so Back returns to this list. Custom
     * animations are set before replace so that they apply to it.
     */
    private TipsTrickYoutubeFragmentFragment showTipsTrickYoutubeFragmentFragment(boolean isAnimate, String VideoId, String subHeader) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (isAnimate) {
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);
        }
        TipsTrickYoutubeFragmentFragment fragment2 = new TipsTrickYoutubeFragmentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("VideoId", VideoId);
        bundle.putString("subHeader", subHeader);
        Log.e("subHeader", String.valueOf(subHeader));
        fragment2.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.replace(R.id.frd_id, fragment2);
        transaction.commit();
        return fragment2;
    }

    /**
     * Queues a GET on the app-wide Volley queue. Volley delivers both callbacks on the main
     * thread, so parseVideoList may touch views directly. Network errors are only logged, which
     * leaves the list empty.
     */
    private void getVideoList() {
        Log.e("VIDEO_URL", VIDEO_URL);

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET,
                VIDEO_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("Response", response);
                    // Malformed JSON throws here and is caught below, so nothing is added.
                    JSONObject object = new JSONObject(response);

                    if (response != null) {
                        parseVideoList(object);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error",error.toString());

            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Adds one entry per playlist item that has a non-empty thumbnails object, taking the title,
     * the default thumbnail's URL and resourceId.videoId. Any missing key throws JSONException and
     * ends the whole parse before the adapter is created, so the list stays empty.
     */
    private void parseVideoList(JSONObject response){
        try {
            videoListArray = response.getJSONArray("items");
            for (int i = 0; i < videoListArray.length(); i++) {
                videoListObject = (JSONObject) videoListArray.get(i);

                youtubeVideoListPojo = new YoutubeVideoListPojo();
                JSONObject snippet = videoListObject.getJSONObject("snippet");

                JSONObject thumnail = snippet.getJSONObject("thumbnails");
                if(thumnail.length()>0) {
                    youtubeVideoListPojo.setTitle(snippet.getString("title"));
                    JSONObject resource = snippet.getJSONObject("resourceId");
                    JSONObject url = thumnail.getJSONObject("default");
                    youtubeVideoListPojo.setImage(url.getString("url"));
                    youtubeVideoListPojo.setId(resource.getString("videoId"));
                    youtubeVideoListPojos.add(youtubeVideoListPojo);
                    Log.d("id", videoListObject.getString("id") + "");
                    Log.d("title", snippet.getString("title") + "");
                    Log.d("url", url.getString("url") + "");
                }
            }

            // This fragment is the ItemClickListener, so taps come back to onClick with the
            // adapter position.
            recyclerViewAdapter = new VideoListRecyclerAdapter(getActivity(), youtubeVideoListPojos, this);
            VideoList.setAdapter(recyclerViewAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a cancelable, untitled full-screen ad dialog, passing this screen's name under the key
     * Screen. It goes through the platform fragment manager, which the
     * DialogFragment.STYLE_NO_TITLE constant and show call both use.
     */
    private void fullAdview() {

        FullAdview fullAdview = new FullAdview();
        fullAdview.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        fullAdview.setCancelable(true);
        Bundle bundle=new Bundle();
        bundle.putString("Screen",heading);
        fullAdview.setArguments(bundle);
        fullAdview.show(getActivity().getFragmentManager(), "adView");
    }

    @Override
    public void onClick(View view, int position) {
        // Opens the player with animation for the tapped entry's video id and the current
        // sub-header.
        showTipsTrickYoutubeFragmentFragment(true, youtubeVideoListPojos.get(position).getId(), subHeader);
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
     * Builds a new Timer on every resume because onPause cancels the previous one, and a cancelled
     * Timer cannot be scheduled again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            timer = new Timer();
            // The task runs on the timer's own thread, first after 2 seconds and then every 5
            // seconds. It posts its view work to the UI thread and skips the tick when the
            // fragment has no activity.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // With two ads, count 0 shows page 0 and records ad 0, and count 1
                            // does the same for ad 1. Count 2 calls setCurrentItem(2) with nothing
                            // to record, and count 3 takes the else branch back to page 0. The
                            // inner check keeps list.get in range on that extra step.
                            if (count <= list.size()) {
                                tipsAdview.setCurrentItem(count);
                                if (count < list.size()) {
                                    AdItem item = list.get(count);
                                    String id = item.getAdId();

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

    /**
     * Opens the full-screen ad dialog when at least one type "2" ad is stored for this screen. The
     * local list shadows the banner field and leaves it unchanged.
     */
    private void getFullScrCount() {
        List<AdItem> list = handler.getAllAdsByScreenNameAndAdType(heading, "2", "0");
        int size = list.size();
        if (size > 0) {
            fullAdview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner rotation while paused; count keeps its value, so rotation resumes from the
        // same page.
        timer.cancel();
    }

}
