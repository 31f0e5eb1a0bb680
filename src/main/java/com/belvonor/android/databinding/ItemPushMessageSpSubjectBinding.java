/*
 * Declares four references into the item_push_message_sp_subject layout: three TextViews and a
 * plain divider View. Callers get an instance from the inflate overloads, all of which end at
 * inflateInternal with that layout resource, or from bind for a view already inflated from it; the
 * concrete subclass fills the fields through the protected constructor.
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

public abstract class ItemPushMessageSpSubjectBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView numText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final View lineView;

  protected ItemPushMessageSpSubjectBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView numText, TextView timeText, View lineView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.numText = numText;
    this.timeText = timeText;
    this.lineView = lineView;
  }

  @NonNull
  public static ItemPushMessageSpSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil to the component overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPushMessageSpSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemPushMessageSpSubjectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_push_message_sp_subject, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPushMessageSpSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not applied until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  public static ItemPushMessageSpSubjectBinding bind(@NonNull View view) {
    // Uses the default component; the cast assumes the binding resolved for this view is of this
    // type.
    return (ItemPushMessageSpSubjectBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_push_message_sp_subject);
  }
}
