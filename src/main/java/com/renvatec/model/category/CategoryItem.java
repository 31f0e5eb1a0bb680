/*
 * Holds one selectable category as a bean. A numeric id sits beside a string category_id, with
 * several name fields and a tree depth. The public isSelected flag lets a list mark which entries
 * are picked.
 */
package com.renvatec.model.category;

import java.io.Serializable;

/**
 * A category to pick from a row or list of categories.
 */
public class CategoryItem implements Serializable {
    private int id;
    private String name;
    private String cn;
    private String en;
    private String category_id;
    private String categoryName;

    /** Depth in the category tree: 1 for a top category, 2 for its sub-categories. */
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * A public field with no accessor, so callers read and write it directly; it starts false for
     * every new item.
     */
    public boolean isSelected;
}
