/*
 * Abstract data binding for a layout that holds two images, a LinearLayout and three text views,
 * with no variables. The constructor that a concrete subclass calls stores each view in a final
 * field. The static inflate overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones, which inflate the layout through
 * inflateInternal. bind does the same for a view that is already inflated.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for item_view_topic_v2_sp_subject_detail_layout: a product subject message of the guide tab, no variables.
 */
public abstract class ItemViewTopicV2SpSubjectDetailLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLogo;

  /**
   * A RoundedImageView from the makeramen library rather than a plain ImageView, though it is
   * still an ImageView subclass.
   */
  @NonNull
  public final RoundedImageView ivPic;

  @NonNull
  public final LinearLayout llNum;

  @NonNull
  public final TextView tvDateStr;

  @NonNull
  public final TextView tvSpNum;

  @NonNull
  public final TextView tvTitle;

  /**
   * The argument order must match the slots that the subclass maps; each view goes straight into
   * its field with no null check.
   */
  protected ItemViewTopicV2SpSubjectDetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivLogo, RoundedImageView ivPic, LinearLayout llNum, TextView tvDateStr, TextView tvSpNum, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLogo = ivLogo;
    this.ivPic = ivPic;
    this.llNum = llNum;
    this.tvDateStr = tvDateStr;
    this.tvSpNum = tvSpNum;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemViewTopicV2SpSubjectDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewTopicV2SpSubjectDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout resource into root, adding the view to it only when attachToRoot is
    // true.
    return ViewDataBinding.<ItemViewTopicV2SpSubjectDetailLayoutBinding>inflateInternal(inflater, R.layout.item_view_topic_v2_sp_subject_detail_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemViewTopicV2SpSubjectDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewTopicV2SpSubjectDetailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the returned root has no layout params until it is added to a
    // ViewGroup.
    return ViewDataBinding.<ItemViewTopicV2SpSubjectDetailLayoutBinding>inflateInternal(inflater, R.layout.item_view_topic_v2_sp_subject_detail_layout, null, false, component);
  }

  public static ItemViewTopicV2SpSubjectDetailLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemViewTopicV2SpSubjectDetailLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library mapping this layout id to a subclass of this type.
    return (ItemViewTopicV2SpSubjectDetailLayoutBinding)bind(component, view, R.layout.item_view_topic_v2_sp_subject_detail_layout);
  }
}
