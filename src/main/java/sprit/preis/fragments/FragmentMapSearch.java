/*
 * Shows fuel stations on a map and searches by a picked place, the device location, changed
 * settings or panning. Each search clears the map and starts a GasRequest with a MapSearchBundle
 * as its tag. The answer comes back through handleGasRequestResponse or handleStationsEmpty, which
 * read that tag to decide whether to zoom to the results or draw a search circle. The flag
 * loadDataOnCameraIdle and the field minDistance decide when a camera stop starts a new search.
 * StationHandler holds the stations and markers that all of these paths share.
 */
package sprit.preis.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sprit.preis.R;
import sprit.preis.adapters.PhotonAdapter;
import sprit.preis.adapters.PlaceAutocompleteReturnListener;
import sprit.preis.boundaries.BoundaryChecker;
import sprit.preis.dialogs.DialogNoStationsFound;
import sprit.preis.dialogs.GasStationInfoDialog;
import sprit.preis.interfaces.GasRequestResponseHandler;
import sprit.preis.models.MapStation;
import sprit.preis.models.RequestDataAddress;
import sprit.preis.models.routing.PlacePoint;
import sprit.preis.networking.IGasStation;
import sprit.preis.tasks.GasRequest;
import sprit.preis.utils.ColorAndPrice;
import sprit.preis.utils.MapUtils;
import sprit.preis.utils.PlacePreferenceFileHandler;
import sprit.preis.utils.PreferencesManager;
import sprit.preis.utils.SettingsUtility;
import sprit.preis.utils.Utils;

public final class FragmentMapSearch extends BaseLocationFragment implements OnMapReadyCallback, GasRequestResponseHandler, PlaceAutocompleteReturnListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {

    /**
     * Tag sent with each request and handed back with its answer. isCurrentPosition is true for
     * place, location and settings searches, which move the camera to the results. It is false
     * only for panning searches, which draw a circle instead.
     */
    private class MapSearchBundle {
        public boolean isCurrentPosition = false;
        public double latitude;
        public double longitude;
    }

    /**
     * Holds the set of stations drawn on the map together with their markers. Its synchronized
     * methods lock on the handler, so reads and writes of the set do not interleave.
     */
    private class StationHandler {

        Set<MapStation> mapStations = new HashSet<MapStation>();

        public StationHandler() {

        }

        /**
         * map.clear() also removes every marker and any search circle, so the set is emptied too
         * and stored markers keep matching the map.
         */
        public synchronized void clearMapAndStations(GoogleMap mMap) {
            mMap.clear();
            if (mapStations != null) {
                mapStations.clear();
            }
        }


        /**
         * Uses the map's projection as it is now, so the answer changes as the camera moves.
         */
        public boolean isStationInBounds(MapStation mapStation) {
            return map.getProjection().getVisibleRegion().latLngBounds.contains(mapStation.station.getLocation());
        }

        /**
         * Builds bounds around every stored station. LatLngBounds.Builder.build() throws when no
         * point was included, so the set must not be empty. zoomToStations meets this because it
         * runs only after a non-empty result was added.
         */
        public synchronized LatLngBounds getVisibleBounds() {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (MapStation m : mapStations) {
                builder.include(m.station.getLocation());
            }
            return builder.build();
        }

        /**
         * Linear scan matching the marker's ID string. Returns null when no stored station owns
         * the marker, for example after the map was cleared.
         */
        public synchronized IGasStation getStationForMarkerID(String markerID) {
            IGasStation foundStation = null;
            for (MapStation m : mapStations) {
                if (m.marker.getId().compareTo(markerID) == 0) {
                    foundStation = m.station;
                    break;
                }
            }
            return foundStation;
        }

        /**
         * Wraps each result in a MapStation that has no marker yet and adds it to the set, then
         * recolors and redraws. Stations from earlier loads stay in the set, so hues and the price
         * header cover every stored station.
         */
        public synchronized void addNewGasStations(
                List<IGasStation> result, GoogleMap googleMap) {
            for (IGasStation s : result) {
                MapStation m = new MapStation();
                m.station = s;
                mapStations.add(m);
            }

            showStationsAndUpdatePriceHeader(googleMap);
        }

