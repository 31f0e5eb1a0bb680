/*
 * Runs the account-removal flow over two ViewPager2 pages, or shows the success view at once when
 * the Intent's account status is "cancellation". LoginStateEvents arriving on RxBus drive the
 * flow: a forward event moves from the first page to the second, and on the second opens a confirm
 * dialog; a backward event returns to the first page or finishes. On confirming, bound third-party
 * accounts are checked first, and an unbind tip replaces the request when any known type is bound.
 * Otherwise cancelAccount is sent with the event's reason and detail, and the reply tagged
 * "request_remove_account" is handled in onRequestSuccess or onRequestError.
 */
package com.draleren.expressnews.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ConfirmDialog;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.user.CancelAccountResponse;
import com.renvatec.api.user.UserApi;

import event.LoginStateEvent;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import bus.RxBus;

import uk.co.com.belvonor.android.R;

import account.LoginType;

public class RemoveAccountActivity extends SlideBackAppCompatActivity {

    private ViewPager2 mViewpaper;
    private View itemSuccess;
    private View viewPaperLayout;
    /**
     * Taken from the "key_account_status" extra; only the value "cancellation" is checked.
     */
    private String accountStatus;
    /**
     * Third-party account types bound to the user, from "key_bound_third_account"; null or empty
     * means no unbind tip.
     */
    private ArrayList<String> boundThirdAccounts;
    UserApi accountApi;
    /**
     * RxBus subscription made in initViews and disposed in onDestroy.
     */
    private Disposable disposable;

