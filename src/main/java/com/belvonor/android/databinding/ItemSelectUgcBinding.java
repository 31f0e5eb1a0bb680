/*
 * Looks up the views of a row for picking a post, under a LinearLayout root: an item image, an
 * avatar widget, a check image, and author, time, title, type and count texts. inflate builds the
 * layout and hands its root to bind. bind finds every required child by id and stops at the first
 * one that is absent, throwing with that view's resource name. The binding keeps only the
 * references and sets no content.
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
import com.mb.library.ui.widget.user.view.AvatarWidget;
import uk.co.com.belvonor.android.R;

/**
 * Holds the views of item_select_ugc: one post or article to pick, with its picture, title, author and a check mark.
 */
public final class ItemSelectUgcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final AvatarWidget avatarWidget;

  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView typeText;

  /**
   * Only bind calls this, after each view has been found, so no argument is null.
   */
  private ItemSelectUgcBinding(@NonNull LinearLayout rootView, @NonNull TextView authorName, @NonNull AvatarWidget avatarWidget, @NonNull ImageView checkBox, @NonNull TextView countText, @NonNull ImageView itemImage, @NonNull TextView timeText, @NonNull TextView titleText, @NonNull TextView typeText) {
    this.rootView = rootView;
    this.authorName = authorName;
    this.avatarWidget = avatarWidget;
    this.checkBox = checkBox;
    this.countText = countText;
    this.itemImage = itemImage;
    this.timeText = timeText;
    this.titleText = titleText;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectUgcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectUgcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than parent, which bind
    // needs. parent still supplies layout parameters, and the row is attached by hand afterwards.
    View root = inflater.inflate(R.layout.item_select_ugc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectUgcBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break id names the view that was
    // missing; the labelled block shares one throw among all eight checks.
    missingId: {
      id = R.id.author_name;
      // Searches the views below rootView, not rootView itself; the assignment throws
      // ClassCastException if the view found is of another class.
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.avatar_widget;
      AvatarWidget avatarWidget = ViewBindings.findChildViewById(rootView, id);
      if (avatarWidget == null) {
        break missingId;
      }

      id = R.id.check_box;
      ImageView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.type_text;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ItemSelectUgcBinding((LinearLayout) rootView, authorName, avatarWidget, checkBox, countText, itemImage, timeText, titleText, typeText);
    }
    // Example: if author_name is found but avatar_widget is not, id still holds
    // R.id.avatar_widget, and the message ends with its full package:type/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
