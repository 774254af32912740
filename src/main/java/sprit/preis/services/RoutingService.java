/*
 * Fetches a route between an origin and a destination, sending their display names along as extra
 * query parameters.
 */
package sprit.preis.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import sprit.preis.models.routing.RouteResult;

public interface RoutingService {

    @GET("/routing3")
    Call<RouteResult> getRoute(
            @Query("origin") String origin,
            @Query("destination") String destination,
            @Query("oname") String originName,
            @Query("dname") String destinationName);
}
