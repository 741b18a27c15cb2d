// Stand-in for Google Analytics' Tracker (play-services-analytics needs an artifact that is not
// served). The app only declares a field of this type and never calls it, so it has no members.
package com.google.android.gms.analytics;

public class Tracker {
}
