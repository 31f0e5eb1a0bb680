/*
 * Binds the edit_article_layout tree, exposing the block-reason views, a loading bar, an editor
 * toolbar and an editor web view as typed fields. inflate creates the tree under an optional
 * parent and passes its root to bind. bind resolves the six ids in a fixed order and returns the
 * binding only if all of them are found. Otherwise it throws with the resource name of the first
 * id missing. getRoot gives back the LinearLayout the lookups were made on.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.shoppingguide.editarticle.ArticleEditorToolbar;
import com.draleren.expressnews.shoppingguide.editarticle.ArticleEditorWebView;

import uk.co.com.belvonor.android.R;

/**
 * A view binding class for the layouts.
 *
 * <p>Provides access to the view IDs defined in the layout(s) of this type to allow you to
 * refer to views directly in your code.</p>
 */
public final class EditArticleLayoutBinding implements ViewBinding {
  /**
   * Root view returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView blockReason;

  @NonNull
  public final LinearLayout blockReasonLayout;

  @NonNull
  public final AppCompatImageView closeBlockReason;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final ArticleEditorToolbar editorToolbar;

  @NonNull
  public final ArticleEditorWebView webView;

  /**
   * Only bind calls this, after each view has been found, so no field is null.
   */
  private EditArticleLayoutBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView blockReason, @NonNull LinearLayout blockReasonLayout,
      @NonNull AppCompatImageView closeBlockReason, @NonNull CustomLoadingBar customLoadingBar,
      @NonNull ArticleEditorToolbar editorToolbar, @NonNull ArticleEditorWebView webView) {
    this.rootLayout = rootLayout;
    this.blockReason = blockReason;
    this.blockReasonLayout = blockReasonLayout;
    this.closeBlockReason = closeBlockReason;
    this.customLoadingBar = customLoadingBar;
    this.editorToolbar = editorToolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Passing attachToParent as true with a null parent throws when addView is reached.
   */
  @NonNull
  public static EditArticleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the inflated root, not parent, while parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.edit_article_layout, parent, false);
    // Attaching happens before bind, so a missing id throws after the view has already been added
    // to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditArticleLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this block with id holding the id that could not be
    // resolved.
    missingId: {
      id = R.id.block_reason;
      TextView blockReason = ViewBindings.findChildViewById(rootView, id);
      if (blockReason == null) {
        break missingId;
      }

      id = R.id.block_reason_layout;
      LinearLayout blockReasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockReasonLayout == null) {
        break missingId;
      }

      id = R.id.close_block_reason;
      AppCompatImageView closeBlockReason = ViewBindings.findChildViewById(rootView, id);
      if (closeBlockReason == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      // Custom view types must match the layout. A view with this id of another type fails the
      // implicit cast rather than returning null.
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.editor_toolbar;
      ArticleEditorToolbar editorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editorToolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      ArticleEditorWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new EditArticleLayoutBinding((LinearLayout) rootView, blockReason, blockReasonLayout,
          closeBlockReason, customLoadingBar, editorToolbar, webView);
    }
    // If web_view alone were absent, id would still hold R.id.web_view, and the message would end
    // with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
