/*
 * Screen where the user proves their identity in one of two ways, and the confirmed UserInfo goes
 * back to the caller as the activity result. In the first way, the user binds a mobile number: a
 * slider image captcha comes first, then an SMS code is checked, and finally the number is bound
 * to the account. In the second way, the user logs in through a third-party platform via
 * ThirdPartyLoginHelper, which reports back through onUserInfoReceived. Every UserApi call passes
 * this activity as its callback along with a string tag, and onRequestSuccess and onRequestError
 * pick their branch by that tag. The captcha step, the countdown timer and the get-code button
 * share state through captchaPassed and the captcha dismiss listener.
 */
package com.draleren.expressnews.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBean;
import com.renvatec.api.user.UserApi;
import com.renvatec.api.user.UserInfoResponse;
import com.renvatec.api.user.ImageResponse;
import com.renvatec.api.user.SmsLoginResponse;

import auth.AuthTokenHelper;

import uk.co.com.belvonor.android.R;

import account.LoginType;
import user.UserInfo;

/**
 * Implements UserInfoListener so the third-party helper created in onCreate can hand its result
 * straight back to this screen.
 */
public class IdentityVerificationActivity extends SlideBackAppCompatActivity implements ThirdPartyLoginHelper.UserInfoListener {

    private View wechatButton;
    private View weiboButton;
    private Button getCodeButton;

    /**
     * Set from the launching intent or from a successful bind; if it is still null when the screen
     * is destroyed, onDestroy resets the stored auth token.
     */
    private UserInfo userInfo;

    private EditTextWithDeleteButton mobileEditText;
    private EditTextWithDeleteButton smsCodeEditText;

    private UserApi userApi;

    private ImageCaptchaDialog captchaDialog;

    /**
     * Only a passed image verification sets this true; onCaptchaDismissed reads it once and clears
     * it, so each captcha dialog starts out unverified.
     */
    private boolean captchaPassed = false;

    private ThirdPartyLoginHelper wechatLoginHelper;

