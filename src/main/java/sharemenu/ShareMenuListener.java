/*
 * Routes the platform tapped in a share menu to a share path, then reports a short platform key to
 * the channel listener. onItemSelected picks the path. WeChat, QQ, Qzone and Facebook check that
 * their app is installed and then call their SDK helpers. Weibo goes through WeiboShare. "More",
 * SMS and email build system intents and pass them to start(), which prefers the result launcher
 * over startActivity. shareText() builds the plain text that Weibo, SMS, email and the chooser
 * receive. The key is reported even when a share path returned early because its app was missing.
 */
package sharemenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.mb.library.ui.activity.BaseActivity;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.utils.ClipboardUtils;
import com.draleren.expressnews.utils.AppExecutors;

import java.util.ArrayList;

import app.miniprogram.MiniProgramInfo;
import appcheck.AppInstallChecker;
import callback.ShareChannelListener;
import facebookresult.ShareResult;
import fbshare.FacebookShareHelper;
import qqshare.ShareApi;
import share.ShareBean;
import share.WeiboShare;
import uk.co.com.belvonor.android.R;
import wechat.WechatShareHelper;

/**
 * Shares a ShareBean to the platform picked in a ShareMenu. The menu gets the bean as its share
 * data, the channel listener hears the platform key, and a launcher handed in as the last
 * argument starts the system share screens so the page gets their result.
 */
public class ShareMenuListener implements ShareMenu.OnShareItemListener {
    /**
     * A null bean turns every tap into a no-op, with no key reported.
     */
    private final ShareBean shareBean;
    private final Activity activity;
    private final ShareChannelListener channelListener;
    private final ActivityResultLauncher<Intent> resultLauncher;
    private View anchorView;

    @SuppressWarnings("unchecked")
    public ShareMenuListener(ShareBean shareBean, Activity activity, ShareMenu menu, Context context,
                             ShareChannelListener channelListener, Object source) {
        this.shareBean = shareBean;
        this.activity = activity;
        this.channelListener = channelListener;
        // A null source, or one of any other type, leaves this null, so start() falls back to
        // activity.startActivity and the page gets no result.
        this.resultLauncher = source instanceof ActivityResultLauncher ? (ActivityResultLauncher<Intent>) source : null;
        // The menu is given the bean only when both exist; a null menu is allowed.
        if (menu != null && shareBean != null) {
            menu.setShareData(shareBean);
        }
    }

