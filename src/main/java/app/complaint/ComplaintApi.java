package app.complaint;

import com.renvatec.api.BaseBeanV2;

import reactive.ApiObservable;

import okhttp3.RequestBody;

import retrofit2.http.POST;
import retrofit2.http.Body;

public interface ComplaintApi {

    /**
     * The caller must supply the finished JSON body; ComplaintReporter builds it.
     */
    @POST("/api/communication/v1/complaint")
    ApiObservable<BaseBeanV2> postComplaint(@Body RequestBody request);
}
