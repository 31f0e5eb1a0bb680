/*
 * Binds the remove_account_fragment2 layout, which has ten radio buttons, four reason text views
 * and a NestedEditText, to typed fields of a ViewBinding. bind checks twenty-one required children
 * by id in declaration order and stops at the first missing one with a NullPointerException that
 * carries its resource name. Only when every lookup succeeds does it call the private constructor,
 * which just stores the views. inflate builds the tree, optionally adds it to the parent, and
 * delegates to bind.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.widget.NestedEditText;

import uk.co.com.belvonor.android.R;

public final class RemoveAccountFragment2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final AppCompatTextView centerText;

  /**
   * Typed as LinearLayout; a content_layout view of any other type makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * radio0 to radio9 map to ids radio_0 to radio_9 in order; the binding does not group them or
   * track which one is checked.
   */
  @NonNull
  public final AppCompatRadioButton radio0;

  @NonNull
  public final AppCompatRadioButton radio1;

  @NonNull
  public final AppCompatRadioButton radio2;

  @NonNull
  public final AppCompatRadioButton radio3;

  @NonNull
  public final AppCompatRadioButton radio4;

  @NonNull
  public final AppCompatRadioButton radio5;

  @NonNull
  public final AppCompatRadioButton radio6;

  @NonNull
  public final AppCompatRadioButton radio7;

  @NonNull
  public final AppCompatRadioButton radio8;

  @NonNull
  public final AppCompatRadioButton radio9;

  /**
   * Only reasons 1, 2, 7 and 8 have text views of their own, each bound to the matching reason id.
   */
  @NonNull
  public final AppCompatTextView reason1Privacy;

  @NonNull
  public final AppCompatTextView reason2Privacy;

  @NonNull
  public final AppCompatTextView reason7Complaint;

  @NonNull
  public final AppCompatTextView reason8CustomService;

  /**
   * Typed as the library's NestedEditText, so the layout's reason_detail view must be that class
   * or a subclass.
   */
  @NonNull
  public final NestedEditText reasonDetail;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Receives the views in the same order bind looked them up; being private, it is reached only
   * after every lookup has passed.
   */
  private RemoveAccountFragment2Binding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatButton continueButton,
      @NonNull AppCompatTextView centerText, @NonNull LinearLayout contentLayout,
      @NonNull AppCompatRadioButton radio0, @NonNull AppCompatRadioButton radio1,
      @NonNull AppCompatRadioButton radio2, @NonNull AppCompatRadioButton radio3,
      @NonNull AppCompatRadioButton radio4, @NonNull AppCompatRadioButton radio5,
      @NonNull AppCompatRadioButton radio6, @NonNull AppCompatRadioButton radio7,
      @NonNull AppCompatRadioButton radio8, @NonNull AppCompatRadioButton radio9,
      @NonNull AppCompatTextView reason1Privacy, @NonNull AppCompatTextView reason2Privacy,
      @NonNull AppCompatTextView reason7Complaint,
      @NonNull AppCompatTextView reason8CustomService, @NonNull NestedEditText reasonDetail,
      @NonNull NestedScrollView scrollContainer, @NonNull ConstraintLayout titleBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.centerText = centerText;
    this.contentLayout = contentLayout;
    this.radio0 = radio0;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.radio4 = radio4;
    this.radio5 = radio5;
    this.radio6 = radio6;
    this.radio7 = radio7;
    this.radio8 = radio8;
    this.radio9 = radio9;
    this.reason1Privacy = reason1Privacy;
    this.reason2Privacy = reason2Privacy;
    this.reason7Complaint = reason7Complaint;
    this.reason8CustomService = reason8CustomService;
    this.reasonDetail = reasonDetail;
    this.scrollContainer = scrollContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveAccountFragment2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; the false flag leaves attaching to the step
    // below.
    View root = inflater.inflate(R.layout.remove_account_fragment2, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoveAccountFragment2Binding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the code after the labeled block knows which view
    // failed.
    int id;
    missingId: {
      id = R.id.btn_back;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.center_text;
      AppCompatTextView centerText = ViewBindings.findChildViewById(rootView, id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The ten radio lookups run one by one; if radio_5 is absent, radios 0 to 4 have been found
      // but nothing is returned and the message names radio_5.
      id = R.id.radio_0;
      AppCompatRadioButton radio0 = ViewBindings.findChildViewById(rootView, id);
      if (radio0 == null) {
        break missingId;
      }

      id = R.id.radio_1;
      AppCompatRadioButton radio1 = ViewBindings.findChildViewById(rootView, id);
      if (radio1 == null) {
        break missingId;
      }

      id = R.id.radio_2;
      AppCompatRadioButton radio2 = ViewBindings.findChildViewById(rootView, id);
      if (radio2 == null) {
        break missingId;
      }

      id = R.id.radio_3;
      AppCompatRadioButton radio3 = ViewBindings.findChildViewById(rootView, id);
      if (radio3 == null) {
        break missingId;
      }

      id = R.id.radio_4;
      AppCompatRadioButton radio4 = ViewBindings.findChildViewById(rootView, id);
      if (radio4 == null) {
        break missingId;
      }

      id = R.id.radio_5;
      AppCompatRadioButton radio5 = ViewBindings.findChildViewById(rootView, id);
      if (radio5 == null) {
        break missingId;
      }

      id = R.id.radio_6;
      AppCompatRadioButton radio6 = ViewBindings.findChildViewById(rootView, id);
      if (radio6 == null) {
        break missingId;
      }

      id = R.id.radio_7;
      AppCompatRadioButton radio7 = ViewBindings.findChildViewById(rootView, id);
      if (radio7 == null) {
        break missingId;
      }

      id = R.id.radio_8;
      AppCompatRadioButton radio8 = ViewBindings.findChildViewById(rootView, id);
      if (radio8 == null) {
        break missingId;
      }

      id = R.id.radio_9;
      AppCompatRadioButton radio9 = ViewBindings.findChildViewById(rootView, id);
      if (radio9 == null) {
        break missingId;
      }

      id = R.id.reason_1_privacy;
      AppCompatTextView reason1Privacy = ViewBindings.findChildViewById(rootView, id);
      if (reason1Privacy == null) {
        break missingId;
      }

      id = R.id.reason_2_privacy;
      AppCompatTextView reason2Privacy = ViewBindings.findChildViewById(rootView, id);
      if (reason2Privacy == null) {
        break missingId;
      }

      id = R.id.reason_7_complaint;
      AppCompatTextView reason7Complaint = ViewBindings.findChildViewById(rootView, id);
      if (reason7Complaint == null) {
        break missingId;
      }

      id = R.id.reason_8_custom_service;
      AppCompatTextView reason8CustomService = ViewBindings.findChildViewById(rootView, id);
      if (reason8CustomService == null) {
        break missingId;
      }

      id = R.id.reason_detail;
      // The generic lookup casts on assignment, so a reason_detail view that is not a
      // NestedEditText throws ClassCastException rather than breaking out.
      NestedEditText reasonDetail = ViewBindings.findChildViewById(rootView, id);
      if (reasonDetail == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout only succeeds if the layout's root is one.
      return new RemoveAccountFragment2Binding((FrameLayout) rootView, backButton, continueButton,
          centerText, contentLayout, radio0, radio1, radio2, radio3, radio4, radio5, radio6, radio7,
          radio8, radio9, reason1Privacy, reason2Privacy, reason7Complaint, reason8CustomService,
          reasonDetail, scrollContainer, titleBar);
    }
    // getResourceName returns the package:type/entry form, so a missing title bar gives a message
    // ending in the package name followed by ":id/title_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
