/*
 * Collects the views of the activity_collection_detail layout: a FrameLayout root around a
 * coordinator layout with a collapsing app bar, two sets of back and more buttons, a tab
 * indicator, a ViewPager2, a loading bar and an included header held as a nested binding. inflate
 * only builds the tree. bind resolves all fifteen ids in the order of the fields. It either
 * returns a binding whose public final fields point at those views, or throws naming the first id
 * not found. Beyond that lookup, the object does no work.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

import uk.co.com.belvonor.android.R;

/**
 * ViewBinding wrapper of {@code R.layout.activity_collection_detail}.
 */
public final class ActivityCollectionDetailBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageButton btnBack;

    /**
     * A second back button under its own id; bind requires both it and btn_back, so the layout
     * must carry two distinct views.
     */
    @NonNull
    public final ImageButton btnBackTrans;

    @NonNull
    public final ImageButton btnMore;

    @NonNull
    public final ImageButton btnMoreTrans;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * Holds the nested binding of an included layout, not a plain view.
     */
    @NonNull
    public final LayoutCollectionDetailHeaderBinding header;

    @NonNull
    public final CustomLoadingBar loadingBar;

    @NonNull
    public final MagicIndicator magicIndicator;

    /**
     * titleBackground, titleBar and titleBarTrans are three separate RelativeLayouts under
     * different ids, and bind treats none of them as optional.
     */
    @NonNull
    public final RelativeLayout titleBackground;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final RelativeLayout titleBarTrans;

    @NonNull
    public final TextView txtAddContent;

    /**
     * findChildViewById returns its result through an unchecked generic cast, so a view with this
     * id but another type fails with ClassCastException at the assignment in bind.
     */
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Only stores references; bind is the sole caller and has already checked every argument for
     * null.
     */
    private ActivityCollectionDetailBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull ImageButton btnBack, @NonNull ImageButton btnBackTrans, @NonNull ImageButton btnMore,
            @NonNull ImageButton btnMoreTrans, @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull LayoutCollectionDetailHeaderBinding header,
            @NonNull CustomLoadingBar loadingBar, @NonNull MagicIndicator magicIndicator,
            @NonNull RelativeLayout titleBackground, @NonNull RelativeLayout titleBar,
            @NonNull RelativeLayout titleBarTrans, @NonNull TextView txtAddContent, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.btnBack = btnBack;
        this.btnBackTrans = btnBackTrans;
        this.btnMore = btnMore;
        this.btnMoreTrans = btnMoreTrans;
        this.collapsingToolbar = collapsingToolbar;
        this.coordinatorLayout = coordinatorLayout;
        this.header = header;
        this.loadingBar = loadingBar;
        this.magicIndicator = magicIndicator;
        this.titleBackground = titleBackground;
        this.titleBar = titleBar;
        this.titleBarTrans = titleBarTrans;
        this.txtAddContent = txtAddContent;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCollectionDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCollectionDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for layout params only; attaching is done by hand so that bind always
        // gets the inflated root.
        View root = inflater.inflate(R.layout.activity_collection_detail, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCollectionDetailBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup; a break leaves id naming the missing view for the
        // message after the block.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) break missingId;
            id = R.id.btn_back;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) break missingId;
            id = R.id.btn_back_trans;
            ImageButton btnBackTrans = ViewBindings.findChildViewById(rootView, id);
            if (btnBackTrans == null) break missingId;
            id = R.id.btn_more;
            ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) break missingId;
            id = R.id.btn_more_trans;
            ImageButton btnMoreTrans = ViewBindings.findChildViewById(rootView, id);
            if (btnMoreTrans == null) break missingId;
            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) break missingId;
            id = R.id.coordinator_layout;
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) break missingId;
            id = R.id.header;
            // The included header is first required as a plain View, then wrapped in its own
            // binding.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) break missingId;
            LayoutCollectionDetailHeaderBinding binding_header = LayoutCollectionDetailHeaderBinding.bind(header);
            id = R.id.loading_bar;
            CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) break missingId;
            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) break missingId;
            id = R.id.title_background;
            RelativeLayout titleBackground = ViewBindings.findChildViewById(rootView, id);
            if (titleBackground == null) break missingId;
            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) break missingId;
            id = R.id.title_bar_trans;
            RelativeLayout titleBarTrans = ViewBindings.findChildViewById(rootView, id);
            if (titleBarTrans == null) break missingId;
            id = R.id.txt_add_content;
            TextView txtAddContent = ViewBindings.findChildViewById(rootView, id);
            if (txtAddContent == null) break missingId;
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) break missingId;
            // Reached only when all 15 lookups succeeded; the root is cast to FrameLayout.
            return new ActivityCollectionDetailBinding((FrameLayout) rootView, appBar, btnBack, btnBackTrans,
                    btnMore, btnMoreTrans, collapsingToolbar, coordinatorLayout, binding_header, loadingBar,
                    magicIndicator, titleBackground, titleBar, titleBarTrans, txtAddContent, viewPager);
        }
        // Example: if the layout has btn_more but no btn_more_trans, the fifth lookup breaks out
        // with id equal to R.id.btn_more_trans, the exception names that id, and later ids stay
        // unchecked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
