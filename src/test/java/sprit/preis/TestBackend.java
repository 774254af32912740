package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import sprit.preis.models.MapStation;
import sprit.preis.networking.BackendRedirectInterceptor;
import standin.BackendStandIn;

/**
 * Starts the backend stand-in once on a free loopback port and points the app at it; waits for
 * what the app does on its worker threads and opens the station list that a search starts.
 */
public final class TestBackend {

    private static BackendStandIn backend;

    public static void start() throws IOException {
        start(Paths.get("stubs/backend/data"));
    }

    public static synchronized void start(Path data) throws IOException {
        if (backend == null) {
            backend = new BackendStandIn(0, data);
        }
        System.setProperty(BackendRedirectInterceptor.PROPERTY, backend.url());
    }

    public static List<String> requests() {
        return backend.requests;
    }

    /**
     * A copy of the stand-in's data that a test may change before or while the stand-in serves it.
     */
    public static Path copyOfData() throws IOException {
        Path copy = Files.createTempDirectory("backend-data");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/backend/data"))) {
            for (Path file : files) {
                Files.copy(file, copy.resolve(file.getFileName()));
            }
        }
        return copy;
    }

    /**
     * Asserts that each marker's icon is filled with the hue its station got on this map.
     */
    public static void assertMarkersInTheirHue(GoogleMap map) {
        for (Marker marker : map.getMarkers()) {
            Bitmap icon = marker.getIcon().bitmap;
            assertEquals(marker.getTitle(), ((MapStation) marker.getTag()).hueValue, icon.getPixel(icon.getWidth() / 2, 4));
        }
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
     * The one view under root that shows the text.
     */
    public static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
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
