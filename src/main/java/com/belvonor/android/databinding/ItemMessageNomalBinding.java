/*
 * Binds the item_message_nomal layout and holds six required children of its LinearLayout root: an
 * icon ImageView, a title TextView, a UgcEditText for the content, a time TextView and two more
 * ImageViews. inflate builds the tree unattached, adds it to the parent when attachToParent is
 * true, and relies on bind, which returns a full binding or throws naming the first missing view.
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

import com.draleren.expressnews.pribenex.view.UgcEditText;

import uk.co.com.belvonor.android.R;

public final class ItemMessageNomalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as UgcEditText rather than TextView, so the content_text element in the layout must be
   * that class; otherwise the typed assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final UgcEditText contentText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView arrow;

  private ItemMessageNomalBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView titleText, @NonNull UgcEditText contentText, @NonNull TextView timeText,
      @NonNull ImageView image, @NonNull ImageView arrow) {
    this.rootView = rootView;
    this.icon = icon;
    this.titleText = titleText;
    this.contentText = contentText;
    this.timeText = timeText;
    this.image = image;
    this.arrow = arrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageNomalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This class has only the three-argument inflate, so callers without a parent pass null and
    // false; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_message_nomal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageNomalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup so the error path after the block can report whichever
      // view was missing; for example, a missing time_text breaks at the fourth check and is named
      // in the message.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content_text;
      UgcEditText contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      return new ItemMessageNomalBinding((LinearLayout) rootView, icon, titleText, contentText,
          timeText, image, arrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
