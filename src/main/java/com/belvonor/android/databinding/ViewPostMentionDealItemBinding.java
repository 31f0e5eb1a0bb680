/*
 * Gives typed access to the five views of a deal item: an image, the deal title, a spacer view,
 * and title and subtitle texts. The layout declares no variables, so calling code fills the views
 * directly. inflate(inflater) forwards with a null parent and attachToRoot false. The
 * three-argument form adds the default component. bind casts the shared result.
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

public abstract class ViewPostMentionDealItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView dealImage;

  @NonNull
  public final android.widget.TextView dealTitle;

  /**
   * Typed only as View, so only generic View methods are available on it.
   */
  @NonNull
  public final android.view.View gap;

  @NonNull
  public final android.widget.TextView subtitle;

  @NonNull
  public final android.widget.TextView title;

  /**
   * Receives the five views in the order the subclass reads them from slots 1 to 5.
   */
  protected ViewPostMentionDealItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView dealImage,
      android.widget.TextView dealTitle,
      android.view.View gap,
      android.widget.TextView subtitle,
      android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dealImage = dealImage;
    this.dealTitle = dealTitle;
    this.gap = gap;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public static ViewPostMentionDealItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; with attachToRoot false the parent only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPostMentionDealItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit cast is needed because inflateInternal is called here without a type argument.
    return (ViewPostMentionDealItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_post_mention_deal_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPostMentionDealItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the three-argument overload, which then adds the default component.
    return inflate(inflater, null, false);
  }

  public static ViewPostMentionDealItemBinding bind(@NonNull View view) {
    // Uses the default component directly, since no overload here takes one; the view must be the
    // root of this layout.
    return (ViewPostMentionDealItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_post_mention_deal_item);
  }
}
