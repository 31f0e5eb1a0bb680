/*
 * Shows the destination search fragment under a title bar with a back button. onCreate sets the
 * layout and calls the inherited showLoadingState(0). initViews adjusts the title bar for the
 * status bar, attaches or re-shows the fragment by its tag, and looks up the title text that the
 * network callbacks later set.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.shoppingguide.revision.fragment.SearchDestinationFragment;

import uk.co.com.belvonor.android.R;

public class SearchDestinationActivity extends SlideBackAppCompatActivity {

    private static final String fragmentTag = "SearchDestinationActivity";
    /**
     * Assigned in initViews. The two network callbacks write to it, so they rely on initViews
     * having run first.
     */
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_relate_list_activity_layout);
        showLoadingState(0);
    }

    @Override
    protected void initViews() {
        if (SystemBarsKt.hasStatusBar(this)) {
            View titleLayout = (View) this.findViewById(R.id.title_layout);
            // title_layout is not null-checked here, so this layout must contain it.
            titleLayout.getLayoutParams().height = this.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, this.getStatusBarHeight(), 0, 0);

            this.setLightStatusBar(true);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Reuses a fragment already held under the same tag instead of adding a second one.
        Fragment findFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (findFragment == null) {
            findFragment = SearchDestinationFragment.newInstance();
            transaction.replace(R.id.content_frame, findFragment, fragmentTag);
        } else {
            transaction.show(findFragment);
        }
        transaction.commitAllowingStateLoss();
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackClick(v));
        titleText = (TextView) findViewById(R.id.title_text);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNetworkAvailable() {
        // The available and unavailable callbacks set different title strings.
        titleText.setText("全部目的地");
    }

    @Override
    protected void onNetworkUnavailable() {
        titleText.setText("All Destinations");
    }
}
