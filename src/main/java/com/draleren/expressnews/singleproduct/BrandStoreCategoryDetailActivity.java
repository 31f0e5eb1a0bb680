/*
 * onCreate inflates the layout, pads the title bar under the status bar, sets requestKey, reads
 * the ids, name and type extras and calls setupContent(0). initViews wires the back and share
 * buttons, registers a local share-success receiver, subscribes to the EventBus for header data
 * and adds an SPCombineListFragment. A share click runs fillShareData and then showSharePanel, and
 * each of them writes a fresh transaction id to the field and to App.shareTransactionId. The
 * receiver opens a ShareDialog only while those two ids match, and onDestroy disposes the
 * subscription and unregisters the receiver.
 */
package com.draleren.expressnews.singleproduct;

import share.ShareBean;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bus.EventBus;

import com.belvonor.android.databinding.ActivityFragmentLayoutBinding;
import com.belvonor.android.databinding.TitleCustomerLayoutBinding;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.SharePanel;

import de.DpUtils;
import de.ShareDialog;
import com.draleren.expressnews.utils.ToastUtils;

import hi.ShareDelegate;

import il.QqShareSdk;
import qqshare.ShareCallback;
import qqshare.ShareError;

import io.reactivex.rxjava3.disposables.Disposable;

import j4.ShareMiniInfo;

import event.CategoryHeaderEvent;
import uk.co.com.belvonor.android.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import y7.FacebookShare;

import ze.EventTracker;

/**
 * Hosts an SPCombineListFragment under a title bar with a share button. The title and share data
 * arrive later as CategoryHeaderEvent events that carry this screen's requestKey.
 */
public class BrandStoreCategoryDetailActivity extends SlideBackAppCompatActivity {

    ImageView backButton;
    TextView titleView;
    ImageView shareButton;
    FrameLayout container;
    private String shareWapUrl;
    /**
     * Kept so that onDestroy can refer to the transaction used to add listFragment.
     */
    private FragmentTransaction transaction;

    private int requestKey;

    private SharePanel shareHelper;
    /**
     * One instance is reused for every share, and fillShareData overwrites its fields each time.
     * The same object is handed to ShareDelegate when the panel is first created.
     */
    private ShareBean shareInfo = new ShareBean();
    private ShareSuccessReceiver shareReceiver;
    private Disposable subscription;
    private String shareTradeId;
    private ShareMiniInfo miniProgramData;
    private ShareDelegate shareHandler;
    private String title = "";
    private String imgUrl;
    private String ids;
    private String type;
    private SPCombineListFragment listFragment;

    private ActivityFragmentLayoutBinding binding;

    @Override
    protected void initViews() {
        super.initViews();
        TitleCustomerLayoutBinding layoutBinding = binding.titleLayout;
        titleView = layoutBinding.titleView;
        backButton = layoutBinding.btnBack;
        backButton.setOnClickListener(this);
        shareButton = binding.titleLayout.btnShare;
        shareButton.setOnClickListener(this);
        container = binding.fragmentLayout;
        titleView.setText(title);
        shareReceiver = new ShareSuccessReceiver();
        // Registered here and unregistered in onDestroy, so the two calls must stay paired if
        // either one moves.
        registerShareReceiver();

        //获取tag封面信息
        subscription = EventBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleTagInfo, throwable -> throwable.printStackTrace());

