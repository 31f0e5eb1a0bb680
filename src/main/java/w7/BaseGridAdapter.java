/*
 * Gives a list or grid its count, items and ids from a list that subclasses fill, and passes each
 * cell with its recycled view to the subclass's getItemView.
 */
package w7;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list or grid adapter over items: subclasses build each cell in getItemView, inflating their
 * layouts through inflate.
 */
public abstract class BaseGridAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final int spanCount;
    protected List<T> items;

    public BaseGridAdapter(Context context, int spanCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.spanCount = spanCount;
        // onInit runs inside this constructor, before the subclass's field initializers and
        // constructor body, so it sees those fields at their default values.
        onInit();
    }

    protected abstract void onInit();

    protected abstract View getItemView(int position, View view);

    protected View inflate(int resId) {
        // With no parent, the layout_width and layout_height of the inflated layout's root are
        // ignored.
        return inflater.inflate(resId, null);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null for a missing list or for a position out of range, instead of throwing.
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView);
    }
}
