/*
 * Concrete binding for the grid item card: a single walk of the inflated tree puts each named view
 * into a slot, and the constructor casts the slots into the parent's typed fields. The root
 * CardView occupies slot 0 and the sixteen ids in the static table take slots 1 to 16. With no
 * variables or observed fields, the only state is a dirty flag set on invalidation and cleared by
 * executeBindings.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.com.belvonor.android.R;

public class GriditemSubPribenexItemBindingImpl extends GriditemSubPribenexItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The view with id moon_show_item_content fills slot 1 and is passed on as
        // pribeNexItemContent.
        sViewsWithIds.put(R.id.moon_show_item_content, 1);
        sViewsWithIds.put(R.id.pribenex_img, 2);
        sViewsWithIds.put(R.id.pribenex_select, 3);
        sViewsWithIds.put(R.id.select_indicator, 4);
        sViewsWithIds.put(R.id.item_tag_info, 5);
        sViewsWithIds.put(R.id.number_of_views, 6);
        sViewsWithIds.put(R.id.buy_rl, 7);
        sViewsWithIds.put(R.id.pic_pay_icon, 8);
        sViewsWithIds.put(R.id.item_mark, 9);
        sViewsWithIds.put(R.id.item_check, 10);
        sViewsWithIds.put(R.id.pribenex_description, 11);
        sViewsWithIds.put(R.id.layout_user, 12);
        sViewsWithIds.put(R.id.user_icon, 13);
        sViewsWithIds.put(R.id.user_name, 14);
        sViewsWithIds.put(R.id.pribenex_like_layout, 15);
        sViewsWithIds.put(R.id.pribenex_like, 16);
    }

    public GriditemSubPribenexItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size: slot 0 for the root plus the 16 mapped ids; a new id needs a
        // larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private GriditemSubPribenexItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor, not slot order: e.g. buyRl comes first
        // from slot 7 and rootCardView ninth from slot 0.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (com.belvonor.base.widget.FixedAspectRatioImageView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.CheckedTextView) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (com.mb.library.ui.widget.user.view.AvatarWidget) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // rootCardView is the root, so clearing its tag before setRootTag lets the binding be
        // stored on it.
        this.rootCardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is applied to the views, so a rebind only resets the flag, making
            // hasPendingBindings false.
            mDirtyFlags = 0;
        }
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
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
