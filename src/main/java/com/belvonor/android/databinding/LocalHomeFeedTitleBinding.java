/*
 * Implements ViewBinding with a LinearLayout root field that getRoot returns; the no-argument
 * constructor assigns nothing to that field.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LocalHomeFeedTitleBinding implements ViewBinding {
    @NonNull
    private LinearLayout root;
    public LocalHomeFeedTitleBinding() {
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

}
