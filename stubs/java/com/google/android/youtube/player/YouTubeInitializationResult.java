// Stand-in for the YouTube Android Player API (not served by any registry): only the members
// the app calls.
package com.google.android.youtube.player;

/**
 * Why a player could not be initialised.
 */
public enum YouTubeInitializationResult {
    /** initialize() was given no developer key. */
    DEVELOPER_KEY_INVALID
}