        /**
         * Runs while addNewGasStations holds the lock. ColorAndPrice works over all stored
         * stations to give the lowest and highest price texts, and the loop reads each station's
         * hueValue and newHue after that call. A station with a marker and an unchanged hue is
         * skipped. Otherwise a new icon is built and any old marker is replaced.
         */
        private void showStationsAndUpdatePriceHeader(GoogleMap googleMap) {
            ColorAndPrice colorAndPrice = new ColorAndPrice();
            colorAndPrice.getColorValues(mapStations);

            textLowestPrice.setText(colorAndPrice.getTextLowest());
            textHighestPrice.setText(colorAndPrice.getTextHighest());

            MapUtils.clearCache();
            for (MapStation m : mapStations) {
                if (m.marker != null && !m.newHue)
                    continue; // is nothing new and marker still there
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(m.station.getLocation());
                markerOptions.title(m.station.getName());
                markerOptions.icon(MapUtils.generateFancyMarker(m.hueValue, m.station, getActivity()));
                // Reset before drawing, so the next refresh skips this station unless its hue is
                // marked new again.
                m.newHue = false;
                if (m.marker != null) {
                    m.marker.remove();
                }
                m.marker = googleMap.addMarker(markerOptions);
            }
        }
    }


    /**
     * Autocomplete callback that runs the same place search as tapping a suggestion, using
     * whatever placePoint holds.
     */
    @Override
    public void onItemClicked() {
        helperOnOrtChosen();
    }


    private final String TAG = "FRAGMENT_MAP_SERACH";
    /**
     * Starts true, so the first camera stop after setupMap restores the saved position loads
     * stations there. After that, only a gesture in onCameraMoveStarted sets it true again.
     */
    private boolean loadDataOnCameraIdle = true;
    /**
     * Camera target when the current gesture began or when the last panning search ran. It is null
     * until then, which skips the distance check in onCameraIdle.
     */
    private LatLng lastPosition = null;
    /**
     * Distance the camera must still travel before a panning search may run. setBoundingBox sets
     * it and each pan reduces it in onCameraIdle. Zero or less means no limit.
     */
    private double minDistance = 0;
    ImageButton buttonCurrentLocation, buttonSearchSettings, buttonDeleteAll;
    GoogleMap map;
    MapView mapView;
    private View rootView;
    private Circle circle;
    private TextView textLowestPrice, textHighestPrice, textGastype;
    StationHandler stationHandler = new StationHandler();
    /**
     * Place picked in the address field. isInitialized is false until a suggestion is chosen, and
     * false again after the field is cleared.
     */
    final PlacePoint placePoint = new PlacePoint();
    AutoCompleteTextView textView;

