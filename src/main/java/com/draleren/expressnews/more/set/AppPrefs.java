/*
 * Stores the app's user settings, server-supplied URLs and switches, cached locations and
 * splash-screen data in Android SharedPreferences, and exposes each value through static get and
 * set methods. Values are split across several named preference files, chiefly a user settings
 * file, a server config file, a location file and a file of web page URLs. A getter only sees what
 * a setter wrote when both use the same file and the same key. Cities, coordinates, label lists
 * and splash screens are stored as fastjson strings and parsed back, and an empty string is read
 * as "nothing stored". Overloads without a Context open the files through AppContextHolder's
 * context.
 */
package com.draleren.expressnews.more.set;

import static android.content.Context.MODE_PRIVATE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.utils.AppContextHolder;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.local.City;

import config.ApiConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import feed.SplashScreen;

import app.deal.model.FilterOption;

import uk.co.com.belvonor.android.R;

/**
 * Many setters here call commit(), which writes to disk on the calling thread and returns only
 * when the write is done. Others call apply(), which queues the disk write and returns at once. In
 * this process, readers see the new value right away in both cases. The annotation silences the
 * lint check that flags commit().
 */
@SuppressLint("ApplySharedPref")
public class AppPrefs {

    /**
     * Name of the main user settings file. getSettingsPrefs and getSettingsPrefsNoContext open it,
     * and so do the clipboard and interest-threshold methods, which pass this name directly. All
     * of them therefore share one file.
     */
    private static final String PREFS_SETTINGS_NAME = "COM.USA.NEWS.SET";
    private static final String SP_SHOW_UPDATE_MSG = "com.belvonor.app.show.update.msg";
    private static final String SP_SHOW_UPDATE_MSG_INFO = "com.belvonor.app.show.update.msg.info";
    private static final String SP_SHOW_UPDATE_VERSION_NAME = "com.belvonor.app.show.update.version.name";
    private static final String SP_GET_UNREAD_TIME = "com.belvonor.app.getunread.time";
    private static final String SP_DISCLOSURE_RULE_URL = "com.belvonor.app.disclosure.rule.url";
    private static final String SP_DISCLOSURE_BLACK_LIST = "com.belvonor.app.disclosure.black.list";
    private static final String SP_CAN_POST_YOUR_POSITION = "com.belvonor.app.post.showPostYourPosition";

    private static final String SP_DATE_FORMAT_KEY = "com.belvonor.set.date.format";
    private static final String SP_SHARE_TAG_ENABLED_KEY = "com.belvonor.set.share.tag.enabled";
    private static final String SP_SHARE_CHANNEL_ID_KEY = "com.belvonor.set.share.channel.id";
    private static final String SP_ECEC_DISABLE_APPENDING_DATA = "com.belvonor.set.ecec.disable.appending.data";

    private static final String SP_LAST_POINT_LOGGING_TIME = "com.belvonor.set.lasttime.point.logging";

    private static final String SP_USER_WEBSITE_URL_KEY = "com.belvonor.app.user.website.url";
    private static final String SP_USER_GUIDE_URL_KEY = "com.belvonor.app.user.guide.url";
    private static final String SP_USER_RULE_URL_KEY = "com.belvonor.app.user.rule.url";
    private static final String SP_USER_REDEEM_MALL_URL_KEY = "com.belvonor.app.user.redeem.mall.url";
    private static final String SP_USER_KOL_URL_KEY = "com.belvonor.app.user.kol.url";
    private static final String SP_USER_TERMS_EN_URL_KEY = "com.belvonor.app.user.terms_en.url";
    private static final String SP_USER_TERMS_CH_URL_KEY = "com.belvonor.app.user.terms_ch.url";
    private static final String SP_USER_LEVEL_URL = "com.belvonor.app.user.level.url";
    private static final String SP_USER_MEDAL_URL = "com.belvonor.app.user.medal.url";

    /**
     * Value getUgcUserAtLevel returns when the server config file holds no level.
     */
    private static final int MIN_AT_LEVEL_DEFAULT = 3;
    private static final String SP_UGC_USER_AT_LEVEL = "com.belvonor.app.ugc.userAtLevel";
    private static final String SP_UGC_PICTURE_URL = "com.belvonor.app.url.ugc.picture";
    private static final String SP_COMMENT_GUIDE_URL = "com.belvonor.set.comment.guide.url";
    private static final String SP_COMMAND_OVERTIME_LIST = "com.belvonor.set.command.overtime.list";

    private static final String SP_USER_REGISTER_EMAIL_URL_KEY = "com.belvonor.app.user.register.email.url";
    private static final String SP_USER_BUSINESS_COOPERATION_URL_KEY = "com.belvonor.app.business.cooperation.url";
    private static final String SP_USER_FEEDBACK_CN_URL_KEY = "com.belvonor.app.feedback.cn.url";
    private static final String SP_USER_FEEDBACK_EN_URL_KEY = "com.belvonor.app.feedback.en.url";
    private static final String SP_USER_PRIVACY_POLICY_CN_URL_KEY = "com.belvonor.app.privacy.policy.cn.url";
    private static final String SP_USER_PRIVACY_POLICY_EN_URL_KEY = "com.belvonor.app.privacy.policy.en.url";
    private static final String SP_USER_COPYRIGHT_CN_URL_KEY = "com.belvonor.app.copyright.notice.cn.url";
    private static final String SP_USER_COPYRIGHT_EN_URL_KEY = "com.belvonor.app.copyright.notice.en.url";
    private static final String SP_PRIVATE_POLICY_ACCEPTED = "com.belvonor.cn.private.policy.accepted";
    private static final String SP_WEIBO_PRIVATE_POLICY_ACCEPTED = "com.belvonor.cn.weibo.private.policy.accepted";

    private static final String SP_CHECK_CLIPBOARD_DISABLED = "com.belvonor.app.disable.check.clipboard";

    private static final String SP_MAIN_SUBSCRIBE_TIPS_CONFIRMED = "com.belvonor.app.main.subscribe.tips.confirmed";

    private static final String SP_MAIN_SUBCATEGORY_TIPS_CONFIRMED = "com.belvonor.app.main.subcategory.tips.confirmed";

    private static final String SP_FIRST_SHOW_LIKE_TIPS = "com.belvonor.app.first.show.like.tips";
    private static final String SP_SYNC_LIKE_LABELS = "com.belvonor.app.user.sp.like.labels";

    /**
     * File name for the location cache. The system-GPS city and coordinates, the plain GPS
     * coordinates, the user-set city, the user-selected city and the local city name and JSON all
     * live in it.
     */
    private static final String PREFS_LOCATION_NAME = "com.belvonor.set.cache.location.info";
    private static final String SP_LOCATION_BY_GSP = "com.belvonor.set.cache.location.by.gps";
    private static final String SP_CITY_BY_SYSGSP = "com.belvonor.set.cache.city.by.sysgps";
    private static final String SP_LOCATION_BY_SYSGSP = "com.belvonor.set.cache.location.by.sysgsp";
    private static final String SP_CITY_BY_USERSET = "com.belvonor.set.cache.city.by.userset";
    private static final String SP_USER_SELECTED_DATA_CITY = "com.belvonor.set.cache.user.selected.data.city";

    private static final String SP_CACHE_LOCAL_CURR_CITY = "com.belvonor.set.cache.local.curr.city";
    private static final String SP_LOCAL_CITY_NAME = "com.belvonor.set.local.city.name";
    private static final String SP_REFERRAL_ENABLED = "com.belvonor.set.referral.enabled";
    private static final String SP_REFERRAL_CODE = "com.belvonor.set.referral.code";
    private static final String SP_PEOPLE_PAGE_URL = "com.belvonor.set.people.page.url";

    /**
     * A separate file that holds only the home-list city. setHomeListCity writes it, and
     * getHomeListCity and getCurrentCityId read it.
     */
    private static final String PREFS_SET_LOCATION_NAME = "COM.BELVONOR.SET.LOCATION";
    private static final String SP_CITY_BY_HOMELIST_NEW = "com.belvonor.set.homelist.category.city";

    /**
     * File name of the server config store. Most server-delivered URLs, ad and login switches,
     * domains and the debug switches are kept here, apart from the main settings file.
     */
    private static final String PREFS_SETTINGS_SERVER_NAME = "com.belvonor.set.server.sysconfig";
    private static final String PREFS_SETTINGS_SUPPERT_USER_INVITE = "com.belvonor.app.debug.mode.support.user.invite";
    private static final String SP_API_DOMAIN = "com.belvonor.app.config.api.domain";
    private static final String SP_LOG_DOMAIN = "com.belvonor.app.config.log.domain";
    private static final String SP_ENV_MODE = "com.belvonor.app.env.mode";

    private static final String SP_ENABLE_PRINTF_SYSTEM_OUT_LOG = "com.belvonor.app.enable.printf.system.out.log";
    private static final String SP_ENABLE_TOAST_LOG = "com.belvonor.app.enable.toast.log";

    private static final String SP_DEBUG_MODE_USE_ONLINE_EDITOR_JS = "com.belvonor.app.debug.mode.use.online.editor.js";
    private static final String SP_DEBUG_MODE_DISABLE_HTTPS = "com.belvonor.app.debug.mode.disable.https";
    private static final String SP_DEBUG_MODE_LONG_CLICK_VIEW_IMAGE_URL = "com.belvonor.app.debug.mode.long.click.view.image.url";

    /**
     * Key under which setLoginEncodeRules writes the fixed constant that follows.
     * getLoginEncodeRules returns null until that setter has run once.
     */
    private static final String SP_COMMON_DEFAULT_PASSWORD = "com.belvonor.app.login.encode.rules";

    private static final String PREFS_SETTINGS_DEFAULT_PASSWORD = "YOUR_LOGIN_ENCODE_RULES";

    private static final String SP_USER_CLOSE_IN_EXTERNAL_WEB_BROWSER = "user.closeInExternal";

    private static final String SP_JPUSH_ID = "com.belvonor.set.jpush.id";

    private static final String SP_USER_ACTIVITY_INFO = "com.belvonor.app.set.user.activity.info";


    private static final String SP_FIRST_COMMENT_IMAGE = "com.belvonor.set.isfirst.comment.image";


    private static final String SP_MAIN_SHOW_TAB = "com.belvonor.app.main.show.tab";

    private static final String SP_PUSH_SOUND = "com.belvonor.set.push.sound";
    private static final String SP_PUSH_SOUND_INTERVAL = "com.belvonor.set.push.sound.interval";
    private static final String SP_PUSH_VIB = "com.belvonor.set.push.vib";
    private static final String SP_PERSONALIZED_PUSH = "com.belvonor.set.personalized.push";
    private static final String SP_PERSONALIZED_HOT_PUSH = "com.belvonor.set.hot.push";
    private static final String SP_PUSH_GUIDE_UPDATE = "com.belvonor.set.guide.push";


    private static final String SP_NEW_LOCAL_RECOMMEND_DISHES = "com.belvonor.set.local.my.recommend.dishes.url";
    /**
     * Default returned by getNewLocalRecommendDishes when the server config file holds no URL
     * under the key above. The willing-to-recommend pair below works the same way.
     */
    private static final String SP_NEW_LOCAL_RECOMMEND_DISHES_DEFAULT = "https://m.shop.example/h5/my-dishes/";
    private static final String SP_NEW_LOCAL_WILLING_RECOMMEND_DISHES = "com.belvonor.set.local.my.willing.to.recommend.dishes.url";
    private static final String SP_NEW_LOCAL_WILLING_RECOMMEND_DISHES_DEFAULT = "https://m.shop.example/h5/my-dishes/recommend";
    private static final String SP_NEW_LOCAL_COOPERATION_URL = "com.belvonor.app.local.business.cooperation.url";

    private static final String SP_SKIN_SELECTED = "com.belvonor.app.set.selected.skin";
    private static final String SP_CHANGE_SKIN_CLICKED = "com.belvonor.app.set.change.skin.clicked";

