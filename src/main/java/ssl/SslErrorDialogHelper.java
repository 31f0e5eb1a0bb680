package ssl;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user whether to go on to a page whose security certificate failed; the page loads
 * only if they say so, and going back (or dismissing) cancels it.
 */
public class SslErrorDialogHelper {

    private final View anchor;
    private final SslErrorHandler handler;
    private final SslError error;

    public SslErrorDialogHelper(View anchor, SslErrorHandler handler, SslError error) {
        this.anchor = anchor;
        this.handler = handler;
        this.error = error;
    }

    public void show() {
        String url = error == null ? "" : error.getUrl();
        new AlertDialog.Builder(anchor.getContext())
                .setTitle("安全证书错误")
                .setMessage("该网页的安全证书不受信任，是否继续访问？\n" + url)
                .setPositiveButton("继续", (dialog, which) -> handler.proceed())
                .setNegativeButton("取消", (dialog, which) -> handler.cancel())
                .setOnCancelListener(dialog -> handler.cancel())
                .show();
    }
}
