/*
 * Drives the code search, the four code lists, alarm codes, macro lookup, Inspection Plus values
 * and the GD&T symbols PDF through HomeActivity under Robolectric, reaching each screen as a user
 * would. Screens are opened either by tapping a child of the home screen's expandable menu or,
 * with the network switched off first, through the drawer's Codes item and then an entry of its
 * list. Each test builds its own HomeActivity, online through TestBackend or offline through
 * offlineHome, and the static helpers keep no state between calls. After every simulated tap the
 * helpers idle the main looper so the fragment transaction commits before current() reads the
 * fragment in frd_id. Server answers are polled with TestBackend.waitFor, and alerts are read from
 * the latest dialog, which is then dismissed.
 */
package com.mitezo.machinist.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.model.BetterBusinessItem;
import com.mitezo.machinist.model.CodeItem;
import com.mitezo.machinist.model.ExpandableChildItem;
import com.mitezo.machinist.model.ExpandableListItem;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CodesAndCalculationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The codes and references jobs, opened as the program opens them: from the home menu online and
 * from the drawer's Codes item offline.
 */
@RunWith(RobolectricTestRunner.class)
public class CodesAndReferencesTest {

    // ---- the jobs ----

    @Test
    public void codeSearchFindsACodeAndOpensItsDetails() {
        HomeActivity home = TestBackend.openHomeAsMember();
        Fragment search = openFromHomeMenu(home, "Codes", "Code Search");
        assertTrue(search instanceof CodeSearchFragment);
        assertEquals("Code Search", text(search, R.id.txt_sub_header));

        searchFor(search, "G01");
        // G01 is both a mill and a lathe code.
        assertEquals("[G01, G01]", codesShown(search));
        // Tapping row 0 replaces the search fragment in frd_id with the details screen, so
        // current(home) now returns the details rather than the list.
        tapRow(search, R.id.list_codes, 0);
        Fragment details = current(home);
        assertTrue(details instanceof HashCodeDetailsFragment);
        // Details opened from a search show the title alone, while details opened from a code list
        // show the code, a space and then the title.
        assertEquals("Linear Interpolation Motion", text(details, R.id.txt_haas_title));
        // description() reads the HTML last loaded into the WebView, so startsWith allows for
        // whatever markup follows the first sentence.
        assertTrue(description(details).startsWith("Moves the tool in a straight line"));
    }

