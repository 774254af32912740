/*
 * Sets up the Firebase and Facebook SDKs when the process's Application object is created, then
 * hands out one analytics tracker, created the first time it is asked for. Each SDK is set up only
 * if the process has not set it up already. The Firebase options are read from string resources.
 */
package sprit.preis;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

/**
 * Starts the Firebase and Facebook SDKs and hands out the analytics tracker.
 */
public class SpritpreisApplication extends Application {

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // the SDKs keep their state per process, so they are set up once
        if (FirebaseApp.getApps(this).isEmpty()) {
            // The app id, API key, project id and sender id all come from string resources.
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .setProjectId(getString(R.string.project_id))
                    .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                    .build());
        }
        // The application id has to be set before sdkInitialize, so the SDK starts with it.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
            FacebookSdk.sdkInitialize(this);
        }
    }

    /**
     * synchronized so that two threads asking at the same time on first use still end up with one
     * tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return tracker;
    }
}
