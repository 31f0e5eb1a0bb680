/*
 * Wraps item_subject_top_desc, whose root FrameLayout holds two images and five text labels.
 * inflate creates the view unattached, adds it to the parent on request and passes the root to
 * bind. bind looks up all seven views, throws if any is absent, and builds the holder from them.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of item_subject_top_desc: the head of a product topic over its blurred cover.
 */
public final class ItemSubjectTopDescBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvCoverAuthor;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateTime;

  private ItemSubjectTopDescBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBackground, @NonNull ImageView ivCover, @NonNull TextView tvCoverAuthor, @NonNull TextView tvDescription, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle, @NonNull TextView tvUpdateTime) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivCover = ivCover;
    this.tvCoverAuthor = tvCoverAuthor;
    this.tvDescription = tvDescription;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvUpdateTime = tvUpdateTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectTopDescBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent's layout params apply without the view being
    // added. The manual add follows only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_subject_top_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectTopDescBinding bind(@NonNull View rootView) {
    // rootView.findViewById checks the root too and returns the first match in the whole tree, so
    // a repeated id resolves to whichever match is found first.
    ImageView ivBackground = rootView.findViewById(R.id.iv_background);
    ImageView ivCover = rootView.findViewById(R.id.iv_cover);
    TextView tvCoverAuthor = rootView.findViewById(R.id.tv_cover_author);
    TextView tvDescription = rootView.findViewById(R.id.tv_description);
    TextView tvSubTitle = rootView.findViewById(R.id.tv_sub_title);
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    TextView tvUpdateTime = rootView.findViewById(R.id.tv_update_time);
    // All seven lookups run before this single check, and one missing view fails the bind with a
    // message that names the layout but not the view.
    if (ivBackground == null || ivCover == null || tvCoverAuthor == null || tvDescription == null || tvSubTitle == null || tvTitle == null || tvUpdateTime == null) {
      throw new NullPointerException("Missing required view in item_subject_top_desc");
    }
    // The root of the layout must be a FrameLayout; any other type throws ClassCastException.
    return new ItemSubjectTopDescBinding((FrameLayout) rootView, ivBackground, ivCover, tvCoverAuthor, tvDescription, tvSubTitle, tvTitle, tvUpdateTime);
  }
}
