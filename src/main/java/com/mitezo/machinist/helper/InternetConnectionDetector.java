package com.mitezo.machinist.helper;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Checks network state through the system ConnectivityManager.
 */
public class InternetConnectionDetector {
    private Context mContext;

    public InternetConnectionDetector(Context context) {
        this.mContext = context;
    }

    /**
     * This is a method use to check internet availability
     *
     * @return boolean true if internet available and vice versa
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network. This only reports that a
        // network is connected and never contacts a remote host.
        return connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().isConnected();
    }
}
