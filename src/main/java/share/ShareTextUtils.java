package share;

import android.content.Context;

/**
 * The app's own lines added to shared texts: where to download the app.
 */
public final class ShareTextUtils {

    public static final String DOWNLOAD_URL = "https://app.example/download";

    private ShareTextUtils() {
    }

    public static String getDownloadUrl(Context context) {
        return DOWNLOAD_URL;
    }

    public static String getClientDownloadUrl(Context context) {
        return DOWNLOAD_URL;
    }

    /** "(from <app> Android app: <download link>)", closing a shared text. */
    public static String getAppDownloadTips(Context context) {
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return "(来自 " + appName + " Android客户端下载地址:" + DOWNLOAD_URL + " )";
    }

    public static String getEmailFooter(Context context) {
        return getAppDownloadTips(context);
    }
}
