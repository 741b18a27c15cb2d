/*
 * Tests the notification list that HomeActivity opens from its hotlist menu item. Before each
 * test, two notifications are added to the backend's "notifications" list, a video tip with flag 8
 * and a long offer with a link and flag 9. A copy of "notifications" and "notificationReads" is
 * kept and written back after each test, so the additions and read marks do not reach other tests.
 * The tests open rows by flag, check the drawer's unread badge before and after reading, route a
 * video tip to its home fragment, and swipe rows away through the list's ItemTouchHelper callback.
 */
package com.mitezo.machinist.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.ui.fragments.TipsTrickYoutubeFragmentFragment;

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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The notification list opened from the home screen's bell, its rows, the detail screen and the read count. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * The ANDROID_ID set in setUp, under which the list is fetched and the read marks are sent.
     */
    private static final String DEVICE = "device-10";
    private static final String[] CHANGED = {"notifications", "notificationReads"};
    private final JSONObject saved = new JSONObject();

    @Before
    public void setUp() throws JSONException {
        // ANDROID_ID, which the list and the read marks send, is null under Robolectric.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        JSONObject state = TestBackend.server().state();
        // Copies each array by serialising and re-parsing it, so later puts on the live arrays do
        // not change the copy; a missing key is saved as an empty array.
        for (String key : CHANGED) saved.put(key, new JSONArray(state.optJSONArray(key) == null ? "[]" : state.getJSONArray(key).toString()));
        // Two more that the server sent: a video tip (flag 8) and a long offer with a link (flag 9).
        state.getJSONArray("notifications")
                .put(notification("3", "103", "Tip of the day", "Facing thin plates.", "8", "tip103", ""))
                .put(notification("4", "104", "Tooling offer", "Twenty percent off end mills and drills this month for every member "
                        + "of the app, in every store, with free shipping on orders over fifty.", "9", "", "http://machinist.example/offer"));
    }

    @After
    public void restoreServerState() throws JSONException {
        JSONObject state = TestBackend.server().state();
        // Puts the saved copies back; a key that had no array before setUp comes back as an empty
        // one.
        for (String key : CHANGED) state.put(key, saved.getJSONArray(key));
    }

    static JSONObject notification(String id, String notificationId, String title, String text, String flag, String video, String url)
            throws JSONException {
        // Every notification gets the same sent date and an empty image; only the fields that
        // steer the row and its target differ.
        return new JSONObject().put("Id", id).put("NotificationId", notificationId).put("NotificationTitle", title)
                .put("NotificationDescription", text).put("NotificationSentDate", "05/20/2024 08:00:00 AM")
                .put("NotificationImage", "").put("Flag", flag).put("VideoId", video).put("Url", url);
    }

    static TextView drawerBadge(HomeActivity home) {
        // The unread count is the text of the action view on the drawer's notification item.
        return (TextView) ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_notification).getActionView();
    }

    static View row(RecyclerView list, int position) {
        // Scrolling and then idling the main looper lays the row out; without the idle,
        // findViewHolderForAdapterPosition can return null and the call on itemView would throw.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static NotificationActivity openList(HomeActivity home, RecyclerView[] list, int rows) {
        // Takes the intent the home screen started for the hotlist item and checks that it names
        // NotificationActivity.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
        list[0] = screen.findViewById(R.id.card_recycler_view);
        // Waits for both the expected row count and at least one laid-out child, so row() can find
        // view holders.
        assertTrue(TestBackend.waitFor(() -> list[0].getAdapter().getItemCount() == rows && list[0].getChildCount() > 0, 5000));
        return screen;
    }

    @Test
    public void theListOpensEachNotificationByItsTypeAndReadingOneLowersTheCount() {
        HomeActivity home = TestBackend.openHomeAsMember();
        // The badge starts at 4, which counts the two rows added in setUp along with two already
        // in the backend.
        assertTrue(TestBackend.waitFor(() -> drawerBadge(home).getText().toString().equals("4"), 5000));
        shadowOf(home).clickMenuItem(R.id.menu_hotlist);
        RecyclerView[] list = new RecyclerView[1];
        NotificationActivity screen = openList(home, list, 4);
        assertEquals("Welcome", ((TextView) row(list[0], 0).findViewById(R.id.txt_service_name)).getText().toString());

        // A plain message (flag 0) opens its details.
        row(list[0], 0).findViewById(R.id.rel_third).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        NotificationDetailsActivity detail = Robolectric.buildActivity(NotificationDetailsActivity.class, details).setup().get();
        assertEquals("Welcome", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Thanks for installing the Machinist app.", ((TextView) detail.findViewById(R.id.txt_message)).getText().toString());

        // The long offer shows its link and "read more", whose details carry the link; its row opens the link.
        View offer = row(list[0], 3);
        assertEquals(View.VISIBLE, offer.findViewById(R.id.llLink).getVisibility());
        // Only the long offer shows "read more"; the short welcome row keeps it gone.
        assertEquals(View.GONE, row(list[0], 0).findViewById(R.id.tvReadMore).getVisibility());
        offer.findViewById(R.id.tvReadMore).performClick();
        detail = Robolectric.buildActivity(NotificationDetailsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Click here:- http://machinist.example/offer", ((TextView) detail.findViewById(R.id.txtUrl)).getText().toString());
        offer.findViewById(R.id.rel_third).performClick();
        // Robolectric has no browser to open the link, so the row's click ends with the "Url is
        // not correct" toast.
        assertEquals("no browser here", "Url is not correct", ShadowToast.getTextOfLatestToast());

        // Two read: back on the home screen the badge counts two.
        screen.onBackPressed();
        // Going back starts a fresh HomeActivity; two rows were opened (0 and 3), so the badge
        // falls from 4 to 2.
        HomeActivity back = Robolectric.buildActivity(HomeActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertTrue(TestBackend.waitFor(() -> drawerBadge(back).getText().toString().equals("2"), 5000));

        // A "what's new" message (flag 7) opens the feature's description.
        shadowOf(back).clickMenuItem(R.id.menu_hotlist);
        screen = openList(back, list, 4);
        row(list[0], 1).findViewById(R.id.rel_third).performClick();
        Intent feature = shadowOf(screen).getNextStartedActivity();
        assertEquals(WhatsNewDescriptionActivity.class.getName(), feature.getComponent().getClassName());
        WhatsNewDescriptionActivity description = Robolectric.buildActivity(WhatsNewDescriptionActivity.class, feature).setup().get();
        assertEquals("Events calendar", ((TextView) description.findViewById(R.id.txt_feature_name)).getText().toString());
        // Opening the "what's new" row starts WhatsNewDescriptionActivity and also finishes the
        // list.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVideoTipOpensOnTheHomeScreenWithItsNotificationId() {
        HomeActivity home = TestBackend.openHomeAsMember();
        shadowOf(home).clickMenuItem(R.id.menu_hotlist);
        RecyclerView[] list = new RecyclerView[1];
        NotificationActivity screen = openList(home, list, 4);
        row(list[0], 2).findViewById(R.id.rel_third).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        // The video row sends HomeActivity fragment number 9 with the video id and the
        // notification id, and HomeActivity shows TipsTrickYoutubeFragmentFragment in frd_id once
        // the looper is idle.
        assertEquals(9, video.getIntExtra("fragmentNumber", 0));
        assertEquals("tip103", video.getStringExtra("video_id"));
        assertEquals("103", video.getStringExtra("notificationId"));
        HomeActivity routed = Robolectric.buildActivity(HomeActivity.class, video).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(routed.getSupportFragmentManager().findFragmentById(R.id.frd_id) instanceof TipsTrickYoutubeFragmentFragment);
    }

    @Test
    public void swipingRemovesARowUntilTheListIsEmpty() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        shadowOf(home).clickMenuItem(R.id.menu_hotlist);
        RecyclerView[] list = new RecyclerView[1];
        NotificationActivity screen = openList(home, list, 4);
        // The swipe callback is reached through ItemTouchHelper's private mCallback field, taken
        // from the list's first item decoration, and onSwiped is called directly instead of
        // simulating a touch drag.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) callback.get(list[0].getItemDecorationAt(0));
        // Each pass swipes the top row, alternating the direction: left 3 is odd, so RIGHT, and
        // the count goes from 4 to 3; then LEFT to 2, RIGHT to 1 and LEFT to 0.
        for (int left = 3; left >= 0; left--) {
            swipe.onSwiped(list[0].findViewHolderForAdapterPosition(0), left % 2 == 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
            final int rows = left;
            assertTrue(TestBackend.waitFor(() -> list[0].getAdapter().getItemCount() == rows, 2000));
            // The empty-list message must stay gone while any row is left and show only after the
            // last swipe.
            assertEquals(left == 0 ? View.VISIBLE : View.GONE, screen.findViewById(R.id.txt_notification).getVisibility());
        }
    }
}
