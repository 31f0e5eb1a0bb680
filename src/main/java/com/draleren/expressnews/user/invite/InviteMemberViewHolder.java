/*
 * Binds one invited-member row. The avatar and nickname come from the invitee info, the invite
 * time is formatted with a Chinese date pattern, and a status label with its progress colours is
 * chosen from the task's status string. The progress bar is then filled from the needed and
 * current contribution counts.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.dataengine.user.model.TaskProgress;
import com.draleren.expressnews.local.CompleteProgressView;

import image.ImageLoader;
import image.ImageUrlUtils;
import datetime.DateFormatUtils;

import uk.co.com.belvonor.android.R;

public class InviteMemberViewHolder extends RecyclerView.ViewHolder {

    final CircleImageView avatarView;
    final TextView nicknameView;
    final TextView timeView;
    final CompleteProgressView progressView;
    final TextView taskStateView;

    /**
     * Package-private; rows are created by InviteMemberAdapter from the layout that getLayoutId
     * returns.
     */
    InviteMemberViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar);
        nicknameView = itemView.findViewById(R.id.text_nickname);
        timeView = itemView.findViewById(R.id.text_time);
        taskStateView = itemView.findViewById(R.id.text_task_state);
        progressView = itemView.findViewById(R.id.complete_view);
    }

    public static int getLayoutId() {
        return R.layout.view_invite_member_item;
    }

    public void bind(@NonNull Context context, @NonNull TaskProgress taskProgress) {
        // With no invitee info the default avatar is shown and the nickname is cleared, so a
        // recycled row doesn't keep the previous member's data.
        if (taskProgress.getInviteeUserInfo() == null) {
            avatarView.setImageResource(R.drawable.account_avatar);
            nicknameView.setText(null);
        } else {
            // The avatar URL is passed through getResizedUrl with 240 and 1 before loading, with
            // account_avatar as the placeholder.
            String url = ImageUrlUtils.getResizedUrl(taskProgress.getInviteeUserInfo().getAvatar(), 240, 1);
            ImageLoader.load(context, R.drawable.account_avatar, avatarView, url);
            nicknameView.setText(taskProgress.getInviteeUserInfo().getName());
        }
        // The pattern gives year, month and day with Chinese unit characters, followed by a
        // 24-hour time.
        timeView.setText(DateFormatUtils.format(taskProgress.getInviteTime(), "yyyy年MM月dd日 HH:mm"));
        // Five status strings are handled. Any other value leaves the state text, its colour and
        // the progress colours as the recycled row last had them.
        if (TextUtils.equals(taskProgress.getStatus(), "process")) {
            taskStateView.setTextColor(context.getResources().getColor(R.color.text_color_99));
            taskStateView.setText(taskProgress.getExpireTimeDesc());
            // process shows the server's expiry description in grey, with the main colour as the
            // progress fill.
            progressView.setColors(context.getResources().getColor(R.color.dm_line_light), context.getResources().getColor(R.color.dm_main));
        } else if (TextUtils.equals(taskProgress.getStatus(), "expired")) {
            taskStateView.setTextColor(context.getResources().getColor(R.color.text_color_99));
            taskStateView.setText("任务已过期");
            // expired and not_pass use the light grey fill instead of the main colour.
            progressView.setColors(context.getResources().getColor(R.color.dm_line_light), context.getResources().getColor(R.color.text_light_grey_cc));
        } else if (TextUtils.equals(taskProgress.getStatus(), "passed")) {
            taskStateView.setTextColor(context.getResources().getColor(R.color.dm_main));
            // passed shows the reward in the main colour; for example, a reward of 5 reads "+$5".
            taskStateView.setText("+$" + taskProgress.getRewardCardNum());
            progressView.setColors(context.getResources().getColor(R.color.dm_line_light), context.getResources().getColor(R.color.dm_main));
        } else if (TextUtils.equals(taskProgress.getStatus(), "under_review")) {
            taskStateView.setTextColor(context.getResources().getColor(R.color.text_color_99));
            taskStateView.setText("任务审核中");
            progressView.setColors(context.getResources().getColor(R.color.dm_line_light), context.getResources().getColor(R.color.dm_main));
        } else if (TextUtils.equals(taskProgress.getStatus(), "not_pass")) {
            taskStateView.setTextColor(context.getResources().getColor(R.color.text_color_99));
            taskStateView.setText("任务未过审");
            progressView.setColors(context.getResources().getColor(R.color.dm_line_light), context.getResources().getColor(R.color.text_light_grey_cc));
        }
        // Applied for every status, including unknown ones, with the needed count passed first and
        // the current count second.
        progressView.setProgress(taskProgress.getNeedContributionNum(), taskProgress.getCurrentContributionNum());
    }
}
