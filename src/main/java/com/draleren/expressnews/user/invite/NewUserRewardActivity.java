/*
 * Shows an invited user's new-user reward status. loadUserReward fetches it and onUserRewardLoaded
 * renders it, choosing one of four panels: a not-new-user tip, a prompt to bind WeChat or a phone
 * number, the task detail, or a task-completed notice. Binding either account re-runs the fetch.
 * The phone route comes back through onActivityResult with request code 16. The WeChat route goes
 * through ThirdPartyLoginHelper, and its authorization code comes back as a broadcast caught by
 * WechatDataReceiver. The receiver is registered in onCreate and unregistered in onDestroy, where
 * pending requests are also cleared.
 */
package com.draleren.expressnews.user.invite;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.deeplink.DeepLinkRouter;
import app.user.api.UserApiService;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.dataengine.user.model.UserLevelInfo;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.LoginOrBindByMobileActivity;
import com.draleren.expressnews.user.ThirdPartyLoginHelper;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import network.NetworkUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

import account.LoginType;
import user.UserInfo;

public class NewUserRewardActivity
		extends SlideBackAppCompatActivity
		implements ThirdPartyLoginHelper.UserInfoListener {
	/**
	 * Created lazily by startWechatBind. It stays null until the first bind attempt, so the
	 * receiver ignores codes that arrive before then.
	 */
	private ThirdPartyLoginHelper wechatHelper;
	private WechatDataReceiver rewardReceiver;
	private CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Passes the WeChat authorization code from the broadcast to wechatHelper.loginWithWechat.
	 * Exceptions thrown there are printed and swallowed inside onReceive.
	 */
	class WechatDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is handled, and it must match the action added in
			// registerWechatReceiver.
			if (TextUtils.equals(intent.getAction(), "belvonor.uk.wechat.data.action.from.new.user.reward")) {
				try {
					String code = intent.getStringExtra("code");
					if (wechatHelper != null) {
						wechatHelper.loginWithWechat(code);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private View headerView;
	private TextView giftNumText;
	private TextView exchangeCountText;
	private TextView expireTimeText;
	private View taskCompletedLayout;
	private TextView taskCompletedTip;
	private View newUserTaskView;
	private LinearLayout taskDetailLayout;
	private View notNewUserTips;
	private View goRuleView;
	private View goExchangeView;
	private View bindWechatLayout;
	private View bindWechatButton;
	private View bindMobileButton;
	private View rewardFootLayout;
	private TextView inviteTipText;
	private View titleBackView;

	@Override
	protected void initView() {
		notNewUserTips = findViewById(R.id.tips_not_new_user);

		titleBackView = findViewById(R.id.title_back);
		// The activity itself is the listener; onClick finishes the activity only for this view.
		titleBackView.setOnClickListener(this);

		loadingBar = findViewById(R.id.custom_loading_bar);

		loadingBar.setOnClickListener(null);

		// This retry button and the error layout shown by onLoadError both run the same sequence:
		// show the loading layout, then fetch.
		loadingBar.setRetryButtonListener(this::retryLoad);

		headerView = findViewById(R.id.header);
		giftNumText = findViewById(R.id.text_gift_num);
		exchangeCountText = findViewById(R.id.text_gift_num_exchange);
		expireTimeText = findViewById(R.id.expire_time);
		newUserTaskView = findViewById(R.id.new_user_task);
		taskDetailLayout = findViewById(R.id.layout_task_detail);
		taskCompletedLayout = findViewById(R.id.layout_task_completed);
		taskCompletedTip = findViewById(R.id.tips_task_completed);
		goRuleView = findViewById(R.id.text_go_rule);
		goExchangeView = findViewById(R.id.text_go_exchange);

		bindWechatLayout = findViewById(R.id.layout_bind_wechat);
		bindWechatButton = findViewById(R.id.txt_bind_wechat);
		bindMobileButton = findViewById(R.id.txt_bind_mobile);

		rewardFootLayout = findViewById(R.id.layout_reward_foot);
		// Stays hidden until a response with an open invite entrance, or the debug preference,
		// shows it in onUserRewardLoaded.
		rewardFootLayout.setVisibility(View.GONE); // 默认隐藏

		inviteTipText = findViewById(R.id.btn_invite);
		inviteTipText.setOnClickListener(this::onInviteClick);
	}

	private void openBindMobile() {
		Intent intent = new Intent(this, LoginOrBindByMobileActivity.class);
		intent.putExtra("bind_mobile", true);
		// onActivityResult checks request code 16, and a RESULT_OK return from the bind screen
		// reloads the reward data.
		startActivityForResult(intent, 16);
	}

	private void startWechatBind() {
		// The helper is built once and reused. The state string is set again before every WeChat
		// login.
		if (wechatHelper == null) {
			wechatHelper = new ThirdPartyLoginHelper(this, this);
			wechatHelper.setRequestCode(16);
			wechatHelper.setLoginFinishedListener(this::onWechatBound);
		}
		wechatHelper.setWechatState("wechat_sdk_new_user_reward");
		wechatHelper.loginByType(LoginType.Type.TYPE_WECHAT);
	}

	/**
	 * Reloads only on a true result; otherwise the current panel stays as it is.
	 */
	private void onWechatBound(boolean success) {
		if (success) {
			loadUserReward();
		}
	}


	private void onActivityRuleClick(UserLevelInfo data, View view) {
		DeepLinkRouter.openSearchRequest(this, data.getActivityRulePage());
	}

	/**
	 * Destination priority: first the server-provided new-card page, then the stored redeem mall
	 * URL with an #invitedCard fragment, then a fixed redeem deep link with the same fragment.
	 */
	private void onInvitedCardClick(UserLevelInfo data, View view) {
		if (!TextUtils.isEmpty(data.getRewardCenterNewCardPage())) {
			DeepLinkRouter.openFallbackUrl(null, data.getRewardCenterNewCardPage(), this);
		} else {
			String url = AppPrefs.getRedeemMallUrl(this);
			if (!TextUtils.isEmpty(url)) {
				DeepLinkRouter.openFallbackUrl("", url + "#invitedCard", this);
			} else {
				DeepLinkRouter.openSearchRequest(this, "dealmoonuk://redeem/home" + "#invitedCard");
			}
		}
	}

	/**
	 * Same three-step fallback as onInvitedCardClick, used by the completed-task tip.
	 */
	private void onCompletedTaskExchangeClick(UserLevelInfo data, View view) {
		if (!TextUtils.isEmpty(data.getRewardCenterNewCardPage())) {
			DeepLinkRouter.openFallbackUrl(null, data.getRewardCenterNewCardPage(), this);
		} else {
			String url = AppPrefs.getRedeemMallUrl(this);
			if (!TextUtils.isEmpty(url)) {
				DeepLinkRouter.openFallbackUrl("", url + "#invitedCard", this);
			} else {
				DeepLinkRouter.openSearchRequest(this, "dealmoonuk://redeem/home" + "#invitedCard");
			}
		}
	}

	private void onBindWechatClick(View view) {
		startWechatBind();
	}

	private void onBindMobileClick(View view) {
		openBindMobile();
	}

	/**
	 * 绑定UserLevelInfo到UI
	 */
	private void onUserRewardLoaded(BaseBeanV2 resp) throws Throwable {
		// The response's success flag is not checked. With a null payload, the loading bar and
		// dialog are dismissed and every view keeps its previous state.
		loadingBar.hide();
		dismissProgressDialog();

		UserLevelInfo data = (UserLevelInfo) resp.getData();
		if (data != null) {
			// INVISIBLE rather than GONE keeps the rule link's space, so the surrounding layout
			// does not shift when there is no rule page.
			if (!TextUtils.isEmpty(data.getActivityRulePage())) {
				goRuleView.setVisibility(View.VISIBLE);
				goRuleView.setOnClickListener(view -> onActivityRuleClick(data, view));
			} else {
				goRuleView.setVisibility(View.INVISIBLE);
			}

			if (data.isInvited()) {
				// Invited, but with neither account bound: only the bind prompt is shown. The
				// expiry line shows the task's expiry description when there is one.
				if (!data.isBindPhone() && !data.isBindWechat()) { // 未绑定手机或微信
					{
						newUserTaskView.setVisibility(View.GONE);
						notNewUserTips.setVisibility(View.GONE);
						taskCompletedLayout.setVisibility(View.GONE);

						bindWechatLayout.setVisibility(View.VISIBLE);
						bindWechatButton.setOnClickListener(view -> onBindWechatClick(view));
						bindMobileButton.setOnClickListener(view -> onBindMobileClick(view));

					}
					if (data.getInviteeTask() != null && !TextUtils.isEmpty(data.getInviteeTask().getExpireTimeDesc())) {
						expireTimeText.setVisibility(View.VISIBLE);
						expireTimeText.setText(data.getInviteeTask().getExpireTimeDesc());
					} else {
						expireTimeText.setVisibility(View.GONE);
					}
				} else { // 已绑定微信或手机
					// The exchange link appears only for a positive balance. With a balance of 0
					// or no card count, it is left untouched and keeps its current visibility.
					if (data.getRewardCardCount() != null && data.getRewardCardCount().getBalance() > 0) {
						goExchangeView.setVisibility(View.VISIBLE);
						goExchangeView.setOnClickListener(view -> onInvitedCardClick(data, view));
					}

					if (data.getInviteeTask() != null) {
						// A status of passed shows the completed notice, which embeds the
						// remaining balance; a balance of 5, for example, puts $5 in the tip. Any
						// other status, including null, builds a fresh UserTaskDetails view, and
						// removeAllViews runs first so reloads do not stack duplicate detail
						// views.
						if (TextUtils.equals(data.getInviteeTask().getStatus(), "passed")) { // 新用户任务已完成
							notNewUserTips.setVisibility(View.GONE);
							bindWechatLayout.setVisibility(View.GONE);
							newUserTaskView.setVisibility(View.GONE);
							taskCompletedLayout.setVisibility(View.VISIBLE);
							if (data.getRewardCardCount() != null) {
								taskCompletedTip.setVisibility(View.VISIBLE);
								String txt = "任务已完成，去兑换 $" + data.getRewardCardCount().getBalance() + " 礼卡";
								taskCompletedTip.setText(txt);
							} else {
								taskCompletedTip.setVisibility(View.GONE);
							}
							taskCompletedTip.setOnClickListener(view -> onCompletedTaskExchangeClick(data, view));
						} else { // 新用户任务未完成
							notNewUserTips.setVisibility(View.GONE);
							bindWechatLayout.setVisibility(View.GONE);
							taskCompletedLayout.setVisibility(View.GONE);

							newUserTaskView.setVisibility(View.VISIBLE);
							taskDetailLayout.removeAllViews();
							UserTaskDetails detail = new UserTaskDetails(this);
							detail.bindTask(data.getInviteeTask(), data.getActivityRulePage(), data.getConnectUs());
							taskDetailLayout.addView(detail);
						}

						// Status drives the expiry line separately from the panel choice. not_pass
						// and expired show fixed grey text, passed hides it, and under_review
						// shows main-colour text with the completed-task mark drawable. Any other
						// status falls back to the expiry description, hidden when empty. The
						// colour and drawable set here are not reset by the other branches.
						if (TextUtils.equals(data.getInviteeTask().getStatus(), "not_pass")) {
							expireTimeText.setVisibility(View.VISIBLE);
							expireTimeText.setTextColor(getResources().getColor(R.color.text_color_99));
							expireTimeText.setText("任务未过审");
						} else if (TextUtils.equals(data.getInviteeTask().getStatus(), "expired")) {
							expireTimeText.setVisibility(View.VISIBLE);
							expireTimeText.setTextColor(getResources().getColor(R.color.text_color_99));
							expireTimeText.setText("任务已过期");
						} else if (TextUtils.equals(data.getInviteeTask().getStatus(), "passed")) {
							expireTimeText.setVisibility(View.GONE);
						} else if (TextUtils.equals(data.getInviteeTask().getStatus(), "under_review")) {
							expireTimeText.setVisibility(View.VISIBLE);
							expireTimeText.setTextColor(getResources().getColor(R.color.dm_main));
							expireTimeText.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.mark_user_task_completed, 0, 0, 0
							);
							expireTimeText.setCompoundDrawablePadding(
									getResources().getDimensionPixelSize(R.dimen.dip2));
							expireTimeText.setText("任务审核中");
						} else if (!TextUtils.isEmpty(data.getInviteeTask().getExpireTimeDesc())) {
							expireTimeText.setVisibility(View.VISIBLE);
							expireTimeText.setText(data.getInviteeTask().getExpireTimeDesc());
						} else {
							expireTimeText.setVisibility(View.GONE);
						}
					}
				}
			} else { // 非新用户
				// Not invited: only the not-new-user tip is shown, and the expiry line is hidden.
				newUserTaskView.setVisibility(View.GONE);

				bindWechatLayout.setVisibility(View.GONE);
				taskCompletedLayout.setVisibility(View.GONE);

				notNewUserTips.setVisibility(View.VISIBLE);
				expireTimeText.setVisibility(View.GONE);
			}

			// getAll fills the gift total and getBalance the exchangeable amount; with all 10 and
			// balance 4, the two texts show 10 and 4. With no card count, both keep their previous
			// text.
			if (data.getRewardCardCount() != null) {
				giftNumText.setText(String.valueOf(data.getRewardCardCount().getAll()));
				exchangeCountText.setText(String.valueOf(data.getRewardCardCount().getBalance()));
			}
			if (data.getInviteSetting() != null) {
				String tips = "邀请有礼，得$" + data.getInviteSetting().getInviteUserReward() + "礼卡";
				inviteTipText.setText(tips);
				// The footer appears when the invite entrance is open or the debug preference
				// forces it. A missing invite setting always hides it and leaves the tip text
				// unchanged.
				if (data.getInviteSetting().isEntranceOpen() || AppPrefs.isDebugSupportInviteNoContext()) {
					rewardFootLayout.setVisibility(View.VISIBLE);
				} else {
					rewardFootLayout.setVisibility(View.GONE);
				}
			} else {
				rewardFootLayout.setVisibility(View.GONE);
			}
		}
	}

	private void onRetryButtonClick(View view) {
		loadingBar.showLoadingLayout();
		loadUserReward();
	}

	/**
	 * Replaces the loading layout with an error view whose retry button fetches again through
	 * onRetryButtonClick.
	 */
	private void onLoadError(Throwable throwable) throws Throwable {
		loadingBar.hide();
		dismissProgressDialog();
		loadingBar.showErrorWithListener(
				R.drawable.icon_not_connect, "加载失败", "重新加载",
				this::onRetryButtonClick
		);
		throwable.printStackTrace();
	}

	protected void loadUserReward() {
		// Subscribes on io and delivers on the main thread because both callbacks change views.
		// The Disposable is kept so onDestroy can cancel it.
		Disposable d = UserApiService.getInstance()
				.getInvitedInfo()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onUserRewardLoaded, this::onLoadError);
		disposables.add(d);
	}

	@Override
	public void onRequestSuccess(Object data, Object page) {
		dismissProgressDialog();
	}

	private void retryLoad() {
		loadingBar.showLoadingLayout();
		loadUserReward();
	}

	private void onInviteClick(View view) {
		InviteGiftActivity.start(this);
	}

	private void registerWechatReceiver() {
		if (rewardReceiver == null) {
			rewardReceiver = new WechatDataReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("belvonor.uk.wechat.data.action.from.new.user.reward");
		// RECEIVER_NOT_EXPORTED stops broadcasts from other apps from reaching this receiver.
		registerReceiver(rewardReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, which cannot start an activity
	 * without it.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, NewUserRewardActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Left empty; only onUserInfoReceived reacts to a finished bind.
	 */
	@Override
	public void onUserInfoUpdated(UserInfo userInfo) {
	}

	/**
	 * Shows the success toast in the language picked by the China-news preference. It then shows a
	 * progress dialog, which onUserRewardLoaded or onLoadError dismisses.
	 */
	@Override
	public void onUserInfoReceived(UserInfo userInfo) {
		String msg = AppPrefs.isChinaNewsEnabled(this) ? "绑定成功" : "Connected";
		ToastUtils.show(msg);

		showProgressDialog();
		loadUserReward();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The phone bind screen uses request code 16, and the WeChat helper is also given request
		// code 16 in startWechatBind.
		if (requestCode == 16 && resultCode == RESULT_OK) {
			loadUserReward();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == titleBackView) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_user_reward);

		// Same status-bar adjustment as the invite record screen: the title bar grows by the
		// status bar height and is padded down by the same amount.
		if (SystemBarsKt.hasStatusBar(NewUserRewardActivity.this)) {
			View titleBar = findViewById(R.id.title_bar);
			ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
			lp.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
			titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
			setStatusBarLightMode(true);
		}

		// Registered before initView and before any bind can start, so the receiver already exists
		// when a WeChat code broadcast is sent.
		registerWechatReceiver();

		initView();

		// Offline, the loading bar goes to state 3 and no request is made. The retry listener set
		// in initView leads to retryLoad.
		if (!NetworkUtils.isConnected(this)) {
			loadingBar.setLoadingState(3);
		} else {
			loadingBar.showLoadingLayout();
			loadUserReward();
		}
	}

	@Override
	public void onDestroy() {
		// Pending requests are cleared and the receiver is unregistered before super.onDestroy, so
		// neither a response callback nor a broadcast reaches the destroyed activity.
		if (disposables != null) {
			disposables.clear();
		}

		if (rewardReceiver != null) {
			unregisterReceiver(rewardReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onRequestError(Object data, Object page) {
		dismissProgressDialog();
	}
}
