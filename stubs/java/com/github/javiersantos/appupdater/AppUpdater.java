/*
 * Stand-in for AppUpdater (not served by the registry): fetches the update JSON
 * ({"latestVersion": "6.4", "url": "...", "releaseNotes": "..."}), compares its version with the
 * installed one and, when it is newer, shows the update dialog on the first and then every
 * showEvery-th check.
 */
package com.github.javiersantos.appupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sprit.preis.networking.BackendRedirectInterceptor;

/**
 * Fetches only the JSON at the setUpdateJSON address and never reads setUpdateFrom, where the
 * library can look versions up in several stores. Network failures and unsuccessful responses end
 * the check silently. The only display is an AlertDialog, where the library can also use a
 * snackbar or a notification.
 */
public class AppUpdater {

    private final Context context;
    private final SharedPreferences preferences;
    private UpdateFrom updateFrom = UpdateFrom.JSON;
    private int showEvery = 1;
    private String updateJson;
    private Call call;
    private AlertDialog dialog;

    public AppUpdater(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("AppUpdater", Context.MODE_PRIVATE);
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdater showEvery(int times) {
        this.showEvery = times;
        return this;
    }

    public AppUpdater setUpdateJSON(String url) {
        this.updateJson = url;
        return this;
    }

    public void start() {
        call = new OkHttpClient.Builder().addInterceptor(new BackendRedirectInterceptor()).build().newCall(new Request.Builder().url(updateJson).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    return;
                }
                JsonObject update = JsonParser.parseString(response.body().string()).getAsJsonObject();
                new Handler(Looper.getMainLooper()).post(() -> onUpdateJson(update));
            }
        });
    }

    public void stop() {
        if (call != null) {
            call.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onUpdateJson(JsonObject update) {
        String latest = update.get("latestVersion").getAsString();
        if (call.isCanceled() || !isNewer(latest, installedVersion())) {
            return;
        }
        int checks = preferences.getInt("successfulChecks", 0);
        preferences.edit().putInt("successfulChecks", checks + 1).apply();
        if (checks % showEvery != 0 || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        String url = update.has("url") ? update.get("url").getAsString() : "market://details?id=" + context.getPackageName();
        String notes = update.has("releaseNotes") ? "\n\n" + update.get("releaseNotes").getAsString() : "";
        dialog = new AlertDialog.Builder(context)
                .setTitle("Update available")
                .setMessage("Version " + latest + " is available." + notes)
                .setPositiveButton("Update", (d, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .setNegativeButton("Later", null)
                .show();
    }

    private String installedVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Compares dotted versions part by part as numbers, so 6.10 is newer than 6.9.
     */
    static boolean isNewer(String latest, String installed) {
        String[] a = latest.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
