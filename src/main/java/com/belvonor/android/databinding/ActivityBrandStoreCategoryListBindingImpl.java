/*
 * Concrete binding for the brand store category list layout. mapBindings walks the inflated tree
 * into a three-slot array, with the root LinearLayout at 0, the included recycler layout at 1 and
 * the view with id title_layout at 2, and the constructor hands these to the base fields. The
 * layout has no variables of its own, so binding work only forwards to the included recycler
 * binding, while a dirty-flag long records whether a rebind is pending.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class ActivityBrandStoreCategoryListBindingImpl extends ActivityBrandStoreCategoryListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size of 3 matches the slots mapBindings fills; the include on root slot 0 puts the
        // recycler layout's binding in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"ptr_to_refresh_recycler5"},
            new int[] {1},
            new int[] {R.layout.ptr_to_refresh_recycler5});
        sViewsWithIds = new SparseIntArray();
        // The title view is found by id rather than as an include, so the constructor wraps it
        // with TitleCustomerLayoutBinding.bind, or leaves the field null when that slot is empty.
        sViewsWithIds.put(R.id.title_layout, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityBrandStoreCategoryListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityBrandStoreCategoryListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (PtrToRefreshRecycler5Binding) bindings[1]
            , (bindings[2] != null) ? TitleCustomerLayoutBinding.bind((android.view.View) bindings[2]) : null
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the include as contained, so it is rebound together with this binding.
        setContainedBinding(this.refreshRecycler);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // resets it.
                mDirtyFlags = 0x2L;
        }
        // Also marks the include dirty, since it holds the screen's content.
        refreshRecycler.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the include counts as pending for the whole layout.
        if (refreshRecycler.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and ignores the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the include runs, so an invalidation during
            // that run requests another rebind.
            mDirtyFlags = 0;
        }
        executeBindingsOn(refreshRecycler);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
