package com.mitezo.machinist.app;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The Firebase side of the app. FirebaseApp itself is set up by AppController when the process
 * starts, from the placeholder ids in res/values/strings_stubs.xml.
 */
public class FirebaseAppController {

    /**
     * The analytics instance of the application context (FirebaseAnalytics keeps one per
     * process).
     */
    public static FirebaseAnalytics getFirebaseAnalytics() {
        return FirebaseAnalytics.getInstance(AppController.getInstance());
    }
}
