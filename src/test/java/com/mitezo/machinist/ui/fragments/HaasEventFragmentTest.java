/*
 * Tests the events calendar that the home menu's events group opens: its rows, its per-day event
 * colours, and the badge that counts events not yet seen. openEvents clicks the group and waits
 * for rows. rows and text flatten each visible row into a "|"-separated string. event and day
 * build backend event entries for dates relative to the current month. The second test adds events
 * to the shared backend state and always removes them afterwards. It then scrolls the calendar
 * month by month and checks the list, the colours and the empty-month message.
 */
package com.mitezo.machinist.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.model.ExpandableListItem;
import com.mitezo.machinist.ui.activities.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The events calendar, opened from the home menu's "Upcoming Events" group. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // a phone's height: the list sits below the 250dp calendar
public class HaasEventFragmentTest {

    /**
     * The group index used by both badge and openEvents, so a change to the menu's order must be
     * made here once.
     */
    public static final int EVENTS_GROUP = 3; // in the USA menu

    static int badge(HomeActivity home) {
        ExpandableListView menu = home.findViewById(R.id.list_others);
        // The badge is the count held by the group's own list item, not a view's text.
        return ((ExpandableListItem) menu.getExpandableListAdapter().getGroup(EVENTS_GROUP)).getCount();
    }

    /** Opens the calendar from the home menu and waits for the month's rows. */
    public static HomeActivity openEvents(HomeActivity home) {
        ExpandableListView menu = home.findViewById(R.id.list_others);
        // performItemClick takes a flat list position, so the group index is packed and then
        // converted; the view argument can be null here.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(EVENTS_GROUP)), 0);
        // The wait's result is not checked, so callers that need rows assert on them themselves.
        TestBackend.waitFor(() -> rows(home).size() > 0, 5000);
        return home;
    }

