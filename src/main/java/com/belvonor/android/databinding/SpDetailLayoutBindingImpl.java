/*
 * Builds the detail page binding from a 12-slot bindings array and keeps the included refresh
 * recycler binding in step with it. The constructor maps views by index, wraps the toolbar and
 * time-down views in their own bindings, registers refreshRecycler as a contained binding and
 * marks everything dirty. Invalidation, pending checks, lifecycle owner and execution are each
 * forwarded to refreshRecycler. A change on its field 0 sets dirty bit 0x1 through onFieldChange.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import uk.co.com.belvonor.android.R;

public class SpDetailLayoutBindingImpl extends SpDetailLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the ResizeLayout sp, contains an include of ptr_to_refresh_recycler4 whose
        // binding lands in slot 4, so mapBindings creates a nested binding there instead of a
        // plain view.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1, 
            new String[] {"ptr_to_refresh_recycler4"},
            new int[] {4},
            new int[] {R.layout.ptr_to_refresh_recycler4});
        // Ids fill slots 2 to 11; slots 0, 1 and 4 come from the root, the include's parent and
        // the include itself.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_fash_sale, 2);
        sViewsWithIds.put(R.id.bottom_toolbar, 3);
        sViewsWithIds.put(R.id.status_bar_place_holder, 5);
        sViewsWithIds.put(R.id.search_edit_layout, 6);
        sViewsWithIds.put(R.id.iv_back, 7);
        sViewsWithIds.put(R.id.layout_search_area, 8);
        sViewsWithIds.put(R.id.icon_search, 9);
        sViewsWithIds.put(R.id.edit_search_key_word, 10);
        sViewsWithIds.put(R.id.iv_more, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SpDetailLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SpDetailLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is read twice: the same view is stored as rlFashSale and is also wrapped by
        // LayoutTimeDownBinding.bind as rlZky. Slot 3 is wrapped as WidgetBottomToolbarBinding,
        // and each wrap yields null when its slot is empty.
        super(bindingComponent, root, 1
            , bindings[3] != null ? WidgetBottomToolbarBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (PtrToRefreshRecycler4Binding) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , bindings[2] != null ? LayoutTimeDownBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.LinearLayout) bindings[6]
            , (com.mb.library.ui.widget.ResizeLayout) bindings[1]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sp.setTag(null);
        // Registers refreshRecycler as contained, so its rebind requests go through this binding.
        setContainedBinding(this.refreshRecycler);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is separate from the refreshRecycler bit 0x1 and marks a full
                // invalidation.
                mDirtyFlags = 0x2L;
        }
        // Marks the included binding dirty too, so a full invalidation reaches both layouts.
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
        // Reports pending work in the included binding even when this binding's own flags are
        // clear.
        if (refreshRecycler.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        refreshRecycler.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is refreshRecycler, the only observed field, matching the count of 1
        // passed to super.
        switch (localFieldId) {
        case 0 :
            return onChangeRefreshRecycler((PtrToRefreshRecycler4Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRefreshRecycler(PtrToRefreshRecycler4Binding RefreshRecycler, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Records that the included binding changed; returning true asks for a
                        // rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending pass after clearing this binding's own flags; this
        // binding sets no view values itself.
        executeBindingsOn(refreshRecycler);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): refreshRecycler
    flag mapping end*/
}
