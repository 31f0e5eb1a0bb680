/*
 * Runs WeChat's OAuth exchange on a new thread. One GET trades the sign-in code for an access
 * token and open id, and a second GET reads the profile with them. The reply is mapped to
 * WechatUserInfo with the token attached. The callback is answered on that thread, with WeChat's
 * errmsg, an exception message, or null on failure.
 */
package wechatauth;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import wechat.WechatShareHelper;

/**
 * Turns the code of a WeChat sign-in into the WeChat user: the code buys an access token, which
 * reads the user's profile.
 */
public class WechatApi {

    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private static final String HOST = "https://api.weixin.qq.com/sns/";

    private static WechatApi instance;

    private final OkHttpClient client = new OkHttpClient();

    private WechatApi() {
    }

    /**
     * Synchronized, so two first calls can't build two instances.
     */
    public static synchronized WechatApi getInstance(Context context) {
        if (instance == null) {
            instance = new WechatApi();
        }
        return instance;
    }

    public void login(String code, WechatLoginCallback callback) {
        new Thread(() -> {
            try {
                JsonObject token = get(HttpUrl.parse(HOST + "oauth2/access_token").newBuilder()
                        .addQueryParameter("appid", WechatShareHelper.APP_ID)
                        .addQueryParameter("secret", APP_SECRET)
                        .addQueryParameter("code", code)
                        .addQueryParameter("grant_type", "authorization_code")
                        .build());
                // A reply without access_token counts as a failure: its errmsg, or null, goes to
                // onError, and the profile is never asked for.
                if (!token.has("access_token")) {
                    callback.onError(token.has("errmsg") ? token.get("errmsg").getAsString() : null);
                    return;
                }
                String accessToken = token.get("access_token").getAsString();
                JsonObject user = get(HttpUrl.parse(HOST + "userinfo").newBuilder()
                        .addQueryParameter("access_token", accessToken)
                        .addQueryParameter("openid", token.get("openid").getAsString())
                        .build());
                // The profile step fails when the reply has an errcode field.
                if (user.has("errcode")) {
                    callback.onError(user.has("errmsg") ? user.get("errmsg").getAsString() : null);
                    return;
                }
                WechatUserInfo info = new Gson().fromJson(user, WechatUserInfo.class);
                info.setAccessToken(accessToken);
                callback.onSuccess(info);
            } catch (Exception e) {
                // Network errors, parse errors and missing fields all end here; the message may be
                // null.
                callback.onError(e.getMessage());
            }
        }).start();
    }

    private JsonObject get(HttpUrl url) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // Reads the whole body as one JSON object; the try closes the response even when
            // parsing throws.
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }
}