    @Test
    public void eachCodeListOpensTheDetailsOfTheTappedCode() {
        HomeActivity home = TestBackend.openHomeAsMember();
        CodesAndCalculationData data = new CodesAndCalculationData(home);
        // The four arrays and the labels below are parallel: index l names the same list in codes,
        // titles, description resources and menu labels, so their orders must stay matched.
        String[][] codes = {data.getHashGCodeLathe(), data.getHashGCodeMill(), data.getHashMCodeLathe(), data.getHashMCodeMill()};
        String[][] titles = {data.getHashGCodeLatheTitle(), data.getHashGCodeMillTitle(), data.getHashMCodeLatheTitle(), data.getHashMCodeMillTitle()};
        int[] descriptions = {R.array.hash_g_code_lathe, R.array.hash_g_code_mill, R.array.hash_m_code_lathe, R.array.hash_m_code_mill};
        String[] lists = {"HAAS G-Codes for Lathes", "HAAS G-Codes for Mills", "HAAS M-Codes for Lathes", "HAAS M-Codes for Mills"};
        for (int l = 0; l < lists.length; l++) {
            Fragment list = openFromHomeMenu(home, "Codes", lists[l]);
            assertTrue(list instanceof HaasCodesFragment);
            ListView rows = list.getView().findViewById(R.id.list_codes);
            String[] described = home.getResources().getStringArray(descriptions[l]);
            // The list label is the assertion message, so a failure names which of the four lists
            // went wrong.
            assertEquals(lists[l], codes[l].length, rows.getCount());
            // Rows, titles and descriptions must all have as many entries as there are codes,
            // because the last-row check below reads the same index from all three arrays.
            assertEquals(lists[l], codes[l].length, titles[l].length);
            assertEquals(lists[l], codes[l].length, described.length);
            // The last row is used because a length mismatch between the arrays shows there; with
            // ten codes, for example, the tap is at position 9 and reads codes[9], titles[9] and
            // described[9].
            int last = rows.getCount() - 1;
            tapRow(list, R.id.list_codes, last);
            Fragment details = current(home);
            assertEquals(codes[l][last] + " " + titles[l][last], text(details, R.id.txt_haas_title));
            assertEquals(described[last], description(details));
            // Two pops undo the details screen and then the list, so each pass starts from the
            // home screen whose menu openFromHomeMenu searches.
            home.getSupportFragmentManager().popBackStackImmediate();
            home.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void alarmCodesListTheBundledAlarms() {
        HomeActivity home = TestBackend.openHomeAsMember();
        Fragment alarms = openFromHomeMenu(home, "References Docs", "Alarm Codes");
        assertTrue(alarms instanceof AlarmCodeFragment);
        ListView rows = alarms.getView().findViewById(R.id.lv_alarm_codes);
        String[] codes = home.getResources().getStringArray(R.array.alarm_code);
        assertEquals(codes.length, rows.getCount());
        // Each row's description is HTML whose bold span opens with the code and a space, so
        // checking row 0 against alarm_code[0] ties the adapter order to the bundled array.
        CodeItem first = (CodeItem) rows.getAdapter().getItem(0);
        assertTrue(first.getDescription().startsWith("<b>" + codes[0] + " "));
    }

    @Test
    public void macroLookupShowsTheUsageOfTheVariable() {
        HomeActivity home = TestBackend.openHomeAsMember();
        Fragment macros = openFromHomeMenu(home, "References Docs", "Macros");
        assertTrue(macros instanceof TipsTricksMacrosFragment);
        TextView usage = macros.getView().findViewById(R.id.txtUsageResult);
        lookUpMacro(macros, "3001");
        // The lookup is answered by the server, so the result is polled; a variable with its own
        // entry is answered with text that starts with its own number.
        assertTrue(TestBackend.waitFor(() -> usage.getText().toString().startsWith("#3001"), 5000));
        lookUpMacro(macros, "150");
        // 150 has no entry of its own and is answered by the range that contains it, #100-#199.
        assertTrue(TestBackend.waitFor(() -> usage.getText().toString().startsWith("#100-#199"), 5000));
    }

    @Test
    public void inspectionPlusLookupFillsTheValuesOfTheChosenNumber() {
        HomeActivity home = TestBackend.openHomeAsMember();
        Fragment inspection = openFromHomeMenu(home, "References Docs", "Inspection Plus & Haas Variables");
        assertTrue(inspection instanceof TipsTricksInspectionPlusHaasVariablesFragment);
        Spinner spinner = inspection.getView().findViewById(R.id.spinner);
        // The three choices arrive asynchronously, and setSelection(2) has nothing to pick until
        // the adapter holds at least three items.
        assertTrue(TestBackend.waitFor(() -> spinner.getAdapter().getCount() == 3, 5000));
        TextView single = inspection.getView().findViewById(R.id.tvSingleSurface);
        spinner.setSelection(2);
        // Choice 2 fills both fields at once, the single surface value #140 and the
        // feature-to-feature value #152, so only the first needs polling.
        assertTrue(TestBackend.waitFor(() -> single.getText().toString().equals("#140"), 5000));
        assertEquals("#152", text(inspection, R.id.tvFeatureToFeature));
        spinner.setSelection(0);
        // Choice 0 clears the fields, which the test checks right after one looper idle rather
        // than through waitFor.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", single.getText().toString());
    }

    @Test
    public void gdtSymbolsAreDownloadedOnceThenOpenedOffline() {
        HomeActivity home = TestBackend.openHomeAsMember();
        // The viewer URL built below embeds this exact path, so both must name the same file.
        File stored = new File(home.getFilesDir(), "Phillips/GDTSymbolsReference.pdf");
        Fragment symbols = openFromHomeMenu(home, "References Docs", "GD&T Symbols");
        assertTrue(symbols instanceof GDandTSymbolsFragment);
        WebView web = symbols.getView().findViewById(R.id.web_view);
        // The file's path is appended to the asset viewer's query as plain text, and the test
        // expects the fragment to load exactly this string.
        String viewer = "file:///android_asset/web/viewer.html?file=" + stored;
        // Online, the first opening downloads the PDF before the viewer loads it; the non-empty
        // file checked next confirms that the download was written.
        assertTrue(TestBackend.waitFor(() -> viewer.equals(shadowOf(web).getLastLoadedUrl()), 10000));
        assertTrue(stored.length() > 0);

        // A second activity with no network must load the same URL from the stored file alone,
        // which it does at once, without waitFor.
        HomeActivity offline = offlineHome(home.getIntent());
        Fragment again = openFromHomeMenu(offline, "References Docs", "GD&T Symbols");
        assertTrue(again instanceof GDandTSymbolsFragment);
        assertEquals(viewer, shadowOf((WebView) again.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    // ---- offline: the drawer's Codes item ----

    @Test
    public void offlineTheDrawerCodesItemOpensSearchAndTheCodeLists() {
        // TestBackend.signIn returns the intent that starts HomeActivity after login, and
        // offlineHome starts that intent with no network.
        HomeActivity home = offlineHome(TestBackend.signIn(TestBackend.MEMBER_EMAIL, TestBackend.MEMBER_PASSWORD));
        Fragment search = openFromCodesDrawer(home, "Code Search");
        // The lower-case query with its leading zero dropped still finds M06.
        searchFor(search, "m6");
        assertEquals("[M06]", codesShown(search));
        home.getSupportFragmentManager().popBackStackImmediate();
        Fragment list = openFromCodesDrawer(home, "HAAS M-Codes for Mills");
        assertTrue(list instanceof HaasCodesFragment);
        // Row 5, the sixth entry of the mill M-code list, is M06.
        tapRow(list, R.id.list_codes, 5);
        assertEquals("M06 Tool Change", text(current(home), R.id.txt_haas_title));
        assertTrue(description(current(home)).startsWith("Changes to the tool given by T"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void codeSearchMatchesWholeCodeTokensAndClearsAMiss() {
        HomeActivity home = offlineHome(TestBackend.signIn(TestBackend.MEMBER_EMAIL, TestBackend.MEMBER_PASSWORD));
        Fragment search = openFromCodesDrawer(home, "Code Search");
        ListView rows = search.getView().findViewById(R.id.list_codes);
        // A related code finds the code that names it; the short form matches whole tokens only.
        searchFor(search, "g80");
        // g80 lists only G81 and not a G80 entry, so the match comes from G81's entry naming G80.
        assertEquals("[G81]", codesShown(search));
        searchFor(search, "G0");
        // G0 stands for G00 here and does not act as a prefix of G01, G02 and the rest; both G00
        // entries, mill and lathe, are listed.
        assertEquals("[G00, G00]", codesShown(search));
        // Titles are not searched, and a miss leaves no earlier row to tap.
        for (String miss : new String[]{"coolant", ""}) {
            // The toast record is reset first so the toast read next can only come from this
            // search.
            ShadowToast.reset();
            searchFor(search, miss);
            assertEquals("No Such Code Present", ShadowToast.getTextOfLatestToast());
            // A count of zero shows that a miss also removes the G00 rows left by the previous
            // query.
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void macroNumbersOutsideZeroTo15966AreRefused() {
        HomeActivity home = TestBackend.openHomeAsMember();
        Fragment macros = openFromHomeMenu(home, "References Docs", "Macros");
        EditText field = macros.getView().findViewById(R.id.edtVariables);
        TextView usage = macros.getView().findViewById(R.id.txtUsageResult);
        for (String ok : new String[]{"0", "15966"}) {
            lookUpMacro(macros, ok);
            // Both ends of the range are accepted, and the usage text for each ends with #0 or
            // #15966.
            assertTrue(ok, TestBackend.waitFor(() -> usage.getText().toString().endsWith("#" + ok), 5000));
        }
        // One past the top, a negative number and a non-number each get the range alert, and the
        // field keeps what was typed so the user can correct it.
        for (String wrong : new String[]{"15967", "-1", "12a"}) {
            lookUpMacro(macros, wrong);
            assertEquals("Macro code should be in range of 0 to 15966", latestAlert());
            assertEquals(wrong, field.getText().toString());
        }
        // An empty field gets the same alert and clears the last result.
        lookUpMacro(macros, "");
        assertEquals("Macro code should be in range of 0 to 15966", latestAlert());
        assertEquals("", usage.getText().toString());
        // A valid number with the network gone asks for a connection and sends nothing.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the network is removed; the fragment and its field stay, so a number accepted
        // earlier now gets the connection alert.
        shadowOf(cm).setActiveNetworkInfo(null);
        lookUpMacro(macros, "3001");
        assertTrue(latestAlert().startsWith("You don't seem to be connected to internet"));
        // The settle gives any answer time to arrive, and the result line still being empty after
        // it is how the test sees that none did.
        TestBackend.settle(300);
        assertEquals("", usage.getText().toString());
    }

    @Test
    public void offlineGdtSymbolsWithoutTheStoredFileAsksForAConnection() {
        HomeActivity home = offlineHome(TestBackend.signIn(TestBackend.MEMBER_EMAIL, TestBackend.MEMBER_PASSWORD));
        // Nothing has been downloaded in this test, so the screen must not open, and the fragment
        // in frd_id must be the same object afterwards.
        Fragment before = current(home);
        openFromHomeMenu(home, "References Docs", "GD&T Symbols");
        assertEquals(before, current(home));
        assertTrue(latestAlert().startsWith("Please connect to internet in order to download documents"));
    }

    // ---- helpers ----

    /** HomeActivity started with the intent sign-in gave, with no network. */
    private static HomeActivity offlineHome(Intent intent) {
        // The network is cleared on the application's connectivity service before setup, so any
        // check HomeActivity makes while it is created already sees it offline; the setting stays
        // for the rest of the test.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The settle lets work started during setup finish before the caller looks up views.
        TestBackend.settle(300);
        return home;
    }

    /** Taps a child of the home screen's expandable menu, found by the names it shows. */
    private static Fragment openFromHomeMenu(HomeActivity home, String group, String child) {
        ExpandableListView menu = home.findViewById(R.id.list_others);
        // Online the menu is filled when the server's answer arrives.
        assertTrue(TestBackend.waitFor(() -> menu.getExpandableListAdapter() != null, 5000));
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        // Groups and children are matched by the names they display, not by position, so
        // reordering the menu leaves the tests working.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (!((ExpandableListItem) adapter.getGroup(g)).getName().equals(group)) continue;
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((ExpandableChildItem) adapter.getChild(g, c)).getName().equals(child)) {
                    // The group is expanded first because flat positions count only visible rows;
                    // for example, child 2 of an expanded group 1, with group 0 collapsed, is at
                    // flat position 1 + 1 + 2 = 4.
                    menu.expandGroup(g);
                    int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    menu.performItemClick(null, flat, c);
                    // Idling commits the fragment transaction the click started, so current()
                    // returns the new screen.
                    shadowOf(Looper.getMainLooper()).idle();
                    return current(home);
                }
            }
        }
        // Reached only when no group and child pair carries both names.
        throw new AssertionError("no menu item " + group + " / " + child);
    }

    /** Picks the drawer's Codes item (shown offline only), then an entry of the codes menu. */
    private static Fragment openFromCodesDrawer(HomeActivity home, String entry) {
        MenuItem codes = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_codes);
        // Asserting visibility makes a test that is still online fail here, before the activity's
        // listener is called.
        assertTrue(codes.isVisible());
        // The activity's drawer listener is called directly instead of opening the drawer and
        // tapping the item.
        home.onNavigationItemSelected(codes);
        shadowOf(Looper.getMainLooper()).idle();
        // The codes menu is a ListView of BetterBusinessItem rows inside the fragment that the
        // drawer item put in frd_id.
        ListView menu = current(home).getView().findViewById(R.id.lvBusiness);
        for (int i = 0; i < menu.getCount(); i++) {
            if (((BetterBusinessItem) menu.getAdapter().getItem(i)).getName().equals(entry)) {
                menu.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return current(home);
            }
        }
        throw new AssertionError("no codes menu entry " + entry);
    }

    /**
     * Clicks the row at position, passing the position as the id too, then idles so any screen the
     * click opens is current.
     */
    private static void tapRow(Fragment f, int list, int position) {
        ((ListView) f.getView().findViewById(list)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment now in the main container frd_id, which is the screen every check in this class
     * reads.
     */
    private static Fragment current(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frd_id);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * The details screen puts its description into a WebView with loadDataWithBaseURL, and the
     * shadow hands back the HTML from the last such call.
     */
    private static String description(Fragment details) {
        return shadowOf((WebView) details.getView().findViewById(R.id.txt_haas_description)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Types the query and presses Search; the idle lets the result list and any toast appear
     * before the caller reads them.
     */
    private static void searchFor(Fragment search, String query) {
        ((EditText) search.getView().findViewById(R.id.edt_code)).setText(query);
        ((Button) search.getView().findViewById(R.id.btn_search)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the code ids of the shown rows, for example two G01 rows give "[G01, G01]", so a
     * failed assertEquals prints the whole list.
     */
    private static String codesShown(Fragment search) {
        ListView rows = search.getView().findViewById(R.id.list_codes);
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            sb.append(i == 0 ? "" : ", ").append(((CodeItem) rows.getAdapter().getItem(i)).getCodeId());
        }
        return sb.append("]").toString();
    }

    /**
     * Idles so that a dialog posted to the main thread is showing, fails if there is none, and
     * dismisses it so that it no longer covers the screen for the next step.
     */
    private static String latestAlert() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    /**
     * Types the number and taps Get Data without idling; callers wait for themselves, through
     * waitFor for server answers or through latestAlert, which idles.
     */
    private static void lookUpMacro(Fragment macros, String number) {
        ((EditText) macros.getView().findViewById(R.id.edtVariables)).setText(number);
        macros.getView().findViewById(R.id.btnGetData).performClick();
    }
}
