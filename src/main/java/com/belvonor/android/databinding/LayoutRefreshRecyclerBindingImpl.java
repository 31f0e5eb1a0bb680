/*
 * Concrete binding for a RelativeLayout root that holds a CustomLoadingBar found by id and an
 * included smart_refresh_layout binding. The static tables tell mapBindings which array slot each
 * view or include lands in. The private constructor passes slots 1 and 2 to the superclass and
 * ends by marking the binding dirty. With no variables or observed fields, a rebind pass only
 * clears mDirtyFlags.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class LayoutRefreshRecyclerBindingImpl extends LayoutRefreshRecyclerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Three slots: slot 0 is the root, slot 1 the loading bar and slot 2 the include, which is
        // registered under the root at index 0. Changing a slot number here means changing the
        // matching cast in the private constructor too.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
                new String[] {"smart_refresh_layout"},
                new int[] {2},
                new int[] {R.layout.smart_refresh_layout});
        sViewsWithIds.put(R.id.custom_loading_bar, 1);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LayoutRefreshRecyclerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutRefreshRecyclerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[1]
            , (com.belvonor.android.databinding.SmartRefreshLayoutBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches the included binding as a child of this binding instead of leaving it as a
        // standalone one.
        setContainedBinding(this.layoutRefresh);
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
