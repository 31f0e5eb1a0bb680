/*
 * Shows the outcome of a payment for the order whose ID comes from the launching URI's "orderId"
 * query parameter, behind a progress dialog that cannot be cancelled. Each message 100 tick calls
 * requestData, which asks the loader for the order status and queues the next tick one second
 * later. onRequestSuccess treats any state other than "unpaid" as final: it stores the data, stops
 * the ticks and calls showResult. If no final state arrives within one minute, the tick handler
 * shows an error view instead. showResult puts the response data on the bottom button's tag, and
 * handleBottomAction reads that tag to choose between the contact page and the order detail deep
 * link.
 */
package com.draleren.expressnews.local.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.local.detail.ContactActivity;

import app.local.venue.LocalBizUtils;

import app.deeplink.DeepLinkRouter;

import java.util.HashMap;

import uk.co.com.belvonor.android.R;

import order.OrderStatusLoader;
import order.OrderStatusResponse;

public class PaymentStateActivity extends SlideBackAppCompatActivity {
    /**
     * Set only when a state other than "unpaid" arrives. Until then, back simply finishes;
     * openOrderDetail reads the order ID from it.
     */
    private OrderStatusResponse.Data orderData;
    private long orderId;
    private AppCompatTextView paymentDesc;
    private AppCompatTextView totalAmount;
    private AppCompatTextView paymentFail1;
    private AppCompatImageView paymentIcon;
    private AppCompatTextView paymentFail2;
    private Button bottomButton;
    private OrderStatusLoader orderStatusLoader;
    // Polling for the order state stops one minute after the page was opened
    private final long queryDeadline = SystemClock.elapsedRealtime() + 60000;
    /**
     * Once true, the tick handler stops polling and leaves the view to showResult.
     */
    private boolean resultReceived = false;
    /**
     * Latest state reported by the server. The default "false" is neither "paid" nor "unpaid".
     */
    private String state = "false";
    /**
     * Wall-clock start, used to keep the loading dialog up for at least one second.
     */
    private final long startTime = System.currentTimeMillis();
    /**
     * Contact handle from the launching URI, used when the response carries none.
     */
    private String wechat;
    private String dealId;
    /**
     * Chooses the success or failure event logged in onPause; it becomes true only when showResult
     * sees "paid".
     */
    private boolean paySucceeded = false;

    /**
     * The URI must carry a numeric orderId query parameter, or onCreate closes the page at once.
     */
    public static Intent createIntent(Context context, Uri data) {
        Intent intent = new Intent();
        intent.setClass(context, PaymentStateActivity.class);
        intent.setData(data);
        return intent;
    }

    @Override
    protected void onHandleMessage(Message message) {
        super.onHandleMessage(message);
        // Message 100 is the polling tick queued by requestData.
        if (message.what == 100) {
            if (this.resultReceived || SystemClock.elapsedRealtime() >= this.queryDeadline) {
                // The deadline passed without a final state, so the error view is shown. The
                // button gets no tag on this path, so tapping it opens the contact page directly.
                if (!this.resultReceived) {
                    this.paySucceeded = false;
                    this.paymentIcon.setImageResource(R.drawable.payment_error);
                    this.paymentDesc.setText("支付异常");
                    this.totalAmount.setVisibility(View.GONE);
                    this.paymentFail1.setVisibility(View.VISIBLE);
                    this.paymentFail2.setVisibility(View.VISIBLE);
                    this.bottomButton.setVisibility(View.VISIBLE);
                    this.bottomButton.setText("联系客服");
                    dismissProgressDialog();
                    return;
                }
                return;
            }
            // Each tick sends one request without waiting for the previous reply, so slow replies
            // can overlap.
            requestData(0);
        }
    }

    @Override
    protected void requestData(int delay) {
        // The loader is created once and reused by every poll.
        if (this.orderStatusLoader == null) {
            this.orderStatusLoader = new OrderStatusLoader(this);
        }
        // Passes this activity to the loader; replies are handled in onRequestSuccess.
        this.orderStatusLoader.loadOrderStatus(this.orderId, this, null);
        this.handler.sendEmptyMessageDelayed(100, 1000L);
    }

