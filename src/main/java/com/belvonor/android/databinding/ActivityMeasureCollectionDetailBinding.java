/*
 * A view binding for R.layout.activity_measure_collection_detail that works without the data
 * binding runtime. inflate builds the tree and passes its root to bind, which looks up sixteen
 * required views below the FrameLayout root one after another. The first missing view stops the
 * search and ends in an exception naming its id, so a returned instance never holds a null field.
 * The only state is the set of final view references, fixed at construction. getRoot returns the
 * root for use as an activity's or fragment's content view.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

import uk.co.com.belvonor.android.R;

/**
 * ViewBinding wrapper of {@code R.layout.activity_measure_collection_detail}.
 */
public final class ActivityMeasureCollectionDetailBinding implements ViewBinding {

    /**
     * Kept private and reached through getRoot, as the ViewBinding interface requires.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * bind fills the public fields in alphabetical order of their ids, from app_bar_layout to
     * view_pager. That order also decides which id is reported when more than one view is missing.
     */
    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextView collapsedStatsText;

    @NonNull
    public final TextView collapsedTitleText;

    @NonNull
    public final ImageView headerImage;

    /**
     * CustomLoadingBar and, further down, MagicIndicator are library view classes. The views
     * carrying these ids in the layout must be instances of exactly these types.
     */
    @NonNull
    public final CustomLoadingBar loadingBar;

    @NonNull
    public final TextView shareText;

    @NonNull
    public final RadioGroup sortGroup;

    @NonNull
    public final TextView statsText;

    @NonNull
    public final MagicIndicator tabIndicator;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final RelativeLayout titleBarBackground;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so only bind can create an instance. The arguments arrive in the same alphabetical
     * order used for the lookups.
     */
    private ActivityMeasureCollectionDetailBinding(@NonNull FrameLayout rootView,
            @NonNull AppBarLayout appBarLayout,
            @NonNull ImageButton backButton,
            @NonNull ImageButton closeButton,
            @NonNull TextView collapsedStatsText,
            @NonNull TextView collapsedTitleText,
            @NonNull ImageView headerImage,
            @NonNull CustomLoadingBar loadingBar,
            @NonNull TextView shareText,
            @NonNull RadioGroup sortGroup,
            @NonNull TextView statsText,
            @NonNull MagicIndicator tabIndicator,
            @NonNull RelativeLayout titleBar,
            @NonNull RelativeLayout titleBarBackground,
            @NonNull TextView titleText,
            @NonNull CollapsingToolbarLayout toolbarLayout,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.collapsedStatsText = collapsedStatsText;
        this.collapsedTitleText = collapsedTitleText;
        this.headerImage = headerImage;
        this.loadingBar = loadingBar;
        this.shareText = shareText;
        this.sortGroup = sortGroup;
        this.statsText = statsText;
        this.tabIndicator = tabIndicator;
        this.titleBar = titleBar;
        this.titleBarBackground = titleBarBackground;
        this.titleText = titleText;
        this.toolbarLayout = toolbarLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same FrameLayout that bind received and cast.
        return rootView;
    }

    @NonNull
    public static ActivityMeasureCollectionDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root gets no container layout params until it is added to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeasureCollectionDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false because LayoutInflater would otherwise return the
        // parent rather than the layout root, and bind would search and cast the wrong view.
        View root = inflater.inflate(R.layout.activity_measure_collection_detail, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeasureCollectionDetailBinding bind(@NonNull View rootView) {
        // Declared before the block so the code after it can tell which lookup failed.
        int id;
        // A break jumps past the return to the exception code, leaving id set to the view that was
        // not found.
        missingId: {
            id = R.id.app_bar_layout;
            // findChildViewById searches below rootView and infers its return type from the
            // variable. A view of the wrong class throws ClassCastException on assignment instead
            // of taking the missing-view path.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) break missingId;
            id = R.id.back_button;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;
            id = R.id.close_button;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) break missingId;
            id = R.id.collapsed_stats_text;
            TextView collapsedStatsText = ViewBindings.findChildViewById(rootView, id);
            if (collapsedStatsText == null) break missingId;
            id = R.id.collapsed_title_text;
            TextView collapsedTitleText = ViewBindings.findChildViewById(rootView, id);
            if (collapsedTitleText == null) break missingId;
            id = R.id.header_image;
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) break missingId;
            id = R.id.loading_bar;
            CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) break missingId;
            id = R.id.share_text;
            TextView shareText = ViewBindings.findChildViewById(rootView, id);
            if (shareText == null) break missingId;
            id = R.id.sort_group;
            RadioGroup sortGroup = ViewBindings.findChildViewById(rootView, id);
            if (sortGroup == null) break missingId;
            id = R.id.stats_text;
            TextView statsText = ViewBindings.findChildViewById(rootView, id);
            if (statsText == null) break missingId;
            id = R.id.tab_indicator;
            // A tab_indicator view of another class fails here with ClassCastException, not with
            // the missing-view exception.
            MagicIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tabIndicator == null) break missingId;
            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) break missingId;
            id = R.id.title_bar_background;
            RelativeLayout titleBarBackground = ViewBindings.findChildViewById(rootView, id);
            if (titleBarBackground == null) break missingId;
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;
            id = R.id.toolbar_layout;
            CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) break missingId;
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) break missingId;
            // Reached only when all sixteen lookups succeed. The cast requires the layout root to
            // be a FrameLayout.
            return new ActivityMeasureCollectionDetailBinding((FrameLayout) rootView, appBarLayout, backButton, closeButton, collapsedStatsText, collapsedTitleText, headerImage, loadingBar, shareText, sortGroup, statsText, tabIndicator, titleBar, titleBarBackground, titleText, toolbarLayout, viewPager);
        }
        // Example: if every view up to sort_group is found but stats_text is absent, id holds
        // R.id.stats_text. getResourceName turns it into the full resource name, which is appended
        // to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
