/*
 * Collects a start and a destination and requests a route between them, then opens the map when a
 * route comes back. Two autocomplete fields each fill their own PlacePoint; the start can also
 * come from the device location through the GPS button, whose result arrives in onNewLocation.
 * Both points are saved as a two-element list on pause and restored on resume, start at index 0
 * and stop at index 1. The search button calls getRoute only when both points are initialized.
 * getRoute sends coordinates and names asynchronously, stores the result on the Backend singleton
 * and then shows either a no-route alert or MapActivityComplex.
 */
package sprit.preis.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sprit.preis.Backend;
import sprit.preis.MapActivityComplex;
import sprit.preis.R;
import sprit.preis.adapters.PhotonAdapter;
import sprit.preis.adapters.PlaceAutocompleteReturnListener;
import sprit.preis.models.routing.PlacePoint;
import sprit.preis.models.routing.RouteResult;
import sprit.preis.networking.BackendRedirectInterceptor;
import sprit.preis.services.RoutingService;
import sprit.preis.utils.PlacePreferenceFileHandler;
import sprit.preis.utils.Utils;

public class FragmentRouteSearch extends BaseLocationFragment implements PlaceAutocompleteReturnListener
{
    AutoCompleteTextView       autocompleteStart;
    AutoCompleteTextView       autocompleteStop;
    /**
     * Start of the route; isPositionAndNotPlace true marks a device location, which is shown with
     * the "my location" label instead of a place name.
     */
    private final PlacePoint   routePointStart = new PlacePoint();
    private final PlacePoint   routePointStop  = new PlacePoint();
    /**
     * A new dialog is created for each search and dismissed in both getRoute callbacks.
     */
    private ProgressDialog     progressDialog;
    /**
     * Debounce time for the GPS button only; the search button has none.
     */
    private long               lastClick       = 0;
    private ImageButton        gpsButton;
    private Button             buttonSearch;

