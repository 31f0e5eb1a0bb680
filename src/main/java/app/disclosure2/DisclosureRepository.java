/*
 * Exposes DisclosureApi calls through one shared instance and fills in fixed arguments: page size
 * 20, client type "app" and the placeholder_desc key. getInstance is the only way to reach the
 * instance and also the place where the api field is set, so callers always go through it first.
 */
package app.disclosure2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatec.api.BaseBeanV2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import store.AffiliateModel;
import disclosure.DisclosureItem;
import app.disclosure.KeyValueRecord;
import io.reactivex.rxjava3.core.Observable;
import monthstar.MonthStarItem;
import netinterceptor.BaseDataSource;

public class DisclosureRepository extends BaseDataSource {
    /**
     * Each getInstance call replaces this field, so all callers share the proxy created most
     * recently.
     */
    private DisclosureApi api;

    private DisclosureRepository() {
    }

    public static DisclosureRepository getInstance() {
        DisclosureRepository repository = InstanceHolder.INSTANCE;
        // Runs on every call, not only the first, and rebuilds the Retrofit proxy from
        // getApiClient.
        repository.api = repository.getApiClient().create(DisclosureApi.class);
        return repository;
    }

    public Observable<BaseBeanV2<ArrayList<String>>> getAppealTypes() {
        return api.fetchAppealTypes();
    }

    public Observable<BaseBeanV2<ArrayList<DisclosureItem>>> getPosts(int page, int pageSize, @NonNull String keyword,
                                                               @NonNull String datetime, @Nullable String type) {
        return api.fetchPosts(page, pageSize, keyword, datetime, type);
    }

    public Observable<List<MonthStarItem>> getMonthStar(int page) {
        return api.fetchMonthStar(page, 20, "app");
    }

    public Observable<BaseBeanV2<KeyValueRecord>> getPlaceholderDesc() {
        return api.fetchKvConfig("placeholder_desc");
    }

    public Observable<BaseBeanV2<ArrayList<String>>> getRelatedCategories(String storeUrl) {
        // The one-argument URLEncoder.encode uses the platform default charset and throws on a
        // null storeUrl.
        return api.fetchRelatedCategories(URLEncoder.encode(storeUrl));
    }

    public Observable<BaseBeanV2<ArrayList<DisclosureItem>>> getStarList(int page) {
        return api.fetchStarList(page, 20, "app");
    }

    public Observable<BaseBeanV2<ArrayList<AffiliateModel>>> getRewardStores() {
        return api.fetchRewardStores();
    }

    /**
     * The holder class is initialized on first access to INSTANCE, so creation is lazy and
     * thread-safe under JVM class-initialization rules.
     */
    private static class InstanceHolder {
        public static final DisclosureRepository INSTANCE = new DisclosureRepository();
    }
}
