/*
 * Runs the account tab: it inflates one layout, wires each entry row and button, and fills them
 * from the signed-in user's server profile, invite data, avatar-frame data and a rotating deal
 * card. Data arrives by two routes: callback-style UserApi requests answered in onResponse by
 * string tag, and RxJava requests whose subscriptions share one CompositeDisposable that
 * onDestroyView clears. Login changes reach the fragment through a local broadcast and an app-wide
 * event bus, and both reload the profile. Entries that need a session launch the login screen with
 * a request code, and onActivityResult opens the tapped destination once login returns RESULT_OK.
 * Two carousels, a discount ranking board and a personal deal card, are chosen by distribution
 * channel and advanced by Runnables posted on the inherited handler, which hiding, pausing and
 * teardown remove.
 */
package com.draleren.expressnews.user;

import auth.AuthTokenHelper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.data.FlaggedDealWrapper;
import app.db.UgcDraft;
import app.deal.api.DealRepository;
import app.deal.model.ExtendedSpDetail;
import app.deal.model.SingleProductDetail;
import app.deeplink.DeepLinkRouter;
import app.feed.HomeFeed;
import app.lorbemex.CartCountManager;
import app.search.SearchNavigator;
import app.shell.ShareHelper;
import app.user.api.UserApiService;

import user.KolAllInfo.KolCategory;

import medal.AchievementMedal;

import user.Author;
import user.UserInfo;

import storage.DraftRepository;

import bus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import image.ImageLoader;
import image.ImageUrlUtils;

import appinfo.AppVersionUtils;
import device.DeviceInfo;

import config.FeatureFlags;

import analytics.EventLogger;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.ConfirmDialog;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.AppContextHolder;
import com.mb.library.utils.DensityUtils;
import com.mb.library.utils.DeviceUtils;
import com.mb.library.utils.FeatureConfig;
import com.mb.library.utils.IntentHelper;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dataengine.user.model.AvatarPendant;
import com.draleren.expressnews.dataengine.user.model.InviteInfo;
import com.draleren.expressnews.dataengine.user.model.InviteSetting;
import com.draleren.expressnews.dataengine.user.model.RewardDetail;
import com.draleren.expressnews.dataengine.user.model.RewardDetailResponse;
import com.draleren.expressnews.kotlin.business.search.SearchOnlyUserActivity;
import de.DpUtils;
import com.draleren.expressnews.local.venue.voucher.LocalShoppingCarActivity;
import com.draleren.expressnews.pribenex.compose.draft.PribeNexDraftListActivity;
import com.draleren.expressnews.pribenex.main.PribeNexListActivity;
import com.draleren.expressnews.more.MoreActivity;
import com.draleren.expressnews.more.set.SetActivity;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.user.history.UserHistoryActivity;
import com.draleren.expressnews.user.invite.InviteGiftActivity;
import com.draleren.expressnews.user.invite.NewUserRewardActivity;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBean;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.api.ObjectBean;
import com.renvatec.api.user.ActivityInfo2;
import com.renvatec.api.user.PunchCardResponse;
import com.renvatec.api.user.UserApi;
import com.renvatec.api.user.UserInfoResponse;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.deal.DealImpLogBean;
import com.renvatec.model.deal.StoreDeal;

import events.AvatarChangedEvent;
import userevents.BlacklistChangedEvent;
import events.GiftCardEvent;
import events.InviteRewardEvent;
import id.LoginStateEvent;
import events.NameChangedEvent;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * 个人页面 Fragment
 */
public class UserFragment extends BaseSimpleFragment implements ThirdPartyLoginHelper.UserInfoListener {
    /**
     * Distribution channel value that switches the page to the personal deal carousel, loaded by
     * loadRanking and refreshed by refreshTask every 10 minutes. Any other channel hides that card
     * and uses the discount ranking board from loadUserProfile instead.
     */
    private static final String CHANNEL_NAME_LOCALE = "com.belvonor.android";
    private static final String TAG = "UserFragment";
    /**
     * Created at the end of initViews and used only by trackDealClick to log deal clicks.
     */
    private EventLogger trackingManager;
    /**
     * Epoch seconds of the last personal-deal load that returned at least one deal. It starts at
     * 0, so the first refreshLoginView on the locale channel always passes the 600-second check
     * and loads.
     */
    private long lastRefreshTime = 0;
    /**
     * Set in onAttach and used as the Context for intents, preferences, dialogs and the local
     * broadcast registration.
     */
    private Activity hostActivity;
    private View rootView;
    private NestedScrollView scrollView;
    private TextView userNameView;
    private TextView titleUserName;
    private TextView loginText;
    private Button signInButton;
    private View degreeLayout;
    private TextView degreeText;
    private ImageView degreeIcon;
    private ImageView searchButton;
    private LinearLayout infoLayout;
    /**
     * Created lazily by showLevelDialog and then reused, which lets it skip a repeat of the level
     * that the open dialog already shows.
     */
    private LevelDialog levelDialog;

    private AvatarWidget avatarView;
    private AvatarWidget titleAvatarView;
    private TextView uploadAvatarTips;
    private TextView avatarFrameTips;
    /**
     * Pendant data from the latest avatar-frame reply. loadAvatarFrame resets it to null before
     * each request, and while it is null the frame tips row stays hidden and frame clicks do
     * nothing.
     */
    private AvatarPendant avatarFrame;
    private AvatarPendantDialog avatarFrameDialog;

    private TextView scoreText;
    private TextView goldText;
    private TextView giftCardText;
    private TextView invitedCardText;
    private View inviteGiftLayout;
    private TextView inviteGiftText;
    private TextView inviteTipsText;

    private View titleBar;

    private Button kolButton;
    private View medalsLayout;
    private LinearLayout medalsContainer;
    private AppCompatTextView medalsDetailButton;
    private LinearLayout achievementLayout;
    private View achievementParent;
    private TextView kolCategoryText;
    private TextView integralStoreText;
    private TextView accountSettingsText;
    private TextView generalSettingsText;
    private View newIndicator;

    /**
     * Channel read in onAttach and compared with CHANNEL_NAME_LOCALE in initViews,
     * refreshLoginView and the no-argument stopPersonalRotation to pick which carousel runs.
     */
    private String channelName;

    /**
     * Raw reply of the last profile reload or avatar update. It is passed to the account settings
     * screen, and while it is null refreshLoginView fills the header from the stored session
     * through bindLocalUser.
     */
    private UserInfoResponse userInfoResponse;
    /**
     * Profile currently bound to the views. updateUserInfoView sets it, null means logged out, and
     * the name, avatar and blacklist events edit it in place.
     */
    private UserInfo userInfo;

    private LoginStateReceiver loginReceiver = null;
    private TextView draftText;
    private Button inviteRewardButton;

    /**
     * Last AppBarLayout offset handled, so repeated callbacks with the same offset return without
     * recomputing the title bar fade.
     */
    private int verticalOffset = 0;
    /**
     * Latest vertical scroll position of the NestedScrollView. The listener is only installed on
     * API 23 and later, so on older devices it stays 0 and the scroll part of the exposure check
     * always passes.
     */
    private int exposedCount = 0;
    /**
     * Glide options shared by every carousel cover: one placeholder drawable for loading, error
     * and null URL, and corners rounded by 4 dp converted to pixels for the current screen
     * density.
     */
    private RequestOptions options;

    /**
     * Ranking payload holding a discount deal list and a single-product list. Either list may be
     * null, and showRanking counts both before it picks an entry.
     */
    private RewardDetail deals;
    private TextView rankingLabel;
    private ImageView rankingCover;
    private TextView rankingTitle;
    private TextView rankingPrice;
    private TextView rankingOriginalPrice;
    private TextView rankingStore;
    private View rankingBoard;
    /**
     * Runnable that flips the ranking board. It reposts itself every 3.5 s until
     * stopDiscountRotation removes it.
     */
    private Runnable rotateTask;
    /**
     * Ten-minute personal-deal reload. It is created only on the locale channel, reposts itself
     * from refreshPersonalDeals, and is removed in onDestroyView.
     */
    private Runnable refreshTask;
    /**
     * Next position in the discount deal list. It wraps to 0 after the last entry.
     */
    private int exposedIndex = 0;
    /**
     * Next position in the single-product list. It wraps to 0 after the last entry.
     */
    private int dealIndex2 = 0;
    /**
     * Alternation flag for showRanking. When it is true and the single-product list has entries,
     * the next call shows a single product; each branch flips it for the following call.
     */
    private boolean showIndex2 = true;
    /**
     * Mirror of the last onHiddenChanged value. It gates onResume, onPause, the level dialog and
     * the periodic deal reload.
     */
    private boolean hidden = false;
    private View rankingDetail;
    /**
     * Deals from the last successful loadRanking, shown one at a time by showPersonalDeal.
     */
    private ArrayList<DealEntry> darenDealList;
    private View personalDealLayout;
    private ImageView darenDealCover;
    private TextView darenDealTitle;
    private TextView darenDealSubtitle;
    private TextView darenDealOriginalPrice;
    private TextView darenDealFavorite;
    private TextView darenDealComment;
    private TextView darenDealStore;
    private View darenDealDetail;
    /**
     * Runnable that flips the personal deal card. It reposts itself every 5 s until
     * stopPersonalRotation removes it.
     */
    private Runnable darenTask;
    /**
     * Index of the next personal deal to show. After a deal is bound it already points one past
     * it, which onPersonalDealClick relies on when it reports a 1-based position.
     */
    private int darenDealIndex = 0;

    /**
     * Holds every RxJava subscription this fragment starts. onDestroyView clears it so that no
     * reply arrives after the views are gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Deal ids already logged as exposed since the last successful personal-deal load, so each
     * deal is reported at most once per load even as the carousel cycles.
     */
    private final ArrayList<String> exposedDealIds = new ArrayList<>();
    /**
     * Launcher for the login screen used by the monetization entry. Its result goes to
     * onLoginResult instead of onActivityResult.
     */
    private ActivityResultLauncher<Intent> loginLauncher;

