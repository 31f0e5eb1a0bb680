/*
 * Builds a profile header view and fills it from UserInfo. The constructor inflates the layout and
 * finds its views. bindViewModel observes the view model's user info, so each posted value runs
 * setUserInfo. load asks that same view model to fetch again. setUserInfo, directly or through
 * updateUserInfo, can also push a value without the view model. The caller sets the unblock
 * button's click handling; this class only shows or hides the button.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.belvonor.android.databinding.UserProfileHeaderViewBinding;
import com.draleren.expressnews.user.profile.UserProfileViewModel;

import app.user.follow.ClickAction;

import image.ImageLoader;

import user.UserInfo;

import uk.co.com.belvonor.android.R;

/**
 * The header of a user's profile: background image, avatar, name, follower counts, and the button
 * that takes the user off the blacklist while they are on it. It shows what the profile's view
 * model loads.
 */
public class UserHeaderView {

    private final Activity activity;
    private final View view;
    private final ImageView bgImage;
    private final ImageView avatarImage;
    private final TextView nameText;
    private final TextView countsText;
    private final TextView removeBlackButton;

    /**
     * Set by bindViewModel; until then load does nothing.
     */
    private UserProfileViewModel viewModel;
    private ClickAction followChangedListener;

    public UserHeaderView(Activity activity) {
        this.activity = activity;
        view = UserProfileHeaderViewBinding.inflate(LayoutInflater.from(activity)).getRoot();
        bgImage = view.findViewById(R.id.user_header_bg);
        avatarImage = view.findViewById(R.id.user_header_avatar);
        nameText = view.findViewById(R.id.user_header_name);
        countsText = view.findViewById(R.id.user_header_counts);
        removeBlackButton = view.findViewById(R.id.user_header_remove_black);
    }

    public View getView() {
        return view;
    }

    /** The collapsed title shows once this view has scrolled under the title bar. */
    public View getAnchorView() {
        return nameText;
    }

    public void setRemoveBlackListener(View.OnClickListener listener) {
        removeBlackButton.setOnClickListener(listener);
    }

    public void setFollowChangedListener(ClickAction listener) {
        followChangedListener = listener;
    }

    public void bindViewModel(UserProfileViewModel viewModel, LifecycleOwner owner) {
        this.viewModel = viewModel;
        // Updates follow the caller's lifecycle owner, and setUserInfo ignores null values.
        viewModel.getUserInfoLiveData().observe(owner, this::setUserInfo);
    }

    /** Loads the user again through the bound view model. */
    public void load(Context context, String userId, String userName) {
        // Needs both a bound view model and a non-null context; otherwise the call is dropped
        // without notice.
        if (viewModel != null && context != null) {
            viewModel.loadUser(context, userId, userName);
        }
    }

    public void updateUserInfo(UserInfo userInfo) {
        setUserInfo(userInfo);
    }

    public void setUserInfo(UserInfo userInfo) {
        // A null user leaves the previous content on screen.
        if (userInfo == null) {
            return;
        }
        nameText.setText(userInfo.getName());
        // The format string takes three arguments in this order: follow count, fans count, total
        // likes.
        countsText.setText(activity.getString(R.string.user_header_counts,
                userInfo.getFollowNum(), userInfo.getFansNum(), userInfo.getTotalLikeNum()));
        // An empty avatar URL keeps whatever image the view already shows, since there is no else
        // branch. The same holds for the background in setBgImage.
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            ImageLoader.loadImage(activity, avatarImage, userInfo.getAvatar());
        }
        setBgImage(userInfo.getBgImgUrl());
        updateBlacklisted(userInfo.isBlack());
    }

    public void setBgImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(activity, bgImage, url);
        }
    }

    public void updateBlacklisted(boolean blacklisted) {
        // GONE rather than INVISIBLE, so the button takes no space when the user is not
        // blacklisted.
        removeBlackButton.setVisibility(blacklisted ? View.VISIBLE : View.GONE);
    }
}
