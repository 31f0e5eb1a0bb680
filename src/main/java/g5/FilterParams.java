package g5;

import app.deal.model.Category;
import app.deal.model.DealFilter;

import java.io.Serializable;
import java.util.ArrayList;

import model.FilterItem;

/**
 * The single-product filter screen's choices, carried as JSON in "filterStr": price range, deal
 * range, and the categories, stores and brands picked.
 */
public class FilterParams implements Serializable {

    public String minPrice = "";
    public String maxPrice = "";
    public DealFilter spFilterDeal = new DealFilter();
    public ArrayList<Category> selectedCategories = new ArrayList<>();
    public ArrayList<FilterItem> selectedStores = new ArrayList<>();
    public ArrayList<FilterItem> selectedBrands = new ArrayList<>();
}
