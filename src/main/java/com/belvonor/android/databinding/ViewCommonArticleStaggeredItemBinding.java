/*
 * Declares the seven views of the staggered article card as public final fields. It offers two
 * factories: inflate builds the layout through the base class, and bind wraps a view already
 * inflated from it. Both use the default binding component.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mb.library.ui.widget.user.view.AvatarWidget;

import uk.co.com.belvonor.android.R;

/**
 * Binding for view_common_article_staggered_item: a post or guide card in a two-column staggered grid.
 */
public abstract class ViewCommonArticleStaggeredItemBinding extends ViewDataBinding {
  @NonNull
  public final AvatarWidget authorView;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvAuthorName;

  @NonNull
  public final CheckedTextView tvPraiseCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only subclasses call this, passing views they have already found in the inflated layout.
   * _localFieldCount goes unchanged to the base class as the number of observed fields.
   */
  protected ViewCommonArticleStaggeredItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarWidget authorView, LinearLayout itemLayout, ImageView ivPicture, ImageView ivType, TextView tvAuthorName, CheckedTextView tvPraiseCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorView = authorView;
    this.itemLayout = itemLayout;
    this.ivPicture = ivPicture;
    this.ivType = ivType;
    this.tvAuthorName = tvAuthorName;
    this.tvPraiseCount = tvPraiseCount;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ViewCommonArticleStaggeredItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The inflated view is attached to root only when attachToRoot is true. A null root gives a
    // detached view whose layout_ attributes are not applied.
    return ViewDataBinding.<ViewCommonArticleStaggeredItemBinding>inflateInternal(inflater, R.layout.view_common_article_staggered_item, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static ViewCommonArticleStaggeredItemBinding bind(@NonNull View view) {
    // Uses the default component, and casts the base-class result for this layout id to this type.
    return (ViewCommonArticleStaggeredItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_common_article_staggered_item);
  }
}
