/*
 * Shows and edits the signed-in user's account: email with activation state, nickname, avatar, and
 * which third-party and mobile logins are bound. It also offers logout, account removal, password
 * reset, email activation, and entry to the address and card pages. userInfoResponse is the shared
 * state. It is seeded from the launch intent and replaced by network replies that onRequestSuccess
 * routes by tag. The ThirdPartyLoginHelper callbacks patch it after a bind change. Rendering
 * always goes through resetBindingViews and then updateUI. These methods dereference the view
 * fields, so initDataFromIntent must have bound them first.
 */
package com.draleren.expressnews.user;

import auth.AuthTokenHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.ConfirmDialog;
import com.mb.library.utils.DeviceUtils;
import com.draleren.expressnews.kotlin.business.message.viewmodel.PushSetViewModel;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.payment.activity.ManageCardsActivity;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBean;
import com.renvatec.api.user.UserApi;
import com.renvatec.api.user.UserInfoResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import bus.EventBus;

import events.AvatarChangedEvent;

import image.ImageLoader;

import log.Logger;

import app.deeplink.DeepLinkRouter;

import uk.co.com.belvonor.android.R;

import account.LoginType;
import user.UserInfo;

/**
 * Implements UserInfoListener so that ThirdPartyLoginHelper can hand back the refreshed UserInfo
 * after a bind or unbind, through onUserInfoReceived and onUserInfoUpdated.
 */
public class UserCenterActivity extends SlideBackAppCompatActivity implements ThirdPartyLoginHelper.UserInfoListener {
    private static final String TAG = "UserCenterActivity";
    private Button bindWechatButton;
    private Button bindFacebookButton;
    private CircleImageView avatarImage;
    private ThirdPartyLoginHelper loginHelper;
    private View avatarLayout;
    private ImageView mobileIcon;
    private ImageView weiboIcon;
    private ImageView qqIcon;
    private ImageView wechatIcon;
    private ImageView facebookIcon;
    /**
     * Stays null when the payment section is hidden, because initDataFromIntent returns before
     * reading it. Both places that build the address URL check it with isEmpty first.
     */
    private String addressManageUrl;
    private PushSetViewModel pushSetViewModel;
    /**
     * The one copy of the user's info that the bind toggles, password, activation and removal
     * actions read. It is replaced by "userinfo" and "updateImage" replies and patched in place by
     * the helper callbacks.
     */
    private UserInfoResponse userInfoResponse;
    /**
     * Set only by a successful "logout" reply. If the logout request errors before any reply is
     * stored, it stays null, and onLogoutResult then logs out locally.
     */
    private BaseBean logoutResult;
    private String imagePath;
    private TextView accountCheckText, mobileText, bindTitleText, sinaText, wechatText, qqText, facebookText, editPasswordText, nicknameText, accountText;
    private Button logoutButton, removeAccountButton, bindMobileButton, bindSinaButton, bindQqButton;
    /**
     * Registered in onCreate and unregistered in onDestroy against the same activity context.
     */
    private AccountCenterReceiver wechatReceiver = null;
    /**
     * Gates the "loginstatechange" broadcast. The first good user-info reply after it is cleared
     * only re-arms it, and later replies broadcast. The avatar and nickname clicks clear it again.
     */
    private boolean broadcastOnUserInfo = false;
    /**
     * Lets onDelayedAction skip exactly its first call, so the first delayed action fetches
     * nothing.
     */
    private boolean skipFirstRefresh = true;

