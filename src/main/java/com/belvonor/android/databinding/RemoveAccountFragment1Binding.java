/*
 * Binds the remove_account_fragment1 layout to typed fields: inflate creates the view tree and
 * bind looks up thirteen required child views by id. Lookups run in a fixed order inside a labeled
 * block, and the first one that returns null breaks out to a NullPointerException naming that id,
 * so a partly bound object is never built. The private constructor only stores the views it
 * receives, and getRoot returns the FrameLayout root.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.LineDividerTextView;

import uk.co.com.belvonor.android.R;

public final class RemoveAccountFragment1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final AppCompatImageView avatarBackground;

  @NonNull
  public final AppCompatImageView coverBackground;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final AppCompatTextView centerText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LineDividerTextView letterContent;

  @NonNull
  public final AppCompatTextView letterSign;

  @NonNull
  public final AppCompatTextView letterStart;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Private, so every instance comes from bind after all thirteen lookups have succeeded.
   */
  private RemoveAccountFragment1Binding(@NonNull FrameLayout rootView, @NonNull CircleImageView avatar,
      @NonNull AppCompatImageView avatarBackground, @NonNull AppCompatImageView coverBackground,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatButton continueButton,
      @NonNull AppCompatTextView centerText, @NonNull ConstraintLayout contentLayout,
      @NonNull Guideline guideline, @NonNull LineDividerTextView letterContent,
      @NonNull AppCompatTextView letterSign, @NonNull AppCompatTextView letterStart,
      @NonNull NestedScrollView scrollContainer, @NonNull ConstraintLayout titleBar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarBackground = avatarBackground;
    this.coverBackground = coverBackground;
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.centerText = centerText;
    this.contentLayout = contentLayout;
    this.guideline = guideline;
    this.letterContent = letterContent;
    this.letterSign = letterSign;
    this.letterStart = letterStart;
    this.scrollContainer = scrollContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveAccountFragment1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so inflation can build fitting LayoutParams, but with false the view is
    // not attached yet; attaching happens below only on request.
    View root = inflater.inflate(R.layout.remove_account_fragment1, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoveAccountFragment1Binding bind(@NonNull View rootView) {
    // Each step writes the id it is about to look up, so after a break this still names the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.avatar;
      // The result is cast to the declared type on assignment, so a view with this id of another
      // type fails with ClassCastException rather than returning null.
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bg_avatar;
      AppCompatImageView avatarBackground = ViewBindings.findChildViewById(rootView, id);
      if (avatarBackground == null) {
        break missingId;
      }

      id = R.id.bg_cover;
      AppCompatImageView coverBackground = ViewBindings.findChildViewById(rootView, id);
      if (coverBackground == null) {
        break missingId;
      }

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
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.guide_line;
      // The Guideline is required like the visible views; if it is absent, bind fails the same
      // way.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.letter_content;
      LineDividerTextView letterContent = ViewBindings.findChildViewById(rootView, id);
      if (letterContent == null) {
        break missingId;
      }

      id = R.id.letter_sign;
      AppCompatTextView letterSign = ViewBindings.findChildViewById(rootView, id);
      if (letterSign == null) {
        break missingId;
      }

      id = R.id.letter_start;
      AppCompatTextView letterStart = ViewBindings.findChildViewById(rootView, id);
      if (letterStart == null) {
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

      // Assumes the root is a FrameLayout; any other root type throws ClassCastException here even
      // after all lookups succeeded.
      return new RemoveAccountFragment1Binding((FrameLayout) rootView, avatar, avatarBackground,
          coverBackground, backButton, continueButton, centerText, contentLayout, guideline,
          letterContent, letterSign, letterStart, scrollContainer, titleBar);
    }
    // For example, a missing cover image yields a name of the form package:id/bg_cover, giving the
    // message "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
