/*
 * Carries coronavirus figures as a plain serializable bean: a title, image links and a view count,
 * one CoronaRegionStatistic for the whole area, one for the reader's location, and a list of
 * per-region rows. Each field has a getter and a setter that return or store it as is, with no
 * checks or copies, so lists and nested objects are shared with the caller. Nothing is derived
 * from one field to another, so whatever fills the bean must keep the fields consistent.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * The coronavirus figures a guide shares as a picture: the whole area's totals, the reader's own
 * state, and the per-region rows.
 */
public class CoronaVirusInfo implements Serializable {

    private String title;
    private String imageUrl;
    private String androidAdjustUrl;
    private String androidAdjustImageUrl;
    private int viewNum;
    /**
     * Both totals use the same row type as regionStatistics, and either stays null until set,
     * since no field has an initializer.
     */
    private CoronaRegionStatistic allStatistics;
    private CoronaRegionStatistic locationStatistics;
    /**
     * The list is held by reference, so a caller that changes it after setRegionStatistics changes
     * this bean too.
     */
    private List<CoronaRegionStatistic> regionStatistics;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAndroidAdjustUrl() {
        return androidAdjustUrl;
    }

    public void setAndroidAdjustUrl(String androidAdjustUrl) {
        this.androidAdjustUrl = androidAdjustUrl;
    }

    public String getAndroidAdjustImageUrl() {
        return androidAdjustImageUrl;
    }

    public void setAndroidAdjustImageUrl(String androidAdjustImageUrl) {
        this.androidAdjustImageUrl = androidAdjustImageUrl;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public CoronaRegionStatistic getAllStatistics() {
        return allStatistics;
    }

    public void setAllStatistics(CoronaRegionStatistic allStatistics) {
        this.allStatistics = allStatistics;
    }

    public CoronaRegionStatistic getLocationStatistics() {
        return locationStatistics;
    }

    public void setLocationStatistics(CoronaRegionStatistic locationStatistics) {
        this.locationStatistics = locationStatistics;
    }

    public List<CoronaRegionStatistic> getRegionStatistics() {
        return regionStatistics;
    }

    public void setRegionStatistics(List<CoronaRegionStatistic> regionStatistics) {
        this.regionStatistics = regionStatistics;
    }


    /**
     * One area's row of figures. The place is split into countryName, stateName and countyName,
     * and time and timeZone are kept as text; nothing here parses or checks them.
     */
    public static class CoronaRegionStatistic implements Serializable {
        private String countryName;
        private String stateName;
        private String countyName;
        private String time;
        private String timeZone;
        /**
         * countNum is the count as an int, while showCountNum, showAddNum and showDeathNum are
         * display strings; nothing ties showCountNum to countNum, so setting one leaves the other
         * unchanged.
         */
        private int countNum;
        private String showCountNum;
        private String showAddNum;
        private String showDeathNum;
        /**
         * Stored as given; this class enforces no range on it.
         */
        private int stayHome;

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public String getCountyName() {
            return countyName;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public int getCountNum() {
            return countNum;
        }

        /**
         * Stores the raw number only; showCountNum keeps whatever text was set before.
         */
        public void setCountNum(int countNum) {
            this.countNum = countNum;
        }

        public String getShowCountNum() {
            return showCountNum;
        }

        public void setShowCountNum(String showCountNum) {
            this.showCountNum = showCountNum;
        }

        public String getShowAddNum() {
            return showAddNum;
        }

        public void setShowAddNum(String showAddNum) {
            this.showAddNum = showAddNum;
        }

        public String getShowDeathNum() {
            return showDeathNum;
        }

        public void setShowDeathNum(String showDeathNum) {
            this.showDeathNum = showDeathNum;
        }

        public int getStayHome() {
            return stayHome;
        }

        public void setStayHome(int stayHome) {
            this.stayHome = stayHome;
        }
    }
}
