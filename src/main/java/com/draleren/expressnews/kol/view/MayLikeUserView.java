/*
 * Builds its own layout in code: a one-pixel divider, a title, and a horizontal scroller holding
 * one column per user. setDataList clears and rebuilds the user columns on each call. Each column
 * has an avatar, a name and a follow widget. A follow tap goes through FollowClickListener, which
 * rebinds the widget afterwards.
 */
package com.draleren.expressnews.kol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;

import java.util.List;

import app.user.follow.FollowClickListener;
import uk.co.com.belvonor.android.R;
import user.UserInfo;

/**
 * The "users you may like" row of a post feed: one avatar, name and follow button per user, in a
 * horizontal strip under a title, with an optional divider on top.
 */
public class MayLikeUserView extends LinearLayout {

    /**
     * Kept so setDividerVisible can show or hide it; it sits on top, one pixel high, across the
     * full width.
     */
    private final View divider;
    /**
     * The row inside the scroller that holds the user columns; setDataList empties and refills it.
     */
    private final LinearLayout usersLayout;

    public MayLikeUserView(Context context) {
        this(context, null);
    }

    public MayLikeUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are stacked in the order they are added: divider, title, then the scrolling
        // strip.
        setOrientation(VERTICAL);
        divider = new View(context);
        divider.setBackgroundResource(R.color.color_c0c0c0);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        TextView title = new TextView(context);
        title.setText(R.string.pribenex_may_like_users);
        addView(title);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        usersLayout = new LinearLayout(context);
        usersLayout.setOrientation(HORIZONTAL);
        // The scroller holds this one horizontal row, so the user columns scroll together
        // sideways.
        scrollView.addView(usersLayout);
        addView(scrollView);
    }

    public void setDataList(List<UserInfo> users) {
        // Old columns are removed first, so a repeated call replaces the users instead of adding
        // to them; a null list leaves the strip empty.
        usersLayout.removeAllViews();
        if (users == null) {
            return;
        }
        for (UserInfo user : users) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            AvatarWidget avatar = new AvatarWidget(getContext());
            avatar.setUser(user);
            item.addView(avatar);
            TextView name = new TextView(getContext());
            name.setText(user.getName());
            item.addView(name);
            UserFollowWidget follow = new UserFollowWidget(getContext());
            follow.bind(user, true);
            // After the follow action, the widget is bound again from the same user so that it
            // shows the new state.
            follow.setOnClickListener(new FollowClickListener(getContext(), user, () -> follow.bind(user, true)));
            item.addView(follow);
            usersLayout.addView(item);
        }
    }

    /** The page the row shows on (follow, explore...). */
    public void setUsedPage(String page) {
        // Stores the page as this view's tag, replacing any tag set before.
        setTag(page);
    }

    public void setDividerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden divider takes no space.
        divider.setVisibility(visible ? VISIBLE : GONE);
    }
}
