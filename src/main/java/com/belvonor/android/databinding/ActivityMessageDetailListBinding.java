/*
 * Declares the typed view holder for the message detail list screen, built on the data binding
 * runtime. The inflate and bind calls resolve to a generated subclass through ViewDataBinding and
 * DataBindingUtil. That subclass fills the final fields once, at construction. The included
 * refresh-list layout is exposed as its own nested binding rather than as a view, so its views are
 * reached through refreshRecycler.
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

public abstract class ActivityMessageDetailListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnBack;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final com.belvonor.android.databinding.LayoutRefreshRecyclerBinding refreshRecycler;

  /**
   * Only a subclass calls this, passing views it has already located. The local field count goes
   * straight to ViewDataBinding, and the fields never change after this assignment.
   */
  protected ActivityMessageDetailListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView btnBack, android.widget.TextView tvTitle, com.belvonor.android.databinding.LayoutRefreshRecyclerBinding refreshRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.refreshRecycler = refreshRecycler;
  }

  @NonNull
  public static ActivityMessageDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, so callers never supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMessageDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns whatever binding the runtime maps to it,
    // hence the cast.
    return (ActivityMessageDetailListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_message_detail_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMessageDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the caller must add the returned root to a view tree
    // itself.
    return inflate(inflater, null, false);
  }

  public static ActivityMessageDetailListBinding bind(@NonNull View view) {
    // Wraps an already inflated view; the layout id selects the generated binding class for it.
    return (ActivityMessageDetailListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_message_detail_list);
  }
}
