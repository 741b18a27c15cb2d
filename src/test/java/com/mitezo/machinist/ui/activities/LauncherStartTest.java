/*
 * Signs a member in through TestBackend, then launches LoginActivity as the app's launcher and
 * checks that it starts HomeActivity at once. The home screen is built from that same started
 * intent and, after TestBackend.settle, must show a menu with at least one group.
 */
package com.mitezo.machinist.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The program's start: the launcher, then HomeActivity for a signed-in member. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void signedInMemberReachesHomeWithTheMenu() {
        TestBackend.signIn(TestBackend.MEMBER_EMAIL, TestBackend.MEMBER_PASSWORD);
        // A new launch finds the stored session and hands on to HomeActivity.
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // getNextStartedActivity takes the intent the launcher fired during setup; HomeActivity is
        // built from it below, so it receives whatever extras the launcher set.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TestBackend.settle(1500);
        ExpandableListView menu = home.findViewById(R.id.list_others);
        assertNotNull("MainFragment's menu", menu);
        // A count of zero means the menu view exists but its groups were never filled.
        assertTrue(menu.getExpandableListAdapter().getGroupCount() > 0);
    }
}
