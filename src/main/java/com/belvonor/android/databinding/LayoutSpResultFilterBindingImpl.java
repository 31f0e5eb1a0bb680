/*
 * Concrete binding for layout_sp_result_filter. mapBindings scans the inflated tree into a
 * seven-slot array: slot 0 is the root LinearLayout and slots 1 to 6 hold the switch, the text
 * views and the two price inputs keyed in sViewsWithIds. The private constructor casts each slot
 * to its field's type and passes them to the parent. No variables or observed fields exist, so the
 * dirty-flag cycle only marks the binding dirty and clears it again.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class LayoutSpResultFilterBindingImpl extends LayoutSpResultFilterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The numbers are slot indexes in the mapBindings array and must agree with the casts
        // below. For example, min_price_input is slot 3 and is cast to EditText for minPriceInput.
        sViewsWithIds.put(R.id.deal_switch, 1);
        sViewsWithIds.put(R.id.price_reset, 2);
        sViewsWithIds.put(R.id.min_price_input, 3);
        sViewsWithIds.put(R.id.max_price_input, 4);
        sViewsWithIds.put(R.id.reset_button, 5);
        sViewsWithIds.put(R.id.confirm_button, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutSpResultFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 covers the root plus the six id'd views; sIncludes is null because the layout includes
        // nothing.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutSpResultFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding there for later lookup from
        // the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts dirty so the first frame runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit is enough because there are no expressions to track
                // separately.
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
            // Nothing is kept for any variable id; true is returned for all.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Executing has no view updates, so it only clears the flags, which makes
            // hasPendingBindings false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