    @Override
    protected void initTitleView() {
        super.initTitleView();
        topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void onHandleMessage(Message message) {
        // Message 2 is posted by onRequestSuccess after a "userinfo" reply, so the UI work runs
        // through the handler instead of inside the network callback.
        if (message.what == 2) {
            // If userInfoResponse is null, the NullPointerException is caught here, and
            // handleUserInfoResponse then returns early without touching the UI.
            try {
                if (userInfoResponse.isSuccess() && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null) {
                    UserSession.saveUserInfo(userInfoResponse.getResponseData().getUserInfo());
                    // Example: when the flag is false, the first good reply only sets it to true.
                    // The next good reply saves and broadcasts, so listeners hear from the second
                    // refresh onward.
                    if (broadcastOnUserInfo) {
                        Intent intent = new Intent("loginstatechange");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    } else {
                        broadcastOnUserInfo = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            handleUserInfoResponse();
        }
        // Runs for every message, not only 2, so any message handled here dismisses the progress
        // dialog.
        dismissProgressDialog();
    }

    private void handleUserInfoResponse() {
        UserInfoResponse response = userInfoResponse;
        if (response == null) {
            return;
        }

        // On success updateUI redraws everything. On failure the reply's tips are shown and the
        // screen keeps what it had.
        if (response.isSuccess() && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null) {
            UserInfo userInfo = userInfoResponse.getResponseData().getUserInfo();
            updateUI(userInfo);
        } else {
            ToastUtils.show(userInfoResponse.getTips());

            // Result code 1004 sends the user to LoginActivity, clears the session and closes this
            // screen. Other failure codes only show the toast.
            if (userInfoResponse.getResultCode() == 1004) {
                startActivity(new Intent(this, LoginActivity.class));
                UserSession.logout();
                finish();
            }
        }
    }

    @Override
    protected void onDelayedAction(int what) {
        if (skipFirstRefresh) {
            skipFirstRefresh = false;
            return;
        }

        // The reply comes back through onRequestSuccess with tag "userinfo", which posts message 2
        // and ends in handleUserInfoResponse.
        UserApi userApi = new UserApi(this);
        userApi.getUserInfo(this, "userinfo");
    }

    @Override
    protected void onNetworkAvailable() {
        // Fills the fixed labels with Chinese text. The activation row's label depends on whether
        // the registered email is managed on the web.
        topTitleView.setCenterText("账号设置");
        if (DeviceUtils.isEmailManagedOnWeb(this)) {
            accountCheckText.setText("注册邮箱管理");
        } else {
            accountCheckText.setText("账号激活");
        }
        bindTitleText.setText(R.string.user_center_lib_bind_str);
        logoutButton.setText(R.string.user_loginout_str);
        editPasswordText.setText(R.string.user_edit_password_title_str);
        // resetBindingViews marks every account as unbound, so bound markers appear again only
        // after the next updateUI.
        resetBindingViews();
    }

    @Override
    protected void onNetworkUnavailable() {
        // Same labels as onNetworkAvailable, but from English literals and the en_ string
        // resources.
        topTitleView.setCenterText("Account Settings");
        accountCheckText.setText("ACTIVATION");
        bindTitleText.setText(R.string.en_user_center_lib_bind_str);
        logoutButton.setText(R.string.en_user_loginout_str);
        editPasswordText.setText(R.string.en_user_edit_password_title_str);
        resetBindingViews();
    }

    @Override
    protected void initDataFromIntent() {
        // Despite the name, this binds views and click handlers. The label and render methods
        // dereference these fields, so it has to run before them.
        bindTitleText = findViewById(R.id.lib_account_bind_text);

        avatarLayout = findViewById(R.id.layout_user_avatar);
        avatarLayout.setOnClickListener(v -> onAvatarClick(v));
        View editLayout = findViewById(R.id.layout_user_nickname);
        editLayout.setOnClickListener(v -> onNicknameClick(v));

        View scrollView = findViewById(R.id.scroll_view);
        View contentLayout = findViewById(R.id.layout_content);

        facebookText = findViewById(R.id.facebook_text);
        wechatText = findViewById(R.id.wechat_text);
        qqText = findViewById(R.id.qq_text);
        sinaText = findViewById(R.id.sina_text);
        mobileText = findViewById(R.id.mobile_text);

        logoutButton = findViewById(R.id.login_out_btn);
        // The logout and the four third-party bind buttons route through onClick. The other rows
        // use lambdas.
        logoutButton.setOnClickListener(this);

        removeAccountButton = findViewById(R.id.btn_remove_account);
        removeAccountButton.setOnClickListener(v -> onRemoveAccountClick(v));


        // The listener is never removed and runs on every layout pass. The margin change limits
        // itself, because once the gap reaches the scroll view's height the condition in
        // adjustRemoveButtonMargin stops holding.
        removeAccountButton.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // keep the remove-account button at least one scroll-view height below the top of the content
            adjustRemoveButtonMargin(contentLayout, scrollView);
        });

        editPasswordText = findViewById(R.id.edit_text);

        nicknameText = findViewById(R.id.nickname_text);
        accountCheckText = findViewById(R.id.account_check_text);
        accountText = findViewById(R.id.account_text);

        mobileIcon = (ImageView) findViewById(R.id.icon_mobile);
        weiboIcon = (ImageView) findViewById(R.id.icon_weibo);
        qqIcon = (ImageView) findViewById(R.id.icon_qq);
        wechatIcon = (ImageView) findViewById(R.id.icon_wechat);
        facebookIcon = (ImageView) findViewById(R.id.icon_facebook);

        bindFacebookButton = (Button) findViewById(R.id.bind_facebook);
        bindWechatButton = (Button) findViewById(R.id.bind_wechat);
        bindQqButton = (Button) findViewById(R.id.bind_qq);
        bindSinaButton = (Button) findViewById(R.id.bind_sina);
        bindMobileButton = (Button) findViewById(R.id.bind_mobile);
        bindFacebookButton.setOnClickListener(this);
        bindWechatButton.setOnClickListener(this);
        bindQqButton.setOnClickListener(this);
        bindSinaButton.setOnClickListener(this);
        bindMobileButton.setOnClickListener(v -> onBindMobileClick(v));

        avatarImage = (CircleImageView) findViewById(R.id.user_icon);
        avatarImage.setImageResource(R.drawable.deal_placeholder);

        View passwordLayout = findViewById(R.id.layout_edit_password);
        passwordLayout.setOnClickListener(v -> onEditPasswordClick(v));

        View emailLayout = findViewById(R.id.layout_email_verification);
        emailLayout.setOnClickListener(v -> onEmailVerificationClick(v));

        // Any exception while setting visibility is caught and printed, so the rest of the setup,
        // including the payment section, still runs.
        try {
            // The qq and facebook rows are shown only when email is managed on the web and the
            // edition is not restricted. Every other combination hides both.
            if (DeviceUtils.isEmailManagedOnWeb(this)) {
                if (DeviceUtils.isRestrictedEdition(this)) {
                    View packQQ = findViewById(R.id.qq_Layout);
                    packQQ.setVisibility(View.GONE);

                    View facebook = findViewById(R.id.facebook_Layout);
                    facebook.setVisibility(View.GONE);


                } else {
                    View packQQ = findViewById(R.id.qq_Layout);
                    packQQ.setVisibility(View.VISIBLE);

                    View facebook = findViewById(R.id.facebook_Layout);
                    facebook.setVisibility(View.VISIBLE);

                }
            } else {
                View packQQ = findViewById(R.id.qq_Layout);
                packQQ.setVisibility(View.GONE);

                View facebook = findViewById(R.id.facebook_Layout);
                facebook.setVisibility(View.GONE);
            }

            //微信登录已下架的话，隐藏微信绑定和解除。
            if (AppPrefs.isWechatLoginDisabled()) {
                findViewById(R.id.layout_wechat_bind).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layout_wechat_bind).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        View manageLayout = findViewById(R.id.layout_addresses_and_credit_card);
        // If any one of these five device flags is set, the whole address-and-card section is
        // hidden. The early return leaves addressManageUrl null and attaches no row listeners.
        if (DeviceUtils.hidesLocalPayment(this) || DeviceUtils.isLocalPaymentUnsupported(this) || DeviceUtils.isPaymentRestricted(this) || DeviceUtils.isStoreDisabled(this) || DeviceUtils.isRestrictedEdition(this)) {
            manageLayout.setVisibility(View.GONE);
            return;
        }
        manageLayout.setVisibility(View.VISIBLE);
        // The address row is shown only when a management URL is configured. An empty or null
        // value hides it.
        addressManageUrl = AppPrefs.getDeliveryAddressManageUrl(this);

        View addressLayout = findViewById(R.id.layout_addresses_management);
        if (TextUtils.isEmpty(addressManageUrl)) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_addresses_management).setOnClickListener(v -> onAddressManagementClick(v));
        }

        View creditCardLayout = findViewById(R.id.layout_credit_card_management);
        // The card row has its own flag, independent of the address URL.
        if (DeviceUtils.isCardManagementEnabled(this)) {
            creditCardLayout.setVisibility(View.VISIBLE);
            creditCardLayout.setOnClickListener(v -> onCreditCardManagementClick(v));
        } else {
            creditCardLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Receives the authorization code that the app relays after the third-party app returns, and
     * hands it to loginHelper to finish a login or bind started from this screen.
     */
    class AccountCenterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // This action string must match the one added in registerWechatReceiver, or the
            // receiver never fires.
            if (TextUtils.equals(intent.getAction(), "belvonor.uk.wechat.data.action.from.user.account.center")) {
                try {
                    // A missing "code" extra arrives as null and is passed on as is. Anything the
                    // helper throws is caught below.
                    String code = intent.getStringExtra("code");
                    //微信登录
                    loginHelper.loginWithWechat(code);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_user_center_layout);

        pushSetViewModel = new ViewModelProvider(this).get(PushSetViewModel.class);

        // Only when a status bar is drawn, the title bar grows by the status bar height and is
        // padded by the same amount. Example: 24px status bar plus 48px title gives a 72px bar
        // whose content starts 24px down.
        if (SystemBarsKt.hasStatusBar(this)) {
            View titleBar = findViewById(R.id.title_bar);
            titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarLightMode(true);
        }

        // Seeds userInfoResponse from the launching intent so the bind, password and removal
        // actions work before the first refresh. An extra of any other type is ignored.
        Serializable serializable = getIntent().getSerializableExtra("key_user_info");
        if (serializable instanceof UserInfoResponse) {
            userInfoResponse = (UserInfoResponse) serializable;
        }

        initPage(0);
        // The receiver must exist before registerWechatReceiver passes it to registerReceiver.
        wechatReceiver = new AccountCenterReceiver();
        registerWechatReceiver();//注册广播

        // Created after registration, but onReceive runs on the main thread, so no broadcast is
        // handled before onCreate returns and loginHelper is set.
        loginHelper = new ThirdPartyLoginHelper(this,this);

    }

    @Override
    protected void onDestroy() {
        if (wechatReceiver != null) {
            unregisterReceiver(wechatReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onLeftTitleClick(View v) {
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the cached session values at once. updateUI replaces them when a fresh reply
        // arrives.
        showCachedUserInfo();
        postWhat(0);
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {
        // A null tag, or data of an unexpected type for its tag, is silently ignored.
        if (tag != null) {
            if (tag.equals("logout") && data instanceof BaseBean) {
                logoutResult = (BaseBean) data;
                onLogoutResult();
            } else if (tag.equals("userinfo") && data instanceof UserInfoResponse) {
                userInfoResponse = (UserInfoResponse) data;
                // Stores the reply first, because onHandleMessage reads the field rather than the
                // message.
                handler.sendEmptyMessage(2);
            } else if (tag.equals("updateImage") && data instanceof UserInfoResponse) {
                userInfoResponse = (UserInfoResponse) data;
                // Only a reply carrying user info is saved to the session and shown. Otherwise the
                // server's tips are shown and the old avatar stays.
                if (userInfoResponse.isSuccess() && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null) {
                    UserSession.saveUserInfo(userInfoResponse.getResponseData().getUserInfo());
                    ImageLoader.loadImage(this, R.drawable.account_avatar, avatarImage, userInfoResponse.getResponseData().getUserInfo().getAvatar());
                    if (userInfoResponse.getResponseData().getUserInfo().getAvatar() != null) {
                        // Posts AvatarChangedEvent on the EventBus only when the reply has an
                        // avatar value, so subscribers never receive a null one.
                        EventBus.getInstance().post(new AvatarChangedEvent(userInfoResponse.getResponseData().getUserInfo().getAvatar()));
                    }
                    ToastUtils.show(AppPrefs.isChinaNewsEnabled(this) ? "头像修改成功" : "Update Success");
                } else {
                    ToastUtils.show(userInfoResponse.getTips());
                }
                // Matches the showProgressDialog call in uploadAvatar. The error path dismisses it
                // as well.
                dismissProgressDialog();
            } else if ("sendEmail".equals(tag)) {
                if (data instanceof BaseBean && ((BaseBean) data).isSuccess()) {
                    // An information-only dialog. Both handlers are empty, so either button just
                    // closes it.
                    ConfirmDialog confirmDialog = new ConfirmDialog(this, "one") {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    };

                    confirmDialog.setTitleText("修改密码");
                    confirmDialog.setMessage("系统已向您的注册邮箱发出一封验证邮件，通过验证邮件即可重新设置密码");
                    confirmDialog.setConfirmText("确定");
                    confirmDialog.showDialog();
                } else {
                    ToastUtils.show("发送邮件失败，请稍后再试");
                }
            }
        }
    }


    @Override
    public void onRequestError(Object data, Object tag) {
        // A "userinfo" error has no branch here, so no message 2 is posted and the screen keeps
        // its last data.
        if ("logout".equals(tag)) {
            // Reuses the success path. With logoutResult still null, this logs out locally.
            onLogoutResult();
        } else if ("updateImage".equals(tag)) {
            dismissProgressDialog();
        } else if ("sendEmail".equals(tag)) {
            ToastUtils.show("发送邮件失败，请稍后再试");
        }
    }

    private void showLogoutDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this) {
            @Override
            public void onConfirm() {
                // Only the confirm button starts the network logout. Cancel does nothing.
                logout();
            }

            @Override
            public void onCancel() {
            }
        };
        confirmDialog.setTitleVisibility(View.GONE);
        confirmDialog.setMessage(AppPrefs.isChinaNewsEnabled(this) ? "确定要登出账号吗？" : "Are you sure you want to sign out?");
        confirmDialog.setConfirmText(AppPrefs.isChinaNewsEnabled(this) ? "确认" : "OK");
        confirmDialog.setCancelText(AppPrefs.isChinaNewsEnabled(this) ? "取消" : "Cancel");
        confirmDialog.showDialog();
    }

    private void logout() {
        // Dismissed in onLogoutResult, which both the success and the error callback reach.
        this.showProgressDialog();
        UserApi userApi = new UserApi(this);
        userApi.logout(this, "logout");
    }

    private void onLogoutResult() {
        dismissProgressDialog();

        // There are three outcomes. A successful reply logs out. A failed reply shows its tips and
        // stays on this screen. No reply at all logs out locally with a success toast.
        if (logoutResult != null) {
            if (logoutResult.isSuccess()) {
                UserSession.logout();
                // finish does not destroy the activity at once, so sending the broadcast with this
                // context afterwards still works.
                finish();
                Intent intent = new Intent("loginstatechange");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else {
                ToastUtils.show(logoutResult.getTips());
            }
        } else {
            UserSession.logout();
            Intent intent = new Intent("loginstatechange");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            ToastUtils.show(AppPrefs.isChineseMode() ? "退出成功" : "Logout Success");
            finish();
        }
    }

    private void handleEmailVerification() {
        // Web-managed email opens the registration-email page. Otherwise the account status
        // decides between a toast and the activation screen.
        if (DeviceUtils.isEmailManagedOnWeb(this)) {
            DeepLinkRouter.openFallbackUrl("注册邮箱管理", AppPrefs.getRegisterEmailUrl(this), this);
        } else {
            // If any level of the user data is missing, including a null status, the click does
            // nothing.
            if (userInfoResponse != null &&
                    userInfoResponse.getResponseData() != null &&
                    userInfoResponse.getResponseData().getUserInfo() != null &&
                    userInfoResponse.getResponseData().getUserInfo().getStatus() != null) {
                // The comparison ignores case, so "ACTIVE" and "Active" also count as already
                // activated.
                if (userInfoResponse.getResponseData().getUserInfo().getStatus().equalsIgnoreCase("active")) {
                    ToastUtils.show(AppPrefs.isChinaNewsEnabled(this) ? "您的账号已经激活" : "Your accounts is already activated");
                } else {
                    openActivateEmail("active");
                }
            }
        }
    }

    private void handleEditPassword() {
        // Requires the same complete user data as handleEmailVerification. Without a status, the
        // tap does nothing.
        if (userInfoResponse != null &&
                userInfoResponse.getResponseData() != null &&
                userInfoResponse.getResponseData().getUserInfo() != null &&
                userInfoResponse.getResponseData().getUserInfo().getStatus() != null) {
            String email = userInfoResponse.getResponseData().getUserInfo().getEmail();
            // Status "N-band" is compared exactly. That status leads to email verification, or to
            // the activation screen in "band" mode, instead of a reset mail.
            if (TextUtils.equals(userInfoResponse.getResponseData().getUserInfo().getStatus(), "N-band")) {
                if (DeviceUtils.isEmailManagedOnWeb(this)) {
                    handleEmailVerification();
                } else {
                    openActivateEmail("band");
                }
            } else {
                // The reset request is sent only when an email is known. Its reply is handled
                // under the "sendEmail" tag.
                if (!TextUtils.isEmpty(email)) {
                    UserApi userApi = new UserApi(this);
                    userApi.forgetPassword(email, this, "sendEmail");
                }
            }

        }

    }

    private String buildAccountText(UserInfo userInfo) {
        StringBuilder emailBuilder = new StringBuilder();
        emailBuilder.append(userInfo.getEmail());
        if (!userInfo.getStatus().equalsIgnoreCase("active")) {
            emailBuilder.append(AppPrefs.isChinaNewsEnabled(this) ? " (未激活)" : " (not activated)");
        }
        return emailBuilder.toString();
    }

    private void registerWechatReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("belvonor.uk.wechat.data.action.from.user.account.center");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        registerReceiver(wechatReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void openRemoveAccount() {
        Intent removeIntent = new Intent(this, RemoveAccountActivity.class);
        // When user data is missing, RemoveAccountActivity still starts, but with no extras.
        if (userInfoResponse == null || userInfoResponse.getResponseData() == null || userInfoResponse.getResponseData().getUserInfo() == null) {
            //异常情况
        } else {
            removeIntent.putExtra("key_account_status", userInfoResponse.getResponseData().getUserInfo().getStatus());
            if(userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts() != null){
                ArrayList<LoginType> loginTypes = userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts();
                ArrayList<String> bindTypes = new ArrayList<>();
                // Copies only the type string of each bound account, in list order, so the next
                // screen knows which logins exist.
                for (int i=0;i<loginTypes.size();i++){
                    LoginType currentLoginType = loginTypes.get(i);
                    bindTypes.add(currentLoginType.getType());
                }
                removeIntent.putStringArrayListExtra("key_bound_third_account",bindTypes);
            }

        }
        startActivity(removeIntent);
    }

    private void resetBindingViews() {
        // Puts every row back to unbound: icons and buttons deselected, white button text, the
        // connect label and the default account names.
        String bind = AppPrefs.isChinaNewsEnabled(this) ? "绑定" : "Connect";

        //取消选中、恢复初始状态
        mobileIcon.setSelected(false);
        weiboIcon.setSelected(false);
        qqIcon.setSelected(false);
        wechatIcon.setSelected(false);
        facebookIcon.setSelected(false);
        bindFacebookButton.setSelected(false);
        bindWechatButton.setSelected(false);
        bindQqButton.setSelected(false);
        bindSinaButton.setSelected(false);
        bindMobileButton.setSelected(false);
        bindFacebookButton.setTextColor(getResources().getColor(R.color.white));
        bindWechatButton.setTextColor(getResources().getColor(R.color.white));
        bindQqButton.setTextColor(getResources().getColor(R.color.white));
        bindSinaButton.setTextColor(getResources().getColor(R.color.white));
        bindMobileButton.setTextColor(getResources().getColor(R.color.white));
        bindFacebookButton.setText(bind);
        bindWechatButton.setText(bind);
        bindQqButton.setText(bind);
        bindSinaButton.setText(bind);

        // Each row's default name comes from the Chinese or the English resource depending on
        // AppPrefs.isChinaNewsEnabled.
        sinaText.setText(AppPrefs.isChinaNewsEnabled(this) ? R.string.user_lib_account_sina_text : R.string.en_user_lib_account_sina_text);

        qqText.setText(AppPrefs.isChinaNewsEnabled(this) ? R.string.user_lib_account_qq_text : R.string.en_user_lib_account_qq_text);
        wechatText.setText(AppPrefs.isChinaNewsEnabled(this) ? R.string.user_lib_account_wechat_text : R.string.en_user_lib_account_wechat_text);

        facebookText.setText(AppPrefs.isChinaNewsEnabled(this) ? R.string.user_lib_account_facebook_text : R.string.en_user_lib_account_facebook_text);

        mobileText.setText(getString(R.string.mobile_number));
        bindMobileButton.setText(bind);
    }

    /**
     * Returns the first bound account whose type equals the argument, or null when none matches or
     * the user data is incomplete. Each stored type must be non-null, because equals is called on
     * it.
     */
    private LoginType findThirdPartyAccount(String type) {
        if (userInfoResponse != null && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null && userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts() != null) {
            ArrayList<LoginType> accounts = userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts();
            for (LoginType account : accounts) {
                if (account.getType().equals(type)) {
                    return account;
                }
            }
        }

        return null;
    }

    private void onAvatarClick(View view) {
        // Clearing the flag means the refresh after returning from the picker saves the info
        // without broadcasting. See onHandleMessage.
        broadcastOnUserInfo = false;
        DeepLinkRouter.openPhotoPicker(this, 100);
    }

    private void onNicknameClick(View view) {
        broadcastOnUserInfo = false;
        startActivity(new Intent(this, EditNicknameActivity.class));
    }

    private void onRemoveAccountClick(View view) {
        openRemoveAccount();
    }

    /**
     * Measures the button's vertical gap below the top of the content and pads its top margin
     * until the gap equals the scroll view's height. Example: content top at 200, button top at
     * 1400 and scroll height 1600 give a gap of 1200. The margin grows by 400, the gap becomes
     * 1600 and later passes change nothing.
     */
    private void adjustRemoveButtonMargin(View contentLayout, View scrollView) {
        int[] loc = new int[2];
        contentLayout.getLocationOnScreen(loc);
        int[] loc2 = new int[2];
        removeAccountButton.getLocationOnScreen(loc2);

        // Margins can only be adjusted when the parent supplies MarginLayoutParams. Otherwise the
        // button stays where it is.
        if (removeAccountButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) removeAccountButton.getLayoutParams();
            if (loc2[1] - loc[1] < scrollView.getHeight()) {
                marginLayoutParams.topMargin += scrollView.getHeight() - (loc2[1] - loc[1]);
                removeAccountButton.requestLayout();
            }
        }
    }

    private void onBindMobileClick(View view) {
        toggleAccountBinding(LoginType.Type.TYPE_MOBILE);
    }

    private void onEditPasswordClick(View view) {
        handleEditPassword();
    }

    private void onEmailVerificationClick(View view) {
        handleEmailVerification();
    }

    private void onAddressManagementClick(View view) {
        if (!UserSession.isLoggedIn()) {
            // Request code 268 brings the user back through onActivityResult, which opens the
            // address page if login succeeded.
            startActivityForResult(new Intent(UserCenterActivity.this, LoginActivity.class), 268);
        } else if (!TextUtils.isEmpty(addressManageUrl)) {
            // Appends the auth token as a query parameter by plain string concatenation and opens
            // the page in WapStoreAct.
            String url = addressManageUrl + "?token=" + AuthTokenHelper.getToken(UserCenterActivity.this);
            Intent intent = new Intent(UserCenterActivity.this, WapStoreAct.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    private void onCreditCardManagementClick(View view) {
        if (UserSession.isLoggedIn()) {
            ManageCardsActivity.start(this, true);
        } else {
            // Request code 272 reopens card management in onActivityResult after a successful
            // login.
            startActivityForResult(new Intent(UserCenterActivity.this, LoginActivity.class), 272);
        }
    }

    private void showCachedUserInfo() {
        // Fills the fields from the session cache. The email is shown here without the activation
        // suffix that buildAccountText adds.
        accountText.setText(UserSession.getEmail());
        nicknameText.setText(UserSession.getUserName());
        String icon = UserSession.getAvatar();
        ImageLoader.loadImage(this, R.drawable.account_avatar, avatarImage, icon);
    }

    /**
     * If the account type is already bound, a confirm dialog asks about unbinding and hands the
     * bound account to the helper. An unbound mobile opens the mobile bind screen. Any other
     * unbound type starts that login through the helper.
     */
    private void toggleAccountBinding(final String type) {
        if (userInfoResponse != null) {
            final LoginType accountToBind = findThirdPartyAccount(type);
            if (accountToBind != null) {
                ConfirmDialog confirmDialog = new ConfirmDialog(this) {
                    @Override
                    public void onConfirm() {
                        // Passes the existing LoginType, not the type string, so the helper gets
                        // the bound account's own data.
                        loginHelper.bindAccount(accountToBind);
                    }

                    @Override
                    public void onCancel() {
                    }
                };
                confirmDialog.setTitleVisibility(View.GONE);
                String tips = "确定解除账号绑定？";
                confirmDialog.setMessage(tips);
                String bindLabel = AppPrefs.isChinaNewsEnabled(this) ? "确认" : "OK";
                confirmDialog.setConfirmText(bindLabel);
                String cancelLabel = AppPrefs.isChinaNewsEnabled(this) ? "取消" : "Cancel";
                confirmDialog.setCancelText(cancelLabel);
                confirmDialog.showDialog();
                // Returns so the unbound branches below never run for a bound account.
                return;
            } else if (TextUtils.equals(type, LoginType.Type.TYPE_MOBILE)) {
                Intent intent = new Intent(this, LoginOrBindByMobileActivity.class);
                intent.putExtra("bind_mobile", true);
                // This screen has no branch for request code 1. The result only reaches
                // loginHelper.onLoginActivityResult.
                startActivityForResult(intent, 1);
            } else {
                // The state string is set before loginByType so that the relayed result can be
                // tied to this screen.
                loginHelper.setWechatState("wechat_sdk_user_account_center");
                loginHelper.loginByType(type);
            }
        } else {
            // Without user data, binding state is unknown, so nothing starts.
            ToastUtils.show("数据还没初始化成功");
        }
    }

    private void openActivateEmail(String type) {
        Intent intent = new Intent(UserCenterActivity.this, ActivateEmailActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Encodes the bitmap as PNG, where the quality argument is ignored, then as Base64. It sends
     * the result as the avatar field of updateUser under the "updateImage" tag. The progress
     * dialog is shown here and dismissed when the request completes or fails.
     */
    private void uploadAvatar(Bitmap bitmap) {
        this.showProgressDialog();
        ByteArrayOutputStream baos = null;
        baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // The basic Base64 encoder adds no line breaks, and its output is ASCII, so the String
        // conversion keeps it intact.
        String imageBase64 = new String(java.util.Base64.getEncoder().encode(bytes));
        UserApi userApi = new UserApi(this);
        userApi.updateUser(null, imageBase64, null, null, this, "updateImage");
    }

    private void updateUI(UserInfo userInfo) {
        // A null info only logs. The screen keeps whatever it showed before.
        if (userInfo == null) {
            Logger.log(TAG, "updateUI , info == null");
            return;
        }
        accountText.setText(buildAccountText(userInfo));
        nicknameText.setText(userInfo.getName());
        String icon = userInfo.getAvatar();
        ImageLoader.loadImage(this, R.drawable.account_avatar, avatarImage, icon);

        ArrayList<LoginType> accounts = userInfo.getThirdPartyAccounts();
        // The reset comes first so that any account missing from the list ends up shown as
        // unbound, and only listed types are then marked.
        resetBindingViews();
        // The label for bound buttons, in Chinese or English.
        String bind = AppPrefs.isChinaNewsEnabled(this) ? "已绑定" : "Disconnect";
        if (accounts == null) {
            return;
        }
        // Types that match no branch are skipped. If a type appears twice, the later entry's
        // nickname or number wins.
        for (LoginType accountModel : accounts) {
            if (accountModel.getType().equals(LoginType.Type.TYPE_QQ)) {
                qqIcon.setSelected(true);
                bindQqButton.setSelected(true);
                bindQqButton.setTextColor(getResources().getColor(R.color.text_color_99));
                bindQqButton.setText(bind);
                if (!TextUtils.isEmpty(accountModel.getNickname())) {
                    qqText.setText(accountModel.getNickname());
                } else {
                    qqText.setText(AppPrefs.isChinaNewsEnabled(this) ? R.string.user_lib_account_qq_text : R.string.en_user_lib_account_qq_text);
                }
            } else if (accountModel.getType().equals(LoginType.Type.TYPE_WECHAT)) {
                wechatIcon.setSelected(true);
                bindWechatButton.setSelected(true);
                bindWechatButton.setTextColor(getResources().getColor(R.color.text_color_99));
                bindWechatButton.setText(bind);

                if (!TextUtils.isEmpty(accountModel.getNickname())) {
                    wechatText.setText(accountModel.getNickname());
                } else {
                    wechatText.setText(AppPrefs.isChinaNewsEnabled(this) ? R.string.user_lib_account_wechat_text : R.string.en_user_lib_account_wechat_text);
                }
            } else if (accountModel.getType().equals(LoginType.Type.TYPE_SINA)) {
                weiboIcon.setSelected(true);
                bindSinaButton.setSelected(true);
                bindSinaButton.setTextColor(getResources().getColor(R.color.text_color_99));
                bindSinaButton.setText(bind);
                if (!TextUtils.isEmpty(accountModel.getNickname())) {
                    sinaText.setText(accountModel.getNickname());
                } else {
                    sinaText.setText(AppPrefs.isChinaNewsEnabled(this) ? R.string.user_lib_account_sina_text : R.string.en_user_lib_account_sina_text);
                }
            } else if (accountModel.getType().equals(LoginType.Type.TYPE_FACEBOOK)) {
                facebookIcon.setSelected(true);
                bindFacebookButton.setSelected(true);
                bindFacebookButton.setTextColor(getResources().getColor(R.color.text_color_99));
                bindFacebookButton.setText(bind);
                if (!TextUtils.isEmpty(accountModel.getNickname())) {
                    facebookText.setText(accountModel.getNickname());
                } else {
                    facebookText.setText(AppPrefs.isChinaNewsEnabled(this) ? R.string.user_lib_account_facebook_text : R.string.en_user_lib_account_facebook_text);
                }
            } else if (accountModel.getType().equals(LoginType.Type.TYPE_MOBILE)) {
                mobileIcon.setSelected(true);
                bindMobileButton.setSelected(true);
                bindMobileButton.setTextColor(getResources().getColor(R.color.text_color_99));
                bindMobileButton.setText(bind);
                // For the mobile entry, openId holds the number and unionid holds the dialing code
                // shown after "+".
                String mobileNumber = accountModel.getOpenId();
                if (!TextUtils.isEmpty(mobileNumber)) {
                    String lang = accountModel.getUnionid();
                    StringBuilder mobilePhone = new StringBuilder();
                    if (!TextUtils.isEmpty(lang)) {
                        mobilePhone.append("+").append(lang);
                        mobilePhone.append(" ").append(mobileNumber);
                        // Example: code "1" and number "5551234567" give "+1 5551234567". A space
                        // inserted 7 from the end gives "+1 555 1234567", and one 4 from the end
                        // gives "+1 555 123 4567".
                        if (TextUtils.equals(lang, "1")) {//美国
                            if (mobilePhone.length() > 7) {
                                mobilePhone.insert(mobilePhone.length() - 7, " ");
                            }
                            if (mobilePhone.length() > 4) {
                                mobilePhone.insert(mobilePhone.length() - 4, " ");
                            }
                        } else if (TextUtils.equals(lang, "86")) {//中国
                            if (mobilePhone.length() > 8) {
                                mobilePhone.insert(mobilePhone.length() - 8, " ");
                            }
                            if (mobilePhone.length() > 4) {
                                mobilePhone.insert(mobilePhone.length() - 4, " ");
                            }
                        }
                    } else {
                        // Without a dialing code, the raw number is shown. Other codes keep "+code
                        // number" with no grouping.
                        mobilePhone.append(mobileNumber);
                    }
                    mobileText.setText(mobilePhone);
                } else {
                    mobileText.setText(R.string.mobile_number);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reaches the photo, address and card branches. The helper below is called
        // for every result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    // The picker returns a file path in "imagepath". An empty path or an
                    // undecodable file ends without an upload.
                    imagePath = data.getStringExtra("imagepath");
                    if (!TextUtils.isEmpty(imagePath)) {
                        try {
                            File file = new File(imagePath);
                            // try-with-resources closes the stream even when decoding fails. Only
                            // IOException is caught.
                            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                                Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                                if (bitmap != null) {
                                    uploadAvatar(bitmap);
                                    // Recycling is safe here because uploadAvatar has already
                                    // compressed the bitmap into bytes synchronously.
                                    bitmap.recycle();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == 268) {
                // Login may still fail to happen, and the URL may be empty, so both are checked
                // again before opening the page.
                if (UserSession.isLoggedIn() && !TextUtils.isEmpty(addressManageUrl)) {
                    String url = addressManageUrl + "?token=" + AuthTokenHelper.getToken(UserCenterActivity.this);
                    Intent intent = new Intent(UserCenterActivity.this, WapStoreAct.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            } else if (requestCode == 272) {
                if (UserSession.isLoggedIn()) {
                    ManageCardsActivity.start(this, true);
                }
            }
        }

        // Every result is forwarded, whatever its code or status, so the helper can finish logins
        // it started through its own activities.
        loginHelper.onLoginActivityResult(requestCode,resultCode,data);

    }

    @Override
    public void onClick(View v) {
        // Only the logout button and the four third-party bind buttons are routed here. The mobile
        // button has its own lambda.
        switch (v.getId()) {
            case R.id.login_out_btn:
                showLogoutDialog();
                break;
            case R.id.bind_facebook:
                toggleAccountBinding(LoginType.Type.TYPE_FACEBOOK);
                break;
            case R.id.bind_wechat:
                toggleAccountBinding(LoginType.Type.TYPE_WECHAT);
                break;
            case R.id.bind_qq:
                toggleAccountBinding(LoginType.Type.TYPE_QQ);
                break;
            case R.id.bind_sina:
                toggleAccountBinding(LoginType.Type.TYPE_SINA);
                break;
        }
    }

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
        // Writes the new info back into the shared response, so the next findThirdPartyAccount
        // call sees the change. If no response exists, only the screen updates.
        if (userInfoResponse != null && userInfoResponse.getResponseData() != null) {
            userInfoResponse.getResponseData().setUserInfo(userInfo);
        }
        updateUI(userInfo);
        ToastUtils.show(AppPrefs.isChinaNewsEnabled(this) ? "解除绑定成功" : "Disconnected");
    }

    @Override
    public void onUserInfoReceived(UserInfo userInfo) {
        // Same write-back as onUserInfoUpdated. Only the toast differs, confirming a new bind
        // instead of an unbind.
        if (userInfoResponse != null && userInfoResponse.getResponseData() != null) {
            userInfoResponse.getResponseData().setUserInfo(userInfo);
        }
        updateUI(userInfo);
        ToastUtils.show(AppPrefs.isChinaNewsEnabled(this) ? "绑定成功" : "Connected");
    }
}
