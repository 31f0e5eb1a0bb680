/*
 * View binding for layout_more: bind looks up an ImageView and a TextView under the root
 * LinearLayout and exposes the root both as the root and as the container field. inflate creates
 * the layout and passes it to bind; the first required child that is missing ends the lookup with
 * a NullPointerException naming its id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class LayoutMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icArrows;

  /**
   * Same object as rootView; the layout's root is the container.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView txtAll;

  private LayoutMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView icArrows,
      @NonNull LinearLayout container, @NonNull TextView txtAll) {
    this.rootView = rootView;
    this.icArrows = icArrows;
    this.container = container;
    this.txtAll = txtAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root; the parent only supplies
    // layout params, and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMoreBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so on a miss the break leaves id pointing at the
    // view that was not found.
    missingId: {
      id = R.id.ic_arrows;
      ImageView icArrows = ViewBindings.findChildViewById(rootView, id);
      if (icArrows == null) {
        break missingId;
      }

      // The root itself serves as the container, so it needs no lookup and cannot be missing.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.txtAll;
      TextView txtAll = ViewBindings.findChildViewById(rootView, id);
      if (txtAll == null) {
        break missingId;
      }

      return new LayoutMoreBinding((LinearLayout) rootView, icArrows, container, txtAll);
    }
    // If txtAll is absent, id still holds R.id.txtAll, so the message carries that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
