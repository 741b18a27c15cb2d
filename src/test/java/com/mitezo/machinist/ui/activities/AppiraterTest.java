/*
 * Robolectric tests for Appirater.appLaunched on a bare Activity, driving its "appirater" shared
 * preferences. No prompt may appear while the first launch is recent, however many launches count;
 * once first launch is backdated past three days, the fifth launch shows the dialog.
 */
package com.mitezo.machinist.ui.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppiraterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void noPromptInTheFirstDaysWhateverTheLaunches() {
        for (int i = 0; i < 10; i++) {
            Appirater.appLaunched(activity);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void promptsOnTheFifthLaunchOnceThreeDaysHavePassed() {
        activity.getSharedPreferences("appirater", Context.MODE_PRIVATE).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000 - 1000).commit();
        for (int i = 0; i < 4; i++) {
            Appirater.appLaunched(activity);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The fifth call is the one that crosses the launch threshold; the four before it show
        // nothing.
        Appirater.appLaunched(activity);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
