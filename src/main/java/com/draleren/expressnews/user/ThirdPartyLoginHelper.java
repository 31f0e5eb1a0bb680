/*
 * Runs third-party sign-in (QQ, WeChat, Weibo, Facebook, Google) and opens the mobile login
 * screen, then sends the collected identity to the server through UserApi. Each provider flow
 * fills the shared bindInfo record and ends in either bindOnUiThread or loginOnUiThread, chosen by
 * autoLogin, which only loginByType sets; the Google flow only logs in. Server replies come back
 * through the small EmptyCallback subclasses into onLoginResponse, onBindResponse or
 * onUserInfoUpdated, which close the loading dialog and then notify listeners or finish the
 * activity. The host activity must forward its activity results to onLoginActivityResult so the
 * QQ, Weibo and Facebook SDKs can finish their flows.
 */
package com.draleren.expressnews.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.mb.library.app.App;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.utils.ActivityUtils;
import com.mb.library.utils.DeviceUtils;
import com.mb.library.utils.KeyboardUtils;
import com.draleren.expressnews.kotlin.business.message.viewmodel.PushSetViewModel;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.utils.CommonExtKt;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.push.PushChannel;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.user.LoginResponse;
import com.renvatec.api.user.UserApi;
import com.renvatec.api.user.UserInfoResponse;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import appcheck.AppInstallChecker;
import callback.RequestCallback;
import config.FeatureFlags;
import consent.ConsentManager;
import com.mb.library.utils.AppEventBus;
import id.LoginStateEvent;
import qqshare.ShareApi;
import qqshare.ShareCallback;
import qqshare.ShareError;
import qqprofile.QqUserInfo;
import qqprofile.QqUserInfoCallback;
import qqprofile.QqUserInfoRequest;
import uk.co.com.belvonor.android.R;
import account.LoginType;
import user.UserInfo;
import log.Logger;
import com.draleren.expressnews.utils.AppExecutors;
import wechat.WechatShareHelper;
import wechatauth.WechatApi;
import wechatauth.WechatLoginCallback;
import wechatauth.WechatUserInfo;
import weibo.WeiboSdk;
import weibouser.StartupHelper;
import weibouser.WeiboUserInfo;

/**
 * Serves as the click listener for every provider row that setupLoginButtons wires up.
 */
public class ThirdPartyLoginHelper implements View.OnClickListener {
    protected static final String TAG = "y0";
    /**
     * Static, so once any helper instance's Weibo SDK init has succeeded, a later instance's
     * loginWithSina authorizes right after creating its API instead of waiting for the init
     * callback.
     */
    private static boolean sinaInitialized = false;
    private WechatShareHelper wechatHelper;
    private LoginFinishedListener loginFinishedListener;
    private WechatApi wechatApi;
    /**
     * Set only by loginByType and never reset; when true, provider flows end in a bind request
     * instead of a login request.
     */
    private boolean autoLogin;
    private CallbackManager facebookCallbackManager;
    /**
     * Account record shared by every provider flow and read by doLoginRequest and doBindRequest.
     * It is created lazily in onClick, loginByType and sendWechatAuth, so loginWithFacebook,
     * loginWithQq, loginWithSina and loginWithWechat expect it to exist already; it is
     * package-private so QqLoginCallback can fill it.
     */
    ThirdPartyAccount bindInfo;
    private ProfileTracker profileTracker;
    /**
     * The QQ API is created in loginWithQq; the listener is the one onLoginActivityResult feeds
     * for the QQ request code.
     */
    ShareApi tencent;
    ShareCallback qqListener;
    private IWBAPI weiboApi;
    private AppCompatActivity activity;
    /**
     * Created once in the constructor; every show, hide and dismiss in this class goes through
     * this one dialog.
     */
    private LoadingDialog loadingDialog;
    private PushSetViewModel pushSetViewModel;
    private String tipMessage;
    /**
     * The value -1 means the caller supplied no code: startActivityForResult then falls back to
     * 100 or 4097, and onLoginActivityResult skips its dismissal check.
     */
    private int requestCode = -1;
    private boolean showTip = false;
    /**
     * One request object is reused for every login call; doLoginRequest replaces its bind info
     * each time.
     */
    private UserApi.LoginParams loginRequest = new UserApi.LoginParams();
    private String wechatState;
    private SignInClient oneTapClient;
    private final ActivityResultLauncher<IntentSenderRequest> oneTapLauncher;
    private final ActivityResultLauncher<Intent> legacyGoogleLauncher;
    private UserInfoListener userInfoListener;
    private final boolean initialized = true;

    /**
     * Receives user info from a successful bind (onBindResponse) or from bindAccount
     * (onUserInfoUpdated).
     */
    public interface UserInfoListener {
        void onUserInfoReceived(UserInfo userInfo);

        void onUserInfoUpdated(UserInfo userInfo);
    }

    /**
     * Called with true after a successful login; when none is set, onLoginResponse finishes the
     * activity with RESULT_OK instead.
     */
    @FunctionalInterface
    public interface LoginFinishedListener {
        void onFinished(boolean success);
    }

