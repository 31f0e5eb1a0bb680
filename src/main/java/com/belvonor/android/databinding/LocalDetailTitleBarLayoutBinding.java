/*
 * Implements ViewBinding with a FrameLayout root field that getRoot returns; the no-argument
 * constructor assigns nothing to that field.
 */
package com.belvonor.android.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LocalDetailTitleBarLayoutBinding implements ViewBinding {
    @NonNull
    private FrameLayout root;
    public LocalDetailTitleBarLayoutBinding() {
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

}
