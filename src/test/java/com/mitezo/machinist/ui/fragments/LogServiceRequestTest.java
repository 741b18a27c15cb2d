package com.mitezo.machinist.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.ui.activities.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Service log requests: the form (tab 0) filed from the home menu, and my requests (tab 1). */
@RunWith(RobolectricTestRunner.class)
public class LogServiceRequestTest {

    static Fragment shown(HomeActivity home) {
        TestBackend.settle(300);
        return home.getSupportFragmentManager().findFragmentById(R.id.frd_id);
    }

    static <T extends Fragment> T tab(Fragment host, Class<T> type) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The newest alert still showing, or null. */
    static AlertDialog alert() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    /** The last activity started from the screen for the class named, or null. */
    static Intent started(Activity from, String className) {
        Intent found = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) found = i;
        }
        return found;
    }

    /** Takes a photo for the given upload slot through the camera choice of its dialog. */
    static void takePhoto(HomeActivity home, AddLogRequestFragemt form, int slot, int colour) {
        form.getView().findViewById(slot).performClick();
        AlertDialog choose = alert();
        shadowOf(choose.getListView()).performItemClick(0);
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void memberFilesARequestFromTheHomeMenuAndSeesItWithItsStatus() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        ExpandableListView menu = home.findViewById(R.id.list_others);
        // The member is in the USA: group 2 is the service-HFO page, whose button opens the form.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        Fragment hfo = shown(home);
        assertTrue(hfo instanceof ShowHFOFragment);
        hfo.getView().findViewById(R.id.btn_request_service).performClick();
        Fragment host = shown(home);
        assertTrue(host instanceof LogServiceRequestFragment);
        AddLogRequestFragemt form = tab(host, AddLogRequestFragemt.class);
        assertNotNull(form);
        Spinner machines = form.getView().findViewById(R.id.spinnerMachineMakeModel);
        Spinner state = form.getView().findViewById(R.id.spinnerState);
        assertTrue(TestBackend.waitFor(() -> machines.getCount() == 2 && state.getCount() > 1, 5000));
        assertEquals("Sam Turner", ((EditText) form.getView().findViewById(R.id.edtName)).getText().toString());
        assertEquals("Ohio", state.getSelectedItem());

        machines.setSelection(1);
        takePhoto(home, form, R.id.ivUploadImage1, Color.RED);
        takePhoto(home, form, R.id.ivUploadImage2, Color.BLUE);
        ((EditText) form.getView().findViewById(R.id.edtAlarmNumber)).setText("108");
        ((EditText) form.getView().findViewById(R.id.edtDescription)).setText("Servo overload on X");
        TestBackend.settle(300);
        // The profile's seven-digit number is refused.
        form.getView().findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getView().findViewById(R.id.edtMobileNumber)).setText("5550100123");
        form.getView().findViewById(R.id.btnSubmit).performClick();

        JSONArray logs = TestBackend.server().state().getJSONArray("supportLogs");
        assertTrue(TestBackend.waitFor(() -> logs.length() == 1, 5000));
        JSONObject log = logs.getJSONObject(0);
        System.out.println(log);
        assertEquals("1", log.getString("User_Id"));
        assertEquals("Acme", log.getString("MakeName"));
        assertEquals("1100", log.getString("Serial_Number"));
        assertEquals("Service Request", log.getString("RequestedTypeName"));
        assertEquals("Ohio", log.getString("StateName"));
        assertTrue(log.getString("Photo").length() > 0);
        assertTrue(log.getString("Photo1").length() > 0);

        assertTrue(TestBackend.waitFor(() -> alert() != null, 3000));
        AlertDialog ok = alert();
        assertEquals("Your Service Log Request is successfully submitted.", ((TextView) ok.findViewById(android.R.id.message)).getText().toString());
        ok.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.settle(200);
        Intent again = started(home, HomeActivity.class.getName());
        assertEquals(7, again.getIntExtra("fragmentNumber", 0));

        HomeActivity home2 = Robolectric.buildActivity(HomeActivity.class, again).setup().get();
        Fragment host2 = shown(home2);
        MyLogRequestFragment mine = tab(host2, MyLogRequestFragment.class);
        assertNotNull(mine);
        RecyclerView list = mine.getView().findViewById(R.id.rvLogRequest);
        assertTrue(TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1, 5000));
        assertEquals("Open", ((TextView) list.getChildAt(0).findViewById(R.id.logStatus)).getText().toString());
    }
}
