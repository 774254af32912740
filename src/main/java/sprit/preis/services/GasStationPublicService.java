/*
 * Retrofit endpoints that search gas stations either around one coordinate or inside a region,
 * with a filter for closed stations and a fuel type. Both endpoints return a list of stations.
 */
package sprit.preis.services;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import sprit.preis.networking.gasstation.GasStationPublic;

public interface GasStationPublicService {

    /**
     * Longitude comes before latitude in this signature, and callers must pass them in that order.
     */
    @GET("search/gas-stations/by-address")
    Call<List<GasStationPublic>> gasStationByAddress(
            @Query("longitude") double longitude,
            @Query("latitude") double latitude,
            @Query("includeClosed") boolean includeClosed,
            @Query("fuelType") String fuelType);

    /**
     * The code and type strings are sent unchanged as query parameters.
     */
    @GET("search/gas-stations/by-region")
    Call<List<GasStationPublic>> gasStationByRegion(
            @Query("code") String code,
            @Query("type") String type,
            @Query("includeClosed") boolean includeClosed,
            @Query("fuelType") String fuelType);
}
