/*
 * Binds the hot-comments wall item layout, which has no variables and no expressions, so the
 * class's job is to resolve 23 view slots once and hand them to the base class. A static table
 * maps view IDs to slots. mapBindings walks the inflated tree and fills a 23-entry array, and the
 * private constructor casts each slot to its typed field. The dirty-flag field links three
 * methods: invalidateAll sets it, hasPendingBindings reads it, and executeBindings clears it
 * without touching any view.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.com.belvonor.android.R;

public class ListItemHotCommentsWallItemLayoutBindingImpl extends ListItemHotCommentsWallItemLayoutBinding   {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_comment_item_extra, 3);
        sViewsWithIds.put(R.id.layout_comments_pics_layout, 4);
        sViewsWithIds.put(R.id.layout_reply_pics_layout, 5);
        sViewsWithIds.put(R.id.top_divider, 6);
        sViewsWithIds.put(R.id.image_item_avatar, 7);
        sViewsWithIds.put(R.id.item_name, 8);
        sViewsWithIds.put(R.id.item_comment, 9);
        sViewsWithIds.put(R.id.item_reply_comment, 10);
        sViewsWithIds.put(R.id.layout_deal_info, 11);
        sViewsWithIds.put(R.id.image_item_deal_pic, 12);
        sViewsWithIds.put(R.id.item_deal_desc, 13);
        sViewsWithIds.put(R.id.item_time, 14);
        sViewsWithIds.put(R.id.layout_share_info, 15);
        sViewsWithIds.put(R.id.layout_comments_info, 16);
        sViewsWithIds.put(R.id.tv_comment_num, 17);
        sViewsWithIds.put(R.id.layout_like_info, 18);
        sViewsWithIds.put(R.id.image_like, 19);
        sViewsWithIds.put(R.id.tv_like_num, 20);
        sViewsWithIds.put(R.id.item_divider, 21);
        sViewsWithIds.put(R.id.bottom_divider, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout root;

    public ListItemHotCommentsWallItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Every slot index used in the table and the constructor must be below this count of 23,
        // so the highest slot, 22, fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ListItemHotCommentsWallItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3, 4 and 5 are included layouts, so each is wrapped by its own binding's bind
        // method, or passed as null when the slot was not found. Slots 4 and 5 both use the same
        // pics layout binding type, one for comment pictures and one for reply pictures.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[22]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.mb.library.ui.widget.user.view.AvatarWidget) bindings[7]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[12]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[21]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , bindings[3] != null ? com.belvonor.android.databinding.CommentItemExtraBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.LinearLayout) bindings[16]
            , bindings[4] != null ? com.belvonor.android.databinding.ListItemHotCommentsWallChildPicsLayoutBinding.bind((android.view.View) bindings[4]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[18]
            , bindings[5] != null ? com.belvonor.android.databinding.ListItemHotCommentsWallChildPicsLayoutBinding.bind((android.view.View) bindings[5]) : null
            , (android.widget.LinearLayout) bindings[15]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[20]
            );
        // Clearing the tags on slots 2, 0 and 1 removes the markers mapBindings used to locate
        // them, which leaves those views' tags free for other code.
        this.layoutItemHotwallItemTitleBar.setTag(null);
        this.layoutItemHotwallItemWrapper.setTag(null);
        // The private root field takes slot 1, not the root View argument. setRootTag below uses
        // the argument, so the binding is stored on the top view.
        this.root = (android.widget.LinearLayout) bindings[1];
        this.root.setTag(null);
        setRootTag(root);
        // This call comes last, after every field is assigned, so the first rebind sees a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, because there are no variables to track. Any nonzero value
                // makes hasPendingBindings report true until executeBindings runs.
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
            // Returns true for any variableId and keeps no value.
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the base class is 0, so no observed change ever marks
        // this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a binding pass only resets the flags to 0, after
            // which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