        // requestKey lets CategoryHeaderEvent events from this list be told apart from those of other
        // instances. It is assigned in onCreate before setupContent.
        listFragment = SPCombineListFragment.newInstance(ids, title, type, false, requestKey);
        // Slide-back is enabled only while the list is scrolled to its top and is disabled once
        // the list leaves the top.
        listFragment.setSlideBackHelper(new rd.SlideBackHelper() {
            @Override
            public void onReachTop() {
                setSlideBackEnabled(true);
            }

            @Override
            public void onLeaveTop() {
                setSlideBackEnabled(false);
            }
        });
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_layout, listFragment);
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // risk that the fragment is not restored.
        transaction.commitAllowingStateLoss();
    }

    //获取tag封面信息
    private void handleTagInfo(Object obj) throws Throwable {
        // Other event types, and CategoryHeaderEvent with another requestKey, are ignored. A blank title
        // keeps the current one. The image, link and mini-program data are overwritten even when
        // null.
        if (obj instanceof CategoryHeaderEvent) {
            CategoryHeaderEvent info = (CategoryHeaderEvent) obj;
            if (info.getRequestKey() == requestKey) {
                if (!TextUtils.isEmpty(info.getTitle())) {
                    title = info.getTitle();
                    titleView.setText(title);
                }
                imgUrl = info.getImgUrl();
                shareWapUrl = info.getWapUrl();
                miniProgramData = info.getMiniProgram();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // Every result goes to FacebookShare first. Any exception from either handler is
            // printed and swallowed, so the superclass handling above is unaffected.
            FacebookShare.getInstance().onActivityResult(requestCode, resultCode, data);

            // Only results for these two request codes that come back with RESULT_OK reach
            // QqShareSdk, which reports through shareCallback.
            if ((requestCode == 10103 || requestCode == 10104) && resultCode == RESULT_OK) {
                QqShareSdk.handleResultData(data, shareCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a completed share acts, by closing the panel, while errors and cancels leave it open.
     */
    private ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onError(ShareError shareResult) {
        }

        @Override
        public void onComplete(Object o) {
            if (shareHelper != null) {
                shareHelper.dismiss();
            }
        }

        @Override
        public void onCancel() {
        }
    };

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                // Sharing stays blocked until a CategoryHeaderEvent event has supplied the share link.
                if (TextUtils.isEmpty(shareWapUrl)) {
                    ToastUtils.show("数据未初始化");
                    return;
                }
                trackClick("click-dm-hashtagdetail-share");
                fillShareData();
                showSharePanel();
                break;
        }
    }

    private void trackClick(String event) {
        EventTracker.trackClick(context, "dm-sp-click", event, "sphashtagdetail");
    }

    private void fillShareData() {
        shareInfo.setImgUrl(imgUrl);
        // Title and tab title get the same text: the current title placed into the tag_title
        // format string, where the title may already have been replaced by a header event.
        shareInfo.setTitle(formatTagTitle(title));
        shareInfo.setTabTitle(formatTagTitle(title));
        shareInfo.setWapUrl(shareWapUrl);

        ShareBean.ShareParamsPlatform sharePlatform = new ShareBean.ShareParamsPlatform();
        sharePlatform.setType("sp_tag");
        shareInfo.setSharePlatform(sharePlatform);

        ShareBean.ShareRefer utmParams = new ShareBean.ShareRefer();
        utmParams.type = "dptag";
        // String.valueOf turns a missing ids extra into the text "null".
        utmParams.typeId = String.valueOf(ids);
        shareInfo.setUtmParams(utmParams);

        // A new "WX"-plus-millis id is stored both here and globally. showSharePanel replaces it
        // right after, so the receiver compares against that later value.
        shareTradeId = "WX" + System.currentTimeMillis();
        App.shareTransactionId = shareTradeId;
        // Without mini-program data, the previous value stays in the reused shareInfo.
        if (miniProgramData != null) {
            shareInfo.setMiniProgramInfo(miniProgramData.miniprogram);
        }
    }

    @SuppressLint("StringFormatInvalid")
    private String formatTagTitle(String name) {
        return String.format(getResources().getString(R.string.tag_title), name);
    }

    private void showSharePanel() {
        shareTradeId = "WX" + System.currentTimeMillis();
        App.shareTransactionId = shareTradeId;
        try {
            // The panel and delegate are built once and reused for later shares, and only the
            // share listener is reset on each show.
            if (shareHelper == null) {
                shareHelper = new SharePanel(this);
                shareHandler = new ShareDelegate(shareInfo, this, shareHelper, this, null, callbackManager);
                shareHandler.attachTo(container);
                shareHelper.setOnItemListener(shareHandler);
            }
            // The chosen id is posted to the UI thread and handed to onShareDone, which does
            // nothing with it.
            shareHelper.setOnShareListener(id -> postShareDone(id));
            shareHelper.show(container.getRootView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ShareSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the share-success action, and only while this screen's transaction id
            // is still the global one. A share started elsewhere overwrites
            // App.shareTransactionId, so it does not open a dialog here.
            if ("com.tencent.wxop.share.success".equals(intent.getAction()) && !TextUtils.isEmpty(shareTradeId) && shareTradeId.equals(App.shareTransactionId)) {
                if (shareInfo != null) {
                    ShareDialog shareDialog = new ShareDialog(BrandStoreCategoryDetailActivity.this, container, shareInfo);
                    shareDialog.show();
                }
            }
        }
    }

    private void postShareDone(int id) {
        runOnUiThread(() -> onShareDone(id));
    }

    private static void onShareDone(int id) {
    }

    @Override
    public void dismissSharePanel() {
        if (shareHelper != null) {
            shareHelper.dismiss();
        }
    }

    private void registerShareReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.wxop.share.success");
        // LocalBroadcastManager delivers only broadcasts sent inside this app process, so the
        // success action has to be sent through it.
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, intentFilter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFragmentLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (DpUtils.isTranslucentStatusSupported(this)) {
            View titleView = binding.titleLayout.titleBar;
            titleView.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleView.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }

        // The instance hash acts as a per-screen key for matching CategoryHeaderEvent events.
        requestKey = hashCode();

        Intent intent = getIntent();
        if (intent.hasExtra("ids")) this.ids = intent.getStringExtra("ids");
        if (intent.hasExtra("name")) this.title = intent.getStringExtra("name");
        if (intent.hasExtra("type")) this.type = intent.getStringExtra("type");

        // Runs only after requestKey and the ids, name and type fields are set.
        setupContent(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops handleTagInfo from touching views after destruction. Clearing the item
        // listener and the panel field drops their references to the delegate.
        if (subscription != null) subscription.dispose();
        if (shareHelper != null) shareHelper.setOnItemListener(null);
        shareHelper = null;
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
        }
        transaction.remove(listFragment);
        transaction = null;
    }
}
