package model;

import java.io.Serializable;
import java.util.ArrayList;

import g5.SpItem;

/**
 * One page of products shown with a user's show image, and the list's total count.
 */
public class CategoryData implements Serializable {

    private String total;
    private ArrayList<SpItem> data;

    public CategoryData(String total, ArrayList<SpItem> data) {
        this.total = total;
        this.data = data;
    }

    public String getTotal() {
        return total;
    }

    public ArrayList<SpItem> getData() {
        return data;
    }
}
