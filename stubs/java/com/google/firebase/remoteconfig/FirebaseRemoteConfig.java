/*
 * Stand-in for Firebase Remote Config in the API the app calls (the served firebase-config lacks
 * it, and its server can't be had): fetch() asks the config endpoint of the app's Firebase project
 * for its values ({"entries": {"key": "value"}}) unless the last fetch is younger than the cache
 * expiration; activateFetched() makes the fetched values the ones that the getters return.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sprit.preis.networking.BackendRedirectInterceptor;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();
    private long lastFetch = 0;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        if (System.currentTimeMillis() - lastFetch < cacheExpirationSeconds * 1000) {
            result.setResult(null);
            return result.getTask();
        }
        String project = FirebaseApp.getInstance().getOptions().getProjectId();
        Request request = new Request.Builder()
                .url("https://firebaseremoteconfig.googleapis.com/v1/projects/" + project + "/namespaces/firebase:fetch").build();
        new OkHttpClient.Builder().addInterceptor(new BackendRedirectInterceptor()).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                result.setException(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    result.setException(new IOException("HTTP " + response.code()));
                    return;
                }
                JsonObject entries = new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("entries");
                Map<String, String> values = new HashMap<>();
                for (String key : entries.keySet()) {
                    values.put(key, entries.get(key).getAsString());
                }
                synchronized (FirebaseRemoteConfig.this) {
                    fetched = values;
                    lastFetch = System.currentTimeMillis();
                }
                result.setResult(null);
            }
        });
        return result.getTask();
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized boolean getBoolean(String key) {
        // Only "true", in any case, counts as true here; Firebase Remote Config also reads "1",
        // "t", "yes", "y" and "on" as true.
        return "true".equalsIgnoreCase(active.get(key));
    }
}
