/*
 * Holds a ranked user's name and avatar address as plain fields with getters and setters; both
 * stay null until set.
 */
package monthstar;

import java.io.Serializable;

/**
 * One user of the disclosure month-star ranking.
 */
public class MonthStarItem implements Serializable {
    private String userName;
    private String headUrl;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