    @Override
    protected void initTopView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        Button button = (Button) findViewById(R.id.bottom_fun);
        this.bottomButton = button;
        button.setOnClickListener(this);
        this.paymentIcon = (AppCompatImageView) findViewById(R.id.payment_icon);
        this.paymentDesc = (AppCompatTextView) findViewById(R.id.payment_desc);
        this.totalAmount = (AppCompatTextView) findViewById(R.id.total_amount);
        this.paymentFail1 = (AppCompatTextView) findViewById(R.id.payment_fail1);
        this.paymentFail2 = (AppCompatTextView) findViewById(R.id.payment_fail2);
        // The button stays hidden and the icon blank until a result or the timeout fills them in.
        this.bottomButton.setVisibility(View.INVISIBLE);
        this.paymentIcon.setImageResource(0);
        // Slide-back is turned off, so this page is left through the back or done controls.
        setSlideBackEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // With no final result yet, back just closes the page; afterwards exitPage is used, which
        // also finishes.
        if (this.orderData == null) {
            finish();
        } else {
            exitPage();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Back and done both fall through to exitPage; only done logs an event first.
        if (id != R.id.back) {
            if (id == R.id.bottom_fun) {
                handleBottomAction();
                return;
            }
            if (id != R.id.done) {
                return;
            }
            AnalyticsEvent event = new AnalyticsEvent();
            event.dealId = this.dealId;
            // "unpaid" logs the failure action. Any other value, including the initial "false",
            // logs the success action.
            if ("unpaid".equals(this.state)) {
                GaTracker.instance.trackEventWithDimensions("local-event", getResources().getString(R.string.trackEvent_action_LocalPayPaymentFail_CompleteButton), null, event);
            } else {
                GaTracker.instance.trackEventWithDimensions("local-event", getResources().getString(R.string.trackEvent_action_LocalPayPaymentSuccess_CompleteButton), null, event);
            }
        }
        exitPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_state);
        readIntentData();
        // Zero means the orderId parameter was missing or not a number, so there is nothing to
        // poll.
        if (this.orderId == 0) {
            finish();
            return;
        }
        init(0);
        initProgressDialog();
        // The dialog can't be dismissed by touch or back, so the user waits for a result or the
        // timeout.
        if (this.progressDialog != null) {
            setLoadingMessage("正在查询订单状态");
            setDialogCancelOnOutside(false);
            this.progressDialog.setCancelable(false);
        }
        showProgressDialog();
    }

    @Override
    protected void onPause() {
        // Runs on every pause, so leaving and returning logs the event again with the current
        // outcome.
        LocalBizUtils.trackSimpleEvent(this, this.paySucceeded ? "local-payment-success-event" : "local-payment-failed-event", "", "");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {
        super.onRequestSuccess(data, tag);
        // The response arrives in data, not tag. A failed response or missing data is ignored, and
        // polling goes on.
        if (data != null && (data instanceof OrderStatusResponse)) {
            final OrderStatusResponse liveResp = (OrderStatusResponse) data;
            OrderStatusResponse.Data responseData = liveResp.getResponseData();
            if (liveResp.isSuccess() && responseData != null) {
                String state = responseData.getState();
                this.state = state;
                // "unpaid" is not taken as final, so polling continues until the deadline.
                if (!"unpaid".equals(state)) {
                    this.resultReceived = true;
                    this.orderData = responseData;
                    // Drops the queued tick so no more requests go out after a final state.
                    this.handler.removeMessages(100);
                    long duration = System.currentTimeMillis() - this.startTime;
                    // Keep the loading state visible for at least one second
                    if (duration >= 1000) {
                        dismissProgressDialog();
                        showResult(liveResp);
                    } else {
                        this.handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                PaymentStateActivity.this.showDelayedResult(liveResp);
                            }
                        }, 1000 - duration);
                    }
                }
            }
        }
    }

    private void readIntentData() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            String orderParam = data.getQueryParameter("orderId");
            // A missing parameter makes parseLong(null) throw NumberFormatException, which is
            // swallowed and leaves orderId at 0.
            try {
                this.orderId = Long.parseLong(orderParam);
            } catch (NumberFormatException e) {
            }
            this.wechat = data.getQueryParameter("wechat");
            this.dealId = data.getQueryParameter("dealId");
        }
    }

    private void showDelayedResult(OrderStatusResponse liveResp) {
        // On this delayed path the result is drawn before the dialog is dismissed; the immediate
        // path dismisses first.
        showResult(liveResp);
        dismissProgressDialog();
    }

    private void handleBottomAction() {
        // The tag is set only by showResult. The timeout view sets none, so the contact page is
        // opened with the wechat from the launching URI.
        Object object = this.bottomButton.getTag();
        if (object == null) {
            HashMap<String, String> columnMap = new HashMap<>();
            if (!TextUtils.isEmpty(this.wechat)) {
                columnMap.put("wechat", this.wechat);
                columnMap.put("wechatTrack", getResources().getString(R.string.trackEvent_action_LocalPayPaymentFail_wechatcustomerservice));
            }
            Intent intent = new Intent(this, ContactActivity.class);
            intent.putExtra("ServiceMap", columnMap);
            intent.putExtra("dealid", this.dealId);
            startActivity(intent);
            return;
        }
        // With response data on the tag, any state other than "paid" opens the contact page with
        // every contact detail the response holds; "paid" opens the order details.
        if (object != null && (object instanceof OrderStatusResponse.Data)) {
            OrderStatusResponse.Data data = (OrderStatusResponse.Data) object;
            this.state = data.getState();
            if (!"paid".equals(this.state)) {
                HashMap<String, String> columnMap = new HashMap<>();
                // The response's own contact handle wins; for example, an empty value there falls
                // back to the one from the launching URI.
                String wechatId = TextUtils.isEmpty(data.getWechat()) ? this.wechat : data.getWechat();
                if (!TextUtils.isEmpty(wechatId)) {
                    columnMap.put("wechat", wechatId);
                    columnMap.put("wechatTrack", getResources().getString(R.string.trackEvent_action_LocalPayPaymentFail_wechatcustomerservice));
                }
                if (!TextUtils.isEmpty(data.getCsEmail())) {
                    columnMap.put("csEmail", data.getCsEmail());
                }
                if (!TextUtils.isEmpty(data.getCsTime())) {
                    columnMap.put("csTime", data.getCsTime());
                }
                Intent intent = new Intent(this, ContactActivity.class);
                intent.putExtra("ServiceMap", columnMap);
                intent.putExtra("dealid", this.dealId);
                startActivity(intent);
                return;
            }
            openOrderDetail();
        }
    }

    private void openOrderDetail() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.dealId = this.dealId;
        GaTracker.instance.trackEventWithDimensions("local-event", getResources().getString(R.string.trackEvent_action_LocalPayPaymentSuccess_OrderDetails), null, event);
        // orderData is set before showResult ever tags the button, so it is non-null on this path.
        String orderDetailUrl = "belvonor://mall/order?id=" + this.orderData.getId() + "&state=normal";
        Uri uri = Uri.parse(orderDetailUrl);
        DeepLinkRouter.openUri(this, uri);
        finish();
    }

    private void exitPage() {
        finish();
    }

    /**
     * Only called with a response whose data was checked to be non-null in onRequestSuccess.
     */
    private void showResult(OrderStatusResponse liveResp) {
        OrderStatusResponse.Data data = liveResp.getResponseData();
        this.state = data.getState();
        this.bottomButton.setVisibility(View.VISIBLE);
        if ("paid".equals(this.state)) {
            this.paySucceeded = true;
            this.paymentIcon.setImageResource(R.drawable.payment_succeed);
            this.paymentDesc.setText("支付成功");
            this.bottomButton.setText("查看订单详情");
        } else {
            this.paySucceeded = false;
            this.paymentIcon.setImageResource(R.drawable.payment_error);
            this.paymentDesc.setText("支付异常");
            this.totalAmount.setVisibility(View.GONE);
            // With no state description the generic second failure line is shown; otherwise the
            // description replaces the first line's text.
            if (TextUtils.isEmpty(data.getStateDesc())) {
                this.paymentFail2.setVisibility(View.VISIBLE);
            } else {
                this.paymentFail1.setText(data.getStateDesc());
            }
            this.paymentFail1.setVisibility(View.VISIBLE);
            // The button is hidden only when no contact handle comes from either source and no
            // email is present; csTime alone doesn't keep it.
            if (TextUtils.isEmpty(data.getWechat()) && TextUtils.isEmpty(this.wechat) && TextUtils.isEmpty(data.getCsEmail())) {
                this.bottomButton.setVisibility(View.GONE);
            } else {
                this.bottomButton.setText("联系客服");
            }
        }
        this.paymentIcon.setVisibility(View.VISIBLE);
        // This tag is what handleBottomAction uses to tell a shown result from the timeout view.
        this.bottomButton.setTag(data);
        // Set in both branches, though the failure branch has already hidden this view.
        this.totalAmount.setText(data.getTotalAmountDesc());
    }
}
