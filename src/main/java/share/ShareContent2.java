package share;

/**
 * The texts one piece of content is shared with, for each channel.
 */
public interface ShareContent2 {

    String getWapUrl();

    String getImgUrl();

    String getCopyUrlExTra();

    String getShare2FaceBook();

    String getShare2SinaWeiboContent();

    String getShare2Sms();

    String getShareTitle2Email();

    String getShareDesc2Email();

    String getShareTitle2QQ();

    String getShareDesc2QQ();

    String getShareTitle2WeChat();

    String getShareDesc2WeChat();

    String getShareTitle2WeChatTimeLine();

    String getShareDesc2WeChatTimeLine();
}
