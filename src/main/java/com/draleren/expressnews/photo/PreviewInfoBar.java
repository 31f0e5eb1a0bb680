/*
 * Fills the info panel at the bottom of an image preview with a recommended item's title,
 * description, author name and avatar, time, and like and share counts. The constructor prepares
 * the Glide avatar options and inflates the layout. bindItem is then called for each item, and
 * setPanelVisibility shows or hides the whole panel. Like and share taps both go to the single
 * listener from setOnClickListener, which receives the tapped view and can tell the two apart by
 * its id.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.belvonor.base.widget.TagTextView;
import com.mb.library.ui.widget.CircleImageView;
import com.renvatec.model.local.recommendation.RecommendationItem;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class PreviewInfoBar {

    private Context context;
    private View rootView;
    private TextView titleView;
    private TagTextView descView;
    private CircleImageView avatarView;
    private TextView userNameView;
    private TextView timeView;
    private TextView likeNumView;
    private ImageView likeButton;
    private TextView shareNumView;
    private ImageView shareButton;
    /**
     * Used for every avatar load: the default avatar shows while loading and on error, and the
     * image is center-cropped.
     */
    private RequestOptions avatarOptions;

    private View.OnClickListener clickListener;

    public PreviewInfoBar(Context context) {
        this.context = context;
        // Built before initViews so it is ready for the first bindItem call.
        avatarOptions = new RequestOptions().placeholder(R.drawable.account_avatar).error(R.drawable.account_avatar).priority(Priority.NORMAL).centerCrop();
        initViews();
    }

    private void initViews() {
        // Inflated without a parent; the caller places getRootView() in its own layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.image_preview_layout_bottom_s1, null);
        titleView = (TextView)rootView.findViewById(R.id.tv_title);
        descView = (TagTextView)rootView.findViewById(R.id.tv_desc);
        avatarView = (CircleImageView)rootView.findViewById(R.id.image_avatar);
        userNameView = (TextView)rootView.findViewById(R.id.tv_user_name);
        timeView = (TextView)rootView.findViewById(R.id.tv_time);
        likeNumView = (TextView)rootView.findViewById(R.id.tv_like_num);
        likeButton = (ImageView) rootView.findViewById(R.id.image_like);
        shareNumView = (TextView)rootView.findViewById(R.id.tv_share_num);
        shareButton = (ImageView) rootView.findViewById(R.id.btn_share);
        likeButton.setOnClickListener(v -> onLikeClick(v));
        shareButton.setOnClickListener(v -> onShareClick(v));
    }

    private void onLikeClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    private void onShareClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void bindItem(RecommendationItem item) {
        // Every view is reset here, so a panel bound to a new item keeps none of the old values.
        // The like label falls back to the same text that a zero count shows.
        if (item == null || item.dishInfo == null) {
            titleView.setText("");
            descView.setText("");
            userNameView.setText("");
            avatarView.setImageResource(R.drawable.account_avatar);
            timeView.setText("");
            likeNumView.setText("赞");
            shareNumView.setText("");
            likeButton.setImageResource(R.drawable.ic_image_preview_like);
            return;
        }

        if (item.dishInfo != null) {
            titleView.setText(item.dishInfo.getName());
            timeView.setText(item.dishInfo.getUseImageBean().getFormattedCreateTime());
            likeNumView.setText("" + item.dishInfo.getUseImageBean().likeNum);
            // Counts above 9999 show as "9999+", positive counts show as the number, and zero or
            // less shows a label. For example, 12000 gives "9999+", 37 gives "37", and 0 gives
            // "赞".
            if (item.dishInfo.getUseImageBean().likeNum > 9999) {
                likeNumView.setText("9999+");
            } else if (item.dishInfo.getUseImageBean().likeNum > 0) {
                likeNumView.setText("" + item.dishInfo.getUseImageBean().likeNum);
            } else {
                likeNumView.setText("赞");
            }
            // Shares use the same cap as likes, except that a zero count leaves the label empty.
            if (item.dishInfo.getUseImageBean().getShareNum() > 9999) {
                shareNumView.setText("9999+");
            } else if (item.dishInfo.getUseImageBean().getShareNum() > 0) {
                shareNumView.setText("" + item.dishInfo.getUseImageBean().getShareNum());
            } else {
                shareNumView.setText("");
            }
            // The pressed like icon marks an image the current user has already liked.
            if (item.dishInfo.getUseImageBean().isCommend) {
                likeButton.setImageResource(R.drawable.ic_image_preview_like_pre);
            } else {
                likeButton.setImageResource(R.drawable.ic_image_preview_like);
            }
            if (item.dishInfo.isExcellent()) {
                // values and resIds are parallel lists: each tag text is drawn with the drawable
                // at the same index, here one tag and one icon.
                ArrayList<String> values = new ArrayList<>();
                values.add("优质推荐");
                int[] resIds = new int[]{R.drawable.ic_dish_label_a};
                // The excellence tag is still shown when the description text is empty.
                if (!TextUtils.isEmpty(item.dishInfo.getUseImageBean().getText())) {
                    descView.setTextWithTags(item.dishInfo.getUseImageBean().getText(), values, resIds);
                } else {
                    descView.setTextWithTags("", values, resIds);
                }
            } else {
                if (!TextUtils.isEmpty(item.dishInfo.getUseImageBean().getText())) {
                    descView.setText(item.dishInfo.getUseImageBean().getText());
                } else {
                    descView.setText("");
                }
            }
            // With no creator, the name is cleared and the default avatar is set directly, without
            // a Glide request.
            if (item.dishInfo.getUseImageBean().getCreateUser() != null) {
                userNameView.setText(item.dishInfo.getUseImageBean().getCreateUser().name);
                // Glide ties the request to context and uses the constructor's options for the
                // placeholder, error image and crop.
                Glide.with(context).load(item.dishInfo.getUseImageBean().getCreateUser().getAvatar()).apply(avatarOptions).into(avatarView);
            } else {
                userNameView.setText("");
                avatarView.setImageResource(R.drawable.account_avatar);
            }
        }
    }

    public void setPanelVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
