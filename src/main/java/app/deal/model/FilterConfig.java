/*
 * Holds the available filter choices as three lists: category options, gender items and label
 * options. Each list is stored and returned by reference and stays null until its setter is
 * called.
 */
package app.deal.model;

import java.util.ArrayList;

public class FilterConfig {
    private ArrayList<FilterOption> categories;
    /**
     * Uses GenderItem, the FilterOption subtype that defines the male and female id constants.
     */
    private ArrayList<GenderItem> gender;
    private ArrayList<FilterOption> labels;

    public ArrayList<FilterOption> getCategories() {
        return categories;
    }

    public ArrayList<GenderItem> getGender() {
        return gender;
    }

    public ArrayList<FilterOption> getLabels() {
        return labels;
    }

    public void setCategories(ArrayList<FilterOption> categories) {
        this.categories = categories;
    }

    public void setGender(ArrayList<GenderItem> gender) {
        this.gender = gender;
    }

    public void setLabels(ArrayList<FilterOption> labels) {
        this.labels = labels;
    }
}
