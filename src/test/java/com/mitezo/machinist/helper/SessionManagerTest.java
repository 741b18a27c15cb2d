/*
 * Checks that the login flag lives in shared storage, not in the SessionManager object. Each step
 * builds a fresh instance on the same application context, so a read only sees true or false if an
 * earlier instance stored it.
 */
package com.mitezo.machinist.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void keepsTheLoginAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(new SessionManager(context).isLoggedIn());
        new SessionManager(context).setLogin(true);
        assertTrue(new SessionManager(context).isLoggedIn());
        new SessionManager(context).setLogin(false);
        assertFalse(new SessionManager(context).isLoggedIn());
    }
}
