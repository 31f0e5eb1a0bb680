/*
 * View holder for one lawyer special row. It looks up its views once, and bind fills them from a
 * LawyerSpecialItem: the bound user's avatar and name, the item name, an optional description and,
 * when related posts exist, the first post's title with a total count. The adapter sets the click
 * handlers, not this holder.
 */
package com.draleren.expressnews.local.lawyer;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.renvatec.model.guide.GuidePost;

import localmodel.LawyerSpecialItem;

import uk.co.com.belvonor.android.R;

import user.UserInfo;

public class LawyerSpecialHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView descView;

    public AvatarWidget avatarView;
    public TextView nameView;

    public View lineView;
    public TextView articleTitleView;
    public TextView numView;

    /**
     * Click target for the row body; the adapter sets or clears its listener on each bind.
     */
    public View contentView;

    LawyerSpecialHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.text_title);

        avatarView = itemView.findViewById(R.id.user_icon);
        nameView = itemView.findViewById(R.id.text_name);
        contentView = itemView.findViewById(R.id.layout_content);

        descView = itemView.findViewById(R.id.text_desc);

        lineView = itemView.findViewById(R.id.view_line);
        articleTitleView = itemView.findViewById(R.id.text_article_title);
        numView = itemView.findViewById(R.id.text_num);
    }

    public void bind(LawyerSpecialItem item) {
        // A null item hides the whole row instead of leaving stale content from a recycled bind.
        if (item == null) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        UserInfo user = item.bindUser;
        avatarView.setUser(user);

        String userName = "";
        if (user != null) {
            userName = user.getName();
        }
        nameView.setText(userName);

        titleView.setText(item.name);

        if (!TextUtils.isEmpty(item.description)) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(item.description);
        } else {
            descView.setVisibility(View.GONE);
        }

        // The count comes from relList.total rather than the size of data, so it can be larger
        // than the one title shown. With no related posts, the line, title and count are all
        // hidden together.
        if (item.relList != null && item.relList.data != null && item.relList.data.size() > 0) {
            lineView.setVisibility(View.VISIBLE);
            articleTitleView.setVisibility(View.VISIBLE);
            GuidePost first = item.relList.data.get(0);
            articleTitleView.setText(first.title);

            numView.setVisibility(View.VISIBLE);
            numView.setText(String.format("共%s篇文章", String.valueOf(item.relList.total)));
        } else {
            numView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            articleTitleView.setVisibility(View.GONE);
        }
    }
}
