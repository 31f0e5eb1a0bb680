/*
 * Holds one won coupon or gift card as plain string fields, each with a getter and a setter, and
 * no logic of its own. Every value, including prices, times and the expiry flag, is kept as text,
 * so callers compare or parse strings themselves. Being Serializable, an instance can travel whole
 * inside an Intent or Bundle extra.
 */
package coupon;

import java.io.Serializable;

/**
 * A coupon or gift card the user won: what it is, its price texts, its code, the pages to see
 * and use it, and when it expires ("true" in isExpire once it has).
 */
public class PrizeItem implements Serializable {

    private String id;
    private String title;
    private String image;
    private String code;
    /**
     * The coupon kind, kept as free text. No values are defined or checked here.
     */
    private String couponType;
    private String couponHtml;
    /**
     * This and the next two fields are price texts, not numbers, so any arithmetic needs parsing
     * first.
     */
    private String currencyPrice;
    private String currencyOriginalPrice;
    private String currencyFullAmount;
    private String detailUrl;
    private String useUrl;
    /**
     * A string, not a long. DateFormatUtils.getDaysLeft(String) reads digits as seconds or
     * milliseconds, or a date in the yyyy-MM-dd forms it tries.
     */
    private String expireTime;
    /**
     * The text "true" once expired, per the class comment. Compare it as text: null means the
     * server sent nothing.
     */
    private String isExpire;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getCode() {
        return code;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCouponHtml() {
        return couponHtml;
    }

    public String getCurrencyPrice() {
        return currencyPrice;
    }

    public String getCurrencyOriginalPrice() {
        return currencyOriginalPrice;
    }

    public String getCurrencyFullAmount() {
        return currencyFullAmount;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getUseUrl() {
        return useUrl;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getIsExpire() {
        return isExpire;
    }

    /**
     * Each setter only stores its value. Nothing is trimmed or checked, so null and empty strings
     * come back unchanged from the getters.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setCouponHtml(String couponHtml) {
        this.couponHtml = couponHtml;
    }

    public void setCurrencyPrice(String currencyPrice) {
        this.currencyPrice = currencyPrice;
    }

    public void setCurrencyOriginalPrice(String currencyOriginalPrice) {
        this.currencyOriginalPrice = currencyOriginalPrice;
    }

    public void setCurrencyFullAmount(String currencyFullAmount) {
        this.currencyFullAmount = currencyFullAmount;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setUseUrl(String useUrl) {
        this.useUrl = useUrl;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setIsExpire(String isExpire) {
        this.isExpire = isExpire;
    }
}
