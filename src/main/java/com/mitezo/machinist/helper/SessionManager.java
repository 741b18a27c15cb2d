package com.mitezo.machinist.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether a user is signed in, in the "Login" preferences beside the user's details, so
 * that clearing those preferences at logout also ends the session.
 */
public class SessionManager {

    private static final String PREF_NAME = "Login";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLoggedIn) {
        pref.edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }
}
