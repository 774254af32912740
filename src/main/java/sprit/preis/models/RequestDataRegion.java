package sprit.preis.models;

/**
 * Region code and type, fuel type and closed flag for one request.
 */
public class RequestDataRegion {

    public String code;
    public String type;
    public String fuelType;
    public boolean includeClosed;
}