    /**
     * called when the fragment's view gets created
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.fragment_route_search, null );

        final AdView adView = view.findViewById( R.id.adView );
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd( adRequest );

        // gps button
        gpsButton = view.findViewById( R.id.map_complex_button_gps );

        gpsButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                // Same 500 ms rule as elsewhere: a second tap within half a second of an accepted
                // one is ignored and does not move lastClick.
                if ( System.currentTimeMillis() < lastClick + 500L )
                {
                    Log.e( "spritpreis", "Clicked too fast" );
                    return;
                }

                // Focus leaves the start field before the location is fetched, since onNewLocation
                // writes its result into that field.
                autocompleteStart.clearFocus();
                lastClick = System.currentTimeMillis();

                // start searching for location
                // this is done by the permission dispatcher
                BaseLocationFragmentPermissionsDispatcher.startLocationFetchingWithPermissionCheck( FragmentRouteSearch.this );

            }
        } );

        final PhotonAdapter adapterStart;
        final PhotonAdapter adapterEnd;

        autocompleteStart = view.findViewById( R.id.addressStart );
        adapterStart = new PhotonAdapter( getActivity(), android.R.layout.simple_list_item_1 );
        adapterStart.setNotifyOnChange( true );
        autocompleteStart.setAdapter( adapterStart );
        // Both fields request suggestions only after two typed characters.
        autocompleteStart.setThreshold( 2 );

        autocompleteStop = view.findViewById( R.id.addressStop );
        adapterEnd = new PhotonAdapter( getActivity(), android.R.layout.simple_list_item_1 );
        adapterEnd.setNotifyOnChange( true );
        autocompleteStop.setAdapter( adapterEnd );
        autocompleteStop.setThreshold( 2 );

        autocompleteStart.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                // Choosing a suggestion only fills the point; nothing is searched or saved until
                // the button is pressed or the fragment pauses.
                PhotonAdapter.PredictionItem item = adapterStart.getPredictionItem( position );
                routePointStart.lat = item.latitude;
                routePointStart.lng = item.longitude;
                routePointStart.isInitialized = true;
                routePointStart.placeName = item.name;
                routePointStart.isPositionAndNotPlace = false;
            }
        } );

        autocompleteStop.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                PhotonAdapter.PredictionItem item = adapterEnd.getPredictionItem( position );
                routePointStop.lat = item.latitude;
                routePointStop.lng = item.longitude;
                routePointStop.isInitialized = true;
                routePointStop.placeName = item.name;
                routePointStop.isPositionAndNotPlace = false;
            }
        } );

        // if touched at the start of the AutoCompleteTextView, which is reached by pressing at
        // its right site we reset all input points
        autocompleteStart.setOnTouchListener( new View.OnTouchListener()
        {
            @Override
            public boolean onTouch( View v, MotionEvent event )
            {
                if ( event.getAction() == MotionEvent.ACTION_UP )
                {
                    if ( event.getX() >= ( autocompleteStart.getWidth() - autocompleteStart.getCompoundDrawables()[2].getBounds().width() ) )
                    {
                        // clicked on autocomplete symbol => nuke everything
                        autocompleteStart.setText( "" );
                        // Clearing the start leaves the destination untouched, and the reverse
                        // below.
                        routePointStart.isInitialized = false;
                        return true;
                    }
                }
                return false;
            }
        } );

        autocompleteStop.setOnTouchListener( new View.OnTouchListener()
        {
            @Override
            public boolean onTouch( View v, MotionEvent event )
            {
                if ( event.getAction() == MotionEvent.ACTION_UP )
                {
                    if ( event.getX() >= ( autocompleteStop.getWidth() - autocompleteStop.getCompoundDrawables()[2].getBounds().width() ) )
                    {
                        // clicked on autocomplete symbol => nuke everything
                        autocompleteStop.setText( "" );
                        // The destination's saved value stays until onPause writes the current,
                        // now uninitialized, point.
                        routePointStop.isInitialized = false;
                        return true;
                    }
                }
                return false;
            }
        } );

        buttonSearch = view.findViewById( R.id.button_route_search );

        buttonSearch.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // A route needs both ends chosen from suggestions or, for the start, from the
                // device location; typed text alone never sets isInitialized.
                if ( routePointStart.isInitialized && routePointStop.isInitialized )
                {
                    // show loading screen
                    progressDialog = new ProgressDialog( getActivity() );
                    progressDialog.setMessage( getResources().getString( R.string.suche_route ) );
                    progressDialog.show();
                    // getRoute returns at once; the dialog stays visible until one of its
                    // callbacks dismisses it.
                    getRoute();
                }
                else
                {
                    // Only fields without a valid point are emptied, so text typed but never
                    // picked from suggestions is removed before the alert.
                    if ( !routePointStart.isInitialized )
                    {
                        autocompleteStart.setText( "" );
                    }
                    if ( !routePointStop.isInitialized )
                    {
                        autocompleteStop.setText( "" );
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
                    builder.setMessage( getResources().getString( R.string.start_oder_reiseziel_nicht_erkannt ) ).setCancelable( true )
                            .setPositiveButton( getResources().getString( R.string.ok ), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick( final DialogInterface dialog, final int id )
                                {
                                    dialog.cancel();
                                }
                            } );
                    final AlertDialog alert = builder.create();

                    alert.show();

                }
            }
        } );

        // both addresses should be empty
        routePointStart.resetPlace();
        // onResume runs after this and reloads saved points, so the reset only remains in effect
        // when nothing was saved.
        routePointStop.resetPlace();
        return view;
    }

    @Override
    public void onNewLocation( Location location )
    {
        // The location can arrive after the fragment has left its activity, and getResources would
        // then throw an IllegalStateException.
        if ( !isAdded() )
        {
            return;
        }
        autocompleteStart.setText( getResources().getString( R.string.mein_standort ) );
        // placeName is not set here; the flag makes onResume show the "my location" label instead.
        routePointStart.isPositionAndNotPlace = true;
        routePointStart.isInitialized = true;
        routePointStart.lat = location.getLatitude();
        routePointStart.lng = location.getLongitude();
        dialog.dismiss();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Saving on every pause lets the points survive leaving the screen, including the trip to
        // the map activity.
        savePreferences();
    }

    /**
     * store what we have found so far into preferences
     */
    private void savePreferences()
    {
        ArrayList<PlacePoint> placePointsList = new ArrayList<>();

        // The order is a contract with onResume, which reads the start from index 0 and the stop
        // from index 1.
        placePointsList.add( routePointStart );
        placePointsList.add( routePointStop );
        try
        {
            PlacePreferenceFileHandler.saveRoutePreference( placePointsList, getActivity() );
        }
        catch ( Exception e )
        {
            Utils.trackException( e, getActivity(), getActivity().getApplication() );
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A non-null list is read as two entries; null means nothing was saved and the current
        // points stay.
        List<PlacePoint> place = PlacePreferenceFileHandler.getRoutePreference( getActivity() );

        if ( place != null )
        {
            routePointStart.setValues( place.get( 0 ) );
            routePointStop.setValues( place.get( 1 ) );
        }

        if ( routePointStart.isInitialized )
        {
            // A device position has no place name of its own, so the fixed label is shown.
            if ( routePointStart.isPositionAndNotPlace )
            {
                autocompleteStart.setText( getResources().getString( R.string.mein_standort ) );
            }
            else
            {
                autocompleteStart.setText( routePointStart.placeName );
            }
        }
        if ( routePointStop.isInitialized )
        {
            // The destination can only come from a suggestion, so its name is always used.
            autocompleteStop.setText( routePointStop.placeName );
        }
    }

    /**
     * request a route from the routing service
     */
    private void getRoute()
    {
        // build okhttp client with expanded timeouts
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout( 10, TimeUnit.SECONDS )
                .writeTimeout( 30, TimeUnit.SECONDS )
                .readTimeout( 30, TimeUnit.SECONDS )
                .addInterceptor( new BackendRedirectInterceptor() );
        // A new client and Retrofit instance are built for every search.
        final OkHttpClient okHttpClient = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl( "http://routing.example" )
                .addConverterFactory( GsonConverterFactory.create() )
                .client( okHttpClient )
                .build();

        RoutingService service = retrofit.create( RoutingService.class );
        Call<RouteResult> routeResultCall;

        // Coordinates are sent as "lat,lng" text; for example lat 48.2 and lng 16.37 give
        // "48.2,16.37". Both points are initialized here because only the guarded button calls
        // getRoute.
        String origin = routePointStart.lat + "," + routePointStart.lng;
        String destination = routePointStop.lat + "," + routePointStop.lng;

        routeResultCall = service.getRoute( origin, destination, routePointStart.placeName, routePointStop.placeName );
        // Retrofit runs the call on a background thread and, on Android, delivers these callbacks
        // on the main thread, where dialogs can be touched.
        routeResultCall.enqueue( new Callback<RouteResult>()
        {
            @Override
            public void onResponse( Call<RouteResult> call, Response<RouteResult> response )
            {
                int statusCode = response.code();
                RouteResult currentRouteResult = response.body();
                // The body is stored before any check, so a null or empty result also replaces the
                // previous route.
                Backend.getInstance().currentRoute = currentRouteResult;

                // The dialog is dismissed before any outcome is shown, so it never stays open
                // behind the alert or the map; a fragment that was left meanwhile shows nothing.
                progressDialog.dismiss();
                if ( !isAdded() )
                {
                    return;
                }

                // Retrofit gives a null body for an unsuccessful status, so error responses and
                // replies without routes both end in this alert.
                if ( currentRouteResult == null || currentRouteResult.routes.size() == 0 )
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
                    builder.setMessage( getResources().getString( R.string.keine_route_gefunden ) ).setCancelable( true )
                            .setPositiveButton( getResources().getString( R.string.ok ), ( dialog, id ) ->
                            {
                                dialog.cancel();
                            } );
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
                else
                {
                    // A route was found and is already on the Backend, so only the map activity
                    // has to be started.
                    Intent intent = new Intent( getActivity(), MapActivityComplex.class );
                    startActivity( intent );

                }
            }

            @Override
            public void onFailure( Call<RouteResult> call, Throwable t )
            {
                // Every transport failure is reported as a missing internet connection, unless
                // the fragment was left meanwhile.
                progressDialog.dismiss();
                if ( !isAdded() )
                {
                    return;
                }

                // something went completely south (like no internet connection)
                Toast toast = Toast.makeText( getActivity(), getResources().getString( R.string.keine_internetverbindung_frage ), Toast.LENGTH_SHORT );
                toast.show();
            }

        } );
    }

    /**
     * Suggestion choices are handled by the field listeners above, so this callback starts nothing
     * here.
     */
    @Override
    public void onItemClicked()
    {
    }
}
