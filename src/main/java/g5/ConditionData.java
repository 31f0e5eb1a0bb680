/*
 * Holds the three option lists the filter screen offers, each behind a getter and setter.
 */
package g5;

import app.deal.model.Category;

import java.io.Serializable;
import java.util.ArrayList;

import model.FilterItem;

/**
 * What the single-product filter screen may offer: hot stores, hot brands and hot categories.
 */
public class ConditionData implements Serializable {

    /**
     * All three lists start empty, so a new instance returns empty lists rather than null; a
     * setter takes whatever list it is given, null included, and the getter returns it as is.
     */
    private ArrayList<FilterItem> hotStores = new ArrayList<>();
    private ArrayList<FilterItem> hotBrands = new ArrayList<>();
    private ArrayList<Category> hotTags = new ArrayList<>();

    public ArrayList<FilterItem> getHotStores() {
        return hotStores;
    }

    public void setHotStores(ArrayList<FilterItem> hotStores) {
        this.hotStores = hotStores;
    }

    public ArrayList<FilterItem> getHotBrands() {
        return hotBrands;
    }

    public void setHotBrands(ArrayList<FilterItem> hotBrands) {
        this.hotBrands = hotBrands;
    }

    public ArrayList<Category> getHotTags() {
        return hotTags;
    }

    public void setHotTags(ArrayList<Category> hotTags) {
        this.hotTags = hotTags;
    }
}
