package analytics;

import com.renvatec.api.BaseBeanV2;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The impression log endpoint, on the impression-log client (ApiConfig.getImpressionUrl).
 */
public interface LogApi {

    @POST("/api/log/v1/impression")
    Observable<BaseBeanV2> upload(@Body RequestBody body);
}
