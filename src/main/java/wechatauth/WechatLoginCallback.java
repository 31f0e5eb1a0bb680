package wechatauth;

/**
 * Answers on a network thread.
 */
public interface WechatLoginCallback {

    void onSuccess(WechatUserInfo userInfo);

    void onError(String message);
}
