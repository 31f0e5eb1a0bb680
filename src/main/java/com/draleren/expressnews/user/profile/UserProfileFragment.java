/*
 * Shows one user's profile page: a header, a title bar that fades in as the header scrolls away, a
 * tabbed content pager, and a share panel that also offers blacklist and report. The flow runs
 * like this. onViewCreated asks an activity-scoped UserProfileViewModel to load the user. Its
 * LiveData hands the result to bindUser, which rebuilds the tabs, writes their counts and sets up
 * the pager. An event-bus subscription keeps follow state, blacklist state, background image and
 * removed posts in sync, and the fragment's own follow and blacklist actions post events that come
 * back through onBusEvent. tabTypes, tabNames and tabTitles must stay index-aligned. The view
 * setup in onCreateView must run before onViewCreated, and onDestroyView clears every subscription
 * and nulls the binding.
 */
package com.draleren.expressnews.user.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.belvonor.android.databinding.UserProfileFragmentBinding;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ConfirmDialog;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.mb.library.utils.DensityUtils;
import com.mb.library.utils.FeatureConfig;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.BubbleGuidePopup;
import com.mb.library.utils.DeviceUtils;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.pribenex.tagdetail.PribeNexFragment;
import com.draleren.expressnews.pribenex.tagdetail.UserHeaderView;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.api.user.UserApi;
import com.renvatec.api.user.UserInfoResponse;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import report.LicenseAdapter;

import app.share.SharePopupMenu;

import share.ShareItem;
import com.mb.library.ui.widget.ShareMenu.SharePlatform;

import facebookresult.ShareResult;

import tracking.DealAnalytics;
import app.user.follow.FollowClickListener;

import uk.co.com.belvonor.android.R;

import qqshare.ShareApi;
import qqshare.ShareCallback;
import qqshare.ShareError;

import user.Author;
import user.UserInfo;

public class UserProfileFragment extends BaseSimpleFragment {

    /**
     * Filled from the arguments in onCreate, then replaced by the server id in bindUser.
     * Bundle.getString returns null when the key is absent, so the empty default only holds before
     * onCreate.
     */
    private String userId = "";
    private String userName;
    /**
     * Requested starting tab as a page keyword; findTabIndex turns it into a pager position.
     */
    private String initialPage;
    /**
     * Cached in onAttach so that finish calls and header construction have an activity without
     * calling getActivity each time.
     */
    private Activity activity;
    private com.belvonor.android.databinding.UserProfileFragmentBinding binding;

    /**
     * Last AppBarLayout offset seen. It starts at 0, so the first callback with an offset of 0
     * returns early and measures nothing.
     */
    private int scrollOffset = 0;
    /**
     * Measured lazily on the first real scroll. A value of 0 means not measured yet, so measuring
     * repeats until the layout reports a height.
     */
    private int titleBarHeight = 0;
    /**
     * Position and height of the header's anchor view, cached with titleBarHeight and used to
     * compute the title fade.
     */
    private int anchorTop;
    private int anchorHeight;

    /**
     * Collects the event-bus, Weibo and blacklist subscriptions so that onDestroyView can drop
     * them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Display labels for the tabs, possibly with a count suffix. Entry i belongs to the tabTypes
     * key i, whose value is that tab's type code.
     */
    private final ArrayList<String> tabNames = new ArrayList<>();
    // Tab type codes: 1 moments, 2 recommended dishes, 3 comments, 4 posts, 5 guides, 6 disclosures, 7 public tests, 8 albums
    private final android.util.SparseIntArray tabTypes = new android.util.SparseIntArray();
    /**
     * Snapshot of the base labels taken in buildTabs before any count is appended. updateTabCount
     * rebuilds a label from here, so repeated updates never stack counts.
     */
    private String[] tabTitles;

    /**
     * The loaded profile. It is null until bindUser runs, and most share and blacklist paths check
     * it or rely on onSharePlatformClick having checked it.
     */
    private UserInfo userInfo;

    private UserApi userApi;
    private UserHeaderView headerView;
    private analytics.EventLogger statsTracker;
    /**
     * Only ever dismissed by share callbacks and set to null when the panel opens.
     */
    private BubbleGuidePopup shareDialog;
    /**
     * Created lazily on the first showSharePanel call and then reused. Its row 1 is rebuilt
     * whenever the blacklist state or the user changes.
     */
    private SharePopupMenu sharePanel;
    /**
     * Replaced on every QQ or Qzone share. The publish methods read this field, so it must be set
     * before their runnable runs.
     */
    private ShareApi qqShareApi;

    /**
     * Publishes a FollowChangedEvent built from the current userInfo. onBusEvent receives it and
     * refreshes the header and the follow button, which keeps every subscribed screen in step.
     */
    private void postFollowChanged() {
        if (userInfo != null) {
            bus.EventBus.getInstance()
                    .post(new userevents.FollowChangedEvent(userInfo.getId(), userInfo.getIsFollowed(), true, userInfo));
        }
    }

