package rj;

import android.content.Context;

import java.util.ArrayList;

import model.FilterItem;

/**
 * Grid of hot stores (type 0) or hot brands (type 1) on the filter screen.
 */
public class TagAdapter extends SelectGridAdapter<FilterItem> {

    public TagAdapter(Context context, int type, ArrayList<FilterItem> items) {
        super(context, items);
    }

    @Override
    protected String idOf(FilterItem item) {
        return item.id;
    }

    @Override
    protected String nameOf(FilterItem item) {
        return item.name;
    }
}
