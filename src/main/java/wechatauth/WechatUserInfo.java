package wechatauth;

/**
 * The WeChat user of a sign-in, as WeChat's userinfo reply names the fields, with the access
 * token that read it.
 */
public class WechatUserInfo {

    private String openid;
    private String nickname;
    private String headimgurl;
    private String unionid;
    private String accessToken;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
