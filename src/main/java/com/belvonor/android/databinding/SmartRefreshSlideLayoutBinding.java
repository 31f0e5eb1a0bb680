/*
 * Finds the five required views of the slide refresh layout under a FrameLayout root and exposes
 * them as final fields: a loading bar, a SlideRecyclerView, the classic header and footer, and the
 * SmartRefreshLayout. The static bind method is the only way to build an instance, and the
 * constructor just stores what bind found. A layout missing any of these views fails with a
 * NullPointerException naming the first absent id, so no binding is ever built with null fields.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.SlideRecyclerView;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import uk.co.com.belvonor.android.R;

public final class SmartRefreshSlideLayoutBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomLoadingBar loadingBar;

    @NonNull
    public final SlideRecyclerView recyclerView;

    @NonNull
    public final JClassicsFooter footer;

    @NonNull
    public final JClassicsHeader header;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private SmartRefreshSlideLayoutBinding(@NonNull FrameLayout rootView,
                                           @NonNull CustomLoadingBar loadingBar,
                                           @NonNull SlideRecyclerView recyclerView,
                                           @NonNull JClassicsFooter footer,
                                           @NonNull JClassicsHeader header,
                                           @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.loadingBar = loadingBar;
        this.recyclerView = recyclerView;
        this.footer = footer;
        this.header = header;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmartRefreshSlideLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id before searching, so breaking out of this block leaves id
        // holding the missing view. Checks run in field order, so if both the footer and header
        // are absent, only smart_footer is reported.
        missingId: {
            id = R.id.custom_loading_bar;
            CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            SlideRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.smart_footer;
            JClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.smart_header;
            JClassicsHeader header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.smart_refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // Casting rootView to FrameLayout throws ClassCastException when the root is another
            // type, even if all five children were found.
            return new SmartRefreshSlideLayoutBinding((FrameLayout) rootView, loadingBar,
                    recyclerView, footer, header, refreshLayout);
        }
        // getResourceName turns the numeric id into its package:type/name form so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
