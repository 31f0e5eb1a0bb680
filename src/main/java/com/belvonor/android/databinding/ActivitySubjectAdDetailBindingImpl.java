/*
 * Binds an ad detail screen on a RelativeLayout root: an included smart refresh layout, an
 * optional magic indicator block, two title bars with back, share and more buttons, and a loading
 * bar. mapBindings fills fifteen slots using the include table and the id table. The private
 * constructor then passes the typed views and nested bindings to the superclass. The included
 * refresh binding is registered as contained, and each of invalidation, pending checks, the
 * lifecycle owner and execution is also applied to it. A change the child reports as field 0 sets
 * flag 0 here, so both bindings are run again on the next pass.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.com.belvonor.android.R;

public class ActivitySubjectAdDetailBindingImpl extends ActivitySubjectAdDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fifteen slots: the root at 0, the layout_magic view at 1, the included binding at 2, and
        // the ids at 3 through 14.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        // Index 0 puts the smart_refresh_layout include directly inside the root layout, with its
        // binding stored in slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"smart_refresh_layout"},
            new int[] {2},
            new int[] {R.layout.smart_refresh_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_magic, 1);
        sViewsWithIds.put(R.id.layoutTitleAd, 3);
        sViewsWithIds.put(R.id.img_btn_back, 4);
        sViewsWithIds.put(R.id.txtTitle, 5);
        sViewsWithIds.put(R.id.txtTitle2, 6);
        sViewsWithIds.put(R.id.img_btn_share, 7);
        sViewsWithIds.put(R.id.title_content_layout, 8);
        sViewsWithIds.put(R.id.title_image_btn_back, 9);
        sViewsWithIds.put(R.id.title_text, 10);
        sViewsWithIds.put(R.id.title_text2, 11);
        sViewsWithIds.put(R.id.title_image_btn_more, 12);
        sViewsWithIds.put(R.id.title_view_line, 13);
        sViewsWithIds.put(R.id.custom_loading_bar, 14);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ActivitySubjectAdDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivitySubjectAdDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 1 is the count of observed local fields, which here is only the refresh binding.
        // Slot 1 is wrapped with LayoutSuspensionMagicBinding.bind only when a view was found
        // there; otherwise null is passed, so a layout without layout_magic still builds.
        super(bindingComponent, root, 1
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[14]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[7]
            , bindings[1] != null ? LayoutSuspensionMagicBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.RelativeLayout) bindings[3]
            , (SmartRefreshLayoutBinding) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Makes this binding the container of refreshLayout, so the child's rebind requests go
        // through this binding.
        setContainedBinding(this.refreshLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is reset as well, because this binding's flags do not cover the views inside
        // the include.
        refreshLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work makes this binding pending too, even if its own flags are
        // zero.
        if (refreshLayout.hasPendingBindings()) {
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
        // The same owner is given to the included layout so both observe under one lifecycle.
        refreshLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRefreshLayout((SmartRefreshLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRefreshLayout(SmartRefreshLayoutBinding RefreshLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // OR keeps earlier bits; after invalidateAll's 0x2, a child change leaves
                        // 0x3.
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
        // Only the child's bindings run; this class writes no view values after its flags are
        // cleared.
        executeBindingsOn(refreshLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): RefreshLayout
    flag mapping end*/
}
