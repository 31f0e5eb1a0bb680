/*
 * Models a business listing: names, contact data, location, hours, images, counters and many
 * nested detail objects, mostly as public fields with some private ones behind getters and
 * setters. A few predicates classify the business by matching bizType against the BIZ_TYPE
 * constants, and some combine that with whether related data is present. The class can travel by
 * Java serialization or as an Android Parcelable. The Parcel path carries ten fields, written and
 * read back in one fixed order, and leaves all the rest at their initializer defaults.
 */
package com.renvatec.model.deal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvatec.model.local.BoundImage;
import com.renvatec.model.local.BusinessHours;
import com.renvatec.model.local.Coupon;
import com.renvatec.model.local.DeclareInfo;
import com.renvatec.model.local.GuideList;
import com.renvatec.model.local.LocalBadge;
import com.renvatec.model.local.LocalCouponDetail;
import com.renvatec.model.local.LocalDishMenu;
import com.renvatec.model.local.LocalPassInfo;
import com.renvatec.model.local.LocalTagInfo;
import com.renvatec.model.local.LocalVoucher;
import com.renvatec.model.local.RaffleInfo;
import com.renvatec.model.local.TitleInfo;
import com.renvatec.model.local.recommendation.DishInfo;
import com.renvatec.model.local.recommendation.HeadImage;

