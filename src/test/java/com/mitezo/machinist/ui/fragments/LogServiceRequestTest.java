/*
 * Covers the service log request screen, which hosts two child fragments: the request form
 * (AddLogRequestFragemt) and the member's list of requests (MyLogRequestFragment). The helpers
 * sign in and open home screens, find the shown fragment and a tab by type, read the newest alert,
 * and drain started activities. They also feed camera and gallery results into the form's photo
 * slots, so each test can drive the screens and then read the backend's "supportLogs". The tests
 * cover a full request with photos and status, a failed gallery pick, make and model spinners,
 * required fields, members with no saved machine, a server failure, thread reuse and the offline
 * case. Where a test changes shared backend data, it puts it back for the others.
 */
package com.mitezo.machinist.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.ui.activities.MachinePreferenceActivity;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Service log requests: the form (tab 0) filed from the home menu, and my requests (tab 1). */
@RunWith(RobolectricTestRunner.class)
public class LogServiceRequestTest {

    /** Signs in and opens the home screen with the given country stored as the sign-in stores it. */
    static HomeActivity openHome(String email, String password, String country, int fragmentNumber) {
        // The fragmentNumber extra chooses the screen that HomeActivity opens; these tests use 0
        // and 7, and 7 opens the requests list.
        Intent next = TestBackend.signIn(email, password).putExtra("fragmentNumber", fragmentNumber);
        // commit() writes synchronously, so the country is in place before the activity below is
        // built and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE)
                .edit().putString("user_country", country).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The settle gives the home screen's startup requests time to finish before the caller
        // looks at it.
        TestBackend.settle(1500);
        return home;
    }

    static Fragment shown(HomeActivity home) {
        // Settles first so a pending fragment transaction has been applied before the container
        // frd_id is read.
        TestBackend.settle(300);
        return home.getSupportFragmentManager().findFragmentById(R.id.frd_id);
    }

    static <T extends Fragment> T tab(Fragment host, Class<T> type) {
        // Searches only the host's child fragments, which are its tabs, and returns the first of
        // the given type or null.
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The newest alert still showing, or null. */
    static AlertDialog alert() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the most recently shown dialog and skips any that were dismissed, so a closed
        // alert is never returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    static String alertText() {
        AlertDialog a = alert();
        // Both a missing alert and an alert without a message view give null rather than an
        // exception.
        TextView message = a == null ? null : a.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The last activity started from the screen for the class named, or null. */
    static Intent started(Activity from, String className) {
        Intent found = null;
        // Each call to getNextStartedActivity removes one intent from the queue, so this drains
        // it. It keeps the last intent that matches, and a second call for the same screen returns
        // null.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) found = i;
        }
        return found;
    }

    static JSONArray logs() {
        JSONArray a = TestBackend.server().state().optJSONArray("supportLogs");
        return a == null ? new JSONArray() : a;
    }

