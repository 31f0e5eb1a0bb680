/*
 * Shows a share menu for an activity and routes each pick to one share path: Weibo, WeChat chat or
 * timeline, QQ, Qzone, Facebook, SMS, email, clipboard or the menu's own text share. Titles and
 * messages follow the China-news setting in AppPrefs, while text, summary and link come from
 * ShareInfo. The menu is built on the first showShareDialog and reused, and its listener feeds
 * onShareItemSelected.
 */
package app.shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.utils.ClipboardUtils;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;

import java.util.ArrayList;

import wechat.WechatShareHelper;

import app.logging.CrashLogger;

import appcheck.AppInstallChecker;

import texts.ShareStrings;

import share.ShareInfo;
import share.WeiboShare;

import com.draleren.expressnews.utils.AppExecutors;

import fbshare.FacebookShareHelper;

import facebookresult.ShareResult;

import uk.co.com.belvonor.android.R;

import qqshare.ShareApi;

public class ShareHelper {
    private final Activity activity;

    /**
     * Stays null until the first showShareDialog.
     */
    private ShareMenu shareMenu;

    /**
     * Attached to the menu when it is created; each pick goes to onShareItemSelected.
     */
    private final ShareMenu.OnShareItemListener dialogListener = this::onShareItemSelected;

    private ShareHelper(Activity activity) {
        this.activity = activity;
    }

    private void copyToClipboard() {
        ClipboardUtils.copy(activity, ShareInfo.getShareUrl(activity),
                AppPrefs.isChinaNewsEnabled(activity) ? "已经复制到粘贴板" : "Copy success");
    }

    public static ShareHelper create(Activity activity) {
        return new ShareHelper(activity);
    }

    private static String getShareTitle(@NonNull Context context) {
        if (AppPrefs.isChinaNewsEnabled(context)) {
            return ShareStrings.chineseTitle;
        }
        return ShareStrings.englishTitle;
    }

    /**
     * Title and share text joined by a newline, used for SMS and the MORE choice.
     */
    private String buildShareText() {
        return getShareTitle(activity) + "\n" + ShareInfo.getShareText(activity);
    }

