/*
 * Robolectric tests drive the job seeker's careers screens and the employer's applicant screens
 * against the TestBackend server, then check the JSON state that server keeps. Each test starts
 * from the home activity that the @Before method signs in as a member, with the applications and
 * applicants arrays emptied. A test opens the careers list from the home menu, opens the first job
 * and goes on to the apply form. There it picks a CV through the file picker and submits; some
 * tests then switch to the employer and set the applicant's status. Every edit of the shared
 * server state here is made while holding the server's monitor. Several helpers are static so that
 * other tests in the package can call them.
 */
package com.mitezo.machinist.ui.fragments;

import static com.mitezo.machinist.ui.fragments.CustomerConnectFragmentTest.choose;
import static com.mitezo.machinist.ui.fragments.CustomerConnectFragmentTest.openEmployerScreen;
import static com.mitezo.machinist.ui.fragments.CustomerConnectFragmentTest.openOwnJob;
import static com.mitezo.machinist.ui.fragments.CustomerConnectFragmentTest.pickDate;
import static com.mitezo.machinist.ui.fragments.CustomerConnectFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.ui.activities.ApplyForJobActivity;
import com.mitezo.machinist.ui.activities.CareersJobDescriptionActivity;
import com.mitezo.machinist.ui.activities.CustomerConnectDetailsActivity;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.ui.activities.HowToApplyDialogActivity;
import com.mitezo.machinist.ui.activities.JobApplicantDetailActivity;
import com.mitezo.machinist.ui.activities.JobListCareersDescriptionActivity;
import com.mitezo.machinist.ui.activities.JobPostViewActivity;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

/** The job seeker's side of the job connection: browse the openings, read one, apply with a CV. */
@RunWith(RobolectricTestRunner.class)
public class CareersFragmentTest {

    /**
     * The member's home screen, rebuilt before each test; openCareers and the later session switch
     * both start from it.
     */
    private HomeActivity home;

    @Before
    public void signInWithNoApplications() throws Exception {
        // The returned server is not used here; the next line fetches the same server again to
        // read its state.
        TestBackend.server();
        JSONObject state = TestBackend.server().state();
        // Takes the same lock as every other edit of the server state in this class.
        synchronized (TestBackend.server()) {
            state.put("applications", new JSONArray()).put("applicants", new JSONArray());
        }
        CareersFragment.allowRefresh = false;
        home = TestBackend.openHomeAsMember();
    }

    /** Taps a child of the home menu's group as the user does. */
    static void tapHomeChild(HomeActivity home, int group, int child) {
        ExpandableListView menu = home.findViewById(R.id.list_others);
        menu.expandGroup(group);
        // The packed child position becomes a flat list position only after its group is expanded,
        // which is why expandGroup comes first. The 200 ms settle gives the click's screen change
        // time to finish before the caller looks for the fragment.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        TestBackend.settle(200);
    }

