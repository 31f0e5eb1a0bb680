/*
 * Finds and keeps six views of the activity_choice_topic_tag layout under a LinearLayout root; one
 * of them is an included layout, held as its own nested binding. inflate builds the tree and hands
 * it to bind. bind checks each required id in turn and throws on the first one that is absent.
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
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import uk.co.com.belvonor.android.R;

/**
 * Holds the views of activity_choice_topic_tag: the topic or brand picker of the post composer.
 */
public final class ActivityChoiceTopicTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView doneButton;

  /**
   * Nested binding of the included layout; that layout's views are reached through this object
   * rather than directly.
   */
  @NonNull
  public final PtrToRefreshRecycler5Binding ptrToRefreshRecycler;

  @NonNull
  public final EditTextWithDeleteButton searchInput;

  @NonNull
  public final TextView titleText;

  private ActivityChoiceTopicTagBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView confirmButton, @NonNull TextView doneButton, @NonNull PtrToRefreshRecycler5Binding ptrToRefreshRecycler, @NonNull EditTextWithDeleteButton searchInput, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.confirmButton = confirmButton;
    this.doneButton = doneButton;
    this.ptrToRefreshRecycler = ptrToRefreshRecycler;
    this.searchInput = searchInput;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoiceTopicTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoiceTopicTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens on the next lines so that bind
    // gets the inflated root.
    View root = inflater.inflate(R.layout.activity_choice_topic_tag, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoiceTopicTagBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, on a break, the code after the block reports
    // exactly the view that was missing.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.ptr_to_refresh_recycler;
      // Looked up as a plain View and then handed to the nested binding's bind, which finds the
      // included layout's children relative to it.
      View ptrToRefreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ptrToRefreshRecyclerView == null) {
        break missingId;
      }
      PtrToRefreshRecycler5Binding ptrToRefreshRecycler = PtrToRefreshRecycler5Binding.bind(ptrToRefreshRecyclerView);

      id = R.id.search_input;
      EditTextWithDeleteButton searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails this cast.
      return new ActivityChoiceTopicTagBinding((LinearLayout) rootView, backButton, confirmButton, doneButton, ptrToRefreshRecycler, searchInput, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout without done_button breaks out with id equal to R.id.done_button, so the
    // message ends with that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