    /** The visible rows' texts, as the haas_event_item binding shows them. */
    static List<String> rows(HomeActivity home) {
        List<String> out = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.rvHaasEvents);
        // Only attached children are read, that is, the rows laid out on screen, which is why the
        // class is run at a phone's height.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i)));
        }
        return out;
    }

    /** The texts of a view and its children, each followed by "|". */
    static String text(View v) {
        // A TextView ends the recursion with its text and a "|"; a ViewGroup concatenates its
        // children depth-first; any other view adds nothing. A row with name, date and location
        // views gives "name|dates|location|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void memberSeesTheMonthsEventsAndTheBadgeClears() {
        HomeActivity home = TestBackend.openHomeAsMember();
        // The badge is read before the calendar is opened, because opening it marks the events as
        // seen.
        assertEquals("both US events are new", 2, badge(home));
        openEvents(home);
        // Today's date is formatted the way the rows show dates, so the first row is an event that
        // starts today.
        String today = new SimpleDateFormat("MMM d, yyyy").format(Calendar.getInstance().getTime());
        assertTrue(rows(home).get(0).startsWith("Open House Dayton|" + today + " - "));
        assertTrue(rows(home).get(0).contains(", 12:30 PM - 05:00 PM|12 Mill Road, Dayton|"));
        // Popping the back stack returns to the home menu; the settle gives the badge time to
        // refresh.
        home.getSupportFragmentManager().popBackStackImmediate();
        TestBackend.settle(1500);
        assertEquals("seen events no longer counted", 0, badge(home));
    }

    /**
     * Builds an event as the backend stores it: days as dd-MM-yyyy and times as 24-hour strings,
     * which the rows show as "01:30 AM - 03:15 AM".
     */
    static JSONObject event(int id, String name, Calendar start, Calendar end) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
        return new JSONObject().put("id", id).put("event_name", name).put("event_details", "Demos")
                .put("event_start_date", day.format(start.getTime())).put("event_end_date", day.format(end.getTime()))
                .put("event_start_time", "01:30:00").put("event_end_time", "03:15:00").put("event_location", "Hall 4")
                .put("event_country", "UNITED STATES OF AMERICA").put("event_state", "Ohio").put("link", "");
    }

    /** Midnight of the given day of the month that is months ahead of this one. */
    static Calendar day(int months, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // Moving to the 1st before adding months keeps the month from overflowing: from 31
        // January, adding one month then gives 1 February, not a day in March.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        // A day of 0 stands for the month's last day, for example 30 for April or 28 or 29 for
        // February.
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth == 0 ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : dayOfMonth);
        // Clearing the time makes the value midnight, so the same Calendar can be used both to
        // format the date and to look up that day's events.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Returns the colours of the calendar's events on that day whose data string holds the name
     * framed by "]" on each side; the data is cast to String, so every event's data must be one.
     */
    static List<Integer> colours(CompactCalendarView calendar, Calendar day, String name) {
        List<Integer> out = new ArrayList<>();
        for (Event e : calendar.getEvents(day.getTime())) if (((String) e.getData()).contains("]" + name + "]")) out.add(e.getColor());
        return out;
    }

    @Test
    public void eventDatesAndTimesFollowTheMonthShown() throws Exception {
        // A one-day event on the 10th of next month; one from next month's last day to the 2nd after
        JSONArray events = TestBackend.server().state().getJSONArray("events");
        // day(1, 0) is the last day of next month and day(2, 2) the 2nd of the month after, so
        // "Spring Expo" spans a month boundary.
        Calendar oneDay = day(1, 10), from = day(1, 0), to = day(2, 2);
        // The ids 90 and 91 are the ones the finally block removes, by matching id >= 90.
        events.put(event(90, "Lathe Day", oneDay, oneDay)).put(event(91, "Spring Expo", from, to));
        try {
            HomeActivity home = openEvents(TestBackend.openHomeAsMember());
            SimpleDateFormat us = new SimpleDateFormat("MMM d, yyyy");
            // Neither added event falls in the current month, so the first month's rows must not
            // mention the expo.
            assertTrue(!String.join("", rows(home)).contains("Expo"));
            CompactCalendarView calendar = home.findViewById(R.id.calendarViewHaas);
            // scrollRight moves the calendar one month on, and the settle lets the month's rows
            // load.
            calendar.scrollRight();
            TestBackend.settle(200);
            assertEquals(new SimpleDateFormat("MMMM yyyy").format(oneDay.getTime()), ((TextView) home.findViewById(R.id.tvCurrentDate)).getText().toString());
            String d = us.format(oneDay.getTime());
            assertTrue(rows(home).contains("Lathe Day|" + d + " - " + d + ", 01:30 AM - 03:15 AM|Hall 4|"));
            // The one-day event is marked in blue and the multi-day event in red on its first day.
            assertEquals(Collections.singletonList(Color.BLUE), colours(calendar, oneDay, "Lathe Day"));
            assertEquals(Collections.singletonList(Color.RED), colours(calendar, from, "Spring Expo"));
            String range = us.format(from.getTime()) + " - " + us.format(to.getTime());
            assertTrue(rows(home).contains("Spring Expo|" + range + ", 01:30 AM - 03:15 AM|Hall 4|"));
            calendar.scrollRight();
            TestBackend.settle(200);
            // listed once in the month after, though it is on two of its days
            assertEquals(1, Collections.frequency(rows(home), "Spring Expo|" + range + ", 01:30 AM - 03:15 AM|Hall 4|"));
            // The red mark appears on each day of the span, here the 1st and the 2nd.
            assertEquals(Collections.singletonList(Color.RED), colours(calendar, day(2, 1), "Spring Expo"));
            assertEquals(Collections.singletonList(Color.RED), colours(calendar, to, "Spring Expo"));
            // Three months ahead has no events, so the list is replaced by a message naming that
            // month.
            calendar.scrollRight();
            TestBackend.settle(200);
            TextView none = home.findViewById(R.id.tvNoEventsScheduled);
            assertEquals(View.VISIBLE, none.getVisibility());
            assertEquals("No events scheduled in " + new SimpleDateFormat("MMMM yyyy").format(day(3, 1).getTime()), none.getText().toString());
        } finally {
            // Removing from the end keeps the indices still to be checked unchanged, and doing it
            // in finally restores the shared event list even if an assertion failed.
            for (int i = events.length() - 1; i >= 0; i--) if (events.getJSONObject(i).getInt("id") >= 90) events.remove(i);
        }
    }
}
