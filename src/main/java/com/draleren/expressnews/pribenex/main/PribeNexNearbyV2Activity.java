/*
 * Hosts PribeNexNearbyV2Fragment under a title bar with a back button, passing it the GeoAddress
 * read from the optional intent extra.
 */
package com.draleren.expressnews.pribenex.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.belvonor.android.databinding.PribenexNearbyActivityLayoutBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.StatusBarUtils;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.renvatec.model.pribenex.GeoAddress;

import uk.co.com.belvonor.android.R;

public class PribeNexNearbyV2Activity extends SlideBackAppCompatActivity {

    private PribenexNearbyActivityLayoutBinding binding;
    private PribeNexNearbyV2Fragment fragment;

    private GeoAddress geoAddressInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PribenexNearbyActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (SystemBarsKt.hasStatusBar(this)) {
            View titleBar = binding.titleBar;
            // When a status bar is present, the title bar grows by the status bar height and is
            // padded down by the same amount, so its content sits below the transparent status
            // bar.
            titleBar.getLayoutParams().height = this.getStatusBarHeight() + this.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, this.getStatusBarHeight(), 0, 0);
            StatusBarUtils.setTransparentStatusBar(this);
        }
        if (getIntent().hasExtra("geoAddressInfo")) {
            // Without the extra, geoAddressInfo stays null and null is passed to newInstance.
            geoAddressInfo = (GeoAddress) getIntent().getSerializableExtra("geoAddressInfo");
        }
        init(0);
    }

    @Override
    protected void initView() {
        binding.rightButton.setVisibility(View.GONE);
        binding.backButton.setOnClickListener(this::onBackClick);
        showFragment();
    }

    protected void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created once and placed in the container; later calls only show it
        // again.
        if (fragment == null) {
            fragment = PribeNexNearbyV2Fragment.newInstance(geoAddressInfo);
            transaction.replace(binding.fragmentContainer.getId(), fragment);
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss commits even after the activity state has been saved.
        transaction.commitAllowingStateLoss();
    }

    private void onBackClick(View v) {
        finish();
    }
}
