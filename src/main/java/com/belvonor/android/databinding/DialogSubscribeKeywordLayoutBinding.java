/*
 * Declares the view fields of the dialog_subscribe_keyword_layout binding and the static factories
 * that create or attach it through the data binding library. The overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent. They forward to deprecated overloads that
 * take an explicit component, which call inflateInternal or the library's bind with
 * R.layout.dialog_subscribe_keyword_layout. The concrete subclass in this document assigns the
 * fields from its constructor.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;

import uk.co.com.belvonor.android.R;

/**
 * Abstract binding for dialog_subscribe_keyword_layout: the keyword subscribe dialog: input, suggestions and recommended keywords, no variables.
 */
public abstract class DialogSubscribeKeywordLayoutBinding extends ViewDataBinding {
  @NonNull
  public final EditText addKeyEdit;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llRecommendTag;

  /**
   * Unlike the other fields, this is a nested binding for the included suggestion layout, so its
   * views are reached through it rather than directly.
   */
  @NonNull
  public final LayoutSubscribeKeywordSuggestionBinding suggestionLayout;

  @NonNull
  public final FlexboxLayout tagContainer;

  @NonNull
  public final TextView tvSave;

  /**
   * Parameter order here must match the argument order the subclass passes; the subclass passes 0
   * for _localFieldCount.
   */
  protected DialogSubscribeKeywordLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText addKeyEdit, LinearLayout inputLayout, ImageView ivClose, LinearLayout llRecommendTag, LayoutSubscribeKeywordSuggestionBinding suggestionLayout, FlexboxLayout tagContainer, TextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addKeyEdit = addKeyEdit;
    this.inputLayout = inputLayout;
    this.ivClose = ivClose;
    this.llRecommendTag = llRecommendTag;
    this.suggestionLayout = suggestionLayout;
    this.tagContainer = tagContainer;
    this.tvSave = tvSave;
  }

  @NonNull
  public static DialogSubscribeKeywordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSubscribeKeywordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal's generic return this class, so no cast is
    // written.
    return ViewDataBinding.<DialogSubscribeKeywordLayoutBinding>inflateInternal(inflater, R.layout.dialog_subscribe_keyword_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSubscribeKeywordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same outcome as inflating with no parent and no attachment under the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSubscribeKeywordLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSubscribeKeywordLayoutBinding>inflateInternal(inflater, R.layout.dialog_subscribe_keyword_layout, null, false, component);
  }

  public static DialogSubscribeKeywordLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSubscribeKeywordLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library choose which binding class to create for the view.
    return (DialogSubscribeKeywordLayoutBinding)bind(component, view, R.layout.dialog_subscribe_keyword_layout);
  }
}
