/*
 * Shows the invite-record count line as a LocalBaseView built from view_invite_record_count.
 * getAdapter hands the result of getLayoutHelper to the page as a vlayout DelegateAdapter.Adapter,
 * and setVisible passes through to setExpanded.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.draleren.expressnews.dataengine.user.model.InviteInfo2;
import com.draleren.expressnews.local.LocalBaseView;

import uk.co.com.belvonor.android.R;

/**
 * The count row of the invite records: friends invited in all, passed and still in review.
 */
public class UgcChildFragment extends LocalBaseView {

    private final TextView countText;

    public UgcChildFragment(Context context) {
        super(context);
        countText = rootView.findViewById(R.id.text_invitee_count);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_invite_record_count;
    }

    public DelegateAdapter.Adapter getAdapter() {
        return getLayoutHelper();
    }

    public void setVisible(boolean visible) {
        setExpanded(visible);
    }

    /**
     * A null count fills all three numbers with 0, so the format string always gets its three
     * arguments.
     */
    public void setCount(InviteInfo2.InviteeCount count) {
        countText.setText(context.getString(R.string.invite_record_count,
                count == null ? 0 : count.getAll(),
                count == null ? 0 : count.getAuditPassed(),
                count == null ? 0 : count.getPending()));
    }
}
