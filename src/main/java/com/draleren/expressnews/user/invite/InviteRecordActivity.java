/*
 * Shows the signed-in user's invite record as a header, an invitee count row and a member list,
 * stacked in one RecyclerView through a virtual-layout delegate adapter. onCreate sizes the title
 * bar, initView binds the views and builds the adapters, and loadData(0) then fetches invite info
 * on the io scheduler. bindInviteInfo pushes the result into the three adapters on the main
 * thread. Pull-to-refresh reuses loadData with action 1. Each request's Disposable goes into one
 * CompositeDisposable that onDestroy clears, and the invite button gets its click handler only
 * once data has been bound.
 */
package com.draleren.expressnews.user.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.user.api.UserApiService;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.dataengine.user.model.InviteInfo2;
import com.draleren.expressnews.dataengine.user.model.InviteLinkData;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.mb.library.utils.DensityUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import network.NetworkUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.LinkedList;

import uk.co.com.belvonor.android.R;

public class InviteRecordActivity extends SlideBackAppCompatActivity {
	private SmartRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private HeaderAdapter headerAdapter;
	private UgcChildFragment countAdapter;
	private InviteMemberAdapter memberAdapter;

	private Context context;
	private View titleBackView;
	private View inviteButton;
	/**
	 * Holds every in-flight request so onDestroy can cancel them together; clear() cancels them
	 * but leaves the container usable for later subscriptions.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Pull-to-refresh path: action 1 makes loadData skip the full-screen loading layout and, when
	 * offline, show a toast instead of the error state. The spinner is closed 100 ms later whether
	 * or not the request has finished; bindInviteInfo and onInviteInfoError also call
	 * finishRefresh when the response arrives.
	 */
	private void onRefresh(RefreshLayout event) {
		loadData(1);
		refreshLayout.finishRefresh(100);
	}

	private void onBackClick(View v) {
		finish();
	}

	/**
	 * Retry from the loading bar uses action 0, the same full-screen path as the first load.
	 */
	private void onRetryClick() {
		loadData(0);
	}

	private void initRecyclerView() {
		final VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);

		final DelegateAdapter delegateAdapter = new DmDelegateAdapter(
				layoutManager, false, getClass().getSimpleName()
		);

		// List order is display order: header first, count row second, member list last. The
		// position check in the item decoration below assumes this order.
		final LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
		headerAdapter = new HeaderAdapter(context);
		adapters.add(headerAdapter.getAdapter());
		countAdapter = new UgcChildFragment(context);
		adapters.add(countAdapter.getAdapter());
		memberAdapter = new InviteMemberAdapter(context);
		adapters.add(memberAdapter);
		delegateAdapter.setAdapters(adapters);
		recyclerView.setAdapter(delegateAdapter);

