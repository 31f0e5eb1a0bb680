/*
 * Supplies per-platform share texts built from a ShareInfo's title, description, image and link,
 * with the SMS, Sina Weibo and email variants adding a refer string from
 * ShareBean.generateShareRefer. setShareContent must run before any getter, because share starts
 * out null.
 */
package com.draleren.expressnews.local.medical;

import androidx.annotation.NonNull;

import share.ShareInfo;
import share.ShareBean;
import share.ShareContent2;

public class ReportShareContent implements ShareContent2 {
    private ShareInfo share;
    private ShareBean.ShareRefer shareRefer;

    /**
     * Joins title and description with two spaces, so title "T" and desc "D" give "T  D".
     */
    private String buildShareText() {
        return share.getTitle() + "  " + share.getDesc();
    }

    public void setShareContent(ShareInfo share) {
        // A null argument is replaced by a new empty ShareInfo, so the getters never see a null
        // share after this call.
        if (share != null) {
            this.share = share;
        } else {
            this.share = new ShareInfo();
        }
    }

    public void setShareRefer(ShareBean.ShareRefer shareRefer) {
        this.shareRefer = shareRefer;
    }

    @Override
    public String getCopyUrlExTra() {
        return "  " + buildShareText();
    }

    @NonNull
    @Override
    public String getImgUrl() {
        return share.getImageUrl();
    }

    @Override
    public String getShare2FaceBook() {
        return buildShareText();
    }

    @Override
    public String getShare2SinaWeiboContent() {
        // Adds a newline and the refer string built from the link and shareRefer, which is still
        // null if setShareRefer was never called.
        return buildShareText() + "\n" + ShareBean.generateShareRefer(getWapUrl(), shareRefer);
    }

    @Override
    public String getShare2Sms() {
        return buildShareText() + "\n" + ShareBean.generateShareRefer(getWapUrl(), shareRefer);
    }

    @Override
    public String getShareDesc2Email() {
        return share.getDesc()  + "\n" + ShareBean.generateShareRefer(getWapUrl(), shareRefer);
    }

    @Override
    public String getShareDesc2QQ() {
        return share.getDesc();
    }

    @Override
    public String getShareDesc2WeChat() {
        // WeChat gets no description; its title carries the combined title and description
        // instead.
        return "";
    }

    @Override
    public String getShareDesc2WeChatTimeLine() {
        return buildShareText();
    }

    @Override
    public String getShareTitle2Email() {
        return share.getTitle();
    }

    @NonNull
    @Override
    public String getShareTitle2QQ() {
        return share.getTitle();
    }

    @Override
    public String getShareTitle2WeChat() {
        return buildShareText();
    }

    @Override
    public String getShareTitle2WeChatTimeLine() {
        return buildShareText();
    }

    @NonNull
    @Override
    public String getWapUrl() {
        return share.getLink();
    }
}
