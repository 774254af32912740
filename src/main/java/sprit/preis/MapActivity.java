/*
 * Shows one gas station on a map with its fuel type, price, name, address and distance, and can
 * hand its coordinates to an external navigation app. onCreate binds the MapView and the navigate
 * button, onResume requests the map asynchronously, and onMapReady stores the map and runs
 * setupMap. setupMap reads the station from the Backend instance and the fuel type from the intent
 * extras. parseDataAndAssignValues fills the text views and the price and name fields that the
 * marker then uses. The MapView works only because this activity forwards its lifecycle callbacks
 * to it.
 */
package sprit.preis;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.NavUtils;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

import sprit.preis.networking.IGasStation;
import sprit.preis.utils.Utils;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Gets the activity's lifecycle calls, starting with onCreate and the saved state, before
     * getMapAsync is used on it.
     */
    MapView mapView;
    /**
     * Null until onMapReady assigns it, and setUpMapIfNeeded only requests the map while it is
     * still null.
     */
    GoogleMap map;
    double stationLatitude;
    double stationLongitude;
    private IGasStation gasStation;
    private String sorte = "";
    private String gasStationName = "";
    private String preis = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        mapView = findViewById(R.id.map_show_station);
        mapView.onCreate(savedInstanceState);

        ImageView navigateToGasstation = findViewById(R.id.map_nav_image_btn_navigate);
        // The station is taken here already, so a tap before the map has loaded navigates too; for
        // 48.1 and 11.5 the URI becomes google.navigation:q=48.1,11.5, which the system hands to a
        // navigation app.
        gasStation = Backend.getInstance(this).currentStationToShowOnMap;
        navigateToGasstation.setOnClickListener(view -> {
            Utils.trackEvent(getApplication(), "navigator_click", "Google Navigator");
            stationLatitude = gasStation.getLocation().latitude;
            stationLongitude = gasStation.getLocation().longitude;
            startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("google.navigation:q=" + stationLatitude + "," + stationLongitude)));
        });
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Requests the map on each resume until onMapReady has stored it, so later resumes do not
        // configure the map again.
        setUpMapIfNeeded();

        AdView adView = findViewById(R.id.adView);
        // A fresh ad request is loaded on every resume, not only on the first one.
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The home arrow moves to the parent activity in the same task instead of only
            // finishing this one.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (map == null) {
            // The map arrives later through onMapReady, which stores it and calls setupMap.
            mapView.getMapAsync(this);

            // Check if we were successful in obtaining the map.
            if (map != null) {
                setupMap();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void setupMap() {
        MapsInitializer.initialize(this);
        // The station comes from a field on the Backend instance and not from the intent; only the
        // fuel type travels as an extra, so getExtras must not return null here.
        gasStation = Backend.getInstance(this).currentStationToShowOnMap;
        Bundle bundle = getIntent().getExtras();
        sorte = bundle.getString("INTENT_GAS_TYPE");
        LatLng stationLocation = gasStation.getLocation();

        // Must run before the marker is built, because it fills preis and gasStationName, which
        // feed the marker title and snippet.
        parseDataAndAssignValues(gasStation);

        map.addMarker(new MarkerOptions()
                .position(stationLocation)
                .title(sorte + getResources().getString(R.string.price_space_headtail) + preis)
                .snippet(gasStationName)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.mapstation)));

        // The my-location layer is turned on only when location permission has been granted, which
        // is why the MissingPermission lint warning is suppressed.
        if (Utils.havePermissionLocation(this)) {
            map.setMyLocationEnabled(true);
        }

        map.setTrafficEnabled(true);
        UiSettings uisettings = map.getUiSettings();
        uisettings.setCompassEnabled(true);
        uisettings.setZoomControlsEnabled(true);

        // Centres the camera on the station at zoom level 13.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(stationLocation, 13));
    }

    private void parseDataAndAssignValues(IGasStation gasStation) {
        String stationName = gasStation.getName();
        preis = gasStation.getPriceString();
        gasStationName = gasStation.getName();

        TextView priceView = findViewById(R.id.map_price);
        TextView nameView = findViewById(R.id.map_station_name);
        TextView sorteView = findViewById(R.id.map_sprit_sorte);
        TextView addressView = findViewById(R.id.map_station_address);
        TextView distanceView = findViewById(R.id.map_station_distance);

        sorteView.setText(sorte);
        priceView.setText(preis);
        nameView.setText(stationName);
        // Shows only the first address line, so the list must hold at least one entry.
        addressView.setText(gasStation.getAddresslines().get(0));

        // A distance of exactly 0 leaves the field blank; otherwise German formatting turns 3.456
        // into 3,46 followed by the km_luftlinie string.
        if (gasStation.getDistance() != 0)
            distanceView.setText(String.format(Locale.GERMAN, "%.2f %s", gasStation.getDistance(),
                    getResources().getString(R.string.km_luftlinie)));
        else
            distanceView.setText("");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Storing the map stops setUpMapIfNeeded from requesting it again, and the null check
        // guards setupMap.
        map = googleMap;
        if (map != null) {
            setupMap();
        }
    }

}
