package com.mitezo.machinist.interfaces;

/**
 * Told by NetworkChangeReceiver when the network comes back or goes away.
 */
public interface ConnectionListener {

    void onConnected();

    void onDisconnected();
}
