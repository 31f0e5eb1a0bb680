/*
 * Builds and runs a bottom share menu inside a full-screen PopupWindow. A constructor stores at
 * most one content object (PribeNex, RecommendationDetail, Deal or ExtendedSpDetail) and inflates
 * the popup views; a show method then fills the two item rows from icon and title arrays and opens
 * the popup with slide and fade animations. Each item carries the SharePlatform parsed from its
 * title, and a tap notifies the optional item listener, records the platform on shareData or
 * starts a picture-share screen, then opens a BubbleGuidePopup with shareData and the share
 * listener. Exclusions must be set before a show method, and shareData and the share listener
 * before the tap.
 */
package com.mb.library.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.mb.library.utils.ArrayResourceUtils;
import com.mb.library.utils.BubbleGuidePopup;
import com.mb.library.utils.ResourceIdUtils;
import com.mb.library.utils.SharedDataStore;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.CommentActionHost;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.photo.DealSpDetailShareActivity;
import com.draleren.expressnews.photo.ShareDishActivity;
import com.draleren.expressnews.photo.SharePhotoActivity;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.deal.Deal;
import com.renvatec.model.local.recommendation.RecommendationDetail;
import com.renvatec.model.pribenex.PribeNex;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.List;

import appcheck.AppInstallChecker;

import app.deal.model.ExtendedSpDetail;

import uk.co.com.belvonor.android.R;

import share.ShareBean;

public class ShareMenu implements View.OnClickListener {
    protected LayoutInflater inflater;
    protected Context context;
    protected PopupWindow popupWindow;
    protected View popupView;
    private View anchorView;
    private View mainBackground;
    private View menuLayout;
    /**
     * Pixel size of R.dimen.pad13, used as both left and right margin of each item, so
     * neighbouring items are two margins apart.
     */
    private int margin;
    private LinearLayout firstRow;
    private LinearLayout secondRow;
    /**
     * Positions 0 to 5 of the item arrays go to the first row and later positions to the second;
     * skipped empty titles still use up a position.
     */
    private int maxFirstRowCount = 6;
    private View hsView;
    private View gapView;
    /**
     * Each content constructor sets only its own fields here; which one is non-null picks the
     * arrays in showDefaultShareMenu and the target screen for PICTURE.
     */
    private Deal dealData;
    private String cssData;
    private RecommendationDetail recommendationData;
    private PribeNex pribeNex;
    private ExtendedSpDetail spData;
    private String aggInfo;
    /**
     * Read when an item is tapped; dispatchPlatform writes the chosen platform name into it before
     * startShare passes it on.
     */
    public ShareBean shareData;
    private TextView titleView;
    private CommentActionHost.CommentActionListener shareListener;

    private OnShareItemListener itemListener;

    public enum SharePlatform {
        WECHAT,
        WECHAT_TIMELINE,
        WEIBO,
        QQ,
        QQZ,
        MORE,
        COPY,
        PICTURE,
        SMS,
        EMAIL,
        FACEBOOK,
        REPORT,
        BLACKLIST;

        /**
         * Accepts the Chinese title as an exact match or the English title ignoring case, e.g.
         * "qzone" or "QQZ" gives QQZ. Any other string, null included, gives null, which callers
         * treat as an item with no platform.
         */
        public static SharePlatform nameOf(String name) {

            if (TextUtils.equals(name, "微信好友") || "WeChat Friend".equalsIgnoreCase(name)) {
                return SharePlatform.WECHAT;
            } else if (TextUtils.equals(name, "朋友圈") || "WeChat Moments".equalsIgnoreCase(name)) {
                return SharePlatform.WECHAT_TIMELINE;
            } else if (TextUtils.equals(name, "微博") || "Sina Weibo".equalsIgnoreCase(name)) {
                return SharePlatform.WEIBO;
            } else if ("QQ".equalsIgnoreCase(name)) {
                return SharePlatform.QQ;
            } else if (TextUtils.equals(name, "QQ空间") || "Qzone".equalsIgnoreCase(name)
                    || "QQZ".equalsIgnoreCase(name)) {
                return SharePlatform.QQZ;
            } else if (TextUtils.equals(name, "更多分享") || "More".equalsIgnoreCase(name)) {
                return SharePlatform.MORE;
            } else if (TextUtils.equals(name, "复制链接") || "Copy Link".equalsIgnoreCase(name)) {
                return SharePlatform.COPY;
            } else if (TextUtils.equals(name, "图片分享") || "Picture".equalsIgnoreCase(name)) {
                return SharePlatform.PICTURE;
            } else if (TextUtils.equals(name, "短信") || "Message".equalsIgnoreCase(name)) {
                return SharePlatform.SMS;
            } else if (TextUtils.equals(name, "邮件") || "Email".equalsIgnoreCase(name)) {
                return SharePlatform.EMAIL;
            } else if ("Facebook".equalsIgnoreCase(name)) {
                return SharePlatform.FACEBOOK;
            } else {
                return null;
            }
        }
    }