    /** Takes a photo for the given upload slot through the camera choice of its dialog. */
    static void takePhoto(HomeActivity home, AddLogRequestFragemt form, int slot, int colour) {
        // Clicking a slot opens the chooser alert, and item 0 of its list is the camera.
        form.getView().findViewById(slot).performClick();
        AlertDialog choose = alert();
        shadowOf(choose.getListView()).performItemClick(0);
        // The camera intent is taken from the shadow's queue and answered directly, so no camera
        // app runs.
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        // The result carries the photo as the "data" extra bitmap, a 40 by 30 image filled with
        // the given colour.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** Picks a PNG from the gallery for the given upload slot through the gallery choice of its dialog. */
    static void pickFromGallery(HomeActivity home, AddLogRequestFragemt form, int slot, int colour) throws Exception {
        // A real PNG is written to the emulated external storage, so the form decodes an actual
        // file from its path.
        File png = new File(Environment.getExternalStorageDirectory(), "part.png");
        png.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickFromGallery(home, form, slot, png);
    }

    /** Picks the given file from the gallery for the given upload slot. */
    static void pickFromGallery(HomeActivity home, AddLogRequestFragemt form, int slot, File png) {
        Uri picked = Uri.fromFile(png);
        // the media store's row for it, with its path in the one column asked for
        shadowOf(home.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                // Only the DATA column exists, at index 0; any other column is reported as missing
                // with -1.
                return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                // Any column asked for returns the path, which is correct here because only column
                // 0 exists.
                return png.getPath();
            }

            @Override
            public void close() {
            }
        });
        form.getView().findViewById(slot).performClick();
        // Item 1 of the chooser's list is the gallery.
        shadowOf(alert().getListView()).performItemClick(1);
        Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
        // The gallery is opened with ACTION_PICK; the result below returns the picked Uri as the
        // intent's data.
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Opens the form as the member does: the home menu's service-HFO page, then its button. */
    static AddLogRequestFragemt openFormFromMenu(HomeActivity home) {
        ExpandableListView menu = home.findViewById(R.id.list_others);
        // The member is in the USA: group 2 is the service-HFO page, whose button opens the form.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        Fragment hfo = shown(home);
        assertTrue(hfo instanceof ShowHFOFragment);
        hfo.getView().findViewById(R.id.btn_request_service).performClick();
        Fragment host = shown(home);
        assertTrue(host instanceof LogServiceRequestFragment);
        // The form is a tab inside the host, so it is found among the host's child fragments.
        AddLogRequestFragemt form = tab(host, AddLogRequestFragemt.class);
        assertNotNull(form);
        return form;
    }

    /** Measures and lays out the screen, as the next frame on a device would. */
    static void layOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // EXACTLY fixes the window at 480 by 800 pixels whatever its content asks for, and layout
        // then places it at the origin.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void memberFilesARequestFromTheHomeMenuAndSeesItWithItsStatus() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        AddLogRequestFragemt form = openFormFromMenu(home);
        Spinner machines = form.getView().findViewById(R.id.spinnerMachineMakeModel);
        Spinner state = form.getView().findViewById(R.id.spinnerState);
        // The machine spinner must hold two entries and the state list more than one before the
        // form is used, since both load from the backend.
        assertTrue(TestBackend.waitFor(() -> machines.getCount() == 2 && state.getCount() > 1, 5000));
        // The name and the state are filled in from the member's profile.
        assertEquals("Sam Turner", ((EditText) form.getView().findViewById(R.id.edtName)).getText().toString());
        assertEquals("Ohio", state.getSelectedItem());

        int before = logs().length();
        machines.setSelection(1);
        // Slot 1 gets a red camera photo and slot 2 a blue gallery picture, so the two paths can
        // be told apart.
        takePhoto(home, form, R.id.ivUploadImage1, Color.RED);
        pickFromGallery(home, form, R.id.ivUploadImage2, Color.BLUE);
        // The gallery picture is decoded from the file and shown in its slot at the original
        // 40-pixel width, with its colour kept.
        Bitmap shown = ((BitmapDrawable) ((ImageView) form.getView().findViewById(R.id.ivUploadImage2)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.BLUE, shown.getPixel(1, 1));
        ((EditText) form.getView().findViewById(R.id.edtAlarmNumber)).setText("108");
        ((EditText) form.getView().findViewById(R.id.edtDescription)).setText("Servo overload on X");
        // The settle lets the form take in the typed fields before the first submit.
        TestBackend.settle(300);
        // The profile's seven-digit number is refused.
        form.getView().findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getView().findViewById(R.id.edtMobileNumber)).setText("5550100123");
        form.getView().findViewById(R.id.btnSubmit).performClick();

