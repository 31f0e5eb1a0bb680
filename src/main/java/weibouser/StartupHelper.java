/*
 * Reads and writes the Weibo account's sign-in flag, id, avatar and nickname in one private
 * preferences file. Each setter writes with apply, so the value can be read at once and is saved
 * to disk in the background.
 */
package weibouser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Weibo account that last signed in on this device, kept in preferences.
 */
public class StartupHelper {

    private static final String PREFS_NAME = "weibo_user";

    private static SharedPreferences prefs(Context context) {
        // Goes through the application context, so any context passed in reaches the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        prefs(context).edit().putBoolean("logged_in", loggedIn).apply();
    }

    public static void saveUserInfo(Context context, String userId, String avatar) {
        prefs(context).edit().putString("user_id", userId).putString("avatar", avatar).apply();
    }

    public static void setNickname(Context context, String nickname) {
        prefs(context).edit().putString("nickname", nickname).apply();
    }

    public static String getUserId(Context context) {
        // Each getter returns null when its value was never saved.
        return prefs(context).getString("user_id", null);
    }

    public static String getAvatar(Context context) {
        return prefs(context).getString("avatar", null);
    }

    public static String getNickname(Context context) {
        return prefs(context).getString("nickname", null);
    }
}
