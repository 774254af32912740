/*
 * Retrofit interface with one price history request per country, each filling {id} from the
 * station id and returning a Single decoded into ResultWrapper.
 */
package de.renvovo.pricecharts;

import de.renvovo.pricecharts.models.ResultWrapper;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PriceDataService {
    @GET("http://proxy.pricedata.example/logger/getStatsById/{id}")
    Single<ResultWrapper> getPriceHistoryAustria(@Path("id") String fuelStationId, @Query("duration") int duration);

    @GET("http://proxy.pricedata.example/getTankeById/{id}")
    Single<ResultWrapper> getPriceHistoryGermany(@Path("id") String fuelStationId, @Query("duration") int duration);
}
