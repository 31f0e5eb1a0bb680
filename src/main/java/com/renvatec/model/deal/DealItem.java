/*
 * Describes one item in a grouped deal list: type and expiry labels, a hot flag, several integer
 * ids and a GuidePost payload. Every method only reads or writes the matching public field, so
 * callers may use either path.
 */
package com.renvatec.model.deal;

import com.renvatec.model.guide.GuidePost;

import java.io.Serializable;

public class DealItem implements Serializable {
    public String type;
    public String expireType;
    /**
     * The field is named isHot, while its accessors are isHot() and setHot().
     */
    public boolean isHot;
    public int groupId;
    public int id;
    public int collectionId;
    public int resId;

    /**
     * Payload object; it stays null until setResData or a direct assignment fills it.
     */
    public GuidePost resData;

    public int getCollectionId() {
        return collectionId;
    }

    public String getExpireType() {
        return expireType;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public GuidePost getResData() {
        return resData;
    }

    public int getResId() {
        return resId;
    }

    public String getType() {
        return type;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public void setExpireType(String expireType) {
        this.expireType = expireType;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setResData(GuidePost resData) {
        this.resData = resData;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
