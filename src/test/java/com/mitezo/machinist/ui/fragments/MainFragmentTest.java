/*
 * Robolectric tests open HomeActivity against the shared test server from TestBackend and check
 * what the home screen shows: menu groups, banners, ads, badges, the contest group and dialogs.
 * Each test changes the server's member profile, contest dates or update record in place, then
 * signs in so the app reads them. Before each test the "users", "forceUpdate" and "contests"
 * arrays are copied, and after it they are put back, so no edit reaches another test. Tests that
 * sign in more than once call signOut between sign-ins, and wait on the menu helper until the
 * adapter reaches the expected number of groups.
 */
package com.mitezo.machinist.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.model.ExpandableListItem;
import com.mitezo.machinist.ui.activities.HomeActivity;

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
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The home screen (MainFragment in HomeActivity) for a signed-in member, as the server and the network make it. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * The server arrays these tests edit; a test that changes any other array must add its key
     * here, or the change stays on the server for later tests.
     */
    private static final String[] CHANGED = {"users", "forceUpdate", "contests"};
    /**
     * JUnit makes a new instance for each test method, so this holds only the current test's
     * copies, filled in keepServerState.
     */
    private final JSONObject saved = new JSONObject();

    @Before
    public void keepServerState() throws JSONException {
        JSONObject state = TestBackend.server().state();
        // The toString round trip builds a separate array; keeping the live reference would save
        // the very objects the test's put calls change, and the restore would put nothing back.
        for (String key : CHANGED) saved.put(key, new JSONArray(state.getJSONArray(key).toString()));
    }

    @After
    public void restoreServerState() throws JSONException {
        JSONObject state = TestBackend.server().state();
        // Replaces each edited array with its copy from before the test.
        for (String key : CHANGED) state.put(key, saved.getJSONArray(key));
    }

    /**
     * Returns the live object held by the server, so put calls on it change the server's state at
     * once.
     */
    static JSONObject server(String list, int index) throws JSONException {
        return TestBackend.server().state().getJSONArray(list).getJSONObject(index);
    }

    /** The member's profile as the server holds it, read by the app when it signs in. */
    static void memberLivesIn(String country, String state) throws JSONException {
        server("users", 0).put("Country", country).put("State", state);
    }

    /**
     * Polls for up to 5000 ms for this exact group count, so it skips any menu the screen shows
     * first, such as the four-group offline menu before the full one, and fails with a message if
     * that count never appears.
     */
    static ExpandableListView menu(HomeActivity home, int groups) {
        ExpandableListView list = home.findViewById(R.id.list_others);
        assertTrue("menu of " + groups + " groups", TestBackend.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == groups, 5000));
        return list;
    }

    static List<String> groupNames(ExpandableListView list) {
        List<String> names = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Each group is cast to ExpandableListItem to read its name.
        for (int g = 0; g < adapter.getGroupCount(); g++) names.add(((ExpandableListItem) adapter.getGroup(g)).getName());
        return names;
    }

    /** The group row as the list draws it now. */
    static View groupRow(ExpandableListView list, int group) {
        // With a null convertView the adapter builds a new row from its current data, so badge and
        // visibility checks see the latest state, not a row drawn earlier.
        return list.getExpandableListAdapter().getGroupView(group, false, null, list);
    }

    /** A new start of the app with the session kept: the launcher hands on to HomeActivity. */
    static HomeActivity relaunch() {
        // The LoginActivity keeps the stored session and starts HomeActivity; the intent it
        // started is what the home screen is built from.
        Activity launcher = Robolectric.buildActivity(com.mitezo.machinist.ui.activities.LoginActivity.class).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Gives the new home screen 1500 ms before callers look at its dialogs.
        TestBackend.settle(1500);
        return home;
    }

    /** Logs out through the drawer, as the next sign-in needs. */
    static void signOut(HomeActivity home) {
        com.google.android.material.navigation.NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_logout));
        // Runs the work posted by logout on the main looper, so the next openHomeAsMember signs in
        // again and reads the changed profile.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Null when no dialog has been shown or the latest one is not an AlertDialog.
     */
    static AlertDialog latestAlert() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void memberInTheUsaSeesBannersAdsTheUsaMenuTheEventsBadgeAndTheRunningContest() throws JSONException {
        HomeActivity home = TestBackend.openHomeAsMember();
        // A member in the USA gets 11 groups; India also gets 11, Germany 10, and offline 4.
        ExpandableListView list = menu(home, 11);

        List<String> names = groupNames(list);
        assertEquals("Request Service-HFO Phillips Only", names.get(2));
        assertEquals("Haas Tips and Tricks", names.get(9));
        assertFalse(names.contains("Log Service Request"));
        ViewPager banners = home.findViewById(R.id.viewpager);
        // One banner page for each entry in the server's banners array.
        assertEquals(TestBackend.server().state().getJSONArray("banners").length(), banners.getAdapter().getCount());
        ViewPager ads = home.findViewById(R.id.HomeadView);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals("only the Home ad", 1, ads.getAdapter().getCount());
        // Both US events are new: the badge on "Upcoming Events" only.
        TextView eventsBadge = groupRow(list, 3).findViewById(R.id.txt_item_count);
        assertEquals(View.VISIBLE, eventsBadge.getVisibility());
        assertEquals("2", eventsBadge.getText().toString());
        assertEquals(View.GONE, groupRow(list, 4).findViewById(R.id.txt_item_count).getVisibility());
        // A contest runs: the Competition group shows, and its rules open from it.
        assertTrue(TestBackend.waitFor(() -> groupRow(list, 0).findViewById(R.id.rel_group).getVisibility() == View.VISIBLE, 5000));
        // The first tap expands group 0, and the looper is idled so its children exist before the
        // child (0, 0) is turned into a flat position and tapped.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frd_id) instanceof TermsAndConditionsForContestDialogFragment);
        // The visit is logged on the server.
        JSONArray log = TestBackend.server().state().getJSONArray("accessLog");
        // The newest access log entry carries the signed-in member's email.
        assertEquals(TestBackend.MEMBER_EMAIL, log.getJSONObject(log.length() - 1).getString("EmailId"));
    }

    @Test
    public void theMenuFollowsTheCountryAndTheContestWindow() throws JSONException {
        memberLivesIn("India", "Karnataka");
        HomeActivity india = TestBackend.openHomeAsMember();
        ExpandableListView list = menu(india, 11);
        // In India the last of the 11 groups is Log Service Request, and Upcoming Events moves up
        // to index 2 with one new event on its badge.
        assertEquals("Log Service Request", groupNames(list).get(10));
        assertEquals("Upcoming Events", groupNames(list).get(2));
        assertEquals("1", ((TextView) groupRow(list, 2).findViewById(R.id.txt_item_count)).getText().toString());
        assertTrue(TestBackend.waitFor(() -> groupRow(list, 0).findViewById(R.id.rel_group).getVisibility() == View.VISIBLE, 5000));
        // India also shows Log Service Request in the navigation drawer.
        assertTrue(india.findViewById(R.id.nav_view) != null && ((com.google.android.material.navigation.NavigationView) india.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_log_service_request).isVisible());
        // Signing out makes the next openHomeAsMember sign in again, so the app reads the Germany
        // profile set just after.
        signOut(india);

        memberLivesIn("Germany", "Bavaria");
        HomeActivity germany = TestBackend.openHomeAsMember();
        ExpandableListView other = menu(germany, 10);
        assertEquals("Haas Tips and Tricks", groupNames(other).get(8));
        assertFalse(groupNames(other).contains("Log Service Request"));
        assertEquals("no contest outside India and the USA", View.GONE, groupRow(other, 0).findViewById(R.id.rel_group).getVisibility());
        signOut(germany);

        // In the USA, once the contest has ended the group hides.
        memberLivesIn("United States of America", "Ohio");
        SimpleDateFormat day = new SimpleDateFormat("dd-MMM-yyyy");
        // Two days back is 2 × 24 × 3600 × 1000 = 172,800,000 ms before now, so the contest's
        // expiry day has passed.
        server("contests", 0).put("ExpiryDate", day.format(new Date(System.currentTimeMillis() - 2L * 24 * 3600 * 1000)));
        HomeActivity usa = TestBackend.openHomeAsMember();
        ExpandableListView usaList = menu(usa, 11);
        MainFragment main = (MainFragment) usa.getSupportFragmentManager().findFragmentById(R.id.frd_id);
        // The row is read only once main.getI() returns 1.
        assertTrue(TestBackend.waitFor(() -> main.getI() == 1, 5000));
        assertEquals(View.GONE, groupRow(usaList, 0).findViewById(R.id.rel_group).getVisibility());
    }

    @Test
    public void votingGalleryBeforeVotingHasADateSaysWhenVotingStarts() throws JSONException {
        // Both voting dates are cleared, so the voting gallery, child 2 of the Competition group,
        // has no start date to open on.
        server("contests", 0).put("VotingStartDate", JSONObject.NULL).put("VotingEndDate", JSONObject.NULL);
        HomeActivity home = TestBackend.openHomeAsMember();
        ExpandableListView list = menu(home, 11);
        assertTrue(TestBackend.waitFor(() -> groupRow(list, 0).findViewById(R.id.rel_group).getVisibility() == View.VISIBLE, 5000));
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 2)), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(message(latestAlert()).startsWith("Voting to start from"));
        // The alert is shown and the screen stays on MainFragment; no gallery opens.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frd_id) instanceof MainFragment);
    }

    @Test
    public void offlineTheMenuIsCodesCalculatorsManualsAndGdtUntilTheNetworkComesBack() {
        // Signing in happens while the network is still up; the intent it returns is kept for
        // building the home screen offline.
        Intent next = TestBackend.signIn(TestBackend.MEMBER_EMAIL, TestBackend.MEMBER_PASSWORD);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be put back later.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline to the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ExpandableListView list = menu(home, 4);
        assertEquals(List.of("Codes", "Calculators", "Manuals", "References Docs"), groupNames(list));
        // The fourth offline group, References Docs, has one child.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(3));
        assertEquals(View.GONE, home.findViewById(R.id.viewpager).getVisibility());
        assertTrue(message(latestAlert()).startsWith("You don't seem to be connected"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // The broadcast tells the app the network has changed; then the menu grows to 11 groups
        // and the banners show again.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        menu(home, 11);
        assertEquals(View.VISIBLE, home.findViewById(R.id.viewpager).getVisibility());
    }

    @Test
    public void memberWithoutAStateIsSentToTheProfile() throws JSONException {
        memberLivesIn("United States of America", "");
        HomeActivity home = TestBackend.openHomeAsMember();
        AlertDialog prompt = null;
        // Every shown dialog is searched because another alert may be shown after the prompt, so
        // the latest dialog might not be it.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && message((AlertDialog) d).equals("Please update your country or state in Profile")) prompt = (AlertDialog) d;
        }
        assertNotNull(prompt);
        // The prompt can't be cancelled, so the only way past it is its button to the profile
        // screen.
        assertFalse(shadowOf(prompt).isCancelable());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frd_id) instanceof UpdateMemberInformation);
    }

    @Test
    public void aForcedUpdateCannotBeDismissedAndOpensTheStoreUntilTheVersionsMatch() throws JSONException {
        // A server version of "0.9.70" with update_required "2" gives the dialog that can't be
        // dismissed; "1" in the next test gives the optional one.
        server("forceUpdate", 0).put("Version", "0.9.70").put("update_required", "2");
        HomeActivity home = TestBackend.openHomeAsMember();
        AlertDialog dialog = latestAlert();
        assertEquals("Please update to continue.", message(dialog));
        assertFalse(shadowOf(dialog).isCancelable());
        // The negative button is hidden, so only the store button remains.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        // The store is opened on the app's own package id.
        assertEquals("market://details?id=com.mitezo.machinist", store.getDataString());
        // Back from the store without updating: asked again.
        shadowOf(home).receiveResult(store, Activity.RESULT_CANCELED, null);
        // Waits for a new dialog that is showing, not the one clicked before.
        assertTrue(TestBackend.waitFor(() -> latestAlert() != dialog && latestAlert() != null && latestAlert().isShowing(), 5000));
        assertEquals("Please update to continue.", message(latestAlert()));
    }

    @Test
    public void anOptionalUpdatePutOffWithUpdateLaterWaitsFifteenDays() throws JSONException {
        server("forceUpdate", 0).put("Version", "0.9.70").put("update_required", "1");
        HomeActivity home = TestBackend.openHomeAsMember();
        AlertDialog dialog = latestAlert();
        assertEquals("A new version is available.", message(dialog));
        // The negative button on the optional dialog puts the update off.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // After putting it off, today's date in yyyy-MM-dd form is kept as loginDate in the
        // "Login" preferences.
        assertEquals(today, home.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("loginDate", ""));

        // The next start within 15 days asks nothing.
        ShadowDialog.reset();
        // ShadowDialog.reset has cleared the first dialog, so a null from latestAlert means this
        // start showed none.
        relaunch();
        assertNull(latestAlert());

        // Sixteen days later it asks again.
        String sixteenDaysAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 16L * 24 * 3600 * 1000));
        // commit writes at once, so the relaunch reads a date 16 days back, which is more than 15.
        home.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putString("loginDate", sixteenDaysAgo).commit();
        relaunch();
        assertEquals("A new version is available.", message(latestAlert()));
    }
}