    /** Lays the list out and returns its row, once the server's answer has filled it. */
    static View row(RecyclerView list, int position) {
        // Needs more than position items, so row 0 waits for at least one job. The wait gives up
        // after 10000 ms and then fails the test with "list filled".
        assertTrue("list filled", TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position, 10000));
        // Until the list is measured and laid out, it has created no view holders, so
        // findViewHolderForAdapterPosition would find nothing. A 1080 by 4000 px exact size gives
        // the first rows room to be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the newest dialog, once it has come up. */
    static String dialogMessage(String expected) {
        // The result of the wait is ignored. If the expected text never appears, the next line
        // still returns whatever message is showing, so the caller's assertEquals reports the
        // actual text rather than a timeout.
        TestBackend.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(android.R.id.message) != null
                    && expected.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString());
        }, 10000);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private CareersFragment openCareers() {
        // The careers screen is child 0 of menu group 1. The fragment it shows is looked up in the
        // frd_id container.
        tapHomeChild(home, 1, 0);
        return (CareersFragment) home.getSupportFragmentManager().findFragmentById(R.id.frd_id);
    }

    private CareersJobDescriptionActivity openFirstJob(CareersFragment careers) {
        // The click goes to the row's inner item view, not to the row itself. The intent is then
        // read from the home activity's record of started activities rather than started for real.
        row(careers.recyclerview, 0).findViewById(R.id.fragment_careers_item).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CareersJobDescriptionActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, so its views are filled
        // before the caller reads them.
        return Robolectric.buildActivity(CareersJobDescriptionActivity.class, next).setup().get();
    }

    @Test
    public void browseTheOpeningsReadOneAndHowToApply() {
        CareersFragment careers = openCareers();
        View view = careers.getView();
        assertEquals("The Phillips Job Connection", text(view, R.id.txt_header));
        assertEquals("Are you looking for a job?", text(view, R.id.txt_sub_header));
        // Row 0 is the first job the server returns; the asserts below fix how its title,
        // location, experience range, posting date and status label are formatted.
        View job = row(careers.recyclerview, 0);
        assertEquals("CNC Machinist", text(job, R.id.txt_careers_title));
        assertEquals("Austin, Texas - 73301", text(job, R.id.txt_careers_location));
        assertEquals("2 - 5 yrs experience desired", text(job, R.id.txt_careers_expyears));
        assertEquals("Posted on May 01, 2024", text(job, R.id.txt_careers_date));
        assertEquals("Apply", text(job, R.id.txt_jobStatus));

        CareersJobDescriptionActivity detail = openFirstJob(careers);
        assertEquals("CNC Machinist", text(detail.getWindow().getDecorView(), R.id.txt_careers_details_title));
        assertEquals("Ray Machining", text(detail.getWindow().getDecorView(), R.id.txt_careers_details_customerName));
        // The member has no application for this job yet, so the apply button is enabled and the
        // status row is gone.
        assertTrue(detail.findViewById(R.id.btn_careers_apply).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_status).getVisibility());

        detail.findViewById(R.id.btn_how_to_apply).performClick();
        Intent howTo = shadowOf(detail).getNextStartedActivity();
        assertEquals(HowToApplyDialogActivity.class.getName(), howTo.getComponent().getClassName());
        HowToApplyDialogActivity dialog = Robolectric.buildActivity(HowToApplyDialogActivity.class, howTo).setup().get();
        // The help screen loads its text straight into a WebView; the shadow records that data so
        // the test can look for the "Upload Resume" step.
        assertTrue(shadowOf((android.webkit.WebView) dialog.findViewById(R.id.web_view)).getLastLoadData().data.contains("Upload Resume"));
        dialog.findViewById(R.id.img_cancel).performClick();
        // The cancel image closes the help screen by finishing its activity.
        assertTrue(dialog.isFinishing());
    }

    private File cvFile(String name, int bytes) throws Exception {
        // The file goes in external storage so the file picker, which lists that folder, can offer
        // it.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        byte[] content = new byte[bytes];
        Arrays.fill(content, (byte) 'c');
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** Upload: the picker lists the storage folder; tapping the file hands its path back. */
    private static void pickCv(ApplyForJobActivity apply, String name) {
        // The upload button starts the picker for a result; the intent it recorded is used to
        // build the picker activity by hand.
        apply.findViewById(R.id.btn_upload).performClick();
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        // The picker's file list is taken as the first child of its content view.
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        int position = -1;
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            // The adapter's items are compared to the file name with equals, so a match needs an
            // item that is exactly that name. If several match, the last one is kept.
            if (name.equals(files.getAdapter().getItem(i))) position = i;
        }
        assertTrue(name + " listed", position >= 0);
        files.performItemClick(null, position, 0);
        // The picker and the form are separate activities built by hand, so the picker's result
        // code and intent are handed back to the form explicitly. This reaches the form's
        // onActivityResult for the request that started the picker.
        shadowOf(apply).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestBackend.settle(100);
    }

    private ApplyForJobActivity openApplyForm() {
        CareersJobDescriptionActivity detail = openFirstJob(openCareers());
        detail.findViewById(R.id.btn_careers_apply).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // The first job's id is "1"; the form receives it in the JobId extra.
        assertEquals("1", next.getStringExtra("JobId"));
        ApplyForJobActivity apply = Robolectric.buildActivity(ApplyForJobActivity.class, next).setup().get();
        TestBackend.settle(500);
        return apply;
    }

    private static void fill(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void applyWithAPickedCvThenTheEmployerSetsItsStatus() throws Exception {
        // A 2048-byte CV, small enough to be accepted.
        File cv = cvFile("resume_sam.pdf", 2048);
        ApplyForJobActivity apply = openApplyForm();
        fill(apply, R.id.edt_f_name, "Sam");
        fill(apply, R.id.edt_l_name, "Turner");
        fill(apply, R.id.edt_email, "sam@shop.example");
        fill(apply, R.id.edt_mobile, "555-0100");
        fill(apply, R.id.edt_state, "Ohio");
        fill(apply, R.id.edt_city, "Dayton");
        fill(apply, R.id.edt_zipcode, "45402");
        pickCv(apply, cv.getName());
        // After the pick, the form shows only the file's name, not its path.
        assertEquals("resume_sam.pdf", text(apply.getWindow().getDecorView(), R.id.txt_uploaded_cv));

        apply.findViewById(R.id.btn_apply_job).performClick();
        // This success message appears only after the server has answered the apply request.
        assertEquals("You have successfully applied for this job", dialogMessage("You have successfully applied for this job"));

        JSONObject state = TestBackend.server().state();
        JSONObject profile = state.getJSONArray("applicants").getJSONObject(0);
        assertEquals("Sam", profile.getString("FirstName"));
        // The country was never typed into the form, yet the stored profile carries one.
        assertEquals("United States of America", profile.getString("CountryName"));
        // The server stores the CV under a name of its own choosing; only the .pdf ending is kept
        // from the picked file.
        assertTrue(profile.getString("CV").endsWith(".pdf"));
        // Fetching the stored CV over HTTP and counting 2048 bytes shows that the whole file was
        // uploaded.
        try (InputStream in = new URL(TestBackend.server().getUrl() + "/Uploads/CV/" + profile.getString("CV")).openStream()) {
            assertEquals(2048, in.readAllBytes().length);
        }
        JSONObject application = state.getJSONArray("applications").getJSONObject(0);
        // The application ties the member (user 1) to job 1 and to that job's customer 1.
        assertEquals("1", application.getString("UserId"));
        assertEquals("1", application.getString("JobId"));
        assertEquals("1", application.getString("CustomerId"));

        // OK closes the form and has the list fetched again: the job now reads "Applied".
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The short settle lets the dialog's OK handler finish the form and set the refresh flag.
        TestBackend.settle(100);
        assertTrue(apply.isFinishing());
        assertTrue(CareersFragment.allowRefresh);

        // The member's session ends; the job's employer (the stand-in's second user) signs in and
        // opens the new applicant from the own job's list.
        home.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().clear().commit();
        // The 1500 ms settle lets the employer's home screen finish loading after sign-in.
        HomeActivity employer = Robolectric.buildActivity(HomeActivity.class, TestBackend.signIn("shop@machinist.example", "shop2")).setup().get();
        TestBackend.settle(1500);
        CustomerConnectDetailsActivity details = openEmployerScreen(employer, R.id.btn_job_list);
        JobListCareersDescriptionActivity job = openOwnJob(details, shown(details).getView().findViewById(R.id.recyclerview_careers));
        // On the employer's own job, the apply button opens the job's applicant list instead.
        job.findViewById(R.id.btn_careers_apply).performClick();
        JobApplicantDetailActivity detail = openApplicant(shadowOf(job).getNextStartedActivity());
        View screen = detail.getWindow().getDecorView();
        assertEquals("Turner", text(screen, R.id.edt_l_name));
        assertEquals(profile.getString("CV"), text(screen, R.id.txt_uploaded_cv));
        screen.findViewById(R.id.txt_uploaded_cv).performClick();
        // Tapping the CV name starts an activity whose data ends with the same /Uploads/CV/ path
        // the test downloaded from.
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().endsWith("/Uploads/CV/" + profile.getString("CV")));
        Spinner status = detail.findViewById(R.id.spinner_job_status);
        // The status is filled in after the screen loads, so the test waits up to 10000 ms for
        // "Applied" to be selected.
        assertTrue("the new application's status", TestBackend.waitFor(() -> "Applied".equals(status.getSelectedItem()), 10000));

        choose(status, "Scheduled");
        // Choosing Scheduled reveals the button for picking a date and time.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_schedule).getVisibility());
        screen.findViewById(R.id.btn_apply_job).performClick();
        // Submitting Scheduled without a date is refused with a toast, and nothing is sent.
        assertEquals("Please select Scheduled date and time", ShadowToast.getTextOfLatestToast());
        pickDate(screen.findViewById(R.id.btn_schedule), 1);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 30);
        time.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestBackend.settle(50);
        assertTrue(text(screen, R.id.txt_sceduled_time).endsWith(" 14:30"));
        screen.findViewById(R.id.btn_apply_job).performClick();
        // The detail screen finishes only once the status has been stored, so the test waits for
        // that before reading the server state.
        assertTrue("status stored", TestBackend.waitFor(detail::isFinishing, 10000));
        application = TestBackend.server().state().getJSONArray("applications").getJSONObject(0);
        assertEquals("Scheduled", application.getString("ApplicantStatus"));
        assertTrue(application.getString("ScheduledDate").endsWith(" 02:30:00 PM"));

        // The list that the screen hands back to opens the applicant again with the new status.
        Spinner again = openApplicant(shadowOf(detail).getNextStartedActivity()).findViewById(R.id.spinner_job_status);
        assertTrue(TestBackend.waitFor(() -> "Scheduled".equals(again.getSelectedItem()), 10000));
    }

    @Test
    public void anApplicantWithAnIsoDateOpensAndSubmitWithoutTheStatusListAsksForAStatus() throws Exception {
        JSONObject state = TestBackend.server().state();
        // Keeps the original status list so the finally block can put it back for the tests that
        // follow.
        Object statuses = state.get("applicantStatuses");
        synchronized (TestBackend.server()) {
            // The injected application has an ISO-style CreatedDate with a "T" separator and an
            // empty ScheduledDate. The applicant screen has to open with both.
            state.getJSONArray("applications").put(new JSONObject().put("UserId", "1").put("JobId", "1").put("CustomerId", "1")
                    .put("CreatedDate", "2024-05-20T08:00:00").put("ApplicantStatus", "Applied").put("ScheduledDate", ""));
            // the status list is not an array: the server answers it with an error
            state.put("applicantStatuses", "unavailable");
        }
        try {
            // The applicant list is opened straight from a hand-built intent carrying the job id,
            // customer id and title, without going through the employer's screens.
            JobApplicantDetailActivity detail = openApplicant(new Intent(home, JobPostViewActivity.class)
                    .putExtra("JobId", "1").putExtra("CustomerId", "1").putExtra("title", "CNC Machinist"));
            // The test waits until the newest dialog has closed, meaning the screen has finished
            // loading.
            assertTrue(TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
            detail.findViewById(R.id.btn_apply_job).performClick();
            // With no status list loaded, submitting asks for a status instead of sending one.
            assertEquals("Please select status", ShadowToast.getTextOfLatestToast());
        } finally {
            synchronized (TestBackend.server()) {
                // Runs even when an assert fails, so the status list is always restored for later
                // tests.
                state.put("applicantStatuses", statuses);
            }
        }
    }

    /** The job's applicants, from the intent that opens them, and the first one tapped. */
    private static JobApplicantDetailActivity openApplicant(Intent applicantsOfJob) {
        // The title extra must be "CNC Machinist", because the list's header is checked against
        // it.
        JobPostViewActivity applicants = Robolectric.buildActivity(JobPostViewActivity.class, applicantsOfJob).setup().get();
        assertEquals("CNC Machinist", text(applicants.getWindow().getDecorView(), R.id.txt_title));
        // Taps the first applicant once the list has filled, using the same row helper as the
        // careers list.
        row(applicants.findViewById(R.id.recyclerview_post_job), 0).findViewById(R.id.fragment_careers_item).performClick();
        return Robolectric.buildActivity(JobApplicantDetailActivity.class, shadowOf(applicants).getNextStartedActivity()).setup().get();
    }

    /** The member's applicant profile as the server keeps it, with the given id and CV name. */
    private static void storeApplicantProfile(String id, String cv) throws Exception {
        synchronized (TestBackend.server()) {
            // The profile belongs to user 1, the signed-in member. Its id and CV are what the
            // apply form's behaviour depends on. An id of "0" leads to the retry message, and a CV
            // name the server can't serve leads to the upload request.
            TestBackend.server().state().getJSONArray("applicants").put(new JSONObject().put("JobApplicantId", id).put("UserId", "1")
                    .put("FirstName", "Sam").put("LastName", "Turner").put("EmailAddress", "sam@shop.example").put("PhoneNumber", "5550100")
                    .put("CountryName", "Canada").put("StateName", "Ontario").put("CityName", "Windsor").put("ZipCode", "N9A").put("CV", cv));
        }
    }

    /**
     * Storage denied: the camera request that follows answers with one result and is passed over.
     * A profile the server saves without an applicant id can't apply: the wait ends with a retry
     * message.
     */
    @Test
    public void applyFormSurvivesADeniedStorageAndEndsAProfileSavedWithoutAnId() throws Exception {
        // A profile saved with id "0" and no CV. The form has to fill in the fields but cannot
        // apply with it.
        storeApplicantProfile("0", "");
        File cv = cvFile("resume_zero.pdf", 1024);
        ApplyForJobActivity apply = openApplyForm();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both storage permissions are denied for request code 1.
        apply.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The denial makes the form ask for another permission. That request is answered here with
        // a single granted result, matching its one permission.
        ShadowActivity.PermissionsRequest again = shadowOf(apply).getLastRequestedPermission();
        apply.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // The stored profile's first name is still in the form after the permission round.
        assertEquals("Sam", text(apply.getWindow().getDecorView(), R.id.edt_f_name));
        pickCv(apply, cv.getName());
        apply.findViewById(R.id.btn_apply_job).performClick();
        // Applying with an id of "0" ends with the retry message instead of a stuck wait.
        assertEquals("Try again later", dialogMessage("Try again later"));
        // Once the failure shows, no progress dialog is left open.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
        // The failed attempt stored no application.
        assertEquals(0, TestBackend.server().state().getJSONArray("applications").length());
    }

    /** A stored CV that the server can't hand back is no CV: the form asks for one rather than apply without it. */
    @Test
    public void aStoredCvThatCannotBeFetchedIsAskedForAgain() throws Exception {
        // The profile names a CV that the server has no file for.
        storeApplicantProfile("1", "CV_1_lost.doc");
        ApplyForJobActivity apply = openApplyForm();
        // The form still shows the stored name before it has tried to fetch the file.
        assertEquals("CV_1_lost.doc", text(apply.getWindow().getDecorView(), R.id.txt_uploaded_cv));
        // The 1000 ms settle gives the form time to try fetching the CV and find it missing.
        TestBackend.settle(1000);
        apply.findViewById(R.id.btn_apply_job).performClick();
        // A CV that could not be fetched counts as no CV, so applying asks for one.
        assertEquals("Please Upload Resume", ShadowToast.getTextOfLatestToast());
        TestBackend.settle(300);
        assertEquals(0, TestBackend.server().state().getJSONArray("applications").length());
    }

    @Test
    public void applyFormChecksFieldsAndRefusesATooLargeCv() throws Exception {
        // The large CV is 3 × 1024 × 1024 = 3,145,728 bytes, and the form refuses it.
        File big = cvFile("resume_big.pdf", 3 * 1024 * 1024);
        ApplyForJobActivity apply = openApplyForm();
        // With every field empty, the first check to fail is the first name.
        apply.findViewById(R.id.btn_apply_job).performClick();
        assertEquals("Please enter First Name", ShadowToast.getTextOfLatestToast());
        fill(apply, R.id.edt_f_name, "Sam");
        fill(apply, R.id.edt_l_name, "Turner");
        // An address with no dot after the @ is rejected as invalid.
        fill(apply, R.id.edt_email, "sam@shop");
        apply.findViewById(R.id.btn_apply_job).performClick();
        assertEquals("Please enter valid Email Address", ShadowToast.getTextOfLatestToast());
        fill(apply, R.id.edt_email, "sam@shop.example");
        fill(apply, R.id.edt_mobile, "5550100");
        fill(apply, R.id.edt_state, "Ohio");
        fill(apply, R.id.edt_city, "Dayton");
        fill(apply, R.id.edt_zipcode, "45402");
        apply.findViewById(R.id.btn_apply_job).performClick();
        // With all text fields valid but no CV picked, the upload check is the one that fails.
        assertEquals("Please Upload Resume", ShadowToast.getTextOfLatestToast());

        pickCv(apply, big.getName());
        // The refusal is shown on screen instead of the file name, and applying still asks for a
        // CV.
        assertTrue("the refusal is shown", shows(apply.getWindow().getDecorView(), "The resume you are trying to upload exceeds the maximum size limit"));
        assertFalse(shows(apply.getWindow().getDecorView(), "resume_big.pdf"));
        apply.findViewById(R.id.btn_apply_job).performClick();
        assertEquals("Please Upload Resume", ShadowToast.getTextOfLatestToast());
        TestBackend.settle(300);
        // Neither a profile nor an application reached the server.
        assertEquals(0, TestBackend.server().state().getJSONArray("applicants").length());
        assertEquals(0, TestBackend.server().state().getJSONArray("applications").length());
    }

    static boolean shows(View view, String text) {
        // Hidden or gone views fail before their children are searched, so text inside a hidden
        // parent counts as not shown. Only each view's visibility flag is checked.
        if (view.getVisibility() != View.VISIBLE) return false;
        // Only an exact match of the whole text counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            // The search goes depth-first through the children and stops at the first visible
            // match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
