/*
 * Static helpers that build and show the two location-permission dialogs straight away on the
 * given activity. The rationale dialog passes the user's choice back to the permission
 * dispatcher's PermissionRequest. The settings dialog opens this app's system settings page, where
 * the permission can still be granted.
 */
package sprit.preis.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import permissions.dispatcher.PermissionRequest;

import sprit.preis.R;

/**
 * The dialogs around the location permission: why it is asked for, and where to grant it after
 * "don't ask again".
 */
public class PermissionDialogsGenerator {

    /**
     * Both buttons answer the request: OK calls proceed and abbrechen calls cancel, so the
     * dispatcher hears the user's choice either way.
     */
    public static void showPermissionRationale(Activity activity, PermissionRequest request) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_rationale)
                .setPositiveButton(R.string.ok, (dialog, which) -> request.proceed())
                .setNegativeButton(R.string.abbrechen, (dialog, which) -> request.cancel())
                .show();
    }

    /**
     * The settings button builds a package: URI from this app's package name, so the system opens
     * this app's details page rather than a general list.
     */
    public static void showPermissionSettingsDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_settings)
                .setPositiveButton(R.string.settings, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(R.string.abbrechen, null)
                .show();
    }
}