    /**
     * Used as a file name, not as a key. Besides the mobile calling code and number, the skin
     * choice and the skin-clicked flag are also stored in this file.
     */
    private static final String SP_USER_MOBILE_CACHE = "deal_moon_user_mobile_cache";
    private static final String SP_USER_MOBILE_COUNTRY_OR_AREA_CALLING_CODE = "deal_moon_user_mobile_country_or_area_calling_code";
    private static final String SP_USER_MOBILE_NUMBER = "deal_moon_user_mobile_number";

    private static final String SP_DONT_SELL_INFO_URL="com.belvonor.set.dont.sell.infourl";

    private static final String SP_CURRENT_ISO_COUNTRY_CODE = "com.belvonor.app.config.iso.country.code";

    private static final String SP_DISCOUNT_HIDE_LOCAL_CATEGORY = "com.belvonor.set.hide.local.category";

    private static final String SP_GUIDE_DETAIL_STYLE_UPDATE_TIME = "com.belvonor.cn.guide_detail_style_update_time";

    private static final String SP_DEAL_DETAIL_STYLE_UPDATE_TIME = "com.belvonor.cn.deal_detail_style_update_time";

    private static final String SP_GUIDE_DETAIL_JS_UPDATE_TIME = "com.belvonor.cn.guide_detail_js_update_time";

    private static final String PREFS_DEAL_MOON_BIG_DATA = "deal_moon_big_data";
    private static final String SP_CORONA_VIRUS_TREND_MAP_IMAGE = "deal_moon_big_data_corona_virus_trend_map_image";

    /**
     * File name for the search-slot settings. The six keys below store int enable flags and int
     * positions for three kinds of search results.
     */
    private static final String sp_name = "com.belvonor.app.everyone.search.key";
    private static final String everyone_search_deal_enable_key = "search_everyone_search_deal_enable";
    private static final String everyone_search_deal_position_key = "search_everyone_search_deal_position";
    private static final String everyone_search_oc_enable_key = "search_everyone_search_oc_enable";
    private static final String everyone_search_oc_position_key = "search_everyone_search_oc_position";
    private static final String everyone_search_sp_enable_key = "search_everyone_search_sp_enable";
    private static final String everyone_search_sp_position_key = "search_everyone_search_sp_position";

    //系统消息的toast是否取消
    private static final String sys_msg_toast_enable = "com.belvonor.app.sys.msg.toast.cancle";

    /**
     * Key for the order center URL, kept in the server config file. It is read and written by
     * getOrderCenterUrl and setOrderCenterUrl.
     */
    private static final String mall_order = "com.belvonor.app.order.center";


    /**
     * A file of its own that holds only the one-way "shopping guide shown" flag.
     */
    private static final String sp_shopping_guide_name = "shopping_guide_set";
    private static final String first_shopping_guide_key = "shopping_guide_first_guide_shown";

    private static final String SP_COMMUNITY_GUIDE_URL = "com.belvonor.app.community.guide.url";
    private static final String SP_COMMENT_INPUT_SHOWN = "com.belvonor.app.comment.input.shown";
    private static final String SP_COMMENT_REPORT_TIP_SHOWN = "com.belvonor.app.comment.report.tip.shown";
    private static final String SP_COMMUNITY_GUIDE_COMMENT = "com.belvonor.app.community.guide.comment";
    private static final String SP_HOT_COMMENT_GUIDE_URL = "com.belvonor.hot.comment.guide";
    private static final String SP_FEEDBACK_TIPS_CONFIRMED = "com.belvonor.app.feedback.tips.confirmed";
    private static final String SP_CREATION_REWARD_URL = "com.belvonor.app.url.creation.reward";
    private static final String SP_SHOW_CREATION_REWARD = "com.belvonor.app.show.creation.reward";
    private static final String SP_SETTINGS_VIEWED = "com.belvonor.app.settings.viewed";
    private static final String SP_MONTH_STAR_URL = "com.belvonor.app.url.month.star";

    private static final String SP_VOUCHER_CENTER_URL = "com.belvonor.app.voucher.center";
    private static final String SP_PUSH_BADGE_COUNT = "com.belvonor.app.push.badge.count";
    private static final String SP_ORDER_AND_EXCHANGE_URL = "com.belvonor.app.order.and.exchange";

    private static final String SP_INTEGRAL_DETAIL_URL = "com.belvonor.app.integral.detail.url";
    private static final String SP_GROUP_BUY_URL = "com.belvonor.app.url.group.buy";
    private static final String SP_SIGN_IN_URL = "com.belvonor.app.url.sign.in";
    private static final String SP_DELIVERY_ADDRESS_MANAGE = "com.belvonor.app.delivery.address.manage";

    /**
     * File that holds only the JSON written by setCommandOvertimeList.
     */
    private static final String PREFS_SETTINGS_SERVER_PROGRAM_NAME = "com.belvonor.set.command.overtime.sysconfig";

    /**
     * File for splash-screen data. It holds three keys: the full screen list, the record of
     * screens already shown, and the comma-joined shown ids.
     */
    private static final String SP_SPLASH_SCREENS_NAME = "set.splash.screens";
    private static final String SP_SPLASH_SCREENS_DETAIL = "com.belvonor.app.splash.screens";

    private static final String SP_SPLASH_SCREENS_SHOWN_RECORD = "com.belvonor.app.splash.screens.showed";

    private static final String SP_SHOWN_SPLASH_SCREEN_IDS = "com.belvonor.app.shown.splash.screens.ids";

    private static final String SP_INTEREST_NUM_SHOW_THRESHOLD = "sp_interest_num_show_threshold";

    private static final String SP_IMPRESSION_REPORT_INTERVAL = "com.belvonor.app.impression.report.interval";

    private static final String SP_POST_DETAIL_GOOGLE_AD_DISABLED = "com.belvonor.app.disable.post.detail.google.ad";
    private static final String SP_AD_IN_COMMENT_GOOGLE_AD_DISABLED = "com.belvonor.app.disable.ad.in.comment.google.ad";
    private static final String SP_RECOMMEND_LABEL_ENABLED = "com.belvonor.app.enable.recommend.label";
    private static final String SP_SECOND_AD_IN_COMMENT_GOOGLE_AD_DISABLED = "com.belvonor.app.disable.second.ad.in.comment.google.ad";
    private static final String SP_GUIDE_DETAIL_GOOGLE_AD_DISABLED = "com.belvonor.app.disable.guide.detail.google.ad";
    private static final String SP_SKU_DETAIL_GOOGLE_AD_DISABLED = "com.belvonor.app.disable.sku.detail.google.ad";

    private static final String SP_AD_IN_COMMENT_POSITION = "com.belvonor.app.ad.in.comment.position";
    private static final String SP_SECOND_AD_IN_COMMENT_POSITION = "com.belvonor.app.second.ad.in.comment.position";

    private static final String SP_GUESS_YOU_LIKE_GOOGLE_AD_DISABLED = "com.belvonor.app.disable.guess.you.like.google.ad";
    private static final String SP_WECHAT_LOGIN_DISABLED = "com.belvonor.app.disable.wechat.login";
    private static final String SP_WECHAT_SHARE_DISABLED = "com.belvonor.app.disable.wechat.share";

    private static final String SP_LOCATION_SETTINGS_FIRST_SHOWN = "com.belvonor.app.show.location.settings.first";

    private static final String SP_CUSTOM_MODE_URL = "com.belvonor.app.custom.mode.url";
    private static final String SP_SHOW_EP = "com.belvonor.set.show.ep";

    /**
     * The three detail update times below are stored with apply() in the main settings file. Their
     * getters return 0 when no time has been stored yet.
     */
    public static void setGuideDetailStyleUpdateTime(long timeInMills) {
        getSettingsPrefsNoContext().edit()
                .putLong(SP_GUIDE_DETAIL_STYLE_UPDATE_TIME, timeInMills)
                .apply();
    }

    public static long getGuideDetailStyleUpdateTime() {
        return getSettingsPrefsNoContext().getLong(SP_GUIDE_DETAIL_STYLE_UPDATE_TIME, 0);
    }

    public static void setDealDetailStyleUpdateTime(long timeInMills) {
        getSettingsPrefsNoContext().edit()
                .putLong(SP_DEAL_DETAIL_STYLE_UPDATE_TIME, timeInMills)
                .apply();
    }

    public static long getDealDetailStyleUpdateTime() {
        return getSettingsPrefsNoContext().getLong(SP_DEAL_DETAIL_STYLE_UPDATE_TIME, 0);
    }

    public static void setGuideDetailJsUpdateTime(long timeInMills) {
        getSettingsPrefsNoContext().edit()
                .putLong(SP_GUIDE_DETAIL_JS_UPDATE_TIME, timeInMills)
                .apply();
    }

    public static long getGuideDetailJsUpdateTime() {
        return getSettingsPrefsNoContext().getLong(SP_GUIDE_DETAIL_JS_UPDATE_TIME, 0);
    }

