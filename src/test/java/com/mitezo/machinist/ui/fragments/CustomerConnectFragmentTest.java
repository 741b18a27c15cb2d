/*
 * Robolectric tests of the employer side of job posting, run against a test backend whose JSON
 * state the tests edit before a screen opens and read back afterwards to check what the app sent.
 * Each test starts from a signed-in home activity. employer() then reshapes the server's customers
 * and jobs. Helpers tap into the customer-connect fragment, press a button, build the activity
 * from the recorded intent and wait for background replies. Holding the server object's monitor
 * stalls its replies, which lets tests recreate activities or let a submit time out while a
 * request is pending.
 */
package com.mitezo.machinist.ui.fragments;

import static com.mitezo.machinist.ui.fragments.CareersFragmentTest.dialogMessage;
import static com.mitezo.machinist.ui.fragments.CareersFragmentTest.row;
import static com.mitezo.machinist.ui.fragments.CareersFragmentTest.tapHomeChild;
import static com.mitezo.machinist.ui.fragments.CareersFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.stub.BackendServer;
import com.mitezo.machinist.ui.activities.CustomerConnectDetailsActivity;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.ui.activities.JobListCareersDescriptionActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The employer's side of the job connection: register, post jobs, list and delete them, handle applicants. */
@RunWith(RobolectricTestRunner.class)
public class CustomerConnectFragmentTest {

    /**
     * Written in the relaxed syntax org.json accepts (unquoted keys, single quotes). employer()
     * places it second in the jobs array as customer 2's only job. Its start date uses a
     * month/day/year clock format and its end date lies far ahead.
     */
    private static final String OWN_JOB = "{JobId:'2',CustomerId:'2',CustomerName:'Turner Precision',JobTitle:'Lathe Operator',"
            + "Category:'Full Time',ExperiencesMin:'1',ExperiencesMax:'3',NumberOfPosition:'1',JobDescription:'Run CNC lathes.',"
            + "JobPostStartDate:'06/01/2024 12:00:00 AM',JobPostEndDate:'12/31/2099 12:00:00 AM',"
            + "JobCountryName:'United States of America',JobStateName:'Ohio',JobCity:'Dayton',JobZipcode:'45402'}";

    /**
     * Reassigned in registerAsEmployerThenPostJobOpens once the app restarts the home screen, so
     * later helper calls use the new instance.
     */
    private HomeActivity home;

    /** The member (uid 1) as employer "2" in the given approval state (none when null), with one own job. */
    private void employer(String status) throws Exception {
        BackendServer server = TestBackend.server();
        // Tests use this same lock to stall the server, so editing under it keeps the server from
        // answering from a half-built state.
        synchronized (server) {
            JSONObject state = server.state();
            JSONArray customers = new JSONArray();
            JSONArray all = state.getJSONArray("customers");
            // Every row of uid 1 is dropped first. Calling employer twice, as the approval test
            // does with "0" then "2", therefore leaves one entry for the member instead of two.
            for (int i = 0; i < all.length(); i++) {
                if (!all.getJSONObject(i).getString("UserId").equals("1")) customers.put(all.getJSONObject(i));
            }
            // With null the member has no customer row, so the fragment offers the empty
            // registration form.
            if (status != null) {
                // Status is set apart from the literal so one record serves every state: the tests
                // use "0" for pending, "1" for approved and "2" for refused.
                customers.put(new JSONObject("{CustomerId:'2',UserId:'1',CustomerName:'Turner Precision',CustomerWebsite:'',"
                        + "CustomerEmail:'sam@turner.example',CustomerFirstName:'Sam',CustomerLastName:'Turner',CustomerPhoneNumber:'5550100'}").put("Status", status));
            }
            state.put("customers", customers);
            // Jobs reset to the server's first job plus OWN_JOB. Tests count on two jobs: a new
            // post makes three at index 2, and a delete leaves one.
            JSONArray jobs = new JSONArray().put(state.getJSONArray("jobs").getJSONObject(0)).put(new JSONObject(OWN_JOB));
            state.put("jobs", jobs);
        }
    }

