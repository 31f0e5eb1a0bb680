/*
 * Hosts a search screen for geo addresses. On creation it asks for the keyboard, inflates a layout
 * holding a content frame, and places a SearchAddressFragment there, built from the launching
 * intent's extras. The fragment is tagged with TAG, so one that is already attached is shown
 * instead of being created a second time. Closing the screen plays a slide-down exit animation.
 */
package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.renvatec.model.pribenex.GeoAddress;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class ActivitySearchGeoAddress extends SlideBackAppCompatActivity {

    private static final String TAG = "ActivitySearchGeoAddress";

    @Override
    public void finish() {
        super.finish();
        // A 0 enter animation means the screen underneath appears with no animation while this one
        // slides toward the bottom. The call follows super.finish() so that it applies to this
        // closing transition.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    protected void showSearchFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment searchFragment = fragmentManager.findFragmentByTag(TAG);
        Intent intent = getIntent();
        boolean isSwitchLocationPage = intent.getBooleanExtra("extra_is_switch_location", false);
        // A fragment found under TAG, as after recreation, is only shown. Otherwise a new one is
        // built with an empty first argument; a missing select index becomes -1 and a missing
        // switch flag becomes false.
        if (searchFragment == null) {
            searchFragment = SearchAddressFragment.newInstance(
                    "",
                    intent.getStringExtra("search_key"),
                    (ArrayList<GeoAddress>) intent.getSerializableExtra("extra_nearby_list"),
                    (GeoAddress) intent.getSerializableExtra("extra_nearby_location"),
                    intent.getIntExtra("extra_select_index", -1),
                    isSwitchLocationPage);
            fragmentTransaction.replace(R.id.content_frame, searchFragment, TAG);
        } else {
            fragmentTransaction.show(searchFragment);
        }
        // Unlike commit(), this does not throw if the state was already saved, but the change can
        // then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The layout must be set first, since the transaction targets R.id.content_frame inside
        // it.
        setContentView(R.layout.pribenex_activity_search_geo);
        showSearchFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This only stores the intent so that later getIntent() calls see it. The fragment already
        // shown is not rebuilt from it.
        setIntent(intent);
    }
}
