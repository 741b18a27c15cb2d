package com.mitezo.machinist.helper;

import android.content.Context;

/**
 * Helper kept by the full-screen photo screens for their context.
 */
public class Utils {

    private Context context;

    public Utils(Context context) {
        this.context = context;
    }
}
