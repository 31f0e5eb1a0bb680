/*
 * Implements the message-list binding. The static tables tell mapBindings which slot of a
 * five-element array each view goes into, and the constructor hands those slots to the base class.
 * The dirty flags and the included refresh-recycler binding decide what executeBindings does, and
 * each pass only clears the flags and flushes the included binding. The constructor ends with
 * invalidateAll, so a rebind is requested right after creation.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public class NewsMsgListLayoutBindingImpl extends NewsMsgListLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots in all: slot 0 is the root, slot 1 the included layout, and slots 2 to 4 the
        // views registered below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // The include sits directly under slot 0, the root, and its binding lands in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"ptr_to_refresh_recycler5"},
            new int[] {1},
            new int[] {uk.co.com.belvonor.android.R.layout.ptr_to_refresh_recycler5});
        // Maps each view ID to its array slot, and those slots feed the base-class constructor
        // below; for example, notify_text goes to slot 3 and arrives as the notifyText argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.notify_login_layout, 2);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.notify_text, 3);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.notify_login_text, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public NewsMsgListLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NewsMsgListLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: the included binding is the one observed field, with
        // local field id 0, which onFieldChange relies on.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.belvonor.android.databinding.PtrToRefreshRecycler5Binding) bindings[1]
            );
        // The root's tag is cleared here, then setRootTag attaches this binding to the root.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the included binding as a child so its changes reach this binding.
        setContainedBinding(this.ptrToRefreshRecycler5);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so 0x2 replaces any pending bit 0x1 with a full
                // invalidation.
                mDirtyFlags = 0x2L;
        }
        // Passes the invalidation into the included binding so both rebind together.
        ptrToRefreshRecycler5.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here as well.
        if (ptrToRefreshRecycler5.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        ptrToRefreshRecycler5.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included binding, is handled; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeRecycler((com.belvonor.android.databinding.PtrToRefreshRecycler5Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRecycler(com.belvonor.android.databinding.PtrToRefreshRecycler5Binding Recycler, int fieldId) {
        // Only fieldId 0 marks this binding dirty, by setting bit 0x1; after construction the
        // flags are 0x2, so such a change makes them 0x3.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the work, so a change arriving during
            // executeBindingsOn sets a fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(ptrToRefreshRecycler5);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
