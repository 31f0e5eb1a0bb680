/*
 * Binds the LinearLayout root of pribenex_category_activity_layout and its four required children:
 * a back ImageView, an indicator, a title TextView and a ViewPager2. The one-argument inflate
 * passes a null parent and false, and the three-argument one inflates without attaching,
 * optionally adds the root to the parent, and calls bind. bind looks the children up in a fixed
 * order. It builds the binding only when all four are present, and otherwise throws naming the
 * first absent id.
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
import androidx.viewpager2.widget.ViewPager2;
import net.lucode.hackware.magicindicator.MagicIndicator;
import uk.co.com.belvonor.android.R;

/**
 * Holds the views of pribenex_category_activity_layout: the post categories screen.
 */
public final class PribenexCategoryActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final TextView titleText;

  /**
   * Held as ViewPager2, so the layout's view with this id must be that class.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private PribenexCategoryActivityLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull MagicIndicator indicator, @NonNull TextView titleText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.indicator = indicator;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexCategoryActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PribenexCategoryActivityLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false so the returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.pribenex_category_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexCategoryActivityLayoutBinding bind(@NonNull View rootView) {
    // id records the view being sought, so after a break out of the block it identifies the
    // missing one.
    int id;
    missingId: {
      // Checked first, so a missing back button is reported even if the other views are also
      // absent.
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // findChildViewById looks only among the root's descendants, not the root itself.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PribenexCategoryActivityLayoutBinding((LinearLayout) rootView, backButton, indicator, titleText, viewPager);
    }
    // Reached only through a break; the resource name makes the missing id readable in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
