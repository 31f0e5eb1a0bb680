/*
 * Shows a level-up dialog. setLevelUpInfo puts the new level into the text, show starts the
 * background animation, and any dismissal stops the animation and calls the close listener.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.dialog2.BaseDialog;

import user.UserInfo;

import uk.co.com.belvonor.android.R;

/**
 * Tells the user the level they have just reached, over the level-up animation. The close listener
 * runs when the dialog is dismissed.
 */
public class LevelDialog extends BaseDialog {

    public interface OnCloseListener {
        void onClose();
    }

    private final TextView levelText;
    private final UserLevelUpBgView background;
    private OnCloseListener closeListener;
    private int level;

    public LevelDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_user_level_up);
        levelText = findViewById(R.id.txt_level);
        background = findViewById(R.id.level_up_bg);
        findViewById(R.id.btn_level_close).setOnClickListener(this::onCloseClick);
        // This is set on dismiss rather than on the button, so any other way of dismissing the
        // dialog also stops the animation and notifies the listener.
        setOnDismissListener(dialog -> {
            background.stopAnimation();
            if (closeListener != null) {
                closeListener.onClose();
            }
        });
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void setLevelUpInfo(UserInfo.LevelUpInfo levelUpInfo) {
        // levelUpInfo must not be null. getLevel returns this value, or 0 before it is set.
        level = levelUpInfo.currentLevel;
        levelText.setText(getContext().getString(R.string.user_level_up, level));
    }

    public int getLevel() {
        return level;
    }

    @Override
    public void show() {
        // The animation starts after super.show, once the dialog is on screen.
        super.show();
        background.startAnimation();
    }
}
