/*
 * Declares the typed view fields of the local category fragment layout: an AppBarLayout, an
 * ExploreCategoryLayout, a CoordinatorLayout, a CustomLoadingBar, a RecyclerView, a
 * JClassicsFooter and a SmartRefreshLayout. The class is abstract. A subclass resolves the views
 * and passes them to the protected constructor, which stores each in a final field.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.draleren.expressnews.pribenex.main.explore.ExploreCategoryLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class LocalCategoryFragmentBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ExploreCategoryLayout category;
    @NonNull
    public final CoordinatorLayout content;
    @NonNull
    public final CustomLoadingBar customLoadingBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final JClassicsFooter smartFooter;
    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;
    protected LocalCategoryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar
        , ExploreCategoryLayout category
        , CoordinatorLayout content
        , CustomLoadingBar customLoadingBar
        , RecyclerView recyclerView
        , JClassicsFooter smartFooter
        , SmartRefreshLayout smartRefreshLayout
    ) {
        // _localFieldCount goes to ViewDataBinding, which uses it to size its observed-field
        // tracking. Each field below is assigned once here, so the references never change after
        // construction.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.category = category;
        this.content = content;
        this.customLoadingBar = customLoadingBar;
        this.recyclerView = recyclerView;
        this.smartFooter = smartFooter;
        this.smartRefreshLayout = smartRefreshLayout;
    }

}
