/*
 * Binds the views of a comment-capture layout rooted in a NestedScrollView, with no variables or
 * expressions. mapBindings fills a 16-element array using the id table, and the private
 * constructor casts fifteen of those slots into the superclass fields. invalidateAll then requests
 * the first rebind. mDirtyFlags, read and written under this object's lock, records whether a
 * rebind is pending until executeBindings zeroes it.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.com.belvonor.android.R;

public class LayoutCaptureDealCommentBindingImpl extends LayoutCaptureDealCommentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llRoot, 1);
        sViewsWithIds.put(R.id.userAvatar, 2);
        sViewsWithIds.put(R.id.tvUserName, 3);
        sViewsWithIds.put(R.id.llDegree, 4);
        sViewsWithIds.put(R.id.ivDegree, 5);
        sViewsWithIds.put(R.id.tvDegree, 6);
        sViewsWithIds.put(R.id.uetContent, 7);
        sViewsWithIds.put(R.id.tvPraiseNum, 8);
        sViewsWithIds.put(R.id.tvReply, 9);
        sViewsWithIds.put(R.id.uetOriginalContent, 10);
        sViewsWithIds.put(R.id.ivDealPic, 11);
        sViewsWithIds.put(R.id.tvDealTitle, 12);
        sViewsWithIds.put(R.id.tvDealLightSpot, 13);
        sViewsWithIds.put(R.id.tvPrompt, 14);
        // Registered slots run from 1 to 15 with 0 left for the root, which is why mapBindings
        // below is given 16.
        sViewsWithIds.put(R.id.ivQRCode, 15);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public LayoutCaptureDealCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LayoutCaptureDealCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is the superclass's, not slot order, so ivDealPic at slot 11 comes first.
        // uetContent (7) and uetOriginalContent (10) share the type UgcEditText, so swapping their
        // slot numbers would still compile but would bind the wrong views.
        super(bindingComponent, root, 0
            , (com.belvonor.base.widget.FixedAspectRatioImageView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (com.draleren.expressnews.pribenex.view.UgcEditText) bindings[7]
            , (com.draleren.expressnews.pribenex.view.UgcEditText) bindings[10]
            , (com.mb.library.ui.widget.user.view.AvatarWidget) bindings[2]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so hasPendingBindings stays true until the
        // first executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // No observable fields are registered, so a change notification never marks anything
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
