/*
 * Fills the form from the folder passed in, sends an edited copy to updateAlbum on an IO thread
 * and handles the reply on the main thread. On success it copies the server's values, or the sent
 * ones when the reply has no data, back into the passed folder. It then posts that folder on RxBus
 * and closes. On failure the save button comes back and a message is shown.
 */
package com.draleren.expressnews.user.collection;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.user.api.UserApiService;

import bus.RxBus;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.dataengine.user.model.UserContent;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;

import events.FolderUpdatedEvent;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

/**
 * Edits the title, summary and privacy of one favorites folder (the "detail" extra). A saved
 * folder is posted as a FolderUpdatedEvent, which the folder's screens show.
 */
public class EditFavoritesActivity extends SlideBackAppCompatActivity {
    private UserContent folder;
    private EditText titleEdit;
    private EditText summaryEdit;
    private Switch privateSwitch;
    private TextView saveButton;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folder = (UserContent) getIntent().getSerializableExtra("detail");
        // Without a folder the screen closes before inflating, so none of the views are ever set.
        if (folder == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_edit_favorites);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        titleEdit = findViewById(R.id.edit_title);
        summaryEdit = findViewById(R.id.edit_summary);
        privateSwitch = findViewById(R.id.switch_private);
        saveButton = findViewById(R.id.btn_save);

        titleEdit.setText(folder.getTitle());
        summaryEdit.setText(folder.getSummary());
        // A null privacy flag counts as public because only Boolean.TRUE checks the switch.
        privateSwitch.setChecked(Boolean.TRUE.equals(folder.getPrivate()));
        saveButton.setOnClickListener(v -> save());
    }

    private void save() {
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(getString(R.string.user_favorites_title_empty));
            return;
        }
        // A fresh object carrying only id, title, summary and privacy is sent. The passed folder
        // is changed only after the server accepts.
        UserContent edited = new UserContent();
        edited.setId(folder.getId());
        edited.setTitle(title);
        edited.setSummary(summaryEdit.getText().toString().trim());
        edited.setPrivate(privateSwitch.isChecked());
        // Disabled while the request runs so repeated taps cannot send duplicates. onSaveFailed
        // enables it again.
        saveButton.setEnabled(false);
        // A thrown error carries no message to show, so it falls through to the generic failure
        // text.
        disposables.add(UserApiService.getInstance().updateAlbum(edited)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onSaved(edited, response), error -> onSaveFailed(null)));
    }

    private void onSaved(UserContent edited, BaseBeanV2<UserContent> response) {
        if (response == null || !response.isSuccess()) {
            // A failed reply shows the server's error when it has one. A null reply and an empty
            // error both use the generic text.
            onSaveFailed(response == null ? null : response.getError());
            return;
        }
        // The server's copy wins when present. Otherwise the values just sent are taken as saved.
        UserContent saved = response.getData() != null ? response.getData() : edited;
        folder.setTitle(saved.getTitle());
        folder.setSummary(saved.getSummary());
        folder.setPrivate(saved.getPrivate());
        // Posts the same folder object that was passed in, now updated, so listeners holding that
        // reference see the new values.
        RxBus.getInstance().post(new FolderUpdatedEvent(0, folder));
        ToastUtils.show(getString(R.string.user_favorites_saved));
        finish();
    }

    private void onSaveFailed(String message) {
        saveButton.setEnabled(true);
        ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.user_favorites_save_failed) : message);
    }

    @Override
    protected void onDestroy() {
        // clear() disposes a save still in flight, so its reply never reaches this destroyed
        // screen.
        disposables.clear();
        super.onDestroy();
    }
}
