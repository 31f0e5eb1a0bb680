/*
 * Binds a pull-to-refresh screen whose RelativeLayout root contains an included smart refresh
 * layout and a loading bar. mapBindings fills a three-slot array that the constructor splits
 * between the base class and the root field before scheduling the first pass with invalidateAll.
 * dirtyFlags is guarded by the instance lock. invalidateAll and change callbacks from the included
 * binding set it, and executeBindings clears it before running the included binding's own pass.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class PtrToRefreshRecycler5BindingImpl extends PtrToRefreshRecycler5Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, slot 1 the included smart_refresh_layout and slot 2 the loading bar
        // registered in sViewsWithIds.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
                new String[] {"smart_refresh_layout"},
                new int[] {1},
                new int[] {R.layout.smart_refresh_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.custom_loading_bar, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    // bit 0: included refresh layout changed, bit 1: full rebind pending
    private long dirtyFlags = -1;

    public PtrToRefreshRecycler5BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PtrToRefreshRecycler5BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[2]
            , (com.belvonor.android.databinding.SmartRefreshLayoutBinding) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag once mapBindings has used it to find the views.
        this.rootLayout.setTag(null);
        // Makes this binding the parent of the included one.
        setContainedBinding(smartRefreshLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, dropping bit 0 because the full-rebind bit already
                // implies it.
                dirtyFlags = 0x2L;
        }
        smartRefreshLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A dirty included binding alone is enough to report pending work, even when this
        // binding's own flags are 0.
        if (smartRefreshLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts nothing: no variable is stored and the call returns true for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        smartRefreshLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSmartRefreshChanged((com.belvonor.android.databinding.SmartRefreshLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onSmartRefreshChanged(com.belvonor.android.databinding.SmartRefreshLayoutBinding SmartRefresh, int fieldId) {
        // fieldId 0 is the all-fields notification; only it sets bit 0 and returns true, so other
        // ids trigger no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Reset before executeBindingsOn so changes made during the child's pass are not wiped
            // out.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(smartRefreshLayout);
    }
}
