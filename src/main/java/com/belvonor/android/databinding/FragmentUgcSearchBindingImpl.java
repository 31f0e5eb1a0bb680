/*
 * Binds the search-results screen's views to fields by walking the inflated tree once, so callers
 * reach the header, sort radio buttons, expired-item switch, refresh layout and lists without
 * repeated lookups. The static table sends each view id to a slot in the array that mapBindings
 * fills, with slot 0 holding the root. The private constructor then casts each slot into the
 * matching parent-constructor parameter. The layout has no variables, so the dirty flag only
 * records that a rebind was requested.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.com.belvonor.android.R;

public class FragmentUgcSearchBindingImpl extends FragmentUgcSearchBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the bindings array; slots run 1 to 17, and the 18 passed to
        // mapBindings leaves room for slot 0, the root. A new id needs a slot below that count and
        // a matching cast in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llHead, 1);
        sViewsWithIds.put(R.id.layout_sort_condition, 2);
        sViewsWithIds.put(R.id.radio_sort, 3);
        sViewsWithIds.put(R.id.radio_sort_type_general, 4);
        sViewsWithIds.put(R.id.radio_sort_type_latest, 5);
        sViewsWithIds.put(R.id.radio_sort_type_hot, 6);
        sViewsWithIds.put(R.id.filter_entrance, 7);
        sViewsWithIds.put(R.id.expired_ugc_switch_layout, 8);
        sViewsWithIds.put(R.id.switch_display_expired_ugc, 9);
        sViewsWithIds.put(R.id.line2, 10);
        sViewsWithIds.put(R.id.recycle_hot_key, 11);
        sViewsWithIds.put(R.id.smart_refresh_layout, 12);
        sViewsWithIds.put(R.id.smart_header, 13);
        sViewsWithIds.put(R.id.recycler_view, 14);
        sViewsWithIds.put(R.id.smart_footer, 15);
        sViewsWithIds.put(R.id.rv_error_correction, 16);
        sViewsWithIds.put(R.id.custom_loading_bar, 17);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentUgcSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentUgcSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed fields, which is why onFieldChange always returns false.
        // Each argument's slot must match the id table, e.g. slot 17 is custom_loading_bar and
        // slot 9 the switch.
        super(bindingComponent, root, 0
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[17]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.view.View) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[5]
            , (com.mb.library.ui.widget.CustomHorizontalRecyclerView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (com.mb.library.ui.widget.updownwidget.JClassicsFooter) bindings[15]
            , (com.mb.library.ui.widget.updownwidget.JClassicsHeader) bindings[13]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[12]
            , (android.widget.Switch) bindings[9]
            );
        // Slot 0 is the root itself, kept here because the parent class has no field for it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag left from inflation lets setRootTag store this binding on the root
        // next.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit replaces the all-ones start value, so hasPendingBindings reports
                // true until executeBindings clears it.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
