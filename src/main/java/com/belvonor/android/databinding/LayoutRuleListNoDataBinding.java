/*
 * Abstract data-binding base for the layout_rule_list_no_data layout; it declares no variables or
 * views of its own. Both inflate methods go through ViewDataBinding.inflateInternal, which
 * inflates the layout and returns the binding built for it.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public abstract class LayoutRuleListNoDataBinding extends ViewDataBinding {

    protected LayoutRuleListNoDataBinding(Object bindingComponent, View root, int localFieldCount) {
        // localFieldCount is the number of observable fields the subclass tracks.
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static LayoutRuleListNoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutRuleListNoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated view is added to root, so root must then be
        // non-null.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_rule_list_no_data, root, attachToRoot, bindingComponent);
    }
}
