/*
 * Holds the views of a main comment row inflated from comment_item, looked up once in the
 * constructor for an adapter to bind. Most views are found directly, but the order section sits in
 * a ViewStub. inflateOrderSection inflates that stub, hides it and caches its checked text view in
 * orderComment. The constructor runs it immediately unless deferOrderSection is true, so
 * orderComment is null until the stub has been inflated, which is why it is marked Nullable.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.comment.GoodIconView;
import com.draleren.expressnews.pribenex.view.UgcEditText;

import uk.co.com.belvonor.android.R;

public class CmtViewHolder extends RecyclerView.ViewHolder {
    /**
     * Final fields are set exactly once in the constructor; the fields without final can be
     * reassigned by binding code.
     */
    public final UgcEditText content;
    public TextView boughtLabel;
    public TextView feedbackFixed;
    public TextView rewardLabel;
    public View complaintGap, complaintInfo;
    public TextView orderId;
    public TextView email;

    public final AvatarWidget avatar;
    public View iconLayout;
    public final TextView name;
    public final TextView time;
    public final ImageView hotTip;
    public final TextView medal;
    public final View goodButton;
    public final TextView goodText;
    public final GoodIconView goodIcon;
    public final TextView lotteryHistory;
    public final View mainLayout;
    public final View mainLayout1;
    public final View bottomLine;

    /**
     * Five fixed slots, filled in order from image_0 through image_4.
     */
    public final ImageView[] images = new ImageView[5];
    public final View imagesGroup;
    public View buyLayout;
    public TextView spName;
    public TextView spPrice;
    public View authorTag;
    public TextView isMainComment;
    /**
     * Null while the order stub is uninflated; callers must check it before use.
     */
    @Nullable
    public AppCompatCheckedTextView orderComment;

    public CmtViewHolder(Context context, ViewGroup parent, boolean deferOrderSection) {
        // Inflates unattached and forwards the defer flag, so RecyclerView adds the row to the
        // parent.
        this(LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false), deferOrderSection);
    }

    /** Inflates the {@code order_relative_comment_layout} stub once, leaving it hidden. */
    private void inflateOrderSection() {
  	  // A ViewStub can be inflated only once, so a non-null orderComment marks the stub as done
  	  // and returns early instead of inflating again.
  	  if (orderComment != null) {
		  return;
	  }
      ViewStub stub = (ViewStub) itemView.findViewById(R.id.order_relative_comment_layout);
      // inflate replaces the stub in the view tree with the layout it names and returns that new
      // view.
      View inflated = stub.inflate();
      // Hidden right after inflation, so the order section stays invisible until binding code
      // makes it visible.
      inflated.setVisibility(View.GONE);
      orderComment = (AppCompatCheckedTextView) inflated.findViewById(R.id.comment_order);
    }

    /**
     * @param deferOrderSection when false, the order section stub is inflated right away.
     */
    public CmtViewHolder(View itemView, boolean deferOrderSection) {
        // super must run first because it sets itemView, which inflateOrderSection reads through
        // findViewById.
        super(itemView);
        this.content = (UgcEditText) itemView.findViewById(R.id.item_content);
        this.boughtLabel = (TextView) itemView.findViewById(R.id.tv_bought_label);
        this.feedbackFixed = (TextView) itemView.findViewById(R.id.feedback_fixed);
        this.rewardLabel = (TextView) itemView.findViewById(R.id.tv_reward_label);
        this.complaintGap = itemView.findViewById(R.id.complaint_gap);
        this.complaintInfo = itemView.findViewById(R.id.complaint_info);
        this.orderId = (TextView) itemView.findViewById(R.id.order_id);
        this.email = (TextView) itemView.findViewById(R.id.email);
        this.avatar = (AvatarWidget) itemView.findViewById(R.id.item_icon);
        this.iconLayout = itemView.findViewById(R.id.fl_icon);
        this.name = (TextView) itemView.findViewById(R.id.item_name);
        this.time = (TextView) itemView.findViewById(R.id.item_time);
        this.hotTip = (ImageView) itemView.findViewById(R.id.image_item_hot_tip);
        medal = (TextView) itemView.findViewById(R.id.tv_medal);
        this.goodButton = itemView.findViewById(R.id.item_good_btn);
        this.goodText = (TextView) itemView.findViewById(R.id.txt_good);
        this.goodIcon = (GoodIconView) itemView.findViewById(R.id.icon_good);
        this.lotteryHistory = (TextView) itemView.findViewById(R.id.order_show_lottery_history);
        this.mainLayout = itemView.findViewById(R.id.main_layout);
        mainLayout1 = itemView.findViewById(R.id.main_layout_1);
        this.bottomLine = itemView.findViewById(R.id.item_bottom_line);
        this.imagesGroup = itemView.findViewById(R.id.group_item_images);
        this.images[0] = (ImageView) itemView.findViewById(R.id.image_0);
        this.images[1] = (ImageView) itemView.findViewById(R.id.image_1);
        this.images[2] = (ImageView) itemView.findViewById(R.id.image_2);
        this.images[3] = (ImageView) itemView.findViewById(R.id.image_3);
        this.images[4] = (ImageView) itemView.findViewById(R.id.image_4);
        this.buyLayout = itemView.findViewById(R.id.ll_sp_tobuy);
        this.spName = (TextView) itemView.findViewById(R.id.txt_sp_name);
        this.spPrice = (TextView) itemView.findViewById(R.id.txt_sp_price);
        this.authorTag = itemView.findViewById(R.id.org_author_tag);
        this.isMainComment = (TextView) itemView.findViewById(R.id.item_is_main_comment);

        // Runs after every other lookup. With deferOrderSection true, the stub stays in place and
        // orderComment stays null.
        if (!deferOrderSection) {
            inflateOrderSection();
        }
    }
}
