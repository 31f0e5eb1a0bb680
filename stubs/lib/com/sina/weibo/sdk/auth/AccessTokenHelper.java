// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served): keeps the last token in the app's preferences.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public final class AccessTokenHelper {
    private static final String PREFS = "com_weibo_sdk_android";

    private AccessTokenHelper() {
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) return;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getAccessToken())
                .putString("refresh_token", token.getRefreshToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }
}
