/*
 * Shows a scale-in invite reward card built from the intent's gift card amount and inviter name.
 * It marks the invited reward as read on the server as soon as it is created. The receive button
 * leads to NewUserRewardActivity, going through LoginActivity first when nobody is signed in.
 * onActivityResult completes that hand-off after a successful login under request code 281.
 */
package com.draleren.expressnews.user.invite;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.user.api.UserApiService;

import com.mb.library.ui.activity.BaseActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.renvatec.api.BaseBeanV2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

public class InviteRewardActivity extends BaseActivity {
	private int giftCardSum;
	private String inviterName;
	private View contentView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_invite_reward);

		Intent intent = getIntent();
		// A missing gift_card_sum shows as 0. A missing inviter_name is null and is formatted into
		// the tip string as is.
		giftCardSum = intent.getIntExtra("gift_card_sum", 0);
		inviterName = intent.getStringExtra("inviter_name");

		contentView = findViewById(R.id.content_view);

		TextView tvGiftNum = findViewById(R.id.invite_gift_card);
		tvGiftNum.setText(String.valueOf(giftCardSum));

		TextView tvInviter = findViewById(R.id.invite_info);
		tvInviter.setText(getString(R.string.tips_user_invite, inviterName));

		Button button = findViewById(R.id.btn_receive_reward);
		// Filling and stroking the text glyphs with a 1.5px stroke thickens the button label.
		Paint paint = button.getPaint();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(1.5F);
		button.setOnClickListener(this::onReceiveClick);

		View closeButton = findViewById(R.id.ic_close);
		closeButton.setOnClickListener(this::onCloseClick);

		// Fire-and-forget: both callbacks are empty, so the result of marking the reward read has
		// no effect on this screen.
		UserApiService.getInstance()
				.markInvitedRewardRead()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(InviteRewardActivity::onRewardSuccess, InviteRewardActivity::onRewardError);
	}

	private void onReceiveClick(View view) {
		if (!UserSession.isLoggedIn()) {
			Intent intent = new Intent(this, LoginActivity.class);
			// Request code 281 ties this login request to the check in onActivityResult. Only a
			// RESULT_OK reply under that code moves on to the reward screen.
			startActivityForResult(intent, 281);
		} else {
			NewUserRewardActivity.launch(this);
			finish();
		}
	}

	private void onCloseClick(View view) {
		finish();
	}

	private static void onRewardSuccess(BaseBeanV2 resp) throws Throwable {
	}

	private static void onRewardError(Throwable throwable) throws Throwable {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 281) {
			NewUserRewardActivity.launch(this);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Scales the card from 10% to full size around its own centre over 300 ms. Because it runs
		// in onResume, it replays each time the screen returns to the foreground.
		Animation animation = new ScaleAnimation(
				0.1F, 1F, 0.1F, 1F,
				Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F
		);
		animation.setDuration(300);
		contentView.startAnimation(animation);
	}
}
