package mi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.UserSession;
import com.mb.library.utils.AppContextHolder;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.local.City;

import java.util.List;

import appinfo.AppVersionUtils;
import config.ApiConfig;
import eg.AnalyticsBundle;
import app.deal.model.FilterOption;
import user.UserInfo;

/**
 * The app's settings and state as screens ask for them: language, push alerts, location, the
 * debug switches and server choice, and a few device facts. Most of it is kept by AppPrefs; the
 * rest in the same settings preferences.
 */
public class AppUtils {

    /** The comment type of a local business's comments. */
    public static final String LOCAL_COMMENT_TYPE = "local_business";

    private static final String KEY_LAST_PUSH_ID = "app_utils.last_push_id";
    private static final String KEY_OVERTIME_TIME = "app_utils.overtime_upload_time";
    private static final String KEY_LAST_SYNC_TIME = "app_utils.last_sync_time";
    private static final String KEY_LOGGED_OUT = "app_utils.logged_out";
    private static final String KEY_FIRST_OPEN_PREFERENCES = "app_utils.first_open_preferences";
    private static final String KEY_CACHED_CONFIG = "app_utils.cached_config";
    private static final String KEY_CACHED_SETTINGS = "app_utils.cached_settings";
    private static final String KEY_CACHED_PROFILE = "app_utils.cached_profile";
    private static final String KEY_CACHED_LOCATION = "app_utils.cached_location";

    private static SharedPreferences prefs(Context context) {
        return context != null ? AppPrefs.getSettingsPrefs(context) : AppPrefs.getSettingsPrefsNoContext();
    }

    // Language. Some screens ask under another name (isShowYear) for the flag that
    // DateFormatUtils.formatTime takes: whether texts are Chinese.

    public static boolean isChinese() {
        return AppPrefs.isChinaNewsEnabled();
    }

    public static boolean isChinese(Context context) {
        return context != null ? AppPrefs.isChinaNewsEnabled(context) : isChinese();
    }

    public static boolean isChineseLanguage(Context context) {
        return isChinese(context);
    }

    public static boolean isChineseLocale() {
        return isChinese();
    }

    public static boolean isShowYear(Context context) {
        return isChinese(context);
    }

    // Tracking ids: "type|a|b|c" from a type and its parts.

    /** "|" followed by the value ("" for null), to be appended to an id. */
    public static String formatParam(String value, boolean withSeparator) {
        return (withSeparator ? "|" : "") + (value == null ? "" : value);
    }

