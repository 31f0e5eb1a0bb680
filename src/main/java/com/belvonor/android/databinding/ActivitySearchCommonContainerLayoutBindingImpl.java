/*
 * Binds the search container layout, whose root includes a search title layout. mapBindings fills
 * a 4-slot array, the included title's binding is linked as a child, and the lifecycle owner,
 * invalidation and binding execution are passed on to it. Two dirty flags are kept: invalidateAll
 * sets 0x2, which marks everything, and onFieldChange sets 0x1 when the title binding reports a
 * change.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.com.belvonor.android.R;

public class ActivitySearchCommonContainerLayoutBindingImpl extends ActivitySearchCommonContainerLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 is the root, which hosts the include; 1 receives the search title binding;
        // 2 and 3 hold the divider and container frame by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_search_title"},
            new int[] {1},
            new int[] { R.layout.layout_search_title});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dividerLineView, 2);
        sViewsWithIds.put(R.id.flContainer, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivitySearchCommonContainerLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivitySearchCommonContainerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field, numbered 0, which onFieldChange routes to the
        // search title.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (com.belvonor.android.databinding.LayoutSearchTitleBinding) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the title binding to this one as its container; searchTitle is set by the parent
        // constructor, so this call must follow super.
        setContainedBinding(this.searchTitle);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Here 0x2 is the all-fields bit, because 0x1 belongs to searchTitle.
                mDirtyFlags = 0x2L;
        }
        searchTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title also counts as pending for this binding.
        if (searchTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        searchTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the search title; any other id falls through and returns false.
        switch (localFieldId) {
            case 0 :
                return onSearchTitleChange((com.belvonor.android.databinding.LayoutSearchTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onSearchTitleChange(com.belvonor.android.databinding.LayoutSearchTitleBinding SearchTitle, int fieldId) {
        // Field id 0 means every property changed, so it sets the 0x1 bit and returns true, which
        // lets the base class schedule a rebind. Any other field id returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
        // The flags are cleared before the child runs, so a change the title reports during the
        // pass stays set for the next one.
        executeBindingsOn(searchTitle);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
