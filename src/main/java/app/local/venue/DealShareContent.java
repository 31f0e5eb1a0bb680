/*
 * Supplies per-channel share texts from a ShareInfo. Every getter reads deal, so setDeal must be
 * called before any of them. The Weibo, SMS and email bodies are identical: the title, three
 * spaces, the description, a newline, then the link that ShareBean.generateShareRefer builds from
 * the wap URL and the refer. The WeChat description comes from setWechatDesc rather than from the
 * deal.
 */
package app.local.venue;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import share.ShareInfo;
import share.ShareBean;
import share.ShareContent2;

public class DealShareContent implements ShareContent2 {
    private ShareInfo deal;
    private ShareBean.ShareRefer shareRefer;
    private String wechatDesc;

    public String getDesc() {
        // A null or empty description becomes "", so composed texts never contain "null" for it.
        if (!TextUtils.isEmpty(deal.getDesc())) {
            return deal.getDesc();
        }

        return "";
    }

    public void setDeal(ShareInfo deal) {
        // A null argument is replaced by a fresh ShareInfo, so later getters still have an object
        // to read.
        if (deal != null) {
            this.deal = deal;
        } else {
            this.deal = new ShareInfo();
        }
    }

    public void setShareRefer(ShareBean.ShareRefer shareRefer) {
        this.shareRefer = shareRefer;
    }

    public void setWechatDesc(String wechatDesc) {
        this.wechatDesc = wechatDesc;
    }

    @Override
    public String getCopyUrlExTra() {

        // The copy-link extra is two spaces followed by the title.
        return "  " + deal.getTitle();
    }

    @Override
    public @NonNull String getImgUrl() {
        return deal.getImageUrl();
    }

    @Override
    public String getShare2FaceBook() {
        return deal.getTitle();
    }

    @Override
    public String getShare2SinaWeiboContent() {
        return deal.getTitle() + "   "
                + getDesc() + "\n"
                + ShareBean.generateShareRefer(getWapUrl(), shareRefer);
    }

    @Override
    public String getShare2Sms() {
        return deal.getTitle() + "   "
                + getDesc() + "\n"
                + ShareBean.generateShareRefer(getWapUrl(), shareRefer);
    }

    @Override
    public String getShareDesc2Email() {
        return deal.getTitle() + "   "
                + getDesc() + "\n"
                + ShareBean.generateShareRefer(getWapUrl(), shareRefer);
    }

    @Override
    public String getShareDesc2QQ() {
        return getDesc();
    }

    @Override
    public String getShareDesc2WeChat() {
        // Null until setWechatDesc has been called.
        return wechatDesc;
    }

    @Override
    public String getShareDesc2WeChatTimeLine() {
        return deal.getTitle();
    }

    @Override
    public String getShareTitle2Email() {
        return deal.getTitle();
    }

    @Override
    public @NonNull String getShareTitle2QQ() {
        return deal.getTitle();
    }

    @Override
    public String getShareTitle2WeChat() {
        return deal.getTitle();
    }

    @Override
    public String getShareTitle2WeChatTimeLine() {
        return deal.getTitle();
    }

    @Override
    public @NonNull String getWapUrl() {
        return deal.getLink();
    }
}
