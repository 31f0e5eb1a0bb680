/*
 * Builds one Retrofit interface from the base data source's client. Each public method forwards
 * its arguments to one endpoint and returns that endpoint's Observable unchanged. With Retrofit's
 * RxJava adapter these Observables are cold: a request is sent only when a caller subscribes, and
 * it is sent again for every new subscription. Threading, error handling and disposal are all left
 * to the caller.
 */
package comment.data;

import com.renvatec.api.BaseBeanV2;

import java.util.ArrayList;
import java.util.List;

import commentapi.CommentBean;
import commentapi.CommentDetailResponse;
import commentapi.CommentListResponse;
import comments.CommentTabGroup;
import io.reactivex.rxjava3.core.Observable;
import netinterceptor.BaseDataSource;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The comment lists of an item (deal, product, post, local item): its pages of top comments, the
 * replies of one thread, one comment alone, and the store tabs above a deal's comments.
 */
public class CommentRepository extends BaseDataSource {

    /**
     * getComments and getReplies call the same path but parse different bodies: a page with hot
     * and new lists, or a bare list of comments. Retrofit leaves out any query parameter whose
     * value is null.
     */
    interface CommentListApi {
        @GET("/api/comment/v1/comments")
        Observable<BaseBeanV2<CommentListResponse>> getComments(@Query("page") int page, @Query("size") int size,
                                                                @Query("resType") String resType, @Query("resId") int resId,
                                                                @Query("parentId") Integer parentId,
                                                                @Query("byCreateTime") Boolean byCreateTime);

        /**
         * Here parentId is an int, so it is always sent; sortOrder and byCreateTime are dropped
         * when null.
         */
        @GET("/api/comment/v1/comments")
        Observable<BaseBeanV2<List<CommentBean>>> getReplies(@Query("page") int page, @Query("size") int size,
                                                             @Query("resType") String resType, @Query("resId") int resId,
                                                             @Query("parentId") int parentId,
                                                             @Query("byCreateTime") Boolean byCreateTime,
                                                             @Query("sortOrder") String sortOrder);

        @GET("/api/comment/v1/tabs")
        Observable<BaseBeanV2<ArrayList<CommentTabGroup>>> getTabs(@Query("resId") String resId);

        @GET("/api/comment/v1/detail")
        Observable<BaseBeanV2<CommentDetailResponse>> getDetail(@Query("resType") String resType, @Query("resId") int resId,
                                                                @Query("commentId") int commentId);
    }

    /**
     * Created once per repository, when the repository is constructed.
     */
    private final CommentListApi api = getApiClient().create(CommentListApi.class);

    public Observable<BaseBeanV2<CommentListResponse>> getCommentList(int page, int size, String resType, int resId,
                                                                      Integer parentId, Boolean byCreateTime) {
        // With a null parentId the request carries no parentId parameter, and so asks for top
        // comments rather than one thread's replies.
        return api.getComments(page, size, resType, resId, parentId, byCreateTime);
    }

    /** The first page asked again after a failure: newest first unless the caller says otherwise. */
    public Observable<BaseBeanV2<CommentListResponse>> getLatestCommentList(int page, int size, String resType, int resId,
                                                                            Integer parentId, Boolean byCreateTime) {
        // The default applies only to null: null becomes true, and an explicit false is still sent
        // as false.
        return api.getComments(page, size, resType, resId, parentId, byCreateTime == null ? Boolean.TRUE : byCreateTime);
    }

    public Observable<BaseBeanV2<List<CommentBean>>> getRelatedComments(int page, int size, String resType, int resId,
                                                                       int parentId, Boolean byCreateTime, String sortOrder) {
        return api.getReplies(page, size, resType, resId, parentId, byCreateTime, sortOrder);
    }

    /** The store tabs shown above a deal's comments. */
    public Observable<BaseBeanV2<ArrayList<CommentTabGroup>>> getDeal(String resId) {
        // Unlike the other endpoints, this one takes resId as a String, and it sends no resType.
        return api.getTabs(resId);
    }

    public Observable<BaseBeanV2<CommentDetailResponse>> getCommentDetail(String resType, int resId, int commentId) {
        // All three arguments are sent, because none of them can be null.
        return api.getDetail(resType, resId, commentId);
    }

    /** Holds nothing of its own: each request ends with the caller's subscription to it. */
    public void release() {
    }
}
