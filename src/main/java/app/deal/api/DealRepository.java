/*
 * Wraps DealApi calls and a local deal cache behind one shared instance. Callers obtain it through
 * getInstance, which binds the Retrofit service and the DAO that every other public method depends
 * on. List requests funnel through fetchDealPage, which turns optional filters into a JSON body.
 * recordDealAsync stores a fetched page as JSON under a key, and getCachedDeals later reads it
 * back under the same key.
 */
package app.deal.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.api.deal.DealDetailBean;
import com.renvatec.api.deal.DealListPageBean;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.deal.SpGroup;
import com.renvatec.model.deal.StoreDeal;
import com.renvatec.model.local.City;
import com.renvatec.model.local.LocalFeedItem2;

import app.local.venue.LocalPrefs;
import app.database.DealDao;
import app.db.DealListCache;
import app.feed.HomeAds;
import app.feed.HomeFeed;

import com.draleren.expressnews.utils.AppExecutors;

import netinterceptor.BaseDataSource;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.reflect.TypeToken;

public class DealRepository extends BaseDataSource {

    private DealApi api;
    private DealDao dealDao;

    /**
     * Holder idiom: the JVM creates the instance once, on first access to this nested class,
     * without explicit locking.
     */
    private static class InstanceHolder {

        private static final DealRepository instance = new DealRepository();
    }

    /**
     * Each call rebuilds the Retrofit service and re-fetches the DAO from the given context, so
     * the most recent caller's setup applies to the shared instance; using the object before the
     * first getInstance would leave api and dealDao null.
     */
    public static DealRepository getInstance(@NonNull final Context context) {
        DealRepository instance = InstanceHolder.instance;
        instance.api = instance.getRetrofit().create(DealApi.class);
        instance.dealDao = AppDatabase.getInstance(context).dealDao();
        return instance;
    }

    /**
     * Serializes the whole response with Gson and inserts it as one DealListCache row keyed by
     * dealId, the key parseCachedResponse later looks up; how a repeated key is handled depends on
     * DealDao's insert.
     */
    private void recordTrackingEvent(BaseBeanV2 data, String dealId) {
        Gson gson = new Gson();
        String json = gson.toJson(data);

        DealListCache cache = new DealListCache();
        cache.setDealCategoryId(dealId);
        cache.setData(json);
        dealDao.insert(cache);
    }

