/*
 * Wraps the detail-header layout, a RelativeLayout holding a title TextView and a second TextView,
 * and exposes both as fields. inflate inflates it detached, attaches it when asked and hands the
 * root to bind, which requires both views.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of layout_sp_detail_header: a section title with its "all" link.
 */
public final class LayoutSpDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvMore;

  private LayoutSpDetailHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvHeaderTitle, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the parent's layout params for the root; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.layout_sp_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpDetailHeaderBinding bind(@NonNull View rootView) {
    // findViewById also matches the root itself, unlike the child-only lookups used by the other
    // view-binding wrappers.
    TextView tvHeaderTitle = rootView.findViewById(R.id.tv_header_title);
    TextView tvMore = rootView.findViewById(R.id.tv_more);
    // Both lookups run before this check, so the message cannot say which of the two ids is
    // missing.
    if (tvHeaderTitle == null || tvMore == null) {
      throw new NullPointerException("Missing required view in layout_sp_detail_header");
    }
    return new LayoutSpDetailHeaderBinding((RelativeLayout) rootView, tvHeaderTitle, tvMore);
  }
}
