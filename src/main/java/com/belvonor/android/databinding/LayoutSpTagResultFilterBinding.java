/*
 * Abstract data-binding class for layout_sp_tag_result_filter. It exposes a nested binding for an
 * included optional-filter layout, along with price inputs, a deal switch, and three tag clouds
 * each paired with a text view. The inflate overloads end in one ViewDataBinding.inflateInternal
 * call with this layout's id, and bind wraps an existing view. The runtime builds the concrete
 * subclass, which fills these fields from its slot array.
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

public abstract class LayoutSpTagResultFilterBinding extends ViewDataBinding {
  /**
   * A binding object rather than a view, because the layout pulls in layout_sp_filter_optional as
   * an include.
   */
  @NonNull
  public final LayoutSpFilterOptionalBinding layoutInclude;

  @NonNull
  public final android.widget.LinearLayout layoutOptional;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchDeal;

  @NonNull
  public final android.widget.TextView txtPriceUnlimited;

  @NonNull
  public final android.widget.EditText editMinPrice;

  @NonNull
  public final android.widget.EditText editMaxPrice;

  @NonNull
  public final android.widget.LinearLayout layoutCategory;

  @NonNull
  public final android.widget.TextView txtTagMore;

  /**
   * Category tags are shown in a TagCloudLinkView from an external tag-view library.
   */
  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView tagsCategory;

  @NonNull
  public final android.widget.TextView txtBrandMore;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView tagsBrand;

  @NonNull
  public final android.widget.TextView txtStoreMore;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView tagsStore;

  @NonNull
  public final android.widget.TextView btnResetFilter;

  @NonNull
  public final android.widget.TextView btnConfirmFilter;

  /**
   * Called only by the concrete subclass. The argument order must match the slot order it reads,
   * and _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected LayoutSpTagResultFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutSpFilterOptionalBinding layoutInclude, android.widget.LinearLayout layoutOptional, androidx.appcompat.widget.SwitchCompat switchDeal, android.widget.TextView txtPriceUnlimited, android.widget.EditText editMinPrice, android.widget.EditText editMaxPrice, android.widget.LinearLayout layoutCategory, android.widget.TextView txtTagMore, com.ns.developer.tagview.widget.TagCloudLinkView tagsCategory, android.widget.TextView txtBrandMore, com.ns.developer.tagview.widget.TagCloudLinkView tagsBrand, android.widget.TextView txtStoreMore, com.ns.developer.tagview.widget.TagCloudLinkView tagsStore, android.widget.TextView btnResetFilter, android.widget.TextView btnConfirmFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutInclude = layoutInclude;
    this.layoutOptional = layoutOptional;
    this.switchDeal = switchDeal;
    this.txtPriceUnlimited = txtPriceUnlimited;
    this.editMinPrice = editMinPrice;
    this.editMaxPrice = editMaxPrice;
    this.layoutCategory = layoutCategory;
    this.txtTagMore = txtTagMore;
    this.tagsCategory = tagsCategory;
    this.txtBrandMore = txtBrandMore;
    this.tagsBrand = tagsBrand;
    this.txtStoreMore = txtStoreMore;
    this.tagsStore = tagsStore;
    this.btnResetFilter = btnResetFilter;
    this.btnConfirmFilter = btnConfirmFilter;
  }

  @NonNull
  public static LayoutSpTagResultFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the app-wide default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSpTagResultFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The concrete binding for this layout id, including its nested include binding, is created
    // inside inflateInternal.
    return (LayoutSpTagResultFilterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_sp_tag_result_filter, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSpTagResultFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is left unattached and its XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  public static LayoutSpTagResultFilterBinding bind(@NonNull View view) {
    // Uses the default component and this layout's id to find or create the binding for the view.
    return (LayoutSpTagResultFilterBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_sp_tag_result_filter);
  }
}
