/*
 * Stand-in for Google Maps' LatLng (the maps SDK needs Google Play services on a device).
 */
package com.google.android.gms.maps.model;

import java.util.Objects;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Keeps both values as given; the Maps SDK clamps latitude to ±90 and wraps longitude into
     * [-180, 180).
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return latitude == other.latitude && longitude == other.longitude;
    }

    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