    /**
     * Inflates the layout with no parent, loads the banner ad, wires the buttons and the address
     * field, and forwards onCreate to the MapView. The MapView needs that call before any other
     * lifecycle call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_map_search, null);
        this.rootView = view;
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        buttonCurrentLocation = view.findViewById(R.id.imagebutton_current_location);
        buttonSearchSettings = view.findViewById(R.id.imagebutton_mapsearch_settings);
        buttonDeleteAll = view.findViewById(R.id.imagebutton_mapsearch_delete);

        textLowestPrice = view.findViewById(R.id.text_price_low);
        textHighestPrice = view.findViewById(R.id.text_price_high);
        textGastype = view.findViewById(R.id.text_mapsearch_type);

        setupButtons();
        setupAutocompleteView(view);


        mapView = view.findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Reached through getMapAsync in onResume, so setupMap runs again on every resume.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        if (map != null) {
            setupMap();
        }
    }


    /**
     * Moves the camera to the last saved center and zoom, and registers the camera and marker
     * listeners. The location dot is shown only when permission was granted. The map's own
     * location button stays hidden because buttonCurrentLocation starts a location search instead.
     */
    @SuppressLint("MissingPermission")
    private void setupMap() {

        updateTypeText();

        map.getUiSettings().setMyLocationButtonEnabled(false);
        if (Utils.havePermissionLocation(getActivity())) {
            map.setMyLocationEnabled(true);
        }

        MapsInitializer.initialize(getActivity());

        map.setOnCameraIdleListener(this);
        map.setOnCameraMoveStartedListener(this);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(PreferencesManager.getInstance(getActivity()).getMapsearchLastLat(), PreferencesManager.getInstance(getActivity()).getMapsearchLastLon()), PreferencesManager.getInstance(getActivity()).getMapsearchLastZoom()));


        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.e("spritpreis", "Marker clicked!");
                IGasStation foundStation = stationHandler.getStationForMarkerID(marker.getId());
                if (foundStation != null) {
                    String fuelType = PreferencesManager.getInstance(getActivity()).getFuelType();
                    new GasStationInfoDialog(getActivity(), foundStation, fuelType).showDialog();
                }

                // Returning true consumes the click, so the map neither shows its default info
                // window nor moves the camera to the marker.
                return true;
            }
        });
    }


    private void setupAutocompleteView(View view) {
        textView = view.findViewById(R.id.address);
        PhotonAdapter adapter = new PhotonAdapter(getActivity(),
                android.R.layout.simple_list_item_1);
        adapter.setNotifyOnChange(true);
        textView.setAdapter(adapter);

        // Suggestions appear after two typed characters.
        textView.setThreshold(2);

        textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Copies the picked suggestion into placePoint and saves it. A failed save is only
                // reported, so the search still starts.
                PhotonAdapter.PredictionItem item = adapter.getPredictionItem(position);


                placePoint.lat = item.latitude;
                placePoint.lng = item.longitude;
                placePoint.isInitialized = true;
                placePoint.placeName = item.name;
                placePoint.isPositionAndNotPlace = false;
                try {
                    PlacePreferenceFileHandler.saveOrtPlacePreference(placePoint, getActivity());
                } catch (Exception e) {
                    Utils.trackException(e, getActivity(), getActivity().getApplication());
                }

                helperOnOrtChosen();
            }
        });

        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // tap on the right compound drawable clears the input
                    if (event.getX() >= (textView.getWidth() - textView.getCompoundDrawables()[2].getBounds().width())) {
                        // Clearing the field also marks placePoint unset, so a later onItemClicked
                        // shows the not-found toast instead of searching the old place. Returning
                        // true consumes the tap.
                        textView.setText("");
                        placePoint.isInitialized = false;
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Searches around the picked place. The position is saved as the last map center while the
     * saved zoom is kept, and the map is cleared. isCurrentPosition true makes the answer move the
     * camera to the stations. With no place picked, only a toast is shown.
     */
    public final void helperOnOrtChosen() {
        if (!placePoint.isInitialized) {
            Toast.makeText(getActivity(), getResources().getString(R.string.keinen_passenden_ort_gefunden), Toast.LENGTH_LONG).show();
            return;
        }
        PreferencesManager.getInstance(getActivity()).setMapsearchLastLat(placePoint.lat);
        PreferencesManager.getInstance(getActivity()).setMapsearchLastLon(placePoint.lng);

        stationHandler.clearMapAndStations(map);
        // As after each load, so the camera move to the results starts no panning search.
        loadDataOnCameraIdle = false;
        MapSearchBundle bundle = new MapSearchBundle();
        bundle.isCurrentPosition = true;
        bundle.latitude = placePoint.lat;
        bundle.longitude = placePoint.lng;
        RequestDataAddress requestData = PreferencesManager.getInstance(getActivity()).getRequestDataAddress(placePoint.lat, placePoint.lng);
        GasRequest.getInstance().startRequest(requestData, this, bundle);
    }


    private void setupButtons() {

        buttonCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts location fetching behind a permission check. The position arrives later
                // in onNewLocation.
                BaseLocationFragmentPermissionsDispatcher.startLocationFetchingWithPermissionCheck(FragmentMapSearch.this);
            }
        });

        buttonSearchSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsDialog();

            }
        });

        buttonDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the map and stored stations. loadDataOnCameraIdle and minDistance
                // keep their values.
                stationHandler.clearMapAndStations(map);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves menu items to other handlers.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.actionbar_meu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);

    }

    /**
     * Lifecycle calls are forwarded to the MapView, which does not follow the fragment on its own.
     */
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
    public void onResume() {
        // Requests the map again on every resume. A map left from an earlier resume is cleared
        // here, and onMapReady then restores the saved camera position.
        super.onResume();
        hideKeyboard();
        GasRequest.getInstance().onResume(getActivity());
        mapView.onResume();
        mapView.getMapAsync(this);
        if (map != null) {
            stationHandler.clearMapAndStations(map);
        }

    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }


    @Override
    public void onPause() {
        super.onPause();
        GasRequest.getInstance().onPause();
        mapView.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible removes stations left from earlier searches.
        if (isVisibleToUser) {
            if (map != null) {
                stationHandler.clearMapAndStations(map);
            }
        }
    }

    private void zoomToStations() {
        // A padding of 100 pixels keeps edge markers away from the screen border.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(stationHandler.getVisibleBounds(), 100);
        map.animateCamera(cameraUpdate);
    }

    @Override
    public void handleStationsEmpty(double latitude, double longitude,
                                    Object tag) {

        // The country checks use the coordinates passed with the empty answer, not the ones in the
        // tag. A position search recenters the camera on its position. Inside Austria nothing more
        // is shown. In Germany a dialog appears, and anywhere else a snackbar.
        boolean austria = BoundaryChecker.getInstance(getActivity().getAssets()).isPointInAustria(new LatLng(latitude, longitude));
        boolean germany = BoundaryChecker.getInstance(getActivity().getAssets()).isPointInGermany(new LatLng(latitude, longitude));

        MapSearchBundle bundle = (MapSearchBundle) tag;

        boolean currentPosition = bundle.isCurrentPosition;
        double tempLatitude = bundle.latitude;
        double tempLongitude = bundle.longitude;

        if (currentPosition) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(tempLatitude, tempLongitude));
            map.animateCamera(cameraUpdate);
        }


        if (austria == false) {
            if (germany) {
                DialogNoStationsFound.showNoGasInGermany(getActivity());
            } else {
                DialogNoStationsFound.showNotInAustriaSnackbar(getActivity(), rootView);
            }
        }
    }

    @Override
    public void handleGasRequestResponse(List<IGasStation> result,
                                         Object tag) {
        // A null tag or a null result is ignored. Results are added first, so zoomToStations has
        // stations to build bounds from. Position searches then center on the position when the
        // result is empty, or zoom to the stations otherwise. Panning searches draw the search
        // circle and set minDistance.
        if (tag == null) {
            return;
        }

        MapSearchBundle bundle = (MapSearchBundle) tag;


        boolean currentPosition = bundle.isCurrentPosition;
        double tempLatitude = bundle.latitude;
        double tempLongitude = bundle.longitude;

        if (result == null) {
            return;
        }
        stationHandler.addNewGasStations(result, map);

        if (currentPosition) {
            if (result.size() == 0) { // center camera anyway
                CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(tempLatitude, tempLongitude));
                map.animateCamera(update);
            } else {
                zoomToStations();
            }
        } else {
            setBoundingBox(result, tempLongitude, tempLatitude);
        }
    }

    @Override
    public void onNewLocation(Location location) {
        FirebaseCrashlytics.getInstance().log("FragmentMapSearch_onNewLocation");
        if (!isAdded()) {
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        stationHandler.clearMapAndStations(map);
        loadDataOnCameraIdle = false;
        MapSearchBundle bundle = new MapSearchBundle();
        bundle.latitude = location.getLatitude();
        bundle.longitude = location.getLongitude();
        bundle.isCurrentPosition = true;

        RequestDataAddress requestData = PreferencesManager.getInstance(getActivity()).getRequestDataAddress(location.getLatitude(), location.getLongitude());
        GasRequest.getInstance().startRequest(requestData, this, bundle);

    }


    /**
     * OK reruns the search at the current camera center with the new settings and refreshes the
     * fuel type label. The dialog cannot be closed by tapping outside it.
     */
    private void showSettingsDialog() {
        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.setContentView(R.layout.dialog_map_search);
        dialog.setTitle(getResources().getString(R.string.settings));

        // The fragment must be a cancel listener through its base class for this call to compile,
        // so cancelling is reported to it.
        dialog.setOnCancelListener(this);
        dialog.setCanceledOnTouchOutside(false);

        Button buttonOk = dialog.findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                stationHandler.clearMapAndStations(map);
                loadDataOnCameraIdle = false;
                LatLng center = map.getCameraPosition().target;
                updateTypeText();
                MapSearchBundle bundle = new MapSearchBundle();
                bundle.isCurrentPosition = true;
                bundle.latitude = center.latitude;
                bundle.longitude = center.longitude;
                RequestDataAddress requestData = PreferencesManager.getInstance(getActivity()).getRequestDataAddress(center.latitude, center.longitude);
                GasRequest.getInstance().startRequest(requestData, FragmentMapSearch.this, bundle);
            }
        });

        SettingsUtility.prepareViews(dialog, getActivity());

        dialog.show();
    }

    /**
     * Starts a panning search at the camera center after a gesture ends. Example: a result whose
     * farthest station is 4000 away sets minDistance to 2000. A 500 pan leaves 1500 and is
     * skipped. A later 1600 pan drops it to -100, and the search runs. The flag stays true after a
     * skip, so every later stop is checked again.
     */
    @Override
    public void onCameraIdle() {
        if (!loadDataOnCameraIdle) {
            Log.i(TAG, "camera-move not because of gesture!");
            return; // happened cause app moved because of searching...
        }

        if (lastPosition != null && minDistance > 0) {
            LatLng currentPosition = map.getCameraPosition().target;
            double distance = Utils.getDistance(lastPosition.longitude, lastPosition.latitude, currentPosition.longitude, currentPosition.latitude);
            minDistance -= distance;
            if (minDistance > 0) {
                Log.i(TAG, "distance tooo small: " + distance + " min: " + minDistance);
                return;
            }
        }

        LatLng center = map.getCameraPosition().target;
        lastPosition = center;

        // Blocks further idle searches until the next gesture. The saved center and zoom let
        // setupMap reopen the map here.
        loadDataOnCameraIdle = false;

        backupCurrentMapValues();

        MapSearchBundle bundle = new MapSearchBundle();
        bundle.isCurrentPosition = false;
        bundle.latitude = center.latitude;
        bundle.longitude = center.longitude;

        RequestDataAddress requestData = PreferencesManager.getInstance(getActivity()).getRequestDataAddress(center.latitude, center.longitude);
        GasRequest.getInstance().startRequest(requestData, this, bundle);
    }


    @Override
    public void onCameraMoveStarted(int reason) {
        // Only gestures count. Camera moves made by the app itself leave loadDataOnCameraIdle
        // false.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            lastPosition = map.getCameraPosition().target;
            loadDataOnCameraIdle = true;
        }
    }

    /**
     * Finds the result farthest from the search center and draws a circle with that radius, which
     * the Maps API reads in meters. minDistance becomes half that distance, capped at 3000.
     * Example: a farthest distance of 8000 gives 4000, capped to 3000. An empty result leaves
     * maxDistance at 0, so the radius and minDistance are both 0. The old circle is removed first,
     * so only one is shown.
     */
    private void setBoundingBox(List<IGasStation> result, double longitude, double latitude) {
        double maxDistance = 0;
        for (IGasStation station : result) {
            double distance = Utils.getDistance(longitude, latitude, station.getLocation().longitude, station.getLocation().latitude);
            if (distance > maxDistance) {
                maxDistance = distance;
            }
        }
        double minDistanceTemp = (maxDistance / 2.0);
        minDistance = (minDistanceTemp > 3000) ? 3000 : minDistanceTemp;

        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(new LatLng(latitude, longitude));
        circleOptions.radius(maxDistance);
        circleOptions.strokeColor(0xffff0000);
        circleOptions.strokeWidth(1.6f);
        circleOptions.fillColor(0x04ff0000);
        if (circle != null)
            circle.remove();
        circle = map.addCircle(circleOptions);
    }

    /**
     * setupMap reads these saved values to restore the camera.
     */
    private void backupCurrentMapValues() {
        float zoom = map.getCameraPosition().zoom;
        PreferencesManager.getInstance(getActivity()).setMapsearchLastZoom(zoom);
        LatLng center = map.getCameraPosition().target;
        PreferencesManager.getInstance(getActivity()).setMapsearchLastLat(center.latitude);
        PreferencesManager.getInstance(getActivity()).setMapsearchLastLon(center.longitude);
    }

    /**
     * Any code other than SUP and DIE, unknown ones included, shows the CNG label.
     */
    private void updateTypeText() {
        String type = PreferencesManager.getInstance(getActivity()).getFuelType();
        if (type.compareTo("SUP") == 0) {
            textGastype.setText(getResources().getString(R.string.benzin));
        } else if (type.compareTo("DIE") == 0) {
            textGastype.setText(getResources().getString(R.string.diesel));
        } else {
            textGastype.setText(getResources().getString(R.string.cng_methane));
        }
    }

}
