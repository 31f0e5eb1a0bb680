/*
 * Thin data source for local-services listings: the constructor builds a LocalService proxy from
 * the Retrofit instance inherited from BaseDataSource. Each public method hands its arguments
 * unchanged to the matching endpoint and returns that Observable for the caller to subscribe to.
 */
package com.draleren.expressnews.dataengine.local;

import android.content.Context;

import com.mb.library.app.App;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.local.LocalFeedResponse;
import com.renvatec.model.local.LocalPassResponse;
import com.renvatec.model.local.SearchResultResponse;

import io.reactivex.rxjava3.core.Observable;

import netinterceptor.BaseDataSource;

public class LocalDataEngine extends BaseDataSource {

    /**
     * Created once per engine in the constructor; every request method below goes through this
     * proxy.
     */
    private final LocalService api;

    public LocalDataEngine(Context context) {
        api = getRetrofit().create(LocalService.class);
    }

    /**
     * Reads the saved coordinates through the application context from App, not through the
     * Context given to the constructor.
     */
    protected Coordinates getCoordinates() {
        return AppPrefs.getCoordinatesForContext(App.getAppContext());
    }

    public Observable<LocalFeedResponse> getFeedByTag(String cityId, String tag, int page, int size) {
        return api.fetchFeedByTag(cityId, tag, page, size);
    }

    /**
     * Page and size travel as strings here, unlike the int page and size of getFeedByTag, and both
     * booleans go out as query values.
     */
    public Observable<SearchResultResponse> getNewList(String cityId, String type, String sort,
                                                          String topCategoryId, String subCategoryId, String countyId,
                                                          String sceneId, String page, String size, String sourceId,
                                                          String sourceType, boolean inCooperation, boolean isAllTab) {
        return api.fetchNewList(cityId, type, sort, topCategoryId, subCategoryId, countyId, sceneId, page, size,
                sourceId, sourceType, inCooperation, isAllTab);
    }

    // 推荐店铺
    public Observable<LocalPassResponse> getRecommendBusinesses(String categoryType, String categoryIds) {
        return api.fetchRecommendBusinesses(categoryType, categoryIds);
    }
}
