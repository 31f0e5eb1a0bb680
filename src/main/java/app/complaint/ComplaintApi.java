/*
 * Retrofit interface that posts a prebuilt body to the complaint endpoint and emits the reply as
 * an Observable.
 */
package app.complaint;

import com.renvatec.api.BaseBeanV2;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.POST;
import retrofit2.http.Body;

public interface ComplaintApi {

    @POST("/api/communication/v1/complaint")
    Observable<BaseBeanV2> postComplaint(@Body RequestBody request);
}
