package share;

import android.app.Activity;
import android.content.Context;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Weibo sharing of a plain text, for the comment and app share menus.
 */
public final class WeiboShare {

    private WeiboShare() {
    }

    public static Disposable share(Context context, String text, String imageUrl) {
        return WeiboShareHelper.share(context, null, text, imageUrl);
    }

    public static void send(Activity activity, String text) {
        WeiboShareHelper.share(activity, null, text, null);
    }
}
