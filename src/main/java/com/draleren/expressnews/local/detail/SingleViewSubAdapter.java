/*
 * Shows one view supplied by the caller as a single item in a vlayout list, or nothing while it is
 * hidden or no view has been set. The caller fills that view itself, so binding does nothing; the
 * adapter only returns the view under its positive view type and otherwise returns an empty
 * zero-height view. hide and show only flip the flag, while updateVisibility also tells the list
 * what changed.
 */
package com.draleren.expressnews.local.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

public class SingleViewSubAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    
    protected Context context;
    private LayoutHelper layoutHelper;
    protected VirtualLayoutManager.LayoutParams layoutParams;
    private int viewType;
    /**
     * The one view this section shows; it is wrapped in a holder when the list asks for the
     * matching view type.
     */
    private View contentView;
    
    public SingleViewSubAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        this(context, layoutHelper, null, viewType);
    }
    
    public SingleViewSubAdapter(Context context, LayoutHelper layoutHelper, @Nullable VirtualLayoutManager.LayoutParams layoutParams, int viewType) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.layoutParams = layoutParams;
        this.viewType = viewType;
    }
    
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }
    
    protected boolean hidden = false;
    
    public void hide() {
        hidden = true;
    }
    
    public boolean isHidden() {
        return hidden;
    }
    
    /**
     * Applies the stored layout params, if any, to the view. Until a view is set, getItemCount
     * returns 0.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
        if (this.layoutParams != null) {
            this.contentView.setLayoutParams(this.layoutParams);
        }
    }
    
    public void show() {
        hidden = false;
    }
    
    /**
     * If the flag changes, it is flipped and, with animation, item 0 is reported as inserted or
     * removed. Without animation the list is not told about the change. When the section is
     * already visible and asked to stay visible, it is fully refreshed. Example: hidden and
     * visible=true gives notifyItemInserted(0); already hidden and visible=false does nothing.
     */
    public void updateVisibility(boolean visible, boolean withAnim) {
        if (hidden == visible) {
            hidden = !visible;
            if (withAnim) {
                if (visible) {
                    notifyItemInserted(0);
                } else {
                    notifyItemRemoved(0);
                }
            }
        } else if (visible) {
            notifyDataSetChanged();
        }
    }
    
    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        }
        return contentView != null ? 1 : 0;
    }
    
    @Override
    public int getItemViewType(int position) {
        // A view type of zero or below maps to 0, which onCreateViewHolder turns into an empty
        // view, so the content appears only when viewType is positive.
        if (viewType > 0) {
            return viewType;
        }
        return 0;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = new View(context);
            v.setMinimumHeight(0);
            return new BaseSubViewHolder(v);
        } else if (viewType == this.viewType) {
            return new BaseSubViewHolder(contentView);
        }
        View v = new View(context);
        v.setMinimumHeight(0);
        return new BaseSubViewHolder(v);
    }
    
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Under a staggered grid, the single view is made to span every column.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }
}
