/*
 * Abstract data-binding type for search_ugc_rank_item, giving typed access to a rank row with post
 * and guide icons, an included rank index layout, subtitle and count texts, a follow check box, an
 * avatar widget and a title. The constructor stores the views that the concrete subclass casts out
 * of its mapped array. The static factories inflate the layout or bind an existing view through
 * the default DataBindingComponent.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public abstract class SearchUgcRankItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView postIcon;

  @NonNull
  public final android.widget.ImageView guideIcon;

  /**
   * Binding of an included layout; the rank index views are reached through its fields, not found
   * here by id.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutSearchRankIndexBinding rankInfo;

  @NonNull
  public final android.widget.TextView subtitle;

  @NonNull
  public final android.widget.TextView countText;

  /**
   * A CheckBox, so it has a checked state that can be read and set, in addition to click handling.
   */
  @NonNull
  public final android.widget.CheckBox followButton;

  /**
   * Custom widget class from the shared UI library; the layout must declare this exact class, or
   * the subclass's cast fails.
   */
  @NonNull
  public final com.mb.library.ui.widget.user.view.AvatarWidget avatar;

  @NonNull
  public final android.widget.TextView titleText;

  /**
   * The arguments match slots 1 to 8 of the subclass's mapped array, in order. Adjacent TextViews
   * share a type, so swapping subtitle and countText would compile and bind the wrong views.
   */
  protected SearchUgcRankItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView postIcon, android.widget.ImageView guideIcon, com.belvonor.android.databinding.LayoutSearchRankIndexBinding rankInfo, android.widget.TextView subtitle, android.widget.TextView countText, android.widget.CheckBox followButton, com.mb.library.ui.widget.user.view.AvatarWidget avatar, android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.postIcon = postIcon;
    this.guideIcon = guideIcon;
    this.rankInfo = rankInfo;
    this.subtitle = subtitle;
    this.countText = countText;
    this.followButton = followButton;
    this.avatar = avatar;
    this.titleText = titleText;
  }

  @NonNull
  public static SearchUgcRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Hands the layout id to inflateInternal together with the default component, which gives a
    // binding for this layout's root.
    return ViewDataBinding.<SearchUgcRankItemBinding>inflateInternal(inflater, R.layout.search_ugc_rank_item, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchUgcRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row detached, with no parent and therefore no parent layout params.
    return ViewDataBinding.<SearchUgcRankItemBinding>inflateInternal(inflater, R.layout.search_ugc_rank_item, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static SearchUgcRankItemBinding bind(@NonNull View view) {
    // For a view already inflated from search_ugc_rank_item; the result is cast to this type.
    return (SearchUgcRankItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.search_ugc_rank_item);
  }
}
