/*
 * Edits the user's nickname. The field starts with the session's current name. Save trims the
 * text, rejects an empty value, then sends it with updateUser with the other fields left null, and
 * handles the answer on the UI thread.
 */
package com.draleren.expressnews.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.user.UserApi;
import com.renvatec.api.user.UserInfoResponse;

import bus.EventBus;
import callback.EmptyCallback;
import events.NameChangedEvent;
import uk.co.com.belvonor.android.R;

/**
 * Changes the signed-in user's nickname through UserApi.updateUser. A saved name is stored in the
 * session and posted as a NameChangedEvent, so the Me tab shows it at once.
 */
public class EditNicknameActivity extends AppCompatActivity {

    private EditText nicknameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nickname);
        nicknameEdit = findViewById(R.id.nickname_edit);
        nicknameEdit.setText(UserSession.getUserName());
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_save).setOnClickListener(this::onSaveClick);
    }

    private void onSaveClick(View v) {
        String name = nicknameEdit.getText().toString().trim();
        // A name of only spaces trims to empty and is refused here without any request.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.user_input_name));
            return;
        }
        new UserApi(this).updateUser(name, null, null, null, new EmptyCallback(this) {
            @Override
            public void onSuccess(Object result, Object tag) {
                // The result is handled through runOnUiThread because onSaved shows toasts and
                // finishes the activity.
                runOnUiThread(() -> onSaved(result, name));
            }

            @Override
            public void onFailure(Object error, Object tag) {
                runOnUiThread(() -> ToastUtils.show(getString(R.string.tip_connect_fail)));
            }
        }, "nickname");
    }

    private void onSaved(Object result, String name) {
        // A result of any other type ends here silently: no toast is shown and the screen stays
        // open.
        if (!(result instanceof UserInfoResponse)) {
            return;
        }
        UserInfoResponse response = (UserInfoResponse) result;
        // A refused update, or one without user info, shows the server's tips and keeps the screen
        // open so the user can try again.
        if (!response.isSuccess() || response.getResponseData() == null || response.getResponseData().getUserInfo() == null) {
            ToastUtils.show(response.getTips());
            return;
        }
        UserSession.saveUserInfo(response.getResponseData().getUserInfo());
        EventBus.getInstance().post(new NameChangedEvent(name));
        finish();
    }
}
