/*
 * Holds every view of one related-comment row inflated from comment_related_item: text content,
 * labels, author details, a like button, up to five images, bottom lines and a second
 * time-and-like set. All are looked up once in the constructor so an adapter can bind them
 * directly. The fields are public and non-final, so binding code reads them and may reassign them.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.comment.GoodIconView;
import com.draleren.expressnews.pribenex.view.UgcEditText;

import uk.co.com.belvonor.android.R;

public class CmtRelatedViewHolder extends RecyclerView.ViewHolder {
    public UgcEditText content;
    public TextView rewardLabel;
    public TextView feedbackFixed;
    public View userInfoArea;
    public AvatarWidget avatar;
    public TextView name;
    public TextView isMainComment;
    public TextView time;
    public View goodButton;
    public TextView goodText;
    public GoodIconView goodIcon;
    public View mainLayout;
    public View bottomLine;
    public View bottomLine1;
    /**
     * Fixed at five slots. The constructor fills indexes 0 to 4 from image_0 to image_4, so
     * showing more images needs both a new id and a larger array.
     */
    public ImageView[] images = new ImageView[5];
    public View imagesGroup;
    public View authorTag;

    public View timeGood;
    public TextView time2;
    public View goodButton2;
    public TextView goodText2;
    public GoodIconView goodIcon2;
    public View extraGap;

    public CmtRelatedViewHolder(Context context, ViewGroup parent){
        // Inflated unattached; RecyclerView adds the row to its parent.
        this(LayoutInflater.from(context).inflate(R.layout.comment_related_item, parent, false));
    }

    public CmtRelatedViewHolder(View itemView) {
        super(itemView);
        this.content = (UgcEditText) itemView.findViewById(R.id.item_content);
        this.rewardLabel = (TextView) itemView.findViewById(R.id.tv_reward_label);
        this.feedbackFixed = (TextView) itemView.findViewById(R.id.feedback_fixed);
        this.userInfoArea = itemView.findViewById(R.id.user_info_area);
        this.avatar = (AvatarWidget) itemView.findViewById(R.id.user_avatar);
        this.name = (TextView) itemView.findViewById(R.id.item_name);
        // If an id is absent from the inflated layout, findViewById returns null, so the matching
        // field stays null rather than failing here.
        isMainComment = (TextView) itemView.findViewById(R.id.item_is_main_comment);
        this.time = (TextView) itemView.findViewById(R.id.item_time);
        this.goodButton = itemView.findViewById(R.id.item_good_btn);
        this.goodText = (TextView) itemView.findViewById(R.id.txt_good);
        this.goodIcon = (GoodIconView) itemView.findViewById(R.id.icon_good);
        this.mainLayout = itemView.findViewById(R.id.main_layout);
        this.bottomLine = itemView.findViewById(R.id.item_bottom_line);
        this.bottomLine1 = itemView.findViewById(R.id.item_bottom_line_1);
        this.imagesGroup = itemView.findViewById(R.id.group_item_images);
        this.images[0] = (ImageView) itemView.findViewById(R.id.image_0);
        this.images[1] = (ImageView) itemView.findViewById(R.id.image_1);
        this.images[2] = (ImageView) itemView.findViewById(R.id.image_2);
        this.images[3] = (ImageView) itemView.findViewById(R.id.image_3);
        this.images[4] = (ImageView) itemView.findViewById(R.id.image_4);
        this.authorTag = itemView.findViewById(R.id.org_author_tag);

        // A second group of time and like views under separate ids, found in the same row as the
        // first group, so binding can fill whichever group it uses.
        this.timeGood = itemView.findViewById(R.id.item_time_good);
        this.time2 = (TextView) itemView.findViewById(R.id.item_time2);
        this.goodButton2 = itemView.findViewById(R.id.item_good_btn2);
        this.goodText2 = (TextView) itemView.findViewById(R.id.txt_good2);
        this.goodIcon2 = (GoodIconView) itemView.findViewById(R.id.icon_good2);

        this.extraGap = itemView.findViewById(R.id.extra_gap);
    }
}
