/*
 * Shows the home menu, an expandable list whose headers and children depend on the user's country
 * (India, the US or other) and on whether the device is online, together with a rotating banner
 * pager and a rotating home-ad pager. onCreateView reads the "Login" preferences and, when online,
 * starts Volley requests for banners, events, ads, the access log and the version check, or builds
 * the offline menu at once; the contest request runs in either case. Responses fill shared fields
 * (listDataHeader, pagerItems, list, the contest dates, event_count) that the click listeners and
 * timer tasks read later. The online menu appears only when the events response arrives, because
 * that response counts unread events and then rebuilds the headers with that count. onResume
 * registers the connectivity receiver and starts the rotation timer; onPause, and onDetach for the
 * timer, undo that. Clicks either go to the host through OnListItemClickListener or replace the
 * frd_id container with a fragment transaction.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.CustomPagerDynamicAdapter;
import com.mitezo.machinist.adapter.ExpandableListAdapter;
import com.mitezo.machinist.adapter.ExpandableOfflineListAdapter;
import com.mitezo.machinist.adapter.LocalAdAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.app.ProgressBar;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.interfaces.ConnectionListener;
import com.mitezo.machinist.model.AdItem;
import com.mitezo.machinist.model.AdsDataModel;
import com.mitezo.machinist.model.ExpandableChildItem;
import com.mitezo.machinist.model.ExpandableListItem;
import com.mitezo.machinist.model.PagerItem;
import com.mitezo.machinist.service.NetworkChangeReceiver;
import com.mitezo.machinist.ui.activities.FullAdview;
import com.mitezo.machinist.ui.activities.NotificationActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class MainFragment extends Fragment {
    /**
     * Log tag prefixed to the request and response logs in this class.
     */
    private static final String TAG = MainFragment.class.getSimpleName();
    /**
     * Preferences file that holds the profile values read in onCreateView (country, state, uid,
     * loginType, loginDate, email); the "Update Later" button writes loginDate back to this same
     * file, using its literal name.
     */
    public static final String PREF_NAME = "Login";
    /**
     * Preferences file from which flag_value is read, in both onAttach and onCreateView.
     */
    public static final String AD_PREF_NAME = "Admgnt";

    /**
     * Animation resource ids passed in the order enter, exit, pop-enter, pop-exit to
     * setCustomAnimations, so a forward navigation slides in from the right and Back reverses the
     * motion.
     */
    public static int KEY_SLIDE_IN_LEFT = R.anim.frag_anim_slide_in_left;
    public static int KEY_SLIDE_IN_RIGHT = R.anim.frag_anim_slide_in_right;
    public static int KEY_SLIDE_OUT_LEFT = R.anim.frag_anim_slide_out_left;
    public static int KEY_SLIDE_OUT_RIGHT = R.anim.frag_anim_slide_out_right;

    SharedPreferences adsharedPreference;

    /**
     * Host activity, cast in onAttach and cleared in onDetach; most menu routes end in one of its
     * callbacks.
     */
    OnListItemClickListener mListener;
    /**
     * Menu view; its adapter is replaced each time listDataHeader is rebuilt, online or offline.
     */
    ExpandableListView listOthers;
    ExpandableListAdapter expandableListAdapter;
    ExpandableOfflineListAdapter expandableOfflineListAdapter;

    /**
     * Handle to the "Login" preferences; the getParams overrides read it again when Volley builds
     * each body, so they send the values current at send time.
     */
    SharedPreferences mysettings;
    SharedPreferences sharedPreferences;

    /**
     * Read from the ad preferences in both onAttach and onCreateView.
     */
    String flag_value;

    String isRegister;
    String isParticipate;
    /**
     * Contest availability flags from the contest response; both are reset to "No" when that
     * response has an empty Id.
     */
    public String isIndiaContest = "No";
    public String isUSContest = "No";
    String isVoting;
    String startDateString;
    String endDateString;
    String expiryDateString;
    /**
     * Static, so the value from the latest contest response is shared by every instance; the
     * child-click handler passes it to openPhotoGallery, and it is null until a response arrives.
     */
    public static String contestId;
    /**
     * Passed to openPhotoGallery as the raw server string, without parsing.
     */
    public static String EnableRankingFromDate;
    String activeContest;
    String stateName;
    String countryCaps;
    String country;
    String userId;
    /**
     * Voting window text used by showDateAlert: either formatted as "MMMM dd, yyyy" or the literal
     * "null" when the server sent a JSON null, and still null before the first contest response.
     */
    String end_date_new_voting;
    String start_date_new_voting;

    String login_type;
    String loginDate;
    Date startDate;
    Date endDate;
    Date expiryDate;
    /**
     * Midnight of today, set by getContest and again by showContestTab; compared with
     * votingStartDate before the gallery opens.
     */
    Date currentDate;
    Date EnableRankingDate;
    /**
     * Keeps its previous value, possibly null, when the voting start string is "null", because
     * parsing that string fails and the catch leaves the field untouched; the gallery then stays
     * closed and the date alert is shown.
     */
    Date votingStartDate;
    String currentDateString;
    String dateNow;
    /**
     * Today in yyyy-MM-dd form, set once in onCreateView and sent as user_date with the ads
     * request.
     */
    private String currentDateTimeString;
    String user_email_id;


    InternetConnectionDetector internetConnectionDetector;
    /**
     * Connectivity receiver, registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver mNetworkReceiver;

    SharedPreferences.Editor editor;
    /**
     * Local database, created in onCreate so it exists before the requests whose callbacks write
     * ads and events into it.
     */
    DatabaseHandler handler;
    FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Contest tab state written by showContestTab: 0 while inside the contest window, 1 otherwise
     * or when there is no contest.
     */
    int i;
    int j;
    int flag = 0;
    /**
     * Banner pager, moved forward by the second timer task.
     */
    ViewPager viewPager = null;
    /**
     * Home-ad pager, moved forward by the first timer task; hidden when no local ad matches.
     */
    ViewPager homeAdview = null;
    private LinearLayout adLayout;
    /**
     * Positions of the banner and ad rotations; they are fields, so a rotation restarted by
     * onResume continues from where it stopped instead of from zero.
     */
    int count = 0;
    int count1 = 0;
    private CustomPagerDynamicAdapter customPagerDynamicAdapter;
    private View mProgressView;

    /**
     * Number of events whose stored read flag is "No"; each list builder copies it into every
     * header.
     */
    int event_count = 0;
    /**
     * Ads currently shown in homeAdview, reloaded from the local database after each ads response;
     * the ad timer reads its size and entries.
     */
    ArrayList<AdItem> list = new ArrayList<>();
    /**
     * Ads parsed from the server response before they are written to the local database.
     */
    ArrayList<AdItem> listForAds = new ArrayList<>();
    /**
     * Length of the last ads response array.
     */
    int mainAdCount = 0;

    /**
     * Menu headers shown by listOthers; cleared before each rebuild and indexed directly by the
     * click positions.
     */
    private ArrayList<ExpandableListItem> listDataHeader = new ArrayList<>();
    private RelativeLayout adContainer;
    private boolean adLoaderFlag = false;
    Timer timer;
    private int[] imageArray = {
            R.drawable.fb,
            R.drawable.gplus,
    };

    /**
     * Banner items behind customPagerDynamicAdapter; the adapter is built on this same list, so
     * the list is cleared and refilled in place rather than replaced.
     */
    private ArrayList<PagerItem> pagerItems = new ArrayList<>();

    private ArrayList<AdsDataModel> dataModel = new ArrayList<>();

    ProgressDialog p;
    /**
     * Installed version name, filled by postLastLogin and getVersion and compared with the
     * server's value.
     */
    String version = "";

    /**
     * Static queue created lazily from the application context, so it outlives this fragment and
     * is reused by later instances.
     */
    private static RequestQueue contestQueue;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public MainFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that it exists before onCreateView starts requests whose callbacks use
        // it.
        handler = new DatabaseHandler(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_main, container, false);

        // [START define_fb_analytics]
        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Logs this fragment to Firebase Analytics under the screen name "Home Page" with the
        // class override "Home Screen".
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Home Page", "Home Screen");
        // [END define_fb_analytics]

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        // Date-only string built from the device clock in local time; the ads request sends it as
        // the user's date.
        currentDateTimeString = (String) DateFormat.format("yyyy-MM-dd", new Date());
        Log.e("Current_date", String.valueOf(currentDateTimeString));

        // Opens the notification screen only when the launching intent has the extra
        // AnotherActivity with the string value "true"; the loop ignores every other extra.
        if (getActivity().getIntent().getExtras() != null) {
            for (String key : getActivity().getIntent().getExtras().keySet()) {
                String value = getActivity().getIntent().getExtras().getString(key);
                if (key.equals("AnotherActivity")) {
                    if (value.equals("true")) {
                        Intent intent = new Intent(getActivity(), NotificationActivity.class);
                        intent.putExtra("value", value);
                        startActivity(intent);
                    }
                }
            }
        }

        // Receiver instance only; it is registered later in onResume.
        mNetworkReceiver = new NetworkChangeReceiver();

        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        country = mysettings.getString("user_country", "");
        login_type = mysettings.getString("loginType", "");
        int version_code = mysettings.getInt("app_version", 0);
        // The country is upper-cased with Locale.ROOT so that a stored "India" matches "INDIA"
        // whatever the device locale, and all later country checks compare against this value.
        countryCaps = country.toUpperCase(Locale.ROOT);
        stateName = mysettings.getString("user_state", "");
        userId = mysettings.getString("uid", "");
        loginDate = mysettings.getString("loginDate", "");
        user_email_id = mysettings.getString("user_email_id", "");

        Log.e("loginDate", loginDate);
        Log.e(TAG + " countryCaps", " is " + countryCaps + stateName);

        // An empty country, the placeholder "COUNTRY" or an empty state leads to a prompt to
        // complete the location, since the menu layout depends on the country.
        if (countryCaps.equals("") || countryCaps.equals("COUNTRY") || stateName.equals("")) {
            showAlert();
        }

        // View references are looked up before getPagerList and the connectivity branch, whose
        // callbacks use them.
        listOthers = (ExpandableListView) v.findViewById(R.id.list_others);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        adLayout = (LinearLayout) v.findViewById(R.id.ad_layout);
        homeAdview = (ViewPager) v.findViewById(R.id.HomeadView);
        // The call only queues the request; Volley delivers the response on the main thread after
        // this method returns, and by then the adapter below has been set.
        getPagerList();
        customPagerDynamicAdapter = new CustomPagerDynamicAdapter(this.pagerItems, getContext());
        viewPager.setAdapter(customPagerDynamicAdapter);

        // Online, the menu is built later by the getEvents response; offline, the four-header
        // offline menu is built now and the ad views are hidden.
        if (internetConnectionDetector.isConnectingToInternet()) {
            viewPager.setVisibility(View.VISIBLE);
            getEvents();
            getAllAds();
            postLastLogin();
            getVersion();

        } else {
            viewPager.setVisibility(View.GONE);
            listDataHeader.clear();
            getListItemsOffline();
            // The false flag is what separates this construction from the online one in getEvents,
            // which passes true.
            expandableListAdapter = new ExpandableListAdapter(MainFragment.this, listDataHeader, false);
            listOthers.setAdapter(expandableListAdapter);
            adLayout.setVisibility(View.GONE);
            homeAdview.setVisibility(View.GONE);
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

        // Reconnecting reloads banners, events, contest, ads and the access log but not the
        // version check; disconnecting switches to the offline menu and hides the banner and ad
        // views.
        NetworkChangeReceiver.bindConnectionListener(new ConnectionListener() {
            @Override
            public void onConnected() {
                viewPager.setVisibility(View.VISIBLE);
                // The pager adapter is kept, and getPagerList refills its list in place.
                getPagerList();
                getEvents();
                getContest();
                getAllAds();
                postLastLogin();

            }

            @Override
            public void onDisconnected() {
                viewPager.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
                homeAdview.setVisibility(View.GONE);
                listDataHeader.clear();
                getListItemsOffline();
                expandableListAdapter = new ExpandableListAdapter(MainFragment.this, listDataHeader, false);
                listOthers.setAdapter(expandableListAdapter);
            }
        });


        //GROUP CLICK LISTENER
        listOthers.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                if (internetConnectionDetector.isConnectingToInternet()) {
                    if (countryCaps.equals("UNITED STATES OF AMERICA")) {

                        // For US users the positions follow getListItemsForUSA: 2 is the
                        // service-request header, 3 upcoming events, 4 application support, 7
                        // manuals, 10 the openOptoForHassFragment entry.
                        if (groupPosition == 2) {
                            shwoRequestService(true);

                        } else if (groupPosition == 3) {
                            mListener.openhassEventFragment();

                        } else if (groupPosition == 4) {
                            mListener.onListItemClick();

                        } else if (groupPosition == 11) {
                            mListener.openServiceLogs();
                        } else if (groupPosition == 10) {
                            mListener.openOptoForHassFragment();
                        }
                        else if (groupPosition == 12) {

                            // Passes the name of the header at the clicked position to the host.
                            mListener.openOrderParts(listDataHeader.get(groupPosition).getName());
                        }
                        else if (groupPosition == 13) {

                            // Opens a chooser so the user picks the mail app; the recipient is
                            // preset and the chooser title is empty.
                            String[] recipents={"webadmin@shop.example"};
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_EMAIL,recipents);
                            startActivity(Intent.createChooser(sendIntent, ""));

                        }
                        else if (groupPosition == 14) {
                            mListener.openServiceLogs();
                        }
                        else if (groupPosition == 7) {
                            // Manuals open TipsTricksManuals in frd_id with headerName "Manuals",
                            // and addToBackStack lets Back return to this menu.
                            FragmentTransaction fragmentTransaction =
                                    getActivity().getSupportFragmentManager()
                                            .beginTransaction();

                            fragmentTransaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);
                            TipsTricksManuals fragment = new TipsTricksManuals();
                            Bundle bundle = new Bundle();
                            bundle.putString("headerName", "Manuals");
                            fragment.setArguments(bundle);
                            fragmentTransaction.replace(R.id.frd_id, fragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }

                    } else if (countryCaps.equals("INDIA")) {

                        // For India the positions follow getListItemsForIndia: 2 upcoming events,
                        // 3 application support, 6 manuals, 9 the openOptoForHassFragment entry,
                        // 10 the service-log header.
                        if (groupPosition == 2) {
                            mListener.openhassEventFragment();
                        } else if (groupPosition == 3) {
                            mListener.onListItemClick();
                        } else if (groupPosition == 10) {
                            mListener.openServiceLogs();
                        }
                        else if (groupPosition == 9) {
                            mListener.openOptoForHassFragment();
                        }
                        else if (groupPosition == 11) {

                            mListener.openOrderParts(listDataHeader.get(groupPosition).getName());
                        }
                        else if (groupPosition == 12) {

                            String[] recipents={"webadmin@shop.example"};
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_EMAIL,recipents);
                            startActivity(Intent.createChooser(sendIntent, ""));

                        }
                        else if (groupPosition == 13) {
                            mListener.openServiceLogs();
                        }
                        else if (groupPosition == 6) {
                            FragmentTransaction fragmentTransaction =
                                    getActivity().getSupportFragmentManager()
                                            .beginTransaction();

                            fragmentTransaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);
                            TipsTricksManuals fragment = new TipsTricksManuals();
                            Bundle bundle = new Bundle();
                            bundle.putString("headerName", "Manuals");
                            fragment.setArguments(bundle);
                            fragmentTransaction.replace(R.id.frd_id, fragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    } else {
                        // Other countries use the same positions as India; getListItemsForOther
                        // fills indices 0 to 9.
                        if (groupPosition == 2) {
                            mListener.openhassEventFragment();
                        } else if (groupPosition == 3) {
                            mListener.onListItemClick();
                        } else if (groupPosition == 10) {
                            mListener.openServiceLogs();
                        }
                        else if (groupPosition == 9) {
                            mListener.openOptoForHassFragment();
                        }
                        else if (groupPosition == 11) {

                            mListener.openOrderParts(listDataHeader.get(groupPosition).getName());
                        }
                        else if (groupPosition == 12) {

                            String[] recipents={"webadmin@shop.example"};
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_EMAIL,recipents);
                            startActivity(Intent.createChooser(sendIntent, ""));

                        }
                        else if (groupPosition == 13) {
                            mListener.openServiceLogs();
                        }
                        else if (groupPosition == 6) {
                            FragmentTransaction fragmentTransaction =
                                    getActivity().getSupportFragmentManager()
                                            .beginTransaction();

                            fragmentTransaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);
                            TipsTricksManuals fragment = new TipsTricksManuals();
                            Bundle bundle = new Bundle();
                            bundle.putString("headerName", "Manuals");
                            fragment.setArguments(bundle);
                            fragmentTransaction.replace(R.id.frd_id, fragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    }
                } else {
                    // The offline list is Codes, Calculators, Manuals, References Docs, so
                    // position 2 is Manuals; the other offline groups just expand or collapse.
                    if (groupPosition == 2) {
                        FragmentTransaction fragmentTransaction =
                                getActivity().getSupportFragmentManager()
                                        .beginTransaction();

                        fragmentTransaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);
                        TipsTricksManuals fragment = new TipsTricksManuals();
                        Bundle bundle = new Bundle();
                        bundle.putString("headerName", "Manuals");
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.frd_id, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                }
                // Returning false lets ExpandableListView carry out its default expand or collapse
                // after the routing above.
                return false;
            }
        });

        //CHILD CLICK LISTENER
        listOthers.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                // Collapsing before routing leaves the menu closed when the user comes back from
                // the opened screen.
                listOthers.collapseGroup(groupPosition);

                if (internetConnectionDetector.isConnectingToInternet()) {
                    /*Code here for internet connection*/

                    Log.e("i", "" + groupPosition);
                    // In every online list, child 2 of group 0 is "Voting Gallery". It opens only
                    // when today is on or after the voting start; both dates are midnight values,
                    // so on the start day itself the equals() check lets it through.
                    if (countryCaps.equals("INDIA")) {
                        Log.e("inside", "India");
                        if (groupPosition == 0) {
                            if (childPosition == 2) {
                                if (currentDate != null && votingStartDate != null && (currentDate.after(votingStartDate) || currentDate.equals(votingStartDate))) {
                                    // Passes the static contest id and ranking date from the
                                    // latest contest response.
                                    mListener.openPhotoGallery(contestId, EnableRankingFromDate);
                                } else {
                                    // Before the voting start, or while votingStartDate is
                                    // unknown, the user sees the voting window instead.
                                    showDateAlert();
                                }

                            } else {
                                // Sends the header name and the clicked child's name. In
                                // Calculators, child position 0 is "Single Point Thread Turning",
                                // because the builders skip array index 0.
                                mListener.openCodesAndCalculationFragmentForIndianUser(listDataHeader.get(groupPosition).getName(), listDataHeader.get(groupPosition).getExpandableChildItems().get(childPosition).getName(), groupPosition, childPosition);
                            }
                        } else {
                            mListener.openCodesAndCalculationFragmentForIndianUser(listDataHeader.get(groupPosition).getName(), listDataHeader.get(groupPosition).getExpandableChildItems().get(childPosition).getName(), groupPosition, childPosition);
                        }
                    } else if (groupPosition != 88 && countryCaps.equals("UNITED STATES OF AMERICA")) {
                        Log.e("inside", "88");
                        if (groupPosition == 0) {
                            if (childPosition == 2) {
                                Log.d("clickListener", "clickListener");
                                Log.d("currentDate", String.valueOf(currentDate));
                                Log.d("endDate", String.valueOf(endDate));
                                Log.d("expiryDate", String.valueOf(expiryDate));
                                if (currentDate != null && votingStartDate != null && (currentDate.after(votingStartDate) || currentDate.equals(votingStartDate))) {
                                    mListener.openPhotoGallery(contestId, EnableRankingFromDate);

                                } else {
                                    showDateAlert();
                                }

                            } else {
                                // The US variant of the same routing; every other child of every
                                // group goes through openCodesAndCalculationFragment.
                                mListener.openCodesAndCalculationFragment(listDataHeader.get(groupPosition).getName(), listDataHeader.get(groupPosition).getExpandableChildItems().get(childPosition).getName(), groupPosition, childPosition);
                            }
                        } else {
                            mListener.openCodesAndCalculationFragment(listDataHeader.get(groupPosition).getName(), listDataHeader.get(groupPosition).getExpandableChildItems().get(childPosition).getName(), groupPosition, childPosition);
                        }
                    } else {
                        // Users outside India and the US get the ForOthers callback for every
                        // child, including the Competition group.
                        mListener.openCodesAndCalculationFragmentForOthers(listDataHeader.get(groupPosition).getName(), listDataHeader.get(groupPosition).getExpandableChildItems().get(childPosition).getName(), groupPosition, childPosition);
                    }
                } else {
                    /*Offline: only codes and calculations are available*/

                    mListener.openCodesAndCalculationFragment(listDataHeader.get(groupPosition).getName(), listDataHeader.get(groupPosition).getExpandableChildItems().get(childPosition).getName(), groupPosition, childPosition);

                }
                // Returning false leaves the click to the list's default handling after the
                // collapse and routing.
                return false;
            }
        });
        // Progress view that getContest shows over listOthers while its request is pending.
        mProgressView = v.findViewById(R.id.registration_progress);
        // Called whatever the connectivity; offline the request fails and the error listener hides
        // the progress view again.
        getContest();
        // Keeps at most one group open: expanding a group collapses the one expanded before it.
        // previousItem starts at -1, so the first expansion asks to collapse position -1.
        listOthers.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousItem)
                    listOthers.collapseGroup(previousItem);

                previousItem = groupPosition;
            }
        });
        // Read again here after onAttach, so flag_value reflects the preference as it stands when
        // the view is created.
        adsharedPreference = getActivity().getSharedPreferences(AD_PREF_NAME, Context.MODE_PRIVATE);
        flag_value = adsharedPreference.getString("flag_value", null);
        return v;
    }
    /**
     * Used by getManuals and created in onCreateView, so getManuals needs the view to exist first.
     */
    ProgressDialog progressDialog;

    /**
     * Fetches the manuals list, finds the entry named "Material Library" and opens
     * ViewMaterialLibraryFragment with that entry's Path; an empty array or no matching entry
     * shows a toast instead. The dialog is dismissed on every path, the error path included.
     */
    private void getManuals() {
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.mainURL + "/GetManuals", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                String URL = "";
                Log.e(TAG + " getManuals ", " is " + response);
                try {
                    JSONArray jObj = new JSONArray(response);

                    if (jObj.length() != 0) {
                        for (int i = 0; i < jObj.length(); i++) {
                            JSONObject test1 = jObj.getJSONObject(i);
                            String header = test1
                                    .getString("Manuals_name");
                            // The scan stops at the first match, so only the first "Material
                            // Library" entry is used.
                            if (header.equals("Material Library")) {
                                progressDialog.dismiss();
                                FragmentTransaction fragmentTransaction =
                                        getActivity().getSupportFragmentManager()
                                                .beginTransaction();

                                fragmentTransaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);
                                ViewMaterialLibraryFragment fragment = new ViewMaterialLibraryFragment();
                                Bundle bundle = new Bundle();
                                URL = test1
                                        .getString("Path");
                                bundle.putString("headerName", "Material Library");
                                bundle.putString("path", URL);
                                fragment.setArguments(bundle);
                                fragmentTransaction.replace(R.id.frd_id, fragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                                break;
                            }
                        }
                        // URL is set only by a match, so an empty value here means nothing
                        // matched; a matched entry whose Path is itself empty reaches this toast
                        // too, after the fragment has been opened.
                        if (URL.equals("")) {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "No Material Library Available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "No Material Library Available", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissing on error keeps the dialog from staying up after a failed request.
                progressDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Registers the receiver for CONNECTIVITY_ACTION on API level 23 and above; on lower levels no
     * receiver is registered.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Objects.requireNonNull(getActivity()).registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Objects.requireNonNull(getActivity()).registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, for
     * example when onResume did not register it; the catch keeps onPause from crashing.
     */
    protected void unregisterNetworkChanges() {
        try {
            getActivity().unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    //ALERT DIALOG
    private void alertMessage(String message) {
        // Dismissible dialog with one OK button, used for the offline notice.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Opens CareersFragment in frd_id on the back stack, applying the slide animations only when
     * isAnimate is true, and returns the new instance.
     */
    private CareersFragment showCareers(boolean isAnimate, String headerName) {
        FragmentTransaction fragmentTransaction =
                getActivity().getSupportFragmentManager()
                        .beginTransaction();
        if (isAnimate) {
            fragmentTransaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);
        }
        CareersFragment fragment = new CareersFragment();
        fragmentTransaction.replace(R.id.frd_id, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        return fragment;
    }

    /**
     * Same pattern for ShowHFOFragment; the US group click calls it with animation.
     */
    private ShowHFOFragment shwoRequestService(boolean isAnimate) {
        FragmentTransaction fragmentTransaction =
                getActivity().getSupportFragmentManager()
                        .beginTransaction();
        if (isAnimate) {
            fragmentTransaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);
        }
        ShowHFOFragment fragment = new ShowHFOFragment();
        fragmentTransaction.replace(R.id.frd_id, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        return fragment;
    }


    /**
     * Guests choose a country in SelectCountryOnSkipDialogFragment, shown through the activity's
     * framework fragment manager. Other users get a non-cancelable alert whose only button opens
     * the profile through the host.
     */
    private void showAlert() {
        if (login_type.equals("guest")) {
            SelectCountryOnSkipDialogFragment selectCountryOnSkipDialogFragment = new SelectCountryOnSkipDialogFragment();
            selectCountryOnSkipDialogFragment.show(getActivity().getFragmentManager(), "");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("The Phillips Machinist");
            builder.setCancelable(false);
            builder.setMessage("Please update your country or state in Profile");
            builder.setIcon(R.mipmap.icon);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mListener.openProfile();

                }
            });
            builder.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("Lifecycle", "Attached");
        // The host must implement OnListItemClickListener; any other host fails here, at attach
        // time, rather than at the first click.
        if (context instanceof OnListItemClickListener) {
            mListener = (OnListItemClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListItemClickListener");
        }
        adsharedPreference = getActivity().getSharedPreferences(AD_PREF_NAME, Context.MODE_PRIVATE);
        flag_value = adsharedPreference.getString("flag_value", null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host and cancelling the timer stops rotation ticks from driving a detached
        // fragment.
        mListener = null;
        if (timer != null)
            timer.cancel();
        Log.e("Lifecycle", "Detached");
    }


    @Override
    public void onPause() {
        super.onPause();
        // A cancelled java.util.Timer cannot be scheduled again, which is why onResume creates a
        // new one every time.
        if (timer != null)
            timer.cancel();
        // Pairs with the registration made in onResume.
        this.unregisterNetworkChanges();
        Log.e("Lifecycle", "Pause");

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("LifeCycle", "Main fragment Resume");
        // Both the receiver registration and the timer tasks need the host, so neither starts
        // without it.
        if (getActivity() != null) {
            registerNetworkBroadcastForNougat();
            timer = new Timer();

            // Both tasks share one Timer thread, first firing two seconds after resume and then
            // every five seconds. Each tick checks the activity again and moves to the UI thread,
            // where the pager and database calls below run.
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
                            // The counter runs from 0 to list.size() inclusive before it resets.
                            // With three ads, pages 0, 1 and 2 are shown and marked through
                            // updateAd, page 3 is requested without marking, then the counter
                            // resets and page 0 shows; the next tick shows page 0 again and marks
                            // it.
                            if (count1 <= (list.size())) {
                                String adId;
                                homeAdview.setCurrentItem(count1);
                                if (count1 < list.size()) {
                                    adId = list.get(count1).getAdId();
                                    // Records that the ad now on screen has been shown, using its
                                    // id; an index equal to the size has no entry and is skipped.
                                    handler.updateAd(adId);
                                }

                                count1++;
                            } else {
                                count1 = 0;
                                homeAdview.setCurrentItem(count1);
                            }
                        }
                    });
                }

            }, 2000, 5000);
            // Banner rotation on the same schedule and with the same 0-to-size-inclusive cycle
            // over pagerItems, without any database update.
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
                            if (count <= (pagerItems.size())) {
                                viewPager.setCurrentItem(count);
                                count++;
                            } else {
                                count = 0;
                                viewPager.setCurrentItem(count);
                            }
                        }
                    });
                }
            }, 2000, 5000);
        }
    }

    /**
     * Builds the India menu of 11 headers, each paired by index with an icon in imageId, so the
     * two arrays must change together. Children are added to Competition, the job header, Codes,
     * Calculators, References and the videos header; the rest stay childless and act through group
     * clicks.
     */
    private void getListItemsForIndia() {
        Log.e("event_count1", "" + event_count);
        String[] itemNames = {"Competition", "The Phillips Job Connection", "Upcoming Events", "Application Support", "Codes", "Calculators", "Manuals", "References Docs", "Haas Videos", "Opto for Haas", "Log Service Request"};
        int[] imageId = {R.drawable.contest, R.drawable.careers_icon, R.drawable.calendar, R.drawable.application_spport_orange, R.drawable.haas_code_orange, R.drawable.calculator, R.drawable.tips_orange, R.drawable.references, R.drawable.tips, R.drawable.opto_for_haas_orange, R.drawable.tips_orange};

        for (int i = 0; i < itemNames.length; i++) {
            ExpandableListItem item = new ExpandableListItem();
            item.setName(itemNames[i]);
            item.setImageId(imageId[i]);
            // Every header gets the same event_count, which getEvents sets before calling this
            // builder.
            item.setCount(event_count);
            item.setExpandableChildItems(new ArrayList<ExpandableChildItem>());

            // Child order matters: the child-click handler treats child 2 of group 0 as the voting
            // gallery.
            if (i == 0) {
                String[] itemNamesChild = {"Rules", "Registration Details", "Voting Gallery"};
                int[] itemImageIds = {R.drawable.contest, R.drawable.contest, R.drawable.contest};
                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 1) {
                String[] itemNamesChild = {"Are you looking for a job?", "Are you looking to hire?"};
                int[] itemImageIds = {R.drawable.job, R.drawable.job};
                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 4) {
                String[] itemNamesChild = {"Code Search", "HAAS G-Codes for Lathes", "HAAS G-Codes for Mills", "HAAS M-Codes for Lathes", "HAAS M-Codes for Mills"};
                int[] itemImageIds = {R.drawable.code_search_orange, R.drawable.haas_code_orange, R.drawable.haas_code_orange, R.drawable.haas_code_orange, R.drawable.haas_code_orange};
                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 5) {
                // Each child name is paired with the icon at the same index, so both arrays keep
                // 14 entries.
                String[] itemNamesChild = {"Cutting Feeds and Speed", "Single Point Thread Turning", "Mat. Library-Speeds & Feeds", "Simple Speed & Feeds", "Square Hex", "Tap Drill - Cutting Tap", "Tap Drill - Thread Forming", "True Position", "Bolt Circle", "Countersink", "Right Angle Triangle", "Drill Tip Depth", "Socket Head Cap Screw", "Helicoil Tap Drill"};
                int[] itemImageIds = {R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange};
                // The first calculator is not listed
                for (int ichild = 1; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 6) {

            } else if (i == 7) {
                String[] itemNamesChild = {"Macros", "GD&T Symbols", "Inspection Plus & Haas Variables", "Alarm Codes"};
                int[] itemImageIds = {R.drawable.references, R.drawable.references, R.drawable.references, R.drawable.references};
                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 8) {
                String[] itemNamesChild = {"Haas Tip Of The Day", "Haas Operator Tips & Tricks", "Haas Customer Success Stories"};
                int[] itemImageIds = {R.drawable.tips, R.drawable.tips, R.drawable.tips};
                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            }
            listDataHeader.add(item);
        }
    }

    /**
     * US menu: the same headers as India but with the service-request header at index 2, which
     * moves every later header down by one; the tips header at index 9 has two children.
     */
    private void getListItemsForUSA() {

        String[] itemNames = {"Competition", "The Phillips Job Connection", "Request Service-HFO Phillips Only", "Upcoming Events", "Application Support", "Codes", "Calculators", "Manuals", "References Docs", "Haas Tips and Tricks", "Opto for Haas"};
        int[] imageId = {R.drawable.contest, R.drawable.careers_icon, R.drawable.repairing_service, R.drawable.calendar, R.drawable.application_spport_orange, R.drawable.haas_code_orange, R.drawable.calculator, R.drawable.tips_orange, R.drawable.references, R.drawable.tips, R.drawable.opto_for_haas_orange};
        for (int i = 0; i < itemNames.length; i++) {
            ExpandableListItem item = new ExpandableListItem();
            item.setName(itemNames[i]);
            item.setImageId(imageId[i]);
            item.setCount(event_count);

            // Each header starts with an empty child list, so a header without a branch below
            // stays childless.
            item.setExpandableChildItems(new ArrayList<ExpandableChildItem>());

            if (i == 0) {
                String[] itemNamesChild = {"Rules", "Registration Details", "Voting Gallery"};
                int[] itemImageIds = {R.drawable.contest, R.drawable.contest, R.drawable.contest};
                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 1) {
                String[] itemNamesChild = {"Are you looking for a job?", "Are you looking to hire?"};
                int[] itemImageIds = {R.drawable.job, R.drawable.job};
                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 5) {
                String[] itemNamesChild = {"Code Search", "HAAS G-Codes for Lathes", "HAAS G-Codes for Mills", "HAAS M-Codes for Lathes", "HAAS M-Codes for Mills"};
                int[] itemImageIds = {R.drawable.code_search_orange, R.drawable.haas_code_orange, R.drawable.haas_code_orange, R.drawable.haas_code_orange, R.drawable.haas_code_orange};
                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 6) {
                // As in the other lists, the loop starts at index 1, so the child at position 0 is
                // the second calculator name.
                String[] itemNamesChild = {"Cutting Feeds and Speed", "Single Point Thread Turning", "Mat. Library-Speeds & Feeds", "Simple Speed & Feeds", "Square Hex", "Tap Drill - Cutting Tap", "Tap Drill - Thread Forming", "True Position", "Bolt Circle", "Countersink", "Right Angle Triangle", "Drill Tip Depth", "Socket Head Cap Screw", "Helicoil Tap Drill"};
                int[] itemImageIds = {R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange};

                // The first calculator is not listed
                for (int ichild = 1; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 7) {

            } else if (i == 8) {
                String[] itemNamesChild = {"Macros", "GD&T Symbols", "Inspection Plus & Haas Variables", "Alarm Codes"};
                int[] itemImageIds = {R.drawable.references, R.drawable.references, R.drawable.references, R.drawable.references};
                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 9) {
                String[] itemNamesChild = {"Haas Tip Of The Day", "Haas Operator Tips & Tricks"};
                int[] itemImageIds = {R.drawable.tips, R.drawable.tips};
                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            }
            listDataHeader.add(item);
        }
    }

    /**
     * Other-country menu with 10 headers: the same order as India without the final service-log
     * header, and a tips header with two children.
     */
    private void getListItemsForOther() {

        String[] itemNames = {"Competition", "The Phillips Job Connection", "Upcoming Events", "Application Support", "Codes", "Calculators", "Manuals", "References Docs", "Haas Tips and Tricks", "Opto for Haas"};
        int[] imageId = {R.drawable.contest, R.drawable.careers_icon, R.drawable.calendar, R.drawable.application_spport_orange, R.drawable.haas_code_orange, R.drawable.calculator, R.drawable.tips_orange, R.drawable.references, R.drawable.tips, R.drawable.opto_for_haas_orange};

        for (int i = 0; i < itemNames.length; i++) {
            ExpandableListItem item = new ExpandableListItem();
            item.setName(itemNames[i]);
            item.setImageId(imageId[i]);
            item.setCount(event_count);
            item.setExpandableChildItems(new ArrayList<ExpandableChildItem>());

            if (i == 0) {
                String[] itemNamesChild = {"Rules", "Registration Details", "Voting Gallery"};
                int[] itemImageIds = {R.drawable.contest, R.drawable.contest, R.drawable.contest};
                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 1) {
                String[] itemNamesChild = {"Are you looking for a job?", "Are you looking to hire?"};
                int[] itemImageIds = {R.drawable.job, R.drawable.job};
                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 4) {
                String[] itemNamesChild = {"Code Search", "HAAS G-Codes for Lathes", "HAAS G-Codes for Mills", "HAAS M-Codes for Lathes", "HAAS M-Codes for Mills"};
                int[] itemImageIds = {R.drawable.code_search_orange, R.drawable.haas_code_orange, R.drawable.haas_code_orange, R.drawable.haas_code_orange, R.drawable.haas_code_orange};
                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 5) {
                String[] itemNamesChild = {"Cutting Feeds and Speed", "Single Point Thread Turning", "Mat. Library-Speeds & Feeds", "Simple Speed & Feeds", "Square Hex", "Tap Drill - Cutting Tap", "Tap Drill - Thread Forming", "True Position", "Bolt Circle", "Countersink", "Right Angle Triangle", "Drill Tip Depth", "Socket Head Cap Screw", "Helicoil Tap Drill"};
                int[] itemImageIds = {R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange};

                // The first calculator is not listed
                for (int ichild = 1; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 6) {

            } else if (i == 7) {
                String[] itemNamesChild = {"Macros", "GD&T Symbols", "Inspection Plus & Haas Variables", "Alarm Codes"};
                int[] itemImageIds = {R.drawable.references, R.drawable.references, R.drawable.references, R.drawable.references};

                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 8) {
                String[] itemNamesChild = {"Haas Tip Of The Day", "Haas Operator Tips & Tricks"};
                int[] itemImageIds = {R.drawable.tips, R.drawable.tips};
                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            }
            listDataHeader.add(item);
        }
    }

    /**
     * Offline menu with four headers and no event count. Codes has all five children, Calculators
     * skips its first entry as the online lists do, Manuals has none, and References has a single
     * child.
     */
    private void getListItemsOffline() {

        String[] itemNames = {"Codes", "Calculators", "Manuals", "References Docs"};
        int[] imageId = {R.drawable.haas_code_orange, R.drawable.calculator, R.drawable.tips_orange, R.drawable.references};

        for (int i = 0; i < itemNames.length; i++) {
            ExpandableListItem item = new ExpandableListItem();
            item.setName(itemNames[i]);
            item.setImageId(imageId[i]);
            item.setExpandableChildItems(new ArrayList<ExpandableChildItem>());

            if (i == 0) {
                String[] itemNamesChild = {"Code Search", "HAAS G-Codes for Lathes", "HAAS G-Codes for Mills", "HAAS M-Codes for Lathes", "HAAS M-Codes for Mills"};
                int[] itemImageIds = {R.drawable.code_search_orange, R.drawable.haas_code_orange, R.drawable.haas_code_orange, R.drawable.haas_code_orange, R.drawable.haas_code_orange};
                for (int ichild = 0; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 1) {
                String[] itemNamesChild = {"Cutting Feeds and Speed", "Single Point Thread Turning", "Mat. Library-Speeds & Feeds", "Simple Speed & Feeds", "Square Hex", "Tap Drill - Cutting Tap", "Tap Drill - Thread Forming", "True Position", "Bolt Circle", "Countersink", "Right Angle Triangle", "Drill Tip Depth", "Socket Head Cap Screw", "Helicoil Tap Drill"};
                int[] itemImageIds = {R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange, R.drawable.icon_calculator_orange};

                // The first calculator is not listed
                for (int ichild = 1; ichild < itemNamesChild.length; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            } else if (i == 2) {
            } else if (i == 3) {
                String[] itemNamesChild = {"GD&T Symbols"};
                // The loop stops at 1, so only index 0 of this four-entry icon array is read.
                int[] itemImageIds = {R.drawable.references, R.drawable.references, R.drawable.references, R.drawable.references};
                for (int ichild = 0; ichild < 1; ichild++) {
                    ExpandableChildItem itemChild = new ExpandableChildItem();
                    itemChild.setName(itemNamesChild[ichild]);
                    itemChild.setImageId(itemImageIds[ichild]);
                    item.getExpandableChildItems().add(itemChild);
                }
            }
            listDataHeader.add(item);
        }
    }


    /**
     * Sets the contest tab state from the raw server strings, parsed as dd-MMM-yyyy. i becomes 0
     * only when now minus one day is after the start and now plus one day is before the expiry.
     * With a start ten days ago and an expiry twenty days ahead, both hold and i is 0; on the
     * start day itself, yesterday is before the start and i is 1.
     */
    private void showContestTab() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date now = new Date();

        // contestId is set at this point, because the only caller is getContest's response, which
        // assigns it first.
        if (contestId.equals("")) {
            i = 1;
        } else {
            try {
                // If any of the three strings fails to parse, the catch leaves i unchanged, while
                // fields parsed before the failure keep their new values.
                startDate = dateFormat.parse(startDateString);
                endDate = dateFormat.parse(endDateString);
                expiryDate = dateFormat.parse(expiryDateString);
                currentDateString = dateFormat.format(now);
                // Formatting and then parsing again cuts the current time down to midnight.
                currentDate = dateFormat.parse(currentDateString);
                Log.e("Dates", "Start date:" + startDate + " End date:" + endDate + " Expiry date:" + expiryDate + " Current date:" + currentDate);
                Log.e("Dates", "getTomorrowDate:" + getTomorrowDate());
                Log.e("Dates", "getTomorrowDate true?:" + (getTomorrowDate().before(expiryDate)));

                if ((getYesterdayDate().after(startDate)) && getTomorrowDate().before(expiryDate)) {
                    i = 0;
                    getI();
                    Log.e("Dates", "In if");
                    Log.e("Dates", "" + getYesterdayDate());
                } else {
                    i = 1;
                    getI();
                    Log.e("Dates", "In else");
                    Log.e("Dates", "" + getYesterdayDate());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /*request for getting user contest status*/
    private void getContest() {
        // Loads the user's contest status. Unlike the other requests it uses its own Volley queue,
        // created once and shared, instead of AppController's queue. The progress view shown here is
        // hidden on both response and error.
        String uid = mysettings.getString("uid", "");
        // An empty uid still sends the request, with an empty UserId query value.
        ProgressBar.showProgress(true, listOthers, getActivity(), mProgressView);
        Log.e("URL_CONTENTEST", AppConfig.mainURL + "/Contest?UserId=" + uid);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.mainURL + "/Contest?UserId=" + uid, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Contest details Response: " + response);
                if (listOthers != null && mProgressView != null) {
                    ProgressBar.showProgress(false, listOthers, getActivity(), mProgressView);
                }

                try {
                    JSONObject jObj = new JSONObject(response);

                    // Parsing json object response
                    contestId = jObj.getString("Id");
                    // An empty Id means there is no contest: only the two country flags are reset,
                    // while the dates, the voting strings and i keep their earlier values.
                    if (!contestId.equals("")) {
                        isRegister = jObj.getString("IsRegister");
                        isParticipate = jObj.getString("IsParticipate");
                        isVoting = jObj.getString("IsVoting");

                        startDateString = jObj.getString("StartDate");
                        endDateString = jObj.getString("EndDate");
                        expiryDateString = jObj.getString("ExpiryDate");

                        activeContest = jObj.getString("Active");
                        // The country contest flags are stored as the server's strings.
                        isIndiaContest = jObj.getString("IndiaContest");
                        isUSContest = jObj.getString("USContest");

                        String startDateNewVoting = jObj.getString("VotingStartDate");
                        String endDateNewVoting = jObj.getString("VotingEndDate");
                        EnableRankingFromDate = jObj.getString("EnableRankingFrom");

                        String endDateValue = jObj.getString("EndDate");
                        String expiryDateValue = jObj.getString("ExpiryDate");


                        final SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy");

                        // Date.parse is the lenient deprecated parser; an unparseable string
                        // throws IllegalArgumentException, which the outer catch absorbs, skipping
                        // the rest of this block, showContestTab included.
                        String endDateFormatted = sdf.format(Date.parse(endDateValue));
                        String expiryDateFormatted = sdf.format(Date.parse(expiryDateValue));

                        // JSONObject.getString turns a JSON null into the text "null"; in that
                        // case both voting strings keep "null" and are shown that way in the date
                        // alert.
                        if (startDateNewVoting.equals("null")) {
                            start_date_new_voting = startDateNewVoting;
                            end_date_new_voting = endDateNewVoting;
                        } else {
                            start_date_new_voting = sdf.format(Date.parse(startDateNewVoting));
                            end_date_new_voting = sdf.format(Date.parse(endDateNewVoting));
                        }

                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
                        String currentTime = dateFormat.format(new Date());


                        // All four dates go through the same "MMMM dd, yyyy" format, so they are
                        // midnight values and comparisons ignore the time of day. When the voting
                        // start is "null" its parse throws, and expiryDate, which comes after it,
                        // is not updated either.
                        try {
                            currentDate = dateFormat.parse(currentTime);
                            endDate = dateFormat.parse(endDateFormatted);
                            votingStartDate = dateFormat.parse(start_date_new_voting);
                            expiryDate = dateFormat.parse(expiryDateFormatted);

                            Log.d("currentDate", String.valueOf(currentDate));
                            Log.d("endDate", String.valueOf(endDate));
                            Log.d("expiryDate", String.valueOf(expiryDate));
                            Log.d("EnableRankingFromDate", String.valueOf(EnableRankingFromDate));

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Runs even when the inner parse failed, because that exception is caught
                        // locally.
                        showContestTab();

                    } else {
                        isIndiaContest = "No";
                        isUSContest = "No";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Contest details Error: " + error.toString());
                if (listOthers != null && mProgressView != null) {
                    ProgressBar.showProgress(false, listOthers, getActivity(), mProgressView);
                }
            }
        });

        Log.e(TAG, "URL" + strReq);

        // Adding request to request queue
        if (contestQueue == null) {
            // Built from the application context so the static queue does not hold on to the
            // activity.
            contestQueue = Volley.newRequestQueue(getContext().getApplicationContext());
        }
        int socketTimeout = 5000;
        // Volley's DefaultRetryPolicy with 5000 ms, 3 retries and multiplier 1 allows up to four
        // attempts, with timeouts of 5, 10, 20 and 40 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, 1.0f);
        strReq.setRetryPolicy(policy);
        contestQueue.add(strReq);
    }

    /**
     * 0 means the contest window is open; see showContestTab.
     */
    public int getI() {
        return i;
    }

    public int getJ() {
        return j;
    }


    /**
     * Replaces the banners in pagerItems with those of each response that parses as an array.
     */
    private void getPagerList() {
        final String tag_json_obj = "req_pager_list";
        String url = AppConfig.mainURL + "/GetBanner";
        Log.e("URL", url);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "req_pager_list" + response.toString());
                JSONArray jArray;
                try {
                    // Parsing comes before the clear, so a malformed response leaves the old
                    // banners in place.
                    jArray = new JSONArray(response);
                    Log.d(TAG, "array :" + jArray);
                    pagerItems.clear();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        PagerItem pagerItem = new PagerItem();
                        pagerItem.setDescription(jsonObject.getString("description"));
                        // Spaces in the file name become %20 so that the image URL stays usable;
                        // other characters pass through unchanged.
                        String imageName = jsonObject.getString("image").replaceAll(" ", "%20");
                        pagerItem.setImg(AppConfig.bannerImage + "BannerImg/" + imageName);
                        pagerItem.setLink(jsonObject.getString("Uslink"));
                        pagerItem.setIndialink(jsonObject.getString("Indialink"));
                        pagerItems.add(pagerItem);
                    }
                    customPagerDynamicAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Notifying again after the try also refreshes the pager when parsing failed.
                customPagerDynamicAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Pager error : " + error.toString());
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
        Log.e(TAG, "URL" + strReq);
    }


    /**
     * Shows the full-screen ad dialog for the Home screen, without a title and cancelable, through
     * the activity's framework fragment manager under the tag "adView".
     */
    private void fullAdview() {
        FullAdview openDialog = new FullAdview();
        openDialog.setStyle(FullAdview.STYLE_NO_TITLE, 0);
        openDialog.setCancelable(true);
        Bundle args = new Bundle();
        args.putString("Screen", "Home");
        openDialog.setArguments(args);

        openDialog.show(getActivity().getFragmentManager(), "adView");
    }


    /**
     * Navigation callbacks that the host activity implements; the menu's click handlers hand their
     * targets to these methods.
     */
    public interface OnListItemClickListener {
        void onListItemClick();
        void openPhotoGallery(String contestId, String enableRankingFromDate);
        void openCodesAndCalculationFragmentForIndianUser(String headerName, String codeOrCalculationName, int groupPosition, int childPosition);
        void openCodesAndCalculationFragmentForOthers(String headerName, String codeOrCalculationName, int groupPosition, int childPosition);
        void openCodesAndCalculationFragment(String headerName, String codeOrCalculationName, int groupPosition, int childPosition);
        void openJobseekerFragment(String headerName, String codeOrCalculationName, int groupPosition, int childPosition);
        void openHaasOperatorVideos();
        void openProfile();
        void openServiceLogs();
        void openOrderParts(String Name);
        void openOptoForHassFragment();
        void openhassEventFragment();
        void openContestFragment();
    }

    public void showDateAlert() {
        // The strings come from getContest and read "null", or null, when no voting window is
        // known.
        String msg = "Voting to start from " + start_date_new_voting + " to " + end_date_new_voting;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("The Phillips Machinist");
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setIcon(R.mipmap.icon);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Returns true only when ACCESS_FINE_LOCATION is already granted to this app or its caller; it
     * does not ask for the permission.
     */
    private boolean doesUserHavePermission() {
        // make sure that this tag exists in your manifest
        int result = getActivity().checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }


    /*Get Ads*/

    public void getAllAds() {
        Log.d("All ads", "All ads");
        final String tag_json_obj = "Ads";

        // The POST body comes from getParams below: country, state, today's date and email.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/AllAds", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.e(TAG, "AD RESPONSE = " + response);

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    mainAdCount = jsonArray.length();

                    if (jsonArray.length() == 0) {
                        Log.d("No data", "No data");
                    } else {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            AdItem adItem = new AdItem();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            adItem.setAdId(jsonObject.getString("id"));
                            adItem.setAdType(jsonObject.getString("adstype"));
                            adItem.setScreenName(jsonObject.getString("screen_name"));
                            adItem.setImagePath(jsonObject.getString("imagepath"));
                            adItem.setAdActionClickId(jsonObject.getString("AdActionClick_id"));
                            adItem.setAdAction(jsonObject.getString("AdAction"));
                            adItem.setSeenFlag("0");
                            listForAds.add(adItem);

                        }
                        // The local table is written only when the response had entries; an empty
                        // array leaves it as it was.
                        handler.addAllAdToLocalDB(listForAds);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the try, so even a failed parse reloads the ads from the local
                // database, filtered by "Home", "1" and "0", and the pager and layout visibility
                // follow that local result.
                list = handler.getAllAdsByScreenNameAndAdType("Home", "1", "0");
                LocalAdAdapter mAdapter = new LocalAdAdapter(getActivity(), list);
                homeAdview.setAdapter(mAdapter);
                // Keeps one page on each side of the current ad loaded.
                homeAdview.setOffscreenPageLimit(1);
                mAdapter.notifyDataSetChanged();
                // Both views are hidden when nothing matched; the ad timer keeps ticking but has
                // no ad to mark.
                if (list.size() == 0) {
                    adLayout.setVisibility(View.GONE);
                    homeAdview.setVisibility(View.GONE);
                } else {
                    adLayout.setVisibility(View.VISIBLE);
                    homeAdview.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Ad error : " + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                Log.e("Country name", "" + mysettings.getString("user_country", ""));
                Log.e("State_name", "" + mysettings.getString("user_state", ""));
                Log.e("currentDateTimeString", "" + currentDateTimeString);

                // Built when Volley sends the request, so the preferences are read at that moment
                // rather than when getAllAds was called.
                params.put("CountryName", mysettings.getString("user_country", ""));
                params.put("State_Name", mysettings.getString("user_state", ""));
                params.put("user_date", currentDateTimeString);
                params.put("EmailId", user_email_id);
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
        Log.e(TAG, "URL" + strReq);
    }

    private Date getYesterdayDate() throws ParseException {
        Date now = new Date();
        // 24*60*60*1000 is 86,400,000, which fits in an int, so the product does not overflow
        // before it widens to long. The result keeps the current time of day.
        long milis = now.getTime() - (24 * 60 * 60 * 1000);
        return new Date(milis);
    }

    private Date getTomorrowDate() throws ParseException {
        Date now = new Date();
        // Same arithmetic, adding one day.
        long milis = now.getTime() + (24 * 60 * 60 * 1000);
        return new Date(milis);
    }

    /*
     * Getting Haas Events
     * For calculating number of new events and display of event icon
     * */

    private void getEvents() {
        // Posts the upper-cased country and the email; the response sets event_count and then
        // rebuilds the menu for the user's country.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/HaasEvent/GetHaasEventDetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG + " getEvents ", response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Reset before counting so that repeated calls, for example after
                    // reconnecting, do not add to an old count.
                    event_count=0;
                    // A one-element array is either the server's "Failed" marker, meaning no
                    // events, or a single real event. A single element without a message field
                    // throws JSONException, and the menu is then not rebuilt.
                    if (jsonArray.length() == 1) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String message = jsonObject.getString("message");
                        if (message.equals("Failed")) {
                            event_count = 0;
                        }
                        else {
                            int id = jsonObject.getInt("id");
                            String eventName = jsonObject.getString("event_name");
                            // Events missing from the local table are inserted with read flag
                            // "No", and the stored flag then decides the count. For ids 5, 6 and
                            // 7, where 6 is already stored as read, event_count ends at 2.
                            boolean isEventRead = handler.CheckEventIsRead(id);
                            Log.e("isEventRead", "" + isEventRead);
                            if (isEventRead == false) {
                                handler.addEventsData(id, eventName, "No");
                            }
                            String isEventRead_db = handler.isReadItem(id);
                            if (isEventRead_db.equals("No")) {
                                event_count++;
                                Log.e("event_count_if", "" + event_count);
                            }
                        }

                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            int id = jsonObject.getInt("id");
                            String eventName = jsonObject.getString("event_name");
                            boolean isEventRead = handler.CheckEventIsRead(id);
                            Log.e("isEventRead", "" + isEventRead);
                            if (isEventRead == false) {
                                handler.addEventsData(id, eventName, "No");
                            }
                            String isEventRead_db = handler.isReadItem(id);
                            if (isEventRead_db.equals("No")) {
                                event_count++;
                                Log.e("event_count_if", "" + event_count);
                            }
                        }
                    }
                    // Rebuilding after the count is what puts the new count on every header; the
                    // online menu first appears when this response arrives.
                    listDataHeader.clear();
                    if (countryCaps.equals("INDIA")) {
                        getListItemsForIndia();
                    } else if (countryCaps.equals("UNITED STATES OF AMERICA")) {
                        getListItemsForUSA();
                    } else {
                        getListItemsForOther();
                    }
                    // The true flag separates this online adapter from the offline constructions.
                    expandableListAdapter = new ExpandableListAdapter(MainFragment.this, listDataHeader, true);
                    listOthers.setAdapter(expandableListAdapter);
                    Log.e("event_count", "" + event_count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            // Errors are ignored, so the menu keeps what it showed before, which is empty on the
            // first online load.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("event_country", countryCaps);
                params.put("EmailId", user_email_id);

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /*Post last login date*/

    private void postLastLogin() {
        // Date-only string in local time, sent as UsedDate.
        final java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = df.format(new Date());
        // Device model and OS release, sent with the access log.
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        String deviceVersionName = Build.VERSION.RELEASE;

        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // Fills the shared version field; on NameNotFoundException it keeps its previous
            // value.
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // The access log is sent once per call; its response is only logged and its errors are
        // ignored.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/AccessLog", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG + " postLoginResponse ", response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }

        }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", userId);
                params.put("UsedDate", dateStr);
                params.put("Version", version);
                params.put("DevicePlatform", "Android");
                params.put("DeviceName", deviceName);
                params.put("OSVersion", deviceVersionName);
                params.put("EmailId", user_email_id);

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Asks the server for the current version and the update policy; getParams sends only the
     * platform and the email.
     */
    private void getVersion() {

        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/ForceUpdate", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG + " VersionResponse ", response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Only the first element is read; an empty array throws JSONException, which
                    // is logged.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String versionName = jsonObject.getString("Version");
                    String updateRequired = jsonObject.getString("update_required");
                    String updateMessage = jsonObject.getString("update_message");
                    String force_update_message = jsonObject.getString("force_update_message");

                    // Any difference in the strings counts as outdated, including a server version
                    // lower than the installed one.
                    if (!version.equals(versionName)) {
                        // "2" forces a non-cancelable alert. "1" offers an optional alert, shown
                        // when no loginDate is stored or when more than 15 whole days have passed
                        // since it: 16 days gives 16 > 15 and the alert shows, while exactly 15
                        // days does not. Any other value shows nothing.
                        if (updateRequired.equals("2")) {
                            showUpdateMandatoryAlert(force_update_message);
                        } else if (updateRequired.equals("1")) {
                            if (!loginDate.equals("")) {

                                java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                dateNow = df.format(new Date());
                                Date date1 = null, date2 = null;

                                try {
                                    // Both dates are parsed from yyyy-MM-dd strings, so each is
                                    // local midnight and the difference is in whole days.
                                    date1 = df.parse(loginDate);
                                    Log.e("date1", "" + date1);
                                    date2 = df.parse(dateNow);
                                    Log.e("date2", "" + date2);
                                    long diff = getDateDifference(date1, date2);
                                    Log.e("difference", "" + diff);
                                    if (diff > 15) {
                                        showUpdateAlert(updateMessage);
                                    }
                                } catch (ParseException e) {
                                    Log.e("ParseException", e.toString());
                                }

                            } else {
                                // With no stored loginDate, the optional alert shows at once.
                                showUpdateAlert(updateMessage);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError", "" + error);
            }

        }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Platform", "Android");
                params.put("EmailId", user_email_id);
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the mandatory alert. When the store screen returns without
        // RESULT_OK the check runs again, so the mandatory alert comes back while the installed
        // version still differs.
        if (requestCode == 1 && resultCode != Activity.RESULT_OK) {
            getVersion();
        }
    }

    public void showUpdateMandatoryAlert(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle("The Phillips Machinist");
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setIcon(R.mipmap.icon);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Update",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        final String appPackageName = getActivity().getPackageName();

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                            startActivityForResult(intent, 1);
                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                            startActivityForResult(intent, 1);
                        }

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Optional variant: "Update" opens the store without asking for a result, and "Update Later"
     * saves today's date as loginDate, which starts the 15-day wait again on the next check.
     */
    public void showUpdateAlert(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle("The Phillips Machinist");
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setIcon(R.mipmap.icon);
        alertDialogBuilder.setPositiveButton("Update",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        final String appPackageName = getActivity().getPackageName();

                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });

        alertDialogBuilder.setNegativeButton("Update Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                // "Login" is the same file as PREF_NAME; commit writes synchronously before the
                // dialog closes.
                editor = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                editor.putString("loginDate", dateStr);
                editor.commit();
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Same whole-day computation as getDateDifference; it runs getVersion again when more than 14
     * days separate the two dates.
     */
    public void printDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        Log.e("elapsedDays", "" + elapsedDays);
        if (elapsedDays > 14) {
            getVersion();
        }

    }

    /**
     * Whole days from date1 to date2, truncated toward zero by long division. Sixteen days is
     * 1,382,400,000 ms, which divided by 86,400,000 gives 16; 15 days and 23 hours gives 15. A
     * date2 earlier than date1 gives a negative count.
     */
    public long getDateDifference(Date date1, Date date2) {

        //milliseconds
        long different = date2.getTime() - date1.getTime();

        System.out.println("startDate : " + date1);
        System.out.println("endDate : " + date2);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        Log.e("elapsedDays", "" + elapsedDays);
        return elapsedDays;
    }

}
