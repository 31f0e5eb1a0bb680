/*
 * Draws each item as a centered one-line text cell and keeps a list of picked items. A tap toggles
 * the item in that list, redraws the grid and hands the list to the listener. Subclasses say how
 * to read an item's id and name; items are matched by id, not by object identity, so a preset
 * selection made of other objects with the same ids still shows as picked.
 */
package rj;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * Grid of the filter screen's choices: a tap picks or drops one, and the listener gets the picked
 * list.
 */
public abstract class SelectGridAdapter<T> extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(List<?> selected);
    }

    private final Context context;
    private final ArrayList<T> items;
    /**
     * setSelectedList keeps the caller's list itself, so taps add to and remove from that list in
     * place.
     */
    private ArrayList<T> selectedList = new ArrayList<>();
    private OnItemClickListener listener;

    protected SelectGridAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract String idOf(T item);

    protected abstract String nameOf(T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedList(ArrayList<T> selectedList) {
        this.selectedList = selectedList;
    }

    private int indexOfSelected(T item) {
        for (int i = 0; i < selectedList.size(); i++) {
            // Items with a null id never count as picked.
            if (idOf(item) != null && idOf(item).equals(idOf(selectedList.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    private void onItemClick(T item) {
        int index = indexOfSelected(item);
        if (index >= 0) {
            selectedList.remove(index);
        } else {
            selectedList.add(item);
        }
        notifyDataSetChanged();
        // The listener gets the live selected list, not a copy.
        if (listener != null) {
            listener.onItemClick(selectedList);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only if it is a TextView; its text, color and click target are
        // all set again, so it keeps nothing of its previous item.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        T item = getItem(position);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setPadding(0, 16, 0, 16);
        textView.setText(nameOf(item));
        boolean selected = indexOfSelected(item) >= 0;
        textView.setSelected(selected);
        textView.setTextColor(context.getResources().getColor(selected ? R.color.dm_main : R.color.color_333));
        textView.setOnClickListener(v -> onItemClick(item));
        return textView;
    }
}