    /**
     * Stored in the server config file with commit(). The getter returns "" until the value is
     * set.
     */
    public static void setDontSellInfoUrl(Context context, String url) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        prefs.edit().putString(SP_DONT_SELL_INFO_URL, url).commit();
    }

    public static String getDontSellInfoUrl(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);

        return prefs.getString(SP_DONT_SELL_INFO_URL, "");
    }

    /**
     * Defaults to false when never set. The value lives in the main settings file, and a null
     * context falls back to the holder's context.
     */
    public static boolean isCloseInExternal(Context context) {
        return getSettingsPrefs(context).getBoolean(
                SP_USER_CLOSE_IN_EXTERNAL_WEB_BROWSER, false);
    }


    public static void setCloseInExternal(Context context, boolean closeInExternal) {
        getSettingsPrefs(context).edit()
                .putBoolean(SP_USER_CLOSE_IN_EXTERNAL_WEB_BROWSER, closeInExternal)
                .commit();
    }

    /**
     * Returns null until setLoginEncodeRules has run. After that it returns the fixed constant
     * that setter writes.
     */
    public static String getLoginEncodeRules(Context context) {
        return getSettingsPrefs(context).getString(SP_COMMON_DEFAULT_PASSWORD, null);
    }

    /**
     * Ignores any caller input and writes the constant PREFS_SETTINGS_DEFAULT_PASSWORD under its
     * key, with commit().
     */
    public static void setLoginEncodeRules(Context context) {
        getSettingsPrefs(context).edit()
                .putString(SP_COMMON_DEFAULT_PASSWORD, PREFS_SETTINGS_DEFAULT_PASSWORD)
                .commit();
    }

    /**
     * Persists the enum's position, not its name. A stored value keeps meaning the same mode only
     * while ApiConfig.EnvMode keeps its constants in the same order.
     */
    public static void setEnvMode(Context context, ApiConfig.EnvMode mode) {
        SharedPreferences prefs = getSettingsPrefs(context);
        prefs.edit().putInt(SP_ENV_MODE, mode.ordinal()).commit();
    }

    public static ApiConfig.EnvMode getEnvMode(Context context) {
        SharedPreferences prefs = getSettingsPrefs(context);
        int ordinal = prefs.getInt(SP_ENV_MODE, 0);
        // Uses the stored ordinal as an index into values(). With nothing stored it returns the
        // first constant, ordinal 0. An ordinal outside the array's range throws
        // ArrayIndexOutOfBoundsException.
        return ApiConfig.EnvMode.values()[ordinal];
    }

    public static boolean isReleaseBuild() {
        // Reads the in-memory App.envMode, not the stored mode, so the result follows whatever App
        // set for this run even if setEnvMode has since written something else.
        return App.envMode == ApiConfig.EnvMode.RELEASE;
    }

    /**
     * This overload, setSupportDebug and the Context overload below all use the same literal key
     * in the main settings file. This one reaches it through the holder's context, and it defaults
     * to false.
     */
    public static boolean isSupportDebug() {
        SharedPreferences prefs = getSettingsPrefsNoContext();
        return prefs.getBoolean("com.belvonor.set.support.debug", false);
    }

    public static void setSupportDebug(Context context, boolean enable) {
        SharedPreferences prefs = getSettingsPrefs(context);
        prefs.edit().putBoolean("com.belvonor.set.support.debug", enable).commit();
    }

    public static boolean isSupportDebug(Context context) {
        SharedPreferences prefs = getSettingsPrefs(context);
        return prefs.getBoolean("com.belvonor.set.support.debug", false);
    }

    /**
     * Returns false when the holder has no context yet, so callers early in startup get "off"
     * instead of a crash. The flag lives in the server config file.
     */
    public static boolean isDebugSupportInviteNoContext() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE).getBoolean(PREFS_SETTINGS_SUPPERT_USER_INVITE, false);
    }

    public static void setDebugSupportInvite(Context context, boolean enable) {
        context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE).edit().putBoolean(PREFS_SETTINGS_SUPPERT_USER_INVITE, enable).apply();
    }

    /**
     * Same pattern as the invite flag: false without a context, otherwise the stored flag from the
     * server config file, false by default.
     */
    public static boolean isDebugLongClickImage() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE).getBoolean(SP_DEBUG_MODE_LONG_CLICK_VIEW_IMAGE_URL, false);
    }

    public static void setDebugLongClickImage(Context context, boolean enable) {
        context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE).edit().putBoolean(SP_DEBUG_MODE_LONG_CLICK_VIEW_IMAGE_URL, enable).apply();
    }

    /**
     * Returns true in two cases. Either debug support is on and the debug HTTPS switch is set, or
     * the server-set SP_DISABLE_HTTPS flag is true. Example: debug support false, debug switch
     * true and server flag false gives false. The debug switch only counts while debug support is
     * on.
     */
    public static boolean isHttpsDisabled() {
        if (isSupportDebug() && isDebugHttpsDisabled()) {
            return true;
        }
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE).getBoolean(SP_DISABLE_HTTPS, false);
    }

    /**
     * Reads only the debug switch. It is false without a context, and setDebugHttpsDisabled writes
     * it with apply().
     */
    public static boolean isDebugHttpsDisabled() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE).getBoolean(SP_DEBUG_MODE_DISABLE_HTTPS, false);
    }

    public static void setDebugHttpsDisabled(Context context, boolean enable) {
        context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE).edit().putBoolean(SP_DEBUG_MODE_DISABLE_HTTPS, enable).apply();
    }

    public static boolean isDebugOnlineEditorJs() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE).getBoolean(SP_DEBUG_MODE_USE_ONLINE_EDITOR_JS, false);
    }

    public static void setDebugOnlineEditorJs(Context context, boolean enable) {
        context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE).edit().putBoolean(SP_DEBUG_MODE_USE_ONLINE_EDITOR_JS, enable).apply();
    }

    /**
     * Sets App.sysoutLogEnabled first, so the change takes effect in this run, then stores the
     * value in the main settings file with commit().
     */
    public static void setPrintSystemOutLog(Context context, boolean enable) {
        App.sysoutLogEnabled = enable;
        SharedPreferences prefs = getSettingsPrefs(context);
        prefs.edit().putBoolean(SP_ENABLE_PRINTF_SYSTEM_OUT_LOG, enable).commit();
    }

    /**
     * Same two steps as setPrintSystemOutLog, for the toast log flag App.toastLogEnabled.
     */
    public static void setToastLog(Context context, boolean enable) {
        App.toastLogEnabled = enable;
        SharedPreferences prefs = getSettingsPrefs(context);
        prefs.edit().putBoolean(SP_ENABLE_TOAST_LOG, enable).commit();
    }

    /**
     * Literal key in the server config file, false by default. setEndpointLogging writes it with
     * commit().
     */
    public static boolean isEndpointLoggingEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("com.belvonor.set.enable.endpoint.logging", false);
    }

    public static void setEndpointLogging(Context context, boolean enable) {
        context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE).edit().putBoolean("com.belvonor.set.enable.endpoint.logging", enable).commit();
    }

    /**
     * Ignores null or empty URLs, so a stored value can be replaced but not cleared here.
     * getProductReviewsUrl reads this key.
     */
    public static void setPublicTestUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        SharedPreferences sysconfigPrefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        sysconfigPrefs.edit().putString("com.belvonor.app.url.public.test", url).apply();
    }

    /**
     * Prefers a URL stored by setPublicTestUrl. Without one, it builds the URL from
     * ApiConfig.getApiHost() by replacing the host's first api label with "m" and adding the
     * reviews path.
     */
    public static String getProductReviewsUrl(Context context) {
        SharedPreferences sysconfigPrefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        String url = sysconfigPrefs.getString("com.belvonor.app.url.public.test", null);
        if (TextUtils.isEmpty(url)) {
            String template = "api[\\d]?.apps";
            String apiHost = ApiConfig.getApiHost();
            if (Pattern.compile("(https?://)?" + template).matcher(apiHost).find()) {
                url = apiHost.replaceFirst(template, "m") + "/product-reviews/my";
            } else {
                template = "api[\\d]?";
                url = apiHost.replaceFirst(template, "m") + "/product-reviews/my";
            }
        }
        return url;
    }

    public static void setProductReviewsReportUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        SharedPreferences sysconfigPrefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        sysconfigPrefs.edit().putString("com.belvonor.app.url.product.reviews.report", url).apply();
    }

    /**
     * Written with commit() to the server config file. The getter returns 60 when no interval has
     * been stored.
     */
    public static void setImpressionReportInterval(Context context, int interval) {
        SharedPreferences sysconfigPrefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        sysconfigPrefs.edit().putInt(SP_IMPRESSION_REPORT_INTERVAL, interval).commit();
    }

    public static int getImpressionReportInterval() {
        // Goes straight through AppContextHolder.getContext(). If the holder has no context, the
        // call on it throws NullPointerException.
        SharedPreferences sysconfigPrefs = AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        return sysconfigPrefs.getInt(SP_IMPRESSION_REPORT_INTERVAL, 60);
    }

    /**
     * A non-null city is stored as JSON. If it has a position, the coordinates are also stored
     * through setSysGpsLocation with clearCity false, so the city just written stays. A null city
     * blanks both the city key and the coordinates key.
     */
    public static void setSysGpsCity(Context context, City city) {
        SharedPreferences sp = getLocationInfoPrefs(context);
        if (city != null) {
            String json = JSON.toJSONString(city);
            sp.edit().putString(SP_CITY_BY_SYSGSP, json)
                    .commit();

            Coordinates coordinates = city.getPosition();
            if (coordinates != null) {
                setSysGpsLocation(context, coordinates, false);
            }
        } else {
            sp.edit().putString(SP_CITY_BY_SYSGSP, "")
                    .putString(SP_LOCATION_BY_SYSGSP,"")
                    .commit();
        }
    }

    /**
     * Returns null when the key is missing or blank. Otherwise it returns the City parsed from the
     * stored JSON.
     */
    public static City getSysGpsCity(Context context) {
        SharedPreferences sp = getLocationInfoPrefs(context);
        String json = sp.getString(SP_CITY_BY_SYSGSP, "");
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, City.class);
        }

        return null;
    }

    /**
     * With coordinates, stores their JSON, and when clearCity is true also blanks the cached city.
     * Afterwards getSysGpsCity returns null while getLocationBySysGps still returns the new point.
     * Null coordinates blank both keys.
     */
    public static void setSysGpsLocation(Context context, Coordinates coordinates, boolean clearCity) {
        SharedPreferences.Editor editor = getLocationInfoPrefs(context).edit();
        if (coordinates != null) {
            String json = JSON.toJSONString(coordinates);
            editor.putString(SP_LOCATION_BY_SYSGSP, json);
            if (clearCity) {
                editor.putString(SP_CITY_BY_SYSGSP, "");
            }

        } else {
            editor.putString(SP_CITY_BY_SYSGSP, "")
                    .putString(SP_LOCATION_BY_SYSGSP, "")
                    .commit();
        }
        // Commits the pending edits of the non-null branch. In the null branch those edits were
        // already committed just above.
        editor.commit();
    }

    public static void clearSysGps(Context context) {
        getLocationInfoPrefs(context).edit()
                .putString(SP_CITY_BY_SYSGSP, "")
                .putString(SP_LOCATION_BY_SYSGSP, "")
                .commit();
    }

    /**
     * Same read as the Context overload below, but through the holder's context. Returns null when
     * nothing is stored.
     */
    public static Coordinates getLocationBySysGps() {
        SharedPreferences sp = getLocationInfoPrefsNoContext();
        String json = sp.getString(SP_LOCATION_BY_SYSGSP, "");
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, Coordinates.class);
        }
        return null;
    }

    public static Coordinates getLocationBySysGps(Context context) {
        SharedPreferences sp = getLocationInfoPrefs(context);
        String json = sp.getString(SP_LOCATION_BY_SYSGSP, "");
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, Coordinates.class);
        }
        return null;
    }

    /**
     * A city without a position is treated like null and blanks the key. So a stored user-set city
     * was saved with its coordinates.
     */
    public static void setUserSetCity(Context context, City city) {
        SharedPreferences sp = getLocationInfoPrefs(context);
        if (city != null && city.getPosition() != null) {
            String json = JSON.toJSONString(city);

            sp.edit().putString(SP_CITY_BY_USERSET, json)
                    .commit();
        } else {
            sp.edit().putString(SP_CITY_BY_USERSET, "").commit();
        }
    }

    /**
     * Reads the user-set city through the holder's context. Returns null when none is stored.
     */
    public static City getUserSetCity() {
        SharedPreferences sp = getLocationInfoPrefsNoContext();
        String json = sp.getString(SP_CITY_BY_USERSET, "");
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, City.class);
        }

        return null;
    }

    public static City getUserSetCity(Context context) {
        SharedPreferences sp = getLocationInfoPrefs(context);
        String json = sp.getString(SP_CITY_BY_USERSET, "");
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, City.class);
        }

        return null;
    }

    public static void clearUserSetCity(Context context) {
        SharedPreferences sp = getLocationInfoPrefs(context);
        sp.edit().putString(SP_CITY_BY_USERSET, "").commit();
    }

    /**
     * Unlike setUserSetCity, any non-null city is stored, with or without a position. The
     * no-context overload below writes the same key through the holder's context.
     */
    public static void setUserSelectedCity(Context context, City city) {
        SharedPreferences sp = getLocationInfoPrefs(context);
        if (city != null) {
            String json = JSON.toJSONString(city);

            sp.edit().putString(SP_USER_SELECTED_DATA_CITY, json)
                    .commit();
        } else {
            sp.edit().putString(SP_USER_SELECTED_DATA_CITY, "").commit();
        }
    }

    public static void setUserSelectedCity(City city) {
        SharedPreferences sp = getLocationInfoPrefsNoContext();
        if (city != null) {
            String json = JSON.toJSONString(city);

            sp.edit().putString(SP_USER_SELECTED_DATA_CITY, json)
                    .commit();
        } else {
            sp.edit().putString(SP_USER_SELECTED_DATA_CITY, "").commit();
        }
    }

    /**
     * Returns null when the key is blank or missing. Otherwise it returns the City parsed from its
     * JSON.
     */
    public static City getUserSelectedCity() {
        SharedPreferences sp = getLocationInfoPrefsNoContext();
        String json = sp.getString(SP_USER_SELECTED_DATA_CITY, "");
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, City.class);
        }

        return null;
    }

    public static City getUserSelectedCity(Context context) {
        SharedPreferences sp = getLocationInfoPrefs(context);
        String json = sp.getString(SP_USER_SELECTED_DATA_CITY, "");
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, City.class);
        }

        return null;
    }

    /**
     * Prefers the user-set city and falls back to the system-GPS city. Returns null when neither
     * is stored.
     */
    public static City getUserCityOrSysGps(Context context) {
        City city = getUserSetCity(context);
        if (city == null) {
            city = getSysGpsCity(context);
        }
        return city;
    }

    /**
     * Uses the user-set city's position when there is one, else the system-GPS coordinates, else
     * null. All reads go through the holder's context.
     */
    public static Coordinates getUserCoordinates() {
        City city = getUserSetCity();
        Coordinates coordinates = null;
        if (city != null) {
            coordinates = city.getPosition();
        }

        if (coordinates == null) {
            coordinates = getLocationBySysGps();
        }

        return coordinates;
    }

    public static Coordinates getCoordinatesForContext(Context context) {
        // A null context is replaced by the holder's context. After that the lookup order is the
        // same as in getUserCoordinates.
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        City city = getUserSetCity(context);
        Coordinates coordinates = null;
        if (city != null) {
            coordinates = city.getPosition();
        }

        if (coordinates == null) {
            coordinates = getLocationBySysGps(context);
        }

        return coordinates;
    }

    /**
     * Written with commit() to the URL file named by SP_USER_WEBSITE_URL_KEY. The getter below
     * returns "" when nothing is stored.
     */
    public static void setCommunityGuideUrl(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_COMMUNITY_GUIDE_URL, url).commit();
    }

    public static String getCommunityGuideUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        return sharedPreferences.getString(SP_COMMUNITY_GUIDE_URL, "");
    }

    public static void setCommunityGuideComment(@NonNull Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_COMMUNITY_GUIDE_COMMENT, url).commit();
    }

    public static void setHotCommentGuide(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_HOT_COMMENT_GUIDE_URL, url).commit();
    }

    /**
     * Falls back to the built-in guide URL when the server has not supplied one.
     */
    public static String getCommunityGuideComment(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        String defaultUrl = "https://m.shop.example/comment/guide?mobile=1";
        return sharedPreferences.getString(SP_COMMUNITY_GUIDE_COMMENT, defaultUrl);
    }

    /**
     * The domain setters below write to the server config file through the holder's context, with
     * commit(). They take no Context parameter.
     */
    public static void setApiDomain(String apiDomain) {
        AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE).edit()
                .putString(SP_API_DOMAIN, apiDomain)
                .commit();
    }

    public static void setLogDomain(String logDomain) {
        AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE).edit()
                .putString(SP_LOG_DOMAIN, logDomain)
                .commit();
    }

    public static String getApiDomain() {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        // When no domain is stored, it uses ApiConfig.getDefaultApiDomain(false). The second API
        // domain getter further down passes true instead. Both log domains default to "".
        return sp.getString(SP_API_DOMAIN, ApiConfig.getDefaultApiDomain(false));
    }

    public static String getLogDomain() {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        return sp.getString(SP_LOG_DOMAIN, "");
    }

    public static void setWsappApiDomain(String wsappApiDomain) {
        AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE).edit()
                .putString(SP_WSAPP_API_DOMAIN, wsappApiDomain)
                .commit();
    }

    public static String getWsappApiDomain() {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        return sp.getString(SP_WSAPP_API_DOMAIN, ApiConfig.getDefaultApiDomain(true));
    }

    public static void setWsappLogDomain(String logDomain) {
        AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE).edit()
                .putString(SP_WSAPP_LOG_DOMAIN, logDomain)
                .commit();
    }

    public static String getWsappLogDomain() {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        return sp.getString(SP_WSAPP_LOG_DOMAIN, "");
    }

    public static SharedPreferences getSettingsPrefsNoContext() {
        // Every no-context settings reader relies on this method. If AppContextHolder has no
        // context yet, the call on null throws NullPointerException.
        return AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_NAME, Context.MODE_PRIVATE);
    }

    // Falls back to the application context when no context is given
    public static SharedPreferences getSettingsPrefs(Context context) {
        if (context == null) {
            return getSettingsPrefsNoContext();
        }
        return context.getSharedPreferences(PREFS_SETTINGS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getLocationInfoPrefs(Context context) {
        // Unlike getSettingsPrefs, this has no null fallback, so the caller must pass a non-null
        // context.
        return context.getSharedPreferences(PREFS_LOCATION_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getLocationInfoPrefsNoContext() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_LOCATION_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Writes the plain GPS key, which is separate from the system-GPS key. getCurrentCoordinates
     * reads it, and null coordinates blank it.
     */
    public static void setGpsLocation(Context context, Coordinates coordinates) {
        SharedPreferences.Editor editor = getLocationInfoPrefs(context).edit();
        if (coordinates != null) {
            String json = JSON.toJSONString(coordinates);
            editor.putString(SP_LOCATION_BY_GSP, json);
            editor.commit();
        } else {
            editor.putString(SP_LOCATION_BY_GSP, "")
                    .commit();
        }
    }

    public static void setUserSystemWeb(Context context, boolean use) {
        SharedPreferences prefs = getSettingsPrefs(context);
        prefs.edit().putBoolean(SP_USER_WEB, use).commit();
    }

    public static boolean isUserSystemWeb(Context context) {
        SharedPreferences prefs = getSettingsPrefs(context);
        return prefs.getBoolean(SP_USER_WEB, false);
    }

    public static Coordinates getCurrentCoordinates(Context context) {
        // Tries the user-set city's position first, read through the holder's context. Only then
        // does it read the plain GPS key through the given context. Note that it does not consult
        // the system-GPS key that getUserCoordinates uses.
        City city = getUserSetCity();
        Coordinates coordinates = null;
        if (city != null) {
            coordinates = city.getPosition();
            if (coordinates != null) {
                return coordinates;
            }
        }

        SharedPreferences sp = getLocationInfoPrefs(context);
        String json = sp.getString(SP_LOCATION_BY_GSP, "");
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, Coordinates.class);
        }

        return null;
    }

    public static void setPushBadgeCount(int count) {
        getSettingsPrefsNoContext().edit()
                .putInt(SP_PUSH_BADGE_COUNT, count)
                .apply();
    }

    /**
     * Stored with apply(). The getter returns INVALID_VERSION_NUM, -1, until a version has been
     * recorded.
     */
    public static void setIntroGuideVersion(int currVersion) {
        getSettingsPrefsNoContext().edit()
                .putInt(SP_INTRO_GUIDE_VERSION, currVersion)
                .apply();
    }

    public static int getIntroGuideVersion() {
        SharedPreferences prefsHasCache = getSettingsPrefsNoContext();
        return prefsHasCache.getInt(SP_INTRO_GUIDE_VERSION, INVALID_VERSION_NUM);
    }

    /**
     * Stored in the main settings file. The getter returns 0 when no time has been recorded.
     */
    public static void setLastUpdateTime(Context context, long curtime) {
        SharedPreferences appSetSP = getSettingsPrefs(context);
        appSetSP.edit().putLong(SP_LAST_UPDATE_TIME, curtime).commit();
    }

    public static long getLastUpdateTime(Context context) {
        SharedPreferences appSetSP = getSettingsPrefs(context);
        return appSetSP.getLong(SP_LAST_UPDATE_TIME, 0);
    }

    public static void setCheckClipboardDisabled(Context context, boolean isDisable){
        // Opens the main settings file by name instead of through getSettingsPrefs, so it writes
        // the same file. The context must be non-null.
        SharedPreferences.Editor appSetSP = context.getSharedPreferences(PREFS_SETTINGS_NAME, MODE_PRIVATE).edit();
        appSetSP.putBoolean(SP_CHECK_CLIPBOARD_DISABLED, isDisable);
        appSetSP.apply();
    }

    /**
     * The two tips flags can only be set to true here; no method in this class clears them. Both
     * default to false.
     */
    public static void setMainSubscribeTipsConfirmed() {
        SharedPreferences.Editor appSetSP = getSettingsPrefsNoContext().edit();
        appSetSP.putBoolean(SP_MAIN_SUBSCRIBE_TIPS_CONFIRMED, true);
        appSetSP.apply();
    }

    public static boolean isMainSubscribeTipsConfirmed() {
        return getSettingsPrefsNoContext().getBoolean(SP_MAIN_SUBSCRIBE_TIPS_CONFIRMED, false);
    }

    public static void setMainSubcategoryTipsConfirmed() {
        SharedPreferences.Editor appSetSP = getSettingsPrefsNoContext().edit();
        appSetSP.putBoolean(SP_MAIN_SUBCATEGORY_TIPS_CONFIRMED, true);
        appSetSP.apply();
    }


    public static boolean isMainSubcategoryTipsConfirmed() {
        return getSettingsPrefsNoContext().getBoolean(SP_MAIN_SUBCATEGORY_TIPS_CONFIRMED, false);
    }

    /**
     * Written with commit(). Its getter defaults to false, so a fresh install reports that the
     * tips have not been shown.
     */
    public static void setFirstShowLikeTips(boolean isShow){
        SharedPreferences.Editor appSetSP = getSettingsPrefsNoContext().edit();
        appSetSP.putBoolean(SP_FIRST_SHOW_LIKE_TIPS, isShow);
        appSetSP.commit();
    }

    public static boolean isFirstShowLikeTips() {
        return getSettingsPrefsNoContext().getBoolean(SP_FIRST_SHOW_LIKE_TIPS, false);
    }

    /**
     * Does nothing when the holder has no context. A null list removes the key, and a list is
     * stored as a JSON array. An empty list is stored as "[]" and reads back as an empty list.
     */
    public static void setSpLikeLabels(List<FilterOption> selectedTags){

        Context context = AppContextHolder.getContext();
        if(context == null){
            return;
        }

        if(selectedTags != null){
            String json = JSON.toJSONString(selectedTags);
            SharedPreferences appSetSP = getSettingsPrefs(context);
            appSetSP.edit().putString(SP_SYNC_LIKE_LABELS, json).commit();
        }else {
            SharedPreferences appSetSP = getSettingsPrefs(context);
            appSetSP.edit().remove(SP_SYNC_LIKE_LABELS).commit();
        }
    }

    /**
     * Returns null when there is no context, nothing is stored, or the value is blank. Otherwise
     * it returns the list parsed from JSON.
     */
    public static List<FilterOption> getSpLikeLabels(){

        Context context = AppContextHolder.getContext();
        if(context == null){
            return null;
        }
        SharedPreferences appSetSP = getSettingsPrefs(context);
        String json = appSetSP.getString(SP_SYNC_LIKE_LABELS, null);

        List<FilterOption>  labels = null;

        if(!TextUtils.isEmpty(json)){
            labels = JSON.parseArray(json, FilterOption.class);
        }
        return labels;
    }

    /**
     * Server switch kept in the server config file. isShowPostYourPosition reads it, defaulting to
     * false.
     */
    public static void setPostShowYourPosition(Context context, boolean isShow){
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        sp.edit().putBoolean(SP_CAN_POST_YOUR_POSITION, isShow).commit();
    }

    /**
     * The login and share switches are read through the holder's context and written through the
     * given context; both reach the same server config file. Both default to false.
     */
    public static boolean isWechatLoginDisabled(){
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);

        return sp.getBoolean(SP_WECHAT_LOGIN_DISABLED, false);
    }

    public static void setWechatLoginDisabled(Context context, boolean isDisable){
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        sp.edit().putBoolean(SP_WECHAT_LOGIN_DISABLED, isDisable).commit();
    }

    public static boolean isWechatShareDisabled(){
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);

        return sp.getBoolean(SP_WECHAT_SHARE_DISABLED, false);
    }

    public static void setWechatShareDisabled(Context context, boolean isDisable){
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        sp.edit().putBoolean(SP_WECHAT_SHARE_DISABLED, isDisable).commit();
    }


    /**
     * Server switch in the server config file, written with commit() and false by default.
     */
    public static boolean isDisableEcecDataAppending(Context context){
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        return sp.getBoolean(SP_ECEC_DISABLE_APPENDING_DATA, false);
    }

    public static void setDisableEcecDataAppending(Context context, boolean isDisable){
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        sp.edit().putBoolean(SP_ECEC_DISABLE_APPENDING_DATA, isDisable).commit();
    }

    /**
     * Both the setter and the getter use the holder's context. The getter returns "" until an id
     * is stored.
     */
    public static void setJpushId(String id) {
        Context context = AppContextHolder.getContext();
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        sp.edit().putString(SP_JPUSH_ID, id).commit();
    }

    public static String getJpushId() {
        Context context = AppContextHolder.getContext();
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        return sp.getString(SP_JPUSH_ID, "");
    }

    /**
     * Stores the string exactly as given, with no parsing. The getter returns "" when nothing is
     * stored.
     */
    public static void setUserActivityInfo(Context context, String info) {
        SharedPreferences sp = getSettingsPrefs(context);
        sp.edit().putString(SP_USER_ACTIVITY_INFO, info).commit();
    }

    public static String getUserActivityInfo(Context context) {
        SharedPreferences sp = getSettingsPrefs(context);
        return sp.getString(SP_USER_ACTIVITY_INFO, "");
    }

    /**
     * Written with commit() to the server config file through the holder's context.
     */
    public static void setIsFirstCommentImage(boolean isFirst) {
        Context context = AppContextHolder.getContext();
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        sp.edit().putBoolean(SP_FIRST_COMMENT_IMAGE, isFirst).commit();
    }

    /**
     * Both setter overloads write the same key. A null context in the second overload falls back
     * to the holder's context, and the getter defaults to 0.
     */
    public static void setMainShowTab(int pos) {
        SharedPreferences sp = getSettingsPrefsNoContext();
        sp.edit().putInt(SP_MAIN_SHOW_TAB, pos).commit();
    }

    public static void setMainShowTab(Context context, int pos) {
        SharedPreferences sp = getSettingsPrefs(context);
        sp.edit().putInt(SP_MAIN_SHOW_TAB, pos).commit();
    }

    public static int getMainShowTab(Context context) {
        SharedPreferences sp = getSettingsPrefs(context);
        return sp.getInt(SP_MAIN_SHOW_TAB, 0);
    }

    /**
     * Literal key in the main settings file. The no-context getter returns 0 when no mode is
     * stored.
     */
    public static void setMinProgramMode(Context context,int mode){
        SharedPreferences sp = getSettingsPrefs(context);
        sp.edit().putInt("com.belvonor.app.min.program.mode",mode).commit();
    }

    public static int getMinProgramMode(){
        SharedPreferences sp = getSettingsPrefsNoContext();
        return sp.getInt("com.belvonor.app.min.program.mode",0);
    }

    public static String getPrivacyPolicyCnUrl(@NonNull Context context) {
        return context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE)
                .getString(SP_USER_PRIVACY_POLICY_CN_URL_KEY, context.getResources().getString(R.string.default_privacy_policy_cn_url));
    }

    public static void setPrivacyPolicyCnUrl(@NonNull Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_PRIVACY_POLICY_CN_URL_KEY, url).apply();
    }

    public static String getPrivacyPolicyEnUrl(@NonNull Context context) {
        return context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE)
                .getString(SP_USER_PRIVACY_POLICY_EN_URL_KEY, context.getResources().getString(R.string.default_privacy_policy_en_url));
    }

    public static void setPrivacyPolicyEnUrl(@NonNull Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_PRIVACY_POLICY_EN_URL_KEY, url).apply();
    }

    /**
     * Both feedback getters fall back to built-in URLs. Their setters store with apply().
     */
    public static String getFeedbackCnUrl(@NonNull Context context) {
        return context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE)
                .getString(SP_USER_FEEDBACK_CN_URL_KEY, "https://m.shop.example/cn/comments");
    }

    public static void setFeedbackCnUrl(@NonNull Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_FEEDBACK_CN_URL_KEY, url).apply();
    }

    public static String getFeedbackEnUrl(@NonNull Context context) {
        return context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE)
                .getString(SP_USER_FEEDBACK_EN_URL_KEY, "https://m.shop.example/en/comments");
    }

    public static void setFeedbackEnUrl(@NonNull Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_FEEDBACK_EN_URL_KEY, url).apply();
    }

    public static String getCopyrightEnUrl(@NonNull Context context) {
        return context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE)
                .getString(SP_USER_COPYRIGHT_EN_URL_KEY, context.getResources().getString(R.string.default_copyright_notice_en_url));
    }

    public static void setCopyrightEnUrl(@NonNull Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_COPYRIGHT_EN_URL_KEY, url).apply();
    }

    public static String getCopyrightCnUrl(@NonNull Context context) {
        return context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE)
                .getString(SP_USER_COPYRIGHT_CN_URL_KEY, context.getResources().getString(R.string.default_copyright_notice_cn_url));
    }

    public static void setCopyrightCnUrl(@NonNull Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_COPYRIGHT_CN_URL_KEY, url).apply();
    }

    public static String getBusinessCooperationUrl(Context context) {
        // Returns the built-in cooperation URL when none is stored. The setter writes with
        // commit().
        return context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE)
                .getString(SP_USER_BUSINESS_COOPERATION_URL_KEY, "https://www.shop.example/comments/adcooperation");
    }

    public static void setBusinessCooperationUrl(@NonNull Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_BUSINESS_COOPERATION_URL_KEY, url).commit();
    }

    /**
     * Returns "" when no URL is stored, so callers must handle an empty string.
     */
    public static String getRedeemMallUrl(@NonNull Context context) {
        return context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE)
                .getString(SP_USER_REDEEM_MALL_URL_KEY, "");
    }

    public static void setRedeemMallUrl(@NonNull Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_REDEEM_MALL_URL_KEY, url).commit();
    }

    public static String getRegisterEmailUrl(@NonNull Context context) {
        return context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE)
                .getString(SP_USER_REGISTER_EMAIL_URL_KEY, "https://www.shop.example/h5/user/email");
    }

    public static void setRegisterEmailUrl(@NonNull Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_REGISTER_EMAIL_URL_KEY, url).commit();
    }

    /**
     * Reads only the first acceptance flag and defaults to false. A null context reads the main
     * settings file through the holder.
     */
    public static boolean isPrivacyPolicyAccepted(@NonNull Context context) {
        SharedPreferences sharedPreferences = getSettingsPrefs(context);
        return sharedPreferences.getBoolean(SP_PRIVATE_POLICY_ACCEPTED, false);
    }

    public static void setCnPrivacyPolicyAccepted(@NonNull Context context, boolean isAccepted) {
        SharedPreferences sharedPreferences = getSettingsPrefs(context);
        // Commits the first flag, then writes the second acceptance flag to the same value in a
        // separate commit. The two flags therefore match after each call of this setter.
        sharedPreferences.edit().putBoolean(SP_PRIVATE_POLICY_ACCEPTED, isAccepted).commit();
        setWeiboPrivacyPolicyAccepted(context, isAccepted);
    }

    public static void setWeiboPrivacyPolicyAccepted(@NonNull Context context, boolean isAccepted) {
        SharedPreferences sharedPreferences = getSettingsPrefs(context);
        sharedPreferences.edit().putBoolean(SP_WEIBO_PRIVATE_POLICY_ACCEPTED, isAccepted).commit();
    }

    /**
     * The update-message info, version name and show flag are stored in the main settings file
     * with commit(). The two strings default to "" and the flag to false.
     */
    public static String getShowUpdateMsgInfo() {
        return getSettingsPrefsNoContext().getString(SP_SHOW_UPDATE_MSG_INFO, "");
    }

    public static void setShowUpdateMsgInfo(String msgInfo) {
        getSettingsPrefsNoContext().edit().putString(SP_SHOW_UPDATE_MSG_INFO, msgInfo).commit();
    }

    public static String getUpdateVersionName() {
        return getSettingsPrefsNoContext().getString(SP_SHOW_UPDATE_VERSION_NAME, "");
    }

    public static void setShowUpdateVersionName(String versionName) {
        getSettingsPrefsNoContext().edit().putString(SP_SHOW_UPDATE_VERSION_NAME, versionName).commit();
    }

    public static boolean isShowUpdateMsg() {
        return getSettingsPrefsNoContext().getBoolean(SP_SHOW_UPDATE_MSG, false);
    }

    public static void setShowUpdateMsg(boolean isShow) {
        getSettingsPrefsNoContext().edit().putBoolean(SP_SHOW_UPDATE_MSG, isShow).commit();
    }

    public static String getUnreadTime() {
        // When nothing is stored, returns the current time in whole seconds, as a string built on
        // each call. Example: 1,234,567 ms gives "1234".
        return getSettingsPrefsNoContext().getString(SP_GET_UNREAD_TIME, String.valueOf(System.currentTimeMillis() / 1000L));
    }

    public static void setGetUnreadTime(String timeStamp) {
        getSettingsPrefsNoContext().edit().putString(SP_GET_UNREAD_TIME, timeStamp).apply();
    }

    public static void setLocationSettingsFirstShown(boolean isShow) {
        getSettingsPrefsNoContext().edit().putBoolean(SP_LOCATION_SETTINGS_FIRST_SHOWN, isShow).commit();
    }

    /**
     * Looks only at the home-list city file, not the user-set or GPS cities. Returns "" when no
     * city is stored.
     */
    public static String getCurrentCityId() {
        String cityId = "";
        City city = getHomeListCityInfo();
        if(city != null) {
            cityId = city.getId();
        }

        return cityId;
    }

    /**
     * Both overloads read the same key in the main settings file. The Context overload falls back
     * to the holder's context for a null argument.
     */
    public static String getWechatShareId() {
        SharedPreferences sp = getSettingsPrefsNoContext();
        return sp.getString(SP_SHARE_WECHAT_ID_KEY, "");
    }

    public static String getWechatShareId(Context context) {
        SharedPreferences sp = getSettingsPrefs(context);
        return sp.getString(SP_SHARE_WECHAT_ID_KEY, "");
    }

    /** Whether share links carry the channel tag of getShareChannelId (a server switch). */
    public static boolean isShareTagEnabled(Context context) {
        return getSettingsPrefs(context).getBoolean(SP_SHARE_TAG_ENABLED_KEY, false);
    }

    /** The date and time pattern the user picked; empty for the app's standard one. */
    public static String getDateFormatOption() {
        // Read through the holder's context. Empty when no pattern has been stored.
        return getSettingsPrefsNoContext().getString(SP_DATE_FORMAT_KEY, "");
    }

    public static String getShareChannelId(Context context) {
        return getSettingsPrefs(context).getString(SP_SHARE_CHANNEL_ID_KEY, "");
    }

    public static void setWechatShareId(Context context, String id) {
        SharedPreferences sp = getSettingsPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_SHARE_WECHAT_ID_KEY, id);
        editor.commit();
    }

    /**
     * Both overloads share the same key and built-in default. They differ only in where the
     * context comes from.
     */
    public static String getOrderAndExchangeUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);

        return sp.getString(SP_ORDER_AND_EXCHANGE_URL, "https://m.shop.example/h5/my-order");
    }

    public static String getOrderAndExchangeUrl() {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);

        return sp.getString(SP_ORDER_AND_EXCHANGE_URL, "https://m.shop.example/h5/my-order");
    }

    public static void setOrderAndExchangeUrl(Context context, String url) {
        // Null or empty URLs are ignored, so the stored URL can be replaced but not cleared. Most
        // server-URL setters below follow the same rule.
        if (TextUtils.isEmpty(url))
            return;
        SharedPreferences sysconfigPrefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        sysconfigPrefs.edit().putString(SP_ORDER_AND_EXCHANGE_URL, url).apply();

    }

    public static String getMonthStarUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);

        return sp.getString(SP_MONTH_STAR_URL, "https://m.shop.example/cn/baoliao/stars");
    }

    public static void setMonthStarUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        SharedPreferences sysconfigPrefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        // Unlike its neighbours, this setter writes with commit().
        sysconfigPrefs.edit().putString(SP_MONTH_STAR_URL, url).commit();

    }

    public static String getOrderCenterUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        // Uses the mall_order key and falls back to a built-in URL.
        return sp.getString(mall_order, "https://m.shop.example/mall-order");
    }

    public static void setOrderCenterUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        SharedPreferences sysconfigPrefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        sysconfigPrefs.edit().putString(mall_order, url).apply();
    }

    public static boolean isSysMsgToastCancelled(Context context) {
        SharedPreferences sp = getSettingsPrefs(context);
        // The key's name says "enable", but it stores whether the toast is cancelled. It defaults
        // to false, meaning the toast is not cancelled.
        return sp.getBoolean(sys_msg_toast_enable, false);
    }

    public static void setSysMsgToastCancelled(Context context, boolean isCancelled) {
        SharedPreferences sp = getSettingsPrefs(context);
        sp.edit().putBoolean(sys_msg_toast_enable, isCancelled).commit();
    }

    public static int getInterestNumShowThreshold(@NonNull Context context) {
        // Returns 200 when no threshold is stored. It opens the main settings file by name, so it
        // uses the same file as getSettingsPrefs.
        return context.getSharedPreferences(PREFS_SETTINGS_NAME, MODE_PRIVATE)
                .getInt(SP_INTEREST_NUM_SHOW_THRESHOLD, 200);
    }

    public static void setInterestNumShowThreshold(@NonNull Context context, int threshold) {
        context.getSharedPreferences(PREFS_SETTINGS_NAME, MODE_PRIVATE)
                .edit()
                .putInt(SP_INTEREST_NUM_SHOW_THRESHOLD, threshold)
                .apply();
    }

    public static int getEveryoneSearchDealEnable(@NonNull Context context){
        // Returns 0 when no flag is stored. The setters below store ints, not booleans, for the
        // enable flags as well as the positions.
        return context.getSharedPreferences(sp_name, MODE_PRIVATE).getInt(everyone_search_deal_enable_key, 0);
    }

    public static void setEveryoneSearchDealEnable(@NonNull Context context,int enable){
        context.getSharedPreferences(sp_name, MODE_PRIVATE).edit().putInt(everyone_search_deal_enable_key,enable).apply();
    }

    public static void setEveryoneSearchDealPosition(@NonNull Context context,int position){
        context.getSharedPreferences(sp_name, MODE_PRIVATE).edit().putInt(everyone_search_deal_position_key,position).apply();
    }

    public static void setEveryoneSearchOcEnable(@NonNull Context context,int enable){
        context.getSharedPreferences(sp_name, MODE_PRIVATE).edit().putInt(everyone_search_oc_enable_key, enable).apply();
    }

    public static void setEveryoneSearchOcPosition(@NonNull Context context,int position){
        context.getSharedPreferences(sp_name, MODE_PRIVATE).edit().putInt(everyone_search_oc_position_key, position).apply();
    }

    public static void setEveryoneSearchSpEnable(@NonNull Context context,int enable){
        context.getSharedPreferences(sp_name, MODE_PRIVATE).edit().putInt(everyone_search_sp_enable_key, enable).apply();
    }

    public static void setEveryoneSearchSpPosition(@NonNull Context context,int position){
        context.getSharedPreferences(sp_name, MODE_PRIVATE).edit().putInt(everyone_search_sp_position_key, position).apply();
    }

    /**
     * One-way flag: the setter only writes true. It lives in its own file.
     */
    public static boolean isShoppingGuideShown(@NonNull Context context){
        SharedPreferences  sp = context.getSharedPreferences(sp_shopping_guide_name, MODE_PRIVATE);
        return sp.getBoolean(first_shopping_guide_key, false);
    }

    public static void setShoppingGuideShown(@NonNull Context context){
        SharedPreferences  sp = context.getSharedPreferences(sp_shopping_guide_name, MODE_PRIVATE);
        sp.edit().putBoolean(first_shopping_guide_key, true).apply();
    }

    public static void setCommentGuideUrl(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_COMMENT_GUIDE_URL, url).commit();
    }

    public static boolean getGuidePush() {
        // Defaults to true, so guide push is on until setGuidePush(false) is called.
        return getSettingsPrefsNoContext().getBoolean(SP_PUSH_GUIDE_UPDATE, true);
    }

    public static void setGuidePush(boolean isPush) {
        getSettingsPrefsNoContext().edit().putBoolean(SP_PUSH_GUIDE_UPDATE, isPush).commit();
    }

    public static String getCreationRewardUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        // The default is built on each call from ApiConfig.getBaseUrl(false, false).
        // String.replace swaps every "api2" for "m", then a fixed path with a query is added.
        return sp.getString(SP_CREATION_REWARD_URL, ApiConfig.getBaseUrl(false, false).replace("api2", "m") + "/h5/creation-reward?appGlobalHeader=true");
    }

    public static void setCreationRewardUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        SharedPreferences sysconfigPrefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        sysconfigPrefs.edit().putString(SP_CREATION_REWARD_URL, url).apply();
    }

    public static boolean isSettingsViewed(Context context) {
        // One-way flag in the main settings file, set to true with apply().
        return getSettingsPrefs(context).getBoolean(SP_SETTINGS_VIEWED, false);
    }

    public static void setSettingsViewed(Context context) {
        getSettingsPrefs(context).edit().putBoolean(SP_SETTINGS_VIEWED, true).apply();
    }

    public static boolean isCreationRewardShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        // Stored in the server config file, false by default. The setter uses apply().
        return sp.getBoolean(SP_SHOW_CREATION_REWARD, false);
    }

    public static void setCreationRewardShown(Context context, boolean shown) {
        SharedPreferences sysconfigPrefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        sysconfigPrefs.edit().putBoolean(SP_SHOW_CREATION_REWARD, shown).apply();
    }

    /**
     * One-way flag read and written through the holder's context.
     */
    public static boolean isFeedbackTipsConfirmed() {
        SharedPreferences sharedPreferences = getSettingsPrefsNoContext();
        return sharedPreferences.getBoolean(SP_FEEDBACK_TIPS_CONFIRMED, false);
    }

    public static void setFeedbackTipsConfirmed() {
        SharedPreferences sharedPreferences = getSettingsPrefsNoContext();
        sharedPreferences.edit().putBoolean(SP_FEEDBACK_TIPS_CONFIRMED, true).apply();
    }

    public static String getMobileCountryOrAreaCallingCode(@NonNull Context context) {
        // Both mobile getters return null when nothing is stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_MOBILE_CACHE, MODE_PRIVATE);
        return sharedPreferences.getString(SP_USER_MOBILE_COUNTRY_OR_AREA_CALLING_CODE, null);
    }

    public static String getMobileNumber(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_MOBILE_CACHE, MODE_PRIVATE);
        return sharedPreferences.getString(SP_USER_MOBILE_NUMBER, null);
    }

    public static void setMobileNumber(Context context, String code, String number) {
        // Stores only when both code and number are non-empty. The code and the number are written
        // in two separate apply() edits, code first.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(number)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_MOBILE_CACHE, MODE_PRIVATE);
            sharedPreferences.edit().putString(SP_USER_MOBILE_COUNTRY_OR_AREA_CALLING_CODE, code).apply();
            sharedPreferences.edit().putString(SP_USER_MOBILE_NUMBER, number).apply();
        }
    }

    /**
     * Skin settings share the mobile cache file. The skin index defaults to 0 and the clicked flag
     * to false.
     */
    public static int getSelectedSkin(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_MOBILE_CACHE, MODE_PRIVATE);
        return sharedPreferences.getInt(SP_SKIN_SELECTED, 0);
    }

    public static void setSelectedSkin(Context context,int skin){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_MOBILE_CACHE, MODE_PRIVATE);
        sharedPreferences.edit().putInt(SP_SKIN_SELECTED, skin).apply();
    }

    public static boolean isSkinClicked(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_MOBILE_CACHE, MODE_PRIVATE);
        return sharedPreferences.getBoolean(SP_CHANGE_SKIN_CLICKED, false);
    }

    public static void setSkinClicked(Context context,boolean isClicked){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_MOBILE_CACHE, MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(SP_CHANGE_SKIN_CLICKED, isClicked).apply();
    }

    public static boolean isPushSoundEnabled(Context context) {
        // Defaults to true, so push sound is on until the user turns it off.
        return getSettingsPrefs(context).getBoolean(SP_PUSH_SOUND, true);
    }

    public static void setPushSoundInterval(Context context, long millis) {
        // Stored as a long in the main settings file. The getter returns 0 when no interval is
        // stored.
        getSettingsPrefs(context).edit().putLong(SP_PUSH_SOUND_INTERVAL, millis).commit();
    }

    public static long getPushSoundInterval(Context context) {
        return getSettingsPrefs(context).getLong(SP_PUSH_SOUND_INTERVAL, 0);
    }

    public static boolean isPushVibEnabled() {
        // Both overloads read the same key and default to true. The Context overload accepts null
        // through getSettingsPrefs.
        return getSettingsPrefsNoContext().getBoolean(SP_PUSH_VIB, true);
    }

    public static boolean isPushVibEnabled(Context context) {
        return getSettingsPrefs(context).getBoolean(SP_PUSH_VIB, true);
    }

    public static void setHotPush(Context context, boolean enabled) {
        // Both setter overloads write the same key with commit(). The getters below default to
        // true.
        getSettingsPrefs(context).edit().putBoolean(SP_PERSONALIZED_HOT_PUSH, enabled).commit();
    }

    public static void setHotPush(boolean enabled) {
        getSettingsPrefsNoContext().edit().putBoolean(SP_PERSONALIZED_HOT_PUSH, enabled).commit();
    }

    public static boolean isHotPushEnabled() {
        return getSettingsPrefsNoContext().getBoolean(SP_PERSONALIZED_HOT_PUSH, true);
    }

    public static boolean isHotPushEnabled(Context context) {
        return getSettingsPrefs(context).getBoolean(SP_PERSONALIZED_HOT_PUSH, true);
    }

    public static void setPersonalizedPush(boolean enabled) {
        // Stored through the holder's context and on by default.
        getSettingsPrefsNoContext().edit().putBoolean(SP_PERSONALIZED_PUSH, enabled).commit();
    }

    public static boolean isPersonalizedPush() {
        return getSettingsPrefsNoContext().getBoolean(SP_PERSONALIZED_PUSH, true);
    }

    public static boolean isNotificationEnabled() {
        // Asks the system whether the app may post notifications. It reads no preference file.
        return NotificationManagerCompat
                .from(App.getInstance().getApplicationContext())
                .areNotificationsEnabled();
    }

    public static boolean isChinaNewsEnabled() {
        // Defaults to true, so Chinese texts are assumed until the flag is cleared. isChinese and
        // isChineseLanguage delegate to this key.
        return getSettingsPrefsNoContext().getBoolean(SP_COME_FROM_CHINA_NEWS, true);
    }

    public static boolean isChinese() {
        return isChinaNewsEnabled();
    }

    public static boolean isChineseLanguage(Context context) {
        return isChinaNewsEnabled(context);
    }

    public static boolean isChinaNewsEnabled(Context context) {
        return getSettingsPrefs(context).getBoolean(SP_COME_FROM_CHINA_NEWS, true);
    }

    public static boolean isChineseLocale() {
        // Delegates to mi.AppUtils and not to the stored flag. isChineseLocale(Context) near the
        // end reads the stored flag instead, so the two overloads can return different results.
        return mi.AppUtils.isChineseLocale();
    }

    public static boolean isEnNewsEnabled(Context context) {
        // A separate key that defaults to false. Nothing here makes it and the Chinese flag
        // exclusive, so both can be true.
        return getSettingsPrefs(context).getBoolean(SP_COME_FROM_EN_NEWS, false);
    }

    public static void setLoginFirst(Context context, boolean bool) {
        getSettingsPrefs(context).edit().putBoolean(SP_LOGIN_FIRST, bool).commit();
    }

    /**
     * Writes any key the caller names into the main settings file. A key that matches one of the
     * constants here overwrites that setting.
     */
    public static void putSettingsBoolean(Context context, boolean value, String key) {
        getSettingsPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getCustomModeUrl(Context context) {
        // Returns "" when no URL is stored. The setter writes with commit().
        return getSettingsPrefs(context).getString(SP_CUSTOM_MODE_URL, "");
    }

    public static void setCustomModeUrl(Context context, String url) {
        getSettingsPrefs(context).edit().putString(SP_CUSTOM_MODE_URL, url).commit();
    }

    public static boolean isShowEp(Context context) {
        // Defaults to false. The setter stores with commit() in the main settings file.
        return getSettingsPrefs(context).getBoolean(SP_SHOW_EP, false);
    }

    public static void setShowEp(Context context, boolean isShow) {
        getSettingsPrefs(context).edit().putBoolean(SP_SHOW_EP, isShow).commit();
    }

    /**
     * These literal constants are compile-time constants, so the methods above that use them see
     * their values even though they are declared further down.
     */
    private static final String SP_LOGIN_FIRST = "com.belvonor.app.login.first";

    private static final String SP_COME_FROM_CHINA_NEWS = "COM.USA.NEWS.CH";
    private static final String SP_COME_FROM_EN_NEWS = "COM.USA.NEWS.EN";

    /**
     * Holds the same string as SP_USER_WEBSITE_URL_KEY, so methods that pass either one to
     * getSharedPreferences open the same file.
     */
    private static final String SP_URL_USER_WEBSITE_URL_KEY = "com.belvonor.app.user.website.url";

    private static final String SP_INTRO_GUIDE_VERSION = "com.belvonor.app.intro.guide.version";

    /**
     * Returned by getIntroGuideVersion when no version has been stored.
     */
    private static final int INVALID_VERSION_NUM = -1;

    private static final String SP_LAST_UPDATE_TIME = "com.belvonor.app.last.updata.time";

    private static final String SP_WSAPP_API_DOMAIN = "com.belvonor.wsapp.config.api.domain";
    private static final String SP_WSAPP_LOG_DOMAIN = "com.belvonor.wsapp.config.log.domain";
    private static final String SP_SHARE_WECHAT_ID_KEY = "com.belvonor.app.share.wechat.id";
    private static final String SP_USER_WEB = "is_user_system_web";

    public static void setHomeListCity(Context context,City city){
        // Does nothing when the context or the city is null, so this method can replace the
        // home-list city but cannot clear it.
        if(context != null && city != null){
            SharedPreferences sp = context.getSharedPreferences(PREFS_SET_LOCATION_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(SP_CITY_BY_HOMELIST_NEW,JSON.toJSONString(city));
            editor.commit();
        }
    }

    public static City getHomeListCityInfo() {
        // Reads the home-list city through the holder's context. getCurrentCityId relies on this
        // lookup.
        Context context = AppContextHolder.getContext();
        return getHomeListCity(context);
    }

    public static City getHomeListCity(Context context) {
        // Returns null when no city is stored or the JSON string is blank. The context must be
        // non-null.
        SharedPreferences sp = context.getSharedPreferences(PREFS_SET_LOCATION_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(SP_CITY_BY_HOMELIST_NEW, "");
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, City.class);
        }
        return null;
    }

    /** The name the local home page last showed for its city. */
    public static void saveCityName(Context context, String cityName) {
        getLocationInfoPrefs(context).edit().putString(SP_LOCAL_CITY_NAME, cityName).apply();
    }

    /** Whether shared links carry the user's referral code (a server setting). */
    public static boolean isReferralEnabled(Context context) {
        return context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE)
                .getBoolean(SP_REFERRAL_ENABLED, false);
    }

    /** The user's referral code, "" when none is stored. */
    public static String getReferralCode(Context context) {
        return context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE)
                .getString(SP_REFERRAL_CODE, "");
    }

    /** The page that lists a business's people (a server setting), "" when none is stored. */
    public static String getPeoplePageUrl() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE)
                .getString(SP_PEOPLE_PAGE_URL, "");
    }

    /**
     * Stores the caller's JSON string as given, with no parsing or check, in the location file.
     */
    public static void setLocalCurrCity(Context context,String json){
        SharedPreferences sp = getLocationInfoPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_CACHE_LOCAL_CURR_CITY,json);
        editor.commit();
    }

    /** Whether feed rows picked for the user carry a "recommended" label (a server setting). */
    public static boolean isRecommendLabelEnabled() {
        // Read through the holder's context. False when the server config file holds no value.
        return AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE)
                .getBoolean(SP_RECOMMEND_LABEL_ENABLED, false);
    }

    /**
     * The report-tip flag can only be set to true. The comment-input flag below can be set either
     * way, and both use the holder's context.
     */
    public static boolean isReportTipShown() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE)
                .getBoolean(SP_COMMENT_REPORT_TIP_SHOWN, false);
    }

    public static void setReportTipShown() {
        AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE).edit()
                .putBoolean(SP_COMMENT_REPORT_TIP_SHOWN, true)
                .commit();
    }

    public static void setCommentInputShown(boolean shown) {
        AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE).edit()
                .putBoolean(SP_COMMENT_INPUT_SHOWN, shown)
                .commit();
    }

    /**
     * Each ad switch below is read through the holder's context and written through the given
     * context, to the same key in the server config file. The default false leaves the ad enabled.
     */
    public static boolean isAdInCommentGoogleAdDisabled() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE)
                .getBoolean(SP_AD_IN_COMMENT_GOOGLE_AD_DISABLED, false);
    }

    public static void setAdInCommentGoogleAdDisabled(Context context, boolean disabled) {
        context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE).edit()
                .putBoolean(SP_AD_IN_COMMENT_GOOGLE_AD_DISABLED, disabled)
                .commit();
    }

    public static boolean isSecondAdInCommentGoogleAdDisabled() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE)
                .getBoolean(SP_SECOND_AD_IN_COMMENT_GOOGLE_AD_DISABLED, false);
    }

    public static void setSecondAdInCommentGoogleAdDisabled(Context context, boolean disabled) {
        context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE).edit()
                .putBoolean(SP_SECOND_AD_IN_COMMENT_GOOGLE_AD_DISABLED, disabled)
                .commit();
    }

    public static boolean isGuessYouLikeGoogleAdDisabled() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE)
                .getBoolean(SP_GUESS_YOU_LIKE_GOOGLE_AD_DISABLED, false);
    }

    public static void setGuessYouLikeGoogleAdDisabled(Context context, boolean disabled) {
        context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE).edit()
                .putBoolean(SP_GUESS_YOU_LIKE_GOOGLE_AD_DISABLED, disabled)
                .commit();
    }

    public static boolean isGuideDetailGoogleAdDisabled() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE)
                .getBoolean(SP_GUIDE_DETAIL_GOOGLE_AD_DISABLED, false);
    }

    public static void setGuideDetailGoogleAdDisabled(Context context, boolean disabled) {
        context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE).edit()
                .putBoolean(SP_GUIDE_DETAIL_GOOGLE_AD_DISABLED, disabled)
                .commit();
    }

    public static boolean isPostDetailGoogleAdDisabled() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE)
                .getBoolean(SP_POST_DETAIL_GOOGLE_AD_DISABLED, false);
    }

    public static void setPostDetailGoogleAdDisabled(Context context, boolean disabled) {
        context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE).edit()
                .putBoolean(SP_POST_DETAIL_GOOGLE_AD_DISABLED, disabled)
                .commit();
    }

    public static boolean isSkuDetailGoogleAdDisabled() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE)
                .getBoolean(SP_SKU_DETAIL_GOOGLE_AD_DISABLED, false);
    }

    public static void setSkuDetailGoogleAdDisabled(Context context, boolean disabled) {
        context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE).edit()
                .putBoolean(SP_SKU_DETAIL_GOOGLE_AD_DISABLED, disabled)
                .commit();
    }

    public static int getAdInCommentPosition() {
        // Both ad positions default to -1 when the server has sent none.
        return AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE)
                .getInt(SP_AD_IN_COMMENT_POSITION, -1);
    }

    public static void setAdInCommentPosition(Context context, int position) {
        context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE).edit()
                .putInt(SP_AD_IN_COMMENT_POSITION, position)
                .commit();
    }

    public static int getSecondAdInCommentPosition() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE)
                .getInt(SP_SECOND_AD_IN_COMMENT_POSITION, -1);
    }

    public static void setSecondAdInCommentPosition(Context context, int position) {
        context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE).edit()
                .putInt(SP_SECOND_AD_IN_COMMENT_POSITION, position)
                .commit();
    }

    /**
     * Opens the URL file through SP_URL_USER_WEBSITE_URL_KEY, while the Context overload uses
     * SP_USER_WEBSITE_URL_KEY. Both strings are equal, so both overloads read the same value and
     * share the same default.
     */
    public static String getKolUrl() {
        Context context = AppContextHolder.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_URL_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        String defaultUrl = "https://m.shop.example/show/rules#kol";
        return sharedPreferences.getString(SP_USER_KOL_URL_KEY, defaultUrl);
    }

    public static String getKolUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        String defaultUrl = "https://m.shop.example/show/rules#kol";
        return sharedPreferences.getString(SP_USER_KOL_URL_KEY, defaultUrl);
    }

    public static void setUserKolUrl(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_KOL_URL_KEY, url).commit();
    }

    public static void setUserGuideUrl(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_URL_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_GUIDE_URL_KEY, url).commit();
    }

    public static void setUserRuleUrl(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_URL_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_RULE_URL_KEY, url).commit();
    }

    public static String getUserTermsEnUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_URL_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        // The default comes from a string resource and is looked up on every call. The Chinese
        // terms getter below does the same with its own resource.
        String defaultTermsEnUrl = context.getResources().getString(R.string.default_eula_en_url);
        return sharedPreferences.getString(SP_USER_TERMS_EN_URL_KEY, defaultTermsEnUrl);
    }

    public static void setUserTermsEnUrl(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_URL_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_TERMS_EN_URL_KEY, url).commit();
    }

    public static String getUserTermsChUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_URL_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        String defaultTermsChUrl = context.getResources().getString(R.string.default_eula_cn_url);
        return sharedPreferences.getString(SP_USER_TERMS_CH_URL_KEY, defaultTermsChUrl);
    }

    public static void setUserTermsChUrl(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_URL_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_TERMS_CH_URL_KEY, url).commit();
    }

    public static String getUserLevelUrl(Context context) {
        // Falls back to a built-in URL. The medal getters below follow the same pattern with their
        // own default.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_URL_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        String defaultUrl = "https://m.shop.example/show/rules#level";
        return sharedPreferences.getString(SP_USER_LEVEL_URL, defaultUrl);
    }

    public static void setUserLevelUrl(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_URL_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_LEVEL_URL, url).commit();
    }

    public static String getUserMedalUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_URL_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        String defaultUrl = "https://m.shop.example/show/rules#medal";
        return sharedPreferences.getString(SP_USER_MEDAL_URL, defaultUrl);
    }

    public static String getMedalUrl() {
        // No-context twin of getUserMedalUrl: same file, key and default, reached through the
        // holder's context.
        Context context = AppContextHolder.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_URL_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        String defaultUrl = "https://m.shop.example/show/rules#medal";
        return sharedPreferences.getString(SP_USER_MEDAL_URL, defaultUrl);
    }

    public static void setUserMedalUrl(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_URL_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_USER_MEDAL_URL, url).commit();
    }

    public static int getUgcUserAtLevel(Context context) {
        // Returns MIN_AT_LEVEL_DEFAULT, 3, when the server has sent no level.
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        return sp.getInt(SP_UGC_USER_AT_LEVEL, MIN_AT_LEVEL_DEFAULT);
    }

    public static void setUgcUserAtLevel(Context context, int level) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        sp.edit().putInt(SP_UGC_USER_AT_LEVEL, level).commit();
    }

    public static void setUgcPictureUrl(Context context, String url) {
        SharedPreferences sysconfigPrefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        sysconfigPrefs.edit().putString(SP_UGC_PICTURE_URL, url).apply();

    }

    /**
     * Serializes any object to JSON in the command file. A null object leaves the earlier value in
     * place. A serialization error is printed and swallowed, so the earlier value also stays.
     */
    public static void setCommandOvertimeList(Context context, Object resultList) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_PROGRAM_NAME,
                Context.MODE_PRIVATE);

        if (resultList != null) {
            try {
                String json = JSON.toJSONString(resultList);
                sp.edit().putString(SP_COMMAND_OVERTIME_LIST, json).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the raw JSON string, or "" when nothing is stored, so callers must parse it
     * themselves.
     */
    public static String getCommandOvertimeList(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_PROGRAM_NAME,
                Context.MODE_PRIVATE);
        String json = sp.getString(SP_COMMAND_OVERTIME_LIST, "");

        return json;
    }

    private static final String SP_SHOW_WELCOME = "com.belvonor.android.show.welcome";

    public static void setShowWelcome(Context context, boolean isShow) {
        // Written with commit() to the main settings file. A null context falls back to the
        // holder's context.
        SharedPreferences appSetSP = getSettingsPrefs(context);
        appSetSP.edit().putBoolean(SP_SHOW_WELCOME, isShow).commit();
    }

    public static String getGroupBuyUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        String replace = (ApiConfig.getApiHost() + "/h5/group-buy/my").replaceFirst("^http:", "https:");
        return sp.getString(SP_GROUP_BUY_URL, replace);
    }

    public static void setGroupBuyUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        SharedPreferences sysconfigPrefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        sysconfigPrefs.edit().putString(SP_GROUP_BUY_URL, url).apply();

    }

    public static String getSignInUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        // Returns null when no sign-in URL is stored, not "", so callers need a null check.
        return sp.getString(SP_SIGN_IN_URL, null);
    }

    public static void setSignInUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        SharedPreferences sysconfigPrefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        sysconfigPrefs.edit().putString(SP_SIGN_IN_URL, url).apply();
    }

    public static String getIntegralDetailUrl(Context context) {
        // Kept in the URL file, not the server config file. The setter stores any value, even an
        // empty one, with commit().
        SharedPreferences sp = context.getSharedPreferences(SP_URL_USER_WEBSITE_URL_KEY,
                Context.MODE_PRIVATE);
        return sp.getString(SP_INTEGRAL_DETAIL_URL, "https://m.shop.example/mob/integral/gold/index");
    }

    public static void setIntegralDetailUrl(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_URL_USER_WEBSITE_URL_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString(SP_INTEGRAL_DETAIL_URL, url).commit();
    }

    public static String getVoucherCenterUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE);

        // Returns "" until the server supplies a URL. Empty values are ignored by the setter.
        return sp.getString(SP_VOUCHER_CENTER_URL, "");
    }

    public static void setVoucherCenterUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        SharedPreferences sysconfigPrefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        sysconfigPrefs.edit().putString(SP_VOUCHER_CENTER_URL, url).apply();
    }

    public static void setDisclosureRuleUrl(Context context, String url) {
        // A null context makes the setter do nothing and the getter return null.
        if (context == null) {
            return;
        }
        SharedPreferences sysconfigPrefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        sysconfigPrefs.edit().putString(SP_DISCLOSURE_RULE_URL, url).commit();
    }

    public static String getDisclosureRuleUrl(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        return sp.getString(SP_DISCLOSURE_RULE_URL, "https://cn.shop.example/New-baoliao-rule/764551.html");
    }

    public static void setDisclosureBlackList(Context context, String url) {
        if (context == null) {
            return;
        }
        SharedPreferences sysconfigPrefs = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        sysconfigPrefs.edit().putString(SP_DISCLOSURE_BLACK_LIST, url).commit();
    }

    public static String getDisclosureBlackList(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
        // Returns null when no list is stored or when the context is null.
        return sp.getString(SP_DISCLOSURE_BLACK_LIST, null);
    }

    public static boolean isShowPostYourPosition(Context context){
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(SP_CAN_POST_YOUR_POSITION, false);
    }

    /**
     * Server-set switch that isHttpsDisabled reads on its second path, the one that does not need
     * debug support.
     */
    private static final String SP_DISABLE_HTTPS = "com.belvonor.app.disable.https";

    public static void setDisableHttps(Context context, boolean isTrue){
         SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE);
         sp.edit().putBoolean(SP_DISABLE_HTTPS, isTrue).apply();
    }

    /**
     * Falls back to a built-in URL. The new and choose URLs below are derived from this value.
     */
    public static String getDeliveryAddressManageUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE);

        return sp.getString(SP_DELIVERY_ADDRESS_MANAGE, "https://m.shop.example/my/delivery-address");
    }

    public static String getDeliveryAddressNewUrl(Context context){
        // Appends a fixed segment to the stored or default base. Example: a base ending in
        // "/delivery-address" gives ".../delivery-address/new".
        return getDeliveryAddressManageUrl(context)+"/new";
    }

    public static String getDeliveryAddressChooseUrl(Context context){
        return getDeliveryAddressManageUrl(context)+"/choose";
    }

    public static void setDeliveryAddressManageUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME,
                Context.MODE_PRIVATE);
        sp.edit().putString(SP_DELIVERY_ADDRESS_MANAGE, url).apply();
    }

    /**
     * The two dishes getters fall back to the constants declared near the top. Their setters
     * ignore empty URLs.
     */
    public static String getNewLocalRecommendDishes(Context context){
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE);
        return sp.getString(SP_NEW_LOCAL_RECOMMEND_DISHES, SP_NEW_LOCAL_RECOMMEND_DISHES_DEFAULT);
    }

    public static void setNewLocalRecommendDishes(Context context,String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(SP_NEW_LOCAL_RECOMMEND_DISHES, url).commit();
    }

    public static String getNewLocalWillingRecommendDishes(Context context){
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE);
        return sp.getString(SP_NEW_LOCAL_WILLING_RECOMMEND_DISHES, SP_NEW_LOCAL_WILLING_RECOMMEND_DISHES_DEFAULT);
    }

    public static void setNewLocalWillingRecommendDishes(Context context,String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(SP_NEW_LOCAL_WILLING_RECOMMEND_DISHES, url).commit();
    }

    /**
     * Returns a boxed Boolean that is never null here, false by default. The setter takes a
     * Boolean and unboxes it, so passing null throws NullPointerException.
     */
    public static Boolean isHideLocalCategory(Context context){
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE);

        return sp.getBoolean(SP_DISCOUNT_HIDE_LOCAL_CATEGORY, false);
    }

    public static void setHideLocalCategory(Context context,Boolean isClose){
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(SP_DISCOUNT_HIDE_LOCAL_CATEGORY, isClose).commit();
    }


    public static String getNewLocalCooperationUrl(Context context){
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE);
        // Returns the built-in cooperation URL when none is stored. The setter ignores empty URLs.
        return sp.getString(SP_NEW_LOCAL_COOPERATION_URL, "https://m.shop.example/mob/local/cooperation/index?from=android");
    }

    public static void setNewLocalCooperationUrl(Context context,String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(SP_NEW_LOCAL_COOPERATION_URL, url).apply();
    }

    public static String getIsoCountryCode() {
        // Read and written through the holder's context. Returns "" until a code is stored.
        return AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE)
                .getString(SP_CURRENT_ISO_COUNTRY_CODE, "");
    }

    public static void setIsoCountryCode(String isoCountryCode) {
        AppContextHolder.getContext().getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, MODE_PRIVATE)
                .edit()
                .putString(SP_CURRENT_ISO_COUNTRY_CODE, isoCountryCode)
                .commit();
    }

    // Stores the ids of the given splash screens as a comma-separated string
    public static void setShownSplashScreenIds(Context context, ArrayList<SplashScreen> newsList){
        // Mode 0 is the value of MODE_PRIVATE. Each non-null screen adds "id," so ids "a" and "b"
        // become "a,b,". A null list stores "", which clears the record.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_SPLASH_SCREENS_NAME, 0);
        String ids = "";
        if(newsList != null){
            for(SplashScreen screen:newsList){
                if(screen != null){
                    ids = ids + screen.getId() + ",";
                }
            }
        }
        sharedPreferences.edit().putString(SP_SHOWN_SPLASH_SCREEN_IDS,ids).apply();
    }

    public static ArrayList<String> getShownSplashScreenIds(Context context){
        ArrayList<String> splashScreenIds = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_SPLASH_SCREENS_NAME, 0);
        String ids = sharedPreferences.getString(SP_SHOWN_SPLASH_SCREEN_IDS, "");
        if(!TextUtils.isEmpty(ids)){
            // String.split drops trailing empty strings, so "a,b," reads back as ["a","b"]. An
            // empty or missing value gives an empty list.
            splashScreenIds.addAll(Arrays.asList(ids.split(",")));
        }
        return splashScreenIds;
    }

    public static void setSplashScreens(Context context, ArrayList<SplashScreen> splashScreens){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_SPLASH_SCREENS_NAME, 0);
        // Replaces the whole stored list with the JSON of the given list, with commit().
        sharedPreferences.edit().putString(SP_SPLASH_SCREENS_DETAIL, JSON.toJSONString(splashScreens)).commit();
    }

    /**
     * Returns a new list, empty when nothing is stored or the parse yields null, so callers never
     * get null.
     */
    public static ArrayList<SplashScreen> getSplashScreens(Context context){
        ArrayList<SplashScreen> splashScreenArrayList = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_SPLASH_SCREENS_NAME, 0);
        String result = sharedPreferences.getString(SP_SPLASH_SCREENS_DETAIL, "");
        if(!TextUtils.isEmpty(result)){
            List<SplashScreen> splashScreenList = JSON.parseArray(result, SplashScreen.class);
            if(splashScreenList != null){
                splashScreenArrayList.addAll(splashScreenList);
            }

        }
        return splashScreenArrayList;
    }

    /**
     * Overwrites the shown-screens record with the JSON of the given list. getShownSplashScreens
     * reads it back, empty when absent.
     */
    public static void setShownSplashScreens(Context context, ArrayList<SplashScreen> splashScreens){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_SPLASH_SCREENS_NAME, 0);
        sharedPreferences.edit().putString(SP_SPLASH_SCREENS_SHOWN_RECORD,JSON.toJSONString(splashScreens)).commit();
    }

    public static ArrayList<SplashScreen> getShownSplashScreens(Context context){
        ArrayList<SplashScreen> showedSplashScreens = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_SPLASH_SCREENS_NAME, 0);
        String result = sharedPreferences.getString(SP_SPLASH_SCREENS_SHOWN_RECORD, "");
        if(!TextUtils.isEmpty(result)){
            List<SplashScreen> splashScreenList = JSON.parseArray(result, SplashScreen.class);
            if(splashScreenList != null){
                showedSplashScreens.addAll(splashScreenList);
            }
        }
        return showedSplashScreens;
    }

    /**
     * Blanks the shown record and then the screen list in two separate commits. The shown-ids key
     * is left unchanged.
     */
    public static void clearSplashScreens(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_SPLASH_SCREENS_NAME, 0);
        sharedPreferences.edit().putString(SP_SPLASH_SCREENS_SHOWN_RECORD,"").commit();
        sharedPreferences.edit().putString(SP_SPLASH_SCREENS_DETAIL,"").commit();
    }

    public static String getHeadCoronaVirusTrendMapImage() {
        // The literal file name and key here are the same strings as PREFS_DEAL_MOON_BIG_DATA and
        // SP_CORONA_VIRUS_TREND_MAP_IMAGE, so this reads what setCoronaVirusTrendMapImage writes.
        // Returns null when no image is stored.
        return AppContextHolder.getContext().getSharedPreferences("deal_moon_big_data", 0).getString("deal_moon_big_data_corona_virus_trend_map_image", null);
    }

    public static void setCoronaVirusTrendMapImage(Context context, String image) {
        context.getSharedPreferences(PREFS_DEAL_MOON_BIG_DATA, MODE_PRIVATE).edit()
                .putString(SP_CORONA_VIRUS_TREND_MAP_IMAGE, image)
                .commit();
    }

    /**
     * Stored in the server config file. Returns 0 when no time has been recorded.
     */
    public static long getLastPointLoggingTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE);
        return sp.getLong(SP_LAST_POINT_LOGGING_TIME, 0);
    }

    public static void setLastPointLoggingTime(Context context, long time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_SETTINGS_SERVER_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(SP_LAST_POINT_LOGGING_TIME, time).commit();
    }

    private static final String SP_SET_ALERT_POST_DISCLOSURE_SEND = "com.belvonor.app.set.alert.post.disclosure.send";
    /**
     * Stored with commit() through the holder's context. The getter defaults to false.
     */
    public static void setSetAlertPostDisclosureSend(boolean isOn) {
        getSettingsPrefsNoContext().edit().putBoolean(SP_SET_ALERT_POST_DISCLOSURE_SEND, isOn).commit();
    }

    public static boolean isSetAlertPostDisclosureSend() {
        return getSettingsPrefsNoContext().getBoolean(SP_SET_ALERT_POST_DISCLOSURE_SEND, false);
    }

    // Whether texts are Chinese, as the screens ask it under several names.

    public static boolean isChinese(Context context) {
        // A null context falls back to the no-context overload. Both read the same key, which
        // defaults to true.
        return context != null ? isChinaNewsEnabled(context) : isChinaNewsEnabled();
    }

    /**
     * Same result as isChinese(). The overloads below are aliases that all end at the stored
     * Chinese flag.
     */
    public static boolean isChineseLanguage() {
        return isChinese();
    }

    /**
     * Unlike isChineseLocale(), this overload reads the stored flag, not the system locale helper.
     */
    public static boolean isChineseLocale(Context context) {
        return isChinese(context);
    }

    public static boolean isChineseDisplay(Context context) {
        return isChinese(context);
    }

    public static boolean isChineseMode() {
        return isChinese();
    }

}
