/*
 * Gives binding code direct access to the views of a post list row: the Context constructor
 * inflates the row, and the View constructor assigns each public field from a child id.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;
import com.draleren.expressnews.pribenex.main.PribeNexLocationLayout;

import uk.co.com.belvonor.android.R;

/**
 * Holds the views of one pribenex_v2list_item row. Every lookup runs once in the constructor, so
 * binding doesn't search the view tree again. A view missing from the inflated layout leaves its
 * field null.
 */
public class NormalItemViewHolder extends RecyclerView.ViewHolder{

    /**
     * pribenexLayout, userItemLayout, goodsLayout, picsLayout, medalsLayout and bizInfoLayout are
     * typed LinearLayout, so their ids must name LinearLayouts or subclasses.
     */
    public LinearLayout pribenexLayout;
    public TextView title;
    public TextView description;

    //发帖时间
    public TextView postTime;

    public TextView commentView;
    /**
     * Declared as CheckedTextView, so the pribenex_like view must be one or a subclass. The
     * generic findViewById casts on assignment, and a mismatch throws ClassCastException when the
     * holder is built.
     */
    public CheckedTextView likeView;
    public TextView shareView;
    /**
     * AvatarWidget and followWidget's UserFollowWidget come from the library; the user_icon and
     * follow_widget views must be of these types for the same cast to succeed.
     */
    public AvatarWidget avatar;

    //用户等级
    public View levelContainer;
    public TextView userLevel;
    public LinearLayout userItemLayout;
    public UserFollowWidget followWidget;
    public TextView userName;
    public TextView frTagText;
    public View frTagLine;

    public LinearLayout goodsLayout;

    //帖子带有图片的
    public LinearLayout picsLayout;
    /**
     * The holder keeps exactly three picture slots, image_pic_0 to image_pic_2.
     */
    public ImageView picView0;
    public ImageView picView1;
    public ImageView picView2;

    public TextView picMoreIcon;
    public TextView picPayIcon;

    public LinearLayout bizInfoLayout;

    public TextView medalText;

    //纯文章类型的
    public View articleView;

    public LinearLayout medalsLayout;
    //地理位置信息
    public PribeNexLocationLayout locationInfo;

    public View titleDivider;

    /**
     * titleDivider and bottomDivider are plain Views, so any view class works for title_divider
     * and bottom_divider.
     */
    public View bottomDivider;

    public NormalItemViewHolder(Context context, ViewGroup parent) {
        // Inflates with attachToRoot false: parent only supplies layout params, and the
        // RecyclerView attaches the row itself later.
        this(LayoutInflater.from(context).inflate(R.layout.pribenex_v2list_item, parent, false));
    }

    public NormalItemViewHolder(View itemView) {
        super(itemView);

        // Each lookup is independent and searches only itemView's subtree, so their order does not
        // matter; an id used by several views yields the first match.
        avatar = itemView.findViewById(R.id.user_icon);
        userName = itemView.findViewById(R.id.user_name);
        pribenexLayout = itemView.findViewById(R.id.pribenex_layout);
        description = itemView.findViewById(R.id.pribenex_description);
        title = itemView.findViewById(R.id.pribenex_title);
        postTime = itemView.findViewById(R.id.post_time);
        medalText = itemView.findViewById(R.id.tv_medal);
        commentView = itemView.findViewById(R.id.pribenex_comment);
        likeView = itemView.findViewById(R.id.pribenex_like);
        goodsLayout = itemView.findViewById(R.id.layout_goods);
        picsLayout = itemView.findViewById(R.id.layout_pics);

        picMoreIcon = itemView.findViewById(R.id.pic_more_icon);
        picPayIcon = itemView.findViewById(R.id.pic_pay_icon);

        levelContainer = itemView.findViewById(R.id.ll_level_container);
        userLevel = itemView.findViewById(R.id.user_lv);
        shareView = itemView.findViewById(R.id.pribenex_share);
        userItemLayout = itemView.findViewById(R.id.layout_item_user);
        followWidget = itemView.findViewById(R.id.follow_widget);
        frTagText = itemView.findViewById(R.id.fr_tag_text);
        frTagLine = itemView.findViewById(R.id.fr_tag_line);
        medalsLayout = itemView.findViewById(R.id.item_medals_layout);

        picView0 = itemView.findViewById(R.id.image_pic_0);
        picView1 = itemView.findViewById(R.id.image_pic_1);
        picView2 = itemView.findViewById(R.id.image_pic_2);

        articleView = itemView.findViewById(R.id.view_article);
        locationInfo = itemView.findViewById(R.id.location_info);

        titleDivider = itemView.findViewById(R.id.title_divider);
        bottomDivider = itemView.findViewById(R.id.bottom_divider);
        bizInfoLayout = itemView.findViewById(R.id.layout_biz_info);
    }
}
