/*
 * Shows the detail page for one prize coupon and lets the user act on it. onCreate reads the
 * coupon id, an initial usable/expired type and an optional PrizeItem from the intent. init then
 * builds the views, requests the detail from CouponApi under the tag "extra_coupon_info", and
 * applies whatever item is already known. A user who is not logged in is sent to LoginActivity
 * first, and the request is retried only if login returns RESULT_OK. When the detail arrives, the
 * item and type are replaced and the adapter and use button are refreshed. Tapping the button
 * routes to the coupon and copies its code.
 */
package com.draleren.expressnews.push.prizeadd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mb.library.ui.activity.BaseListActivity;
import com.mb.library.utils.ClipboardUtils;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.push.CouponApi;
import com.renvatec.api.push.CouponDetailResponse;

import prize.PrizeDetailAdapter;

import app.deeplink.DeepLinkRouter;

import coupon.PrizeItem;

import uk.co.com.belvonor.android.R;

public class PrizeInfoActivity extends BaseListActivity {
    private LayoutInflater          layoutInflater;
    private PrizeDetailAdapter      detailAdapter;
    private Button                  useButton;
    /**
     * 0 means usable and 1 expired; any other value leaves the button label untouched. It is set
     * from the intent before the views are built, and a response can only move it from 0 to 1.
     */
    private int                     couponType = 0;//0可用/1不可用
    private int                     couponId;
    /**
     * Stays empty until updateUseButton sees a non-empty use URL. onClick passes whatever it holds
     * at the moment of the tap.
     */
    private String                  useUrl = "";
    private PrizeItem               prizeItem = new PrizeItem();

    @Override
    public void onLeftTitleClick(View v){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.title_pulllist_layout);
        layoutInflater = LayoutInflater.from(this);

        couponId = getIntent().getIntExtra("id", 0);
        couponType = getIntent().getIntExtra("type", 0);
        // This is null when the caller sent no object. In that case a progress dialog shows while
        // loading, and updateUseButton leaves the button as initView set it until the response
        // arrives.
        prizeItem = (PrizeItem)getIntent().getSerializableExtra("prizeObj");

