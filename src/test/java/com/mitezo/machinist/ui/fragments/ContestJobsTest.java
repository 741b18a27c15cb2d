/*
 * Runs the contest flows of the home menu's competition group against the TestBackend server,
 * whose JSON state the tests read to check results and edit to set up cases: the rules and their
 * terms, registration with camera photos and card payment, the voting gallery with its votes and
 * shares, the winners video, date and country rules, and a guest's country and email prompts.
 * Because that state outlives a single test, clearMembersContestState strips user 1's
 * participants, payments and votes before and after every test, and tests that change a contest or
 * the approveCards flag put them back in finally. Static helpers open screens by menu position,
 * answer the camera request with a bitmap, and poll for the next screen of the app that was
 * started. Each screen launched by intent is then built with Robolectric.buildActivity from that
 * intent.
 */
package com.mitezo.machinist.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braintreepayments.cardform.view.CardForm;
import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.stub.BackendServer;
import com.mitezo.machinist.ui.activities.FullScreenViewActivity;
import com.mitezo.machinist.ui.activities.FullScreenViewActivityOne;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.ui.activities.LoginActivity;
import com.mitezo.machinist.ui.activities.ProChargeConnectActivity;
import com.mitezo.machinist.ui.activities.TermsAndConditionOnReadMoreOfContestActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The contest jobs, from the home menu's Competition group (Rules, Registration, Voting Gallery). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class ContestJobsTest {

    /** Clears the member's (uid 1) entry, payments and votes, so each test starts unregistered. */
    @Before
    @After
    public void clearMembersContestState() throws Exception {
        // Only rows whose UserId is "1" are removed, so entries belonging to other users stay in
        // place for the gallery tests.
        for (String list : new String[]{"participants", "payments", "votes"}) {
            JSONArray a = TestBackend.server().state().getJSONArray(list);
            // Walks backwards so a removal cannot shift a row that is still to be checked; with
            // matches at indexes 1 and 2, removing 2 first leaves 1 where it was.
            for (int i = a.length() - 1; i >= 0; i--) if (a.getJSONObject(i).getString("UserId").equals("1")) a.remove(i);
        }
    }

    /** Taps a child of the home menu's group as the user does. */
    static void tapMenu(HomeActivity home, int group, int child) {
        // Positions, not names, pick the item: group 0 is the competition group, and children 0, 1
        // and 2 are Rules, Registration and the Voting Gallery.
        ExpandableListView list = home.findViewById(R.id.list_others);
        // the menu is rebuilt once the events and the contest are in
        TestBackend.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(group) > child, 5000);
        TestBackend.settle(300);
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        TestBackend.settle(300);
    }

    /**
     * Returns an empty string when the view is absent, so waitFor conditions can poll before a
     * screen is laid out without throwing.
     */
    static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE for an id that must exist in the current layout.
     */
    static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Opens Competition / Registration and waits for the contest's details. */
    static HomeActivity openContest(HomeActivity home) {
        tapMenu(home, 0, 1);
        // The contest name appearing is taken as the sign that the server's contest details have
        // been bound.
        assertTrue(TestBackend.waitFor(() -> text(home, R.id.txt_contest_name_result).equals("Best Machined Part"), 5000));
        return home;
    }

    /** Taps a photo box, picks "Take Photo" and returns a camera picture to the screen. */
    static void addPhoto(HomeActivity home, View box) {
        // The permission is granted before the tap, so the photo box's code finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        box.performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser list is the take-photo choice.
        shadowOf(choose.getListView()).performItemClick(0);
        // The camera request is taken from the queue of started activities, and receiveResult
        // delivers a 60 by 40 bitmap in the "data" extra, the form of a camera thumbnail result,
        // as that request's answer.
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, picture);
    }

    /** The member's entry as the server stored it. */
    static JSONObject entry() {
        // Scans the participants for UserId "1"; the result is null when the member has no entry,
        // so callers that read fields from it need an entry to exist.
        JSONArray a = TestBackend.server().state().optJSONArray("participants");
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optString("UserId").equals("1")) return a.optJSONObject(i);
        return null;
    }

    /** Fills the entry form and submits it; returns the next screen started, if any. */
    static Intent enter(HomeActivity home, int photos) {
        home.findViewById(R.id.btn_register_now).performClick();
        // Register Now opens the form, and the settle lets it appear before its fields are looked
        // up.
        TestBackend.settle(300);
        ((EditText) home.findViewById(R.id.edt_school_name)).setText("Lincoln Tech");
        ((EditText) home.findViewById(R.id.edt_students_in_class)).setText("24");
        ((EditText) home.findViewById(R.id.edt_mail_address)).setText("1 School Road");
        // photos must be 0, 1 or 2, filling that many boxes in order.
        int[] boxes = {R.id.img_machine, R.id.img_machine1};
        for (int i = 0; i < photos; i++) addPhoto(home, home.findViewById(boxes[i]));
        home.findViewById(R.id.btn_submit).performClick();
        // Allows up to 8 seconds for the submit to reach the server and the next screen to start;
        // the result is null if nothing started.
        return started(home, 8000);
    }

    /** The next screen of this app that the activity starts (other requests, e.g. permissions, skipped). */
    public static Intent started(Activity a, long millis) {
        // The one-slot array lets the lambda keep the intent it polled; each poll takes one
        // started intent off the queue, so those without a component, such as implicit requests,
        // are consumed and skipped.
        Intent[] next = new Intent[1];
        TestBackend.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null, millis);
        // After a timeout this may be null or the last intent polled, even one without a
        // component.
        return next[0];
    }

    @Test
    public void rulesShowTheBundledTextAndReadMoreTheServersTerms() {
        HomeActivity home = TestBackend.openHomeAsMember();
        // Child 0 shows the rules bundled with the app under a "Rules" header.
        tapMenu(home, 0, 0);
        assertEquals("Rules", text(home, R.id.txt_header));
        assertTrue(text(home, R.id.txt_details).length() > 0);
        home.findViewById(R.id.txt_details_terms).performClick();
        // Read more starts the terms screen, and building it from that intent makes it fetch the
        // server's terms, which contain the one-entry rule.
        Intent more = started(home, 3000);
        Activity terms = Robolectric.buildActivity(TermsAndConditionOnReadMoreOfContestActivity.class, more).setup().get();
        assertTrue(TestBackend.waitFor(() -> text(terms, R.id.txt_details).contains("One entry per member."), 5000));
    }

    @Test
    public void memberEntersWithAPhotoAndPaysTheFeeDeclinedThenApproved() throws Exception {
        HomeActivity home = openContest(TestBackend.openHomeAsMember());
        // Before entering, only Register Now is offered; View My Entry and Pay Now are hidden.
        assertEquals(View.VISIBLE, shown(home, R.id.btn_register_now));
        assertEquals(View.GONE, shown(home, R.id.btn_participate_entry));
        assertEquals(View.GONE, shown(home, R.id.btn_pay_now));

        home.findViewById(R.id.btn_register_now).performClick();
        TestBackend.settle(300);
        home.findViewById(R.id.btn_submit).performClick();
        // Submitting the empty form is refused with a toast.
        assertEquals("Please enter required fields", ShadowToast.getTextOfLatestToast());
        // Popping the form returns to the contest screen, which enter() needs for its Register Now
        // tap; the settle lets the screen come back first.
        home.getSupportFragmentManager().popBackStackImmediate();
        TestBackend.settle(1000);

        // The entry and its one photo are already stored on the server when the payment screen
        // starts, so payment follows registration and is not a condition of it.
        Intent payment = enter(home, 1);
        assertEquals(ProChargeConnectActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("Lincoln Tech", entry().getString("SubmissionName"));
        assertEquals(1, entry().getJSONArray("photos").length());

        ProChargeConnectActivity pay = Robolectric.buildActivity(ProChargeConnectActivity.class, payment).setup().get();
        // The fee shown comes from the intent the contest screen built, 25 in dollars for this
        // member.
        assertEquals("Contest fees: $25", text(pay, R.id.txt_amount_text));
        CardForm card = pay.findViewById(R.id.card_form);
        card.getCardEditText().setText("411111111111");
        pay.findViewById(R.id.btnMakePayment).performClick();
        // Twelve digits fail the card form's check, and the user is told with a toast.
        assertEquals("Please enter valid card number", ShadowToast.getTextOfLatestToast());
        card.getCardEditText().setText("4111111111111111");
        card.getExpirationDateEditText().setText("122030");
        card.getCvvEditText().setText("123");
        pay.findViewById(R.id.btnMakePayment).performClick();
        // While approveCards is false the backend declines the card, and a declined charge records
        // no payment.
        assertTrue(TestBackend.waitFor(() -> "Transaction declined".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(0, TestBackend.server().state().getJSONArray("payments").length());

        // The flag is static and shared by every test, so it is set back in finally; left true, it
        // would approve cards in later tests.
        BackendServer.approveCards = true;
        try {
            pay.findViewById(R.id.btnMakePayment).performClick();
            assertTrue(TestBackend.waitFor(() -> "Thank you for payment, Your entry will be available on approval"
                    .equals(ShadowToast.getTextOfLatestToast()), 8000));
        } finally {
            BackendServer.approveCards = false;
        }
        // After approval the payment screen finishes itself, the server holds a 25 payment for
        // user 1, and the entry's PaymentStatus becomes "1".
        assertTrue(pay.isFinishing());
        JSONObject paid = TestBackend.server().state().getJSONArray("payments").getJSONObject(0);
        assertEquals("1", paid.getString("UserId"));
        assertEquals("25", paid.getString("PaymentAmount"));
        assertEquals("1", entry().getString("PaymentStatus"));
    }

    @Test
    public void memberAddsPhotosLaterAndSeesTheEntrysDetails() throws Exception {
        HomeActivity home = openContest(TestBackend.openHomeAsMember());
        // An entry with no photos returns to the contest screen showing View My Entry and Upload
        // Photo.
        enter(home, 0);
        TestBackend.waitFor(() -> text(home, R.id.btn_participate_entry).equals("View My Entry"), 5000);
        assertEquals(View.VISIBLE, shown(home, R.id.btn_upload_photo));

        home.findViewById(R.id.btn_upload_photo).performClick();
        TestBackend.settle(300);
        home.findViewById(R.id.btn_upload).performClick();
        // Uploading with no photo is refused before anything is sent.
        assertEquals("Please add at least one photo", ShadowToast.getTextOfLatestToast());
        addPhoto(home, home.findViewById(R.id.img_machine));
        // The upload screen's second box is img_machine2, whereas the entry form's second box is
        // img_machine1.
        addPhoto(home, home.findViewById(R.id.img_machine2));
        home.findViewById(R.id.btn_upload).performClick();
        // Two photos on the server's entry confirm that both were uploaded; after that, Upload
        // Photo hides.
        assertTrue(TestBackend.waitFor(() -> entry().optJSONArray("photos").length() == 2, 8000));
        TestBackend.waitFor(() -> text(home, R.id.btn_participate_entry).equals("View My Entry"), 5000);
        assertEquals(View.GONE, shown(home, R.id.btn_upload_photo));

        home.findViewById(R.id.btn_participate_entry).performClick();
        // View My Entry fills the entry form from the server, so the first field is polled.
        assertTrue(TestBackend.waitFor(() -> text(home, R.id.edt_submission_name).equals("Lincoln Tech"), 5000));
        assertEquals("1 School Road", text(home, R.id.edt_mail_address));
        // tvOne carries the approval status, and txt_participate_approval explains where an
        // approved entry appears.
        assertEquals("Approved", text(home, R.id.tvOne));
        assertEquals("Your entry is available in submission gallery.", text(home, R.id.txt_participate_approval));
        home.findViewById(R.id.img_machine).performClick();
        Intent full = started(home, 3000);
        assertEquals(FullScreenViewActivityOne.class.getName(), full.getComponent().getClassName());
        // The first photo's stored photos1 value is passed as photo_path to the single-photo
        // viewer, whose pager then holds exactly one page.
        assertEquals(entry().getJSONArray("photos").getJSONObject(0).getString("photos1"), full.getStringExtra("photo_path"));
        Activity one = Robolectric.buildActivity(FullScreenViewActivityOne.class, full).setup().get();
        assertEquals(1, ((ViewPager) one.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void memberBrowsesTheGalleryVotesOnceAndSharesAnEntry() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        tapMenu(home, 0, 2);
        RecyclerView grid = home.findViewById(R.id.recycle_view);
        // The grid holds one card, the only entry the server lists for the gallery.
        assertTrue(TestBackend.waitFor(() -> grid.getChildCount() == 1, 5000));
        View card = grid.getChildAt(0);
        assertEquals("Manifold", ((TextView) card.findViewById(R.id.text_title)).getText().toString());

        card.findViewById(R.id.image_holder).performClick();
        Intent full = started(home, 3000);
        Activity photos = Robolectric.buildActivity(FullScreenViewActivity.class, full).setup().get();
        ViewPager pager = photos.findViewById(R.id.pager);
        // The image opens the multi-photo viewer, whose pager adapter is set once the photos load;
        // this entry has two.
        assertTrue(TestBackend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 5000));

        card.findViewById(R.id.imgVote).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestBackend.waitFor(() -> "Thank you for voting".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The only vote stored is for participant 1 and was cast by user 1.
        JSONObject vote = TestBackend.server().state().getJSONArray("votes").getJSONObject(0);
        assertEquals("1", vote.getString("ParticipantId"));
        assertEquals("1", vote.getString("UserId"));

        // the vote hands back to the contest screen, whose gallery button opens the gallery again
        assertTrue(TestBackend.waitFor(() -> text(home, R.id.txt_contest_name_result).equals("Best Machined Part"), 5000));
        home.findViewById(R.id.btn_cotenst_photo_gallery).performClick();
        assertTrue(TestBackend.waitFor(() -> ((RecyclerView) home.findViewById(R.id.recycle_view)).getChildCount() == 1, 5000));
        ((RecyclerView) home.findViewById(R.id.recycle_view)).getChildAt(0).findViewById(R.id.imgVote).performClick();
        // The second vote is refused through a platform AlertDialog rather than the AppCompat one
        // used for the first, and the server still holds a single vote.
        android.app.AlertDialog again = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have already voted for this contest!", shadowOf(again).getMessage().toString());
        assertEquals(1, TestBackend.server().state().getJSONArray("votes").length());

        // Storage permission is granted before Share is tapped, because the share path stores the
        // photos first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((RecyclerView) home.findViewById(R.id.recycle_view)).getChildAt(0).findViewById(R.id.imgShare).performClick();
        // Storing two photos can take a while, so up to 10 seconds are allowed, and the chooser is
        // found among the started intents by its action.
        Intent[] share = new Intent[1];
        assertTrue(TestBackend.waitFor(() -> (share[0] = shadowOf(home).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(share[0].getAction()), 10000));
        // The chooser wraps the actual share intent in EXTRA_INTENT, and that intent sends several
        // images at once with a subject line.
        Intent images = share[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, images.getAction());
        assertEquals("Acme Shopfloor", images.getStringExtra(Intent.EXTRA_SUBJECT));
        // each of the entry's two photos, stored in the media store for the share
        assertEquals(2, images.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void winnersVideoPlaysInThePlayer() {
        HomeActivity home = openContest(TestBackend.openHomeAsMember());
        // The winners video title is bound from the server before the row can be tapped.
        assertTrue(TestBackend.waitFor(() -> text(home, R.id.youtubeTtle).equals("Contest winners"), 5000));
        home.findViewById(R.id.rl_winners_video).performClick();
        TestBackend.settle(500);
        // The tap replaces the contest screen in frd_id with the video fragment, whose text marks
        // the video as playing.
        Fragment video = home.getSupportFragmentManager().findFragmentById(R.id.frd_id);
        assertTrue(video instanceof WinnersVideoFragment);
        assertTrue(HaasEventFragmentTest.text(video.getView()).contains("Video win2024vid1 (playing)"));
    }

    /** Shows the contest screen again, as the app does after a vote, and waits for its details. */
    static void reopenContest(HomeActivity home) {
        // The tests edit the server state and then call this to see the contest screen reflect the
        // change.
        home.showContestFragment(true);
        assertTrue(TestBackend.waitFor(() -> text(home, R.id.txt_contest_name_result).equals("Best Machined Part"), 5000));
    }

    /**
     * Formats a date fromToday days from now in the dd-MMM-yyyy form the contest dates are stored
     * in; day(-1) is yesterday, and Locale.US keeps the month abbreviation in English.
     */
    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(c.getTime());
    }

    @Test
    public void buttonsFollowTheMembersEntryPaymentAndCountry() throws Exception {
        HomeActivity home = openContest(TestBackend.openHomeAsMember());
        // The entry is put straight into the server state, unapproved and unpaid, with every text
        // field present but empty; clearMembersContestState removes it afterwards.
        JSONObject entry = new JSONObject().put("Id", "9").put("ContestId", "1").put("UserId", "1").put("Approval", "0")
                .put("PaymentStatus", "0").put("photos", new JSONArray());
        for (String k : new String[]{"MachineName", "SubmissionName", "ModelNumber", "OperatingParameters", "Remarks", "CompanyName", "SchoolMailingAddress"}) entry.put(k, "");
        TestBackend.server().state().getJSONArray("participants").put(entry);

        // entered, fee unpaid, not yet approved: view the entry and pay, no upload
        reopenContest(home);
        assertEquals("View My Entry", text(home, R.id.btn_participate_entry));
        assertEquals(View.GONE, shown(home, R.id.btn_register_now));
        assertEquals(View.VISIBLE, shown(home, R.id.btn_pay_now));
        assertEquals(View.GONE, shown(home, R.id.btn_upload_photo));
        // For this member's saved country the USA fee row shows as "$ 25", and the India row stays
        // hidden.
        assertFalse(home.findViewById(R.id.txt_already_register).isShown());
        assertTrue(home.findViewById(R.id.txt_usa_entry_fees_result).isShown());
        assertFalse(home.findViewById(R.id.txt_india_entry_fees_result).isShown());
        assertEquals("$ 25", text(home, R.id.txt_usa_entry_fees_result));
        home.findViewById(R.id.btn_pay_now).performClick();
        // Pay Now first asks how to pay, and item 0 leads to the card screen with amount "25" and
        // currency "USD" as extras.
        AlertDialog payUsing = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(payUsing.getListView()).performItemClick(0);
        Intent pay = started(home, 3000);
        assertEquals(ProChargeConnectActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("25", pay.getStringExtra("payAmount"));
        assertEquals("USD", pay.getStringExtra("payType"));

        // paid: no Pay Now
        entry.put("PaymentStatus", "1");
        reopenContest(home);
        assertEquals(View.GONE, shown(home, R.id.btn_pay_now));
        assertTrue(home.findViewById(R.id.txt_already_register).isShown());

        // a member in India pays the India fee in rupees
        entry.put("PaymentStatus", "0");
        // The country is read from the "Login" preferences, and commit writes it before the screen
        // reopens, so the India fee applies.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit().putString("user_country", "India").commit();
        reopenContest(home);
        // For India the whole USA fee row hides, and the payment extras become 1500 in INR.
        assertEquals(View.GONE, shown(home, R.id.rel_usa_entry));
        home.findViewById(R.id.btn_pay_now).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        pay = started(home, 3000);
        assertEquals("1500", pay.getStringExtra("payAmount"));
        assertEquals("INR", pay.getStringExtra("payType"));
    }

    @Test
    public void datesCloseRegistrationAndHoldTheGalleryUntilVotingOpens() throws Exception {
        HomeActivity home = openContest(TestBackend.openHomeAsMember());
        JSONObject contest = TestBackend.server().state().getJSONArray("contests").getJSONObject(0);
        // A deep copy made through toString and parsing, put back in finally, because the edits
        // below go to the shared contest object.
        JSONObject kept = new JSONObject(contest.toString());
        try {
            // registration ended yesterday, the contest expires later: the notice replaces Register
            contest.put("EndDate", day(-1)).put("VotingStartDate", day(3)).put("VotingEndDate", day(9));
            reopenContest(home);
            assertTrue(closed(home).isShown());
            assertEquals(View.GONE, shown(home, R.id.btn_register_now));
            // voting starts in three days: the gallery waits, with the voting window shown
            home.findViewById(R.id.btn_cotenst_photo_gallery).performClick();
            AlertDialog wait = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog formats both voting dates as "MMMM dd, yyyy" in the default locale, and
            // the test builds the same text from today plus 3 and plus 9.
            SimpleDateFormat shownDate = new SimpleDateFormat("MMMM dd, yyyy");
            Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
            from.add(Calendar.DAY_OF_MONTH, 3);
            to.add(Calendar.DAY_OF_MONTH, 9);
            String window = "Voting to start from " + shownDate.format(from.getTime()) + " to " + shownDate.format(to.getTime());
            assertEquals(window, ((TextView) wait.findViewById(android.R.id.message)).getText().toString());
            // The contest screen stays in frd_id; the gallery is not opened.
            assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frd_id) instanceof ContestFragment);

            // registration ends today: still open, and voting opening today lets the gallery open
            contest.put("EndDate", day(0)).put("VotingStartDate", day(0));
            reopenContest(home);
            assertFalse(closed(home).isShown());
            assertEquals(View.VISIBLE, shown(home, R.id.btn_register_now));
            home.findViewById(R.id.btn_cotenst_photo_gallery).performClick();
            TestBackend.settle(300);
            assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frd_id) instanceof ContestPhotoGalleryFragment);
        } finally {
            // The saved copy replaces the edited contest in the array.
            TestBackend.server().state().getJSONArray("contests").put(0, kept);
        }
    }

    @Test
    public void theGalleryButtonOfAContestScreenOpenedOfflineShowsTheVotingWindow() {
        HomeActivity home = TestBackend.openHomeAsMember();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is dropped after the home screen loaded, and the contest screen is then
        // opened directly while offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.showContestFragment(true);
        TestBackend.settle(300);
        home.findViewById(R.id.btn_cotenst_photo_gallery).performClick();
        AlertDialog wait = (AlertDialog) ShadowDialog.getLatestDialog();
        // Offline, the gallery button still answers with the voting-window notice, and the contest
        // screen stays in place.
        assertTrue(((TextView) wait.findViewById(android.R.id.message)).getText().toString().startsWith("Voting to start from"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frd_id) instanceof ContestFragment);
    }

    @Test
    public void theGalleryListsTheEntriesWithoutRanksWhenTheContestHasNoRankingDate() throws Exception {
        JSONObject contest = TestBackend.server().state().getJSONArray("contests").getJSONObject(0);
        String kept = contest.getString("EnableRankingFrom");
        try {
            // Emptied before the home screen opens, so the gallery loads a contest with no ranking
            // date; the rank label must be GONE, and finally puts the old value back.
            contest.put("EnableRankingFrom", "");
            HomeActivity home = TestBackend.openHomeAsMember();
            tapMenu(home, 0, 2);
            RecyclerView grid = home.findViewById(R.id.recycle_view);
            assertTrue(TestBackend.waitFor(() -> grid.getChildCount() == 1, 5000));
            assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.text_rank).getVisibility());
        } finally {
            contest.put("EnableRankingFrom", kept);
        }
    }

    /** The notice that registration has closed. */
    private static View closed(Activity home) {
        // The notice is the first child of rel_text_after_end_date, and its text is checked on
        // every lookup, so the helper also asserts that it found the right view.
        TextView notice = (TextView) ((ViewGroup) home.findViewById(R.id.rel_text_after_end_date)).getChildAt(0);
        assertEquals("Registration for this contest has closed.", notice.getText().toString());
        return notice;
    }

    /** The platform dialog fragment of that class that the screen shows, once its dialog is up. */
    @SuppressWarnings("deprecation")
    static <T extends android.app.DialogFragment> T asked(Activity a, Class<T> type) {
        Object[] found = new Object[1];
        // Scans the platform fragment manager for an instance of type whose dialog exists; the
        // array slot carries the match out of the lambda.
        TestBackend.waitFor(() -> {
            for (android.app.Fragment f : a.getFragmentManager().getFragments())
                if (type.isInstance(f) && ((android.app.DialogFragment) f).getDialog() != null) found[0] = f;
            return found[0] != null;
        }, 10000);
        // When nothing appears within 10 seconds, this assertion fails with the class name.
        assertTrue(type.getSimpleName() + " not shown", found[0] != null);
        return type.cast(found[0]);
    }

    /** Fills the guest's country prompt (India, the server's second country) and taps Go or the close icon. */
    static void answerCountry(Activity home, int button) {
        Dialog ask = asked(home, SelectCountryOnSkipDialogFragment.class).getDialog();
        Spinner country = ask.findViewById(R.id.spinner_country);
        // The countries come from the server, so the spinner is polled until it holds more than
        // one item before the selection is made.
        assertTrue(TestBackend.waitFor(() -> country.getAdapter().getCount() > 1, 10000));
        country.setSelection(2);
        ((EditText) ask.findViewById(R.id.edt_email_id)).setText("guest@machinist.example");
        ask.findViewById(button).performClick();
    }

    @Test
    public void indiaGuestGivesAnEmailAndSeesTheContestNotRegisteredAndTheGallery() {
        // The server is obtained before the login screen is built, so it is up before
        // LoginActivity first calls it.
        TestBackend.server();
        Activity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        launcher.findViewById(R.id.txt_skip).performClick();
        // Skip starts HomeActivity as a guest, and that activity is built from the intent it
        // started.
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class, started(launcher, 3000)).setup().get();
        answerCountry(first, R.id.btn_go);
        // the home that Go restarts asks again (a guest has no state); with a country saved it closes
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(first, 3000)).setup().get();
        // With a country now saved, the close icon dismisses the second prompt.
        answerCountry(home, R.id.img_cancel);

        tapMenu(home, 0, 1);
        // Registration asks a guest for an email first, and Submit in that prompt leads on to the
        // contest screen.
        EnterEmailIdForGuestDIalogFragment email = asked(home, EnterEmailIdForGuestDIalogFragment.class);
        assertEquals("guest@machinist.example", ((EditText) email.getDialog().findViewById(R.id.edt_email_id)).getText().toString());
        email.getDialog().findViewById(R.id.btn_submit).performClick();
        assertTrue(TestBackend.waitFor(() -> text(home, R.id.txt_contest_name_result).equals("Best Machined Part"), 5000));
        // The guest is not registered, so only Register Now shows, and the India fee shows because
        // India was picked.
        assertEquals(View.VISIBLE, shown(home, R.id.btn_register_now));
        assertEquals(View.GONE, shown(home, R.id.btn_participate_entry));
        assertEquals(View.GONE, shown(home, R.id.btn_pay_now));
        assertFalse(home.findViewById(R.id.txt_already_register).isShown());
        assertTrue(home.findViewById(R.id.txt_india_entry_fees_result).isShown());
        assertFalse(home.findViewById(R.id.txt_usa_entry_fees_result).isShown());

        home.findViewById(R.id.btn_cotenst_photo_gallery).performClick();
        // The gallery fragment may not be in place yet, so the null check keeps the poll from
        // throwing before the grid exists.
        assertTrue(TestBackend.waitFor(() -> home.findViewById(R.id.recycle_view) != null
                && ((RecyclerView) home.findViewById(R.id.recycle_view)).getChildCount() == 1, 5000));
    }
}
