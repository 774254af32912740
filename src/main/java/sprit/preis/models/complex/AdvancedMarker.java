/*
 * Ties a map marker to its station, fuel type and open state, and shows or hides it for the
 * current filter.
 */
package sprit.preis.models.complex;

import com.google.android.gms.maps.model.Marker;

import sprit.preis.networking.IGasStation;

public class AdvancedMarker {
    public Marker marker;
    public boolean isOpen;
    public String spritType;
    public IGasStation station;


    public AdvancedMarker(Marker m, String stationSpritType, boolean isOpen_, IGasStation station) {
        this.marker = m;
        this.isOpen = isOpen_;
        this.spritType = stationSpritType;
        this.station = station;
    }

    /**
     * Visible only when the fuel type matches exactly and the station is open or showAll is set.
     * For example, a matching type with isOpen false and showAll false gives false. The result is
     * returned even when marker is null.
     */
    public boolean updateVisibility(String selectedSpritType, boolean showAll) {

        boolean isVisible = selectedSpritType.compareTo(this.spritType) == 0;

        if((showAll || isOpen) == false) {
            isVisible = false;
        }

        if(this.marker != null) {
            this.marker.setVisible(isVisible);
        }

        return isVisible;
    }
}
