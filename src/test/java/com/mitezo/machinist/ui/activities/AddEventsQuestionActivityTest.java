/*
 * Robolectric tests for the event page reached from the first row of the events list. Each test
 * opens home as a member, taps that row and builds AddEventsQuestionActivity from the intent the
 * tap started. The first test asks a question, marks Interested, then Going, then withdraws Going,
 * and shares, checking each step against the in-memory server through history. The second builds
 * the page with no active network and checks that a share still reaches the server once the
 * network is back. Both tests touch the same eventHistory record for the signed-in member, so the
 * expected share count is computed from what is already stored.
 */
package com.mitezo.machinist.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.ui.fragments.ContestJobsTest;
import com.mitezo.machinist.ui.fragments.HaasEventFragmentTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An event's page, opened by tapping its row in the events calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class AddEventsQuestionActivityTest {

    /** What the server keeps for the member and the event: Interested, Going or Share. */
    static String history(String eventId, String field) {
        // Scans eventHistory for the first row whose EventId matches and whose UserId is "1", the
        // signed-in member, and returns that row's field as a string.
        JSONArray all = TestBackend.server().state().optJSONArray("eventHistory");
        for (int i = 0; i < all.length(); i++) {
            JSONObject h = all.optJSONObject(i);
            if (h.optString("EventId").equals(eventId) && h.optString("UserId").equals("1")) return h.optString(field);
        }
        // An empty string means the server holds no row yet for this member and event; the share
        // check treats that as zero shares.
        return "";
    }

    @Test
    public void memberAsksAQuestionAndMarksInterestGoingAndShare() throws Exception {
        HomeActivity home = HaasEventFragmentTest.openEvents(TestBackend.openHomeAsMember());
        RecyclerView rows = home.findViewById(R.id.rvHaasEvents);
        rows.getChildAt(0).findViewById(R.id.llHaasEvent).performClick();
        // Waits up to 3000 ms for the row tap to start the event page and returns that intent.
        Intent open = ContestJobsTest.started(home, 3000);
        // Building from the captured intent gives the page the same extras, including
        // separatedEventId, which keys the server history.
        AddEventsQuestionActivity event = Robolectric.buildActivity(AddEventsQuestionActivity.class, open).setup().get();
        // Lets the page's first loads finish before its title is read.
        TestBackend.settle(800);
        assertEquals("Open House Dayton", ((TextView) event.findViewById(R.id.tvSelectedHaasEvent)).getText().toString());
        String eventId = open.getStringExtra("separatedEventId");

        // a question: an empty one is refused, a typed one is stored and listed awaiting an answer
        event.findViewById(R.id.btnAddNewQuestion).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        EditText question = ask.findViewById(R.id.edtHaasEventQuestions);
        // Submitting empty text must set an error on the field instead of sending, so the same
        // dialog is reused for the real question.
        ask.findViewById(R.id.btnSubmitHaasEventQuestion).performClick();
        assertEquals("Type your question*", String.valueOf(question.getError()));
        question.setText("Is parking free?");
        ask.findViewById(R.id.btnSubmitHaasEventQuestion).performClick();
        RecyclerView answers = event.findViewById(R.id.rvEventsQuestion);
        // The submit goes through the backend asynchronously, so this waits up to 5000 ms for the
        // list to fill before checking the toast and row.
        TestBackend.waitFor(() -> answers.getChildCount() > 0, 5000);
        assertEquals("Your question submitted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Is parking free?", ((TextView) answers.getChildAt(0).findViewById(R.id.txtQuestion)).getText().toString());
        assertEquals("Waiting for response from admin", ((TextView) answers.getChildAt(0).findViewById(R.id.txtAnswer)).getText().toString());

        // interested, then going (which clears interested), then not going
        event.findViewById(R.id.btnInterested).performClick();
        TestBackend.waitFor(() -> history(eventId, "Interested").equals("1"), 5000);
        event.findViewById(R.id.btnGoing).performClick();
        // The Interested button hiding is the visible sign that the Going request finished; only
        // then are both server fields read, and Going must have reset Interested to "0".
        TestBackend.waitFor(() -> event.findViewById(R.id.btnInterested).getVisibility() == View.INVISIBLE, 5000);
        assertEquals("0", history(eventId, "Interested"));
        assertEquals("1", history(eventId, "Going"));
        event.findViewById(R.id.btnGoing).performClick();
        // Tapping Going again offers a choice list; index 1 is the entry that withdraws Going, as
        // the following checks show: Interested reappears and Going becomes "0".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestBackend.waitFor(() -> event.findViewById(R.id.btnInterested).getVisibility() == View.VISIBLE, 5000);
        assertEquals("0", history(eventId, "Going"));

        // a share counts when the chooser returns, whatever its result (the other test may have shared this event)
        String shares = String.valueOf(history(eventId, "Share").isEmpty() ? 1 : Integer.parseInt(history(eventId, "Share")) + 1);
        event.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(event).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // A cancelled result is delivered on purpose, to show the share is counted whatever the
        // chooser returns.
        shadowOf(event).receiveResult(share, Activity.RESULT_CANCELED, null);
        TestBackend.waitFor(() -> history(eventId, "Share").equals(shares), 5000);
        // The waitFor result above is ignored, so this assert is what fails the test when the
        // count never arrives.
        assertEquals(shares, history(eventId, "Share"));
    }

    @Test
    public void aShareCountsWhenThePageOpenedOffline() {
        HomeActivity home = HaasEventFragmentTest.openEvents(TestBackend.openHomeAsMember());
        RecyclerView rows = home.findViewById(R.id.rvHaasEvents);
        rows.getChildAt(0).findViewById(R.id.llHaasEvent).performClick();
        Intent open = ContestJobsTest.started(home, 3000);
        String eventId = open.getStringExtra("separatedEventId");
        // Offline as the page opens, so its Interested, Going and Share state never loads; then the network returns.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored right after setup.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // A null active network makes the page see itself offline while it is created, so its
        // Interested, Going and Share state is never fetched.
        shadowOf(cm).setActiveNetworkInfo(null);
        AddEventsQuestionActivity event = Robolectric.buildActivity(AddEventsQuestionActivity.class, open).setup().get();
        shadowOf(cm).setActiveNetworkInfo(wifi);

        event.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(event).getNextStartedActivity();
        shadowOf(event).receiveResult(share, Activity.RESULT_OK, null);
        // waitFor returns whether the condition held within 5000 ms, so assertTrue fails on a
        // timeout.
        assertTrue(TestBackend.waitFor(() -> history(eventId, "Share").equals("1"), 5000));
    }
}
