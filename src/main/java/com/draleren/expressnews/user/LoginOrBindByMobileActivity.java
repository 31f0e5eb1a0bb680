/*
 * Runs a two-step SMS flow. The get-code button fetches a slider captcha, and solving it makes the
 * server send the code and starts a 60-second countdown. Submit then checks the code. Every server
 * reply comes back through onRequestSuccess or onRequestError, and the request tag string passed
 * with each UserApi call tells them apart. A verified code yields an SMS access token, which is
 * sent with a bind request in bind mode and otherwise used to log in through
 * ThirdPartyLoginHelper. codeRequested records whether the current captcha round got as far as
 * sending the code, which decides whether cancelling the dialog re-enables the button.
 */
package com.draleren.expressnews.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBean;
import com.renvatec.api.user.ImageResponse;
import com.renvatec.api.user.SmsLoginResponse;
import com.renvatec.api.user.UserApi;
import com.renvatec.api.user.UserInfoResponse;

import account.LoginType;
import callback.ResponseCallback;
import uk.co.com.belvonor.android.R;
import user.UserInfo;

/**
 * Signs in with a mobile number and an SMS code, or, with the extra "bind_mobile", binds the
 * number to the signed-in account. The SMS is sent once the slider captcha is solved.
 */
public class LoginOrBindByMobileActivity extends AppCompatActivity implements View.OnClickListener, ResponseCallback, ThirdPartyLoginHelper.UserInfoListener {

