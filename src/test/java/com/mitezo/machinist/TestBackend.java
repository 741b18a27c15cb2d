package com.mitezo.machinist;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.FacebookSdk;
import com.mitezo.machinist.stub.BackendServer;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.ui.activities.LoginActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The back-end stand-in for the tests, started once on the port that the pom gives the app
 * ("machinist.server"), and the waits and the sign-in that the job tests share.
 */
public final class TestBackend {
    public static final String MEMBER_EMAIL = "member@machinist.example";
    public static final String MEMBER_PASSWORD = "machinist1";

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(URI.create(System.getProperty("machinist.server")).getPort());
                // Here no Play services answer the Facebook SDK's advertising-id binding, so each of
                // its background lookups waits for good; they get threads of their own so that they
                // do not use up AsyncTask's pool, which the app's downloads need.
                FacebookSdk.setExecutor(Executors.newCachedThreadPool());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds (true) or the time is up (false). */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** A test's steps, which may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps while the stand-in answers 500 to each request that reads the data list. */
    public static void outOfService(String list, Steps steps) throws Exception {
        JSONObject state = server().state();
        Object saved = state.opt(list);
        state.put(list, "out of service");
        try {
            steps.run();
        } finally {
            state.remove(list);
            if (saved != null) state.put(list, saved);
        }
    }

    /** Lets the answers already asked for arrive. */
    public static void settle(long millis) {
        waitFor(() -> false, millis);
    }

    /** Signs in on the launcher as a user would and returns the intent it starts HomeActivity with. */
    public static Intent signIn(String email, String password) {
        server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_email_id)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        // Screens started earlier in the test (a permission prompt, the launcher after a log-out)
        // are not the answer to this sign-in.
        while (shadowOf(login).getNextStartedActivity() != null) {
            continue;
        }
        login.findViewById(R.id.btn_sign_in).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 10000);
        assertNotNull("sign-in did not start the next screen", next[0]);
        return next[0];
    }

    /** Signs in as the stand-in's e-mail member and opens the home screen it hands on to. */
    public static HomeActivity openHomeAsMember() {
        Intent home = signIn(MEMBER_EMAIL, MEMBER_PASSWORD);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        settle(1500);
        return activity;
    }
}
