package sprit.preis.models.routing;

/**
 * A chosen place or the device position, kept for the place and route searches.
 */
public class PlacePoint {

    public double lat;
    public double lng;
    public String placeName = "";
    public boolean isInitialized = false;
    public boolean isPositionAndNotPlace = false;

    public void setValues(PlacePoint other) {
        this.lat = other.lat;
        this.lng = other.lng;
        this.placeName = other.placeName;
        this.isInitialized = other.isInitialized;
        this.isPositionAndNotPlace = other.isPositionAndNotPlace;
    }

    public void resetPlace() {
        setValues(new PlacePoint());
    }
}
