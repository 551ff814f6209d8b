/*
 * Provides three helpers shared by the activity tests. The first starts one backend server on
 * first use and publishes its address as a system property. The second runs the main looper until
 * a condition holds. The third takes the next started intent and builds that activity. The server
 * is kept in a static field, so every test class in the run reaches the same instance.
 */
package com.zalmevex.xstream.creator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.BackendServer;

/**
 * Shared by the tests: one backend stand-in for the whole run (the app builds its HTTP client
 * once), waiting on the main looper, and starting the activity another one asked for.
 */
public final class TestSupport {
    private static BackendServer backend;

    private TestSupport() {
    }

    public static synchronized BackendServer backend() throws IOException {
        if (backend == null) {
            backend = BackendServer.start(0);
            // The address is published only when the server is first started, so later calls
            // change nothing the app may already have read.
            System.setProperty("creator.backend", backend.address());
        }
        return backend;
    }

    /**
     * Runs the main looper, and the app's clock 50 ms a step, until condition holds; up to ten
     * seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock forward 50 ms and runs whatever becomes due, so
            // posted delays pass in test time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The 20 ms of real sleep gives work on other threads, such as backend calls, time
                // to finish between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One last check after the deadline makes a timeout fail with this message instead of
        // returning quietly.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Starts, as the system would, the activity that from asked for last.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so the same launch can't be taken
        // twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started", intent != null);
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Only the view's own visibility is read, so a visible view inside a hidden parent still
        // counts as shown.
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
