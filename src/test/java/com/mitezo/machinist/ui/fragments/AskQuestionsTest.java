/*
 * Exercises the question-to-expert screens hosted in HomeActivity's fragment container, using
 * Robolectric against the test backend. Tests drive the drawer and the finance menu, type into the
 * shown fragment's views, then check both the UI and the records the backend keeps in its
 * "questions" array. The helpers find the current fragment by container id, wait for a given
 * fragment class to be shown, and look up a stored question by its exact text. Most tests
 * therefore run as: drawer selection, waitForView, ask or search, then waitForStored or a list
 * check. Guest tests first go through LoginActivity's skip path and the country and e-mail
 * dialogs, using openHomeAsGuest and giveEmail.
 */
package com.mitezo.machinist.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.ui.activities.LoginActivity;
import com.mitezo.machinist.ui.activities.MachinePreferenceActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Questions to the experts, run from HomeActivity: Ask Joe, my questions (list, search, open one),
 * Ask Matt from the finance menu and my finance questions, as a member and as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionsTest {

    @Test
    public void memberAsksJoeAboutOneOfHisMachines() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        drawer(home, R.id.nav_app_support);
        // Returns only once AskJoeFragment is the fragment in the container and has a view.
        Spinner machines = waitForView(home, AskJoeFragment.class, R.id.spinnerMachineMakeModel);
        // The machine adapter is set after a server reply, so its contents are read only after it
        // exists.
        assertTrue(TestBackend.waitFor(() -> machines.getAdapter() != null, 5000));
        // The member's one machine sits at position 1, after another entry at 0; selecting 1 ties
        // the question to it.
        assertEquals(2, machines.getAdapter().getCount());
        assertEquals("Acme-VM-1 Mill", machines.getAdapter().getItem(1));
        machines.setSelection(1);
        // Gives the selection time to take effect before the question is sent.
        TestBackend.settle(100);
        ask(home, "How do I home the fourth axis?");
        // The stored record shows what the fragment sent: the member's id and name, and the chosen
        // machine's serial number and make and model.
        JSONObject q = waitForStored("How do I home the fourth axis?");
        assertEquals("Joe", q.getString("user"));
        assertEquals("1", q.getString("AskerUserID"));
        assertEquals("1100", q.getString("MachineSerialNumber"));
        assertEquals("Acme-VM-1 Mill", q.getString("MachineMakeModel"));
        // The host turns to my questions, where the new one waits for Joe's answer.
        ExpandableListView list = waitForView(home, AskJoeSearchFragment.class, R.id.list_others);
        // After a send, the host moves to AskJoeSearchFragment on its own, and the list is
        // reloaded to include the new question.
        assertTrue(TestBackend.waitFor(() -> questions(list).contains("How do I home the fourth axis?"), 5000));
    }

    @Test
    public void offlineAskJoeSaysSoAndLeavesTheScreenFree() {
        HomeActivity home = TestBackend.openHomeAsMember();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the shadow ConnectivityManager report no connection
        // before the screen opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        drawer(home, R.id.nav_app_support);
        waitForView(home, AskJoeFragment.class, R.id.edt_question);
        // The offline check has to happen before any progress dialog opens; a dialog still showing
        // here would cover the screen with nothing to close it.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
        // The latest dialog is the offline notice; its message is matched by prefix only.
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        assertTrue(((TextView) offline.findViewById(android.R.id.message)).getText().toString()
                .startsWith("You don't seem to be connected to internet"));
    }

    @Test
    public void memberListsSearchesAndOpensHisQuestionsToJoe() {
        HomeActivity home = TestBackend.openHomeAsMember();
        drawer(home, R.id.nav_app_support);
        // The search button on AskJoeFragment leads to the member's own questions in
        // AskJoeSearchFragment.
        waitForView(home, AskJoeFragment.class, R.id.btn_search).performClick();
        ExpandableListView list = waitForView(home, AskJoeSearchFragment.class, R.id.list_others);
        assertTrue(TestBackend.waitFor(() -> questions(list).contains("How do I zero the tool setter?"), 5000));

        // The mixed case is deliberate: the exact single match expected next shows that the search
        // ignores case.
        search(home, "tool SETTER");
        // The check uses equals rather than contains, so the list must hold that one question and
        // nothing more.
        assertTrue(TestBackend.waitFor(() -> questions(list).equals("How do I zero the tool setter?\n"), 5000));
        // Opening the question shows its answer beneath it.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        View answer = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("Jog the probe over the setter and run the calibration cycle from the probing page.",
                ((TextView) answer.findViewById(R.id.txt_item_name)).getText().toString());

        // No match: a toast, and the last results stay.
        search(home, "spindle warm-up");
        // A search with no match only toasts; the earlier single result must still be the whole
        // list.
        assertTrue(TestBackend.waitFor(() -> "No question found".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("How do I zero the tool setter?\n", questions(list));
    }

    @Test
    public void questionsTheServerFailsToGiveAreReportedAsNotLoaded() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        drawer(home, R.id.nav_app_support);
        View myQuestions = waitForView(home, AskJoeFragment.class, R.id.btn_search);
        // Everything in the block runs while the backend's questions service is out of service, so
        // each load and search fails with an alert. The alert helpers come from
        // LogServiceRequestTest.
        TestBackend.outOfService("questions", () -> {
            myQuestions.performClick();
            waitForView(home, AskJoeSearchFragment.class, R.id.list_others);
            assertTrue(TestBackend.waitFor(() -> "Unable to load your questions. Please check your connection and try again."
                    .equals(LogServiceRequestTest.alertText()), 10000));
            // Dismissing each alert first means the next wait can only be satisfied by a new
            // alert.
            LogServiceRequestTest.alert().dismiss();
            search(home, "tool setter");
            assertTrue(TestBackend.waitFor(() -> "Unable to search your questions. Please check your connection and try again."
                    .equals(LogServiceRequestTest.alertText()), 10000));
            LogServiceRequestTest.alert().dismiss();
            // The same on the finance expert's list.
            openAskMatt(home);
            view(home, R.id.btn_search).performClick();
            waitForView(home, AskMattSearchFragment.class, R.id.list_others);
            // The finance expert's list reports a failed load with the same text as the
            // app-support list.
            assertTrue(TestBackend.waitFor(() -> "Unable to load your questions. Please check your connection and try again."
                    .equals(LogServiceRequestTest.alertText()), 10000));
        });
    }

    @Test
    public void guestWithNoMachinesIsSentToMachinePreferences() {
        // A guest goes through the login skip and the country prompt before reaching home.
        HomeActivity home = openHomeAsGuest("Canada", "guest.joe@machinist.example");
        drawer(home, R.id.nav_app_support);
        // A guest must give an e-mail before the question screen opens.
        giveEmail(home, "guest.joe@machinist.example");
        waitForView(home, AskJoeFragment.class, R.id.edt_question);
        // This guest has no machines on record, so an AlertDialog with the machine preference
        // message follows the screen.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        AlertDialog noMachines = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.machine_preference_message),
                ((TextView) noMachines.findViewById(android.R.id.message)).getText().toString());
        // The positive button leads to MachinePreferenceActivity and finishes the home screen, as
        // the last two assertions check.
        noMachines.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.settle(100);
        Intent next;
        do {  // the home screen's permission requests come first
            next = shadowOf(home).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(MachinePreferenceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void memberAsksTheFinanceExpertAndFindsTheQuestionInHisList() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        drawer(home, R.id.nav_finance);
        // The finance drawer item shows ShowBetterBusiness. Row 0 is the expert entry and row 1
        // the loan quote; row 0's label depends on the user, as the India guest test shows.
        ListView menu = waitForView(home, ShowBetterBusiness.class, R.id.lvBusiness);
        assertEquals("Ask Sam", menuItem(menu, 0));
        assertEquals("Equipment Loan Quote", menuItem(menu, 1));
        menu.performItemClick(null, 0, 0);
        waitForView(home, AskMattFragment.class, R.id.edt_question);
        ask(home, "Can I lease a second lathe?");
        JSONObject q = waitForStored("Can I lease a second lathe?");
        assertEquals("1", q.getString("AskerUserID"));
        // The stored record carries the member's company name along with the asker id.
        assertEquals("Turner Precision", q.getString("CompanyName"));
        // The finance list asks for the same expert the question was posted to.
        ExpandableListView list = waitForView(home, AskMattSearchFragment.class, R.id.list_others);
        assertTrue(TestBackend.waitFor(() -> questions(list).contains("Can I lease a second lathe?"), 5000));
        // With no answer yet, child 0 of group 0 shows a line saying who will respond.
        View answer = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("Dana will respond back to you.",
                ((TextView) answer.findViewById(R.id.txt_item_name)).getText().toString());

        // The mixed case again checks that the search ignores case, this time on the finance list.
        search(home, "LEASE a second");
        assertTrue(TestBackend.waitFor(() -> questions(list).equals("Can I lease a second lathe?\n"), 5000));
    }

    @Test
    public void leavingTheFinanceScreensBeforeTheServerAnswers() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        openAskMatt(home);
        // The fragment instance is kept so its detachment can be checked after the back presses.
        Fragment asking = shown(home);
        // The server is slow: the member stops waiting and goes back before it answers.
        synchronized (TestBackend.server()) {
            ask(home, "Should I lease or buy a bar feeder?");
            ShadowDialog.getLatestDialog().onBackPressed();
            home.onBackPressed();
            // getActivity() turns null once the fragment is detached, which shows the user left
            // before the reply.
            assertTrue(TestBackend.waitFor(() -> asking.getActivity() == null, 3000));
        }
        // Once the monitor is released the reply reaches a detached fragment. The question is
        // still stored, and the late reply must not move the container off ShowBetterBusiness.
        waitForStored("Should I lease or buy a bar feeder?");
        TestBackend.settle(300);
        assertTrue(shown(home) instanceof ShowBetterBusiness);

        // The same on the list, with a search that finds nothing.
        ((ListView) view(home, R.id.lvBusiness)).performItemClick(null, 0, 0);
        waitForView(home, AskMattFragment.class, R.id.btn_search).performClick();
        ExpandableListView list = waitForView(home, AskMattSearchFragment.class, R.id.list_others);
        // The question sent before leaving is in the list, so the later search has a list to leave
        // unchanged.
        assertTrue(TestBackend.waitFor(() -> questions(list).contains("Should I lease or buy a bar feeder?"), 5000));
        Fragment listing = shown(home);
        // Same pattern for a search with no match: back out while the server is held, then let the
        // late reply arrive.
        synchronized (TestBackend.server()) {
            search(home, "spindle warm-up");
            ShadowDialog.getLatestDialog().onBackPressed();
            home.onBackPressed();
            assertTrue(TestBackend.waitFor(() -> listing.getActivity() == null, 3000));
        }
        TestBackend.settle(500);
        // The back press returned from the list to AskMattFragment, and the late search reply
        // changed nothing.
        assertTrue(shown(home) instanceof AskMattFragment);
    }

    /** A question to the finance expert that is not sent stays on the screen and can be sent again. */
    @Test
    public void aFinanceQuestionThatIsNotSentIsKeptAndCanBeSentAgain() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        openAskMatt(home);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The NetworkInfo saved above is restored later, so the second send runs on the same
        // connection as before.
        shadowOf(cm).setActiveNetworkInfo(null);
        ask(home, "Is a bar feeder worth leasing?");
        // A send refused while offline leaves the submit button enabled so the question can be
        // sent again.
        assertTrue(view(home, R.id.btn_submit).isEnabled());

        shadowOf(cm).setActiveNetworkInfo(online);
        TestBackend.outOfService("questions", () -> {
            view(home, R.id.btn_submit).performClick();
            // The failure toast reads "Error " with a trailing space and is matched exactly.
            assertTrue(TestBackend.waitFor(() -> "Error ".equals(ShadowToast.getTextOfLatestToast()), 10000));
        });
        assertTrue(shown(home) instanceof AskMattFragment);
        // The typed question survives both failed sends, so nothing has to be typed again.
        assertEquals("Is a bar feeder worth leasing?", ((EditText) view(home, R.id.edt_question)).getText().toString());
        assertTrue(view(home, R.id.btn_submit).isEnabled());
    }

    @Test
    public void guestInIndiaAsksAnitaAfterGivingAnEmail() throws Exception {
        // The country picked here is stored with the guest's question.
        HomeActivity home = openHomeAsGuest("India", "guest.in@machinist.example");
        drawer(home, R.id.nav_finance);
        ListView menu = waitForView(home, ShowBetterBusiness.class, R.id.lvBusiness);
        assertEquals("Ask Anita", menuItem(menu, 0));
        menu.performItemClick(null, 0, 0);
        // The e-mail given here replaces the one typed at the country prompt, as the prefilled
        // customer e-mail field shows.
        giveEmail(home, "anita.asker@machinist.example");
        waitForView(home, AskMattFragment.class, R.id.edt_question);
        assertEquals("anita.asker@machinist.example",
                ((EditText) view(home, R.id.edt_customer_email)).getText().toString());
        ask(home, "What deposit does a machine loan need?");
        JSONObject q = waitForStored("What deposit does a machine loan need?");
        // A guest has no user id, so the asker id is empty and the record instead carries the
        // e-mail and the country.
        assertEquals("", q.getString("AskerUserID"));
        assertEquals("anita.asker@machinist.example", q.getString("EmailId"));
        assertEquals("India", q.getString("Country"));
        ExpandableListView list = waitForView(home, AskMattSearchFragment.class, R.id.list_others);
        // The guest's list must hold this one question only.
        assertTrue(TestBackend.waitFor(() -> questions(list).equals("What deposit does a machine loan need?\n"), 5000));
        View answer = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("Kiran will respond back to you.",
                ((TextView) answer.findViewById(R.id.txt_item_name)).getText().toString());
    }

    @Test
    public void anEmptyQuestionIsNotSentToEitherExpert() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        // Stored questions are counted first so the end can show that neither empty submit reached
        // the server.
        int before = TestBackend.server().state().getJSONArray("questions").length();
        drawer(home, R.id.nav_app_support);
        waitForView(home, AskJoeFragment.class, R.id.edt_question);
        ask(home, "");
        // The empty check happens before any request, so the toast is already there without
        // waiting.
        assertEquals("Please enter your question", ShadowToast.getTextOfLatestToast());

        openAskMatt(home);
        // Resetting toasts means the second assertion cannot pass on the toast left by the first
        // screen.
        ShadowToast.reset();
        ask(home, "");
        assertEquals("Please enter your question", ShadowToast.getTextOfLatestToast());
        // The wait leaves time for any request that was wrongly sent to land before the count is
        // compared.
        TestBackend.settle(500);
        assertEquals(before, TestBackend.server().state().getJSONArray("questions").length());
        assertTrue(shown(home) instanceof AskMattFragment);
    }

    // ---- helpers ----

    /** Skips sign-in on the launcher and answers the guest's country prompt. */
    static HomeActivity openHomeAsGuest(String country, String email) {
        // The result is dropped; the call is made so that whatever it sets up exists before
        // LoginActivity starts.
        TestBackend.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Skip leads to a first HomeActivity, which shows the country prompt.
        login.findViewById(R.id.txt_skip).performClick();
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The one-element array lets the lambda keep the dialog it finds, because lambdas cannot
        // assign local variables.
        DialogFragment[] prompt = new DialogFragment[1];
        // Waits both for the prompt and for its country list to grow past one entry, so the
        // selection below has real countries to match.
        assertTrue(TestBackend.waitFor(() -> (prompt[0] = dialog(first, SelectCountryOnSkipDialogFragment.class)) != null
                && ((Spinner) prompt[0].getDialog().findViewById(R.id.spinner_country)).getAdapter().getCount() > 1, 5000));
        Spinner countries = prompt[0].getDialog().findViewById(R.id.spinner_country);
        // With no match the selection stays as it was; with duplicates the last match wins, since
        // the loop does not stop.
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if (countries.getAdapter().getItem(i).equals(country)) countries.setSelection(i);
        }
        ((EditText) prompt[0].getDialog().findViewById(R.id.edt_email_id)).setText(email);
        prompt[0].getDialog().findViewById(R.id.btn_go).performClick();
        // Go starts a second HomeActivity, which is built from that intent and returned.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertNotNull(next);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The long settle lets the new home screen finish its start-up work before the tests touch
        // it.
        TestBackend.settle(1500);
        return home;
    }

    /** Opens the finance expert's question screen from the drawer's finance menu. */
    private static void openAskMatt(HomeActivity home) {
        drawer(home, R.id.nav_finance);
        ((ListView) waitForView(home, ShowBetterBusiness.class, R.id.lvBusiness)).performItemClick(null, 0, 0);
        waitForView(home, AskMattFragment.class, R.id.edt_question);
    }

    /** Types the e-mail into the guest e-mail dialog and submits it. */
    static void giveEmail(HomeActivity home, String email) {
        // Same one-element array trick as in openHomeAsGuest, so the lambda can keep the dialog it
        // finds.
        DialogFragment[] d = new DialogFragment[1];
        assertTrue(TestBackend.waitFor(() -> (d[0] = dialog(home, EnterEmailIdForGuestDIalogFragment.class)) != null, 5000));
        ((EditText) d[0].getDialog().findViewById(R.id.edt_email_id)).setText(email);
        d[0].getDialog().findViewById(R.id.btn_submit).performClick();
        TestBackend.settle(100);
    }

    /**
     * Searches the framework fragment manager, not the support one, for a fragment of the given
     * class that has a dialog. It returns null until one exists, and waitFor callers poll on that.
     */
    static DialogFragment dialog(Activity activity, Class<?> type) {
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        }
        return null;
    }

    /**
     * Calls the navigation handler directly with the menu item, which is what a tap on the drawer
     * row triggers.
     */
    static void drawer(HomeActivity home, int item) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(item));
    }

    /**
     * Asks the adapter to build the row view for the position, so the label can be read without
     * the list being laid out.
     */
    static String menuItem(ListView menu, int position) {
        View row = menu.getAdapter().getView(position, null, menu);
        return ((TextView) row.findViewById(R.id.txt_item_name)).getText().toString();
    }

    /**
     * Screens are told apart by the class of the fragment currently in HomeActivity's frd_id
     * container.
     */
    static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frd_id);
    }

    /**
     * Ids resolve only within the shown fragment's view, so the same id on an older screen is
     * never picked up.
     */
    static <T extends View> T view(HomeActivity home, int id) {
        return shown(home).getView().findViewById(id);
    }

    /**
     * Waits up to 5000 for the class to match and the view to exist, then fails with the screen's
     * name if either never happens.
     */
    static <T extends View> T waitForView(HomeActivity home, Class<?> screen, int id) {
        assertTrue("not shown: " + screen.getSimpleName(),
                TestBackend.waitFor(() -> screen.isInstance(shown(home)) && shown(home).getView() != null, 5000));
        T v = view(home, id);
        assertNotNull(v);
        return v;
    }

    /**
     * The edt_question field takes both questions and search text: ask taps submit, while search
     * below taps search.
     */
    private static void ask(HomeActivity home, String question) {
        ((EditText) view(home, R.id.edt_question)).setText(question);
        view(home, R.id.btn_submit).performClick();
    }

    private static void search(HomeActivity home, String text) {
        ((EditText) view(home, R.id.edt_question)).setText(text);
        view(home, R.id.btn_search).performClick();
    }

    /** The questions the list shows, one a line. */
    private static String questions(ExpandableListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            out.append(((TextView) row.findViewById(R.id.txt_item_name)).getText()).append('\n');
        }
        return out.toString();
    }

    /**
     * Polls stored until a record with this text appears, failing with the question in the message
     * after 5000.
     */
    private static JSONObject waitForStored(String question) {
        JSONObject[] q = new JSONObject[1];
        assertTrue("not stored: " + question, TestBackend.waitFor(() -> (q[0] = stored(question)) != null, 5000));
        return q[0];
    }

    /**
     * Scans by exact Question text and returns the first match, or null if there is none.
     * JSONException is rethrown unchecked so the lambda in waitForStored can call this.
     */
    private static JSONObject stored(String question) {
        try {
            JSONArray all = TestBackend.server().state().getJSONArray("questions");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("Question").equals(question)) return all.getJSONObject(i);
            }
            return null;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
