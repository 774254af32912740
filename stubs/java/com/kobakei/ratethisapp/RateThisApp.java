/*
 * Stand-in for Android-RateThisApp (not served by the registry): counts the app's launches and
 * the days since the first one, and offers the rate dialog once either passes its threshold
 * (10 launches or 7 days), until the user rates or declines; "Later" starts both counts again.
 */
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {

    /**
     * Fixed here, while the library lets a Config given to init set both thresholds.
     */
    private static final int LAUNCH_TIMES = 10;
    private static final long INSTALL_DAYS = 7;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
    }

    public static void onCreate(Context context) {
        SharedPreferences preferences = preferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        if (!preferences.contains("install_date")) {
            editor.putLong("install_date", System.currentTimeMillis());
        }
        editor.putInt("launch_times", preferences.getInt("launch_times", 0) + 1).apply();
    }

    public static boolean showRateDialogIfNeeded(Context context) {
        SharedPreferences preferences = preferences(context);
        long days = (System.currentTimeMillis() - preferences.getLong("install_date", System.currentTimeMillis())) / 86_400_000L;
        if (preferences.getBoolean("opt_out", false) || (preferences.getInt("launch_times", 0) < LAUNCH_TIMES && days < INSTALL_DAYS)) {
            return false;
        }
        // Fixed English texts here, while the library takes them from its localized string
        // resources.
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, would you mind taking a moment to rate it?")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    preferences.edit().putBoolean("opt_out", true).apply();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                })
                .setNeutralButton("Later", (dialog, which) -> preferences.edit()
                        .putLong("install_date", System.currentTimeMillis()).putInt("launch_times", 0).apply())
                .setNegativeButton("No, thanks", (dialog, which) -> preferences.edit().putBoolean("opt_out", true).apply())
                .show();
        return true;
    }
}
