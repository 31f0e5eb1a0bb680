/*
 * Binds a toast layout whose RelativeLayout root also serves as the container field, plus two
 * required text views. inflate creates the view from layout_collection_toast and hands it to bind.
 * bind checks the two children in order and throws, naming the first one missing.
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
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class LayoutCollectionToastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView nextText;

  private LayoutCollectionToastBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView messageText,
      @NonNull TextView nextText) {
    this.rootView = rootView;
    this.container = container;
    this.messageText = messageText;
    this.nextText = nextText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollectionToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCollectionToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than the
    // parent; attaching is done by hand below. With attachToParent true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_collection_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCollectionToastBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required child view that is missing.
    int id;
    missingId: {
      // The root is taken directly because findChildViewById searches only below rootView and
      // could never return the root itself. container and the stored rootView are therefore the
      // same object.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.txt_msg;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.txt_to_next;
      TextView nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      return new LayoutCollectionToastBinding((RelativeLayout) rootView, container, messageText,
          nextText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
