/*
 * Shows a static information screen whose header and sub-header come from the arguments set by
 * newInstance, with a link that opens a PDF and a link that starts an email share. When the device
 * is online, onCreateView queues two POST requests to the same ad endpoint. The adstype "2"
 * request opens a full-screen ad dialog if any result comes back. The adstype "1" request fills
 * dataModel, the list the ViewPager adapter shows. A Timer started in onResume and cancelled in
 * onPause moves the pager forward through the shared count field.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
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
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.CustomPageAdAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.AdsDataModel;
import com.mitezo.machinist.model.PagerItem;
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

public class AboutPhillipsEducationFragment extends Fragment {

    /**
     * Tag used for every log call in this class except the two Log.v calls in getFullScreenCount.
     */
    private static final String TAG = AboutPhillipsEducationFragment.class.getSimpleName();

    private String Currentcountry, state;
    LinearLayout ad_layout;
    ViewPager philEduAdview;

    /**
     * Opened on the same "Login" file as mysettings; getParams reads the user's state and country
     * from it each time a request is built.
     */
    SharedPreferences sharedPreferences;
    InternetConnectionDetector internetConnectionDetector;
    SharedPreferences mysettings;
    String user_email_id;
    public static final String PREF_NAME = "Login";
    /**
     * Request date in yyyy-MM-dd form, set once per onCreateView and sent as "user_date" with both
     * ad requests.
     */
    private String currentDateTimeString;
    Timer timer;
    /**
     * Index of the next pager page. It is shared across timer ticks and is not reset on pause or
     * resume, so rotation continues where it stopped.
     */
    int count = 0;

    private ArrayList<PagerItem> pagerItems = new ArrayList<>();
    /**
     * The adapter is built on this same list, so entries added by the banner response appear after
     * notifyDataSetChanged.
     */
    private ArrayList<AdsDataModel> dataModel = new ArrayList<>();
    private CustomPageAdAdapter customPageAdAdapter;

    public AboutPhillipsEducationFragment() {
    }


    /**
     * onCreateView reads "headerName" and "subHeaderName" from getArguments(), so instances should
     * be created here and not through the bare constructor.
     */
    public static AboutPhillipsEducationFragment newInstance(String headerText,
                                                             String subHeaderText) {
        AboutPhillipsEducationFragment fragment = new AboutPhillipsEducationFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerText);
        args.putString("subHeaderName", subHeaderText);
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

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_about_phillips_education, container, false);

        final TextView tvHeader = (TextView) rootView.findViewById(R.id.txt_header);
        CustomTextFontTextView txtSubHeader = (CustomTextFontTextView) rootView.findViewById(R.id.txt_sub_header);
        CustomTextFontTextView txtHeaderFuture = (CustomTextFontTextView) rootView.findViewById(R.id.txt_master_future);
        CustomTextFontTextView txtFirstPara = (CustomTextFontTextView) rootView.findViewById(R.id.txt_first_para_about_philips_edu);
        CustomTextFontTextView txtSecondPara = (CustomTextFontTextView) rootView.findViewById(R.id.txt_second_para_about_philips_edu);
        CustomTextFontTextView txtThirdPara = (CustomTextFontTextView) rootView.findViewById(R.id.txt_third_para_about_philips_edu);
        CustomTextFontTextView txTheDetails = (CustomTextFontTextView) rootView.findViewById(R.id.txt_fourth_para_about_philips_edu);
        CustomTextFontTextView txtPDF = (CustomTextFontTextView) rootView.findViewById(R.id.txt_fifth_para_about_philips_edu);
        CustomTextFontTextView txtAccreditation = (CustomTextFontTextView) rootView.findViewById(R.id.txt_sixth_para_about_philips_edu);
        CustomTextFontTextView txtCourse = (CustomTextFontTextView) rootView.findViewById(R.id.txt_seventh_para_about_philips_edu);
        CustomTextFontTextView txtApplication = (CustomTextFontTextView) rootView.findViewById(R.id.txt_eighth_para_about_philips_edu);

        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Falls back to an empty string when no email was stored at login; the empty value is
        // still sent as "EmailId".
        user_email_id = mysettings.getString("user_email_id", "");

        // Hands the PDF URL to whichever installed app handles ACTION_VIEW for it.
        txtPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://maker.example/pages/public/mobile/education.pdf";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


        txtApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the recipient is filled in. The chooser with an empty title makes the user
                // pick an app each time instead of using a remembered default.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"education@maker.example"});
                startActivity(Intent.createChooser(intent, ""));

            }

        });


        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "About Us", "About Us");

        // The font is loaded from assets on every view creation and applied only to the plain
        // header TextView.
        Typeface tfBold = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        tvHeader.setTypeface(tfBold);

        String headerName = getArguments().getString("headerName");
        String subHeaderName = getArguments().getString("subHeaderName");

        tvHeader.setText(headerName);
        txtSubHeader.setText(subHeaderName);

        currentDateTimeString = (String) DateFormat.format("yyyy-MM-dd", new Date());

        ad_layout = (LinearLayout) rootView.findViewById(R.id.ad_layout);

        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Both ad requests depend on this check. When offline, the alert is shown instead, and the
        // pager keeps an empty list.
        if (internetConnectionDetector.isConnectingToInternet()) {

            // Both requests are queued at the same time. Their responses are handled independently
            // and may arrive in either order.
            getFullScreenCount();
            getBannerAdList();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

        philEduAdview = (ViewPager) rootView.findViewById(R.id.philipeduadView);
        customPageAdAdapter = new CustomPageAdAdapter(getActivity(), dataModel);
        // The list is a field that outlives the view, so it is cleared when the view is rebuilt.
        // Volley delivers responses on the main thread after this method returns, so the clear
        // cannot remove results from the requests just queued.
        dataModel.clear();
        philEduAdview.setAdapter(customPageAdAdapter);
        // Keeps two pages on each side of the current one built, so auto-advance does not rebuild
        // ad pages on every tick.
        philEduAdview.setOffscreenPageLimit(2);

        return rootView;
    }

    /**
     * Shows a message with a single OK button that only dismisses the dialog.
     */
    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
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
     * Uses the platform fragment manager with no-title style and theme 0, so the style picks the
     * theme. The "Screen" argument tells the dialog which screen opened it.
     */
    public void fullAdview() {
        FullAdview fullAdview = new FullAdview();
        int style = DialogFragment.STYLE_NO_TITLE, theme = 0;
        fullAdview.setStyle(style, theme);
        fullAdview.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putString("Screen", "PhillipsEducation");
        fullAdview.setArguments(bundle);
        fullAdview.show(getActivity().getFragmentManager(), "adView");
    }

    /**
     * Requests banner ads (adstype "1") and appends one AdsDataModel per JSON object to dataModel.
     * An empty array hides the ad container; otherwise it is shown.
     */
    private void getBannerAdList() {
        String tag_json_obj = "Banner_Ad";
        String url = AppConfig.bannerAd;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "FuLL AD RESPONSE = " + response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() == 0) {
                                ad_layout.setVisibility(View.GONE);
                            } else {
                                ad_layout.setVisibility(View.VISIBLE);
                                // getString throws on a missing key. If the third object lacks
                                // "imagepath", the first two entries stay in the list, and the
                                // catch below skips the rest.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AdsDataModel galleryModel = new AdsDataModel();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    galleryModel.setId(object.getString("id"));
                                    galleryModel.setScreenName(object.getString("screen_name"));
                                    galleryModel.setStateName(object.getString("State_Name"));
                                    galleryModel.setCountryName(object.getString("CountryName"));
                                    galleryModel.setAdstype(object.getString("adstype"));
                                    galleryModel.setImagepath(object.getString("imagepath"));
                                    galleryModel.setAdActionClickId(object.getString("AdActionClick_id"));
                                    galleryModel.setAdAction(object.getString("AdAction"));
                                    galleryModel.setFromDate(object.getString("from_date"));
                                    galleryModel.setToDate(object.getString("to_date"));
                                    dataModel.add(galleryModel);
                                }
                            }
                            customPageAdAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // Runs after both success and parse failure, so the pager redraws with
                        // whatever entries were parsed.
                        customPageAdAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and the ad container keeps its layout visibility.
                Log.e(TAG, "Pager error : " + error.toString());
            }
        }) {

            /**
             * Passing some request Params
             */
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while building the request body, so the preference values are
                // read at send time, not when the request is created.
                Map<String, String> params = new HashMap<>();
                // State and country come from the "Login" preferences and are empty when never
                // stored.
                params.put("State_Name", sharedPreferences.getString("user_state", ""));
                params.put("CountryName", sharedPreferences.getString("user_country", ""));
                params.put("screen_name", "PhillipsEducation");
                // "1" selects banner ads here, while getFullScreenCount sends "2" to the same URL
                // for the full-screen ad.
                params.put("adstype", "1");
                params.put("user_date", currentDateTimeString);
                params.put("EmailId", user_email_id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
        Log.e(TAG, "URL" + stringRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops future ticks. A cancelled java.util.Timer cannot be scheduled again, which is why
        // onResume creates a new one.
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            timer = new Timer();
            // The first advance comes 2000 ms after resume, then one every 5000 ms.
            timer.schedule(new AboutPhillipsEducationFragment.MyTimerTask(), 2000, 5000);
        }
    }

    // Advances the ad pager on the UI thread, wrapping back to the first page.
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            // The task runs on the Timer's background thread. After the fragment is detached
            // getActivity() returns null, and the tick is skipped.
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // ViewPager may only be changed on the UI thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // With three ads, count is set to 0, 1, 2 and 3 on successive ticks. On the
                    // next tick 4 exceeds 3, so count goes back to 0 and the first page is shown.
                    if (count <= dataModel.size()) {
                        philEduAdview.setCurrentItem(count);
                        count++;
                    } else {
                        count = 0;
                        philEduAdview.setCurrentItem(count);
                    }
                }
            });

        }
    }

    /**
     * Requests full-screen ads (adstype "2"). Only the result count is used: any non-empty array
     * opens the dialog once for that response.
     */
    private void getFullScreenCount() {
        String tag_json_obj = "FullScreen_Ad";
        String url = AppConfig.bannerAd;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            Log.v("Full in dialog count", "" + jsonArray.length());
                            if (jsonArray.length() > 0) {
                                fullAdview();
                            }

                        } catch (Exception ex) {
                            Log.v("Exception", "" + ex.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error no dialog is shown, and the error is only logged.
                Log.e(TAG, "Error : " + error.toString());
            }
        }) {

            /**
             * Passing some request Params
             */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("State_Name", sharedPreferences.getString("user_state", ""));
                params.put("CountryName", sharedPreferences.getString("user_country", ""));
                params.put("screen_name", "PhillipsEducation");
                params.put("adstype", "2");
                params.put("user_date", currentDateTimeString);
                params.put("EmailId", user_email_id);
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
        Log.e(TAG, "URL" + stringRequest);
    }
}
