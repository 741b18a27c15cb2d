/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and one content container,
 * R.id.frd_id, whose fragment is swapped by the private show methods near the end. onCreate loads
 * the saved profile from the "Login" preferences, builds the drawer header and a drawer menu that
 * depends on connectivity, shows the first fragment, and routes an incoming "fragmentNumber" extra
 * to a screen. Fragments and dialogs call back through the listener interfaces this class
 * implements; each callback turns section, option or index numbers and the current connectivity
 * into a call to one show method. Connectivity broadcasts re-toggle drawer items, and push
 * broadcasts plus Volley requests keep the unread-notification counters current while the activity
 * is resumed.
 */
package com.mitezo.machinist.ui.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.app.FirebaseAppController;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.helper.SessionManager;
import com.mitezo.machinist.interfaces.ConnectionListener;
import com.mitezo.machinist.service.GPSTracker;
import com.mitezo.machinist.service.NetworkChangeReceiver;
import com.mitezo.machinist.ui.fragments.AboutPhillipsEducationFragment;
import com.mitezo.machinist.ui.fragments.AboutUsFragment;
import com.mitezo.machinist.ui.fragments.AdvantagesOfPhillipsEduFragment;
import com.mitezo.machinist.ui.fragments.AlarmCodeFragment;
import com.mitezo.machinist.ui.fragments.ApplicationSupportFragment;
import com.mitezo.machinist.ui.fragments.AskJoeFragment;
import com.mitezo.machinist.ui.fragments.AskJoeSearchFragment;
import com.mitezo.machinist.ui.fragments.AskMattFragment;
import com.mitezo.machinist.ui.fragments.AskMattSearchFragment;
import com.mitezo.machinist.ui.fragments.CalculationTapDrillFragment;
import com.mitezo.machinist.ui.fragments.CalculatorBoltCircleFragment;
import com.mitezo.machinist.ui.fragments.CalculatorCounterSinkFragment;
import com.mitezo.machinist.ui.fragments.CalculatorCuttingFeedsAndSpeedFragment;
import com.mitezo.machinist.ui.fragments.CalculatorDrillTipDepthFragment;
import com.mitezo.machinist.ui.fragments.CalculatorHelicoilFragment;
import com.mitezo.machinist.ui.fragments.CalculatorMaterialLibSpeedAndFeed;
import com.mitezo.machinist.ui.fragments.CalculatorRightAngleTriangle;
import com.mitezo.machinist.ui.fragments.CalculatorSinglePointThreadTurning;
import com.mitezo.machinist.ui.fragments.CalculatorSocketHeadCapScrewFragment;
import com.mitezo.machinist.ui.fragments.CalculatorSpeedFeedMilling;
import com.mitezo.machinist.ui.fragments.CalculatorSpeedFeedTurning;
import com.mitezo.machinist.ui.fragments.CalculatorSquareHexFragment;
import com.mitezo.machinist.ui.fragments.CalculatorTapDrillCuttingTapFragment;
import com.mitezo.machinist.ui.fragments.CalculatorTapDrillThreadFormingFragment;
import com.mitezo.machinist.ui.fragments.CalculatorTruePositionFragment;
import com.mitezo.machinist.ui.fragments.CalculatorsFragment;
import com.mitezo.machinist.ui.fragments.CareersFragment;
import com.mitezo.machinist.ui.fragments.CodeSearchFragment;
import com.mitezo.machinist.ui.fragments.CodesAndCalculationDetailFragment;
import com.mitezo.machinist.ui.fragments.CodesAndCalculationMenusFragment;
import com.mitezo.machinist.ui.fragments.ContestFragment;
import com.mitezo.machinist.ui.fragments.ContestParticipateEntryDetailsFragment;
import com.mitezo.machinist.ui.fragments.ContestParticipateEntryFragment;
import com.mitezo.machinist.ui.fragments.ContestParticipateEntryImageFragment;
import com.mitezo.machinist.ui.fragments.ContestPhotoGalleryFragment;
import com.mitezo.machinist.ui.fragments.CustomerConnectFragment;
import com.mitezo.machinist.ui.fragments.EnterEmailIdForGuestDIalogFragment;
import com.mitezo.machinist.ui.fragments.FeedbackFragment;
import com.mitezo.machinist.ui.fragments.GDandTSymbolsFragment;
import com.mitezo.machinist.ui.fragments.GetAQuoteIndiaFragment;
import com.mitezo.machinist.ui.fragments.GetaQuoteFragment;
import com.mitezo.machinist.ui.fragments.HaasCodesFragment;
import com.mitezo.machinist.ui.fragments.HaasCustomerSuccessStoriesFragment;
import com.mitezo.machinist.ui.fragments.HaasEventFragment;
import com.mitezo.machinist.ui.fragments.HashCodeDetailsFragment;
import com.mitezo.machinist.ui.fragments.LogServiceRequestFragment;
import com.mitezo.machinist.ui.fragments.MainFragment;
import com.mitezo.machinist.ui.fragments.ManualsListFragment;
import com.mitezo.machinist.ui.fragments.OptoForHassFragment;
import com.mitezo.machinist.ui.fragments.OrderPartsFragment;
import com.mitezo.machinist.ui.fragments.PhillipsEducation;
import com.mitezo.machinist.ui.fragments.ProbinManual;
import com.mitezo.machinist.ui.fragments.ShowBetterBusiness;
import com.mitezo.machinist.ui.fragments.SimpleSpeedAndFeed;
import com.mitezo.machinist.ui.fragments.TaxCalculatorFragment;
import com.mitezo.machinist.ui.fragments.TermsAndConditionDialogFragment;
import com.mitezo.machinist.ui.fragments.TermsAndConditionsForContestDialogFragment;
import com.mitezo.machinist.ui.fragments.TipsAndTricksManualsFragment;
import com.mitezo.machinist.ui.fragments.TipsTrickYoutubeFragmentFragment;
import com.mitezo.machinist.ui.fragments.TipsTricksHaasOperatorTipsAndTrickFragment;
import com.mitezo.machinist.ui.fragments.TipsTricksInspectionPlusHaasVariablesFragment;
import com.mitezo.machinist.ui.fragments.TipsTricksMacrosFragment;
import com.mitezo.machinist.ui.fragments.TipsTricksManuals;
import com.mitezo.machinist.ui.fragments.UpdateMemberInformation;
import com.mitezo.machinist.ui.fragments.WinnersVideoFragment;
import com.mitezo.machinist.utils.BudgeDrawable;
import com.mitezo.machinist.utils.CodesAndCalculationData;
import com.mitezo.machinist.utils.CustomTextFontTextView;
import com.mitezo.machinist.utils.ManualData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Implements the callback interfaces of the fragments and dialogs it hosts, so a fragment reaches
 * another screen by calling its host, and nearly every callback ends in one of the private show
 * methods that replace the content of R.id.frd_id. It also implements LocationListener, but those
 * four callbacks at the end are empty; position is read by getLocation through GPSTracker instead.
 */
