package com.mitezo.machinist.ui.activities;

import static com.mitezo.machinist.ui.activities.LoginActivityTest.login;
import static com.mitezo.machinist.ui.activities.LoginActivityTest.started;
import static com.mitezo.machinist.ui.activities.LoginActivityTest.stored;
import static com.mitezo.machinist.ui.activities.LoginActivityTest.toastAfterClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.SessionManager;
import com.mitezo.machinist.ui.fragments.UpdateMemberInformation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Change password, logout, profile and machine preferences, each opened from HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String SHOP_EMAIL = "shop@machinist.example";

    /**
     * Builds and starts HomeActivity from a sign-in intent, then lets its first requests answer
     * for a second.
     */
    static HomeActivity home(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        TestBackend.settle(1000);
        return home;
    }

    /**
     * Calls the drawer handler directly with the menu item found through HomeActivity's static
     * navigationView. Returns what started() gives for the screen that item should open.
     */
    static Intent drawer(HomeActivity home, int itemId, Class<?> screen) {
        home.onNavigationItemSelected(HomeActivity.navigationView.getMenu().findItem(itemId));
        return started(home, screen);
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks and waits for a new dialog. */
    static AlertDialog dialogAfterClick(View button) {
        // Keeps the dialog that was showing before the click and compares by identity, so an older
        // dialog is not taken for the new one.
        Object before = ShadowDialog.getLatestDialog();
        button.performClick();
        assertTrue("no dialog", until(() -> ShadowDialog.getLatestDialog() != before));
        return latestDialog();
    }

    /** Waits as TestBackend.waitFor does, letting the clock run so that views lay out and spinners report. */
    static boolean until(BooleanSupplier condition) {
        return TestBackend.waitFor(() -> {
            // waitFor only runs tasks that are already due. Advancing the clock 20 ms each round
            // also runs delayed posts, such as layout passes and spinner selection callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        }, 10000);
    }

    @Test
    public void changePasswordThenSignInWithTheNewOne() throws Exception {
        try {
            HomeActivity home = home(TestBackend.signIn(SHOP_EMAIL, "shop2"));
            assertTrue(HomeActivity.navigationView.getMenu().findItem(R.id.nav_change_password).isVisible());
            ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                    drawer(home, R.id.nav_change_password, ChangePasswordActivity.class)).setup().get();
            EditText current = screen.findViewById(R.id.edt_currentPassword);
            EditText fresh = screen.findViewById(R.id.edt_newPassowrd);
            current.setText("shop2");
            // Five characters: refused on the screen itself, with the error set on the
            // new-password field.
            fresh.setText("short");
            screen.findViewById(R.id.btn_changePassword).performClick();
            assertEquals("You have to enter at least 8 digit!", fresh.getError().toString());
            // A wrong current password with a valid new one is refused with a toast, not a field
            // error.
            current.setText("not-mine");
            fresh.setText("longshop22");
            assertEquals("Your current password is incorrect", toastAfterClick(screen.findViewById(R.id.btn_changePassword)));
            current.setText("shop2");
            AlertDialog done = dialogAfterClick(screen.findViewById(R.id.btn_changePassword));
            assertEquals("Password changed successfully. Sign In to continue.",
                    ((TextView) done.findViewById(android.R.id.message)).getText().toString());
            // Confirming the dialog ends the session: LoginActivity starts, and the stored uid and
            // the login flag are cleared.
            done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestBackend.settle(100);
            started(screen, LoginActivity.class);
            assertEquals("", login().getString("uid", ""));
            assertFalse(new SessionManager(screen).isLoggedIn());

            // A fresh launcher now refuses the old password and accepts the new one, signing in as
            // user "2".
            LoginActivity again = LoginActivityTest.launch();
            LoginActivityTest.type(again, SHOP_EMAIL, "shop2");
            assertEquals("Invalid email address or password", toastAfterClick(again.findViewById(R.id.btn_sign_in)));
            LoginActivityTest.type(again, SHOP_EMAIL, "longshop22");
            again.findViewById(R.id.btn_sign_in).performClick();
            started(again, HomeActivity.class);
            assertEquals("2", login().getString("uid", ""));
        } finally {
            stored("users", "EmailID", SHOP_EMAIL).put("Password", "shop2");
        }
    }

    @Test
    public void logoutClearsPreferencesAdsAndEventsAndShowsSignIn() {
        // The member's home fetches ads and events into the local database. The test waits for
        // rows in both tables so that logout has something to delete.
        HomeActivity home = TestBackend.openHomeAsMember();
        DatabaseHandler db = new DatabaseHandler(home);
        assertTrue("ads stored", TestBackend.waitFor(() -> rows(db, "ads") > 0, 10000));
        assertTrue("events stored", TestBackend.waitFor(() -> rows(db, "events") > 0, 10000));
        drawer(home, R.id.nav_logout, LoginActivity.class);
        assertTrue(home.isFinishing());
        // Logout empties every login preference and both tables. A new launcher then stays open,
        // because it finds no session to hand on.
        assertTrue(login().getAll().isEmpty());
        assertEquals(0, rows(db, "ads"));
        assertEquals(0, rows(db, "events"));
        assertFalse(LoginActivityTest.launch().isFinishing());
    }

    /**
     * Counts the rows of one table in the app's SQLite database.
     */
    static long rows(DatabaseHandler db, String table) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
    }

    @Test
    public void memberWithoutCountryIsSentToTheProfileAndSavesIt() throws Exception {
        LoginActivity signIn = LoginActivityTest.launch();
        // Calls the Facebook graph callback directly with a user who has no country. This account
        // has no password, so the drawer hides the password-change item.
        signIn.onCompleted(new JSONObject("{\"id\":\"55\",\"email\":\"pat@mail.example\",\"first_name\":\"Pat\",\"last_name\":\"Moss\"}"), null);
        HomeActivity home = home(started(signIn, HomeActivity.class));
        assertFalse("Facebook members get no password change",
                HomeActivity.navigationView.getMenu().findItem(R.id.nav_change_password).isVisible());
        // Home asks for the missing profile in a dialog; its positive button opens
        // UpdateMemberInformation.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UpdateMemberInformation profile = shownProfile(home);
        Spinner country = profile.getView().findViewById(R.id.spinnerCountry);
        Spinner state = profile.getView().findViewById(R.id.spinnerState);
        assertEquals("pat@mail.example", ((TextView) profile.getView().findViewById(R.id.edt_email_address)).getText().toString());
        // Saving is refused step by step: first for no country, then, once a country is picked,
        // for no state.
        assertEquals("Select Country", toastAfterClick(profile.getView().findViewById(R.id.btn_update)));
        country.setSelection(1);
        assertTrue(until(() -> state.getAdapter() != null && state.getAdapter().getCount() > 1));
        assertEquals("Select State", toastAfterClick(profile.getView().findViewById(R.id.btn_update)));
        state.setSelection(3);
        ((EditText) profile.getView().findViewById(R.id.edt_city)).setText("Austin");
        assertEquals("Profile updated", toastAfterClick(profile.getView().findViewById(R.id.btn_update)));
        JSONObject saved = stored("users", "EmailID", "pat@mail.example");
        assertEquals("United States of America", saved.getString("Country"));
        assertEquals("Texas", saved.getString("State"));
        assertEquals("Austin", saved.getString("City"));
        assertEquals("Texas", login().getString("user_state", ""));

        // The new home asks nothing; the drawer header reopens the profile with what was saved.
        HomeActivity next = home(started(home, HomeActivity.class));
        HomeActivity.navigationView.getHeaderView(0).findViewById(R.id.nav_header).performClick();
        UpdateMemberInformation reload = shownProfile(next);
        Spinner states = reload.getView().findViewById(R.id.spinnerState);
        // The state list fills only after the country is applied again, so the wait is on the
        // selected state, not just on the adapter.
        assertTrue(until(() -> states.getAdapter() != null && "Texas".equals(states.getSelectedItem())));
        assertEquals("United States of America", ((Spinner) reload.getView().findViewById(R.id.spinnerCountry)).getSelectedItem());
        assertEquals("Austin", ((TextView) reload.getView().findViewById(R.id.edt_city)).getText().toString());
    }

    /** A country that takes a listed state but has none on the server: the state is typed instead. */
    @Test
    public void memberInACountryWithoutListedStatesTypesTheState() throws Exception {
        JSONObject state = TestBackend.server().state();
        String users = state.getJSONArray("users").toString();
        String countries = state.getJSONArray("countries").toString();
        try {
            state.getJSONArray("countries").put(new JSONObject().put("Id", "6").put("CountryName", "Sri Lanka"));
            stored("users", "EmailID", TestBackend.MEMBER_EMAIL).put("Country", "Sri Lanka").put("State", "Western");
            HomeActivity home = TestBackend.openHomeAsMember();
            HomeActivity.navigationView.getHeaderView(0).findViewById(R.id.nav_header).performClick();
            UpdateMemberInformation profile = shownProfile(home);
            EditText typed = profile.getView().findViewById(R.id.edtState);
            assertTrue(until(() -> typed.getVisibility() == View.VISIBLE));
            typed.setText("Southern");
            assertEquals("Profile updated", toastAfterClick(profile.getView().findViewById(R.id.btn_update)));
            assertEquals("Southern", stored("users", "EmailID", TestBackend.MEMBER_EMAIL).getString("State"));
        } finally {
            state.put("users", new JSONArray(users)).put("countries", new JSONArray(countries));
        }
    }

    /** The profile once loaded and laid out, its country list having reported its first selection as it does on a device. */
    static UpdateMemberInformation shownProfile(HomeActivity home) {
        // The one-element array lets the lambda hand back the fragment it found. The wait needs
        // three things: the fragment in the container, its e-mail field filled from the loaded
        // profile, and a selected view on the country spinner, which exists only after layout.
        UpdateMemberInformation[] shown = new UpdateMemberInformation[1];
        until(() -> home.getSupportFragmentManager().findFragmentById(R.id.frd_id) instanceof UpdateMemberInformation
                && !((TextView) (shown[0] = (UpdateMemberInformation) home.getSupportFragmentManager().findFragmentById(R.id.frd_id))
                .getView().findViewById(R.id.edt_email_address)).getText().toString().isEmpty()
                && ((Spinner) shown[0].getView().findViewById(R.id.spinnerCountry)).getSelectedView() != null);
        assertNotNull("profile not shown", shown[0]);
        // An extra 100 ms lets the selection callback that follows layout run before the test
        // changes any field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shown[0];
    }

    @Test
    public void machinePreferencesAddTwoAndSwipeOneAway() throws Exception {
        HomeActivity home = home(TestBackend.signIn(SHOP_EMAIL, "shop2"));
        MachinePreferenceActivity screen = Robolectric.buildActivity(MachinePreferenceActivity.class,
                drawer(home, R.id.nav_settings, MachinePreferenceActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        TestBackend.settle(1000);
        // Counts are taken relative to the rows the account already has, so the checks do not
        // depend on machines stored before.
        int before = list.getAdapter().getItemCount();
        assertEquals("Please select machine make and model", toastAfterClick(screen.findViewById(R.id.btn_add_machine)));
        addMachine(screen, 0, 1, "SN-A1");
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == before + 1, 10000));
        addMachine(screen, 1, 0, "SN-B2");
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == before + 2, 10000));
        // RecyclerView creates view holders only during layout. Measuring and laying out at 1080
        // by 1920 makes the new rows' holders findable by adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Northwind-NV-5 Mill", ((TextView) list.findViewHolderForAdapterPosition(before + 1).itemView
                .findViewById(R.id.tvMakeModel)).getText().toString());

        // Swipe the first new row away and confirm.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        // mCallback is a private field of ItemTouchHelper and is opened by reflection so onSwiped
        // can be called as a real swipe would. The helper is read back as the list's first item
        // decoration, which is where attaching it puts it.
        callback.setAccessible(true);
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(before), ItemTouchHelper.LEFT);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestBackend.waitFor(() -> stored("machines", "Serial_no", "SN-A1") == null, 10000));
        assertNotNull(stored("machines", "Serial_no", "SN-B2"));

        MachinePreferenceActivity reopened = Robolectric.buildActivity(MachinePreferenceActivity.class).setup().get();
        RecyclerView again = reopened.findViewById(R.id.recycle_view);
        assertTrue(TestBackend.waitFor(() -> again.getAdapter().getItemCount() == before + 1, 10000));
    }

    /** Picks a make and a model from the screen's lists, types the serial number and adds it. */
    static void addMachine(Activity screen, int make, int model, String serial) {
        // The make and model fields open list dialogs, and items are chosen by position. The pause
        // after choosing the make lets the models for that make load before the model list is
        // opened.
        screen.findViewById(R.id.txt_machine_make).performClick();
        latestDialog().getListView().performItemClick(null, make, make);
        TestBackend.settle(800);
        screen.findViewById(R.id.txt_machine_model).performClick();
        latestDialog().getListView().performItemClick(null, model, model);
        ((EditText) screen.findViewById(R.id.edt_serial_no)).setText(serial);
        assertEquals("Machine added", toastAfterClick(screen.findViewById(R.id.btn_add_machine)));
    }
}
