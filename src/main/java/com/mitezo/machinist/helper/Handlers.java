/*
 * Logs a fixed "item clicked" message at error level whenever onClickFriend runs.
 */
package com.mitezo.machinist.helper;

import android.util.Log;

public class Handlers {

     public void onClickFriend() {
        Log.e("item", " clicked");
    }
}
