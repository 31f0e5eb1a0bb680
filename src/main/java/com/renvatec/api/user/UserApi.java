/*
 * Builds request bodies for account, login, binding, SMS verification and profile calls, then
 * passes each to BaseApi.execute with an endpoint path and the class to read the reply into.
 * Methods that take input fill a JSONObject and print and swallow any JSON error, so a partly
 * built body is still sent. Results reach the caller only through the ResponseCallback, together
 * with the userData object the caller passes in. LoginParams carries login and register input:
 * login converts all of it to JSON with fastjson, while register picks fields by hand.
 */
package com.renvatec.api.user;

import network.ApiRequest;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.user.ThirdPartyAccount;
import com.renvatec.api.BaseApi;
import com.renvatec.api.BaseBean;

import callback.ResponseCallback;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import account.LoginType;

public class UserApi extends BaseApi {

    /** The test environment's login config, encrypted, in the app's storage folder. */
    public static final String CONFIG_FILE_NAME = "test_env_login.cfg";

    public static String moduleName = "user";

    public UserApi(Context context) {
        super(context);
    }

    /**
     * Sends an empty JSON body to deal/client/active and reads the reply as a plain BaseBean.
     */
    public void fetchActiveDeal(final ResponseCallback callback, Object userData) {
        JSONObject body = new JSONObject();

        execute(callback, new ApiRequest(context,"deal/client/active", body, userData),
                BaseBean.class);
    }

