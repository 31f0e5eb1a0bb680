package com.draleren.expressnews.user;

import java.io.Serializable;

/**
 * A sign-in account of another service (WeChat, Facebook, Google, SMS…) that the user binds to
 * this app's account.
 */
public class ThirdPartyAccount implements Serializable {
    public String mId;
    public String mUnionid;
    public String mType;
    public String mNickname;
    public String mAvater;
    public String mSmsAccessToken;
    public String mWechatAccessToken;
    public String mGoogleAccountToken;
}
