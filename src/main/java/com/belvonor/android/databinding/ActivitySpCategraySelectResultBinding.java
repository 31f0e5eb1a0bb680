/*
 * Declares the data-binding type for activity_sp_categray_select_result. It holds a title bar, a
 * drawer layout, a fragment container and two included sub-layouts that are exposed as their own
 * bindings. A subclass supplies all five through the protected constructor. The static inflate and
 * bind methods reach ViewDataBinding with this layout id and the default binding component, and
 * they cast the result to this type.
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

public abstract class ActivitySpCategraySelectResultBinding extends ViewDataBinding {
  @NonNull
  public final com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBar;

  /**
   * This is the nested binding of an included layout, not a view. The subclass registers it as a
   * contained binding, so rebinding reaches it too.
   */
  @NonNull
  public final LayoutSpResultControlBinding controlBar;

  @NonNull
  public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;

  @NonNull
  public final android.widget.FrameLayout fragmentContainer;

  /**
   * This is also an included layout's binding. The subclass's include table places it inside the
   * drawer layout.
   */
  @NonNull
  public final LayoutSpResultFilterBinding resultFilter;

  /**
   * The fields are final and set once here, so a binding always refers to the views of the single
   * layout it was made from.
   */
  protected ActivitySpCategraySelectResultBinding(Object _bindingComponent, View _root, int _localFieldCount, com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBar, LayoutSpResultControlBinding controlBar, androidx.drawerlayout.widget.DrawerLayout drawerLayout, android.widget.FrameLayout fragmentContainer, LayoutSpResultFilterBinding resultFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.controlBar = controlBar;
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
    this.resultFilter = resultFilter;
  }

  @NonNull
  public static ActivitySpCategraySelectResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpCategraySelectResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivitySpCategraySelectResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sp_categray_select_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySpCategraySelectResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument overload, so it uses the default component with no parent
    // and no attachment.
    return inflate(inflater, null, false);
  }

  public static ActivitySpCategraySelectResultBinding bind(@NonNull View view) {
    return (ActivitySpCategraySelectResultBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_sp_categray_select_result);
  }
}
