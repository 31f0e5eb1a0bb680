/*
 * Holds one piece of user content with its review status fields, author details and follower and
 * content totals. Identity is the id alone: equals and hashCode both use only id. Two instances
 * with the same id are therefore equal whatever else differs, and two with null ids are equal too.
 * Nullable fields are normalized on read: getFollow and getPrivate turn null into false, and
 * getFollowTotal turns null into 0.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import user.UserInfo;

public class UserContent implements Serializable {

    /**
     * Four review states for status. titleStatus and summaryStatus are separate strings, and
     * nothing here ties any of the three to these constants.
     */
    public static final String STATUS_UNPUBLISHED_TO_REVIEW = "unpublished_to_review";
    public static final String STATUS_PUBLISHED_TO_REVIEW = "published_to_review";
    public static final String STATUS_REJECT = "reject";
    public static final String STATUS_PASS = "pass";

    private String id;
    private String title;
    private String imageUrl;
    private String status;
    private String titleStatus;
    /**
     * inAlbum is a primitive defaulting to false. isPrivate and isFollow are boxed, so their
     * fields can hold null distinct from false, though their getters hide it.
     */
    private boolean inAlbum;
    private Boolean isPrivate;
    private String summary;
    private String summaryStatus;
    private UserInfo author;
    private Boolean isFollow;
    /**
     * 粉丝数
     */
    private Integer followTotal;
    /**
     * 投稿数
     */
    private Integer contentTotal;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private ArrayList<String> images;

    /**
     * Carried through unchanged; no logic in this class reads it.
     */
    private String personPageEventTag;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserContent that = (UserContent) o;
        return Objects.equals(id, that.id);
    }

    public UserInfo getAuthor() {
        return author;
    }

    /**
     * Unlike followTotal, this has no null default, so callers may receive null.
     */
    public Integer getContentTotal() {
        return contentTotal;
    }

    public Boolean getFollow() {
        // Unboxes only after the null check, so a null isFollow yields false instead of throwing.
        return isFollow != null && isFollow;
    }

    public Integer getFollowTotal() {
        return followTotal == null ? 0 : followTotal;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public Boolean getPrivate() {
        return isPrivate != null && isPrivate;
    }

    public String getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getSummaryStatus() {
        return summaryStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleStatus() {
        return titleStatus;
    }

    @Override
    public int hashCode() {
        // Hashing id alone keeps hashCode consistent with equals, so equal instances land in the
        // same hash bucket.
        return Objects.hash(id);
    }

    public boolean isInAlbum() {
        return inAlbum;
    }

    public void setAuthor(UserInfo author) {
        this.author = author;
    }

    public void setContentTotal(Integer contentTotal) {
        this.contentTotal = contentTotal;
    }

    public void setFollow(Boolean follow) {
        isFollow = follow;
    }

    public void setFollowTotal(Integer followTotal) {
        // Clamps negatives to 0, e.g. -3 is stored as 0. Unboxing for the comparison throws
        // NullPointerException on a null argument, so callers must pass a non-null value.
        if(followTotal < 0){
            followTotal = 0;
        }
        this.followTotal = followTotal;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setInAlbum(boolean inAlbum) {
        this.inAlbum = inAlbum;
    }

    public void setPrivate(Boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSummaryStatus(String summaryStatus) {
        this.summaryStatus = summaryStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleStatus(String titleStatus) {
        this.titleStatus = titleStatus;
    }

    public String getPersonPageEventTag() {
        return personPageEventTag;
    }

    public void setPersonPageEventTag(String personPageEventTag) {
        this.personPageEventTag = personPageEventTag;
    }
}
