/*
 * Reuses the sign-in screen to bind a third-party account. onCreate hides the social sign-in
 * buttons and shows a tip naming the account. LoginActivity.submit calls prepareParams after it
 * sets e-mail, password and scene, and prepareParams then adds the account's ids and tokens and
 * switches the request to BIND_LOGIN.
 */
package com.draleren.expressnews.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvatec.api.user.UserApi;

import account.LoginType;
import uk.co.com.belvonor.android.R;

/**
 * Opened when a third-party account (extra "bind_info", a ThirdPartyAccount) is not bound to an
 * account of the app yet: signing in or signing up here binds it to that account.
 */
public class BindLibAccountTabAct extends LoginActivity {

    private ThirdPartyAccount bindInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindInfo = (ThirdPartyAccount) getIntent().getSerializableExtra("bind_info");
        findViewById(R.id.layout_sns_container).setVisibility(View.GONE);
        TextView tip = findViewById(R.id.text_bind_tip);
        tip.setVisibility(View.VISIBLE);
        // A missing extra or a missing nickname puts an empty string into the tip rather than
        // "null".
        tip.setText(getString(R.string.user_bind_account_tip, bindInfo == null || bindInfo.mNickname == null ? "" : bindInfo.mNickname));
    }

    @Override
    protected void prepareParams(UserApi.LoginParams params) {
        // Without bind_info the request goes out unchanged, as a plain sign-in or sign-up.
        if (bindInfo == null) {
            return;
        }
        LoginType type = new LoginType();
        type.setType(bindInfo.mType);
        type.setOpenId(bindInfo.mId);
        type.setUnionid(bindInfo.mUnionid);
        type.setNickname(bindInfo.mNickname);
        type.setAvatar(bindInfo.mAvater);
        type.setSmsAccessToken(bindInfo.mSmsAccessToken);
        type.setWechatAccessToken(bindInfo.mWechatAccessToken);
        type.setGoogleIdToken(bindInfo.mGoogleAccountToken);
        params.setBindInfo(type);
        params.setLoginType(UserApi.LoginParams.BIND_LOGIN);
    }
}
