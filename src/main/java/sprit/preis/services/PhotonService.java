/*
 * Retrofit endpoints that ask a search API for place suggestions and return the raw response text.
 * One of them also biases the results toward a coordinate.
 */
package sprit.preis.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PhotonService {

    String DE   = "de";
    String EN   = "en";
    /**
     * The leading slash resolves the path from the host root, so any path in the base URL is
     * dropped.
     */
    String URL  = "/api/";

    @GET(URL)
    Call<String> getSuggestion(@Query("q") String query, @Query("limit") int limit, @Query("lang") String lang);

    /**
     * This is the same request plus a point and a scale for how strongly the point weights the
     * results.
     */
    @GET(URL)
    Call<String> getSuggestionWithBias(@Query("q") String query, @Query("limit") int limit, @Query("lang") String lang,
                                   @Query("lat") double latitude, @Query("lon") double longitude, @Query("location_bias_scale") double locationBiasScale);
}
