/*
 * Retrofit endpoint that posts a route of points as the request body and gets back the petrol
 * stations for it.
 */
package sprit.preis.services;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import sprit.preis.networking.germany.GasStationRequestRoute;
import sprit.preis.networking.germany.dbpsp.DbPetrolStation;

public interface GasStationGermanyService {

    /**
     * A full URL here makes Retrofit ignore the client's base URL for this call.
     */
    @POST("http://api.fuel-backend.example/gasStationRequestRoute/")
    Call<List<DbPetrolStation>> getPetrolStationsRoute(@Body GasStationRequestRoute points);
}