    /**
     * Logs a page view that carries the viewed user id and a fixed source page. onResume calls it,
     * so it fires on every resume and not once per load.
     */
    private void trackPersonalHomepage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessedUserId", userId);
        HashMap<String, Object> pageParams = new HashMap<>();
        pageParams.put("fromPage", "personal_homepage");
        statsTracker.logAppView(pageParams, params);
    }

    /**
     * Routes a tapped share-panel entry to its handler. The early return on a null userInfo
     * protects every handler below that dereferences it, and any exception they throw is logged
     * instead of crashing the page.
     */
    private void onSharePlatformClick(SharePlatform platform) {
        if (userInfo == null) {
            return;
        }
        try {
            switch (platform) {
                case WECHAT:
                    trackShareEvent("deal_share", "wechatfriend");
                    // A fresh request id is stamped before each WeChat share, for example "WX"
                    // followed by the current millisecond time.
                    App.wxRequestId = "WX" + System.currentTimeMillis();
                    shareToWechat(false);
                    break;
                case WECHAT_TIMELINE:
                    trackShareEvent("deal_share", "wechat");
                    App.wxRequestId = "WX" + System.currentTimeMillis();
                    shareToWechat(true);
                    break;
                case WEIBO:
                    trackShareEvent("deal_share", "weibo");
                    shareToWeibo();
                    break;
                case QQ:
                    trackShareEvent("deal_share", "qq");
                    shareToQq();
                    break;
                case QQZ:
                    trackShareEvent("deal_share", "qqzone");
                    shareToQzone();
                    break;
                case FACEBOOK:
                    trackShareEvent("deal_share", "facebook");
                    shareToFacebook();
                    break;
                case EMAIL:
                    trackShareEvent("deal_share", "email");
                    shareByEmail();
                    break;
                case COPY:
                    trackShareEvent("deal_share", "copylink");
                    copyLink();
                    break;
                case SMS:
                    trackShareEvent("deal_share", "message");
                    shareBySms();
                    break;
                case REPORT:
                    if (getContext() != null) {
                        // Reporting needs a session. A logged-out user is sent to login, and
                        // onActivityResult opens the report dialog once login returns RESULT_OK.
                        if (UserSession.isLoggedIn()) {
                            showReportDialog();
                        } else {
                            startActivityForResult(new Intent(getContext(), LoginActivity.class), RC_SHARE_REPORT);
                        }
                    }
                    break;
                case MORE:
                    sharePanel.shareText(buildShareText());
                    break;
                case BLACKLIST:
                    toggleBlacklist();
                    break;
            }
        } catch (Exception e) {
            app.logging.CrashLogger.logThrowable(e);
        }
    }

    private void trackShareEvent(String action, String label) {
    }

    /**
     * Request code for the login-then-report round trip; onActivityResult matches it together with
     * RESULT_OK.
     */
    private static final int RC_SHARE_REPORT = 21006;
    /**
     * Request code whose result carries an "imagepath" extra, which onActivityResult decodes and
     * uploads as the new avatar.
     */
    private static final int RC_SELECT_PHOTO = 4096;
    /**
     * Tag passed with the avatar update request. onResponse only handles responses carrying this
     * tag.
     */
    private static final String REQUEST_UPDATE_AVATAR = "request_update_avatar";

    /**
     * Opens the share panel anchored to the pager. Does nothing once the view is destroyed.
     */
    private void showSharePanel() {
        if (binding == null) {
            return;
        }
        shareDialog = null;
        // Built once and reused. The click listener set here routes every entry to
        // onSharePlatformClick.
        if (sharePanel == null) {
            sharePanel = new SharePopupMenu(getContext());
            sharePanel.setOnSharePlatformClickListener(this::onSharePlatformClick);
        }
        // Both rows are rebuilt on every open, so the blacklist label and the report entry reflect
        // the current state. Row 0 holds platforms and row 1 holds actions.
        sharePanel.setShareItems(0, buildShareItems());
        sharePanel.setShareItems(1, buildShareActions());
        sharePanel.show(binding.mainViewPager, SystemBarsKt.hasNavigationBar(getActivity()));
    }

    /**
     * Sends the profile link through any app that accepts a plain-text ACTION_SEND. The download
     * link is appended only while the fragment has a context.
     */
    private void shareByEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
        String subject = userInfo.getName() + " 的主页";
        String msg;
        if (getContext() != null) {
            msg = userInfo.getName() + " 的个人主页，快来关注吧！详情请看：" + userInfo.getWapHomePageUrl()
                    + " 点击下载： " + share.ShareTextUtils.getDownloadUrl(getContext());
        } else {
            msg = userInfo.getName() + " 的个人主页，快来关注吧！详情请看：" + userInfo.getWapHomePageUrl();
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, msg);

        // The chooser title switches language according to AppPrefs.isChinaNewsEnabled.
        startActivity(Intent.createChooser(emailIntent, AppPrefs.isChinaNewsEnabled(getActivity()) ? "折扣分享" : "Deal"));
    }

    /**
     * Shares the profile name, avatar and web URL through the Facebook helper. Nothing happens
     * when the Facebook app is not installed or the fragment is detached.
     */
    private void shareToFacebook() {
        if (getActivity() != null) {
            if (appcheck.AppInstallChecker.isFacebookInstalled(getActivity())) {
                ShareContent content = fbshare.FacebookShareHelper.buildShareContent(
                        userInfo.getName() + " 的个人主页，快来关注吧！", userInfo.avatar, userInfo.getWapHomePageUrl());
                fbshare.FacebookShareHelper.getInstance().show(getActivity(), content, new FacebookCallback<ShareResult>() {
                    @Override
                    public void onError(FacebookException error) {
                        error.printStackTrace();
                    }

                    @Override
                    public void onSuccess(ShareResult result) {
                        if (shareDialog != null) {
                            shareDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }
    }

    /**
     * Builds a QQ share bundle and publishes it on the UI thread. It requires QQ to be installed
     * and the fragment to be attached.
     */
    private void shareToQq() {
        if (getActivity() != null) {
            if (appcheck.AppInstallChecker.isQqInstalled(getActivity())) {
                Bundle params = new Bundle();
                putShareBundle(params, userInfo.getName() + " 的个人主页，快来关注吧！", null, userInfo.getWapHomePageUrl(), userInfo.avatar);
                // The new ShareApi is stored in the field because publishQqShare reads it from
                // there, not from a local variable.
                qqShareApi = ShareApi.create("YOUR_QQ_APP_ID", getActivity());
                getActivity().runOnUiThread(() -> publishQqShare(params));
            }
        }
    }

    /**
     * Same flow as shareToQq, but the bundle is built with putQzoneShareBundle and
     * publishQzoneShare posts it to Qzone.
     */
    private void shareToQzone() {
        if (getActivity() != null) {
            if (appcheck.AppInstallChecker.isQqInstalled(getActivity())) {
                Bundle params = new Bundle();
                putQzoneShareBundle(params, userInfo.getName() + " 的个人主页，快来关注吧！", null, userInfo.getWapHomePageUrl(), userInfo.avatar);
                qqShareApi = ShareApi.create("YOUR_QQ_APP_ID", getActivity());
                getActivity().runOnUiThread(() -> publishQzoneShare(params));
            }
        }
    }

    /**
     * Opens an SMS composer with no recipient and the share text as the body.
     */
    private void shareBySms() {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(smsToUri);
        intent.putExtra("sms_body", buildShareText());
        intent.setAction(Intent.ACTION_SENDTO);
        // When a default SMS app is known, the intent is pinned to it so no chooser appears. A
        // null result leaves the intent open to any handler.
        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());
        if (defaultSmsPackageName != null) {
            intent.setPackage(defaultSmsPackageName);
        }
        // startActivity throws when no activity can handle the intent; the exception is caught and
        // printed so the page stays up.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a Weibo post that includes the profile link and the download link, then hands it to
     * WeiboShareHelper together with the avatar URL.
     */
    private void shareToWeibo() {
        if (getContext() == null) {
            return;
        }
        String shareContent;
        if (getContext() != null) {
            shareContent = userInfo.getName() + " 的个人主页，快来关注吧！详情请看： " + userInfo.getWapHomePageUrl()
                    + " (来自 @示例资讯  Android/IOS客户端下载地址： "
                    + share.ShareTextUtils.getDownloadUrl(getContext()) + " )";
        } else {
            shareContent = userInfo.getName() + " 的个人主页，快来关注吧！详情请看： " + userInfo.getWapHomePageUrl()
                    + " (来自 @示例资讯 )";
        }
        // A returned subscription is tracked so onDestroyView cancels it. A null return adds
        // nothing.
        Disposable disposable = share.WeiboShareHelper.share(getContext(), null, shareContent, userInfo.avatar);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Shares the profile page to WeChat. isMoments picks timeline (true) or friend chat (false),
     * and nothing happens when WeChat is not available with the required permissions.
     */
    private void shareToWechat(boolean isMoments) {
        if (userInfo == null) {
            return;
        }
        if (getActivity() != null) {
            if (appcheck.AppInstallChecker.isWechatAvailable(getActivity(), appcheck.AppInstallChecker.WECHAT_PERMISSIONS)) {
                DealAnalytics.trackShare(getActivity(), isMoments ? "wechatfriend" : "wechat");
                String url = userInfo.getWapHomePageUrl();
                String title = userInfo.getName() + " 的个人主页，快来关注吧！";

                if (isMoments) {
                    // The publish step runs through AppExecutors.execute and not inline. The url
                    // and title are captured now, but publishWechatMoments reads userInfo.avatar
                    // only when it runs.
                    com.draleren.expressnews.utils.AppExecutors.execute(() -> publishWechatMoments(url, title));
                } else {
                    com.draleren.expressnews.utils.AppExecutors.execute(() -> publishWechatFriend(url, title));
                }
            }
        }
    }

    /**
     * Fills a QQ share bundle with a fixed req_type of 1, the title, summary, target URL, a single
     * image URL string and the app name from resources.
     */
    private void putShareBundle(Bundle params, String title, String text, String url, String imgUrl) {
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", text);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imgUrl);
        params.putString("appName", getString(R.string.app_name));
    }

    /**
     * Qzone variant. It takes the image as a one-element string list under the same key and leaves
     * out appName.
     */
    private void putQzoneShareBundle(Bundle params, String title, String text, String url, String imgUrl) {
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", text);
        params.putString("targetUrl", url);
        ArrayList<String> imageUrl = new ArrayList<>();
        imageUrl.add(imgUrl);
        params.putStringArrayList("imageUrl", imageUrl);
    }

    /**
     * Opens the user-profile search route for this user through DeepLinkRouter, passing the id and
     * the name (empty while the profile is still unknown).
     */
    private void openMessage() {
        if (getActivity() != null) {
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("user_name", userInfo != null ? userInfo.getName() : "");
            app.deeplink.DeepLinkRouter.openUserProfileSearch(getActivity(), bundle);
        }
    }

    /**
     * Plain text used by the SMS and "more" share paths: the web URL followed by the name and a
     * fixed suffix. Requires a non-null userInfo.
     */
    private String buildShareText() {
        return userInfo.getWapHomePageUrl() + " " + userInfo.getName() + " 的主页";
    }

    /**
     * Encodes the bitmap and sends it as the avatar. The progress dialog shown here is dismissed
     * in onResponse when the REQUEST_UPDATE_AVATAR tag comes back.
     */
    private void uploadAvatar(Bitmap bitmap) {
        showProgressDialog();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);

        // NO_WRAP keeps the Base64 text on one line, with no newline every 76 characters.
        String imageString = new String(android.util.Base64.encode(os.toByteArray(), android.util.Base64.NO_WRAP));

        // The fragment passes itself as the callback, so the result arrives in onResponse or
        // onRequestError with the tag given here.
        userApi.updateUser(null, imageString, null, null, this, REQUEST_UPDATE_AVATAR);
    }

    /**
     * Pushes the current follow flag into the header and the title-bar follow button. Only when
     * showToast is true does it tell the user, and only while the fragment is resumed.
     */
    private void updateFollowState(boolean showToast) {
        if (headerView != null) {
            headerView.setUserInfo(userInfo);
        }
        if (binding != null) {
            binding.mainTitleLayout.followButton.bind(userInfo, true);
        }

        // Callers that change follow state as a side effect, such as the unfollow posted after
        // blacklisting, pass false to stay silent.
        if (!showToast) {
            return;
        }
        if (!userInfo.getIsFollowed()) {
            if (isResumed()) {
                ToastUtils.show("已取消关注");
            }
        } else {
            if (isResumed()) {
                ToastUtils.show(getString(R.string.toast_user_followed));
            }
        }
    }

    /**
     * Appends a count to the label of the tab with the given type code. Types without a tab are
     * ignored.
     */
    private void updateTabCount(int tabType, int count) {
        // tabTypes keys are positions 0..n-1 in order, so the index found by value equals the
        // pager position. For example, with moments and posts tabs, type 4 gives 1, and a count of
        // 12 makes that label "晒货 12".
        int index = tabTypes.indexOfValue(tabType);
        if (index < 0) {
            return;
        }
        tabNames.set(index, tabTitles[index] + " " + count);
    }

    /**
     * Maps a page keyword to a pager position through its type code. An empty keyword returns -1,
     * which setupViewPager treats as the first tab.
     */
    private int findTabIndex(String page) {
        if (TextUtils.isEmpty(page)) {
            return -1;
        }
        int type;
        switch (page) {
            case "post":
                type = 4;
                break;
            case "guide":
                type = 5;
                break;
            case "album":
                type = 8;
                break;
            case "public_test":
                type = 7;
                break;
            case "disclosure":
                type = 6;
                break;
            case "recommend_dishes":
                type = 2;
                break;
            case "events":
            // "events" and any unknown keyword fall back to type 1. buildTabs always puts that
            // type at position 0, so they open the first tab.
            default:
                type = 1;
                break;
        }
        // Returns -1 when the matching tab was not built, for example "album" when the album count
        // is 0.
        return tabTypes.indexOfValue(type);
    }


    /**
     * Copies the loaded name into the title bar. With no profile it sets null, which leaves the
     * title empty.
     */
    private void showUserName() {
        if (binding != null) {
            String userTitle = null;
            UserInfo author = userInfo;

            if (author != null) {
                userTitle = author.getName();
            }

            binding.mainTitleLayout.titleText.setText(userTitle);
        }
    }

    /**
     * Copies the profile's web URL to the clipboard. The success message language follows
     * AppPrefs.isChinaNewsEnabled.
     */
    private void copyLink() {
        if (getActivity() != null) {
            String url = userInfo.getWapHomePageUrl();
            String successMsg = AppPrefs.isChinaNewsEnabled(getActivity()) ? "已经复制到粘贴板" : "Copy success";
            ClipboardUtils.copy(getActivity(), url, successMsg);
        }
    }

    /**
     * Platform row of the share panel. The two WeChat entries appear only when WeChat sharing is
     * not disabled; Weibo, QQ, Qzone and "more" are always present.
     */
    private ArrayList<ShareItem> buildShareItems() {
        ArrayList<ShareItem> result = new ArrayList<>();

        if (!AppPrefs.isWechatShareDisabled()) {
            ShareItem wechatFriend = new ShareItem();
            wechatFriend.iconRes = R.drawable.ic_share_wechat;
            wechatFriend.platform = SharePlatform.WECHAT;
            wechatFriend.title = "微信好友";
            result.add(wechatFriend);

            ShareItem wechatTimeline = new ShareItem();
            wechatTimeline.iconRes = R.drawable.ic_share_wechat_timeline;
            wechatTimeline.platform = SharePlatform.WECHAT_TIMELINE;
            wechatTimeline.title = "朋友圈";
            result.add(wechatTimeline);
        }

        ShareItem weibo = new ShareItem();
        weibo.iconRes = R.drawable.ic_share_weibo;
        weibo.platform = SharePlatform.WEIBO;
        weibo.title = "微博";
        result.add(weibo);

        ShareItem qq = new ShareItem();
        qq.iconRes = R.drawable.ic_share_qq;
        qq.platform = SharePlatform.QQ;
        qq.title = "QQ";
        result.add(qq);

        ShareItem qzone = new ShareItem();
        qzone.iconRes = R.drawable.ic_share_qq_zone;
        qzone.platform = SharePlatform.QQZ;
        qzone.title = "QQ空间";
        result.add(qzone);

        ShareItem more = new ShareItem();
        more.iconRes = R.drawable.svg_ic_share_more;
        more.platform = SharePlatform.MORE;
        more.title = "更多分享";
        result.add(more);
        return result;
    }

    /**
     * Action row: copy link, SMS and email always, then blacklist and report when the condition
     * below holds.
     */
    private ArrayList<ShareItem> buildShareActions() {
        ArrayList<ShareItem> result = new ArrayList<>();

        ShareItem copyLink = new ShareItem();
        copyLink.iconRes = R.drawable.ic_share_copy_link;
        copyLink.platform = SharePlatform.COPY;
        copyLink.title = "复制链接";
        result.add(copyLink);

        ShareItem sms = new ShareItem();
        sms.iconRes = R.drawable.ic_share_sms;
        sms.platform = SharePlatform.SMS;
        sms.title = "短信";
        result.add(sms);

        ShareItem email = new ShareItem();
        email.iconRes = R.drawable.ic_share_email;
        email.platform = SharePlatform.EMAIL;
        email.title = "邮件";
        result.add(email);

        // && binds tighter than ||, so this reads as (profile loaded and not the signed-in user's
        // own) or logged out. A logged-out viewer therefore always gets both entries, even before
        // the profile loads.
        if (userInfo != null && !TextUtils.equals(userInfo.getId(), UserSession.getUserId()) || !UserSession.isLoggedIn()) {
            ShareItem blacklist = new ShareItem();
            blacklist.iconRes = R.drawable.ic_share_lahei;
            blacklist.platform = SharePlatform.BLACKLIST;
            // The label flips to the unblock wording when the profile is already blacklisted,
            // matching what toggleBlacklist will do.
            blacklist.title = (userInfo != null && userInfo.isBlack()) ? "解除拉黑" : "拉黑";
            result.add(blacklist);

            ShareItem report = new ShareItem();
            report.iconRes = R.drawable.ic_share_jubao;
            report.platform = SharePlatform.REPORT;
            report.title = "举报";
            result.add(report);
        }
        return result;
    }

    /**
     * Opens the report dialog for this user's id and name. The result toasts are shown only if the
     * fragment still has a context when the callback arrives.
     */
    private void showReportDialog() {
        new LicenseAdapter(getContext(), 101, userInfo.getId(), userInfo.getName(), new LicenseAdapter.Callback() {
            @Override
            public void onFailure() {
                if (UserProfileFragment.this.getContext() != null) {
                    ToastUtils.show("举报失败，请稍候再试", 17);
                }
            }

            @Override
            public void onSuccess() {
                if (UserProfileFragment.this.getContext() != null) {
                    ToastUtils.show("已举报", 17);
                }
            }
        }).open();
    }

    /**
     * Turns the hosting activity's swipe-back gesture on or off. Hosts that are not
     * SlideBackAppCompatActivity are left alone.
     */
    private void setSwipeBackEnabled(boolean enabled) {
        if (activity instanceof SlideBackAppCompatActivity) {
            ((SlideBackAppCompatActivity) activity).setSlideBackEnabled(enabled);
        }
    }

    /**
     * Binds the tab strip to the pager with the current tabNames and sends tab taps to
     * trackTabClick. tabNames must already carry its counts, because the strip reads them here.
     */
    private void setupTabIndicator() {
        if (binding == null) {
            return;
        }
        binding.mainMagicIndicator.setBackgroundColor(0xFFFFFFFF);
        TabIndicatorHelper2Kt.setupTitlesWithListener(
                binding.mainMagicIndicator,
                binding.mainViewPager,
                tabNames,
                14,
                false,
                display.DisplayUtils.dpToPx(35.0F),
                false,
                true,
                this::trackTabClick
        );
    }

    /**
     * Rebuilds the tab list from the loaded profile and the feature switches. Each added tab puts
     * its type under the next position key and appends its label, so the two structures stay
     * aligned.
     */
    private void buildTabs() {
        tabTypes.clear();
        tabNames.clear();
        // The moments tab is always first at position 0. findTabIndex and the swipe-back rule both
        // rely on this.
        int index = 0;
        tabTypes.put(index++, 1);
        tabNames.add("动态");
        if (config.FeatureFlags.showPostTab) {
            tabNames.add("晒货");
            tabTypes.put(index++, 4);
        }
        if (config.FeatureFlags.guideEnabled) {
            tabNames.add("文章");
            tabTypes.put(index++, 5);
        }
        // Album and public-test tabs appear only when the profile reports items for them, so a
        // null profile skips both.
        if (userInfo != null && userInfo.getAlbumNum() > 0) {
            tabNames.add("收藏夹");
            tabTypes.put(index++, 8);
        }
        if (getContext() != null && DeviceUtils.isPublicTestEnabled(getContext())
                && userInfo != null && userInfo.getPublicTestNum() > 0) {
            tabNames.add("众测");
            tabTypes.put(index++, 7);
        }
        // The larger of the two counts decides the order. With 3 disclosures and 5 dishes the
        // recommended-dish tab comes first; with equal counts disclosures come first. A null
        // profile takes this branch, but its inner checks add nothing.
        if (userInfo == null || userInfo.getDisclosureNum() < userInfo.getUserDishNum()) {
            if (getContext() != null && FeatureConfig.isRecommendDishEnabled(getContext()) && userInfo != null && userInfo.getUserDishNum() > 0) {
                tabNames.add("推荐菜");
                tabTypes.put(index++, 2);
            }
            if (config.FeatureFlags.showDisclosure && userInfo != null && userInfo.getDisclosureNum() > 0) {
                tabNames.add("爆料");
                tabTypes.put(index++, 6);
            }
        } else {
            if (config.FeatureFlags.showDisclosure && userInfo != null && userInfo.getDisclosureNum() > 0) {
                tabNames.add("爆料");
                tabTypes.put(index++, 6);
            }
            if (getContext() != null && FeatureConfig.isRecommendDishEnabled(getContext()) && userInfo != null && userInfo.getUserDishNum() > 0) {
                tabNames.add("推荐菜");
                tabTypes.put(index++, 2);
            }
        }
        // Snapshots the base labels before updateTabCount appends any counts.
        tabTitles = new String[tabNames.size()];
        tabNames.toArray(tabTitles);
    }

    /**
     * Installs a new adapter over the current tabs and selects the requested starting tab.
     * bindUser calls it after every load, so the adapter is replaced each time.
     */
    private void setupViewPager() {
        if (binding == null) {
            return;
        }
        binding.mainViewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Position keys are contiguous from 0, so valueAt(position) gives the type code of
                // the tab at that position.
                int tabType = tabTypes.valueAt(position);
                // Type 4 gets PribeNexFragment. It allows KOL management only when the profile is
                // a KOL and belongs to the signed-in user; every other type gets a
                // UserEventsFragment filtered by type.
                if (tabType == 4) {
                    boolean isAllowKolManage = userInfo != null && userInfo.isKol() && UserSession.isLoggedIn() &&
                            TextUtils.equals(userInfo.getId(), UserSession.getUserId());
                    return PribeNexFragment.newInstance(userId, isAllowKolManage);
                } else {
                    UserEventsFragment fragment = UserEventsFragment.newInstance(userId, userInfo != null ? userInfo.getName() : "", tabType);
                    fragment.setTopicFilter(userInfo);
                    return fragment;
                }
            }

            @Override
            public int getItemCount() {
                return tabTypes.size();
            }
        });
        // Swipe-back is enabled only on the first tab, so horizontal swipes on the other tabs go
        // to the pager instead of closing the page.
        binding.mainViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                setSwipeBackEnabled(position == 0);
            }
        });
        setupTabIndicator();
        // Falls back to position 0 when the requested page has no tab or none was given.
        int index = findTabIndex(initialPage);
        if (index < 0) {
            index = 0;
        }
        binding.mainViewPager.setCurrentItem(index);
        setSwipeBackEnabled(index == 0);
    }

    /**
     * Sends a click event named after the tapped tab. It matches by substring, so a label with a
     * count, such as "动态 12", still matches. Tabs with no matching label, such as albums, send
     * nothing.
     */
    private void trackTabClick(int position) {
        String event = null;
        if (position >= 0 && position < tabNames.size()) {
            if (tabNames.get(position).contains("动态")) {
                event = "click-dm-user-profile-moment";
            } else if (tabNames.get(position).contains("晒货")) {
                event = "click-dm-user-profile-ugcpic";
            } else if (tabNames.get(position).contains("文章")) {
                event = "click-dm-user-profile-guide";
            } else if (tabNames.get(position).contains("爆料")) {
                event = "click-dm-user-profile-baoliao";
            } else if (tabNames.get(position).contains("推荐菜")) {
                event = "click-dm-user-profile-recommend";
            }
        }
        if (!TextUtils.isEmpty(event)) {
            com.draleren.expressnews.analytics.AnalyticsEvent ae = new com.draleren.expressnews.analytics.AnalyticsEvent();
            ae.platform = "dm";
            ae.category = "user";
            com.draleren.expressnews.analytics.GaTracker.instance.trackEventWithDimensions("dm-user-click", event, com.draleren.expressnews.analytics.EventLabelBuilder.buildPageLabel("userprofile"), ae);
        }
    }

    /**
     * Creates the fragment with the user id, display name and starting page keyword, which
     * onCreate reads back from the arguments.
     */
    public static UserProfileFragment newInstance(String userId, String userName, String page) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("user_name", userName);
        args.putString("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onCreateView once the binding exists. The content stays hidden behind the
     * loading bar until bindUser makes it visible.
     */
    @Override
    protected void initPageForCode(int type) {

        initViews();
        onReady();
        initProgressDialog();

        // loadingBar is assigned in onReady, so onReady must run before this line.
        loadingBar.showLoading();
        binding.coordinatorContent.setVisibility(View.GONE);
    }

    /**
     * Wires the title bars and the header. When a status bar is present, both title layouts grow
     * by its height and are padded below it, and the collapsing toolbar stops at that height.
     */
    @Override
    protected void initViews() {
        if (getContext() != null && SystemBarsKt.hasStatusBar(getContext())) {
            final int expandedHeight = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            binding.mainContentTitleLayout.getLayoutParams().height = expandedHeight;
            binding.mainContentTitleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            binding.mainContentTitleLayoutTrans.getLayoutParams().height = expandedHeight;
            binding.mainContentTitleLayoutTrans.setPadding(0, getStatusBarHeight(), 0, 0);
            binding.collapsingToolbar.setMinimumHeight(expandedHeight);
            setStatusBarLightMode(true);
        }
        // The solid title bar starts fully transparent; onOffsetChanged fades it in as the header
        // scrolls under it.
        binding.mainContentTitleLayout.setAlpha(0f);
        binding.mainTitleLayout.backButton.setOnClickListener(this::onBackButtonClick);
        binding.btnBackTrans.setOnClickListener(this::onCloseButtonClick);
        binding.btnMoreTrans.setOnClickListener(this::onShareButtonClick);
        binding.btnMoreTrans.setVisibility(View.VISIBLE);
        binding.mainTitleLayout.moreButton.setOnClickListener(this::onMoreButtonClick);
        binding.mainTitleLayout.moreButton.setVisibility(View.VISIBLE);
        binding.mainTitleLayout.searchButton.setVisibility(View.VISIBLE);
        binding.mainTitleLayout.searchButton.setOnClickListener(this::onMessageButtonClick);
        binding.btnSearchTrans.setOnClickListener(this::onMessageIconClick);
        binding.mainTitleLayout.extraButton.setVisibility(View.VISIBLE);

        // The header is built from the activity cached in onAttach and added into the header
        // container. onViewCreated depends on it existing.
        headerView = new UserHeaderView(activity);
        headerView.setRemoveBlackListener(this::onBlacklistButtonClick);
        binding.mainTagHeader.addView(headerView.getView());
        // Every app-bar offset change drives the title-bar fade in onOffsetChanged.
        binding.appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onOffsetChanged);
        headerView.setFollowChangedListener(this::postFollowChanged);
    }

    /**
     * Takes the loading bar from the binding and sets its empty state; retry delays and then
     * reloads through retryLoad.
     */
    @Override
    protected void onReady() {
        if (binding == null) {
            return;
        }
        loadingBar = binding.mainCustomLoadingBar;
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
        loadingBar.setEmptyTextViewText(activity.getResources().getString(R.string.no_data_tip_user_profile));
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.showLoading();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Handles the avatar photo pick and the login-before-report round trip.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SELECT_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picker returns a file path in an extra. An empty path or an undecodable
                    // file uploads nothing.
                    String imagePath = data.getStringExtra("imagepath");

                    if (!TextUtils.isEmpty(imagePath)) {
                        File file = new File(imagePath);
                        // try-with-resources closes the stream even when decoding fails. An
                        // IOException is only printed.
                        try (FileInputStream fis = new FileInputStream(file)) {
                            Bitmap bitmap = BitmapFactory.decodeStream(fis);
                            if (bitmap != null) {
                                uploadAvatar(bitmap);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == RC_SHARE_REPORT && resultCode == Activity.RESULT_OK) {
            // Login succeeded, so the report that triggered it is opened now.
            showReportDialog();
        }
    }

    /**
     * Creates the API client for avatar updates and caches the host activity before any view is
     * built.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        userApi = new UserApi(context);
        activity = getActivity();
    }

    /**
     * Reads the arguments and creates the event logger. Missing arguments leave the field defaults
     * in place.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString("userId");
            userName = arguments.getString("user_name");
            initialPage = arguments.getString("page");
        }
        statsTracker = new analytics.EventLogger(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container. initPageForCode then wires everything
        // against this binding.
        binding = UserProfileFragmentBinding.inflate(inflater, container, false);
        initPageForCode(0);
        return binding.getRoot();
    }

    /**
     * Cancels the pending subscriptions and drops view references, so callbacks that check binding
     * or headerView for null skip their work after this point.
     */
    @Override
    public void onDestroyView() {
        disposables.clear();
        headerView = null;
        binding = null;
        super.onDestroyView();
    }

    /**
     * Pull-to-refresh hides the loading bar and reloads the posts tab and the header.
     */
    @Override
    public void onRefresh() {
        loadingBar.hide();
        refreshCurrentTab();
    }

    /**
     * Each resume logs a screen view and a personal-homepage view.
     */
    @Override
    public void onResume() {
        super.onResume();
        com.draleren.expressnews.analytics.AnalyticsEvent ae = new com.draleren.expressnews.analytics.AnalyticsEvent();
        ae.platform = "dm";
        ae.category = "user";
        com.draleren.expressnews.analytics.GaTracker.instance.trackScreenWithDimensions("dm-user-profile", ae);
        trackPersonalHomepage();
    }

    /**
     * The action type is ignored; any call reloads the header for the current user id and name.
     */
    @Override
    protected void onDelayedAction(int actionType) {
        if (headerView != null) {
            headerView.load(getContext(), userId, userName);
        }
    }

    /**
     * Connects data after the views exist. The model loads the profile, LiveData delivers it to
     * bindUser, and a bus subscription feeds onBusEvent on the main thread.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so fragments in the same activity share one instance. The
        // factory runs only when no instance exists yet.
        UserProfileViewModel viewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                if (getContext() == null) {
                    throw new NullPointerException("Context is Null.");
                }
                return (T) new UserProfileViewModel(app.user.api.UserApiService.getInstance(), 0, 3);

            }
        }).get(UserProfileViewModel.class);
        // The observer is bound to the view lifecycle, so a destroyed view stops receiving
        // profiles.
        viewModel.getUserInfoLiveData().observe(getViewLifecycleOwner(), this::bindUser);
        if (getContext() != null) {
            viewModel.loadUser(getContext(), userId, userName);
        }
        // headerView was created during onCreateView, which runs before this method.
        headerView.bindViewModel(viewModel, this);
        Disposable subscription = bus.EventBus.getInstance().observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBusEvent, Throwable::printStackTrace);
        disposables.add(subscription);
    }

    /**
     * Applies a loaded profile. It rebuilds tabs even for null, stops with a finishing dialog for
     * a deleted user, and otherwise fills the title bar, the follow button, the tab counts and the
     * pager.
     */
    private void bindUser(UserInfo loadedUser) {
        loadingBar.hideLoading();
        userInfo = loadedUser;
        buildTabs();

        if (userInfo != null && binding != null) {
            // For a deleted account the dialog hides its cancel button and returns before the
            // pager is set up. Cancelling the dialog finishes the activity through
            // finishOnDialogCancel.
            if (TextUtils.equals(userInfo.getStatus(), "delete")) {
                ConfirmDialog cd = new ConfirmDialog(getActivity(), "one") {
                    @Override
                    public void onNegative() {

                    }

                    @Override
                    public void onPositive() {

                    }
                };
                cd.setCancelVisibility(View.GONE);
                cd.setContent("用户不存在");
                cd.setConfirmText(getString(R.string.belvonor_alert_ok));
                cd.showDialog();
                cd.setOnCancelListener(this::finishOnDialogCancel);
                return;
            }
            // From here on the server's id replaces the one from the arguments, so blacklist calls
            // and child tabs use the id the server returned.
            userId = userInfo.getId();

            headerView.setUserInfo(userInfo);
            binding.mainTitleLayout.avatarView.bindUser(userInfo);
            binding.mainTitleLayout.avatarView.setVisibility(View.VISIBLE);
            binding.mainTitleLayout.titleText.setText(userInfo.getName());
            showUserName();
            // The follow button is shown only when the device does not hide follow features. Its
            // clicks go through onHeaderClick, which turns a click on a blacklisted user into an
            // unblock.
            if (getContext() != null && !DeviceUtils.isFollowHidden(getContext())) {
                binding.mainTitleLayout.followButton.setVisibility(View.VISIBLE);
                binding.mainTitleLayout.followButton.bindUser(userInfo, true, true);
                FollowClickListener followClickListener =
                        new FollowClickListener(activity, userInfo, this::postFollowChanged);
                binding.mainTitleLayout.followButton.setOnClickListener(v -> onHeaderClick(followClickListener, v));
            } else {
                binding.mainTitleLayout.followButton.setVisibility(View.GONE);
            }

            // Counts must be written before setupViewPager, whose tab indicator reads tabNames.
            // buildTabs never registers type 3, so the comment count call returns without a
            // change.
            updateTabCount(1, userInfo.getMomentNum());
            updateTabCount(4, userInfo.getPostNum());
            updateTabCount(5, userInfo.getGuideNum());
            updateTabCount(8, userInfo.getAlbumNum());
            updateTabCount(7, userInfo.getPublicTestNum());
            updateTabCount(6, userInfo.getDisclosureNum());
            updateTabCount(2, userInfo.getUserDishNum());
            updateTabCount(3, userInfo.getCommentNum());
            setupViewPager();
            if (sharePanel != null) {
                sharePanel.setShareItems(1, buildShareActions());
            }
        }
        // The content becomes visible even for a null profile, which leaves only the
        // always-present moments tab.
        if (binding != null) {
            binding.coordinatorContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the spinner, then reloads after a 1500 ms delay posted on the loading bar.
     */
    private void retryLoad() {
        loadingBar.showLoading();
        loadingBar.postDelayed(this::refreshCurrentTab, 1500);
    }

    /**
     * Restarts the posts tab when its fragment exists, then reloads the header.
     */
    private void refreshCurrentTab() {
        int index = tabTypes.indexOfValue(4);
        if (index > -1) {
            // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, and
            // the default id is the position. This finds the page fragment by position.
            Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + index);
            if (fragment instanceof com.draleren.expressnews.pribenex.tagdetail.PribeNexFragment) {
                ((com.draleren.expressnews.pribenex.tagdetail.PribeNexFragment) fragment).refreshFromStart();
            }
        }
        onDelayedAction(0);
    }

    /**
     * Keeps the page in sync with events from other screens and from its own actions. Each branch
     * handles one event type and returns.
     */
    private void onBusEvent(Object event) throws Throwable {
        if (event instanceof userevents.ProfileRefreshEvent) {
            // The follow button is hidden when viewing one's own profile or when the device hides
            // follow features. The header reloads either way.
            if (binding != null && (userInfo != null && TextUtils.equals(userInfo.getId(), UserSession.getUserId())
                    || getContext() != null && DeviceUtils.isFollowHidden(getContext()))) {
                binding.mainTitleLayout.followButton.setVisibility(View.GONE);
            }
            onDelayedAction(0);
            return;
        }
        // Only events for the displayed user apply. The toast follows the event's own flag.
        if (event instanceof userevents.FollowChangedEvent) {
            userevents.FollowChangedEvent followEvent = (userevents.FollowChangedEvent) event;
            if (userInfo != null && TextUtils.equals(userInfo.getId(), followEvent.getUserId())) {
                userInfo.setIsFollowed(followEvent.isFollowed());
                updateFollowState(followEvent.shouldToast());
            }
            return;
        }
        // Stores the new background URL in the profile when one is loaded, and always updates the
        // header image.
        if (event instanceof userevents.BgImageChangedEvent) {
            userevents.BgImageChangedEvent bgEvent = (userevents.BgImageChangedEvent) event;
            if (userInfo != null) {
                userInfo.setBgImgUrl(bgEvent.getImageUrl());
            }
            headerView.setBgImage(bgEvent.getImageUrl());
            return;
        }
        // Removes a deleted post from the moments tab and from a posts tab that holds a
        // UserEventsFragment. Each removal lowers its count by one, and the tab strip redraws at
        // most once.
        if (event instanceof postevents.MoonShowRemoveEvent) {
            postevents.MoonShowRemoveEvent removeEvent = (postevents.MoonShowRemoveEvent) event;
            boolean removed = false;
            int index = tabTypes.indexOfValue(1);
            if (index > -1) {
                Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + index);
                if (fragment instanceof UserEventsFragment) {
                    UserEventsFragment eventsFragment = (UserEventsFragment) fragment;
                    if (eventsFragment.removePostById(removeEvent.getPribeNex().getId())) {
                        // Counts are only lowered while positive, so a stale event cannot push a
                        // count below zero.
                        if (userInfo != null && userInfo.getMomentNum() > 0) {
                            userInfo.setMomentNum(userInfo.getMomentNum() - 1);
                            updateTabCount(1, userInfo.getMomentNum());
                            removed = true;
                        }
                    }
                }
            }
            index = tabTypes.indexOfValue(4);
            if (index > -1) {
                Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + index);
                if (fragment instanceof UserEventsFragment) {
                    UserEventsFragment eventsFragment = (UserEventsFragment) fragment;
                    if (eventsFragment.removePostById(removeEvent.getPribeNex().getId())) {
                        if (userInfo != null && userInfo.getPostNum() > 0) {
                            userInfo.setPostNum(userInfo.getPostNum() - 1);
                            updateTabCount(4, userInfo.getPostNum());
                            removed = true;
                        }
                    }
                }
            }
            // Labels were changed in place, so the navigator has to be told to redraw them.
            if (removed) {
                if (binding != null) {
                    binding.mainMagicIndicator.getNavigator().notifyDataSetChanged();
                }
            }
            return;
        }
        // Applies a blacklist change for this user. It updates the header, the share actions and
        // the follow button, and shows a toast that depends on whether the user was added or
        // removed.
        if (event instanceof userevents.BlacklistChangedEvent) {
            userevents.BlacklistChangedEvent blackEvent = (userevents.BlacklistChangedEvent) event;
            if (userInfo != null && blackEvent.getUserId().equals(userId)) {
                userInfo.setBlack(blackEvent.isAdded());
                if (headerView != null) {
                    headerView.updateBlacklisted(blackEvent.isAdded());
                    headerView.setUserInfo(userInfo);
                }
                if (sharePanel != null) {
                    sharePanel.setShareItems(1, buildShareActions());
                }
                binding.mainTitleLayout.followButton.bindUser(userInfo, true, true);
                if (!blackEvent.isAdded()) {
                    ToastUtils.show("已解除拉黑");
                } else {
                    ToastUtils.show("已拉黑，可在通用设置-黑名单下查看");
                    // Blacklisting a followed user posts a silent unfollow event; the branch above
                    // then turns the follow state off without a second toast.
                    if (userInfo.getIsFollowed()) {
                        bus.EventBus.getInstance().post(new userevents.FollowChangedEvent(userInfo.getId(), false, false, userInfo));
                    }
                }
            }
        }
    }

    /**
     * Fades the solid title bar in as the header's anchor scrolls up under it. AppBarLayout
     * reports 0 when expanded and negative offsets as it collapses.
     */
    private void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (offset == scrollOffset) {
            return;
        }
        scrollOffset = offset;

        // Sizes are cached on the first real scroll, when the layout has been measured.
        if (titleBarHeight == 0) {
            titleBarHeight = binding.mainContentTitleLayout.getHeight();
            anchorTop = headerView.getAnchorView().getTop();
            anchorHeight = headerView.getAnchorView().getHeight();
        }

        // While the anchor is still below the title bar, the bar is hidden and its avatar and
        // title are fully transparent.
        if (anchorTop - titleBarHeight + offset >= 0) {
            binding.mainContentTitleLayout.setAlpha(0f);
            if (binding.mainContentTitleLayout.getVisibility() != View.GONE) {
                binding.mainContentTitleLayout.setVisibility(View.GONE);
            }
            binding.mainTitleLayout.avatarView.setAlpha(0f);
            binding.mainTitleLayout.titleText.setAlpha(0f);

        } else {
            if (binding.mainContentTitleLayout.getVisibility() != View.VISIBLE) {
                binding.mainContentTitleLayout.setVisibility(View.VISIBLE);
            }

            // Opacity grows with how far the anchor has passed under the bar. With bar 200,
            // anchorTop 400, anchorHeight 100 and offset -250 this gives 0.5; at -300 it gives 1.
            // An anchor height of 0 yields infinity, which the cap turns into 1.
            float alpha = (float) (titleBarHeight - anchorTop - offset) / (float) anchorHeight;
            if (alpha > 1) {
                alpha = 1;
            }

            binding.mainContentTitleLayout.setAlpha(alpha);
            binding.mainTitleLayout.avatarView.setAlpha(alpha);
            binding.mainTitleLayout.titleText.setAlpha(alpha);
        }
    }

    /**
     * For a blacklisted profile, the follow button starts the unblock flow instead of following.
     */
    private void onHeaderClick(FollowClickListener listener, View button) {
        if (userInfo != null && userInfo.isBlack()) {
            toggleBlacklist();
        } else {
            listener.onClick(button);
        }
    }

    /**
     * Cancel listener for the deleted-user dialog. It closes the whole activity.
     */
    private void finishOnDialogCancel(DialogInterface dialog) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Handles only the avatar upload. On success it saves the returned user to the session and the
     * header; on failure it shows the server's tips. The progress dialog is dismissed for any
     * response with this tag.
     */
    @Override
    public void onResponse(Object response, Object requestTag) {
        if (REQUEST_UPDATE_AVATAR.equals(requestTag)) {
            if (response instanceof UserInfoResponse) {
                UserInfoResponse res = (UserInfoResponse) response;
                if (res.isSuccess() && res.getResponseData() != null && res.getResponseData().getUserInfo() != null) {
                    UserSession.saveUserInfo(res.getResponseData().getUserInfo());
                    if (headerView != null) {
                        headerView.updateUserInfo(res.getResponseData().getUserInfo());
                    }
                    ToastUtils.show("头像修改成功");
                } else {
                    ToastUtils.show(res.getTips());
                }
            }
            dismissProgressDialog();
        }
    }

    /**
     * Network failures are routed into onActionSuccess with a null type.
     */
    @Override
    public void onRequestError(Object response, Object requestTag) {
        onActionSuccess(response, (String) null);
    }

    /**
     * Clears the progress and busy state, then shows the loading bar in state 0 when no profile
     * has been loaded and 1 otherwise.
     */
    private void onActionSuccess(Object response, String type) {
        dismissProgressDialog();
        clearBusy();

        showLoadingBarWithText(userInfo == null ? 0 : 1, false, type);
    }

    private void onBackButtonClick(View v) {
        activity.finish();
    }

    private void onCloseButtonClick(View v) {
        activity.finish();
    }

    private void onShareButtonClick(View v) {
        showSharePanel();
    }

    private void onMoreButtonClick(View v) {
        showSharePanel();
    }

    private void onMessageButtonClick(View v) {
        openMessage();
    }

    private void onMessageIconClick(View v) {
        openMessage();
    }

    private void onBlacklistButtonClick(View v) {
        toggleBlacklist();
    }

    /**
     * Uses the ShareApi instance that shareToQq stored just before posting this call.
     */
    private void publishQqShare(Bundle params) {
        qqShareApi.shareToQq(getActivity(), params, shareListener);
    }

    private void publishQzoneShare(Bundle params) {
        qqShareApi.shareToQzone(getActivity(), params, shareListener);
    }

    /**
     * Moments and friend shares differ in the description argument ("" versus null) and the final
     * flag. Both read userInfo.avatar when they run.
     */
    private void publishWechatMoments(String url, String title) {
        wechat.WechatShareHelper.getInstance(getActivity()).shareWebPage(url, title, "", userInfo.avatar, true);
    }

    private void publishWechatFriend(String url, String title) {
        wechat.WechatShareHelper.getInstance(getActivity()).shareWebPage(url, title, null, userInfo.avatar, false);
    }

    /**
     * Blacklists or unblocks the displayed user. A logged-out viewer is sent to login, unblocking
     * runs immediately, and blocking waits for confirmation.
     */
    private void toggleBlacklist() {
        // The share panel closes first, because this also runs from its blacklist entry.
        if (sharePanel != null) {
            sharePanel.dismissWithAnimation();
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        if (userInfo == null) {
            return;
        }
        // Unblocking needs no confirmation. On success a BlacklistChangedEvent is posted, and
        // onBusEvent applies it here and on other screens.
        if (userInfo.isBlack()) {
            showProgressDialog();
            io.reactivex.rxjava3.disposables.Disposable d = app.user.api.UserApiService.getInstance()
                    .removeBlackUser(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onUnblackSuccess, this::onUnblackFailed);
            disposables.add(d);
        } else {
            // The block request is sent only from the confirm button. Its callbacks are members of
            // this dialog subclass, because the method references resolve against the anonymous
            // class.
            ConfirmDialog dialog = new ConfirmDialog(context) {
                @Override
                public void onPositive() {
                    UserProfileFragment.this.showProgressDialog();
                    io.reactivex.rxjava3.disposables.Disposable d = app.user.api.UserApiService.getInstance()
                            .addToBlacklist(userId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onBlockSuccess, this::onBlockFailed);
                    disposables.add(d);
                }

                @Override
                public void onNegative() {
                }

                // A success response posts a BlacklistChangedEvent with the added flag. The
                // progress dialog is dismissed whatever the outcome.
                private void onBlockSuccess(BaseBeanV2 response) throws Throwable {
                    if (response.isSuccess()) {
                        bus.EventBus.getInstance()
                                .post(new userevents.BlacklistChangedEvent(userId, true, userInfo));
                    }
                    UserProfileFragment.this.dismissProgressDialog();
                }

                private void onBlockFailed(Throwable throwable) throws Throwable {
                    UserProfileFragment.this.dismissProgressDialog();
                }
            };

            Resources resources = context.getResources();
            dialog.setContent(resources.getString(R.string.add_to_black_content));
            dialog.setTitle(resources.getString(R.string.add_to_black_title, userInfo.getName()));
            dialog.setConfirmText(resources.getString(R.string.add_to_black_conform));
            dialog.setCancelText(resources.getString(R.string.cancel));
            dialog.showDialog();
        }
    }

    /**
     * Mirrors onBlockSuccess for removal. A failed response posts nothing but still dismisses the
     * progress dialog.
     */
    private void onUnblackSuccess(BaseBeanV2 response) throws Throwable {
        if (response.isSuccess()) {
            bus.EventBus.getInstance()
                    .post(new userevents.BlacklistChangedEvent(userId, false, userInfo));
        }
        dismissProgressDialog();
    }

    private void onUnblackFailed(Throwable throwable) throws Throwable {
        dismissProgressDialog();
    }

    /**
     * Callback for QQ and Qzone shares. Only success has an effect: it dismisses shareDialog when
     * one is set.
     */
    private final ShareCallback shareListener = new ShareCallback() {
        @Override
        public void onStart(int shareType) {
        }

        @Override
        public void onSuccess(Object result) {
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onError(ShareError error) {
        }

        @Override
        public void onCancel() {
        }
    };
}