		headerAdapter.setVisible(true);
		countAdapter.setVisible(true);
		memberAdapter.notifyDataSetChanged();

		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				int position = parent.getChildAdapterPosition(view);
				// A negative top offset of 16dp pulls the item at adapter position 1 upward so it
				// overlaps the bottom of the item above it. Every other position keeps the zero
				// offsets from super.
				if (position == 1) {
					outRect.top = -DensityUtils.dp2px(16.0F);
				}
			}
		});
	}

	/**
	 * Shows a blocking progress dialog while the invite link is generated; each of the two
	 * callbacks dismisses it.
	 */
	private void requestInviteLink() {
		showProgressDialog();
		setLoadingMessage(getString(R.string.loading));
		Disposable d = UserApiService.getInstance()
				.generateInviteLink()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onInviteLinkGenerated, this::onInviteLinkError);
		disposables.add(d);
	}

	private void onInviteLinkGenerated(BaseBeanV2 resp) throws Throwable {
		dismissProgressDialog();
		// A successful response with non-null link data opens the share dialog. A failed response
		// toasts the server's error text, or a fixed message when that text is empty.
		if (resp.isSuccess()) {
			InviteLinkData inviteLink = (InviteLinkData) resp.getData();
			if (inviteLink != null) {
				FragmentManager fm = getSupportFragmentManager();
				InviteDialog dialog = InviteDialog.newInstance(inviteLink);
				dialog.show(fm, "dialog_user_invite");
			}
		} else {
			if (!TextUtils.isEmpty(resp.getError())) {
				ToastUtils.show(resp.getError());
			} else {
				ToastUtils.show("生成邀请链接失败！");
			}
		}
	}

	private void onInviteLinkError(Throwable throwable) throws Throwable {
		throwable.printStackTrace();
		dismissProgressDialog();
		ToastUtils.show("生成邀请链接失败！");
	}

	/**
	 * The response's success flag is not checked, and the payload is cast straight to InviteInfo2.
	 * A null payload only stops the loading indicators, leaving the adapters and the invite button
	 * as they were.
	 */
	private void bindInviteInfo(BaseBeanV2 response) throws Throwable {
		loadingBar.hide();
		refreshLayout.finishRefresh();

		InviteInfo2 data = (InviteInfo2) response.getData();
		if (data != null) {
			headerAdapter.setData(data);

			countAdapter.setCount(data.getInviteeCount());

			memberAdapter.setMembers(data.getInviteeTasks());

			// Attached only after data arrives, so taps on the invite button before the first
			// successful load do nothing; later loads just replace the listener.
			inviteButton.setOnClickListener(this::onInviteButtonClick);
		}
	}

	private void onInviteButtonClick(View view) {
		requestInviteLink();
	}

	/**
	 * Errors only stop the indicators; no message or error state is shown.
	 */
	private void onInviteInfoError(Throwable throwable) throws Throwable {
		loadingBar.hide();
		refreshLayout.finishRefresh();
	}

	@Override
	protected void loadData(int action) {
		if (!NetworkUtils.isConnected(this)) {
			if (action == 0) {
				loadingBar.setLoadingState(3);
			} else if (action == 1) {
				refreshLayout.finishRefresh();
				ToastUtils.show(getResources().getString(R.string.tip_connect_fail));
			}
			return;
		}

		if (action == 0) {
			loadingBar.showLoadingLayout();
		}
		Disposable d = UserApiService.getInstance()
				.getInviteInfo()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::bindInviteInfo, this::onInviteInfoError);
		disposables.add(d);
	}

	@Override
	public void onRequestSuccess(Object response, Object operator) {
		clearBusy();
	}

	@Override
	protected void initView() {
		refreshLayout = findViewById(R.id.smart_refresh_layout);
		refreshLayout.setOnRefreshListener(this::onRefresh);
		refreshLayout.setEnableLoadMore(false);

		recyclerView = findViewById(R.id.recycler_view);

		titleBackView = findViewById(R.id.title_back);
		titleBackView.setOnClickListener(this::onBackClick);

		loadingBar = findViewById(R.id.custom_loading_bar);
		loadingBar.setOnClickListener(null);
		loadingBar.setRetryButtonListener(this::onRetryClick);

		initRecyclerView();

		inviteButton = findViewById(R.id.btn_invite);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is added when the caller is not an Activity, such as an application
	 * or service context, because Android will not start an activity from such a context without
	 * it.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, InviteRecordActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_record);

		context = this;

		// When a status bar is present, the title bar grows by the status bar height and is padded
		// down by the same amount, so its content sits below the status bar. For example, a 24px
		// status bar and a 48px title bar give a 72px bar with 24px top padding.
		if (SystemBarsKt.hasStatusBar(InviteRecordActivity.this)) {
			View titleBar = findViewById(R.id.title_bar);
			ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
			lp.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
			titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
			setStatusBarLightMode(true);
		}

		// initView must run before loadData, because loadData uses loadingBar and refreshLayout,
		// which initView assigns.
		initView();
		loadData(0);
	}

	@Override
	public void onDestroy() {
		// Clearing before super.onDestroy cancels pending requests, so their callbacks do not run
		// against the adapters or views of a destroyed activity.
		if (disposables != null) {
			disposables.clear();
		}

		super.onDestroy();
	}

	@Override
	public void onRequestError(Object response, Object operator) {
		clearBusy();
	}
}
