/*
 * Exposes four required RoundedImageView slots inside a LinearLayout root, bound from an already
 * inflated view. bind checks image_pic_1 through image_pic_4 in that order and throws a
 * NullPointerException naming the first one absent. The private constructor is reached only when
 * all four are found.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import uk.co.com.belvonor.android.R;

public final class LayoutCommentPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView pic1Image;

  @NonNull
  public final RoundedImageView pic2Image;

  @NonNull
  public final RoundedImageView pic3Image;

  @NonNull
  public final RoundedImageView pic4Image;

  private LayoutCommentPicBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView pic1Image, @NonNull RoundedImageView pic2Image,
      @NonNull RoundedImageView pic3Image, @NonNull RoundedImageView pic4Image) {
    this.rootView = rootView;
    this.pic1Image = pic1Image;
    this.pic2Image = pic2Image;
    this.pic3Image = pic3Image;
    this.pic4Image = pic4Image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentPicBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required child view that is missing.
    int id;
    missingId: {
      // Lookup runs over rootView's descendants only; a root that is not a ViewGroup yields null
      // here, so the error then names image_pic_1.
      id = R.id.image_pic_1;
      RoundedImageView pic1Image = ViewBindings.findChildViewById(rootView, id);
      if (pic1Image == null) {
        break missingId;
      }

      id = R.id.image_pic_2;
      RoundedImageView pic2Image = ViewBindings.findChildViewById(rootView, id);
      if (pic2Image == null) {
        break missingId;
      }

      id = R.id.image_pic_3;
      RoundedImageView pic3Image = ViewBindings.findChildViewById(rootView, id);
      if (pic3Image == null) {
        break missingId;
      }

      // Example: with only three images in the layout, the first three lookups succeed and the
      // exception message ends with the resource name of image_pic_4.
      id = R.id.image_pic_4;
      RoundedImageView pic4Image = ViewBindings.findChildViewById(rootView, id);
      if (pic4Image == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new LayoutCommentPicBinding((LinearLayout) rootView, pic1Image, pic2Image, pic3Image,
          pic4Image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
