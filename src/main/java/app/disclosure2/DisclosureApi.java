package app.disclosure2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatec.api.BaseBeanV2;

import java.util.ArrayList;
import java.util.List;

import affiliate.AffiliateModel;
import disclosure.DisclosureItem;
import app.disclosure.KeyValueRecord;
import io.reactivex.rxjava3.core.Observable;
import monthstar.MonthStarItem;
import om.f_2;
import om.t_2;

/**
 * Paths under /dmsdk and /api/disclosure/v2 differ, and so do the response shapes. Every parameter
 * is sent as a query value.
 */
public interface DisclosureApi {

    /**
     * 榜上有名
     */
    @f_2("/dmsdk/api/disclosure/star/list")
    Observable<BaseBeanV2<ArrayList<DisclosureItem>>> fetchStarList(@t_2("page") int page,
                                                             @t_2("size") int pageSize,
                                                             @t_2("clientType") String clientType);

    /**
     * 领取奖励的商家
     */
    @f_2("/api/disclosure/v2/extra/reward/stores")
    Observable<BaseBeanV2<ArrayList<AffiliateModel>>> fetchRewardStores();

    /**
     * 获取内容
     *
     * @param key placeholder_desc
     */
    @f_2("/api/disclosure/v2/kvconfigs/one")
    Observable<BaseBeanV2<KeyValueRecord>> fetchKvConfig(@t_2("key") String key);


    /**
     * Callers pass storeUrl already URL-encoded, and the repository does this.
     */
    @f_2("/api/disclosure/v2/related-categories")
    Observable<BaseBeanV2<ArrayList<String>>> fetchRelatedCategories(@t_2("storeUrl") String storeUrl);

    /**
     * 拉取申诉类型列表
     */
    @f_2("/api/disclosure/v2/appeal/types")
    Observable<BaseBeanV2<ArrayList<String>>> fetchAppealTypes();

    /**
     * This returns a bare list, not a BaseBeanV2 wrapper, so there is no success flag to check.
     */
    @f_2("/dmsdk/api/disclosure/monthStar")
    Observable<List<MonthStarItem>> fetchMonthStar(@t_2("page") int page, @t_2("size") int pageSize, @t_2("clientType") String clientType);

    /**
     * Query keys do not follow the parameter names: keyword → grade, datetime → category, type →
     * keyword.
     */
    @f_2("/dmsdk/api/disclosure/posts")
    Observable<BaseBeanV2<ArrayList<DisclosureItem>>> fetchPosts(@t_2("page") int page, @t_2("size") int pageSize,
                                                          @t_2("grade") @NonNull String keyword,
                                                          @t_2("category") @NonNull String datetime,
                                                          @t_2("keyword") @Nullable String type);
}
