/*
 * Covers route search from the main activity through to the route map. It checks the error for
 * missing points, filling the start from the device location, the no-route reply for equal points,
 * and that both fields survive pause and resume. It also checks the request and the map drawn for
 * a real route, the marker colours on a second route, a failed request, and an answer that arrives
 * after the screen was left. Each route is opened through openRouteMap, which follows the started
 * MapActivityComplex and waits until its map has markers.
 */
package sprit.preis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sprit.preis.networking.BackendRedirectInterceptor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteSearchTest {

    /**
     * Waits for a first suggestion that starts with the typed text, so suggestions still held from
     * the field's earlier text are not picked, and then picks it.
     */
    private static void pick(AutoCompleteTextView field, String typed) throws Exception {
        field.setText(typed);
        ListAdapter suggestions = field.getAdapter();
        TestBackend.waitFor(() -> suggestions.getCount() > 0 && suggestions.getItem(0).toString().startsWith(typed));
        field.getOnItemClickListener().onItemClick(null, field, 0, 0);
    }

    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Starts the search, builds the map activity from the started Intent and returns its GoogleMap
     * once markers are on it; the caller must have both points set first.
     */
    private static GoogleMap openRouteMap(MainActivity2 main) throws Exception {
        main.findViewById(R.id.button_route_search).performClick();
        TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MapActivityComplex map = Robolectric.buildActivity(MapActivityComplex.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GoogleMap[] holder = new GoogleMap[1];
        ((MapView) map.findViewById(R.id.map_complex)).getMapAsync(googleMap -> holder[0] = googleMap);
        TestBackend.waitFor(() -> holder[0] != null && !holder[0].getMarkers().isEmpty());
        return holder[0];
    }

    @Test
    public void searchesTheRouteAndShowsTheStationsAlongIt() throws Exception {
        TestBackend.start();
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        MainActivity2 main = controller.get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_route_search, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView start = main.findViewById(R.id.addressStart);
        AutoCompleteTextView stop = main.findViewById(R.id.addressStop);

        main.findViewById(R.id.button_route_search).performClick();
        // With both fields empty, the search stops at once with a dialog saying that the start or
        // destination was not recognised.
        assertEquals(main.getString(R.string.start_oder_reiseziel_nicht_erkannt), latestDialogMessage());

        // start from the device position
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission granted, the GPS button fills the start from the next fix and labels
        // it as the device's own position.
        main.findViewById(R.id.map_complex_button_gps).performClick();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(47.80);
        here.setLongitude(13.04);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.mein_standort), start.getText().toString());

        // no route between two equal points
        pick(stop, "Salzburg");
        // Picking Salzburg for both ends gives the backend two equal points, which it answers with
        // no route.
        pick(start, "Salzburg");
        main.findViewById(R.id.button_route_search).performClick();
        TestBackend.waitFor(() -> main.getString(R.string.keine_route_gefunden).equals(latestDialogMessage()));

        // both points are kept across pause and resume
        pick(stop, "München");
        controller.pause().resume();
        // Both fields keep the text they were picked with, place name and postcode, across pause
        // and resume.
        assertEquals("Salzburg, 5020", start.getText().toString());
        assertEquals("München, 80331", stop.getText().toString());

        GoogleMap map = openRouteMap(main);
        // A reduce that keeps its second argument yields the last matching request, the one sent
        // for this route; get fails if none was sent.
        String routeRequest = TestBackend.requests().stream().filter(request -> request.startsWith("/routing3")).reduce((first, last) -> last).get();
        assertTrue(routeRequest, routeRequest.contains("oname=Salzburg") && routeRequest.contains("dname=München"));
        // Exactly one route line is drawn, and the markers include stations along the way to
        // Munich.
        assertEquals(1, map.getPolylines().size());
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        assertTrue(titles.contains("ARAL Freilassing"));
        assertTrue(titles.contains("ARAL Leopoldstraße"));
        TestBackend.assertMarkersInTheirHue(map);
        // Tapping a marker opens its station dialog.
        map.clickMarker(map.getMarkers().get(0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // a second route draws each marker in the hue it gets among its own stations
        pick(stop, "Hallein");
        TestBackend.assertMarkersInTheirHue(openRouteMap(main));

        // a failed request
        System.setProperty(BackendRedirectInterceptor.PROPERTY, "http://127.0.0.1:9");
        main.findViewById(R.id.button_route_search).performClick();
        TestBackend.waitFor(() -> main.getString(R.string.keine_internetverbindung_frage).equals(ShadowToast.getTextOfLatestToast()));

        // the answer to a screen that was left meanwhile is dropped
        main.findViewById(R.id.button_route_search).performClick();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favoriten, 0);
        // Runs the navigation at once, so the route screen is gone before the pending answer
        // arrives; the sleep and idle then let that answer be delivered and dropped.
        main.getSupportFragmentManager().executePendingTransactions();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
