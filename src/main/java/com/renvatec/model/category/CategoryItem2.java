/*
 * Extends a category item with a type and a list of sub-categories. It also offers a parser that
 * turns a JSON array into top categories.
 */
package com.renvatec.model.category;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A top category of posts, with the categories under it.
 */
public class CategoryItem2 extends CategoryItem implements Serializable {
    private String type;
    /**
     * Elements are plain CategoryItem, so a sub-category carries no type or sub-categories of its
     * own.
     */
    private ArrayList<CategoryItem> subCategories;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<CategoryItem> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<CategoryItem> subCategories) {
        this.subCategories = subCategories;
    }

    /**
     * fastjson maps each array element onto CategoryItem2, filling inherited fields as well.
     */
    public static List<CategoryItem2> parseArray(String json) {
        return JSON.parseArray(json, CategoryItem2.class);
    }
}