    /**
     * Each test gets a fresh signed-in home activity, so state left by one test's screens does not
     * carry into the next.
     */
    @Before
    public void signIn() {
        home = TestBackend.openHomeAsMember();
    }

    private CustomerConnectFragment openCustomerConnect() {
        return openCustomerConnect(home);
    }

    /**
     * The tap must put a CustomerConnectFragment into frd_id, or the cast throws. The half-second
     * settle lets the fragment's load finish before callers read its views.
     */
    static CustomerConnectFragment openCustomerConnect(HomeActivity home) {
        tapHomeChild(home, 1, 1);
        CustomerConnectFragment fragment = (CustomerConnectFragment) home.getSupportFragmentManager().findFragmentById(R.id.frd_id);
        TestBackend.settle(500);
        return fragment;
    }

    /**
     * Throws if the id is missing from root or is not an EditText.
     */
    private static void fill(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** The job itself: title, 2 to 6 years, one position, a description, posted from today for 30 days. */
    private static void fillJob(View form) {
        // Minimum 2 and maximum 6 pass the experience check, which rejects equal values (3 and 3
        // in postAJobWithCountryAndStateFromTheServer).
        fill(form, R.id.edt_job_tittle, "Mill Setter");
        fill(form, R.id.edt_min_experience, "2");
        fill(form, R.id.edt_max_experience, "6");
        fill(form, R.id.edt_number_position, "1");
        fill(form, R.id.edt_job_description, "Set up 5-axis mills.");
        // Dates go through the picker dialogs, not setText, so the fields are filled the way the
        // fragment's click handlers expect.
        pickDate(form.findViewById(R.id.edt_post_start_date), 0);
        pickDate(form.findViewById(R.id.edt_post_end_date), 30);
    }

    /** "Post Job" or "Job List" on an approved entry, then the screen that it opens. */
    private CustomerConnectDetailsActivity openEmployerScreen(int button) {
        return openEmployerScreen(home, button);
    }

    /**
     * Robolectric records but does not launch the started activity, so its intent is taken from
     * the shadow and built with setup() (create, start, resume). The assertion fails when no
     * activity started, as for an entry that is not approved.
     */
    static CustomerConnectDetailsActivity openEmployerScreen(HomeActivity home, int button) {
        CustomerConnectFragment fragment = openCustomerConnect(home);
        fragment.getView().findViewById(button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        CustomerConnectDetailsActivity details = Robolectric.buildActivity(CustomerConnectDetailsActivity.class, next).setup().get();
        TestBackend.settle(300);
        return details;
    }

    static Fragment shown(CustomerConnectDetailsActivity details) {
        // Gives whichever fragment the details activity placed in its container: PostJobFragment
        // after Post Job, JobListFragment after Job List.
        return details.getSupportFragmentManager().findFragmentById(R.id.container_customerConnect);
    }

    @Test
    public void registerAsEmployerThenPostJobOpens() throws Exception {
        employer(null);
        View form = openCustomerConnect().getView();
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_sumbit_entry).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_job_btns).getVisibility());
        fill(form, R.id.edt_company_name, "Turner Precision");
        fill(form, R.id.edt_first_name, "Sam");
        fill(form, R.id.edt_last_name, "Turner");
        // An address without a dot after the @ is rejected with a toast before anything is sent.
        fill(form, R.id.edt_email, "sam@turner");
        fill(form, R.id.edt_phone_number, "5550100");
        form.findViewById(R.id.btn_sumbit_entry).performClick();
        assertEquals("Please enter valid Email", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.edt_email, "sam@turner.example");
        form.findViewById(R.id.btn_sumbit_entry).performClick();
        dialogMessage("Thank You for Submitting request. You can post a job once your entry gets verified by Northwind Workshop Team!");
        // The new entry is read at index 1, which assumes one row of another user stays ahead of
        // it after employer(null).
        JSONObject stored = TestBackend.server().state().getJSONArray("customers").getJSONObject(1);
        assertEquals("1", stored.getString("UserId"));
        assertEquals("Turner Precision", stored.getString("CustomerName"));
        assertEquals("sam@turner.example", stored.getString("CustomerEmail"));

