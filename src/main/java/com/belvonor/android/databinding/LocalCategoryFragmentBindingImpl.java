/*
 * Concrete binding for the local category fragment layout, which has no variables or expressions.
 * A static table assigns slots 1 to 6 by view ID, and mapBindings fills a seven-entry array from
 * the inflated tree. The constructor then casts each slot into a base class field, with slot 0
 * holding the SmartRefreshLayout root. invalidateAll sets the dirty flag, hasPendingBindings reads
 * it, and executeBindings clears it without updating any view.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yalantis.ucrop.R;

public class LocalCategoryFragmentBindingImpl extends LocalCategoryFragmentBinding   {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // This content ID comes from the R class imported at the top, com.yalantis.ucrop.R, while
        // the other five use the app's own R class. The lookup finds the view only if that ID
        // equals the one used in the layout.
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.app_bar, 2);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.category, 3);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.recycler_view, 4);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.custom_loading_bar, 5);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.smart_footer, 6);
    }

    public LocalCategoryFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 7 must exceed the highest slot in the table, 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LocalCategoryFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (com.draleren.expressnews.pribenex.main.explore.ExploreCategoryLayout) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.mb.library.ui.widget.updownwidget.JClassicsFooter) bindings[6]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
            );
        // Slot 0 was located by its tag rather than an ID, so the tag is cleared once the view is
        // bound.
        this.smartRefreshLayout.setTag(null);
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
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No views are updated here; a pass only resets the flag so hasPendingBindings turns
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
