/*
 * Confirmation dialog for voting from the vote header. Confirming runs the fragment's
 * onVoteConfirmed when a user is logged in, otherwise starts LoginActivity with request code 1,
 * whose RESULT_OK the fragment turns into onVoteConfirmed. Cancelling does nothing.
 */
package com.draleren.expressnews.dealdetail.fragment;

import android.content.Context;
import android.content.Intent;

import com.mb.library.ui.widget.ConfirmDialog;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;

class LoginPromptDialog extends ConfirmDialog {
    final DealDetailBaseFragment fragment;

    LoginPromptDialog (DealDetailBaseFragment ff, Context context) {
        super(context);
        fragment = ff;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        if (UserSession.isLoggedIn()) {
            fragment.onVoteConfirmed();
        } else {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), 1);
        }
    }
}
