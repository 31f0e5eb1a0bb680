/*
 * Exposes the six views of the dialog_select_store layout as final fields and supplies static
 * entry points that inflate or bind that layout through the data binding library. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.dialog_select_store. bind hands
 * an existing view to the library, which returns the concrete subclass registered for that layout.
 * DialogSelectStoreBindingImpl in this document fills the fields from its constructor.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.mb.library.ui.widget.CustomLoadingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public abstract class DialogSelectStoreBinding extends ViewDataBinding {
  @NonNull
  public final View topGap;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Subclasses pass views already found in the inflated tree; _localFieldCount is the number of
   * observable fields the binding tracks, and the Impl passes 0.
   */
  protected DialogSelectStoreBinding(Object _bindingComponent, View _root, int _localFieldCount, View topGap, ImageView imgClose, EditText searchInput, ImageView searchClose, CustomLoadingBar customLoadingBar, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topGap = topGap;
    this.imgClose = imgClose;
    this.searchInput = searchInput;
    this.searchClose = searchClose;
    this.customLoadingBar = customLoadingBar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DialogSelectStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component was set with DataBindingUtil.setDefaultComponent, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSelectStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal returns the binding the library builds for this
    // layout id.
    return (DialogSelectStoreBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_select_store, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSelectStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  public static DialogSelectStoreBinding bind(@NonNull View view) {
    // The view must be the root of an inflated dialog_select_store layout, since the layout id
    // decides which binding class is built.
    return (DialogSelectStoreBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_select_store);
  }
}
