package sprit.preis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import sprit.preis.networking.BackendRedirectInterceptor;
import standin.BackendStandIn;

/**
 * Starts the backend stand-in once on a free loopback port and points the app at it; waits for
 * what the app does on its worker threads.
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
