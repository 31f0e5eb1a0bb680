/*
 * Concrete binding for layout_sp_tag_result_filter. mapBindings fills a 16-slot array in which
 * slot 0 is the root LinearLayout, slot 1 is the binding of the included
 * layout_sp_filter_optional, and slots 2 to 15 are the views keyed in sViewsWithIds. The private
 * constructor casts these into the parent's fields and registers the include as a contained
 * binding. After that, invalidation, pending checks and execution all run on both this binding and
 * the include. The layout has no variables of its own, so a rebind updates no views here.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class LayoutSpTagResultFilterBindingImpl extends LayoutSpTagResultFilterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the same 16 slots passed to mapBindings. The entry below says the root, slot 0,
        // contains one include, layout_sp_filter_optional, which is bound into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0,
            new String[] {"layout_sp_filter_optional"},
            new int[] {1},
            new int[] {R.layout.layout_sp_filter_optional});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers start at 2 because slot 1 is taken by the include. They must match the
        // casts below; for example, tags_store is slot 13, cast to TagCloudLinkView.
        sViewsWithIds.put(R.id.layout_optional, 2);
        sViewsWithIds.put(R.id.switch_deal, 3);
        sViewsWithIds.put(R.id.txt_price_unlimited, 4);
        sViewsWithIds.put(R.id.edit_min_price, 5);
        sViewsWithIds.put(R.id.edit_max_price, 6);
        sViewsWithIds.put(R.id.layout_category, 7);
        sViewsWithIds.put(R.id.txt_tag_more, 8);
        sViewsWithIds.put(R.id.tags_category, 9);
        sViewsWithIds.put(R.id.txt_brand_more, 10);
        sViewsWithIds.put(R.id.tags_brand, 11);
        sViewsWithIds.put(R.id.txt_store_more, 12);
        sViewsWithIds.put(R.id.tags_store, 13);
        sViewsWithIds.put(R.id.btn_reset_filter, 14);
        sViewsWithIds.put(R.id.btn_confirm_filter, 15);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutSpTagResultFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 equals the root plus one include plus fourteen id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LayoutSpTagResultFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (LayoutSpFilterOptionalBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the include's container, so the include's rebind requests are handled
        // through this binding.
        setContainedBinding(this.layoutInclude);
        setRootTag(root);
        // Starts dirty, so the first pass runs executeBindings for both this binding and the
        // include.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating the include as well keeps its views from lagging behind this binding.
        layoutInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work while the include has any.
        if (layoutInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variable is stored for any id, and true is returned.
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
        // Runs the include's pending bindings in the same pass, after this binding's flags are
        // cleared.
        executeBindingsOn(layoutInclude);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
