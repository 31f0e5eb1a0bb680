package callback;

/**
 * Told which channel ("wechatfriend", "wechat", "weibo", "qq", "qqzone", "facebook", "email",
 * "copylink"...) the user shared to.
 */
public interface ShareChannelListener {

    void onShareChannelClick(String channel);
}
