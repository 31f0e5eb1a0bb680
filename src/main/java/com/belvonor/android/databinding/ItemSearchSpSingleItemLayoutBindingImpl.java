/*
 * Builds the concrete row binding. A static map gives each child view id its slot in the array
 * that mapBindings fills, with slot 0 holding the root LinearLayout. The private constructor hands
 * slots 1 to 8 to the parent's fields. The row has no bound variables or expressions, so the dirty
 * flag only tracks whether a rebind was requested: invalidateAll sets it, hasPendingBindings reads
 * it and executeBindings clears it, each under the object's lock.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

public class ItemSearchSpSingleItemLayoutBindingImpl extends ItemSearchSpSingleItemLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must match the cast order in the private constructor; swapping two of them
        // puts one view into the other's field, or fails the cast when the types differ.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_comment_num, 1);
        sViewsWithIds.put(R.id.item_good_num, 2);
        sViewsWithIds.put(R.id.item_icon, 3);
        sViewsWithIds.put(R.id.item_list_price, 4);
        sViewsWithIds.put(R.id.item_name, 5);
        sViewsWithIds.put(R.id.item_price, 6);
        sViewsWithIds.put(R.id.tv_discount_desc, 7);
        sViewsWithIds.put(R.id.tv_store_name, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemSearchSpSingleItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 9 is slot 0 for the root plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemSearchSpSingleItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings read on the slot 0 view; setRootTag then tags the root
        // with this binding, so a later bind on the same view can return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind request sees every field already set.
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
            // Only clears the flag; no view is changed here, since no expression writes to any of
            // them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
