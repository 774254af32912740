package sprit.preis.models;

/**
 * Location, fuel type and closed-station flag for one station request.
 */
public class RequestDataAddress {

    public double longitude;
    public double latitude;
    public String fuelType;
    public boolean includeClosed;

}
