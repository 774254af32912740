/*
 * Posts a complaint as a multipart request with two parts: the complaint object and one picture.
 * The response body comes back unparsed.
 */
package sprit.preis.services;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import sprit.preis.reporting.models.AustriaComplaintRequest;

public interface ReportService {

    /**
     * The complaint part is converted by the Retrofit converter. The picture part brings its own
     * name and headers.
     */
    @Multipart
    @POST("/complaints/reportComplaint")
    Call<ResponseBody> uploadAttachment(
            @Part("complaint") AustriaComplaintRequest complaintDetail,
            @Part MultipartBody.Part picture
    );
}
