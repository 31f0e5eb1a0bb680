package auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The login token and the client id that the server hands out, kept in the app's own preferences.
 * The token is empty when no one is logged in.
 */
public class AuthTokenHelper {

    private static final String PREFS_NAME = "com.belvonor.auth";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CLIENT_ID = "clientId";

    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        if (context == null) {
            return "";
        }
        return getPreferences(context).getString(KEY_TOKEN, "");
    }

    public static String getLoginToken(Context context) {
        return getToken(context);
    }

    public static void setToken(Context context, String token) {
        getPreferences(context).edit().putString(KEY_TOKEN, token == null ? "" : token).apply();
    }

    public static void saveToken(Context context, String token) {
        setToken(context, token);
    }

    /** The id the server gave this installation (BaseApi stores the first one it sees). */
    public static String getClientInfo(Context context) {
        if (context == null) {
            return "";
        }
        return getPreferences(context).getString(KEY_CLIENT_ID, "");
    }

    public static String getDeviceToken(Context context) {
        return getClientInfo(context);
    }

    public static String getAccountInfo(Context context) {
        return TextUtils.isEmpty(getToken(context)) ? "guest" : "member";
    }
}
