/*
 * Carries one disclosure between the form that edits it and the screens that show it, as private
 * fields with paired getters and setters that do no checks. Every value is exactly what was last
 * set, and unset fields stay null, except isBugPrice, which stays false.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

import com.renvatec.model.category.DealCategory;

import l4.GuideCategory;

/**
 * A disclosure as the user fills it in and as it comes back for viewing: type ("deal", "sp",
 * "post", "activity"), link, category, texts and images, and its review state.
 */
public class DisclosureForm implements Serializable {

    /**
     * Any string is accepted; nothing here limits it to the four listed kinds.
     */
    private String type;
    private String originalUrl;
    /**
     * Public and with no accessor, unlike the other fields, so it is read and written directly.
     */
    public String referUrl;
    private String categoryId;
    /**
     * The two category fields have different types and are kept apart; setting one leaves the
     * other as it was.
     */
    private GuideCategory discloseCategory;
    private DealCategory disCategory;
    private String title;
    private String titleEx;
    private String desc;
    /**
     * The setter keeps the caller's list itself and the getter returns that same list, so changes
     * made to it after setImages show through the form.
     */
    private ArrayList<String> images;
    /**
     * A primitive, so it can't be unset and reads false until set.
     */
    private boolean isBugPrice;
    /**
     * Boxed, so it may be null for not yet chosen; unboxing getItemChecked() to boolean while it
     * is null throws NullPointerException.
     */
    private Boolean itemChecked;
    private String disclosureState;
    private String blockDesc;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public GuideCategory getDiscloseCategory() {
        return discloseCategory;
    }

    public void setDiscloseCategory(GuideCategory discloseCategory) {
        this.discloseCategory = discloseCategory;
    }

    /** The category picked in the post composer's disclosure row. */
    public DealCategory getDisCategory() {
        return disCategory;
    }

    public void setDisCategory(DealCategory disCategory) {
        this.disCategory = disCategory;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public boolean getIsBugPrice() {
        return isBugPrice;
    }

    public void setIsBugPrice(boolean isBugPrice) {
        this.isBugPrice = isBugPrice;
    }

    public Boolean getItemChecked() {
        return itemChecked;
    }

    public void setItemChecked(Boolean itemChecked) {
        this.itemChecked = itemChecked;
    }

    public String getDisclosureState() {
        return disclosureState;
    }

    public void setDisclosureState(String disclosureState) {
        this.disclosureState = disclosureState;
    }

    public String getBlockDesc() {
        return blockDesc;
    }

    public void setBlockDesc(String blockDesc) {
        this.blockDesc = blockDesc;
    }
}
