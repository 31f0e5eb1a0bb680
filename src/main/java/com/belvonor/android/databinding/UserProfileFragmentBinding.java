/*
 * Holds typed references to every view of the user profile screen, whose root is a RelativeLayout
 * that also appears as the main field. inflate builds the view tree and hands its root to bind.
 * bind looks up each required child by id in a fixed order, binds the included title bar through
 * UserProfileTitleLayoutBinding, and returns a binding only if all lookups succeed. The first
 * missing view stops bind and is reported by resource name in a NullPointerException. getRoot and
 * main return the same object.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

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

public final class UserProfileFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton btnBackTrans;

  @NonNull
  public final ImageButton btnMoreTrans;

  @NonNull
  public final ImageButton btnSearchTrans;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinatorContent;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final FrameLayout mainContentTitleLayout;

  @NonNull
  public final RelativeLayout mainContentTitleLayoutTrans;

  @NonNull
  public final CustomLoadingBar mainCustomLoadingBar;

  @NonNull
  public final MagicIndicator mainMagicIndicator;

  @NonNull
  public final FrameLayout mainTagHeader;

  @NonNull
  public final UserProfileTitleLayoutBinding mainTitleLayout;

  @NonNull
  public final ViewPager2 mainViewPager;

  /**
   * Private so every instance comes from bind; rootView and main are passed the same view.
   */
  private UserProfileFragmentBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageButton btnBackTrans, @NonNull ImageButton btnMoreTrans,
      @NonNull ImageButton btnSearchTrans, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorContent, @NonNull RelativeLayout main,
      @NonNull FrameLayout mainContentTitleLayout,
      @NonNull RelativeLayout mainContentTitleLayoutTrans,
      @NonNull CustomLoadingBar mainCustomLoadingBar, @NonNull MagicIndicator mainMagicIndicator,
      @NonNull FrameLayout mainTagHeader, @NonNull UserProfileTitleLayoutBinding mainTitleLayout,
      @NonNull ViewPager2 mainViewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBackTrans = btnBackTrans;
    this.btnMoreTrans = btnMoreTrans;
    this.btnSearchTrans = btnSearchTrans;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorContent = coordinatorContent;
    this.main = main;
    this.mainContentTitleLayout = mainContentTitleLayout;
    this.mainContentTitleLayoutTrans = mainContentTitleLayoutTrans;
    this.mainCustomLoadingBar = mainCustomLoadingBar;
    this.mainMagicIndicator = mainMagicIndicator;
    this.mainTagHeader = mainTagHeader;
    this.mainTitleLayout = mainTitleLayout;
    this.mainViewPager = mainViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the returned view is the layout's own root
    // rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.user_profile_fragment, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true and parent null, addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break leaves this labeled block with id naming the failed lookup and skips the return.
    // For example, a missing btn_back_trans leaves id at R.id.btn_back_trans, and the message
    // names that resource.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back_trans;
      ImageButton btnBackTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnBackTrans == null) {
        break missingId;
      }

      id = R.id.btn_more_trans;
      ImageButton btnMoreTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreTrans == null) {
        break missingId;
      }

      id = R.id.btn_search_trans;
      ImageButton btnSearchTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchTrans == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // This id comes from the R class of the com.yalantis.ucrop package rather than the app's own
      // R, so the lookup finds whichever view in this tree carries that id.
      id = com.yalantis.ucrop.R.id.content;
      CoordinatorLayout coordinatorContent = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorContent == null) {
        break missingId;
      }

      // The root itself is this field, so there is no lookup or missing-view check; a root that is
      // not a RelativeLayout fails here with ClassCastException.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.content_title_layout;
      FrameLayout mainContentTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContentTitleLayout == null) {
        break missingId;
      }

      id = R.id.content_title_layout_trans;
      RelativeLayout mainContentTitleLayoutTrans = ViewBindings.findChildViewById(rootView, id);
      if (mainContentTitleLayoutTrans == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      CustomLoadingBar mainCustomLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (mainCustomLoadingBar == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator mainMagicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mainMagicIndicator == null) {
        break missingId;
      }

      id = R.id.tag_header;
      FrameLayout mainTagHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainTagHeader == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The title bar is looked up only as a plain View because its children are bound by the
      // nested binding below.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested bind checks its own children and throws its own exception if one is missing,
      // which this block does not catch.
      UserProfileTitleLayoutBinding mainTitleLayout = UserProfileTitleLayoutBinding.bind(titleBar);

      id = R.id.view_pager;
      ViewPager2 mainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewPager == null) {
        break missingId;
      }

      // The same root object fills both rootView and main.
      return new UserProfileFragmentBinding((RelativeLayout) rootView, appBar, btnBackTrans,
          btnMoreTrans, btnSearchTrans, collapsingToolbar, coordinatorContent, main,
          mainContentTitleLayout, mainContentTitleLayoutTrans, mainCustomLoadingBar,
          mainMagicIndicator, mainTagHeader, mainTitleLayout, mainViewPager);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message,
    // and throws Resources.NotFoundException if the id is not among the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
