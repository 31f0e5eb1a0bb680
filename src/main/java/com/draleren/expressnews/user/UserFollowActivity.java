/*
 * Shows the current user's follows in two ViewPager2 tabs, people and tags, under a
 * MagicIndicator. Each page fragment reports a count through its data-ready listener. That count
 * rewrites the matching entry of tabTitles and refreshes the indicator's navigator. Listeners are
 * attached both when the adapter creates a page and in onAttachFragment, so pages restored after
 * recreation report too. Slide-back is enabled only while the first tab is shown.
 */
package com.draleren.expressnews.user;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.TopTitleView;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;

import net.lucode.hackware.magicindicator.MagicIndicator;

import uk.co.com.belvonor.android.R;

public class UserFollowActivity extends SlideBackAppCompatActivity {

    private String userId;
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    /**
     * Entries are rewritten in place with counts, e.g. "关注的人 12". The length stays two, matching
     * getItemCount.
     */
    private final String[] tabTitles = new String[]{"关注的人", "关注的标签"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follow);

        // With a status bar, the title bar grows by its height and pads its content below it, so
        // the title stays clear of the status bar in immersive mode.
        if (SystemBarsKt.hasStatusBar(this)) {
            View titleBar = findViewById(R.id.top_title_layout);
            titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        // Read once here; both pages are created with this id.
        userId = UserSession.getUserId();

        this.initView();
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        // Pages restored by the pager after recreation are not passed through createFragment.
        if (fragment instanceof FansListFragment) {
            ((FansListFragment) fragment).setOnDataReadyListener(count -> {
                tabTitles[0] = "关注的人 " + count;
                magicIndicator.getNavigator().notifyDataSetChanged();
            });
        } else if (fragment instanceof TagsFollowFragment) {
            ((TagsFollowFragment) fragment).setOnDataReadyListener(count -> {
                tabTitles[1] = "关注的标签 " + count;
                magicIndicator.getNavigator().notifyDataSetChanged();
            });
        }
    }

    @Override
    protected void initView() {
        topTitleView = (TopTitleView) findViewById(R.id.top_title);
        topTitleView.setOnTitleClickListener(this);
        topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        topTitleView.setCenterText("我的关注");

        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            /**
             * 更新关注的人 title
             */
            private void updateFansTitle(int count) {
                tabTitles[0] = "关注的人 " + count;
                magicIndicator.getNavigator().notifyDataSetChanged();
            }

            /**
             * 更新关注的标签 title
             */
            private void updateTagsTitle(int count) {
                tabTitles[1] = "关注的标签 " + count;
                magicIndicator.getNavigator().notifyDataSetChanged();
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Position 0 builds the people page; any other position builds the tags page,
                // which with a count of 2 can only be position 1.
                if (position == 0) {
                    // 关注的人
                    FansListFragment fragment = FansListFragment.newInstance(userId, 0);
                    fragment.setOnDataReadyListener(this::updateFansTitle);
                    return fragment;
                }
                // 关注的标签
                TagsFollowFragment tagsFollowFragment = TagsFollowFragment.newInstance(userId);
                tagsFollowFragment.setOnDataReadyListener(this::updateTagsTitle);
                return tagsFollowFragment;
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // On the tags tab slide-back is off, leaving horizontal swipes to the pager.
                UserFollowActivity.this.setSlideBackEnabled(position == 0);
            }
        });
        // With two tabs this keeps the other page created, so both counts can arrive before the
        // tags tab is ever opened.
        viewPager.setOffscreenPageLimit(1);

        TabIndicatorHelper2Kt.setupTextTitles(
                magicIndicator,
                viewPager,
                tabTitles,
                true,
                0,
                0,
                null
        );
        viewPager.setCurrentItem(0);
        // Sets the first tab's slide-back state directly instead of waiting for the page callback.
        setSlideBackEnabled(true);
    }
}
