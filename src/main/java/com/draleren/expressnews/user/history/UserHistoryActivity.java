/*
 * Shows the history screen. onCreate fits the title bar under the status bar, reads the "type"
 * extra and then adds a UserHistoryFragment for that type. The title's right-hand "remove all"
 * text opens ClearHistoryDialog, which calls back into historyFragment to clear the history. The
 * fragment reports back through two listeners: after loading, the button becomes visible and is
 * enabled only when the list has entries; after clearing, it is disabled and greyed. Each
 * touch-down also gives the keyboard a chance to hide when the touch lands outside the focused
 * view.
 */
package com.draleren.expressnews.user.history;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.TopTitleView;
import com.mb.library.ui.widget.ConfirmDialog;
import com.mb.library.utils.RecyclerUtils;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;

import uk.co.com.belvonor.android.R;

/**
 * 足迹
 */
public class UserHistoryActivity extends SlideBackAppCompatActivity {

    private int type = 0;
    UserHistoryFragment historyFragment;

    private void showClearDialog(View view) {
        ConfirmDialog  dialog = new ClearHistoryDialog(this, this);
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(getString(R.string.dm_tips_history_clear));
        dialog.setConfirmText(getString(R.string.dm_remove_all));
        dialog.setCancelText(getString(R.string.str_cancel));
        dialog.showDialog();
    }

    private void updateRightButtonState() {
        topTitleView.setRightTextVisibility(View.VISIBLE);
        // A list with one or more entries enables the button in the main color; an empty list
        // greys it out and blocks taps.
        if (historyFragment.getHistoryList().size() > 0) {
            topTitleView.setRightBtnEnable(true);
            topTitleView.setRightBtnTextColor(getResources().getColor(R.color.dm_main));
        } else {
            topTitleView.setRightBtnEnable(false);
            topTitleView.setRightBtnTextColor(getResources().getColor(R.color.text_color_99));
        }
    }

    /**
     * Visibility is left as it is, so after a clear the button stays on screen but inactive.
     */
    private void disableRightButton() {
        topTitleView.setRightBtnEnable(false);
        topTitleView.setRightBtnTextColor(getResources().getColor(R.color.text_color_99));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The check runs only on ACTION_DOWN, once per gesture, and the event is still passed
            // to super.
            RecyclerUtils.hideKeyboardIfTouchOutside(ev, v, this);
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void initTitleAndFragment() {

        topTitleView = (TopTitleView) findViewById(R.id.top_title);
        topTitleView.setOnTitleClickListener(this);
        topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        topTitleView.setCenterText("我的足迹");
        topTitleView.setRightBtnTextColor(getResources().getColor(R.color.dm_main));
        topTitleView.setRightTextStr(getString(R.string.dm_remove_all));
        // Starts hidden; shown once history has loaded, then its enabled state and color follow the list.
        topTitleView.setRightTextVisibility(View.GONE);
        topTitleView.setOnRightTextViewClickListener(this::showClearDialog);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // type must already be read from the intent; otherwise it defaults to 0.
        historyFragment = UserHistoryFragment.newInstance(type);
        historyFragment.setOnDataLoadedListener(this::updateRightButtonState);
        historyFragment.setOnClearedListener(this::disableRightButton);
        ft.add(R.id.content_frame, historyFragment);
        // Allowing state loss avoids an exception if state was already saved, but the add may be
        // lost on restore.
        ft.commitAllowingStateLoss();
    }


    @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_recent_viewed);
        if (SystemBarsKt.hasStatusBar(this)) {
            View top = findViewById(R.id.top_title_layout);
            // The height is the status bar plus the title bar, and the top padding pushes the
            // title content below the status bar.
            top.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            top.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }
        this.type = getIntent().getIntExtra("type", 0);
        initTitleAndFragment();
    }
}
