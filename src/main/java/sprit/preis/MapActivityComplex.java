/*
 * Decodes the first route's overview polyline from the Backend singleton into map points, then
 * draws that route on the map and shows the stations along it as markers. onCreate fills
 * routePoints before it asks for the map, and onMapReady reads those points three times: for the
 * blue line, for the camera bounds and for the GasRequest. GasRequest answers through
 * handleGasRequestResponse or handleStationsEmpty. The response handler tags each marker with its
 * MapStation, so onMarkerClick can open the info dialog with the gasType that onMapReady stored.
 */
package sprit.preis;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import sprit.preis.dialogs.DialogNoStationsFound;
import sprit.preis.dialogs.GasStationInfoDialog;
import sprit.preis.fragments.BaseLocationFragment;
import sprit.preis.interfaces.GasRequestResponseHandler;
import sprit.preis.models.MapStation;
import sprit.preis.models.RequestDataAddress;
import sprit.preis.networking.IGasStation;
import sprit.preis.routing.Location;
import sprit.preis.routing.PolylineDecoder;
import sprit.preis.tasks.GasRequest;
import sprit.preis.utils.ColorAndPrice;
import sprit.preis.utils.MapUtils;
import sprit.preis.utils.PreferencesManager;

/**
 * Draws the route of Backend.currentRoute and the stations along it as price-coloured markers; a
 * marker tap opens the station info dialog.
 */
public class MapActivityComplex extends AppCompatActivity implements OnMapReadyCallback, GasRequestResponseHandler, GoogleMap.OnMarkerClickListener {

    /**
     * The lifecycle overrides below pass each step on to this view, which the MapView API needs in
     * order to load and release the map.
     */
    private MapView mapView;
    /**
     * Stays null until onMapReady runs. handleGasRequestResponse can use it safely because the
     * request that leads to it is only started from onMapReady.
     */
    private GoogleMap map;
    /**
     * Filled once in onCreate; holds the route's points in order from start to end.
     */
    private final List<LatLng> routePoints = new ArrayList<>();
    /**
     * Set in onMapReady from the request data and read by onMarkerClick, so the dialog shows the
     * same fuel that was searched.
     */
    private String gasType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_complex);

        // Only the first route is drawn; an empty routes list makes get(0) throw
        // IndexOutOfBoundsException here.
        for (Location location : PolylineDecoder.decodePoly(Backend.getInstance().currentRoute.routes.get(0).overviewPolyline.points)) {
            routePoints.add(new LatLng(location.lat, location.lng));
        }

        mapView = findViewById(R.id.map_complex);
        // The saved state has to reach the MapView before getMapAsync, so the map can restore
        // itself.
        mapView.onCreate(savedInstanceState);
        // onMapReady is called later with the ready map, on the main thread.
        mapView.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMarkerClickListener(this);
        // Draws the whole route as one blue line, 8 pixels wide.
        map.addPolyline(new PolylineOptions().addAll(routePoints).color(Color.BLUE).width(8));

        // The bounds grow to take in every route point, so the camera shows the full route with 60
        // pixels of padding; build() throws IllegalStateException if no point was included.
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLng point : routePoints) {
            bounds.include(point);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 60));

        // The route's first point is the position used to build the request data from the saved
        // preferences.
        LatLng start = routePoints.get(0);
        RequestDataAddress data = PreferencesManager.getInstance(this).getRequestDataAddress(start.latitude, start.longitude);
        gasType = data.fuelType;
        // Passes this activity as the response handler with a null tag; the stations are searched
        // along all route points, not just around the start.
        GasRequest.getInstance().startRequest(data, routePoints, this, null);
    }

    @Override
    public void handleGasRequestResponse(List<IGasStation> stations, Object tag) {
        // A null list means the request got no answer, which is different from an empty result
        // (that case goes to handleStationsEmpty).
        if (stations == null) {
            BaseLocationFragment.internetProblemDialog(this);
            return;
        }
        List<MapStation> mapStations = MapStation.mapStationArrayFromGasStationArray(stations);
        // The colouring step runs before the marker loop, because each icon below is built from
        // mapStation.hueValue.
        new ColorAndPrice().getColorValues(mapStations);
        MapUtils.clearCache();
        for (MapStation mapStation : mapStations) {
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(mapStation.station.getLocation())
                    .title(mapStation.station.getName())
                    .icon(MapUtils.generateFancyMarker(mapStation.hueValue, mapStation.station, this)));
            // The tag is how onMarkerClick finds the station behind a tapped marker.
            marker.setTag(mapStation);
        }
    }

    @Override
    public void handleStationsEmpty(double latitude, double longitude, Object tag) {
        DialogNoStationsFound.showNoResultsDialog(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every marker this activity adds carries a MapStation tag, so this cast holds for them.
        new GasStationInfoDialog(this, ((MapStation) marker.getTag()).station, gasType).showDialog();
        // Returning true consumes the tap, so the map skips its default of opening the info window
        // and centring on the marker.
        return true;
    }
}
