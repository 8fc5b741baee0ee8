package com.calratro.iot.producter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import com.calratro.iot.producter.ui.main.LoginActivity;
import com.calratro.iot.producter.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/**
 * Runs the app against the stand-in backend, which the JVM's HTTP proxy setting points the app's
 * URLs at, with the permissions the user grants at the first start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        // The app's plain HTTP requests go through this proxy, so they reach the local server
        // without their URLs changing.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // These are granted up front so the start-up permission request passes at once. A test
        // that denies one checks that path itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
    }

    @After
    public void stopBackend() {
        // Runs what the last tap posted, such as ButterKnife's re-enabling of taps, which is global.
        shadowOf(Looper.getMainLooper()).idle();
        // The properties are cleared before the server stops, so later requests do not go to its
        // closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /**
     * Runs the main looper, with its clock, until the condition holds; background work runs meanwhile.
     */
    protected static void await(BooleanSupplier condition) {
        // This limit is 20 seconds of real time, not looper time.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round moves the looper clock 100 ms, so delayed posts such as the splash's next
            // step come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real sleep leaves background threads time to deliver their results to the
                // main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Types the account and password on a new login screen and taps login.
     */
    protected static LoginActivity typeAndLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(account);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        // The login request runs in the background, so callers await its result.
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /**
     * Logs in as the seed account and returns the main screen that opens.
     */
    protected static MainActivity logInToMain() {
        // This is the seed account the backend knows, with its right password.
        return startNext(typeAndLogin("maker", "maker123"));
    }

    /**
     * Starts the next screen the activity opens, as the system would.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from) {
        Intent next = awaitNextActivity(from);
        try {
            // Only an explicit intent, one that names its target class, can be started here.
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            // Setup takes the new screen through create, start and resume with the intent it was
            // sent.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The next screen the activity starts, once it has started one.
     */
    protected static Intent awaitNextActivity(Activity activity) {
        // The lambda cannot assign a local variable, so the intent it finds is kept in this
        // one-slot array.
        Intent[] next = new Intent[1];
        // Each call takes the oldest started intent off the queue, so a later call sees the one
        // after it.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