import commentmodel.CommentGroup;
import feed.Scheme;
import app.miniprogram.MiniProgramInfo;
import share.ShareInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CyroTor implements Serializable, Parcelable {

    /**
     * Values compared with bizType; isLawyerType accepts both legal and realestate, and
     * isMedicalType accepts both cosmetics and beauty-hair-and-spa.
     */
    public static final String BIZ_TYPE_RESTAURANT = "restaurant";
    public static final String BIZ_TYPE_COSMETICS = "cosmetics";
    public static final String BIZ_TYPE_BEAUTY = "beauty-hair-and-spa";
    public static final String BIZ_TYPE_LAWYER = "legal";
    public static final String BIZ_TYPE_ESTATE = "realestate";

    public static final int BIZ_STATUS_CLOSE = 6;

    /**
     * Compared with TextUtils.equals, which handles null, so a null bizType makes every type
     * predicate return false.
     */
    public String bizType;
    public String adSlotType;
    /**
     * Most string fields start as an empty string, so their getters return "" rather than null
     * until a setter or deserializer stores something else.
     */
    private String id = "";
    private String fullName = "";
    private String nameEn= "";
    private String name = "";
    private String phone = "";
    private String address = "";
    private String website = "";
    private String hours = "";
    /**
     * Initialized to an empty list because createFromParcel reads the string list into this
     * existing instance rather than assigning a new one.
     */
    private List<String> features = new ArrayList<>();
    private String featureTags = "";
    public String originFeatureTags = "";
    /**
     * Sent through writeParcelable and read back with the Coordinates class loader, so Coordinates
     * has to implement Parcelable.
     */
    private Coordinates coordinates;
    private Coupon coupon = null;
    private String cityName = "";
    private String regionName = "";
    private String logo = "";
    private String shareImage = "";
    private BoundImage activity;
    private ArrayList<HeadImage> headImages;
    private String distance = "";
    private String shareUrl = "";
    private String mainVenueName;
    public ArrayList<LocalVoucher> voucherList;
    public ArrayList<LocalVoucher> packageList;
    public BusinessHours formatHours;
    public County county;
    public ArrayList<LocalPassInfo> topFavBusiness;
    public ArrayList<LocalPassInfo> subBranchList;
    public String eventDistance = "";
    public int status;
    public String cityId = "";
    public String zipcode = "";
    public GuideList reportList;
    public GuideList caseList;
    public ArrayList<DishInfo> dishList;
    public ArrayList<LocalTagInfo> serviceTags;
    public ArrayList<ImageInfo> licenseList;
    public String tempDistance = "";
    public GuideList guideList;
    public LocalDishMenu recommendations;
    public String recommendText;
    public ArrayList<LocalPassInfo> nearbyBusiness;
    public DeclareInfo bizIntroduction;
    public MiniProgramInfo miniprogram;
    public RaffleInfo raffle;
    public String state = "";
    public String dealNum = "";
    public int groupNum = 0;
    public LocalBadge discount;
    public LocalCouponDetail discountView;
    public TitleInfo bizNotice;
    public ArrayList<ContactInfo> wechatInfos;
    public ContactInfo mBizWechatInfo;
    public String email;
    public ArrayList<CommentGroup> commentGroups;
    public boolean isChains;
    public boolean showComment;
    public String favNums = "";
    public GuideList specialList;
    public boolean isCollected = false;
    public Scheme scheme;
    public int commentNum;
    public int shareNum;
    /**
     * Unlike the other counters, this one is private and reachable only through getImageNum and
     * setImageNum.
     */
    private int imageNum;
    public int videoNum;
    public int favNum;
    public int likeNum;
    public ShareInfo shareInfo;

    public BoundImage getActivity() {
        return activity;
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Returns featureStr, which is declared further down; it starts null and is not written to the
     * Parcel.
     */
    public String getFeatureStr() {

        return    featureStr;
    }

    public String getFeatureTags() {
        return featureTags;
    }

    public List<String> getFeatures() {
        return features;
    }

    public String getFullName() {
        return fullName;
    }

    public ArrayList<HeadImage> getHeadImages() {
        return headImages;
    }

    public String getHours() {
        return hours;
    }

    public String getId() {
        return id;
    }

    public int getImageNum() {
        return imageNum;
    }

    public String getLogo() {
        return logo;
    }

    public String getMainVenueName() {
        return mainVenueName;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getShareImage() {
        return shareImage;
    }

    /**
     * Converts the int counter to text, so a shareNum of 12 yields "12" and the default 0 yields
     * "0"; setShareNum still takes an int.
     */
    public String getShareNum() {
        return String.valueOf(shareNum);
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * True only for the restaurant type with non-empty featureTags; TextUtils.isEmpty treats null
     * as empty, so a null or "" value gives false.
     */
    public boolean isHasFeatureTag() {
        return isRestaurantType() && !TextUtils.isEmpty(getFeatureTags());
    }

    /**
     * Legal and realestate businesses never report an introduction, even when bizIntroduction is
     * set; for other types the result depends only on bizIntroduction being non-null.
     */
    public boolean isHasIntroduction() {
        return !isLawyerType() && bizIntroduction != null;
    }

    /**
     * The null check comes first, so an absent list and an empty list both give false.
     */
    public boolean isHasService() {
        return serviceTags != null && serviceTags.size() > 0;
    }

    /**
     * Goes through getWebsite, so a null or "" website counts as missing.
     */
    public boolean isHasWebSite() {
        return !TextUtils.isEmpty(getWebsite());
    }

    /**
     * Both legal and realestate count here, and that also hides the introduction in
     * isHasIntroduction.
     */
    public boolean isLawyerType() {
        return TextUtils.equals(bizType, BIZ_TYPE_LAWYER) || TextUtils.equals(bizType, BIZ_TYPE_ESTATE);
    }

    public boolean isMedicalType() {
        return TextUtils.equals(bizType, BIZ_TYPE_COSMETICS) || TextUtils.equals(bizType, BIZ_TYPE_BEAUTY);
    }

    public boolean isRestaurantType() {
        return TextUtils.equals(bizType, BIZ_TYPE_RESTAURANT);
    }

    public void setActivity(BoundImage activity) {
        this.activity = activity;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFeatureStr(String featureStr) {
        this.featureStr = featureStr;
    }

    public void setFeatureTags(String  featureTags) {
        this.featureTags = featureTags;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHeadImages(ArrayList<HeadImage> images) {
        this.headImages = images;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMainVenueName(String mainVenueName) {
        this.mainVenueName = mainVenueName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    private String featureStr;

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mainVenueName);
        dest.writeString(fullName);
        dest.writeString(nameEn);
        dest.writeString(name);
        dest.writeParcelable(coordinates,flags);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(website);
        dest.writeString(hours);
        // Written as a string list, which the reader pairs with readStringList.
        dest.writeStringList(features);
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel; fields outside those ten, such
     * as id, bizType or the counters, come back with their initializer defaults.
     */
    public static final Creator<CyroTor> CREATOR = new Creator<CyroTor>() {
        @Override
        public CyroTor createFromParcel(Parcel source) {
            CyroTor venue = new CyroTor();
            venue.mainVenueName = source.readString();
            venue.fullName = source.readString();
            venue.nameEn =source.readString();
            venue.name = source.readString();
            // Uses the Coordinates class loader so the nested Parcelable can be found when
            // unparceling.
            venue.coordinates = source.readParcelable(Coordinates.class.getClassLoader());
            venue.phone=source.readString();
            venue.address = source.readString();
            venue.website = source.readString();
            venue.hours = source.readString();
            // Fills the features list that the field initializer created on the new instance.
            source.readStringList(venue.features);
            return venue;
        }

        @Override
        public CyroTor[] newArray(int size) {
            return new CyroTor[size];
        }
    };
}
