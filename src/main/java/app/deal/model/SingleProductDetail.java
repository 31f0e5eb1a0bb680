/*
 * Describes one product deal as the app shows it: ids, store, brand, titles and descriptions in
 * two languages, prices, counters, and share and external-open options. Most string fields start
 * empty and counters start at zero, so those fields stay non-null unless something assigns null.
 * getBrandName and getDisplayTitle prefer the English brand name and fall back to the Chinese one.
 * isWareHouseSp uses the explicit isDmSp flag first and the subType code only when that flag is
 * absent. The class is Serializable and Cloneable, and clone returns a shallow copy.
 */
package app.deal.model;

import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.mb.library.common.IntStringTypeAdapter;
import com.draleren.expressnews.analytics.CategoryPathInfo;

import feed.Scheme;
import share.ShareInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleProductDetail implements Serializable, Cloneable {
    public static final String AGG_TYPE_AWARD = "award";
    public static final String AGG_TYPE_COUNTDOWN = "countdown";
    public static final String AGG_TYPE_DISCOUNT = "discount";
    public static final String AGG_TYPE_POST = "post";
    public static final String AGG_TYPE_USER = "user";
    public static final long serialVersionUID = 1;
    public int brandId;
    /**
     * Starts as an empty list, so callers can iterate it without a null check unless it is later
     * replaced with null.
     */
    public ArrayList<String> awards = new ArrayList<>();
    private String channelId;
    public int commentNum = 0;
    public boolean commentDisabled = false;
    public long countDown;
    public boolean dealExpire;
    public String dealPrefix;
    public String dealSummary;
    public String depositRate;
    public String description = "";
    private String displayTitle;
    private String editorId;
    public int favoriteNum = 0;
    public FansInfo fans;
    private FansRecommendInfo fansRecommendInfo;
    private String finalPriceCode;
    private String finalPriceNum;
    private CategoryPathInfo googleAnalyticsInfo;
    /**
     * Unlike imgUrl, this has no default and stays null until it is assigned.
     */
    public List<String> imgUrls;
    /**
     * Boxed so that null can mean "not given"; isWareHouseSp falls back to subType only in that
     * case.
     */
    public Boolean isDmSp;
    public int subType;
    public String openInExternalAppUrl;
    public int positionUpValue;
    public long publishedTime;
    private Scheme scheme;
    public ShareInfo share;
    public int shareNum = 0;
    public String voteId;
    public int voteNum;
    /**
     * Gson reads and writes this field through IntStringTypeAdapter instead of its default string
     * handling; the same applies to spId, discountId and dealId.
     */
    @JsonAdapter(IntStringTypeAdapter.class)
    public String id = "";
    @JsonAdapter(IntStringTypeAdapter.class)
    public String spId = "";
    @JsonAdapter(IntStringTypeAdapter.class)
    public String discountId = "";
    @JsonAdapter(IntStringTypeAdapter.class)
    public String dealId = "";
    public boolean favorite = false;
    public String convertedProductUrl = "";
    public String imgUrl = "";
    public int storeId = 0;
    public String storeName = "";
    public String brandNameCn = "";
    public String brandNameEn = "";
    public String discountDescCn = "";
    public String discountDescEn = "";
    public String nComment = "";
    public String referUrl = "";
    public String titleCn = "";
    public String titleEn = "";
    public String originalCurrencyType = "";
    public String originalPrice = "";
    public String discountCurrencyType = "";
    public String discountPrice = "";
    public String showLang = "";
    public String status = "";
    public int sortNum = 0;
    public int viewNum = 0;
    public boolean isSpDeal = false;
    public boolean openInExternal = false;
    public String openInExternalAppScheme = "";
    public String openInExternalUrl = "";
    public double firePercent = 1.0d;
    public String isGroupCountSingle = "";
    public boolean isTwoData = false;

    /**
     * Returns brandNameEn unless it is null or empty; otherwise returns brandNameCn, which may
     * itself be empty. Example: brandNameEn "" and brandNameCn "Acme" give "Acme".
     */
    public String getBrandName() {
        String brandName = this.brandNameEn;
        return TextUtils.isEmpty(brandName) ? this.brandNameCn : brandName;
    }

    public String getChannelId() {
        return this.channelId;
    }

    /**
     * Any displayTitle that has been set wins, even an empty one. Otherwise the title is the brand
     * name, a space and titleCn, with no prefix when both brand names are empty. Example:
     * brandNameEn null, brandNameCn "Acme", titleCn "Shoes" give "Acme Shoes". A null titleCn is
     * concatenated as the text "null".
     */
    public String getDisplayTitle() {
        if (this.displayTitle != null) {
            return this.displayTitle;
        }
        String prefix = "";
        String brandName = this.brandNameEn;
        if (TextUtils.isEmpty(brandName)) {
            brandName = this.brandNameCn;
        }
        if (!TextUtils.isEmpty(brandName)) {
            prefix = brandName + " ";
        }
        return prefix + this.titleCn;
    }

    public String getEditorId() {
        return this.editorId;
    }

    public FansRecommendInfo getFansRecommendInfo() {
        return this.fansRecommendInfo;
    }

    public String getFinalPriceCode() {
        return this.finalPriceCode;
    }

    public String getFinalPriceNum() {
        return this.finalPriceNum;
    }

    public CategoryPathInfo getGoogleAnalyticsInfo() {
        return this.googleAnalyticsInfo;
    }

    public Scheme getScheme() {
        return this.scheme;
    }

    /**
     * When isDmSp is non-null it alone decides the result. When it is null, subType codes 0, 1, 4
     * and 5 return true and any other code, such as 2 or 3, returns false.
     */
    public boolean isWareHouseSp() {
        Boolean isDmSp = this.isDmSp;
        if ( isDmSp != null) {
            return isDmSp;
        }
        return this.subType == 0 || this.subType == 1 || this.subType == 4 || this.subType == 5;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    public void setFansRecommendInfo(FansRecommendInfo fansRecommendInfo) {
        this.fansRecommendInfo = fansRecommendInfo;
    }

    public void setFinalPriceCode(String finalPriceCode) {
        this.finalPriceCode = finalPriceCode;
    }

    public void setFinalPriceNum(String finalPriceNum) {
        this.finalPriceNum = finalPriceNum;
    }

    public void setGoogleAnalyticsInfo(CategoryPathInfo categoryPathInfo) {
        this.googleAnalyticsInfo = categoryPathInfo;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    /**
     * Prints only storeName, publishedTime and viewNum, each wrapped in single quotes, including
     * the two numeric fields.
     */
    @Override
    public String toString() {
        return "SingleProductDetail{storeName='" + this.storeName + '\'' + ", publishedTime='" + this.publishedTime + '\'' + ", viewNum='" + this.viewNum + '\'' + '}';
    }

    /**
     * super.clone copies the object field by field, so the copy shares lists such as awards and
     * imgUrls and objects such as share with the original. Because the runtime class is kept,
     * cloning an ExtendedSpDetail yields an ExtendedSpDetail. The class implements Cloneable, so
     * the catch branch is not expected to run; if it did, the method would print the trace and
     * return null.
     */
    @Override
    public SingleProductDetail clone() {
        SingleProductDetail singleProductDetail = null;
        try {
            singleProductDetail = (SingleProductDetail) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return singleProductDetail;
    }
}
