package com.mitezo.machinist.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.interfaces.ConnectionListener;

/**
 * Registered for CONNECTIVITY_ACTION by HomeActivity and MainFragment. Each creates its own
 * receiver and then binds its listener, so bindConnectionListener binds to the receiver created
 * last and each screen is told about its own receiver's changes. The listener hears only when
 * the network comes or goes: the sticky broadcast delivered at registration, and the second
 * delivery of a receiver registered twice, report no change.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private static NetworkChangeReceiver lastCreated;

    private ConnectionListener connectionListener;
    private Boolean connected;

    public NetworkChangeReceiver() {
        lastCreated = this;
    }

    public static void bindConnectionListener(ConnectionListener listener) {
        if (lastCreated != null) {
            lastCreated.connectionListener = listener;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = new InternetConnectionDetector(context).isConnectingToInternet();
        Boolean previous = connected;
        connected = isConnected;
        if (isInitialStickyBroadcast() || connectionListener == null
                || (previous != null && previous == isConnected)) {
            return;
        }
        if (isConnected) {
            connectionListener.onConnected();
        } else {
            connectionListener.onDisconnected();
        }
    }
}
