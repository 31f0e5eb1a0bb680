/*
 * Declares the view fields of a message-list layout as an abstract data-binding base class. A
 * subclass supplies the constructor arguments from the inflated tree and implements the binding
 * logic. The fields are final and set once in the protected constructor.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class NewsMsgListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout notifyLoginLayout;

  @NonNull
  public final TextView notifyLoginText;

  @NonNull
  public final TextView notifyText;

  @NonNull
  public final PtrToRefreshRecycler5Binding ptrToRefreshRecycler5;

  /**
   * _localFieldCount is passed straight to ViewDataBinding and tells it how many observed fields
   * the subclass tracks.
   */
  protected NewsMsgListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout notifyLoginLayout, TextView notifyLoginText, TextView notifyText,
      PtrToRefreshRecycler5Binding ptrToRefreshRecycler5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notifyLoginLayout = notifyLoginLayout;
    this.notifyLoginText = notifyLoginText;
    this.notifyText = notifyText;
    this.ptrToRefreshRecycler5 = ptrToRefreshRecycler5;
  }
}