    /** The view that the share started from. */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void onItemSelected(ShareMenu.SharePlatform platform) {
        // Both are needed by every branch below, for texts and for starting screens.
        if (shareBean == null || activity == null) {
            return;
        }
        // Stays null for platforms the switch does not handle, so those taps reach no listener.
        String key = null;
        switch (platform) {
            case WECHAT:
                // Friend chat reports "wechatfriend", while the timeline below reports "wechat".
                key = "wechatfriend";
                shareToWeChat(false);
                break;
            case WECHAT_TIMELINE:
                key = "wechat";
                shareToWeChat(true);
                break;
            case WEIBO:
                key = "weibo";
                // Weibo gets only the text: no image and no launcher, so the Weibo app is started
                // directly, or a toast appears when it is missing.
                WeiboShare.send(activity, shareText());
                break;
            case QQ:
                key = "qq";
                shareToQq(false);
                break;
            case QQZ:
                key = "qqzone";
                shareToQq(true);
                break;
            case FACEBOOK:
                key = "facebook";
                shareToFacebook();
                break;
            case MORE:
                key = "more";
                // The chooser lets any app that accepts plain text take the title and link.
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, shareText());
                start(Intent.createChooser(send, activity.getString(R.string.share_menu_chooser)));
                break;
            case COPY:
                key = "copylink";
                // Only the link is copied, not the title, together with the "copied" string
                // resource.
                ClipboardUtils.copy(activity, shareBean.getWapUrl(), activity.getString(R.string.share_menu_copied));
                break;
            case SMS:
                key = "message";
                // "smsto:" with no number opens the SMS app with no recipient; the body travels in
                // the "sms_body" extra.
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sms.putExtra("sms_body", shareText());
                start(sms);
                break;
            case EMAIL:
                key = "email";
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                // The title is the subject, and the body repeats it with the link.
                email.putExtra(Intent.EXTRA_SUBJECT, shareBean.getTitle());
                email.putExtra(Intent.EXTRA_TEXT, shareText());
                start(Intent.createChooser(email, activity.getString(R.string.share_menu_chooser)));
                break;
            default:
                break;
        }
        // This runs after the share was started, whether or not it could actually start.
        if (key != null && channelListener != null) {
            channelListener.onShareChannelClick(key);
        }
    }

    private String shareText() {
        String title = shareBean.getTitle() == null ? "" : shareBean.getTitle();
        return TextUtils.isEmpty(shareBean.getWapUrl()) ? title : title + "\n" + shareBean.getWapUrl();
    }

    private void start(Intent intent) {
        try {
            // With a launcher, the screen's result returns to the page that registered it.
            if (resultLauncher != null) {
                resultLauncher.launch(intent);
            } else {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareToWeChat(boolean timeline) {
        if (!AppInstallChecker.isInstalled(activity, AppInstallChecker.WECHAT_APP)) {
            return;
        }
        // Read on the calling thread before the work is handed to AppExecutors.
        MiniProgramInfo miniProgram = shareBean.getMiniProgramInfo();
        AppExecutors.execute(() -> {
            WechatShareHelper helper = WechatShareHelper.getInstance(activity);
            // The mini program is used only for friend shares whose id is non-empty; the timeline
            // always gets the web page. For example, a timeline tap with a mini program still
            // calls shareWebPage with timeline set to true.
            if (!timeline && miniProgram != null && !TextUtils.isEmpty(miniProgram.getMiniprogramId())) {
                helper.shareMiniProgram(shareBean.getTitle(), shareBean.getTabTitle(), miniProgram.getMiniprogramId(),
                        miniProgram.getMiniprogramPath(), shareBean.getImgUrl(), shareBean.getWapUrl());
            } else {
                // The tab title serves as the description.
                helper.shareWebPage(shareBean.getWapUrl(), shareBean.getTitle(), shareBean.getTabTitle(),
                        shareBean.getImgUrl(), timeline);
            }
        });
    }

    private void shareToQq(boolean qzone) {
        if (!AppInstallChecker.canShareToQq(activity)) {
            return;
        }
        // Keys follow the QQ SDK's share bundle; the title, tab title and link fill its title,
        // summary and target.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareBean.getTitle());
        params.putString("summary", shareBean.getTabTitle());
        params.putString("targetUrl", shareBean.getWapUrl());
        params.putString("appName", activity.getString(R.string.app_name));
        ShareApi api = ShareApi.create("YOUR_QQ_APP_ID", activity);
        if (qzone) {
            // Qzone takes a list of image URLs, empty when the bean has no image. QQ, below, takes
            // a single string, which may be null.
            ArrayList<String> images = new ArrayList<>();
            if (!TextUtils.isEmpty(shareBean.getImgUrl())) {
                images.add(shareBean.getImgUrl());
            }
            params.putStringArrayList("imageUrl", images);
            // The SDK call is posted to the UI thread. The null listener means its result is not
            // observed here.
            activity.runOnUiThread(() -> api.shareToQzone(activity, params, null));
        } else {
            params.putString("imageUrl", shareBean.getImgUrl());
            activity.runOnUiThread(() -> api.shareToQq(activity, params, null));
        }
    }

    private void shareToFacebook() {
        if (!AppInstallChecker.canShareToFacebook(activity)) {
            return;
        }
        // The Facebook content carries title, image and link. Only success has an effect.
        FacebookShareHelper.getInstance().show(activity,
                FacebookShareHelper.buildShareContent(shareBean.getTitle(), shareBean.getImgUrl(), shareBean.getWapUrl()),
                new FacebookCallback<ShareResult>() {
                    @Override
                    public void onSuccess(ShareResult result) {
                        // Only pages extending BaseActivity are told of success; other activities
                        // get nothing, cancel is ignored, and errors are only printed.
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).onResultOk();
                        }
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
}
