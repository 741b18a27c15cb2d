// Stand-in for the YouTube Android Player API (not served by any registry): only the members
// the app calls. A player is not rebuilt: this fragment is a plain view that shows which video it
// was given and whether it was cued or started, and reports through the API's callbacks.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A player fragment. {@link #initialize} may come before or after the view exists; the listener
 * hears back once both have happened, with wasRestored true when the fragment was re-created
 * from saved state.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private String developerKey;
    private YouTubePlayer.OnInitializedListener listener;
    private boolean restored;
    private TextView screen;
    private String videoId = "";
    // "no video", "cued" or "playing"
    private String state = "no video";

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        this.listener = listener;
        if (screen != null) {
            report();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restored = savedInstanceState != null;
        screen = new TextView(inflater.getContext());
        screen.setGravity(Gravity.CENTER);
        show();
        return screen;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            report();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        screen = null;
    }

    private void report() {
        YouTubePlayer.OnInitializedListener l = listener;
        listener = null;
        if (TextUtils.isEmpty(developerKey)) {
            l.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            l.onInitializationSuccess(this, new Player(), restored);
        }
    }

    private void show() {
        if (screen != null) {
            screen.setText("Video " + videoId + " (" + state + ")");
        }
    }

    private class Player implements YouTubePlayer {
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void loadVideo(String id) {
            videoId = id;
            state = "playing";
            show();
        }

        @Override
        public void cueVideo(String id) {
            videoId = id;
            state = "cued";
            show();
        }

        @Override
        public void play() {
            if (state.equals("cued")) {
                state = "playing";
                show();
            }
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
        }
    }
}
