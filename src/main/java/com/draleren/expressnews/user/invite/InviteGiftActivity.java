/*
 * Screen that loads the user's invite summary and rules into a vlayout RecyclerView and generates
 * a share link on demand. onCreate sizes the title bar for the status bar and wires the views and
 * list delegates in initViews. It then calls loadData(0), which checks the network and fetches
 * invite info on an io thread, with results delivered on the main thread. The summary delegate
 * gets loadInviteLink as its callback, and that request shows a progress dialog and opens
 * InviteDialog on success. Both subscriptions go into one CompositeDisposable that is cleared in
 * onDestroy.
 */
package com.draleren.expressnews.user.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.dataengine.user.model.InviteInfo2;
import com.draleren.expressnews.dataengine.user.model.InviteLinkData;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;

import app.user.api.UserApiService;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import network.NetworkUtils;

import java.util.LinkedList;

import uk.co.com.belvonor.android.R;

public class InviteGiftActivity extends SlideBackAppCompatActivity {

    /**
     * Holds the invite-info and invite-link subscriptions. Clearing it in onDestroy disposes any
     * that are still running, so their callbacks stop after the activity is destroyed.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private RecyclerView recyclerView;
    private InviteSummaryDelegate inviteSummaryDelegate;
    private InviteTaskTipsView inviteRulesDelegate;
    /**
     * Set to this in onCreate before initViews, because setupRecycler builds the layout manager
     * and both delegates with it.
     */
    private Context context;
    private View titleBackView;

    private void loadInviteLink() {
        // The progress dialog stays up until onInviteLinkLoaded or onInviteLinkError dismisses it.
        showProgressDialog();
        setLoadingMessage(getString(R.string.loading));

        Disposable disposable = UserApiService.getInstance().generateInviteLink()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInviteLinkLoaded, this::onInviteLinkError);
        disposables.add(disposable);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onRetryClicked() {
        // Retry uses action 0, the full-screen loading path. With no network the loading bar is
        // set to state 3 again rather than showing a toast.
        loadData(0);
    }

    /**
     * Runs for any invite-info failure: the bar is hidden and then set to state 4, and this same
     * bar's retry button calls onRetryClicked.
     */
    private void showLoadError() {
        loadingBar.hide();
        loadingBar.setLoadingState(4);
    }


    private void setupRecycler() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        // loadInviteLink is passed as the summary delegate's callback, so the share link is
        // requested only when the delegate invokes it.
        inviteSummaryDelegate = new InviteSummaryDelegate(context, this::loadInviteLink);
        // The order of adapters in this list fixes the display order: summary first, then rules.
        adapters.add(inviteSummaryDelegate.getLayoutHelper());
        inviteRulesDelegate = new InviteTaskTipsView(context);
        adapters.add(inviteRulesDelegate.getLayoutHelper());
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
        inviteSummaryDelegate.setExpanded(true);
        inviteRulesDelegate.setExpanded(true);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteGiftActivity.class);
        // A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is needed for
        // startActivity to work from it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void onInviteInfoLoaded(BaseBeanV2<InviteInfo2> response) throws Throwable {
        // Hides the loading bar even when the data is null, and in that case neither delegate is
        // bound.
        loadingBar.hide();
        InviteInfo2 data = response.getData();
        if (data != null) {
            inviteSummaryDelegate.bind(data);
            inviteRulesDelegate.showRules(data.getInviteSettingDesc(), data.getInviteInactiveDesc());
        }
    }

    private void onInviteInfoError(Throwable throwable) throws Throwable {
        showLoadError();
    }

    private void onInviteLinkLoaded(BaseBeanV2<InviteLinkData> response) throws Throwable {
        dismissProgressDialog();
        // A dialog opens only when the response succeeded and carried data. A successful response
        // with null data just closes the progress dialog.
        if (response.isSuccess()) {
            InviteLinkData data = response.getData();
            if (data != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                InviteDialog inviteDialog = InviteDialog.newInstance(data);
                inviteDialog.show(fragmentManager, "dialog_user_invite");
            }
        } else {
            // Server error text is preferred, and the fixed failure message is the fallback when
            // it is empty.
            if (!TextUtils.isEmpty(response.getError())) {
                ToastUtils.show(response.getError());
            } else {
                ToastUtils.show("生成邀请链接失败！");
            }

        }
    }

    private void onInviteLinkError(Throwable throwable) throws Throwable {
        // Stream errors print the stack trace and show the same fixed failure message used for a
        // failed response.
        throwable.printStackTrace();
        dismissProgressDialog();
        ToastUtils.show("生成邀请链接失败！");
    }

    /**
     * action 0 drives the full-screen loading bar, for both the first load and retries. action 1
     * only shows a toast when the network is missing, and otherwise loads without showing the bar.
     * Any other value fails silently when offline.
     */
    protected void loadData(int action) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (action == 0) {
                loadingBar.setLoadingState(3);
            } else if (action == 1) {
                ToastUtils.show(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }
        if (action == 0) {
            loadingBar.showLoading();
        }

        Disposable disposable = UserApiService.getInstance().getInviteInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInviteInfoLoaded, this::onInviteInfoError);
        disposables.add(disposable);
    }

    protected void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        titleBackView = findViewById(R.id.title_back);
        titleBackView.setOnClickListener(this::onBackClicked);
        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(this::onRetryClicked);

        setupRecycler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_gift);
        context = this;
        // When a status bar is present, the title bar grows by the status bar's height and is
        // padded down by the same amount. For example, a 24px status bar and a 48px title bar
        // dimen give a 72px bar with 24px of top padding.
        if (SystemBarsKt.hasStatusBar(this)) {
            View titleBar = findViewById(R.id.title_bar);
            titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);

            setLightStatusBar(true);
        }
        initViews();
        loadData(0);
    }

    @Override
    public void onDestroy() {
        if (disposables != null) {
            disposables.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pause and resume are forwarded to the summary delegate once it exists.
        if (inviteSummaryDelegate != null) {
            inviteSummaryDelegate.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (inviteSummaryDelegate != null) {
            inviteSummaryDelegate.onResume();
        }
    }
}
