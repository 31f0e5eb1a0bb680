/*
 * Concrete binding for item_subject_pribenex_sp with no variables. It maps the root FrameLayout
 * and eight views with ids into one array, wraps the included post-user root in its own binding,
 * and otherwise tracks only a dirty flag. Construction clears the root's layout tag, registers the
 * binding on the root and schedules a first rebind. executeBindings completes that rebind by
 * clearing the flag.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class ItemSubjectPribenexSpBindingImpl extends ItemSubjectPribenexSpBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 belongs to the root, so the eight ids take slots 1 to 8 and mapBindings needs 9
        // slots. These slot numbers must match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_moon, 1);
        sViewsWithIds.put(R.id.iv_sp_cover, 2);
        sViewsWithIds.put(R.id.layout_img_moon, 3);
        sViewsWithIds.put(R.id.ll_post_user, 4);
        sViewsWithIds.put(R.id.ll_sp, 5);
        sViewsWithIds.put(R.id.tv_sp_name, 6);
        sViewsWithIds.put(R.id.txt_price, 7);
        sViewsWithIds.put(R.id.txt_price_old, 8);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemSubjectPribenexSpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Returns an Object[9] where [0] is the root and [1] to [8] follow the table above; for
        // example, [4] is the root view of the ll_post_user include.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemSubjectPribenexSpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , com.belvonor.android.databinding.LayoutPostUserBinding.bind((android.view.View) bindings[4])
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.mb.library.ui.widget.StrikeThroughTextView) bindings[8]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag once mapping is done, since it is no longer needed to
        // identify the layout.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first rebind is scheduled here, so hasPendingBindings is true right after
        // construction.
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
        boolean variableSet = false;
            // The layout has no variables, so this always reports false.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound to the views, so a rebind consists only of clearing the pending
            // flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
