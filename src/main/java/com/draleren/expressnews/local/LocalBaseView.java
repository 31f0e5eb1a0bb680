/*
 * Wraps one inflated view as a single vlayout block. The constructor inflates the subclass layout
 * once, and getLayoutHelper returns the block's DelegateAdapter.Adapter. That adapter reports one
 * item while expanded and none otherwise, so setExpanded adds the block to the page or removes it.
 * Every view holder wraps the same rootView, so the block can show at most one row.
 */
package com.draleren.expressnews.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * One block of a vlayout page: a view inflated from getLayoutId(), shown as a single row of the
 * page's DelegateAdapter while expanded.
 */
public abstract class LocalBaseView {

    protected final Context context;
    protected final View rootView;
    private final BlockAdapter adapter = new BlockAdapter();
    private boolean expanded;

    public LocalBaseView(Context context) {
        this.context = context;
        // getLayoutId runs inside the constructor, before any subclass fields are initialised, so
        // implementations must return a constant. Inflating with no parent drops the root's layout
        // params, which is why the next line sets them.
        this.rootView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        // RecyclerView expects RecyclerView.LayoutParams on its item views: full width, with the
        // height taken from the content.
        this.rootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract int getLayoutId();

    public DelegateAdapter.Adapter<RecyclerView.ViewHolder> getLayoutHelper() {
        return adapter;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // A full refresh makes the outer adapter read getItemCount again, which shows or hides the
        // row.
        adapter.notifyDataSetChanged();
    }

    private class BlockAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // A single layout helper gives the block one full-width row.
            return new SingleLayoutHelper();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(rootView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Starts at 0 because expanded defaults to false, so the block is hidden until
            // setExpanded(true) is called.
            return expanded ? 1 : 0;
        }
    }
}
