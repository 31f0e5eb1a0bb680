package b7;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import device.DeviceInfo;

/**
 * The id the app keeps for this device, and its maker in lower case.
 */
public class DeviceId {

    public static String get(Context context) {
        return DeviceInfo.getUdid(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getUdid(context);
    }

    public static String getUdid(Context context) {
        return DeviceInfo.getUdid(context);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
