/*
 * View binding for the comment_input_layout_v2 layout. inflate builds the tree and passes it to
 * bind, which looks up each id from a fixed table and collects the views into an array in the same
 * order. The private constructor then reads that array by position, casting each slot to its
 * field's type. The table, the array and the constructor's indices form one ordering, and all
 * three must change together when a view is added, removed or moved.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draleren.expressnews.comment.emotion.EmotionLayout;
import com.draleren.expressnews.pribenex.view.UgcEditText;
import com.mb.library.ui.widget.CheckableImageButton;
import com.mb.library.ui.widget.draglist.DragGridView;

import uk.co.com.belvonor.android.R;

/**
 * Holds typed references to the views of the comment input (comment_input_layout_v2): tabs, text,
 * service fields, image grid, tool bar and the panels under it.
 */
public final class CommentInputLayoutV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View statusBarSpace;

  @NonNull
  public final View inputTopEmpty;

  @NonNull
  public final LinearLayout layoutInput;

  @NonNull
  public final TextView textReplyTips;

  @NonNull
  public final LinearLayout layoutServiceTab;

  @NonNull
  public final TextView textServiceTab;

  @NonNull
  public final View serviceTabBadge;

  @NonNull
  public final UgcEditText edtInput;

  @NonNull
  public final LinearLayout layoutExtraInfo;

  @NonNull
  public final EditText edtExtraInfo;

  @NonNull
  public final LinearLayout layoutContact;

  @NonNull
  public final EditText edtContact;

  @NonNull
  public final DragGridView gridImages;

  @NonNull
  public final LinearLayout layoutTools;

  @NonNull
  public final CheckBox commentForward;

  @NonNull
  public final CheckBox commentBought;

  @NonNull
  public final CheckableImageButton resizeEdit;

  @NonNull
  public final LinearLayout layoutBottomBar;

  @NonNull
  public final ImageView btnEmoji;

  @NonNull
  public final ImageView quickComment;

  @NonNull
  public final TextView tvReportError;

  @NonNull
  public final TextView atUser;

  @NonNull
  public final LinearLayout btnAddImage;

  @NonNull
  public final ImageView imgAddImage;

  @NonNull
  public final TextView textAddImage;

  @NonNull
  public final TextView btnShowImage;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final EmotionLayout emotionLayout;

  @NonNull
  public final TextView btnEmotionDelete;

  @NonNull
  public final FrameLayout flQuickComment;

  @NonNull
  public final RecyclerView rvQuickComment;

  @NonNull
  public final FrameLayout flReportError;

  @NonNull
  public final RecyclerView rvReportError;

  /**
   * Expects exactly the array built by bind: 34 non-null views, indices 0 to 33, in the order of
   * the id table. A shorter array throws ArrayIndexOutOfBoundsException.
   */
  private CommentInputLayoutV2Binding(@NonNull LinearLayout rootView, @NonNull View[] views) {
    this.rootView = rootView;
    // Slots 0, 1 and 6 are kept as plain View and need no cast. Every other slot is cast, and
    // throws ClassCastException if the layout uses a different class for that id.
    this.statusBarSpace = views[0];
    this.inputTopEmpty = views[1];
    this.layoutInput = (LinearLayout) views[2];
    this.textReplyTips = (TextView) views[3];
    this.layoutServiceTab = (LinearLayout) views[4];
    this.textServiceTab = (TextView) views[5];
    this.serviceTabBadge = views[6];
    this.edtInput = (UgcEditText) views[7];
    this.layoutExtraInfo = (LinearLayout) views[8];
    this.edtExtraInfo = (EditText) views[9];
    this.layoutContact = (LinearLayout) views[10];
    this.edtContact = (EditText) views[11];
    this.gridImages = (DragGridView) views[12];
    this.layoutTools = (LinearLayout) views[13];
    this.commentForward = (CheckBox) views[14];
    this.commentBought = (CheckBox) views[15];
    this.resizeEdit = (CheckableImageButton) views[16];
    this.layoutBottomBar = (LinearLayout) views[17];
    this.btnEmoji = (ImageView) views[18];
    this.quickComment = (ImageView) views[19];
    this.tvReportError = (TextView) views[20];
    this.atUser = (TextView) views[21];
    this.btnAddImage = (LinearLayout) views[22];
    // An example of the position rule: entry 23 of the id table is img_add_image, so views[23]
    // must be the view with that id and must be an ImageView.
    this.imgAddImage = (ImageView) views[23];
    this.textAddImage = (TextView) views[24];
    this.btnShowImage = (TextView) views[25];
    this.btnDelete = (TextView) views[26];
    this.btnSend = (TextView) views[27];
    this.emotionLayout = (EmotionLayout) views[28];
    this.btnEmotionDelete = (TextView) views[29];
    this.flQuickComment = (FrameLayout) views[30];
    this.rvQuickComment = (RecyclerView) views[31];
    this.flReportError = (FrameLayout) views[32];
    this.rvReportError = (RecyclerView) views[33];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentInputLayoutV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only for layout params; attaching is left to the next step.
    View root = inflater.inflate(R.layout.comment_input_layout_v2, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every view by id; the first one missing is named in the exception.
   */
  @NonNull
  public static CommentInputLayoutV2Binding bind(@NonNull View rootView) {
    // The order here defines the slot numbers. The k-th id fills views[k], which the constructor
    // reads at the same index; for example, btn_send is entry 27 and lands in btnSend.
    int[] ids = {
        R.id.status_bar_space,
        R.id.input_top_empty,
        R.id.layout_input,
        R.id.text_reply_tips,
        R.id.layout_service_tab,
        R.id.text_service_tab,
        R.id.service_tab_badge,
        R.id.edt_input,
        R.id.layout_extra_info,
        R.id.edt_extra_info,
        R.id.layout_contact,
        R.id.edt_contact,
        R.id.grid_images,
        R.id.layout_tools,
        R.id.comment_forward,
        R.id.comment_bought,
        R.id.resize_edit,
        R.id.layout_bottom_bar,
        R.id.btn_emoji,
        R.id.quick_comment,
        R.id.tv_report_error,
        R.id.at_user,
        R.id.btn_add_image,
        R.id.img_add_image,
        R.id.text_add_image,
        R.id.btn_show_image,
        R.id.btn_delete,
        R.id.btn_send,
        R.id.emotion_layout,
        R.id.btn_emotion_delete,
        R.id.fl_quick_comment,
        R.id.rv_quick_comment,
        R.id.fl_report_error,
        R.id.rv_report_error,
    };
    // Sized from the table, so there is one slot per id, 34 in all.
    View[] views = new View[ids.length];
    for (int k = 0; k < ids.length; k++) {
      // Searches the descendants of rootView for this id, skipping rootView itself; null means
      // there was no match.
      views[k] = ViewBindings.findChildViewById(rootView, ids[k]);
      // Later ids are not looked up after a gap, so one run reports a single missing view even if
      // several are absent.
      if (views[k] == null) {
        String missingId = rootView.getResources().getResourceName(ids[k]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The cast assumes a LinearLayout root. Each slot is typed inside the constructor, not here,
    // so a wrong view class surfaces there as ClassCastException.
    return new CommentInputLayoutV2Binding((LinearLayout) rootView, views);
  }
}
