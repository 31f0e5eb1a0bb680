package com.draleren.expressnews.shoppingguide.revision.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment;
import com.draleren.expressnews.shoppingguide.revision.activity.ShoppingGuideActivity;

import uk.co.com.belvonor.android.R;

/**
 * The guide home: MainActivity's tab 2 when posts are off, and the page of ShoppingGuideActivity.
 * A title bar over RecommendFragment (banners, channel entrance, hot guides, recommended channels).
 */
public class GuideMainFragment extends BaseKtFragment {

    private static final String recommendTag = "GuideMainFragment.recommend";
    private String sourceId = null;
    private RecommendFragment recommendFragment;

    /**
     * A null or empty id attaches no arguments; the id is handed on to RecommendFragment.
     */
    public static GuideMainFragment newInstance(String sourceId) {
        GuideMainFragment fragment = new GuideMainFragment();
        if (!TextUtils.isEmpty(sourceId)) {
            Bundle bundle = new Bundle();
            bundle.putString("sourceId", sourceId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @NonNull
    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_main, container, false);
    }

    @Override
    public void initData3(@Nullable Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            sourceId = arguments.getString("sourceId");
        }
        View rootView = getRootView();
        // Only the stand-alone screen has a way back; the main tab has none.
        View backButton = rootView.findViewById(R.id.btn_back);
        if (hostActivity instanceof ShoppingGuideActivity) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(v -> hostActivity.finish());
        } else {
            backButton.setVisibility(View.GONE);
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(recommendTag);
        if (fragment instanceof RecommendFragment) {
            recommendFragment = (RecommendFragment) fragment;
        } else {
            recommendFragment = RecommendFragment.newInstance(sourceId);
            fragmentManager.beginTransaction()
                    .replace(R.id.guide_main_content, recommendFragment, recommendTag)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void loadData4() {
        // RecommendFragment loads its own page when it resumes.
    }

    /**
     * MainActivity shows the kept fragment again; the child's onResume does not run then, so the
     * screen is tracked here.
     */
    public void onTabSelected() {
        GaTracker.instance.trackScreen("dm-guide-recommend");
    }

    /**
     * The tab tapped while shown: back to the top of the list and refreshed.
     */
    public void onTabReselected() {
        if (recommendFragment != null && recommendFragment.isAdded()) {
            recommendFragment.scrollToTopAndRefresh();
        }
    }
}
