/*
 * Binds fragment_push_message by finding a PushMessageHeaderLayout and an included refresh layout
 * under a LinearLayout root. inflate always routes through bind. bind checks the header first and
 * the content second, wraps the content view with PtrToRefreshRecycler5Binding.bind, and throws
 * naming the first absent id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.draleren.expressnews.push.ui.PushMessageHeaderLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * The subscription feed of the Message tab: the rule filter header above the refreshable list.
 */
public final class FragmentPushMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PushMessageHeaderLayout header;

  @NonNull
  public final PtrToRefreshRecycler5Binding content;

  private FragmentPushMessageBinding(@NonNull LinearLayout rootView, @NonNull PushMessageHeaderLayout header, @NonNull PtrToRefreshRecycler5Binding content) {
    this.rootView = rootView;
    this.header = header;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params are used; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_push_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      // The header is found directly as the custom view type, so no nested binding is made for it.
      // The generic lookup casts to the declared type, so a different view type under this id
      // throws ClassCastException.
      PushMessageHeaderLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // Unlike the header, the content id marks an included layout, whose own bind resolves its
      // inner views.
      PtrToRefreshRecycler5Binding binding_content = PtrToRefreshRecycler5Binding.bind(content);

      return new FragmentPushMessageBinding((LinearLayout) rootView, header, binding_content);
    }
    // Reached only through a break, so id names the view that was absent; for example, the message
    // ends with ":id/content" when only the header was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
