/*
 * Drives the opto page through the home screen and checks what it shows and starts. The first test
 * opens the page from the home menu, checks the video address and that playback started, then taps
 * each case-study image in turn and collects the file names from the view intents it fires. The
 * second test cuts the network, opens the page from the drawer, and expects no video address and
 * an alert.
 */
package com.mitezo.machinist.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ExpandableListView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The opto page: its video plays, and the four case studies are handed to a viewer app by their
 * addresses (no test calls those outside hosts: the intents are only read).
 */
@RunWith(RobolectricTestRunner.class)
public class OptoForHassFragmentTest {

    @Test
    public void theVideoPlaysAndEachCaseStudyOpensItsPdf() {
        HomeActivity home = TestBackend.openHomeAsMember();
        // Empties the queue of started activities, so each getNextStartedActivity call in the loop
        // below returns the intent from that image's tap, not one left over from opening home.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the start opened
        }
        ExpandableListView menu = home.findViewById(R.id.list_others);
        // USA menu: group 10.
        menu.performItemClick(null, 10, 10);
        Fragment opto = LogServiceRequestTest.shown(home);
        assertTrue(opto instanceof OptoForHassFragment);
        ShadowVideoView video = shadowOf((VideoView) opto.getView().findViewById(R.id.videoView1));
        assertEquals("http://media.example/Files/optohaas/opto_video_70sec_960x540.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        int[] images = {R.id.ivBalder, R.id.ivGerdau, R.id.ivNightHawk, R.id.ivWayneAutomation};
        StringBuilder opened = new StringBuilder();
        for (int image : images) {
            opto.getView().findViewById(image).performClick();
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Dropping the host prefix leaves only the file name. Each pass adds a trailing space,
            // so the expected string below ends in one.
            opened.append(view.getDataString().replace("http://docs.example/uploads/", "")).append(' ');
        }
        assertEquals("case_study_a.pdf case_study_b.pdf case_study_c.pdf case_study_d.pdf ", opened.toString());
    }

    @Test
    public void offlineTheDrawerOpensThePageWithoutTheVideo() {
        HomeActivity home = TestBackend.openHomeAsMember();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the page sees itself as offline before it is opened.
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoTipsTest.drawer(home, R.id.nav_opto_for_haas);
        Fragment opto = LogServiceRequestTest.shown(home);
        assertTrue(opto instanceof OptoForHassFragment);
        assertNull(shadowOf((VideoView) opto.getView().findViewById(R.id.videoView1)).getVideoURIString());
        assertTrue(LogServiceRequestTest.alert().isShowing());
    }
}
