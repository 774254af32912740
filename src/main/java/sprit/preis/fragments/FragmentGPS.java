/*
 * Finds fuel prices around the device's position. A location can arrive through onNewLocation
 * before the user asks, and the fragment stores it. A click passes through
 * FragmentGPSPermissionsDispatcher to startGPSSearch, which searches with the stored location or
 * starts fetching one and searches when it arrives. The inherited wentToSettings flag lets the
 * first location after a return from the settings start a search by itself. Each search builds a
 * GPS Favorit with the chosen fuel type and closed-station setting and runs it through Backend.
 */
package sprit.preis.fragments;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import permissions.dispatcher.PermissionRequest;

import sprit.preis.Backend;
import sprit.preis.R;
import sprit.preis.dialogs.PermissionDialogsGenerator;
import sprit.preis.models.Favorit;
import sprit.preis.tasks.GasRequest;
import sprit.preis.utils.FavoritFileHandler;
import sprit.preis.utils.SettingsUtility;
import sprit.preis.utils.Utils;

public final class FragmentGPS extends BaseLocationFragment implements View.OnClickListener {

    /**
     * Last location received while no search was waiting. It is cleared on every pause, so a
     * position from before the pause is never reused.
     */
    private Location prefechedLocation = null;
    /**
     * When true, the next location from onNewLocation starts a search at once instead of being
     * stored.
     */
    private boolean instantlyFetchPrices = false;
    private Button buttonSucheGPS;
    private LinearLayout rootView;
    private long lastClick = 0;

    public static FragmentGPS newInstance(String text) {
        return new FragmentGPS();
    }

    public FragmentGPS() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_gps, container, false);

        AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        SettingsUtility.prepareViews(rootView, getActivity());

        return rootView;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle savedInstanceState){
        super.onSaveInstanceState(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();

        // A registration token is requested on every resume; its success or failure is only
        // logged.
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        Log.w("spritpreis", "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    Log.d("spritpreis", "FCM registration token received");

                }
            });

        GasRequest.getInstance().onResume(getActivity());
        buttonSucheGPS = getActivity().findViewById(R.id.ButtonSucheGPS);
        buttonSucheGPS.setOnClickListener(FragmentGPS.this);

        // A return from the settings arms an automatic search, so the next location triggers
        // startFetchingPrices without another click.
        if (wentToSettings) {
            instantlyFetchPrices = true;
        }
        // Location work begins on resume only when the permission is already held; otherwise
        // nothing is requested until a click goes through the dispatcher.
        if (Utils.havePermissionLocation(getActivity())) {
            fetchLocationsIfPermissionAlreadyChecked(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        GasRequest.getInstance().onPause();

        // Clears the stored location and the auto-search flag, but re-arms the flag while a trip
        // to the settings is pending, so it survives the pause caused by leaving for the settings
        // screen.
        prefechedLocation = null;
        instantlyFetchPrices = false;
        if (wentToSettings) {
            instantlyFetchPrices = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks within 500 ms of the last accepted one are logged and dropped.
        if(System.currentTimeMillis() < lastClick+500) {
            Log.e("spritpreis", "Clicked too fast");
            return;
        }
        lastClick = System.currentTimeMillis();

        Utils.trackEvent(getActivity().getApplication(), "gpssuche_click", "Start GpsSuche");

        FragmentGPSPermissionsDispatcher.startGPSSearchWithPermissionCheck(FragmentGPS.this);
    }

    @Override
    public void onNewLocation(Location location) {
        Log.e("spritpreis", "FragmentGPS: onNewLocation, instantlyFetchPrices: "+ instantlyFetchPrices);
        if(instantlyFetchPrices) {
            // Only the first search after the return from the settings starts by itself.
            wentToSettings = false;
            startFetchingPrices(location);
        } else {
            prefechedLocation = location;
        }
    }

    private void startFetchingPrices(Location location) {
        String selectedGasType = Utils.getSelectedGasType(getView());
        boolean showClosedStations = Utils.getShowClosedStations(getView());

        // This constructor takes longitude before latitude.
        Favorit favorit = new Favorit(FavoritFileHandler.SuchArt.GPS,location.getLongitude(), location.getLatitude(), selectedGasType, showClosedStations);
        Backend.getInstance().setCurrentFavorit(favorit);
        Backend.getInstance().execute(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentGPSPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached only through the dispatcher once the permission is held. Arming instantlyFetchPrices
     * first ensures that a location arriving later through onNewLocation triggers the search.
     */
    @SuppressLint("CallNeedsPermission")
    void startGPSSearch() {
        instantlyFetchPrices = true;
        if (prefechedLocation != null) {
            startFetchingPrices(prefechedLocation);
        } else {
            startLocationFetching();
        }
    }

    @Override
    void onShowRationale(PermissionRequest request) {
        PermissionDialogsGenerator.showPermissionRationale(getActivity(), request);
    }

    @Override
    void onPermissionDenied() {

    }

    /**
     * Records the trip to the settings, which onResume and onPause use to start a search
     * automatically on return.
     */
    @Override
    void onNeverAskAgain() {
        wentToSettings = true;
        PermissionDialogsGenerator.showPermissionSettingsDialog(getActivity());
    }
}