        init(0);
    }

    @Override
    protected void init(int index) {
        // The order matters. initView creates detailAdapter and useButton, which updateUseButton
        // dereferences, and setupLeftTitle uses topTitleView after initTitleView has run.
        initView();
        initTitleView();
        setupLeftTitle();
        // loadData only starts the request, so the updateUseButton call right after it works with
        // the intent's item, not the fetched one.
        loadData(0);
        updateUseButton();
        initEvents();
        initContentView();
    }

    protected void loadData(int pageIndex) {
        if(UserSession.isLoggedIn()){
            if (prizeItem == null) {
                // The dialog appears only when there is nothing to show yet. With a passed-in item
                // the page renders at once and refreshes without a dialog.
                showProgressDialog();
            }

            CouponApi couponApi = new CouponApi(this);
            couponApi.getCouponDetail(couponId, this, "extra_coupon_info");
        }else{
            Intent intent = new Intent(this, LoginActivity.class);
            // onActivityResult matches request code 1 to resume loading once login finishes.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of login, closes this page, because
        // the detail is only requested with a session.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (prizeItem == null) {
                    showProgressDialog();
                }
                CouponApi couponApi = new CouponApi(this);
                couponApi.getCouponDetail(couponId, this, "extra_coupon_info");
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRequestError(Object request, Object error) {
        super.onRequestError(request, error);

        // Hiding the dialog is posted to the UI thread because it touches views.
        runOnUiThread(() -> dismissProgress());
    }

    private void dismissProgress() {
        hideProgressDialog();
    }

    @Override
    public void onRequestSuccess(Object data, Object request) {
        // The tag passed to getCouponDetail identifies this response, and other requests are
        // ignored here. A non-success response or an unexpected data type keeps the current item
        // and button.
        if ("extra_coupon_info".equals(request)) {
            dismissProgress();

            if(data instanceof CouponDetailResponse){
                CouponDetailResponse response = (CouponDetailResponse)data;
                if(response.isSuccess()){
                    CouponDetailResponse.CouponDetailData detailData = response.getResponseData();

                    //显示新内容
                    detailAdapter.setCouponInfo(detailData.getCouponInfo());

                    CouponDetailResponse.RelatedDealInfo relatedDeal = detailData.getGoodsInfo();
                    // The fetched coupon replaces the intent's object. If it comes back null,
                    // updateUseButton returns early, so the button keeps its previous state.
                    prizeItem = detailData.getCouponInfo();
                    if (prizeItem != null) {
                        // Only the exact string "true" marks the coupon expired, and the type is
                        // never reset to 0 here.
                        if ("true".equals(prizeItem.getIsExpire())) {
                            couponType = 1;
                        }
                    }

                    updateUseButton();

                    if(relatedDeal != null){
                        detailAdapter.setRelationDeals(relatedDeal.getRelationDeal());
                    }
                }
            }
        }
    }

    @Override
    protected void initView() {
        LinearLayout layoutTop = (LinearLayout) findViewById(R.id.listView);
        LinearLayout layoutBottom = (LinearLayout) findViewById(R.id.listViewBottom);
        detailAdapter = new PrizeDetailAdapter(this, couponType);
        layoutTop.addView(detailAdapter.getView());

        View useBtnLayout = layoutInflater.inflate(R.layout.use_button, null);
        useButton = (Button) useBtnLayout.findViewById(R.id.use_btn);
        useButton.setOnClickListener(this);
        // The initial label and colour follow the intent's type. updateUseButton may later hide,
        // relabel or disable the button.
        if (couponType == 0) {
            useButton.setBackgroundResource(R.color.dm_main);
            useButton.setText("立即使用");
        } else if (couponType == 1){
            useButton.setBackgroundResource(R.color.dm_gray158);
            useButton.setText("已过期");
        }
        layoutBottom.addView(useBtnLayout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.use_btn) {
            // Nothing happens for an expired coupon or before an item is known. The code is copied
            // right after routing, and its toast appears 2000 ms later.
            if (couponType == 0 && prizeItem != null) {
                boolean isGiftCard = TextUtils.equals(prizeItem.getCouponType(), "giftcard");
                // The gift-card check picks the label passed to the router here and, separately,
                // the text of the copy toast.
                String typeText = isGiftCard ? "礼品卡" : "折扣码";
                DeepLinkRouter.openDealOrExec(prizeItem.getCouponHtml(), typeText, "立即使用", useUrl, this);

                if (!TextUtils.isEmpty(prizeItem.getCode())) {
                    ClipboardUtils.copyToClipboard(this, prizeItem.getCode(), "");
                    handler.postDelayed(() -> showCopySuccess(isGiftCard), 2000);
                }
            }
        }
    }

    private void updateUseButton() {
        if (prizeItem == null) {
            return;
        }

        String url = prizeItem.getUseUrl();
        // Without a use URL, a usable coupon hides the button entirely. An expired one keeps the
        // button visible but disabled, with the expired label.
        if (TextUtils.isEmpty(url)) {
            if (couponType == 0) {
                useButton.setVisibility(View.GONE);
            } else if (couponType == 1) {
                useButton.setText("已过期");
                useButton.setEnabled(false);
            }
        } else {
            useUrl = url;
            if (couponType == 0) {
                useButton.setText("立即使用");
            } else if (couponType == 1) {
                useButton.setText("已过期");
            }
            // When a URL exists, the button is always made visible and is enabled only while the
            // type is 0.
            useButton.setEnabled(couponType == 0);
            useButton.setVisibility(View.VISIBLE);
        }

        // Pushes the current item into the adapter on each call, so the detail view follows the
        // same object as the button.
        detailAdapter.setCouponInfo(prizeItem);
    }

    private static void showCopySuccess(boolean isGiftCard) {
        String successText = isGiftCard ? "电子礼卡已复制" : "折扣码已复制";
        ToastUtils.show(successText);
    }

    protected void setupLeftTitle() {
        topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        // Background resource 0 clears any background on the left title view.
        topTitleView.getLeftView ().setBackgroundResource (0);
    }

    @Override
    protected void onNetworkAvailable() {
        topTitleView.setCenterText("详情");
    }

    @Override
    protected void onNetworkUnavailable() {
        topTitleView.setCenterText("Details");
    }
}
