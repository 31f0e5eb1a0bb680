/*
 * A base grid adapter that reads its items from dataList when that is set, otherwise from items,
 * and treats a missing list as empty. getView passes through getView(position, convertView),
 * bindItemView and createItemView in turn, and each step is a point a subclass can override. The
 * last step inflates resId only when there is no recycled view.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid adapter over a list (items, or dataList when a subclass sets that one). Each cell is the
 * layout resId, inflated once per recycled view; subclasses bind it by overriding getView,
 * bindItemView or createItemView.
 */
public class BaseGridAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final int resId;
    protected ArrayList<T> items;
    protected List<T> dataList;

    public BaseGridAdapter(Context context, int resId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resId = resId;
    }

    private List<T> list() {
        // A non-null dataList wins even when it is empty; items is then ignored.
        return dataList != null ? dataList : items;
    }

    @Override
    public int getCount() {
        List<T> list = list();
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        List<T> list = list();
        // A missing list or an out-of-range position gives null rather than an exception.
        return list == null || position < 0 || position >= list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView);
    }

    protected View getView(int position, View convertView) {
        return bindItemView(position, convertView);
    }

    protected View bindItemView(int position, View convertView) {
        return createItemView(position, convertView);
    }

    protected View inflateView(int layoutId) {
        // With a null parent, the layout_ attributes of the inflated root are not applied.
        return inflater.inflate(layoutId, null);
    }

    protected View createItemView(int position, View itemView) {
        // A resId of 0 means there is no default layout, and the recycled view, possibly null, is
        // returned unchanged.
        if (itemView == null && resId != 0) {
            itemView = inflater.inflate(resId, null);
        }
        return itemView;
    }

    protected View inflateItem(int layoutId, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and the caller adds the
        // view.
        return inflater.inflate(layoutId, parent, false);
    }
}