    /**
     * 关注用户
     */
    public void followUser(String userId, final ResponseCallback callback, Object userData) {
        // The user id goes under the key id. unfollowUser builds the same body for user/unfollow,
        // so a change here should be mirrored there.
        JSONObject params = new JSONObject();
        try {
            params.put("id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "user/follow", params, userData), BaseBean.class);
    }

    /**
     * 绑定账号
     */

    public void bindAccount(@NonNull ThirdPartyAccount tpAccount, final ResponseCallback callback, Object userData) {
        // Copies all seven credential fields of the third-party account into a nested bindInfo
        // object, including both token keys whether or not they are set. org.json's put drops a
        // key whose value is null, so unset fields are simply left out. bindAccountFields, by
        // contrast, sends at most one token.
        JSONObject body = new JSONObject();
        try {
            JSONObject bindInfo = new JSONObject();
            bindInfo.put("openId", tpAccount.mId);
            bindInfo.put("unionid", tpAccount.mUnionid);
            bindInfo.put("type", tpAccount.mType);
            bindInfo.put("nickname", tpAccount.mNickname);
            bindInfo.put("avatar", tpAccount.mAvater);
            bindInfo.put("smsAccessToken", tpAccount.mSmsAccessToken);
            bindInfo.put("weChatAccessToken", tpAccount.mWechatAccessToken);
            body.put("bindInfo", bindInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "user/bind", body, userData),
                UserInfoResponse.class);
    }

    /**
     * Same user/bind request as bindAccount, built from separate arguments rather than a
     * ThirdPartyAccount; the reply is again read as UserInfoResponse.
     */
    public void bindAccountFields(String id, String type, String nickName, String avatar, String unionid, String accessToken,
                                  final ResponseCallback callback, Object userData) {

        JSONObject body = new JSONObject();
        try {
            JSONObject bindInfo = new JSONObject();
            bindInfo.put("openId", id);
            bindInfo.put("type", type);
            bindInfo.put("nickname", nickName);
            bindInfo.put("avatar", avatar);
            bindInfo.put("unionid", unionid);

            // The single accessToken is routed by type. For the mobile login type it becomes
            // smsAccessToken, and for any other type, null included, it becomes weChatAccessToken.
            // Example: type TYPE_MOBILE with token t gives bindInfo.smsAccessToken = t. A null or
            // empty token adds neither key.
            if (!TextUtils.isEmpty(accessToken)) {
                if (TextUtils.equals(type, LoginType.Types.TYPE_MOBILE)) {
                    bindInfo.put("smsAccessToken", accessToken);
                } else {
                    bindInfo.put("weChatAccessToken", accessToken);
                }
            }

            body.put("bindInfo", bindInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "user/bind", body, userData),
                UserInfoResponse.class);
    }

    /**
     * Only the email is sent; the reply is read as UserInfoResponse.
     */
    public void forgetPassword(String email, final ResponseCallback callback, Object userData) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "user/forgetPassword", body, userData),
                UserInfoResponse.class);
    }

    /**
     * countryCode is optional: if null or empty its key is left out, while phoneNumber and scene
     * are always put. The reply is read as ImageResponse. verifySmsAuthImage takes the same phone
     * and scene plus an x position.
     */
    public void generateSmsAuthImage(String countryCode, String phoneNumber, String scene, ResponseCallback callback, Object userData) {
        JSONObject body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(countryCode)) {
                body.put("countryCode", countryCode);
            }
            body.put("phoneNumber", phoneNumber);
            body.put("scene", scene);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context,"user/generatesmsauthimage", body, userData),
                ImageResponse.class);
    }

    /**
     * Uses the setting/ path rather than user/, sends an empty body and reads the reply as
     * AppConfigResponse.
     */
    public void getSystemConfig(ResponseCallback callback, Object userData) {
        JSONObject body = new JSONObject();
        execute(callback, new ApiRequest(context,"setting/system/getsystemconfig", body, userData),
                AppConfigResponse.class);
    }

    public void getUserInfo(ResponseCallback callback, Object userData) {
        JSONObject body = new JSONObject();
        execute(callback, new ApiRequest(context, "user/info", body, userData),
                UserInfoResponse.class);
    }

    /**
     * Converts the whole LoginParams to a string with fastjson, which reads it through its
     * getters, then parses that string back into an org.json JSONObject. Every set property,
     * including loginType (which defaults to "0"), reaches the body, and fastjson's default
     * settings omit null properties.
     */
    public void login(LoginParams loginParams, final ResponseCallback callback, Object userData) {
        JSONObject body = new JSONObject();
        try {
            // If the conversion or the parse throws, body keeps the empty object created above,
            // and that empty body is what gets sent.
            body = new JSONObject(JSON.toJSONString(loginParams));
        } catch (Exception e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context,"user/login", body, userData),
                LoginResponse.class);
    }

    public void logout(ResponseCallback callback, Object userData) {
        JSONObject body = new JSONObject();
        execute(callback, new ApiRequest(context, "user/logout", body, userData),
                BaseBean.class);
    }

    /**
     * Unlike login, this picks fields by hand: name, email and password are nested under userInfo,
     * while newsletter and scene sit at the top level. Other LoginParams properties such as
     * phoneNumber or mode are not sent. Because it catches any Exception, a failure partway
     * through sends whatever was put so far.
     */
    public void register(LoginParams param, final ResponseCallback callback, Object userData) {
        JSONObject body = new JSONObject();
        try {
            body.put("newsletter", param.getNewsletter());
            JSONObject user = new JSONObject();
            user.put("name", param.getName());
            user.put("email", param.getEmail());
            user.put("password", param.getPassword());
            body.put("userInfo", user);
            body.put("scene", param.getScene());

            // bindInfo is added only when the params carry one; the seven getters of the LoginType
            // are copied into it.
            if (param.getBindInfo() != null) {
                JSONObject bindInfo = new JSONObject();
                bindInfo.put("openId", param.getBindInfo().getOpenId());
                bindInfo.put("unionid", param.getBindInfo().getUnionid());
                bindInfo.put("nickname", param.getBindInfo().getNickname());
                bindInfo.put("type", param.getBindInfo().getType());
                bindInfo.put("avatar", param.getBindInfo().getAvatar());
                bindInfo.put("smsAccessToken", param.getBindInfo().getSmsAccessToken());
                bindInfo.put("wechatAccessToken", param.getBindInfo().getWechatAccessToken());
                body.put("bindInfo", bindInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "user/register", body, userData),
                LoginResponse.class);
    }

    /**
     * Sends an empty body and reads the reply as PunchCardResponse.
     */
    public void getPunchCardBase(ResponseCallback callback, Object userData) {
        JSONObject body = new JSONObject();
        execute(callback, new ApiRequest(context, "user/punchCardBase", body, userData),
                PunchCardResponse.class);
    }

    /**
     * The address goes under newEmail, and the reply is read only as a BaseBean.
     */
    public void sendActiveMail(String newEmail, ResponseCallback callback, Object userData) {
        JSONObject body = new JSONObject();
        try {
            body.put("newEmail", newEmail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "user/sendActiveMail", body, userData),
                BaseBean.class);
    }

    /**
     * 取消关注用户
     */
    public void unfollowUser(String userId, final ResponseCallback callback, Object userData) {
        // Counterpart of followUser: same body shape, with the path user/unfollow.
        JSONObject params = new JSONObject();
        try {
            params.put("id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context,"user/unfollow", params, userData), BaseBean.class);
    }

    /**
     * 取消绑定
     */
    public void unbindAccount(String id, String type, String unionid, final ResponseCallback callback, Object userData) {
        // Sends only the identifying fields of a binding (openId, type, unionid); nickname, avatar
        // and tokens are not included. The reply is read as UserInfoResponse, as in bindAccount.
        JSONObject body = new JSONObject();
        try {
            JSONObject bindInfo = new JSONObject();
            bindInfo.put("openId", id);
            bindInfo.put("type", type);
            bindInfo.put("unionid", unionid);
            body.put("bindInfo", bindInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        execute(callback, new ApiRequest(context, "user/unbind", body, userData),
                UserInfoResponse.class);
    }

    /**
     * cancel account api
     *
     * @param userId user id
     * @param reason cancel reason
     * @param note extra note
     * @param userData callback user data
     */
    public void cancelAccount(@NonNull String userId, @NonNull String reason,
                              @Nullable String note, final ResponseCallback callback, Object userData) {
        // userId and reason are always put. userNote is added only when note is neither null nor
        // empty, so an empty note and a missing note send the same body.
        JSONObject body = new JSONObject();
        try {
            body.put("userId", userId);
            body.put("userCancelReason", reason);
            if (!TextUtils.isEmpty(note)) {
                body.put("userNote", note);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context,"user/cancel", body, userData),
                CancelAccountResponse.class);
    }

    /**
     * Each argument is checked only for null, not emptiness, so an empty string is sent as is.
     * Example: nickName "A" with every other argument null gives {"name":"A"}. The nested password
     * object is added only when oldPassword is non-null; if newPassword is then null, org.json
     * leaves that inner key out.
     */
    public void updateUser(String nickName, String avatar, String oldPassword, String newPassword, final ResponseCallback callback, Object userData) {
        JSONObject body = new JSONObject();
        try {
            if (nickName != null) {
                body.put("name", nickName);
            }

            if (avatar != null) {
                body.put("avatar", avatar);
            }
            if (oldPassword != null) {
                JSONObject param = new JSONObject();
                param.put("oldPassword", oldPassword);
                param.put("newPassword", newPassword);
                body.put("password", param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "user/update", body, userData), UserInfoResponse.class);
    }

    /**
     * A null or empty URL throws IllegalArgumentException straight to the caller, before any
     * request and without touching the callback. Otherwise it posts to the same user/update path
     * as updateUser, with bgImgUrl as the body's only key.
     */
    public void updateBackground(String backgroundUrl,
                                 final ResponseCallback callback, Object userData) {
        if (TextUtils.isEmpty(backgroundUrl)) {
            throw new IllegalArgumentException("Url cannot be null.");
        }

        JSONObject body = new JSONObject();
        try {
            body.put("bgImgUrl", backgroundUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "user/update", body, userData),
                UserInfoResponse.class);
    }

    /**
     * Passes null as the country code, so verifySmsAuthCode leaves the countryCode key out.
     */
    public void verifySmsAuthCodeNoCountry(String phone, String code, ResponseCallback callback, Object userData) {
        verifySmsAuthCode(null, phone, code, callback, userData);
    }

    /**
     * The typed code goes under inputAuthCode, with the same optional countryCode rule as
     * generateSmsAuthImage. The reply is read as SmsLoginResponse.
     */
    public void verifySmsAuthCode(String countryCode, String phone, String code, ResponseCallback callback, Object userData) {

        JSONObject body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(countryCode)) {
                body.put("countryCode", countryCode);
            }
            body.put("phoneNumber", phone);
            body.put("inputAuthCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context,"user/verifysmsauthcode", body, userData),
                SmsLoginResponse.class);
    }

    /**
     * position is sent as the int positionX, together with phone and scene; countryCode follows
     * the same optional rule. The reply is read only as a BaseBean.
     */
    public void verifySmsAuthImage(String countryCode, String phone, String scene, int position, final ResponseCallback callback, Object userData) {

        JSONObject body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(countryCode)) {
                body.put("countryCode", countryCode);
            }
            body.put("phoneNumber", phone);
            body.put("positionX", position);
            body.put("scene", scene);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context,"user/verifysmsauthimage", body, userData),
                BaseBean.class);
    }

    /**
     * Holds the input for login and register. login serializes it through its getters, so adding a
     * getter adds a key to the login body. register reads only name, email, password, newsletter,
     * scene and bindInfo.
     */
    public static class LoginParams implements Serializable {
        /**
         * The two values defined for loginType; a new LoginParams starts as NORMAL_LOGIN.
         */
        public static final String NORMAL_LOGIN = "0";
        public static final String BIND_LOGIN = "1";
        private static final long serialVersionUID = 1L;
        //"0":普通密码登录, "1":绑定账号登录
        private String loginType = NORMAL_LOGIN;
        private String name = null;
        private String email = null;
        private String newsletter;
        private String scene;
        /**
         * When set, register copies its openId, unionid, nickname, type, avatar and both token
         * getters into the nested bindInfo object.
         */
        private LoginType bindInfo = null;
        private String bindUser = null;
        private String mode = null;
        private String password = null;
        private String countryCode;
        private String phoneNumber;
        private String inputAuthCode;

        public LoginParams() {
        }


        public LoginType getBindInfo() {
            return bindInfo;
        }

        public String getBindUser() {
            return bindUser;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getEmail() {
            return email;
        }

        public String getInputAuthCode() {
            return inputAuthCode;
        }

        public String getLoginType() {
            return loginType;
        }

        public String getMode() {
            return mode;
        }

        public String getName() {
            return name;
        }

        public String getNewsletter() {
            return newsletter;
        }

        public String getPassword() {
            return password;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getScene() {
            return scene;
        }

        public void setBindInfo(LoginType bindInfo) {
            this.bindInfo = bindInfo;
        }

        public void setBindUser(String bindUser) {
            this.bindUser = bindUser;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setInputAuthCode(String inputAuthCode) {
            this.inputAuthCode = inputAuthCode;
        }

        /**
         * Accepts any string without checking; NORMAL_LOGIN and BIND_LOGIN are the only values
         * this class defines.
         */
        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNewsletter(String newsletter) {
            this.newsletter = newsletter;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

    }
}
