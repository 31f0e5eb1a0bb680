/*
 * Implements the recommend-subject item binding, which has no bound variables or expressions, so
 * after it finds the views once it only tracks a dirty flag. The constructor runs mapBindings over
 * the root with the id-to-slot table. It passes slots 1 to 12 to the parent constructor and keeps
 * slot 0 as the root FrameLayout. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags under the instance lock: invalidation sets the flag and execution clears it.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class ItemSingleProductRecommendSubjectBindingImpl extends ItemSingleProductRecommendSubjectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, with slot 0 kept for the root, so
        // these twelve ids fill slots 1 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(R.id.subjectTitleTV, 3);
        sViewsWithIds.put(R.id.subTitleTV, 4);
        sViewsWithIds.put(R.id.subjectCoverImgView, 5);
        sViewsWithIds.put(R.id.productsRV, 6);
        sViewsWithIds.put(R.id.view_gap, 7);
        sViewsWithIds.put(R.id.subject_main_view, 8);
        sViewsWithIds.put(R.id.subject_cover, 9);
        sViewsWithIds.put(R.id.subject_title, 10);
        sViewsWithIds.put(R.id.subject_subtitle, 11);
        sViewsWithIds.put(R.id.subject_products, 12);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemSingleProductRecommendSubjectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 13 is one root slot plus the twelve entries of sViewsWithIds; sIncludes is
        // null because the layout includes no other layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemSingleProductRecommendSubjectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.view.View) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.mb.library.ui.widget.CustomHorizontalRecyclerView) bindings[12]
            );
        // Slot 0 is the root FrameLayout. Its tag is cleared, setRootTag records this binding on
        // the root view, and invalidateAll marks the binding pending so that a first rebind is
        // requested.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 is enough to mark the binding dirty, because no variables
                // need their own bits; requestRebind then asks the library to schedule
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until executeBindings runs. For example, right after
            // the constructor mDirtyFlags is 0x1, so this returns true, and after execution it is
            // 0, so it returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and false comes back for every
        // variableId.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is zero, so no observed field exists whose change could mark the
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags under the lock; there are no expressions to evaluate, so the
            // views keep whatever values other code sets on them directly.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
