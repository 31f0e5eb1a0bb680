/*
 * Concrete binding for the title bar. It accepts an array of top-level views and maps them through
 * the library's multi-root mapBindings overload into a seven-slot array. It uses the first view as
 * the binding's root and the RelativeLayout at slot 0. The six children are reordered from the id
 * table's slots into the parent's parameter order. No variables or expressions exist, so rebinding
 * only sets and clears a dirty flag.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class ViewTitleBarSimpleBindingImpl extends ViewTitleBarSimpleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow this table: left icon 1, left text 2, title 3, right icon 4, second right
        // icon 5, right text 6.
        sViewsWithIds.put(R.id.ivNavLeft, 1);
        sViewsWithIds.put(R.id.tvNavLeft, 2);
        sViewsWithIds.put(R.id.tvNavTitle, 3);
        sViewsWithIds.put(R.id.ivNavRight, 4);
        sViewsWithIds.put(R.id.ivNavRight2, 5);
        sViewsWithIds.put(R.id.tvNavRightText, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ViewTitleBarSimpleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        // Seven slots hold the root plus the six views listed in the static table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewTitleBarSimpleBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The first view of the array is used as the root. The casts reorder slots into the
        // parent's order: for example, tvNavLeft is the fourth argument but comes from slot 2, and
        // tvNavTitle is last and comes from slot 3.
        super(bindingComponent, root[0], 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 must be a RelativeLayout, or this cast throws.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Takes the same array given to the constructor, so the binding is tagged on the roots it
        // was built from.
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
        // Returns false for every id, so callers learn that no variable is used here.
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
            // Clearing the flag is the whole rebind, because no view is set from data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
