package xj;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.draleren.expressnews.user.UserSession;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import user.UserInfo;

/**
 * The signed-in user as some screens ask for it; it is the user the session keeps.
 */
public final class UserManager {

    private UserManager() {
    }

    public static boolean isLoggedIn() {
        return UserSession.isLoggedIn();
    }

    public static String getUserId() {
        return UserSession.getUserId();
    }

    public static void saveUserInfo(UserInfo userInfo) {
        UserSession.saveUserInfo(userInfo);
    }

    public static void saveUserInfo(UserInfo userInfo, Context context) {
        UserSession.saveUserInfo(userInfo);
    }

    public static String getNickname(Context context) {
        return UserSession.getUserName();
    }

    public static String getAvatarUrl(Context context) {
        return UserSession.getAvatar();
    }

    /** The MD5 of the user id in hex, for tracking without the id itself; "" when signed out. */
    public static String getUserHash() {
        String id = UserSession.getUserId();
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** The version code of the installed app, which features compare with their minimum version. */
    public static String getPlatformType(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