public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, MainFragment.OnListItemClickListener, AskJoeFragment.AskJoeWithActivityListner, HaasCodesFragment.OnHashCodeFragmentListner, CalculatorsFragment.OnCalculatorsClickListener, View.OnClickListener, ShowBetterBusiness.OnBusinessClickListener, TipsTricksManuals.OnBusinessClickListener, PhillipsEducation.OnBusinessClickListener, CodeSearchFragment.OnHashCodeFragmentSearchListner, CodesAndCalculationMenusFragment.OnCodesAndCalcluationMenuClickListner, AskJoeSearchFragment.AskJoeSearchWithActivityListner, AskMattFragment.AskMathWithActivityListner, AskMattSearchFragment.AskMattSearchWithActivityListner, ContestFragment.ContestFragmentListener, EnterEmailIdForGuestDIalogFragment.OnEnterEmailIdDialogInterface, LocationListener, ContestFragment.ContestImageFragmentListener, TermsAndConditionDialogFragment.TermsAndConditionsListener {
    /**
     * Set once in onCreate to the current day as a four-digit year, two-digit month and two-digit
     * day joined by hyphens.
     */
    String currentDateTimeString;
    private static final String TAG = HomeActivity.class.getSimpleName();
    private static final String CAMPAIGN_SOURCE_PARAM = "utm_source";
    private static final String GA_PROPERTY_ID = "YOUR_GA_PROPERTY_ID";
    private static final String SCREEN_LABEL = "Home Screen";

    /**
     * Public and static, so code outside this activity can reach the drawer without holding the
     * activity; each onCreate overwrites it with the drawer of the newest instance.
     */
    public static DrawerLayout drawer;
    TextView txtNameHeader, txtEmailHeader, txtHeader, txtTitle, txtNotiCountOnDrawer, txtCountOnNotification;
    /**
     * mysettings is an editor on the same "Login" file that sharedPreferences reads, so values it
     * writes are seen by sharedPreferences once commit() has run.
     */
    SharedPreferences.Editor mysettings, prefEditor;
    SharedPreferences sharedPreferences;
    /**
     * Loaded once in onCreate with "" as the default, so the equals() checks against "guest" and
     * "1" further down do not meet a null when a key has never been saved.
     */
    String user_name, user_email_id, login_type;
    /**
     * Static for the same reason as drawer; the connection listener and checkcountry reach the
     * menu through this field rather than through a local.
     */
    public static NavigationView navigationView;
    private RelativeLayout relHeaderDrawer;
    private RelativeLayout relHeader;
    private ImageView imgApplicationSupport, imgOrderParts, imgContacts, imgCalculators, imgFinance;
    /**
     * The support fragment manager; the show methods call getSupportFragmentManager() themselves,
     * while this field is used to pop the whole back stack from the toolbar and header.
     */
    private FragmentManager fragmentManager;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created after the menu setup in onCreate; logout calls setLogin(false) on it before clearing
     * the stored profile.
     */
    private SessionManager session;
    Tracker mTracker;
    /**
     * countryName decides, in checkcountry, whether the service-request drawer item appears, and
     * is also sent with the push-registration request in sendNotificationInfo.
     */
    String user_first_name, user_last_name, countryName, stateName;
    /**
     * Animation resources passed to setCustomAnimations in the order enter, exit, pop-enter,
     * pop-exit: forward navigation slides the new screen in from the right and the old one out to
     * the left, and Back plays the reverse.
     */
    public static int KEY_SLIDE_IN_LEFT = R.anim.frag_anim_slide_in_left;
    public static int KEY_SLIDE_IN_RIGHT = R.anim.frag_anim_slide_in_right;
    public static int KEY_SLIDE_OUT_LEFT = R.anim.frag_anim_slide_out_left;
    public static int KEY_SLIDE_OUT_RIGHT = R.anim.frag_anim_slide_out_right;
    /**
     * Preference file in which onCreate resets the "flag_value" key to "0" on every creation of
     * the activity.
     */
    public static final String AD_PREF_NAME = "Admgnt";
    /**
     * Name of the preference file that holds the login profile read in onCreate and wiped on
     * logout.
     */
    private static final String PREF_NAME = "Login";
    /**
     * Filled by checkAppVersion: latestVersion from the store page, versionName from the installed
     * package.
     */
    String latestVersion, versionName;
    DatabaseHandler db;
    /**
     * Static strings that start at "0.0000" and "" and keep those values until getLocation obtains
     * a fix and, for the address, a geocoder result.
     */
    static String latitude = "0.0000", longitude = "0.0000", CompleteAddress = "";
    /**
     * Request code handed to requestPermissions; onRequestPermissionsResult matches the answer by
     * this same value.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 123;
    /**
     * Replaced by a new GPSTracker on every getLocation call.
     */
    GPSTracker gps;
    /**
     * Editor on the AD_PREF_NAME file, separate from the two editors on the "Login" file.
     */
    SharedPreferences.Editor editor;
    String notificationCount;
    String notificationCountPref;
    /**
     * Created in onCreate but registered only in onResume and unregistered in onPause, so
     * connectivity changes are delivered just while the activity is in the foreground.
     */
    private BroadcastReceiver mNetworkReceiver;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Asked at each click or callback instead of caching one answer, so every decision below uses
     * the connectivity of that moment.
     */
    InternetConnectionDetector internetConnectionDetector;
    /**
     * Receives the local broadcasts "registrationComplete" and "pushNotification"; it is
     * registered for both in onResume and removed in onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Written only by setNotifCount.
     */
    int mNotifCount = 0;


    /**
     * Setup order matters here: preferences are read before setUpDrawerHeader uses login_type and
     * the names, the layout is set before any findViewById, navigationView is assigned before the
     * header and menu are touched, and internetConnectionDetector exists before the connectivity
     * branch picks the drawer items.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initializing Facebook Integration
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(getApplication());

        // Initialize the GoogleSignInClient for sign out
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // The client is kept in a field so logoutFromGoogle can call signOut on it later.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        //Initializing Firebase Analytics
        FirebaseAppController.getFirebaseAnalytics();

        // Every findViewById below depends on this layout being set first; calling them earlier
        // would return null.
        setContentView(R.layout.activity_home);

        //Initializing Firebase Analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Labels this screen for Firebase Analytics with the same text as both screen name and
        // class override.
        mFirebaseAnalytics.setCurrentScreen(this, "Home Screen", "Home Screen");

        //Initializing DatabaseHandler
        db = new DatabaseHandler(this);

        //Initializing InternetConnectionDetector
        internetConnectionDetector = new InternetConnectionDetector(this);

        Log.e("LifeCycle", "Home activity oncreate");

        // DateFormat.format returns a CharSequence, hence the cast to String.
        currentDateTimeString = (String) DateFormat.format("yyyy-MM-dd", new Date());

        //Initializing Appirater
        Appirater.appLaunched(this);

        // Two handles on the same "Login" file: the editor for writes and the SharedPreferences
        // object for reads.
        mysettings = getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit();
        sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_name = sharedPreferences.getString("user_name", "");
        user_email_id = sharedPreferences.getString("user_email_id", "");
        user_first_name = sharedPreferences.getString("user_first_name", "");
        user_last_name = sharedPreferences.getString("user_last_name", "");
        // The stored login type drives later branches: "guest" routes some actions through the
        // email dialog, and only "1" shows the change-password item.
        login_type = sharedPreferences.getString("loginType", "");
        countryName = sharedPreferences.getString("user_country", "");
        stateName = sharedPreferences.getString("user_state","");

        mNetworkReceiver = new NetworkChangeReceiver();

        // Every creation resets "flag_value" to "0"; commit() writes synchronously, so the value
        // is on disk before the rest of onCreate runs.
        editor = getSharedPreferences(AD_PREF_NAME, MODE_PRIVATE).edit();
        editor.putString("flag_value", "0");
        editor.commit();

        // Setting up toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before getSupportActionBar() below, which
        // would otherwise return null; the title is then cleared so only the custom txtTitle text
        // shows.
        setSupportActionBar(toolbar);

        //Setting action bar text as null
        getSupportActionBar().setTitle(null);

        // Initializing fragment manager
        fragmentManager = getSupportFragmentManager();

        //Setting image view
        relHeader = (RelativeLayout) findViewById(R.id.rel_header);
        imgApplicationSupport = (ImageView) findViewById(R.id.application_support_img);
        imgOrderParts = (ImageView) findViewById(R.id.order_parts_img);
        imgContacts = (ImageView) findViewById(R.id.contact_img);
        imgCalculators = (ImageView) findViewById(R.id.calendarViewHaasEvent);
        imgFinance = (ImageView) findViewById(R.id.finance_img);
        // All six views share the activity as click listener; onClick tells them apart by view id.
        relHeader.setOnClickListener(this);
        imgApplicationSupport.setOnClickListener(this);
        imgOrderParts.setOnClickListener(this);
        imgContacts.setOnClickListener(this);
        imgFinance.setOnClickListener(this);
        imgCalculators.setOnClickListener(this);

        // The toggle links the toolbar's navigation icon to the drawer; syncState() makes the icon
        // match whether the drawer is currently open or closed.
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The header is inflated at runtime, so its views have to be looked up on headerLayout;
        // findViewById on the activity would not find them.
        View headerLayout = navigationView.inflateHeaderView(R.layout.nav_header_home);
        navigationView.setNavigationItemSelectedListener(this);
        relHeaderDrawer =
                (RelativeLayout) headerLayout.findViewById(R.id.nav_header);
        txtHeader =
                (TextView) headerLayout.findViewById(R.id.title_header);
        txtNameHeader =
                (TextView) headerLayout.findViewById(R.id.txt_name_header);
        txtEmailHeader =
                (TextView) headerLayout.findViewById(R.id.txt_email_header);
        Log.e("Home_Email_id", "Emailid" + user_email_id);
        Log.e("Home_First_name", "First name" + user_first_name);
        Log.e("Home_Last_name", "last name" + user_last_name);
        //Setting up drawer header
        setUpDrawerHeader();


        // Read from the same "count_notification" key that getUnreadCount later removes and
        // rewrites.
        notificationCountPref = sharedPreferences.getString("count_notification", "");
        Log.e("s", "notification count - " + notificationCountPref);

        Menu m = navigationView.getMenu();
        // The notification item's action view is used as a counter label inside the drawer;
        // getUnreadCount sets its text and toggles its visibility.
        txtNotiCountOnDrawer = (TextView) MenuItemCompat.getActionView(m.findItem(R.id.nav_notification));
        txtNotiCountOnDrawer.setGravity(Gravity.CENTER_VERTICAL);
        txtNotiCountOnDrawer.setTypeface(null, Typeface.BOLD);
        txtNotiCountOnDrawer.setTextColor(getResources().getColor(R.color.black_overlay));

        //Setting Arimo-Bold font
        txtTitle = (CustomTextFontTextView) findViewById(R.id.txtTitle);
        // The font is loaded from the assets folder on every creation; the file name must match an
        // asset exactly or createFromAsset fails.
        Typeface arimoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Arimo-Bold.ttf");
        txtTitle.setTypeface(arimoBold);

        //Starting MainFragment
        if (savedInstanceState == null) showMainFragment(false);

        // session manager
        session = new SessionManager(getApplicationContext());
        Menu menu;
        // Online the drawer shows the account and information items and hides the codes,
        // calculators and tips items; offline it is the other way round, and logout stays visible
        // in both cases.
        if (internetConnectionDetector.isConnectingToInternet()) {
            menu = navigationView.getMenu();
            menu.findItem(R.id.nav_settings).setVisible(true);
            menu.findItem(R.id.nav_whats_new).setVisible(true);
            menu.findItem(R.id.nav_notification).setVisible(true);
            // checkcountry sets the service-request item on its own, so online that item follows
            // the stored country rather than being forced visible.
            checkcountry();
            menu.findItem(R.id.nav_Feedback).setVisible(true);
            menu.findItem(R.id.nav_contacts).setVisible(true);
            menu.findItem(R.id.nav_calendar).setVisible(true);
            menu.findItem(R.id.nav_terms_and_condition).setVisible(true);
            menu.findItem(R.id.nav_about).setVisible(true);
            Log.e("login_type", login_type);
            // Change password appears only when the stored login type is exactly "1"; any other
            // value, including "guest" or "", hides it.
            if (login_type.equals("1")) {
                menu.findItem(R.id.nav_change_password).setVisible(true);
            } else {
                menu.findItem(R.id.nav_change_password).setVisible(false);
            }
            menu.findItem(R.id.nav_logout).setVisible(true);
            menu.findItem(R.id.nav_codes).setVisible(false);
            menu.findItem(R.id.nav_calculators).setVisible(false);
            menu.findItem(R.id.nav_tips_tricks).setVisible(false);


        } else {
            menu = navigationView.getMenu();
            menu.findItem(R.id.nav_settings).setVisible(false);
            menu.findItem(R.id.nav_whats_new).setVisible(false);
            menu.findItem(R.id.nav_notification).setVisible(false);
            // Offline the service-request item is hidden whatever the country, because
            // checkcountry is not called in this branch.
            menu.findItem(R.id.nav_log_service_request).setVisible(false);
            menu.findItem(R.id.nav_Feedback).setVisible(false);
            menu.findItem(R.id.nav_contacts).setVisible(false);
            menu.findItem(R.id.nav_calendar).setVisible(false);
            menu.findItem(R.id.nav_terms_and_condition).setVisible(false);
            menu.findItem(R.id.nav_about).setVisible(false);
            menu.findItem(R.id.nav_change_password).setVisible(false);
            menu.findItem(R.id.nav_logout).setVisible(true);
            menu.findItem(R.id.nav_codes).setVisible(true);
            menu.findItem(R.id.nav_calculators).setVisible(true);
            menu.findItem(R.id.nav_tips_tricks).setVisible(true);

        }

        // Updating the drawer menu when connectivity changes
        NetworkChangeReceiver.bindConnectionListener(new ConnectionListener() {
            // Runs when the receiver reports connectivity; the item sets below repeat the online
            // branch of onCreate, so a change to which items count as online-only has to be made
            // in both places.
            @Override
            public void onConnected() {
                Log.e("connection", "Connected");
                Menu menu;
                menu = navigationView.getMenu();
                menu.findItem(R.id.nav_settings).setVisible(true);
                menu.findItem(R.id.nav_notification).setVisible(true);
                menu.findItem(R.id.nav_whats_new).setVisible(true);
                checkcountry();
                menu.findItem(R.id.nav_Feedback).setVisible(true);
                menu.findItem(R.id.nav_contacts).setVisible(true);
                menu.findItem(R.id.nav_calendar).setVisible(true);
                menu.findItem(R.id.nav_terms_and_condition).setVisible(true);
                menu.findItem(R.id.nav_about).setVisible(true);

                if (login_type.equals("1")) {
                    menu.findItem(R.id.nav_change_password).setVisible(true);
                } else {
                    menu.findItem(R.id.nav_change_password).setVisible(false);
                }
                menu.findItem(R.id.nav_logout).setVisible(true);
                menu.findItem(R.id.nav_codes).setVisible(false);
                menu.findItem(R.id.nav_calculators).setVisible(false);
                menu.findItem(R.id.nav_tips_tricks).setVisible(false);

            }

            // Mirror of the offline branch in onCreate; both copies must stay in step for the
            // drawer to look the same at start-up and after a change in connectivity.
            @Override
            public void onDisconnected() {
                Log.e("connection", "Disconnected");
                Menu menu;
                menu = navigationView.getMenu();
                menu.findItem(R.id.nav_settings).setVisible(false);
                menu.findItem(R.id.nav_notification).setVisible(false);
                menu.findItem(R.id.nav_whats_new).setVisible(false);
                menu.findItem(R.id.nav_log_service_request).setVisible(false);
                menu.findItem(R.id.nav_Feedback).setVisible(false);
                menu.findItem(R.id.nav_contacts).setVisible(false);
                menu.findItem(R.id.nav_calendar).setVisible(false);
                menu.findItem(R.id.nav_terms_and_condition).setVisible(false);
                menu.findItem(R.id.nav_about).setVisible(false);
                menu.findItem(R.id.nav_change_password).setVisible(false);
                menu.findItem(R.id.nav_logout).setVisible(true);
                menu.findItem(R.id.nav_codes).setVisible(true);
                menu.findItem(R.id.nav_calculators).setVisible(true);
                menu.findItem(R.id.nav_tips_tricks).setVisible(true);


            }
        });

        // One receiver handles both local actions: after registration it subscribes to the
        // "global" topic and sends the stored registration id again; after a push it refreshes the
        // unread counters, but only when online.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    // registration complete: subscribe to the `global` topic
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    if (internetConnectionDetector.isConnectingToInternet()) {
                        getUnreadCount();
                    }
                }
            }
        };


        // The extra defaults to 0 when absent, and 0 matches no branch, so a plain launch shows
        // only the main fragment; a recreated activity skips routing so a deep link does not open
        // its screen a second time.
        if (savedInstanceState != null) {
            // Recreated: the fragment manager has restored the screens shown before.
        } else if (getIntent().getIntExtra("fragmentNumber", 0) == 1) {
            // Values 1, 2 and 3 open the two search screens and the contest list on top of the
            // main fragment, so Back returns to the main screen.
            showAskJoeSearchFragment(true);
        } else if (getIntent().getIntExtra("fragmentNumber", 0) == 2) {
            showAskMattSearchFragment(true);
        } else if (getIntent().getIntExtra("fragmentNumber", 0) == 3) {
            showContestFragment(true);
        } else if (getIntent().getIntExtra("fragmentNumber", 0) == 7) {
            // Tab 1 is requested here, while the drawer's service-request item and openServiceLogs
            // use tab 0.
            showLogServiceRequestFragment(true, 1);
        } else if (getIntent().getIntExtra("fragmentNumber", 0) == 8) {
            // The title argument is passed, but showHaasEvent does not place it into any bundle.
            showHaasEvent(true,"Upcoming Events");
        } else if (getIntent().getIntExtra("fragmentNumber", 0) == 9) {
            // Value 9 marks the notification read on the server first, then opens the video screen
            // with the video id and message as sub-header.
            String videoUrl = getIntent().getStringExtra("video_id");
            String subHeader = getIntent().getStringExtra("message");
            sendReadData(getIntent().getStringExtra("notificationId"));
            showTipsTrickYoutubeFragmentFragment(true, videoUrl, subHeader);
        } else if (getIntent().getIntExtra("fragmentNumber", 0) == 10) {
            String url = getIntent().getStringExtra("linkUrl");
            sendReadData(getIntent().getStringExtra("notificationId"));
            // Value 10 opens the link in whatever app handles ACTION_VIEW for it; resolveActivity
            // returns null when none does, and the notification list opens instead so the tap
            // still lands somewhere.
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse(url));
            if (intent1.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                startActivity(intent1);
            } else {
                Intent intent2 = new Intent(HomeActivity.this, NotificationActivity.class);
                startActivity(intent2);
            }
        } else if (getIntent().getIntExtra("fragmentNumber", 0) == 11) {
            String feature = getIntent().getStringExtra("feature");
            String description = getIntent().getStringExtra("description");
            sendReadData(getIntent().getStringExtra("notificationId"));
            // Value 11 starts the description screen in a fresh task: NEW_TASK with CLEAR_TASK
            // removes the current task, this activity included, so Back from that screen does not
            // come here.
            Intent intent3 = new Intent(HomeActivity.this, WhatsNewDescriptionActivity.class);
            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent3.putExtra("feature", feature);
            intent3.putExtra("description", description);
            startActivity(intent3);
        }


        // Without the location permission a request is made and getLocation runs later from
        // onRequestPermissionsResult if granted; with it, the location is read at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            getLocation();
        }

        // Sends the stored push-registration id, if any, on every creation, not just when the
        // registration broadcast arrives.
        displayFirebaseRegId();
    }

    /**
     * Registers the connectivity receiver at runtime; it is called from onResume and undone by
     * unregisterNetworkChanges in onPause. Below API level M neither condition holds and nothing
     * is registered here.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, as
     * on API levels below M where nothing was registered, so the exception is caught and only
     * printed.
     */
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upper-casing with Locale.ROOT makes the match case-insensitive without locale-specific
     * rules: "india", "India" and "INDIA" all show the service-request item, while "" (no stored
     * country) or any other country hides it.
     */
    public void checkcountry() {
        Log.d("countryName", countryName);
        if (countryName.toUpperCase(Locale.ROOT).equals("INDIA")) {
            navigationView.getMenu().findItem(R.id.nav_log_service_request).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.nav_log_service_request).setVisible(false);
        }
    }


    /**
     * Runs VersionChecker and waits on get() for its result, so the caller is held until the
     * background fetch finishes or hits its 30-second timeout; then it reads the installed version
     * name. Both results are only stored in fields and logged.
     */
    private void checkAppVersion() {
        PackageManager manager = getApplicationContext().getPackageManager();
        VersionChecker versionChecker = new VersionChecker();
        try {
            latestVersion = versionChecker.execute().get();
            Log.d(TAG + "latestVersion", latestVersion);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        try {
            PackageInfo info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionName = info.versionName;
            Log.d(TAG + "versionName", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the app's store page with Jsoup and returns the own text of the first element marked
     * with itemprop softwareVersion; on an IOException it returns newVersion, which is still null.
     */
    public class VersionChecker extends AsyncTask<String, String, String> {

        String newVersion;

        @Override
        protected String doInBackground(String... params) {
            try {
                // The 30000 ms timeout bounds how long the caller of checkAppVersion waits through
                // get().
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=com.mitezo.machinist&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div[itemprop=softwareVersion]")
                        .first()
                        .ownText();
                return newVersion;

            } catch (IOException e) {
                e.printStackTrace();
            }
            return newVersion;
        }
    }

    /**
     * Fire-and-forget POST to "/NotificationRead" with the device's ANDROID_ID and the
     * notification id; success and failure are only logged, and no screen waits on the answer.
     */
    private void sendReadData(final String notiId) {
        final String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/NotificationRead",

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.e("read_response: ", response);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError: ", "" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Volley calls getParams when it builds the request body, so the values sent are
                // the final locals captured when sendReadData was called.
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserDeviceID", deviceId);
                params.put("NotificationId", notiId);
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }


    /**
     * POSTs the device id to "/NotificationReadCount" and shows the returned "unread_count" on
     * both the toolbar badge and the drawer counter. It depends on txtCountOnNotification, which
     * is assigned only in onCreateOptionsMenu, so it must be called after the options menu exists.
     */
    private void getUnreadCount() {
        final String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/NotificationReadCount",

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.e("unread_response: ", response);
                        JSONObject jObj = null;
                        try {
                            jObj = new JSONObject(response);
                            // getString also converts a numeric JSON value to text, so both
                            // {"unread_count":3} and {"unread_count":"3"} yield "3" and show the
                            // counters; a missing key throws JSONException and leaves the counters
                            // unchanged.
                            String unread_count = jObj.getString("unread_count");

                            // The key is removed through a fresh editor and committed, then, when
                            // the count is not "0", rewritten as "" through mysettings; both
                            // editors point at the same "Login" file.
                            sharedPreferences.edit().remove("count_notification").commit();
                            // The comparison is on the text. Only the exact string "0" hides the
                            // toolbar badge and the drawer counter.
                            if (!unread_count.equals("0")) {
                                mysettings.putString("count_notification", "");
                                mysettings.commit();

                                txtCountOnNotification.setText(unread_count);
                                txtNotiCountOnDrawer.setText(unread_count);
                                txtCountOnNotification.setVisibility(View.VISIBLE);
                                txtNotiCountOnDrawer.setVisibility(View.VISIBLE);
                            }else {
                                txtCountOnNotification.setVisibility(View.GONE);
                                txtNotiCountOnDrawer.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            Log.e("JSONException", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError: ", "" + error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("UserDeviceID", deviceId);

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * An open drawer absorbs the first Back press. Otherwise the default handling pops the back
     * stack or finishes the activity, and only after that is db.deleteTble() called.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            db.deleteTble();
        }
    }


    /**
     * The notification item uses a custom action view, and taps on such a view do not reach
     * onOptionsItemSelected by themselves; the click listener forwards them through
     * performIdentifierAction, which ends in the menu_hotlist branch that opens the notification
     * list.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        final MenuItem item = menu.findItem(R.id.menu_hotlist);
        Log.e("Notification Count", "Count:" + notificationCount);
        View view = item.getActionView();
        // The badge view is created here, so this is the first point at which getUnreadCount can
        // safely run.
        txtCountOnNotification = (TextView) view.findViewById(R.id.txt_count_on_navigation);

        if (internetConnectionDetector.isConnectingToInternet()) {
            getUnreadCount();
        }

        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.performIdentifierAction(item.getItemId(), 0);
            }
        });
        return true;
    }

    /**
     * invalidateOptionsMenu makes the system call onCreateOptionsMenu again, which re-inflates the
     * menu and, when online, asks the server for the unread count once more.
     */
    private void setNotifCount(int count) {
        mNotifCount = count;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE empties the whole back stack,
            // leaving only the main fragment, which was added without a back-stack entry.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        }
        if (id == R.id.menu_hotlist) {
            Intent intent = new Intent(HomeActivity.this, NotificationActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Branches are tested in order by item id and the first match wins; every path ends by closing
     * the drawer and returning true, which marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // A guest is first asked for an email through the dialog, with an "ask" argument telling
        // it which screen was wanted; a signed-in user goes straight to the question fragment.
        if (id == R.id.nav_app_support) {
            if (login_type.equals("guest")) {
                EnterEmailIdForGuestDIalogFragment enterEmailIdForGuestDIalogFragment = new EnterEmailIdForGuestDIalogFragment();
                enterEmailIdForGuestDIalogFragment.mListener = this;
                Bundle args = new Bundle();
                args.putString("ask", "joe");
                enterEmailIdForGuestDIalogFragment.setArguments(args);
                // The platform fragment manager from getFragmentManager() is passed rather than
                // the support one, which matches the dialog's show method; the dialog therefore
                // sits outside the support back stack used by the show methods.
                enterEmailIdForGuestDIalogFragment.show(getFragmentManager(), "");
            } else {
                showAskJoeFragment(true);
            }

        } else if (id == R.id.nav_finance) {
            if (internetConnectionDetector.isConnectingToInternet()) {
                showBetterBusiness(true, "Finance", "");
            } else {
                alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
            }


        } else if (id == R.id.nav_tips_tricks) {
            // The tips item is only visible offline, so no connectivity check is needed before
            // opening the manuals list.
            showTipsTrickManuals(true, "Manuals", "");
        } else if (id == R.id.nav_haas_video) {
            showTipsTricksHaasOperatorTipsAndTrickFragment(true, "Tips, Tricks & Manuals", "Haas Tip of the Day", 0);
        } else if (id == R.id.nav_opto_for_haas) {
            showOptoForHassFragment(true);
        } else if (id == R.id.nav_calendar) {
            if (internetConnectionDetector.isConnectingToInternet()) {
                showHassEventFragment(true);
            } else {
                alertMessage("You don't seem to be connected to internet or your internet connection is very slow. Please reconnect and try again");
            }

        } else if (id == R.id.nav_order_parts) {
            showOrderParts();
        } else if (id == R.id.nav_contacts) {
            if (internetConnectionDetector.isConnectingToInternet()) {
                showContact();
            } else {
                alertMessage("You don't seem to be connected to internet or your internet connection is very slow. Please reconnect and try again");
            }

        } else if (id == R.id.nav_settings) {
            // finish() removes this activity, so Back from the preference screen does not return
            // here; coming back needs a new launch, and onCreate runs again.
            if (internetConnectionDetector.isConnectingToInternet()) {
                Intent back = new Intent(getApplicationContext(), MachinePreferenceActivity.class);
                startActivity(back);
                finish();
            } else {
                alertMessage("You don't seem to be connected to internet or your internet connection is very slow. Please reconnect and try again");
            }

        } else if (id == R.id.nav_notification) {
            Intent intent = new Intent(HomeActivity.this, NotificationActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_terms_and_condition) {

            if (internetConnectionDetector.isConnectingToInternet()) {
                showTermsAndConditions(true, "Terms And Conditions");
            } else {
                alertMessage("You don't seem to be connected to internet or your internet connection is very slow. Please reconnect and try again");
            }

        } else if (id == R.id.nav_log_service_request) {
            if (internetConnectionDetector.isConnectingToInternet()) {
                showLogServiceRequestFragment(true, 0);
            } else {
                alertMessage("You don't seem to be connected to internet or your internet connection is very slow. Please reconnect and try again");
            }
        } else if (id == R.id.nav_Feedback) {
            if (internetConnectionDetector.isConnectingToInternet()) {
                showFeedbackFragment(true, 0);
            } else {
                alertMessage("You don't seem to be connected to internet or your internet connection is very slow. Please reconnect and try again");
            }

        } else if (id == R.id.nav_whats_new) {
            if (internetConnectionDetector.isConnectingToInternet()) {
                Intent intent = new Intent(HomeActivity.this, WhatsNewActivity.class);
                startActivity(intent);
            } else {
                alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
            }

        } else if (id == R.id.nav_logout) {
            // Logout signs out of Facebook and Google, clears the session flag, then commits a
            // cleared editor, which deletes every key in the "Login" file because clear() on an
            // editor is applied before any puts made through it.
            disconnectFromFacebook();
            logoutFromGoogle();
            session.setLogin(false);
            mysettings.clear();
            sharedPreferences.getAll().clear();
            mysettings.commit();
            // Local database tables are cleared before the login screen starts, and finish()
            // removes this activity so Back cannot reopen the signed-out home screen.
            db.deleteTble();
            db.deleteEventsData();
            Intent i = new Intent(HomeActivity.this, LoginActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.nav_change_password) {
            if (internetConnectionDetector.isConnectingToInternet()) {
                Intent intent = new Intent(HomeActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
                finish();

            } else {
                alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
            }
        } else if (id == R.id.nav_codes) {

            // Codes and calculators are offline-only drawer items and open their menu fragments
            // without a connectivity check.
            showCodesAndCalculationMenusFragment(true, "Codes", "");
        } else if (id == R.id.nav_calculators) {

            showCalculatorsFragment(true, "Calculators", "");
        } else if (id == R.id.nav_about) {
            if (internetConnectionDetector.isConnectingToInternet()) {
                showAboutUS(true, "About US");
            } else {
                alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
            }

        } else if (id == R.id.nav_calendar) {
            if (internetConnectionDetector.isConnectingToInternet()) {
                showHaasEvent(true, "Upcoming Events");
            } else {
                alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
            }
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * signOut runs asynchronously; a listener added with an Activity is removed when that activity
     * stops, so after the finish() in the logout branch the completion log may never appear.
     */
    private void logoutFromGoogle() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.e(TAG, "signOut from google");
                    }
                });
    }


    private void disconnectFromFacebook() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Called by the main fragment's list; it follows the same guest rule as the drawer's support
     * item.
     */
    @Override
    public void onListItemClick() {
        if (login_type.equals("guest")) {
            EnterEmailIdForGuestDIalogFragment enterEmailIdForGuestDIalogFragment = new EnterEmailIdForGuestDIalogFragment();
            enterEmailIdForGuestDIalogFragment.mListener = this;
            Bundle args = new Bundle();
            args.putString("ask", "joe");
            enterEmailIdForGuestDIalogFragment.setArguments(args);
            enterEmailIdForGuestDIalogFragment.show(getFragmentManager(), "");

        } else {
            showAskJoeFragment(true);
        }
    }

    @Override
    public void openHaasOperatorVideos() {
        showTipsTricksHaasOperatorTipsAndTrickFragment(true, "Haas Tips and Tricks", "Haas Tip of the Day", 0);
    }

    /**
     * Maps a menu position to a screen using two different tables. Online: section 0 is the
     * contest (option 0 terms, 1 list), section 1 careers, section 5 codes, section 6 calculators,
     * section 8 the reference screens and section 9 the tip videos. Offline: section 0 is codes,
     * section 1 calculators and section 3 option 0 the symbol reference. For example, the
     * bolt-circle calculator is section 6 option 7 online but section 1 option 7 offline, and
     * section 1 option 0 is careers online but thread turning offline.
     */
    @Override
    public void openCodesAndCalculationFragment(String headerName, String subHeaderName, int section, int option) {
        CodesAndCalculationData codesAndCalculationData = new CodesAndCalculationData(this);
        ManualData manualData = new ManualData(this);
        if (internetConnectionDetector.isConnectingToInternet()) {

            // The fixed pairs for the contest and job screens are tested before the section
            // tables, so they win even though section 0 and section 1 also appear in the offline
            // table.
            if (section == 0 && option == 1) {
                openContestFragment();
            } else if (section == 1 && option == 0) {
                showCareers(true, headerName, subHeaderName);
            } else if (section == 1 && option == 1) {
                customerConnectFragment(true, headerName, subHeaderName);
            } else if (section == 1 && option == 2) {
                Intent intent = new Intent(HomeActivity.this, HowToApplyDialogActivity.class);
                startActivity(intent);
            } else if (section == 0 && option == 0) {
                showContestTermsAndConditions(true);
            } else {
                if (section == 5) {
                    if (option == 0) {
                        showCodeSearchFragment(true, headerName, subHeaderName);
                    } else if (option == 1) {
                        // Each code list gets three arrays: codes and titles from
                        // CodesAndCalculationData, and descriptions from a string-array resource;
                        // all three go into the fragment's arguments.
                        String[] hashGCodeLathe = getResources().getStringArray(R.array.hash_g_code_lathe);
                        showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashGCodeLathe(), codesAndCalculationData.getHashGCodeLatheTitle(), hashGCodeLathe);
                    } else if (option == 2) {
                        String[] hashgcodeMill = getResources().getStringArray(R.array.hash_g_code_mill);
                        showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashGCodeMill(), codesAndCalculationData.getHashGCodeMillTitle(), hashgcodeMill);
                    } else if (option == 3) {
                        String[] hashMCodeLathe = getResources().getStringArray(R.array.hash_m_code_lathe);
                        showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashMCodeLathe(), codesAndCalculationData.getHashMCodeLatheTitle(), hashMCodeLathe);
                    } else if (option == 4) {
                        String[] hashMCodeMill = getResources().getStringArray(R.array.hash_m_code_mill);
                        showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashMCodeMill(), codesAndCalculationData.getHashMCodeMillTitle(), hashMCodeMill);
                    } else {
                        // Any option that is not 0 to 4 in the codes section falls back to the
                        // generic detail fragment with just the two titles.
                        showCodesAndCalculationFragment(true, headerName, subHeaderName);
                    }

                } else if (section == 9 && option == 1) {
                    // The last argument becomes the fragment's "flag": 1 for option 1 and 0 for
                    // option 0 of the tip-video section.
                    showTipsTricksHaasOperatorTipsAndTrickFragment(true, headerName, subHeaderName, 1);
                } else if (section == 9 && option == 0) {
                    showTipsTricksHaasOperatorTipsAndTrickFragment(true, headerName, subHeaderName, 0);
                } else if (section == 6) {
                    if (option == 0) {
                        showCalculatorSinglePointThreadTurning(true, headerName, subHeaderName, "");
                    } else if (option == 1) {
                        showMaterialLibSpeedAndFeed(true, headerName, subHeaderName, "");
                    } else if (option == 2) {
                        showCalculatorSimpleSpeedFeed(true, headerName, subHeaderName, "");
                    } else if (option == 3) {
                        showCalculatorSquareHexFragment(true, headerName, subHeaderName, "");
                    } else if (option == 4) {
                        showCalculatorTapDrillCuttingTapFragment(true, headerName, subHeaderName, "");
                    } else if (option == 5) {
                        showCalculatorTapDrillThreadFormingFragment(true, headerName, subHeaderName, "");
                    } else if (option == 6) {
                        showCalculatorTruePositionFragment(true, headerName, subHeaderName, "");
                    } else if (option == 7) {
                        showCalculatorBoltCircleFragment(true, headerName, subHeaderName, "");
                    } else if (option == 8) {
                        showCalculatorCounterSinkFragment(true, headerName, subHeaderName, "");
                    } else if (option == 9) {
                        showCalculatorRightAngleTriangle(true, headerName, subHeaderName, "");
                    } else if (option == 10) {
                        showCalculatorDrillTipDepth(true, headerName, subHeaderName, "");
                    } else if (option == 11) {
                        showCalculatorSocketHeadCapScrew(true, headerName, subHeaderName, "");
                    } else if (option == 12) {
                        showCalculatorHelicoil(true, headerName, subHeaderName, "");
                    } else {
                        showCodesAndCalculationFragment(true, headerName, subHeaderName);
                    }
                } else if (section == 8) {
                    if (option == 1) {
                        showGDandTSymbolsFragment(true, headerName, subHeaderName);
                    } else if (option == 2) {
                        showTipsTricksInspectionPlusHaasVariablesFragment(true, headerName, subHeaderName);
                    } else if (option == 0) {
                        showTipsTricksMacrosFragment(true, headerName, subHeaderName);
                    } else if (option == 3) {
                        showAlarmCodeFragment(true, headerName, subHeaderName);
                    } else {
                        showCodesAndCalculationFragment(true, headerName, subHeaderName);
                    }
                } else {
                    // Every online section not listed above, such as 2, 3, 4 or 7, falls back to
                    // the generic detail fragment.
                    showCodesAndCalculationFragment(true, headerName, subHeaderName);
                }

            }

        } else if (section == 0 && option == 0) {
            showCodeSearchFragment(true, headerName, subHeaderName);
        } else if (section == 0 && option == 1) {
            String[] hashGCodeLathe = getResources().getStringArray(R.array.hash_g_code_lathe);
            showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashGCodeLathe(), codesAndCalculationData.getHashGCodeLatheTitle(), hashGCodeLathe);
        } else if (section == 0 && option == 2) {
            String[] hashgcodeMill = getResources().getStringArray(R.array.hash_g_code_mill);
            Log.e("hashGCodeMill", hashgcodeMill.toString());
            showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashGCodeMill(), codesAndCalculationData.getHashGCodeMillTitle(), hashgcodeMill);
        } else if (section == 0 && option == 3) {
            String[] hashMCodeLathe = getResources().getStringArray(R.array.hash_m_code_lathe);
            showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashMCodeLathe(), codesAndCalculationData.getHashMCodeLatheTitle(), hashMCodeLathe);
        } else if (section == 0 && option == 4) {
            String[] hashMCodeMill = getResources().getStringArray(R.array.hash_m_code_mill);
            showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashMCodeMill(), codesAndCalculationData.getHashMCodeMillTitle(), hashMCodeMill);
        } else if (section == 1 && option == 0) {
            showCalculatorSinglePointThreadTurning(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 1) {
            showMaterialLibSpeedAndFeed(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 2) {
            showCalculatorSimpleSpeedFeed(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 3) {
            showCalculatorSquareHexFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 4) {
            showCalculatorTapDrillCuttingTapFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 5) {
            showCalculatorTapDrillThreadFormingFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 6) {
            showCalculatorTruePositionFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 7) {
            showCalculatorBoltCircleFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 8) {
            showCalculatorCounterSinkFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 9) {
            showCalculatorRightAngleTriangle(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 10) {
            showCalculatorDrillTipDepth(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 11) {
            showCalculatorSocketHeadCapScrew(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 12) {
            showCalculatorHelicoil(true, headerName, subHeaderName, "");
        } else if (section == 3 && option == 0) {
            // Offline the symbol reference opens only if one of two PDF files already exists in a
            // subfolder of the app's files directory; with neither present the user is told to go
            // online and download them first.
            try {
                File file = new File(getApplicationContext().getFilesDir()+"/Phillips/GDTSymbolsReference.pdf");
                File f = new File(getApplicationContext().getFilesDir()+"/Phillips/GDTSymbols.pdf");

                if (f.exists()) {
                    showGDandTSymbolsFragment(true, headerName, subHeaderName);
                } else if (file.exists()) {
                    showGDandTSymbolsFragment(true, headerName, subHeaderName);
                } else {
                    alertMessage("Please connect to internet in order to download documents. Once you have downloaded them, they will be available offline");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Same structure as openCodesAndCalculationFragment with every online section after the job
     * section moved down by one: codes 4, calculators 5, reference screens 7 and tip videos 8; the
     * offline table is identical.
     */
    @Override
    public void openCodesAndCalculationFragmentForOthers(String headerName, String subHeaderName, int section, int option) {

        CodesAndCalculationData codesAndCalculationData = new CodesAndCalculationData(this);
        ManualData manualData = new ManualData(this);

        // Online, section 2 and section 3 and any unlisted section fall back to the generic detail
        // fragment; offline, unlisted pairs do nothing.
        if (internetConnectionDetector.isConnectingToInternet()) {

            if (section == 0 && option == 1) {
                openContestFragment();
            } else if (section == 1 && option == 0) {
                showCareers(true, headerName, subHeaderName);
            } else if (section == 1 && option == 1) {
                customerConnectFragment(true, headerName, subHeaderName);
            } else if (section == 1 && option == 2) {
                Intent intent = new Intent(HomeActivity.this, HowToApplyDialogActivity.class);
                startActivity(intent);
            } else if (section == 0 && option == 0) {
                showContestTermsAndConditions(true);
            } else {
                if (section == 4) {
                    if (option == 0) {
                        showCodeSearchFragment(true, headerName, subHeaderName);
                    } else if (option == 1) {
                        String[] hashGCodeLathe = getResources().getStringArray(R.array.hash_g_code_lathe);
                        showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashGCodeLathe(), codesAndCalculationData.getHashGCodeLatheTitle(), hashGCodeLathe);
                    } else if (option == 2) {
                        String[] hashgcodeMill = getResources().getStringArray(R.array.hash_g_code_mill);
                        showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashGCodeMill(), codesAndCalculationData.getHashGCodeMillTitle(), hashgcodeMill);
                    } else if (option == 3) {
                        String[] hashMCodeLathe = getResources().getStringArray(R.array.hash_m_code_lathe);
                        showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashMCodeLathe(), codesAndCalculationData.getHashMCodeLatheTitle(), hashMCodeLathe);
                    } else if (option == 4) {
                        String[] hashMCodeMill = getResources().getStringArray(R.array.hash_m_code_mill);
                        showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashMCodeMill(), codesAndCalculationData.getHashMCodeMillTitle(), hashMCodeMill);
                    } else {
                        showCodesAndCalculationFragment(true, headerName, subHeaderName);
                    }

                } else if (section == 8 && option == 1) {
                    showTipsTricksHaasOperatorTipsAndTrickFragment(true, headerName, subHeaderName, 1);
                } else if (section == 8 && option == 0) {
                    showTipsTricksHaasOperatorTipsAndTrickFragment(true, headerName, subHeaderName, 0);
                } else if (section == 5) {
                    if (option == 0) {
                        showCalculatorSinglePointThreadTurning(true, headerName, subHeaderName, "");
                    } else if (option == 1) {
                        showMaterialLibSpeedAndFeed(true, headerName, subHeaderName, "");
                    } else if (option == 2) {
                        showCalculatorSimpleSpeedFeed(true, headerName, subHeaderName, "");
                    } else if (option == 3) {
                        showCalculatorSquareHexFragment(true, headerName, subHeaderName, "");
                    } else if (option == 4) {
                        showCalculatorTapDrillCuttingTapFragment(true, headerName, subHeaderName, "");
                    } else if (option == 5) {
                        showCalculatorTapDrillThreadFormingFragment(true, headerName, subHeaderName, "");
                    } else if (option == 6) {
                        showCalculatorTruePositionFragment(true, headerName, subHeaderName, "");
                    } else if (option == 7) {
                        showCalculatorBoltCircleFragment(true, headerName, subHeaderName, "");
                    } else if (option == 8) {
                        showCalculatorCounterSinkFragment(true, headerName, subHeaderName, "");
                    } else if (option == 9) {
                        showCalculatorRightAngleTriangle(true, headerName, subHeaderName, "");
                    } else if (option == 10) {
                        showCalculatorDrillTipDepth(true, headerName, subHeaderName, "");
                    } else if (option == 11) {
                        showCalculatorSocketHeadCapScrew(true, headerName, subHeaderName, "");
                    } else if (option == 12) {
                        showCalculatorHelicoil(true, headerName, subHeaderName, "");
                    } else {
                        showCodesAndCalculationFragment(true, headerName, subHeaderName);
                    }
                } else if (section == 7) {
                    if (option == 1) {
                        showGDandTSymbolsFragment(true, headerName, subHeaderName);
                    } else if (option == 2) {
                        showTipsTricksInspectionPlusHaasVariablesFragment(true, headerName, subHeaderName);
                    } else if (option == 0) {
                        showTipsTricksMacrosFragment(true, headerName, subHeaderName);
                    } else if (option == 3) {
                        showAlarmCodeFragment(true, headerName, subHeaderName);
                    } else {
                        showCodesAndCalculationFragment(true, headerName, subHeaderName);
                    }
                } else {
                    showCodesAndCalculationFragment(true, headerName, subHeaderName);
                }

            }

        } else if (section == 0 && option == 0) {
            showCodeSearchFragment(true, headerName, subHeaderName);
        } else if (section == 0 && option == 1) {
            String[] hashGCodeLathe = getResources().getStringArray(R.array.hash_g_code_lathe);
            showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashGCodeLathe(), codesAndCalculationData.getHashGCodeLatheTitle(), hashGCodeLathe);
        } else if (section == 0 && option == 2) {
            String[] hashgcodeMill = getResources().getStringArray(R.array.hash_g_code_mill);
            Log.e("hashGCodeMill", hashgcodeMill.toString());
            showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashGCodeMill(), codesAndCalculationData.getHashGCodeMillTitle(), hashgcodeMill);
        } else if (section == 0 && option == 3) {
            String[] hashMCodeLathe = getResources().getStringArray(R.array.hash_m_code_lathe);
            showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashMCodeLathe(), codesAndCalculationData.getHashMCodeLatheTitle(), hashMCodeLathe);
        } else if (section == 0 && option == 4) {
            String[] hashMCodeMill = getResources().getStringArray(R.array.hash_m_code_mill);
            showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashMCodeMill(), codesAndCalculationData.getHashMCodeMillTitle(), hashMCodeMill);
        } else if (section == 1 && option == 0) {
            showCalculatorSinglePointThreadTurning(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 1) {
            showMaterialLibSpeedAndFeed(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 2) {
            showCalculatorSimpleSpeedFeed(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 3) {
            showCalculatorSquareHexFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 4) {
            showCalculatorTapDrillCuttingTapFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 5) {
            showCalculatorTapDrillThreadFormingFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 6) {
            showCalculatorTruePositionFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 7) {
            showCalculatorBoltCircleFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 8) {
            showCalculatorCounterSinkFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 9) {
            showCalculatorRightAngleTriangle(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 10) {
            showCalculatorDrillTipDepth(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 11) {
            showCalculatorSocketHeadCapScrew(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 12) {
            showCalculatorHelicoil(true, headerName, subHeaderName, "");
        } else if (section == 3 && option == 0) {
            try {
                File file = new File(getApplicationContext().getFilesDir()+"/Phillips/GDTSymbolsReference.pdf");
                File f = new File(getApplicationContext().getFilesDir()+"/Phillips/GDTSymbols.pdf");
                if (f.exists()) {
                    showGDandTSymbolsFragment(true, headerName, subHeaderName);
                } else if (file.exists()) {
                    showGDandTSymbolsFragment(true, headerName, subHeaderName);
                } else {
                    alertMessage("Please connect to internet in order to download documents. Once you have downloaded them, they will be available offline");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A flat list of section and option pairs for a different menu layout: codes are section 4,
     * calculators 5, manuals 6, reference screens 7 and videos plus success stories 8. Offline it
     * uses the same table as the two methods above.
     */
    @Override
    public void openCodesAndCalculationFragmentForIndianUser(String headerName, String subHeaderName, int section, int option) {
        CodesAndCalculationData codesAndCalculationData = new CodesAndCalculationData(this);
        ManualData manualData = new ManualData(this);
        if (internetConnectionDetector.isConnectingToInternet()) {
            if (section == 4 && option == 0) {
                showCodeSearchFragment(true, headerName, subHeaderName);
            } else if (section == 1 && option == 0) {
                showCareers(true, headerName, subHeaderName);
            } else if (section == 1 && option == 1) {
                customerConnectFragment(true, headerName, subHeaderName);
            } else if (section == 1 && option == 2) {
                Intent intent = new Intent(HomeActivity.this, HowToApplyDialogActivity.class);
                startActivity(intent);
            } else if (section == 4 && option == 1) {
                String[] hashGCodeLathe = getResources().getStringArray(R.array.hash_g_code_lathe);
                showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashGCodeLathe(), codesAndCalculationData.getHashGCodeLatheTitle(), hashGCodeLathe);
            } else if (section == 4 && option == 2) {
                String[] hashgcodeMill = getResources().getStringArray(R.array.hash_g_code_mill);
                showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashGCodeMill(), codesAndCalculationData.getHashGCodeMillTitle(), hashgcodeMill);
            } else if (section == 4 && option == 3) {
                String[] hashMCodeLathe = getResources().getStringArray(R.array.hash_m_code_lathe);
                showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashMCodeLathe(), codesAndCalculationData.getHashMCodeLatheTitle(), hashMCodeLathe);
            } else if (section == 4 && option == 4) {
                String[] hashMCodeMill = getResources().getStringArray(R.array.hash_m_code_mill);
                showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashMCodeMill(), codesAndCalculationData.getHashMCodeMillTitle(), hashMCodeMill);
            } else if (section == 7 && option == 3) {
                showAlarmCodeFragment(true, headerName, subHeaderName);
            } else if (section == 8 && option == 0) {
                // Options 0 and 1 of section 8 pass flags 0 and 1 to the tip-video fragment, and
                // option 2 opens the success-stories screen instead.
                showTipsTricksHaasOperatorTipsAndTrickFragment(true, headerName, subHeaderName, 0);
            } else if (section == 8 && option == 1) {
                showTipsTricksHaasOperatorTipsAndTrickFragment(true, headerName, subHeaderName, 1);
            } else if (section == 8 && option == 2) {
                showHaasCustomerSuccessStoriesFragment(true, headerName, subHeaderName);
            } else if (section == 6 && option == 1) {
                // Lathe manuals pass position 2 and the lathe index, mill manuals position 1 and
                // the mill index, both read from ManualData.
                showTipsAndTricksManualsFragment(true, headerName, subHeaderName, manualData.getLatheIndex(), 2);
            } else if (section == 6 && option == 0) {
                showTipsAndTricksManualsFragment(true, headerName, subHeaderName, manualData.getMillIndex(), 1);
            } else if (section == 6 && option == 2) {
                shwoProbinManual(true, headerName, subHeaderName);
            } else if (section == 5 && option == 0) {
                showCalculatorSinglePointThreadTurning(true, headerName, subHeaderName, "");
            } else if (section == 5 && option == 1) {
                showMaterialLibSpeedAndFeed(true, headerName, subHeaderName, "");
            } else if (section == 5 && option == 2) {
                showCalculatorSimpleSpeedFeed(true, headerName, subHeaderName, "");
            } else if (section == 5 && option == 3) {
                showCalculatorSquareHexFragment(true, headerName, subHeaderName, "");
            } else if (section == 5 && option == 4) {
                showCalculatorTapDrillCuttingTapFragment(true, headerName, subHeaderName, "");
            } else if (section == 5 && option == 5) {
                showCalculatorTapDrillThreadFormingFragment(true, headerName, subHeaderName, "");
            } else if (section == 5 && option == 6) {
                showCalculatorTruePositionFragment(true, headerName, subHeaderName, "");
            } else if (section == 5 && option == 7) {
                showCalculatorBoltCircleFragment(true, headerName, subHeaderName, "");
            } else if (section == 5 && option == 8) {
                showCalculatorCounterSinkFragment(true, headerName, subHeaderName, "");
            } else if (section == 5 && option == 9) {
                showCalculatorRightAngleTriangle(true, headerName, subHeaderName, "");
            } else if (section == 5 && option == 10) {
                showCalculatorDrillTipDepth(true, headerName, subHeaderName, "");
            } else if (section == 5 && option == 11) {
                showCalculatorSocketHeadCapScrew(true, headerName, subHeaderName, "");
            } else if (section == 5 && option == 12) {
                showCalculatorHelicoil(true, headerName, subHeaderName, "");
            } else if (section == 7 && option == 1) {
                showGDandTSymbolsFragment(true, headerName, subHeaderName);
            } else if (section == 7 && option == 2) {
                showTipsTricksInspectionPlusHaasVariablesFragment(true, headerName, subHeaderName);
            } else if (section == 7 && option == 0) {
                showTipsTricksMacrosFragment(true, headerName, subHeaderName);
            } else if (section == 0 && option == 1) {
                openContestFragment();
            } else if (section == 0 && option == 0) {
                showContestTermsAndConditions(true);
            } else {
                // Unmatched online pairs fall back to the generic detail fragment, here including
                // 0 and 1 as well as every other leftover pair.
                showCodesAndCalculationFragment(true, headerName, subHeaderName);
            }

        } else if (section == 0 && option == 0) {
            showCodeSearchFragment(true, headerName, subHeaderName);
        } else if (section == 0 && option == 1) {
            String[] hashGCodeLathe = getResources().getStringArray(R.array.hash_g_code_lathe);
            showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashGCodeLathe(), codesAndCalculationData.getHashGCodeLatheTitle(), hashGCodeLathe);
        } else if (section == 0 && option == 2) {
            String[] hashgcodeMill = getResources().getStringArray(R.array.hash_g_code_mill);
            showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashGCodeMill(), codesAndCalculationData.getHashGCodeMillTitle(), hashgcodeMill);
        } else if (section == 0 && option == 3) {
            String[] hashMCodeLathe = getResources().getStringArray(R.array.hash_m_code_lathe);
            showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashMCodeLathe(), codesAndCalculationData.getHashMCodeLatheTitle(), hashMCodeLathe);
        } else if (section == 0 && option == 4) {
            String[] hashMCodeMill = getResources().getStringArray(R.array.hash_m_code_mill);
            showHaasCodesFragment(true, headerName, subHeaderName, codesAndCalculationData.getHashMCodeMill(), codesAndCalculationData.getHashMCodeMillTitle(), hashMCodeMill);
        } else if (section == 1 && option == 0) {
            showCalculatorSinglePointThreadTurning(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 1) {
            showMaterialLibSpeedAndFeed(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 2) {
            showCalculatorSimpleSpeedFeed(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 3) {
            showCalculatorSquareHexFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 4) {
            showCalculatorTapDrillCuttingTapFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 5) {
            showCalculatorTapDrillThreadFormingFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 6) {
            showCalculatorTruePositionFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 7) {
            showCalculatorBoltCircleFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 8) {
            showCalculatorCounterSinkFragment(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 9) {
            showCalculatorRightAngleTriangle(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 10) {
            showCalculatorDrillTipDepth(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 11) {
            showCalculatorSocketHeadCapScrew(true, headerName, subHeaderName, "");
        } else if (section == 1 && option == 12) {
            showCalculatorHelicoil(true, headerName, subHeaderName, "");
        } else if (section == 3 && option == 0) {
            try {
                File file = new File(getApplicationContext().getFilesDir()+"/Phillips/GDTSymbolsReference.pdf");
                File f = new File(getApplicationContext().getFilesDir()+"/Phillips/GDTSymbols.pdf");
                if (f.exists()) {
                    showGDandTSymbolsFragment(true, headerName, subHeaderName);
                } else if (file.exists()) {
                    showGDandTSymbolsFragment(true, headerName, subHeaderName);
                } else {
                    alertMessage("Please connect to internet in order to download documents. Once you have downloaded them, they will be available offline");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    @Override
    public void openOptoForHassFragment() {
        showOptoForHassFragment(true);
    }

    @Override
    public void openhassEventFragment() {
        showHassEventFragment(true);
    }

    /**
     * Only section 1 is handled: online, option 0 opens careers, 1 customer connect and 2 the
     * how-to-apply dialog activity; offline the section shows the connectivity alert, and every
     * other section does nothing.
     */
    @Override
    public void openJobseekerFragment(String headerName, String subHeaderName, int section, int option) {
        if (internetConnectionDetector.isConnectingToInternet()) {
            if (section == 1 && option == 0) {
                showCareers(true, headerName, subHeaderName);
            } else if (section == 1 && option == 1) {
                customerConnectFragment(true, headerName, subHeaderName);
            } else if (section == 1 && option == 2) {
                Intent intent = new Intent(HomeActivity.this, HowToApplyDialogActivity.class);
                startActivity(intent);
            }
        } else if (section == 1) {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

    }

    @Override
    public void openOrderParts(String title) {
        showOrderParts();
    }

    /**
     * Guests are sent to the email dialog with "contest_details" as the ask value; others go
     * straight to the contest list.
     */
    @Override
    public void openContestFragment() {
        if (login_type.equals("guest")) {
            EnterEmailIdForGuestDIalogFragment enterEmailIdForGuestDIalogFragment = new EnterEmailIdForGuestDIalogFragment();
            enterEmailIdForGuestDIalogFragment.mListener = this;
            Bundle args = new Bundle();
            args.putString("ask", "contest_details");
            enterEmailIdForGuestDIalogFragment.setArguments(args);
            enterEmailIdForGuestDIalogFragment.show(getFragmentManager(), "");

        } else {
            showContestFragment(true);
        }
    }

    @Override
    public void openPhotoGallery(String contestId, String EnableRankingFrom) {
        // The email is read again from preferences rather than taken from the value loaded in
        // onCreate, so an email stored after start-up counts; an empty one sends the user to the
        // email dialog with "contest".
        user_email_id = sharedPreferences.getString("user_email_id", "");
        if (user_email_id.equals("")) {
            EnterEmailIdForGuestDIalogFragment enterEmailIdForGuestDIalogFragment = new EnterEmailIdForGuestDIalogFragment();
            enterEmailIdForGuestDIalogFragment.mListener = this;
            Bundle args = new Bundle();
            args.putString("ask", "contest");
            enterEmailIdForGuestDIalogFragment.setArguments(args);
            enterEmailIdForGuestDIalogFragment.show(getFragmentManager(), "");

        } else {
            Log.d("1263", "1263");
            showContestPhotoGalleryFragment(true, contestId, EnableRankingFrom);
        }
    }

    @Override
    public void openProfile() {
        showUpdateMemberInformation(true);
    }

    @Override
    public void openServiceLogs()
    {
        showLogServiceRequestFragment(true, 0);
    }

    /**
     * Opens a share chooser for a plain-text message with one preset recipient; the chooser title
     * is empty, and nothing checks whether any app can handle ACTION_SEND.
     */
    public void showContact() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL,
                new String[] {"webadmin@company.example"});
        startActivity(Intent.createChooser(intent, ""));

    }

    /**
     * One handler for the header, the shortcut images and the drawer header, told apart by view
     * id; only the drawer-header case closes the drawer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finance_img:
                if (internetConnectionDetector.isConnectingToInternet()) {
                    showBetterBusiness(true, "Finance", "");
                } else {
                    alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }
                break;
            case R.id.rel_header:
                // Tapping the header strip pops the whole back stack, the same as the settings
                // action in the toolbar menu.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            // This is the id given to imgCalculators in onCreate, and it opens the codes menu.
            case R.id.calendarViewHaasEvent:
                showCodesAndCalculationMenusFragment(true, "Codes", "");
                break;

            case R.id.application_support_img:
                if (internetConnectionDetector.isConnectingToInternet()) {
                    // The support shortcut checks connectivity before the guest rule, while the
                    // drawer's support item applies only the guest rule.
                    if (login_type.equals("guest")) {
                        EnterEmailIdForGuestDIalogFragment enterEmailIdForGuestDIalogFragment = new EnterEmailIdForGuestDIalogFragment();
                        enterEmailIdForGuestDIalogFragment.mListener = this;
                        Bundle args = new Bundle();
                        args.putString("ask", "joe");
                        enterEmailIdForGuestDIalogFragment.setArguments(args);
                        enterEmailIdForGuestDIalogFragment.show(getFragmentManager(), "");

                    } else {
                        showAskJoeFragment(true);
                    }
                } else {
                    alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }

                break;

            case R.id.contact_img:
                showTipsTrickManuals(true, "Manuals", "");
                break;

            case R.id.order_parts_img:
                if (internetConnectionDetector.isConnectingToInternet()) {
                    showOrderParts();
                } else {
                    alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }

                break;

            case R.id.nav_header:
                // A guest tapping the drawer header is taken to the login screen and this activity
                // finishes; a signed-in user opens the profile editor when online.
                if (login_type.equals("guest")) {
                    Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    if (internetConnectionDetector.isConnectingToInternet()) {
                        showUpdateMemberInformation(true);
                    } else {
                        alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                    }
                }
                drawer.closeDrawer(GravityCompat.START);
                break;
        }
    }

    @Override
    public void onSearchButtonClick() {
        showAskJoeSearchFragment(true);
    }

    @Override
    public void openHashCodeDetailFragment(String headerName, String subHeaderName, String hashCodeAndTitle, String hashDescription) {
        showHashCodeDetailsFragment(true, headerName, subHeaderName, hashCodeAndTitle, hashDescription);
    }

    /**
     * The index picks one of thirteen calculators in the same order as section 6 of the online
     * table; calculatorName goes into the sub-header slot and the calculator-name argument is
     * always "". The ifs are independent, but at most one can match, and an index outside 0 to 12
     * opens nothing.
     */
    @Override
    public void openParticularCalculation(String headerName, String subTitleName, String calculatorName, int index) {
        if (index == 0) {
            showCalculatorSinglePointThreadTurning(true, headerName, calculatorName, "");
        }
        if (index == 1) {
            showMaterialLibSpeedAndFeed(true, headerName, calculatorName, "");
        }
        if (index == 2) {
            showCalculatorSimpleSpeedFeed(true, headerName, calculatorName, "");
        }
        if (index == 3) {
            showCalculatorSquareHexFragment(true, headerName, calculatorName, "");
        }
        if (index == 4) {
            showCalculatorTapDrillCuttingTapFragment(true, headerName, calculatorName, "");
        }
        if (index == 5) {
            showCalculatorTapDrillThreadFormingFragment(true, headerName, calculatorName, "");
        }
        if (index == 6) {
            showCalculatorTruePositionFragment(true, headerName, calculatorName, "");
        }
        if (index == 7) {
            showCalculatorBoltCircleFragment(true, headerName, calculatorName, "");
        }
        if (index == 8) {
            showCalculatorCounterSinkFragment(true, headerName, calculatorName, "");
        }
        if (index == 9) {
            showCalculatorRightAngleTriangle(true, headerName, calculatorName, "");
        }
        if (index == 10) {
            showCalculatorDrillTipDepth(true, headerName, calculatorName, "");
        }
        if (index == 11) {
            showCalculatorSocketHeadCapScrew(true, headerName, calculatorName, "");
        }
        if (index == 12) {
            showCalculatorHelicoil(true, headerName, calculatorName, "");
        }
    }

    /**
     * Index 0 opens the question fragment, with guests routed through the email dialog; index 1
     * opens the quote form; other indexes do nothing.
     */
    @Override
    public void openParticularBusiness(String headerName, String subHeaderName, int index) {
        if (index == 0) {
            if (login_type.equals("guest")) {
                EnterEmailIdForGuestDIalogFragment enterEmailIdForGuestDIalogFragment = new EnterEmailIdForGuestDIalogFragment();
                enterEmailIdForGuestDIalogFragment.mListener = this;
                Bundle args = new Bundle();
                args.putString("ask", "matt");
                enterEmailIdForGuestDIalogFragment.setArguments(args);
                enterEmailIdForGuestDIalogFragment.show(getFragmentManager(), "");

            } else {
                showAskMattFragment(true);
            }

        } else if (index == 1) {
            showGetaQuoteFragment(true, headerName, subHeaderName);
        }

    }

    /**
     * Differs from openParticularBusiness only in index 1, which opens the country-specific quote
     * form.
     */
    @Override
    public void openParticularBusinessIndia(String headerName, String subHeaderName, int index) {
        if (index == 0) {
            if (login_type.equals("guest")) {
                EnterEmailIdForGuestDIalogFragment enterEmailIdForGuestDIalogFragment = new EnterEmailIdForGuestDIalogFragment();
                enterEmailIdForGuestDIalogFragment.mListener = this;
                Bundle args = new Bundle();
                args.putString("ask", "matt");
                enterEmailIdForGuestDIalogFragment.setArguments(args);
                enterEmailIdForGuestDIalogFragment.show(getFragmentManager(), "");

            } else {
                showAskMattFragment(true);
            }

        } else if (index == 1) {
            showGetAQuoteIndiaFragment(true, headerName, subHeaderName);
        }

    }

    /**
     * Index 0 and 1 open the manuals fragment with no manual index (null) and positions 1 and 2;
     * index 2 opens the probing manual screen.
     */
    @Override
    public void openParticularTipsTricks(String headerName, String subTitle, String calculatorName, int index) {
        if (index == 0) {
            showTipsAndTricksManualsFragment(true, headerName, calculatorName, null, 1);
        } else if (index == 1) {
            showTipsAndTricksManualsFragment(true, headerName, calculatorName, null, 2);
        } else if (index == 2) {
            shwoProbinManual(true, headerName, calculatorName);
        }
    }

    /**
     * Index 0 and 1 choose between the two education screens; other indexes do nothing.
     */
    @Override
    public void openParticularPhillipsEducationClick(String headerName, String subTitle, String calculatorName, int index) {
        if (index == 0) {
            showAboutPhillipsEducationFragment(true, headerName, calculatorName);
        } else if (index == 1) {
            showAdvantagesOfPhillipsEduFragment(true, headerName, calculatorName);

        }
    }


    @Override
    public void openHashCodeDetailOnSearchFragment(String headerName, String subHeaderName, String hashCodeAndTitle, String hashDescription) {
        showHashCodeDetailsFragment(true, headerName, subHeaderName, hashCodeAndTitle, hashDescription);
    }

    /**
     * getCurrentFocus() returns null when no view has focus, and the resulting exception is
     * swallowed by the empty catch, so the call is then a no-op.
     */
    public void hideKeyBoard()

    {

        try {

            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {

        }

    }

    /**
     * Index 0 opens the code search, 1 to 4 the four code lists, with the same arrays as the
     * section tables, and 5 the alarm codes; other indexes do nothing.
     */
    @Override
    public void openParticularCodesAndCalculation(String headerName, String subHeaderName, String calculatorName, int index) {
        CodesAndCalculationData codesAndCalculationData = new CodesAndCalculationData(this);
        if (index == 0) {
            showCodeSearchFragment(true, headerName, calculatorName);
        } else if (index == 1) {
            String[] hashGCodeLathe = getResources().getStringArray(R.array.hash_g_code_lathe);
            showHaasCodesFragment(true, headerName, calculatorName, codesAndCalculationData.getHashGCodeLathe(), codesAndCalculationData.getHashGCodeLatheTitle(), hashGCodeLathe);
        } else if (index == 2) {
            String[] hashgcodeMill = getResources().getStringArray(R.array.hash_g_code_mill);
            showHaasCodesFragment(true, headerName, calculatorName, codesAndCalculationData.getHashGCodeMill(), codesAndCalculationData.getHashGCodeMillTitle(), hashgcodeMill);
        } else if (index == 3) {
            String[] hashMCodeLathe = getResources().getStringArray(R.array.hash_m_code_lathe);
            showHaasCodesFragment(true, headerName, calculatorName, codesAndCalculationData.getHashMCodeLathe(), codesAndCalculationData.getHashMCodeLatheTitle(), hashMCodeLathe);
        } else if (index == 4) {
            String[] hashMCodeMill = getResources().getStringArray(R.array.hash_m_code_mill);
            showHaasCodesFragment(true, headerName, calculatorName, codesAndCalculationData.getHashMCodeMill(), codesAndCalculationData.getHashMCodeMillTitle(), hashMCodeMill);
        } else if (index == 5) {

            showAlarmCodeFragment(true, headerName, calculatorName);

        }

    }

    @Override
    public void onAskJoeSearchButtonClick() {
        showAskJoeFragment(true);
    }

    @Override
    public void onAskMathSearchButtonClick() {
        showAskMattSearchFragment(true);
    }

    /**
     * Opens a web address in whatever app handles ACTION_VIEW; when none is installed,
     * ActivityNotFoundException is caught and only printed, so the tap does nothing visible.
     */
    public void showOrderParts() {
        Uri nonSecureUri = Uri.parse("http://haasparts.com/");
        Intent myWebLink = new Intent(Intent.ACTION_VIEW, nonSecureUri);
        try {
            startActivity(myWebLink);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }

    }

    @Override
    public void onAskMattSearchButtonClick() {
        showAskMattFragment(true);
    }

    /**
     * Passes all six contest values through unchanged; payType ends up under the bundle key
     * "payType".
     */
    @Override
    public void onParticipateEntryButtonClick(String contestId, String contestName, String payAmount, String payType, String isReg, String uId) {
        showContestParticipateEntryFragment(true, contestId, contestName, payAmount, payType, isReg, uId);
    }

    @Override
    public void onParticipateEntryDetailClick(String contestId, String contestName, String participateApproval, String paymentStatus, String payAmount, String isRegister) {
        showContestParticipateEntryDetailsFragment(true, contestId, contestName, participateApproval, paymentStatus, payAmount, isRegister);
    }

    /**
     * contestName and payAmount are accepted but not forwarded; the gallery receives only the
     * contest id and the ranking value.
     */
    @Override
    public void onPhotoGalleyButtonClick(String contestId, String contestName, String payAmount, String EnableRankingFrom) {
        Log.d("check end date", "check end date");
        showContestPhotoGalleryFragment(true, contestId, EnableRankingFrom);
    }

    @Override
    public void onVideoButtonClick(String videoId) {
        showWinnersYoutubeFragmentFragment(true, videoId);
    }

    /**
     * Same six values as onParticipateEntryButtonClick, but they open the image-entry fragment
     * instead.
     */
    @Override
    public void onParticipantOpenImageActivity(String contestId, String contestName, String payAmount, String payType, String isReg, String uId) {
        showContestParticipateEntryImageFragment(true, contestId, contestName, payAmount, payType, isReg, uId);
    }

    /**
     * Pattern shared by every show method below: begin a transaction, add the slide animations
     * when forward is true, put the values in a Bundle, replace whatever occupies R.id.frd_id and
     * record the change on the back stack so Back restores the previous screen. commit() is
     * asynchronous, so the returned fragment is not attached yet, and committing after the
     * activity has saved its state throws IllegalStateException.
     */
    private LogServiceRequestFragment showLogServiceRequestFragment(boolean forward, int tabNumber) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final LogServiceRequestFragment logServiceRequestFragment=new LogServiceRequestFragment();
        Bundle args = new Bundle();
        // The fragment sees the chosen tab only under the key "tab_number".
        args.putInt("tab_number",tabNumber);
        logServiceRequestFragment.setArguments(args);
        transaction.replace(R.id.frd_id, logServiceRequestFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return logServiceRequestFragment;

    }


    /**
     * Takes no arguments; the profile fragment gets no Bundle at all.
     */
    private UpdateMemberInformation showUpdateMemberInformation(boolean forward) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final UpdateMemberInformation updateMemberInformation = new UpdateMemberInformation();
        transaction.replace(R.id.frd_id, updateMemberInformation);
        transaction.addToBackStack(null);
        transaction.commit();

        return updateMemberInformation;

    }

    /**
     * The root screen: it replaces the container without addToBackStack, so there is nothing to
     * pop back to and Back from here finishes the activity. It is called with forward false from
     * onCreate, so the first screen appears without the slide animation.
     */
    private MainFragment showMainFragment(boolean forward) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final MainFragment mainFragment = new MainFragment();
        transaction.replace(R.id.frd_id, mainFragment);
        transaction.commit();

        return mainFragment;

    }


    /**
     * Generic fallback screen used by the section tables whenever a pair has no dedicated
     * fragment; it receives only the two titles.
     */
    private CodesAndCalculationDetailFragment showCodesAndCalculationFragment(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CodesAndCalculationDetailFragment codesAndCalculationDetailFragment = new CodesAndCalculationDetailFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        codesAndCalculationDetailFragment.setArguments(args);
        transaction.replace(R.id.frd_id, codesAndCalculationDetailFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return codesAndCalculationDetailFragment;

    }

    /**
     * Opens the code search with the two titles under "headerName" and "subHeaderName".
     */
    private CodeSearchFragment showCodeSearchFragment(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CodeSearchFragment codeSearchFragment = new CodeSearchFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        codeSearchFragment.setArguments(args);
        transaction.replace(R.id.frd_id, codeSearchFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return codeSearchFragment;

    }

    /**
     * Opens its fragment with no arguments.
     */
    private OptoForHassFragment showOptoForHassFragment(boolean forward) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final OptoForHassFragment optoForHassFragment = new OptoForHassFragment();
        transaction.replace(R.id.frd_id, optoForHassFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return optoForHassFragment;

    }

    /**
     * Opens the events fragment with no arguments; showHaasEvent below does the same, and
     * showHaasEventFragment additionally passes a tab number.
     */
    private HaasEventFragment showHassEventFragment(boolean forward) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final HaasEventFragment haasEventFragment = new HaasEventFragment();
        transaction.replace(R.id.frd_id, haasEventFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return haasEventFragment;

    }

    /**
     * Opens the first education screen with the two titles under the usual header keys.
     */
    private AboutPhillipsEducationFragment showAboutPhillipsEducationFragment(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final AboutPhillipsEducationFragment aboutPhillipsEducationFragment = new AboutPhillipsEducationFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        aboutPhillipsEducationFragment.setArguments(args);
        transaction.replace(R.id.frd_id, aboutPhillipsEducationFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return aboutPhillipsEducationFragment;

    }


    /**
     * The tabNumber parameter is not put into the Bundle, which is set empty.
     */
    private FeedbackFragment showFeedbackFragment(boolean forward, int tabNumber) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final FeedbackFragment feedbackFragment = new FeedbackFragment();
        Bundle args = new Bundle();
        feedbackFragment.setArguments(args);
        transaction.replace(R.id.frd_id, feedbackFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return feedbackFragment;

    }


    /**
     * Opens the second education screen with the same two header keys.
     */
    private AdvantagesOfPhillipsEduFragment showAdvantagesOfPhillipsEduFragment(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final AdvantagesOfPhillipsEduFragment advantagesOfPhillipsEduFragment = new AdvantagesOfPhillipsEduFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        advantagesOfPhillipsEduFragment.setArguments(args);
        transaction.replace(R.id.frd_id, advantagesOfPhillipsEduFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return advantagesOfPhillipsEduFragment;

    }


    /**
     * Opens the calculators menu; its clicks return through openParticularCalculation.
     */
    private CalculatorsFragment showCalculatorsFragment(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorsFragment calculatorsFragment = new CalculatorsFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        calculatorsFragment.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorsFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorsFragment;

    }


    /**
     * The local variable shares the class name ShowBetterBusiness, so inside this method that name
     * refers to the instance, not the type.
     */
    private ShowBetterBusiness showBetterBusiness(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final ShowBetterBusiness ShowBetterBusiness = new ShowBetterBusiness();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        ShowBetterBusiness.setArguments(args);
        transaction.replace(R.id.frd_id, ShowBetterBusiness);
        transaction.addToBackStack(null);
        transaction.commit();

        return ShowBetterBusiness;

    }


    /**
     * Opens the manuals menu, whose clicks return through openParticularTipsTricks.
     */
    private TipsTricksManuals showTipsTrickManuals(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final TipsTricksManuals tipsTricksManuals = new TipsTricksManuals();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        tipsTricksManuals.setArguments(args);
        transaction.replace(R.id.frd_id, tipsTricksManuals);
        transaction.addToBackStack(null);
        transaction.commit();

        return tipsTricksManuals;

    }

    /**
     * Opens the codes menu, whose clicks return through the openCodesAndCalculation callbacks
     * above.
     */
    private CodesAndCalculationMenusFragment showCodesAndCalculationMenusFragment(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CodesAndCalculationMenusFragment codesAndCalculationMenusFragment = new CodesAndCalculationMenusFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        codesAndCalculationMenusFragment.setArguments(args);
        transaction.replace(R.id.frd_id, codesAndCalculationMenusFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return codesAndCalculationMenusFragment;

    }


    /**
     * Opens the question fragment with no arguments; the guest check happens in the callers, not
     * here.
     */
    private AskJoeFragment showAskJoeFragment(boolean forward) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final AskJoeFragment askJoeFragment = new AskJoeFragment();
        transaction.replace(R.id.frd_id, askJoeFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return askJoeFragment;

    }

    /**
     * Opens the question search with no arguments.
     */
    private AskJoeSearchFragment showAskJoeSearchFragment(boolean forward) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final AskJoeSearchFragment askJoeSearchFragment = new AskJoeSearchFragment();
        transaction.replace(R.id.frd_id, askJoeSearchFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return askJoeSearchFragment;

    }

    /**
     * Opens the second search screen with no arguments.
     */
    private AskMattSearchFragment showAskMattSearchFragment(boolean forward) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final AskMattSearchFragment askMattSearchFragment = new AskMattSearchFragment();
        transaction.replace(R.id.frd_id, askMattSearchFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return askMattSearchFragment;

    }

    /**
     * Opens the second question fragment with no arguments.
     */
    private AskMattFragment showAskMattFragment(boolean forward) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final AskMattFragment askMattFragment = new AskMattFragment();
        transaction.replace(R.id.frd_id, askMattFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return askMattFragment;

    }

    /**
     * The three arrays are stored under "hashCode", "hashTitle" and "hashDescription" next to the
     * two titles; a null array is stored as null.
     */
    private HaasCodesFragment showHaasCodesFragment(boolean forward, String headerName, String subHeaderName, String[] hashCode, String[] hashTitle, String[] hashDescription) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final HaasCodesFragment haasCodesFragment = new HaasCodesFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putStringArray("hashCode", hashCode);
        args.putStringArray("hashTitle", hashTitle);
        args.putStringArray("hashDescription", hashDescription);
        haasCodesFragment.setArguments(args);
        transaction.replace(R.id.frd_id, haasCodesFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return haasCodesFragment;

    }


    /**
     * The description is stored under the key "hashDescprition", spelled exactly so; the fragment
     * finds it only under that spelling.
     */
    private HashCodeDetailsFragment showHashCodeDetailsFragment(boolean forward, String headerName, String subHeaderName, String hashCodeAndTitle, String hashDescription) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final HashCodeDetailsFragment hashCodeDetailsFragment = new HashCodeDetailsFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("hashCodeAndTitle", hashCodeAndTitle);
        args.putString("hashDescprition", hashDescription);
        hashCodeDetailsFragment.setArguments(args);
        transaction.replace(R.id.frd_id, hashCodeDetailsFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return hashCodeDetailsFragment;

    }

    /**
     * Public, unlike most show methods, and passes an empty Bundle.
     */
    public ContestFragment showContestFragment(boolean forward) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final ContestFragment contestFragment = new ContestFragment();
        Bundle args = new Bundle();
        contestFragment.setArguments(args);
        transaction.replace(R.id.frd_id, contestFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return contestFragment;

    }


    /**
     * Public and passes an empty Bundle; the contest terms fragment is placed in the container
     * like any other screen, not shown as a separate dialog window.
     */
    public TermsAndConditionsForContestDialogFragment showContestTermsAndConditions(boolean forward) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final TermsAndConditionsForContestDialogFragment termsAndConditionsForContestDialogFragment = new TermsAndConditionsForContestDialogFragment();
        Bundle args = new Bundle();
        termsAndConditionsForContestDialogFragment.setArguments(args);
        transaction.replace(R.id.frd_id, termsAndConditionsForContestDialogFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return termsAndConditionsForContestDialogFragment;

    }


    /**
     * The paymentGateWay parameter is stored under "payType"; the other five values keep their own
     * names as keys.
     */
    private ContestParticipateEntryFragment showContestParticipateEntryFragment(boolean forward, String contestId, String contestName, String payAmount, String paymentGateWay, String isReg, String uId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final ContestParticipateEntryFragment contestParticipateEntryFragment = new ContestParticipateEntryFragment();
        Bundle args = new Bundle();
        args.putString("contestId", contestId);
        args.putString("contestName", contestName);
        args.putString("payAmount", payAmount);
        args.putString("payType", paymentGateWay);
        args.putString("isReg", isReg);
        args.putString("uId", uId);
        contestParticipateEntryFragment.setArguments(args);
        transaction.replace(R.id.frd_id, contestParticipateEntryFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return contestParticipateEntryFragment;

    }


    /**
     * Same six keys as showContestParticipateEntryFragment, delivered to the image-entry fragment.
     */
    private ContestParticipateEntryImageFragment showContestParticipateEntryImageFragment(boolean forward, String contestId, String contestName, String payAmount, String paymentGateWay, String isReg, String uId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final ContestParticipateEntryImageFragment contestParticipateEntryImageFragment = new ContestParticipateEntryImageFragment();
        Bundle args = new Bundle();
        args.putString("contestId", contestId);
        args.putString("contestName", contestName);
        args.putString("payAmount", payAmount);
        args.putString("payType", paymentGateWay);
        args.putString("isReg", isReg);
        args.putString("uId", uId);
        contestParticipateEntryImageFragment.setArguments(args);
        transaction.replace(R.id.frd_id, contestParticipateEntryImageFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return contestParticipateEntryImageFragment;

    }


    /**
     * completePaymentGateway is stored under "paymentStatus"; the remaining five values keep their
     * own names as keys.
     */
    private ContestParticipateEntryDetailsFragment showContestParticipateEntryDetailsFragment(boolean forward, String contestId, String contestName, String participateApproval, String completePaymentGateway, String payAmount, String isRegister) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final ContestParticipateEntryDetailsFragment contestParticipateEntryDetailsFragment = new ContestParticipateEntryDetailsFragment();
        Bundle args = new Bundle();
        args.putString("contestId", contestId);
        args.putString("contestName", contestName);
        args.putString("participateApproval", participateApproval);
        args.putString("paymentStatus", completePaymentGateway);
        args.putString("payAmount", payAmount);
        args.putString("isRegister", isRegister);
        contestParticipateEntryDetailsFragment.setArguments(args);
        transaction.replace(R.id.frd_id, contestParticipateEntryDetailsFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return contestParticipateEntryDetailsFragment;

    }

    /**
     * Passes the contest id and the ranking value under "contestId" and "EnableRankingFrom".
     */
    private ContestPhotoGalleryFragment showContestPhotoGalleryFragment(boolean forward, String contestId, String EnableRankingFrom) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final ContestPhotoGalleryFragment contestPhotoGalleryFragment = new ContestPhotoGalleryFragment();
        Bundle args = new Bundle();
        args.putString("contestId", contestId);
        args.putString("EnableRankingFrom", EnableRankingFrom);
        contestPhotoGalleryFragment.setArguments(args);
        transaction.replace(R.id.frd_id, contestPhotoGalleryFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return contestPhotoGalleryFragment;

    }


    /**
     * addToBackStack is called before replace here; a transaction records its operations until
     * commit, so the order of these two calls does not change the result.
     */
    private WinnersVideoFragment showWinnersYoutubeFragmentFragment(boolean forward, String videoId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final WinnersVideoFragment winnersVideoFragment = new WinnersVideoFragment();
        Bundle args = new Bundle();
        args.putString("VideoId", videoId);
        winnersVideoFragment.setArguments(args);
        transaction.addToBackStack(null);
        transaction.replace(R.id.frd_id, winnersVideoFragment);
        transaction.commit();

        return winnersVideoFragment;

    }


    /**
     * The contestId parameter receives the screen title from its callers, and it is stored under
     * the "contestId" key.
     */
    private TermsAndConditionDialogFragment showTermsAndConditions(boolean forward, String contestId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final TermsAndConditionDialogFragment termsAndConditionsDialogFragment = new TermsAndConditionDialogFragment();
        Bundle args = new Bundle();
        args.putString("contestId", contestId);
        termsAndConditionsDialogFragment.setArguments(args);
        transaction.replace(R.id.frd_id, termsAndConditionsDialogFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return termsAndConditionsDialogFragment;

    }





    /**
     * Like showTermsAndConditions, the title arrives in contestId and is stored under "contestId".
     */
    private AboutUsFragment showAboutUS(boolean forward, String contestId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final AboutUsFragment aboutUsFragment = new AboutUsFragment();
        Bundle args = new Bundle();
        args.putString("contestId", contestId);
        aboutUsFragment.setArguments(args);
        transaction.replace(R.id.frd_id, aboutUsFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return aboutUsFragment;

    }

    /**
     * Uses the keys "header" and "subHeader", not the "headerName" pair used elsewhere.
     */
    private CareersFragment showCareers(boolean forward, String header, String subHeader) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CareersFragment careersFragment = new CareersFragment();
        Bundle bundle = new Bundle();
        bundle.putString("header", header);
        bundle.putString("subHeader", subHeader);
        careersFragment.setArguments(bundle);
        transaction.replace(R.id.frd_id, careersFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return careersFragment;

    }

    /**
     * The header goes under the key "heaer" as spelled, and the sub-header under "subHeader".
     */
    private CustomerConnectFragment customerConnectFragment(boolean forward, String header, String subHeader) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CustomerConnectFragment customerConnectFragment = new CustomerConnectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("heaer", header);
        bundle.putString("subHeader", subHeader);
        customerConnectFragment.setArguments(bundle);
        transaction.replace(R.id.frd_id, customerConnectFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return customerConnectFragment;

    }


    /**
     * The video id goes under "VideoId" and the message under "subHeader"; as in the winners video
     * method, addToBackStack comes before replace, which makes no difference.
     */
    private TipsTrickYoutubeFragmentFragment showTipsTrickYoutubeFragmentFragment(boolean forward, String videoId, String subHeader) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final TipsTrickYoutubeFragmentFragment tipsTrickYoutubeFragmentFragment = new TipsTrickYoutubeFragmentFragment();
        Bundle args = new Bundle();
        args.putString("VideoId", videoId);
        args.putString("subHeader", subHeader);
        Log.e("subHeader", subHeader);
        tipsTrickYoutubeFragmentFragment.setArguments(args);
        transaction.addToBackStack(null);
        transaction.replace(R.id.frd_id, tipsTrickYoutubeFragmentFragment);
        transaction.commit();

        return tipsTrickYoutubeFragmentFragment;

    }

    /**
     * The title parameter is not put into any Bundle; the fragment is added with no arguments.
     */
    private HaasEventFragment showHaasEvent(boolean forward, String title) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final HaasEventFragment haasEventFragment = new HaasEventFragment();
        transaction.replace(R.id.frd_id, haasEventFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return haasEventFragment;

    }


    /**
     * The calculator show methods from here on store three strings: "headerName", "subHeaderName"
     * and "calculatorName". Callers pass "" for the calculator name, so that key always carries an
     * empty string from the shown code.
     */
    private CalculatorTapDrillThreadFormingFragment showCalculatorTapDrillThreadFormingFragment(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorTapDrillThreadFormingFragment calculatorTapDrillThreadFormingFragment = new CalculatorTapDrillThreadFormingFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculatorTapDrillThreadFormingFragment.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorTapDrillThreadFormingFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorTapDrillThreadFormingFragment;

    }

    /**
     * Same three header keys as the other calculator screens.
     */
    private CalculatorCounterSinkFragment showCalculatorCounterSinkFragment(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorCounterSinkFragment calculatorCounterSinkFragment = new CalculatorCounterSinkFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculatorCounterSinkFragment.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorCounterSinkFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorCounterSinkFragment;

    }


    /**
     * Same three header keys as the other calculator screens.
     */
    private CalculatorSquareHexFragment showCalculatorSquareHexFragment(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorSquareHexFragment calculatorSquareHexFragment = new CalculatorSquareHexFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculatorSquareHexFragment.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorSquareHexFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorSquareHexFragment;

    }


    /**
     * Same three header keys as the other calculator screens.
     */
    private CalculatorTapDrillCuttingTapFragment showCalculatorTapDrillCuttingTapFragment(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorTapDrillCuttingTapFragment calculatorTapDrillCuttingTapFragment = new CalculatorTapDrillCuttingTapFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculatorTapDrillCuttingTapFragment.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorTapDrillCuttingTapFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorTapDrillCuttingTapFragment;

    }


    /**
     * Same three header keys as the other calculator screens.
     */
    private CalculatorTruePositionFragment showCalculatorTruePositionFragment(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorTruePositionFragment calculatorTruePositionFragment = new CalculatorTruePositionFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculatorTruePositionFragment.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorTruePositionFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorTruePositionFragment;

    }


    /**
     * Same three header keys as the other calculator screens.
     */
    private CalculatorBoltCircleFragment showCalculatorBoltCircleFragment(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorBoltCircleFragment calculatorBoltCircleFragment = new CalculatorBoltCircleFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculatorBoltCircleFragment.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorBoltCircleFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorBoltCircleFragment;

    }

    /**
     * Opens the quote form with the two header keys; a submission would reach this activity
     * through submitGetAQuote, which is empty.
     */
    private GetaQuoteFragment showGetaQuoteFragment(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final GetaQuoteFragment getaQuoteFragment = new GetaQuoteFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        getaQuoteFragment.setArguments(args);
        transaction.replace(R.id.frd_id, getaQuoteFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return getaQuoteFragment;

    }

    /**
     * Country-specific quote form, reached only through openParticularBusinessIndia.
     */
    private GetAQuoteIndiaFragment showGetAQuoteIndiaFragment(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final GetAQuoteIndiaFragment getAQuoteIndiaFragment = new GetAQuoteIndiaFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        getAQuoteIndiaFragment.setArguments(args);
        transaction.replace(R.id.frd_id, getAQuoteIndiaFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return getAQuoteIndiaFragment;

    }



    /**
     * flag is stored as an int under "flag"; callers pass 0 or 1.
     */
    private TipsTricksHaasOperatorTipsAndTrickFragment showTipsTricksHaasOperatorTipsAndTrickFragment(boolean forward, String headerName, String subHeaderName, int flag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final TipsTricksHaasOperatorTipsAndTrickFragment tipsTricksHaasOperatorTipsAndTrickFragment = new TipsTricksHaasOperatorTipsAndTrickFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putInt("flag", flag);
        tipsTricksHaasOperatorTipsAndTrickFragment.setArguments(args);
        transaction.replace(R.id.frd_id, tipsTricksHaasOperatorTipsAndTrickFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return tipsTricksHaasOperatorTipsAndTrickFragment;

    }


    /**
     * Opens the success-stories screen with the two header keys.
     */
    private HaasCustomerSuccessStoriesFragment showHaasCustomerSuccessStoriesFragment(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final HaasCustomerSuccessStoriesFragment haasCustomerSuccessStoriesFragment = new HaasCustomerSuccessStoriesFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        haasCustomerSuccessStoriesFragment.setArguments(args);
        transaction.replace(R.id.frd_id, haasCustomerSuccessStoriesFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return haasCustomerSuccessStoriesFragment;

    }


    /**
     * flag is stored under the key "position" and the manual index array under "manualIndex"; the
     * array is null when called from openParticularTipsTricks.
     */
    private TipsAndTricksManualsFragment showTipsAndTricksManualsFragment(boolean forward, String headerName, String subHeaderName, String[] manualIndex, int flag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final TipsAndTricksManualsFragment tipsAndTricksManualsFragment = new TipsAndTricksManualsFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putInt("position", flag);
        args.putStringArray("manualIndex", manualIndex);
        tipsAndTricksManualsFragment.setArguments(args);
        transaction.replace(R.id.frd_id, tipsAndTricksManualsFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return tipsAndTricksManualsFragment;

    }


    /**
     * Opens the probing manual screen with the two header keys.
     */
    private ProbinManual shwoProbinManual(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final ProbinManual probinManual = new ProbinManual();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        probinManual.setArguments(args);
        transaction.replace(R.id.frd_id, probinManual);
        transaction.addToBackStack(null);
        transaction.commit();

        return probinManual;

    }

    /**
     * Opens the macros screen with the two header keys.
     */
    private TipsTricksMacrosFragment showTipsTricksMacrosFragment(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final TipsTricksMacrosFragment tipsTricksMacrosFragment = new TipsTricksMacrosFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        tipsTricksMacrosFragment.setArguments(args);
        transaction.replace(R.id.frd_id, tipsTricksMacrosFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return tipsTricksMacrosFragment;

    }


    /**
     * Opens the inspection variables screen with the two header keys.
     */
    private TipsTricksInspectionPlusHaasVariablesFragment showTipsTricksInspectionPlusHaasVariablesFragment(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final TipsTricksInspectionPlusHaasVariablesFragment tipsTricksInspectionPlusHaasVariablesFragment = new TipsTricksInspectionPlusHaasVariablesFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        tipsTricksInspectionPlusHaasVariablesFragment.setArguments(args);
        transaction.replace(R.id.frd_id, tipsTricksInspectionPlusHaasVariablesFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return tipsTricksInspectionPlusHaasVariablesFragment;

    }


    /**
     * Opens the symbol reference screen; the offline callers check for a downloaded PDF before
     * reaching here, but this method itself checks nothing.
     */
    private GDandTSymbolsFragment showGDandTSymbolsFragment(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final GDandTSymbolsFragment gdAndTSymbolsFragment = new GDandTSymbolsFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        gdAndTSymbolsFragment.setArguments(args);
        transaction.replace(R.id.frd_id, gdAndTSymbolsFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return gdAndTSymbolsFragment;

    }


    /**
     * Same three header keys as the other calculator screens.
     */
    private SimpleSpeedAndFeed showCalculatorSimpleSpeedFeed(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final SimpleSpeedAndFeed simpleSpeedAndFeed = new SimpleSpeedAndFeed();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        simpleSpeedAndFeed.setArguments(args);
        transaction.replace(R.id.frd_id, simpleSpeedAndFeed);
        transaction.addToBackStack(null);
        transaction.commit();

        return simpleSpeedAndFeed;

    }

    /**
     * Same three header keys as the other calculator screens.
     */
    private CalculatorRightAngleTriangle showCalculatorRightAngleTriangle(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorRightAngleTriangle calculatorRightAngleTriangle = new CalculatorRightAngleTriangle();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculatorRightAngleTriangle.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorRightAngleTriangle);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorRightAngleTriangle;

    }


    /**
     * Same three header keys as the other calculator screens.
     */
    private CalculatorDrillTipDepthFragment showCalculatorDrillTipDepth(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorDrillTipDepthFragment calculatorDrillTipDepthFragment = new CalculatorDrillTipDepthFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculatorDrillTipDepthFragment.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorDrillTipDepthFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorDrillTipDepthFragment;

    }


    /**
     * Same three header keys as the other calculator screens.
     */
    private CalculatorSocketHeadCapScrewFragment showCalculatorSocketHeadCapScrew(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorSocketHeadCapScrewFragment calculatorSocketHeadCapScrewFragment = new CalculatorSocketHeadCapScrewFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculatorSocketHeadCapScrewFragment.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorSocketHeadCapScrewFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorSocketHeadCapScrewFragment;

    }


    /**
     * Same three header keys as the other calculator screens.
     */
    private CalculatorHelicoilFragment showCalculatorHelicoil(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorHelicoilFragment calculatorHelicoilFragment = new CalculatorHelicoilFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculatorHelicoilFragment.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorHelicoilFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorHelicoilFragment;

    }


    /**
     * Same three header keys as the other calculator screens.
     */
    private CalculatorMaterialLibSpeedAndFeed showMaterialLibSpeedAndFeed(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorMaterialLibSpeedAndFeed calculatorMaterialLibSpeedAndFeed = new CalculatorMaterialLibSpeedAndFeed();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculatorMaterialLibSpeedAndFeed.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorMaterialLibSpeedAndFeed);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorMaterialLibSpeedAndFeed;

    }


    /**
     * Same three header keys as the other calculator screens.
     */
    private CalculatorSinglePointThreadTurning showCalculatorSinglePointThreadTurning(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorSinglePointThreadTurning calculatorSinglePointThreadTurning = new CalculatorSinglePointThreadTurning();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculatorSinglePointThreadTurning.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorSinglePointThreadTurning);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorSinglePointThreadTurning;

    }


    /**
     * Opens the alarm code screen with the two header keys.
     */
    private AlarmCodeFragment showAlarmCodeFragment(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final AlarmCodeFragment alarmCodeFragment=new AlarmCodeFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        alarmCodeFragment.setArguments(args);
        transaction.replace(R.id.frd_id, alarmCodeFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return alarmCodeFragment;

    }


    /**
     * Opens the support fragment with no arguments.
     */
    private ApplicationSupportFragment showApplicationSupportFragment(boolean forward) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final ApplicationSupportFragment applicationSupportFragment = new ApplicationSupportFragment();
        transaction.replace(R.id.frd_id, applicationSupportFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return applicationSupportFragment;

    }


    /**
     * Unlike showHassEventFragment and showHaasEvent, this variant passes the tab as "tab_number".
     */
    private HaasEventFragment showHaasEventFragment(boolean forward, int tabNumber) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final HaasEventFragment haasEventFragment = new HaasEventFragment();
        Bundle args = new Bundle();
        args.putInt("tab_number", tabNumber);
        haasEventFragment.setArguments(args);
        transaction.replace(R.id.frd_id, haasEventFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return haasEventFragment;

    }


    /**
     * Passes only "headerName"; showOrderParts opens a web page instead of this fragment.
     */
    private OrderPartsFragment showOrderPartsFragment(boolean forward, String headerName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final OrderPartsFragment orderPartsFragment = new OrderPartsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("headerName", headerName);
        orderPartsFragment.setArguments(bundle);
        transaction.replace(R.id.frd_id, orderPartsFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return orderPartsFragment;

    }


    /**
     * Opens the education menu, whose clicks return through openParticularPhillipsEducationClick.
     */
    private PhillipsEducation phillipsEducation(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final PhillipsEducation phillipsEducation = new PhillipsEducation();
        Bundle bundle = new Bundle();
        bundle.putString("headerName", headerName);
        bundle.putString("subHeaderName", subHeaderName);
        phillipsEducation.setArguments(bundle);
        transaction.replace(R.id.frd_id, phillipsEducation);
        transaction.addToBackStack(null);
        transaction.commit();

        return phillipsEducation;

    }


    /**
     * Same three header keys as the other calculator screens.
     */
    private CalculatorCuttingFeedsAndSpeedFragment showCalculatorCuttingFeedsAndSpeedFragment(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorCuttingFeedsAndSpeedFragment calculatorCuttingFeedsAndSpeedFragment = new CalculatorCuttingFeedsAndSpeedFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculatorCuttingFeedsAndSpeedFragment.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorCuttingFeedsAndSpeedFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorCuttingFeedsAndSpeedFragment;

    }

    /**
     * Same three header keys as the other calculator screens.
     */
    private CalculationTapDrillFragment showCalculationTapDrillFragment(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculationTapDrillFragment calculationTapDrillFragment = new CalculationTapDrillFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculationTapDrillFragment.setArguments(args);
        transaction.replace(R.id.frd_id, calculationTapDrillFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculationTapDrillFragment;

    }

    /**
     * Same three header keys as the other calculator screens.
     */
    private CalculatorSpeedFeedTurning showCalculatorSpeedFeedTurning(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorSpeedFeedTurning calculatorSpeedFeedTurning = new CalculatorSpeedFeedTurning();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculatorSpeedFeedTurning.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorSpeedFeedTurning);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorSpeedFeedTurning;

    }


    /**
     * Same three header keys as the other calculator screens.
     */
    private CalculatorSpeedFeedMilling showCalculatorSpeedFeedMilling(boolean forward, String headerName, String subHeaderName, String calculatorName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final CalculatorSpeedFeedMilling calculatorSpeedFeedMilling = new CalculatorSpeedFeedMilling();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        args.putString("calculatorName", calculatorName);
        calculatorSpeedFeedMilling.setArguments(args);
        transaction.replace(R.id.frd_id, calculatorSpeedFeedMilling);
        transaction.addToBackStack(null);
        transaction.commit();

        return calculatorSpeedFeedMilling;

    }


    /**
     * Passes the two header keys to the tax calculator.
     */
    private TaxCalculatorFragment showTaxCalculatorFragment(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final TaxCalculatorFragment taxCalculatorFragment = new TaxCalculatorFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        taxCalculatorFragment.setArguments(args);
        transaction.replace(R.id.frd_id, taxCalculatorFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return taxCalculatorFragment;

    }


    /**
     * Passes the two header keys to the manuals list.
     */
    private ManualsListFragment showManualsListFragment(boolean forward, String headerName, String subHeaderName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forward)
            transaction.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT, KEY_SLIDE_OUT_RIGHT);

        final ManualsListFragment manualsListFragment = new ManualsListFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        manualsListFragment.setArguments(args);
        transaction.replace(R.id.frd_id, manualsListFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        return manualsListFragment;

    }

    /**
     * Copies in 1024-byte chunks until read() returns -1; a read may return fewer bytes than the
     * buffer holds, so only the first "read" bytes are written, e.g. 2500 bytes might arrive as
     * 1024, 1024 and 452. It neither flushes nor closes the streams; the caller does that.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Copies a bundled PDF from the assets folder into the app's files directory, then asks
     * another app to display it through a file URI. The viewer intent is sent after the try, so it
     * is sent even when the copy has failed and only been logged.
     */
    private void CopyReadAssets() {
        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;

        File file = new File(this.getFilesDir(), "gdtsymbols.pdf");
        try {
            in = assetManager.open("gdtsymbols.pdf");

            // openFileOutput takes a bare file name, which is why only file.getName() is passed;
            // it creates the file inside getFilesDir().
            out = openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);

            copyFile(in, out);
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;

        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + getFilesDir() + "/gdtsymbols.pdf"), "application/pdf");
        startActivity(intent);
    }

    /**
     * Reads the push-registration id from the "ah_firebase" file with null as default;
     * TextUtils.isEmpty is true for both null and "", so the server is contacted only when an id
     * has been stored.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("Firebase", "Firebase reg id: " + regId);

        if (!TextUtils.isEmpty(regId)) {
            Log.e("Firebase", "Firebase reg id: " + regId);
            sendNotificationInfo(regId, deviceId);

        } else
            Log.e("Firebase", "Firebase Reg Id is not received yet!");
    }


    /**
     * Registration is paired with onPause: the connectivity receiver and both local push actions
     * are active only while the activity is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerNetworkBroadcastForNougat();
        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

    }

    @Override
    protected void onPause() {
        // mNetworkReceiver is registered in onResume and unregistered on every pause, so
        // connectivity changes are handled while the activity is resumed.
        unregisterNetworkChanges();
        // One unregisterReceiver call removes the receiver from both local actions registered in
        // onResume, because LocalBroadcastManager drops every filter registered for that receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Fills the drawer header from the profile loaded in onCreate. Guests see no name, email or
     * initials and no logout item; for others the initials are the first letters of first and last
     * name, e.g. "ann" and "lee" give "AL", and without both names the first letter of the email
     * is used twice, so an email starting with "s" gives "SS".
     */
    public void setUpDrawerHeader() {
        String title_header = "";
        if (login_type.equals("guest")) {
            txtNameHeader.setVisibility(View.GONE);
            txtEmailHeader.setVisibility(View.GONE);
            txtHeader.setVisibility(View.GONE);
            relHeaderDrawer.setOnClickListener(this);
            navigationView.getMenu().findItem(R.id.nav_logout).setVisible(false);
        } else {
            // Empty strings and the text "null" or "NULL" count as a missing name, which also
            // ensures substring(0, 1) never runs on an empty string.
            if (!user_last_name.equals("") && !user_last_name.equals("null") && !user_last_name.equals("NULL") && !user_first_name.equals("") && !user_first_name.equals("null") && !user_first_name.equals("NULL")) {
                // initials from first and last name
                title_header = user_first_name.substring(0, 1).concat(user_last_name.substring(0, 1)).toUpperCase();
            } else {
                if (!user_email_id.equals("") && !user_email_id.equalsIgnoreCase("null")) {
                    title_header = user_email_id.substring(0, 1).concat(user_email_id.substring(0, 1)).toUpperCase();
                }
            }
            // With neither names nor email the initials stay "", while name and email are still
            // written as loaded.
            txtNameHeader.setText(user_name);
            txtEmailHeader.setText(user_email_id);
            txtHeader.setText(title_header);
            // The header is clickable in both cases; onClick decides by login type whether it
            // leads to login or to the profile.
            relHeaderDrawer.setOnClickListener(this);
            navigationView.getMenu().findItem(R.id.nav_logout).setVisible(true);
        }
    }

    @Override
    public void openAskJoe() {
        showAskJoeFragment(true);
    }

    @Override
    public void openAskMatt() {
        showAskMattFragment(true);
    }

    @Override
    public void showSubmissionGallery() {
        // Reads two static fields of MainFragment, so the gallery opens for whichever contest id
        // and ranking value MainFragment last stored.
        showContestPhotoGalleryFragment(true, MainFragment.contestId, MainFragment.EnableRankingFromDate);
    }

    @Override
    public void showContest() {
        showContestFragment(true);
    }

    /**
     * POSTs the email, device id, country, push-registration id and "0" under "os" to
     * "/NotificationDevices/". The response is only parsed and logged, so a failed registration
     * leaves no trace beyond the log.
     */
    private void sendNotificationInfo(final String regId, final String deviceId) {

        final String email_id = sharedPreferences.getString("user_email_id", "");

        String tag_string_req = "req_login";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.mainURL+"/NotificationDevices/",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "Ticket info: " + response.toString());
                        JSONObject jObj = null;
                        try {
                            jObj = new JSONObject(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Login Error: " + error.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // countryName is a field read when Volley calls getParams, so a change to it
                // between queuing and sending would be the value sent; the email and ids are final
                // locals fixed when the method was called.
                params.put("EmailId", email_id);
                params.put("deviceId", deviceId);
                params.put("Country", countryName);
                params.put("FcmId", regId);
                params.put("os", "0");

                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
        Log.e(TAG, "URL" + strReq);
    }

    /**
     * Static helper that draws a count onto a layered icon: it reuses the layer with id ic_badge
     * when it already holds a BudgeDrawable, and otherwise creates one.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {

        BudgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BudgeDrawable) {
            badge = (BudgeDrawable) reuse;
        } else {
            badge = new BudgeDrawable(context);
        }

        badge.setCount(count);
        // mutate() gives this icon its own drawable state, so changing the badge layer does not
        // alter other places that share the same drawable resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    @Override
    public void onTermsAndConditionsClick() {
        showTermsAndConditions(true, "Terms And Conditions");
    }

    /**
     * getLocation updates only latitude, longitude and CompleteAddress, so the values written here
     * are the stateName and countryName fields as they stand, first loaded in onCreate.
     */
    private void accessStateName()
    {
        getLocation();
        mysettings.putString("user_state",stateName);
        mysettings.putString("user_country",countryName);
        mysettings.commit();
    }


    /**
     * Before API level M permissions are granted at install time, so the method returns true. From
     * M on, a missing permission triggers either a rationale dialog or a direct request and the
     * method returns false; the user's answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write calendar permission is necessary to write event!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Shows a message with a single OK button that only dismisses the dialog; the screen the user
     * tried to open stays closed.
     */
    private void alertMessage(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(message);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only the first result is checked, because each request in this class asks for the single
     * fine-location permission; a denial does nothing and the location fields keep their defaults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLocation();
                }
                return;
            }
        }
    }


    /**
     * db.deleteTble() runs here and also in onStart and after the default Back handling, so that
     * database work happens on each start, each exit by Back and each destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.deleteTble();
    }

    @Override
    public void onStart() {
        super.onStart();
        db.deleteTble();
    }

    /**
     * Reads the current position through a new GPSTracker and, when it can get a location, stores
     * it in the static latitude and longitude strings and reverse-geocodes it into
     * CompleteAddress. Without a location all three fields keep their previous values.
     */
    private void getLocation() {
        gps = new GPSTracker(this);

        // check if GPS enabled
        if (gps.canGetLocation()) {

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            // The local doubles hide the static fields of the same names, so the class name is
            // needed to write the fields.
            HomeActivity.latitude = String.valueOf(latitude);
            HomeActivity.longitude = String.valueOf(longitude);
            Log.e("lati" + latitude, "longi" + longitude);
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(this, Locale.getDefault());

            try {
                // Asks for at most one address; getFromLocation throws IOException when the
                // geocoding service cannot be reached, which is caught below and leaves
                // CompleteAddress unchanged.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    String postalCode = addresses.get(0).getPostalCode();
                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    String country = addresses.get(0).getCountryName();
                    // Joined as "city, state, country-postal"; a part the geocoder does not supply
                    // appears as the text "null" inside the string.
                    CompleteAddress = city + ", " + state + ", " + country + "-" + postalCode;
                    Log.e("CompleteAddress", CompleteAddress);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("latitude2", "longitude2");
        }
    }


    /**
     * Required by one of the implemented interfaces; a quote submitted from a fragment has no
     * effect in this activity.
     */
    @Override
    public void submitGetAQuote(String message) {

    }

    /**
     * The activity is declared as a LocationListener, but these four callbacks do nothing;
     * location updates are not taken from here.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }


}