    /**
     * Emits at most one item, the cached response when a row exists and parses; onComplete always
     * follows, so a cache miss or corrupt JSON yields an empty stream rather than an error.
     */
    private void parseCachedResponse(String dealId, ObservableEmitter<BaseBeanV2<HomeFeed>> e) throws Throwable {
        String json = dealDao.getData(dealId);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            BaseBeanV2<HomeFeed> jsonObject;
            try {
                // The anonymous TypeToken keeps the generic type, so Gson fills BaseBeanV2's
                // payload as HomeFeed instead of generic maps.
                jsonObject = gson.fromJson(json, new TypeToken<BaseBeanV2<HomeFeed>>() {
                }.getType());
            } catch (JsonSyntaxException jse) {
                jse.printStackTrace();
                jsonObject = null;
            }
            if (null != jsonObject) {
                e.onNext(jsonObject);
            }
        }
        e.onComplete();
    }

    /**
     * Builds {"dealId":…,"voteId":sellerId} and adds spDiscountIds as a JSON array only when spIds
     * is non-null; a null list sends no such field.
     */
    public Observable<DealListPageBean> submitVote(String dealId, String sellerId, ArrayList<String> spIds) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("dealId", dealId);
        jsonObject.addProperty("voteId", sellerId);
        if (spIds != null) {
            jsonObject.add("spDiscountIds", new Gson().toJsonTree(spIds, new TypeToken<ArrayList<Integer>>() {
            }.getType()).getAsJsonArray());
        }

        GsonBuilder gsonBuilder = new GsonBuilder();
        // disableHtmlEscaping keeps characters such as <, > and & literal in the body rather than
        // writing them as unicode escapes.
        String json = gsonBuilder.disableHtmlEscaping().create().toJson(jsonObject);
        return api.vote(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    public Observable<DealListPageBean> followVote(String dealId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("dealId", dealId);

        GsonBuilder gsonBuilder = new GsonBuilder();
        String json = gsonBuilder.disableHtmlEscaping().create().toJson(jsonObject);
        return api.followVote(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    /**
     * The serialization and DAO insert are handed to AppExecutors.execute rather than run inline
     * by the caller.
     */
    public void recordDealAsync(@NonNull final String dealId, @NonNull BaseBeanV2<HomeFeed> data) {
        AppExecutors.execute(() -> {
            recordTrackingEvent(data, dealId);
        });
    }

    /**
     * The city falls back from the user's chosen or GPS city to the home-list city; if both are
     * null, cityId stays null and the ad request goes out without it.
     */
    public Observable<BaseBeanV2<HomeAds>> getDealsForLocation(@NonNull Context context, String tag, String abTag) {
        City city = AppPrefs.getUserCityOrSysGps(context);
        if (city == null) {
            city = AppPrefs.getHomeListCity(context);
        }
        String cityId = null;
        if (city != null) {
            cityId = city.getId();
        }
        int adsId = LocalPrefs.getDealFeedNewCount(context);
        return getDeals(tag, adsId, cityId, abTag);
    }

    public Observable<BaseBeanV2<HomeAds>> getDeals(String tag, int newDealNum, String cityId, String abTag) {
        return api.getAdList(tag, newDealNum, cityId, abTag);
    }

    public Observable<BaseBeanV2<StoreDeal>> getDealDetail(String dealId) {
        return api.getDealDetail(dealId);
    }

    /**
     * Optional fields are added only when non-empty or positive, while isTop, expire and page are
     * always sent. Example: category "food", storeId null, endTime "", dealPublishTimeStart 0,
     * pageIndex 1, pageSize 0 gives {"category":"food","isTop":false,"expire":false,"page":1},
     * leaving page size to the server.
     */
    public Observable<BaseBeanV2<HomeFeed>> fetchDealPage(String category, String storeId, String endTime, boolean isTop,
                                                          boolean expire, String abTag, long dealPublishTimeStart,
                                                          int pageIndex, int pageSize) {
        JsonObject jsonObject = new JsonObject();
        if (!TextUtils.isEmpty(category)) {
            jsonObject.addProperty("category", category);
        }
        if (!TextUtils.isEmpty(storeId)) {
            jsonObject.addProperty("storeId", storeId);
        }
        if (!TextUtils.isEmpty(endTime)) {
            jsonObject.addProperty("end", endTime);
        }
        jsonObject.addProperty("isTop", isTop);
        jsonObject.addProperty("expire", expire);
        // The previous page's last publish time is sent only when positive, so passing 0 sends no
        // cursor.
        if (dealPublishTimeStart > 0L) {
            jsonObject.addProperty("prePageLastDealFirstPublishTime", dealPublishTimeStart);
        }
        jsonObject.addProperty("page", pageIndex);
        if (pageSize > 0) {
            jsonObject.addProperty("size", pageSize);
        }

        GsonBuilder gsonBuilder = new GsonBuilder();
        String json = gsonBuilder.disableHtmlEscaping().create().toJson(jsonObject);
        return api.getDealList(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json), abTag);
    }

    public Observable<BaseBeanV2<HomeFeed>> getCachedDeals(String dealId) {
        // The DAO read happens when a subscriber subscribes, on that subscription's thread, not
        // when this method is called.
        return Observable.create(e -> {
            parseCachedResponse(dealId, e);
        });
    }

    public Observable<BaseBeanV2<HomeFeed>> getDealListByCategory(String category, String endTime, boolean isTop, boolean expire,
                                                                  long dealPublishTimeStart, int pageIndex) {
        // The experiment tag is derived from the category, so "food" yields "deal_list_food".
        String abTag = "deal_list_" + category;
        return fetchDealPage(category, null, endTime, isTop, expire, abTag, dealPublishTimeStart, pageIndex, 0);
    }

    public Observable<BaseBeanV2<HomeFeed>> getDealListWithTag(String category, String endTime, boolean isTop, boolean expire,
                                                               String abTag, long dealPublishTimeStart, int pageIndex, int pageSize) {
        return fetchDealPage(category, null, endTime, isTop, expire, abTag, dealPublishTimeStart, pageIndex, pageSize);
    }

    public Observable<BaseBeanV2<HomeFeed>> getStoreDeals(String storeId, boolean expire, long dealPublishTimeStart, int pageIndex) {
        // Store lists send no category or end time, always send isTop false, and use an empty
        // experiment tag.
        return fetchDealPage(null, storeId, null, false, expire, "", dealPublishTimeStart, pageIndex, 0);
    }

    public Observable<BaseBeanV2<ArrayList<SpGroup>>> getDealSps(@NonNull String dealId, String abTag) {
        return api.getDealSps(dealId, abTag);
    }

    public Observable<DealDetailBean> getVoteInfo(String dealId) {
        return api.getVoteInfo(dealId);
    }

    /**
     * The body holds only the fixed category "personal-page", so isTop, expire and page are
     * absent, unlike bodies from fetchDealPage.
     */
    public Observable<BaseBeanV2<HomeFeed>> getPersonalPageDeals() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("category", "personal-page");

        GsonBuilder gsonBuilder = new GsonBuilder();
        String json = gsonBuilder.disableHtmlEscaping().create().toJson(jsonObject);
        return api.getDealList(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json), "");
    }

    public Observable<BaseBeanV2<ArrayList<LocalFeedItem2>>> getRelatedDeals(String dealId, String categoryIds, String caseId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("dealId", dealId);
        params.put("cateIds", categoryIds);
        return api.getRelatedDeals(caseId, params);
    }

    public Observable<BaseBeanV2<ArrayList<DealEntry>>> getTrendingDeals(int page, int size) {
        return api.getTrendingDeals(page, size);
    }

    /**
     * Private so that only InstanceHolder creates the shared instance.
     */
    private DealRepository() {
    }
}
