package sprit.preis.models.routing;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the routing service: the routes found, each with its encoded overview polyline.
 */
public class RouteResult {

    public List<Route> routes;

    public static class Route {
        @SerializedName("overview_polyline")
        public Polyline overviewPolyline;
    }

    public static class Polyline {
        public String points;
    }
}
