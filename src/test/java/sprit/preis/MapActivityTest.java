/*
 * Runs a place search for Vienna, takes the first station found and opens the single-station map
 * activity for it, checking the navigation intent, the marker and the text fields. The station
 * reaches the map through the Backend singleton's currentStationToShowOnMap field and the fuel
 * label through an intent extra, so both are set before the activity is built. Navigation is
 * tapped once before the map exists and once after, and must give the same intent both times.
 */
package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sprit.preis.models.Favorit;
import sprit.preis.networking.IGasStation;
import sprit.preis.utils.FavoritFileHandler;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void showsTheStationOfASearchAndNavigatesToIt() throws Exception {
        TestBackend.start();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // A place (ORT) search for diesel, executed so that the Backend holds a station list to
        // pick from.
        Backend.getInstance().setCurrentFavorit(new Favorit("Wien", "Wien", 16.3738, 48.2082, true, "DIE", FavoritFileHandler.SuchArt.ORT));
        Backend.getInstance().execute(main);
        TestBackend.openStartedStationList(main);
        IGasStation station = Backend.getInstance().getStations().get(0);
        Backend.getInstance().currentStationToShowOnMap = station;

        // The navigation URI is the station's latitude and longitude joined by a comma, for
        // example q=48.2,16.37.
        String navigation = "google.navigation:q=" + station.getLocation().latitude + "," + station.getLocation().longitude;

        // a tap on navigate before the map has loaded
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, new Intent(main, MapActivity.class).putExtra("INTENT_GAS_TYPE", "Diesel")).create().start();
        MapActivity activity = controller.get();
        activity.findViewById(R.id.map_nav_image_btn_navigate).performClick();
        assertEquals(navigation, shadowOf(activity).getNextStartedActivity().getDataString());
        controller.postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.map_show_station)).getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map[0].getMarkers().size());
        assertEquals(station.getLocation(), map[0].getMarkers().get(0).getPosition());
        // The marker title joins the fuel label from the intent, a separator string and the price
        // text.
        assertEquals("Diesel" + activity.getString(R.string.price_space_headtail) + station.getPriceString(), map[0].getMarkers().get(0).getTitle());
        assertEquals(station.getPriceString(), text(activity, R.id.map_price));
        assertEquals(station.getName(), text(activity, R.id.map_station_name));
        assertEquals(station.getAddresslines().get(0), text(activity, R.id.map_station_address));
        // The distance uses German formatting, two decimals with a comma, followed by the
        // straight-line distance label.
        assertEquals(String.format(Locale.GERMAN, "%.2f %s", station.getDistance(), activity.getString(R.string.km_luftlinie)), text(activity, R.id.map_station_distance));

        activity.findViewById(R.id.map_nav_image_btn_navigate).performClick();
        assertEquals(navigation, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static String text(MapActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
