/*
 * Opens video lists from the drawer and from the country home menus, reads their row titles and
 * plays one row. The static helpers are shared: clickChild reaches a menu child by group and child
 * index, drawer selects a navigation item, titles binds every row of the loaded list, and play
 * taps a row and reads the player. The tests pop the back stack and wait between openings, so each
 * menu click starts again from home.
 */
package com.mitezo.machinist.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Video tips: a playlist from the YouTube data, and one video opened in the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTipsTest {

    static HomeActivity openHome(String country) {
        return LogServiceRequestTest.openHome(TestBackend.MEMBER_EMAIL, TestBackend.MEMBER_PASSWORD, country, 0);
    }

    static void clickChild(HomeActivity home, int group, int child) {
        ExpandableListView menu = home.findViewById(R.id.list_others);
        // Expanding the group first is needed, because a child of a collapsed group has no flat
        // position. The packed (group, child) pair is turned into the row's index among visible
        // rows, which is what performItemClick takes.
        menu.expandGroup(group);
        int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        menu.performItemClick(null, flat, 0);
    }

    static void drawer(HomeActivity home, int item) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Calls the activity's selection handler directly with the menu item, without opening the
        // drawer.
        home.onNavigationItemSelected(nav.getMenu().findItem(item));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The titles of the playlist's rows, once it has loaded. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static String titles(Fragment list) {
        RecyclerView rows = list.getView().findViewById(R.id.VideoList);
        // The list is filled after the page is shown, so this waits for an adapter to be set, with
        // 5000 as the limit.
        TestBackend.waitFor(() -> rows.getAdapter() != null, 5000);
        RecyclerView.Adapter adapter = rows.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is built and bound straight from the adapter instead of being read from
            // laid-out children, so rows off screen count too. Two rows titled A and B give "A|B".
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            out.append(i > 0 ? "|" : "").append(text(row.itemView, R.id.youtubeTtle));
        }
        return out.toString();
    }

    /** Taps the row at the position and returns what the player shows. */
    static String play(HomeActivity home, Fragment list, int position) {
        RecyclerView rows = list.getView().findViewById(R.id.VideoList);
        // Scrolling and then settling lets the list lay out the row at that position. Without
        // this, findViewHolderForAdapterPosition can return null for a row off screen.
        rows.scrollToPosition(position);
        TestBackend.settle(200);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        Fragment player = LogServiceRequestTest.shown(home);
        assertTrue(player instanceof TipsTrickYoutubeFragmentFragment);
        // The inner fragment at youtube_layout has a TextView as its whole view, showing "Video
        // <id> (<state>)". The result therefore reads header / sub-header / video and state.
        Fragment screen = player.getChildFragmentManager().findFragmentById(R.id.youtube_layout);
        return text(player.getView(), R.id.txt_header) + " / " + text(player.getView(), R.id.txt_sub_header)
                + " / " + ((TextView) screen.getView()).getText();
    }

    @Test
    public void tipOfTheDayFromTheDrawerAndOperatorTipsFromTheHomeMenuPlay() {
        HomeActivity home = openHome("United States of America");
        drawer(home, R.id.nav_haas_video);
        Fragment tips = LogServiceRequestTest.shown(home);
        assertTrue(tips instanceof TipsTricksHaasOperatorTipsAndTrickFragment);
        assertEquals("Tip of the day: chip conveyor care", titles(tips));
        // Goes back to home before the next menu click; the settle gives the pop time to finish.
        home.getSupportFragmentManager().popBackStackImmediate();
        TestBackend.settle(1000);

        // USA menu: group 9, children 0 (its own spelling of the tip of the day) and 1.
        clickChild(home, 9, 0);
        assertEquals("Tip of the day: chip conveyor care", titles(LogServiceRequestTest.shown(home)));
        home.getSupportFragmentManager().popBackStackImmediate();
        TestBackend.settle(1000);
        clickChild(home, 9, 1);
        Fragment operator = LogServiceRequestTest.shown(home);
        assertEquals("Setting work offsets|Tool length offsets", titles(operator));
        assertEquals("Haas Tips and Tricks / Haas Operator Tips & Tricks / Video tips00002bb (playing)",
                play(home, operator, 1));
    }

    @Test
    public void customerStoriesFromTheIndiaMenuPlay() {
        HomeActivity home = openHome("India");
        // India menu: group 8, child 2.
        clickChild(home, 8, 2);
        Fragment stories = LogServiceRequestTest.shown(home);
        assertTrue(stories instanceof HaasCustomerSuccessStoriesFragment);
        assertEquals("A job shop grows with automation|From garage to production cell", titles(stories));
        assertEquals("Haas Videos / Haas Customer Success Stories / Video story0002bb (playing)",
                play(home, stories, 1));
    }

    @Test
    public void offlineTheTipsScreenAsksForAConnectionAndListsNothing() {
        HomeActivity home = openHome("United States of America");
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        drawer(home, R.id.nav_haas_video);
        Fragment tips = LogServiceRequestTest.shown(home);
        // Gives the alert time to show before its message is read.
        TestBackend.settle(500);
        assertEquals("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again",
                text(LogServiceRequestTest.alert().getWindow().getDecorView(), android.R.id.message));
        // A null adapter shows that the list never loaded.
        assertNull(((RecyclerView) tips.getView().findViewById(R.id.VideoList)).getAdapter());
    }
}
