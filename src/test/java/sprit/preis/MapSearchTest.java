/*
 * Exercises the map search screen. The map opens at the last position, loads stations around the
 * camera centre, colours them by price and shows the lowest and highest price. The test then
 * switches the fuel to CNG, pans to places without results and clears the markers. Last, it checks
 * that picking an address after a short pan issues exactly one station request. The GoogleMap is
 * taken from the MapView once and reused throughout, and the waits poll for results that arrive
 * asynchronously.
 */
package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

    /**
     * Searches a view tree depth-first for a TextView whose text equals the given string; it
     * returns at the first match and gives false when nothing matches.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void panningLoadsPriceColouredStationsAndTellsWhereThereAreNone() throws Exception {
        TestBackend.start();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_map_search, 0);
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap[] holder = new GoogleMap[1];
        ((MapView) main.findViewById(R.id.map_view)).getMapAsync(googleMap -> holder[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = holder[0];

        // the map opens at the last position (Vienna) and loads the stations around it
        TestBackend.waitFor(() -> map.getMarkers().size() == 6);
        LatLng vienna = map.getCameraPosition().target;
        // The range labels show the cheapest and dearest price found, with three decimals in the
        // default locale, here 1.509 and 1.569.
        assertEquals(String.format(Locale.getDefault(), "%.3f €", 1.509), ((TextView) main.findViewById(R.id.text_price_low)).getText().toString());
        assertEquals(String.format(Locale.getDefault(), "%.3f €", 1.569), ((TextView) main.findViewById(R.id.text_price_high)).getText().toString());
        assertEquals(1, map.getCircles().size());
        // Tapping a marker opens a station dialog.
        map.clickMarker(map.getMarkers().get(0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // settings: CNG, searched again at the camera centre
        main.findViewById(R.id.imagebutton_mapsearch_settings).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // The CNG choice takes effect only once the dialog's OK button is pressed, which updates
        // the type label and reloads the stations.
        settings.findViewById(R.id.radioGas).performClick();
        settings.findViewById(R.id.buttonOk).performClick();
        assertEquals(main.getString(R.string.cng_methane), ((TextView) main.findViewById(R.id.text_mapsearch_type)).getText().toString());
        TestBackend.waitFor(() -> map.getMarkers().size() == 6);

        // Germany has no CNG prices
        map.moveCameraByGesture(CameraUpdateFactory.newLatLng(new LatLng(48.1374, 11.5755)));
        // The Germany notice appears in a dialog, so the dialog's decor view is searched rather
        // than the activity's.
        TestBackend.waitFor(() -> showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.hinweis_kein_gas_deutschland)));

        // outside Austria and Germany
        map.moveCameraByGesture(CameraUpdateFactory.newLatLng(new LatLng(45.4408, 12.3155)));
        // The result outside Austria is shown in the activity's own window instead.
        TestBackend.waitFor(() -> showsText(main.getWindow().getDecorView(), "Keine Ergebnisse außerhalb Österreichs."));

        main.findViewById(R.id.imagebutton_mapsearch_delete).performClick();
        // Delete removes every marker at once.
        assertEquals(0, map.getMarkers().size());

        // after a pan too short to reload, a picked place is searched once
        map.moveCameraByGesture(CameraUpdateFactory.newLatLng(vienna));
        // Panning back to the saved centre reloads the six stations, so the short pan below starts
        // from a loaded map.
        TestBackend.waitFor(() -> map.getMarkers().size() == 6);
        map.moveCameraByGesture(CameraUpdateFactory.newLatLng(new LatLng(vienna.latitude + 0.001, vienna.longitude)));
        AutoCompleteTextView field = main.findViewById(R.id.address);
        field.setText("Hallein");
        TestBackend.waitFor(() -> field.getAdapter().getCount() > 0);
        // The request count is taken after the short pan and before the pick, so only requests
        // caused by the pick are counted.
        long searches = stationSearches();
        field.getOnItemClickListener().onItemClick(null, field, 0, 0);
        // Hallein lies south of 48 degrees, so a camera below that latitude shows that the pick
        // moved the map; the sleep then gives any second request time to arrive.
        TestBackend.waitFor(() -> map.getCameraPosition().target.latitude < 48);
        Thread.sleep(500);
        assertEquals(searches + 1, stationSearches());
    }

    private static long stationSearches() {
        // Station searches are recognised by the by-address path among the requests that the test
        // backend recorded.
        return TestBackend.requests().stream().filter(request -> request.contains("by-address")).count();
    }
}
