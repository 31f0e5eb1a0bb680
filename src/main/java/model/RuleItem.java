package model;

import com.renvatec.model.category.CategoryItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One of the user's subscription rules: a keyword, a store and categories, each empty for "all".
 */
public class RuleItem implements Serializable {

    public String id;
    public String keyword;
    public String storeId;
    public String storeName;
    public ArrayList<String> categoryIdList;
    public ArrayList<CategoryItem> categories;
}
