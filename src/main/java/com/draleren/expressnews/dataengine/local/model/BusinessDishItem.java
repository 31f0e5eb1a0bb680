/*
 * Plain serializable holder for one dish entry tied to a business: public fields carry the data,
 * each with a getter and a setter, and no method checks or changes a value beyond storing or
 * returning it.
 */
package com.draleren.expressnews.dataengine.local.model;

import com.renvatec.model.local.recommendation.BusinessInfo;
import com.renvatec.model.local.recommendation.DishInfo;
import com.renvatec.model.local.recommendation.LocalImageBean;

import reward.CommentReward;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Because it implements Serializable, every object it holds, including CommentReward, DishInfo,
 * LocalImageBean and BusinessInfo, must also be serializable for Java serialization of an instance
 * to succeed.
 */
public class BusinessDishItem implements Serializable {

    /**
     * The fields are public and the accessors add no logic, so code may read or write either way
     * and both see the same value.
     */
    public int id;
    public int businessDishId;
    public String status;
    public String type;
    public CommentReward reward;
    public String businessDishName;
    public DishInfo businessDishInfo;
    public String note;
    /**
     * Two image collections sit side by side: plain URL strings here and LocalImageBean objects in
     * imageList; nothing in this class keeps them, or firstImageUrl, consistent with each other.
     */
    public ArrayList<String> imageUrls;
    public ArrayList<LocalImageBean> imageList;
    public String firstImageUrl;
    public BusinessInfo localBusinessInfo;
    public boolean isExcellent;

    public int getId() {
        return id;
    }

    public int getBusinessDishId() {
        return businessDishId;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public CommentReward getReward() {
        return reward;
    }

    public String getBusinessDishName() {
        return businessDishName;
    }

    public DishInfo getBusinessDishInfo() {
        return businessDishInfo;
    }

    public String getNote() {
        return note;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this item.
     */
    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public ArrayList<LocalImageBean> getImageList() {
        return imageList;
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public BusinessInfo getLocalBusinessInfo() {
        return localBusinessInfo;
    }

    /**
     * A boolean field named isExcellent gets the getter isExcellent() and the setter setExcellent,
     * the bean naming pattern for a boolean property called excellent.
     */
    public boolean isExcellent() {
        return isExcellent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBusinessDishId(int businessDishId) {
        this.businessDishId = businessDishId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReward(CommentReward reward) {
        this.reward = reward;
    }

    public void setBusinessDishName(String businessDishName) {
        this.businessDishName = businessDishName;
    }

    public void setBusinessDishInfo(DishInfo businessDishInfo) {
        this.businessDishInfo = businessDishInfo;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setImageList(ArrayList<LocalImageBean> imageList) {
        this.imageList = imageList;
    }

    public void setFirstImageUrl(String firstImageUrl) {
        this.firstImageUrl = firstImageUrl;
    }

    public void setLocalBusinessInfo(BusinessInfo localBusinessInfo) {
        this.localBusinessInfo = localBusinessInfo;
    }

    public void setExcellent(boolean excellent) {
        isExcellent = excellent;
    }
}
