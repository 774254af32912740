package sprit.preis.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import sprit.preis.R;
import sprit.preis.SpritpreisApplication;
import sprit.preis.networking.IGasStation;
import sprit.preis.networking.region.Region;

/**
 * A class containing only static utility functions packed together.
 */

public class Utils {

    /**
     * Convert to px out of dp. Just like Resources.getSystem().getIdentifier("xxx", "dimen",
     * "android"), this is not guaranteed to return same results every time. But it will
     * give you the appropiate results for the density-bucket the the device lies in.
     * @param dp Device independent pixel value to convert
     * @return dp value converted to pixels
     */

    public static int dpToPx(int dp, Activity a)
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return dpToPx(dp, displayMetrics.density);
    }

    public static int dpToPx(int dp, float density)
    {
        // Rounds to the nearest pixel, for example 10 dp at density 2.625 gives 26.25, rounded to
        // 26.
        return Math.round(dp * density);
    }

    /**
     * Iterate over listo of stations and determine if price search is disabled or not.
     * @param list STation list to check trough
     * @return true if price search is disabled,  false if it's enabled
     */
    public static boolean isPriceSearchDisabled(List<IGasStation> list) {
        // An empty list counts as disabled; a single station with a non-null price makes the
        // result false.
        boolean priceSearchDisabled = true;
        for(IGasStation g :list)
        {
            if(g.getPrice() != null)
                priceSearchDisabled = false;
        }
        return priceSearchDisabled;
    }

    /**
     * The station's price as a number for sorting; a missing price reads as 0.
     */
    public static double getPriceAsDouble(IGasStation station) {
        Double price = station.getPrice();
        return price == null ? 0 : price;
    }

    /**
     * Calculcate xxt readable string reperesentation for fuel type
     * @param fuelType Valid fuel type string
     * @param context Context to get resource string from.
     * @return the localized name of the fuel type
     */
    public static String getGastypeStringForType(String fuelType, Context context)
    {
        // This initial value is always overwritten below; any type other than "DIE" or "SUP" is
        // shown as CNG.
        String readableStringType = context.getString(R.string.diesel);
        if (fuelType.compareTo("DIE") == 0) {
            readableStringType = context.getString(R.string.diesel);
        } else if (fuelType.compareTo("SUP") == 0) {
            readableStringType = context.getString(R.string.benzin_95);
        } else {
            readableStringType = context.getString(R.string.cng_methane);
        }
        return readableStringType;
    }

    /**
     * Check if we have location permission already or not.
     * @param context Context to get permission from
     * @return true if location is allowed.
     */
    public static boolean havePermissionLocation(Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Track a exception that happened.
     * @param e Er exception to log
     * @param activity Activity used to build the exception description
     * @param app application for uaid
     */
    public static void trackException(Exception e, Activity activity, Application app)
    {
        // The cast throws unless the application is a SpritpreisApplication.
        Tracker tracker = ((SpritpreisApplication) app).getDefaultTracker();
        HitBuilders.ExceptionBuilder builder = new HitBuilders.ExceptionBuilder();
        builder.setDescription(new StandardExceptionParser(activity, null)
                .getDescription(Thread.currentThread().getName(), e));
        // Reported as non-fatal because the exception was caught and the app keeps running.
        builder.setFatal(false);
        tracker.send(builder.build());
    }

    /**
     * convenience function,
     * Track a ui_action event. Check if from button pressed.
     * @param fragment A fragment that is still active (not happend).
     * @param fromString Sth like: "button_clicked"
     * @param theAction Sth like: "primary_refresh"
     * @return true if uri_action could be assembled, false if Activity nor Application was null.
     */
    public static boolean trackEvent(Fragment fragment, String fromString, String theAction) {
        // Returns false without tracking when the fragment is detached and has no activity.
        if(fragment.getActivity() == null || fragment.getActivity().getApplication() == null)
            return false;

        Utils.trackEvent(fragment.getActivity().getApplication(), fromString, theAction);
        return true;
    }

    /**
     * Track a exception. Check if from button pressed.
     * @param context Context to get the application from
     * @param action Sth like: "button_clicked"
     * @param exceptionName Sth like: "file_not_found"
     */
    public static void trackExceptionAsEvent(Context context, String action,
                                             String exceptionName) {
        Tracker tracker = ((SpritpreisApplication) context.getApplicationContext()).getDefaultTracker();
        HitBuilders.EventBuilder customEvents = new HitBuilders.EventBuilder();
        customEvents.setCategory("exception");
        customEvents.setAction(action);
        customEvents.setLabel(exceptionName);
        tracker.send(customEvents.build());
    }

    public static void trackEvent(Context context, String eventCategory, String fromString, String theAction)
    {
        Tracker tracker = ((SpritpreisApplication) context.getApplicationContext()).getDefaultTracker();
        HitBuilders.EventBuilder customEvents = new HitBuilders.EventBuilder();
        customEvents.setCategory(eventCategory);
        customEvents.setAction(fromString);
        customEvents.setLabel(theAction);
        tracker.send(customEvents.build());
    }

    /**
     * Track a user action. Check if from button pressed.
     * @param application just an application, furst screen for instance
     * @param fromString Sth like: "button_clicked"
     * @param theAction Sth like: "primary_refresh"
     */
    public static void trackEvent(Application application,String fromString, String theAction)
    {
        Tracker tracker = ((SpritpreisApplication) application).getDefaultTracker();
        HitBuilders.EventBuilder customEvents = new HitBuilders.EventBuilder();
        customEvents.setCategory("ui_action");
        customEvents.setAction(fromString);
        customEvents.setLabel(theAction);
        tracker.send(customEvents.build());
    }

    public static void startTracking(Fragment fragment, Application application) {
        Tracker tracker = ((SpritpreisApplication) application).getDefaultTracker();

        // The tracker is fetched before this null check, so the application cast still runs when
        // fragment is null.
        if(fragment == null)
            return;
        if (tracker != null) {
            String className = fragment.getClass().getSimpleName();
            tracker.setScreenName(className);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Convenience function to avoid taking out each double and calling
     * @see Location#distanceBetween(double, double, double, double, float[]) each single time.
     * @param long1 Longitutde 1 as double
     * @param lat1 Latitude 1 as double
     * @param long2 Longitude 2 as double
     * @param lat2 Latitude 2 as double
     * @return Distance in meters
     */
    public static float getDistance(double long1, double lat1, double long2, double lat2) {
        float[] result = new float[1];
        // Location.distanceBetween takes latitude first, while this method takes longitude first,
        // so the arguments are reordered here.
        Location.distanceBetween(lat1, long1, lat2, long2, result);
        return result[0];
    }

    /**
     * Fetch metadata on all regions from the assets file regions_03_2020.json.
     * @param activity Activity to get access to assets folder from
     * @return list of all {@link Region} entries, or null if reading failed
     */
    public static List<Region> fetchBezirke(Activity activity)
    {
        List<Region> result = null;
        // The stream is closed on either path.
        try (InputStream inputStream = activity.getAssets().open("regions_03_2020.json")) {

            Type listType = new TypeToken<List<Region>>() {}.getType();

            result = new Gson().fromJson(new JsonReader(new InputStreamReader(inputStream)), listType);
            // Gson returns null for an empty document; empty and null results are both reported
            // but still returned to the caller.
            if (result == null)
            {
                Utils.trackExceptionAsEvent(activity,"fragment_bezirk","fetch_bezirke_null");
            }
            else if(result.size() == 0)
            {
                Utils.trackExceptionAsEvent(activity,"fragment_bezirk","fetch_bezirke_size_wrong");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            Utils.trackExceptionAsEvent(activity,"fragment_bezirk","fetch_bezirke_failed");
            Utils.trackException(e,activity,activity.getApplication());
            Log.e("ERROR","Fetching Bundeslaender failed");
            // Callers must handle null, which covers missing assets and malformed JSON.
            return null;
        }
    }
    /**
     * Utility method that retreives the user choice
     * @return GAS for CNG(Methane) DIE for Diesel and SUP for Petrol
     */
    public static String getSelectedGasType(View v)
    {
        RadioGroup gasRadio = v.findViewById(R.id.radioGasType);
        int typeId = gasRadio.getCheckedRadioButtonId();
        String type;
        // If no button is checked, the result falls through to "GAS".
        if(R.id.radioBenzin == typeId)
            type = "SUP";
        else if(R.id.radioDiesel == typeId)
            type = "DIE";
        else
            type = "GAS";
        return type;
    }

    /**
     * Utility method to read a value out of the widget in case.
     * @return true for show closed stations too, false for show only open ones
     */
    public static boolean getShowClosedStations(View v){
        CheckBox check = v.findViewById(R.id.checkboxShowClosed);
        // The returned value is the checkbox state itself, and that box is bound to the
        // include-closed setting.
        return check.isChecked();
    }

    /**
     * Utility method that converts a view to a bitmap
     * @param context Context to get window manager from
     * @param v View to be converted
     * @return bitmap copy of the view
     */
    public static Bitmap createDrawableFromView(Context context, View v)
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Throws ClassCastException unless the context is an Activity.
        Activity a = (Activity) context;
        a.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        v.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        // The raw pixel sizes are passed as measure specs with no mode bits, which makes them
        // UNSPECIFIED specs, so the view measures to its content size.
        v.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        v.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        v.buildDrawingCache();
        // The bitmap uses the measured size, not the full screen size passed to layout.
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
                v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);

        return bitmap;

    }

    /**
     * Sometimes you don't want a listener to react on programmatical settings of text.
     * This is achieved here.
     * @param autocomplete the textview that'll be "silently" set to new text
     * @param text new text to display
     */
    public static void setAutocompleteTextSilent(AutoCompleteTextView autocomplete, String text) {
        // Turning off focusability while the text is set keeps focus-dependent autocomplete
        // handling from reacting to the programmatic change.
        autocomplete.setFocusable(false);
        autocomplete.setFocusableInTouchMode(false);
        autocomplete.setText(text);
        autocomplete.setFocusable(true);
        autocomplete.setFocusableInTouchMode(true);
    }
}
