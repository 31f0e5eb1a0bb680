/*
 * Collects a title, a description, an image and a link through setters, each of which turns null
 * into an empty string. Each getter then builds the text for one share channel. SMS, Weibo and the
 * email body use textWithLink, which adds the link with its referral parameters. QQ and WeChat
 * take the title and the description separately, and Facebook takes only the title.
 */
package components;

import share.ShareBean;

/**
 * Share texts made from a title, a description, an image and a link: the title leads everywhere,
 * and the texts that carry the link carry it with its referral parameters.
 */
public class ShareContent2 implements share.ShareContent2 {

    /**
     * All four strings start empty and their setters never store null, so none of the getters
     * return null.
     */
    private String title = "";
    private String description = "";
    private String imageUrl = "";
    private String link = "";
    /**
     * May stay null if setUtmParams is never called; it is passed to generateShareRefer as it is.
     */
    private ShareBean.ShareRefer utmParams;

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl == null ? "" : imageUrl;
    }

    public void setLink(String link) {
        this.link = link == null ? "" : link;
    }

    public void setUtmParams(ShareBean.ShareRefer utmParams) {
        this.utmParams = utmParams;
    }

    private String textWithLink() {
        // Three spaces separate the title from the description, and a newline comes before the
        // link. For example, title "Sale" and description "50% off" give "Sale   50% off" followed
        // by a new line holding the link with its referral parameters.
        return title + "   " + description + "\n" + ShareBean.generateShareRefer(link, utmParams);
    }

    @Override
    public String getWapUrl() {
        // Returns the bare link, without the referral parameters that textWithLink adds.
        return link;
    }

    @Override
    public String getImgUrl() {
        return imageUrl;
    }

    @Override
    public String getCopyUrlExTra() {
        return "  " + title;
    }

    @Override
    public String getShare2FaceBook() {
        return title;
    }

    @Override
    public String getShare2SinaWeiboContent() {
        return textWithLink();
    }

    @Override
    public String getShare2Sms() {
        return textWithLink();
    }

    @Override
    public String getShareTitle2Email() {
        return title;
    }

    @Override
    public String getShareDesc2Email() {
        return textWithLink();
    }

    @Override
    public String getShareTitle2QQ() {
        return title;
    }

    @Override
    public String getShareDesc2QQ() {
        return description;
    }

    @Override
    public String getShareTitle2WeChat() {
        return title;
    }

    @Override
    public String getShareDesc2WeChat() {
        return description;
    }

    @Override
    public String getShareTitle2WeChatTimeLine() {
        return title;
    }

    @Override
    public String getShareDesc2WeChatTimeLine() {
        return description;
    }
}
