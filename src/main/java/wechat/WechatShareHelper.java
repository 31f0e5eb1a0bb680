package wechat;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares web pages and mini program cards to a WeChat chat or to Moments through the WeChat SDK.
 * The SDK sends nothing when WeChat is not installed; each share tells whether it was sent.
 */
public class WechatShareHelper {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private final IWXAPI api;

    protected WechatShareHelper(Context context) {
        this(context, true);
    }

    protected WechatShareHelper(Context context, boolean checkSignature) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, checkSignature);
        api.registerApp(APP_ID);
    }

    public static WechatShareHelper getInstance(Context context) {
        return new WechatShareHelper(context);
    }

    public static WechatShareHelper getInstance(Context context, boolean checkSignature) {
        return new WechatShareHelper(context, checkSignature);
    }

    public IWXAPI getApi() {
        return api;
    }

    public boolean isWechatInstalled() {
        return api.isWXAppInstalled();
    }

    /** A link card with the title and description; the image is the one the page link shows. */
    public boolean shareWebPage(String url, String title, String description, String imageUrl, boolean timeline) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        return send(message, "webpage", timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    public boolean shareWebPage(String url, String title, String imageUrl, boolean timeline) {
        return shareWebPage(url, title, null, imageUrl, timeline);
    }

    /** A mini program card to a chat; WeChat versions without mini programs open the web link. */
    public boolean shareMiniProgram(String title, String description, String miniProgramId, String path,
                                    String imageUrl, String webLink) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = webLink;
        program.userName = miniProgramId;
        program.path = path;
        program.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage message = new WXMediaMessage(program);
        message.title = title;
        message.description = description;
        return send(message, "miniprogram", SendMessageToWX.Req.WXSceneSession);
    }

    /** A picture from a file on the device. */
    public boolean shareImage(String imagePath, boolean timeline) {
        WXImageObject image = new WXImageObject();
        image.imagePath = imagePath;
        return send(new WXMediaMessage(image), "img", timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    private boolean send(WXMediaMessage message, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return send(req);
    }

    private boolean send(BaseReq req) {
        if (TextUtils.isEmpty(req.transaction)) {
            req.transaction = String.valueOf(System.currentTimeMillis());
        }
        return api.sendReq(req);
    }
}
