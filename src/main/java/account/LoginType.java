/*
 * A serializable holder for one bound account: a platform type string plus the profile fields and
 * tokens that platform supplied. Type holds the platform strings. Types and Platform add nothing
 * of their own and inherit the same constants, so either name reaches them. Every field stays null
 * until its setter is called.
 */
package account;

import java.io.Serializable;

/**
 * A third-party account bound to the user (type, and what that platform told about the user),
 * with the names of the platforms.
 */
public class LoginType implements Serializable {

    /**
     * TYPE_SINA's value is "weibo"; compare against the constant, not a string built from its
     * name.
     */
    public interface Type {
        String TYPE_MOBILE = "mobile";
        String TYPE_WECHAT = "wechat";
        String TYPE_QQ = "qq";
        String TYPE_SINA = "weibo";
        String TYPE_FACEBOOK = "facebook";
        String TYPE_GOOGLE = "google";
    }

    public interface Types extends Type {
    }

    public interface Platform extends Type {
    }

    /**
     * Meant to hold one of the Type strings, but nothing here checks the value.
     */
    private String type;
    private String nickname;
    private String avatar;
    private String openId;
    private String unionid;
    /**
     * Each token has its own setter, and nothing here ties a token to the type field.
     */
    private String smsAccessToken;
    private String wechatAccessToken;
    private String googleIdToken;

    public String getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getSmsAccessToken() {
        return smsAccessToken;
    }

    public String getWechatAccessToken() {
        return wechatAccessToken;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setGoogleIdToken(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSmsAccessToken(String smsAccessToken) {
        this.smsAccessToken = smsAccessToken;
    }

    public void setWechatAccessToken(String wechatAccessToken) {
        this.wechatAccessToken = wechatAccessToken;
    }
}
