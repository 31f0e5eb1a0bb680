/*
 * Looks up and holds the views of the activity_choice_deal_list layout: a FrameLayout root holding
 * a search header, sort radio buttons, an expired switch, a drawer and two included layouts whose
 * own bindings are nested here. The inflate overloads only create the view tree and hand it to
 * bind. bind finds every required child by id in a fixed order. It either builds the binding or
 * throws, naming the first id it could not find. All fields are final, so the views are resolved
 * once and callers read them directly.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * ViewBinding wrapper of {@code R.layout.activity_choice_deal_list}.
 */
public final class ActivityChoiceDealListBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind casts the view it receives to FrameLayout, so a root of any other
     * type fails with ClassCastException there.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnSearchBack;

    @NonNull
    public final TextView btnSearchClear;

    /**
     * Holds the nested binding of an included layout, not a plain view.
     */
    @NonNull
    public final PtrToRefreshRecycler5Binding dealList;

    /**
     * ViewBindings.findChildViewById searches the root's children and not the root itself, so the
     * drawer must sit below the FrameLayout.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final EditText editSearchKeyword;

    @NonNull
    public final TextView filterEntrance;

    @NonNull
    public final LinearLayout layoutExpiredSwitch;

    /**
     * Holds the nested binding of an included layout, not a plain view.
     */
    @NonNull
    public final LayoutSearchFilterBinding layoutSearchFilter;

    @NonNull
    public final LinearLayout layoutSearchHead;

    @NonNull
    public final RelativeLayout layoutSortCondition;

    @NonNull
    public final RadioButton radioSortTypeGeneral;

    @NonNull
    public final RadioButton radioSortTypeLatest;

    @NonNull
    public final Switch switchExpired;

    private ActivityChoiceDealListBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnSearchBack,
            @NonNull TextView btnSearchClear, @NonNull PtrToRefreshRecycler5Binding dealList,
            @NonNull DrawerLayout drawerLayout, @NonNull EditText editSearchKeyword,
            @NonNull TextView filterEntrance, @NonNull LinearLayout layoutExpiredSwitch,
            @NonNull LayoutSearchFilterBinding layoutSearchFilter, @NonNull LinearLayout layoutSearchHead,
            @NonNull RelativeLayout layoutSortCondition, @NonNull RadioButton radioSortTypeGeneral,
            @NonNull RadioButton radioSortTypeLatest, @NonNull Switch switchExpired) {
        this.rootView = rootView;
        this.btnSearchBack = btnSearchBack;
        this.btnSearchClear = btnSearchClear;
        this.dealList = dealList;
        this.drawerLayout = drawerLayout;
        this.editSearchKeyword = editSearchKeyword;
        this.filterEntrance = filterEntrance;
        this.layoutExpiredSwitch = layoutExpiredSwitch;
        this.layoutSearchFilter = layoutSearchFilter;
        this.layoutSearchHead = layoutSearchHead;
        this.layoutSortCondition = layoutSortCondition;
        this.radioSortTypeGeneral = radioSortTypeGeneral;
        this.radioSortTypeLatest = radioSortTypeLatest;
        this.switchExpired = switchExpired;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChoiceDealListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from one and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChoiceDealListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the root's layout params are built for it; attaching is done
        // separately below, so bind always receives the inflated root and not parent.
        View root = inflater.inflate(R.layout.activity_choice_deal_list, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChoiceDealListBinding bind(@NonNull View rootView) {
        int id;
        // In this labelled block, each step stores its id before the lookup, and a missing view
        // breaks out with id still naming it; the code after the block turns that id into the
        // error message.
        missingId: {
            id = R.id.btn_search_back;
            ImageView btnSearchBack = ViewBindings.findChildViewById(rootView, id);
            if (btnSearchBack == null) break missingId;
            id = R.id.btn_search_clear;
            TextView btnSearchClear = ViewBindings.findChildViewById(rootView, id);
            if (btnSearchClear == null) break missingId;
            id = R.id.deal_list;
            // Fetched as a plain View because it is the root of an included layout;
            // PtrToRefreshRecycler5Binding.bind then wraps that layout's own views.
            View dealList = ViewBindings.findChildViewById(rootView, id);
            if (dealList == null) break missingId;
            PtrToRefreshRecycler5Binding binding_dealList = PtrToRefreshRecycler5Binding.bind(dealList);
            id = R.id.drawer_layout;
            DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayout == null) break missingId;
            id = R.id.edit_search_keyword;
            EditText editSearchKeyword = ViewBindings.findChildViewById(rootView, id);
            if (editSearchKeyword == null) break missingId;
            id = R.id.filter_entrance;
            TextView filterEntrance = ViewBindings.findChildViewById(rootView, id);
            if (filterEntrance == null) break missingId;
            id = R.id.layout_expired_switch;
            LinearLayout layoutExpiredSwitch = ViewBindings.findChildViewById(rootView, id);
            if (layoutExpiredSwitch == null) break missingId;
            id = R.id.layout_search_filter;
            View layoutSearchFilter = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchFilter == null) break missingId;
            // The same pattern is used for the second included layout: check that the view exists,
            // then build its nested binding from it.
            LayoutSearchFilterBinding binding_layoutSearchFilter = LayoutSearchFilterBinding.bind(layoutSearchFilter);
            id = R.id.layout_search_head;
            LinearLayout layoutSearchHead = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchHead == null) break missingId;
            id = R.id.layout_sort_condition;
            RelativeLayout layoutSortCondition = ViewBindings.findChildViewById(rootView, id);
            if (layoutSortCondition == null) break missingId;
            id = R.id.radio_sort_type_general;
            RadioButton radioSortTypeGeneral = ViewBindings.findChildViewById(rootView, id);
            if (radioSortTypeGeneral == null) break missingId;
            id = R.id.radio_sort_type_latest;
            RadioButton radioSortTypeLatest = ViewBindings.findChildViewById(rootView, id);
            if (radioSortTypeLatest == null) break missingId;
            id = R.id.switch_expired;
            Switch switchExpired = ViewBindings.findChildViewById(rootView, id);
            if (switchExpired == null) break missingId;
            // Reached only when all 13 lookups found a view; the root is cast to FrameLayout here.
            return new ActivityChoiceDealListBinding((FrameLayout) rootView, btnSearchBack, btnSearchClear,
                    binding_dealList, drawerLayout, editSearchKeyword, filterEntrance, layoutExpiredSwitch,
                    binding_layoutSearchFilter, layoutSearchHead, layoutSortCondition, radioSortTypeGeneral,
                    radioSortTypeLatest, switchExpired);
        }
        // Example: if edit_search_keyword is absent, id still holds R.id.edit_search_keyword and
        // getResourceName yields its full package:id/name form for the message; ids after it are
        // never checked.
        String missingId = rootView.getResources().getResourceName(id);
        // The method throws instead of returning null, so the @NonNull return of bind always
        // holds.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
