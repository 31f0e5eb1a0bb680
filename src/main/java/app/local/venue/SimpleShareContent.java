/*
 * Share content built from plain fields set through setters. The fields start as empty strings, so
 * getters return "" until a setter stores another value, including null. Texts that carry a link
 * take it from ShareBean.generateShareRefer, using the wap URL and the refer.
 */
package app.local.venue;

import androidx.annotation.NonNull;

import share.ShareBean;
import share.ShareContent2;

public class SimpleShareContent implements ShareContent2 {
    private String title = "";
    private String imgUrl = "";
    private String desc = "";
    private String wapUrl = "";
    private ShareBean.ShareRefer shareRefer;

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareRefer(ShareBean.ShareRefer shareRefer) {
        this.shareRefer = shareRefer;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    @Override
    public String getCopyUrlExTra() {

        // One space followed by the title.
        return " " + getTitle();
    }

    @Override
    public @NonNull String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String getShare2FaceBook() {
        return title;
    }

    @Override
    public String getShare2SinaWeiboContent() {
        // Weibo puts the title, four spaces, then the link. SMS reverses the order: the link, a
        // newline, then the title.
        return title + "    " + ShareBean.generateShareRefer(getWapUrl(), shareRefer);
    }

    @Override
    public String getShare2Sms() {
        return ShareBean.generateShareRefer(getWapUrl(), shareRefer)
                + "\n" + title;
    }

    @Override
    public String getShareDesc2Email() {
        // The email body is only the generated link, and the title goes through
        // getShareTitle2Email.
        return ShareBean.generateShareRefer(getWapUrl(), shareRefer);
    }

    @Override
    public String getShareDesc2QQ() {
        // desc reaches only the QQ description.
        return desc;
    }

    @Override
    public String getShareDesc2WeChat() {
        // Always empty, whatever was set through setDesc.
        return "";
    }

    @Override
    public String getShareDesc2WeChatTimeLine() {
        return title;
    }

    @Override
    public String getShareTitle2Email() {
        return title;
    }

    @Override
    public @NonNull String getShareTitle2QQ() {
        return title;
    }

    @Override
    public String getShareTitle2WeChat() {
        return title;
    }

    @Override
    public String getShareTitle2WeChatTimeLine() {
        return title;
    }

    @Override
    public @NonNull String getWapUrl() {
        return wapUrl;
    }
}
