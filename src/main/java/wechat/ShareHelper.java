package wechat;

import android.content.Context;

/**
 * WeChat sharing for screens that share products and captured pictures.
 */
public class ShareHelper extends WechatShareHelper {

    private ShareHelper(Context context) {
        super(context);
    }

    public static ShareHelper getInstance(Context context) {
        return new ShareHelper(context);
    }
}
