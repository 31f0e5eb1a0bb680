package com.belvonor.base;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belvonor.android.databinding.MessageItemFixationBindingImpl;
import com.belvonor.android.databinding.MessageItemFollowedBindingImpl;
import com.belvonor.android.databinding.MessageItemLikeBindingImpl;
import com.belvonor.android.databinding.MessageItemNoMoreDataBindingImpl;

import uk.co.com.belvonor.android.R;

/**
 * Mapper of the base module, which the app's mapper lists as a dependency. It maps the message
 * list's item layouts (push/adapter/DmMessageAdapter), which the app's mapper does not list.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (layoutId == R.layout.message_item_fixation) return new MessageItemFixationBindingImpl(bindingComponent, view);
    if (layoutId == R.layout.message_item_followed) return new MessageItemFollowedBindingImpl(bindingComponent, view);
    if (layoutId == R.layout.message_item_like) return new MessageItemLikeBindingImpl(bindingComponent, view);
    if (layoutId == R.layout.message_item_no_more_data) return new MessageItemNoMoreDataBindingImpl(bindingComponent, view);
    return super.getDataBinder(bindingComponent, view, layoutId);
  }
}
