/*
 * Declares the data-binding type for item_message_topic_nomal. It exposes, as public final fields,
 * a nested LayoutMessageTimeBinding for the included time layout plus four TextViews and one
 * ImageView. The static inflate and bind methods pass the layout id to the data-binding runtime
 * and cast its result to this type. The protected constructor takes views that the concrete
 * subclass has already found.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public abstract class ItemMessageTopicNomalBinding extends ViewDataBinding {
  /**
   * Held as the included layout's own binding, so its views are reached through timeLayout rather
   * than directly on this class.
   */
  @NonNull
  public final LayoutMessageTimeBinding timeLayout;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final ImageView ivCountIcon;

  @NonNull
  public final TextView tvCount;

  protected ItemMessageTopicNomalBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutMessageTimeBinding timeLayout, TextView tvSource, TextView tvTitle, TextView subTitle, ImageView ivCountIcon, TextView tvCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.timeLayout = timeLayout;
    this.tvSource = tvSource;
    this.tvTitle = tvTitle;
    this.subTitle = subTitle;
    this.ivCountIcon = ivCountIcon;
    this.tvCount = tvCount;
  }

  @NonNull
  public static ItemMessageTopicNomalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageTopicNomalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemMessageTopicNomalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_message_topic_nomal, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ItemMessageTopicNomalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMessageTopicNomalBinding bind(@NonNull View view) {
    return (ItemMessageTopicNomalBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_message_topic_nomal);
  }
}
