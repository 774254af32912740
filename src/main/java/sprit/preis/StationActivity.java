/*
 * Shows the fuel stations of the current favorite search, either as a list or as a map, and a
 * floating button swaps between the two. onResume checks Backend for a current favorite and for
 * fresh stations. Fresh data goes straight to onResumeAfterTimestampCheck, while stale data
 * triggers refreshList, whose asynchronous answer returns through handleGasRequestResponse or
 * handleStationsEmpty and then takes the same display path. The stations list, the adapter built
 * from it and gasType are shared by the list fragment, the map markers and the marker info dialog.
 */
package sprit.preis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;
import java.util.List;

import sprit.preis.adapters.StationsAdapter;
import sprit.preis.dialogs.GasStationInfoDialog;
import sprit.preis.interfaces.GasRequestResponseHandler;
import sprit.preis.models.Favorit;
import sprit.preis.models.MapStation;
import sprit.preis.networking.IGasStation;
import sprit.preis.tasks.GasRequest;
import sprit.preis.utils.ActionbarUtils;
import sprit.preis.utils.AnalyticsUtils;
import sprit.preis.utils.ColorAndPrice;
import sprit.preis.utils.FavoritFileHandler;
import sprit.preis.utils.MapStationComparator;
import sprit.preis.utils.MapUtils;
import sprit.preis.utils.Utils;

public class StationActivity extends AppCompatActivity implements GasRequestResponseHandler, OnMapReadyCallback, GoogleMap.OnMarkerClickListener{

    public static final String intent_all_gas_stations = "INTENT_ALL_GAS_STATIONS";
    public static final String intent_gas_type = "INTENT_GAS_TYPE";
    public static final String intent_gasstation = "INTENT_GASSTATION";
    public static final String intent_akt_latitude = "INTENT_AKT_LATITUDE";
    public static final String intent_akt_longitude = "INTENT_AKT_LONGITUDE";

    /**
     * Tracks which fragment fills the stations container, so the floating button can offer the
     * other one.
     */
    public enum DisplayType { LIST, MAP }

    private String gasType;

    private CoordinatorLayout rootViewSnackbar;
    /**
     * Holds whichever snackbar was shown last (progress, success or error), so hideSnackbar and
     * the error snackbar's Ok action dismiss that one; each show method overwrites it.
     */
    private Snackbar currentSnackbar;

    private StationsAdapter stationsAdapter;
    private List<IGasStation> stations;

    /**
     * Starts as LIST because onCreate and onResumeAfterTimestampCheck first show the list, and
     * updateFloatingButton reads it.
     */
    private DisplayType currentView = DisplayType.LIST;

