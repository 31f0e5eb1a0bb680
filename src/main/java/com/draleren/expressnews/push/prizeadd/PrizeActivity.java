/*
 * Shows the user's gift cards and coupons in three swipeable tabs (not expired, expired, deleted),
 * each a PrizeTabFragment created by a ViewPager2 adapter. The toolbar's right-hand controls
 * change with the tab. On the first two tabs, an icon enters an edit mode that locks paging,
 * slide-back and the tab strip, and a text button labelled done leaves it. On the deleted tab, the
 * text button asks to clear all deleted coupons. The clear request carries the tag
 * "extra_clear_coupons", and the request callbacks match that tag to close the loading dialog,
 * toast the result and refresh the tab.
 */
package com.draleren.expressnews.push.prizeadd;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.dialog.AlertDialogHelper;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBean;
import com.renvatec.api.push.CouponApi;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

import uk.co.com.belvonor.android.R;

public class PrizeActivity extends SlideBackAppCompatActivity {

    /**
     * True while edit mode is on. In that state a back press leaves edit mode instead of closing
     * the screen, and fragments created meanwhile start in edit mode.
     */
    private boolean inClearMode;
    /**
     * Index of the tab shown first, read from the "id" intent extra: 0 is not expired, 1 is
     * expired, 2 is deleted.
     */
    private int initialPosition = 0;

    private TextView titleView;
    private TextView actionTextView;
    private ImageButton rightButton;
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;

    private final ArrayList<String> tabTitles = new ArrayList<>();

    private void setupTabIndicator() {
        magicIndicator = findViewById(R.id.magic_indicator);
        // Binds the tab strip to viewPager and tabTitles, so both must be ready first. onCreate
        // fills tabTitles before initView, and initView sets the adapter before calling this.
        TabIndicatorHelper2Kt.setupTitlesWithStyle(
                magicIndicator,
                viewPager,
                tabTitles,
                16,
                true,
                0,
                false,
                false
        );
    }

    private static void dismissDialog(AlertDialogHelper dialog, View v) {
        dialog.dismiss();
    }

    private void confirmClearCoupons(AlertDialogHelper dialog, View v) {
        // The confirmation is dismissed before the loading dialog appears. The loading dialog
        // stays up until a callback for this tag closes it.
        dialog.dismiss();
        showLoadingDialog("正在清空已删除优惠券");
        new CouponApi(this).emptyCoupons(this, "extra_clear_coupons");
    }

    private void onClearFailed() {
        dismissLoadingDialog();
        ToastUtils.show("清空已删除优惠券失败");
    }

    private void onEditClick() {
        PrizeTabFragment currentFragment = getCurrentFragment();
        // Edit mode starts only when the current tab's fragment exists and has items.
        if (currentFragment == null || !currentFragment.hasData()) {
            return;
        }
        enterEditMode();
    }

    private void onClearClick() {
        PrizeTabFragment currentFragment = getCurrentFragment();
        if (currentFragment == null || !currentFragment.hasData()) {
            return;
        }
        // On the first two tabs the text button is visible only in edit mode and acts as done, so
        // tapping it leaves edit mode. Only the deleted tab (index 2) asks to clear.
        if (viewPager.getCurrentItem() < 2) {
            exitEditMode();
            return;
        }

        AlertDialogHelper dialog = new AlertDialogHelper(this);
        dialog.hideTitle();
        dialog.applyOkStyle();
        dialog.setCancelListener(v -> dismissDialog(dialog, v))
                .setOkListener(v -> confirmClearCoupons(dialog, v))
                .setMessage("是否确认清空已删除？")
                .setOkText("确认")
                .setCancelText("取消")
                .show();
    }

    private void updateActionButtons(int position) {
        // Index 2 is the deleted tab: it shows the clear text and hides the edit icon. The other
        // tabs show the icon and keep the text, preset to done, hidden until enterEditMode reveals
        // it.
        if (position < 2) {
            actionTextView.setText("完成");
            actionTextView.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            actionTextView.setText("清空");
            actionTextView.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        }
    }

