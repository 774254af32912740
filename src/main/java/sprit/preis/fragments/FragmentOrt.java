/*
 * Lets the user pick one place by name and starts a fuel station search around it. An autocomplete
 * field backed by PhotonAdapter fills the shared placePoint when a suggestion is chosen, saves it
 * as the place preference and starts the search at once. The search button leads through the same
 * debounced path into helperOnOrtChosen, which turns placePoint into a Favorit of kind ORT and
 * hands it to the Backend singleton. onResume restores the saved place so the field shows the last
 * choice. Tapping the field's right-hand icon clears the text and marks placePoint as not
 * initialized, so a later search shows a hint instead.
 */
package sprit.preis.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import sprit.preis.Backend;
import sprit.preis.R;
import sprit.preis.adapters.PhotonAdapter;
import sprit.preis.adapters.PlaceAutocompleteReturnListener;
import sprit.preis.models.Favorit;
import sprit.preis.models.routing.PlacePoint;
import sprit.preis.tasks.GasRequest;
import sprit.preis.utils.FavoritFileHandler;
import sprit.preis.utils.PlacePreferenceFileHandler;
import sprit.preis.utils.SettingsUtility;
import sprit.preis.utils.Utils;

public final class FragmentOrt extends BaseLocationFragment implements View.OnClickListener, PlaceAutocompleteReturnListener
{
    /**
     * Assigned in onCreateView, so onResume and the touch handler need the view to have been
     * created first.
     */
    AutoCompleteTextView            textView;
    /**
     * The single selection shared by the suggestion listener, the clear icon, onResume and
     * helperOnOrtChosen; it is changed in place, and isInitialized decides whether a search may
     * run.
     */
    final PlacePoint                placePoint = new PlacePoint();
    /**
     * Time in milliseconds of the last accepted search button click, used for the 500 ms debounce
     * in onClick.
     */
    long                            lastClick = 0;

    /**
     * factory method
     *
     * @param title unused
     *
     * @return a FragmentOrt
     */
    public static FragmentOrt newInstance( String title )
    {

        return new FragmentOrt();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.fragment_ort, null );

        final PhotonAdapter adapter;
        textView = view.findViewById( R.id.address );
        adapter = new PhotonAdapter( getActivity(), android.R.layout.simple_list_item_1 );
        adapter.setNotifyOnChange( true );
        textView.setAdapter( adapter );
        // Suggestions are requested only once at least two characters are typed.
        textView.setThreshold( 2 );

        textView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                // The position indexes the adapter's current prediction list, whose coordinates
                // and name replace the previous selection.
                PhotonAdapter.PredictionItem item = adapter.getPredictionItem( position );

                placePoint.lat = item.latitude;
                placePoint.lng = item.longitude;
                placePoint.isInitialized = true;
                placePoint.placeName = item.name;
                placePoint.isPositionAndNotPlace = false;

