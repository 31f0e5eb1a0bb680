package appinfo;

import android.content.Context;

import device.DeviceInfo;

/**
 * This client for support mails: the app version, and the id the app keeps for this device.
 */
public class ClientInfo {

    public static String getVersionName(Context context) {
        return AppVersionUtils.getVersionName(context);
    }

    public static String getExtraInfo(Context context) {
        return DeviceInfo.getUdid(context);
    }
}
