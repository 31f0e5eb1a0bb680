/*
 * Shows each category's name with a check box that is ticked when its id is in the adapter's list
 * of selected ids. A tap on a row adds or removes that id and redraws the list, and getSelectedIds
 * hands back the current list.
 */
package vi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvatec.model.category.CategoryItem;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * Rows of categories with a check each; a tap on a row checks or unchecks it.
 */
public class CategorySelectAdapter extends ArrayAdapter<CategoryItem> {

    /**
     * Ids of checked categories, matched with equals; it starts empty, so a new adapter shows no
     * checks.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    public CategorySelectAdapter(@NonNull Context context, int resource, @NonNull List<CategoryItem> objects) {
        super(context, resource, objects);
    }

    public void setSelectedIds(ArrayList<String> ids) {
        // Copies the given list, so later taps change only the adapter's list and not the
        // caller's.
        selectedIds = ids == null ? new ArrayList<>() : new ArrayList<>(ids);
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedIds() {
        // The live list, not a copy: a caller that keeps it sees later taps.
        return selectedIds;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_select_category, parent, false);
        CategoryItem item = getItem(position);
        TextView name = row.findViewById(R.id.category_name);
        CheckBox check = row.findViewById(R.id.category_check);
        name.setText(item.getCn());
        check.setChecked(selectedIds.contains(item.getCategory_id()));
        // Set again on every bind, so a recycled row toggles the item it now shows and not the one
        // it showed before.
        row.setOnClickListener(v -> {
            if (selectedIds.contains(item.getCategory_id())) {
                // remove(Object) drops only the first equal id.
                selectedIds.remove(item.getCategory_id());
            } else {
                selectedIds.add(item.getCategory_id());
            }
            notifyDataSetChanged();
        });
        return row;
    }
}
