/*
 * Connects a list-item layout to the fields of SingleproductRecyclerItemBinding. The constructor
 * has the library look up the root plus 53 child views by id into one array, casts each slot to
 * its widget type and passes them up in a fixed order. Four of the slots are included layouts,
 * which are wrapped by their own binding classes. No variables are bound, so the dirty flag only
 * records whether the first scheduled pass has run.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class SingleproductRecyclerItemBindingImpl extends SingleproductRecyclerItemBinding {

    /**
     * Null because no include is resolved by index; the four included layouts are found by id in
     * sViewsWithIds and bound in the constructor instead.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slots run from 1 to
        // 53 with no gaps, and slot 0 holds the root. A slot number here must match the index the
        // constructor reads; for example, item_image goes to slot 7, which is cast to
        // RoundedImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_top, 1);
        sViewsWithIds.put(R.id.item_awards, 2);
        sViewsWithIds.put(R.id.item_comment, 3);
        sViewsWithIds.put(R.id.item_discount_desc, 4);
        sViewsWithIds.put(R.id.item_feed_goods, 5);
        sViewsWithIds.put(R.id.item_grab, 6);
        sViewsWithIds.put(R.id.item_image, 7);
        sViewsWithIds.put(R.id.item_interest_num, 8);
        sViewsWithIds.put(R.id.item_original_price, 9);
        sViewsWithIds.put(R.id.item_price, 10);
        sViewsWithIds.put(R.id.item_recommend, 11);
        sViewsWithIds.put(R.id.item_show_order, 12);
        sViewsWithIds.put(R.id.item_store_name, 13);
        sViewsWithIds.put(R.id.item_title, 14);
        sViewsWithIds.put(R.id.item_topic, 15);
        sViewsWithIds.put(R.id.iv_deal_price, 16);
        sViewsWithIds.put(R.id.ll_pricelayout, 17);
        sViewsWithIds.put(R.id.sppic, 18);
        sViewsWithIds.put(R.id.tag_desc_text, 19);
        sViewsWithIds.put(R.id.tv_disneyprice, 20);
        sViewsWithIds.put(R.id.tv_shopname, 21);
        sViewsWithIds.put(R.id.tv_title, 22);
        sViewsWithIds.put(R.id.vh_spread_num, 23);
        sViewsWithIds.put(R.id.view_is_rise, 24);
        sViewsWithIds.put(R.id.view_isad, 25);
        sViewsWithIds.put(R.id.view_point, 26);
        sViewsWithIds.put(R.id.web_price_text, 27);
        // Slots 28 and 29, and later 46 and 50, hold the roots of included layouts. Each is passed
        // through that layout's own bind method rather than cast.
        sViewsWithIds.put(R.id.item_source, 28);
        sViewsWithIds.put(R.id.rank_box_layout, 29);
        sViewsWithIds.put(R.id.item_award, 30);
        sViewsWithIds.put(R.id.item_bottom_layout, 31);
        sViewsWithIds.put(R.id.item_countdown, 32);
        sViewsWithIds.put(R.id.item_countdown_label, 33);
        sViewsWithIds.put(R.id.item_deposit_rate, 34);
        sViewsWithIds.put(R.id.item_info_layout, 35);
        sViewsWithIds.put(R.id.item_label_layout, 36);
        sViewsWithIds.put(R.id.item_rank_up_layout, 37);
        sViewsWithIds.put(R.id.item_rank_up_value, 38);
        sViewsWithIds.put(R.id.item_sub_info, 39);
        sViewsWithIds.put(R.id.item_top_tag, 40);
        sViewsWithIds.put(R.id.item_trending_layout, 41);
        sViewsWithIds.put(R.id.item_trending_store_name, 42);
        sViewsWithIds.put(R.id.item_user_avatar, 43);
        sViewsWithIds.put(R.id.item_user_layout, 44);
        sViewsWithIds.put(R.id.item_user_name, 45);
        sViewsWithIds.put(R.id.item_rank_layout, 46);
        sViewsWithIds.put(R.id.item_view_info, 47);
        sViewsWithIds.put(R.id.item_count_down_label, 48);
        sViewsWithIds.put(R.id.item_count_down, 49);
        sViewsWithIds.put(R.id.item_rank, 50);
        sViewsWithIds.put(R.id.item_want_button, 51);
        sViewsWithIds.put(R.id.item_extra_layout, 52);
        sViewsWithIds.put(R.id.item_rank_up, 53);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * The array size 54 is the highest slot, 53, plus one for the root.
     */
    public SingleproductRecyclerItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
    }
    private SingleproductRecyclerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must keep the superclass constructor's order and match the slot numbers. The 0
        // means no observable fields are tracked. A slot whose view has another type fails here
        // with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[26]
            , (android.widget.TextView) bindings[27]
            , LayoutSpItemSourceBinding.bind((android.view.View) bindings[28])
            , LayoutSpRankBoxBinding.bind((android.view.View) bindings[29])
            , (android.widget.ImageView) bindings[30]
            , (android.widget.LinearLayout) bindings[31]
            , (com.mb.library.ui.widget.TimeDownView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.TextView) bindings[45]
            , LayoutSpItemRankBinding.bind((android.view.View) bindings[46])
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[48]
            , (com.mb.library.ui.widget.TimeDownView) bindings[49]
            , LayoutSpRankNumberBinding.bind((android.view.View) bindings[50])
            , (android.widget.TextView) bindings[51]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.TextView) bindings[53]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's view tag once mapBindings has read it; setRootTag then stores the
        // binding on the root separately.
        this.mboundView0.setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the root view later.
        setRootTag(root);
        // The field initializer has already set the dirty flag to all ones, since it runs right
        // after the super call. This call replaces that value with 0x1 and schedules the first
        // pass.
        invalidateAll();
    }

    /**
     * The lock guards mDirtyFlags, which executeBindings clears. requestRebind asks the library to
     * schedule that pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until a pass has run; the flag is 0x1 after the constructor
     * and 0 after executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout has no variables, so every id is reported as not set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the dirty flag. With no variables there is nothing to write, so the views keep
     * their inflated state.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
