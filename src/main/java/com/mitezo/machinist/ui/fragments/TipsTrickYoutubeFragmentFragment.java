/*
 * Plays one YouTube video by id in an embedded player and labels the screen from the fragment
 * arguments and the stored user country. newInstance packs the video id and sub-header into the
 * arguments that onCreateView reads. The player is a child fragment in the youtube_layout
 * container, reused when the child fragment manager already holds one. It is initialized with
 * API_KEY, and the listener either loads and starts the video or shows the failure reason as a
 * toast.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.utils.CustomTextFontTextView;

public class TipsTrickYoutubeFragmentFragment extends Fragment {
    String strtext, subHeader;
    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    SharedPreferences sharedPreferences;
    public static final String PREF_NAME = "Login";
    InternetConnectionDetector internetConnectionDetector;

    public static TipsTrickYoutubeFragmentFragment newInstance(String param1, String param2) {
        TipsTrickYoutubeFragmentFragment fragment = new TipsTrickYoutubeFragmentFragment();
        Bundle args = new Bundle();
        args.putString("VideoId", param1);
        args.putString("subHeader", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.play_video, container, false);

        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        TextView txtHeader = (TextView) rootView.findViewById(R.id.txt_header);
        CustomTextFontTextView txtSubHeader = (CustomTextFontTextView) rootView.findViewById(R.id.txt_sub_header);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "Haas Video played", "Haas Video played");
        subHeader = getArguments().getString("subHeader");

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(tf);

        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // An unset country falls back to the empty string, which takes the else branch.
        String region = sharedPreferences.getString("user_country", "");
        if (region.equals("India")) {
            txtHeader.setText("Haas Videos");
        } else {
            txtHeader.setText("Haas Tips and Tricks");
        }
        txtSubHeader.setText(subHeader);

        // The lookup reuses a player that the child fragment manager restored after recreation, so
        // no second player is added to the container.
        YouTubePlayerSupportFragment youTubePlayerFragment = (YouTubePlayerSupportFragment)
                getChildFragmentManager().findFragmentById(R.id.youtube_layout);

        if (youTubePlayerFragment == null) {
            youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.youtube_layout, youTubePlayerFragment).commit();
        }

        // The video id is read before initialize, and the listener reads strtext later, when its
        // callback arrives.
        strtext = getArguments().getString("VideoId");

        youTubePlayerFragment.initialize(API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                YouTubePlayer player, boolean wasRestored) {
                // When wasRestored is true the player has kept its own state, so loading the video
                // again would restart it.
                if (!wasRestored) {
                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    player.loadVideo(strtext);
                    player.play();
                    // Passing 0 clears all fullscreen control flags.
                    player.setFullscreenControlFlags(0);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult errorReason) {
                // The text of the failure reason is shown as a long toast.
                String errorMessage = errorReason.toString();
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }
        });
        return rootView;
    }

    /**
     * Shows an alert with one OK button that only dismisses it.
     */
    private void alertMessage(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
