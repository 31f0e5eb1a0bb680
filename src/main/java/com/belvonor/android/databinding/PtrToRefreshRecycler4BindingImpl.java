/*
 * Binds a pull-to-refresh screen rooted in a RelativeLayout that holds an included smart refresh
 * layout, a loading bar and an optional loading view. The constructor maps the inflated tree into
 * a four-slot array, passes the loading bar and included binding to the base class, and ends with
 * invalidateAll to schedule the first pass. invalidateAll and change callbacks from the included
 * binding set bits in dirtyFlags under the instance lock. executeBindings clears those bits and
 * forwards the pass to the included binding, and hasPendingBindings checks both bindings.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class PtrToRefreshRecycler4BindingImpl extends PtrToRefreshRecycler4Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 is the root, 2 the included smart_refresh_layout and 3 the loading bar
        // from sViewsWithIds, which leaves slot 1 for the loading view the constructor reads.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
                new String[] {"smart_refresh_layout"},
                new int[] {2},
                new int[] {R.layout.smart_refresh_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.custom_loading_bar, 3);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @Nullable
    private final com.belvonor.android.databinding.LoadingBinding loading;

    // bit 0: included refresh layout changed, bit 1: full rebind pending
    private long dirtyFlags = -1;

    public PtrToRefreshRecycler4BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PtrToRefreshRecycler4BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; the included binding is local field 0,
        // which onFieldChange routes to onSmartRefreshChanged.
        super(bindingComponent, root, 1
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[3]
            , (com.belvonor.android.databinding.SmartRefreshLayoutBinding) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Null when mapBindings left slot 1 empty; otherwise that view gets its own LoadingBinding
        // instead of going through sIncludes.
        this.loading = bindings[1] != null ? com.belvonor.android.databinding.LoadingBinding.bind((android.view.View) bindings[1]) : null;
        setContainedBinding(smartRefreshLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, so a pending bit 0 is replaced by the full-rebind
                // bit, which covers it.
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
        if (smartRefreshLayout.hasPendingBindings()) {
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
        // Only fieldId 0, the notification for all fields, sets bit 0; returning true makes the
        // base class request a rebind, while any other id is ignored.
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
            // Cleared before the child runs, so a change arriving during the pass sets a fresh bit
            // that the next hasPendingBindings will see.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(smartRefreshLayout);
    }
}
