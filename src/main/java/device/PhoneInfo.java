package device;

import android.content.Context;
import android.os.Build;

/**
 * Maker and model of this phone, as the system reports them.
 */
public class PhoneInfo {

    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }
}
