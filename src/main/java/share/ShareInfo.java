package share;

import android.content.Context;

import java.io.Serializable;

import app.miniprogram.MiniProgramInfo;
import model.CoronaVirusInfo;

/**
 * How the server says a piece of content is shared: title (with its prefix, and the extra or
 * price after it), description, link, image, and the WeChat mini program it can open. The static
 * texts share the app itself.
 */
public class ShareInfo implements Serializable {

    public String title;
    public String titlePrefix;
    public String titleEx;
    public String price;
    public String desc;
    public String link;
    public String imageUrl;
    public MiniProgramInfo miniprogram;
    /** The mini program's code image, which a share picture shows in place of a QR code. */
    public String weChatAppletImageUrl;
    /** The figures of a coronavirus share, on the coronavirus share endpoints. */
    private CoronaVirusInfo data;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getWeChatAppletImageUrl() {
        return weChatAppletImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public CoronaVirusInfo getData() {
        return data;
    }

    public void setData(CoronaVirusInfo data) {
        this.data = data;
    }

    /** Where the app is downloaded. */
    public static String getShareUrl(Context context) {
        return ShareTextUtils.getDownloadUrl(context);
    }

    /** The app's name, as the summary of an app share. */
    public static String getShareSummary(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()) + " Android";
    }

    public static String getShareText(Context context) {
        return getShareSummary(context) + ": " + getShareUrl(context);
    }
}
