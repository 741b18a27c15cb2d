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
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;

/** HomeActivity for a signed-in member: the drawer, the ads, the rate prompt and the push messages. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    static final String DEVICE = "device-10";
    private static final String[] CHANGED = {"ads", "notifications", "notificationReads", "adClicks"};
    private final JSONObject saved = new JSONObject();

    @Before
    public void setUp() throws JSONException {
        // ANDROID_ID, which the notification calls send, is null under Robolectric.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        JSONObject state = TestBackend.server().state();
        for (String key : CHANGED) saved.put(key, new JSONArray(state.optJSONArray(key) == null ? "[]" : state.getJSONArray(key).toString()));
    }

    @After
    public void restoreServerState() throws JSONException {
        JSONObject state = TestBackend.server().state();
        for (String key : CHANGED) state.put(key, saved.getJSONArray(key));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Menu drawer(HomeActivity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    static Fragment select(HomeActivity home, int item) {
        home.onNavigationItemSelected(drawer(home).findItem(item));
        idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frd_id);
    }

    static JSONObject lastStored(String list) throws JSONException {
        JSONArray a = TestBackend.server().state().getJSONArray(list);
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
        for (Map.Entry<Integer, Class<?>> e : screens.entrySet()) {
            assertEquals(e.getValue(), select(home, e.getKey()).getClass());
        }

        Fragment terms = select(home, R.id.nav_terms_and_condition);
        assertTrue(terms instanceof TermsAndConditionDialogFragment);
        TextView termsText = terms.getView().findViewById(R.id.txt_details);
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
            assertEquals(e.getValue(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        select(home, R.id.nav_order_parts);
        assertEquals("http://haasparts.com/", shadowOf(home).getNextStartedActivity().getDataString());
        select(home, R.id.nav_contacts);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Settings, like change password and logout, leaves the home screen for its own.
        select(home, R.id.nav_settings);
        assertEquals(MachinePreferenceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    static final int[] ONLINE_ITEMS = {R.id.nav_settings, R.id.nav_notification, R.id.nav_whats_new, R.id.nav_Feedback,
            R.id.nav_contacts, R.id.nav_calendar, R.id.nav_terms_and_condition, R.id.nav_about, R.id.nav_change_password};
    static final int[] OFFLINE_ITEMS = {R.id.nav_codes, R.id.nav_calculators, R.id.nav_tips_tricks};

    static void assertDrawerFor(Menu menu, boolean online) {
        for (int id : ONLINE_ITEMS) assertEquals(menu.findItem(id).getTitle().toString(), online, menu.findItem(id).isVisible());
        for (int id : OFFLINE_ITEMS) assertEquals(menu.findItem(id).getTitle().toString(), !online, menu.findItem(id).isVisible());
        assertFalse("no service log in the USA", menu.findItem(R.id.nav_log_service_request).isVisible());
        assertTrue(menu.findItem(R.id.nav_logout).isVisible());
    }

    static void network(Context context, NetworkInfo active) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(active);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void theDrawerSwitchesToItsOfflineItemsWhenTheNetworkGoesAndBackWhenItReturns() {
        HomeActivity home = TestBackend.openHomeAsMember();
        NetworkInfo wifi = ((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        assertDrawerFor(drawer(home), true);
        network(home, null);
        assertDrawerFor(drawer(home), false);
        network(home, wifi);
        assertDrawerFor(drawer(home), true);
    }
}
