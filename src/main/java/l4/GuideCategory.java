package l4;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A deal category, with its names in Chinese and English and its subcategories.
 */
public class GuideCategory implements Serializable {

    private String category_id;
    private String name_ch;
    private String name_en;
    private ArrayList<GuideCategory> subcategories;
    private boolean hideInTop;
    private boolean hideInSubscribe;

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

    public ArrayList<GuideCategory> getSubcategories() {
        return subcategories;
    }

    public void setSubcategories(ArrayList<GuideCategory> subcategories) {
        this.subcategories = subcategories;
    }

    /** Whether the category has a tab on the rankings screen. */
    public boolean shouldShowTop(Context context) {
        return !hideInTop;
    }

    /** Whether the category can be picked for push subscriptions. */
    public boolean shouldShowSubscribe(Context context) {
        return !hideInSubscribe;
    }
}
