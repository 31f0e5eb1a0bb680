/*
 * Serializable, cloneable record for one recommended dish: identity, owning business, images,
 * counters, price and share data, held in fields reached through getters and setters. businessInfo
 * and shareInfo are also public, so they can be changed without their setters. Values such as
 * imgNum, firstImgUrl and imgsUrl are stored independently, and no method here derives one from
 * another, so callers must keep them in step.
 */
package com.renvatec.model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import user.UserInfo;

public class DishInfo implements Serializable, Cloneable {
    /**
     * businessId and businessName are kept separately from businessInfo; setting businessInfo does
     * not fill them in.
     */
    private String businessId;
    public BusinessInfo businessInfo;
    private String businessName;

    /**
     * Shallow copy via Object.clone: primitives and strings are copied, but the copy shares the
     * same images and imgsUrl lists, businessInfo, createUser, textsInfo, shareInfo and
     * useImageBean objects as the original, so mutating one of those through the copy also changes
     * the original. Because the class implements Cloneable, super.clone does not throw here; the
     * catch branch would leave copy null.
     */
    @Override
    public Object clone() {
        DishInfo copy = null;
        try {
            copy = (DishInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * Non-static inner class: each instance holds a hidden reference to the DishInfo that created
     * it, so it must be built as dish.new ShareContent2(), and serializing it also serializes that
     * enclosing DishInfo.
     */
    public class ShareContent2 implements Serializable {
        /**
         * Package-private fields, so code in this package can set them without the setters.
         */
        int contentId;
        String contentType;
        String imageUrl;
        String link;
        String title;

        public int getContentId() {
            return contentId;
        }

        public String getContentType() {
            return contentType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public void setContentId(int contentId) {
            this.contentId = contentId;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    private ArrayList<DishImage> images;
    private String name;
    private int id;

    private DishCommentResult textsInfo;
    private UserInfo createUser;
    private boolean isCommend;
    private int likeNum;
    private boolean isExcellent;
    private int shareNum;
    /**
     * shareText and shareUrl start as empty strings, while the other object fields start null;
     * their setters can still store null.
     */
    private String shareText = "";
    private String firstText;
    private String firstImgUrl;
    private long createTime;
    private int imgNum;
    private List<String> imgsUrl;
    private int price;
    private int topNum;
    private String shareUrl = "";
    /**
     * Public as well as exposed through getShareInfo and setShareInfo; as a ShareContent2 it
     * carries a reference to the DishInfo that created it.
     */
    public ShareContent2 shareInfo;
    private DishImage useImageBean;

    public String getBusinessId() {
        return businessId;
    }

    public BusinessInfo getBusinessInfo() {
        return businessInfo;
    }
    public String getBusinessName() {
        return businessName;
    }
    public long getCreateTime() {
        return createTime;
    }

    public UserInfo getCreateUser() {
        return createUser;
    }

    public String getFirstImgUrl() {
        return firstImgUrl;
    }

    public String getFirstText() {
        return firstText;
    }

    public int getId() {
        return id;
    }


    /**
     * Returns the stored list itself, not a copy, so changes through the result affect this object
     * and any clone of it.
     */
    public ArrayList<DishImage> getImages() {
        return images;
    }

    public int getImgNum() {
        return imgNum;
    }

    public List<String> getImgsUrl() {
        return imgsUrl;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public ShareContent2 getShareInfo() {
        return shareInfo;
    }

    public int getShareNum() {
        return shareNum;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public DishCommentResult getTextsInfo() {
        return textsInfo;
    }

    public int getTopNum() {
        return topNum;
    }

    public DishImage getUseImageBean(){
        return useImageBean;
    }

    /**
     * Boolean getters use the is prefix here, while DishImage and LocalImageBean use
     * getIsExcellent-style names for the same kind of flag.
     */
    public boolean isCommend() {
        return isCommend;
    }

    public boolean isExcellent() {
        return isExcellent;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setCommend(boolean commend) {
        isCommend = commend;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(UserInfo createUser) {
        this.createUser = createUser;
    }

    public void setExcellent(boolean excellent) {
        isExcellent = excellent;
    }

    public void setFirstImgUrl(String firstImgUrl) {
        this.firstImgUrl = firstImgUrl;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(ArrayList<DishImage> images) {
        this.images = images;
    }

    public void setImgNum(int imgNum) {
        this.imgNum = imgNum;
    }

    public void setImgsUrl(List<String> imgsUrl) {
        this.imgsUrl = imgsUrl;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setShareInfo(ShareContent2 shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTextsInfo(DishCommentResult textsInfo) {
        this.textsInfo = textsInfo;
    }

    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }

    public void setUseImageBean(DishImage useImageBean){
        this.useImageBean = useImageBean;
    }
}
