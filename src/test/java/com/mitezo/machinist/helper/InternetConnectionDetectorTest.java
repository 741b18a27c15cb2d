/*
 * Checks that InternetConnectionDetector follows the ConnectivityManager's active network.
 * Robolectric starts with an active network, so the first detector reports a connection. After the
 * active network is cleared through the shadow, a new detector reports none.
 */
package com.mitezo.machinist.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternetConnectionDetectorTest {

    @Test
    public void reportsNoInternetWithoutAnActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(new InternetConnectionDetector(context).isConnectingToInternet());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(new InternetConnectionDetector(context).isConnectingToInternet());
    }
}