        // OK goes home; the stand-in has approved the entry, so the job buttons are offered now.
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // After OK the app starts a fresh HomeActivity. It is rebuilt from that intent and given
        // time to reload the member's now-approved entry.
        TestBackend.settle(100);
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        home = Robolectric.buildActivity(HomeActivity.class, again).setup().get();
        TestBackend.settle(1500);
        CustomerConnectDetailsActivity details = openEmployerScreen(R.id.btn_post_job);
        assertTrue(shown(details) instanceof PostJobFragment);
        // The CustomerId saved in the "Login" preferences must match the stored entry. The empty
        // default makes a missing key fail too.
        assertEquals(stored.getString("CustomerId"), home.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("CustomerId", ""));
    }

    @Test
    public void entriesNotYetApprovedOrRefusedOfferNoJobButtons() throws Exception {
        // A pending entry shows the member's details read-only and hides the job buttons.
        employer("0");
        View form = openCustomerConnect().getView();
        assertEquals("You can post a job once your entry is verified by The Northwind Workshop Team. Please bear with us till then.", text(form, R.id.tv_msg));
        assertFalse(form.findViewById(R.id.edt_company_name).isEnabled());
        assertEquals("Turner Precision", text(form, R.id.edt_company_name));
        assertEquals(View.GONE, form.findViewById(R.id.ll_job_btns).getVisibility());

        employer("2");
        // Popping the fragment off the back stack makes the next open build a new fragment, which
        // reads the refused status set just above.
        home.getSupportFragmentManager().popBackStackImmediate();
        TestBackend.settle(1500);
        form = openCustomerConnect().getView();
        assertEquals("Your request for posting job is not approved by Northwind Workshop Team.", text(form, R.id.tv_msg));
        assertEquals(View.GONE, form.findViewById(R.id.btn_sumbit_entry).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_job_btns).getVisibility());
    }

    /**
     * Clicking the field opens a DatePickerDialog. Calendar months and updateDate months are both
     * zero-based, so the values pass straight through. Calendar.add rolls over month and year
     * ends: Jan 20 plus 30 days gives Feb 19.
     */
    static void pickDate(View field, int plusDays) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, plusDays);
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Lets the date listener write the picked day into the field before the next step.
        TestBackend.settle(50);
    }

    /**
     * Linear search by equals. It returns -1 when the item is absent or the adapter is still null,
     * and the loop re-checks the adapter on each pass.
     */
    private static int position(Spinner spinner, String item) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /**
     * Waits up to ten seconds because spinner lists arrive from the server in the background. The
     * settle after setSelection lets the selection listener run, for example to load the chosen
     * country's states.
     */
    static void choose(Spinner spinner, String item) {
        assertTrue(item + " offered", TestBackend.waitFor(() -> position(spinner, item) >= 0, 10000));
        spinner.setSelection(position(spinner, item));
        TestBackend.settle(300);
    }

    @Test
    public void postAJobWithCountryAndStateFromTheServer() throws Exception {
        employer("1");
        CustomerConnectDetailsActivity details = openEmployerScreen(R.id.btn_post_job);
        View form = shown(details).getView();
        Spinner states = form.findViewById(R.id.spinner_state_name);
        Spinner countries = form.findViewById(R.id.spinner_country_name);
        // The country spinner fills asynchronously, so the test waits for the member's country to
        // be selected before changing anything.
        assertTrue("the member's country preselected", TestBackend.waitFor(() -> "United States of America".equals(countries.getSelectedItem()), 10000));
        assertEquals("Turner Precision", text(form, R.id.edt_company_name));
        fill(form, R.id.edt_job_tittle, "Mill Setter");
        fill(form, R.id.edt_min_experience, "3");
        fill(form, R.id.edt_max_experience, "3");
        fill(form, R.id.edt_number_position, "2");
        fill(form, R.id.edt_job_description, "Set up 5-axis mills.");
        form.findViewById(R.id.btn_sumbit_entry).performClick();
        // Equal minimum and maximum (3 and 3) are refused: the minimum must be strictly smaller.
        assertEquals("Minimum Experience should be less than Maximum Experience", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.edt_max_experience, "6");
        pickDate(form.findViewById(R.id.edt_post_start_date), 0);
        pickDate(form.findViewById(R.id.edt_post_end_date), 30);

        // Another country: its states come from the server behind the prompt, and none is chosen yet.
        choose(countries, "India");
        // Selecting the prompt row stands for "no state chosen", which makes the submit stop with
        // a toast.
        choose(states, "Please Select State");
        fill(form, R.id.edt_city_name, "Pune");
        fill(form, R.id.edt_zip_code, "411001");
        form.findViewById(R.id.btn_sumbit_entry).performClick();
        assertEquals("Please select State", ShadowToast.getTextOfLatestToast());
        choose(states, "Maharashtra");
        form.findViewById(R.id.btn_sumbit_entry).performClick();

        // Three jobs means the two seeded by employer() plus this post, which is then read at
        // index 2.
        assertTrue("job stored", TestBackend.waitFor(() -> TestBackend.server().state().optJSONArray("jobs").length() == 3, 10000));
        JSONObject job = TestBackend.server().state().getJSONArray("jobs").getJSONObject(2);
        assertEquals("Mill Setter", job.getString("JobTitle"));
        assertEquals("2", job.getString("CustomerId"));
        assertEquals("India", job.getString("JobCountryName"));
        assertEquals("Maharashtra", job.getString("JobStateName"));
        assertEquals("Full Time", job.getString("Category"));

        // The screen moves on to the employer's list, which now holds the new post.
        TestBackend.waitFor(() -> shown(details) instanceof JobListFragment, 5000);
        RecyclerView list = ((JobListFragment) shown(details)).getView().findViewById(R.id.recyclerview_careers);
        // Row 0 holds the employer's existing Lathe Operator job, so the new post appears at row
        // 1. The location is built as "city, state - zip".
        assertEquals("Mill Setter", text(row(list, 1), R.id.txt_careers_title));
        assertEquals("Pune, Maharashtra - 411001", text(row(list, 1), R.id.txt_careers_location));
    }

    @Test
    public void postJobKeepsTheProfileStateTakesAFreeTextStateAndGivesUpOnAStalledServer() throws Exception {
        employer("1");
        synchronized (TestBackend.server()) {
            // Sets the member's profile to Ohio, USA, which the form should preselect.
            TestBackend.server().state().getJSONArray("users").getJSONObject(0).put("Country", "United States of America").put("State", "Ohio");
        }
        View form = shown(openEmployerScreen(R.id.btn_post_job)).getView();
        Spinner states = form.findViewById(R.id.spinner_state_name);
        assertTrue("the member's state preselected", TestBackend.waitFor(() -> "Ohio".equals(states.getSelectedItem()), 10000));
        // Settling and checking again shows that a later load does not overwrite the selection.
        // Requiring exactly four items would fail if a second load appended duplicate entries.
        TestBackend.settle(500);
        assertEquals("Ohio", states.getSelectedItem());
        assertEquals(4, states.getAdapter().getCount());

        fillJob(form);
        // A listed country shows the state list; another one after it takes a typed state.
        Spinner countries = form.findViewById(R.id.spinner_country_name);
        choose(countries, "India");
        choose(states, "Please Select State");
        // Switching from India to Germany leaves a state typed into edtState instead of a spinner
        // choice.
        choose(countries, "Germany");
        fill(form, R.id.edtState, "Bavaria");
        fill(form, R.id.edt_city_name, "Munich");
        fill(form, R.id.edt_zip_code, "80331");
        // The server stalls while the test holds it: the submit times out and frees the screen.
        synchronized (TestBackend.server()) {
            form.findViewById(R.id.btn_sumbit_entry).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue("the form is sent", progress.isShowing());
            assertTrue("the stalled submit gives up", TestBackend.waitFor(() -> !progress.isShowing(), 15000));
        }
        // Once the lock is released the server handles the pending request, so the job is stored
        // even though the screen stopped waiting.
        assertTrue("job stored", TestBackend.waitFor(() -> TestBackend.server().state().optJSONArray("jobs").length() == 3, 10000));
        JSONObject job = TestBackend.server().state().getJSONArray("jobs").getJSONObject(2);
        assertEquals("Germany", job.getString("JobCountryName"));
        assertEquals("Bavaria", job.getString("JobStateName"));
    }

    @Test
    public void ownJobWithAnIsoDateIsListedOnceAlsoAfterThePostJobTabAndBack() throws Exception {
        employer("1");
        synchronized (TestBackend.server()) {
            // Swaps the job's start date to an ISO string. The list must show it as given.
            TestBackend.server().state().getJSONArray("jobs").getJSONObject(1).put("JobPostStartDate", "2024-06-01T00:00:00");
        }
        CustomerConnectDetailsActivity details = openEmployerScreen(R.id.btn_job_list);
        RecyclerView list = shown(details).getView().findViewById(R.id.recyclerview_careers);
        assertEquals("Posted on 2024-06-01T00:00:00", text(row(list, 0), R.id.txt_careers_date));

        // In the home screen's frame, the list's own post-job tab, then back, builds its view again.
        JobListFragment jobs = new JobListFragment();
        // commitNow attaches the fragment at once, so its view exists for the lines below.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.frd_id, jobs).commitNow();
        row(jobs.getView().findViewById(R.id.recyclerview_careers), 0);
        jobs.getView().findViewById(R.id.txt_post_job).performClick();
        // The tap shows a progress dialog, and the test waits for it to close before going back.
        assertTrue(TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        home.onBackPressed();
        RecyclerView again = jobs.getView().findViewById(R.id.recyclerview_careers);
        row(again, 0);
        TestBackend.settle(500);
        // Rebuilding the view must reload to one row, not append to the earlier one.
        assertEquals(1, again.getAdapter().getItemCount());
    }

    /** The employer turns the phone while a screen waits for the server: the old screen's answer is dropped. */
    @Test
    public void employerScreensTurnedBeforeTheServerAnswers() throws Exception {
        employer("1");
        CustomerConnectFragment fragment = openCustomerConnect(home);
        synchronized (TestBackend.server()) {
            // Removing OWN_JOB leaves the employer without jobs, so the list answers "No job
            // posted". The click and recreate happen while the server is held, so the first
            // instance's reply is still pending when it is destroyed.
            TestBackend.server().state().getJSONArray("jobs").remove(1);
            fragment.getView().findViewById(R.id.btn_job_list).performClick();
            Robolectric.buildActivity(CustomerConnectDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().recreate();
        }
        assertEquals("No job posted", dialogMessage("No job posted"));

        ActivityController<CustomerConnectDetailsActivity> post;
        synchronized (TestBackend.server()) {
            fragment.getView().findViewById(R.id.btn_post_job).performClick();
            // After recreate, post.get() returns the new instance, whose own request must fill the
            // country spinner.
            post = Robolectric.buildActivity(CustomerConnectDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().recreate();
        }
        Spinner countries = shown(post.get()).getView().findViewById(R.id.spinner_country_name);
        assertTrue(TestBackend.waitFor(() -> "United States of America".equals(countries.getSelectedItem()), 10000));
    }

    /** Opened offline, Post Job gets its countries on a submit once online; a turn while the job is sent drops the old answer. */
    @Test
    public void postJobOpenedOfflineLoadsItsCountriesOnSubmitOnceOnline() throws Exception {
        employer("1");
        CustomerConnectFragment fragment = openCustomerConnect(home);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the form open without loading its country list. The saved
        // info restores connectivity right after.
        shadowOf(cm).setActiveNetworkInfo(null);
        fragment.getView().findViewById(R.id.btn_post_job).performClick();
        ActivityController<CustomerConnectDetailsActivity> post =
                Robolectric.buildActivity(CustomerConnectDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        View form = shown(post.get()).getView();
        shadowOf(cm).setActiveNetworkInfo(online);
        fillJob(form);
        fill(form, R.id.edt_city_name, "Dayton");
        fill(form, R.id.edt_zip_code, "45402");
        // This first submit, made once online, loads the countries and the member's state instead
        // of sending the job. The job count staying at two confirms nothing was posted.
        form.findViewById(R.id.btn_sumbit_entry).performClick();
        Spinner states = form.findViewById(R.id.spinner_state_name);
        assertTrue("the member's state preselected", TestBackend.waitFor(() -> "Ohio".equals(states.getSelectedItem()), 10000));
        assertEquals(2, TestBackend.server().state().getJSONArray("jobs").length());

        // The second submit goes out while the server is held, and the activity is recreated
        // before the reply. The job must still be stored, with the preselected state.
        synchronized (TestBackend.server()) {
            form.findViewById(R.id.btn_sumbit_entry).performClick();
            post.recreate();
        }
        assertTrue("job stored", TestBackend.waitFor(() -> TestBackend.server().state().optJSONArray("jobs").length() == 3, 10000));
        assertEquals("Ohio", TestBackend.server().state().getJSONArray("jobs").getJSONObject(2).getString("JobStateName"));
        TestBackend.settle(500);
    }

    /**
     * Taps row 0 and builds the description activity from the intent it started.
     */
    static JobListCareersDescriptionActivity openOwnJob(Activity details, RecyclerView list) {
        row(list, 0).findViewById(R.id.fragment_careers_item).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        return Robolectric.buildActivity(JobListCareersDescriptionActivity.class, next).setup().get();
    }

    @Test
    public void ownJobsListOpenAndSwipeAway() throws Exception {
        employer("1");
        CustomerConnectDetailsActivity details = openEmployerScreen(R.id.btn_job_list);
        RecyclerView list = shown(details).getView().findViewById(R.id.recyclerview_careers);
        assertEquals("Lathe Operator", text(row(list, 0), R.id.txt_careers_title));
        // Only the employer's own job is listed. The other customer's job from employer() is left
        // out.
        assertEquals(1, list.getAdapter().getItemCount());

        JobListCareersDescriptionActivity job = openOwnJob(details, list);
        assertEquals("Lathe Operator", text(job.getWindow().getDecorView(), R.id.txt_careers_details_title));
        assertEquals("Run CNC lathes.", text(job.getWindow().getDecorView(), R.id.txt_careers_details_description));

        swipe(list, 0);
        dialogMessage("Do you want to delete this opportunity?");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // One job on the server means only the other customer's job remains, and the list must
        // drop the swiped row.
        assertTrue("deleted on the server", TestBackend.waitFor(() -> TestBackend.server().state().optJSONArray("jobs").length() == 1, 10000));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** What a left swipe on the row hands to the list's swipe callback. */
    private static void swipe(RecyclerView list, int position) throws Exception {
        // Robolectric performs no real swipe gestures. The ItemTouchHelper is found among the
        // list's item decorations, where it sits once attached.
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) list.getItemDecorationAt(i);
        }
        // Reads the helper's private mCallback field by reflection, which depends on that field
        // name in the androidx library. If no helper was found, helper is null and Field.get
        // throws.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
    }
}
