/*
 * Builds analytics events and posts each one to the log/addLog endpoint through send. Events are
 * assembled either by hand as org.json objects, or as maps that logRawEvent merges, serializes
 * with fastjson and reparses into org.json. Every request carries className, name and a value
 * object. In most methods that value gets userId when a user is logged in, a lang flag, and
 * optionally nested data and extra objects. Many methods add keys to, or prune null entries from,
 * the maps and JSONObjects their callers pass in.
 */
package analytics;

import network.ApiRequest;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.UserSession;
import com.renvatec.api.AbTestInfo;
import com.renvatec.api.BaseApi;
import com.renvatec.api.BaseBean;

import config.ApiConfig;
import callback.EmptyCallback;
import callback.ResponseCallback;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import extra.DealExtra;
import org.json.JSONException;
import org.json.JSONObject;

public class EventLogger extends BaseApi {

    /** fromObj of a tap on a product of the deal detail's product area. */
    public static final String SP_CLICK_SOURCE = "sp_area";
    /**
     * Same string as the mutable dealContent field below.
     */
    public static final String DEAL_CONTENT = "deal_content";
    public static final String SOURCE_DEFAULT = "";

    /**
     * Mutable static tags used as fromObj or ad_type values: ad is the fromObj of home-list ad
     * events, localAd is the ad_type in logLocalAdEvent, and recommendations is the fromObj in
     * logDealDetailAd.
     */
    public static String titleImg = "title_img";
    public static String titleLink = "title_link";
    public static String dealContent = "deal_content";
    public static String txtImgButton = "txt_img_button";
    public static String buyButton = "buy_button";
    public static String recommendations = "recommendations";

    public static String box = "box";

    public static String buttonEnter = "button_enter";

    public static String associate = "associate";
    public static String history = "history";

    public static String ad = "ad";

    public static String localAd = "local_ad";

    public static String banner = "banner";

    /**
     * The context is kept by BaseApi and reused by send and by the isChineseLanguage checks.
     */
    public EventLogger(Context context) {
        super(context);
    }

    /**
     * Posts the finished request to log/addLog on ApiConfig's host through the inherited execute,
     * expecting a BaseBean reply. A null callback becomes an EmptyCallback, so execute always
     * receives one.
     */
    private void send(JSONObject object, ResponseCallback callback, Object stub) {
        String func = "log/addLog";
        ApiRequest request = new ApiRequest(context, ApiConfig.getHost(), func, object, stub);
        ResponseCallback cb = callback;
        if (callback == null) {
            cb = new EmptyCallback();
        }
        execute(cb, request, BaseBean.class);
    }

    /**
     * Builds a fresh logger for the given context on every call and forwards to the instance
     * logEvent. value and data end up under "value" and "data", and no extra object is sent.
     */
    public static void logEvent(
            @NonNull Context context,
            @NonNull String className,
            @NonNull String name,
            @Nullable Map<String, Object> value,
            @Nullable Map<String, Object> data,
            ResponseCallback callback,
            @Nullable Object stub) {
        EventLogger logger = new EventLogger(context);
        logger.logEvent(className, name, value, data, callback, stub);
    }

