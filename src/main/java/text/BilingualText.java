package text;

import android.content.Context;

import appinfo.AppVersionUtils;
import device.DeviceInfo;

/**
 * Texts that screens send or show about the app: its user agent, the device's token, and a
 * string resource filled with a status.
 */
public class BilingualText {

    public static String getUserAgent(Context context) {
        return "ExampleApp/" + AppVersionUtils.getVersionName(context);
    }

    public static String getDeviceToken(Context context) {
        return DeviceInfo.getUdid(context);
    }

    public static String getFormattedString(Context context, int id, int status) {
        return context.getString(id, status);
    }
}
