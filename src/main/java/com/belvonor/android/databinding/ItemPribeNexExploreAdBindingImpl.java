/*
 * Fills ItemPribeNexExploreAdBinding from the views found under the root and keeps a dirty flag
 * for pending rebinds. The constructor maps the four ids into an array, passes the views to the
 * superclass, tags the root and marks the binding dirty; executeBindings only clears that flag,
 * since no variables or observed fields exist.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import android.widget.TextView;

import uk.co.com.belvonor.android.R;

public class ItemPribeNexExploreAdBindingImpl extends ItemPribeNexExploreAdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // native_ad_view is put in slot 0, the slot mapBindings also uses for the root, so
        // nativeAdView is read from that slot and no separate root field is kept or untagged in
        // this class.
        sViewsWithIds.put(R.id.native_ad_view, 0);
        sViewsWithIds.put(R.id.body_view, 1);
        sViewsWithIds.put(R.id.headline_view, 2);
        sViewsWithIds.put(R.id.media_view, 3);
    }

    public ItemPribeNexExploreAdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots cover indexes 0 to 3 of the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemPribeNexExploreAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (MediaView) bindings[3]
            , (NativeAdView) bindings[0]
            );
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No binding variables are declared, so every variableId is reported as not set.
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