    /**
     * Events that are not a LoginStateEvent are ignored. This runs on the main thread because the
     * subscription observes there.
     */
    private void handleAccountStatus(Object event) throws Throwable {
        if (event instanceof LoginStateEvent) {
            LoginStateEvent loginStateEvent = (LoginStateEvent) event;
            if (loginStateEvent.isForward()) {
                if (mViewpaper.getCurrentItem() == 0) {
                    mViewpaper.setCurrentItem(1);
                } else {
                    // On the second page a forward event asks for final confirmation; the cancel
                    // handler is empty, so the page stays as it is.
                    ConfirmDialog dialog = new ConfirmDialog(this) {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // The request is sent only when no unbind tip was shown.
                            if (!showUnbindTipsIfNeeded()) {
                                RemoveAccountActivity.this.setLoadingMessage(RemoveAccountActivity.this.getString(R.string.user_removing_account));
                                RemoveAccountActivity.this.showProgressDialog();
                                RemoveAccountActivity.this.hideSoftInput();
                                LoginStateEvent state = (LoginStateEvent) event;
                                // The tag links the reply back to this request in onRequestSuccess
                                // and onRequestError.
                                accountApi.cancelAccount(UserSession.getUserId(), state.getReason(), state.getDetail(), RemoveAccountActivity.this, "request_remove_account");
                            }
                        }
                    };
                    dialog.setTitleVisibility(View.GONE);
                    dialog.setMessage(getString(R.string.user_confirm_remove_account));
                    dialog.setPositiveText(getString(R.string.belvonor_user_set_des));
                    dialog.setNegativeText(getString(R.string.str_cancel));
                    dialog.show();
                }
            } else {
                // Backward from the second page returns to the first; on the first page it closes
                // the activity.
                if (mViewpaper.getCurrentItem() == 1) {
                    mViewpaper.setCurrentItem(0);
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Joins the labels of bound platforms in a fixed order: the first four types are separated by
     * a comma, and the mobile label is attached with a different fixed connector. e.g. QQ and
     * mobile bound gives the QQ label, the connector, then the mobile label. This returns true
     * only when at least one known type matched and the tip was shown; unknown types alone return
     * false.
     */
    final boolean showUnbindTipsIfNeeded() {
        if (boundThirdAccounts == null || boundThirdAccounts.isEmpty()) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        int count = 0;
        if (boundThirdAccounts.contains(LoginType.Platform.TYPE_SINA)) {
            count += 1;
            text.append("新浪微博");
        }
        if (boundThirdAccounts.contains(LoginType.Platform.TYPE_QQ)) {
            if (count > 0) {
                text.append("，");
            }
            count += 1;
            text.append("QQ");
        }
        if (boundThirdAccounts.contains(LoginType.Platform.TYPE_WECHAT)) {
            if (count > 0) {
                text.append("，");
            }
            count += 1;
            text.append("微信");
        }
        if (boundThirdAccounts.contains(LoginType.Platform.TYPE_FACEBOOK)) {
            if (count > 0) {
                text.append("，");
            }
            count += 1;
            text.append("Facebook");
        }
        if (boundThirdAccounts.contains(LoginType.Platform.TYPE_MOBILE)) {
            if (count > 0) {
                text.append("账号和");
            }
            count += 1;
            text.append("手机号");
        }
        if (count == 0) {
            return false;
        }
        // Information-only dialog: both handlers are empty.
        ConfirmDialog dialog = new ConfirmDialog(this, "one") {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        };
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(getString(R.string.user_tips_unbind_third_account, text));
        dialog.setPositiveText(getString(R.string.belvonor_alert_ok));
        dialog.show();
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        topTitleView.setCenterText(R.string.user_remove_account);
        topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    public void onRequestError(Object data, Object requestTag) {
        // Only the removal request is handled here: the progress dialog is dismissed and a fixed
        // failure toast is shown.
        if ("request_remove_account".equals(requestTag)) {
            dismissProgressDialog();
            ToastUtils.show("注销失败");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Receives every RxBus event on the main thread; handleAccountStatus filters them.
        disposable = RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleAccountStatus);

        itemSuccess = findViewById(R.id.layout_remove_account_success);
        mViewpaper = findViewById(R.id.view_pager);
        viewPaperLayout = findViewById(R.id.view_pager_container);

        // An already cancelled account shows the success view, and the pager is never set up.
        if (TextUtils.equals(accountStatus, "cancellation")) {
            itemSuccess.setVisibility(View.VISIBLE);
            viewPaperLayout.setVisibility(View.GONE);
        } else {
            itemSuccess.setVisibility(View.GONE);
            // A limit of 2 with two pages keeps both fragments alive while switching.
            mViewpaper.setOffscreenPageLimit(2);
            mViewpaper.setAdapter(new FragmentStateAdapter(this) {
                @Override
                @NonNull
                public Fragment createFragment(int position) {
                    if (position == 0) {
                        return new RemoveAccountFragment1();
                    }
                    return new RemoveAccountFragment2();
                }

                @Override
                public int getItemCount() {
                    return 2;
                }
            });
            mViewpaper.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // Swipe-back is active only on the first page, and swiping between pages only
                    // on the second, so leaving the first page forward takes a forward event.
                    RemoveAccountActivity.this.setSlideBackEnabled(position == 0);
                    mViewpaper.setUserInputEnabled(position == 1);
                }
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_account);
        if (SystemBarsKt.hasStatusBar(this)) {
            View titleBar = findViewById(R.id.title_bar);
            // Grows the title bar by the status bar height and pads its content below it; e.g. a
            // 24px status bar and 48px title bar height give 72px with 24px top padding.
            titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            this.setLightStatusBar(true);
        }
        accountApi = new UserApi(this);
        // initViews branches on this, so it is read before initViews runs.
        accountStatus = getIntent().getStringExtra("key_account_status");
        boundThirdAccounts = getIntent().getStringArrayListExtra("key_bound_third_account");
        // Colour 0 makes the status bar fully transparent.
        getWindow().setStatusBarColor(0);
        initTitleView();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initViews never subscribed.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onRequestSuccess(Object data, Object requestTag) {
        // On success the pager is swapped for the success view; otherwise the server tip is shown,
        // or a fixed failure text when the tip is empty. Data of another type only dismisses the
        // dialog.
        if ("request_remove_account".equals(requestTag)) {
            dismissProgressDialog();
            if (data instanceof CancelAccountResponse) {
                CancelAccountResponse response = (CancelAccountResponse) data;
                if (response.isSuccess()) {
                    itemSuccess.setVisibility(View.VISIBLE);
                    viewPaperLayout.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(response.getTips())) {
                        ToastUtils.show(response.getTips());
                    } else {
                        ToastUtils.show("注销失败");
                    }
                }
            }
        }
    }
}
