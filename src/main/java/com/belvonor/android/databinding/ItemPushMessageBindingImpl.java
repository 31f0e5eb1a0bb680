/*
 * Supplies ItemPushMessageBinding with the views found in a push message row and keeps a dirty
 * flag for pending rebinds. The constructor gathers the row's views into a seventeen-slot array,
 * passes slots 1 to 16 to the superclass, clears the tag on the root LinearLayout in slot 0, and
 * marks the binding dirty. No variables or observed fields exist, so executeBindings only resets
 * the flag.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class ItemPushMessageBindingImpl extends ItemPushMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 to 16 follow the superclass constructor's parameter order, so adding or moving
        // a view means renumbering here and in the constructor call together.
        sViewsWithIds.put(R.id.item_icon_view, 1);
        sViewsWithIds.put(R.id.top_tag_text, 2);
        sViewsWithIds.put(R.id.item_name_text, 3);
        sViewsWithIds.put(R.id.subtitle_text, 4);
        sViewsWithIds.put(R.id.price_text, 5);
        sViewsWithIds.put(R.id.list_price_text, 6);
        sViewsWithIds.put(R.id.source_text, 7);
        sViewsWithIds.put(R.id.last_day_text, 8);
        sViewsWithIds.put(R.id.ll_fire, 9);
        sViewsWithIds.put(R.id.item_time, 10);
        sViewsWithIds.put(R.id.deal_comment_layout, 11);
        sViewsWithIds.put(R.id.item_comment_num, 12);
        sViewsWithIds.put(R.id.item_good_num, 13);
        sViewsWithIds.put(R.id.from_binding, 14);
        sViewsWithIds.put(R.id.recycle_view, 15);
        sViewsWithIds.put(R.id.line_view, 16);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemPushMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots cover the root at index 0 and the 16 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ItemPushMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 14 is wrapped in LayoutPushMessageFromBinding only when a view was found there; if
        // not, null is passed for fromBinding.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (bindings[14] != null) ? LayoutPushMessageFromBinding.bind((View) bindings[14]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.view.View) bindings[16]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it, so the root is left untagged before
        // setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            // True between an invalidateAll call, including the one in the constructor, and the
            // next executeBindings run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            // Only the flag is reset, under the same lock invalidateAll uses, since there are no
            // expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
