/*
 * Robolectric tests for HomeActivity, mostly as a signed-in member and once as a guest: drawer
 * navigation, the drawer's online and offline item sets, ad taps and their click logging, the rate
 * prompt, and push notifications routed by the fragmentNumber extra. All tests share TestBackend's
 * in-memory server; setUp copies the lists named in CHANGED and restoreServerState puts the copies
 * back, so ads, notifications, read marks and ad clicks added by one test don't leak into the
 * next. The static helpers wrap the recurring steps: select opens a drawer item and returns the
 * shown fragment, network switches connectivity and delivers the broadcast, and readMarks,
 * nextScreen and clickLogged read results back.
 */
package com.mitezo.machinist.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.model.NotificationsT;
import com.mitezo.machinist.service.MyFirebaseMessagingService;
import com.mitezo.machinist.ui.fragments.AboutPhillipsEducationFragment;
import com.mitezo.machinist.ui.fragments.AboutUsFragment;
import com.mitezo.machinist.ui.fragments.AskJoeFragment;
import com.mitezo.machinist.ui.fragments.AskJoeSearchFragment;
import com.mitezo.machinist.ui.fragments.AskMattSearchFragment;
import com.mitezo.machinist.ui.fragments.CalculatorsFragment;
import com.mitezo.machinist.ui.fragments.CodesAndCalculationMenusFragment;
import com.mitezo.machinist.ui.fragments.ContestFragment;
import com.mitezo.machinist.ui.fragments.FeedbackFragment;
import com.mitezo.machinist.ui.fragments.HaasEventFragment;
import com.mitezo.machinist.ui.fragments.LogServiceRequestFragment;
import com.mitezo.machinist.ui.fragments.OptoForHassFragment;
import com.mitezo.machinist.ui.fragments.SelectCountryOnSkipDialogFragment;
import com.mitezo.machinist.ui.fragments.ShowBetterBusiness;
import com.mitezo.machinist.ui.fragments.TermsAndConditionDialogFragment;
import com.mitezo.machinist.ui.fragments.TipsTrickYoutubeFragmentFragment;
import com.mitezo.machinist.ui.fragments.TipsTricksHaasOperatorTipsAndTrickFragment;
import com.mitezo.machinist.ui.fragments.TipsTricksManuals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/** HomeActivity for a signed-in member: the drawer, the ads, the rate prompt and the push messages. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Written as ANDROID_ID in setUp; the server stores each read mark as DEVICE/notificationId,
     * which readMarks matches.
     */
    static final String DEVICE = "device-10";
    private static final String[] CHANGED = {"ads", "notifications", "notificationReads", "adClicks"};
    private final JSONObject saved = new JSONObject();

    @Before
    public void setUp() throws JSONException {
        // ANDROID_ID, which the notification calls send, is null under Robolectric.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        JSONObject state = TestBackend.server().state();
        // Saves a deep copy by reparsing the array's text, so later changes to the live list don't
        // reach the copy; a missing list is saved as empty and comes back empty on restore.
        for (String key : CHANGED) saved.put(key, new JSONArray(state.optJSONArray(key) == null ? "[]" : state.getJSONArray(key).toString()));
    }

    @After
    public void restoreServerState() throws JSONException {
        JSONObject state = TestBackend.server().state();
        // Replaces each list outright, so items a test appended are dropped.
        for (String key : CHANGED) state.put(key, saved.getJSONArray(key));
    }

    static void idle() {
        // Runs every pending main-looper task, such as delivered broadcasts and posted fragment
        // transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Menu drawer(HomeActivity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    static Fragment select(HomeActivity home, int item) {
        home.onNavigationItemSelected(drawer(home).findItem(item));
        // Gives the fragment transaction and its first loads 400 ms before the frd_id container is
        // read.
        TestBackend.settle(400);
        return home.getSupportFragmentManager().findFragmentById(R.id.frd_id);
    }

    static JSONObject lastStored(String list) throws JSONException {
        JSONArray a = TestBackend.server().state().getJSONArray(list);
        // Throws JSONException when the list is missing or empty; clickLogged depends on that to
        // answer false.
        return a.getJSONObject(a.length() - 1);
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        HomeActivity home = TestBackend.openHomeAsMember();
        Map<Integer, Class<?>> screens = new HashMap<>();
        screens.put(R.id.nav_app_support, AskJoeFragment.class);
        screens.put(R.id.nav_finance, ShowBetterBusiness.class);
        screens.put(R.id.nav_tips_tricks, TipsTricksManuals.class);
        screens.put(R.id.nav_haas_video, TipsTricksHaasOperatorTipsAndTrickFragment.class);
        screens.put(R.id.nav_opto_for_haas, OptoForHassFragment.class);
        screens.put(R.id.nav_calendar, HaasEventFragment.class);
        screens.put(R.id.nav_log_service_request, LogServiceRequestFragment.class);
        screens.put(R.id.nav_Feedback, FeedbackFragment.class);
        screens.put(R.id.nav_codes, CodesAndCalculationMenusFragment.class);
        screens.put(R.id.nav_calculators, CalculatorsFragment.class);
        // Every item is selected in turn on the same home, each replacing the previous fragment.
        for (Map.Entry<Integer, Class<?>> e : screens.entrySet()) {
            assertEquals(e.getValue(), select(home, e.getKey()).getClass());
        }

        Fragment terms = select(home, R.id.nav_terms_and_condition);
        assertTrue(terms instanceof TermsAndConditionDialogFragment);
        TextView termsText = terms.getView().findViewById(R.id.txt_details);
        // The terms text loads asynchronously, so this waits up to 5000 ms for it.
        assertTrue(TestBackend.waitFor(() -> termsText.getText().toString().startsWith("By using this app"), 5000));
        Fragment about = select(home, R.id.nav_about);
        assertTrue(about instanceof AboutUsFragment);
        assertEquals("About US", ((TextView) about.getView().findViewById(R.id.txt_header)).getText().toString());
        TextView aboutText = about.getView().findViewById(R.id.txt_details);
        assertTrue(TestBackend.waitFor(() -> aboutText.getText().toString().startsWith("The Machinist app gathers"), 5000));

        Map<Integer, String> activities = new HashMap<>();
        activities.put(R.id.nav_notification, NotificationActivity.class.getName());
        activities.put(R.id.nav_whats_new, WhatsNewActivity.class.getName());
        for (Map.Entry<Integer, String> e : activities.entrySet()) {
            select(home, e.getKey());
            // These items start activities instead of swapping fragments, so each is checked by
            // the started component's class.
            assertEquals(e.getValue(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        select(home, R.id.nav_order_parts);
        assertEquals("http://haasparts.com/", shadowOf(home).getNextStartedActivity().getDataString());
        select(home, R.id.nav_contacts);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        // The chooser's EXTRA_INTENT holds the actual send intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Settings, like change password and logout, leaves the home screen for its own.
        select(home, R.id.nav_settings);
        assertEquals(MachinePreferenceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Settings must also finish home, which is why it comes last in this test.
        assertTrue(home.isFinishing());
    }

    /**
     * Items expected visible only while online.
     */
    static final int[] ONLINE_ITEMS = {R.id.nav_settings, R.id.nav_notification, R.id.nav_whats_new, R.id.nav_Feedback,
            R.id.nav_contacts, R.id.nav_calendar, R.id.nav_terms_and_condition, R.id.nav_about, R.id.nav_change_password};
    /**
     * Items expected visible only while offline.
     */
    static final int[] OFFLINE_ITEMS = {R.id.nav_codes, R.id.nav_calculators, R.id.nav_tips_tricks};

    static void assertDrawerFor(Menu menu, boolean online) {
        // The item title is the assertion message, so a failure names the item.
        for (int id : ONLINE_ITEMS) assertEquals(menu.findItem(id).getTitle().toString(), online, menu.findItem(id).isVisible());
        for (int id : OFFLINE_ITEMS) assertEquals(menu.findItem(id).getTitle().toString(), !online, menu.findItem(id).isVisible());
        // Hidden in both network states for this member.
        assertFalse("no service log in the USA", menu.findItem(R.id.nav_log_service_request).isVisible());
        assertTrue(menu.findItem(R.id.nav_logout).isVisible());
    }

    static void network(Context context, NetworkInfo active) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(active);
        // Changing the shadow alone notifies no one; the CONNECTIVITY_ACTION broadcast lets the
        // activity's receiver react, and idle delivers it.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void theDrawerSwitchesToItsOfflineItemsWhenTheNetworkGoesAndBackWhenItReturns() {
        HomeActivity home = TestBackend.openHomeAsMember();
        // Captured before going offline so the same network can be restored.
        NetworkInfo wifi = ((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        assertDrawerFor(drawer(home), true);
        network(home, null);
        assertDrawerFor(drawer(home), false);
        network(home, wifi);
        assertDrawerFor(drawer(home), true);
    }

    @Test
    public void aRecreatedHomeKeepsItsScreenAndAfterAPauseStillFollowsTheNetwork() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                TestBackend.signIn(TestBackend.MEMBER_EMAIL, TestBackend.MEMBER_PASSWORD)).setup();
        TestBackend.settle(1500);
        select(controller.get(), R.id.nav_Feedback);
        // Recreating must bring back the Feedback fragment selected before it.
        controller.recreate();
        HomeActivity home = controller.get();
        TestBackend.settle(400);
        assertEquals(FeedbackFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.frd_id).getClass());

        // After pause and resume, network changes must still update the drawer, which shows the
        // receiver is active again.
        controller.pause().resume();
        NetworkInfo wifi = ((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network(home, null);
        assertDrawerFor(drawer(home), false);
        network(home, wifi);
        assertDrawerFor(drawer(home), true);
    }

    @Test
    public void tappingAnAdLogsTheClickAndOpensItsLinkOrDialsItsNumberAndAScreenShowsItsFullScreenAds() throws JSONException {
        // A full-screen ad (type 2) for the Ask Joe screen, as the server would hold it.
        TestBackend.server().state().getJSONArray("ads").put(new JSONObject().put("id", "6").put("screen_name", "AskJoe")
                .put("State_Name", "").put("CountryName", "").put("adstype", "2").put("imagepath", "ad_full.png")
                .put("AdActionClick_id", "1").put("AdAction", "machinist.example/full").put("from_date", "2020-01-01").put("to_date", "2099-12-31"));
        // The ad added above is already in the server state before home opens, so home's ad loads
        // include it.
        HomeActivity home = TestBackend.openHomeAsMember();
        ViewPager homeAds = home.findViewById(R.id.HomeadView);
        assertTrue(TestBackend.waitFor(() -> homeAds.getChildCount() > 0, 5000));
        homeAds.getChildAt(0).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://machinist.example/", link.getDataString());
        // Waits until the last stored click is for ad "1", then checks it carries this member's
        // User_Id.
        assertTrue(TestBackend.waitFor(() -> clickLogged("1"), 5000));
        assertEquals("1", lastStored("adClicks").getString("User_Id"));

        // Ask Joe opens with its full-screen ad over it; its banner ad dials.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        select(home, R.id.nav_app_support);
        // FullAdview is looked up in the platform fragment manager under the tag "adView", not in
        // the support one.
        FullAdview full = (FullAdview) home.getFragmentManager().findFragmentByTag("adView");
        assertNotNull(full);
        assertTrue(full.getDialog().isShowing());
        ViewPager fullAds = full.getDialog().findViewById(R.id.HomeadFullView);
        assertTrue(TestBackend.waitFor(() -> fullAds.getChildCount() > 0, 5000));
        fullAds.getChildAt(0).performClick();
        assertEquals("http://machinist.example/full/", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(TestBackend.waitFor(() -> clickLogged("6"), 5000));
        full.getDialog().findViewById(R.id.closeBtn).performClick();
        idle();
        // Passes whether closing dismissed the dialog or removed it altogether.
        assertFalse(full.getDialog() != null && full.getDialog().isShowing());

        ViewPager joeAds = home.findViewById(R.id.askJoeadView);
        assertTrue(TestBackend.waitFor(() -> joeAds.getChildCount() > 0, 5000));
        joeAds.getChildAt(0).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550199", call.getDataString());
        // The banner ad must log its own click, for ad "2".
        assertTrue(TestBackend.waitFor(() -> clickLogged("2"), 5000));
    }

    @Test
    public void aGuestsAdTapIsLoggedToo() throws JSONException {
        // A guest gives a country but has no state, no current location and no user id.
        LoginActivity login = LoginActivityTest.launch();
        // Skipping sign-in makes the user a guest, who is first asked for a country.
        login.findViewById(R.id.txt_skip).performClick();
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class, LoginActivityTest.started(login, HomeActivity.class)).setup().get();
        SelectCountryOnSkipDialogFragment prompt = LoginActivityTest.platformDialog(first, SelectCountryOnSkipDialogFragment.class);
        Spinner countries = prompt.getDialog().findViewById(R.id.spinner_country);
        // Waits up to 10000 ms for the country list to load beyond a single entry.
        assertTrue(TestBackend.waitFor(() -> countries.getAdapter().getCount() > 1, 10000));
        countries.setSelection(3);
        ((EditText) prompt.getDialog().findViewById(R.id.edt_email_id)).setText("guest@shop.example");
        prompt.getDialog().findViewById(R.id.btn_go).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, LoginActivityTest.started(first, HomeActivity.class)).setup().get();
        // The second home shows the country prompt again; cancelling it leaves the guest on home.
        LoginActivityTest.platformDialog(home, SelectCountryOnSkipDialogFragment.class).getDialog().findViewById(R.id.img_cancel).performClick();

        JSONArray before = TestBackend.server().state().optJSONArray("adClicks");
        // The click count before the tap, so the check below can tell a new click from an old one.
        int clicks = before == null ? 0 : before.length();
        ViewPager homeAds = home.findViewById(R.id.HomeadView);
        assertTrue(TestBackend.waitFor(() -> homeAds.getChildCount() > 0, 5000));
        homeAds.getChildAt(0).performClick();
        // Needs both the last click to be ad "1" and the list to have grown, which proves the
        // guest's tap added a row.
        assertTrue(TestBackend.waitFor(() -> clickLogged("1") && TestBackend.server().state().optJSONArray("adClicks").length() > clicks, 5000));

        // With no state stored, the education page's ad list still comes.
        home.openParticularPhillipsEducationClick("Phillips Education", "", "About Phillips Education", 0);
        assertTrue(TestBackend.waitFor(() -> {
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frd_id);
            return shown instanceof AboutPhillipsEducationFragment && shown.getView() != null
                    && ((ViewPager) shown.getView().findViewById(R.id.philipeduadView)).getAdapter().getCount() > 0;
        }, 5000));
    }

    /** The read marks the server stored, as device/notification. */
    static String readMarks() {
        JSONArray reads = TestBackend.server().state().optJSONArray("notificationReads");
        // A leading space and a space after each mark make contains(" device-10/91 ") match whole
        // marks only, never inside " device-10/910 ".
        StringBuilder marks = new StringBuilder(" ");
        for (int i = 0; reads != null && i < reads.length(); i++) marks.append(reads.optString(i)).append(' ');
        return marks.toString();
    }

    /** The next screen the activity started, past the location permission request. */
    static Intent nextScreen(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Robolectric records the permission request as a started intent with no component; these
        // are skipped so the caller sees the real next screen.
        while (next != null && next.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    static boolean clickLogged(String adId) {
        try {
            // False when adClicks is absent, or when lastStored throws on an empty list.
            return TestBackend.server().state().has("adClicks") && lastStored("adClicks").getString("Ad_Id").equals(adId);
        } catch (JSONException e) {
            return false;
        }
    }

    @Test
    public void theRatePromptComesAtTheLaunchThatReachesTheThresholdsAndRateOpensTheStore() {
        // Launch count 4 and first launch four days ago, so the launch made by opening home is the
        // fifth and passes the day threshold too.
        RuntimeEnvironment.getApplication().getSharedPreferences("appirater", Context.MODE_PRIVATE).edit()
                .putLong("launch_count", 4).putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 3600 * 1000).commit();
        HomeActivity home = TestBackend.openHomeAsMember();
        android.app.AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rate);
        assertTrue(shadowOf(rate).getTitle().toString().startsWith("Rate "));
        rate.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Rate must open the store listing for this package and set dontshowagain so the prompt
        // stops.
        assertEquals("market://details?id=com.mitezo.machinist", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.getSharedPreferences("appirater", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));
    }

    @Test
    public void aPushMessageIsStoredRaisesTheBadgeAndOpensItsScreen() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        TextView drawerBadge = (TextView) drawer(home).findItem(R.id.nav_notification).getActionView();
        // The member starts with two unread notifications.
        assertTrue(TestBackend.waitFor(() -> drawerBadge.getText().toString().equals("2"), 5000));

        // The server sends a video tip: it keeps it in its history and pushes it to the device.
        Map<String, String> data = new HashMap<>();
        data.put("NotificationId", "103");
        data.put("NotificationTitle", "Tip of the day");
        data.put("NotificationDescription", "Facing thin plates without chatter.");
        data.put("NotificationImage", "");
        data.put("Flag", "8");
        data.put("VideoId", "tip103");
        data.put("Url", "");
        JSONObject sent = new JSONObject(data).put("Id", "3").put("NotificationSentDate", "05/20/2024 08:00:00 AM");
        // Also added to the server's history, since the badge is recounted from there and must
        // reach 3.
        TestBackend.server().state().getJSONArray("notifications").put(sent);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Delivers the push as the platform's messaging service would.
        service.onMessageReceived(new RemoteMessage.Builder("machinist@fcm.googleapis.com").setData(data).build());

        assertTrue(TestBackend.waitFor(() -> drawerBadge.getText().toString().equals("3"), 5000));
        boolean stored = false;
        // The push must also be saved in the local DatabaseHandler store.
        for (NotificationsT n : new DatabaseHandler(home).getAllNotifications()) stored |= n.getName().equals("Tip of the day");
        assertTrue(stored);

        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Tip of the day", shadowOf(shown).getContentTitle().toString());
        // The notification's PendingIntent keeps the intent it will start; building home from it
        // shows how a tap is routed.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        HomeActivity routed = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
        idle();
        assertTrue(routed.getSupportFragmentManager().findFragmentById(R.id.frd_id) instanceof TipsTrickYoutubeFragmentFragment);
        // Opening from the push must also store the read mark for notification 103 on this device.
        assertTrue(TestBackend.waitFor(() -> readMarks().contains(" " + DEVICE + "/103 "), 5000));
    }

    @Test
    public void fragmentNumberOpensItsScreenAndMarksTheNotificationRead() throws JSONException {
        Intent signedIn = TestBackend.signIn(TestBackend.MEMBER_EMAIL, TestBackend.MEMBER_PASSWORD);
        Map<Integer, Class<?>> routes = new HashMap<>();
        routes.put(1, AskJoeSearchFragment.class);
        routes.put(2, AskMattSearchFragment.class);
        routes.put(3, ContestFragment.class);
        routes.put(7, LogServiceRequestFragment.class);
        routes.put(8, HaasEventFragment.class);
        routes.put(9, TipsTrickYoutubeFragmentFragment.class);
        for (Map.Entry<Integer, Class<?>> route : routes.entrySet()) {
            Intent intent = new Intent(signedIn).putExtra("fragmentNumber", route.getKey())
                    .putExtra("video_id", "tip9").putExtra("message", "A tip").putExtra("notificationId", "9" + route.getKey());
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
            idle();
            assertEquals(route.getValue(), home.getSupportFragmentManager().findFragmentById(R.id.frd_id).getClass());
        }

        // 10: the link, or the notification list when nothing can open it.
        String url = "http://machinist.example/news";
        HomeActivity noBrowser = Robolectric.buildActivity(HomeActivity.class,
                new Intent(signedIn).putExtra("fragmentNumber", 10).putExtra("linkUrl", url).putExtra("notificationId", "910")).setup().get();
        // With no activity able to open the link, home falls back to the notification list.
        assertEquals(NotificationActivity.class.getName(), nextScreen(noBrowser).getComponent().getClassName());
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "example.browser";
        browser.activityInfo.name = "example.browser.Browser";
        // Registering a handler for VIEW on this address makes the link openable, so the second
        // home starts it directly.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        HomeActivity withBrowser = Robolectric.buildActivity(HomeActivity.class,
                new Intent(signedIn).putExtra("fragmentNumber", 10).putExtra("linkUrl", url).putExtra("notificationId", "910")).setup().get();
        assertEquals(url, nextScreen(withBrowser).getDataString());

        // 11: the feature's description.
        HomeActivity feature = Robolectric.buildActivity(HomeActivity.class, new Intent(signedIn).putExtra("fragmentNumber", 11)
                .putExtra("feature", "Material library").putExtra("description", "Speeds and feeds").putExtra("notificationId", "911")).setup().get();
        // nextScreen skips the permission request that may come first.
        Intent description = nextScreen(feature);
        assertEquals(WhatsNewDescriptionActivity.class.getName(), description.getComponent().getClassName());
        assertEquals("Material library", description.getStringExtra("feature"));

        assertTrue(TestBackend.waitFor(() -> readMarks().contains(" " + DEVICE + "/99 ") && readMarks().contains(" " + DEVICE + "/910 ")
                && readMarks().contains(" " + DEVICE + "/911 "), 5000));
        // Checks that route 1's mark "91" was not stored; the spaces around each mark keep it from
        // matching inside 910 or 911.
        assertFalse("only 9, 10 and 11 mark it read", readMarks().contains(" " + DEVICE + "/91 "));
    }
}
