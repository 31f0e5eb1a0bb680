/*
 * Implements the first-category-list item binding, which finds three views and binds no data to
 * them. The constructor maps the root into a four-slot array, gives slots 1 to 3 to the parent,
 * and keeps slot 0 as the root FrameLayout. invalidateAll, hasPendingBindings and executeBindings
 * coordinate only through mDirtyFlags, read and written under the instance lock.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class ItemSpCategoryListFirstBindingImpl extends ItemSpCategoryListFirstBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tv_category, v_indicator and item_name take slots 1, 2 and 3, leaving slot 0 for the
        // root.
        sViewsWithIds.put(R.id.tv_category, 1);
        sViewsWithIds.put(R.id.v_indicator, 2);
        sViewsWithIds.put(R.id.item_name, 3);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemSpCategoryListFirstBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: one for the root plus the three ids in sViewsWithIds; sIncludes is null
        // because there are no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSpCategoryListFirstBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is the root FrameLayout. Clearing its tag and calling setRootTag ties this
        // binding to the root, and invalidateAll then requests the first rebind.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Writes the single dirty bit 0x1 under the lock before requestRebind, so a
                // concurrent hasPendingBindings sees the pending state.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending. The field starts as all ones, the constructor
            // sets it to 0x1, and only executeBindings sets it to 0.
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
        // The local field count is zero, so no observed field can report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags; the three views are never updated here, so their content comes
        // from code that uses the public fields.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
