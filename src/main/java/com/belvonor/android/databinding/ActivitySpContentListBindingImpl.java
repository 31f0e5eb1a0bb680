/*
 * Concrete binding for activity_sp_content_list. It fills a six-slot array with the root, three
 * id'd views and two included layouts' bindings, hands five of them to the parent class, and
 * registers the filter bar and result filter as contained bindings. Its own dirty flag is its only
 * local state. Invalidating, checking for pending work and executing bindings all handle that flag
 * first and then pass the same call to both included bindings.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class ActivitySpContentListBindingImpl extends ActivitySpContentListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot layout: 0 root, 1 title bar, 2 filter-bar include, 3 drawer layout, 4 fragment
        // container, 5 result-filter include.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The filter-bar include is a direct child of the root at slot 0.
        sIncludes.setIncludes(0,
            new String[] {"layout_sp_filter_bar"},
            new int[] {2},
            new int[] {R.layout.layout_sp_filter_bar});
        // The result-filter include sits inside the drawer layout at slot 3 and is stored in slot
        // 5.
        sIncludes.setIncludes(3,
            new String[] {"layout_sp_tag_result_filter"},
            new int[] {5},
            new int[] {R.layout.layout_sp_tag_result_filter});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.drawer_layout, 3);
        sViewsWithIds.put(R.id.fragment_container, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySpContentListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 6 must equal the highest slot number used in the tables above plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySpContentListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout) bindings[1]
            , (LayoutSpFilterBarBinding) bindings[2]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (LayoutSpTagResultFilterBinding) bindings[5]
            );
        // Slot 0 is the root LinearLayout. It is kept so that its tag can be cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Runs after super has stored layoutFilter and layoutResultFilter. Registering them ties
        // their rebinding to this binding.
        setContainedBinding(this.layoutFilter);
        setContainedBinding(this.layoutResultFilter);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x4, so hasPendingBindings returns true from here until
                // executeBindings runs.
                mDirtyFlags = 0x4L;
        }
        layoutFilter.invalidateAll();
        layoutResultFilter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The includes are checked only when this binding's own flag is clear, and the first
        // pending one returns true.
        if (layoutFilter.hasPendingBindings()) {
            return true;
        }
        if (layoutResultFilter.hasPendingBindings()) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the includes' pending bindings as part of this binding's pass, filter bar before
        // result filter.
        executeBindingsOn(layoutFilter);
        executeBindingsOn(layoutResultFilter);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
