/*
 * Binds a screen made of a title bar, a search field with a close button, two labels, a tag cloud
 * and an included pull-to-refresh recycler layout, and keeps that included binding in step with
 * this one. The static tables tell mapBindings which slot each view fills, and that slot 1
 * contains an include whose binding lands in slot 2. Invalidation, pending checks, the lifecycle
 * owner and execution each handle this binding's own dirty bits first and are then passed on to
 * recyclerBinding. When the child reports field 0 as changed, flag 0 is set here, and the next
 * pass runs the child's bindings again.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.com.belvonor.android.R;

public class ActivitySpSelectBrandStoreBindingImpl extends ActivitySpSelectBrandStoreBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots: the root at 0, subLayout at 1, the included binding at 2, and the ids below
        // at 3 through 8.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        // The first argument 1 places the ptr_to_refresh_recycler5 include inside slot 1, the
        // inner LinearLayout, rather than directly under the root.
        sIncludes.setIncludes(1, 
            new String[] {"ptr_to_refresh_recycler5"},
            new int[] {2},
            new int[] {R.layout.ptr_to_refresh_recycler5});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBarLayout, 3);
        sViewsWithIds.put(R.id.search_edittext, 4);
        sViewsWithIds.put(R.id.search_close, 5);
        sViewsWithIds.put(R.id.txt_select_title, 6);
        sViewsWithIds.put(R.id.filter_select, 7);
        sViewsWithIds.put(R.id.txt_all_title, 8);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout subLayout;

    public ActivitySpSelectBrandStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivitySpSelectBrandStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 1 is the number of locally observed fields; field 0 is the included recycler
        // binding, handled in onFieldChange.
        super(bindingComponent, root, 1
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[7]
            , (PtrToRefreshRecycler5Binding) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subLayout = (android.widget.LinearLayout) bindings[1];
        this.subLayout.setTag(null);
        // Makes this binding the container of the included one, so a rebind request from the child
        // goes through this binding.
        setContainedBinding(this.recyclerBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, because its views are not covered by this binding's own
        // flags.
        recyclerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here even when this binding's own flags are
        // all clear.
        if (recyclerBinding.hasPendingBindings()) {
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
        // The owner is passed down so that the included layout observes with the same lifecycle as
        // this one.
        recyclerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRecyclerBinding((PtrToRefreshRecycler5Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRecyclerBinding(PtrToRefreshRecycler5Binding RecyclerBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // OR keeps any bit already set; after invalidateAll's 0x2, a child change
                        // gives 0x3.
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
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings after clearing the local flags; this binding sets no
        // view values of its own.
        executeBindingsOn(recyclerBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): RecyclerBinding
    flag mapping end*/
}
