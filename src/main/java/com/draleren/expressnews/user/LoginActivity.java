/*
 * Runs one screen in two modes, sign-in and sign-up, switched by showMode, which keeps
 * registerMode and the visible fields in step. Submit checks the e-mail and password, builds
 * LoginParams, lets subclasses add to them through prepareParams, and sends login or register with
 * a LoginResultCallback on the shared ThirdPartyLoginHelper. The helper owns the loading dialog
 * and reports a finished sign-in through its listener. onActivityResult passes every result to the
 * helper first.
 */
package com.draleren.expressnews.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBean;
import com.renvatec.api.user.UserApi;

import callback.EmptyCallback;
import uk.co.com.belvonor.android.R;
import user.UserInfo;

/**
 * Sign-in and sign-up: e-mail and password through the app's own account, or a third-party
 * account (SMS, WeChat, QQ, Weibo, Facebook, Google) through ThirdPartyLoginHelper. A successful
 * sign-in is stored and announced by the helper; this screen then sends "loginok" and closes with
 * RESULT_OK. Callers may pass "login_scene", which the server gets with the request.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, ThirdPartyLoginHelper.UserInfoListener {

    /**
     * Shared with LoginResultCallback and the forget-password call; it shows and dismisses the
     * loading dialog for both.
     */
    private ThirdPartyLoginHelper loginHelper;
    private EditText nameEdit;
    private EditText emailEdit;
    private EditText passwordEdit;
    private CheckBox newsletterCheck;
    private TextView submitButton;
    private TextView switchModeView;
    /**
     * True while the sign-up fields are shown; submit uses it to pick register or login.
     */
    private boolean registerMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        nameEdit = findViewById(R.id.edit_name);
        emailEdit = findViewById(R.id.edit_email);
        passwordEdit = findViewById(R.id.edit_password);
        newsletterCheck = findViewById(R.id.check_newsletter);
        submitButton = findViewById(R.id.btn_submit);
        switchModeView = findViewById(R.id.text_switch_mode);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.text_forget_password).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        switchModeView.setOnClickListener(this);

        loginHelper = new ThirdPartyLoginHelper(this, this);
        // The helper's finish listener is what closes this screen after a sign-in.
        loginHelper.setLoginFinishedListener(success -> onLoggedIn());
        // The screen always opens in sign-in mode.
        showMode(false);
    }

    private void showMode(boolean register) {
        registerMode = register;
        nameEdit.setVisibility(register ? View.VISIBLE : View.GONE);
        newsletterCheck.setVisibility(register ? View.VISIBLE : View.GONE);
        findViewById(R.id.text_forget_password).setVisibility(register ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.title)).setText(register ? R.string.user_register : R.string.user_login);
        submitButton.setText(register ? R.string.user_register : R.string.user_login);
        switchModeView.setText(register ? R.string.user_have_account_login : R.string.user_no_account_register);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.text_switch_mode) {
            showMode(!registerMode);
        } else if (id == R.id.btn_submit) {
            submit();
        } else if (id == R.id.text_forget_password) {
            forgetPassword();
        }
    }

    private void submit() {
        String email = emailEdit.getText().toString().trim();
        // The password is not trimmed, so spaces count; only an empty password is refused here.
        String password = passwordEdit.getText().toString();
        // checkEmail decides whether the e-mail may be used; when it returns false, nothing is
        // sent.
        if (!UserSession.checkEmail(email, this)) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(getString(R.string.user_input_password));
            return;
        }
        UserApi.LoginParams params = new UserApi.LoginParams();
        params.setEmail(email);
        params.setPassword(password);
        params.setScene(getIntent().getStringExtra("login_scene"));
        // Called after e-mail, password and scene are set, so a subclass can add to them or change
        // them before the request.
        prepareParams(params);
        // Loading shows before the name check, so that check must dismiss it on the way out, as
        // below.
        loginHelper.showDefaultLoading();
        LoginResultCallback callback = new LoginResultCallback(loginHelper, this, true);
        if (registerMode) {
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                loginHelper.dismissLoadingDialog();
                ToastUtils.show(getString(R.string.user_input_name));
                return;
            }
            params.setName(name);
            // The newsletter choice goes to the server as the string "1" or "0".
            params.setNewsletter(newsletterCheck.isChecked() ? "1" : "0");
            new UserApi(this).register(params, callback, null);
        } else {
            new UserApi(this).login(params, callback, null);
        }
    }

    /**
     * For screens built on this one that send more with the e-mail and password.
     */
    protected void prepareParams(UserApi.LoginParams params) {
    }

    private void forgetPassword() {
        String email = emailEdit.getText().toString().trim();
        if (!UserSession.checkEmail(email, this)) {
            return;
        }
        loginHelper.showDefaultLoading();
        new UserApi(this).forgetPassword(email, new EmptyCallback(this) {
            @Override
            public void onSuccess(Object result, Object tag) {
                loginHelper.dismissLoadingDialog();
                if (result instanceof BaseBean) {
                    BaseBean bean = (BaseBean) result;
                    // A success, or a refusal with no tips, shows the mail-sent message; otherwise
                    // the server's tips are shown. A result that is not a BaseBean only closes the
                    // loading dialog.
                    ToastUtils.show(bean.isSuccess() || TextUtils.isEmpty(bean.getTips())
                            ? getString(R.string.user_password_mail_sent) : bean.getTips());
                }
            }

            @Override
            public void onFailure(Object error, Object tag) {
                loginHelper.dismissLoadingDialog();
                ToastUtils.show(getString(R.string.tip_connect_fail));
            }
        }, null);
    }

    private void onLoggedIn() {
        // Sent before setResult and finish; receivers registered with LocalBroadcastManager in
        // this process get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("loginok"));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the helper before the checks below.
        loginHelper.onLoginActivityResult(requestCode, resultCode, data);
        // The mobile screen (4097) and the account-binding screen (100) sign in themselves.
        if ((requestCode == 4097 || requestCode == 100) && resultCode == RESULT_OK && UserSession.isLoggedIn()) {
            // Reached only when a session is already stored, so RESULT_OK alone from those screens
            // does not close this one.
            onLoggedIn();
        }
    }

    /**
     * Required by UserInfoListener; this screen takes no action on either callback.
     */
    @Override
    public void onUserInfoReceived(UserInfo userInfo) {
    }

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
    }
}
