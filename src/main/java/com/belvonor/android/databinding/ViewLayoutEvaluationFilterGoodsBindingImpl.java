/*
 * Builds the filter panel binding from a view tree. The ten named views are looked up by id into
 * slots 1 to 10, and the root LinearLayout sits in slot 0. The layout has no variables or observed
 * fields. The single dirty bit set by invalidateAll is cleared by executeBindings without touching
 * any view.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class ViewLayoutEvaluationFilterGoodsBindingImpl extends ViewLayoutEvaluationFilterGoodsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the casts in the private constructor; changing only one
        // side would give a field the wrong view or fail the cast.
        sViewsWithIds.put(R.id.btnConfirmFilter, 1);
        sViewsWithIds.put(R.id.btnResetFilter, 2);
        sViewsWithIds.put(R.id.filterProgressLoading, 3);
        sViewsWithIds.put(R.id.filterRlCategory, 4);
        sViewsWithIds.put(R.id.filterRlGoods, 5);
        sViewsWithIds.put(R.id.filterRlStore, 6);
        sViewsWithIds.put(R.id.filterTclvCategory, 7);
        sViewsWithIds.put(R.id.filterTclvGoods, 8);
        sViewsWithIds.put(R.id.filterTclvStore, 9);
        sViewsWithIds.put(R.id.storeFilterExpander, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewLayoutEvaluationFilterGoodsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: ten id-mapped views plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ViewLayoutEvaluationFilterGoodsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[7]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[8]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag so setRootTag can store the binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first binding pass, which only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the sole bit, meaning a full rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means a pass is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so nothing triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to write to views; clearing the flags marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
