/*
 * Opens a trip channel's home screen and needs a non-zero long "id" extra; without one it finishes
 * before setting any layout. With an id, it sets the layout and fits the title bar below the
 * status bar. It then calls initViews, which wires the back and search buttons and places
 * TripHomeFragment for that channel with the category_sort_order extra.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.shoppingguide.revision.fragment.TripHomeFragment;

import uk.co.com.belvonor.android.R;

import app.search.SearchNavigator;

public class TripHomeActivity extends SlideBackAppCompatActivity {

    private String sourceId = "";
    private long channelId = 0;
    private static final String fragmentTag = "TripHomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("source_id")) {
            sourceId = intent.getStringExtra("source_id");
        }
        if (intent.hasExtra("id")) {
            // Read as a long extra, which is how startWithParams puts it. A missing extra keeps
            // channelId at 0.
            channelId = intent.getLongExtra("id", 0);
        }
        if (channelId == 0) {
            finish();
            // Returning here skips setContentView and initViews, so no views are touched on a
            // finishing screen.
            return;
        }
        setContentView(R.layout.shopping_guide_trip_home_activity_layout);
        if (SystemBarsKt.hasStatusBar(this)) {
            View titleLayout = this.findViewById(R.id.title_bar);
            titleLayout.getLayoutParams().height = this.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, this.getStatusBarHeight(), 0, 0);

            this.setLightStatusBar(true);
        }
        initViews();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackClick(v));
        findViewById(R.id.btn_search).setOnClickListener(v -> onSearchClick(v));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment findFragment = fragmentManager.findFragmentByTag(fragmentTag);
        Intent intent = getIntent();
        // Read on every call, but used only when a new fragment is created.
        String sortOrder = intent.getStringExtra("category_sort_order");
        if (findFragment == null) {
            findFragment = TripHomeFragment.newInstance(null, channelId, sortOrder);
            transaction.replace(R.id.content_frame, findFragment, fragmentTag);
        } else {
            transaction.show(findFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSearchClick(View v) {
        SearchNavigator.openDefaultSearchIndex(this, "");
    }
}
