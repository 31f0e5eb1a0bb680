/*
 * Concrete binding for item_sp_detail_product_each. mapBindings places the root FrameLayout in
 * slot 0 and nine id-tagged views in slots 1 to 9, and the private constructor casts each slot to
 * its field type, wrapping slots 2 and 4 in their sub-layout bindings. No data is bound, so the
 * remaining methods only manage a single dirty flag that invalidateAll sets and executeBindings
 * clears, under the instance lock.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class ItemSpDetailProductEachBindingImpl extends ItemSpDetailProductEachBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices 1 to 9 are the array slots the constructor reads; changing one here means
        // changing the matching cast below, for example productsRV at 5 becomes bindings[5].
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.horizontal_container, 3);
        sViewsWithIds.put(R.id.layout_title, 4);
        sViewsWithIds.put(R.id.productsRV, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.tv_sub_info, 7);
        sViewsWithIds.put(R.id.view_divider, 8);
        sViewsWithIds.put(R.id.view_gap, 9);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemSpDetailProductEachBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 10 is the root in slot 0 plus the nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemSpDetailProductEachBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2 and 4 are plain views whose subtrees are handed to the bind methods of their own
        // binding classes, so the header and title sub-layouts get separate binding objects.
        super(bindingComponent, root, 0
            , (com.mb.library.ui.slideback.NestedScrollableHost) bindings[1]
            , com.belvonor.android.databinding.LayoutSpDetailHeaderBinding.bind((android.view.View) bindings[2])
            , (com.mb.library.ui.slideback.NestedScrollableHost) bindings[3]
            , com.belvonor.android.databinding.SpDetailItemLayoutBinding.bind((android.view.View) bindings[4])
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            );
        // The root stays private; other views reach callers through the base-class fields.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag so the first pass runs, even though the pass has nothing to bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial value with 0x1, the only bit this binding uses.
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
        // Returns false for every id; the layout declares no variables to accept.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass only clears the flags, after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
