/*
 * View binding for a RadioGroup root that holds two RadioButtons, one for each order type. inflate
 * builds the view from the layout and passes it to bind. bind looks up both buttons in turn and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of layout_order_type: the latest / hot sort choice.
 */
public final class LayoutOrderTypeBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton orderTypeHot;

  @NonNull
  public final RadioButton orderTypeLatest;

  private LayoutOrderTypeBinding(@NonNull RadioGroup rootView, @NonNull RadioButton orderTypeHot, @NonNull RadioButton orderTypeLatest) {
    this.rootView = rootView;
    this.orderTypeHot = orderTypeHot;
    this.orderTypeLatest = orderTypeLatest;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent to get layout params but attaches separately, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_order_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderTypeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break leaves id on the view that was missing.
    // For example, if order_type_hot is found but order_type_latest is not, the message names
    // order_type_latest.
    missingId: {
      id = R.id.order_type_hot;
      RadioButton orderTypeHot = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeHot == null) {
        break missingId;
      }

      id = R.id.order_type_latest;
      RadioButton orderTypeLatest = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeLatest == null) {
        break missingId;
      }

      // Casting rootView to RadioGroup fails if the layout's root is any other type.
      return new LayoutOrderTypeBinding((RadioGroup) rootView, orderTypeHot, orderTypeLatest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
