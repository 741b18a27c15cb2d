/*
 * Robolectric tests for the contact item in the drawer and the parts shop, reached from both the
 * drawer and the order_parts_img icon. Online, each hands an intent to another app; offline, each
 * shows a dialog and starts nothing. drawer drives items by calling onNavigationItemSelected
 * directly, and showing counts open dialogs so the offline test can compare before and after.
 */
package com.mitezo.machinist.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.material.navigation.NavigationView;
import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** E-mail to the web admin (drawer) and the parts shop (drawer and top icon), handed to other apps. */
@RunWith(RobolectricTestRunner.class)
public class ContactAndOrderPartsTest {

    static void drawer(HomeActivity home, int item) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(item));
    }

    static long showing() {
        // Only dialogs still showing are counted, so ones opened and dismissed earlier don't
        // change the difference.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count();
    }

    @Test
    public void mailGoesToTheWebAdminAndPartsOpenInTheBrowser() {
        HomeActivity home = TestBackend.openHomeAsMember();
        // Drains the intents started while home opened, so the next getNextStartedActivity returns
        // the one the drawer item starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the start opened
        }
        drawer(home, R.id.nav_contacts);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent in EXTRA_INTENT, so that inner intent is what
        // gets checked.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"webadmin@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        drawer(home, R.id.nav_order_parts);
        Intent fromDrawer = shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.order_parts_img).performClick();
        Intent fromIcon = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fromIcon.getAction());
        assertEquals("http", fromIcon.getData().getScheme());
        // Drawer and icon must open the same address.
        assertEquals(fromDrawer.getData(), fromIcon.getData());
    }

    @Test
    public void offlineBothAskForAConnectionInstead() {
        HomeActivity home = TestBackend.openHomeAsMember();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the start opened
        }
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes both actions see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Baseline, because dialogs from the start may still be showing.
        long before = showing();
        drawer(home, R.id.nav_contacts);
        home.findViewById(R.id.order_parts_img).performClick();
        TestBackend.settle(300);
        assertNull(shadowOf(home).getNextStartedActivity());
        // One connection dialog per action: two more than before, and no intent started.
        assertEquals(before + 2, showing());
    }
}
