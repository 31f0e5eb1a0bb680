/*
 * Shows a user's fans, the users they follow, or a blacklist, in one fragment under a custom title
 * bar. onCreate reads the list type from the launching Intent, and for types 0, 1 and 3 it also
 * reads the user id and name. initView then uses these fields for the title and the
 * FansListFragment arguments, so the fields must be set before it runs.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.user.FansListFragment;
import com.draleren.expressnews.user.UserSession;

import uk.co.com.belvonor.android.R;

public class FansListActivity extends PribeNexBaseActivity {

    private static final String TAG = FansListActivity.class.getSimpleName();

    private String userId;
    private String username;
    private int fansType;

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackClicked(view));

        TextView txtTitle = findViewById(R.id.txtTitle);
        View btnShare = findViewById(R.id.btn_share);
        btnShare.setVisibility(View.GONE);
        // If the username is set and differs from the signed-in user's name, the title names that
        // user. An empty username is treated as the current user.
        boolean isOtherUser = !TextUtils.isEmpty(username) && !TextUtils.equals(username, UserSession.getUserName());
        // type 1: fans, 0: following, 3: blacklist
        if (fansType == 1) {
            txtTitle.setText(isOtherUser ? username + " 的粉丝" : "粉丝");
        } else if (fansType == 0) {
            txtTitle.setText(isOtherUser ? username + " 关注的人" : "关注的人");
        } else if (fansType == 3) {
            txtTitle.setText("黑名单");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        // A fragment found under TAG, such as one restored after recreation, is shown again
        // instead of replaced. A new FansListFragment is built only when none exists.
        if (null == fragment) {
            transaction.replace(R.id.fragment_layout, FansListFragment.newInstance(userId, fansType), TAG);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_layout);
        if (SystemBarsKt.hasStatusBar(this)) {
            View titleLayout = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams lp = titleLayout.getLayoutParams();
            // When there is a status bar, the title bar grows by the status-bar height and is
            // padded down by the same amount, so its content sits below the status bar.
            lp.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(),  0, 0);
            setImmersiveStatusBar(true);
        }
        Intent intent = getIntent();
        fansType = intent.getIntExtra("type", 0);
        // Any other type leaves userId and username null, and initView sets no title for it.
        if (fansType == 0
                || fansType == 1
                || fansType == 3) {
            userId = intent.getStringExtra("id");
            username = intent.getStringExtra("username");
        }
        initView();
    }
}
