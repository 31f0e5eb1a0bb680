package text;

import android.content.Context;

import com.draleren.expressnews.more.set.AppPrefs;

import appinfo.AppVersionUtils;
import auth.AuthTokenHelper;

/**
 * Texts that come in a Chinese and an English form, picked by the app's language setting, and the
 * client strings a page hands to the server.
 */
public class BilingualText {

    public static String localized(String chinese, String english) {
        return AppPrefs.isChinaNewsEnabled() ? chinese : english;
    }

    public static String get(Context context, String chinese, String english) {
        return AppPrefs.isChinaNewsEnabled(context) ? chinese : english;
    }

    public static String getUserAgent(Context context) {
        return "ExampleApp/" + AppVersionUtils.getVersionName(context);
    }

    public static String getDeviceToken(Context context) {
        return AuthTokenHelper.getDeviceToken(context);
    }

    /** The string resource id formatted with status as its argument. */
    public static String getFormattedString(Context context, int id, int status) {
        return context.getString(id, status);
    }
}
