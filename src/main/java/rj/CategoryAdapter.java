/*
 * Fills the selection grid with categories, matching picked ones by category id and showing each
 * category's name.
 */
package rj;

import android.content.Context;

import app.deal.model.Category;

import java.util.ArrayList;

/**
 * Grid of categories on the filter screen.
 */
public class CategoryAdapter extends SelectGridAdapter<Category> {

    public CategoryAdapter(Context context, ArrayList<Category> items) {
        super(context, items);
    }

    @Override
    protected String idOf(Category item) {
        return item.getId();
    }

    @Override
    protected String nameOf(Category item) {
        return item.getName();
    }
}
