/*
 * Retrofit wrapper for a store's collection endpoints: getCollectionDetail fetches the head and
 * tabs, fetchItems one page of a tab's posts. Both return Observables straight from the service
 * built from BaseDataSource's client, so no request is sent until something subscribes.
 */
package collection;

import android.content.Context;

import com.renvatec.api.BaseBeanV2;

import java.util.List;

import app.norvalix.PostListResponse;
import io.reactivex.rxjava3.core.Observable;
import netinterceptor.BaseDataSource;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A store's measure collection: its head and tabs, and the pages of one tab's posts. The type is
 * "reports" (public test reports) or "groups" (users' posts).
 */
public class CollectionRepository extends BaseDataSource {

    interface CollectionApi {
        @GET("/api/ugc/v1/collection/detail")
        Observable<BaseBeanV2<CollectionDetail>> getDetail(@Query("type") String type, @Query("storeId") String storeId,
                                                           @Query("resId") String resId);

        /**
         * Retrofit leaves out a null sort or filterIds, and writes each filter id as its own
         * filterIds parameter.
         */
        @GET("/api/ugc/v1/collection/contents")
        Observable<PostListResponse> getContents(@Query("type") String type, @Query("storeId") String storeId,
                                                 @Query("sort") String sort, @Query("filterIds") List<Integer> filterIds,
                                                 @Query("page") int page);
    }

    /**
     * Built once per repository from the inherited getApiClient.
     */
    private final CollectionApi api = getApiClient().create(CollectionApi.class);

    public CollectionRepository(Context context) {
    }

    /**
     * Argument order differs from the service: storeId comes first here, type first there.
     */
    public Observable<BaseBeanV2<CollectionDetail>> getCollectionDetail(String storeId, String type, String resId) {
        return api.getDetail(type, storeId, resId);
    }

    public Observable<PostListResponse> fetchItems(String type, String storeId, String sort, List<Integer> filterIds, int page) {
        return api.getContents(type, storeId, sort, filterIds, page);
    }
}