                try
                {
                    // The choice is stored before searching so onResume can show it again; if
                    // saving fails the exception is only tracked and the search still runs.
                    PlacePreferenceFileHandler.saveOrtPlacePreference(placePoint, getActivity() );
                }
                catch ( Exception e )
                {
                    Utils.trackException( e, getActivity(), getActivity().getApplication() );
                }
                helperOnOrtChosen();
            }
        } );

        // if touched at the start of the AutoCompleteTextView, which is reached by pressing at
        // its right site we reset all input points
        textView.setOnTouchListener( new View.OnTouchListener()
        {
            @Override
            public boolean onTouch( View v, MotionEvent event )
            {
                // Only the finger-up event is checked, so one tap counts once; returning true
                // consumes that event.
                if ( event.getAction() == MotionEvent.ACTION_UP )
                {
                    // Index 2 of getCompoundDrawables is the right drawable, so a touch whose x in
                    // the field lies within its width from the right edge counts as hitting the
                    // icon. This assumes a right drawable is set; without one the array slot is null.
                    if ( event.getX() >= ( textView.getWidth() - textView.getCompoundDrawables()[2].getBounds().width() ) )
                    {
                        // clicked on autocomplete symbol => nuke everything
                        textView.setText( "" );
                        // Only the in-memory point is reset; the saved preference stays, so the
                        // next onResume restores the last chosen place.
                        placePoint.isInitialized = false;
                        return true;
                    }
                }
                // Every other touch falls through to the field's normal handling, such as typing
                // and cursor placement.
                return false;
            }
        } );

        final AdView adView = view.findViewById( R.id.adView );
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd( adRequest );

        // The search button is handled by this class's onClick.
        view.findViewById( R.id.searchAddress ).setOnClickListener( this );

        SettingsUtility.prepareViews( view, getActivity() );

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        hideKeyboard();
        GasRequest.getInstance().onResume( getActivity() );
        // A saved place overwrites the in-memory point; when none is saved (null) the current
        // point is kept.
        PlacePoint place = PlacePreferenceFileHandler.getOrtPlacePreference( getActivity() );

        if ( place != null )
        {
            placePoint.setValues( place );
        }

        if ( placePoint.isInitialized )
        {
            // The field text is replaced only for a valid selection; otherwise whatever text it
            // holds stays.
            textView.setText( placePoint.placeName );
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        GasRequest.getInstance().onPause();
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
    }

    @Override
    public void onSaveInstanceState( Bundle savedInstanceState )
    {
        super.onSaveInstanceState( savedInstanceState );
    }

    /**
     * ignores double clicks, otherwise starts the search for the chosen place
     */
    @Override
    public void onClick( View view )
    {
        // Example: an accepted click at 1000 ms sets lastClick to 1000; a click at 1300 is below
        // 1500 and ignored, one at 1600 goes through. Ignored clicks do not move lastClick.
        if ( System.currentTimeMillis() < lastClick + 500L )
        {
            Log.e( "spritpreis", "Clicked too fast" );
            return;
        }

        lastClick = System.currentTimeMillis();
        helperOnOrtChosen();

    }

    /**
     * 1. create favorit from the chosen place
     * 2. execute search (in backend)
     */
    public final void helperOnOrtChosen()
    {
        // The event is tracked even when no place is chosen and only the hint toast follows.
        Utils.trackEvent( getActivity().getApplication(), "ortssuche_click", "Start OrtsSuche" );

        if ( !placePoint.isInitialized )
        {
            Toast.makeText( getActivity(), getResources().getString( R.string.bitte_einen_ortsnamen_eingeben ), Toast.LENGTH_LONG ).show();
        }
        else
        {
            // Both settings are read from the fragment's view, so this must run while the view
            // exists.
            String selectedGasType = Utils.getSelectedGasType( getView() );
            boolean showClosedStations = Utils.getShowClosedStations( getView() );

            // The place name is passed for both name arguments, together with the current gas type
            // and show-closed choice read from the view.
            Favorit favorit = new Favorit( placePoint.placeName, placePoint.placeName, placePoint.lng, placePoint.lat, showClosedStations,
                    selectedGasType, FavoritFileHandler.SuchArt.ORT );

            // The favorit is set on the Backend singleton before execute is called with the
            // activity.
            Backend.getInstance().setCurrentFavorit( favorit );
            Backend.getInstance().execute( getActivity() );
        }
    }

    @Override
    public void onItemClicked()
    {
        // Called back through PlaceAutocompleteReturnListener; it takes the same search path as
        // the button.
        helperOnOrtChosen();
    }

    @Override
    public void onNewLocation( Location location )
    {
        // we do nothing when we got a new location
    }

    public void hideKeyboard()
    {
        // Hiding uses the decor view's window token, so the keyboard closes whichever view has
        // focus; onResume calls this so a returning screen starts without it.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
        inputManager.hideSoftInputFromWindow( getActivity().getWindow().getDecorView().getWindowToken(), 0 );
    }

    @Override
    public void onConfigurationChanged( Configuration configuration )
    {
        super.onConfigurationChanged( configuration );
    }

}
