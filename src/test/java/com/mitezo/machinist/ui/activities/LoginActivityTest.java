/*
 * Drives LoginActivity and the screens it opens through Robolectric, against the records held in
 * TestBackend.server().state(). Each test launches the activity with launch() or
 * launchSignedOut(), types or clicks, and then reads the outcome from the toast text
 * (toastAfterClick), the next started screen (started), the "Login" SharedPreferences (login) or a
 * record in the backend's lists (stored). Guest tests also find the platform DialogFragment that
 * HomeActivity shows, through platformDialog. The helpers poll with TestBackend.waitFor and a
 * 10000 limit, because responses and dialogs can arrive after the click returns.
 */
package com.mitezo.machinist.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.helper.SessionManager;
import com.mitezo.machinist.service.MyFirebaseMessagingService;
import com.mitezo.machinist.ui.fragments.EnterEmailIdForGuestDIalogFragment;
import com.mitezo.machinist.ui.fragments.SelectCountryOnSkipDialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher, e-mail, guest, Facebook and Google sign-in, and forgot password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The preferences file where sign-in keeps uid, loginType, user_name and the other fields the
     * tests assert on; mode 0 is MODE_PRIVATE.
     */
    static SharedPreferences login() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0);
    }

    /**
     * Calls TestBackend.server() before the activity is built and discards its value; setup()
     * takes LoginActivity through create, start and resume, so any redirect for a stored session
     * has already happened when this returns.
     */
    static LoginActivity launch() {
        TestBackend.server();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Clicks and waits for a new toast; returns its text. */
    static String toastAfterClick(android.view.View button) {
        // The count is taken before the click so that a toast from an earlier step is not mistaken
        // for the answer to this one.
        int before = ShadowToast.shownToastCount();
        button.performClick();
        // The waitFor result is asserted, so the test fails here if no new toast appears within
        // the limit instead of reading a stale message.
        assertTrue("no message shown", TestBackend.waitFor(() -> ShadowToast.shownToastCount() > before, 10000));
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sets both fields on each call; an empty password is passed as "" so the empty-field check is
     * exercised.
     */
    static void type(Activity a, String email, String password) {
        ((EditText) a.findViewById(R.id.edt_email_id)).setText(email);
        ((EditText) a.findViewById(R.id.edt_password)).setText(password);
    }

    /** Waits for the screen to start that activity; other started intents are passed over. */
    static Intent started(Activity a, Class<?> screen) {
        // The one-cell array lets the lambda store the intent it pops. Each poll takes the next
        // intent off the shadow's queue, so intents for other screens are consumed and dropped,
        // and the loop keeps going until one names the wanted class or the limit runs out.
        Intent[] next = new Intent[1];
        TestBackend.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(screen.getName()), 10000);
        assertNotNull(screen.getSimpleName() + " not started", next[0]);
        return next[0];
    }

    @Test
    public void launcherSignsInByEmailAndThenGoesStraightHome() {
        // With no session stored yet, the launcher stays on the sign-in screen instead of
        // finishing.
        LoginActivity first = launch();
        assertFalse("no session: the sign-in screen stays", first.isFinishing());
        type(first, TestBackend.MEMBER_EMAIL, "");
        // Each failed attempt is checked through its toast, and the preferences must still hold no
        // uid afterwards, so a rejected password stores nothing.
        assertEquals("Please enter password", toastAfterClick(first.findViewById(R.id.btn_sign_in)));
        type(first, TestBackend.MEMBER_EMAIL, "wrong-one");
        assertEquals("Invalid email address or password", toastAfterClick(first.findViewById(R.id.btn_sign_in)));
        assertFalse(new SessionManager(first).isLoggedIn());
        assertEquals("", login().getString("uid", ""));

        type(first, TestBackend.MEMBER_EMAIL, TestBackend.MEMBER_PASSWORD);
        first.findViewById(R.id.btn_sign_in).performClick();
        // Only after HomeActivity has started are the stored fields read; loginType "1" marks an
        // e-mail sign-in, against "2" for Facebook, "3" for Google and "guest" below.
        started(first, HomeActivity.class);
        assertEquals("1", login().getString("uid", ""));
        assertEquals("1", login().getString("loginType", ""));
        assertEquals("Sam Turner", login().getString("user_name", ""));
        assertEquals("Ohio", login().getString("user_state", ""));

        // A second launch finds the session saved above, finishes at once and forwards to
        // HomeActivity.
        LoginActivity again = launch();
        assertTrue(again.isFinishing());
        started(again, HomeActivity.class);
    }

    @Test
    public void facebookAndGoogleResultsStoreTheSessionAsForEmail() throws Exception {
        LoginActivity a = launch();
        a.findViewById(R.id.btn_google).performClick();
        // Clicking the Google button must start an activity for a result; its intent is kept so
        // that the answer can be delivered back to it.
        org.robolectric.shadows.ShadowActivity.IntentForResult google = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("the Google button starts Google's sign-in screen", google);
        // Google answers with the account, as its sign-in screen hands it back.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"31\",\"email\":\"gina@mail.example\","
                + "\"givenName\":\"Gina\",\"familyName\":\"Lopez\",\"expirationTime\":9999999999,"
                + "\"obfuscatedIdentifier\":\"o31\",\"grantedScopes\":[]}");
        // The account and a success status go in under the extras from which the sign-in result is
        // read back.
        Intent data = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(a).receiveResult(google.intent, Activity.RESULT_OK, data);
        started(a, HomeActivity.class);
        assertEquals("3", login().getString("loginType", ""));
        assertEquals("Gina Lopez", login().getString("user_name", ""));
        // The uid stored on the device must match the id of the user record that the backend holds
        // for that e-mail.
        assertEquals(login().getString("uid", ""), stored("users", "EmailID", "gina@mail.example").getString("id"));
        // A cancelled Google sign-in stores nothing new.
        LoginActivity b = launchSignedOut();
        b.findViewById(R.id.btn_google).performClick();
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        // A RESULT_CANCELED answer with an empty intent must produce the failure toast and leave
        // uid empty.
        assertEquals("Google sign in failed", ShadowToast.getTextOfLatestToast());
        assertEquals("", login().getString("uid", ""));

        // Facebook: the button reaches the SDK; the Graph profile is handed to the handler as the SDK would.
        LoginActivity c = launchSignedOut();
        c.findViewById(R.id.btn_facebook).performClick();
        assertNotNull("the Facebook button starts Facebook's sign-in screen", shadowOf(c).getNextStartedActivityForResult());
        // The Graph callback is invoked directly with a profile that has no email field, which
        // must be refused with a toast before any screen starts.
        c.onCompleted(new JSONObject("{\"id\":\"77\",\"first_name\":\"Fred\",\"last_name\":\"Berg\"}"), null);
        assertEquals("Your Facebook account did not share an email address", ShadowToast.getTextOfLatestToast());
        c.onCompleted(new JSONObject("{\"id\":\"77\",\"email\":\"fred@mail.example\",\"first_name\":\"Fred\",\"last_name\":\"Berg\"}"), null);
        started(c, HomeActivity.class);
        // The second profile carries an email, so the Facebook path stores loginType "2", the
        // email, and a session that SessionManager reports as signed in.
        assertEquals("2", login().getString("loginType", ""));
        assertEquals("fred@mail.example", login().getString("user_email_id", ""));
        assertTrue(new SessionManager(c).isLoggedIn());

        // That account made with Facebook is told so when it tries a password.
        LoginActivity d = launchSignedOut();
        type(d, "fred@mail.example", "anything");
        // The same address now belongs to an account made through Facebook, so a password sign-in
        // is refused with a message that names the provider.
        assertEquals("You have signed up with us using facebook. Try login with your facebook account.",
                toastAfterClick(d.findViewById(R.id.btn_sign_in)));
    }

    /**
     * commit() writes the cleared preferences before it returns, so the launcher cannot find the
     * previous test step's session and stays on the sign-in screen.
     */
    static LoginActivity launchSignedOut() {
        login().edit().clear().commit();
        return launch();
    }

    @Test
    public void forgotPasswordAnswersPerAccountKind() throws Exception {
        // Adds a Google account (LoginType "3") with an empty password, so that forgot-password
        // has a provider account to reject.
        TestBackend.server().state().getJSONArray("users").put(new JSONObject()
                .put("id", "90").put("EmailID", "gabe@mail.example").put("Password", "").put("LoginType", "3"));
        LoginActivity a = launch();
        a.findViewById(R.id.txt_forgot_password).performClick();
        // The forgot-password link must open ForgotPasswordActivity; the screen is then built from
        // that intent.
        Intent forgot = started(a, ForgotPasswordActivity.class);
        ForgotPasswordActivity f = Robolectric.buildActivity(ForgotPasswordActivity.class, forgot).setup().get();
        EditText email = f.findViewById(R.id.email_id);
        email.setText("no-at-sign");
        // The four addresses take four separate branches, in this order: bad format, unknown
        // address, Google account, and an e-mail member who is sent the link.
        assertEquals("Please enter valid email address", toastAfterClick(f.findViewById(R.id.btn_get_password)));
        email.setText("nobody@mail.example");
        assertEquals("This email address is not registered with us", toastAfterClick(f.findViewById(R.id.btn_get_password)));
        email.setText("gabe@mail.example");
        assertEquals("You have signed up with us using google. Try login with your google account.",
                toastAfterClick(f.findViewById(R.id.btn_get_password)));
        email.setText(TestBackend.MEMBER_EMAIL);
        assertEquals("Forgot Password link has been sent to your email address", toastAfterClick(f.findViewById(R.id.btn_get_password)));
        // Only the successful request finishes the screen and sends the user back to
        // LoginActivity.
        assertTrue(f.isFinishing());
        started(f, LoginActivity.class);
    }

    @Test
    public void guestSkipsGivesCountryAndEmailAndIsRegisteredForNotifications() throws Exception {
        // ANDROID_ID is set so that the device record can be checked for deviceId "device-j9"
        // later on.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-j9");
        // Firebase hands the app its token first.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-j9");
        LoginActivity a = launch();
        // Skip goes straight to HomeActivity without a session and stores loginType "guest".
        a.findViewById(R.id.txt_skip).performClick();
        Intent skip = started(a, HomeActivity.class);
        assertEquals("guest", login().getString("loginType", ""));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, skip).setup().get();
        SelectCountryOnSkipDialogFragment prompt = platformDialog(home, SelectCountryOnSkipDialogFragment.class);
        Spinner countries = prompt.getDialog().findViewById(R.id.spinner_country);
        // The prompt's country list is loaded after the dialog opens, so the test waits until the
        // spinner holds more than one entry before choosing one.
        assertTrue(TestBackend.waitFor(() -> countries.getAdapter().getCount() > 1, 10000));
        // With the default entry still selected, Go is refused with a toast and nothing is saved.
        assertEquals("Please select country continue", toastAfterClick(prompt.getDialog().findViewById(R.id.btn_go)));
        // Position 3 of the loaded list is "Canada", as the next assertion checks.
        countries.setSelection(3);
        assertEquals("Canada", countries.getSelectedItem());
        ((EditText) prompt.getDialog().findViewById(R.id.edt_email_id)).setText("guest@shop.example");
        prompt.getDialog().findViewById(R.id.btn_go).performClick();
        assertEquals("Canada", login().getString("user_country", ""));
        assertEquals("guest@shop.example", login().getString("user_email_id", ""));
        // Saving the country and e-mail restarts HomeActivity; the device record is then polled
        // for, because it is written after the click returns.
        Intent again = started(home, HomeActivity.class);
        assertTrue(TestBackend.waitFor(() -> stored("devices", "EmailId", "guest@shop.example") != null, 10000));
        JSONObject device = stored("devices", "EmailId", "guest@shop.example");
        assertEquals("Canada", device.getString("Country"));
        assertEquals("device-j9", device.getString("deviceId"));
        // The FCM token stored here is the one handed to the messaging service before the launch.
        assertEquals("token-j9", device.getString("FcmId"));

        // The new home asks again (a guest has no state); with a country saved the prompt may be closed.
        HomeActivity guestHome = Robolectric.buildActivity(HomeActivity.class, again).setup().get();
        SelectCountryOnSkipDialogFragment second = platformDialog(guestHome, SelectCountryOnSkipDialogFragment.class);
        Spinner list = second.getDialog().findViewById(R.id.spinner_country);
        TestBackend.waitFor(() -> list.getAdapter().getCount() > 1, 10000);
        list.setSelection(3);
        ((EditText) second.getDialog().findViewById(R.id.edt_email_id)).setText("guest@shop.example");
        second.getDialog().findViewById(R.id.img_cancel).performClick();
        assertFalse(second.getDialog().isShowing());

        // The contest item asks a guest for the e-mail first, as every other guest branch does.
        ExpandableListView menu = guestHome.findViewById(R.id.list_others);
        assertTrue(TestBackend.waitFor(() -> menu.getExpandableListAdapter() != null, 10000));
        menu.expandGroup(0);
        TestBackend.settle(200);
        // Turns group 0, child 1 into the list's flat index: with group 0 expanded its header is
        // at 0, child 0 at 1 and child 1 at 2, plus any header views.
        int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        menu.performItemClick(null, flat, 0);
        EnterEmailIdForGuestDIalogFragment ask = platformDialog(guestHome, EnterEmailIdForGuestDIalogFragment.class);
        // The e-mail dialog carries "contest_details" under "ask", which names the menu item that
        // asked for it.
        assertEquals("contest_details", ask.getArguments().getString("ask"));

        // A guest holds no session: the next launch shows the sign-in screen again.
        assertFalse(launch().isFinishing());
    }

    @Test
    public void guestIsRegisteredForNotificationsBeforeFirebaseHandsATokenOver() throws Exception {
        // Unlike the test above, no token is handed to the messaging service, yet the device
        // record must still be written with its country.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-k4");
        LoginActivity a = launch();
        a.findViewById(R.id.txt_skip).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(a, HomeActivity.class)).setup().get();
        SelectCountryOnSkipDialogFragment prompt = platformDialog(home, SelectCountryOnSkipDialogFragment.class);
        Spinner countries = prompt.getDialog().findViewById(R.id.spinner_country);
        assertTrue(TestBackend.waitFor(() -> countries.getAdapter().getCount() > 1, 10000));
        countries.setSelection(3);
        ((EditText) prompt.getDialog().findViewById(R.id.edt_email_id)).setText("early@shop.example");
        prompt.getDialog().findViewById(R.id.btn_go).performClick();
        assertTrue(TestBackend.waitFor(() -> stored("devices", "EmailId", "early@shop.example") != null, 10000));
        assertEquals("Canada", stored("devices", "EmailId", "early@shop.example").getString("Country"));
    }

    @Test
    public void guestIsToldWhenTheCountriesCannotBeLoaded() throws Exception {
        // While TestBackend reports the countries service as out of service, the prompt must show
        // an AlertDialog with the connection message. The dialogs are polled because the failure
        // arrives after the prompt is shown.
        TestBackend.outOfService("countries", () -> {
            LoginActivity a = launch();
            a.findViewById(R.id.txt_skip).performClick();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(a, HomeActivity.class)).setup().get();
            platformDialog(home, SelectCountryOnSkipDialogFragment.class);
            assertTrue(TestBackend.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                    && "Unable to load the countries. Please check your connection and try again.".equals(
                    ((TextView) d.findViewById(android.R.id.message)).getText().toString())), 10000));
        });
    }

    /** The latest record of the stand-in's list whose field has that value, or null. */
    static JSONObject stored(String list, String field, String value) {
        // The scan runs from the last record to the first, so the newest match is returned when
        // several share the value; optString yields "" for a missing field, so such records never
        // match a non-empty value.
        try {
            JSONArray records = TestBackend.server().state().getJSONArray(list);
            for (int i = records.length() - 1; i >= 0; i--) {
                if (records.getJSONObject(i).optString(field).equals(value)) {
                    return records.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            // not there yet
        }
        // A missing list or a bad record lands in the catch and also returns null, so callers poll
        // with waitFor until the record appears.
        return null;
    }

    /** The dialog fragment of that class that the screen shows through the platform fragment manager. */
    @SuppressWarnings("deprecation")
    static <T extends DialogFragment> T platformDialog(Activity a, Class<T> type) {
        // Scans the platform fragment manager, not the support one. A fragment counts only once
        // its dialog exists, and the last match in the list is the one kept.
        Object[] found = new Object[1];
        TestBackend.waitFor(() -> {
            for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        }, 10000);
        // Fails the test by the dialog's class name if no such fragment showed a dialog within the
        // limit.
        assertNotNull(type.getSimpleName() + " not shown", found[0]);
        return type.cast(found[0]);
    }
}
