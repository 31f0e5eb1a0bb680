/*
 * Builds the single-product search binding by mapping nine slots from the view tree and passing
 * slots 1 to 8 to the superclass, with slot 8 wrapped in its own binding. No variable or
 * observable is bound here. The only state is the dirty flag, which invalidateAll sets,
 * executeBindings clears and hasPendingBindings reads, each inside synchronized(this).
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class FragmentSearchSingleProBindingImpl extends FragmentSearchSingleProBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.error_correction_list, 2);
        sViewsWithIds.put(R.id.everyone_fight_text, 3);
        sViewsWithIds.put(R.id.loading_bar, 4);
        sViewsWithIds.put(R.id.no_data_layout, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.refresh_layout, 7);
        sViewsWithIds.put(R.id.filter_sort_layout, 8);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentSearchSingleProBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots are needed: the root at 0 and the eight ids at 1 to 8, matching the static
        // table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSearchSingleProBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 8 is the root view of the included filter layout, and
        // LayoutSearchSpFilterSortBinding.bind turns it into a nested binding before the
        // superclass stores it.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[7]
            , LayoutSearchSpFilterSortBinding.bind((android.view.View) bindings[8])
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // No variable id is recognised, so every call returns false and the value is ignored.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and writing this long under the same monitor keeps hasPendingBindings from
        // seeing a stale or torn value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
