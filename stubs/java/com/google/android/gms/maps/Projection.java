/*
 * Stand-in for Google Maps' Projection.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Offers only the visible region; no screen-point conversion.
 */
public final class Projection {

    private final VisibleRegion visibleRegion;

    Projection(LatLngBounds bounds) {
        this.visibleRegion = new VisibleRegion(bounds);
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
