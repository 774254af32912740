/*
 * Logs Firebase Analytics events whose name is the given value. One method sends no parameters;
 * the other adds a "start_date" parameter holding the current day as yyyy-MM-dd.
 */
package sprit.preis.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;

public class AnalyticsUtils {


    public static void logEventParameterless(Activity activity, String value) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(value, bundle);
    }

    public static void logTimestampedEvent(Context context, String value) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // DateFormat.format accepts the long millisecond value as a Number; the day is computed in
        // the device's default time zone.
        bundle.putString("start_date", sdf.format(System.currentTimeMillis()));
        mFirebaseAnalytics.logEvent(value, bundle);

    }


}
