/*
 * Serializable model of a subject: text, images, scheme, timing values, state, sort order and
 * location, plus the products (spList) and posts it groups. Most fields are public and also have
 * plain getters and setters, so reading or writing either way has the same effect. customImages,
 * customTitle, userInfo, spNum and subjectId are private and reachable only through their
 * accessors. No method validates, converts or derives anything: every value comes back exactly as
 * it was stored.
 */
package app.deal.model;

import feed.Scheme;
import user.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectInfo implements Serializable {
    public String content;
    public String coverUrl;
    /**
     * Like date, endTime, isHomeTime, upStateTime and updateTime, this is a plain long with no
     * unit conversion in this class, and it defaults to 0.
     */
    public long createTime;
    private ArrayList<String> customImages;
    private String customTitle;
    private UserInfo userInfo;
    public long date;
    public String description;
    public long endTime;
    /**
     * Separate from subjectId: setId and setSubjectId write different fields, so code that reads
     * one will not see a value written to the other.
     */
    public int id;
    public String image;
    public ArrayList<String> info;
    /**
     * Read by both getIsHome and isHome and written by both setIsHome and setHome; all four touch
     * only this field.
     */
    public boolean isHome;
    public long isHomeTime;
    public String lastEditor;
    public int location;
    /**
     * Holds PribeNexPost entries, the same type that SpSubjectNode keeps as subject posts.
     */
    public ArrayList<PribeNexPost> posts;
    public Scheme scheme;
    /**
     * Not derived from spList: setSpList leaves it unchanged, so the two can disagree, for example
     * spNum 5 with a list of 3 products.
     */
    private int spNum;
    /**
     * Null until it is set; toString prints it, so its size affects the length of that output.
     */
    public ArrayList<SingleProductDetail> spList;
    public String state;
    public String stateType;
    public String subTitle;
    private int subjectId;
    public String subjectUrl;
    public String referUrl;
    public String title;
    public String type;
    public long upStateTime;
    public long updateTime;
    public int viewNum = 0;
    public int sort;
    public String showType;

    public String getContent() {
        return this.content;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also appear in this
     * object.
     */
    public ArrayList<String> getCustomImages() {
        return this.customImages;
    }

    public String getCustomTitle() {
        return this.customTitle;
    }

    public long getDate() {
        return this.date;
    }

    public String getDescription() {
        return this.description;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public ArrayList<String> getInfo() {
        return this.info;
    }

    public boolean getIsHome() {
        return this.isHome;
    }

    public long getIsHomeTime() {
        return this.isHomeTime;
    }

    public String getLastEditor() {
        return this.lastEditor;
    }

    public int getLocation() {
        return this.location;
    }

    public ArrayList<PribeNexPost> getPosts() {
        return this.posts;
    }

    public Scheme getScheme() {
        return this.scheme;
    }

    public String getShowType() {
        return this.showType;
    }

    public int getSort() {
        return this.sort;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this subject but does not
     * update spNum.
     */
    public ArrayList<SingleProductDetail> getSpList() {
        return this.spList;
    }

    public int getSpNum() {
        return this.spNum;
    }

    public String getState() {
        return this.state;
    }

    public String getStateType() {
        return this.stateType;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public int getSubjectId() {
        return this.subjectId;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public String getSubjectUrl() {
        return this.subjectUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public long getUpStateTime() {
        return this.upStateTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public int getViewNum() {
        return this.viewNum;
    }

    /**
     * Same result as getIsHome; both read isHome.
     */
    public boolean isHome() {
        return this.isHome;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCustomImages(ArrayList<String> customImages) {
        this.customImages = customImages;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Same effect as setIsHome.
     */
    public void setHome(boolean isHome) {
        this.isHome = isHome;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInfo(ArrayList<String> info) {
        this.info = info;
    }

    public void setIsHome(boolean isHome) {
        this.isHome = isHome;
    }

    public void setIsHomeTime(long isHomeTime) {
        this.isHomeTime = isHomeTime;
    }

    public void setLastEditor(String lastEditor) {
        this.lastEditor = lastEditor;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setPosts(ArrayList<PribeNexPost> posts) {
        this.posts = posts;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSpList(ArrayList<SingleProductDetail> spList) {
        this.spList = spList;
    }

    public void setSpNum(int spNum) {
        this.spNum = spNum;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectUrl(String subjectUrl) {
        this.subjectUrl = subjectUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpStateTime(long upStateTime) {
        this.upStateTime = upStateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * ArrayList's toString calls toString on each SingleProductDetail in spList, so the output
     * grows with the list. A null spList prints as "null".
     */
    public String toString() {
        return "SubjectInfo{id=" + this.id + ", title='" + this.title + '\'' + ", spNum=" + this.spNum + ", spList=" + this.spList + '}';
    }

    /** The user whose post gave the topic its cover; null for a cover of the editors. */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
