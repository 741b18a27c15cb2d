/*
 * Drives NetworkChangeReceiver with real connectivity broadcasts under Robolectric and records the
 * callbacks each bound ConnectionListener gets. The helper sets the shadow's active network,
 * broadcasts CONNECTIVITY_ACTION and idles the main looper, so delivery is finished before the
 * assertions. The test sets up two screens' worth of receivers and listeners, one of them
 * registered twice. It checks that a loss of the network, then its return, reaches each listener
 * once per change, in that order.
 */
package com.mitezo.machinist.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.mitezo.machinist.interfaces.ConnectionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    /**
     * Appends "down " or "up " for each callback, so the final string shows both how many calls
     * came and in what order.
     */
    static class Recorder implements ConnectionListener {
        final StringBuilder calls = new StringBuilder();

        @Override
        public void onConnected() {
            calls.append("up ");
        }

        @Override
        public void onDisconnected() {
            calls.append("down ");
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    private void networkChanges(NetworkInfo active) {
        shadowOf(cm).setActiveNetworkInfo(active);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast receivers run on the main looper. Without this idle step, the caller would
        // assert before the broadcast is delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As in HomeActivity and MainFragment: each creates, registers (twice) and binds its own. */
    @Test
    public void tellsEachBoundListenerOnceWhenTheNetworkGoesAndComesBack() {
        Recorder home = new Recorder();
        NetworkChangeReceiver homeReceiver = new NetworkChangeReceiver();
        context.registerReceiver(homeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The same receiver object is registered twice, as one screen does. The expected strings
        // allow one callback per change, not two.
        context.registerReceiver(homeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        NetworkChangeReceiver.bindConnectionListener(home);
        Recorder main = new Recorder();
        NetworkChangeReceiver mainReceiver = new NetworkChangeReceiver();
        context.registerReceiver(mainReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        NetworkChangeReceiver.bindConnectionListener(main);

        // No active network should give onDisconnected. The CONNECTED Wi-Fi info that follows
        // should give onConnected.
        networkChanges(null);
        networkChanges(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        assertEquals("down up ", home.calls.toString());
        assertEquals("down up ", main.calls.toString());
    }
}
