/*
 * Image record that extends HeadImage with the ids linking the image to a business, comment, dish
 * and post, plus its creator, times, counters, flags, a Scheme, a title and a description. All
 * fields are private and reached through getters and setters that store values as passed. The
 * image type read by ShareInfo is inherited from HeadImage, since this class declares no getType.
 */
package com.renvatec.model.local.recommendation;

import feed.Scheme;
import user.UserInfo;

public class LocalImageBean extends HeadImage {

    /**
     * The int ids default to 0 when never set, so a caller cannot tell an unset id from one stored
     * as 0.
     */
    private int businessCommentId;
    private int businessDishId;
    private int businessId;
    private int businessPostId;
    private long createTime;
    private UserInfo createUser;
    /**
     * Not derived from createTime; both must be set separately.
     */
    private String formattedCreateTime;
    private boolean isCommend;
    private boolean isExcellent;
    private int likeNum;
    private Scheme scheme;
    private int shareNum;
    private String title;
    private String description;

    public int getBusinessCommentId(){
        return businessCommentId;
    }

    public int getBusinessDishId(){
        return businessDishId;
    }

    public int getBusinessId(){
        return businessId;
    }

    public int getBusinessPostId(){
        return businessPostId;
    }

    public long getCreateTime(){
        return createTime;
    }

    public UserInfo getCreateUser(){
        return createUser;
    }

    public String getFormattedCreateTime(){
        return formattedCreateTime;
    }

    /**
     * Flags use getIsCommend and getIsExcellent names, unlike DishInfo, which uses isCommend() and
     * isExcellent() for the same kind of values.
     */
    public boolean getIsCommend(){
        return isCommend;
    }

    public boolean getIsExcellent(){
        return isExcellent;
    }

    public int getLikeNum(){
        return likeNum;
    }

    public Scheme getScheme(){
        return scheme;
    }

    public int getShareNum(){
        return shareNum;
    }

    public void setBusinessCommentId(int businessCommentId){
        this.businessCommentId = businessCommentId;
    }

    public void setBusinessDishId(int businessDishId){
        this.businessDishId = businessDishId;
    }

    public void setBusinessId(int businessId){
        this.businessId = businessId;
    }

    public void setBusinessPostId(int businessPostId){
        this.businessPostId = businessPostId;
    }

    public void setCreateTime(long createTime){
        this.createTime = createTime;
    }

    public void setCreateUser(UserInfo createUser){
        this.createUser = createUser;
    }

    public void setFormattedCreateTime(String formattedCreateTime){
        this.formattedCreateTime = formattedCreateTime;
    }

    public void setIsCommend(boolean isCommend){
        this.isCommend = isCommend;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this prefix.
     */
    public void setIsExcellent(boolean excellent){
        isExcellent = excellent;
    }

    public void setLikeNum(int likeNum){
        this.likeNum = likeNum;
    }

    public void setScheme(Scheme scheme){
        this.scheme = scheme;
    }

    public void setShareNum(int shareNum){
        this.shareNum = shareNum;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