    private ThirdPartyLoginHelper loginHelper;
    private UserApi userApi;
    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    /**
     * Built on the first successful captcha fetch, then reused for every later round and every
     * refresh, so its listeners are attached only once.
     */
    private ImageCaptchaDialog captchaDialog;
    private CountDownTimer countDownTimer;
    /**
     * Read once from the intent. It also picks the captcha scene and whether a verified code leads
     * to a bind or a login.
     */
    private boolean bindMobile;
    /**
     * Set false at the start of each get-code round and true once the captcha is accepted. The
     * dialog's cancel listener reads it to decide whether to give the button back.
     */
    private boolean codeRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_mobile);
        bindMobile = getIntent().getBooleanExtra("bind_mobile", false);
        ((TextView) findViewById(R.id.title)).setText(bindMobile ? R.string.user_bind_mobile : R.string.user_login_by_mobile);
        mobileEdit = findViewById(R.id.edit_mobile);
        codeEdit = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.btn_get_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        userApi = new UserApi(this);
        loginHelper = new ThirdPartyLoginHelper(this, this);
        // Called when the helper reports the login finished. The local "loginok" broadcast goes
        // out first, then this screen closes with RESULT_OK. The success flag passed in is not
        // looked at.
        loginHelper.setLoginFinishedListener(success -> {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("loginok"));
            setResult(RESULT_OK);
            finish();
        });
        // Runs 60000 ms with a tick every 1000 ms. Integer division drops the fraction, so at
        // 42300 ms left the label shows the reget text followed by "(42s)".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(getString(R.string.user_login_reget_sms_verification_code) + "(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                resetCodeButton();
            }
        };
    }

    /**
     * The scene value sent with both the captcha fetch and the captcha check. Both calls of one
     * round therefore carry the same value as long as the mode does not change.
     */
    private String scene() {
        return bindMobile ? "bind" : "login";
    }

    /**
     * Also stops any running countdown, so a later tick cannot overwrite the restored label.
     */
    private void resetCodeButton() {
        countDownTimer.cancel();
        getCodeButton.setEnabled(true);
        getCodeButton.setText(R.string.user_login_get_sms_verification_code);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read before branching so both the get-code and submit checks use the same trimmed value.
        // Back ignores it.
        String mobile = mobileEdit.getText().toString().trim();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_get_code) {
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.show(getString(R.string.user_login_mobile_number));
                return;
            }
            // The button stays disabled until the countdown ends, until the dialog is cancelled
            // before the code was sent, or until a captcha request fails.
            getCodeButton.setEnabled(false);
            codeRequested = false;
            requestCaptcha();
        } else if (id == R.id.btn_submit) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.show(getString(R.string.user_login_mobile_number));
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(getString(R.string.user_login_sms_verification_code));
                return;
            }
            // This loading dialog is dismissed on a network error, on a failed code check or after
            // the bind reply. The login path does not dismiss it in this class.
            loginHelper.showDefaultLoading();
            userApi.verifySmsAuthCodeNoCountry(mobile, code, this, "request_verify_auth_code");
        }
    }

    private void requestCaptcha() {
        // The number is read from the field again here, so a refresh from the dialog uses whatever
        // is typed at that moment.
        userApi.generateSmsAuthImage(null, mobileEdit.getText().toString().trim(), scene(), this, "request_get_verification_image");
    }

    @Override
    public void onRequestSuccess(Object data, Object request) {
        String mobile = mobileEdit.getText().toString().trim();
        if ("request_get_verification_image".equals(request)) {
            // A reply that is not an ImageResponse, is not a success or has no data is passed to
            // onRequestError, which re-enables the button and stops the dialog's refresh.
            if (!(data instanceof ImageResponse) || !((ImageResponse) data).isSuccess() || ((ImageResponse) data).getResponseData() == null) {
                onRequestError(data, request);
                return;
            }
            ImageResponse.ImageInfo image = ((ImageResponse) data).getResponseData();
            if (captchaDialog == null) {
                captchaDialog = new ImageCaptchaDialog(this, new CaptchaListener() {
                    @Override
                    public void onCaptchaVerify(int position) {
                        userApi.verifySmsAuthImage(null, mobileEdit.getText().toString().trim(), scene(), position, LoginOrBindByMobileActivity.this, "request_verify_image");
                    }

                    @Override
                    public void onRefresh() {
                        requestCaptcha();
                    }
                });
                // Cancelling the dialog before the code was sent ends the round and gives the
                // button back. After a successful check the countdown keeps running and owns the
                // button.
                captchaDialog.setOnCancelListener(dialog -> {
                    if (!codeRequested) {
                        resetCodeButton();
                    }
                });
            }
            captchaDialog.loadCaptcha(image.getBigImage(), image.getSmallImage(), image.getPositionY());
            // A refresh loads new images into the dialog that is already open instead of showing
            // it a second time.
            if (!captchaDialog.isShowing()) {
                captchaDialog.show();
            }
        } else if ("request_verify_image".equals(request)) {
            BaseBean response = (BaseBean) data;
            // Success means the code was sent, so the round is marked done before the dialog
            // result and the countdown start.
            if (response.isSuccess()) {
                codeRequested = true;
                captchaDialog.showResult(true);
                countDownTimer.start();
            } else if (response.getResultCode() == 47) {
                captchaDialog.showResult(false);
            } else {
                // Any other failure cancels the dialog. Dialog.cancel() runs the cancel listener,
                // and because codeRequested is still false that listener re-enables the button.
                captchaDialog.cancel();
                ToastUtils.show(response.getTips());
            }
        } else if ("request_verify_auth_code".equals(request)) {
            SmsLoginResponse response = (SmsLoginResponse) data;
            if (!response.isSuccess()) {
                loginHelper.dismissLoadingDialog();
                ToastUtils.show(response.getTips());
                return;
            }
            // The token is null when the reply carries no data, and it is passed on as null in
            // both branches.
            String token = response.getResponseData() == null ? null : response.getResponseData().getSmsAccessToken();
            if (bindMobile) {
                userApi.bindAccountFields(mobile, LoginType.Platform.TYPE_MOBILE, null, null, null, token, this, "request_bind_mobile");
            } else {
                loginWithMobile(mobile, token);
            }
        } else if ("request_bind_mobile".equals(request)) {
            // Dismissed before the success check, so both outcomes clear the loading dialog.
            loginHelper.dismissLoadingDialog();
            UserInfoResponse response = (UserInfoResponse) data;
            if (!response.isSuccess()) {
                ToastUtils.show(response.getTips());
                return;
            }
            Intent intent = new Intent();
            // User info is saved and returned only when the reply contains it. Otherwise the
            // result intent carries no extra but still reports RESULT_OK.
            if (response.getResponseData() != null && response.getResponseData().getUserInfo() != null) {
                UserSession.saveUserInfo(response.getResponseData().getUserInfo());
                intent.putExtra("key_user_info", response.getResponseData().getUserInfo());
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The number signs in as an account of type mobile; a number with no account yet goes on to
     * BindLibAccountTabAct through the helper.
     */
    private void loginWithMobile(String mobile, String smsAccessToken) {
        ThirdPartyAccount account = new ThirdPartyAccount();
        account.mType = LoginType.Type.TYPE_MOBILE;
        account.mId = mobile;
        account.mSmsAccessToken = smsAccessToken;
        // The same number and token go into the helper's bindInfo and into the login params' bind
        // info. The helper receives its copy before login starts.
        loginHelper.bindInfo = account;
        LoginType bindInfo = new LoginType();
        bindInfo.setType(account.mType);
        bindInfo.setOpenId(mobile);
        bindInfo.setSmsAccessToken(smsAccessToken);
        UserApi.LoginParams params = new UserApi.LoginParams();
        params.setPhoneNumber(mobile);
        params.setBindInfo(bindInfo);
        // The helper is handed to LoginResultCallback together with this activity. The extra
        // argument passed to login is null.
        userApi.login(params, new LoginResultCallback(loginHelper, this, true), null);
    }

    @Override
    public void onRequestError(Object data, Object request) {
        loginHelper.dismissLoadingDialog();
        // Only the two captcha requests touch the button and the dialog. A failed code check or
        // bind leaves any countdown running.
        if ("request_get_verification_image".equals(request) || "request_verify_image".equals(request)) {
            resetCodeButton();
            if (captchaDialog != null && captchaDialog.isShowing()) {
                captchaDialog.stopRefresh();
            }
        }
        // Shows the server's tips when the reply is a BaseBean with non-empty tips, otherwise the
        // generic connection-failure text.
        if (data instanceof BaseBean && !TextUtils.isEmpty(((BaseBean) data).getTips())) {
            ToastUtils.show(((BaseBean) data).getTips());
        } else {
            ToastUtils.show(getString(R.string.tip_connect_fail));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the helper first. Request code 100 with RESULT_OK also closes this
        // screen with RESULT_OK.
        loginHelper.onLoginActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no tick or finish touches the views of a destroyed screen.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Required by ThirdPartyLoginHelper.UserInfoListener. This screen takes no action on either
     * call.
     */
    @Override
    public void onUserInfoReceived(UserInfo userInfo) {
    }

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
    }
}
