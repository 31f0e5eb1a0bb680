/*
 * Connects the evaluation goods layout to its abstract binding through the data binding runtime.
 * The public constructor has mapBindings walk the inflated tree into an eight-slot array, placing
 * each view listed in sViewsWithIds at its fixed index. The private constructor then casts those
 * slots into the superclass fields. The layout has no variables, so the remaining methods only
 * track whether the one initial binding pass is still pending: invalidateAll sets the flag,
 * executeBindings clears it and hasPendingBindings reports it.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

public class ActivityEvaluationGoodsLayoutBindingImpl extends ActivityEvaluationGoodsLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each index here must match the bindings[] position the private constructor reads.
        // Indexes 0 to 7 give exactly the eight slots requested from mapBindings, and drawerLayout
        // takes slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drawerLayout, 0);
        sViewsWithIds.put(R.id.filterLayout, 1);
        sViewsWithIds.put(R.id.rbSortHot, 2);
        sViewsWithIds.put(R.id.rbSortLatest, 3);
        sViewsWithIds.put(R.id.rgSort, 4);
        sViewsWithIds.put(R.id.rvGoods, 5);
        sViewsWithIds.put(R.id.smartRefreshLayout, 6);
        sViewsWithIds.put(R.id.tvFilter, 7);
    }

    public ActivityEvaluationGoodsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityEvaluationGoodsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is wrapped in its own binding class through bind only when mapBindings found a
        // view; a null slot yields a null field rather than an exception.
        super(bindingComponent, root, 0
            , (DrawerLayout) bindings[0]
            , (bindings[1] != null) ? ViewLayoutEvaluationFilterGoodsBinding.bind((View) bindings[1]) : null
            , (RadioButton) bindings[2]
            , (RadioButton) bindings[3]
            , (RadioGroup) bindings[4]
            , (RecyclerView) bindings[5]
            , (SmartRefreshLayout) bindings[6]
            , (TextView) bindings[7]
            );
        setRootTag(root);
        // Comes after setRootTag, which records this binding on the root view. It narrows the
        // dirty flag to its single bit and queues the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No layout variables exist, so every id is rejected with false.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a binding pass only marks the binding
            // clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
