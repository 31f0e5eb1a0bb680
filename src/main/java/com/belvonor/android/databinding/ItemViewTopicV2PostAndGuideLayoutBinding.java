/*
 * Typed access to the eight views of item_view_topic_v2_post_and_guide_layout: two AvatarWidget
 * instances, with the rest image and text views. Instances come from the data-binding library
 * through the static factories. These supply DataBindingUtil.getDefaultComponent() when no
 * component is given and always identify the layout by its id, so callers receive fields already
 * filled by the concrete subclass.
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

import com.mb.library.ui.widget.user.view.AvatarWidget;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for item_view_topic_v2_post_and_guide_layout: a post or guide message of the guide tab, no variables.
 */
public abstract class ItemViewTopicV2PostAndGuideLayoutBinding extends ViewDataBinding {
  /**
   * authorView and avatarView share a type, so only their argument position in the constructor
   * tells them apart.
   */
  @NonNull
  public final AvatarWidget authorView;

  @NonNull
  public final AvatarWidget avatarView;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvAuthorName;

  @NonNull
  public final TextView tvCommentNum;

  @NonNull
  public final TextView tvDateStr;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViewNum;

  /**
   * Argument order must match the subclass's bindings slots 1 to 8. Swapping the two AvatarWidget
   * parameters would still compile but bind the wrong views.
   */
  protected ItemViewTopicV2PostAndGuideLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarWidget authorView, AvatarWidget avatarView, ImageView ivPic, TextView tvAuthorName, TextView tvCommentNum, TextView tvDateStr, TextView tvTitle, TextView tvViewNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorView = authorView;
    this.avatarView = avatarView;
    this.ivPic = ivPic;
    this.tvAuthorName = tvAuthorName;
    this.tvCommentNum = tvCommentNum;
    this.tvDateStr = tvDateStr;
    this.tvTitle = tvTitle;
    this.tvViewNum = tvViewNum;
  }

  @NonNull
  public static ItemViewTopicV2PostAndGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewTopicV2PostAndGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root, which must then be non-null.
    return ViewDataBinding.<ItemViewTopicV2PostAndGuideLayoutBinding>inflateInternal(inflater, R.layout.item_view_topic_v2_post_and_guide_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemViewTopicV2PostAndGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewTopicV2PostAndGuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and no attachment, together with the given component.
    return ViewDataBinding.<ItemViewTopicV2PostAndGuideLayoutBinding>inflateInternal(inflater, R.layout.item_view_topic_v2_post_and_guide_layout, null, false, component);
  }

  public static ItemViewTopicV2PostAndGuideLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemViewTopicV2PostAndGuideLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast result depends on the view: a view from another layout yields a binding of another
    // class and a ClassCastException here.
    return (ItemViewTopicV2PostAndGuideLayoutBinding)bind(component, view, R.layout.item_view_topic_v2_post_and_guide_layout);
  }
}
