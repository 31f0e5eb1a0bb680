/*
 * Holds a list of items, a LayoutHelper and optional layout params, with a hidden flag that makes
 * it report no rows while keeping its data. setData, and setVisible with fresh set, notify the
 * adapter. hide and show only flip the flag, so the change appears on the next notify. Subclasses
 * supply real view holders; the default creates an empty one.
 */
package com.mb.library.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

import java.util.List;

import listener.OnDmItemClickListener;

public abstract class BaseSubAdapter<T> extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    protected List<T> dataList;
    protected Context context;
    /**
     * Holds the same Context as context; the constructor sets both.
     */
    protected Context mContext;
    protected ItemClickListener itemClickListener;
    protected ItemClickWithViewListener itemClick2Listener;
    protected OnDmItemClickListener trackerListener;
    protected VirtualLayoutManager.LayoutParams layoutParams;

    private com.alibaba.android.vlayout.LayoutHelper layoutHelper;

    protected int headerOffset = 0;


    protected boolean isHidden = false;

    public BaseSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper) {
        this(context, helper, null);
    }

    public BaseSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper, @Nullable VirtualLayoutManager.LayoutParams layoutParams) {
        this.context = context;
        this.mContext = context;
        this.layoutHelper = helper;
        this.layoutParams = layoutParams;
    }


    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return this.layoutHelper;
    }

    public void hide() {
        // Only the flag changes; the rows go away when the adapter is next notified.
        isHidden = true;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setData(List<T> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    public void show() {
        this.isHidden = false;
    }

    public void setVisible(boolean visible, boolean fresh) {
        // Passing visible false hides the rows, and fresh true notifies at once; for example,
        // setVisible(false, true) drops the count to 0 right away.
        this.isHidden = !visible;

        if (fresh) {
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        // A hidden adapter reports 0 even when it holds data, and a null list also counts as 0.
        if (this.isHidden) {
            return 0;
        }

        return (dataList != null ? dataList.size() : 0);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The default holder is an empty zero-height View; subclasses with real items override
        // this.
        final View viewContent = new View(context);
        viewContent.setMinimumHeight(0);
        return new BaseSubViewHolder(viewContent);
    }


    public void setOnItemClick2Listener(ItemClickWithViewListener l) {
        itemClick2Listener = l;

    }

    public void setOnItemClickListener(ItemClickListener l) {
        itemClickListener = l;

    }

    public void setTrackerListener(OnDmItemClickListener listener) {
        trackerListener = listener;
    }

    /**
     * Called with the position and the item; the second interface also passes the clicked View.
     */
    @FunctionalInterface
    public interface ItemClickListener {
        void onItemClick(int position, Object o);
    }

    @FunctionalInterface
    public interface ItemClickWithViewListener {
        void onItemViewClick(int position, Object o, View view);
    }
}
