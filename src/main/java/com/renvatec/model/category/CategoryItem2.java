package com.renvatec.model.category;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A top category of posts, with the categories under it.
 */
public class CategoryItem2 implements Serializable {
    private int id;
    private int level;
    private String name;
    private String type;
    private ArrayList<CategoryItem> subCategories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public static List<CategoryItem2> parseArray(String json) {
        return JSON.parseArray(json, CategoryItem2.class);
    }
}