    public static String joinParams(List<String> values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (String value : values) {
                sb.append(formatParam(value, true));
            }
        }
        return sb.toString();
    }

    /** A click on local content, with its id (chid) and city. */
    public static void trackClick(Context context, String chid, String cityCode, String label) {
        android.os.Bundle params = new android.os.Bundle();
        params.putString("chid", chid);
        params.putString("city", cityCode);
        if (!TextUtils.isEmpty(label)) {
            params.putString("label", label);
        }
        AnalyticsBundle.logEvent("local_click", params);
    }

    // Push alerts.

    public static boolean isSoundEnabled(Context context) {
        return AppPrefs.isPushSoundEnabled(context);
    }

    public static boolean isVibrateEnabled(Context context) {
        return AppPrefs.isPushVibEnabled(context);
    }

    public static boolean isVibrationAvailable() {
        Context context = AppContextHolder.get();
        Vibrator vibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return vibrator != null && vibrator.hasVibrator();
    }

    public static boolean isEditorPushEnabled(Context context) {
        return AppPrefs.isHotPushEnabled(context);
    }

    /** When a push last sounded or vibrated, so that alerts come at most once a minute. */
    public static long getLastNotifyTime(Context context) {
        return AppPrefs.getPushSoundInterval(context);
    }

    public static void setLastNotifyTime(Context context, long time) {
        AppPrefs.setPushSoundInterval(context, time);
    }

    public static String getPushClientId() {
        return AppPrefs.getJpushId();
    }

    public static void setPushClientId(String id) {
        AppPrefs.setJpushId(id);
    }

    public static String getPushId() {
        return prefs(null).getString(KEY_LAST_PUSH_ID, "");
    }

    public static void saveLastPushId(String pushId) {
        prefs(null).edit().putString(KEY_LAST_PUSH_ID, pushId).apply();
    }

    // Location.

    public static City getCurrentCity(Context context) {
        return AppPrefs.getUserCityOrSysGps(context);
    }

    public static String getCurrentCityId() {
        return AppPrefs.getCurrentCityId();
    }

    public static Coordinates getCoordinates(Context context) {
        return AppPrefs.getCurrentCoordinates(context);
    }

    /** The device's own position, or null before one is known. */
    public static Coordinates getLocation(Context context) {
        return AppPrefs.getLocationBySysGps(context);
    }

    /** "lat,lon" of the user's position, or "" without one. */
    public static String getLocationParam() {
        Coordinates coordinates = AppPrefs.getUserCoordinates();
        return coordinates == null ? "" : coordinates.getLat() + "," + coordinates.getLon();
    }

    // Products, posts and sharing.

    public static List<FilterOption> getSelectedFilterOptions() {
        return AppPrefs.getSpLikeLabels();
    }

    public static void saveSelectedFilterOptions(List<FilterOption> options) {
        AppPrefs.setSpLikeLabels(options);
    }

    /** Whether the product preferences are opened for the first time. */
    public static boolean isFirstOpenPreferences(Context context) {
        return prefs(context).getBoolean(KEY_FIRST_OPEN_PREFERENCES, true);
    }

    public static void setFirstOpenPreferences(Context context, boolean first) {
        prefs(context).edit().putBoolean(KEY_FIRST_OPEN_PREFERENCES, first).apply();
    }

    /** A signed-in VIP sees no ads. */
    public static boolean isAdFree() {
        UserInfo user = UserSession.getUserInfo();
        return user != null && user.getVip();
    }

    /** Whether tracking data (dm_data) is kept off outgoing links. */
    public static boolean isTrackingDisabled(Context context) {
        return AppPrefs.isDisableEcecDataAppending(context);
    }

    public static boolean isExternalOpenDisabled(Context context) {
        return AppPrefs.isCloseInExternal(context);
    }

    /** Whether the signed-in user is a creator (KOL), whose shares carry their id. */
    public static boolean isCrUser(Context context) {
        UserInfo user = UserSession.getUserInfo();
        return user != null && user.isKol();
    }

    public static String getCrUserId(Context context) {
        return UserSession.getUserId();
    }

    /** The user level from which @-mentions may be written. */
    public static int getMinVersionCode(Context context) {
        return AppPrefs.getUgcUserAtLevel(context);
    }

    public static boolean isPrimaryRegion() {
        return isChinese();
    }

    public static boolean isChannelGuideShown(Context context) {
        return AppPrefs.isShoppingGuideShown(context);
    }

    public static void markChannelGuideShown(Context context) {
        AppPrefs.setShoppingGuideShown(context);
    }

    public static String getWechatId(Context context) {
        return AppPrefs.getWechatShareId(context);
    }

    /** The WeChat id ("key=value" or a plain id) entered on the debug screen. */
    public static void saveParam(Context context, String param) {
        AppPrefs.setWechatShareId(context, param);
    }

    // The debug screen's switches and the server choice.

    public static void setDebugEnabled(Context context, boolean enabled) {
        AppPrefs.setSupportDebug(context, enabled);
    }

    public static void setToastEnabled(Context context, boolean enabled) {
        AppPrefs.setToastLog(context, enabled);
    }

    public static void setSysoutEnabled(Context context, boolean enabled) {
        AppPrefs.setPrintSystemOutLog(context, enabled);
    }

    public static boolean isDisableHttps() {
        return AppPrefs.isDebugHttpsDisabled();
    }

    public static void setDisableHttps(Context context, boolean disabled) {
        AppPrefs.setDebugHttpsDisabled(context, disabled);
    }

    public static boolean isDisableUserInvite() {
        return AppPrefs.isDebugSupportInviteNoContext();
    }

    public static void setDisableUserInvite(Context context, boolean disabled) {
        AppPrefs.setDebugSupportInvite(context, disabled);
    }

    public static boolean isEnableLongClickImage() {
        return AppPrefs.isDebugLongClickImage();
    }

    public static void setEnableLongClickImage(Context context, boolean enabled) {
        AppPrefs.setDebugLongClickImage(context, enabled);
    }

    public static boolean isEnableOnlineEditor() {
        return AppPrefs.isDebugOnlineEditorJs();
    }

    public static void setEnableOnlineEditor(Context context, boolean enabled) {
        AppPrefs.setDebugOnlineEditorJs(context, enabled);
    }

    public static int getMiniProgramMode() {
        return AppPrefs.getMinProgramMode();
    }

    public static void setMiniProgramMode(Context context, int mode) {
        AppPrefs.setMinProgramMode(context, mode);
    }

    /** When the slow-request log was last uploaded. */
    public static void saveOvertimeTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_OVERTIME_TIME, time).apply();
    }

    /** The environment, and for RELEASE its API server (a debug one is saved by saveCustomHost). */
    public static void saveEnv(Context context, ApiConfig.EnvMode env) {
        AppPrefs.setEnvMode(context, env);
        if (env == ApiConfig.EnvMode.RELEASE) {
            AppPrefs.setApiDomain(ApiConfig.getDefaultApiDomain(false));
        }
    }

    /** The API server of the debug environment. */
    public static void saveCustomHost(Context context, String host) {
        AppPrefs.setApiDomain(host);
    }

    public static void setLastSyncTime(long time) {
        prefs(null).edit().putLong(KEY_LAST_SYNC_TIME, time).apply();
    }

    /** Whether the user signed out on purpose (then no test account signs in by itself). */
    public static boolean hasLoggedOut(Context context) {
        return prefs(context).getBoolean(KEY_LOGGED_OUT, false);
    }

    public static void setLoginState(Context context, boolean loggedIn) {
        prefs(context).edit().putBoolean(KEY_LOGGED_OUT, !loggedIn).apply();
    }

    // What the app keeps of a server between starts (JSON; null drops it, e.g. on a server change).

    public static void setCachedConfig(String json) {
        putOrRemove(KEY_CACHED_CONFIG, json);
    }

    public static void setCachedSettings(String json) {
        putOrRemove(KEY_CACHED_SETTINGS, json);
    }

    public static void setCachedProfile(String json) {
        putOrRemove(KEY_CACHED_PROFILE, json);
    }

    public static void setCachedLocation(String json) {
        putOrRemove(KEY_CACHED_LOCATION, json);
    }

    private static void putOrRemove(String key, String value) {
        SharedPreferences.Editor editor = prefs(null).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    // Device and app.

    public static String getChannel() {
        return AppVersionUtils.getChannel(AppContextHolder.get());
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isDarkMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && TextUtils.equals(process.processName, context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Plays a video in the player app the system picks. */
    public static void playVideo(Context context, String url, boolean original) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ignored) {
        }
    }
}
