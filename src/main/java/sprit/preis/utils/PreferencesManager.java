package sprit.preis.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import sprit.preis.models.RequestDataAddress;
import sprit.preis.models.RequestDataRegion;

/**
 * Manager class to put/set/read/get preferences.
 * They should never be fetched by {@link SharedPreferences} directly, call {@link #getInstance(Context )}
 */

public class PreferencesManager {

    // API preferences
    public static final String PREFERENCE_FUELTYPE="preference_fueltype";
    public static final String PREFERENCE_INCLUDE_CLOSED="preference_include_closed";
    // Last drawer position
    private static final String PREFERENCE_LAST_DRAWER_POSITION = "preference_last_drawer_position_63";
    // is app started for the first time?
    private static final String PREFERENCE_IS_FIRST_START = "preference_is_first_start_66";
    // first screen preferences
    public static final String PREFERENCE_BEZIRK_LAST_BEZIRK="preference_bezirk_last_bezirk_63";
    public static final String PREFERENCE_BEZIRK_LAST_BUNDESLAND="preference_bezirk_last_bundesland_63";
    public static final String PREFERENCE_MAPSEARCH_LAST_LON="preference_mapsearch_last_lon";
    public static final String PREFERENCE_MAPSEARCH_LAST_LAT="preference_mapsearch_last_lat";
    public static final String PREFERENCE_MAPSEARCH_LAST_ZOOM="preference_mapsearch_last_zoom";

    /**
     * Created lazily on first getInstance call and kept for the life of the process; the context
     * passed first decides which default preferences file is used.
     */
    private static PreferencesManager instance;
    private SharedPreferences preferences;
    /**
     * One editor is shared by every setter, so each put is applied together with anything still
     * pending on the same editor.
     */
    private SharedPreferences.Editor edit;

    /**
     * Get a new instance of this singleton.
     * @param context Any context that is valid at the moment.
     * @return new or saved {@link PreferencesManager} instance
     */
    public synchronized static PreferencesManager getInstance(Context context) {
        if(instance == null) {
            instance = new PreferencesManager(context);
        }

        return instance;
    }

    // This class is a singleton, please do not call from outer classes
    private PreferencesManager(Context context) {
        super();
        preferences =
         PreferenceManager.getDefaultSharedPreferences(context);
        // Created once here and reused for all writes instead of calling edit() per write.
        edit = preferences.edit();
    }

    /**
     * The "API call" paramater fuel type. default is SUP
     * @return DIE,SUP or GAS
     */
    public String getFuelType() {
        // Any value other than "SUP" or "DIE" is shown as gas by SettingsUtility, so an unexpected
        // stored string is treated as gas there.
        return preferences.getString(PREFERENCE_FUELTYPE,"SUP"); // Benzin
    }

    /**
     * Save user choice of fuel type to preferences.
     * @param type Either "SUP", "DIE" or "GAS"
     */
    public void setFuelType(String type)
    {
        putString(PREFERENCE_FUELTYPE, type);
    }

    /**
     * The "API call paramater"  for showing also closed stations. default is true
     * @return true if this call should include closed stations.
     */
    public boolean getIncludeClosed()
    {
        return preferences.getBoolean(PREFERENCE_INCLUDE_CLOSED, true);
    }

    /**
     * Set whether to show closed stations or not.
     * @param include Include or not.
     */
    public void setIncludeClosed(boolean include)
    {
        putBoolean(PREFERENCE_INCLUDE_CLOSED,include);
    }

    /**
     * Get a RequestData object out of the parameters set in Settings. From here a API call with
     * an address as parameter can be made.
     * @param lat Latitute to search at
     * @param lon Longitude to search at
     * @return a complete {@link RequestDataAddress} set up for REST-calls
     */
    public RequestDataAddress getRequestDataAddress(double lat,double lon)
    {
        RequestDataAddress r = new RequestDataAddress();
        r.latitude = lat;
        r.longitude = lon;
        r.includeClosed = getIncludeClosed();
        r.fuelType = getFuelType();
        return r;
    }

