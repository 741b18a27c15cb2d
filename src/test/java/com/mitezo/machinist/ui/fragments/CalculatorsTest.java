/*
 * Opens each calculator the way a user does, through HomeActivity's drawer and its 13-row
 * calculators list, then fills fields in the shown fragment and checks results against figures
 * worked by hand. All view access goes through v, which looks ids up inside the fragment in the
 * frd_id container, so open must run before any field is touched. open keeps one signed-in
 * HomeActivity for the whole test, so a test can visit several calculators one after another.
 * Clicks and selections are followed by short settles, and toast and answerDialog read back what a
 * calculator reports. The material library tests depend on data from the test backend and on the
 * connectivity state set by online.
 */
package com.mitezo.machinist.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.ui.activities.AirTurbineToolActivity;
import com.mitezo.machinist.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The calculators, each opened as a user opens it: the drawer's Calculators item, then its row in
 * the list. The expected figures are worked by hand from the formula each calculator implements.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * The signed-in home screen, created by the first open unless a test sets it first, then
     * reused by later calls.
     */
    private HomeActivity home;

    /** Signs in, opens the calculators list from the drawer and taps the row. */
    private void open(int row) {
        // Because home is created only once, a test can set it before opening, as the offline test
        // does to change connectivity first.
        if (home == null) {
            home = TestBackend.openHomeAsMember();
        }
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_calculators));
        TestBackend.settle(100);
        ListView list = home.findViewById(R.id.list_calculators);
        // The list must hold 13 calculators, and the row numbers the tests pass to open follow
        // this order.
        assertEquals(13, list.getAdapter().getCount());
        // A freshly built row view is passed so the click listener receives a view, as it would
        // from a real tap.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        TestBackend.settle(300);
    }

    private <T extends View> T v(int id) {
        // Looks in whichever fragment is in the container now, so it always targets the calculator
        // opened last.
        View root = home.getSupportFragmentManager().findFragmentById(R.id.frd_id).getView();
        T view = root.findViewById(id);
        assertNotNull(view);
        return view;
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) v(id)).setText(text);
    }

    private void click(int id) {
        v(id).performClick();
        TestBackend.settle(50);
    }

    private void select(int id, int position) {
        ((Spinner) v(id)).setSelection(position);
        TestBackend.settle(50);
    }

    /** Opens the drop-down of a list field and picks a row, as a tap on it does. */
    private void pick(int id, int position) {
        AutoCompleteTextView field = v(id);
        field.showDropDown();
        // AutoCompleteTextView keeps its ListPopupWindow in the private field mPopup; reading it
        // by reflection reaches the drop-down rows to click.
        ListView rows = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        TestBackend.settle(50);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the latest dialog, which the call then answers with its positive button. */
    private String answerDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        TestBackend.settle(50);
        return message;
    }

    /**
     * String.valueOf turns the adapter item into text, so numbers and strings compare the same way
     * in the assertions.
     */
    private String item(int listId, int position) {
        ListView list = v(listId);
        return String.valueOf(list.getAdapter().getItem(position));
    }

    /**
     * Off clears the active network; on installs a connected Wi-Fi NetworkInfo built by
     * ShadowNetworkInfo.
     */
    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            shadowOf(cm).setActiveNetworkInfo(null);
        } else {
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        }
    }

    @Test
    public void singlePointThreadTurning() {
        open(0);
        // The results panel stays hidden until a TPI is selected.
        assertEquals(View.GONE, v(R.id.linearLayout).getVisibility());
        select(R.id.spinnerTPI, 2); // 8 TPI
        assertEquals(View.VISIBLE, v(R.id.linearLayout).getVisibility());
        assertEquals(".125", text(R.id.txtThreadLead)); // 1/8
        assertEquals(".0767", text(R.id.txtODThread)); // 0.6134/8
        assertEquals(".0677", text(R.id.txtIDThread)); // 0.5413/8
        assertEquals("1000 RPM", text(R.id.txtSpindleSpeedMaximumOfThreading)); // 125 x 8
        // lv1 and lv2 are read at the same position: a pass count and the depth per pass that goes
        // with it.
        assertEquals("6", item(R.id.lv1, 1));
        assertEquals("0.0313", item(R.id.lv2, 1)); // .0767 / sqrt(6)
        select(R.id.spinnerTPI, 9); // 16 TPI: the passes run 6..16 beside .0383 / sqrt(n)
        assertEquals("16", item(R.id.lv1, 11));
        // The depth per pass is rounded to four places: 0.009575 shows as 0.0096.
        assertEquals("0.0096", item(R.id.lv2, 11)); // .0383 / 4
        select(R.id.spinnerTPI, 7); // 13 TPI, 15 passes: .0472 / sqrt(15)
        assertEquals("15", item(R.id.lv1, 10));
        // .0472 / 3.873 = 0.012187, shown as 0.0122.
        assertEquals("0.0122", item(R.id.lv2, 10));
    }

    @Test
    public void materialLibraryMillingAndTurningFromTheServer() {
        open(1);
        // The material adapter comes from the server, so the test waits for it before any pick.
        assertTrue(TestBackend.waitFor(() -> ((AutoCompleteTextView) v(R.id.spinnerMaterial)).getAdapter() != null, 5000));
        // Picking a material fills in its grade.
        pick(R.id.spinnerMaterial, 1);
        assertEquals("P1", text(R.id.spinnerGrade));
        pick(R.id.edt_hardness, 0);
        assertEquals("20", text(R.id.edt_hardness)); // Rc in inch mode
        // 150-250 m/min x 3.28 and 0.04-0.10 mm / 25.4
        assertEquals("492-820", ((EditText) v(R.id.edt_sfm)).getHint().toString());
        assertEquals("0.0016-0.0039", ((EditText) v(R.id.edt_feed_tooth)).getHint().toString());
        type(R.id.edt_sfm, "500");
        type(R.id.edt_cutter_diameter, "0.5");
        type(R.id.edt_feed_tooth, "0.002");
        type(R.id.edt_of_teeth, "4");
        click(R.id.btnGetData);
        assertEquals("3820", text(R.id.txt_rpm_result)); // 500 / 0.5 x 3.82
        assertEquals("30.56", text(R.id.txt_feedrateimp_result)); // 3820 x 0.002 x 4
        assertEquals("0.002", text(R.id.txt_cuttime));
        // Above the range's top the field says so and Get Data refuses.
        type(R.id.edt_sfm, "900");
        // The error quotes the top of the range: 250 m/min x 3.28 = 820.
        assertEquals("Value must be below 820", ((EditText) v(R.id.edt_sfm)).getError().toString());
        click(R.id.btnGetData);
        // While a field is over range, Get Data only toasts.
        assertEquals("Values must be in given reference range", toast());

        // Turning swaps in its own two-material list and shows the chip-load and cut-time row.
        click(R.id.btn_turning);
        assertTrue(TestBackend.waitFor(() -> ((AutoCompleteTextView) v(R.id.spinnerMaterial)).getAdapter().getCount() == 2, 5000));
        assertEquals(View.VISIBLE, v(R.id.ll_chipload_cuttime).getVisibility());
        pick(R.id.spinnerMaterial, 0);
        pick(R.id.edt_hardness, 0);
        assertEquals("820-1640", ((EditText) v(R.id.edt_sfm)).getHint().toString()); // 250-500 m/min
        type(R.id.edt_sfm, "800");
        type(R.id.edt_cutter_diameter, "2");
        type(R.id.edt_feed_tooth, "0.01");
        type(R.id.edt_of_teeth, "4");
        click(R.id.btnGetData);
        assertEquals("1527.8887", text(R.id.txt_rpm_result)); // 800 / (2 x 3.14159 / 12)
        assertEquals("15.2788", text(R.id.txt_feedrateimp_result)); // x 0.01
        assertEquals("0.2617", text(R.id.txt_cuttime)); // 4 / 15.2789

        // Metric milling without a material: 100 m/min on a 10 mm cutter.
        click(R.id.btn_milling);
        // A longer settle lets the milling list reload before the metric switch.
        TestBackend.settle(500);
        click(R.id.radioMetric);
        assertEquals("Cutting Speed:", text(R.id.txtCuttingSpeed));
        type(R.id.edt_sfm, "100");
        // A zero diameter is refused with a toast before any result, since the RPM formula divides
        // by it.
        type(R.id.edt_cutter_diameter, "0");
        type(R.id.edt_feed_tooth, "0.05");
        type(R.id.edt_of_teeth, "4");
        click(R.id.btnGetData);
        assertEquals("Mill Diameter value must be greater than 0", toast());
        type(R.id.edt_cutter_diameter, "10");
        click(R.id.btnGetData);
        assertEquals("3183.1015", text(R.id.txt_rpm_result)); // 100000 / (10 x 3.14159)
        assertEquals("636.6203", text(R.id.txt_feedrateimp_result)); // x 0.05 x 4
    }

    @Test
    public void materialLibraryIsKeptForOfflineUse() {
        home = TestBackend.openHomeAsMember();
        // Offline before the first open, with nothing cached yet, the calculator can only show the
        // connect-first dialog.
        online(false);
        open(1);
        assertEquals("Connect to internet in order to load data. Once you have loaded them, it will be available offline.", answerDialog());
        // Opening while online loads the milling and turning lists so they are kept.
        online(true);
        open(1);
        TestBackend.settle(1500); // the milling and turning caches are refilled
        // Offline again, the lists come from what was kept, with the same two materials.
        online(false);
        open(1);
        assertEquals(2, ((AutoCompleteTextView) v(R.id.spinnerMaterial)).getAdapter().getCount());
        pick(R.id.spinnerMaterial, 1);
        assertEquals("P1", text(R.id.spinnerGrade));
        pick(R.id.edt_hardness, 1);
        // 120 x 3.28 = 393.6 and 200 x 3.28 = 656.
        assertEquals("393.6-656", ((EditText) v(R.id.edt_sfm)).getHint().toString()); // 120-200 m/min
        click(R.id.btn_turning);
        assertEquals(2, ((AutoCompleteTextView) v(R.id.spinnerMaterial)).getAdapter().getCount());
        pick(R.id.spinnerMaterial, 1);
        pick(R.id.edt_hardness, 0);
        // 180 x 3.28 = 590.4 and 280 x 3.28 = 918.4.
        assertEquals("590.4-918.4", ((EditText) v(R.id.edt_sfm)).getHint().toString()); // 180-280 m/min
    }


    @Test
    public void simpleSpeedAndFeed() {
        open(2);
        assertEquals("SFM:", text(R.id.txtCuttingSpeed));
        // All fields empty: refused before any other check.
        click(R.id.btnGetData);
        assertEquals("Please fill all required fields", toast());
        type(R.id.edt_sfm, "300");
        type(R.id.edt_cutter_diameter, "0.5");
        type(R.id.edt_feed_tooth, "0.002");
        // Zero teeth is refused on its own, after the fields count as filled.
        type(R.id.edt_of_teeth, "0");
        click(R.id.btnGetData);
        assertEquals("No. of Teeth value must be greater than 0", toast());
        type(R.id.edt_of_teeth, "4");
        click(R.id.btnGetData);
        assertEquals("2292", text(R.id.txt_rpm_result)); // 300 / 0.5 x 3.82
        assertEquals("18.336", text(R.id.txt_feedrateimp_result)); // 2292 x 0.002 x 4
        // Switching to metric converts the fields and works the result again.
        click(R.id.radioMetric);
        assertEquals("91.4634", text(R.id.edt_sfm)); // 300 / 3.28
        assertEquals("12.7", text(R.id.edt_cutter_diameter));
        assertEquals("0.0508", text(R.id.edt_feed_tooth));
        assertEquals("2292.4199", text(R.id.txt_rpm_result)); // 91463.41 / (3.14159 x 12.7)
        assertEquals("465.8197", text(R.id.txt_feedrateimp_result)); // x 0.0508 x 4
        assertEquals("Feedrate MMPM:", text(R.id.txt_feedrate));

        click(R.id.btn_turning); // back to inch, the country's default
        // Turning relabels the teeth field as cut length, so edt_of_teeth below holds a length of
        // 3.
        assertEquals("Cut Length (in):", text(R.id.txt_Teeth_Length));
        type(R.id.edt_sfm, "400");
        type(R.id.edt_cutter_diameter, "2");
        type(R.id.edt_feed_tooth, "0.01");
        type(R.id.edt_of_teeth, "3");
        click(R.id.btnGetData);
        assertEquals("763.9443", text(R.id.txt_rpm_result)); // 400 / (2 x 3.14159 / 12)
        // Turning feed is RPM x feed only, with no teeth factor: 763.9443 x 0.01.
        assertEquals("7.6394", text(R.id.txt_feedrateimp_result));
        assertEquals("0.3926", text(R.id.txt_cuttime)); // 3 / 7.6394
        // Recalculate takes an RPM typed into the result field and works feed and cut time again
        // from it.
        type(R.id.edt_rpm_result, "500");
        click(R.id.btnRecalculate);
        assertEquals("5", text(R.id.txt_feedrateimp_result)); // 500 x 0.01
        assertEquals("0.6", text(R.id.txt_cuttime)); // 3 / 5
    }

    @Test
    public void airTurbineToolsFromTheHighSpeedWarning() {
        open(2);
        type(R.id.edt_sfm, "1000");
        type(R.id.edt_cutter_diameter, "0.125");
        type(R.id.edt_feed_tooth, "0.002");
        type(R.id.edt_of_teeth, "4");
        click(R.id.btnGetData); // 1000 / 0.125 x 3.82 = 30560 RPM
        // Above 25,000 RPM a warning dialog appears instead of a full result: RPM shows, feed
        // stays blank and the SFM field is locked.
        assertEquals("Your RPM value is more than 25,000. Please click on High Speed Information for Air Turbine Tools.", answerDialog());
        assertEquals("30560", text(R.id.txt_rpm_result));
        assertEquals("", text(R.id.txt_feedrateimp_result));
        assertTrue(!v(R.id.edt_sfm).isEnabled());
        // Typing a lower RPM and recalculating is the way forward from the warning.
        type(R.id.edt_rpm_result, "20000");
        click(R.id.btnRecalculate);
        assertEquals("160", text(R.id.txt_feedrateimp_result)); // 20000 x 0.002 x 4
        // The information link appears after the warning and opens AirTurbineToolActivity.
        assertEquals(View.VISIBLE, v(R.id.txt_information).getVisibility());
        click(R.id.txt_information);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AirTurbineToolActivity.class.getName(), next.getComponent().getClassName());

        AirTurbineToolActivity tools = Robolectric.buildActivity(AirTurbineToolActivity.class, next).setup().get();
        ListView models = tools.findViewById(R.id.list_air_turbine);
        // The two tool models come from the server, so the test waits for the adapter to fill.
        assertTrue(TestBackend.waitFor(() -> models.getAdapter().getCount() == 2, 5000));
        assertEquals("AT-25 Air Turbine, 25 000 rpm", models.getAdapter().getItem(0));
        // A PDF viewer is registered for the manual's URL so the view intent can resolve. Tapping
        // the first model must then start an intent carrying that URL.
        Intent pdf = new Intent(Intent.ACTION_VIEW);
        pdf.setDataAndType(Uri.parse(AppConfig.bannerImage + "Manuals/AirTurbineAT25.pdf"), "application/pdf");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "pdf.viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(tools.getPackageManager()).addResolveInfoForIntent(pdf, viewer);
        models.performItemClick(null, 0, 0);
        assertEquals(pdf.getData(), shadowOf(tools).getNextStartedActivity().getData());
    }

    @Test
    public void squareHex() {
        open(3);
        click(R.id.btn_calculate);
        assertEquals("Please fill all the fields", toast());
        type(R.id.edt_number_of_faces, "6");
        type(R.id.edt_measurement, "1");
        click(R.id.btn_calculate);
        // Shown to four places: 1 / 0.866025 = 1.154700.
        assertEquals("1.1547", text(R.id.txt_result)); // 1 / cos 30
        type(R.id.edt_number_of_faces, "4");
        type(R.id.edt_measurement, "2");
        click(R.id.btn_calculate);
        assertEquals("2.8284", text(R.id.txt_result)); // 2 / cos 45
    }

    @Test
    public void squareHexRefusesFewerThanThreeFaces() {
        // With fewer than three faces the calculation is refused and the result keeps its initial
        // 0.
        open(3);
        type(R.id.edt_number_of_faces, "2");
        type(R.id.edt_measurement, "1");
        click(R.id.btn_calculate);
        assertEquals("Number of faces must be at least 3", toast());
        assertEquals("0", text(R.id.txt_result));
    }

    @Test
    public void tapDrillCuttingTap() {
        open(4);
        select(R.id.spinnerTapNumber, 6); // #6
        assertEquals("0.138", text(R.id.edt_tap_diameterInch));
        type(R.id.edt_tpi_inch, "32");
        type(R.id.edt_per_thread, "75");
        type(R.id.edt_spindle_Rpm, "500");
        click(R.id.btn_calculate);
        // 2 x 0.64952 x 0.75 / 32 = 0.030446, and 0.138 - 0.030446 = 0.107554, shown as 0.1076.
        assertEquals("0.1076", text(R.id.edt_Tap_Drill_Inch_Out)); // 0.138 - 2 x 0.64952 x 0.75 / 32
        // Feed is RPM / TPI, shown to four places.
        assertEquals("15.6250", text(R.id.edt_feedrateInch_out)); // 500 / 32
        assertEquals(View.GONE, v(R.id.rel_second).getVisibility());
        click(R.id.radioMetric); // shows the metric rows and clears everything
        assertEquals(View.GONE, v(R.id.rel_first).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.rel_third).getVisibility());
        assertEquals("0", text(R.id.edt_Tap_Drill_Inch_Out));
        type(R.id.edt_tap_diameter_MM, "10");
        type(R.id.edt_pitch_MM, "1.5");
        type(R.id.edt_per_thread, "75");
        type(R.id.edt_spindle_Rpm, "500");
        click(R.id.btn_calculate);
        // 2 x 0.64952 x 0.75 x 1.5 = 1.46142, and 10 - 1.46142 = 8.53858; metric drill sizes show
        // three places where inch ones show four.
        assertEquals("8.539", text(R.id.edt_tap_drill_MM_Out)); // 10 - 2 x 0.64952 x 0.75 x 1.5
        assertEquals("750.0000", text(R.id.edt_feedrate_Metric_Out)); // 500 x 1.5
        // Reset puts the outputs back to 0 and empties the inputs.
        click(R.id.btn_reset);
        assertEquals("0", text(R.id.edt_tap_drill_MM_Out));
        assertEquals("", text(R.id.edt_pitch_MM));
    }


    @Test
    public void tapDrillThreadForming() {
        open(5);
        select(R.id.spinnerTapNumber, 4); // #4
        assertEquals("0.112", text(R.id.edt_tap_diameterInch));
        // A typed diameter overrides the one filled in from the tap number.
        type(R.id.edt_tap_diameterInch, "0.25");
        type(R.id.edt_tpi_inch, "20");
        type(R.id.edt_per_thread, "65");
        type(R.id.edt_spindle_Rpm, "500");
        click(R.id.btn_calculate);
        // 2 x 0.339 x 0.65 / 20 = 0.022035, and 0.25 - 0.022035 = 0.227965, shown as 0.2280.
        assertEquals("0.2280", text(R.id.edt_Tap_Drill_Inch_Out)); // 0.25 - 2 x 0.339 x 0.65 / 20
        assertEquals("25.0000", text(R.id.edt_feedrateInch_out)); // 500 / 20
        click(R.id.radioMetric);
        type(R.id.edt_tap_diameter_MM, "10");
        type(R.id.edt_pitch_MM, "1.5");
        type(R.id.edt_per_thread, "65");
        type(R.id.edt_spindle_Rpm, "400");
        click(R.id.btn_calculate);
        // 2 x 0.339 x 0.65 x 1.5 = 0.66105, and 10 - 0.66105 = 9.33895, shown as 9.339.
        assertEquals("9.339", text(R.id.edt_tap_drill_MM_Out)); // 10 - 2 x 0.339 x 0.65 x 1.5
        assertEquals("600.0000", text(R.id.edt_feedrate_Metric_Out)); // 400 x 1.5
    }

    @Test
    public void truePosition() {
        open(6);
        type(R.id.edt_x_deviation, "0.003");
        // With one field of four filled, the calculation is refused.
        click(R.id.btn_calculate);
        assertEquals("Please fill all the fields", toast());
        type(R.id.edt_y_deviation, "0.004");
        type(R.id.edt_ftrue_position_tolerance, "0.002");
        type(R.id.edt_feature_size_over, "0.001");
        click(R.id.btn_calculate);
        assertEquals("0.01", text(R.id.txt_result_diameter_true_position)); // 2 x sqrt(.003² + .004²)
        assertEquals("0.009", text(R.id.txt_result_with_mmc)); // 0.010 - 0.001
        type(R.id.edt_x_deviation, "0.01");
        type(R.id.edt_y_deviation, "0.02");
        type(R.id.edt_ftrue_position_tolerance, "0.005");
        click(R.id.btn_calculate);
        // 2 x sqrt(0.0001 + 0.0004) = 0.044721, shown as 0.0447. The feature size 0.001 typed
        // earlier still applies, giving 0.0437.
        assertEquals("0.0447", text(R.id.txt_result_diameter_true_position));
        assertEquals("0.0437", text(R.id.txt_result_with_mmc));
    }


    @Test
    public void boltCircle() {
        open(7);
        click(R.id.btn_calculate);
        assertEquals("Please fill all the fields", toast());
        type(R.id.edt_x_dimension, "1");
        type(R.id.edt_y_dimension, "2");
        type(R.id.edt_bolt_circle_diameter, "4");
        type(R.id.edt_first_hole_angle, "0");
        // Spinner position p means p + 1 holes, so 3 gives 4 holes 90 degrees apart, and 2 below
        // gives 3.
        select(R.id.spinner, 3); // 4 holes
        click(R.id.btn_calculate);
        ListView rows = v(R.id.list_data);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(4, rows.getAdapter().getCount());
        // A diameter of 4 gives radius 2 around the center (1, 2).
        assertEquals("Angle: 90\u00B0 X: 1 Y: 4", row(rows, 1)); // (1 + 2 cos 90, 2 + 2 sin 90)
        assertEquals("Angle: 180\u00B0 X: -1 Y: 2", row(rows, 2));
        type(R.id.edt_x_dimension, "0");
        type(R.id.edt_y_dimension, "0");
        type(R.id.edt_bolt_circle_diameter, "2");
        type(R.id.edt_first_hole_angle, "90");
        select(R.id.spinner, 2); // 3 holes, 120 apart
        click(R.id.btn_calculate);
        assertEquals(3, rows.getAdapter().getCount());
        // Starting at 90, three holes fall at 90, 210 and 330; cos 210 = -0.866 and sin 210 = -0.5
        // on radius 1.
        assertEquals("Angle: 210\u00B0 X: -0.866 Y: -0.5", row(rows, 1));
        assertEquals("Angle: 330\u00B0 X: 0.866 Y: -0.5", row(rows, 2));
    }

    /**
     * Joins the angle, X and Y texts of a row built through the adapter, separated by spaces.
     */
    private String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txt_angle)).getText() + " " + ((TextView) row.findViewById(R.id.txt_x)).getText()
                + " " + ((TextView) row.findViewById(R.id.txt_y)).getText();
    }

    @Test
    public void countersink() {
        open(8);
        click(R.id.btn_calculate);
        assertEquals("Please fill all the fields", toast());
        type(R.id.edt_counter_sink_diameter, "1");
        select(R.id.spinner, 5); // 118
        click(R.id.btn_calculate);
        // tan 59 = 1.66428, so 1 / 3.32856 = 0.30043, shown to five places.
        assertEquals("0.30043", text(R.id.txt_result)); // 1 / (2 tan 59)
        type(R.id.edt_counter_sink_diameter, "2");
        select(R.id.spinner, 8); // 140
        click(R.id.btn_calculate);
        // tan 70 = 2.74748, so 2 / 5.49496 = 0.36397.
        assertEquals("0.36397", text(R.id.txt_result)); // 2 / (2 tan 70)
    }

    @Test
    public void rightAngleTriangle() {
        open(9);
        type(R.id.edt_side_one, "3");
        type(R.id.edt_side_two, "4");
        click(R.id.btn_calculate);
        // The hypotenuse is sqrt(9 + 16) = 5.
        assertEquals("5", text(R.id.edt_side_three));
        assertEquals("36.87\u00B0", text(R.id.edt_angle_one)); // asin(3/5)
        assertEquals("53.13\u00B0", text(R.id.edt_angle_two));
        // A second calculate without reset is refused, so the results cannot be recomputed over
        // themselves.
        click(R.id.btn_calculate);
        assertEquals("Click on reset button to alter values.", toast());
        click(R.id.btn_reset);
        type(R.id.edt_side_one, "1");
        type(R.id.edt_angle_one, "30");
        click(R.id.btn_calculate);
        // angle_one is the angle opposite side_one, so the hypotenuse is 1 / sin 30 = 2.
        assertEquals("2", text(R.id.edt_side_three)); // 1 / sin 30
        // sqrt(3) = 1.7320508; cut to four places that is 1.7320, and the trailing zero is not
        // shown.
        assertEquals("1.732", text(R.id.edt_side_two)); // sqrt(4 - 1), cut to 4 places
        assertEquals("60\u00B0", text(R.id.edt_angle_two));
    }

    @Test
    public void rightAngleTriangleInputChecks() {
        open(9);
        type(R.id.edt_side_one, "3");
        // One filled field is not enough to solve the triangle.
        click(R.id.btn_calculate);
        assertEquals("Enter values in any two fields.", toast());
        type(R.id.edt_angle_one, "30");
        type(R.id.edt_angle_two, "60");
        click(R.id.btn_calculate);
        assertEquals("Only one angle input is allowed.", toast());
        type(R.id.edt_angle_two, "");
        type(R.id.edt_angle_one, "90");
        click(R.id.btn_calculate);
        // 90 is refused, since a right triangle's other angles must be below it.
        assertEquals("Angle must be less than 90", toast());
        type(R.id.edt_angle_one, "");
        type(R.id.edt_angle_one, "-5x"); // the filter refuses what is not an angle
        assertEquals("", text(R.id.edt_angle_one));
        type(R.id.edt_side_three, "2");
        type(R.id.edt_side_one, "5"); // a leg longer than the hypotenuse
        click(R.id.btn_calculate);
        assertEquals("Please enter valid data.", toast());
        click(R.id.btn_reset);
        // With all five fields filled, more than the two it takes, this case answers with a dialog
        // rather than a toast and leaves side two empty.
        for (int id : new int[]{R.id.edt_side_one, R.id.edt_side_two, R.id.edt_side_three, R.id.edt_angle_one, R.id.edt_angle_two}) {
            type(id, "30");
        }
        click(R.id.btn_calculate);
        assertEquals("Enter values in any two fields.", answerDialog());
        assertEquals("", text(R.id.edt_side_two));
    }

    @Test
    public void rightAngleTriangleLetsALegLongerThanTheHypotenuseBeCorrected() {
        open(9);
        type(R.id.edt_side_three, "2");
        type(R.id.edt_side_one, "5");
        click(R.id.btn_calculate);
        assertEquals("Please enter valid data.", toast());
        // The rejected input produces no partial result, so the leg can be corrected and the
        // calculation run again without a reset.
        assertEquals("", text(R.id.edt_side_two));
        type(R.id.edt_side_one, "1");
        click(R.id.btn_calculate);
        assertEquals("1.732", text(R.id.edt_side_two)); // sqrt(4 - 1)
        assertEquals("30\u00B0", text(R.id.edt_angle_one));
        click(R.id.btn_reset);
        type(R.id.edt_side_three, "2");
        // The same check applies to the other leg.
        type(R.id.edt_side_two, "5");
        click(R.id.btn_calculate);
        assertEquals("Please enter valid data.", toast());
        type(R.id.edt_side_two, "1");
        click(R.id.btn_calculate);
        assertEquals("1.732", text(R.id.edt_side_one));
        // With side one sqrt(3) opposite angle one, asin(1.732 / 2) = 60.
        assertEquals("60\u00B0", text(R.id.edt_angle_one));
    }

    @Test
    public void drillTipDepth() {
        open(10);
        type(R.id.edt_drill_diameter, "0.5");
        click(R.id.btn_calculate);
        assertEquals("Please fill all the fields", toast());
        // Drop-down position 3 is 118 degrees.
        pick(R.id.spinnerAngle, 3); // 118
        click(R.id.btn_calculate);
        assertEquals("0.15", text(R.id.txt_result)); // 0.5 x 0.300 (0.5 / tan 59 = .3004)
        type(R.id.edt_drill_diameter, "1");
        pick(R.id.spinnerAngle, 2); // 90
        click(R.id.btn_calculate);
        // For 90 degrees, 1 / (2 x tan 45) = 0.5 per unit of diameter.
        assertEquals("0.5", text(R.id.txt_result));
    }

    /** A lone "." is all a decimal field takes that is not a number: each calculator asks again or reads it as blank. */
    @Test
    public void aLoneDecimalPointIsAskedForAgain() {
        open(1);
        type(R.id.edt_sfm, ".");
        type(R.id.edt_cutter_diameter, "0.5");
        type(R.id.edt_feed_tooth, "0.002");
        type(R.id.edt_of_teeth, "4");
        click(R.id.btnGetData);
        assertEquals("Please fill all required fields", toast());
        assertEquals("", text(R.id.txt_feedrateimp_result));
        // open reuses the same home, so each calculator is reached in turn within one test.
        open(3);
        type(R.id.edt_number_of_faces, "6");
        type(R.id.edt_measurement, ".");
        click(R.id.btn_calculate);
        assertEquals("Please enter valid numbers", toast());
        open(4);
        select(R.id.spinnerTapNumber, 6); // #6
        type(R.id.edt_tpi_inch, "32");
        type(R.id.edt_per_thread, "75");
        type(R.id.edt_spindle_Rpm, ".");
        click(R.id.btn_calculate);
        assertEquals("0.1076", text(R.id.edt_Tap_Drill_Inch_Out));
        // The tap drill still comes out, while the "." RPM counts as blank and gives a feed of
        // 0.0000.
        assertEquals("0.0000", text(R.id.edt_feedrateInch_out));
        open(5);
        type(R.id.edt_tap_diameterInch, ".");
        type(R.id.edt_tpi_inch, "20");
        click(R.id.btn_calculate);
        assertEquals("Please enter a valid number", toast());
        open(6);
        type(R.id.edt_x_deviation, ".");
        type(R.id.edt_y_deviation, "0.004");
        type(R.id.edt_ftrue_position_tolerance, "0.002");
        type(R.id.edt_feature_size_over, "0.001");
        click(R.id.btn_calculate);
        assertEquals("Please enter valid numbers", toast());
        open(7);
        type(R.id.edt_x_dimension, ".");
        type(R.id.edt_y_dimension, "0");
        type(R.id.edt_bolt_circle_diameter, "2");
        type(R.id.edt_first_hole_angle, "0");
        click(R.id.btn_calculate);
        assertEquals("Please enter valid numbers", toast());
        // The hole list stays hidden when the input is refused.
        assertEquals(View.GONE, v(R.id.list_data).getVisibility());
        open(8);
        type(R.id.edt_counter_sink_diameter, ".");
        click(R.id.btn_calculate);
        assertEquals("Please fill all the fields", toast());
        // The "." counts as an empty field, and the result keeps its initial 0.
        assertEquals("0", text(R.id.txt_result));
        open(10);
        pick(R.id.spinnerAngle, 3); // 118
        type(R.id.edt_drill_diameter, ".");
        click(R.id.btn_calculate);
        assertEquals("Please enter a valid diameter", toast());
        assertEquals("", text(R.id.txt_result));
    }

    @Test
    public void socketHeadCapScrew() {
        open(11);
        pick(R.id.spinnerScrewSize, 6); // No.6, 0.138
        assertEquals("9/32\"", text(R.id.txtCounterboreDiam));
        assertEquals("0.281", text(R.id.txtDecCounterboreDiam));
        assertEquals("0.138", text(R.id.txtCounterboreDepth));
        assertEquals("#18", text(R.id.txtNormFitA));
        assertEquals("0.170", text(R.id.txtDecNormFitA));
        // Switching to fractional clears the results until a size is picked.
        click(R.id.radioFractionalCap);
        assertEquals("", text(R.id.txtCounterboreDiam));
        pick(R.id.spinnerScrewSize, 0); // 1/4"
        assertEquals("7/16\"", text(R.id.txtCounterboreDiam));
        assertEquals("0.438", text(R.id.txtDecCounterboreDiam));
        assertEquals("17/64\"", text(R.id.txtCloseFitA));
        assertEquals("0.266", text(R.id.txtDecCloseFitA));
        click(R.id.radioMetricCap);
        pick(R.id.spinnerScrewSize, 7); // M6
        assertEquals("11.20", text(R.id.txtCounterboreDiam));
        assertEquals("6.0", text(R.id.txtCounterboreDepth));
        assertEquals("6.4", text(R.id.txtCloseFitA));
        // Metric sizes show no decimal-inch column.
        assertEquals(View.GONE, v(R.id.txtDecCounterboreDiam).getVisibility());
    }

    @Test
    public void helicoilTapDrill() {
        open(12);
        pick(R.id.spinnerHelicoilSize, 15); // 1/4 - 20
        assertEquals("H", text(R.id.txtAluminumDrillSize));
        assertEquals("0.2660", text(R.id.txtDecSteelDrillSize));
        click(R.id.radioMetric);
        // Switching to metric clears the results until a size is picked.
        assertEquals("", text(R.id.txtAluminumDrillSize));
        pick(R.id.spinnerHelicoilSize, 8); // M6 x 1.0
        assertEquals("6.25mm", text(R.id.txtAluminumDrillSize));
        // 6.25 / 25.4 = 0.24606, shown as 0.2460.
        assertEquals("0.2460", text(R.id.txtDecAluminumDrillSize)); // 6.25 / 25.4
        assertEquals("6.35mm", text(R.id.txtSteelDrillSize));
        // 6.35 / 25.4 = 0.25 exactly.
        assertEquals("0.2500", text(R.id.txtDecSteelDrillSize)); // 6.35 / 25.4
    }
}
