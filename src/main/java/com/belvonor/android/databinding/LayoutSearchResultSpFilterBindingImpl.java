/*
 * Data binding for the search-result filter layout that has price inputs and several tag clouds.
 * It holds no variables and no observed fields. Its constructor maps the root frame and fifteen
 * id-tagged views into an array and casts each slot into the parent's fields. It then marks the
 * binding dirty, and executeBindings does nothing beyond clearing that mark. Reads and writes of
 * the dirty flags synchronize on the binding.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class LayoutSearchResultSpFilterBindingImpl extends LayoutSearchResultSpFilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot numbers follow the parent constructor's parameter order. Because of this,
        // bindings[1] becomes spMinPrice and bindings[15] becomes clearPrice. Renumbering an entry
        // without changing the cast list below would put a view in the wrong field or fail the
        // cast.
        sViewsWithIds.put(R.id.sp_min_price, 1);
        sViewsWithIds.put(R.id.sp_max_price, 2);
        sViewsWithIds.put(R.id.deal_tag_cloud, 3);
        sViewsWithIds.put(R.id.rl_categories_filter, 4);
        sViewsWithIds.put(R.id.category_filter_expander, 5);
        sViewsWithIds.put(R.id.categories_tag_cloud, 6);
        sViewsWithIds.put(R.id.rl_sellers_filter, 7);
        sViewsWithIds.put(R.id.seller_filter_expander, 8);
        sViewsWithIds.put(R.id.sellers_tag_cloud, 9);
        sViewsWithIds.put(R.id.rl_brand_filter, 10);
        sViewsWithIds.put(R.id.brand_tag_cloud, 11);
        sViewsWithIds.put(R.id.loading_progress, 12);
        sViewsWithIds.put(R.id.btn_reset_filter, 13);
        sViewsWithIds.put(R.id.btn_confirm_filter, 14);
        sViewsWithIds.put(R.id.clear_price, 15);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LayoutSearchResultSpFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root at slot 0 plus the 15 mapped ids, so the array's highest index is 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LayoutSearchResultSpFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observables are registered, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[5]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[8]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[11]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        // Slot 0 always holds the root, which has no entry in sViewsWithIds.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules a rebind, so the binding starts with pending
        // work.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This class uses only the low bit, since it has no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True between invalidateAll and the next executeBindings. For example, it is true
            // right after construction and false after the first bind pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so any id returns false.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags to 0 is the entire bind step, because no view values are set
            // from data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
