package com.renvatec.model.category;

import android.content.Context;
import android.text.TextUtils;
import feed.Scheme;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category of the deal feed, with its sub-categories. type "new" marks the newest-deals tab.
 */
public class DealCategory implements Serializable {
    private String id;
    private String category_id;
    private String name_ch;
    private String name_en;
    private String type;
    private String highlight;
    private String imageUrl;
    private Scheme scheme;
    private boolean hidden;
    private boolean subscribable;
    private ArrayList<DealCategory> subcategories;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSubscribable() {
        return subscribable;
    }

    public void setSubscribable(boolean subscribable) {
        this.subscribable = subscribable;
    }

    /** Whether the push settings offer the category: shown, and one that deals can be subscribed by. */
    public boolean shouldShowSubscribe() {
        return !hidden && subscribable;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName_ch() {
        return name_ch;
    }

    public void setName_ch(String name_ch) {
        this.name_ch = name_ch;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public ArrayList<DealCategory> getSubcategories() {
        return subcategories;
    }

    public void setSubcategories(ArrayList<DealCategory> subcategories) {
        this.subcategories = subcategories;
    }

    public static final String TYPE_NEW = "new";

    public boolean isTypeNew() {
        return TYPE_NEW.equals(type);
    }

    /**
     * The name in the app's language: the Chinese one for a Chinese locale, else the English one,
     * each falling back to the other when empty.
     */
    public String getShowNameByLan(Context context) {
        boolean chinese = "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
        String first = chinese ? name_ch : name_en;
        return TextUtils.isEmpty(first) ? (chinese ? name_en : name_ch) : first;
    }

    /** A buying-guide category lists experience posts instead of discounts. */
    public boolean isBuyingGuide() {
        return "guide".equals(type);
    }

    /** The first sub-category, or this category when it has none. */
    private DealCategory getFirstSubCategory() {
        return subcategories != null && !subcategories.isEmpty() && subcategories.get(0) != null ? subcategories.get(0) : this;
    }

    public String getFirstSubCategoryNameCh() {
        return getFirstSubCategory().name_ch;
    }

    public String getFirstSubCategoryId() {
        return getFirstSubCategory().category_id;
    }

    public String getFirstSubCategoryDisplayName(Context context) {
        return getFirstSubCategory().getShowNameByLan(context);
    }

    /** Whether the category has a tab: not hidden, and with a name to show. */
    public boolean shouldShow(Context context) {
        return !hidden && !TextUtils.isEmpty(getShowNameByLan(context));
    }
}
