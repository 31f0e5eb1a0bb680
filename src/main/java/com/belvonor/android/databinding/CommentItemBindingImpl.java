/*
 * Binds the comment-item layout by looking up 33 views by id into fixed slots and passing each
 * slot, cast to its widget type, to the superclass constructor. No variables or observable fields
 * are bound, so the rebinding machinery tracks one dirty bit. invalidateAll sets that bit and
 * requests a rebind, executeBindings clears it without touching any view, and hasPendingBindings
 * reports whether it is still set. The constructor ends with invalidateAll, so a new binding
 * starts with a rebind pending.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draleren.expressnews.comment.GoodIconView;
import com.mb.library.ui.widget.user.view.AvatarWidget;

import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.draleren.expressnews.pribenex.view.UgcEditText;

import uk.co.com.belvonor.android.R;

public class CommentItemBindingImpl extends CommentItemBinding {

    /**
     * No included layouts are declared, so mapBindings receives null for this table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to the slot in the bindings array where mapBindings stores
        // that view; slots 0 to 32 account for the 33 slots requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_layout, 0);
        sViewsWithIds.put(R.id.complaint_gap, 1);
        sViewsWithIds.put(R.id.complaint_info, 2);
        sViewsWithIds.put(R.id.email, 3);
        sViewsWithIds.put(R.id.feedback_fixed, 4);
        sViewsWithIds.put(R.id.fl_icon, 5);
        sViewsWithIds.put(R.id.group_item_images, 6);
        sViewsWithIds.put(R.id.icon_good, 7);
        sViewsWithIds.put(R.id.image_0, 8);
        sViewsWithIds.put(R.id.image_1, 9);
        sViewsWithIds.put(R.id.image_2, 10);
        sViewsWithIds.put(R.id.image_3, 11);
        sViewsWithIds.put(R.id.image_4, 12);
        sViewsWithIds.put(R.id.image_item_hot_tip, 13);
        sViewsWithIds.put(R.id.item_bottom_line, 14);
        sViewsWithIds.put(R.id.item_content, 15);
        sViewsWithIds.put(R.id.item_good_btn, 16);
        sViewsWithIds.put(R.id.item_icon, 17);
        sViewsWithIds.put(R.id.item_is_main_comment, 18);
        sViewsWithIds.put(R.id.item_name, 19);
        sViewsWithIds.put(R.id.item_time, 20);
        sViewsWithIds.put(R.id.ll_sp_tobuy, 21);
        sViewsWithIds.put(R.id.main_layout_1, 22);
        sViewsWithIds.put(R.id.order_id, 23);
        sViewsWithIds.put(R.id.order_relative_comment_layout, 24);
        sViewsWithIds.put(R.id.order_show_lottery_history, 25);
        sViewsWithIds.put(R.id.org_author_tag, 26);
        sViewsWithIds.put(R.id.tv_bought_label, 27);
        sViewsWithIds.put(R.id.tv_medal, 28);
        sViewsWithIds.put(R.id.tv_reward_label, 29);
        sViewsWithIds.put(R.id.txt_good, 30);
        sViewsWithIds.put(R.id.txt_sp_name, 31);
        sViewsWithIds.put(R.id.txt_sp_price, 32);
    }

    /**
     * Finds every mapped view once under root, fills an array of 33 slots and hands it to the
     * private constructor.
     */
    public CommentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private CommentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed. The argument order must match the superclass parameters,
        // not the slot numbers: slot 0, main_layout, is passed between slots 21 and 22. Changing a
        // slot above means changing the matching cast here as well.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (FrameLayout) bindings[5]
            , (LinearLayout) bindings[6]
            , (GoodIconView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (View) bindings[14]
            , (UgcEditText) bindings[15]
            , (LinearLayout) bindings[16]
            , (AvatarWidget) bindings[17]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[22]
            , (TextView) bindings[23]
            , (ViewStub) bindings[24]
            , (TextView) bindings[25]
            , (TextView) bindings[26]
            , (TextView) bindings[27]
            , (TextView) bindings[28]
            , (TextView) bindings[29]
            , (TextView) bindings[30]
            , (TextView) bindings[31]
            , (TextView) bindings[32]
            );
        // Tags the root with this binding so later lookups from the root view find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps reads and writes of the flag consistent when a rebind is requested from
        // another thread.
        synchronized(this) {
                // Overwrites the all-ones initial value; one bit is enough because nothing else is
                // tracked.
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
        // No variable id is recognized, so every call returns false and the caller learns the
        // variable does not belong to this layout.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there are no observables, so no change ever marks the bindings
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole bind step; no view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
