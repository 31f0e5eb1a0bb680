/*
 * Compound view that inflates its layout into itself and shows a nickname with a round avatar. All
 * three constructors route through init, which stores the context and finds the two child views,
 * so bind works on any instance.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mb.library.ui.widget.CircleImageView;

import image.ImageLoader;

import uk.co.com.belvonor.android.R;

public class InviteGiftSwitchView extends FrameLayout implements View.OnClickListener {

    private Context context;

    private View rootView;

    private CircleImageView avatarView;
    private TextView nickView;

    public InviteGiftSwitchView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout to the FrameLayout, so the returned
        // rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_invite_gift_switch, this);
        avatarView = rootView.findViewById(R.id.image_cover);
        nickView = rootView.findViewById(R.id.text_nick);
    }


    public void bind(String nickName, String avatarUrl) {
        // The nickname is always set. The avatar loads only for a non-empty URL, using
        // account_avatar as the placeholder, and an empty URL leaves the image unchanged.
        nickView.setText(nickName);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.load(context, R.drawable.account_avatar, avatarView, avatarUrl);
        }
    }


    @Override
    public void onClick(View view) {

    }

    public InviteGiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InviteGiftSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
