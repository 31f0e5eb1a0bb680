/*
 * Base for a detail-page section that inflates one view, wraps it in a single-view sub-adapter on
 * demand, and keeps that adapter's visibility in step with its own flag. Subclasses supply the
 * layout and view binding. Callers then use getSubAdapter or getItemView and toggle setVisible.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public abstract class BaseDetailSection<T> implements View.OnClickListener {

    protected RecyclerView.LayoutParams layoutParams =
            new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

    protected Context context;
    protected View itemView;
    protected T data;
    protected SingleViewSubAdapter subAdapter;
    private boolean visible;


    /**
     * getLayoutRes and bindView run inside this constructor, before subclass field initializers
     * run. A subclass field assigned in bindView must therefore have no initializer, or the
     * initializer would overwrite it. A zero layout leaves itemView null.
     */
    public BaseDetailSection(@NonNull Context context, @Nullable ViewGroup parent) {
        this.context = context;
        if(getLayoutRes() != 0) {
            itemView = LayoutInflater.from(context).inflate(getLayoutRes(), parent, false);
            bindView(itemView);
        }
    }

    public abstract int getLayoutRes();
    protected abstract void bindView(@NonNull View itemView);

    /**
     * Builds the sub-adapter once and caches it, so later calls ignore their weight. Weight is
     * clamped to at least 1, so 0 becomes 1. The new adapter starts with the current visible flag,
     * which stays false until setVisible(true).
     */
    public SingleViewSubAdapter getSubAdapter(int weight) {
        if (subAdapter == null) {
            weight = Math.max(1, weight);
            subAdapter = new SingleViewSubAdapter(context, createLayoutHelper(), weight);
            itemView.setLayoutParams(layoutParams);
            subAdapter.setContentView(itemView);
            subAdapter.updateVisibility(visible, false);
        }
        return subAdapter;
    }

    public boolean isVisible() {
        return visible;
    }

    protected LayoutHelper createLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public View getItemView() {
        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (subAdapter != null) {
            subAdapter.updateVisibility(visible, true);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
