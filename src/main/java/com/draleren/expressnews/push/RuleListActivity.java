/*
 * Lists the user's push subscription rules in a pull-to-refresh list and lets them add new ones.
 * onCreate inflates the binding, adjusts the title bar and wires the loading bar and views. It
 * then shows either the login panel or starts a fetch through onRetry. Fetch results come back in
 * onResponse. There, result code 1004 switches to the login panel, success hands the rules to the
 * adapter, and anything else shows a failed load. Returning RESULT_OK from the rule editor
 * (request 1) or from login (request 2) shows the content panel and reloads.
 */
package com.draleren.expressnews.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.android.databinding.ActivityRuleListBinding;
import com.belvonor.android.databinding.SmartRefreshLayoutBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.push.adapter.RuleListAdapter;
import com.draleren.expressnews.push.rule.EditRuleActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import subscription.ApiResponseEvent;

import subscription.SubscriptionRequest;

import de.DpUtils;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import uk.co.com.belvonor.android.R;

import xj.UserManager;

import pushrule.SubscriptionItem;

public class RuleListActivity extends SlideBackAppCompatActivity {

	private ActivityRuleListBinding binding;
	private RecyclerView recyclerView;
	private SmartRefreshLayout refreshLayout;
	private RuleListAdapter ruleAdapter;
	/**
	 * Replaced by the list from each successful response, not merged with it.
	 */
	private List<SubscriptionItem> rules = new ArrayList<>();

	@Override
	protected void initView() {

		binding.btnBack.setOnClickListener(this::onBackClicked);
		binding.btnAddRule.setOnClickListener(this::onAddRuleClicked);
		binding.btnLogin.setOnClickListener(this::onLoginClicked);

		SmartRefreshLayoutBinding refreshBinding = binding.layoutContent.smartRefresh;
		refreshLayout = refreshBinding.smartRefreshLayout;
		recyclerView = refreshBinding.recyclerView;

		refreshLayout.setBackgroundColor(getResources().getColor(R.color.dm_bg));
		// The list has no paging; pulling down reloads the whole list.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(this::onRefresh);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		ruleAdapter = new RuleListAdapter(this);
		recyclerView.setAdapter(ruleAdapter);
	}

	private void onLoginClicked(View view) {
		openLogin();
	}

	private void onRefresh(RefreshLayout refreshEvent) {
		loadSubscriptions();
	}

	private void loadSubscriptions() {
		SubscriptionRequest request = new SubscriptionRequest(this);
		// The activity is passed both to the request's constructor and to the fetch call.
		request.fetchSubscriptions(this, null);
	}

	private void onAddRuleClicked(View v) {
		if (!UserManager.isLoggedIn()) {
			openLogin();
		} else {
			openEditRule();
		}
	}

	private void onBackClicked(View view) {
		finish();
	}

	@Override
	public void onResponse(Object msg, Object mark) {
		dismissProgress();

		if (msg instanceof ApiResponseEvent) {
			ApiResponseEvent res = (ApiResponseEvent) msg;
			// Ends the pull-to-refresh spinner in every branch, after a 100 ms delay.
			refreshLayout.finishRefresh(100);
			// Result code 1004 is handled like a logged-out state: the login panel replaces the
			// list.
			if (1004 == res.getResultCode()) {
				updateContentVisibility(true);
			} else if (res.isSuccess() && res.getResponseData() != null) {
				updateContentVisibility(false);
				rules = res.getResponseData().getSubscriptions();
				ruleAdapter.setRules(rules);
				// A successful load reports the rule count and true. The failure branch below
				// reports 0 and false.
				showLoadResult(rules.size(), true);
			} else {
				if (loadingBar != null) {
					loadingBar.hideLoading();
				}
				showLoadResult(0, false);
			}
		}
	}

	/**
	 * true shows the login panel and false shows the content panel. Both cases hide the loading
	 * bar first.
	 */
	private void updateContentVisibility(boolean needLogin) {
		if (loadingBar != null) {
			loadingBar.hideLoading();
		}

		if (needLogin) {
			binding.layoutLogin.setVisibility(View.VISIBLE);
			binding.layoutContent.getRoot().setVisibility(View.GONE);
		} else {
			binding.layoutLogin.setVisibility(View.GONE);
			binding.layoutContent.getRoot().setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initLoadingBar() {
		// The loading bar's empty state offers a button that opens the rule editor, and its retry
		// button fetches again.
		loadingBar = binding.layoutContent.loadingBar;
		loadingBar.setEmptyButtonVisibility(View.VISIBLE);
		loadingBar.setEmptyButtonText("添加规则");
		loadingBar.setEmptyButtonListener(this::onEmptyButtonClicked);
		loadingBar.setEmptyImageViewResource(R.drawable.empty_data_bg);
		loadingBar.setEmptyTextViewText("无规则");
		loadingBar.setRetryButtonListener(this::onRetry);
	}

	private void onEmptyButtonClicked(View view) {
		openEditRule();
	}

	public void onRetry() {
		loadingBar.showLoading();
		loadSubscriptions();
	}

	private void openEditRule() {
		Intent intent = new Intent(this, EditRuleActivity.class);
		intent.setAction(EditRuleActivity.Action.CREATE);
		// Request code 1 is checked in onActivityResult, the same as login's code 2.
		startActivityForResult(intent, 1);
	}

	private void openLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			// Both a created rule and a completed login lead to the content panel and a fresh
			// fetch.
			if (requestCode == 1 || requestCode == 2) {
				updateContentVisibility(false);
				loadingBar.showLoading();
				onRetry();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityRuleListBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		if (DpUtils.supportsTranslucentStatusBar(this)) {
			// With a translucent status bar, the title bar grows by the status bar height and is
			// padded down by it. For example, a 24 px status bar and a 48 px title bar give a
			// height of 72 px with 24 px of top padding.
			binding.layoutTitle.getLayoutParams().height = getStatusBarHeight()
					+ getResources().getDimensionPixelSize(R.dimen.title_bar_height);
			binding.layoutTitle.setPadding(0, getStatusBarHeight(), 0, 0);
			setStatusBarTransparent(true);
		}

		// loadingBar must be assigned before the onRetry call below, which shows it.
		initLoadingBar();
		initView();

		// Logged-out users get the login panel and no fetch is made.
		if (!UserManager.isLoggedIn()) {
			updateContentVisibility(true);
		} else {
			updateContentVisibility(false);
			loadingBar.showLoading();
			onRetry();
		}
	}

}
