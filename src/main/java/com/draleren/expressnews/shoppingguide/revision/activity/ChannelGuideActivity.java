/*
 * Runs the channel-setting screen as one step of a first-run guide. It reuses the parent's list
 * loading, drag sorting and loading bar, but loads the user's selected categories instead of the
 * sorted ones, and it reports the guide flow to the adapter and to analytics. Complete saves the
 * adapter's channel ids. A successful save, or Skip, opens ShoppingGuideActivity with this
 * screen's launch extras and then closes this screen shortly afterwards. The back key and
 * slide-back are both turned off, so the two buttons are the way out.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import app.guide.api.GuideListResponse;

import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

public class ChannelGuideActivity extends ChannelSettingActivity {

    /**
     * Captured in onCreate and forwarded unchanged to ShoppingGuideActivity. It is null when the
     * screen was launched without extras.
     */
    private Bundle intentExtras;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_guide_channel_guide;
    }

    @Override
    protected Observable<GuideListResponse> createChannelObservable() {
        return repository.getUserSelectedChannelCategories();
    }

    @Override
    public void onBackPressed() {
        // 新用户引导流程中，禁用返回键
    }

    @Override
    protected boolean isGuideFlow() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Skip saves nothing and goes straight on, just as a successful save would.
        findViewById(R.id.btn_skip).setOnClickListener(v -> onBackClick(v));
        findViewById(R.id.complete).setOnClickListener(v -> onCompleteClick(v));
    }

    @Override
    protected void onCreate(@Nullable Bundle icicle) {
        super.onCreate(icicle);
        Intent intent = getIntent();
        intentExtras = intent.getExtras();
        setSlideBackEnabled(false);
    }

    private void onCompleteClick(View v) {
        List<Long> channels = adapter.getChannels();
        loadingBar.showLoadingLayout();
        // The save runs on the io scheduler and its result arrives on the main thread. The
        // subscription joins the parent's disposables, so it is disposed in onDestroy.
        Disposable subscribe = repository.addSelectedChannelCategories(channels)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveResult, this::onSaveError);
        disposables.add(subscribe);
    }

    private void onSaveError(Throwable error) throws Throwable {
        loadingBar.hide();
        ToastUtils.show("数据保存失败");
    }

    private void onSaveResult(BaseBeanV2 response) throws Throwable {
        loadingBar.hide();
        if (response.isSuccess()) {
            startShoppingGuide();
        } else {
            ToastUtils.show("数据保存失败");
        }
    }

    private void closeActivity() {
        finish();
    }

    private void startShoppingGuide() {
        Intent intent = new Intent(this, ShoppingGuideActivity.class);
        if (intentExtras != null) {
            intent.putExtras(intentExtras);
        }
        startActivity(intent);
        // Finishing is posted through the inherited handler 800 ms after startActivity, instead of
        // being called right away.
        handler.postDelayed(this::closeActivity, 800);
    }

    private void onBackClick(View v) {
        startShoppingGuide();
    }
}
