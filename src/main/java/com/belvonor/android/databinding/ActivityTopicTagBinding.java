/*
 * Looks up and holds typed references to the views of the activity_topic_tag layout, which has a
 * CoordinatorLayout root. The static inflate methods inflate that layout and hand the root to
 * bind. bind searches beneath the root for each required id in a fixed order, and wraps the two
 * included layouts in their own binding classes. If any lookup returns null, the search stops, and
 * a NullPointerException is thrown naming the id that failed. Otherwise the private constructor
 * stores every reference in a final field, and getRoot later returns the root.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.user.view.UserFollowWidget;
import com.draleren.expressnews.pribenex.compose.post.topicTag.TopicTagActivityView;

import uk.co.com.belvonor.android.R;

/**
 * Every public field is final and set once in the constructor, so a binding instance always refers
 * to the same views.
 */
public final class ActivityTopicTagBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TopicTagActivityView activityView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnBackTrans;

  @NonNull
  public final UserFollowWidget btnFollow;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final ImageButton btnMoreTrans;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RelativeLayout contentTitleLayout;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  /**
   * Holds a nested binding, not a view; it is built from the view found under
   * layout_topic_tag_header.
   */
  @NonNull
  public final LayoutTopicTagHeaderBinding headerBinding;

  @NonNull
  public final Switch showCurrent;

  @NonNull
  public final AppCompatTextView showCurrentText;

  @NonNull
  public final RadioGroup sortGuide;

  @NonNull
  public final AppCompatRadioButton sortHot;

  @NonNull
  public final AppCompatRadioButton sortNew;

  /**
   * A nested binding made from the view found under the subcategories id.
   */
  @NonNull
  public final LayoutSubcategoriesBinding subcategoriesBinding;

  @NonNull
  public final RelativeLayout titleBarTrans;

  @NonNull
  public final TextView titleSubText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatTextView totalInfo;

  @NonNull
  public final TextView txtToPost;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a non-null view.
   */
  private ActivityTopicTagBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TopicTagActivityView activityView, @NonNull AppBarLayout appBar,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnBackTrans,
      @NonNull UserFollowWidget btnFollow, @NonNull ImageButton btnMore,
      @NonNull ImageButton btnMoreTrans, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RelativeLayout contentTitleLayout,
      @NonNull CustomLoadingBar customLoadingBar, @NonNull LayoutTopicTagHeaderBinding headerBinding,
      @NonNull Switch showCurrent, @NonNull AppCompatTextView showCurrentText,
      @NonNull RadioGroup sortGuide, @NonNull AppCompatRadioButton sortHot,
      @NonNull AppCompatRadioButton sortNew, @NonNull LayoutSubcategoriesBinding subcategoriesBinding,
      @NonNull RelativeLayout titleBarTrans, @NonNull TextView titleSubText,
      @NonNull TextView titleText, @NonNull AppCompatTextView totalInfo,
      @NonNull TextView txtToPost, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.activityView = activityView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnBackTrans = btnBackTrans;
    this.btnFollow = btnFollow;
    this.btnMore = btnMore;
    this.btnMoreTrans = btnMoreTrans;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.contentTitleLayout = contentTitleLayout;
    this.customLoadingBar = customLoadingBar;
    this.headerBinding = headerBinding;
    this.showCurrent = showCurrent;
    this.showCurrentText = showCurrentText;
    this.sortGuide = sortGuide;
    this.sortHot = sortHot;
    this.sortNew = sortNew;
    this.subcategoriesBinding = subcategoriesBinding;
    this.titleBarTrans = titleBarTrans;
    this.titleSubText = titleSubText;
    this.titleText = titleText;
    this.totalInfo = totalInfo;
    this.txtToPost = txtToPost;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply the layout params, while
    // adding the view stays a separate step. If attachToParent is true and parent is null, addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_topic_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicTagBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips the constructor call and goes straight to the error
    // path after the block.
    missingId: {
      // id is assigned before each lookup, so at any break it still holds the id of the view that
      // was not found.
      id = R.id.activity_view;
      TopicTagActivityView activityView = ViewBindings.findChildViewById(rootView, id);
      if (activityView == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_back_trans;
      ImageButton btnBackTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnBackTrans == null) {
        break missingId;
      }

      // The btn_follow2 id fills the btnFollow field.
      id = R.id.btn_follow2;
      UserFollowWidget btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_more_trans;
      ImageButton btnMoreTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreTrans == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // Taken from the root itself without a lookup; a root that is not a CoordinatorLayout causes
      // a ClassCastException here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.content_title_layout;
      RelativeLayout contentTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleLayout == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.layout_topic_tag_header;
      // The include's root is first found as a plain View and then wrapped by
      // LayoutTopicTagHeaderBinding.bind, which gets its own child views.
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      LayoutTopicTagHeaderBinding binding_headerBinding = LayoutTopicTagHeaderBinding.bind(headerBinding);

      id = R.id.show_current;
      Switch showCurrent = ViewBindings.findChildViewById(rootView, id);
      if (showCurrent == null) {
        break missingId;
      }

      id = R.id.show_current_text;
      AppCompatTextView showCurrentText = ViewBindings.findChildViewById(rootView, id);
      if (showCurrentText == null) {
        break missingId;
      }

      id = R.id.sort_guide;
      RadioGroup sortGuide = ViewBindings.findChildViewById(rootView, id);
      if (sortGuide == null) {
        break missingId;
      }

      id = R.id.sort_hot;
      AppCompatRadioButton sortHot = ViewBindings.findChildViewById(rootView, id);
      if (sortHot == null) {
        break missingId;
      }

      id = R.id.sort_new;
      AppCompatRadioButton sortNew = ViewBindings.findChildViewById(rootView, id);
      if (sortNew == null) {
        break missingId;
      }

      id = R.id.subcategories;
      View subcategoriesBinding = ViewBindings.findChildViewById(rootView, id);
      if (subcategoriesBinding == null) {
        break missingId;
      }
      // Wrapped the same way as the header include, with LayoutSubcategoriesBinding doing the
      // inner lookups.
      LayoutSubcategoriesBinding binding_subcategoriesBinding = LayoutSubcategoriesBinding.bind(subcategoriesBinding);

      id = R.id.title_bar_trans;
      RelativeLayout titleBarTrans = ViewBindings.findChildViewById(rootView, id);
      if (titleBarTrans == null) {
        break missingId;
      }

      id = R.id.title_sub_text;
      TextView titleSubText = ViewBindings.findChildViewById(rootView, id);
      if (titleSubText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.total_info;
      AppCompatTextView totalInfo = ViewBindings.findChildViewById(rootView, id);
      if (totalInfo == null) {
        break missingId;
      }

      id = R.id.txt_to_post;
      TextView txtToPost = ViewBindings.findChildViewById(rootView, id);
      if (txtToPost == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeed. rootView is passed twice, as the root and as
      // coordinatorLayout.
      return new ActivityTopicTagBinding((CoordinatorLayout) rootView, activityView, appBar,
          btnBack, btnBackTrans, btnFollow, btnMore, btnMoreTrans, collapsingToolbar,
          coordinatorLayout, contentTitleLayout, customLoadingBar, binding_headerBinding,
          showCurrent, showCurrentText, sortGuide, sortHot, sortNew, binding_subcategoriesBinding,
          titleBarTrans, titleSubText, titleText, totalInfo, txtToPost, viewPager);
    }
    // Reached only by a break. getResourceName gives a package:type/entry name, so if sort_hot
    // were missing the message would end in id/sort_hot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
