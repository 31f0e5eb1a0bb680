package app.deal.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The choices of the product preferences screen: genders, categories and labels.
 */
public class SubjectFilter implements Serializable {

    private ArrayList<GenderItem> gender;
    private ArrayList<FilterOption> categories;
    private ArrayList<FilterOption> labels;

    public ArrayList<GenderItem> getGender() {
        return gender;
    }

    public ArrayList<FilterOption> getCategories() {
        return categories;
    }

    public ArrayList<FilterOption> getLabels() {
        return labels;
    }
}
