/*
 * Shows a list of HAAS G- or M-codes that arrive in the fragment's arguments, and hands a tapped
 * row to the host activity, which must implement OnHashCodeFragmentListner. onCreateView reads
 * three parallel string arrays (code, title, description) and builds CodeItem rows from the first
 * two. It also maps the sub-header text to a heading that keys every ad lookup. Banner ads for
 * that heading are loaded from the local DatabaseHandler into a ViewPager, and while the fragment
 * is resumed a Timer steps through them. If the database holds any full-screen ads for the
 * heading, a FullAdview dialog opens each time the view is created.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.mitezo.machinist.adapter.HaasCodeAdapter;
import com.mitezo.machinist.adapter.LocalAdAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.model.AdItem;
import com.mitezo.machinist.model.AdsDataModel;
import com.mitezo.machinist.model.CodeItem;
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

public class HaasCodesFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; it receives the detail request when a row is
     * tapped.
     */
    OnHashCodeFragmentListner mListener;
    String strtext, subHeader;

    ListView listCodes;
    List<CodeItem> codeItems = new ArrayList<>();
    HaasCodeAdapter haasCodeAdapter;

    private static final String TAG = AskJoeFragment.class.getSimpleName();

    /**
     * Parallel arrays: index i in each describes the same code. Descriptions are read only when a
     * row is tapped.
     */
    String[] hashCode, hashTitle,hashDescription;

    public static final String PREF_NAME = "Login";
    SharedPreferences mysettings;
    /**
     * heading is assigned by the switch in onCreateView and is passed as the screen name to the
     * database and the ad requests.
     */
    String user_email_id, currentDateTimeString, heading;

    private LinearLayout adLayout;
    private ArrayList<AdsDataModel> dataModel = new ArrayList<>();
    ViewPager hassCodes;
    CustomPageAdAdapter customPageAdAdapter;
    DatabaseHandler handler;
    /**
     * Rotation index for the banner pager; it runs from 0 up to list.size() inclusive before being
     * reset.
     */
    int count = 0;
    /**
     * Banner ads for the current heading, read by both the pager adapter and the rotation timer.
     */
    ArrayList<AdItem> list = new ArrayList<>();
    Timer timer;

    /**
     * Creates the fragment with an empty argument Bundle. onCreateView reads headerName,
     * subHeaderName and the three code arrays from the arguments, so those entries must be in this
     * bundle before the view is created.
     */
    public static HaasCodesFragment newInstance(String headerName, String subHeaderName) {
        HaasCodesFragment fragment = new HaasCodesFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflate the layout for this fragment

        strtext = getArguments().getString("headerName");
        subHeader = getArguments().getString("subHeaderName");
        // hashTitle and hashDescription need at least as many entries as hashCode, because rows
        // and taps index all three arrays by the same position.
        hashCode = getArguments().getStringArray("hashCode");
        hashTitle = getArguments().getStringArray("hashTitle");
        hashDescription = getArguments().getStringArray("hashDescription");

        Log.e("hashDescription",""+hashDescription);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // Reports the screen to Firebase Analytics, using the sub-header as both the screen name
        // and the class override.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), subHeader, subHeader);

        View v = inflater.inflate(R.layout.fragment_haas_codes, container, false);
        TextView txtHeader = (TextView) v.findViewById(R.id.txt_header);
        CustomTextFontTextView txtSubHeader = (CustomTextFontTextView) v.findViewById(R.id.txt_sub_header);

        listCodes = (ListView) v.findViewById(R.id.list_codes);
        // codeItems is a field that outlives the view. Without this clear, recreating the view
        // (for example on returning from the detail screen) would append every row a second time.
        codeItems.clear();
        getHashCodeData();
        haasCodeAdapter = new HaasCodeAdapter(getContext(), codeItems);
        listCodes.setAdapter(haasCodeAdapter);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(typeface);

        adLayout = (LinearLayout) v.findViewById(R.id.ad_layout);

        txtHeader.setText(strtext);
        txtSubHeader.setText(subHeader);

        // subHeader must not be null, because switching on a null String throws
        // NullPointerException. A title outside these four leaves heading at whatever value it
        // already had.
        switch (subHeader) {
            case "HAAS M-Codes for Lathes":
                heading = "M code for lathes";
                break;
            case "HAAS M-Codes for Mills":
                heading = "M code for mills";
                break;
            case "HAAS G-Codes for Mills":
                heading = "G code for mills";
                break;
            case "HAAS G-Codes for Lathes":
                heading = "G code for lathes";
                break;
        }
        // Today's date in yyyy-MM-dd form, sent as user_date with both ad requests.
        currentDateTimeString = (String) DateFormat.format("yyyy-MM-dd", new Date());

        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");


        listCodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Rows were added in array order, so the list position indexes the argument arrays
                // directly. The code header joins code and title with a space: code "X" and title
                // "Y" give "X Y".
                mListener.openHashCodeDetailFragment(strtext, subHeader, hashCode[position] + " " + hashTitle[position], hashDescription[position]);

            }
        });



        hassCodes = (ViewPager) v.findViewById(R.id.hassCodeadView);


        handler = new DatabaseHandler(getActivity());
        // Ad type "1" is the same value getBannerAdList posts for banners, and "2" is used for
        // full-screen ads.
        list = handler.getAllAdsByScreenNameAndAdType(heading,"1","0");
        LocalAdAdapter adapter = new LocalAdAdapter(getActivity(), list);
        // Hides the whole ad strip when no banner is stored for this heading.
        if(list.size() == 0)
        {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
        }
        hassCodes.setAdapter(adapter);
        hassCodes.setOffscreenPageLimit(1);

        // Must run after handler and heading are set, because it queries the database with both.
        getFullScrCount();

        return v;
    }


    /**
     * Counts stored full-screen ads for the heading and opens the dialog if there is at least one.
     * The local count shadows the field, so the banner rotation index is left untouched.
     */
    private void getFullScrCount ()
    {
        int count = handler.getAllAdsByScreenNameAndAdType(heading,"2","0").size();
        if(count > 0)
        {
            fullAdview();
        }
    }

    /**
     * The dialog gets the heading as its "Screen" argument and can be dismissed by the user. It is
     * shown through the activity's framework FragmentManager, not the support one.
     */
    private void fullAdview() {

        FullAdview newFragment = new FullAdview();
        newFragment.setStyle(FullAdview.STYLE_NO_TITLE, 0);
        newFragment.setCancelable(true);
        Bundle args = new Bundle();
        args.putString("Screen", heading);
        newFragment.setArguments(args);
        newFragment.show(getActivity().getFragmentManager(), "adView");

    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on attach, so mListener is non-null whenever the fragment is attached and
        // list taps can use it directly.
        if (context instanceof OnHashCodeFragmentListner) {
            mListener = (OnHashCodeFragmentListner) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnHashCodeFragmentListner");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached activity from being held through this
        // fragment.
        mListener = null;
    }


    /**
     * Copies code and title pairs into codeItems in array order. If hashTitle is shorter than
     * hashCode, this throws ArrayIndexOutOfBoundsException. Descriptions stay in hashDescription
     * and are not copied into the rows.
     */
    public void getHashCodeData() {

        for (int i=0; i < hashCode.length;i++ ) {

            CodeItem codeItem = new CodeItem();

            codeItem.setCodeId(hashCode[i]);
            codeItem.setTitle(hashTitle[i]);
            codeItems.add(codeItem);

        }

    }

    /**
     * Posts the user's state, country, heading and date to the ad endpoint and expects a JSON
     * array of ad objects. Each field is read with getString, so a missing key throws
     * JSONException; entries parsed before that point stay in dataModel.
     */
    private void getBannerAdList() {
        String urlJsonArry = AppConfig.bannerAd;

        StringRequest req = new StringRequest(Request.Method.POST, urlJsonArry,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e(TAG, "Joe AD RESPONSE = " + response);
                        try {


                            JSONArray jsonArray = new JSONArray(response);

                            // An empty array hides the ad strip instead of showing an empty pager.
                            if (jsonArray.length() == 0) {
                                adLayout.setVisibility(View.GONE);
                            } else {
                                adLayout.setVisibility(View.VISIBLE);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    AdsDataModel obj = new AdsDataModel();

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    obj.setId(jsonObject.getString("id"));
                                    obj.setScreenName(jsonObject.getString("screen_name"));
                                    obj.setStateName(jsonObject.getString("State_Name"));
                                    obj.setCountryName(jsonObject.getString("CountryName"));
                                    obj.setAdstype(jsonObject.getString("adstype"));
                                    obj.setImagepath(jsonObject.getString("imagepath"));
                                    obj.setAdActionClickId(jsonObject.getString("AdActionClick_id"));
                                    obj.setAdAction(jsonObject.getString("AdAction"));
                                    obj.setFromDate(jsonObject.getString("from_date"));
                                    obj.setToDate(jsonObject.getString("to_date"));

                                    dataModel.add(obj);

                                }
                            }

                            customPageAdAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        // This also runs after a JSONException, so the adapter reflects whatever
                        // entries were parsed before the failure.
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


                params.put("State_Name", mysettings.getString("user_state", ""));
                params.put("CountryName", mysettings.getString("user_country", ""));
                params.put("screen_name", heading);
                params.put("adstype", "1");
                params.put("user_date", currentDateTimeString);


                return params;
            }


        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req, "Banner_Ad");

        Log.e(TAG, "URL" + req);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the rotation while paused. A cancelled Timer cannot be rescheduled, which is why
        // onResume creates a new one each time.
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rotates the banner ads and records each shown ad
        if (getActivity() != null) {
            timer = new Timer();
            // The first tick fires after 2000 ms and then every 5000 ms on the Timer's background
            // thread. Pager changes are therefore posted to the UI thread, and a null activity
            // means the fragment is no longer attached.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Trace with 3 ads: ticks at count 0, 1 and 2 select each page and
                            // record that ad. At count 3 the check still passes, so
                            // setCurrentItem(3) is clamped by ViewPager to the last page and
                            // nothing is recorded. Count becomes 4, and the next tick resets to
                            // page 0. With no ads, one tick selects page 0 and the next resets.
                            if (count <= list.size()) {
                                hassCodes.setCurrentItem(count);

                                if(count<list.size()){
                                    String adId = list.get(count).getAdId();
                                    // Each tick records at most one ad: the one whose page was
                                    // just selected.
                                    handler.updateAd(adId);
                                }

                                count++;
                            } else {
                                count = 0;
                                hassCodes.setCurrentItem(count);
                            }
                        }
                    });
                }
            }, 2000, 5000);
        }
    }

    /**
     * Same endpoint and parameters as the banner request, but with adstype "2". A non-empty array
     * opens FullAdview, and any parse or other exception is logged and otherwise ignored.
     */
    private void getFullScreenCount() {
        String urlJsonArry = AppConfig.bannerAd;

        StringRequest req = new StringRequest(Request.Method.POST, urlJsonArry,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {


                            JSONArray jsonArray = new JSONArray(response);
                            Log.v("Full in dialog count", "" + jsonArray.length());
                            if (jsonArray.length() > 0) {

                                fullAdview();
                            }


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

                // Posting parameters to ad url
                Map<String, String> params = new HashMap<String, String>();


                params.put("State_Name", mysettings.getString("user_state", ""));
                params.put("CountryName", mysettings.getString("user_country", ""));
                params.put("screen_name", heading);
                params.put("adstype", "2");
                params.put("user_date", currentDateTimeString);


                return params;
            }


        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req, "FullScreen_Ad");

        Log.e(TAG, "URL" + req);
    }

    /**
     * Implemented by the host activity. codeHeader is the code and title joined by a space, and
     * description is the matching entry of hashDescription.
     */
    public interface OnHashCodeFragmentListner {
        void openHashCodeDetailFragment(String headerName, String subHeaderName, String codeHeader, String description);
    }
}
