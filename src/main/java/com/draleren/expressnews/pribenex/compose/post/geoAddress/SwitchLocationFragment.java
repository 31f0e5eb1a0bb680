/*
 * Shows a SearchAddressFragment in a full-height bottom sheet dialog and passes its result on.
 * onViewCreated adds the child fragment with the stored search key and location. onStart expands
 * the sheet to the screen and makes it not hideable. Each result is forwarded to resultListener
 * before the dialog is dismissed, while a tap on the top gap dismisses it with no result.
 */
package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mb.library.app.App;
import com.renvatec.model.pribenex.GeoAddress;

import dc.ResultListener;

import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

public class SwitchLocationFragment extends BottomSheetDialogFragment {

    private String searchKey;
    private GeoAddress location;
    private ResultListener resultListener;

    /**
     * Leaves the search key, location and listener null; only the three-argument constructor sets
     * them.
     */
    public SwitchLocationFragment() {
    }

    public SwitchLocationFragment(String searchKey, GeoAddress location, ResultListener listener) {
        this.location = location;
        this.searchKey = searchKey;
        this.resultListener = listener;
    }

    private void setupBehavior(BottomSheetBehavior behavior) {
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setHideable(false);
        behavior.setSkipCollapsed(false);
        // The peek height is the screen height minus the status bar, so even the collapsed state
        // fills the screen below the status bar.
        behavior.setPeekHeight(App.screenHeight - DensityUtils.getStatusBarHeight(getContext()));
    }

    private void setupBottomSheet(View view) {
        // The fragment view's parent is the sheet inside the dialog's CoordinatorLayout. Its
        // behavior is configured only when it is a BottomSheetBehavior.
        View vg = (View) view.getParent();
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) vg.getLayoutParams();
        CoordinatorLayout.Behavior behavior = lp.getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            setupBehavior((BottomSheetBehavior) behavior);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The listener receives the child fragment's position and intent before the dialog closes.
     */
    private void onResult(int position, Intent data) {
        if (resultListener != null) {
            resultListener.onResult(position, data);
        }
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pribenex_switch_location_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT makes the sheet fill the dialog, and the transparent color removes the
            // sheet's own background.
            final View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            setupBehavior(BottomSheetBehavior.from(bottomSheet));
        }
        View view = getView();
        if (view != null) {
            // Posted so it runs after the view is attached and laid out, applying the same
            // behavior settings again through the parent's layout params.
            view.post(() -> setupBottomSheet(view));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Built with the search key and location only. The nearby list is null, the select index
        // is -1 and the switch flag is true.
        SearchAddressFragment f = SearchAddressFragment.newInstance(searchKey, null, null, location, -1, true);
        // An existing child, as after recreation, is replaced, so only one search fragment sits in
        // the container.
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            ft.add(R.id.fragment_container, f);
        } else {
            ft.replace(R.id.fragment_container, f);
        }
        ft.commitAllowingStateLoss();
        view.findViewById(R.id.search_top_gap).setOnClickListener(this::onCloseClick);

        // The listener is set on the same instance that was just committed, so its results reach
        // onResult.
        f.setOnResultListener(this::onResult);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }
}