    /**
     * Receives the authorization code that a third-party login delivers as a broadcast, and passes
     * it to the helper to finish the login.
     */
    private class SmsCodeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The action string must match the one registered in registerSmsReceiver, or no
            // broadcast reaches this branch.
            if ("belvonor.uk.wechat.data.action.from.user.identity.verification".equals(intent.getAction())) {
                // Any exception from the helper is only printed, so a malformed broadcast cannot
                // crash the screen.
                try {
                    String code = intent.getStringExtra("code");
                    wechatLoginHelper.loginWithWechat(code);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    private SmsCodeReceiver smsReceiver = null;

    /**
     * Runs whenever the captcha dialog closes, including through cancel(). After a pass it locks
     * the button behind the 60-second countdown; otherwise it unlocks the button that
     * requestCaptcha disabled.
     */
    private void onCaptchaDismissed(DialogInterface dialog) {
        if (captchaPassed) {
            countDownTimer.start();
            getCodeButton.setEnabled(false);
        } else {
            getCodeButton.setEnabled(true);
        }
        captchaPassed = false;
    }

    private void onWechatClick(View v) {
        bindThirdParty(LoginType.Platform.TYPE_WECHAT);
    }

    private void onWeiboClick(View v) {
        bindThirdParty(LoginType.Platform.TYPE_SINA);
    }

    private void onGetCodeClick(View v) {

        requestCaptcha();

    }

    private void onBindClick(View v) {

        submitSmsCode();

    }

    /**
     * Counts down 60 seconds and ticks once per second. For example, with 42,300 ms left, integer
     * division gives 42 and the button reads "42s".
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        public void onTick(long millisUntilFinished) {
            String countdownText = String.valueOf(millisUntilFinished / 1000) + "s";
            getCodeButton.setText(countdownText);
        }

        // Reached only if nothing cancels the timer; the error and failure branches cancel it and
        // reset the label themselves.
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getString(R.string.user_login_reget_sms_verification_code));
        }

    };

    private View bottomLine;

    @Override
    protected void initTitleBar() {
        titleBar.setCenterText(R.string.user_identity_verification);
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void initView() {

        wechatButton = findViewById(R.id.btn_bind_wechat);

        wechatButton.setOnClickListener(this::onWechatClick);

        weiboButton = findViewById(R.id.btn_bind_weibo);

        weiboButton.setOnClickListener(this::onWeiboClick);

        bottomLine = findViewById(R.id.layout_mobile_login_bottom_line);
        bottomLine.setVisibility(View.VISIBLE);

        mobileEditText = (EditTextWithDeleteButton) findViewById(R.id.edit_login_mobile);
        smsCodeEditText = (EditTextWithDeleteButton)findViewById(R.id.edit_login_sms_verify_code);

        getCodeButton = findViewById(R.id.btn_get_verification_code);

        // Restricts both fields to digits, since they hold a phone number and a numeric code.
        mobileEditText.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileEditText.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        mobileEditText.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        smsCodeEditText.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        smsCodeEditText.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        smsCodeEditText.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mobileEditText.getEditText().setHint(R.string.user_login_mobile_number);
        smsCodeEditText.getEditText().setHint(R.string.user_login_sms_verification_code);

        getCodeButton.setOnClickListener(this::onGetCodeClick);

        findViewById(R.id.btn_bind_mobile).setOnClickListener(this::onBindClick);
    }

    /**
     * Left empty on purpose: profile updates from the helper have no effect on this screen.
     */
    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {

    }

    /**
     * The end of the third-party path: the received user is returned with RESULT_OK under the same
     * extra key that the mobile path uses.
     */
    @Override
    public void onUserInfoReceived(UserInfo userInfo) {

        this.userInfo = userInfo;
        Intent data = new Intent();
        data.putExtra("key_user_info", userInfo);
        setResult(RESULT_OK, data);
        finish();

    }

    /**
     * Forwards every result to the helper so that third-party login screens started through it can
     * complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        wechatLoginHelper.onLoginActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_identity_verification);
        // When there is a status bar, the title bar grows by the status bar height and is padded
        // down by the same amount. For example, a 24px status bar and a 48px title give a 72px bar
        // with 24px of top padding under the translucent status bar.
        if (SystemBarsKt.hasStatusBar(this)) {
            View title = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams lp = title.getLayoutParams();
            lp.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            title.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarTranslucent(true);
        }

        // The instanceof check leaves userInfo null when the extra is missing or has another type.
        if (getIntent().getSerializableExtra("key_user_info") instanceof UserInfo) {
            userInfo = (UserInfo)getIntent().getSerializableExtra("key_user_info");
        }

        // The helper must exist before the receiver is registered, because SmsCodeReceiver calls
        // it directly.
        wechatLoginHelper = new ThirdPartyLoginHelper(this, this);

        userApi = new UserApi(this);

        smsReceiver = new SmsCodeReceiver();
        registerSmsReceiver();

        init(0);
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        if (smsReceiver != null)
            unregisterReceiver(smsReceiver);
        if (userInfo == null)
            AuthTokenHelper.setToken(this, "");
        super.onDestroy();
    }

    @Override
    public void onRequestError(Object data, Object request) {

        // Handles only the five mobile-flow tags; errors for any other tag are ignored here.
        if ("request_get_verification_image".equals(request) || "request_verify_image".equals(request) || "request_send_verification_code".equals(request)
                || "request_send_verify_auth_code".equals(request) || "request_bind_mobile".equals(request)) {

            dismissProgressDialog();

            // These three tags belong to the steps before an SMS code exists, so the get-code
            // button goes back to its initial label and state.
            if ("request_get_verification_image".equals(request) || "request_verify_image".equals(request) || "request_send_verification_code".equals(request)) {
                countDownTimer.cancel();
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getString(R.string.user_login_get_sms_verification_code));
            }

            // On a failed image fetch, an open dialog just stops its refresh spinner; with no
            // dialog yet, a fixed failure toast is shown instead.
            if ("request_get_verification_image".equals(request)) {
                dismissProgressDialog();
                if (captchaDialog != null) {
                    captchaDialog.stopRefresh();
                } else {
                    ToastUtils.show("获取验证码失败");
                }
            } else if ("request_verify_image".equals(request)) {
                if (captchaDialog != null)
                    captchaDialog.showResult(false);
            }

            // A server-supplied tip, when present, is toasted after the branch-specific handling.
            if (data instanceof BaseBean) {
                BaseBean baseBean = (BaseBean)data;
                if (baseBean.getResult() != null && !TextUtils.isEmpty(baseBean.getResult().getTips())) {
                    ToastUtils.show(baseBean.getResult().getTips());
                }
            }

        }

    }

    @Override
    public void onRequestSuccess(Object data, Object request) {

        // A success callback can still carry a non-zero result code, which counts as a failure and
        // restores the button.
        if ("request_send_verification_code".equals(request)) {
            if (data instanceof BaseBean) {
                BaseBean baseBean = (BaseBean)data;
                if (baseBean.getResult() != null) {
                    if (baseBean.getResult().getCode() != 0) {
                        countDownTimer.cancel();
                        getCodeButton.setEnabled(true);
                        getCodeButton.setText(getString(R.string.user_login_get_sms_verification_code));
                        if (!TextUtils.isEmpty(baseBean.getResult().getTips())) {
                            ToastUtils.show(baseBean.getResult().getTips());
                        }
                    }
                }
            }
        } else if ("request_get_verification_image".equals(request)) {
            dismissProgressDialog();
            if (data instanceof ImageResponse) {
                ImageResponse imageResponse = (ImageResponse)data;
                if (imageResponse.isSuccess() && imageResponse.getResponseData() != null) {
                    if (captchaDialog == null) {
                        // The dialog is created once and reused. Its refresh callback asks for a
                        // new image, which comes back through this same branch.
                        captchaDialog = new ImageCaptchaDialog(this, new CaptchaListener(){

                            @Override
                            public void onCaptchaVerify(int position) {
                                requestCaptchaVerify(position);
                            }

                            @Override
                            public void onRefresh() {
                                requestCaptcha();
                            }

                        });
                    }
                    captchaDialog.loadCaptcha(imageResponse.getResponseData().getBigImage(), imageResponse.getResponseData().getSmallImage(), imageResponse.getResponseData().getPositionY());
                    captchaDialog.setOnDismissListener(this::onCaptchaDismissed);
                    // The dialog is shown only if it is not already open, so a refresh just
                    // reloads the images in the open dialog.
                    if (!captchaDialog.isShowing()) {
                        captchaDialog.show();
                    }
                } else {
                    // requestCaptcha disabled the button, so every failure path here must enable
                    // it again.
                    getCodeButton.setEnabled(true);
                    ToastUtils.show("获取验证码失败");
                }
            } else {
                getCodeButton.setEnabled(true);
                ToastUtils.show("获取验证码失败");
            }
        } else if ("request_verify_image".equals(request)) {
            dismissProgressDialog();
            if (data instanceof BaseBean) {
                BaseBean response = (BaseBean)data;
                // A successful verification marks the captcha as passed. Result code 47 shows a
                // failed attempt but keeps the dialog open for another try. Any other code cancels
                // the dialog, and the dismiss listener then enables the button because
                // captchaPassed is false.
                if (response.isSuccess()) {
                    captchaPassed = true;
                    if (captchaDialog != null)
                        captchaDialog.showResult(true);
                } else if (response.getResult().getCode() == 47) {
                    if (captchaDialog != null)
                        captchaDialog.showResult(false);
                } else {
                    if (captchaDialog != null)
                        captchaDialog.cancel();
                    ToastUtils.show(response.getResult().getTips());
                }
            } else {
                // A reply that is not a BaseBean is treated as a pass.
                captchaPassed = true;
                if (captchaDialog != null)
                    captchaDialog.showResult(true);
            }
        }  else if ("request_send_verify_auth_code".equals(request)) {
            dismissProgressDialog();
            // A correct SMS code leads straight into the bind request. The response's phone number
            // is preferred over the typed text, and the SMS access token stays null when the
            // response has none.
            if (data instanceof SmsLoginResponse) {
                SmsLoginResponse response = (SmsLoginResponse)data;
                if (response.getResult() != null && response.getResult().getCode() != 0) {
                    countDownTimer.cancel();
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(getString(R.string.user_login_get_sms_verification_code));
                    if (!TextUtils.isEmpty(response.getResult().getTips())) {
                        ToastUtils.show(response.getResult().getTips());
                    }
                } else {
                    String number = null;
                    if (response.getResponseData() != null && (!TextUtils.isEmpty(response.getResponseData().getPhoneNumber()))) {
                        number = response.getResponseData().getPhoneNumber();
                    } else {
                        number = mobileEditText.getEditText().getText().toString();
                    }
                    String token = null;
                    if (response.getResponseData() != null && (!TextUtils.isEmpty(response.getResponseData().getSmsAccessToken()))) {
                        token = response.getResponseData().getSmsAccessToken();
                    }
                    // Chains the second request; its reply arrives under the bind tag below.
                    userApi.bindAccountFields(number, LoginType.Platform.TYPE_MOBILE, null, null, null, token, this, "request_bind_mobile");
                }
            }
        } else if ("request_bind_mobile".equals(request)) {
            dismissProgressDialog();
            // A non-zero code shows the tip and keeps the screen open. Otherwise the result is OK
            // and the screen finishes, with the user extra attached only when response data
            // exists.
            if (data instanceof UserInfoResponse) {
                UserInfoResponse baseBean = (UserInfoResponse)data;
                if (baseBean.getResult() != null && baseBean.getResult().getCode() != 0) {
                    if (!TextUtils.isEmpty(baseBean.getResult().getTips())) {
                        ToastUtils.show(baseBean.getResult().getTips());
                    }
                } else {
                    Intent intent = new Intent();
                    if (baseBean.getResponseData() != null) {
                        userInfo = baseBean.getResponseData().getUserInfo();
                        intent.putExtra("key_user_info", userInfo);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }

    }

    /**
     * Both fields must be non-empty; the hint strings double as the toast messages that tell the
     * user what is missing.
     */
    private void submitSmsCode() {

        String mobile = mobileEditText.getEditText().getText().toString();

        String code = smsCodeEditText.getEditText().getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(getString(R.string.user_login_mobile_number));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(getString(R.string.user_login_sms_verification_code));
            return;
        }

        showProgressDialog();
        userApi.verifySmsAuthCodeNoCountry(mobile, code, IdentityVerificationActivity.this, "request_send_verify_auth_code");

    }

    /**
     * Sends the slider position chosen in the dialog, together with the typed number and the
     * "bind" scene; the reply is handled under the verify-image tag.
     */
    private void requestCaptchaVerify(int position) {

        String mobile = mobileEditText.getEditText().getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(getString(R.string.user_login_mobile_number));
            return;
        }

        showProgressDialog();
        userApi.verifySmsAuthImage(null, mobile, "bind", position, IdentityVerificationActivity.this, "request_verify_image");

    }

    private void registerSmsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("belvonor.uk.wechat.data.action.from.user.identity.verification");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // cannot reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(smsReceiver, filter);
        }
    }

    private void bindThirdParty(String type) {
        // The state string is set before the login starts, for both platform buttons alike.
        wechatLoginHelper.setWechatState("wechat_sdk_user_identity_verification");
        wechatLoginHelper.loginByType(type);
    }

    /**
     * Needs a non-empty number. The button stays disabled until the captcha dialog closes, a
     * request fails, or the countdown ends.
     */
    private void requestCaptcha() {
        String mobile = mobileEditText.getEditText().getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(getString(R.string.user_login_mobile_number));
            return;
        }

        getCodeButton.setEnabled(false);

        showProgressDialog();

        userApi.generateSmsAuthImage(null, mobile, "bind", IdentityVerificationActivity.this, "request_get_verification_image");
    }

}
