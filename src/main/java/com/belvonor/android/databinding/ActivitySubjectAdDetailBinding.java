/*
 * Declares the abstract data-binding type for the activity_subject_ad_detail layout. It holds
 * final references to the layout's title bars, buttons, texts and loading bar, plus two nested
 * bindings of included layouts, and the constructor sets all of them once. Callers get an instance
 * from the static inflate or bind factories, which pass this layout's id to the data-binding
 * runtime and cast the result to this type.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mb.library.ui.widget.CustomLoadingBar;

import uk.co.com.belvonor.android.R;

public abstract class ActivitySubjectAdDetailBinding extends ViewDataBinding {
  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final ImageButton imgBtnBack;

  @NonNull
  public final ImageButton imgBtnShare;

  /**
   * A nested binding rather than a view, so the views of the included layout are reached through
   * this object.
   */
  @NonNull
  public final LayoutSuspensionMagicBinding layoutMagic;

  @NonNull
  public final RelativeLayout layoutTitleAd;

  @NonNull
  public final SmartRefreshLayoutBinding refreshLayout;

  @NonNull
  public final RelativeLayout titleContentLayout;

  @NonNull
  public final ImageButton titleImageBtnBack;

  @NonNull
  public final ImageButton titleImageBtnMore;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView titleText2;

  @NonNull
  public final View titleViewLine;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitle2;

  /**
   * Called only from a subclass. Every view argument is stored as given, with no null checks, and
   * _localFieldCount goes to the runtime as the number of observable fields it tracks.
   */
  protected ActivitySubjectAdDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomLoadingBar customLoadingBar, ImageButton imgBtnBack, ImageButton imgBtnShare, LayoutSuspensionMagicBinding layoutMagic, RelativeLayout layoutTitleAd, SmartRefreshLayoutBinding refreshLayout, RelativeLayout titleContentLayout, ImageButton titleImageBtnBack, ImageButton titleImageBtnMore, TextView titleText, TextView titleText2, View titleViewLine, TextView txtTitle, TextView txtTitle2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customLoadingBar = customLoadingBar;
    this.imgBtnBack = imgBtnBack;
    this.imgBtnShare = imgBtnShare;
    this.layoutMagic = layoutMagic;
    this.layoutTitleAd = layoutTitleAd;
    this.refreshLayout = refreshLayout;
    this.titleContentLayout = titleContentLayout;
    this.titleImageBtnBack = titleImageBtnBack;
    this.titleImageBtnMore = titleImageBtnMore;
    this.titleText = titleText;
    this.titleText2 = titleText2;
    this.titleViewLine = titleViewLine;
    this.txtTitle = txtTitle;
    this.txtTitle2 = txtTitle2;
  }

  @NonNull
  public static ActivitySubjectAdDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySubjectAdDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only when the runtime maps this layout id to a subclass of this type;
    // otherwise it throws ClassCastException.
    return (ActivitySubjectAdDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_subject_ad_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySubjectAdDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySubjectAdDetailBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout; the layout id tells the runtime which
    // binding class to build.
    return (ActivitySubjectAdDetailBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_subject_ad_detail);
  }
}
