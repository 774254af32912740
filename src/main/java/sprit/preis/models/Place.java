package sprit.preis.models;

/**
 * Named place with postal code, coordinates and district; shown by its name.
 */
public class Place {

    public String name;
    public String postal;
    public double  lat;
    public double  lon;
    public String point;
    public String bezirk;


    @Override
    public String toString() {
        return name;
    }
}
