/*
 * Plain view binding for fragment_sp_vote_dialog that does not use the data binding runtime:
 * inflate turns the layout into views, and bind looks up five required children by id. The lookups
 * run inside a labeled block. The first lookup that returns null breaks out with id still holding
 * that child's id, which becomes a resource name in the exception message. When all five children
 * are found, the binding wraps the root as a LinearLayout.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class FragmentSpVoteDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout llDown;

  @NonNull
  public final Button btnToVote;

  private FragmentSpVoteDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvMessage, @NonNull RecyclerView recyclerView, @NonNull LinearLayout llDown, @NonNull Button btnToVote) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvMessage = tvMessage;
    this.recyclerView = recyclerView;
    this.llDown = llDown;
    this.btnToVote = btnToVote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpVoteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpVoteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so root is the layout's
    // own top view and its layout params still come from parent.
    View root = inflater.inflate(R.layout.fragment_sp_vote_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a layout missing any required id fails here.
    return bind(root);
  }

  @NonNull
  public static FragmentSpVoteDialogBinding bind(@NonNull View rootView) {
    int id;
    // For example, if tvName and tvMessage exist but recyclerView does not, id equals
    // R.id.recyclerView at the break, and that name is the one reported.
    missingId: {
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.llDown;
      LinearLayout llDown = ViewBindings.findChildViewById(rootView, id);
      if (llDown == null) {
        break missingId;
      }

      id = R.id.btnToVote;
      Button btnToVote = ViewBindings.findChildViewById(rootView, id);
      if (btnToVote == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new FragmentSpVoteDialogBinding((LinearLayout) rootView, tvName, tvMessage, recyclerView, llDown, btnToVote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
