/*
 * Process-wide singleton holding the app's shared state. It keeps the favorites list, loaded from
 * file on first request and written back after each change. It also keeps the currently selected
 * favorite, the last fetched stations with their fetch time, the current route, the last
 * maintenance-warning time, the station to show on the map, and the chosen gas type. Screens read
 * and write these fields directly, so a value set by one screen stays visible to others until the
 * process ends.
 */
package sprit.preis;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sprit.preis.models.Favorit;
import sprit.preis.models.routing.RouteResult;
import sprit.preis.networking.IGasStation;
import sprit.preis.utils.Const;
import sprit.preis.utils.FavoritFileHandler;

public class Backend {

    public static final String HTTP_GPS_SERVLET = "http://www.spritpreisrechner.at/ts/GasStationServlet";
    /**
     * Created eagerly when the class loads; both getInstance overloads return this same object,
     * and the Context argument of the second is ignored.
     */
    private static Backend instance = new Backend();
    private List<Favorit> favoriten;
    public Favorit current;
    private List<IGasStation> stations = null;
    private long stationsTimestampLastFetch;
    public RouteResult currentRoute;
    public long timestampLastMaintenanceWarning = 0;
    public IGasStation currentStationToShowOnMap = null;
    public String gasType = "DIE";

    private Backend() {
    }

    public static Backend getInstance() {
        return instance;
    }

    public static Backend getInstance(Context context) {
        return instance;
    }

    /**
     * The file is read only while the cached list is unset. A read error or a null result leaves
     * an empty list, so this never returns null. Later calls hand back the same list object, so
     * changes made to it are what saveFavoriten and deleteFavorit write out.
     */
    public List<Favorit> getFavoriten(Context context) {
        if (favoriten != null) {
            return favoriten;
        }
        try {
            favoriten = FavoritFileHandler.getFavoriten(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (favoriten == null) {
            favoriten = new ArrayList<>();
        }
        return favoriten;
    }

    public void saveFavoriten(Context context) {
        try {
            FavoritFileHandler.saveFavoriten(favoriten, context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deleteFavorit(Favorit favorit, Context context) {
        try {
            favoriten.remove(favorit);
            FavoritFileHandler.saveFavoriten(favoriten, context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setCurrentFavorit(Favorit favorit) {
        this.current = favorit;
    }

    /**
     * Loads the list first if needed, then marks the current favorite persistent, inserts it at
     * index 0 so it appears first, and rewrites the whole file.
     */
    public void addCurrentFavoritToPersistantFavoriten(Context context) {
        if (favoriten == null) {
            getFavoriten(context);
        }
        current.setPersistantFavorit(true);
        favoriten.add(0, current);
        saveFavoriten(context);
    }

    public List<IGasStation> getStations() {
        return stations;
    }

    /**
     * The time recorded here is what isStationsFreshEnough measures against, so every replacement
     * of the list restarts the freshness window.
     */
    public void setStations(List<IGasStation> stations) {
        this.stationsTimestampLastFetch = System.currentTimeMillis();
        this.stations = stations;
    }

    // stations are considered fresh for two minutes after the last fetch
    public boolean isStationsFreshEnough() {
        // Before any set the timestamp is 0, so this returns false.
        return System.currentTimeMillis() - this.stationsTimestampLastFetch <= Const.REFRESH_STATIONS_IN_MILLISECONDS;
    }

    public Favorit getCurrentFavorit() {
        return current;
    }

    /**
     * Delegates to the current favorite, so a favorite must have been set first.
     */
    public void execute(Context context) {
        current.execute(context);
    }
}
