/*
 * Abstract binding for a row that shows one keyword string. The subclass's setKeyword stores the
 * string in mKeyword and getKeyword reads it back. Inflation and binding go through
 * ViewDataBinding with the item_search_everyone_search_entry_view layout and the default
 * component.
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

public abstract class ItemSearchEveryoneSearchEntryViewBinding extends ViewDataBinding {
  /**
   * Holds the keyword last passed to setKeyword and is null before the first call. The subclass
   * reads it during executeBindings.
   */
  protected String mKeyword;

  protected ItemSearchEveryoneSearchEntryViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setKeyword(@Nullable String keyword);

  @Nullable
  public String getKeyword() {
    return mKeyword;
  }

  @NonNull
  public static ItemSearchEveryoneSearchEntryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemSearchEveryoneSearchEntryViewBinding>inflateInternal(inflater, R.layout.item_search_everyone_search_entry_view, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchEveryoneSearchEntryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemSearchEveryoneSearchEntryViewBinding>inflateInternal(inflater, R.layout.item_search_everyone_search_entry_view, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static ItemSearchEveryoneSearchEntryViewBinding bind(@NonNull View view) {
    // The cast holds only when the view was inflated from item_search_everyone_search_entry_view.
    return (ItemSearchEveryoneSearchEntryViewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_search_everyone_search_entry_view);
  }
}
