/*
 * Concrete binding for search_ugc_rank_item. A static table assigns eight child ids to slots 1 to
 * 8, and mapBindings fills a nine-slot array from the inflated tree, with the root in slot 0. The
 * private constructor casts the slots to field types, wraps the included rank layout, and tags the
 * root. With no variables or observed fields, the dirty flag set by invalidateAll is cleared by
 * executeBindings without any view updates.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class SearchUgcRankItemBindingImpl extends SearchUgcRankItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its array slot; slot 0 is kept for the root, so the numbering starts at
        // 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.post_icon, 1);
        sViewsWithIds.put(R.id.guide_icon, 2);
        sViewsWithIds.put(R.id.rank_info, 3);
        sViewsWithIds.put(R.id.subtitle, 4);
        sViewsWithIds.put(R.id.count_text, 5);
        sViewsWithIds.put(R.id.follow_button, 6);
        sViewsWithIds.put(R.id.avatar, 7);
        sViewsWithIds.put(R.id.title_text, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SearchUgcRankItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots hold the root plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SearchUgcRankItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 holds the included rank layout's root, which becomes its own binding when
        // present; null is passed for rankInfo otherwise. A view whose class differs from its
        // cast, for example a follow button that is not a CheckBox, throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (bindings[3] != null) ? com.belvonor.android.databinding.LayoutSearchRankIndexBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.CheckBox) bindings[6]
            , (com.mb.library.ui.widget.user.view.AvatarWidget) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag from the root before setRootTag stores this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts out dirty with a rebind scheduled, so the first frame runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the all-ones initial value to 0x1; hasPendingBindings checks only for
                // nonzero.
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

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag completes the rebind, because this layout has no binding
            // expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
