/*
 * Builds request bodies for the local business, dish recommendation, cart, voucher and deal
 * features and sends them through the inherited execute call. Each method fills a JSONObject with
 * its parameters and wraps it in an ApiRequest with the context, an endpoint path and the caller's
 * tag. It then passes the caller's callback and the class the response is expected to match. Some
 * methods also pass a second location object, filled with stored coordinates when present and
 * otherwise empty. A JSONException while filling a body is only printed, so the request still goes
 * out with whatever keys were added.
 */
package app.lorbemex;

import android.content.Context;
import android.text.TextUtils;

import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.api.BaseApi;
import com.renvatec.api.BaseBean;
import com.renvatec.api.CommonResponse;
import com.renvatec.model.deal.Coordinates;

import network.ApiRequest;
import callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalRequestApi extends BaseApi {
    public LocalRequestApi(Context context) {
        super(context);
    }

    // 探店列表
    public void queryLocalNewListBasic(String showCateCount, String showCountyCount, String cityId, String type,
                                       String orderBy, String firstCategoryId, String secondCategoryId, String countyId,
                                       String styleId, String pageNO, String pageSize, String targetId,
                                       ResponseCallback responseCallback, Object tag) {

        // Calls the full query with targetType empty, so sourceType is never sent, and with
        // isSponsored and isAllTab both false.
        queryLocalNewList(showCateCount, showCountyCount, cityId, type, orderBy, firstCategoryId,
                secondCategoryId, countyId, styleId, pageNO, pageSize, targetId, "",
                false, false, responseCallback, tag);
    }

    // 探店列表
    public void queryLocalNewList(String showCateCount, String showCountyCount, String cityId, String type,
                                  String orderBy, String firstCategoryId, String secondCategoryId, String countyId,
                                  String styleId, String pageNO, String pageSize, String targetId, String targetType,
                                  boolean isSponsored, boolean isAllTab,
                                  ResponseCallback responseCallback, Object tag) {
        // Optional filters are added only when present, so an absent filter becomes an absent key
        // rather than an empty string.
        JSONObject jo = new JSONObject();
        // Sent even when it stays empty because no coordinates are stored.
        JSONObject location = new JSONObject();
        try {
            if (!TextUtils.isEmpty(showCateCount)) {
                jo.put("showCateCount", showCateCount);
            }
            if (!TextUtils.isEmpty(showCountyCount)) {
                jo.put("showCountyCount", showCountyCount);
            }
            // Put without a check; org.json removes the key when the value is null, so a null
            // cityId or type sends no key at all.
            jo.put("cityId", cityId);
            jo.put("type", type);
            if (!TextUtils.isEmpty(orderBy)) {
                jo.put("orderBy", orderBy);
            }
            if (!TextUtils.isEmpty(firstCategoryId)) {
                // The first-level category goes out as categoryId and, unlike the three filters
                // below, is sent even when it is "0".
                jo.put("categoryId", firstCategoryId);
            }
            // For these three ids, both empty and "0" mean no filter. For example,
            // secondCategoryId "0", countyId "12" and styleId "" add only countyId "12".
            if (!TextUtils.isEmpty(secondCategoryId) && !"0".equals(secondCategoryId)) {
                jo.put("subCategoryId", secondCategoryId);
            }
            if (!TextUtils.isEmpty(countyId) && !"0".equals(countyId)) {
                jo.put("countyId", countyId);
            }
            if (!TextUtils.isEmpty(styleId) && !"0".equals(styleId)) {
                jo.put("sceneId", styleId);
            }
            // Page number and size go out as the strings passed in, not as numbers.
            jo.put("pageNum", pageNO);
            jo.put("pageSize", pageSize);
            // sourceType sits inside the targetId check, so a targetType without a targetId is
            // dropped.
            if (!TextUtils.isEmpty(targetId)) {
                jo.put("sourceId", targetId);
                if (!TextUtils.isEmpty(targetType)) {
                    jo.put("sourceType", targetType);
                }
            }
            // Both booleans are always sent, false included; isSponsored travels as inCooperation.
            jo.put("inCooperation", isSponsored);
            jo.put("isAllTab", isAllTab);

            // Uses the context-based lookup and converts lat and lon to strings, whereas
            // queryVoucherInfo and queryBusinessInfo put the values from getUserCoordinates
            // unconverted.
            Coordinates coordinates = AppPrefs.getCoordinatesForContext(context);
            if (coordinates != null) {
                location.put("lat", String.valueOf(coordinates.getLat()));
                location.put("lon", String.valueOf(coordinates.getLon()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the constructor that takes a location object and names BusinessListResponse as the
        // expected response class.
        ApiRequest request = new ApiRequest(context, "local/newlist", jo, location, tag);
        execute(responseCallback, request, BusinessListResponse.class);
    }

    // 品类详情列表
    public void queryCategoryBizList(String categoryId, String sortType, int pageNO,
                                     JSONArray filter, ResponseCallback responseCallback, Object tag) {
        // Asks for a fixed page size of 20 for one top category; the filter array is placed as
        // given, and a null filter leaves subCategories out.
        JSONObject jo = new JSONObject();
        try {
            jo.put("topCategoryId", categoryId);
            jo.put("sort", sortType);  // 排序
            jo.put("subCategories", filter); // 筛选条件
            jo.put("page", pageNO);  // 当前页
            jo.put("size", 20);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the constructor without a location object, so no coordinates go with this query.
        ApiRequest request = new ApiRequest(context, "localchannel/categorybizlist", jo, tag);
        execute(responseCallback, request, LocalListResponse.class);
    }

    // 探店品类标签
    public void queryCategoryTags(String cityId, String type, ResponseCallback responseCallback, Object tag) {
        // Uses the same two-key body as queryEntranceList; only the endpoint and the expected
        // response class differ.
        JSONObject jo = new JSONObject();
        try {
            jo.put("cityId", cityId);
            jo.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "localchannel/categorytags", jo, tag);
        execute(responseCallback, request, GuideDetailResponse.class);
    }

    // 探店馆列表
    public void queryEntranceList(String cityId, String type, ResponseCallback responseCallback, Object tag) {
        // Same body as queryCategoryTags; LocalRecordResponse is expected instead.
        JSONObject jo = new JSONObject();
        try {
            jo.put("cityId", cityId);
            jo.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "localchannel/entrancelist", jo, tag);
        execute(responseCallback, request, LocalRecordResponse.class);
    }

    // 报告列表
    public void queryReportList(String cityId, String type, int pageNO, ResponseCallback responseCallback, Object tag) {
        // Page size is fixed at 20, so callers choose only the page number; the keys page and size
        // differ from the pageNum and pageSize used by the dish queries.
        JSONObject jo = new JSONObject();
        try {
            jo.put("cityId", cityId);
            jo.put("type", type);
            jo.put("page", pageNO);
            jo.put("size", 20);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "localchannel/reportlist", jo, tag);
        execute(responseCallback, request, ReportListResponse.class);
    }

    // 推荐评论
    public void queryDishUserTexts(String businessDishId, int pageNum, ResponseCallback responseCallback, Object tag) {
        // Pages the comments for one dish with pageNum and a fixed pageSize of 20.
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessDishId", businessDishId);
            jo.put("pageNum", pageNum);
            jo.put("pageSize", 20);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "businessdish/usertextlist", jo, tag);
        execute(responseCallback, request, RecommendationDetailResponse.class);
    }

    // 推荐摘要
    public void queryDishDetail(String businessDishId, ResponseCallback responseCallback, Object tag) {
        // Single-key body keyed by dish; expected as RecommendationSummaryResponse.
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessDishId", businessDishId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "businessdish/detail", jo, tag);
        execute(responseCallback, request, RecommendationSummaryResponse.class);
    }

    // 推荐列表
    public void queryBusinessDishes(String businessId, int pageNum, ResponseCallback responseCallback, Object tag) {
        // Same paging scheme as queryDishUserTexts, but keyed by business rather than by dish.
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessId", businessId);
            jo.put("pageNum", pageNum);
            jo.put("pageSize", 20);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "businessdish/list", jo, tag);
        execute(responseCallback, request, DishListResponse.class);
    }

    // 购物车数量
    public void queryCartGoodsNum(ResponseCallback responseCallback, Object tag) {
        // Both objects go out empty, yet the location-taking constructor is still used, as in
        // every mall/ cart call here.
        JSONObject jo = new JSONObject();
        JSONObject location = new JSONObject();

        ApiRequest request = new ApiRequest(context, "mall/cartgetgoodsnum", jo, location, tag);
        // CartCountManager.onSuccess casts what it receives to CartGoodsCountBean, the class named
        // here.
        execute(responseCallback, request, CartGoodsCountBean.class);
    }

    // 券码信息
    public void queryVoucherInfo(String businessId, String type, String goodsId,
                                 ResponseCallback responseCallback, Object tag) {
        // All three ids are put unconditionally, so a null one simply leaves its key out.
        JSONObject jo = new JSONObject();
        JSONObject location = new JSONObject();
        try {
            jo.put("businessId", businessId);
            jo.put("goodsId", goodsId);
            jo.put("type", type);
            // Uses the user coordinates rather than the context lookup and puts lat and lon
            // unconverted; with no stored coordinates, the location object stays empty.
            Coordinates coordinates = AppPrefs.getUserCoordinates();
            if (coordinates != null) {
                location.put("lat", coordinates.getLat());
                location.put("lon", coordinates.getLon());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Expected as VoucherInfoResponse, whose data holds a VoucherBundle.
        ApiRequest request = new ApiRequest(context, "voucher/info", jo, location, tag);
        execute(responseCallback, request, VoucherInfoResponse.class);
    }
    // 喜欢 推荐
    public void likeDish(String businessDishId, ResponseCallback responseCallback, Object tag) {
        // likeDish and cancelDishLike send the same body and expect the same response class; only
        // the endpoint decides between liking and unliking.
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessDishId", businessDishId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "businessdish/like", jo, tag);
        execute(responseCallback, request, DishLikeResponse.class);
    }
    // 取消喜欢 推荐
    public void cancelDishLike(String businessDishId, ResponseCallback responseCallback, Object tag) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessDishId", businessDishId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "businessdish/likecancel", jo, tag);
        execute(responseCallback, request, DishLikeResponse.class);
    }
    // 全选/全不选购物车商品
    public void selectAllCartGoods(String status, ResponseCallback responseCallback, Object tag) {
        // status is passed through as a string; its values are not checked here.
        JSONObject jo = new JSONObject();
        JSONObject location = new JSONObject();
        try {
            jo.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "mall/cartselectallgoods", jo, location, tag);
        execute(responseCallback, request, CartSelectResponse.class);
    }

    // 单个/批量选中购物车商品
    public void selectCartGoods(String status, String ids, ResponseCallback responseCallback, Object tag) {
        JSONObject jo = new JSONObject();
        JSONObject location = new JSONObject();
        try {
            jo.put("status", status);
            // goodsIds is a single string, not a JSON array, so several ids arrive already joined
            // by the caller; no splitting or checking happens here.
            jo.put("goodsIds", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "mall/cartselectgoods", jo, location, tag);
        execute(responseCallback, request, CartSelectResponse.class);
    }

    // 更新购物车商品数量
    public void updateCartGoods(String goodsId, int goodsCount, ResponseCallback responseCallback, Object tag) {
        // quantity is not range-checked, so zero or negative counts go out unchanged.
        JSONObject jo = new JSONObject();
        JSONObject location = new JSONObject();
        try {
            jo.put("goodsId", goodsId);
            // Being an int, quantity goes out as a JSON number, while goodsId stays a string.
            jo.put("quantity", goodsCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "mall/cartupdategoods", jo, location, tag);
        execute(responseCallback, request, CartUpdateResponse.class);
    }

    // 记录商户购买记录
    public void addDealBuyRecord(String dealId, String type,
                                 ResponseCallback responseCallback, Object tag) {
        // The buy-record, add-favorite and remove-favorite calls pass BaseBean itself as the
        // response class, so only the base fields are expected back.
        JSONObject jo = new JSONObject();
        try {
            jo.put("dealId", dealId);
            jo.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "deal/deal/addbuyrecord", jo, tag);
        execute(responseCallback, request, BaseBean.class);
    }

    // 添加收藏
    public void addDealFavorite(String dealId, String type,
                                ResponseCallback responseCallback, Object tag) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("dealId", dealId);
            jo.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "deal/deal/addFavDeal", jo, tag);
        execute(responseCallback, request, BaseBean.class);
    }

    public void addCartGoods(String goodsId, int goodsCount, ResponseCallback responseCallback, Object tag) {
        // Same goodsId and quantity body as updateCartGoods, sent to the add endpoint with
        // LocalInfoResponse expected; the count is not validated.
        JSONObject jo = new JSONObject();
        JSONObject location = new JSONObject();
        try {
            jo.put("goodsId", goodsId);
            jo.put("quantity", goodsCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "mall/cartaddgoods", jo, location, tag);
        execute(responseCallback, request, LocalInfoResponse.class);
    }

    // 点赞 -- 店头照
    public void likeBusinessImage(String businessId, String type, ResponseCallback responseCallback, Object tag) {
        // The business id travels under the generic key id; dislikeBusinessImage sends the same
        // body to the opposite endpoint.
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", businessId);
            jo.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "business/imagelike", jo, tag);
        execute(responseCallback, request, CommonResponse.class);
    }

    // 取消点赞 -- 店头照
    public void dislikeBusinessImage(String businessId, String type, ResponseCallback responseCallback, Object tag) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", businessId);
            jo.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "business/imagedislike", jo, tag);
        execute(responseCallback, request, CommonResponse.class);
    }

    // 提交推荐
    public void commitDish(JSONObject jo, ResponseCallback responseCallback, Object tag) {
        // The caller builds the whole body; nothing is added or checked here.
        ApiRequest request = new ApiRequest(context, "businessdish/commit", jo, tag);
        execute(responseCallback, request, DishCommitResponse.class);
    }

    // 批量提交推荐
    public void commitDishList(JSONArray jArray, ResponseCallback responseCallback, Object tag) {
        JSONObject jo = new JSONObject();
        try {
            // Wrapped under commitDishs; a null array leaves the body empty.
            jo.put("commitDishs", jArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "businessdish/commitlist", jo, tag);
        execute(responseCallback, request, DishCommitResponse.class);
    }

    // 取消收藏
    public void removeDealFavorite(String dealId, String type,
                                   ResponseCallback responseCallback, Object tag) {
        // Mirrors addDealFavorite with the same dealId and type body; only the endpoint differs.
        JSONObject jo = new JSONObject();
        try {
            jo.put("dealId", dealId);
            jo.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "deal/deal/delFavDeal", jo, tag);
        execute(responseCallback, request, BaseBean.class);
    }

    // 删除购物车商品
    public void deleteCartGoods(String goodsIds, ResponseCallback responseCallback, Object tag) {
        JSONObject jo = new JSONObject();
        JSONObject location = new JSONObject();
        try {
            // As in selectCartGoods, the ids come as one pre-joined string.
            jo.put("goodsIds", goodsIds);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "mall/cartdeletegoods", jo, location, tag);
        execute(responseCallback, request, CommonResponse.class);
    }

    // 记录用户点击推荐文件授权
    public void commitDishAuth(ResponseCallback responseCallback, Object tag) {
        // Sends an empty body and no location object; only the endpoint carries meaning.
        JSONObject jo = new JSONObject();

        ApiRequest request = new ApiRequest(context, "businessdish/authcommit", jo, tag);
        execute(responseCallback, request, CommonResponse.class);
    }

    // 推荐图点赞
    public void likeDishImage(String businessDishId, ResponseCallback responseCallback, Object tag) {
        // The image like and cancel calls mirror likeDish and cancelDishLike but expect
        // CommonResponse instead of DishLikeResponse.
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessDishId", businessDishId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "businessdish/imagelike", jo, tag);
        execute(responseCallback, request, CommonResponse.class);
    }
    // 推荐图取消赞
    public void cancelDishImageLike(String businessDishId, ResponseCallback responseCallback, Object tag) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessDishId", businessDishId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "businessdish/imagelikecancel", jo, tag);
        execute(responseCallback, request, CommonResponse.class);
    }
    // 推荐列表+摘要+评论
    public void queryAllDishes(String businessId, ResponseCallback responseCallback, Object tag) {
        // Keyed only by business and has no paging keys, unlike queryBusinessDishes.
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessId", businessId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "businessdish/all", jo, tag);
        execute(responseCallback, request, RecommendationResponse.class);
    }

    // 业主详情页 --- 店头照 v2
    public void queryBusinessAlbum(String businessId, ResponseCallback responseCallback, Object tag) {
        // Single businessId key; the album is expected as RecommendationDataResponse.
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessId", businessId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "business/albumv2", jo, tag);
        execute(responseCallback, request, RecommendationDataResponse.class);
    }

    // 业主详情页 --- 服务案例Case
    public void queryBusinessCases(String businessId, int pageNO, ResponseCallback responseCallback, Object tag) {
        // Cases and guides fix the size at 20, while queryBusinessReports lets the caller pass the
        // size; all three expect VenueListResponse.
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessId", businessId);
            jo.put("page", pageNO);  // 当前页
            jo.put("size", 20);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "business/caselist", jo, tag);
        execute(responseCallback, request, VenueListResponse.class);
    }

    // 业主详情页 --- 简介
    public void queryBusinessIntroduction(String businessId, ResponseCallback responseCallback, Object tag) {
        // The introduction and notice calls both send only businessId and differ only in endpoint
        // and expected class.
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessId", businessId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "business/introduction", jo, tag);
        execute(responseCallback, request, DealDataResponse.class);
    }

    // 业主详情页 --- 公告
    public void queryBusinessNotice(String businessId, ResponseCallback responseCallback, Object tag) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessId", businessId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "business/notice", jo, tag);
        execute(responseCallback, request, DealItemResponse.class);
    }

    // 业主详情页 --- 沙龙
    public void queryBusinessReports(String businessId, int pageNO, int pageSize, ResponseCallback responseCallback, Object tag) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessId", businessId);
            jo.put("page", pageNO);  // 当前页
            jo.put("size", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "business/reportlist", jo, tag);
        execute(responseCallback, request, VenueListResponse.class); // 返回与案例相同数据结构
    }

    // 业主详情页 --- 指南
    public void queryBusinessGuides(String businessId, int pageNO, ResponseCallback responseCallback, Object tag) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessId", businessId);
            jo.put("page", pageNO);  // 当前页
            jo.put("size", 20);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "business/guidelist", jo, tag);
        execute(responseCallback, request, VenueListResponse.class); // 返回与案例相同数据结构
    }

    // 业主详情页
    public void queryBusinessInfo(String dealId, String businessId, ResponseCallback responseCallback, Object tag,
                                  String visibility) {
        // tag comes before visibility here, unlike every other method, where tag is last. A null
        // dealId or businessId drops its key, and visibility is added only when non-empty.
        JSONObject jo = new JSONObject();
        JSONObject location = new JSONObject();
        try {
            jo.put("dealId", dealId);
            jo.put("businessId", businessId);
            if (!TextUtils.isEmpty(visibility)) {
                jo.put("visibility", visibility);
            }
            // Same user-coordinate lookup and unconverted values as queryVoucherInfo.
            Coordinates coordinates = AppPrefs.getUserCoordinates();
            if (coordinates != null) {
                location.put("lat", coordinates.getLat());
                location.put("lon", coordinates.getLon());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "business/info", jo, location, tag);
        // Expected as VenueResponse, whose nested data is read with getData().
        execute(responseCallback, request, VenueResponse.class);
    }

    // 查询购物车内容
    public void queryCartGoods(ResponseCallback responseCallback, Object tag) {
        // As in queryCartGoodsNum, both objects go out empty; the cart contents are expected as
        // LocalDetailResponse.
        JSONObject jo = new JSONObject();
        JSONObject location = new JSONObject();

        ApiRequest request = new ApiRequest(context, "mall/cartgetgoods", jo, location, tag);
        execute(responseCallback, request, LocalDetailResponse.class);
    }

    // 查询同城新闻列表数据
    public void queryBusinessNews(String cityId, String type, int pageNO, ResponseCallback responseCallback, Object tag) {
        // Same city, type and fixed-size paging body as queryReportList, sent to the news list.
        JSONObject jo = new JSONObject();
        try {
            jo.put("cityId", cityId);
            jo.put("type", type);
            jo.put("page", pageNO);  // 当前页
            jo.put("size", 20);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "localchannel/businessnewslist", jo, tag);
        execute(responseCallback, request, ResourceResponse.class);
    }

    // 根据business ID获取资源详情页
    public void queryBusinessMemberDetail(String businessId, ResponseCallback responseCallback, Object tag) {
        // The business id is sent under the key id, as in the image like calls.
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", businessId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "localchannel/businessmemberdetail", jo, tag);
        execute(responseCallback, request, ResourceDetailResponse.class);
    }

    // 获取商户详情
    public void queryDealDetail(String dealId, String dealType, String ref, ResponseCallback responseCallback, Object tag) {
        // commentDispType is always group, and ref is checked only for null, so an empty ref is
        // still sent, unlike the TextUtils checks elsewhere.
        JSONObject jo = new JSONObject();
        JSONObject location = new JSONObject();
        try {
            jo.put("dealId", dealId);
            jo.put("type", dealType);
            jo.put("commentDispType", "group");
            if (ref != null) {
                jo.put("ref", ref);
            }
            // Uses the context-based lookup like queryLocalNewList, but puts lat and lon
            // unconverted like queryVoucherInfo.
            Coordinates coordinates = AppPrefs.getCoordinatesForContext(context);
            if (coordinates != null) {
                location.put("lat", coordinates.getLat());
                location.put("lon", coordinates.getLon());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "deal/deal/detail", jo, location, tag);
        // Expected as DealDetailResponse, whose responseData is the product detail.
        execute(responseCallback, request, DealDetailResponse.class);
    }
}
