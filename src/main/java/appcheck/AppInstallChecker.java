/*
 * Answers yes/no questions about share targets without prompting the user. isInstalled looks a
 * package up in the package manager and treats a missing package, or a null context or name, as
 * not installed. hasPermissions checks each permission in turn. Every app-specific check and every
 * alias method calls one of these two, so changing them changes all callers. isWechatAvailable
 * combines both: it is true only when WECHAT_PACKAGE resolves and every permission passed in is
 * granted.
 */
package appcheck;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the apps that the share menu hands content to are installed, and whether the storage
 * permissions that image sharing needs are granted. Nothing here asks the user.
 */
public class AppInstallChecker {

    /**
     * WECHAT, WECHAT_APP and wechat hold the same string as WECHAT_PACKAGE, so passing any of them
     * to isInstalled gives the same result.
     */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String WECHAT = WECHAT_PACKAGE;
    public static final String WECHAT_APP = WECHAT_PACKAGE;
    public static final String wechat = WECHAT_PACKAGE;
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    /**
     * shareRequest and WECHAT_PERMISSIONS refer to this same array object, so writing an element
     * through any one of the three names changes all of them.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] shareRequest = PERMISSIONS;
    public static final String[] WECHAT_PERMISSIONS = PERMISSIONS;

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // Flags 0 asks for no extra package data. Only whether the lookup throws matters, and
            // NameNotFoundException means the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Delegates straight to isInstalled, so it has the same handling of null and of a package that
     * is not found.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    public static boolean checkInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    /** WeChat is installed and the given permissions are granted. */
    public static boolean isWechatAvailable(Context context, String... permissions) {
        // With no permissions given, hasPermissions has nothing to deny, so the install check
        // alone decides.
        return isInstalled(context, WECHAT_PACKAGE) && hasPermissions(context, permissions);
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, QQ_PACKAGE);
    }

    /**
     * isQQInstalled, isQqAvailable, checkQq and canShareToQq all return the result of
     * isQqInstalled unchanged.
     */
    public static boolean isQQInstalled(Context context) {
        return isQqInstalled(context);
    }

    public static boolean isQqAvailable(Context context) {
        return isQqInstalled(context);
    }

    public static boolean checkQq(Context context) {
        return isQqInstalled(context);
    }

    public static boolean canShareToQq(Context context) {
        return isQqInstalled(context);
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, WEIBO_PACKAGE);
    }

    public static boolean isFacebookInstalled(Context context) {
        return isInstalled(context, FACEBOOK_PACKAGE);
    }

    /**
     * isFacebookAvailable and canShareToFacebook both return the result of isFacebookInstalled
     * unchanged.
     */
    public static boolean isFacebookAvailable(Context context) {
        return isFacebookInstalled(context);
    }

    public static boolean canShareToFacebook(Context context) {
        return isFacebookInstalled(context);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        // Stops at the first permission that is not granted. An empty list returns true, so
        // hasPermissions(ctx) is true for any non-null ctx.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both delegate to hasPermissions, including its false for a null context.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean checkPermission(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }
}
