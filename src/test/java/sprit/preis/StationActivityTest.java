/*
 * Drives one search flow through the app. A border search finds nothing, and a Salzburg search
 * gives a list that mixes Austrian and German stations. That search is then saved as a favourite,
 * the floating button switches between list and map, and a refresh follows after a price in the
 * backend data has changed. Searches run off the main thread, so each step waits with
 * TestBackend.waitFor or idles the main looper before it checks views, dialogs, toasts or the
 * favourites file.
 */
package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sprit.preis.models.Favorit;
import sprit.preis.utils.FavoritFileHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StationActivityTest {

    @Test
    public void borderSearchMergesBothCountriesSavesTheFavouriteAndShowsTheStationsOnTheMap() throws Exception {
        // Uses a private copy of the data, because the test later rewrites a price in this copy's
        // stations-at.json.
        Path data = TestBackend.copyOfData();
        TestBackend.start(data);
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();

        // a border search with no stations in either country says so and opens no list
        Backend.getInstance().setCurrentFavorit(new Favorit("Kufstein", "Kufstein", 12.170, 47.583, true, "DIE", FavoritFileHandler.SuchArt.ORT));
        Backend.getInstance().execute(main);
        // The empty result is reported in an appcompat dialog, so its arrival shows that the
        // background search has finished.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // peek does not take the intent off the queue, so the started-activity queue stays as it
        // was for the Salzburg search below.
        assertNull(shadowOf(main).peekNextStartedActivity());

        Backend.getInstance().setCurrentFavorit(new Favorit("Salzburg", "Salzburg", 13.0550, 47.8095, true, "DIE", FavoritFileHandler.SuchArt.ORT));
        Backend.getInstance().execute(main);
        StationActivity activity = TestBackend.openStartedStationList(main);

        ListAdapter rows = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.stations_fragment_container)).getListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            names.add(((TextView) rows.getView(i, null, null).findViewById(R.id.name)).getText().toString());
        }
        // Only three positions are checked: the first row, and that the German station comes after
        // this one Austrian station.
        assertEquals("Avanti Hallein", names.get(0));
        assertTrue(names.contains("ARAL Freilassing"));
        assertTrue(names.indexOf("ARAL Freilassing") > names.indexOf("BP Innsbrucker Bundesstraße"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_favorit));
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = save.findViewById(R.id.editText1);
        // The save dialog's name field starts out with the name of the search.
        assertEquals("Salzburg", name.getText().toString());
        name.setText("Zuhause");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted work finish, so the favourite is written before the file is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Zuhause", FavoritFileHandler.getFavoriten(activity).get(0).getName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_favorit));
        // A second save reports that the favourite already exists, even though the stored entry is
        // now named Zuhause.
        assertEquals(activity.getString(R.string.favorit_existiert_bereits), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SupportMapFragment mapFragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.stations_fragment_container);
        GoogleMap[] map = new GoogleMap[1];
        // getMapAsync hands the map to a callback, and the one-element array lets the lambda pass
        // it out.
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        // There is one marker for each list row.
        assertEquals(rows.getCount(), map[0].getMarkers().size());
        map[0].clickMarker(map[0].getMarkers().get(0));
        assertEquals(activity.getString(R.string.open), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_info_text_geoffnet)).getText().toString());
        TestBackend.assertMarkersInTheirHue(map[0]);

        // a refresh shows the prices the backend now gives, in the list and on the map
        activity.findViewById(R.id.fab).performClick();
        // After this second press the container holds the list again, which firstRow needs because
        // it casts the container's fragment to ListFragment.
        shadowOf(Looper.getMainLooper()).idle();
        Path stationsAt = data.resolve("stations-at.json");
        // Lowers a diesel price from 1.469 to 1.389 in the copied data. The wait below expects OMV
        // Salzburg Alpenstraße at the top once the list reloads.
        Files.writeString(stationsAt, Files.readString(stationsAt).replace("\"DIE\": 1.469", "\"DIE\": 1.389"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh_list));
        TestBackend.waitFor(() -> firstRow(activity, R.id.name).equals("OMV Salzburg Alpenstraße"));
        // The list writes the price with a decimal comma and no space after the euro sign.
        assertEquals("€1,389", firstRow(activity, R.id.price));
        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up again, because the earlier reference need not be the one the
        // container now holds.
        mapFragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.stations_fragment_container);
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map[0].getMarkers().get(0).getTitle().endsWith("1,389"));
        TestBackend.assertMarkersInTheirHue(map[0]);
    }

    /**
     * Builds the first row afresh through getView with no recycled view, so it shows the adapter's
     * current data.
     */
    private static String firstRow(StationActivity activity, int view) {
        ListAdapter rows = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.stations_fragment_container)).getListAdapter();
        return ((TextView) rows.getView(0, null, null).findViewById(view)).getText().toString();
    }
}
