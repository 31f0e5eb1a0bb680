package share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Shares a text to Weibo by handing it to the Weibo app. Without the app installed nothing is
 * shared and the user is told so. The image is left to the text's link.
 */
public final class WeiboShareHelper {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    private WeiboShareHelper() {
    }

    public static boolean isWeiboInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the share; the result comes back through the launcher when one is given (an
     * ActivityResultLauncher), else the Weibo app is started directly.
     */
    @SuppressWarnings("unchecked")
    public static Disposable share(Context context, Object resultHandler, String text, String imageUrl) {
        if (!isWeiboInstalled(context)) {
            Toast.makeText(context, "微博客户端未安装", Toast.LENGTH_SHORT).show();
            return Disposable.disposed();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (resultHandler instanceof ActivityResultLauncher) {
            ((ActivityResultLauncher<Intent>) resultHandler).launch(intent);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return Disposable.disposed();
    }

    /** The text, then the title and link when the text does not hold the link already. */
    public static Disposable share(Context context, Object resultHandler, String text, String title,
                                   String link, String imageUrl) {
        String full = text;
        if (!TextUtils.isEmpty(link) && (text == null || !text.contains(link))) {
            full = (text == null ? "" : text) + " " + (title == null ? "" : title) + " " + link;
        }
        return share(context, resultHandler, full, imageUrl);
    }

    public static Disposable shareWithImage(Context context, Object resultHandler, String text, String imageUrl) {
        return share(context, resultHandler, text, imageUrl);
    }
}
