/*
 * Declares the typed views of a tag item row for a data-binding layout: a rounded image and two
 * text views. Instances come from inflate, which inflates R.layout.tag_tag_item through
 * ViewDataBinding and casts the result to this type.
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

import com.makeramen.roundedimageview.RoundedImageView;

import uk.co.com.belvonor.android.R;

public abstract class TagTagItemBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView itemImage;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemNum;

  protected TagTagItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView itemImage, TextView itemName, TextView itemNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemImage = itemImage;
    this.itemName = itemName;
    this.itemNum = itemNum;
  }

  @NonNull
  public static TagTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TagTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates the binding class registered for it,
    // honouring attachToRoot.
    return (TagTagItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.tag_tag_item, root, attachToRoot, component);
  }
}
