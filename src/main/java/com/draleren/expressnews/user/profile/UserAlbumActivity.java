/*
 * Full-screen activity where the user picks a profile background from two album pages, each a
 * UserAlbumFragment inside a ViewPager2 under a titled tab indicator. onCreate fills the tab
 * titles and, when there is a status bar, extends the header under it before wiring the pager and
 * indicator. The slide-back gesture follows the selected page. Tab callbacks and each resume send
 * analytics events.
 */
package com.draleren.expressnews.user.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;

import display.DisplayUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

import uk.co.com.belvonor.android.R;

public class UserAlbumActivity extends SlideBackAppCompatActivity {

    private ImageButton backButton;
    private MagicIndicator indicator;
    private ViewPager2 viewPager;

    /**
     * Filled in onCreate before the pager and indicator are set up, since the indicator reads
     * these titles; index 0 pairs with the first page.
     */
    private final ArrayList<String> tabTitles = new ArrayList<>();

    private void initIndicator() {
        indicator = findViewById(R.id.pager_indicator);
        indicator.setBackgroundColor(Color.WHITE);

        ViewPager2 vp = viewPager;
        // The last argument receives the tab index and turns it into an analytics event.
        TabIndicatorHelper2Kt.setupTitlesWithListener(
                indicator,
                vp,
                tabTitles,
                14,
                false,
                DisplayUtils.dpToPx(35),
                false,
                true,
                UserAlbumActivity::trackBackgroundChange
        );
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.view_pager);

        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Page 0 loads the official album and page 1 the post album; this type string
                // becomes the fragment's album type.
                String type = position == 0 ? "official" : "post";
                return UserAlbumFragment.newInstance(type);
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Slide-back stays enabled only while the first page is showing.
                setSlideBackEnabled(position == 0);
            }
        });
        // With only two pages and one page kept on each side, both fragments can stay created once
        // the pager has shown either of them.
        viewPager.setOffscreenPageLimit(1);

        initIndicator();
        viewPager.setCurrentItem(0);
        // Set directly for the starting page instead of waiting for the page callback.
        setSlideBackEnabled(true);
    }

    /**
     * Index 0 and index 1 each map to their own action. Any other index leaves eventAction null,
     * which isEmpty treats as empty, so no event is sent.
     */
    private static void trackBackgroundChange(int index) {
        String eventAction = null;
        if (index == 0) {
            eventAction = "click-dm-user-changebackpic-systempic";
        } else if (index == 1) {
            eventAction = "click-dm-user-changebackpic-ugcpic";
        }
        if (!TextUtils.isEmpty(eventAction)) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.source = "dm";
            event.section = "user";
            GaTracker.instance.trackEvent(
                    "dm-user-click",
                    eventAction,
                    EventLabelBuilder.build("userchanagebackpic"),
                    event
            );
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_album);

        tabTitles.add("官方图片");
        tabTitles.add("晒货图片");

        if (SystemBarsKt.hasStatusBar(this)) {
            // extend the header under the status bar
            View headerView = findViewById(R.id.header);
            // The header height becomes the status bar height plus the title bar height, and the
            // same status bar height is used as top padding. For a 24px status bar and a 48px
            // title bar, the header is 72px with its bar content in the lower 48px.
            headerView.getLayoutParams().height =
                    getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            headerView.setPadding(
                    0,
                    getStatusBarHeight(),
                    0,
                    0
            );

            setStatusBarTranslucent(true);
        }

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(v -> onBackClicked(v));

        initViewPager();

        initIndicator();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.section = "user";
        // Runs on every resume, so returning to this screen records another screen view.
        GaTracker.instance.trackScreen("dm-user-changebackpic", event);
    }

}
