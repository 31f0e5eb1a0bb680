/*
 * Carries an activity tag's header fields as plain getters and setters, Serializable so it can be
 * passed between screens. Nothing here computes or checks a value. endTime stays 0 until set, and
 * every string field stays null.
 */
package tags;

import java.io.Serializable;

/**
 * An activity tag as its header shows it: logo, subtitle, state with its colour, end date and
 * description.
 */
public class ActiveTag implements Serializable {
    private String logo;
    private String subTitle;
    private long endTime;
    private String state;
    /**
     * stateType is kept beside state as a separate string, and no method here ties one to the
     * other.
     */
    private String stateType;
    private String description;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateType() {
        return stateType;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
