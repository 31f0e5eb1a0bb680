/*
 * Fills a list of deal categories and marks one row as selected. Each row shows the Chinese name
 * when the China news setting is on, and the English name otherwise.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.category.DealCategory;

import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * Rows of deal categories, named in the app's language; the selected category's row is marked.
 */
public class DealCategoryAdapter extends ArrayAdapter<DealCategory> {

    /**
     * May be null; getView then treats the category id "all" as the selected one.
     */
    private final DealCategory selected;

    public DealCategoryAdapter(Context context, int resource, List<DealCategory> categories, DealCategory selected) {
        super(context, resource, categories);
        this.selected = selected;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Inflates a row only when there is no recycled view, so the text and selection are reset
        // on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_deal_category, parent, false);
        }
        DealCategory category = getItem(position);
        TextView nameText = convertView.findViewById(R.id.category_item_name);
        nameText.setText(AppPrefs.isChinaNewsEnabled(getContext()) ? category.getName_ch() : category.getName_en());
        // With no selected category, only the row whose id is "all" is marked; with one, the row
        // that has its id is marked.
        String selectedId = selected == null ? "all" : selected.getCategory_id();
        nameText.setSelected(TextUtils.equals(selectedId, category.getCategory_id()));
        return convertView;
    }
}