    /**
     * Any exception from a share path goes to CrashLogger instead of reaching the menu. PICTURE,
     * hidden from the menu, and any unlisted value fall to default and do nothing.
     */
    private void onShareItemSelected(ShareMenu.SharePlatform platform) {
        try {
            switch (platform) {
                case WEIBO:
                    shareToWeibo();
                    break;
                case WECHAT:
                    shareToWeChat(false);
                    break;
                case WECHAT_TIMELINE:
                    shareToWeChat(true);
                    break;
                case QQZ:
                    shareToQzone();
                    break;
                case FACEBOOK:
                    shareToFacebook();
                    break;
                case QQ:
                    shareToQq();
                    break;
                case SMS:
                    shareBySms();
                    break;
                case COPY:
                    copyToClipboard();
                    break;
                case EMAIL:
                    shareByEmail();
                    break;
                case MORE:
                    // shareMenu is non-null here, because only the menu that owns dialogListener
                    // can trigger this.
                    shareMenu.shareText(buildShareText());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CrashLogger.logThrowable(e);
        }
    }

    private void doQqShare(ShareApi shareApi, Bundle params) {
        shareApi.shareToQq(activity, params, new QqShareCallback(this));
    }

    private void doQzoneShare(ShareApi shareApi, Bundle params) {
        shareApi.shareToQzone(activity, params, new QzoneShareCallback(this));
    }

    private void shareWeChatNow(boolean timeline) {
        WechatShareHelper.getInstance(activity)
                .shareWebPage(ShareInfo.getShareUrl(activity),
                        getShareTitle(activity), ShareInfo.getShareSummary(activity),
                        null, timeline);
    }

    /**
     * Opens a chooser for a plain-text ACTION_SEND with the title as subject and the share text as
     * body; the recipient extra is an empty string, so the user enters one.
     */
    private void shareByEmail() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_EMAIL, "");
        email.putExtra(Intent.EXTRA_SUBJECT, getShareTitle(activity));
        email.putExtra(Intent.EXTRA_TEXT, ShareInfo.getShareText(activity));
        activity.startActivity(Intent.createChooser(email,
                AppPrefs.isChinaNewsEnabled(activity) ? "分享" : "Share"));
    }

    /**
     * Does nothing if the check fails. Success and cancel are ignored and errors are only printed.
     * Results reach FacebookShareHelper only through handleActivityResult.
     */
    private void shareToFacebook() {
        if (!AppInstallChecker.canShareToFacebook(activity)) {
            return;
        }
        ShareContent shareContent = FacebookShareHelper.buildShareContent(
                ShareInfo.getShareSummary(activity),
                "http://images.example/share/thumb.jpg",
                ShareInfo.getShareUrl(activity));
        FacebookShareHelper.getInstance()
                .show(activity, shareContent, new FacebookCallback<ShareResult>() {
                    @Override
                    public void onSuccess(ShareResult result) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Returns early when the QQ check fails. Here imageUrl is a single string, while shareToQzone
     * puts the same image in a list.
     */
    private void shareToQq() {
        if (!AppInstallChecker.canShareToQq(activity)) {
            return;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getShareTitle(activity));
        params.putString("summary", ShareInfo.getShareText(activity));
        params.putString("targetUrl", ShareInfo.getShareUrl(activity));
        params.putString("imageUrl", "http://images.example/share/thumb.jpg");
        params.putString("appName", activity.getString(R.string.app_name));
        final ShareApi api = ShareApi.create("YOUR_QQ_APP_ID", activity);
        // The SDK call is posted to the UI thread, so this method can run from any thread.
        activity.runOnUiThread(() -> doQqShare(api, params));
    }

    /**
     * Uses the same QQ check as shareToQq; it differs in sending imageUrl as a string list and
     * omitting appName.
     */
    private void shareToQzone() {
        if (!AppInstallChecker.canShareToQq(activity)) {
            return;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getShareTitle(activity));
        params.putString("summary", ShareInfo.getShareText(activity));
        params.putString("targetUrl", ShareInfo.getShareUrl(activity));
        ArrayList<String> urls = new ArrayList<>();
        urls.add("http://images.example/share/thumb.jpg");
        params.putStringArrayList("imageUrl", urls);
        final ShareApi api = ShareApi.create("YOUR_QQ_APP_ID", activity);
        activity.runOnUiThread(() -> doQzoneShare(api, params));
    }

    private void shareToWeibo() {
        final String content = getShareTitle(activity)
                + "\n" + ShareInfo.getShareText(activity);
        WeiboShare.send(activity, content);
    }

    /**
     * The bare smsto: URI leaves the recipient blank, and the title and text go in as the message
     * body.
     */
    private void shareBySms() {
        Uri uri = Uri.parse("smsto:");
        Intent sendIntent = new Intent();
        sendIntent.setData(uri);
        sendIntent.putExtra("sms_body", buildShareText());
        sendIntent.setAction(Intent.ACTION_SENDTO);
        // With a default SMS app the intent goes only to it; without one, any app handling
        // ACTION_SENDTO may receive it.
        String defApp = Telephony.Sms.getDefaultSmsPackage(activity);
        if (defApp != null) {
            sendIntent.setPackage(defApp);
        }
        // If no app can take the intent, the exception is printed and nothing else happens.
        try {
            activity.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without sharing when the shareRequest permission check fails; otherwise the page
     * share is handed to AppExecutors.execute.
     */
    private void shareToWeChat(final boolean timeline) {
        if (!AppInstallChecker.checkPermission(activity, AppInstallChecker.shareRequest)) {
            return;
        }
        AppExecutors.execute(() -> shareWeChatNow(timeline));
    }

    /**
     * Every activity result is passed to FacebookShareHelper; an exception there is printed, not
     * rethrown.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            FacebookShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener setup and PICTURE removal happen once, but the title is reset on every call, so a
     * language change shows up the next time the menu opens.
     */
    public void showShareDialog(View anchor) {
        if (shareMenu == null) {
            shareMenu = new ShareMenu(activity);
            shareMenu.setOnItemListener(dialogListener);
            shareMenu.excludePlatform(ShareMenu.SharePlatform.PICTURE);
        }
        shareMenu.setTitle(AppPrefs.isChinaNewsEnabled(activity) ? "推荐给朋友" : "Recommend us to Friends");
        shareMenu.showDefaultShareMenu(anchor, SystemBarsKt.hasNavigationBar(activity));
    }
}
