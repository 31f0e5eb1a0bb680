package netinterceptor;

import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

/**
 * Base of the Java repositories: the Retrofit clients of RetrofitProvider, whose base URLs come
 * from ApiConfig.
 */
public class BaseDataSource {

    /** The restful API client. */
    protected Retrofit getRetrofit() {
        return RetrofitProvider.getRetrofit(true, false);
    }

    protected Retrofit getApiClient() {
        return getRetrofit();
    }

    protected Retrofit retrofit() {
        return getRetrofit();
    }

    /** The impression-log client when impression is true, else the restful one. */
    protected Retrofit getServiceFactory(boolean impression) {
        return RetrofitProvider.getRetrofit(true, impression);
    }

    /** A JSON request body of the given text. */
    protected RequestBody createJsonBody(String json) {
        return RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
    }

    protected RequestBody toRequestBody(String json) {
        return createJsonBody(json);
    }
}
