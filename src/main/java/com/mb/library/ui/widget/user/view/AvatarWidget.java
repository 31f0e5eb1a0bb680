/*
 * A FrameLayout that stacks three children in add order: the round avatar, the pendant frame over
 * the same bounds, and a 12 dp badge at the bottom end. setUser and its aliases load the avatar
 * through Glide, or reset it to the placeholder. The badge shows only for a KOL user while the
 * style is not STYLE_PLAIN. The style only hides the badge at once; showing it again waits for the
 * next setUser.
 */
package com.mb.library.ui.widget.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;
import user.UserInfo;

/**
 * A user's round avatar, with the frame (pendant) the user chose over it and a badge for KOL
 * users. A click on the badge goes to its own listener.
 */
public class AvatarWidget extends FrameLayout {
    /** Just the picture: no badge. */
    public static final int STYLE_PLAIN = 9;

    private final CircleImageView avatarView;
    private final ImageView pendantView;
    private final ImageView kolView;
    /**
     * Only STYLE_PLAIN changes anything in this class. The default 0 lets the badge show.
     */
    private int displayStyle;

    public AvatarWidget(Context context) {
        this(context, null);
    }

    public AvatarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarView = new CircleImageView(context);
        avatarView.setImageResource(R.drawable.common_a2_avatar_placeholder);
        // The order of the addView calls decides the drawing order, so the avatar is at the bottom
        // and the badge on top.
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pendantView = new ImageView(context);
        pendantView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pendantView.setVisibility(GONE);
        addView(pendantView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        kolView = new ImageView(context);
        kolView.setImageResource(R.drawable.common_a2_kol_badge);
        kolView.setVisibility(GONE);
        int badge = DensityUtils.dp2px(context, 12);
        addView(kolView, new LayoutParams(badge, badge, Gravity.END | Gravity.BOTTOM));
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
        // Any other style does not bring the badge back here; the next setUser decides.
        if (displayStyle == STYLE_PLAIN) kolView.setVisibility(GONE);
    }

    /** Shows the user, or the placeholder for none. */
    public void setUser(UserInfo user) {
        String avatar = user == null ? null : user.getAvatar();
        if (TextUtils.isEmpty(avatar)) {
            // Clearing drops any pending Glide load for this view, so an earlier request cannot
            // replace the placeholder when it ends.
            Glide.with(avatarView).clear(avatarView);
            avatarView.setImageResource(R.drawable.common_a2_avatar_placeholder);
        } else {
            Glide.with(avatarView).load(avatar).placeholder(R.drawable.common_a2_avatar_placeholder).into(avatarView);
        }
        // A null user or a non-KOL user hides the badge, and so does STYLE_PLAIN.
        kolView.setVisibility(user != null && user.isKol() && displayStyle != STYLE_PLAIN ? VISIBLE : GONE);
    }

    public void setUserInfo(UserInfo user) {
        setUser(user);
    }

    public void setAvatar(UserInfo user) {
        setUser(user);
    }

    public void bind(UserInfo user) {
        setUser(user);
    }

    public void bindUser(UserInfo user) {
        setUser(user);
    }

    /** The frame drawn over the avatar, or none for an empty URL. */
    public void setPendant(String url) {
        if (TextUtils.isEmpty(url)) {
            pendantView.setVisibility(GONE);
            // The drawable is dropped so a hidden pendant keeps no old frame.
            pendantView.setImageDrawable(null);
        } else {
            pendantView.setVisibility(VISIBLE);
            Glide.with(pendantView).load(url).into(pendantView);
        }
    }

    public void setOnKolIconClickListener(View.OnClickListener listener) {
        kolView.setOnClickListener(listener);
    }
}
