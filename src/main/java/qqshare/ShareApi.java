package qqshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shares to QQ and QQ Zone and signs in with QQ. The QQ SDK is not in this build, so every call
 * answers as the SDK does on a device without QQ: an error that QQ is not installed. Nothing is
 * ever pending, so no activity result belongs to a QQ call.
 */
public class ShareApi {

    public static final int ERROR_NOT_INSTALLED = -6;

    private final String appId;
    private String accessToken;
    private String openId;

    private ShareApi(String appId) {
        this.appId = appId;
    }

    public static ShareApi create(String appId, Context context) {
        return new ShareApi(appId);
    }

    public static ShareApi createInstance(String appId, Context context) {
        return create(appId, context);
    }

    private void notInstalled(ShareCallback callback) {
        if (callback != null) {
            callback.onError(new ShareError(ERROR_NOT_INSTALLED, "QQ is not installed", appId));
        }
    }

    public void shareToQQ(Activity activity, Bundle params, ShareCallback callback) {
        notInstalled(callback);
    }

    public void shareToQq(Activity activity, Bundle params, ShareCallback callback) {
        notInstalled(callback);
    }

    public void share(Activity activity, Bundle params, ShareCallback callback) {
        notInstalled(callback);
    }

    public void qqShare(Activity activity, Bundle params, ShareCallback callback) {
        notInstalled(callback);
    }

    public void shareToQzone(Activity activity, Bundle params, ShareCallback callback) {
        notInstalled(callback);
    }

    public void login(Activity activity, String scope, ShareCallback callback) {
        notInstalled(callback);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** The signed-in QQ session: none until a sign-in succeeds, which it cannot here. */
    public String getQQToken() {
        return accessToken == null || openId == null ? null : accessToken;
    }

    public static boolean handleActivityResult(Intent data, ShareCallback callback) {
        return false;
    }

    public static boolean handleResult(Intent data, ShareCallback callback) {
        return handleActivityResult(data, callback);
    }

    public static boolean handleResultData(Intent data, ShareCallback callback) {
        return handleActivityResult(data, callback);
    }
}
