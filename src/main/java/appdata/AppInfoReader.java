package appdata;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.draleren.expressnews.user.UserSession;

import java.util.Locale;
import java.util.Map;

import appinfo.AppInfoParams;
import appinfo.AppVersionUtils;
import device.DeviceInfo;

/**
 * What a web page is told about the app, as one JSON text: platform, version, channel, device and
 * language, the signed-in user when the params ask for it, and any extra fields given.
 */
public class AppInfoReader {

    private final AppInfoParams params;
    private final Map<String, String> extra;
    private final Locale locale;

    /** extra and locale may be null: no extra fields, the device's language. */
    public AppInfoReader(AppInfoParams params, Map<String, String> extra, Locale locale) {
        this.params = params;
        this.extra = extra;
        this.locale = locale;
    }

    public String read() {
        Context context = params.getContext();
        JSONObject info = new JSONObject();
        info.put("platform", "android");
        info.put("appVersion", AppVersionUtils.getVersionName(context));
        info.put("versionCode", AppVersionUtils.getVersionCode(context));
        info.put("channel", AppVersionUtils.getChannel(context));
        info.put("package", AppVersionUtils.getPackageName(context));
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("deviceModel", DeviceInfo.getDeviceModel(context));
        info.put("deviceId", DeviceInfo.getUdid(context));
        info.put("language", (locale != null ? locale : Locale.getDefault()).toLanguageTag());
        if (params.isWithUser() && UserSession.isLoggedIn()) {
            info.put("userId", UserSession.getUserId());
            info.put("userName", UserSession.getUserName());
        }
        if (extra != null) {
            info.putAll(extra);
        }
        return info.toJSONString();
    }
}
