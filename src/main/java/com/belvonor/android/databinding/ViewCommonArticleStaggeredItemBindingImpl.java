/*
 * Connects the staggered card's seven views to their fields at construction, then keeps only a
 * dirty flag, since the binding accepts no variable and watches no observable. Construction runs
 * mapBindings over the root, passes the results to the superclass, stores this binding on the root
 * and schedules a first rebind. executeBindings then only clears the flag under this object's
 * lock.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mb.library.ui.widget.user.view.AvatarWidget;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

public class ViewCommonArticleStaggeredItemBindingImpl extends ViewCommonArticleStaggeredItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // One slot per id, 0 to 6. The largest slot plus one must equal the size 7 given to
        // mapBindings, or the lookup has nowhere to put the view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_layout, 0);
        sViewsWithIds.put(R.id.author_view, 1);
        sViewsWithIds.put(R.id.iv_picture, 2);
        sViewsWithIds.put(R.id.iv_type, 3);
        sViewsWithIds.put(R.id.tv_author_name, 4);
        sViewsWithIds.put(R.id.tv_praise_count, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
    }

    public ViewCommonArticleStaggeredItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewCommonArticleStaggeredItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unlike the horizontal card, the LinearLayout from slot 0 is the second view argument
        // here, because this superclass lists itemLayout right after authorView.
        super(bindingComponent, root, 0
            , (AvatarWidget) bindings[1]
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (CheckedTextView) bindings[5]
            , (TextView) bindings[6]
            );
        setRootTag(root);
        // Afterwards mDirtyFlags is 1 rather than all ones. Java assigns the field's initial value
        // only after the super constructor returns, and this call then replaces it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Raising bit 1 is enough; any nonzero value makes hasPendingBindings report true.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
