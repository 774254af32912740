/*
 * Wraps a station for the map with its marker, visibility flag and a hue whose changes are flagged
 * for later use. Two instances count as equal when their stations share a location, so sets and
 * lists treat one location as one entry.
 */
package sprit.preis.models;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sprit.preis.networking.IGasStation;

public class MapStation {
    public IGasStation station;
    public boolean isVisible;
    public Marker marker;
    /**
     * Set to true when the hue changes; nothing in this class sets it back to false.
     */
    public boolean newHue = false;

    // Important: only changeable with call to assignHueValueWithFlag
    public int hueValue;

    public IGasStation getIStation() {
        return station;
    }

    /**
     * Only a differing value updates hueValue and sets newHue; repeating the current hue leaves
     * both untouched.
     */
    public void assignHueValueWithFlag(int hueValue) {
        if (this.hueValue != hueValue) {
            newHue = true;
            this.hueValue = hueValue;
        }
    }

    /**
     * Keeps input order and gives each wrapper only its station: isVisible false, marker null, hue
     * 0. An empty list yields an empty list.
     */
    public static ArrayList<MapStation> mapStationArrayFromGasStationArray(List<IGasStation> stationArray) {

        ArrayList<MapStation> array = new ArrayList<>();

        for (int index = 0; index < stationArray.size(); index++) {

            MapStation mapStation = new MapStation();

            mapStation.station = stationArray.get(index);
            array.add(mapStation);
        }
        return array;
    }

    /**
     * Compares only station locations, so station must be non-null on both sides.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MapStation that = (MapStation) o;
        return Objects.equals(station.getLocation(), that.station.getLocation());
    }

    /**
     * Hashes the same location that equals uses, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(station.getLocation());
    }
}
