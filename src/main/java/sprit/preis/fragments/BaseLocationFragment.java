package sprit.preis.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import permissions.dispatcher.PermissionRequest;

import sprit.preis.R;
import sprit.preis.dialogs.PermissionDialogsGenerator;

/**
 * A fragment that fetches the device location: the first location any enabled provider reports
 * goes to onNewLocation. Cancelling the wait dialog stops the fetch.
 */
public abstract class BaseLocationFragment extends Fragment implements DialogInterface.OnCancelListener {

    /**
     * Shown while a location is fetched.
     */
    protected Dialog dialog;
    /**
     * Set once the user was sent to the app settings to grant the location permission.
     */
    protected boolean wentToSettings = false;

    private LocationManager locationManager;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Every enabled provider reports to this listener, so only the first location counts.
            if (locationManager == null) {
                return;
            }
            stopLocationFetching();
            if (dialog != null) {
                dialog.dismiss();
            }
            onNewLocation(location);
        }
    };

    public abstract void onNewLocation(Location location);

    /**
     * Called by the permission dispatcher once the location permission is granted.
     */
    void startLocationFetching() {
        fetchLocationsIfPermissionAlreadyChecked(true);
    }

    @SuppressLint("MissingPermission")
    protected void fetchLocationsIfPermissionAlreadyChecked(boolean showDialog) {
        if (showDialog) {
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(getString(R.string.bitte_warten));
            progressDialog.setMessage(getString(R.string.searching_for_location));
            progressDialog.setOnCancelListener(this);
            dialog = progressDialog;
            dialog.show();
        }
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
        }
    }

    private void stopLocationFetching() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        stopLocationFetching();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopLocationFetching();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseLocationFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void onShowRationale(PermissionRequest request) {
        PermissionDialogsGenerator.showPermissionRationale(getActivity(), request);
    }

    void onPermissionDenied() {
    }

    void onNeverAskAgain() {
        wentToSettings = true;
        PermissionDialogsGenerator.showPermissionSettingsDialog(getActivity());
    }

    /**
     * Shown when a request failed without an answer, most likely for want of a connection.
     */
    public static void internetProblemDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.keine_internetverbindung_frage)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
