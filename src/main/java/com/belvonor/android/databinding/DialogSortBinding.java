/*
 * Holds typed references to the views of the dialog_sort layout: a RadioGroup with five radio
 * buttons and a cancel text. inflate creates the view tree and always hands it to bind. bind looks
 * up each required view by id in a fixed order and either builds the holder or throws, naming the
 * first id it could not find. Nothing here keeps state beyond the final view fields, so a holder
 * stays tied to the one view tree it was bound to.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class DialogSortBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.RadioGroup radioGroup;

  @NonNull
  public final android.widget.RadioButton radioFirst;

  @NonNull
  public final android.widget.RadioButton radioSecond;

  @NonNull
  public final android.widget.RadioButton radioThird;

  @NonNull
  public final android.widget.RadioButton radioFourth;

  @NonNull
  public final android.widget.RadioButton radioFifth;

  @NonNull
  public final android.widget.TextView txtCancel;

  private DialogSortBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.RadioGroup radioGroup, @NonNull android.widget.RadioButton radioFirst, @NonNull android.widget.RadioButton radioSecond, @NonNull android.widget.RadioButton radioThird, @NonNull android.widget.RadioButton radioFourth, @NonNull android.widget.RadioButton radioFifth, @NonNull android.widget.TextView txtCancel) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.radioFirst = radioFirst;
    this.radioSecond = radioSecond;
    this.radioThird = radioThird;
    this.radioFourth = radioFourth;
    this.radioFifth = radioFifth;
    this.txtCancel = txtCancel;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params without adding the
    // view. The view is added below only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup overwrites id before searching, so a break leaves id naming the view that was
    // absent. For example, a layout lacking radio_third reaches the throw with id set to
    // R.id.radio_third, after the group and the first two buttons were found.
    missingId: {
      id = R.id.radio_group;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself.
      android.widget.RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_first;
      android.widget.RadioButton radioFirst = ViewBindings.findChildViewById(rootView, id);
      if (radioFirst == null) {
        break missingId;
      }

      id = R.id.radio_second;
      android.widget.RadioButton radioSecond = ViewBindings.findChildViewById(rootView, id);
      if (radioSecond == null) {
        break missingId;
      }

      id = R.id.radio_third;
      android.widget.RadioButton radioThird = ViewBindings.findChildViewById(rootView, id);
      if (radioThird == null) {
        break missingId;
      }

      id = R.id.radio_fourth;
      android.widget.RadioButton radioFourth = ViewBindings.findChildViewById(rootView, id);
      if (radioFourth == null) {
        break missingId;
      }

      id = R.id.radio_fifth;
      android.widget.RadioButton radioFifth = ViewBindings.findChildViewById(rootView, id);
      if (radioFifth == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      android.widget.TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new DialogSortBinding((android.widget.LinearLayout) rootView, radioGroup, radioFirst, radioSecond, radioThird, radioFourth, radioFifth, txtCancel);
    }
    // getResourceName gives the full package:id/name form, so the message reads like "Missing
    // required view with ID: …:id/radio_third".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
