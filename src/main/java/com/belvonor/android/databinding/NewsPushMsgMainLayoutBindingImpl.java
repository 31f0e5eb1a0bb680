/*
 * Implements the push-message main-layout binding for a layout with ten identified views and no
 * includes or observed fields. The static table tells mapBindings which slot of an eleven-element
 * array receives each view. The constructor passes those slots to the base class in its parameter
 * order. With nothing to observe or evaluate, the dirty flag only records that a rebind was
 * requested, and executeBindings merely clears it.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsPushMsgMainLayoutBindingImpl extends NewsPushMsgMainLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings receives null here.
        sIncludes = null;
        // Slots 1 to 10 hold these views; slot 0 is the root, which is why the array size below is
        // 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.top, 1);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.tool_bar, 2);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.search, 3);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.indicator, 4);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.subscribe, 5);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.view_pager, 6);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.bubble_subscribe_tips, 7);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.rl_open_msg_toast, 8);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.txt_open, 9);
        sViewsWithIds.put(uk.co.com.belvonor.android.R.id.img_cancle, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public NewsPushMsgMainLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private NewsPushMsgMainLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the base constructor's order, not slot order; for example, slot 7
        // (bubble_subscribe_tips) comes first and slot 1 (top) is eighth. The 0 means no observed
        // fields.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (androidx.viewpager2.widget.ViewPager2) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the only bit this binding uses; hasPendingBindings reports true until
                // executeBindings runs.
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
        // Always false, matching the zero local field count passed to the base class.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag; no view is updated here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