    /**
     * Both switch listeners change the fragment first, so that currentView is already updated when
     * updateFloatingButton picks the icon and the listener for the next tap.
     */
    private View.OnClickListener switchToList = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switchFragment(DisplayType.LIST);
            updateFloatingButton();
        }
    };

    private View.OnClickListener switchToMap = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switchFragment(DisplayType.MAP);
            updateFloatingButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById below, or the ad view, snackbar root
        // and button would be null.
        setContentView(R.layout.activity_stations);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Snackbars are anchored to this coordinator view rather than to the window root.
        rootViewSnackbar = findViewById(R.id.snackbar_position_view);

        AnalyticsUtils.logEventParameterless(this, "stationactivity_oncreate");

        addActionbar();

        // currentView is still LIST here, so the button starts with the map icon and the
        // switchToMap listener.
        updateFloatingButton();
    }

    private void addActionbar()
    {
        // Actionbar
        ActionBar actionbar = getSupportActionBar();
        // Up navigation is handled in onOptionsItemSelected through android.R.id.home.
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
    }

    /**
     * The button always offers the view that is not showing: the list icon while the map is shown,
     * and the map icon otherwise.
     */
    private void updateFloatingButton()
    {
        FloatingActionButton fab = findViewById(R.id.fab);

        if(currentView == DisplayType.MAP)
        {
            fab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_list));
            fab.setOnClickListener(switchToList);
        }
        else
        {
            fab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_white));
            fab.setOnClickListener(switchToMap);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // A refresh cancelled here reports nothing, so its progress snackbar goes with it.
        GasRequest.getInstance().onPause();
        hideSnackbar();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        AnalyticsUtils.logEventParameterless(this, "stationactivity_onresume");
        final AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("StationActivity onResume");

        // Without a current favorite there is nothing to show or refresh, and refreshList would
        // call into a null favorite, so the activity closes before any of that.
        if (Backend.getInstance().getCurrentFavorit()== null)
        {
            AnalyticsUtils.logEventParameterless(this, "stationactivity_currfavoritenull_finish");
            Log.e("spritpreis", "StationActivity: currentFavorite == null");
            this.finish();
            return;
        }

        // Stale stations are not shown first: refreshList fetches them, and the display is then
        // built in handleGasRequestResponse.
        if(Backend.getInstance().isStationsFreshEnough())
            onResumeAfterTimestampCheck();
        else
            refreshList();

    }

    /**
     * Builds the display from Backend's stations: it validates them, warns when prices are
     * unavailable, creates the adapter, shows the list and sets the action bar title.
     */
    private void onResumeAfterTimestampCheck()
    {
        this.stations = Backend.getInstance().getStations();

        if (this.stations == null)
        {
            AnalyticsUtils.logEventParameterless(this, "stationactivity_stationsnull_finish");

            // With no stations at all the activity closes, but an empty list only logs an event
            // and returns, so the screen stays open without an adapter or a fragment.
            this.finish();
            return;
        }

        if (this.stations.size()==0)
        {
            AnalyticsUtils.logEventParameterless(this, "stationactivity_stationszero_finish");

            return;
        }

        // The dialog is only informative, and its OK button does nothing beyond closing it.
        if (Utils.isPriceSearchDisabled(stations))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.hinweis_keine_preise_mittag))
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {

                        }
                    });

            builder.create().show();
        }

        gasType = Backend.getInstance().gasType;

        // A new adapter is created on every call, and switchFragment hands it to the list fragment.
        stationsAdapter = new StationsAdapter(this, stations, gasType);

        // After a refresh the view returns to the list even if the map was showing, and
        // currentView and the button are reset to match.
        switchFragment(DisplayType.LIST);
        updateFloatingButton();

        Favorit f = Backend.getInstance().getCurrentFavorit();
        String toolbar_desc = "";

        if (f != null)
        {
            if (f.art == FavoritFileHandler.SuchArt.GPS)
            {
                if (f.persistantFavorit)
                {
                    toolbar_desc = f.getName();
                }
                else
                {
                    toolbar_desc = getResources().getString(R.string.in_deiner_naehe);
                }
            }
            else if (f.art == FavoritFileHandler.SuchArt.ORT)
            {
                toolbar_desc = f.getName();
            }
            else if (f.art == FavoritFileHandler.SuchArt.BEZIRK)
            {
                // For a district search the title joins name and description with a comma, for
                // example name "Mitte" and description "Wien" give "Mitte, Wien", while an empty
                // description gives just "Mitte".
                String delimiter = "";
                if (f.description.compareTo("") != 0)
                {
                    delimiter = ", ";
                }
                toolbar_desc = f.getName() + delimiter + f.description;
            }
        }

        String gasStringToDisplay = Utils.getGastypeStringForType(gasType, getApplicationContext());
        ActionbarUtils.updateSupportBarTitle(this, gasStringToDisplay, toolbar_desc);
    }

    /**
     * Saving is offered only for a favorite that is not already persistent; otherwise a toast
     * reports that it exists and no dialog opens.
     */
    public void saveFavorit()
    {

        Favorit current = Backend.getInstance().getCurrentFavorit();

        if (current != null && current.persistantFavorit)
        {
            Toast.makeText(StationActivity.this, getResources().getString(R.string.favorit_existiert_bereits), Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(StationActivity.this);

        LayoutInflater inflater = getLayoutInflater();

        final View dialogView = inflater.inflate(R.layout.favorit_save_dialog, null);

        builder.setView(dialogView)
                // Add action buttons
                .setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {

                        // The fields are looked up inside the click handler because the inflated
                        // dialogView is captured by the listener.
                        EditText dialogName = dialogView.findViewById(R.id.editText1);
                        EditText dialogDesc = dialogView.findViewById(R.id.editText2);

                        Favorit current = Backend.getInstance().current;

                        if (dialogName == null)
                        {
                            return;
                        }

                        current.setName(dialogName.getText().toString());
                        current.setDescription(dialogDesc.getText().toString());

                        // The entered name and description are written onto Backend's current
                        // favorite before Backend persists that same object.
                        Backend.getInstance().addCurrentFavoritToPersistantFavoriten(StationActivity.this);

                    }
                });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // These lookups come after show(), because the dialog's content views are attached only
        // once the dialog is shown; they prefill the fields with the favorite's current name and
        // description.
        EditText dialogName = alertDialog.findViewById(R.id.editText1);
        EditText dialogDesc = alertDialog.findViewById(R.id.editText2);

        dialogName.setText(Backend.getInstance().current.getName());
        dialogDesc.setText(Backend.getInstance().current.getDescription());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.showstations_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {
        case android.R.id.home:
            // Goes to the parent activity declared for this one instead of simply finishing.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        case R.id.action_refresh_list:
            this.refreshList();
            return true;
        case R.id.action_save_favorit:
            this.saveFavorit();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The progress snackbar stays until one of the two response callbacks calls hideSnackbar. The
     * favorite runs the refresh with this activity as both context and response handler.
     */
    private void refreshList()
    {
        showSnackbarProgress();
        Backend.getInstance().getCurrentFavorit().executeRefresh(this, this);
    }

    /**
     * A null list means the request failed, so only the error snackbar is shown. Otherwise the
     * stations are stored in Backend, and the display is rebuilt from them through
     * onResumeAfterTimestampCheck.
     */
    @Override
    public void handleGasRequestResponse(List<IGasStation> stations, Object type)
    {
        Log.e("spritpreis", "Refreshed stations array");
        this.hideSnackbar();

        if(stations == null)
        {
            this.showSnackbarErrorRefresh();
            return;
        }

        Backend.getInstance().setStations(stations);
        onResumeAfterTimestampCheck();
        this.showSnackbarRefreshed();
    }

    /**
     * An empty result is reported like a failed refresh, and the coordinates passed in are not
     * used.
     */
    @Override
    public void handleStationsEmpty(double aktLatitude, double aktLongitude, Object o)
    {
        Log.e("spritpreis", "Refreshing stations array failed");
        this.hideSnackbar();
        this.showSnackbarErrorRefresh();
    }

    public void hideSnackbar()
    {
        // Null before the first snackbar is shown, hence the check.
        if(this.currentSnackbar != null)
            this.currentSnackbar.dismiss();
    }

    public void showSnackbarRefreshed()
    {
        // A short message that disappears by itself after a successful refresh.
        this.currentSnackbar = Snackbar
                .make(rootViewSnackbar, "Preise frisch geladen", Snackbar.LENGTH_SHORT);

        View sbView = currentSnackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));

        currentSnackbar.setActionTextColor(Color.WHITE);
        currentSnackbar.show();
    }

    /**
     * Indefinite, so the error stays visible until the user taps Ok, which dismisses the snackbar
     * held in currentSnackbar.
     */
    public void showSnackbarErrorRefresh()
    {
        this.currentSnackbar = Snackbar
                .make(rootViewSnackbar, "Fehler beim frischen Laden der Tankstellenliste", Snackbar.LENGTH_INDEFINITE)
                .setAction("Ok", new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        currentSnackbar.dismiss();
                    }
                });

        currentSnackbar.setActionTextColor(Color.WHITE);

        View sbView = currentSnackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));

        currentSnackbar.show();
    }

    /**
     * Indefinite, with a spinner added into the snackbar's own layout, so it lasts until a
     * response callback hides it.
     */
    public void showSnackbarProgress()
    {
        this.currentSnackbar = Snackbar
                .make(rootViewSnackbar, "Erneuere die Tankstellenliste", Snackbar.LENGTH_INDEFINITE);

        ProgressBar progressbar = new ProgressBar(this);

        View sbView = currentSnackbar.getView();
        ((Snackbar.SnackbarLayout) sbView).addView(progressbar);
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));

        currentSnackbar.setActionTextColor(Color.WHITE);
        currentSnackbar.show();

    }


    /**
     * Fragments are tagged when first added, so an existing one found by tag is put back into the
     * container instead of a new one being built. replace removes whatever fragment the container
     * held, and no back-stack entry is added, so Back does not undo the switch.
     */
    private void switchFragment(DisplayType switchTo)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch(switchTo)
        {
        case MAP:
            currentView = DisplayType.MAP;

            Fragment mapFragment = fragmentManager.findFragmentByTag("fragment_map");

            if(mapFragment == null)
            {
                fragmentTransaction.replace(R.id.stations_fragment_container, getMapFragment(), "fragment_map");
                fragmentTransaction.commit();

            }
            else
            {
                fragmentTransaction.replace(R.id.stations_fragment_container, mapFragment);
                fragmentTransaction.commit();
            }

            break;

        case LIST:
        default:

            currentView = DisplayType.LIST;

            Fragment listFragment = fragmentManager.findFragmentByTag("fragment_list");

            if(listFragment == null)
            {
                fragmentTransaction.replace(R.id.stations_fragment_container, getListFragment(), "fragment_list");
                fragmentTransaction.commit();
            }
            else
            {
                ((ListFragment) listFragment).setListAdapter(stationsAdapter);
                fragmentTransaction.replace(R.id.stations_fragment_container, listFragment);
                fragmentTransaction.commit();
            }

            break;
        }

    }

    /**
     * A new map fragment reports back through onMapReady on this activity, which then draws the
     * markers.
     */
    private Fragment getMapFragment()
    {
        SupportMapFragment mapFragment = new SupportMapFragment();
        mapFragment.getMapAsync(this);

        return mapFragment;
    }

    /**
     * The list fragment shows the adapter that exists at this moment, so
     * onResumeAfterTimestampCheck must have created it first.
     */
    private Fragment getListFragment()
    {
        ListFragment listFragment = new ListFragment();
        listFragment.setListAdapter(stationsAdapter);

        return listFragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // Every marker position is added to this builder, so the camera can be fitted to all
        // stations at once.
        final LatLngBounds.Builder builder = LatLngBounds.builder();

        List<MapStation> mapStationList = MapStation.mapStationArrayFromGasStationArray(stations);
        // Stations are sorted before ColorAndPrice assigns each one a hue, and each marker icon is
        // drawn from that hue, not from an icon cached for an earlier map.
        MapUtils.clearCache();
        Collections.sort(mapStationList, new MapStationComparator());
        ColorAndPrice hueValues = new ColorAndPrice();
        hueValues.getColorValues(mapStationList);

        if(stations != null && stations.isEmpty() != true)
        {
            googleMap.setOnMarkerClickListener(this);

            for(MapStation mapStation : mapStationList)
            {
                builder.include(mapStation.station.getLocation());

                MarkerOptions markerOpts = new MarkerOptions();
                markerOpts.position(mapStation.station.getLocation());
                markerOpts.title(getResources().getString(R.string.price_space_headtail) + mapStation.station.getPriceString());
                markerOpts.snippet(mapStation.station.getName());

                BitmapDescriptor mapIcon = MapUtils.generateFancyMarker(mapStation.hueValue, mapStation.station, this);
                markerOpts.icon(mapIcon);

                Marker marker = googleMap.addMarker(markerOpts);
                // The MapStation is stored as the marker's tag so onMarkerClick can recover the
                // station without searching.
                marker.setTag(mapStation);
            }

            LatLngBounds bounds = builder.build();
            // Fits all markers on screen with a 60 pixel margin around the bounds. This only runs
            // when the list is not empty, because the bounds builder needs at least one point.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 60);

            googleMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // The tag is the MapStation set in onMapReady. The dialog uses the gasType stored by
        // onResumeAfterTimestampCheck.
        MapStation tag = (MapStation) marker.getTag();

        new GasStationInfoDialog(this, tag.station, gasType).showDialog();

        // Returning true consumes the click, so the map's default info window and camera move do
        // not run.
        return true;
    }

}