    /**
     * Platforms added by excludePlatform; createItemView returns no view for them. Only membership
     * is read.
     */
    private final LinkedHashSet<SharePlatform> excludedPlatforms = new LinkedHashSet<>();

    /**
     * Each content constructor stores its object and then calls initViews; nothing is shown until
     * a show method runs.
     */
    public ShareMenu(Context context, PribeNex pribeNex) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.pribeNex = pribeNex;
        initViews();
    }

    public ShareMenu(Context context, RecommendationDetail recommendationData) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.recommendationData = recommendationData;
        initViews();
    }

    public ShareMenu(Context context, Deal dealData, String cssData) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dealData = dealData;
        this.cssData = cssData;
        initViews();
    }

    public ShareMenu(Context context, ExtendedSpDetail spData, String aggInfo) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.spData = spData;
        this.aggInfo = aggInfo;
        initViews();
    }

    /**
     * With no content set, showDefaultShareMenu uses the default arrays and PICTURE has nothing to
     * start.
     */
    public ShareMenu(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * Sends the text through the system chooser; unlike the menu items it touches neither
     * shareData nor the popup.
     */
    public void shareText(String message) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        Intent shareIntent = Intent.createChooser(sendIntent, "系统分享");
        context.startActivity(shareIntent);
    }

    /**
     * Makes a new PopupWindow on every call, so it must run after the rows are filled; it also
     * records the anchor that startShare and startSecondaryShare use.
     */
    private void showPopup(View anchor, boolean isFullscreen) {
        anchorView = anchor;
        // A view can have only one parent, so popupView is taken out of any earlier window's
        // container before the new PopupWindow adopts it.
        if (popupView != null && popupView.getParent() != null) {
            ((ViewGroup) popupView.getParent()).removeView(popupView);
        }
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        adjustPopupLayout(isFullscreen);

        Resources res = context.getResources();
        popupWindow.setBackgroundDrawable(ResourcesCompat.getDrawable(res, R.color.transparent, context.getTheme()));
        popupWindow.update();

        // Placed at the bottom of the anchor's window with no offset; as the popup is
        // MATCH_PARENT, mainBackground covers the whole window.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(400);
        mainBackground.setAnimation(alpha);

        menuLayout.setVisibility(View.VISIBLE);
        // The menu slides from one full height of itself below its place (Y from 1 relative to
        // self) up to 0 over 400 ms, while the background fades in over the same time.
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(400);
        menuLayout.setAnimation(ta);
    }

    /**
     * For most platforms this only writes a platform name into shareData, and the BubbleGuidePopup
     * opened afterwards does the sharing; nothing is written when shareData or its platform object
     * is null. The install checks only show a toast and do not stop the write.
     */
    private void dispatchPlatform(SharePlatform platform) {
        // Items whose title matches no platform have nothing to dispatch
        if (platform == null) {
            return;
        }
        switch (platform) {
            case WECHAT:
                if (!AppInstallChecker.isInstalled(context, AppInstallChecker.WECHAT_APP)) {
                    ToastUtils.show("微信客户端未安装");
                }
                if (shareData != null && shareData.getSharePlatform() != null) {
                    shareData.getSharePlatform().setPlatform("wechatfriend");

                }
                break;
            case WECHAT_TIMELINE:
                if (!AppInstallChecker.isInstalled(context, AppInstallChecker.WECHAT_APP)) {
                    ToastUtils.show("微信客户端未安装");
                }
                if (shareData != null && shareData.getSharePlatform() != null) {
                    shareData.getSharePlatform().setPlatform("wechat");
                }
                break;
            case WEIBO:
                if (shareData != null && shareData.getSharePlatform() != null) {
                    shareData.getSharePlatform().setPlatform("weibo");
                }
                break;
            case QQ:
                if (!AppInstallChecker.isQqInstalled(context)) {
                    ToastUtils.show("QQ客户端未安装");
                }
                if (shareData != null && shareData.getSharePlatform() != null) {
                    shareData.getSharePlatform().setPlatform("qq");
                }
                break;
            case QQZ:
                if (!AppInstallChecker.isQqInstalled(context)) {
                    ToastUtils.show("QQ客户端未安装");
                }
                if (shareData != null && shareData.getSharePlatform() != null) {
                    shareData.getSharePlatform().setPlatform("qqzone");
                }
                break;
            case MORE:
                if (shareData != null && shareData.getSharePlatform() != null) {
                    shareData.getSharePlatform().setPlatform("more");
                }
                break;
            case COPY:
                if (shareData != null && shareData.getSharePlatform() != null) {
                    shareData.getSharePlatform().setPlatform("copylink");
                }
                break;
            // The first non-null content wins, in the order pribeNex, recommendationData,
            // dealData, spData; with none set no activity starts.
            case PICTURE:
                Intent intent = null;
                if (pribeNex != null) {
                    intent = new Intent(context, SharePhotoActivity.class);
                    // Only the PribeNex travels as an intent extra. The other content objects are
                    // handed over through SharedDataStore under the same key.
                    intent.putExtra("key_share_photo_bean", UgcUtils.toGuideArticle(pribeNex));

                    GaTracker.instance.trackEvent("UIAction", "LongpicShareClicked");
                } else if (recommendationData != null) {
                    intent = new Intent(context, ShareDishActivity.class);
                    SharedDataStore.getInstance().put("key_share_photo_bean", recommendationData);
                } else if (dealData != null) {
                    intent = new Intent(context, DealSpDetailShareActivity.class);
                    // A deal counts as "collection" only when collectionId is above 0 and
                    // collection is non-null; e.g. collectionId 0 gives "deal" even with a
                    // collection set.
                    if (dealData.collectionId > 0 && dealData.collection != null) {
                        intent.putExtra("type", "collection");
                    } else {
                        intent.putExtra("type", "deal");
                    }
                    SharedDataStore.getInstance().put("key_share_photo_bean", dealData);
                    SharedDataStore.getInstance().put("css_data", cssData);
                } else if (spData != null) {
                    intent = new Intent(context, DealSpDetailShareActivity.class);
                    intent.putExtra("type", "sp");
                    SharedDataStore.getInstance().put("key_share_photo_bean", spData);
                    intent.putExtra("aggInfo", aggInfo);

                }
                if (intent != null) {
                    context.startActivity(intent);
                }
                break;
            case SMS:
                if (shareData != null && shareData.getSharePlatform() != null) {
                    shareData.getSharePlatform().setPlatform("message");
                }
                break;
            case EMAIL:
                if (shareData != null && shareData.getSharePlatform() != null) {
                    shareData.getSharePlatform().setPlatform("email");
                }
                break;
            case FACEBOOK:
                if (!AppInstallChecker.isFacebookInstalled(context)) {
                    ToastUtils.show("Facebook客户端未安装");
                }
                if (shareData != null && shareData.getSharePlatform() != null) {
                    shareData.getSharePlatform().setPlatform("facebook");
                }
                break;
        }
    }

    /**
     * Null item views, which createItemView returns for excluded platforms, are skipped.
     */
    private void addItemView(View itemView, LinearLayout row) {
        if (itemView == null) return;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        itemView.setLayoutParams(params);
        row.addView(itemView);
    }

    /**
     * An unknown title gives a null platform, which is never in excludedPlatforms, so such an item
     * still gets a view whose tap dispatches nothing but still runs startShare.
     */
    private View createItemView(int icon, String smallTitle) {
        SharePlatform platform = SharePlatform.nameOf(smallTitle);
        if (excludedPlatforms.contains(platform)) {
            return null;
        }

        View itemView = inflater.inflate(R.layout.pop_share_menu_item_layout, null);
        ImageView iconView = itemView.findViewById(androidx.media.R.id.icon);
        TextView titleView = itemView.findViewById(androidx.media.R.id.title);
        ImageButton labelBtn = itemView.findViewById(R.id.label_new);

        iconView.setImageResource(icon);
        titleView.setText(smallTitle);

        // The new label shows only on the picture item whose title equals the
        // generate_long_picture string; setFocusable(false) keeps the label from taking focus from
        // the item.
        if (SharePlatform.PICTURE == platform && TextUtils.equals(smallTitle,
                context.getString(R.string.generate_long_picture))) {
            labelBtn.setVisibility(View.VISIBLE);
            labelBtn.setFocusable(false);
        } else {
            labelBtn.setVisibility(View.GONE);
        }
        // The tag lets code holding the view read its platform; the click lambda captures the same
        // value.
        itemView.setTag(platform);
        itemView.setOnClickListener(view -> onItemClicked(platform, view));
        return itemView;
    }

    /**
     * Acts only when the device has a status bar; otherwise the popup keeps its default layout.
     */
    private void adjustPopupLayout(boolean isFullScreen) {
        if (SystemBarsKt.hasStatusBar(context)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // Lays the popup out in screen space, as the reflection below does on older releases.
                popupWindow.setIsLaidOutInScreen(true);
                if (isFullScreen) {
                    // In full-screen mode the view is padded by the navigation bar height, so the
                    // menu sits above that bar.
                    popupView.setPadding(0, 0, 0, SystemBarsKt.getNavigationBarHeight(context));
                }
            } else {
                // Older releases have no public API for this; set the hidden flag via reflection
                try {
                    Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                    mLayoutInScreen.setAccessible(true);
                    mLayoutInScreen.set(popupWindow, true);
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("SoonBlockedPrivateApi")
    private boolean isDecorViewAttached() {
        boolean isAttached = true;
        Class<?> pwCls = popupWindow.getClass();
        try {
            Method method = pwCls.getDeclaredMethod("hasDecorView");
            method.setAccessible(true);
            return (Boolean) method.invoke(popupWindow);
        } catch (Exception e) {
            // ignored
        }
        return isAttached;
    }

    /**
     * Returns early when no popup was ever shown or its decor view is gone; otherwise it plays the
     * reverse animations over 300 ms and closes the window only when the slide ends.
     */
    public void dismiss() {
        if (popupWindow == null || !isDecorViewAttached()) {
            return;
        }
        mainBackground.clearAnimation();
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300);
        mainBackground.setAnimation(alpha);

        menuLayout.clearAnimation();
        // The menu stays visible during the exit slide, which moves it from 0 to one full height
        // of itself below.
        menuLayout.setVisibility(View.VISIBLE);
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        ta.setDuration(300);
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
            }
        });
        menuLayout.setAnimation(ta);
    }

    /**
     * Called by every constructor; finds the views once and sends background and close-button
     * clicks to onClick.
     */
    private void initViews() {
        margin = context.getResources().getDimensionPixelSize(R.dimen.pad13);

        popupView = inflater.inflate(R.layout.pop_share_menu, null);

        mainBackground = popupView.findViewById(R.id.main_bg);
        mainBackground.setOnClickListener(this);

        menuLayout = popupView.findViewById(R.id.pop_menu_layout);
        titleView = popupView.findViewById(R.id.share_title);
        // The header text depends on AppPrefs.isChinaNewsEnabled; setTitle can replace it later.
        if (AppPrefs.isChinaNewsEnabled(context)) {
            titleView.setText("分享至");
        } else {
            titleView.setText("Share");
        }

        hsView = popupView.findViewById(R.id.hs_view_one);

        gapView = popupView.findViewById(R.id.gap);

        firstRow = popupView.findViewById(R.id.ll_share_one);
        secondRow = popupView.findViewById(R.id.ll_share_two);

        Button closeButton = popupView.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
    }

    public void setOnItemListener(OnShareItemListener listener) {
        itemListener = listener;
    }

    /**
     * Uses the report arrays, puts every item in the second row and hides gapView and hsView.
     */
    public void showReportMenu(View anchor, boolean isFullScreen) {
        if (anchor == null) return;

        List<Integer> menuIcons = ResourceIdUtils.toIntegerList(
                ArrayResourceUtils.obtainTypedArray(context, R.array.pop_share_menu_icons_report));
        String[] menuItems = context.getResources().getStringArray(R.array.pop_share_menu_items_report);

        firstRow.removeAllViews();
        secondRow.removeAllViews();
        gapView.setVisibility(View.GONE);
        hsView.setVisibility(View.GONE);

        // The loop runs to the shorter array, so an icon or title without a partner is ignored;
        // empty titles are skipped, and WeChat items are dropped when WeChat sharing is disabled.
        int itemCount = Math.min(menuIcons.size(), menuItems.length);
        for (int i = 0; i < itemCount; ++i) {
            String item = menuItems[i];
            if (TextUtils.isEmpty(item)) continue;
            SharePlatform platform = SharePlatform.nameOf(item);
            if (AppPrefs.isWechatShareDisabled() &&
                    (SharePlatform.WECHAT == platform || SharePlatform.WECHAT_TIMELINE == platform)) {
                continue;
            }
            int icon = menuIcons.get(i);
            addItemView(createItemView(icon, item), secondRow);
        }

        showPopup(anchor, isFullScreen);
    }

    public void showDefaultShareMenu(View anchor, boolean isFullScreen) {
        if (anchor == null) return;
        // Any content object selects the _2 arrays; e.g. a menu built with a Deal uses
        // pop_share_menu_items_2, while the no-content constructor leads to pop_share_menu_items.
        boolean threeMenuPlan = pribeNex != null || recommendationData != null || dealData != null || spData != null;
        List<Integer> menuIcons = ResourceIdUtils.toIntegerList(ArrayResourceUtils.obtainTypedArray(context,
                threeMenuPlan ? R.array.pop_share_menu_icons_2 : R.array.pop_share_menu_icons));
        String[] menuItems = threeMenuPlan
                ? context.getResources().getStringArray(R.array.pop_share_menu_items_2)
                : context.getResources().getStringArray(R.array.pop_share_menu_items);

        showShareMenu(anchor, menuIcons, menuItems, isFullScreen);
    }

    public void setShareData(ShareBean shareData) {
        this.shareData = shareData;
    }

    public void setShareListener(CommentActionHost.CommentActionListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Null is ignored and a repeat has no effect; exclusion is applied while items are created, so
     * this must come before a show method.
     */
    public void excludePlatform(SharePlatform platform) {
        if (platform != null) {
            excludedPlatforms.add(platform);
        }
    }

    public void showShareMenu(View anchor, List<Integer> menuIcons, String[] menuItems, boolean isFullScreen) {
        if (anchor == null) return;
        // A null array or arrays of different lengths leave the menu unshown and its rows
        // untouched.
        if (menuIcons == null || menuItems == null || menuIcons.size() != menuItems.length) {
            return;
        }

        firstRow.removeAllViews();
        secondRow.removeAllViews();

        int itemCount = Math.min(menuIcons.size(), menuItems.length);
        for (int i = 0; i < itemCount; ++i) {
            final String item = menuItems[i];
            if (TextUtils.isEmpty(item)) continue;

            View itemView = createItemView(menuIcons.get(i), item);

            // Position, not the count of added items, picks the row: with titles at positions 0 to
            // 7, positions 0 to 5 go to the first row and 6 and 7 to the second. In the first row
            // WeChat items are left out when WeChat sharing is disabled.
            if (i < maxFirstRowCount) {
                SharePlatform platform = SharePlatform.nameOf(item);
                if (!AppPrefs.isWechatShareDisabled() ||
                        (SharePlatform.WECHAT != platform && SharePlatform.WECHAT_TIMELINE != platform)) {
                    addItemView(itemView, firstRow);
                }
            } else {
                addItemView(itemView, secondRow);
            }

        }
        showPopup(anchor, isFullScreen);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Handles only the background and close button wired in initViews, and both dismiss the
        // menu; item views use their own lambdas.
        if (R.id.close_btn == id || R.id.main_bg == id) {
            dismiss();
        }
    }

    /**
     * The listener hears only mapped platforms, but dispatchPlatform and startShare run on every
     * tap, dispatch first so startShare gets shareData with the platform already written.
     */
    private void onItemClicked(SharePlatform platform, View view) {
        if (itemListener != null && platform != null) {
            itemListener.onItemSelected(platform);
        }
        dispatchPlatform(platform);
        startShare();
    }

    /**
     * Casts context to Activity, so the menu must be built with an Activity context; anchorView is
     * the one recorded by the last showPopup.
     */
    private void startShare() {
        BubbleGuidePopup bgp = new BubbleGuidePopup((Activity) context, anchorView, shareData);
        bgp.setActionListener(shareListener);
        bgp.show();
    }

    /**
     * Same setup as startShare but calls showSecondary; anchorView is still null if no menu has
     * been shown yet.
     */
    public void startSecondaryShare() {
        BubbleGuidePopup bgp = new BubbleGuidePopup((Activity) context, anchorView, shareData);
        bgp.setActionListener(shareListener);
        bgp.showSecondary();
    }

    public interface OnShareItemListener {
        void onItemSelected(SharePlatform platform);
    }

}