    /**
     * Get a {@link RequestDataRegion} out of the parameters set in Settings. From here a API call with
     * a region as parameter can be made.
     * @param type the {@link sprit.preis.networking.region.Region} type parameter
     * @param code the code to search at
     * @return a valid {@link RequestDataRegion} which can be used for futher API calls
     */
    public RequestDataRegion getRequestDataRegion(String code, String type)
    {
        RequestDataRegion r = new RequestDataRegion();
        r.type = type;
        r.code = code;
        r.includeClosed = getIncludeClosed();
        r.fuelType = getFuelType();
        return r;
    }

    /**
     * Save and retreive the last drawer position.
     * @param value Integer to store.
     */

    public int getLastDrawerPosition()
    {
        // Defaults to position 3 when nothing has been saved yet.
        return preferences.getInt(PREFERENCE_LAST_DRAWER_POSITION,3); // default to position 3
    }

    public void setLastDrawerPosition(int value)
    {
        putInt(PREFERENCE_LAST_DRAWER_POSITION,value);
    }

    /**
     * Read if the app was started for the first time.
     * @return true if app was started for the first time.
     */
    public boolean isFirstStartAndSet()
    {
        // Returns true only on the first call ever; the flag is cleared right away, so a second
        // call in the same first run already returns false.
        boolean result = preferences.getBoolean(PREFERENCE_IS_FIRST_START,true);
        putBoolean(PREFERENCE_IS_FIRST_START,false);
        return result;
    }

    public int getLastBezirk()
    {
        return preferences.getInt(PREFERENCE_BEZIRK_LAST_BEZIRK, 0);
    }

    public void setLastBezirk(int bezirk)
    {
        putInt(PREFERENCE_BEZIRK_LAST_BEZIRK,bezirk);
    }

    public int getLastBundesland()
    {
        return preferences.getInt(PREFERENCE_BEZIRK_LAST_BUNDESLAND, 0);
    }

    public void setLastBundesland(int bl)
    {
        putInt(PREFERENCE_BEZIRK_LAST_BUNDESLAND,bl);
    }

    // Mapsearch last lat+lon

    public double getMapsearchLastLon()
    {
        // Longitude and latitude are stored as float, so saved positions lose precision beyond
        // about seven significant digits.
        return preferences.getFloat(PREFERENCE_MAPSEARCH_LAST_LON,16.360186f);
    }

    public double getMapsearchLastLat()
    {
        return preferences.getFloat(PREFERENCE_MAPSEARCH_LAST_LAT,48.204750f);
    }

    public float getMapsearchLastZoom() {
        return preferences.getFloat(PREFERENCE_MAPSEARCH_LAST_ZOOM, 14.0f);
    }

    public void setMapsearchLastZoom(float zoom) {
        putFloat(PREFERENCE_MAPSEARCH_LAST_ZOOM, zoom);
    }

    public void setMapsearchLastLat(double lat)
    {
        // The narrowing cast is needed because SharedPreferences has no double type.
        putFloat(PREFERENCE_MAPSEARCH_LAST_LAT,(float)lat);
    }

    public void setMapsearchLastLon(double lon)
    {
        putFloat(PREFERENCE_MAPSEARCH_LAST_LON,(float)lon);
    }


    // Private Helper functions
    private void putString(String idref, String value)
    {
        edit.putString(idref,value);
        // apply() writes to disk asynchronously and does not report failure.
        edit.apply();
    }
    private void putInt(String idref, int value)
    {
        edit.putInt(idref,value);
        edit.apply();
    }

    private void putFloat(String idref, float value)
    {
        edit.putFloat(idref, value);
        edit.apply();
    }
    private void putBoolean(String idref, boolean value)
    {
        edit.putBoolean(idref,value);
        edit.apply();
    }
}
