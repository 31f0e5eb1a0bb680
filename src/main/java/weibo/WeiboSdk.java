/*
 * Creates and registers the Weibo SDK API with this app's key, redirect and scope so sign-in can
 * start. After sign-in it reads the user from the users/show endpoint with a blocking OkHttp GET.
 */
package weibo;

import android.content.Context;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import weibouser.WeiboUserInfo;

/**
 * Sets up the Weibo SDK for sign-in and reads the signed-in Weibo user.
 */
public class WeiboSdk {

    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE = "";

    private static final String USERS_SHOW = "https://api.weibo.com/2/users/show.json";

    public static IWBAPI createWeiboApi(Context context, SdkListener listener) {
        IWBAPI api = com.sina.weibo.sdk.openapi.WBAPIFactory.createWBAPI(context);
        api.registerApp(context, new AuthInfo(context, APP_KEY, REDIRECT_URL, SCOPE), listener);
        return api;
    }

    /**
     * Blocks on the network: call it off the UI thread. Null when the user can't be read.
     */
    public static WeiboUserInfo fetchWeiboUser(String uid, String accessToken) {
        // The uid and access token go into the query string, where HttpUrl encodes them.
        HttpUrl url = HttpUrl.parse(USERS_SHOW).newBuilder()
                .addQueryParameter("uid", uid)
                .addQueryParameter("access_token", accessToken)
                .build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx reply or a missing body gives null, as any exception below does, so
            // callers only need one null check.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // Gson fills only the fields WeiboUserInfo names; other fields of the reply are
            // ignored.
            return new Gson().fromJson(response.body().string(), WeiboUserInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
