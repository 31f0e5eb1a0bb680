/*
 * Shows the user's draft box, hosting AppDraftFragment in content_frame and keeping the draft
 * count in the title bar. onCreate reuses a fragment restored under the tag "draft_fragment" or
 * adds a new one. It then sets the title once from a database count taken on the spot. After that,
 * the fragment reports changes through onDraftCountChanged.
 */
package com.draleren.expressnews.pribenex.compose.draft;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.user.UserSession;

import uk.co.com.belvonor.android.R;

public class PribeNexDraftListActivity extends SlideBackAppCompatActivity implements AppDraftFragment.DraftCountListener {

    private TextView titleView;
    private AppDraftFragment draftFragment;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * A positive count is appended in full-width parentheses, so 3 gives the title followed by
     * "（3）". A count of zero or below shows the bare title.
     */
    @Override
    public void onDraftCountChanged(int draftCount) {
        if (draftCount > 0) {
            titleView.setText("草稿箱（" + draftCount + "）");
        } else {
            titleView.setText("草稿箱");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.belvonor_draft_list_layout);
        // With a status bar, the header grows by the status bar height and is top-padded by the
        // same amount, so the title bar content sits below the status bar.
        if (SystemBarsKt.hasStatusBar(this)) {
            View headerLayout = findViewById(R.id.main_header_layout);
            headerLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            headerLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager may already hold the fragment under this tag;
        // reusing it avoids adding a second copy.
        Fragment draftFragmentRef = fragmentManager.findFragmentByTag("draft_fragment");

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (draftFragmentRef instanceof AppDraftFragment) {
            draftFragment = (AppDraftFragment)draftFragmentRef;
        }
        if (draftFragment == null) {
            draftFragment = AppDraftFragment.newInstance();
            // The count listener is attached here, on a newly created fragment only.
            draftFragment.setDraftCountListener(this);
            transaction.add(R.id.content_frame, draftFragment, "draft_fragment");
        } else {
            transaction.show(draftFragment);
        }
        // Commits even after state has been saved, accepting that this transaction can be lost.
        transaction.commitAllowingStateLoss();

        titleView = findViewById(R.id.center_view);
        findViewById(R.id.menu_btn).setOnClickListener(this::onBackClick);

        AppDatabase appDatabase = AppDatabase.getInstance(this);
        // The initial count is read on the calling thread for the current user, filtered by the
        // state values 0, 2 and 5.
        int draftCount = appDatabase.ugcDraftDao().countByStates(UserSession.getUserId(), 0, 2, 5);
        onDraftCountChanged(draftCount);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
