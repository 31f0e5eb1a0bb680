/*
 * View binding, not data binding, for a layout with a deal switch, a filter text and a radio group
 * of three sort buttons. inflate inflates the layout without attaching it, adds it to the parent
 * if asked, and hands the root to bind. bind looks up each required view by id and builds the
 * binding only when all seven are found. Otherwise it throws with the resource name of the first
 * id it could not find. The binding holds no state beyond the final view references and the root.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * ViewBinding wrapper of {@code R.layout.layout_search_sp_filter_sort}, the sort and filter bar of the product search tab.
 */
public final class LayoutSearchSpFilterSortBinding implements ViewBinding {

    /**
     * Returned by getRoot, and bind requires the root view to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final android.widget.Switch dealSwitch;

    @NonNull
    public final android.widget.LinearLayout dealSwitchLayout;

    @NonNull
    public final android.widget.TextView filterText;

    @NonNull
    public final android.widget.RadioGroup sortGroup;

    @NonNull
    public final android.widget.RadioButton sortHotButton;

    @NonNull
    public final android.widget.RadioButton sortLatestButton;

    @NonNull
    public final android.widget.RadioButton sortPriceButton;

    /**
     * Private: instances come only from bind, after every view has been checked as non-null.
     */
    private LayoutSearchSpFilterSortBinding(@NonNull LinearLayout rootLayout, @NonNull android.widget.Switch dealSwitch, @NonNull android.widget.LinearLayout dealSwitchLayout, @NonNull android.widget.TextView filterText, @NonNull android.widget.RadioGroup sortGroup, @NonNull android.widget.RadioButton sortHotButton, @NonNull android.widget.RadioButton sortLatestButton, @NonNull android.widget.RadioButton sortPriceButton) {
        this.rootLayout = rootLayout;
        this.dealSwitch = dealSwitch;
        this.dealSwitchLayout = dealSwitchLayout;
        this.filterText = filterText;
        this.sortGroup = sortGroup;
        this.sortHotButton = sortHotButton;
        this.sortLatestButton = sortLatestButton;
        this.sortPriceButton = sortPriceButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutSearchSpFilterSortBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToRoot false still lets the inflater use the parent
        // for layout params, while leaving the attach step to the code below.
        View root = inflater.inflate(R.layout.layout_search_sp_filter_sort, parent, false);
        // attachToParent requires a non-null parent, because the root is added through
        // parent.addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every inflated root goes through the same lookup and checks as an externally supplied
        // view.
        return bind(root);
    }

    @NonNull
    public static LayoutSearchSpFilterSortBinding bind(@NonNull View rootView) {
        int id;
        // A break from this labeled block means a view was not found. id still holds the id that
        // failed, because each id is stored before its lookup.
        missingId: {
            // If this first lookup fails, the error names deal_switch and no later lookups run.
            id = R.id.deal_switch;
            android.widget.Switch dealSwitch = ViewBindings.findChildViewById(rootView, id);
            if (dealSwitch == null) {
                break missingId;
            }
            id = R.id.deal_switch_layout;
            android.widget.LinearLayout dealSwitchLayout = ViewBindings.findChildViewById(rootView, id);
            if (dealSwitchLayout == null) {
                break missingId;
            }
            id = R.id.filter_text;
            android.widget.TextView filterText = ViewBindings.findChildViewById(rootView, id);
            if (filterText == null) {
                break missingId;
            }
            id = R.id.sort_group;
            android.widget.RadioGroup sortGroup = ViewBindings.findChildViewById(rootView, id);
            if (sortGroup == null) {
                break missingId;
            }
            id = R.id.radio_sort_type_hot;
            android.widget.RadioButton sortHotButton = ViewBindings.findChildViewById(rootView, id);
            if (sortHotButton == null) {
                break missingId;
            }
            id = R.id.radio_sort_type_latest;
            android.widget.RadioButton sortLatestButton = ViewBindings.findChildViewById(rootView, id);
            if (sortLatestButton == null) {
                break missingId;
            }
            id = R.id.radio_sort_type_price;
            android.widget.RadioButton sortPriceButton = ViewBindings.findChildViewById(rootView, id);
            if (sortPriceButton == null) {
                break missingId;
            }
            // The cast assumes the root is a LinearLayout. A different root type throws
            // ClassCastException here, after all the lookups have succeeded.
            return new LayoutSearchSpFilterSortBinding((LinearLayout) rootView, dealSwitch, dealSwitchLayout, filterText, sortGroup, sortHotButton, sortLatestButton, sortPriceButton);
        }
        // The message is built from the resource name of the failed id. For example, if sort_group
        // is absent, id equals R.id.sort_group and its full resource name is appended.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
