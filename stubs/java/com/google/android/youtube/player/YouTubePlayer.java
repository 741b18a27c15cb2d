// Stand-in for the YouTube Android Player API (not served by any registry): only the members
// the app calls. No video is played; see YouTubePlayerSupportFragment.
package com.google.android.youtube.player;

/**
 * The player handed to {@link OnInitializedListener#onInitializationSuccess}.
 */
public interface YouTubePlayer {

    void setPlayerStyle(PlayerStyle style);

    /** Sets the video and starts it. */
    void loadVideo(String videoId);

    /** Sets the video without starting it. */
    void cueVideo(String videoId);

    void play();

    void setFullscreenControlFlags(int flags);

    enum PlayerStyle {
        DEFAULT
    }

    /** What hands out players: the player fragment. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