    /**
     * Drops every null-valued entry from map in place, changing the caller's map, then nests the
     * map under key only if something is left. A null map is ignored.
     */
    private void putNonNullMap(@NonNull String key, @Nullable Map<String, Object> map,
                               @NonNull Map<String, Object> originJson) {
        if (map != null) {
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (Objects.isNull(entry.getValue())) {
                    iterator.remove();
                }
            }
            // Example: {"a": null, "b": 1} becomes {"b": 1} and is added, while {"a": null}
            // becomes empty and key is never written.
            if (!map.isEmpty()) {
                originJson.put(key, map);
            }
        }
    }

    /**
     * Reflects over the fields declared by the object's own class (not superclasses) and copies
     * each name and value. An exception from any field ends the loop, and the fields copied so far
     * are returned.
     */
    public static JSONObject toJsonObject(Object object) {
        JSONObject jsonObject = new JSONObject();
        // getDeclaredFields also returns static and synthetic fields, so those are copied too.
        Field[] fields = object.getClass().getDeclaredFields();
        try {
            for (int i = 0; i < fields.length; i++) {
                String key = fields[i].getName();
                // Needed to read private fields; without it, get throws IllegalAccessException.
                fields[i].setAccessible(true);
                Object value = fields[i].get(object);
                jsonObject.put(key, value);
            }
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * Home-list ad event under uk.hot_deal/event, with fromPage and rip fixed to home_list and
     * fromObj fixed to ad. A JSONException is only printed, and send still runs with whatever keys
     * were set.
     */
    public void logHomeListEvent(String identity, String ripPosition, String ripValue, String type, String opType, String adType, String categoryId, boolean isAdvertiser, String resType, String resId, AbTestInfo abTestInfo) {
        String event = "event";
        String className = "uk.hot_deal";

        String fromPage = "home_list";
        String fromObj = ad;
        String rip = fromPage;


        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("className", className);
            requestObject.put("name", event);

            JSONObject valueObject = new JSONObject();
            if (UserSession.isLoggedIn()) {
                valueObject.put("userId", UserSession.getUserId());
            }
            // lang is "cn" or "en" here, unlike the "ch" used by methods that call
            // isChineseLanguage(context).
            valueObject.put("lang", AppPrefs.isChinese() ? "cn" : "en");

            valueObject.put("id", identity);

            valueObject.put("fromPage", fromPage);
            valueObject.put("fromObj", fromObj);
            valueObject.put("rip", rip);
            valueObject.put("rip_position", ripPosition);
            valueObject.put("rip_value", ripValue);
            valueObject.put("op_type", opType);
            valueObject.put("type", type);

            JSONObject dataObject = new JSONObject();
            dataObject.put("ad_type", adType);
            dataObject.put("category_value", categoryId);
            dataObject.put("res_type", resType);
            dataObject.put("res_id", resId);
            // org.json drops a key whose value is null, so a null adType, categoryId, resType or
            // resId leaves that key out.
            dataObject.put("is_advertiser", isAdvertiser);
            valueObject.put("data", dataObject);

            // Flattened by reflection, so only AbTestInfo's own declared fields reach
            // extra.abtest.
            if (abTestInfo != null) {
                JSONObject extra = new JSONObject();
                JSONObject abtest = toJsonObject(abTestInfo);
                extra.put("abtest", abtest);
                valueObject.put("extra", extra);
            }

            requestObject.put("value", valueObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fire-and-forget: with a null callback and stub, send substitutes an EmptyCallback.
        send(requestObject, null, null);
    }

    /**
     * The empty data map is pruned away by putNonNullMap, so this view event carries no data key.
     */
    public void logHomeListView(String ripValue) {
        String className = "uk.app";
        String name = "event";

        String fromPage = "home_list";
        String rip = fromPage;
        String opType = "view";

        Map<String, Object> value = new ArrayMap<>();
        value.put("fromPage", fromPage);
        value.put("rip", rip);
        value.put("rip_value", ripValue);
        value.put("op_type", opType);

        Map<String, Object> data = new ArrayMap<>();

        logEvent(className, name, value, data, null, null);
    }

    /**
     * Plain deal read: no A/B info, and -1 keeps searchHitGroupNum out of extra.
     */
    public void logDealRead(@NonNull Map<String, Object> value, @Nullable Map<String, Object> data) {
        logDealReadWithAbTest(value, data, null, -1);
    }

    public void logDealReadWithAbTest(@NonNull Map<String, Object> value, @Nullable Map<String, Object> data, AbTestInfo abtest, int searchHitGroupNum) {
        String className = "uk.hot_deal";
        String name = "read";
        // Nothing is sent for an empty value map, unlike logDealView.
        if (value.isEmpty()) {
            return;
        }

        // extra exists only with an AbTestInfo, and searchHitGroupNum joins it only when positive.
        // The AbTestInfo object itself goes into the map and is serialized by fastjson in
        // logRawEvent, not flattened by toJsonObject.
        Map<String, Object> extra = null;
        if (abtest != null) {
            extra = new ArrayMap<>();
            if (searchHitGroupNum > 0) {
                extra.put("searchHitGroupNum", searchHitGroupNum);
            }
            extra.put("abtest", abtest);
        }
        logRawEvent(className, name, value, data, extra, null, null);
    }

    /**
     * Same extra rules as logDealReadWithAbTest, but with no empty-value check: an empty map still
     * sends a deal_view carrying just userId and lang.
     */
    public void logDealView(@NonNull Map<String, Object> value, @Nullable Map<String, Object> data, AbTestInfo abtest, int searchHitGroupNum) {
        String className = "uk.hot_deal";
        String name = "deal_view";

        Map<String, Object> extra = null;

        if (abtest != null) {
            extra = new ArrayMap<>(2);
            if (searchHitGroupNum > 0) {
                extra.put("searchHitGroupNum", searchHitGroupNum);
            }
            extra.put("abtest", abtest);
        }
        logRawEvent(className, name, value, data, extra, null, null);
    }


    /**
     * Local-ad click on the home list: same fixed fromPage, rip and fromObj as logHomeListEvent,
     * with op_type click and city_id in data.
     */
    public void logLocalAdClick(String identity, String ripPosition, String ripValue, String cityId, String adType, String categoryId, String type, boolean isAdvertiser, AbTestInfo abtest) {
        String className = "uk.hot_deal";
        String name = "local_ad_click";

        String fromPage = "home_list";
        String fromObj = ad;
        String rip = fromPage;
        String opType = "click";

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("className", className);
            requestObject.put("name", name);

            JSONObject valueObject = new JSONObject();
            if (UserSession.isLoggedIn()) {
                valueObject.put("userId", UserSession.getUserId());
            }
            valueObject.put("lang", AppPrefs.isChinese() ? "cn" : "en");

            valueObject.put("id", identity);
            valueObject.put("type", type);

            valueObject.put("fromPage", fromPage);
            valueObject.put("fromObj", fromObj);
            valueObject.put("rip", rip);
            valueObject.put("rip_position", ripPosition);
            valueObject.put("rip_value", ripValue);
            valueObject.put("op_type", opType);

            JSONObject dataObject = new JSONObject();
            dataObject.put("ad_type", adType);
            dataObject.put("city_id", cityId);
            dataObject.put("category_value", categoryId);
            dataObject.put("is_advertiser", isAdvertiser);
            valueObject.put("data", dataObject);

            if (abtest != null) {
                JSONObject extra = new JSONObject();
                JSONObject abtestJson = toJsonObject(abtest);
                extra.put("abtest", abtestJson);
                valueObject.put("extra", extra);
            }

            requestObject.put("value", valueObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(requestObject, null, null);
    }


    /**
     * The caller picks className; rip is fixed to local and ad_type to localAd. Null arguments are
     * pruned by putNonNullMap before sending, so a null cityId leaves city_id out.
     */
    public void logLocalAdEvent(String className, String identity, String type, String ripPosition, String opType, String categoryId, String cityId, boolean isAdvertiser) {

        Map<String, Object> data = new ArrayMap<>();
        data.put("ad_type", localAd);
        data.put("category_value", categoryId);
        data.put("is_advertiser", isAdvertiser);
        data.put("city_id", cityId);

        Map<String, Object> value = new ArrayMap<>();
        value.put("id", identity);
        value.put("type", type);
        value.put("rip", "local");
        value.put("rip_position", ripPosition);
        value.put("op_type", opType);


        String name = "event";
        logEvent(className, name, value, data, null, null);
    }

    /**
     * Skips null or empty value maps. data may be null, in which case no data key is sent.
     */
    public void logLocalView(@Nullable Map<String, Object> value, @Nullable Map<String, Object> data) {
        if (value == null || value.size() == 0) {
            return;
        }
        String className = "uk.hot_deal";
        String name = "local_view";
        logEvent(className, name, value, data, null, null);
    }

    /**
     * @param schemeType      连接协议类型
     * @param schemeValue     连接协议值
     * @param isAdvertiser    是否是广告
     */
    public void logClickDetailed(String identity, int position, int order, String type, String page, String module, String categoryId, String adType, String resId, String resType, String schemeType, String schemeValue, boolean isAdvertiser, String positionInColumn) {
        // Builds a uk.event click without userId or lang. Optional keys are left out when empty:
        // module, category_value, ad_type and position_type; set_position is left out when order
        // is -1.
        String className = "uk.event";
        String name = "click";

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("className", className);
            requestObject.put("name", name);

            JSONObject valueObject = new JSONObject();
            valueObject.put("id", identity);
            valueObject.put("type", type);
            valueObject.put("page", page);

            if (!TextUtils.isEmpty(module)) {
                valueObject.put("module", module);
            }

            // -1 means no set order; logClick always passes it.
            if (order != -1) {
                valueObject.put("set_position", order);
            }

            // position is always written, including 0.
            valueObject.put("position", position);

            if (!TextUtils.isEmpty(categoryId)) {
                valueObject.put("category_value", categoryId);
            }

            JSONObject dataObject = new JSONObject();

            if (!TextUtils.isEmpty(adType)) {
                dataObject.put("ad_type", adType);
            }

            // Written unconditionally, though org.json still drops any that are null.
            dataObject.put("res_id", resId);
            dataObject.put("res_type", resType);
            dataObject.put("is_advertiser", isAdvertiser);
            dataObject.put("scheme_type", schemeType);
            dataObject.put("scheme_value", schemeValue);

            if (!TextUtils.isEmpty(positionInColumn)) {
                dataObject.put("position_type", positionInColumn);
            }

            valueObject.put("data", dataObject);

            requestObject.put("value", valueObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(requestObject, null, null);
    }


    /**
     * Delegates with order -1 and empty adType and positionInColumn, so set_position, ad_type and
     * position_type never appear.
     */
    public void logClick(String identity, int position, String type, String page, String module, String categoryId, String resId, String resType, String schemeType, String schemeValue, boolean isAdvertiser) {
        logClickDetailed(identity, position, -1, type, page, module, categoryId, "", resId, resType, schemeType, schemeValue, isAdvertiser, "");
    }


    /**
     * Generic click: data is nested under "data", and no extra is attached.
     */
    public void logEventClick(@Nullable Map<String, Object> value, @Nullable Map<String, Object> data) {
        logEvent("uk.event", "click", value, data, null, null);
    }

    /**
     * Like logEventClick, but passes extra through to logRawEvent, which nests it under "extra"
     * when it is non-empty after pruning.
     */
    public void logEventClickWithExtra(@Nullable Map<String, Object> value, @Nullable Map<String, Object> data, @Nullable Map<String, Object> extra) {
        logRawEvent("uk.event", "click", value, data, extra, null, null);
    }

    /**
     * Null or empty value maps send nothing.
     */
    public void logAppView(@Nullable Map<String, Object> value, @Nullable Map<String, Object> data) {
        if (value == null || value.size() == 0) {
            return;
        }
        logEvent("uk.app", "view", value, data, null, null);
    }

    /**
     * No guard: a null value becomes a new map holding only userId and lang.
     */
    public void logSearch(Map<String, Object> value, Map<String, Object> data) {
        logEvent("uk.search", "search", value, data, null, null);
    }

    /** A product's click or exposure in a list, as the legacy lists report it. */
    public void trackSpClick(String spId, String position, String page, String module, String ripValue) {
        // Null arguments are pruned before sending, so a null module gives no module key. data is
        // null, so none is attached.
        Map<String, Object> value = new HashMap<>();
        value.put("type", "sp");
        value.put("id", spId);
        value.put("position", position);
        value.put("page", page);
        value.put("module", module);
        value.put("rip_value", ripValue);
        logEventClick(value, null);
    }

    public void logSpView(Map<String, Object> value, Map<String, Object> data) {
        if (value == null || value.size() == 0) {
            return;
        }
        logEvent("uk.sp", "view", value, data, null, null);
    }


    /**
     * fromPage is fixed to subscribe_rule, and the empty data map is pruned away.
     */
    public void logSubscribeRule(String opType) {
        String className = "uk.app";
        String name = "event";

        String fromPage = "subscribe_rule";

        Map<String, Object> value = new ArrayMap<>();
        value.put("fromPage", fromPage);
        value.put("op_type", opType);

        Map<String, Object> data = new ArrayMap<>();

        logEvent(className, name, value, data, null, null);
    }

    /**
     * 论坛页的浏览日志
     */
    public void logUgcPageView(@NonNull Map<String, Object> value, @Nullable Map<String, Object> data,
                               @Nullable Map<String, Object> extra) {
        String className = "uk.ugc";
        String name = "page_view";
        // Nothing is sent for an empty value map; extra reaches logRawEvent's extra slot.
        if (value.isEmpty()) {
            return;
        }
        logRawEvent(className, name, value, data, extra, null, null);

    }

    public void logAlbumView(String albumId, ResponseCallback callback, Object stub) {
        String className = "biz.ugc_album";
        String name = "view";

        Map<String, Object> value = new ArrayMap<>();

        // An empty or null albumId leaves id out; callback and stub are forwarded to send.
        if (!TextUtils.isEmpty(albumId)) {
            value.put("id", albumId);
        }
        value.put("fromPage", "album_detail");
        value.put("type", "album");
        value.put("platform", "Android");

        logEvent(className, name, value, null, callback, stub);
    }

    /**
     * 评论列表页的浏览日志
     */
    public void logCommentListView(@NonNull Map<String, Object> value, @Nullable Map<String, Object> data) {
        String className = "uk.hot_deal";
        String name = "comment_list_view";
        // Nothing is sent for an empty value map.
        if (value.isEmpty()) {
            return;
        }
        logEvent(className, name, value, data, null, null);
    }

    /**
     * Hand-built deal event: lang comes from isChineseLanguage(context) and is "ch" or "en", and
     * callback and stub reach send unchanged.
     */
    public void logDealEvent(String name, String dealId, String fromPage, String fromObj, String itemId, ResponseCallback callback, Object stub) {
        String className = "uk.hot_deal";

        JSONObject requestObject = new JSONObject();
        try {
            JSONObject valueObject = new JSONObject();
            if (UserSession.isLoggedIn()) {
                valueObject.put("userId", UserSession.getUserId());
            }
            valueObject.put("dealId", dealId);
            valueObject.put("lang", AppPrefs.isChineseLanguage(context) ? "ch" : "en");
            valueObject.put("fromPage", fromPage);
            valueObject.put("fromObj", fromObj);
            valueObject.put("itemId", itemId);

            requestObject.put("value", valueObject);
            requestObject.put("appid", "");
            requestObject.put("className", className);
            requestObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(requestObject, callback, stub);
    }

    /**
     * Map-built event that bypasses logRawEvent: param, pruned of nulls, becomes value.data. value
     * is always nested because lang is never null. A JSONException from reparsing is rethrown
     * unchecked.
     */
    public void logMapEvent(String className, String name, String dealId, String fromPage, String fromObj, String itemId, Map<String, Object> param, ResponseCallback callback, Object stub) {

        Map<String, Object> requestObj = new ArrayMap<>();
        requestObj.put("className", className);
        requestObj.put("name", name);

        Map<String, Object> valueProperty = new ArrayMap<>();
        if (UserSession.isLoggedIn()) {
            valueProperty.put("userId", UserSession.getUserId());
        }
        valueProperty.put("dealId", dealId);
        valueProperty.put("lang", AppPrefs.isChinese() ? "cn" : "en");
        valueProperty.put("fromPage", fromPage);
        valueProperty.put("fromObj", fromObj);
        valueProperty.put("itemId", itemId);

        // param is pruned and nested before value itself is pruned and placed, so a data map that
        // became empty never appears.
        putNonNullMap("data", param, valueProperty);
        putNonNullMap("value", valueProperty, requestObj);

        try {
            send(new JSONObject(JSON.toJSONString(requestObj)), callback, stub);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes fromPage and fromObj into param and adds rip only when non-empty. extra is handed to
     * logRawEvent's data slot, so it is sent under "data". Null fromPage or fromObj values are
     * removed again by pruning.
     */
    public void logEventWithRip(@NonNull String className, @NonNull String name,
                                @Nullable String fromPage, @Nullable String fromObj, @Nullable String rip,
                                @Nullable Map<String, Object> param,
                                @Nullable Map<String, Object> extra,
                                @Nullable ResponseCallback callback,
                                @Nullable Object stub) {

        // A null param becomes a fresh map; a non-null one is changed in place.
        Map<String, Object> actualParam = param == null ? new ArrayMap<>() : param;
        actualParam.put("fromPage", fromPage);
        actualParam.put("fromObj", fromObj);
        // TextUtils.isEmpty treats null and empty alike, so both leave rip out.
        if (!TextUtils.isEmpty(rip)) {
            actualParam.put("rip", rip);
        }
        logRawEvent(className, name, actualParam, extra, null, callback, stub);
    }

    public void logEventWithoutRip(@NonNull String className, @NonNull String name,
                                   @Nullable String fromPage, @Nullable String fromObj,
                                   @Nullable Map<String, Object> param,
                                   @Nullable Map<String, Object> extra,
                                   @Nullable ResponseCallback callback,
                                   @Nullable Object stub) {
        // rip is null, so no rip key is added.
        logEventWithRip(className, name, fromPage, fromObj, null, param, extra, callback, stub);
    }

    public void logEvent(@NonNull String className, @NonNull String name,
                         @Nullable Map<String, Object> param,
                         @Nullable Map<String, Object> extra,
                         @Nullable ResponseCallback callback,
                         @Nullable Object stub) {
        // The parameter named extra is nested under "data"; this overload never sends an "extra"
        // object.
        logRawEvent(className, name, param, extra, null, callback, stub);
    }

    /**
     * Central map builder: userId and lang are added to value, then value, data and extra are each
     * pruned of nulls and nested. Everything is serialized by fastjson and reparsed into org.json
     * before send.
     */
    public void logRawEvent(@NonNull String className, @NonNull String name,
                            @Nullable Map<String, Object> value,
                            @Nullable Map<String, Object> data,
                            @Nullable Map<String, Object> extra,
                            @Nullable ResponseCallback callback,
                            @Nullable Object stub) {

        Map<String, Object> requestObj = new ArrayMap<>();
        requestObj.put("className", className);
        requestObj.put("name", name);

        // A caller's value map is reused, so after the call it keeps userId, lang and any nested
        // maps.
        final Map<String, Object> actualValue = value != null ? value : new ArrayMap<>();
        if (UserSession.isLoggedIn()) {
            actualValue.put("userId", UserSession.getUserId());
        }
        actualValue.put("lang", AppPrefs.isChinese() ? "cn" : "en");

        // append
        putNonNullMap("value", actualValue, requestObj);
        // Runs after value is placed in requestObj, which still works because requestObj holds the
        // same map instance. value is never dropped for emptiness, since lang was just added.
        putNonNullMap("data", data, actualValue);
        putNonNullMap("extra", extra, actualValue);

        try {
            // Reparsing turns fastjson output into the org.json type that send needs. A
            // JSONException becomes an unchecked RuntimeException here instead of being printed.
            send(new JSONObject(JSON.toJSONString(requestObj)), callback, stub);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lead-in variant with no rip_value and no extra.
     */
    public void logHotPushLeadin(String type, String id, String rip) {
        logHotPushReading(type, id, rip, null, null);
    }

    /**
     * rip_value is added only when non-empty. extra passes through logEvent and so ends up under
     * "data".
     */
    public void logHotPushReading(String type, String id, String rip, String ripValue, Map<String, Object> extra) {

        Map<String, Object> eventMap = new ArrayMap<>();
        eventMap.put("type", type);
        eventMap.put("id", id);
        eventMap.put("rip", rip);

        if (!TextUtils.isEmpty(ripValue)) {
            eventMap.put("rip_value", ripValue);
        }

        String className = "uk.hot_deal";
        String name = "hot_push_reading_leadin";
        logEvent(className, name, eventMap, extra, null, null);
    }

    /**
     * The scheme goes into data, and fromPage is fixed to push.
     */
    public void logPushScheme(String scheme) {
        Map<String, Object> data = new ArrayMap<>();
        data.put("scheme", scheme);

        Map<String, Object> value = new ArrayMap<>();
        value.put("fromPage", "push");

        String className = "uk.app";
        String name = "event";
        logEvent(className, name, value, data, null, null);
    }

    /**
     * Search-analysis click from the deal detail, with type sent as fromObj. data is always
     * attached, and is empty when extra is null or its index is negative and its keyword and
     * storeId are empty.
     */
    public void logDealSearchClick(String type, DealExtra extra, ResponseCallback callback, Object stub) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("appid", "");
            requestObject.put("className", "uk.search_analysis");
            requestObject.put("name", "deal_click");

            JSONObject valueObject = new JSONObject();
            if (UserSession.isLoggedIn()) {
                valueObject.put("userId", UserSession.getUserId());
            }
            valueObject.put("lang", AppPrefs.isChinese() ? "cn" : "en");
            valueObject.put("fromPage", "deal_detail");
            valueObject.put("fromObj", type);

            JSONObject dataObject = new JSONObject();
            if (extra != null) {
                // Index 0 is kept; only negative indexes are omitted.
                if (extra.getIndex() >= 0) {
                    dataObject.put("index", extra.getIndex());
                }
                if (!TextUtils.isEmpty(extra.getKeyword())) {
                    dataObject.put("keyword", extra.getKeyword());
                }
                if (!TextUtils.isEmpty(extra.getStoreId())) {
                    dataObject.put("storeId", extra.getStoreId());
                }
            }

            valueObject.put("data", dataObject);

            requestObject.put("value", valueObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(requestObject, callback, stub);
    }

    public void logUgcBannerEvent(String name, String id, String title, String fromPage, String fromObject, ResponseCallback callback, Object stub) {
        String className = "uk.ugc_banner";
        logUgcRawEvent(name, id, className, title, fromPage, fromObject, callback, stub);
    }

    public void logUgcEvent(String name, String id, String title, String fromPage, String fromObject, ResponseCallback callback, Object stub) {
        String className = "uk.ugc";
        logUgcRawEvent(name, id, className, title, fromPage, fromObject, callback, stub);
    }

    /**
     * The id argument is written as "type" (only when non-empty) and title as "id". platform is
     * fixed to Android, and lang uses the "ch"/"en" form.
     */
    public void logUgcRawEvent(String name, String id, String className, String title, String fromPage, String fromObject, ResponseCallback callback, Object stub) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("appid", "");
            requestObject.put("className", className);
            requestObject.put("name", name);

            JSONObject valueObject = new JSONObject();
            if (UserSession.isLoggedIn()) {
                valueObject.put("userId", UserSession.getUserId());
            }
            if (!TextUtils.isEmpty(id)) {
                valueObject.put("type", id);
            }
            valueObject.put("id", title);
            valueObject.put("platform", "Android");
            valueObject.put("lang", AppPrefs.isChineseLanguage(context) ? "ch" : "en");
            valueObject.put("fromPage", fromPage);
            valueObject.put("fromObj", fromObject);

            requestObject.put("value", valueObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(requestObject, callback, stub);
    }

    /**
     * Skips null or empty value maps.
     */
    public void logAppActive(@Nullable Map<String, Object> value, @Nullable Map<String, Object> data) {
        if (value == null || value.size() == 0) {
            return;
        }
        logEvent("uk.app", "active", value, data, null, null);
    }

    /**
     * Writes userId, lang, data and optional extra straight into the caller's value object, so
     * value must be non-null: only JSONException is caught. A null data leaves the data key out.
     */
    public void logDealAdClick(JSONObject value, JSONObject data, AbTestInfo abTestInfo) {
        JSONObject requestObject = new JSONObject();
        try {
            String className = "uk.hot_deal";
            String name = "deal_ad_click";
            requestObject.put("className", className);
            requestObject.put("name", name);

            if (UserSession.isLoggedIn()) {
                value.put("userId", UserSession.getUserId());
            }
            // The boxed ternary picks "cn" exactly when isChinese() is true.
            value.put("lang", (Boolean) (AppPrefs.isChinese() ? true : false) ? "cn" : "en");
            value.put("data", data);

            // extra.abtest is the reflective flattening from toJsonObject.
            if (abTestInfo != null) {
                JSONObject extra = new JSONObject();
                JSONObject abtest = EventLogger.toJsonObject(abTestInfo);
                extra.put("abtest", abtest);
                value.put("extra", extra);
            }

            requestObject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(requestObject, null, null);
    }

    /**
     * Same shape and mutation rules as logDealAdClick, under uk.deal/event.
     */
    public void logDealGeneralEvent(JSONObject value, JSONObject data, AbTestInfo abTestInfo) {
        JSONObject requestObject = new JSONObject();
        try {
            String className = "uk.deal";
            String name = "event";
            requestObject.put("className", className);
            requestObject.put("name", name);

            if (UserSession.isLoggedIn()) {
                value.put("userId", UserSession.getUserId());
            }
            value.put("lang", (Boolean) (AppPrefs.isChinese() ? true : false) ? "cn" : "en");
            value.put("data", data);

            if (abTestInfo != null) {
                JSONObject extra = new JSONObject();
                JSONObject abtest = EventLogger.toJsonObject(abTestInfo);
                extra.put("abtest", abtest);
                value.put("extra", extra);
            }

            requestObject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(requestObject, null, null);
    }

    /**
     * Deal-detail recommendation event, with fromPage and rip set to deal_detail. The AbTestInfo
     * object goes into extra as-is and fastjson serializes it, unlike the toJsonObject flattening
     * in the hand-built methods.
     */
    public void logDealDetailAd(String className, String identity, String ripPosition, String ripValue, String type, String opType, String adType, AbTestInfo abTestInfo) {
        String name = "event";

        String fromPage = "deal_detail";
        String fromObj = EventLogger.recommendations;
        String rip = fromPage;

        Map<String, Object> value = new ArrayMap<>();
        value.put("id", identity);
        value.put("fromPage", fromPage);
        value.put("fromObj", fromObj);
        value.put("rip", rip);
        value.put("rip_position", ripPosition);
        value.put("rip_value", ripValue);
        value.put("op_type", opType);
        value.put("type", type);

        Map<String, Object> data = new ArrayMap<>();
        data.put("ad_type", adType);

        Map<String, Object> extra = null;
        if (abTestInfo != null) {
            extra = new ArrayMap<>();
            extra.put("abtest", abTestInfo);
        }
        logRawEvent(className, name, value, data, extra, null, null);
    }

    /**
     * lang uses isChineseLanguage(context), giving "ch" or "en".
     */
    public void logDealLeadinClick(String dealId, String fromPage, String fromObj){
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("appid", "");
            requestObject.put("className", "uk.hot_deal");
            requestObject.put("name", "deal_leadin_click");

            JSONObject valueObject = new JSONObject();
            if (UserSession.isLoggedIn()) {
                valueObject.put("userId", UserSession.getUserId());
            }
            valueObject.put("lang", AppPrefs.isChineseLanguage(context) ? "ch" : "en");
            valueObject.put("dealId", dealId);
            valueObject.put("fromPage", fromPage);
            valueObject.put("fromObj", fromObj);

            requestObject.put("value", valueObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(requestObject, null, null);
    }

    /**
     * Home-list event with a caller-chosen className. For type deal, fromObj and the data object
     * are both left out; type sp_subject is reported as sp.
     */
    public void logHomeEvent(String className, String identity, String ripPosition, String ripValue, String type, String opType, String adType, String categoryId, boolean isAdvertiser, AbTestInfo abtest) {
        String name = "event";

        String fromPage = "home_list";
        String fromObj = ad;
        String rip = fromPage;


        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("className", className);
            requestObject.put("name", name);

            JSONObject valueObject = new JSONObject();
            if (UserSession.isLoggedIn()) {
                valueObject.put("userId", UserSession.getUserId());
            }
            valueObject.put("lang", AppPrefs.isChinese() ? "cn" : "en");

            valueObject.put("id", identity);

            valueObject.put("fromPage", fromPage);
            // Example: type "deal" gives a value with id, fromPage, rip, rip_position, rip_value,
            // op_type and type, plus userId, lang and extra when present.
            if (!"deal".equals(type)) {
                valueObject.put("fromObj", fromObj);
            }
            valueObject.put("rip", rip);
            valueObject.put("rip_position", ripPosition);
            valueObject.put("rip_value", ripValue);
            valueObject.put("op_type", opType);
            // Only the reported type changes. The deal checks compare the raw argument, so
            // sp_subject still gets fromObj and data.
            String logType = TextUtils.equals(type, "sp_subject") ? "sp" : type;
            valueObject.put("type", logType);

            if (!"deal".equals(type)) {
                JSONObject dataObject = new JSONObject();
                dataObject.put("ad_type", adType);
                dataObject.put("category_value", categoryId);
                dataObject.put("is_advertiser", isAdvertiser);
                valueObject.put("data", dataObject);
            }

            if (abtest != null) {
                JSONObject extra = new JSONObject();
                JSONObject abtestJson = toJsonObject(abtest);
                extra.put("abtest", abtestJson);
                valueObject.put("extra", extra);
            }

            requestObject.put("value", valueObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(requestObject, null, null);
    }
}
