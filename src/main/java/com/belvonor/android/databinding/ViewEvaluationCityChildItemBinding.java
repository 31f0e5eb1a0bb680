/*
 * Exposes the two text views of the view_evaluation_city_child_item layout and gives static entry
 * points that either inflate that layout or wrap a view tree already inflated from it. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with this layout's id, and every bind
 * overload ends in the library bind call with the same id. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). The concrete subclass locates the views and
 * hands them to the protected constructor.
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
 * Abstract binding for view_evaluation_city_child_item: one city of the channel page, no variables.
 */
public abstract class ViewEvaluationCityChildItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameEn;

  /**
   * Receives views the subclass has already found, so both fields are set once here and never
   * reassigned; the subclass passes zero for _localFieldCount because it watches no observable
   * fields.
   */
  protected ViewEvaluationCityChildItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvName, TextView tvNameEn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
    this.tvNameEn = tvNameEn;
  }

  @NonNull
  public static ViewEvaluationCityChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the new view is added to root; when false, a non-null root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationCityChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationCityChildItemBinding>inflateInternal(inflater, R.layout.view_evaluation_city_child_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationCityChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root is neither attached to anything nor given
    // parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationCityChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationCityChildItemBinding>inflateInternal(inflater, R.layout.view_evaluation_city_child_item, null, false, component);
  }

  public static ViewEvaluationCityChildItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationCityChildItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a view_evaluation_city_child_item tree, because the binding is
    // built for that layout id and the result is then cast to this type.
    return (ViewEvaluationCityChildItemBinding)bind(component, view, R.layout.view_evaluation_city_child_item);
  }
}
