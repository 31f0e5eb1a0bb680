package groupbuy;

import java.io.Serializable;

/**
 * A group buy shown as a card in the deal feed: its title, subtitle, picture and how many people
 * have joined.
 */
public class GroupBuyView implements Serializable {

    private String title;
    private String subTitle;
    private String imageUrl;
    private int userCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
