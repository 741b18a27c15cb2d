package com.mitezo.machinist.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.model.BetterBusinessItem;
import com.mitezo.machinist.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/** Manuals: the list from the server, a manual downloaded once and viewed, then opened offline. */
@RunWith(RobolectricTestRunner.class)
public class ManualsTest {

    /** Taps the list row with the name and returns the screen it opens. */
    static Fragment open(HomeActivity home, Fragment list, String name) {
        ListView rows = list.getView().findViewById(R.id.lvBusiness);
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, 5000);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((BetterBusinessItem) rows.getAdapter().getItem(i)).getName().equals(name)) {
                rows.performItemClick(null, i, i);
            }
        }
        return LogServiceRequestTest.shown(home);
    }

    static String loaded(Fragment viewer) {
        return shadowOf((WebView) viewer.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void aManualIsDownloadedOnceAndReadOffline() throws Exception {
        // Under Robolectric each HomeActivity leaves a Facebook SDK task waiting for ever on
        // AsyncTask's shared pool (the advertising-id service never binds); after a suite's worth
        // of them the download would queue behind them. Its own threads keep it free of those.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        HomeActivity home = TestBackend.openHomeAsMember();
        ExpandableListView menu = home.findViewById(R.id.list_others);
        // USA menu: group 7 is Manuals.
        menu.performItemClick(null, 7, 7);
        Fragment list = LogServiceRequestTest.shown(home);
        assertTrue(list instanceof TipsTricksManuals);
        Fragment viewer = open(home, list, "Mill Manual");
        assertEquals("Mill Manual", ((TextView) viewer.getView().findViewById(R.id.txt_header)).getText().toString());
        File cached = new File(home.getFilesDir(), "Phillips/MillOperatorsManual.pdf");
        String page = "file:///android_asset/web/viewer.html?file=" + cached;
        assertTrue(TestBackend.waitFor(() -> page.equals(loaded(viewer)), 10000));
        byte[] served = new URL(TestBackend.server().getUrl() + "/Content/Manuals/MillOperatorsManual.pdf").openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(cached.toPath()));
        home.getSupportFragmentManager().popBackStackImmediate();

        // Offline, the top icon opens the list stored from the last answer; the cached manual
        // opens and one never downloaded asks for a connection.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.contact_img).performClick();
        Fragment offline = LogServiceRequestTest.shown(home);
        assertEquals(5, ((ListView) offline.getView().findViewById(R.id.lvBusiness)).getAdapter().getCount());
        Fragment cachedViewer = open(home, offline, "Mill Manual");
        assertEquals(page, loaded(cachedViewer));
        // The page reports a file it can't show from the web view's own thread; offline, the
        // screen asks for a connection.
        Object app = shadowOf((WebView) cachedViewer.getView().findViewById(R.id.web_view)).getJavascriptInterface("app");
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                ((ViewManualFragment.WebViewJavaScriptInterface) app).makeToast("", true);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        bridge.start();
        bridge.join();
        assertNull(thrown[0]);
        TestBackend.settle(100);
        assertTrue(((TextView) LogServiceRequestTest.alert().findViewById(android.R.id.message)).getText().toString()
                .startsWith("Your file has not been downloaded properly."));
        LogServiceRequestTest.alert().dismiss();
        home.getSupportFragmentManager().popBackStackImmediate();
        Fragment stays = open(home, LogServiceRequestTest.shown(home), "Lathe Manual");
        assertTrue(stays instanceof TipsTricksManuals);
        assertTrue(((TextView) LogServiceRequestTest.alert().findViewById(android.R.id.message)).getText().toString()
                .startsWith("Please connect to internet in order to download documents."));
    }
}
