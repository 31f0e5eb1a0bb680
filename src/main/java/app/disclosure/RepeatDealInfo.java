/*
 * Describes a deal referenced from AddData.repeatData in the add reply: it holds an id, two
 * titles, an image URL, a time text and a notice text.
 */
package app.disclosure;

import java.io.Serializable;

public class RepeatDealInfo implements Serializable {

    /**
     * Public as well as exposed through getDealId and setDealId, so it can also be written
     * directly.
     */
    public int dealId;

    /**
     * Unlike the other strings it has no "" default, so getTitle may return null.
     */
    private String title;

    private String titleEx = "";

    private String imgUrl = "";

    private String timeDesc = "";

    private String repeatNoticeContent = "";

    public int getDealId() {
        return dealId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRepeatNoticeContent() {
        return repeatNoticeContent;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public void setDealId(int dealId) {
        this.dealId = dealId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setRepeatNoticeContent(String repeatNoticeContent) {
        this.repeatNoticeContent = repeatNoticeContent;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }
}
