/*
 * Concrete binding for the preference layout. The constructor maps six slots from the inflated
 * tree, passes slots 1 to 5 to the parent fields and registers the included child layout's binding
 * as a contained binding. A lock-guarded dirty-flag word tracks pending work. invalidateAll sets
 * it and also invalidates the child. executeBindings clears it and runs the child's pass, and
 * hasPendingBindings reports pending when either binding has work.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class ActivityPreferenceBindingImpl extends ActivityPreferenceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots are laid out as 0 for the root LinearLayout, 1 and 2 for the check boxes, 3 for
        // the included child binding, and 4 and 5 for the text views. The include entry sits on
        // the root view, index 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
            new String[] {"layout_preference_child"},
            new int[] {3},
            new int[] {R.layout.layout_preference_child});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rb_female, 1);
        sViewsWithIds.put(R.id.rb_male, 2);
        sViewsWithIds.put(R.id.btn_cacnle, 4);
        sViewsWithIds.put(R.id.btn_ok, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPreferenceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-element array from the tree using the include and id tables; the
        // private constructor reads it by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityPreferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            , (LayoutPreferenceChildBinding) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root's layout tag once mapping is done; setRootTag then records this binding
        // on the view.
        this.mboundView0.setTag(null);
        // With the child registered as contained, its rebind requests are forwarded to this
        // binding.
        setContainedBinding(this.layoutBoy);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set; any non-zero value counts as pending, and executeBindings
                // clears every bit.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so one call refreshes both layouts.
        layoutBoy.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout makes this binding pending as well.
        if (layoutBoy.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout; every id is reported as set while nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending bindings within this pass.
        executeBindingsOn(layoutBoy);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