        // Waits for exactly one new log, which is then read at index before.
        assertTrue(TestBackend.waitFor(() -> logs().length() == before + 1, 5000));
        JSONObject log = logs().getJSONObject(before);
        assertEquals("1", log.getString("User_Id"));
        assertEquals("Acme", log.getString("MakeName"));
        // The make name and serial number come from the machine picked at position 1 of the
        // spinner.
        assertEquals("1100", log.getString("Serial_Number"));
        assertEquals("Service Request", log.getString("RequestedTypeName"));
        assertEquals("Ohio", log.getString("StateName"));
        // Both photo fields are non-empty, so the camera photo and the gallery picture were both
        // sent.
        assertTrue(log.getString("Photo").length() > 0);
        assertTrue(log.getString("Photo1").length() > 0);

        assertTrue(TestBackend.waitFor(() -> alert() != null, 3000));
        AlertDialog ok = alert();
        assertEquals("Your Service Log Request is successfully submitted.", alertText());
        // Confirming the alert starts HomeActivity again, with fragmentNumber 7 to open the
        // requests list.
        ok.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.settle(200);
        Intent again = started(home, HomeActivity.class.getName());
        assertEquals(7, again.getIntExtra("fragmentNumber", 0));

        // The home screen is rebuilt from that intent, as the system would start it.
        HomeActivity home2 = Robolectric.buildActivity(HomeActivity.class, again).setup().get();
        Fragment host2 = shown(home2);
        MyLogRequestFragment mine = tab(host2, MyLogRequestFragment.class);
        assertNotNull(mine);
        RecyclerView list = mine.getView().findViewById(R.id.rvLogRequest);
        // The list has one row per stored log, so the new request is row before.
        assertTrue(TestBackend.waitFor(() -> list.getAdapter() != null && list.getChildCount() == before + 1, 5000));
        TextView ticket = list.getChildAt(before).findViewById(R.id.logTicket);
        // The row shows the USID the backend gave the log, and its status is "Open".
        assertEquals(log.getString("USID"), ticket.getText().toString());
        assertEquals("Open", ((TextView) list.getChildAt(before).findViewById(R.id.logStatus)).getText().toString());
        // The contact number typed is written back to the profile.
        assertEquals("5550100123", TestBackend.server().state().getJSONArray("users").getJSONObject(0).getString("ContactNo"));
    }

    @Test
    public void anUnreadablePickKeepsThePlaceholderAndANewFormSendsNoEarlierPhoto() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        AddLogRequestFragemt first = openFormFromMenu(home);
        takePhoto(home, first, R.id.ivUploadImage1, Color.RED);
        ImageView second = first.getView().findViewById(R.id.ivUploadImage2);
        Bitmap placeholder = ((BitmapDrawable) second.getDrawable()).getBitmap();
        // As on a device, a file that is not a picture decodes to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Text written to a .png file makes a file that names itself a picture but cannot be
        // decoded.
        File unreadable = new File(Environment.getExternalStorageDirectory(), "notes.png");
        unreadable.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(unreadable)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        pickFromGallery(home, first, R.id.ivUploadImage2, unreadable);
        // The slot still holds the same placeholder bitmap object, so nothing was set from the
        // failed decode.
        assertSame(placeholder, ((BitmapDrawable) second.getDrawable()).getBitmap());

        // The member leaves that form unsent and later files the request on a new one, without photos.
        HomeActivity later = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The settle lets the new home screen finish its startup requests.
        TestBackend.settle(1500);
        AddLogRequestFragemt form = openFormFromMenu(later);
        Spinner machines = form.getView().findViewById(R.id.spinnerMachineMakeModel);
        Spinner state = form.getView().findViewById(R.id.spinnerState);
        assertTrue(TestBackend.waitFor(() -> machines.getCount() == 2 && state.getCount() > 1, 5000));
        machines.setSelection(1);
        ((EditText) form.getView().findViewById(R.id.edtMobileNumber)).setText("5550100123");
        TestBackend.settle(300);
        JSONArray users = TestBackend.server().state().getJSONArray("users");
        // The profile number is saved so it can be restored once this test's submit has written
        // the new one.
        String contactNo = users.getJSONObject(0).getString("ContactNo");
        int before = logs().length();
        form.getView().findViewById(R.id.btnSubmit).performClick();
        assertTrue(TestBackend.waitFor(() -> logs().length() == before + 1, 5000));
        JSONObject log = logs().getJSONObject(before);
        // The earlier form's camera photo does not carry over: both photo fields are sent empty.
        assertEquals("", log.getString("Photo"));
        assertEquals("", log.getString("Photo1"));
        // Waits for both the alert and the profile update, so the restore below runs after the
        // app's own write.
        assertTrue(TestBackend.waitFor(() -> "Your Service Log Request is successfully submitted.".equals(alertText())
                && "5550100123".equals(users.optJSONObject(0).optString("ContactNo")), 3000));
        // The data as the other tests expect it: without this request, with the profile's number.
        logs().remove(before);
        // The user entry is put back to its saved number.
        users.getJSONObject(0).put("ContactNo", contactNo);
    }

    @Test
    public void choosingASecondMakeOffersOnlyItsModelsAndSendsThem() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        AddLogRequestFragemt form = openFormFromMenu(home);
        Spinner machines = form.getView().findViewById(R.id.spinnerMachineMakeModel);
        Spinner make = form.getView().findViewById(R.id.spinnerMachineMake);
        Spinner model = form.getView().findViewById(R.id.spinnerMachineModel);
        // the blank entry, Acme and Northwind
        assertTrue(TestBackend.waitFor(() -> machines.getCount() == 2 && make.getCount() == 3, 5000));
        machines.setSelection(1);
        // A spinner passes a new selection to its listener during layout, so each selection is
        // followed by a layout pass.
        layOut(home);
        make.setSelection(1);
        layOut(home);
        // Acme has two models, so the model list must have loaded for that make first.
        assertTrue(TestBackend.waitFor(() -> model.getCount() == 2, 5000));
        layOut(home);
        make.setSelection(2);
        layOut(home);
        TestBackend.settle(500);
        layOut(home);
        // After the second make is chosen, the model list holds only that make's model.
        assertEquals(1, model.getCount());
        assertEquals("NV-5 Mill", model.getItemAtPosition(0));

        ((EditText) form.getView().findViewById(R.id.edtMobileNumber)).setText("5550100123");
        int before = logs().length();
        form.getView().findViewById(R.id.btnSubmit).performClick();
        assertTrue(TestBackend.waitFor(() -> logs().length() == before + 1, 5000));
        JSONObject log = logs().getJSONObject(before);
        // The request carries the make and model chosen in the spinners.
        assertEquals("Northwind", log.getString("MakeName"));
        assertEquals("NV-5 Mill", log.getString("ModelName"));
    }

    @Test
    public void theFormRefusesMissingFieldsAndSendsAMemberWithoutMachinesToAddOne() throws Exception {
        // Signs in with India as the country and opens the default screen, fragmentNumber 0.
        HomeActivity home = openHome(TestBackend.MEMBER_EMAIL, TestBackend.MEMBER_PASSWORD, "India", 0);
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_log_service_request).isVisible());
        // The drawer item is selected by calling the activity's listener directly, as a tap would.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_log_service_request));
        AddLogRequestFragemt form = tab(shown(home), AddLogRequestFragemt.class);
        Spinner machines = form.getView().findViewById(R.id.spinnerMachineMakeModel);
        assertTrue(TestBackend.waitFor(() -> machines.getCount() == 2, 5000));
        ((EditText) form.getView().findViewById(R.id.edtMobileNumber)).setText("5550100123");
        int before = logs().length();
        // No machine chosen.
        form.getView().findViewById(R.id.btnSubmit).performClick();
        // With no machine chosen the form shows a toast, and after the settle no log has been
        // stored.
        assertEquals("Please enter required fields", ShadowToast.getTextOfLatestToast());
        TestBackend.settle(500);
        assertEquals(before, logs().length());

        // A member with no saved machine (signed in after the session is ended) is sent to add one
        // first. Other tests may have saved machines for the shop member: they are set aside.
        JSONObject state = TestBackend.server().state();
        JSONArray saved = state.getJSONArray("machines");
        // Entries of the user whose UserId is "2" are left out; the full array stays in saved so
        // it can be restored below.
        JSONArray others = new JSONArray();
        for (int i = 0; i < saved.length(); i++) {
            if (!saved.getJSONObject(i).getString("UserId").equals("2")) others.put(saved.getJSONObject(i));
        }
        state.put("machines", others);
        // Clearing the Login preferences ends the stored session before the other member signs in.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).edit().clear().commit();
        HomeActivity other = openHome("shop@machinist.example", "shop2", "India", 0);
        other.onNavigationItemSelected(((NavigationView) other.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_log_service_request));
        shown(other);
        String ask = other.getString(R.string.machine_preference_message);
        // The expected text is read from the string resource, so the check follows the resource's
        // wording.
        assertTrue(TestBackend.waitFor(() -> ask.equals(alertText()), 5000));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.settle(200);
        // The saved machines are put back before the last assertions, so those two checks cannot
        // leave them removed.
        state.put("machines", saved);
        assertNotNull(started(other, MachinePreferenceActivity.class.getName()));
        // The home screen finishes after sending the member on to the machine preference screen.
        assertTrue(other.isFinishing());
    }

    @Test
    public void myRequestsTheServerFailsToListAreReportedAsNotLoaded() throws Exception {
        TestBackend.outOfService("supportLogs", () -> {
            // The backend refuses support logs for the whole block, so the requests list opens
            // directly into the failure.
            HomeActivity home = openHome(TestBackend.MEMBER_EMAIL, TestBackend.MEMBER_PASSWORD, "India", 7);
            MyLogRequestFragment mine = tab(shown(home), MyLogRequestFragment.class);
            assertTrue(TestBackend.waitFor(() -> "Unable to load your service requests. Please check your connection and try again."
                    .equals(alertText()), 10000));
            // The "no requests" text stays hidden, so a failed load is not shown as an empty list.
            assertEquals(View.GONE, mine.getView().findViewById(R.id.txt_nolog).getVisibility());
        });
    }

    @Test
    public void openingMyRequestsAgainStartsNoFurtherNetworkThreads() {
        HomeActivity home = openHome(TestBackend.MEMBER_EMAIL, TestBackend.MEMBER_PASSWORD, "India", 7);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The count is taken after startup, so only threads started by the reopenings below can
        // change it.
        long before = volleyThreads();
        for (int i = 0; i < 3; i++) {
            home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_log_service_request));
            MyLogRequestFragment mine = tab(shown(home), MyLogRequestFragment.class);
            RecyclerView list = mine.getView().findViewById(R.id.rvLogRequest);
            View none = mine.getView().findViewById(R.id.txt_nolog);
            // Each opening is waited on until the list has rows or the "no requests" text shows,
            // so its request has finished before the next one.
            assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 0 || none.getVisibility() == View.VISIBLE, 5000));
        }
        assertEquals(before, volleyThreads());
    }

    static long volleyThreads() {
        // Counts live threads whose class is in Volley's package; dead threads are left out, so
        // finished work does not add to the count.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @Test
    public void offlineMyRequestsAsksForAConnectionAndTheDrawerHidesTheForm() {
        // The backend is touched before the network is taken away, and the sign-in on the next
        // lines also runs while the network is still present.
        TestBackend.server();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent next = TestBackend.signIn(TestBackend.MEMBER_EMAIL, TestBackend.MEMBER_PASSWORD).putExtra("fragmentNumber", 7);
        // The network is cleared after sign-in but before the activity is built, so only the home
        // screen sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        MyLogRequestFragment mine = tab(shown(home), MyLogRequestFragment.class);
        RecyclerView list = mine.getView().findViewById(R.id.rvLogRequest);
        TestBackend.settle(500);
        // The list gets an adapter but no rows, and an alert asks for a connection.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(alert().isShowing());
        // With no connection, the drawer hides the log service request item.
        assertFalse(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_log_service_request).isVisible());
    }
}
