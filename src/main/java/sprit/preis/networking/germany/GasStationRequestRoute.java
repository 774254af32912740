/*
 * Builds the request body for the German backend: a list of points given as longitude first, then
 * latitude. singlePoint makes a body for one position, and setPoints replaces the list with a
 * whole route's points in their order.
 */
package sprit.preis.networking.germany;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for the German stations backend: the points that stations are searched around.
 */
public class GasStationRequestRoute {

    private List<Point> points = new ArrayList<>();

    /**
     * Takes longitude before latitude, the reverse of LatLng's order.
     */
    public static GasStationRequestRoute singlePoint(double longitude, double latitude) {
        GasStationRequestRoute route = new GasStationRequestRoute();
        route.points.add(new Point(longitude, latitude));
        return route;
    }

    /**
     * Replaces any earlier points instead of adding to them, and keeps the order of the input
     * list.
     */
    public void setPoints(List<LatLng> latLngs) {
        points = new ArrayList<>();
        for (LatLng latLng : latLngs) {
            points.add(new Point(latLng.longitude, latLng.latitude));
        }
    }

    /**
     * Stores longitude before latitude, mirroring the field order of the body.
     */
    private static class Point {
        final double longitude;
        final double latitude;

        Point(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }
    }
}