    private void enterEditMode() {
        magicIndicator.setVisibility(View.GONE);
        PrizeTabFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.setEditMode(true);
        }
        viewPager.setUserInputEnabled(false);
        // Paging, slide-back and the tab strip are all locked, so the user cannot leave the tab
        // whose fragment is in edit mode.
        setSlideBackEnabled(false);
        actionTextView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        inClearMode = true;
    }

    private void exitEditMode() {
        magicIndicator.setVisibility(View.VISIBLE);
        PrizeTabFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.setEditMode(false);
        }
        viewPager.setUserInputEnabled(true);
        // Slide-back is allowed only on the first tab, the same rule onPageSelected applies.
        setSlideBackEnabled(viewPager.getCurrentItem() == 0);
        updateActionButtons(viewPager.getCurrentItem());
        inClearMode = false;
    }

    // FragmentStateAdapter tags its fragments with "f" + item id
    private PrizeTabFragment getCurrentFragment() {
        int currentItem = viewPager.getCurrentItem();
        return (PrizeTabFragment) getSupportFragmentManager().findFragmentByTag("f" + currentItem);
    }

    /**
     * Index 2 is the deleted tab. This returns null when the adapter has not created that page or
     * has released it.
     */
    private PrizeTabFragment getDeletedFragment() {
        return (PrizeTabFragment) getSupportFragmentManager().findFragmentByTag("f2");
    }

    protected void createProgressDialog(String msg) {
        // When the activity is hosted in a parent activity, the dialog is built on the parent.
        if (getParent() != null) {
            progressDialog = LoadingDialog.create(getParent());
        } else {
            progressDialog = LoadingDialog.create(this);
        }

        progressDialog.setMessage(msg);
        // The user cannot cancel the dialog; only dismissLoadingDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void showLoadingDialog(String msg) {
        // An existing dialog is reused with a new message instead of a second one being created.
        if (progressDialog == null) {
            createProgressDialog(msg);
        } else {
            setLoadingMessage(msg);
        }
        super.showProgressDialog();
    }

    @Override
    protected void initTitleBar() {

    }

    protected void initToolbar() {
        toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            this.setSupportActionBar(toolbar);
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }

    }

    @Override
    public void onRequestFailed(Object error, Object tag) {
        super.onRequestFailed(error, tag);
        // Other tags are left to the superclass, and the failure handling is posted to the main
        // thread.
        if ("extra_clear_coupons".equals(tag)) {
            runOnUiThread(this::onClearFailed);
        }
    }

    @Override
    protected void initView() {
        View backView = findViewById(R.id.btn_back);
        backView.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.materialup_title);
        actionTextView = (TextView)findViewById(R.id.right_text);
        actionTextView.setOnClickListener(this);
        rightButton = (ImageButton)findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);

        viewPager = (ViewPager2)findViewById(R.id.materialup_viewpager);
        // Positions map to tab types: 0 to "NotExpired", 1 to "Expired", 2 to "Deleted". Each
        // fragment gets reloadDeleted as a callback that refreshes the deleted tab.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return 3;
            }

            @NonNull
            @Override
            public Fragment createFragment( int position) {
                PrizeTabFragment fragment = PrizeTabFragment.newInstance(
                        position == 0 ? "NotExpired" : (position == 1 ? "Expired" : "Deleted"),
                        this::reloadDeleted);
                // A page created while edit mode is on starts in edit mode too.
                fragment.setEditMode(PrizeActivity.this.inClearMode);
                return fragment;
            }

            private void reloadDeleted() {
                PrizeTabFragment fragment = getDeletedFragment();
                // The deleted page may not exist at this moment, in which case the refresh is
                // skipped.
                if (fragment != null) {
                    fragment.onRefresh();
                }
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                setSlideBackEnabled(position == 0);
                updateActionButtons(position);
            }
        });

        // Keeps one neighbouring page alive on each side, so from the expired tab the deleted
        // fragment is normally present for reloadDeleted.
        this.viewPager.setOffscreenPageLimit(1);
        setupTabIndicator();
        this.viewPager.setCurrentItem(initialPosition);
        updateActionButtons(initialPosition);
        // Puts the screen in its normal state: tab strip shown, paging on, slide-back only on tab
        // 0, and buttons matching the current tab.
        exitEditMode();
    }

    @Override
    public void onBackPressed() {
        if (inClearMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.right_btn) {
            onEditClick();
        } else if (id == R.id.right_text) {
            onClearClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_prize);
        // A missing "id" extra opens the first tab.
        this.initialPosition = this.getIntent().getIntExtra("id", 0);
        // The titles must be added before initView, which hands this list to the tab strip.
        tabTitles.add("未过期");
        tabTitles.add("已过期");
        tabTitles.add("已删除");
        this.initToolbar();
        this.initView();
        titleView.setText("商城礼品卡/优惠券");
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {
        super.onRequestSuccess(data, tag);
        if ("extra_clear_coupons".equals(tag)) {
            this.dismissLoadingDialog();
            if (data instanceof BaseBean) {
                BaseBean baseBean = (BaseBean)data;
                // On success the completion text is shown; otherwise the server's tips are shown.
                // The current fragment is refreshed because clearing is only started from the
                // deleted tab.
                ToastUtils.show(baseBean.isSuccess() ? "已完成清空已删除优惠券" : baseBean.getTips());
                if (baseBean.isSuccess()) {
                    PrizeTabFragment fragment = getCurrentFragment();
                    if (fragment != null) {
                        fragment.onRefresh();
                    }
                }
            } else {
                ToastUtils.show("清空已删除优惠券失败");
            }
        }

    }

    public void dismissLoadingDialog() {
        super.dismissProgressDialog();
        // Dropping the reference makes the next showLoadingDialog build a fresh dialog.
        progressDialog = null;
    }
}
