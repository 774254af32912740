package sprit.preis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import sprit.preis.networking.BackendRedirectInterceptor;
import standin.BackendStandIn;

/**
 * Starts the backend stand-in once on a free loopback port and points the app at it; waits for
 * what the app does on its worker threads and opens the station list that a search starts.
 */
public final class TestBackend {

    private static BackendStandIn backend;

    public static synchronized void start() throws IOException {
        if (backend == null) {
            backend = new BackendStandIn(0, Paths.get("stubs/backend/data"));
        }
        System.setProperty(BackendRedirectInterceptor.PROPERTY, backend.url());
    }

    /**
     * Waits for the station list that a search from the given activity starts, and opens it.
     */
    public static StationActivity openStartedStationList(Activity from) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        StationActivity stations = Robolectric.buildActivity(StationActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return stations;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
