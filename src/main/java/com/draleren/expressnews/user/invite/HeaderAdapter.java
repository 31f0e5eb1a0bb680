/*
 * Fills a header view with the per-friend invite reward and a list of rules taken from
 * InviteInfo2. Both text views are looked up once in the constructor and reused on every setData
 * call. getAdapter and setVisible only pass through to inherited members.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.draleren.expressnews.dataengine.user.model.InviteInfo2;
import com.draleren.expressnews.local.LocalBaseView;

import uk.co.com.belvonor.android.R;

/**
 * The head row of the invite records: the reward per invited friend and the rules of the invite
 * activity, one a line.
 */
public class HeaderAdapter extends LocalBaseView {

    private final TextView rewardText;
    private final TextView rulesText;

    public HeaderAdapter(Context context) {
        super(context);
        rewardText = rootView.findViewById(R.id.text_invite_reward);
        rulesText = rootView.findViewById(R.id.text_invite_rules);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_invite_record_header;
    }

    public DelegateAdapter.Adapter getAdapter() {
        return getLayoutHelper();
    }

    public void setVisible(boolean visible) {
        setExpanded(visible);
    }

    /**
     * info must not be null. Without an invite setting, the reward text is not updated and keeps
     * whatever it showed before.
     */
    public void setData(InviteInfo2 info) {
        if (info.getInviteSetting() != null) {
            rewardText.setText(context.getString(R.string.user_invite_reward, info.getInviteSetting().getInviteUserReward()));
        }
        StringBuilder rules = new StringBuilder();
        if (info.getInviteSettingDesc() != null) {
            for (InviteInfo2.InviteRule rule : info.getInviteSettingDesc()) {
                if (rule != null && !TextUtils.isEmpty(rule.getRule())) {
                    // A newline goes only between rules that are kept, and null or empty rules are
                    // skipped. For example, "A", "" and "B" give "A\nB" with no blank line.
                    if (rules.length() > 0) rules.append('\n');
                    rules.append(rule.getRule());
                }
            }
        }
        rulesText.setText(rules);
        // The rules view is hidden whenever no rule text remains, including when the rule list is
        // null.
        rulesText.setVisibility(rules.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
