/*
 * Gives the shared WeChat helper an article-named entry point. Each getInstance call makes a new
 * helper, and shareArticle passes its arguments unchanged to shareWebPage.
 */
package deeplink;

import android.content.Context;

import wechat.WechatShareHelper;

/**
 * The WeChat sharing of screens that share articles.
 */
public class WeChatShareHelper extends WechatShareHelper {

    private WeChatShareHelper(Context context) {
        super(context);
    }

    public static WeChatShareHelper getInstance(Context context) {
        return new WeChatShareHelper(context);
    }

    public boolean shareArticle(String url, String title, String description, String imageUrl, boolean timeline) {
        return shareWebPage(url, title, description, imageUrl, timeline);
    }
}
