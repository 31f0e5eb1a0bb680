/*
 * Binds a layout whose only required child is a MagicIndicator, so code can reach the indicator
 * through spIndicator. inflate, with an optional parent, calls bind, which throws
 * NullPointerException naming sp_indicator when no child carries that id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.lucode.hackware.magicindicator.MagicIndicator;

import uk.co.com.belvonor.android.R;

/**
 * Immutable holder: both fields are assigned once in the private constructor and then read
 * directly.
 */
public final class LayoutSuspensionMagicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator spIndicator;

  private LayoutSuspensionMagicBinding(@NonNull LinearLayout rootView,
      @NonNull MagicIndicator spIndicator) {
    this.rootView = rootView;
    this.spIndicator = spIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuspensionMagicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true requires a non-null parent. The root is inflated detached and
    // added afterwards so it still picks up the parent's LayoutParams.
    View root = inflater.inflate(R.layout.layout_suspension_magic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSuspensionMagicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sp_indicator;
      MagicIndicator spIndicator = ViewBindings.findChildViewById(rootView, id);
      if (spIndicator == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutSuspensionMagicBinding((LinearLayout) rootView, spIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
