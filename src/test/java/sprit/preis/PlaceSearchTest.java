/*
 * Types part of a place name, picks the first suggestion and follows the station list activity
 * that this starts, checking its rows sorted by price. It then points the backend at a socket that
 * never answers, picks again and pauses the screen. The test checks that this pending search
 * neither shows a dialog nor replaces the stations the Backend already holds.
 */
package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sprit.preis.networking.BackendRedirectInterceptor;

@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pickingASuggestionListsTheStationsNearItWithTheirPrices() throws Exception {
        TestBackend.start();
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        MainActivity2 activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        AutoCompleteTextView field = activity.findViewById(R.id.address);
        // Suggestions load asynchronously into the field's adapter, so the test waits until it has
        // entries; the first is the place name with its postcode.
        field.setText("Hall");
        ListAdapter suggestions = field.getAdapter();
        TestBackend.waitFor(() -> suggestions.getCount() > 0);
        assertEquals("Hallein, 5400", suggestions.getItem(0));

        field.getOnItemClickListener().onItemClick(null, field, 0, 0);
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StationActivity.class.getName(), next.getComponent().getClassName());

        // The list activity is built from the exact Intent that the main activity started, so it
        // sees the same extras.
        StationActivity stations = Robolectric.buildActivity(StationActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListFragment list = (ListFragment) stations.getSupportFragmentManager().findFragmentById(R.id.stations_fragment_container);
        ListAdapter rows = list.getListAdapter();
        ListView parent = list.getListView();
        // Three stations come back cheapest first: row 0 costs €1,519 and row 2 costs €1,579, in
        // German formatting.
        assertEquals(3, rows.getCount());
        View cheapest = rows.getView(0, null, parent);
        assertEquals("Avanti Hallein", text(cheapest, R.id.name));
        assertEquals("€1,519", text(cheapest, R.id.price));
        assertEquals("Salzburger Straße 10", text(cheapest, R.id.address));
        View last = rows.getView(2, null, parent);
        assertEquals("BP Innsbrucker Bundesstraße", text(last, R.id.name));
        assertEquals("€1,579", text(last, R.id.price));

        // leaving the screen while a search waits for its answer drops it without an internet warning
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty(BackendRedirectInterceptor.PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            field.getOnItemClickListener().onItemClick(null, field, 0, 0);
            controller.pause();
            // Half a second of real time passes before the looper runs, giving any result or error
            // the chance to be posted.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The earlier three stations remain, so the dropped search did not overwrite them.
        assertEquals(3, Backend.getInstance().getStations().size());
    }
}
