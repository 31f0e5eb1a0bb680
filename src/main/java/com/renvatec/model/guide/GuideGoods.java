/*
 * Holds one goods entry inside a guide: price, currency, store, link, title, image URL and image
 * lists. fromSp fills one from a SingleProductDetail, choosing between the final price and the
 * discount or original price. Most String fields start as "" and the lists start empty, but
 * currencyCode and spId start null, and isDmSp starts null as a boxed Boolean.
 */
package com.renvatec.model.guide;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.deal.model.SingleProductDetail;

public class GuideGoods implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean isFirstEditGoods = false;
    /**
     * Because the field is a boxed Boolean, null means no value was given, and unboxing it without
     * a null check throws NullPointerException.
     */
    private Boolean isDmSp;
    private String id = "";
    private String title = "";
    private String titleEx = "";
    private String price = "";
    private String currencyCode;
    private String store = "";
    private String url = "";
    private String lastUrl = "";
    /**
     * Starts true, and fromSp never changes it.
     */
    private boolean isSameUrl = true;
    private String imgUrl = "";
    /**
     * The list getters return these objects directly and the setters replace them, so edits
     * through a getter change this entry. A setter given null leaves the getter returning null.
     */
    private ArrayList<ImageInfo> ImageUrlList = new ArrayList<>();
    private List<String> mTempImgUrls = new ArrayList<String>();
    private ArrayList<String> mChoseImgUrls = new ArrayList<String>();
    private String spId;

    public ArrayList<String> getChoseImgUrls() {
        return mChoseImgUrls;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getId() {
        return id;
    }

    public ArrayList<ImageInfo> getImageUrlList() {
        return ImageUrlList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Boolean getIsDmSp() {
        return isDmSp;
    }

    public String getLastUrl() {
        return lastUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getSpId() {
        return spId;
    }

    public String getStore() {
        return store;
    }

    public List<String> getTempImgUrls() {
        return mTempImgUrls;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSameUrl() {
        return isSameUrl;
    }

    public void setChoseImgUrls(ArrayList<String> choseImgUrls) {
        mChoseImgUrls = choseImgUrls;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrlList(ArrayList<ImageInfo> imageUrlList) {
        ImageUrlList = imageUrlList;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsDmSp(Boolean isDmSp) {
        this.isDmSp = isDmSp;
    }

    public void setLastUrl(String lastUrl) {
        this.lastUrl = lastUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSameUrl(boolean sameUrl) {
        isSameUrl = sameUrl;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setTempImgUrls(List<String> tempImgUrls) {
        mTempImgUrls = tempImgUrls;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public GuideGoods() {
    }


    /**
     * Shorthand for fromSp(sp, true), which uses the final price.
     */
    public static GuideGoods fromSp(SingleProductDetail sp) {
        return fromSp(sp, true);
    }

    /**
     * Returns null for a null sp. Each setter copies the sp field as it is, so a null there
     * replaces the "" default. titleEx, lastUrl, isSameUrl and the three lists keep their initial
     * values.
     */
    public static GuideGoods fromSp(SingleProductDetail sp, boolean isFinal) {
        if (sp == null) {
            return null;
        }
        GuideGoods g = new GuideGoods();
        // When isFinal is true, both price and currency come from the final-price getters.
        if (isFinal) {
            g.setCurrencyCode(sp.getFinalPriceCode());
            g.setPrice(sp.getFinalPriceNum());
        } else {
            // Otherwise a non-empty discountPrice wins over originalPrice, while the currency
            // still comes from getFinalPriceCode. Example: discountPrice "" and originalPrice "20"
            // give price "20".
            if(!TextUtils.isEmpty(sp.discountPrice)){
                g.setPrice(sp.discountPrice);
            }else {
                g.setPrice(sp.originalPrice);
            }
            g.setCurrencyCode(sp.getFinalPriceCode());
        }
        g.setStore(sp.storeName);
        // The link stored is sp's converted product URL, and the title is its titleCn.
        g.setUrl(sp.convertedProductUrl);
        g.setId(sp.id);
        g.setImgUrl(sp.imgUrl);
        g.setTitle(sp.titleCn);
        g.setIsDmSp(sp.isDmSp);
        g.setSpId(sp.spId);
        return g;
    }

}
