/*
 * Logs deal and product actions to Firebase Analytics under its predefined event and parameter
 * names. Item actions (view, click, buy, coupon, favourite) go through logItem with an id, type
 * and title, while share and search build their own one-parameter bundles. Several public methods
 * are other names that forward to the same logging; for example, record and logProductClick both
 * end in SELECT_CONTENT. Every path returns without logging when the context is null.
 */
package tracking;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * What the user does with deals and products, as Firebase Analytics' standard events: views,
 * clicks, buys, coupons, favourites (with the item's id, type and title), shares (with the
 * channel) and searches (with the keyword).
 */
public class DealAnalytics {

    public static void trackDealView(Context context, String id, String type, String title) {
        logItem(context, FirebaseAnalytics.Event.VIEW_ITEM, id, type, title);
    }

    /**
     * Logs the same event with the same parameters as trackDealView, so the logged data does not
     * tell this call apart from a list view.
     */
    public static void trackDetailView(Context context, String id, String type, String title) {
        trackDealView(context, id, type, title);
    }

    public static void logDealView(Context context, String id, String type, String title) {
        trackDealView(context, id, type, title);
    }

    /**
     * A click is logged as SELECT_CONTENT, which is also the event behind trackClick,
     * logProductClick, record and recordDealClick.
     */
    public static void trackDealClick(Context context, String id, String type, String title) {
        logItem(context, FirebaseAnalytics.Event.SELECT_CONTENT, id, type, title);
    }

    public static void trackClick(Context context, String id, String type, String title) {
        trackDealClick(context, id, type, title);
    }

    public static void logProductClick(Context context, String id, String type, String title) {
        trackDealClick(context, id, type, title);
    }

    public static void record(Context context, String id, String type, String title) {
        trackDealClick(context, id, type, title);
    }

    public static void recordDealClick(Context context, String id, String type, String title) {
        trackDealClick(context, id, type, title);
    }

    /**
     * Pressing buy is logged as the start of checkout, and only the id, type and title go with it.
     */
    public static void trackBuy(Context context, String id, String type, String title) {
        logItem(context, FirebaseAnalytics.Event.BEGIN_CHECKOUT, id, type, title);
    }

    /**
     * Coupon use maps to SELECT_PROMOTION but still carries the item parameters, not promotion
     * ones.
     */
    public static void trackCoupon(Context context, String id, String type, String title) {
        logItem(context, FirebaseAnalytics.Event.SELECT_PROMOTION, id, type, title);
    }

    public static void trackFavorite(Context context, String id, String type, String title) {
        logItem(context, FirebaseAnalytics.Event.ADD_TO_WISHLIST, id, type, title);
    }

    /** channel: "wechat", "wechatfriend", "facebook", "email", "copylink" and the like. */
    public static void trackShare(Context context, String channel) {
        // Nothing is logged without a context, since the FirebaseAnalytics instance is fetched
        // from it.
        if (context == null) {
            return;
        }
        Bundle params = new Bundle();
        // The channel is put in as given and is not checked against the values listed above.
        params.putString(FirebaseAnalytics.Param.METHOD, channel);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SHARE, params);
    }

    public static void trackShareChannel(Context context, String channel) {
        trackShare(context, channel);
    }

    /** An empty keyword is not logged. */
    public static void trackSearch(Context context, String keyword) {
        // TextUtils.isEmpty is true for both null and "", so neither keyword is logged.
        if (context == null || TextUtils.isEmpty(keyword)) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SEARCH_TERM, keyword);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SEARCH, params);
    }

    public static void trackSearchKeyword(Context context, String keyword) {
        trackSearch(context, keyword);
    }

    public static void recordKeyword(Context context, String keyword) {
        trackSearch(context, keyword);
    }

    /**
     * Shared by all the item events: it puts id, type and title into ITEM_ID, CONTENT_TYPE and
     * ITEM_NAME as given, nulls included, and logs them under the event passed in.
     */
    private static void logItem(Context context, String event, String id, String type, String title) {
        if (context == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }
}
