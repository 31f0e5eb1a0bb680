/*
 * Defines the typed binding for a layout with one name text view, held as a final field. Static
 * factories inflate the layout or wrap an inflated view. The factories without a component supply
 * DataBindingUtil.getDefaultComponent() to deprecated twins. The twins pass this layout's id to
 * ViewDataBinding, which obtains the concrete Impl from the mapper. Callers set text on tvName
 * directly, since the layout has no variables.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for view_subscribe_recommend_tag_flex_item: one recommended keyword of the subscribe dialog, no variables.
 */
public abstract class ViewSubscribeRecommendTagFlexItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  /**
   * Only the generated subclass calls this, with the text view it has already found by id.
   */
  protected ViewSubscribeRecommendTagFlexItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  @NonNull
  public static ViewSubscribeRecommendTagFlexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is null, attachToRoot has no effect and the view is returned detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSubscribeRecommendTagFlexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSubscribeRecommendTagFlexItemBinding>inflateInternal(inflater, R.layout.view_subscribe_recommend_tag_flex_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSubscribeRecommendTagFlexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSubscribeRecommendTagFlexItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and false, so the root comes back unattached and without a container's
    // layout parameters.
    return ViewDataBinding.<ViewSubscribeRecommendTagFlexItemBinding>inflateInternal(inflater, R.layout.view_subscribe_recommend_tag_flex_item, null, false, component);
  }

  public static ViewSubscribeRecommendTagFlexItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSubscribeRecommendTagFlexItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding from this layout id, so the view should be inflated from this
    // layout.
    return (ViewSubscribeRecommendTagFlexItemBinding)bind(component, view, R.layout.view_subscribe_recommend_tag_flex_item);
  }
}
