/*
 * Concrete binding for item_sp_recycle_and_more. mapBindings places the root FrameLayout in slot 0
 * and thirteen id-tagged views in slots 1 to 13, and the private constructor casts each slot to
 * its field type. Slots 1, 2, 7 and 8 are wrapped in sub-layout bindings, with slots 1 and 8 both
 * becoming LayoutMoreBinding instances. With nothing bound, invalidateAll, executeBindings and
 * hasPendingBindings only manage one dirty flag under the instance lock.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class ItemSpRecycleAndMoreBindingImpl extends ItemSpRecycleAndMoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each index must match the slot the constructor casts; for example, missionCL at 8
        // becomes bindings[8] and then LayoutMoreBinding.bind.
        sViewsWithIds.put(R.id.layout_more, 1);
        sViewsWithIds.put(R.id.layout_title, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.view_divider, 4);
        sViewsWithIds.put(R.id.spMoreRV, 5);
        sViewsWithIds.put(R.id.moreView, 6);
        sViewsWithIds.put(R.id.titleCL, 7);
        sViewsWithIds.put(R.id.missionCL, 8);
        sViewsWithIds.put(R.id.llSubjectMoon, 9);
        sViewsWithIds.put(R.id.view, 10);
        sViewsWithIds.put(R.id.relate_post_title, 11);
        sViewsWithIds.put(R.id.txt_title, 12);
        sViewsWithIds.put(R.id.mRecyclerViewMooShow, 13);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemSpRecycleAndMoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 14 covers the root in slot 0 plus the thirteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemSpRecycleAndMoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, and each slot index matches
        // the table above.
        super(bindingComponent, root, 0
            , com.belvonor.android.databinding.LayoutMoreBinding.bind((android.view.View) bindings[1])
            , com.belvonor.android.databinding.SpDetailItemLayoutBinding.bind((android.view.View) bindings[2])
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.view.View) bindings[6]
            , LayoutSpSectionTitleBinding.bind((android.view.View) bindings[7])
            , LayoutMoreBinding.bind((android.view.View) bindings[8])
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            );
        // The root FrameLayout stays private to this class.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the mapping tag so that setRootTag leaves the binding reference on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty at once, so hasPendingBindings is true until the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough since no variables or observables are bound.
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
        // Returns false for every id; the layout declares no variables.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass applies nothing and only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
