/*
 * Shows a full-screen invite sheet built from an InviteLinkData. newInstance packs the link's URL,
 * reward count, tips and share text into fragment arguments, and onCreate reads them back into
 * fields. onViewCreated then binds the buttons to those fields. Each share action uses the
 * server-supplied content when it is non-empty, and otherwise builds a default message from the
 * reward count and invite URL. Copy puts that text on the clipboard and More hands it to the
 * system share chooser. The two Wechat buttons check that the Wechat app is installed and then
 * post a page share to a background executor, and they are hidden when AppPrefs disables Wechat
 * sharing.
 */
package com.draleren.expressnews.user.invite;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mb.library.utils.ClipboardUtils;
import com.draleren.expressnews.dataengine.user.model.InviteLinkData;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.utils.ToastUtils;

import wechat.WechatShareHelper;

import appcheck.AppInstallChecker;
import com.draleren.expressnews.utils.AppExecutors;

import uk.co.com.belvonor.android.R;

public class InviteDialog extends DialogFragment {

    /**
     * These fields are filled only in onCreate from the arguments. They stay at 0 or null when the
     * dialog was built from a null InviteLinkData, and the text fallbacks below then see those
     * defaults.
     */
    private int rewardCardNum;
    private String inviteUrl;
    private String content;
    private String tips;

    private View wechatButton;
    private View momentButton;
    private View copyLinkButton;
    private View moreButton;
    private TextView tipsView;

    public static InviteDialog newInstance(InviteLinkData inviteLinkData) {
        InviteDialog dialog = new InviteDialog();
        Bundle args = new Bundle();
        // A null InviteLinkData still yields an empty, non-null Bundle, so onCreate finds no keys
        // and every field keeps its default.
        if (inviteLinkData != null) {
            args.putString("invite_url", inviteLinkData.getUrl());
            args.putInt("invite_reward", inviteLinkData.getRewardCardNum());
            args.putString("invite_tips", inviteLinkData.getDesc2());
            args.putString("invite_content", inviteLinkData.getDesc());

        }
        dialog.setArguments(args);
        return dialog;
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onCopyLinkClicked(View view) {
        if (getContext() == null) {
            return;
        }
        // Non-empty server content wins. Otherwise the default text ends with a newline and the
        // invite URL, so with a reward of 5 and no content the copied text contains "$5" and then
        // the link on its own line.
        String shareContent = !TextUtils.isEmpty(content) ? content : ("送您 $" + rewardCardNum + "亚马逊礼卡，邀请您一起来ShopMate抢全球bug价，刷全美生活攻略！戳 \n" + inviteUrl);
        ClipboardUtils.copyToClipboard(getContext(), null, shareContent, "邀请链接已复制");
    }

    private void onMoreClicked(View view) {
        if (getContext() == null) {
            return;
        }
        String shareContent = !TextUtils.isEmpty(content) ? content : ("送您 $" + rewardCardNum + "亚马逊礼卡，邀请您一起来ShopMate抢全球bug价，刷全美生活攻略！戳 \n" + inviteUrl);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
        // Wrapping the intent in a chooser makes the system list the apps that accept text/plain
        // instead of going straight to a default handler.
        Intent intent = Intent.createChooser(shareIntent, "系统分享");
        getContext().startActivity(intent);
    }

    private void onWechatClicked(View view) {
        // false selects a chat share and true a moment share, and both go through the same install
        // check in share.
        share(false);
    }

    private void onMomentClicked(View view) {
        share(true);
    }

    private void shareToWechat(boolean moment) {
        // Unlike the copy and chooser text, this fallback title leaves out the URL, because the
        // URL is passed separately as the page link.
        String title = !TextUtils.isEmpty(content) ? content : "送您 $" + rewardCardNum + "亚马逊礼卡，邀请您一起来ShopMate抢全球bug价，刷全美生活攻略！";
        WechatShareHelper.getInstance(getContext()).shareWebPage(inviteUrl, title, inviteUrl, null, moment);
    }

    private void share(boolean moment) {
        if (getContext() == null) {
            return;
        }
        // Stops with a toast when the Wechat package is not installed, so no share request is
        // made.
        if (!AppInstallChecker.isAppInstalled(getContext(), AppInstallChecker.WECHAT_PACKAGE)) {
            ToastUtils.show(getContext().getString(R.string.message_wechat_not_install));
            return;
        }

        // The share call runs on AppExecutors rather than on the calling thread, with moment
        // captured by the lambda.
        AppExecutors.execute(() -> shareToWechat(moment));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A ColorDrawable(0) background plus MATCH_PARENT width and height replace the
            // window's default background, so only the inflated layout is drawn, across the whole
            // window.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The fallback defaults of null and 0 match what newInstance leaves when no data was
            // given.
            inviteUrl = bundle.getString("invite_url", null);
            rewardCardNum = bundle.getInt("invite_reward", 0);
            tips = bundle.getString("invite_tips", null);
            content = bundle.getString("invite_content", null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_user_invite, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);
        copyLinkButton = view.findViewById(R.id.btn_copy_link);
        moreButton = view.findViewById(R.id.btn_more);
        wechatButton = view.findViewById(R.id.btn_share_wechat);
        momentButton = view.findViewById(R.id.btn_share_wechat_moment);
        tipsView = view.findViewById(R.id.share_tips);

        // Tip text priority is tips, then content, then a default line built from rewardCardNum.
        // For a reward of 10 that default shows "$10" and no URL.
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        } else if (!TextUtils.isEmpty(content)) {
            tipsView.setText(content);
        } else {
            String shareContent = "送您 $" + rewardCardNum + "亚马逊礼卡，邀请您一起来ShopMate抢全球bug价，刷全美生活攻略！";
            tipsView.setText(shareContent);
        }


        copyLinkButton.setOnClickListener(this::onCopyLinkClicked);
        moreButton.setOnClickListener(this::onMoreClicked);

        // When Wechat sharing is disabled, both Wechat buttons are removed from the layout and
        // never get click listeners.
        if (AppPrefs.isWechatShareDisabled()) {
            wechatButton.setVisibility(View.GONE);
            momentButton.setVisibility(View.GONE);
        } else {
            wechatButton.setVisibility(View.VISIBLE);
            momentButton.setVisibility(View.VISIBLE);
            wechatButton.setOnClickListener(this::onWechatClicked);
            momentButton.setOnClickListener(this::onMomentClicked);
        }
    }
}
