/*
 * Puts the three title strings on screen using a dirty-flag word. Each setter stores its value,
 * sets its own bit and requests a rebind. executeBindings copies and clears the flags under the
 * lock, then writes only the views whose bits are set. Bit 0x8 means a full rebind, is set by
 * invalidateAll, and is part of every mask checked, so after construction all three values are
 * written together. The colour is parsed once and applied to both the title and subtitle text
 * views.
 */
package com.belvonor.android.databinding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

public class ViewEvaluationTitleItemBindingImpl extends ViewEvaluationTitleItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the image is found by id, in slot 3; slots 1 and 2, the title and subtitle views,
        // are found by the tags the layout gives them.
        sViewsWithIds.put(R.id.ivTitleImage, 3);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ViewEvaluationTitleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, title, subtitle and image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewEvaluationTitleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tags that mapBindings used to find these views; the root's tag is then
        // reused by setRootTag.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.titleTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit; the variable bits come from their setters.
                mDirtyFlags = 0x8L;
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
        // No id is accepted, so the three strings can be set only through their typed setters.
        boolean variableSet = false;
            return variableSet;
    }

    public void setTextColor(@Nullable String textColor) {
        this.mTextColor = textColor;
        synchronized(this) {
            // Bit 0x1 marks the colour; ORing keeps bits from other setters, so several changes
            // before one rebind are all applied.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized(this) {
            // Bit 0x2 marks the title.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    public void setSubtitle(@Nullable String subtitle) {
        this.mSubtitle = subtitle;
        synchronized(this) {
            // Bit 0x4 marks the subtitle.
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then clearing under the lock means a setter that runs during this pass
            // sets a fresh bit and requests its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read after the flags, so each written view gets the latest value.
        String textColor = mTextColor;
        String title = mTitle;
        String subtitle = mSubtitle;
        // 0x9 is colour (0x1) or full rebind (0x8). A null colour skips this step and leaves both
        // views with their current colour. Color.parseColor throws IllegalArgumentException on a
        // string it cannot read, so the value must be in a form it accepts, such as #RRGGBB.
        if ((dirtyFlags & 0x9L) != 0 && textColor != null) {
            int color = Color.parseColor(textColor);
            this.titleTv.setTextColor(color);
            this.mboundView2.setTextColor(color);
        }
        // 0xa is title (0x2) or full rebind (0x8). After setTitle alone, dirtyFlags is 0x2: 0x2 &
        // 0xa = 0x2, so the title is written, while 0x2 & 0xc = 0 skips the subtitle.
        if ((dirtyFlags & 0xaL) != 0) {
            // A null title is passed through, and TextView shows it as empty text.
            this.titleTv.setText(title);
        }
        // 0xc is subtitle (0x4) or full rebind (0x8).
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView2.setText(subtitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