    /**
     * The activity's layout must already be set, since setupLoginButtons looks up its views; if
     * the agreement text view is missing, no buttons get listeners. The dialog created by
     * showLoadingDialog is what showLoading later relies on being non-null.
     */
    public ThirdPartyLoginHelper(AppCompatActivity activity, UserInfoListener listener) {
        this.qqListener = new QqLoginCallback(this);
        this.activity = activity;
        this.pushSetViewModel = new ViewModelProvider(activity).get(PushSetViewModel.class);
        // Both launchers are registered here because AndroidX requires registration before the
        // activity is started, so the helper has to be built while the activity is being created.
        this.oneTapLauncher = this.activity.registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> ThirdPartyLoginHelper.this.onOneTapResult(result));
        this.legacyGoogleLauncher = this.activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> ThirdPartyLoginHelper.this.onLegacyGoogleResult(result));
        this.userInfoListener = listener;
        setupLoginButtons();
        showLoadingDialog();
    }

    /**
     * Sends the stored push id and push channel to the server only when a push id exists; the
     * LiveData is observed with the activity as lifecycle owner, and only success is logged.
     */
    private void updatePushSettings() {
        String pushId = AppPrefs.getJpushId();
        if (CommonExtKt.isNotEmpty(pushId)) {
            Map paramsMap = new HashMap<>();
            paramsMap.put("pushPlatform", PushChannel.Companion.getPushChannel());
            paramsMap.put("deviceToken", pushId);
            this.pushSetViewModel.setPushNotificationSettingsStatus(paramsMap).observe(this.activity, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
                @Override
                public void onSuccess(@Nullable Object t) {
                    LogKt.logDebug("更新推送id: setPushNotificationSettingsStatus success");
                }
            }));
        }
    }

    /**
     * Starts with One Tap; if beginSignIn fails, onGoogleSignInFailed falls back to the legacy
     * GoogleSignIn flow.
     */
    private void loginWithGoogle() {
        startOneTapSignIn();
    }

    /**
     * Posts to the UI thread because callers include SDK callbacks and the Weibo profile fetch
     * handed to AppExecutors.
     */
    private void bindOnUiThread() {
        this.activity.runOnUiThread(() -> {
            ThirdPartyLoginHelper.this.doBindRequest();
        });
    }

    /**
     * Handles the bind reply, closing the dialog first: a failed reply shows the server tips, a
     * reply without user info is dropped quietly, and only a complete one reaches
     * userInfoListener.
     */
    final void onBindResponse(Object object) {
        dismissLoadingDialog();
        if (object instanceof UserInfoResponse) {
            UserInfoResponse response = (UserInfoResponse) object;
            if (!response.isSuccess()) {
                ToastUtils.show(response.getTips());
                return;
            }
            if (response.getResponseData() == null || response.getResponseData().getUserInfo() == null) {
                return;
            }
            if (this.userInfoListener != null) {
                this.userInfoListener.onUserInfoReceived(response.getResponseData().getUserInfo());
            }
        }
    }

    private void loginOnUiThreadDefault() {
        loginOnUiThread(null);
    }

    /**
     * A null or empty loadingMessage makes showLoading use "loading...".
     */
    private void loginOnUiThread(String loadingMessage) {
        this.activity.runOnUiThread(() -> {
            ThirdPartyLoginHelper.this.doLoginRequest(loadingMessage);
        });
    }

    /**
     * Any LoginResponse, even a failed one, first records privacy consent and notifies App.
     * Success needs isSuccess plus user info with a non-empty email; for example, a successful
     * reply whose user has no email falls through to the 1007 check and otherwise only shows the
     * tips.
     */
    final void onLoginResponse(Object object) {
        dismissLoadingDialog();
        if (object instanceof LoginResponse) {
            LoginResponse response = (LoginResponse) object;
            AppPrefs.setCnPrivacyPolicyAccepted(this.activity, true);
            ConsentManager.setConsentGranted(true);
            App.onPrivacyAccepted();
            if (response.isSuccess() && isUserInfoValid(response)) {
                // Session and token are stored before the broadcast and the LoginStateEvent go
                // out, so receivers of either already find the new login saved.
                UserSession.saveUserInfo(response.getResponseData().getUserInfo());
                response.saveTokenIfValid(this.activity);
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("loginstatechange"));
                AppEventBus.getInstance().post(new LoginStateEvent(null));
                updatePushSettings();
                if (this.loginFinishedListener != null) {
                    this.loginFinishedListener.onFinished(true);
                    return;
                } else {
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.finish();
                    return;
                }
            }
            // The third-party account still has to be bound to a site account
            if (response.getResultCode() == 1007) {
                Intent intent = new Intent(this.activity, BindLibAccountTabAct.class);
                intent.putExtra("bind_info", this.bindInfo);
                AppCompatActivity appCompatActivity = this.activity;
                // The bind screen gets bindInfo as an extra and is started with requestCode, or
                // 100 when none was set.
                int i = this.requestCode;
                if (i < 0) {
                    i = 100;
                }
                appCompatActivity.startActivityForResult(intent, i);
                return;
            }
            ToastUtils.show(response.getTips());
        }
    }

    /**
     * Reply handler for bindAccount: a failure shows the server tips, and a success passes the
     * user info to userInfoListener when one is set.
     */
    final void onUserInfoUpdated(Object object) {
        dismissLoadingDialog();
        if (object instanceof UserInfoResponse) {
            UserInfoResponse response = (UserInfoResponse) object;
            if (!response.isSuccess()) {
                ToastUtils.show(response.getTips());
            } else {
                if (this.userInfoListener == null) {
                    return;
                }
                this.userInfoListener.onUserInfoUpdated(response.getResponseData().getUserInfo());
            }
        }
    }

    /**
     * The tracker uses the first new profile to fill bindInfo and continue the flow, the same way
     * loginWithFacebook does when a profile already exists.
     */
    private void initFacebookProfileTracker() {
        this.profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                // Stopping first makes the tracker one-shot, so later profile changes do not start
                // another login or bind.
                if (ThirdPartyLoginHelper.this.profileTracker != null) {
                    ThirdPartyLoginHelper.this.profileTracker.stopTracking();
                    ThirdPartyLoginHelper.this.profileTracker = null;
                }
                if (newProfile == null) {
                    return;
                }
                try {
                    ThirdPartyLoginHelper.this.bindInfo.mId = newProfile.getId();
                    ThirdPartyLoginHelper.this.bindInfo.mNickname = newProfile.getName();
                    // The avatar URI is requested at 200x200; a failure here is printed and the
                    // flow still goes on with whatever was filled.
                    ThirdPartyLoginHelper.this.bindInfo.mAvater = newProfile.getProfilePictureUri(200,200).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ThirdPartyLoginHelper.this.autoLogin) {
                    ThirdPartyLoginHelper.this.bindOnUiThread();
                } else {
                    ThirdPartyLoginHelper.this.loginOnUiThreadDefault();
                }
            }
        };
        this.profileTracker.startTracking();
    }

    /**
     * Requests the QQ profile with the token currently held by tencent. A null profile is ignored,
     * an error shows its message, and a profile fills nickname and avatar before binding or
     * logging in.
     */
    final void fetchQqUserInfo() {
        QqUserInfoCallback callback = new QqUserInfoCallback() {
            @Override
            public void onSuccess(QqUserInfo userInfo) {
                if (userInfo != null) {
                    try {
                        ThirdPartyLoginHelper.this.bindInfo.mNickname = userInfo.getNickname();
                        ThirdPartyLoginHelper.this.bindInfo.mAvater = userInfo.getFigureurl_qq_2();
                        if (ThirdPartyLoginHelper.this.autoLogin) {
                            ThirdPartyLoginHelper.this.bindOnUiThread();
                        } else {
                            ThirdPartyLoginHelper.this.loginOnUiThreadDefault();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
            }
        };
        new QqUserInfoRequest(this.activity).fetch(this.tencent.getQQToken(), callback);
    }

    /**
     * Login counts as complete only when user info is present and carries a non-empty email.
     */
    private boolean isUserInfoValid(LoginResponse response) {
        return response != null && response.getResponseData() != null && response.getResponseData().getUserInfo() != null && !TextUtils.isEmpty(response.getResponseData().getUserInfo().getEmail());
    }

    /**
     * Token and open id go to tencent only when all three fields are non-empty; a missing key
     * makes getString throw, and the whole step is skipped without a message.
     */
    final void saveQqToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                this.tencent.setAccessToken(token, expires);
                this.tencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Decides which provider rows show and how they are laid out. The count starts at 6, or 4 when
     * QQ and Facebook are hidden, and drops by one when WeChat is disabled and by one when Google
     * is hidden; for example, hidden QQ and Facebook with WeChat enabled and Google hidden gives 4
     * - 1 = 3.
     */
    private void setupLoginButtons() {
        int visibleLoginCount;
        boolean hideGoogle;
        TextView agreeStatementText = (TextView) this.activity.findViewById(androidx.media.R.id.text);
        if (agreeStatementText == null) {
            return;
        }
        if (AppPrefs.isChinaNewsEnabled(this.activity)) {
            agreeStatementText.setText(R.string.user_lib_account_notify_str);
        } else {
            agreeStatementText.setText(R.string.en_user_lib_account_notify_str);
        }

        // QQ and Facebook are hidden on the Google Play channel and on each other store channel
        // DeviceUtils checks here.
        boolean hideQqAndFacebook = DeviceUtils.isGooglePlayChannel(this.activity);
        if (hideQqAndFacebook || DeviceUtils.isXiaomiChannel(this.activity) || DeviceUtils.isHonorChannel(this.activity) || DeviceUtils.isVivoChannel(this.activity) || DeviceUtils.isOppoChannel(this.activity) || DeviceUtils.isHuaweiChannel(this.activity)) {
            hideQqAndFacebook = true;
        }
        if (hideQqAndFacebook) {
            visibleLoginCount = 4;
        } else {
            visibleLoginCount = 6;
        }

        boolean isWeChatDisabled = AppPrefs.isWechatLoginDisabled();

        if (isWeChatDisabled) {
            visibleLoginCount--;
        }

        // Check if device should hide Google
        hideGoogle = true;
        // Google shows only when the feature flag is on and the isHuaweiChannel check is false.
        if (FeatureFlags.googleLoginEnabled && !DeviceUtils.isHuaweiChannel(this.activity)) {
            hideGoogle = false;
        }
        if (hideGoogle) {
            visibleLoginCount--;
        }
        View snsLoginLayout = this.activity.findViewById(R.id.layout_sns);
        // Only a ViewStub that has not been inflated yet is replaced: exactly 6 rows use the grid
        // layout, any other count the horizontal one. Once inflated, the lookup no longer finds a
        // ViewStub and this is skipped.
        if (snsLoginLayout instanceof ViewStub) {
            int gridLayoutId = (visibleLoginCount != 6) ? R.layout.belvonor_lib_account_sns_horizontal : R.layout.belvonor_lib_account_sns_grid;
            ViewStub viewStub = (ViewStub) snsLoginLayout;
            viewStub.setLayoutResource(gridLayoutId);
            viewStub.inflate();
        }

        // The inflated layout must contain all five rows, since each is used below without a null
        // check.
        LinearLayout mobileLayout = (LinearLayout) this.activity.findViewById(R.id.mobile_layout);
        LinearLayout sinaLayout = (LinearLayout) this.activity.findViewById(R.id.sina_layout);
        LinearLayout qqLayout = (LinearLayout) this.activity.findViewById(R.id.qq_layout);
        LinearLayout facebookLayout = (LinearLayout) this.activity.findViewById(R.id.facebook_layout);
        LinearLayout wechatLayout = (LinearLayout) this.activity.findViewById(R.id.wechat_layout);

        // The mobile, Weibo and WeChat rows always get the listener; WeChat is hidden when
        // disabled, and QQ and Facebook get the listener only when they are shown.
        mobileLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);

        if (isWeChatDisabled) {
            wechatLayout.setVisibility(View.GONE);
        } else {
            wechatLayout.setVisibility(View.VISIBLE);
        }

        if (hideQqAndFacebook) {
            qqLayout.setVisibility(View.GONE);
            facebookLayout.setVisibility(View.GONE);

            // With fewer than 4 rows, the icons grow to dip44 and the row container gets dip32
            // side margins; the 3-row example above takes this path.
            if (visibleLoginCount < 4) {
                LinearLayout snsContainer = (LinearLayout) this.activity.findViewById(R.id.layout_sns);

                if (mobileLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.activity.findViewById(R.id.ic_mobile).getLayoutParams();
                    params.width = this.activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                    params.height = this.activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                }
                if (sinaLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.activity.findViewById(R.id.ic_weibo).getLayoutParams();
                    params.width = this.activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                    params.height = this.activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                }
                // The WeChat icon is resized only when WeChat login is enabled, because a disabled
                // row is hidden.
                if (!AppPrefs.isWechatLoginDisabled() && wechatLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.activity.findViewById(R.id.ic_wechat).getLayoutParams();
                    params.width = this.activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                    params.height = this.activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                }

                ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) snsContainer.getLayoutParams();
                containerParams.leftMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.dip32);
                containerParams.rightMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.dip32);
            }
        } else {
            qqLayout.setOnClickListener(this);
            facebookLayout.setOnClickListener(this);
        }

        LinearLayout googleLayout = (LinearLayout) this.activity.findViewById(R.id.google_layout);
        if (hideGoogle) {
            googleLayout.setVisibility(View.GONE);
        } else {
            googleLayout.setOnClickListener(this);

            // Since Google is counted here, fewer than 4 means QQ, Facebook and WeChat are all
            // hidden, so the icon grows; at 4 the label becomes "Google" only on screens narrower
            // than 375 dp, and at 5 it always does.
            if (visibleLoginCount < 4) {
                if (googleLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.activity.findViewById(R.id.ic_google).getLayoutParams();
                    params.width = this.activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                    params.height = this.activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                }
            } else if (visibleLoginCount == 4) {
                DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
                // Width in dp is widthPixels divided by scaledDensity, rounded; for example, 1080
                // px at 3.0 gives 360, which is below 375, so the shorter label is used.
                int widthDp = Math.round(metrics.widthPixels / metrics.scaledDensity);
                if (widthDp < 375) {
                    TextView googleText = (TextView) this.activity.findViewById(R.id.text_google_login);
                    googleText.setText("Google");
                }
            } else if (visibleLoginCount == 5) {
                TextView googleText = (TextView) this.activity.findViewById(R.id.text_google_login);
                googleText.setText("Google");
            }
        }
    }

    /**
     * Bind path used when autoLogin is set: it sends the whole bindInfo and routes the reply to
     * onBindResponse.
     */
    private void doBindRequest() {
        showDefaultLoading();
        BindResponseCallback callback = new BindResponseCallback(this, this.activity, true);
        Logger.debug(TAG, "doBindRequest");
        new UserApi(this.activity).bindAccount(this.bindInfo, callback, null);
    }

    /**
     * Login path: copies the open id, type, union id and Google id token from bindInfo into a
     * fresh LoginType on the shared request, and the reply reaches onLoginResponse.
     */
    private void doLoginRequest(String loadingMessage) {
        showLoading(loadingMessage);
        LoginResultCallback callback = new LoginResultCallback(this, this.activity, true);
        LoginType bindInfo = new LoginType();
        bindInfo.setOpenId(this.bindInfo.mId);
        bindInfo.setType(this.bindInfo.mType);
        bindInfo.setUnionid(this.bindInfo.mUnionid);
        bindInfo.setGoogleIdToken(this.bindInfo.mGoogleAccountToken);
        this.loginRequest.setBindInfo(bindInfo);
        Logger.info(TAG, "doLoginRequest");
        new UserApi(this.activity).login(this.loginRequest, callback, null);
        this.loginRequest.setLoginType("0");
    }

    /**
     * Runs on the task handed to AppExecutors by fetchSinaUserInfo. A fetched profile is stored
     * through StartupHelper, and loadLocalAccount then reads id, avatar and nickname back from
     * there, so when the fetch returns null the values stored earlier are used.
     */
    private void loadSinaUserInfo(String openId) {
        WeiboUserInfo userInfo = WeiboSdk.fetchWeiboUser(openId, "");
        if (userInfo != null) {
            StartupHelper.setLoggedIn(this.activity, true);
            StartupHelper.saveUserInfo(this.activity, openId, userInfo.profile_image_url);
            StartupHelper.setNickname(this.activity, userInfo.screen_name);
        }
        loadLocalAccount();
    }

    /**
     * Launches the One Tap pending intent; the result arrives in onOneTapResult through
     * oneTapLauncher.
     */
    private void launchOneTapSignIn(BeginSignInResult result) {
        this.oneTapLauncher.launch(new IntentSenderRequest.Builder(result.getPendingIntent().getIntentSender()).build());
    }

    private void onGoogleSignInFailed(Exception e) {
        LogKt.logDebugWithTag(e.getLocalizedMessage(), TAG);
        startLegacyGoogleSignIn();
    }

    /**
     * Reads the credential through the same client that began sign-in; a cancelled or failed
     * result throws ApiException and ends in handleGoogleError.
     */
    private void onOneTapResult(ActivityResult result) {
        try {
            SignInCredential credential = this.oneTapClient.getSignInCredentialFromIntent(result.getData());
            onGoogleCredential(credential.getGoogleIdToken(), credential.getId());
        } catch (ApiException e) {
            handleGoogleError(e);
        }
    }

    private void onLegacyGoogleResult(ActivityResult result) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            onGoogleCredential(account.getIdToken(), account.getId());
        } catch (ApiException e) {
            handleGoogleError(e);
        }
    }

    /**
     * Legacy flow: requests an id token for the same web client id, plus email. An account already
     * signed in on the device is reused at once with no UI; otherwise the sign-in screen is
     * launched and handled by onLegacyGoogleResult.
     */
    private void startLegacyGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(this.activity.getString(R.string.default_google_web_client_id)).requestEmail().build();
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this.activity, gso);
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this.activity);
        if (lastSignedInAccount == null) {
            this.legacyGoogleLauncher.launch(googleSignInClient.getSignInIntent());
        } else {
            onGoogleCredential(lastSignedInAccount.getIdToken(), lastSignedInAccount.getId());
        }
    }

    private void startOneTapSignIn() {
        // The One Tap client is created once and kept, because onOneTapResult reads the credential
        // through this same instance.
        if (this.oneTapClient == null) {
            this.oneTapClient = Identity.getSignInClient(this.activity);
        }
        // Any Google account may be offered, not only ones already authorized, and auto-select
        // lets a single matching account sign in without a tap.
        BeginSignInRequest signInRequest = BeginSignInRequest.builder().setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder().setSupported(true).setServerClientId(this.activity.getString(R.string.default_google_web_client_id)).setFilterByAuthorizedAccounts(false).build()).setAutoSelectEnabled(true).build();
        this.oneTapClient.beginSignIn(signInRequest).addOnSuccessListener(this.activity, result -> {
            ThirdPartyLoginHelper.this.launchOneTapSignIn(result);
        }).addOnFailureListener(this.activity, e -> {
            ThirdPartyLoginHelper.this.onGoogleSignInFailed(e);
        });
    }

    /**
     * A null token is ignored with no message. Google sign-in always goes through login, even when
     * autoLogin is set.
     */
    private void onGoogleCredential(String idToken, String userId) {
        if (idToken != null) {
            LogKt.logDebugWithTag("Got ID token.", TAG);
            this.bindInfo.mType = LoginType.Type.TYPE_GOOGLE;
            this.bindInfo.mGoogleAccountToken = idToken;
            this.bindInfo.mId = userId;
            loginOnUiThread("正在使用Google帐号登录……");
        }
    }

    /**
     * Maps status codes as the log texts name them: 7 is a network error, 16 and 12501 mean the
     * dialog was closed, and 12500 prompts a check of the Play Store; any other code gets a
     * generic failure toast.
     */
    private void handleGoogleError(ApiException e) {
        switch (e.getStatusCode()) {
            case 7:
                LogKt.logDebugWithTag("One-tap encountered a network error.", TAG);
                ToastUtils.show("网络不给力哦，稍后重试");
                return;
            case 12500:
                ToastUtils.show("登录失败，请检测Play商店是否已安装");
                LogKt.logDebugWithTag("Couldn't get credential from result." + e.getLocalizedMessage(), TAG);
                return;
            case 16:
            case 12501:
                LogKt.logDebugWithTag("One-tap dialog was closed.", TAG);
                ToastUtils.show("已取消登录");
                return;
            default:
                ToastUtils.show("登录失败，请稍后重试");
                LogKt.logDebugWithTag("Couldn't get credential from result." + e.getLocalizedMessage(), TAG);
                return;
        }
    }

    /**
     * Stops with a toast when the Weibo app is not installed; otherwise the result comes back to
     * WeiboAuthCallback.
     */
    private void authorizeWeibo() {
        if (!this.weiboApi.isWBAppInstalled()) {
            ToastUtils.show(this.activity.getResources().getString(R.string.hint_WeiboApp_notInstall));
            return;
        }
        WbAuthListener listener = new WeiboAuthCallback();
        this.weiboApi.authorize(this.activity, listener);
    }

    /**
     * Does nothing before a dialog exists. When the activity is gone or finishing, the dialog is
     * only hidden and not dismissed.
     */
    protected void dismissLoadingDialog() {
        if (this.loadingDialog == null) {
            return;
        }
        if (this.activity == null || this.activity.isFinishing() || ActivityUtils.isActivityDestroyed(this.activity)) {
            hideLoading();
        } else {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * With a cached Facebook profile the flow goes on at once. Otherwise it starts the profile
     * tracker and the SDK login, whose activity result has to reach facebookCallbackManager
     * through onLoginActivityResult; the registered callback's methods are empty, so the tracker
     * is what carries the flow on.
     */
    public void loginWithFacebook() {
        if (!AppInstallChecker.isFacebookInstalled(this.activity)) {
            ToastUtils.show("Facebook客户端未安装");
            return;
        }
        this.bindInfo.mType = LoginType.Type.TYPE_FACEBOOK;
        if (Profile.getCurrentProfile() != null) {
            try {
                this.bindInfo.mId = Profile.getCurrentProfile().getId();
                this.bindInfo.mNickname = Profile.getCurrentProfile().getName();
                this.bindInfo.mAvater = Profile.getCurrentProfile().getProfilePictureUri(200,200).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.autoLogin) {
                bindOnUiThread();
                return;
            } else {
                loginOnUiThreadDefault();
                return;
            }
        }
        initFacebookProfileTracker();
        this.facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(this.facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this.activity, Arrays.asList("public_profile", "user_friends"));
    }

    /**
     * Creates a new ShareApi on each call and starts QQ login. This callback's onComplete keeps
     * only the open id and goes on to fetch the profile; the login screen's result also reaches
     * qqListener through onLoginActivityResult for request code 11101.
     */
    public void loginWithQq() {
        if (!AppInstallChecker.isQqInstalled(this.activity)) {
            ToastUtils.show("QQ客户端未安装");
            return;
        }
        this.tencent = ShareApi.create("YOUR_QQ_APP_ID", this.activity);
        this.bindInfo.mType = LoginType.Type.TYPE_QQ;
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onStart(int requestCode) {
            }

            @Override
            public void onError(ShareError error) {
                Logger.error("onError", "qq = onError");
            }

            @Override
            public void onCancel() {
                Logger.error("onCancel", "qq = onCancel");
            }

            @Override
            public void onComplete(Object piece) {
                try {
                    JSONObject json = (JSONObject) piece;
                    ThirdPartyLoginHelper.this.bindInfo.mId = json.getString("openid");
                    ThirdPartyLoginHelper.this.fetchQqUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.tencent.login(this.activity, "all", callback);
    }

    /**
     * The Weibo API is created once per helper. On the first call, authorization starts from
     * onInitSuccess, or at once when an earlier init already succeeded; later calls authorize
     * directly.
     */
    public void loginWithSina() {
        this.bindInfo.mType = LoginType.Type.TYPE_SINA;
        if (this.weiboApi == null) {
            this.weiboApi = WeiboSdk.createWeiboApi(this.activity, new SdkListener() {
                @Override
                public void onInitFailure(Exception e) {
                    LogKt.logDebug("IWBAPI.SdkListener.onInitFailure: ");
                    ToastUtils.show("微博初始化失败");
                }

                @Override
                public void onInitSuccess() {
                    LogKt.logDebug("IWBAPI.SdkListener.onInitSuccess: ");
                    ThirdPartyLoginHelper.this.authorizeWeibo();
                    ThirdPartyLoginHelper.sinaInitialized = true;
                }
            });
            if (sinaInitialized) {
                authorizeWeibo();
                return;
            }
            return;
        }
        authorizeWeibo();
    }

    /**
     * Second half of WeChat login: it exchanges the auth code obtained after sendWechatAuth
     * through WechatApi, then binds or logs in with the returned user. The error paths post to the
     * UI thread before they touch the dialog.
     */
    public void loginWithWechat(String wechatCode) {
        this.wechatApi = WechatApi.getInstance(this.activity);
        try {
            showLoading("正在使用微信登录……");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.wechatApi.login(wechatCode, new WechatLoginCallback() {
            private void hideLoading() {
                ThirdPartyLoginHelper.this.hideLoading();
            }

            private void showErrorAndHide(String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
                ThirdPartyLoginHelper.this.hideLoading();
            }

            @Override
            public void onSuccess(WechatUserInfo userInfo) {
                if (userInfo != null) {
                    try {
                        ThirdPartyLoginHelper.this.bindInfo.mType = LoginType.Type.TYPE_WECHAT;
                        ThirdPartyLoginHelper.this.bindInfo.mId = userInfo.getOpenid();
                        ThirdPartyLoginHelper.this.bindInfo.mNickname = userInfo.getNickname();
                        ThirdPartyLoginHelper.this.bindInfo.mAvater = userInfo.getHeadimgurl();
                        ThirdPartyLoginHelper.this.bindInfo.mUnionid = userInfo.getUnionid();
                        ThirdPartyLoginHelper.this.bindInfo.mWechatAccessToken = userInfo.getAccessToken();
                        if (ThirdPartyLoginHelper.this.autoLogin) {
                            ThirdPartyLoginHelper.this.bindOnUiThread();
                        } else {
                            // Reuses the WeChat loading text for the login request's dialog.
                            ThirdPartyLoginHelper.this.loginOnUiThread("正在使用微信登录……");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ThirdPartyLoginHelper.this.activity.runOnUiThread(() -> {
                            hideLoading();
                        });
                    }
                }
            }

            @Override
            public void onError(String message) {
                ThirdPartyLoginHelper.this.activity.runOnUiThread(() -> {
                    showErrorAndHide(message);
                });
            }
        });
    }

    /**
     * First half of WeChat login: asks the WeChat app for an auth code. Nothing in this class
     * receives the reply, so the code must be passed to loginWithWechat; the state falls back to a
     * fixed string unless setWechatState gave a non-empty value.
     */
    public void sendWechatAuth() {
        if (!AppInstallChecker.isInstalled(this.activity, AppInstallChecker.WECHAT_PACKAGE)) {
            ToastUtils.show("微信客户端未安装");
            return;
        }
        if (this.bindInfo == null) {
            this.bindInfo = new ThirdPartyAccount();
        }
        this.wechatHelper = WechatShareHelper.getInstance(this.activity, false);
        this.bindInfo.mType = LoginType.Type.TYPE_WECHAT;
        IWXAPI api = this.wechatHelper.getApi();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_base";
        req.state = !TextUtils.isEmpty(this.wechatState) ? this.wechatState : "wechat_sdk_demo";
        api.sendReq(req);
    }

    /**
     * Hands the Weibo profile fetch to AppExecutors; loadLocalAccount later posts the server
     * request back to the UI thread.
     */
    public void fetchSinaUserInfo(String uid) {
        AppExecutors.execute(() -> {
            loadSinaUserInfo(uid);
        });
    }

    /**
     * Hides the dialog without dismissing it, so the same dialog can be shown again.
     */
    protected void hideLoading() {
        if (this.loadingDialog == null) {
            return;
        }
        this.loadingDialog.hide();
    }

    /**
     * Only creates and configures the dialog; showLoading is what shows it. An activity embedded
     * in a parent uses the parent as the dialog's context.
     */
    protected void showLoadingDialog() {
        if (this.activity.getParent() != null) {
            this.loadingDialog = LoadingDialog.create(this.activity.getParent());
        } else {
            this.loadingDialog = LoadingDialog.create(this.activity);
        }
        this.loadingDialog.setMessage("loading...");
    }

    /**
     * Passing true here also clears the message, and onClick blocks clicks only with a non-empty
     * message, so setTipMessage(true, text) is needed to actually show a tip.
     */
    public void setShowTip(boolean show) {
        setTipMessage(show, null);
    }

    public void setTipMessage(boolean show, String message) {
        this.showTip = show;
        this.tipMessage = message;
    }

    /**
     * The host activity must call this from its activity-result callback. Request code 11101 goes
     * only to QQ; any other code goes to Weibo and to Facebook when they exist. Separately, a
     * result for the caller's own requestCode closes the loading dialog.
     */
    public void onLoginActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101: result of the QQ login screen
        if (requestCode == 11101) {
            // The QQ result is handled only for RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                ShareApi.handleResult(data, this.qqListener);
            }
        } else {
            if (this.weiboApi != null) {
                this.weiboApi.authorizeCallback(this.activity, requestCode, resultCode, data);
            }
            try {
                if (this.facebookCallbackManager != null) {
                    this.facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The -1 default turns this off, so results from screens started with the 100 or 4097
        // fallback codes do not close the dialog here.
        if (this.requestCode >= 0 && requestCode == this.requestCode) {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (this.bindInfo == null) {
            this.bindInfo = new ThirdPartyAccount();
        }
        if (this.activity != null && !this.activity.isFinishing() && this.activity.getWindow() != null) {
            KeyboardUtils.hideKeyboard(this.activity.getWindow().peekDecorView());
        }
        // While a tip is enabled with a non-empty message, a click only shows the tip near the top
        // of the screen (48 is Gravity.TOP) and starts no login.
        if (this.showTip && !TextUtils.isEmpty(this.tipMessage)) {
            // The tip's offset is dp160, or dp136 on LoginActivity.
            int yOffset = this.activity.getResources().getDimensionPixelSize(R.dimen.dp160);
            if (this.activity instanceof LoginActivity) {
                yOffset = this.activity.getResources().getDimensionPixelSize(R.dimen.dp136);
            }
            ToastUtils.showStyled(this.tipMessage, 48, 0, yOffset);
            return;
        }
        switch (v.getId()) {
            case R.id.facebook_layout:
                loginWithFacebook();
                return;
            case R.id.google_layout:
                loginWithGoogle();
                return;
            case R.id.mobile_layout:
                Intent intent = new Intent(this.activity, LoginOrBindByMobileActivity.class);
                AppCompatActivity appCompatActivity = this.activity;
                // The mobile screen is started with requestCode, or with 4097 when none was set.
                int i = this.requestCode;
                if (i < 0) {
                    i = 4097;
                }
                appCompatActivity.startActivityForResult(intent, i);
                return;
            case R.id.qq_layout:
                loginWithQq();
                return;
            case R.id.sina_layout:
                loginWithSina();
                return;
            case R.id.wechat_layout:
                sendWechatAuth();
                return;
            default:
                return;
        }
    }

    /**
     * Programmatic entry point: it sets autoLogin, so the chosen flow ends in a bind request
     * instead of a login, and the flag stays set for later clicks on this helper. Only the QQ,
     * WeChat, Sina and Facebook types start a flow; the mobile type and any other value do
     * nothing.
     */
    public void loginByType(String type) {
        if (type == null) {
            return;
        }
        this.autoLogin = true;
        if (this.bindInfo == null) {
            this.bindInfo = new ThirdPartyAccount();
        }
        if (LoginType.Type.TYPE_QQ.equals(type)) {
            loginWithQq();
            return;
        }
        if (LoginType.Type.TYPE_WECHAT.equals(type)) {
            sendWechatAuth();
            return;
        }
        if (LoginType.Type.TYPE_SINA.equals(type)) {
            loginWithSina();
            return;
        }
        if (LoginType.Type.TYPE_FACEBOOK.equals(type)) {
            loginWithFacebook();
        } else {
            LoginType.Type.TYPE_MOBILE.equals(type);
        }
    }

    /**
     * Fills bindInfo from the values StartupHelper stored, then binds or logs in according to
     * autoLogin.
     */
    public void loadLocalAccount() {
        this.bindInfo.mAvater = StartupHelper.getAvatar(this.activity);
        this.bindInfo.mId = StartupHelper.getUserId(this.activity);
        this.bindInfo.mNickname = StartupHelper.getNickname(this.activity);
        if (this.autoLogin) {
            bindOnUiThread();
        } else {
            loginOnUiThreadDefault();
        }
    }

    /**
     * Binds an account given directly, using only its open id, type and union id; the reply goes
     * through UserInfoUpdateCallback to onUserInfoUpdated instead of onBindResponse.
     */
    public void bindAccount(LoginType accountInfo) {
        showDefaultLoading();
        UserInfoUpdateCallback callback = new UserInfoUpdateCallback(this, this.activity, true);
        new UserApi(this.activity).bindAccountFields(accountInfo.getOpenId(), accountInfo.getType(), null, null, accountInfo.getUnionid(), null, callback, null);
    }

    public void setRequestCode(int code) {
        this.requestCode = code;
    }

    public void setLoginFinishedListener(LoginFinishedListener listener) {
        this.loginFinishedListener = listener;
    }

    public void setWechatState(String state) {
        this.wechatState = state;
    }

    protected void showDefaultLoading() {
        showLoading("loading...");
    }

    /**
     * Requires the dialog created by showLoadingDialog. Null or empty text falls back to
     * "loading...", and the user can cancel the dialog.
     */
    protected void showLoading(String loadingMessage) {
        if (!TextUtils.isEmpty(loadingMessage)) {
            this.loadingDialog.setMessage(loadingMessage);
        } else {
            this.loadingDialog.setMessage("loading...");
        }
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.show();
    }

    /**
     * Weibo authorization result: only a valid session stores the token and continues with the
     * uid; errors and cancellation only show a toast.
     */
    private class WeiboAuthCallback implements WbAuthListener {
        private WeiboAuthCallback() {
        }

        @Override
        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            if (oauth2AccessToken.isSessionValid()) {
                AccessTokenHelper.writeAccessToken(ThirdPartyLoginHelper.this.activity, oauth2AccessToken);
                ThirdPartyLoginHelper.this.fetchSinaUserInfo(oauth2AccessToken.getUid());
            }
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.show("微博授权出错");
        }

        @Override
        public void onCancel() {
            ToastUtils.show("微博授权取消");
        }
    }

    /**
     * Receives QQ results passed in through onLoginActivityResult; null or empty JSON is ignored,
     * and any other response goes to onResponse.
     */
    class QqListener implements ShareCallback {
        QqListener() {
        }

        @Override
        public void onStart(int requestCode) {
        }

        @Override
        public void onError(ShareError error) {
            ToastUtils.show("Error: " + error.message);
        }

        @Override
        public void onComplete(Object piece) {
            if (piece == null) {
                return;
            }
            JSONObject jsonObject = (JSONObject) piece;
            if (jsonObject.length() == 0) {
                return;
            }
            onResponse(jsonObject);
        }

        @Override
        public void onCancel() {
            ToastUtils.show("Cancel");
        }

        /**
         * Reached for each non-empty response; QqLoginCallback overrides it to apply the token and
         * fetch the profile.
         */
        protected void onResponse(JSONObject jsonObject) {
            throw null;
        }
    }
}
