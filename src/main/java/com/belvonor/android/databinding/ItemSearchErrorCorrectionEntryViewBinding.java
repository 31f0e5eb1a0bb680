/*
 * Abstract binding for the suggestion entry row, holding the SuggestionModel item that the
 * subclass renders. The subclass's setItem stores the item in mItem and getItem reads it back. The
 * static inflate and bind methods always use the default component and the
 * item_search_error_correction_entry_view layout.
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

public abstract class ItemSearchErrorCorrectionEntryViewBinding extends ViewDataBinding {
  /**
   * Null until setItem is called. Subclasses read it while binding, so it must be assigned before
   * the rebind that setItem requests.
   */
  protected app.model.SuggestionModel mItem;

  protected ItemSearchErrorCorrectionEntryViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable app.model.SuggestionModel item);

  @Nullable
  public app.model.SuggestionModel getItem() {
    // Returns whatever setItem stored last, including null.
    return mItem;
  }

  @NonNull
  public static ItemSearchErrorCorrectionEntryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemSearchErrorCorrectionEntryViewBinding>inflateInternal(inflater, R.layout.item_search_error_correction_entry_view, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchErrorCorrectionEntryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemSearchErrorCorrectionEntryViewBinding>inflateInternal(inflater, R.layout.item_search_error_correction_entry_view, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static ItemSearchErrorCorrectionEntryViewBinding bind(@NonNull View view) {
    return (ItemSearchErrorCorrectionEntryViewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_search_error_correction_entry_view);
  }
}
