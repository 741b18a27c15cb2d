/*
 * Drives the feedback form that the navigation drawer opens, using the test backend's stored
 * "feedback" array as the record of what was sent. An empty submit must only show a prompt. A
 * typed message must be stored trimmed, with the member's id and email, and the field must be
 * cleared afterwards. With no active network an alert must show and nothing new may be stored.
 * Each check compares against a count taken before submitting, so entries left by other tests do
 * not matter.
 */
package com.mitezo.machinist.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.ui.activities.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the drawer: sent and stored; an empty form and a lost connection send nothing. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    /**
     * Returns the backend's feedback entries, or an empty array before any has been stored, so
     * callers can always call length() and index from the old count.
     */
    static JSONArray stored() {
        JSONArray a = TestBackend.server().state().optJSONArray("feedback");
        return a == null ? new JSONArray() : a;
    }

    @Test
    public void feedbackIsSentOnceTypedAndOnlyOnline() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        VideoTipsTest.drawer(home, R.id.nav_Feedback);
        Fragment form = LogServiceRequestTest.shown(home);
        assertTrue(form instanceof FeedbackFragment);
        EditText text = form.getView().findViewById(R.id.edt_feedback);
        // The starting count lets the assertions below check for exactly one new entry, at index
        // before, whatever the shared backend already held.
        int before = stored().length();

        form.getView().findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());

        // Leading and trailing spaces are typed on purpose: the stored text below has none, so the
        // form trims before sending.
        text.setText("  The bolt circle calculator saves me time  ");
        form.getView().findViewById(R.id.btn_submit).performClick();
        assertTrue(TestBackend.waitFor(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(before + 1, stored().length());
        JSONObject sent = stored().getJSONObject(before);
        assertEquals("1", sent.getString("UserId"));
        assertEquals(TestBackend.MEMBER_EMAIL, sent.getString("EmailId"));
        assertEquals("The bolt circle calculator saves me time", sent.getString("Feedback"));
        // A successful send empties the text field.
        assertEquals("", text.getText().toString());

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the app see no connection, even though the test
        // backend itself still answers.
        shadowOf(cm).setActiveNetworkInfo(null);
        text.setText("Offline note");
        form.getView().findViewById(R.id.btn_submit).performClick();
        TestBackend.settle(500);
        assertTrue(LogServiceRequestTest.alert().isShowing());
        // The count is still before + 1, so the offline submit stored nothing.
        assertEquals(before + 1, stored().length());
    }
}
