/*
 * Data binding for the deal search-result filter layout, which has no variables and no observed
 * fields. Its only work is to place the root frame and nine id-tagged views into the parent
 * binding's fields. The public constructor maps the inflated tree into an array, and the private
 * one casts each slot into place and marks the binding dirty. executeBindings then only clears
 * that dirty state. The dirty flags are the one mutable field and are read and written while
 * synchronized on the binding.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class LayoutSearchResultDealFilterBindingImpl extends LayoutSearchResultDealFilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id is paired with its slot in the array that mapBindings builds. Slot 0 is
        // kept for the root frame, so the indices run from 1 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_categories_filter, 1);
        sViewsWithIds.put(R.id.category_filter_expander, 2);
        sViewsWithIds.put(R.id.filter_category, 3);
        sViewsWithIds.put(R.id.rl_sellers_filter, 4);
        sViewsWithIds.put(R.id.seller_filter_expander, 5);
        sViewsWithIds.put(R.id.filter_seller, 6);
        sViewsWithIds.put(R.id.progress_loading, 7);
        sViewsWithIds.put(R.id.btn_reset_filter, 8);
        sViewsWithIds.put(R.id.btn_confirm_filter, 9);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LayoutSearchResultDealFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 10 is the root at index 0 plus the nine mapped views. A smaller count would
        // leave no room for the highest index, 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutSearchResultDealFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is tracked, which is why onFieldChange
        // returns false. The slot order here must follow the parent constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[5]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root frame's tag is cleared once mapBindings has resolved it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so the first bind pass runs even though
        // nothing is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag bit this class sets, because there are no variables to
                // give other bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true until executeBindings clears the flags, because invalidateAll in the
            // constructor leaves the value at 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
            // The layout declares no variables, so every id is refused with false.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole bind pass. After it, hasPendingBindings returns
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
