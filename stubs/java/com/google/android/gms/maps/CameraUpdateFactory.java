/*
 * Stand-in for Google Maps' CameraUpdateFactory.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng target) {
        return current -> new CameraPosition(target, current.zoom);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return current -> new CameraPosition(target, zoom);
    }

    /**
     * Centres the box and zooms so that it fits the map, as GoogleMap.getProjection measures it.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // The padding is ignored and the zoom fits a fixed map size, where the library uses the
        // map view's measured pixels minus the padding.
        return current -> {
            LatLng center = bounds.getCenter();
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            double latSpan = (bounds.northeast.latitude - bounds.southwest.latitude) / (1.5 * Math.cos(Math.toRadians(center.latitude)));
            double span = Math.max(Math.max(lngSpan, latSpan), 0.001);
            float zoom = (float) Math.min(21, Math.floor(Math.log(720 / span) / Math.log(2)));
            return new CameraPosition(center, zoom);
        };
    }
}
