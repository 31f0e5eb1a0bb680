/*
 * Keeps seven typed view references for view_common_article_h_item, which a subclass constructor
 * passes in a fixed parameter order. inflate and bind both use the default DataBindingComponent.
 * Each narrows the library's result to this type.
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
 * Binding for view_common_article_h_item: a post or guide card in a horizontal list.
 */
public abstract class ViewCommonArticleHItemBinding extends ViewDataBinding {
  @NonNull
  public final AvatarWidget authorView;

  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final TextView tvAuthorName;

  /**
   * A CheckedTextView, so it holds a checked state alongside its text.
   */
  @NonNull
  public final CheckedTextView tvPraiseCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * The parameter order must match the order in which the subclass passes the views it found.
   * Swapping two of the same type, such as ivPicture and ivType, would compile but store the wrong
   * views.
   */
  protected ViewCommonArticleHItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarWidget authorView, ImageView ivPicture, ImageView ivType, LinearLayout layoutItem, TextView tvAuthorName, CheckedTextView tvPraiseCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorView = authorView;
    this.ivPicture = ivPicture;
    this.ivType = ivType;
    this.layoutItem = layoutItem;
    this.tvAuthorName = tvAuthorName;
    this.tvPraiseCount = tvPraiseCount;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ViewCommonArticleHItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the inflated layout is added to root. The library returns the
    // concrete subclass mapped to this layout id.
    return ViewDataBinding.<ViewCommonArticleHItemBinding>inflateInternal(inflater, R.layout.view_common_article_h_item, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static ViewCommonArticleHItemBinding bind(@NonNull View view) {
    // Binds a view that is already inflated. The library selects the class by this layout id, and
    // the cast narrows the result.
    return (ViewCommonArticleHItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_common_article_h_item);
  }
}
