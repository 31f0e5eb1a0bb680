/*
 * Concrete data binding for the deal search fragment. The static tables tell mapBindings which
 * tree positions hold the two included layouts and which hold the eight id-bearing views. The
 * constructor casts the resulting 12 slots into the parent class's fields. Changes reported by
 * either nested binding set a dirty bit through onFieldChange. invalidateAll, hasPendingBindings,
 * executeBindings and setLifecycleOwner each act on this binding and then on both nested ones, so
 * the three stay in step.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.com.belvonor.android.R;

public class FragmentDealSearchBindingImpl extends FragmentDealSearchBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 12 is the total number of slots, covering the root, the container, the two includes and
        // the eight id-mapped views.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        // Slot 0, the root, holds layout_search_deal_header at slot 2. Slot 1 holds
        // item_search_everyone_search_layout at slot 3.
        sIncludes.setIncludes(0, 
            new String[] {"layout_search_deal_header"},
            new int[] {2},
            new int[] {(int)R.layout.layout_search_deal_header});        sIncludes.setIncludes(1, 
            new String[] {"item_search_everyone_search_layout"},
            new int[] {3},
            new int[] {(int)R.layout.item_search_everyone_search_layout});        sViewsWithIds = new android.util.SparseIntArray();
        // Ids take slots 4 to 11, and the constructor's casts must match these positions.
        sViewsWithIds.put(R.id.smart_refresh_layout, 4);
        sViewsWithIds.put(R.id.appBarLayout, 5);
        sViewsWithIds.put(R.id.llHotWordLabel, 6);
        sViewsWithIds.put(R.id.tvHotWordLabel, 7);
        sViewsWithIds.put(R.id.rv_error_correction, 8);
        sViewsWithIds.put(R.id.recycler_view, 9);
        sViewsWithIds.put(R.id.smart_footer, 10);
        sViewsWithIds.put(R.id.custom_loading_bar, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout everyoneSearchContainer;

    public FragmentDealSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentDealSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 passed to super is the number of observed local fields, one for each included
        // binding.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[11]
            , (com.belvonor.android.databinding.LayoutSearchDealHeaderBinding) bindings[2]
            , (com.belvonor.android.databinding.ItemSearchEveryoneSearchLayoutBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.mb.library.ui.widget.updownwidget.JClassicsFooter) bindings[10]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // Registers each included binding as contained in this one, linking it to this parent.
        setContainedBinding(this.headerBinding);
        setContainedBinding(this.everyoneSearchBinding);
        // Slots 0 and 1 have no id mapping, so they are kept here as private views rather than
        // public fields.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.everyoneSearchContainer = (android.widget.LinearLayout) bindings[1];
        this.everyoneSearchContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a bit above both mapped flags, so a pending rebind is recorded even though
                // no nested change has been flagged.
                mDirtyFlags = 0x4L;
        }
        // The nested bindings are invalidated too, so one full rebind covers all three.
        headerBinding.invalidateAll();
        everyoneSearchBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in either nested binding also counts, even when this binding's own flags
        // are zero.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (everyoneSearchBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Propagates the owner so the included layouts share this binding's lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
        everyoneSearchBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is headerBinding and field 1 is everyoneSearchBinding, matching the order
        // set up by the count of 2. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderBinding((com.belvonor.android.databinding.LayoutSearchDealHeaderBinding) object, fieldId);
            case 1 :
                return onChangeEveryoneSearchBinding((com.belvonor.android.databinding.ItemSearchEveryoneSearchLayoutBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 is acted on. For example, flags at 0 become 0x1 and true is returned, which
     * makes hasPendingBindings true. Other field ids return false and leave the flags alone.
     */
    private boolean onChangeHeaderBinding(com.belvonor.android.databinding.LayoutSearchDealHeaderBinding HeaderBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEveryoneSearchBinding(com.belvonor.android.databinding.ItemSearchEveryoneSearchLayoutBinding EveryoneSearchBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared under the lock before any work, so a change that arrives during the
        // nested updates sets a fresh bit and is not lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs pending bindings of each included layout, header first.
        executeBindingsOn(headerBinding);
        executeBindingsOn(everyoneSearchBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerBinding
        flag 1 (0x2L): everyoneSearchBinding
        flag mapping end
        */
}
