/*
 * Click handler that follows or unfollows a user through UserApi. If there is no session, it opens
 * login instead. onClick checks the session, asks for confirmation before an unfollow when
 * confirmUnfollow is set, and then calls toggleFollow. toggleFollow refuses to start while a
 * request is pending, shows a loading dialog, and sends follow or unfollow based on the user's
 * current flag. On success it flips that flag on the shared UserInfo and tells the callback. On
 * failure it only clears the pending state and the dialog.
 */
package app.user.follow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.mb.library.ui.widget.ConfirmDialog;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.renvatec.api.user.UserApi;

import callback.EmptyCallback;

import uk.co.com.belvonor.android.R;

import text.BilingualText;

import user.UserInfo;

public class FollowClickListener implements View.OnClickListener {
    private final Context context;
    private final UserInfo user;
    private final ClickAction callback;
    /**
     * The three-argument constructor sets this to true. When it is true, only unfollowing asks for
     * confirmation; following never does.
     */
    private final boolean confirmUnfollow;
    private LoadingDialog loadingDialog;
    /**
     * True from sending a request until its response arrives. Repeated taps during that time do
     * nothing.
     */
    private boolean requestPending;

    public FollowClickListener(@NonNull Context context, @NonNull UserInfo user, ClickAction callback) {
        this(context, user, callback, true);
    }

    public FollowClickListener(@NonNull Context context, @NonNull UserInfo user, ClickAction callback, boolean confirmUnfollow) {
        this.context = context;
        this.user = user;
        this.callback = callback;
        this.confirmUnfollow = confirmUnfollow;
    }

    private void dismissLoadingDialog() {
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            // The dialog is dismissed only if it is showing, but the reference is cleared in
            // either case, so the next request builds a new dialog.
            if (dialog.getContext() != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    private void toggleFollow() {
        if (requestPending) {
            return;
        }
        UserApi api = new UserApi(context);
        EmptyCallback listener = new EmptyCallback() {
            @Override
            public void onSuccess(Object result, Object tag) {
                requestPending = false;
                // Flips the local flag rather than reading one from the response, so the new state
                // is the opposite of the flag that was read when the request was sent.
                user.setIsFollowed(!user.getIsFollowed());
                dismissLoadingDialog();
                if (callback != null) {
                    callback.onFollowChanged();
                }
            }

            @Override
            public void onFailure(Object error, Object tag) {
                requestPending = false;
                dismissLoadingDialog();
            }
        };
        // Set before the request goes out, so a tap made during the call returns early.
        requestPending = true;
        showLoadingDialog();
        if (user.getIsFollowed()) {
            api.unfollowUser(user.getId(), listener, null);
        } else {
            api.followUser(user.getId(), listener, null);
        }
    }

    private void showLoadingDialog() {
        loadingDialog = LoadingDialog.newInstance(context);
        loadingDialog.setLoadingText("loading...");
        // The user can cancel the dialog, but requestPending stays true until the response
        // arrives.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (!UserSession.isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        if (user == null) {
            return;
        }
        if (user.getIsFollowed() && confirmUnfollow) {
            ConfirmDialog dialog = new ConfirmDialog(context) {
                @Override
                public void onConfirmClick() {
                    toggleFollow();
                }

                @Override
                public void onCancelClick() {
                }
            };
            dialog.setMessage(BilingualText.localized("确认取消关注该用户吗？", "Are you sure to unfollow this user?"));
            // AppPrefs.isChinaNewsEnabled picks the Chinese or English title and button labels.
            // The message is chosen separately through BilingualText.
            dialog.setTitle(AppPrefs.isChinaNewsEnabled() ? context.getResources().getString(R.string.belvonor_dialog_title) : context.getResources().getString(R.string.belvonor_dialog_title_en));
            dialog.setConfirmText(AppPrefs.isChinaNewsEnabled() ? "确定" : "Unfollow");
            dialog.setCancelText(AppPrefs.isChinaNewsEnabled() ? "取消" : "Cancel");
            dialog.showDialog();
        } else {
            toggleFollow();
        }
    }
}
