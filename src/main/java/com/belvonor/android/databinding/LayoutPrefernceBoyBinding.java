/*
 * View binding for a LinearLayout holding four CheckBoxes. bind casts the root to be the
 * container, then looks up each CheckBox by id in a fixed order. The first CheckBox that is
 * missing ends the lookup with a NullPointerException that names its id. With no inflate method,
 * callers must pass an already-inflated view.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class LayoutPrefernceBoyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; the root is the container.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CheckBox rbBoy;

  @NonNull
  public final CheckBox rbFemaleInfant;

  @NonNull
  public final CheckBox rbGirl;

  @NonNull
  public final CheckBox rbMaleInfant;

  private LayoutPrefernceBoyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull CheckBox rbBoy,
      @NonNull CheckBox rbFemaleInfant, @NonNull CheckBox rbGirl,
      @NonNull CheckBox rbMaleInfant) {
    this.rootView = rootView;
    this.container = container;
    this.rbBoy = rbBoy;
    this.rbFemaleInfant = rbFemaleInfant;
    this.rbGirl = rbGirl;
    this.rbMaleInfant = rbMaleInfant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrefernceBoyBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root of the wrong type fails with
    // ClassCastException before any missing child is reported.
    LinearLayout container = (LinearLayout) rootView;

    int id;
    // id is set ahead of each search, so after a break it still holds the id of the CheckBox that
    // was not found.
    missingId: {
      id = R.id.rb_boy;
      CheckBox rbBoy = ViewBindings.findChildViewById(rootView, id);
      if (rbBoy == null) {
        break missingId;
      }

      id = R.id.rb_female_infant;
      CheckBox rbFemaleInfant = ViewBindings.findChildViewById(rootView, id);
      if (rbFemaleInfant == null) {
        break missingId;
      }

      id = R.id.rb_girl;
      // Found by id among the root's descendants; a non-CheckBox view with this id fails with a
      // ClassCastException.
      CheckBox rbGirl = ViewBindings.findChildViewById(rootView, id);
      if (rbGirl == null) {
        break missingId;
      }

      id = R.id.rb_male_infant;
      CheckBox rbMaleInfant = ViewBindings.findChildViewById(rootView, id);
      if (rbMaleInfant == null) {
        break missingId;
      }

      return new LayoutPrefernceBoyBinding((LinearLayout) rootView, container, rbBoy,
          rbFemaleInfant, rbGirl, rbMaleInfant);
    }
    // For example, with rb_boy and rb_female_infant present and rb_girl absent, id is
    // R.id.rb_girl, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
