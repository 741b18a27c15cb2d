/*
 * Drives the What's New screen end to end under Robolectric against the shared test backend: it
 * opens the screen through HomeActivity's drawer, changes the backend's stored features, and
 * checks the list, a pull to refresh, the tap through to WhatsNewDescriptionActivity, and the
 * empty-list message. Both tests change the backend's shared "features" array. A deep copy is
 * therefore taken before each test and put back after it, so neither test depends on the other's
 * changes or on their order.
 */
package com.mitezo.machinist.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** "What's new" from the drawer: the feature list, pull to refresh, and a feature's description. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewActivityTest {

    /**
     * Copy of the backend's features array as it stood before the test; restoreFeatures writes it
     * back.
     */
    private JSONArray savedFeatures;

    @Before
    public void keepFeatures() throws JSONException {
        // Parsing the array's toString output builds a separate array, so later puts on the live
        // array do not reach this copy.
        savedFeatures = new JSONArray(TestBackend.server().state().getJSONArray("features").toString());
    }

    @After
    public void restoreFeatures() throws JSONException {
        TestBackend.server().state().put("features", savedFeatures);
    }

    /**
     * Selects the drawer item on a member's home screen and checks that the started intent targets
     * WhatsNewActivity. It then builds the activity from that same intent, so whatever the home
     * screen put in it reaches the screen.
     */
    static WhatsNewActivity openFromTheDrawer() {
        HomeActivity home = TestBackend.openHomeAsMember();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_whats_new));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WhatsNewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WhatsNewActivity.class, next).setup().get();
    }

    @Test
    public void theListRefreshesOnPullAndAFeatureOpensItsDescription() throws Exception {
        WhatsNewActivity screen = openFromTheDrawer();
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        // The backend starts with two features; the child-count check also waits until rows are
        // laid out, not just until the adapter holds data.
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0, 5000));

        // The third feature is added only on the server side, so only a fresh fetch can bring it
        // onto the screen.
        TestBackend.server().state().getJSONArray("features").put(new JSONObject().put("FeatureID", 3)
                .put("FeatureName", "Drill tip depth").put("FeatureDescription", "The depth of a drill's point from its diameter and angle.")
                .put("CreatedDate", "05/01/2024").put("FeatureImage", TestBackend.server().getUrl() + "/Images/feature_3.png"));
        SwipeRefreshLayout pull = screen.findViewById(R.id.swiperefresh);
        // Calling setRefreshing(true) does not invoke the refresh listener, so the private
        // listener field is read by reflection and called directly, as a real pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        assertTrue(TestBackend.waitFor(() -> !pull.isRefreshing(), 5000));
        // Three rather than five: the refresh must replace the two rows already shown, not append
        // the fetched ones to them.
        assertEquals("the new one added, none repeated", 3, list.getAdapter().getItemCount());

        // Row 2 may be off screen; scrolling and idling the main looper lets RecyclerView bind it,
        // so the view holder lookup finds it.
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Drill tip depth", ((TextView) row.findViewById(R.id.txt_feature_name)).getText().toString());
        row.findViewById(R.id.relative_layout).performClick();
        // The description screen is built from the intent the row tap started, so it shows only
        // what that intent carried.
        WhatsNewDescriptionActivity description = Robolectric.buildActivity(WhatsNewDescriptionActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Drill tip depth", ((TextView) description.findViewById(R.id.txt_feature_name)).getText().toString());
        assertEquals("The depth of a drill's point from its diameter and angle.",
                ((TextView) description.findViewById(R.id.txt_description)).getText().toString());
    }

    @Test
    public void anEmptyListSaysSo() throws JSONException {
        // With an empty array on the server, the screen's first load comes back with nothing.
        TestBackend.server().state().put("features", new JSONArray());
        WhatsNewActivity screen = openFromTheDrawer();
        TextView empty = screen.findViewById(R.id.txt_available_soon);
        assertTrue(TestBackend.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000));
        assertEquals("No data available", empty.getText().toString());
        // The refresh container is hidden and the message shown in its place.
        assertEquals(View.GONE, screen.findViewById(R.id.swiperefresh).getVisibility());
    }
}