    public UserFragment() {
        // AndroidX requires registerForActivityResult to run before the fragment is created, so
        // registration happens in the constructor rather than in the click handler.
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
            onLoginResult(result);
        });
    }

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    /**
     * Opens the creation-reward page only when login returns RESULT_OK, so a cancelled login
     * leaves the user on this tab.
     */
    private void onLoginResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            openAppScheme();
        }
    }

    @Override
    public void onAttach(@androidx.annotation.NonNull Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        // The channel must be known before initViews and refreshLoginView run, because both branch
        // on it.
        channelName = AppVersionUtils.getChannel(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment and passed to each ImageLoader.loadWithOptions call for the
        // ranking and personal deal covers.
        options = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(DensityUtils.dp2px(AppContextHolder.getContext(), 4F)));
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.belvonor_user_layout, container, false);
    }

    @Override
    public void onDestroy() {
        // Removes the cart-count listener that is registered under the TAG key.
        CartCountManager.getInstance().unregisterListener(TAG);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Disposing the in-flight requests and removing the posted Runnables comes before super so
        // that no callback or animation touches views that are being torn down. Passing false
        // stops each carousel without rescheduling it.
        disposables.clear();
        if (refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
        stopPersonalRotation(false);
        stopDiscountRotation(false);
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(loginReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is stored before branching, because showLevelDialog and refreshPersonalDeals
        // read it. Showing the tab refreshes everything; hiding it only stops the carousel of the
        // current channel.
        this.hidden = hidden;
        if (!hidden) {
            refreshLoginView();
            return;
        }
        stopPersonalRotation();
    }

    @Override
    public void onPause() {
        // A hidden tab already stopped its carousel in onHiddenChanged, so only a visible one
        // stops it here.
        if (!hidden) {
            stopPersonalRotation();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the refresh here and refreshes when onHiddenChanged reports it
        // visible again.
        if (!hidden) {
            refreshLoginView();
        }
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is stored before the base setup call, because initViews finds every widget
        // through it.
        this.rootView = view;
        initPageForCode(0);
        registerLoginReceiver();
        CompositeDisposable disposables = this.disposables;
        // Bus events are moved to the main thread because the handler updates views. Under RxJava
        // rules, an error, including an exception thrown by onEventReceived, ends this
        // subscription, so later events are no longer seen.
        disposables.add(EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(o -> onEventReceived(o), Throwable::printStackTrace));
    }

    /**
     * Dispatches bus events by type. Login changes reload the profile and the sign-in state, and
     * also the invite and avatar-frame data when invites are enabled. Invite and gift-card events
     * reload only invite data. Name and avatar events patch the cached profile and the header
     * without a network call.
     */
    private void onEventReceived(Object event) throws Throwable {
        if (event instanceof LoginStateEvent) {
            reloadUserInfo();
            requestSignInInfo();
            if (getContext() == null || !DeviceUtils.isInviteEnabled(getContext())) return;

            loadInviteInfo();
            loadAvatarFrame();
        } else if (event instanceof InviteRewardEvent || event instanceof GiftCardEvent) {
            if (getContext() == null || !DeviceUtils.isInviteEnabled(getContext())) return;
            loadInviteInfo();
        } else if (event instanceof BlacklistChangedEvent) {
            BlacklistChangedEvent eventData = (BlacklistChangedEvent) event;
            if (userInfo != null) {
                // Adjusts the blacklist count by one per event and drops any result below zero.
                // For example, a count of 0 followed by a removal event would give -1, which is
                // not stored, so the count stays 0.
                int newBlackListNum = userInfo.getBlackListNum() + (eventData.isAdded() ? 1 : -1);
                if (newBlackListNum >= 0) {
                    userInfo.setBlackListNum(newBlackListNum);
                }
            }
        } else if (event instanceof NameChangedEvent) {
            // Name and avatar events are ignored while logged out, so a stale event cannot fill
            // the empty logged-out header.
            if (!UserSession.isLoggedIn()) return;
            UserInfo author = userInfo;
            if (author != null) {
                author.name = ((NameChangedEvent) event).getName();
            }
            userNameView.setText(((NameChangedEvent) event).getName());
            titleUserName.setText(((NameChangedEvent) event).getName());
        } else if (event instanceof AvatarChangedEvent) {
            if (!UserSession.isLoggedIn()) return;
            UserInfo author = userInfo;
            if (author != null) {
                author.avatar = ((AvatarChangedEvent) event).getAvatar();
            }
            avatarView.setUser(userInfo);
            titleAvatarView.setUser(userInfo);
        }
    }

    @Override
    protected void onDelayedAction(int actionCode) {
        if (UserSession.isLoggedIn()) {
            reloadUserInfo();
            requestSignInInfo();
            if (getContext() != null && DeviceUtils.isInviteEnabled(getContext())) {
                loadAvatarFrame();
            }
        } else {
            // The logged-out reset is posted to the inherited handler rather than run inline.
            handler.post(this::clearUserInfo);
        }
        if (getContext() != null && DeviceUtils.isInviteEnabled(getContext())) {
            loadInviteInfo();
        }
    }

    @Override
    public void onResponse(Object caller, Object tag) {
        // Replies tagged logout are ignored here.
        if ("logout".equals(tag) && caller instanceof BaseBean) return;

        if ("reloaduserinfo".equals(tag) && caller instanceof UserInfoResponse) {
            userInfoResponse = (UserInfoResponse) caller;
            handleUserInfoResult();
        } else if ("request_sign_in_info".equals(tag) && caller instanceof PunchCardResponse) {
            // Falls back to the fragment's own resources when no host activity has been stored.
            Resources resources = hostActivity != null ? hostActivity.getResources() : getResources();

            boolean onPunchCard = false;
            PunchCardResponse response = (PunchCardResponse) caller;

            // A missing data block or base counts as not signed in, so the button then shows the
            // sign-in prompt instead of the success state.
            if (response.getResponseData() != null && response.getResponseData().getPunchCardBase() != null) {
                onPunchCard = response.getResponseData().getPunchCardBase().isOnPunchCard();
            }

            if (onPunchCard) {
                signInButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_signed_in, 0, 0, 0);
                signInButton.setText(resources.getString(R.string.sign_in_success));
            } else {
                signInButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sign_in, 0, 0, 0);
                signInButton.setText(resources.getString(R.string.sign_in));
            }
        } else if ("request_update_avatar".equals(tag)) {
            // The progress dialog from uploadAvatar is dismissed for any reply with this tag,
            // including one that is not a UserInfoResponse.
            dismissProgressDialog();
            if (caller instanceof UserInfoResponse) {
                userInfoResponse = (UserInfoResponse) caller;
                // On success the new profile is saved to the session and bound to both avatars.
                // The frame is marked as having an avatar, so onAvatarFrameClick stops asking the
                // user to set one.
                if (userInfoResponse.isSuccess() && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null) {
                    UserSession.saveUserInfo(userInfoResponse.getResponseData().getUserInfo());
                    avatarView.setUser(userInfoResponse.getResponseData().getUserInfo());
                    titleAvatarView.setUser(userInfoResponse.getResponseData().getUserInfo());
                    if (null != avatarFrame) {
                        avatarFrame.setHasAvatar(true);
                    }
                    ToastUtils.show("头像修改成功");
                    return;
                }
                // Result code 1039 also marks the frame as having an avatar, then falls through to
                // show the server's tips like any other failure.
                if (userInfoResponse.getResultCode() == 1039) {
                    if (null != avatarFrame) {
                        avatarFrame.setHasAvatar(true);
                    }
                }
                ToastUtils.show(userInfoResponse.getTips());
            }
        }
    }

    public void onBindCancel() {
    }

    @Override
    public void onUserInfoReceived(UserInfo userInfo) {
        updateUserInfoView(userInfo);
        ToastUtils.show(AppPrefs.isChinese(hostActivity) ? "绑定成功" : "Connected");
    }

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
        updateUserInfoView(userInfo);
        ToastUtils.show(AppPrefs.isChinese(hostActivity) ? "解除绑定成功" : "Disconnected");
    }

    private void onAllStatusError(Throwable throwable) throws Throwable {
        resetStatus();
    }

    private static void onLevelSet(ObjectBean objectBean) throws Throwable {
    }

    private static void onLevelSetError(Throwable throwable) throws Throwable {
    }

    private void resetStatus() {
    }

    private void clearUserInfo() {
        // Passing null makes updateUserInfoView reset every header field to the logged-out state.
        updateUserInfoView(null);
    }

    /**
     * Listens on the local broadcast manager for the login-state action and reruns
     * onDelayedAction, which then either reloads or clears the user data.
     */
    class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("loginstatechange".equals(intent.getAction())) {
                onDelayedAction(0);
            }
        }
    }

    /**
     * Applied by refreshLoginView when AppPrefs reports Chinese. It takes the login text from a
     * string resource and sets the three menu labels as literals.
     */
    protected void showSignedInLabels() {
        loginText.setText(getString(R.string.dm_login_or_register));
        integralStoreText.setText("兑换商城");
        accountSettingsText.setText("账号设置");
        generalSettingsText.setText("通用设置");
    }

    /**
     * Applied by refreshLoginView for any other language, with English literals for the same four
     * labels.
     */
    protected void showLoggedOutLabels() {
        loginText.setText("Sign in");
        integralStoreText.setText("Rewards");
        accountSettingsText.setText("Account Settings");
        generalSettingsText.setText("General Settings");
    }

    /**
     * Every home-page click shares the same event category, label and site/page dimensions; only
     * the action string tells them apart.
     */
    public void trackClick(String action) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        event.page = "user";
        GaTracker.trackEventWithDimensions("dm-user-click", action, EventLabelBuilder.build("userhome"), event);
    }

    /**
     * Called from each refreshLoginView, so every resume or unhide of the tab logs one screen
     * view.
     */
    public void trackPageView() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        event.page = "user";
        GaTracker.trackScreenWithDimensions("dm-user-home", event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The share helper sees every result, whatever its code. Its exceptions are printed,
            // so a sharing failure cannot stop the login and avatar handling below.
            ShareHelper.create(getActivity()).handleActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The remaining branches act only on a successful result; a cancelled login or avatar pick
        // does nothing.
        if (resultCode != Activity.RESULT_OK) return;

        // 4096 is the code passed to pickAvatar in onAvatarClick. The picked file path comes back
        // in the imagepath extra.
        if (requestCode == 4096) {
            if (data != null) {
                String imagePath = data.getStringExtra("imagepath");
                if (!TextUtils.isEmpty(imagePath)) {
                    File file = new File(imagePath);
                    // try-with-resources closes the stream. A null bitmap from an unreadable file
                    // skips the upload instead of sending an empty image.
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
            return;
        }

        // Each remaining code matches the code that one entry passed when it launched login, so
        // the screen the user tapped opens after they sign in: 257 sign-in, 258 profile, 259
        // releases, 260 follow, 262 favorites, 263 orders, 265 likes, 266 public test, 270 account
        // settings, 271 drafts, 281 invite gift, 282 invite reward, 283 report banner, 284 cart.
        if (requestCode == 258) {
            DeepLinkRouter.openUserProfile(getContext(), UserSession.getUserId());
        } else if (requestCode == 259) {
            DeepLinkRouter.openMyPublish(hostActivity);
        } else if (requestCode == 260) {
            DeepLinkRouter.openFollow(hostActivity);
        } else if (requestCode == 262) {
            DeepLinkRouter.openFavorites(hostActivity);
        } else if (requestCode == 263) {
            openMyOrders();
        } else if (requestCode == 265) {
            Intent intent = new Intent(hostActivity, PribeNexListActivity.class);
            intent.putExtra("userid", UserSession.getUserId());
            startActivity(intent);
        } else if (requestCode == 266) {
            openProductReviews();
        } else if (requestCode == 257) {
            openAvatarStore();
        } else if (requestCode == 270) {
            Intent intent = new Intent(hostActivity, UserCenterActivity.class);
            if (userInfoResponse != null) {
                intent.putExtra("key_user_info", userInfoResponse);
            }
            startActivity(intent);
        } else if (requestCode == 271) {
            startActivity(new Intent(hostActivity, PribeNexDraftListActivity.class));
        } else if (requestCode == 281) {
            InviteGiftActivity.start(hostActivity);
        } else if (requestCode == 282) {
            NewUserRewardActivity.launch(hostActivity);
        } else if (requestCode == 283) {
            // The report banner's activity is parsed again from the stored JSON, and nothing opens
            // when the parse yields null.
            ActivityInfo2 activityInfo = JSON.parseObject(AppPrefs.getUserActivityInfo(hostActivity), ActivityInfo2.class);
            if (activityInfo != null) {
                DeepLinkRouter.openActivity(hostActivity, activityInfo.activityUrl, activityInfo.type);
            }
        } else if (requestCode == 284) {
            startActivity(new Intent(hostActivity, LocalShoppingCarActivity.class));
        }
    }

    private void reloadUserInfo() {
        // The reply comes back through onResponse with the reloaduserinfo tag and is bound by
        // handleUserInfoResult.
        new UserApi(hostActivity).getUserInfo(this, "reloaduserinfo");
    }

    private void requestSignInInfo() {
        // No sign-in status is requested when the fragment is detached, off the main site, or in
        // lite mode, so the button keeps the state set by refreshLoginView.
        if (getActivity() == null || !DeviceUtils.isMainSite(getActivity()) || FeatureFlags.liteMode) return;
        new UserApi(hostActivity).getPunchCardBase(this, "request_sign_in_info");
    }

    @Override
    protected void initViews() {
        AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar);
        titleBar = rootView.findViewById(R.id.title_bar);
        ConstraintLayout titleBar2 = rootView.findViewById(R.id.title_bar2);
        // With an immersive status bar, the placeholder takes the status bar height, and the title
        // bar grows by the same amount. For example, a 72 px status bar and a 144 px title bar
        // dimension give a 216 px title bar, which is also the collapsing toolbar's minimum
        // height, so the collapsed header never slides under the status bar.
        if (getContext() != null && DpUtils.supportsImmersiveStatusBar(getContext())) {
            int statusBarHeight = getStatusBarHeight();
            rootView.findViewById(R.id.status_bar_place_holder).getLayoutParams().height = statusBarHeight;
            titleBar.getLayoutParams().height = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            RelativeLayout.LayoutParams titleBar2Params = (RelativeLayout.LayoutParams) titleBar2.getLayoutParams();
            titleBar2Params.setMargins(0, statusBarHeight, 0, 0);

            View collapsing = rootView.findViewById(R.id.collapsing_toolbar);
            collapsing.setMinimumHeight(statusBarHeight + getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        }

        titleAvatarView = rootView.findViewById(R.id.user_icon_on_title_bar);
        titleUserName = rootView.findViewById(R.id.user_name_on_title_bar);
        // The title-bar avatar and name start fully transparent; onAppBarOffsetChanged fades them
        // in as the large avatar scrolls away.
        titleAvatarView.setAlpha(0F);
        titleUserName.setAlpha(0F);
        searchButton = rootView.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this::onSearchClick);
        appBarLayout.addOnOffsetChangedListener(
                (AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> onAppBarOffsetChanged(appBarLayout1, verticalOffset));

        infoLayout = rootView.findViewById(R.id.layout_info);
        userNameView = rootView.findViewById(R.id.user_name);
        avatarFrameTips = rootView.findViewById(R.id.txt_user_frame);
        avatarFrameTips.setOnClickListener(this::onAvatarFrameClick);
        scrollView = rootView.findViewById(R.id.scroll_view);
        // View.setOnScrollChangeListener exists only from API 23, which is why the exposure scroll
        // limit applies only on those devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((View v, int x, int y, int oldX, int oldY) -> onScrollChanged(v, x, y, oldX, oldY));
        }

        // Painting the name with fill and a 1.5 px stroke makes the text look heavier than the
        // typeface alone.
        Paint paint = userNameView.getPaint();
        if (paint != null) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(1.5F);
        }
        if (getContext() != null && !DeviceUtils.isRestricted(getContext())) {
            userNameView.setOnClickListener(this::onNameClick);
        }
        loginText = rootView.findViewById(R.id.btn_login);
        loginText.setOnClickListener(this::onLoginClick);

        signInButton = rootView.findViewById(R.id.btn_sign_in);
        // The sign-in button gets a click handler only when a sign-in URL is stored and the
        // package name matches that id; otherwise it is removed from layout.
        if (getActivity() != null &&
                !TextUtils.isEmpty(AppPrefs.getSignInUrl(getActivity())) &&
                TextUtils.equals("com.belvonor.android", getActivity().getPackageName()))
            signInButton.setOnClickListener(this::onSignInClick);
        else
            signInButton.setVisibility(View.GONE);

        degreeLayout = rootView.findViewById(R.id.ll_degree);
        degreeIcon = rootView.findViewById(R.id.iv_degree);
        degreeText = rootView.findViewById(R.id.tv_degree);
        if (getContext() != null && !DeviceUtils.isRestricted(getContext())) {
            degreeLayout.setOnClickListener(this::onLevelClick);
        }
        scoreText = rootView.findViewById(R.id.tv_score);
        if (getContext() != null && !DeviceUtils.isRestricted(getContext())) {
            scoreText.setOnClickListener(this::onBonusClick);
        }
        goldText = rootView.findViewById(R.id.tv_gold);
        if (getContext() != null && !DeviceUtils.isRestricted(getContext())) {
            goldText.setOnClickListener(this::onGoldClick);
        }
        giftCardText = rootView.findViewById(R.id.tv_gift_card);
        if (getContext() != null && !DeviceUtils.isRestricted(getContext())) {
            giftCardText.setOnClickListener(this::onGiftCardClick);
        }
        // The gift card entry's visibility follows the deal-post feature flag; its click handler
        // above depends only on the device restriction.
        if (getContext() != null && FeatureConfig.isDealPostEnabled(getContext())) {
            giftCardText.setVisibility(View.VISIBLE);
        } else {
            giftCardText.setVisibility(View.GONE);
        }

        invitedCardText = rootView.findViewById(R.id.tv_invited_card);
        achievementParent = rootView.findViewById(R.id.layout_medals_achievement_parent);
        kolCategoryText = rootView.findViewById(R.id.tv_kol_category);
        achievementLayout = rootView.findViewById(R.id.layout_medals_achievement);
        if (getContext() != null && DeviceUtils.isInviteEnabled(getContext())) {
            invitedCardText.setVisibility(View.VISIBLE);
            invitedCardText.setOnClickListener(this::onInvitedCardClick);
        } else {
            invitedCardText.setVisibility(View.GONE);
        }

        medalsLayout = rootView.findViewById(R.id.layout_medals);
        medalsContainer = rootView.findViewById(R.id.medals);
        medalsDetailButton = rootView.findViewById(R.id.btn_medals_detail);

        rootView.findViewById(R.id.btn_my_favorite).setOnClickListener(this::onFavoriteClick);
        rootView.findViewById(R.id.btn_my_recent_viewed).setOnClickListener(this::onRecentViewClick);
        View guideChannel = rootView.findViewById(R.id.btn_guide_channel);
        View personalChannel = rootView.findViewById(R.id.btn_personal_channel);
        View creatorPopupButton = rootView.findViewById(R.id.btn_creation_reward_home);

        // Invite mode shows the personal channel entry; otherwise an unrestricted device shows the
        // guide channel entry; a restricted device without invites shows neither.
        if (DeviceUtils.isInviteEnabled(getContext())) {
            guideChannel.setVisibility(View.GONE);
            personalChannel.setVisibility(View.VISIBLE);
            personalChannel.setOnClickListener(this::onRecommendClick);
        } else if (!DeviceUtils.isRestricted(getContext())) {
            guideChannel.setVisibility(View.VISIBLE);
            personalChannel.setVisibility(View.GONE);
            guideChannel.setOnClickListener(this::onGuideClick);
        } else {
            guideChannel.setVisibility(View.GONE);
            personalChannel.setVisibility(View.GONE);
        }

        // The creation-reward entry replaces the personal channel entry on the main site once the
        // creation-reward preference is set, even if the branch above had just shown it.
        if (DeviceUtils.isMainSite(getContext()) && AppPrefs.isCreationRewardShown(getContext())) {
            personalChannel.setVisibility(View.GONE);
            creatorPopupButton.setVisibility(View.VISIBLE);
            creatorPopupButton.setOnClickListener(this::onMonetizationClick);
        } else {
            creatorPopupButton.setVisibility(View.GONE);
        }

        View myWebPageButton = rootView.findViewById(R.id.btn_my_home_page);
        if (!DeviceUtils.isRestricted(getContext())) {
            myWebPageButton.setVisibility(View.VISIBLE);
            myWebPageButton.setOnClickListener(this::onProfileClick);
        } else {
            myWebPageButton.setVisibility(View.GONE);
        }

        ImageView imgReport = rootView.findViewById(R.id.img_report);
        String reportStrTemp = AppPrefs.getUserActivityInfo(hostActivity);
        final ActivityInfo2 reportInfo = JSON.parseObject(reportStrTemp, ActivityInfo2.class);
        if (reportInfo != null) {
            imgReport.setVisibility(View.VISIBLE);
            // Scales the banner height with screen width from a 74-unit height on a 375-unit
            // width, plus 1 px. For example, a 1080 px screen gives 74 * 1080 / 375 = 213 in
            // integer division, so the height is 214 px.
            int picHeight = (74 * App.screenWidth / 375) + 1;
            ViewGroup.LayoutParams params = imgReport.getLayoutParams();
            params.height = picHeight;
            imgReport.setLayoutParams(params);
            imgReport.setOnClickListener(v -> onReportClick(reportInfo, v));
            String url = ImageUrlUtils.getCroppedUrl(reportInfo.imageUrl, 1080, 0, 3);
            ImageLoader.loadWithPlaceholder(hostActivity, R.drawable.deal_placeholder_rectangle, imgReport, url);
        } else {
            imgReport.setVisibility(View.GONE);
        }

        avatarView = rootView.findViewById(R.id.user_icon);
        avatarView.setOnClickListener(this::onAvatarClick);
        avatarView.setOnKolIconClickListener(v -> onKolIconClick(v));
        uploadAvatarTips = rootView.findViewById(R.id.tips_upload_avatar);
        rankingBoard = rootView.findViewById(R.id.ranking_list_board);
        rankingCover = rootView.findViewById(R.id.ranking_deal_cover);
        rankingDetail = rootView.findViewById(R.id.ranking_deal_detail);
        rankingLabel = rootView.findViewById(R.id.ranking_deal_label);
        rankingTitle = rootView.findViewById(R.id.ranking_deal_title);
        rankingPrice = rootView.findViewById(R.id.ranking_deal_price);
        rankingOriginalPrice = rootView.findViewById(R.id.ranking_deal_original_price);
        rankingStore = rootView.findViewById(R.id.ranking_sku_business);
        personalDealLayout = rootView.findViewById(R.id.layout_personal_deal);
        darenDealCover = rootView.findViewById(R.id.personal_deal_cover);
        darenDealDetail = rootView.findViewById(R.id.personal_deal_detail);
        darenDealTitle = rootView.findViewById(R.id.personal_deal_title);
        darenDealSubtitle = rootView.findViewById(R.id.personal_deal_sub_title);
        darenDealOriginalPrice = rootView.findViewById(R.id.personal_deal_original_price);
        darenDealFavorite = rootView.findViewById(R.id.personal_deal_favorite);
        darenDealComment = rootView.findViewById(R.id.personal_deal_comment);
        darenDealStore = rootView.findViewById(R.id.personal_deal_store);
        View myReleases = rootView.findViewById(R.id.layout_my_releases);
        // The releases entry's tips text starts with a base list of content types and appends one
        // more name for each enabled deal-post or local feature.
        if (!DeviceUtils.isRestricted(getContext())) {
            myReleases.setVisibility(View.VISIBLE);
            myReleases.setOnClickListener(this::onMyReleasesClick);
            TextView tips = rootView.findViewById(R.id.my_release_tips);
            StringBuilder tipsText = new StringBuilder("晒货、文章");
            if (FeatureConfig.isDealPostEnabled(getContext())) {
                tipsText.append("、爆料");
            }
            if (FeatureConfig.isLocalEnabled(getContext())) {
                tipsText.append("、推荐菜");
            }
            tips.setText(tipsText);
        } else {
            myReleases.setVisibility(View.GONE);
        }
        View myPublicTest = rootView.findViewById(R.id.layout_my_public_test);
        if (getContext() != null && FeatureConfig.isPublicTestEnabled(getContext())) {
            myPublicTest.setVisibility(View.VISIBLE);
            myPublicTest.setOnClickListener(this::onPublicTestClick);
        } else {
            myPublicTest.setVisibility(View.GONE);
        }

        View myDrafts = rootView.findViewById(R.id.layout_my_drafts);
        if (FeatureConfig.isDraftEnabled(getContext())) {
            myDrafts.setVisibility(View.VISIBLE);
            myDrafts.setOnClickListener(this::onDraftsClick);
        } else {
            myDrafts.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.layout_my_likes).setOnClickListener(this::onLikesClick);
        View myFollow = rootView.findViewById(R.id.layout_my_follow);
        // requireContext throws if the fragment is detached, unlike the getContext calls around
        // it.
        if (!DeviceUtils.isRestricted(requireContext())) {
            myFollow.setVisibility(View.VISIBLE);
            myFollow.setOnClickListener(this::onFollowClick);
        } else {
            myFollow.setVisibility(View.GONE);
        }

        integralStoreText = rootView.findViewById(R.id.tv_integral_store);
        accountSettingsText = rootView.findViewById(R.id.tv_account_settings);
        generalSettingsText = rootView.findViewById(R.id.settings_text);
        newIndicator = rootView.findViewById(R.id.common_new_indicator);
        // The new-settings dot stays visible until settings are marked as viewed, and lite mode
        // hides it; refreshLoginView hides it later once the preference flips.
        if (!FeatureFlags.liteMode) {
            newIndicator.setVisibility(AppPrefs.isSettingsViewed(hostActivity) ? View.GONE : View.VISIBLE);
        } else {
            newIndicator.setVisibility(View.GONE);
        }

        draftText = rootView.findViewById(R.id.draft_text);
        LinearLayout changeStore = rootView.findViewById(R.id.layout_change_store);
        inviteRewardButton = rootView.findViewById(R.id.btn_user_invite_reward);
        inviteGiftLayout = rootView.findViewById(R.id.layout_invite_gift);
        inviteGiftText = rootView.findViewById(R.id.ic_user_invite_gift_card);
        inviteTipsText = rootView.findViewById(R.id.tips_user_invite);

        // Invite click handlers and the heavier gift text are set up only when invites are
        // enabled; otherwise these views keep their layout defaults.
        if (DeviceUtils.isInviteEnabled(getContext())) {
            inviteRewardButton.setOnClickListener(this::onInviteRewardClick);
            rootView.findViewById(R.id.layout_invite_gift).setOnClickListener(this::onInviteGiftClick);
            TextPaint giftTextPaint = inviteGiftText.getPaint();
            giftTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            giftTextPaint.setStrokeWidth(1.5F);
        }

        kolButton = rootView.findViewById(R.id.btn_kol);
        kolButton.setOnClickListener(this::onKolClick);

        rootView.findViewById(R.id.ivUserSearch).setOnClickListener(this::onUserSearchClick);

        // Lite mode removes the buttons, assets, personal, store, ranking, personal-deal and medal
        // sections, and shows a compact favorites row instead.
        if (FeatureFlags.liteMode) {
            rootView.findViewById(R.id.layout_buttons).setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_property).setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_personal).setVisibility(View.GONE);
            rootView.findViewById(R.id.group_field_1).setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_change_store).setVisibility(View.GONE);
            rankingBoard.setVisibility(View.GONE);
            personalDealLayout.setVisibility(View.GONE);
            medalsLayout.setVisibility(View.GONE);
            achievementParent.setVisibility(View.GONE);
            rootView.findViewById(R.id.user_info_bottom_placeholder).setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.group_my_favorite).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_my_favorite).setOnClickListener(this::onFavoriteClick2);
        } else {
            rootView.findViewById(R.id.group_my_favorite).setVisibility(View.GONE);
        }

        // The store group appears only outside lite mode, and only when at least one of local
        // features or the reward mall is enabled. Inside it, each row has its own flag or URL
        // check.
        if ((!FeatureConfig.isLocalEnabled(getContext()) && !FeatureConfig.isRewardMallEnabled(getContext())) || FeatureFlags.liteMode) {
            changeStore.setVisibility(View.GONE);
        } else {
            changeStore.setVisibility(View.VISIBLE);
            View myOrders = rootView.findViewById(R.id.layout_my_orders);
            // The orders row needs a stored order URL; its tips text lists more item kinds when
            // local features are enabled.
            if (!TextUtils.isEmpty(AppPrefs.getOrderAndExchangeUrl())) {
                myOrders.setVisibility(View.VISIBLE);
                myOrders.setOnClickListener(this::onOrdersClick);
                TextView myOrdersTips = rootView.findViewById(R.id.my_order_tips);
                if (FeatureConfig.isLocalEnabled(getContext())) {
                    myOrdersTips.setText("礼卡、代金券、活动门票和实物");
                } else {
                    myOrdersTips.setText("礼卡、实物");
                }
            } else {
                myOrders.setVisibility(View.GONE);
            }
            View shoppingCart = rootView.findViewById(R.id.layout_my_shopping_cart);
            if (FeatureConfig.isLocalEnabled(getContext())) {
                shoppingCart.setVisibility(View.VISIBLE);
                shoppingCart.setOnClickListener(this::onCartClick);
            } else {
                shoppingCart.setVisibility(View.GONE);
            }
            View integralStore = rootView.findViewById(R.id.layout_jifen_store);
            if (FeatureConfig.isRewardMallEnabled(getContext())) {
                integralStore.setVisibility(View.VISIBLE);
                integralStore.setOnClickListener(this::openShopPage);
            } else {
                integralStore.setVisibility(View.GONE);
            }
        }

        rootView.findViewById(R.id.layout_account_setting).setOnClickListener(this::onAccountSettingClick);
        rootView.findViewById(R.id.layout_common_setting).setOnClickListener(this::onGeneralSettingClick);
        rootView.findViewById(R.id.layout_recommend).setOnClickListener(this::onShareClick);
        rootView.findViewById(R.id.layout_feedback).setOnClickListener(this::onFeedbackClick);
        rootView.findViewById(R.id.layout_business_cooperation).setOnClickListener(this::onBusinessClick);
        rootView.findViewById(R.id.layout_more).setOnClickListener(this::onMoreClick);
        View belvonorWechatAccount = rootView.findViewById(R.id.layout_belvonor_wechat_account);
        belvonorWechatAccount.setOnClickListener(this::onWechatAccountClick);

        View settingsDivider = rootView.findViewById(R.id.ic_settings_divider);
        // In invite mode, the messaging-account row and the divider above it are hidden.
        if (DeviceUtils.isInviteEnabled(getContext())) {
            settingsDivider.setVisibility(View.GONE);
            belvonorWechatAccount.setVisibility(View.GONE);
        }

        View layoutPopupTv = rootView.findViewById(R.id.layout_belvonor_tv);
        // The video channel row and its divider appear only on the main site and only when the
        // stored country code is not CN.
        if (!DeviceUtils.isMainSite(getContext()) || TextUtils.equals(AppPrefs.getIsoCountryCode(), "CN")) {
            layoutPopupTv.setVisibility(View.GONE);
            rootView.findViewById(R.id.ic_wechat_divider).setVisibility(View.GONE);
        } else {
            layoutPopupTv.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ic_wechat_divider).setVisibility(View.VISIBLE);
            layoutPopupTv.setOnClickListener(this::popupTV);
        }
        trackingManager = new EventLogger(hostActivity);
        // On the locale channel, the first personal-deal reload is scheduled 600000 ms (10
        // minutes) after the view is set up; refreshPersonalDeals then reposts it.
        if (TextUtils.equals(CHANNEL_NAME_LOCALE, channelName)) {
            refreshTask = () -> refreshPersonalDeals();
            handler.postDelayed(refreshTask, 600000L);
        }
    }

    /**
     * Re-evaluates login on every resume or unhide. It logs a page view, fills or clears the
     * header and counters, sets the draft label, swaps the menu label language, and starts the
     * carousel for the current channel.
     */
    private void refreshLoginView() {
        boolean v = UserSession.isLoggedIn();
        trackPageView();
        if (v) {
            loginText.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);

            // Until a server profile has arrived, the header shows the name and avatar stored in
            // the session, so it is not blank while reloadUserInfo is in flight.
            if (userInfoResponse == null) {
                bindLocalUser();
            }

            // Counts the local drafts to build the label. For example, 3 drafts give "Drafts (3)"
            // in English, and 0 drafts give "Drafts" with no count.
            List<UgcDraft> drafts = new ArrayList<>();
            DraftRepository.loadDrafts(hostActivity, drafts);
            int draftNum = drafts.size();
            StringBuilder draftLabel = new StringBuilder();
            String draftStr = AppPrefs.isChinese(hostActivity) ? "草稿箱" : "Drafts";
            draftLabel.append(draftStr);
            if (draftNum > 0) {
                draftLabel.append(" (");
                draftLabel.append(draftNum);
                draftLabel.append(")");
            }
            draftText.setText(draftLabel.toString());
        } else {
            avatarView.setUser(null);
            titleAvatarView.setUser(null);
            titleUserName.setText("");
            loginText.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            String draftStr = AppPrefs.isChinese(hostActivity) ? "草稿箱" : "Drafts";
            draftText.setText(draftStr);
            // Logged-out counters show 0, and the bold span covers only the first character, which
            // matches the single digit when the formatted resource begins with the number.
            SpannableString scoreSpan = new SpannableString(getString(R.string.dm_user_score, 0));
            scoreSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreText.setText(scoreSpan);
            SpannableString goldSpan = new SpannableString(getString(R.string.dm_user_gold, 0));
            goldSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            goldText.setText(goldSpan);
            SpannableString giftSpan = new SpannableString(getString(R.string.dm_user_gift_card, 0));
            giftSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            giftCardText.setText(giftSpan);

            kolButton.setVisibility(View.GONE);
            if (getActivity() != null && TextUtils.equals("com.belvonor.android", getActivity().getPackageName())) {
                signInButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sign_in, 0, 0, 0);
                signInButton.setText(getString(R.string.sign_in));
            }
        }

        if (AppPrefs.isChinese(hostActivity)) {
            showSignedInLabels();
        } else {
            showLoggedOutLabels();
        }

        // The locale channel hides the ranking board and reloads personal deals once more than 600
        // seconds have passed since the last successful load. For example, with the last load at
        // 1,000,000 s and now at 1,000,500 s, the gap of 500 fails the check, and the existing
        // carousel just resumes after 5 s.
        if (TextUtils.equals(CHANNEL_NAME_LOCALE, channelName)) {
            rankingBoard.setVisibility(View.GONE);
            long currentTime = System.currentTimeMillis();
            if (currentTime / 1000L - lastRefreshTime > 600) {
                loadRanking();
                // After a fresh load, the periodic reload is pushed back a full 10 minutes so the
                // two do not fire close together.
                if (refreshTask != null) {
                    handler.removeCallbacks(refreshTask);
                    handler.postDelayed(refreshTask, 600000L);
                }
            } else {
                stopPersonalRotation(true);
            }
        } else {
            personalDealLayout.setVisibility(View.GONE);
            loadUserProfile();
        }
        // Hides the new-settings dot once settings have been viewed since it was shown.
        if (newIndicator.getVisibility() == View.VISIBLE && AppPrefs.isSettingsViewed(hostActivity)) {
            newIndicator.setVisibility(View.GONE);
        }
    }

    private void registerLoginReceiver() {
        // A new receiver is registered on each view creation and unregistered in onDestroyView, so
        // at most one is active per view.
        loginReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginstatechange");
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * Logged in, this opens the sign-in URL page. Otherwise login is launched with code 257, and
     * onActivityResult opens the same page after success.
     */
    private void onSignInClick(View v) {
        if (UserSession.isLoggedIn()) {
            openAvatarStore();
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 257);
        }
    }

    private void onAvatarClick(View v) {
        if (UserSession.isLoggedIn()) {
            // The picked image comes back to onActivityResult under code 4096 and is uploaded. A
            // logged-out tap opens login without a result code, so nothing resumes afterwards.
            DeepLinkRouter.pickAvatar(hostActivity, 4096);
        } else {
            startActivity(new Intent(hostActivity, LoginActivity.class));
        }
        trackClick("click-dm-user-home-image");
    }

    private void onAvatarFrameClick(View v) {
        if (avatarFrame != null) {
            trackClick("click-dm-user-home-image-frame");
            // Wearing a frame needs an avatar, so the user gets a prompt instead of the dialog
            // while the frame data says no avatar is set.
            if (!avatarFrame.isHasAvatar()) {
                ToastUtils.show("请设置头像");
                return;
            }
            showAvatarFrameDialog(avatarFrame);
        }
    }

    private void onKolIconClick(View v) {
        // Opens the configured KOL URL, if one is stored, and always logs the click with the same
        // dimensions that trackClick uses.
        String kolUrl = AppPrefs.getKolUrl();
        if (!TextUtils.isEmpty(kolUrl) && null != getContext()) {
            DeepLinkRouter.openUrl("", kolUrl, getContext());
        }
        String labelName = EventLabelBuilder.build("userhome");
        AnalyticsEvent ev = new AnalyticsEvent();
        ev.site = "dm";
        ev.page = "user";
        GaTracker.trackEventWithDimensions("dm-user-click", "click-dm-user-home-kol", labelName, ev);
    }

    private void uploadAvatar(Bitmap bitmap) {
        // The progress dialog stays up until onResponse receives the request_update_avatar reply.
        showProgressDialog();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

        String imgBase64 = new String(java.util.Base64.getEncoder().encode(bos.toByteArray()));
        // The Base64 text of the PNG is sent as the second argument, tagged so that onResponse
        // routes the reply to the avatar branch.
        new UserApi(hostActivity).updateUser(null, imgBase64, null, null, this, "request_update_avatar");
    }

    private void onReportClick(ActivityInfo2 reportInfo, View v) {
        // Code 283 sends the result back to onActivityResult, which reopens the same banner
        // activity from its stored JSON.
        DeepLinkRouter.openActivityForResult(hostActivity, reportInfo.activityUrl, reportInfo.type, 283);
    }

    private void loadInviteInfo() {
        if (getContext() == null) return;
        // The request runs on the IO scheduler and the reply is handled on the main thread,
        // because onInviteInfoLoaded touches views. Errors are only printed, so the invite views
        // keep their previous state.
        Disposable subscribe = UserApiService.getInstance()
                .getInvitedReward()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onInviteInfoLoaded(response), Throwable::printStackTrace);
        disposables.add(subscribe);
    }

    /**
     * Sets up two independent invite widgets from one reply: the invite-gift row, controlled by
     * the entrance setting, and the new-user reward button, controlled by visibility and card
     * count. The reward button and the KOL button never show together.
     */
    private void onInviteInfoLoaded(BaseBeanV2 response) throws Throwable {
        InviteInfo data = (InviteInfo) response.getData();
        if (data != null) {
            InviteSetting inviteSetting = data.getInviteSetting();
            if (inviteSetting != null) {
                // A debug preference can force the entrance open. When the reward is 0 or less,
                // the gift and tips texts keep whatever visibility and text they had before.
                if (inviteSetting.isEntranceOpen() || AppPrefs.isDebugSupportInviteNoContext()) {
                    inviteGiftLayout.setVisibility(View.VISIBLE);
                    if (inviteSetting.getInviteUserReward() > 0) {
                        inviteGiftText.setVisibility(View.VISIBLE);
                        inviteGiftText.setText("$" + inviteSetting.getInviteUserReward());
                        inviteTipsText.setVisibility(View.VISIBLE);
                        inviteTipsText.setText("邀请好友得 $" + inviteSetting.getInviteUserReward() + "礼卡");
                    }
                } else {
                    inviteGiftLayout.setVisibility(View.GONE);
                }
            }

            // With a reward to show, the button hides the KOL button; logged-out users see a
            // login-to-claim wording, and logged-in users see the card value.
            if (data.isVisible() && data.getRewardCardNum() > 0) {
                inviteRewardButton.setVisibility(View.VISIBLE);
                kolButton.setVisibility(View.GONE);
                if (!UserSession.isLoggedIn()) {
                    inviteRewardButton.setText("登录后领取$" + data.getRewardCardNum() + "礼卡");
                } else {
                    inviteRewardButton.setText("$" + data.getRewardCardNum() + "新人礼卡");
                }
            } else {
                inviteRewardButton.setVisibility(View.GONE);
                // Without a reward, the KOL button is restored from the cached profile.
                // updateUserInfoView makes the same choice by checking this button's visibility,
                // so whichever reply arrives last decides.
                if (userInfoResponse != null && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null) {
                    updateKolButton(userInfoResponse.getResponseData().getUserInfo());
                }
            }
        }
    }

    private void loadAvatarFrame() {
        if (getContext() == null) return;
        // Clearing the old frame first means a click during the request does nothing, instead of
        // acting on stale data.
        avatarFrame = null;
        disposables.add(UserApiService.getInstance()
                .getAvatarPendantInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onAvatarFrameLoaded(response), throwable -> onAvatarFrameError(throwable)));
    }

    /**
     * Frame tips show only when both the frame and a bound profile exist; the "worn" wear status
     * selects the worn label over the wear-frame prompt.
     */
    private void onAvatarFrameLoaded(BaseBeanV2 response) throws Throwable {
        avatarFrame = (AvatarPendant) response.getData();
        if (avatarFrame != null && userInfo != null) {
            avatarFrameTips.setVisibility(View.VISIBLE);
            avatarFrameTips.setText(TextUtils.equals(avatarFrame.getWearStatus(), "worn") ? "已佩戴" : "+ 佩戴头像框");
        } else {
            avatarFrameTips.setVisibility(View.GONE);
        }
    }

    private void onAvatarFrameError(Throwable throwable) throws Throwable {
        avatarFrameTips.setVisibility(View.GONE);
        throwable.printStackTrace();
    }

    /**
     * The dialog is built once and its wear button calls wearAvatarFrame. A call while it is
     * already showing returns early, so the open dialog's data is not replaced.
     */
    private void showAvatarFrameDialog(AvatarPendant frame) {
        if (avatarFrameDialog == null) {
            avatarFrameDialog = new AvatarPendantDialog(hostActivity);
            avatarFrameDialog.setOnBtnClickListener(avatarId -> wearAvatarFrame(avatarId));
        } else if (avatarFrameDialog.isShowing()) {
            return;
        }
        avatarFrameDialog.setUserInfo(frame, userInfo);
    }

    private void wearAvatarFrame(String avatarId) {
        // Logs the wear click and keeps the progress dialog until the reply. Network errors
        // dismiss it and show a failure toast.
        if (getContext() == null) return;

        trackClick("click-dm-user-home-popup-wear");
        showProgressDialog();
        Disposable disposable = UserApiService.getInstance()
                .wearAvatarPendant(avatarId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onWearFrameResult(result), throwable -> {
                    dismissProgressDialog();
                    ToastUtils.show("佩戴失败");
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * On success the local frame is marked worn and drawn on the avatar at once, then the profile
     * is reloaded to match the server. A failed result leaves the dialog open.
     */
    private void onWearFrameResult(BaseBeanV2 result) throws Throwable {
        dismissProgressDialog();
        if (result.isSuccess()) {
            avatarFrameDialog.dismiss();
            ToastUtils.show("佩戴成功");
            avatarFrame.setWearStatus("worn");
            avatarFrameTips.setText("已佩戴");
            avatarView.setPendant(avatarFrame.getImgUrl());
            reloadUserInfo();
        } else {
            ToastUtils.show("佩戴失败");
        }
    }

    private void updateUserInfoView(UserInfo userInfo) {
        // Every caller passes either a complete profile or null; the field is set first so that
        // later event handlers and click handlers see the same profile that the views show.
        this.userInfo = userInfo;
        if (userInfo == null) {
            userNameView.setText("");
            titleUserName.setText("");
            avatarView.setUser(null);
            titleAvatarView.setUser(null);
            loginText.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            uploadAvatarTips.setVisibility(View.GONE);
            degreeLayout.setVisibility(View.GONE);
            achievementParent.setVisibility(View.GONE);
            medalsLayout.setVisibility(View.GONE);
            if (getContext() != null) {
                SpannableString score0 = new SpannableString(getString(R.string.dm_user_score, 0));
                score0.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                scoreText.setText(score0);
                SpannableString gold0 = new SpannableString(getString(R.string.dm_user_gold, 0));
                gold0.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                goldText.setText(gold0);
                SpannableString giftCard0 = new SpannableString(getString(R.string.dm_user_gift_card, 0));
                giftCard0.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                giftCardText.setText(giftCard0);
                if (getContext() != null && DeviceUtils.isInviteEnabled(getContext())) {
                    invitedCardText.setVisibility(View.VISIBLE);
                    SpannableString invitedCardText0 = new SpannableString(getString(R.string.dm_user_invited_card, 0));
                    invitedCardText0.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    invitedCardText.setText(invitedCardText0);
                } else {
                    invitedCardText.setVisibility(View.GONE);
                }
            }
            return;
        }

        userNameView.setText(userInfo.getName());
        titleUserName.setText(userInfo.getName());
        loginText.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
        // The frame tips depend on avatarFrame, which is loaded separately. Whichever of the frame
        // reply or the profile reply arrives later sets them last.
        if (avatarFrame != null) {
            avatarFrameTips.setVisibility(View.VISIBLE);
            avatarFrameTips.setText(TextUtils.equals(avatarFrame.getWearStatus(), "worn") ? "已佩戴" : "+ 佩戴头像框");
        } else {
            avatarFrameTips.setVisibility(View.GONE);
        }

        // The avatars are not bound when the host activity is already destroyed.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            avatarView.setUser(userInfo);
            titleAvatarView.setUser(userInfo);
        }
        if (TextUtils.isEmpty(userInfo.getAvatar())) {
            uploadAvatarTips.setVisibility(View.VISIBLE);
        } else {
            uploadAvatarTips.setVisibility(View.GONE);
        }
        // The KOL button yields to a visible invite reward button, mirroring the choice in
        // onInviteInfoLoaded.
        if (inviteRewardButton.getVisibility() == View.VISIBLE) {
            kolButton.setVisibility(View.GONE);
        } else {
            updateKolButton(userInfo);
        }

        degreeLayout.setVisibility(View.VISIBLE);
        // VIP users get the VIP icon with no text; others get the level icon with their level
        // string.
        if (userInfo.getVip()) {
            degreeIcon.setImageResource(R.drawable.belvonor_vip);
            degreeText.setText("");
        } else {
            degreeIcon.setImageResource(R.drawable.belvonor_lv_big);
            degreeText.setText(userInfo.getLevel());
        }
        if (getContext() != null) {
            // Bolds as many leading characters as the number has digits. For example, a score of
            // 1234 bolds the first 4 characters, which matches the number when the formatted
            // resource starts with it.
            SpannableString scoreSpan = new SpannableString(getString(R.string.dm_user_score, userInfo.getScore()));
            scoreSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(userInfo.getScore()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreText.setText(scoreSpan);
            SpannableString goldSpan = new SpannableString(getString(R.string.dm_user_gold, userInfo.getGold()));
            goldSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(userInfo.getGold()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            goldText.setText(goldSpan);
            SpannableString giftSpan = new SpannableString(getString(R.string.dm_user_gift_card, userInfo.getDisCardNum()));
            giftSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(userInfo.getDisCardNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            giftCardText.setText(giftSpan);
            if (getContext() != null && DeviceUtils.isInviteEnabled(getContext())) {
                invitedCardText.setVisibility(View.VISIBLE);
                SpannableString invitedSpan = new SpannableString(getString(R.string.dm_user_invited_card, userInfo.getInvitedCardNum()));
                invitedSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(userInfo.getInvitedCardNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                invitedCardText.setText(invitedSpan);
            } else {
                invitedCardText.setVisibility(View.GONE);
            }
            KolCategory kolCategory = userInfo.getLastKolCategory();
            if (kolCategory != null) {
                kolCategoryText.setVisibility(View.VISIBLE);
                kolCategoryText.setText(kolCategory.getName());
            } else {
                kolCategoryText.setVisibility(View.GONE);
            }

            // The achievement list is expected to be non-null, since isEmpty is called on it
            // directly. Each medal becomes a 25 dp high text chip with 8 dp side padding; the
            // chips are rebuilt from scratch on each bind.
            List<AchievementMedal> achievementList = userInfo.getAchievementMedalsList();
            if (!achievementList.isEmpty()) {
                achievementLayout.setVisibility(View.VISIBLE);
                achievementLayout.setOnClickListener(v -> onMedalClick(userInfo, v));
                achievementLayout.removeAllViews();
                int count = achievementList.size();
                for (int i = 0; i < count; i++) {
                    try {
                        AchievementMedal medal = achievementList.get(i);
                        TextView textView = new TextView(getContext());
                        int horizontalPadding = DensityUtils.dp2px(getContext(), 8F);
                        textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                DensityUtils.dp2px(getContext(), 25F));
                        // Every chip after the first gets a 5 dp left gap, so the row has no
                        // leading space.
                        if (i != 0) {
                            params.leftMargin = DensityUtils.dp2px(getContext(), 5F);
                        }
                        textView.setTextColor(Color.parseColor("#99000000"));
                        textView.setTextSize(12F);
                        textView.setText(medal.medalName);
                        textView.setGravity(Gravity.CENTER);
                        textView.setBackgroundResource(R.drawable.radius_white_5dp_bg);
                        achievementLayout.addView(textView, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                achievementLayout.setVisibility(View.GONE);
            }
            // The combined achievement section shows when either the category or the chips have
            // content, and never in lite mode.
            if ((kolCategory != null || !achievementList.isEmpty()) && !FeatureFlags.liteMode) {
                achievementParent.setVisibility(View.VISIBLE);
            } else {
                achievementParent.setVisibility(View.GONE);
            }

            // Activity medals become 20 dp icons 5 dp apart, and the detail button shows the medal
            // count followed by a fixed suffix.
            List<AchievementMedal> activityList = userInfo.getActivityMedalsList();
            if (!activityList.isEmpty() && !FeatureFlags.liteMode) {
                medalsLayout.setVisibility(View.VISIBLE);
                medalsDetailButton.setVisibility(View.VISIBLE);
                medalsDetailButton.setText(activityList.size() + "枚");
                medalsLayout.setOnClickListener(v -> onActivityMedalClick(userInfo, v));
                medalsContainer.removeAllViews();
                int count = activityList.size();
                for (int i = 0; i < count; i++) {
                    try {
                        AchievementMedal medal = activityList.get(i);
                        ImageView imageView = new ImageView(getContext());
                        int size = DensityUtils.dp2px(getContext(), 20F);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                        if (i != 0) {
                            params.leftMargin = DensityUtils.dp2px(getContext(), 5F);
                        }
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        medalsContainer.addView(imageView, params);
                        // A failure for one medal is printed and skipped, so the remaining medals
                        // still render.
                        ImageLoader.load(getContext(), imageView, medal.miniIconUrl3x);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                medalsLayout.setVisibility(View.GONE);
            }
        }

        // Each successful profile bind may open the level-up dialog when the server sends level-up
        // info.
        showLevelDialog(userInfo.getLevelUpInfo());

        // Counts are cached per user under keys built from the user id. For user 42 the post count
        // key is "ID42BELVONOR_USER_POST_NUM".
        SharedPreferences.Editor editor = UserSession.getPreferences(hostActivity).edit();
        editor.putInt("ID" + UserSession.getUserId() + "BELVONOR_USER_POST_NUM", userInfo.getPostNum());
        editor.putInt("ID" + UserSession.getUserId() + "BELVONOR_USER_GUIDES_NUM", userInfo.getGuideNum());
        editor.putInt("ID" + UserSession.getUserId() + "BELVONOR_USER_FOLLOW_NUM", userInfo.getFollowNum());
        editor.putInt("ID" + UserSession.getUserId() + "BELVONOR_USER_FANS_NUM", userInfo.getFansNum());
        editor.apply();
    }

    /**
     * KOL users get a KOL label. Other users see an apply button only at level 5 or higher and
     * with content posted within the last 30 days.
     */
    private void updateKolButton(@androidx.annotation.NonNull UserInfo userInfo) {
        if (userInfo.isKol()) {
            kolButton.setVisibility(View.VISIBLE);
            kolButton.setText("KOL");
        } else {
            // The L suffix on 1000 forces long arithmetic: 30 * 24 * 60 * 60 * 1000 is
            // 2,592,000,000, which is above the int maximum of 2,147,483,647.
            long oneMonthInMillis = 30 * 24 * 60 * 60 * 1000L;
            if (userInfo.getLevelInInt() >= 5 && System.currentTimeMillis() - userInfo.getLatestUgcTime() <= oneMonthInMillis) {
                kolButton.setVisibility(View.VISIBLE);
                kolButton.setText("KOL申请");
            } else {
                kolButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the level-up dialog only while the tab is visible, then reports the level as noticed
     * to the server. The discount carousel pauses while the dialog is open and restarts 3.5 s
     * after it closes.
     */
    private void showLevelDialog(UserInfo.LevelUpInfo levelUpInfo) {
        boolean hidden = this.hidden;

        if (hidden) {
            return;
        }

        if (levelUpInfo == null) {
            return;
        }

        if (levelDialog == null) {
            levelDialog = new LevelDialog(hostActivity);
            levelDialog.setOnCloseListener(() -> restartDiscountRotation());
        } else if (levelDialog.isShowing() && levelDialog.getLevel() == levelUpInfo.currentLevel) {
            return;
        }

        levelDialog.setLevelUpInfo(levelUpInfo);
        levelDialog.show();
        stopDiscountRotation(false);

        // 更新level
        if (getContext() != null) {
            disposables.add(UserApiService.getInstance()
                    .markLevelUpNoticed(levelUpInfo.currentLevel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onLevelSet(result), throwable -> onLevelSetError(throwable)));
        }
    }

    // the scroll offset limits deal exposure logging in addExposure
    private void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.exposedCount = scrollY;
    }

    /**
     * Removing before optionally re-posting guarantees at most one pending flip. With restart
     * true, the next flip is 3.5 s away.
     */
    private void stopDiscountRotation(boolean restart) {
        if (rotateTask != null) {
            handler.removeCallbacks(rotateTask);
            if (restart) {
                handler.postDelayed(rotateTask, 3500L);
            }
        }
    }

    private void restartDiscountRotation() {
        stopDiscountRotation(true);
    }

    /**
     * Stops whichever carousel the channel uses, without rescheduling it; used when the tab hides
     * or pauses.
     */
    private void stopPersonalRotation() {
        if (TextUtils.equals(CHANNEL_NAME_LOCALE, channelName)) {
            stopPersonalRotation(false);
        } else {
            stopDiscountRotation(false);
        }
    }

    /**
     * Same pattern for the personal deal card. With restart true, the next flip is 5 s away, which
     * is how refreshLoginView resumes it without reloading.
     */
    private void stopPersonalRotation(boolean restart) {
        if (darenTask != null) {
            handler.removeCallbacks(darenTask);
            if (restart) {
                handler.postDelayed(darenTask, 5000L);
            }
        }
    }

    /**
     * Flips the board, then re-posts itself, so the rotation keeps running until the task is
     * removed.
     */
    private void animateDiscountRanking(Animator.AnimatorListener listener) {
        animateFlip(rankingCover, rankingDetail, listener);
        handler.postDelayed(rotateTask, 3500L);
    }

    /**
     * Same self-repost for the personal deal card, on a 5 s period.
     */
    private void animatePersonalDeal(Animator.AnimatorListener listener) {
        animateFlip(darenDealCover, darenDealDetail, listener);
        handler.postDelayed(darenTask, 5000L);
    }

    /**
     * Runs two 250 ms phases, 500 ms in total. The first phase fades coverView out while
     * detailView rotates to 90 degrees, edge-on. The second fades coverView back in while
     * detailView rotates from 270 to 360. The listener fires at the end of the first phase, so the
     * caller swaps content while the card is edge-on.
     */
    private void animateFlip(final View coverView, final View detailView, Animator.AnimatorListener listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator coverAlpha = ObjectAnimator.ofFloat(coverView, "alpha", 1F, 0F);
        coverAlpha.setDuration(250);
        coverAlpha.addListener(listener);
        ObjectAnimator detailAlpha = ObjectAnimator.ofFloat(coverView, "alpha", 0F, 1F);
        detailAlpha.setDuration(250);
        ObjectAnimator detailFlip = ObjectAnimator.ofFloat(detailView, "rotationX", 0F, 90F);
        detailFlip.setDuration(250);
        ObjectAnimator coverFlip = ObjectAnimator.ofFloat(detailView, "rotationX", 270F, 360F);
        coverFlip.setDuration(250);
        animatorSet.playSequentially(coverAlpha, detailAlpha);
        animatorSet.playTogether(coverAlpha, detailFlip);
        animatorSet.playTogether(detailAlpha, coverFlip);
        animatorSet.start();
    }

    /**
     * Fades the compact title bar in as the large avatar scrolls up. Nothing changes until the
     * avatar's vertical centre passes the top; from there, opacity rises linearly to full when its
     * bottom edge passes the top. The search icon shows only while opacity is below 0.2.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == this.verticalOffset) {
            return;
        }
        this.verticalOffset = verticalOffset;
        int avatarTop = avatarView.getTop();
        int avatarHeight = avatarView.getHeight();

        if (avatarTop + verticalOffset + (avatarHeight / 2) < 0) {
            // For example, with the avatar top at 100, a height of 80 and an offset of -160: the
            // top is at -60, so alpha = -60 * -2 / 80 - 1 = 0.5 and the background alpha is 127.
            // At -140 the centre is exactly at 0, which is not below 0, so the title bar stays
            // clear.
            float alpha = (avatarTop + verticalOffset) * -2F / avatarHeight - 1;
            if (alpha > 1) {
                alpha = 1;
            }
            titleBar.setBackgroundColor(Color.argb((int) (alpha * 255), 250, 250, 250));
            titleAvatarView.setAlpha(alpha);
            titleUserName.setAlpha(alpha);
            if (alpha < 0.2F) {
                searchButton.setVisibility(View.VISIBLE);
            } else {
                searchButton.setVisibility(View.GONE);
            }
        } else {
            titleBar.setBackgroundColor(Color.argb(0, 250, 250, 250));
            titleAvatarView.setAlpha(0F);
            titleUserName.setAlpha(0F);
            searchButton.setVisibility(View.VISIBLE);
        }
    }

    private void onNameClick(View v) {
        // Name and level taps open the same configured level URL and differ only in the tracked
        // action.
        if (getContext() != null) {
            String linkUrl = AppPrefs.getUserLevelUrl(getContext());
            if (!TextUtils.isEmpty(linkUrl)) {
                DeepLinkRouter.openUrl("", linkUrl, getContext());
            }
        }
        trackClick("click-dm-user-home-name");
    }

    private void onLevelClick(View v) {
        if (getContext() != null) {
            String linkUrl = AppPrefs.getUserLevelUrl(getContext());
            if (!TextUtils.isEmpty(linkUrl)) {
                DeepLinkRouter.openUrl("", linkUrl, getContext());
            }
        }
        trackClick("click-dm-user-home-level");
    }

    private void onMedalClick(UserInfo userInfo, View v) {
        // A medal scheme from the profile takes priority; without one, the globally configured
        // medal URL opens if it is set.
        if (userInfo.getMedalScheme() != null && !TextUtils.isEmpty(userInfo.getMedalScheme().scheme)) {
            DeepLinkRouter.handleScheme(getContext(), userInfo.getMedalScheme().scheme);
        } else {
            String linkUrl = AppPrefs.getMedalUrl();
            if (!TextUtils.isEmpty(linkUrl)) {
                DeepLinkRouter.openUrl("", linkUrl, getContext());
            }
        }
        trackClick("click-dm-user-home-medal");
    }

    private void onActivityMedalClick(UserInfo userInfo, View v) {
        // Activity medals use the same routing and the same tracked action as achievement medals.
        if (userInfo.getMedalScheme() != null && !TextUtils.isEmpty(userInfo.getMedalScheme().scheme)) {
            DeepLinkRouter.handleScheme(getContext(), userInfo.getMedalScheme().scheme);
        } else {
            String linkUrl = AppPrefs.getMedalUrl();
            if (!TextUtils.isEmpty(linkUrl)) {
                DeepLinkRouter.openUrl("", linkUrl, getContext());
            }
        }
        trackClick("click-dm-user-home-medal");
    }

    private void onBonusClick(View v) {
        // Score, gold, gift card and invited card taps all open the one integral-detail URL and
        // differ only in the tracked action.
        openSavedUrl();
        trackClick("click-dm-user-home-bonus");
    }

    private void onGoldClick(View v) {
        openSavedUrl();
        trackClick("click-dm-user-home-gold");
    }

    private void popupTV(View v) {
        // Opens a fixed external video channel in the device browser rather than in an in-app
        // page.
        if (getContext() != null) {
            DeepLinkRouter.openBrowser("https://www.youtube.com/user/ExampleChannel", getContext());
        }
        trackClick("click-dm-user-home-dealmoontv");
    }

    private void onGiftCardClick(View v) {
        openSavedUrl();
        trackClick("click-dm-user-home-card");
    }

    private void onInvitedCardClick(View v) {
        openSavedUrl();
        trackClick("click-dm-user-home-card");
    }

    /**
     * Does nothing when detached or when no detail URL is stored.
     */
    public void openSavedUrl() {
        if (getContext() != null) {
            String linkUrl = AppPrefs.getIntegralDetailUrl(getContext());
            if (!TextUtils.isEmpty(linkUrl)) {
                DeepLinkRouter.openUrl("", linkUrl, hostActivity);
            }
        }
    }

    private void onFavoriteClick(View v) {
        if (UserSession.isLoggedIn()) {
            DeepLinkRouter.openFavorites(hostActivity);
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 262);
        }
        trackClick("click-dm-user-home-collection");
    }

    /**
     * Handler for the compact favorites row in lite mode, with the same login code and tracking as
     * onFavoriteClick.
     */
    private void onFavoriteClick2(View v) {
        if (UserSession.isLoggedIn()) {
            DeepLinkRouter.openFavorites(hostActivity);
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 262);
        }
        trackClick("click-dm-user-home-collection");
    }

    private void onRecentViewClick(View v) {
        openHistory();
        trackClick("click-dm-user-home-recentview");
    }

    private void openHistory() {
        startActivity(new Intent(hostActivity, UserHistoryActivity.class));
    }

    /**
     * Logged-out users go through login with code 263, which then calls openMyOrders.
     */
    private void onOrdersClick(View v) {
        if (UserSession.isLoggedIn()) {
            openMyOrders();
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 263);
        }
        trackClick("click-dm-user-home-order");
    }

    /**
     * Code 284 makes onActivityResult open the cart after a successful login.
     */
    private void onCartClick(View v) {
        if (UserSession.isLoggedIn()) {
            startActivity(new Intent(hostActivity, LocalShoppingCarActivity.class));
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 284);
        }
        trackClick("click-dm-user-home-cart");
    }

    private void openMyOrders() {
        // Logs the order click with the legacy tracker, then loads the stored order URL in the
        // in-app web store screen.
        GaTracker.trackEvent("UIAction", getResources().getString(R.string.trackEvent_action_AccountHome_MyOrder));
        Intent intent = new Intent(hostActivity, WapStoreAct.class);
        intent.putExtra("url", AppPrefs.getOrderAndExchangeUrl(hostActivity));
        startActivity(intent);
    }

    private void openShopPage(View v) {
        // Starts the web store screen with no url extra.
        startActivity(new Intent(hostActivity, WapStoreAct.class));
        trackClick("click-dm-user-home-rewardmall");
    }

    /**
     * Loads the stored sign-in URL in the web store screen; does nothing when no URL is stored.
     */
    private void openAvatarStore() {
        Intent intent = new Intent(getActivity(), WapStoreAct.class);
        String shoppingUrl = AppPrefs.getSignInUrl(hostActivity);
        if (!TextUtils.isEmpty(shoppingUrl)) {
            intent.putExtra("url", shoppingUrl);
            startActivity(intent);
        }
    }

    private void onUserSearchClick(View v) {
        startActivity(new Intent(hostActivity, SearchOnlyUserActivity.class));
        trackClick("click-dm-user-home-usersearch");
    }

    /**
     * Sets productReviewsIsNew to true in the discount preferences before opening the reviews URL.
     * Nothing happens when the fragment is detached.
     */
    private void openProductReviews() {
        if (getContext() != null) {
            SharedPreferences.Editor editor = getContext().getSharedPreferences("discount", Context.MODE_PRIVATE).edit();
            editor.putBoolean("productReviewsIsNew", true);
            editor.apply();

            String url = AppPrefs.getProductReviewsUrl(hostActivity);
            Intent intent = new Intent(hostActivity, WapStoreAct.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    private void onPublicTestClick(View v) {
        if (UserSession.isLoggedIn()) {
            openProductReviews();
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 266);
        }
        trackClick("click-dm-user-home-myzhongce");
    }

    /**
     * Logged-out users go through login with code 271, and onActivityResult then opens the draft
     * list.
     */
    private void onDraftsClick(View v) {
        if (UserSession.isLoggedIn()) {
            startActivity(new Intent(hostActivity, PribeNexDraftListActivity.class));
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 271);
        }
        trackClick("click-dm-user-home-draftbox");
    }

    /**
     * Logged in, this opens the list for the session's own user id; logged out, login uses code
     * 265, which resumes the same screen.
     */
    private void onLikesClick(View v) {
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(hostActivity, PribeNexListActivity.class);
            intent.putExtra("userid", UserSession.getUserId());
            startActivity(intent);
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 265);
        }
        trackClick("click-dm-user-home-like");
    }

    private void onFollowClick(View v) {
        if (UserSession.isLoggedIn()) {
            DeepLinkRouter.openFollow(hostActivity);
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 260);
        }
        trackClick("click-dm-user-home-follow");
    }

    private void onInviteRewardClick(View v) {
        // Logged-out users go through login with code 282 before the new-user reward screen;
        // unlike most entries, this one logs no click event.
        if (!UserSession.isLoggedIn()) {
            startActivityForResult(new Intent(getContext(), LoginActivity.class), 282);
        } else {
            startActivity(new Intent(hostActivity, NewUserRewardActivity.class));
        }
    }

    /**
     * Shows a bottom sheet with a copy action and a cancel action; the click is tracked even when
     * the fragment is detached and no sheet appears.
     */
    private void onWechatAccountClick(View v) {
        if (getContext() != null) {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View sheetView = inflater.inflate(R.layout.bottom_sheet_open_wechat, null, false);

            TextView tips = sheetView.findViewById(R.id.tips);
            tips.setText("微信号已复制，请打开微信「搜索公众号」");
            TextView openWechat = sheetView.findViewById(R.id.btn_open_wechat);
            TextView cancel = sheetView.findViewById(R.id.btn_cancel);
            openWechat.setOnClickListener((v1) -> onCopyWechatClick(bottomSheetDialog, v1));
            cancel.setOnClickListener((v1) -> dismissSheet(bottomSheetDialog, v1));
            bottomSheetDialog.setContentView(sheetView);
            bottomSheetDialog.show();
        }
        trackClick("click-dm-user-home-wechat");
    }

    private static void dismissSheet(BottomSheetDialog bottomSheetDialog, View v1) {
        bottomSheetDialog.dismiss();
    }

    /**
     * Copies the account name from a string resource to the clipboard, then closes the sheet if it
     * is still open.
     */
    private void onCopyWechatClick(BottomSheetDialog bottomSheetDialog, View v) {
        String temp = getString(R.string.wechat_official_account);
        ClipboardUtils.copy(getContext(), temp, 0);

        if (bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Logged-out users go through login with code 281, and the invite gift screen opens after
     * success.
     */
    private void onInviteGiftClick(View v) {
        if (UserSession.isLoggedIn()) {
            InviteGiftActivity.start(hostActivity);
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 281);
        }
    }

    private void onGuideClick(View v) {
        if (getContext() != null) {
            DeepLinkRouter.openGuide(getContext());
        }
        trackClick("click-dm-user-home-guide");
    }

    private void onRecommendClick(View v) {
        if (getContext() != null) {
            DeepLinkRouter.openRecommend(getContext());
        }
        trackClick("click-dm-user-home-recommend");
    }

    /**
     * Builds an email body from the app name, device token, device model, build info, version
     * name, version code and SDK level, each on its own line after " /". Logged-in users also add
     * their id and name. The recipient depends on whether the device is on the UK site.
     */
    private void onFeedbackClick(View v) {
        if (getContext() == null) return;

        StringBuilder contentBuilder = new StringBuilder(getResources().getString(R.string.app_name_EN));
        contentBuilder.append("\n /");
        contentBuilder.append(AuthTokenHelper.getDeviceToken(getContext()));
        contentBuilder.append("\n /");
        contentBuilder.append(DeviceInfo.getDeviceModel(getContext()));
        contentBuilder.append("\n /");
        contentBuilder.append(App.buildInfo);
        contentBuilder.append("\n /");
        contentBuilder.append(AppVersionUtils.getVersionName(getContext()));
        contentBuilder.append("\n /");
        contentBuilder.append(AppVersionUtils.getVersionCode(getContext()));
        contentBuilder.append("\n /");
        contentBuilder.append(Build.VERSION.SDK_INT);
        if (UserSession.isLoggedIn()) {
            contentBuilder.append("\n /");
            contentBuilder.append(UserSession.getUserId());
            contentBuilder.append("/");
            contentBuilder.append(UserSession.getUserName());
        }

        String email;
        if (DeviceUtils.isUkSite(getContext())) {
            email = "support@mail.example";
        } else {
            email = "android@mail.example";
        }

        Intent intent = IntentHelper.createEmailIntent(getContext(),
                AppPrefs.isChinese(getContext()) ? "意见反馈" : "Feedback",
                email,
                null,
                contentBuilder.toString());

        // With no email intent available, a one-button dialog shows the intended address instead.
        if (intent == null) {
            ConfirmDialog dialog = new ConfirmDialog(getContext(), "one") {
            };

            dialog.setMessage(requireContext().getString(R.string.dialog_content_no_email_support, email));
            dialog.setTitleText("意见反馈");
            dialog.showDialog();
        } else {
            startActivity(intent);
        }
        trackClick("click-dm-user-home-suggest");
    }

    private void onShareClick(View v) {
        // Opens the share dialog anchored on the root view; its results come back through
        // onActivityResult to ShareHelper.
        ShareHelper.create(getActivity()).showShareDialog(rootView);
        trackClick("click-dm-user-home-share");
    }

    private void onBusinessClick(View v) {
        if (getContext() != null) {
            // Opens the business-cooperation URL as stored, with no empty check.
            DeepLinkRouter.openUrl("", AppPrefs.getBusinessCooperationUrl(getContext()), getContext());
        }
        trackClick("click-dm-user-home-businesscooperation");
    }

    private void onMoreClick(View v) {
        startActivity(new Intent(hostActivity, MoreActivity.class));
        trackClick("click-dm-user-home-more");
    }

    private void onKolClick(View v) {
        // Opens the configured KOL URL when one is stored.
        if (getContext() != null) {
            String linkUrl = AppPrefs.getKolUrl(getContext());
            if (!TextUtils.isEmpty(linkUrl)) {
                DeepLinkRouter.openUrl("", linkUrl, getContext());
            }
        }
        trackClick("click-dm-user-home-right-kol");
    }

    /**
     * Uses the activity-result launcher, not a request code, so a successful login leads to
     * onLoginResult and opens the creation-reward page.
     */
    private void onMonetizationClick(View v) {
        String labelName = EventLabelBuilder.build("userhome");
        AnalyticsEvent ev = new AnalyticsEvent();
        ev.site = "dm";
        ev.page = "user";
        GaTracker.trackEventWithDimensions("dm-user-click", "click-dm-user-home-monetization", labelName, ev);
        if (UserSession.isLoggedIn()) {
            openAppScheme();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            loginLauncher.launch(intent);
        }
    }

    /**
     * Code 258 reopens the user's own profile after login.
     */
    private void onProfileClick(View v) {
        if (UserSession.isLoggedIn()) {
            DeepLinkRouter.openUserProfile(hostActivity, UserSession.getUserId());
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 258);
        }
        trackClick("click-dm-user-home-profile");
    }

    /**
     * Code 259 reopens the user's publish list after login.
     */
    private void onMyReleasesClick(View v) {
        if (UserSession.isLoggedIn()) {
            DeepLinkRouter.openMyPublish(hostActivity);
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 259);
        }
        trackClick("click-dm-user-home-mypublish");
    }

    /**
     * Passes the cached profile reply along when one exists; logged-out users go through login
     * with code 270.
     */
    private void onAccountSettingClick(View v) {
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(hostActivity, UserCenterActivity.class);
            if (userInfoResponse != null) {
                intent.putExtra("key_user_info", userInfoResponse);
            }
            startActivity(intent);
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 270);
        }
        trackClick("click-dm-user-home-accountsetting");
    }

    /**
     * Passes the current blacklist count, kept up to date by blacklist events, so the settings
     * screen can show it without fetching.
     */
    private void onGeneralSettingClick(View v) {
        Intent intent = new Intent(hostActivity, SetActivity.class);
        if (userInfo != null) {
            intent.putExtra("black_list_num", userInfo.getBlackListNum());
        }
        startActivity(intent);
        trackClick("click-dm-user-home-generalsetting");
    }

    private void onLoginClick(View v) {
        startActivity(new Intent(hostActivity, LoginActivity.class));
    }

    private void onSearchClick(View v) {
        SearchNavigator.openSearchIndex(hostActivity, 0);
        trackClick("click-dm-user-home-search");
    }

    /**
     * Fetches the discount ranking for non-locale channels; lite mode skips it and the board keeps
     * its state.
     */
    public void loadUserProfile() {
        if (!FeatureFlags.liteMode) {
            Disposable subscribe = UserApiService.getInstance()
                    .getAllClickRank()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onRewardDetailLoaded(result), throwable -> onAllStatusError(throwable));
            disposables.add(subscribe);
        }
    }

    /**
     * Binds the first ranking entry, shows or hides the board, and starts the flip rotation when
     * there is more than one entry to cycle through.
     */
    private void onRewardDetailLoaded(RewardDetailResponse response) {
        deals = response.getData();
        showRanking();
        if (deals != null) {
            int dealNum = 0;
            // Counts entries in both lists. For example, 4 deals and 2 single products give 6,
            // which shows the board and starts rotation.
            int contentNum = dealNum + (deals.deals != null ? deals.deals.size() : 0);
            contentNum += deals.spList != null ? deals.spList.size() : 0;
            if (contentNum > 0) {
                rankingBoard.setVisibility(View.VISIBLE);
                // The board is clickable only when the reply carries a non-empty scheme.
                if (deals.scheme != null && !TextUtils.isEmpty(deals.scheme.scheme)) {
                    rankingBoard.setOnClickListener(this::onRankingClick);
                }
            } else {
                rankingBoard.setVisibility(View.GONE);
            }
            if (contentNum > 1) {
                // Removing the old task before replacing it keeps a second reply from leaving two
                // rotations running.
                if (rotateTask != null) {
                    handler.removeCallbacks(rotateTask);
                }
                Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showRanking();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                };
                rotateTask = () -> animateDiscountRanking(listener);
                handler.postDelayed(rotateTask, 3500L);
            }
        }
    }

    private void onRankingClick(View v) {
        if (getContext() != null) {
            DeepLinkRouter.routeRequest(getContext(), deals.scheme);
        }
        trackClick("click-dm-user-home-chart");
    }

    /**
     * Error path of loadRanking: the personal deal card is hidden.
     */
    private void onRankingError(Throwable throwable) throws Throwable {
        personalDealLayout.setVisibility(View.GONE);
    }

    /**
     * Binds one entry and advances the cursor of the list it came from. When both lists have
     * entries, successive calls alternate between a single product and a discount deal.
     */
    private void showRanking() {
        if (deals == null) {
            rankingBoard.setVisibility(View.GONE);
            return;
        }
        int contentNum = 0;
        contentNum += deals.deals != null ? deals.deals.size() : 0;
        contentNum += deals.spList != null ? deals.spList.size() : 0;

        if (contentNum <= 0) {
            rankingBoard.setVisibility(View.GONE);
            return;
        }

        rankingBoard.setVisibility(View.VISIBLE);
        String prefix;
        // && binds tighter than ||, so the discount branch runs when the single-product list is
        // empty, or when the previous call showed a single product and discount deals exist. The
        // count check above guarantees the discount list is non-empty whenever this branch runs.
        if (deals.spList == null || deals.spList.size() <= 0 || !showIndex2 && deals.deals != null && deals.deals.size() != 0) {
            showIndex2 = true;
            prefix = "折扣排行榜";
            // The label shows the 1-based position. For example, with 3 deals and exposedIndex 2,
            // it shows "No. 3"; the index then becomes 3 and wraps to 0.
            rankingLabel.setText(prefix + " No. " + (exposedIndex + 1));
            if (exposedIndex >= deals.deals.size()) {
                exposedIndex = 0;
            }
            StoreDeal deal = deals.deals.get(exposedIndex);
            if (getContext() != null) {
                String url = ImageUrlUtils.getResizedUrl(deal.imgUrl, 320, 2);
                ImageLoader.loadWithOptions(getContext(), rankingCover, url, options);
            }
            rankingTitle.setText(deal.title);
            rankingPrice.setVisibility(View.VISIBLE);
            // The extra title text, when present, replaces the price and hides the list price;
            // otherwise the price shows with an optional list price; with neither, both are
            // hidden.
            if (!TextUtils.isEmpty(deal.titleEx)) {
                rankingPrice.setText(deal.titleEx);
                rankingOriginalPrice.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(deal.price)) {
                rankingPrice.setText(deal.price);
                if (!TextUtils.isEmpty(deal.listPrice)) {
                    rankingOriginalPrice.setVisibility(View.VISIBLE);
                    rankingOriginalPrice.setText(deal.listPrice);
                } else {
                    rankingOriginalPrice.setVisibility(View.GONE);
                }
            } else {
                rankingPrice.setVisibility(View.GONE);
                rankingOriginalPrice.setVisibility(View.GONE);
            }
            rankingStore.setVisibility(View.GONE);
            exposedIndex++;
            if (exposedIndex >= deals.deals.size()) {
                exposedIndex = 0;
            }
            return;
        }

        showIndex2 = false;
        prefix = "抢好货Top榜";
        rankingLabel.setText(prefix + " No. " + (dealIndex2 + 1));
        if (dealIndex2 >= deals.spList.size()) {
            dealIndex2 = 0;
        }
        SingleProductDetail spDetail = deals.spList.get(dealIndex2);
        if (getContext() != null) {
            String url = ImageUrlUtils.getResizedUrl(spDetail.imgUrl, 300, 2);
            ImageLoader.loadWithOptions(getContext(), rankingCover, url, options);
        }
        rankingTitle.setText(spDetail.getDisplayTitle());
        rankingPrice.setVisibility(View.VISIBLE);
        // A discount price shows with its currency, plus the original price when present; with
        // only an original price, that becomes the main price; with neither, both price views are
        // hidden.
        if (!TextUtils.isEmpty(spDetail.discountPrice)) {
            rankingPrice.setText("" + spDetail.discountCurrencyType + spDetail.discountPrice);
            if (!TextUtils.isEmpty(spDetail.originalPrice)) {
                rankingOriginalPrice.setVisibility(View.VISIBLE);
                rankingOriginalPrice.setText("" + spDetail.originalCurrencyType + spDetail.originalPrice);
            } else {
                rankingOriginalPrice.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(spDetail.originalPrice)) {
            rankingOriginalPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(spDetail.originalPrice)) {
                rankingPrice.setVisibility(View.VISIBLE);
                rankingPrice.setText("" + spDetail.originalCurrencyType + spDetail.originalPrice);
            } else {
                rankingPrice.setVisibility(View.GONE);
            }
        } else {
            rankingPrice.setVisibility(View.GONE);
            rankingOriginalPrice.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(spDetail.storeName)) {
            rankingStore.setVisibility(View.VISIBLE);
            rankingStore.setText(spDetail.storeName);
        } else {
            rankingStore.setVisibility(View.GONE);
        }
        dealIndex2++;
        if (dealIndex2 >= deals.spList.size()) {
            dealIndex2 = 0;
        }
    }

    /**
     * Requests personal-page deals; the reply is handled on the main thread by onRankingLoaded,
     * and a failure hides the card.
     */
    public void loadRanking() {
        if (getActivity() != null) {
            Disposable subscribe = DealRepository.getInstance(getActivity())
                    .getPersonalPageDeals()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onRankingLoaded(result), throwable -> onRankingError(throwable));
            disposables.add(subscribe);
        }
    }

    /**
     * Hides the card first, so an empty reply leaves it hidden, then binds the first deal and
     * starts a 5 s flip rotation when there are at least two.
     */
    private void onRankingLoaded(BaseBeanV2<HomeFeed> response) {
        personalDealLayout.setVisibility(View.GONE);
        HomeFeed data = response.getData();
        if (data != null) {
            darenDealList = (ArrayList<DealEntry>) data.getDeals();
            if (darenDealList != null && darenDealList.size() > 0) {
                // The refresh time is stamped, and the exposure dedupe list is reset, only for a
                // non-empty result; an empty result therefore lets the next resume retry at once.
                lastRefreshTime = System.currentTimeMillis() / 1000L;
                exposedDealIds.clear();
                personalDealLayout.setVisibility(View.VISIBLE);
                darenDealIndex = 0;
                showPersonalDeal();
                if (darenDealList.size() > 1) {
                    if (darenTask != null) {
                        handler.removeCallbacks(darenTask);
                    }
                    Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showPersonalDeal();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    };
                    darenTask = () -> animatePersonalDeal(listener);
                    handler.postDelayed(darenTask, 5000L);
                }
            }
        }
    }

    /**
     * Binds the deal at the current index and then advances it; the bounds check wraps at the
     * start, so an index left past the end by a shorter reload resets to 0.
     */
    private void showPersonalDeal() {
        if (darenDealList == null || darenDealList.size() == 0) {
            return;
        }
        if (darenDealIndex >= darenDealList.size()) {
            darenDealIndex = 0;
        }
        DealEntry deal = darenDealList.get(darenDealIndex);
        if (deal != null) {
            personalDealLayout.setOnClickListener(v -> onPersonalDealClick(deal, v));
            if (getContext() != null) {
                String url = ImageUrlUtils.getResizedUrl(deal.imgUrl, 300, 2);
                ImageLoader.loadWithOptions(getContext(), darenDealCover, url, options);
            }
            darenDealTitle.setText(deal.title);
            darenDealSubtitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(deal.titleEx)) {
                darenDealSubtitle.setText(deal.titleEx);
                darenDealOriginalPrice.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(deal.price)) {
                darenDealSubtitle.setText(deal.price);
                if (!TextUtils.isEmpty(deal.listPrice)) {
                    darenDealOriginalPrice.setVisibility(View.VISIBLE);
                    darenDealOriginalPrice.setText(deal.listPrice);
                } else {
                    darenDealOriginalPrice.setVisibility(View.GONE);
                }
            } else {
                // INVISIBLE, not GONE, keeps the subtitle's space, so the card layout does not
                // shift between deals.
                darenDealSubtitle.setVisibility(View.INVISIBLE);
                darenDealOriginalPrice.setVisibility(View.GONE);
            }
            darenDealFavorite.setText(deal.favNums);
            darenDealComment.setText(deal.nComment);
            darenDealStore.setText(deal.store);
            // Exposure uses the 1-based position of the deal being shown, before the index
            // advances.
            addExposure(deal, darenDealIndex + 1);
            darenDealIndex++;
        }
    }

    /**
     * A hidden tab skips the reload but still reschedules, so the 10-minute cycle continues until
     * onDestroyView removes it.
     */
    private void refreshPersonalDeals() {
        if (!hidden) {
            loadRanking();
        }
        handler.postDelayed(refreshTask, 600000L);
    }

    private void onPersonalDealClick(DealEntry deal, View v) {
        Bundle exposureParams = new Bundle();
        exposureParams.putString("rip", "my");
        // Because the index has already advanced past the shown deal, it equals that deal's
        // 1-based position. For example, after showing the first deal it is 1, matching the
        // exposure logged for it.
        exposureParams.putString("rip_position", String.valueOf(darenDealIndex));
        exposureParams.putString("rip_value", "deal_list");
        DeepLinkRouter.openDeal(hostActivity, deal, exposureParams);

        trackDealClick(deal.dealId, String.valueOf(darenDealIndex));
        trackClick("click-dm-user-home-personalitycontent");
    }

    /**
     * Sends a click record with id, type, page, module and position, plus the deal id as a
     * separate parameter map.
     */
    private void trackDealClick(String dealId, String position) {
        HashMap<String, Object> event = new HashMap<>();
        event.put("id", dealId);
        event.put("type", "deal");
        event.put("page", "my");
        event.put("module", "deal_list");
        event.put("position", position);

        HashMap<String, Object> param = new HashMap<>();
        param.put("dealId", dealId);

        trackingManager.logEventClick(event, param);
    }

    private void addExposure(DealEntry dealEntry, int index) {
        // Logs a deal at most once per load, and only while the page is scrolled no more than 200
        // px. For example, at a scroll of 150 a new deal is logged, and at 250 it is skipped and
        // not remembered, so it can still be logged later.
        if (!exposedDealIds.contains(dealEntry.dealId) && exposedCount <= 200) {
            DealImpLogBean logBean = new DealImpLogBean(dealEntry.dealId, "deal", "my", index, String.valueOf(index), "my", "deal_list");
            logBean.setCreateTime(System.currentTimeMillis());
            EventBus.getInstance().post(new FlaggedDealWrapper(logBean, true));
            exposedDealIds.add(dealEntry.dealId);
        }
    }

    /**
     * Binds a complete profile; otherwise the server tips are shown when present, and result code
     * 1004 starts the login screen and ends the session.
     */
    private void handleUserInfoResult() {
        if (userInfoResponse == null) return;

        if (userInfoResponse.isSuccess() && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null) {
            updateUserInfoView(userInfoResponse.getResponseData().getUserInfo());
        } else {
            if (!TextUtils.isEmpty(userInfoResponse.getTips())) {
                ToastUtils.show(userInfoResponse.getTips());
            }
            if (userInfoResponse.getResultCode() == 1004) {
                startActivity(new Intent(hostActivity, LoginActivity.class));
                UserSession.logout();
            }
        }
    }

    /**
     * URL-encodes the stored creation-reward URL into the url parameter of the internal web
     * scheme. Any exception, including the checked encoding exception, is discarded, and then
     * nothing opens.
     */
    private void openAppScheme() {
        try {
            String url = AppPrefs.getCreationRewardUrl(hostActivity);
            url = URLEncoder.encode(url, "utf-8");
            String deepLinkUrl = "belvonor://internalweb/open?url=" + url;
            DeepLinkRouter.handleScheme(hostActivity, deepLinkUrl);
        } catch (Exception e) {
        }
    }

    /**
     * Fills the header from session values only. A throwaway UserInfo carrying just the avatar URL
     * lets the avatar widgets draw it; the upload tip shows when no avatar is stored.
     */
    private void bindLocalUser() {
        userNameView.setText(UserSession.getUserName());
        titleUserName.setText(UserSession.getUserName());
        String avatarUrl = UserSession.getAvatar();
        UserInfo fakeUser = new UserInfo();
        fakeUser.setAvatar(avatarUrl);
        avatarView.setUser(fakeUser);
        titleAvatarView.setUser(fakeUser);
        if (TextUtils.isEmpty(avatarUrl)) {
            uploadAvatarTips.setVisibility(View.VISIBLE);
        } else {
            uploadAvatarTips.setVisibility(View.GONE);
        }
    }
}
