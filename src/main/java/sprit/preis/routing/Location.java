package sprit.preis.routing;

/**
 * One decoded point of a route.
 */
public class Location {

    public final Double lat;
    public final Double lng;

    public Location(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
