/*
 * Concrete data binding for the message comment item. It maps the inflated tree into an array of
 * views once and hands them to the abstract base as typed fields. No variable is stored and no
 * field is observed, so the dirty-flag cycle never writes to any view: invalidateAll sets a bit,
 * requestRebind schedules a pass, and executeBindings clears the bit. The cycle only keeps
 * hasPendingBindings accurate.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public class MessageItemCommentBindingImpl extends MessageItemCommentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so
        // these ids fill slots 1 through 18.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.avatar_image, 2);
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.avatar, 4);
        sViewsWithIds.put(R.id.name_text, 5);
        sViewsWithIds.put(R.id.img_red, 6);
        sViewsWithIds.put(R.id.user_name, 7);
        sViewsWithIds.put(R.id.layout_comment_pic, 8);
        sViewsWithIds.put(R.id.layout_old_comment, 9);
        sViewsWithIds.put(R.id.ll_res, 10);
        sViewsWithIds.put(R.id.comment_layout, 11);
        sViewsWithIds.put(R.id.content_layout, 12);
        sViewsWithIds.put(R.id.user_info, 13);
        sViewsWithIds.put(R.id.comment_input, 14);
        sViewsWithIds.put(R.id.reply_text, 15);
        sViewsWithIds.put(R.id.reply_layout, 16);
        sViewsWithIds.put(R.id.count_text, 17);
        sViewsWithIds.put(R.id.time_text, 18);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MessageItemCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array size: the root plus the 18 ids above. sIncludes is null, so the roots of
        // included layouts land in their slots as plain views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private MessageItemCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base field declares. Slots 8 and 9 hold roots of
        // included layouts: each is wrapped with its own bind, or passed as null when the view is
        // absent. A local field count of 0 means nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.mb.library.ui.widget.user.view.AvatarWidget) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (bindings[8] != null) ? LayoutCommentPicBinding.bind((android.view.View) bindings[8]) : null
            , (bindings[9] != null) ? LayoutOldCommentBinding.bind((android.view.View) bindings[9]) : null
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (com.mb.library.ui.widget.user.view.UserNameInfoContainer) bindings[13]
            , (com.draleren.expressnews.pribenex.view.UgcEditText) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            );
        // Slot 0 is the root. Its tag is cleared after mapping has read it, and setRootTag then
        // records this binding on the root view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit so the first executeBindings pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; any non-zero value means a rebind is pending.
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
        // Returns true for any variableId and stores nothing, so there is no variable state for
        // executeBindings to apply.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the lock makes hasPendingBindings report false once this
            // pass has run. There are no view updates to perform.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
