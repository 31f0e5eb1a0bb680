/*
 * Shows one avatar pendant (a frame) over the user's avatar in a dialog and lets the user wear it.
 * The constructor inflates the layout, prepares shared image-load options and wires the close and
 * wear buttons. setUserInfo then fills every view from the pendant and user data and shows the
 * dialog itself, so callers call setOnBtnClickListener and setUserInfo instead of show. The
 * pendant id stored by setUserInfo is the value the wear button later hands to the listener.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.belvonor.android.databinding.DialogUserFrameBinding;
import com.mb.library.app.App;

import app.dialog2.BaseDialog;

import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

import datetime.DateFormatUtils;

import com.draleren.expressnews.dataengine.user.model.AvatarPendant;

import user.UserInfo;

public class AvatarPendantDialog extends BaseDialog {

    private OnPendantActionListener listener;
    private DialogUserFrameBinding binding;
    private String avatarPendantId;
    private RequestOptions avatarOptions;

    public interface OnPendantActionListener {
        void onPendantWear(String pendantId);
    }

    public AvatarPendantDialog(Context context) {
        super(context, R.style.dialog);
        Window window = getWindow();
        // Without a window the dialog is dismissed and the constructor returns before inflating,
        // so binding and avatarOptions stay null for that instance.
        if (window == null) {
            this.dismiss();
            return;
        }

        binding = DialogUserFrameBinding.inflate(getLayoutInflater());
        // Placeholder and error both use the default avatar drawable, so a missing or failing
        // avatar URL still shows a picture.
        this.avatarOptions = new RequestOptions()
                .placeholder(R.drawable.account_avatar)
                .error(R.drawable.account_avatar)
                .priority(Priority.NORMAL)
                .fitCenter();

        bindViews();
        setContentView(binding.getRoot());
    }

    private void bindViews() {
        binding.imageClose.setOnClickListener(this::onCloseClick);
        binding.btnSetFrame.setOnClickListener(this::onWearClick);

        // Makes the level image a square as wide as the screen; the cast requires the view's
        // parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.imageLevel.getLayoutParams();
        layoutParams.width = layoutParams.height = App.screenWidth;
    }

    private void onCloseClick(View view) {
        this.dismiss();
    }

    private void onWearClick(View view) {
        // Sends the id saved by the most recent setUserInfo call, which is null until that call
        // succeeds.
        listener.onPendantWear(avatarPendantId);
    }

    public void setUserInfo(AvatarPendant pendant, UserInfo userInfo) {
        // A null user returns before anything is bound, so the dialog stays unshown and the
        // previously stored pendant id is kept.
        if (userInfo == null) {
            return;
        }
        avatarPendantId = pendant.getAvatarPendantId();
        String avatarUrl = ImageUrlUtils.getResizedUrl(userInfo.avatar, 200, 200, 2);
        ImageLoader.loadImage(getContext(), binding.avatar, avatarUrl, avatarOptions);

        if (userInfo.isKol()) {
            binding.kolIcon.setVisibility(View.VISIBLE);
            // A KOL whose state is 0 gets the red badge; any other state gets the regular icon.
            if (userInfo.getKolAllInfo().getKol().getState() == 0) {
                binding.kolIcon.setImageResource(R.drawable.ic_kol_red);
            } else {
                binding.kolIcon.setImageResource(R.drawable.kol_icon);
            }
        } else {
            binding.kolIcon.setVisibility(View.GONE);
        }

        // The pendant image view is hidden when the pendant has no image URL, instead of showing
        // an empty slot.
        if (!TextUtils.isEmpty(pendant.getImgUrl())) {
            binding.imgAnniversary.setVisibility(View.VISIBLE);
            ImageLoader.loadPlainImage(getContext(), binding.imgAnniversary, pendant.getImgUrl());
        } else {
            binding.imgAnniversary.setVisibility(View.GONE);
        }
        binding.txtUserFrameTitle.setText(pendant.getAvatarPendantName());
        // The label shows "valid until" followed by the end time, formatted down to the second.
        binding.txtUserFrameTime.setText(String.format("有效期至：%s", DateFormatUtils.format(pendant.getEndTime(), "yyyy-MM-dd HH:mm:ss")));
        // Only the exact status "not_worn" enables the button; any other value, null included,
        // shows the worn label and disables it.
        if (TextUtils.equals(pendant.getWearStatus(), "not_worn")) {
            binding.btnSetFrame.setEnabled(true);
            binding.btnSetFrame.setText("佩戴头像框");
        } else {
            binding.btnSetFrame.setEnabled(false);
            binding.btnSetFrame.setText("已佩戴");
        }
        // Because showing happens here, every call rebinds all the views before the dialog
        // appears.
        super.show();
    }

    public void setOnBtnClickListener(OnPendantActionListener listener) {
        this.listener = listener;
    }
}
