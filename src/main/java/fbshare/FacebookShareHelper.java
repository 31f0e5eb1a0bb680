/*
 * Lets screens share a link to Facebook and learn how it ended. One lazily made instance owns a
 * single CallbackManager; share builds a fresh ShareDialog, registers on that manager an adapter
 * that turns the SDK's result into a ShareResult, and shows the content. The dialog answers
 * through an activity result, so the sharing screen must pass its onActivityResult arguments to
 * onActivityResult or one of its two aliases, which feed the same manager and so reach the
 * adapter.
 */
package fbshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import facebookresult.ShareResult;

/**
 * Shares links through Facebook's share dialog. The dialog answers in onActivityResult, so the
 * screens that share hand their results on here (onActivityResult, or dispatch).
 */
public class FacebookShareHelper {

    /**
     * Kept for the whole process so the manager a dialog registered on is the one later fed the
     * activity result.
     */
    private static FacebookShareHelper instance;

    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Synchronized so two first calls at once cannot make two helpers, each with its own callback
     * manager.
     */
    public static synchronized FacebookShareHelper getInstance() {
        if (instance == null) {
            instance = new FacebookShareHelper();
        }
        return instance;
    }

    /** A link share of url with title as its quote; Facebook takes the image from the page. */
    public static ShareContent buildShareContent(String title, String imageUrl, String url) {
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        // Null or empty url and title are skipped rather than set, so buildShareContent(null,
        // null, null) still builds a content with neither link nor quote.
        if (!TextUtils.isEmpty(url)) {
            builder.setContentUrl(Uri.parse(url));
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setQuote(title);
        }
        return builder.build();
    }

    /**
     * Hands its arguments unchanged to buildShareContent, as buildLinkContent below does.
     */
    public static ShareContent createShareContent(String title, String imageUrl, String url) {
        return buildShareContent(title, imageUrl, url);
    }

    public static ShareContent buildLinkContent(String title, String imageUrl, String url) {
        return buildShareContent(title, imageUrl, url);
    }

    /** Opens the share dialog; without one (no Facebook set up) the callback gets an error. */
    public void share(Activity activity, ShareContent content, FacebookCallback<ShareResult> callback) {
        try {
            ShareDialog dialog = new ShareDialog(activity);
            // Each branch checks callback for null, so share may be called without one.
            dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    if (callback != null) {
                        callback.onSuccess(new ShareResult(result.getPostId()));
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
            // Shown only after registering, so the callback is in place for the answer.
            dialog.show(content);
        } catch (RuntimeException e) {
            // A failure while creating or showing the dialog reaches onError instead of being
            // thrown; a FacebookException is passed as it is, anything else is wrapped.
            if (callback != null) {
                callback.onError(e instanceof FacebookException ? (FacebookException) e : new FacebookException(e));
            }
        }
    }

    public void show(Activity activity, ShareContent content, FacebookCallback<ShareResult> callback) {
        share(activity, content, callback);
    }

    public void showShareDialog(Activity activity, ShareContent content, FacebookCallback<ShareResult> callback) {
        share(activity, content, callback);
    }

    /**
     * Without this call from the sharing screen the registered callback never hears back.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void dispatch(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
