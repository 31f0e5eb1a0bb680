/*
 * Lets the user pick ticket quantities for a local event, shows the running total and sends the
 * picks as a preorder before opening the payment screen. onCreate reads the deal id and an
 * optional preset product from the intent, requests the goods list and builds a two-section list:
 * an event header and a ticket picker. Network results come back through onRequestSuccess and
 * onRequestFailed, which pass them to the handler as message codes 1 to 3, and onHandleMessage
 * acts on them. The quantity picked for each product lives in that product's currentNumSelected
 * inside goodsList, which the ticket adapter, refreshTotal and collectSelectedGoods all read.
 * Buying requires login; if the user is not logged in, login opens with request code 105 and the
 * order is sent again when it succeeds.
 */
package com.draleren.expressnews.local.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.IntentHelper;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.local.ProductDetail;
import com.renvatec.model.product.TicketProduct;

import app.lorbemex.DealDetailResponse;

import image.ImageLoader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import localapi.GoodsListResponse;
import localapi.LocalEventApi;
import localapi.PreorderResponse;

import localpay.LicenseAdapter;
import com.renvatec.model.local.CartGoodsGroupParam;

import in.srain.cube.views.ptr.PtrDefaultHandler;

import uk.co.com.belvonor.android.R;

public class CreateOrderActivity extends SlideBackAppCompatActivity {
    
    private View titleLayout;
    private ImageView backButton;
    private TextView titleText;
    
    private PtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    
    private SingleViewSubAdapter singleViewAdapter;
    private TicketSelectSubAdapter ticketAdapter;
    
    private LinearLayout buyLayout;
    private TextView totalLabel;
    private TextView totalPrice;
    private TextView buyText;
    private TextView userCountText;
    
    private ImageView eventImage;
    private TextView eventTitle;
    private TextView eventDate;
    private TextView eventAddress;
    
    private BroadcastReceiver orderCompleteReceiver;
    
    /**
     * The list handed to the ticket adapter in addTicketSection. bindDealInfo clears and refills
     * this same instance rather than replacing it.
     */
    private ArrayList<TicketProduct> goodsList = new ArrayList<TicketProduct>();
    /**
     * Rebuilt by collectSelectedGoods with one entry per product whose quantity is above zero,
     * then sent as the goods of the preorder.
     */
    private ArrayList<CartGoodsGroupParam.GoodsParam> selectedItems = new ArrayList<CartGoodsGroupParam.GoodsParam>();
    
    private String dealId;
    /**
     * Set only from a successful goods-list response (message 2); bindDealInfo fills the header
     * and the goods from it.
     */
    private LicenseAdapter deal;
    /**
     * Kept after sending so the preorder response can be passed, together with it, to the payment
     * intent.
     */
    private CartGoodsGroupParam preorder;
    /**
     * Optional product from the "DMGoods" extra, passed to the ticket adapter as its initial
     * selection.
     */
    private TicketProduct presetGoods;
    
    private String eventName = "local_event";
    
    /**
     * Stays 1 until onCreate reads the display metrics; used to turn the 8dp ticket divider into
     * pixels.
     */
    private float density = 1;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        
        Intent intent = getIntent();
        // The "dealid" extra may be a String or a Number, so a Number becomes a string through
        // intValue, e.g. 12345 gives "12345". Any other type leaves dealId null.
        if (intent.hasExtra("dealid")) {
            Object id = intent.getExtras().get("dealid");
            if (id instanceof String) {
                dealId = (String)id;
            } else if (id instanceof Number) {
                dealId = "" + ((Number)id).intValue();
            }
        }
        // Checked after "dealid", so a "deal" object wins when both extras are present.
        if (intent.hasExtra("deal")) {
            ProductDetail productDetail = (ProductDetail) intent.getSerializableExtra("deal");
            dealId = productDetail.dealId;
        }
        
        if (intent.hasExtra("DMGoods")) {
            presetGoods = (TicketProduct) intent.getSerializableExtra("DMGoods");
        }
    
        density = getResources().getDisplayMetrics().density;
    
        init(0);
        // Starts the goods-list request; the reply is handled later through message 2, which fills
        // the list built below.
        loadData(0);
    
        // Creates the header views (eventTitle and the others) and the ticket adapter that
        // bindDealInfo writes to.
        initRecyclerView();
    
    
        titleText.setText("填写订单");
        titleText.setTextColor(getResources().getColor(R.color.black));
        titleText.setTypeface(Typeface.DEFAULT);
        backButton.setImageResource(R.drawable.title_icon_back_pressed);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
    
        // goodsList is still empty here, so nothing is picked and the buy bar starts disabled.
        refreshTotal();
    
        // Turns off the swipe-back gesture for this screen.
        setSlideBackEnabled(false);
    }
    
    /**
     * Copies the deal into the header, replaces goodsList with the deal's goods and puts back
     * quantities the user had already picked, then redraws both sections and the total. When deal
     * is null, which can happen through message 1, it only redraws and recomputes the total.
     */
    private void bindDealInfo() {
        
        if (deal != null) {
            eventTitle.setText(deal.getTitle());
            
            eventImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.displayImage(this, R.drawable.deal_placeholder, eventImage, deal.getImageUrl());
            
            String dateString = datetime.DateFormatUtils.formatDateRange(deal.getStartTime(), deal.getEndTime(), deal.getTimezone());
            eventDate.setText(dateString);
            
            eventAddress.setText(deal.getAddress());
            
            goodsList.clear();
            if (deal.getGoods() != null) {
                goodsList.addAll(deal.getGoods());
            }
    
            // restore quantities the user had already picked for goods that are still on sale
            HashMap<Integer, Integer> cachedSelect = ticketAdapter.getSelectedNums();
            if (cachedSelect != null && goodsList != null && goodsList.size() > 0) {
                int cnt = goodsList.size();
                for (int i = 0; i < cnt; i++) {
                    TicketProduct goods = goodsList.get(i);
                    int goodsId = goodsList.get(i).getId();
                    // Quantities are matched by goods id, e.g. cached {7: 2} gives the new product
                    // with id 7 a quantity of 2 only if its state is "active"; ids of zero or
                    // below are never restored.
                    if (goodsId > 0 && cachedSelect.containsKey(goodsId) && "active".equals(goods.getState())) {
                        goodsList.get(i).currentNumSelected = cachedSelect.get(goodsId);
                    }
                }
            }
        }
        
        if (singleViewAdapter != null) {
            singleViewAdapter.notifyDataSetChanged();
        }
        if (ticketAdapter != null) {
            ticketAdapter.notifyDataSetChanged();
        }
        
        refreshTotal();
    }
    
    /**
     * Returns the total number of units picked and rebuilds selectedItems as a side effect. For
     * example, quantities 2, 0 and 1 give two entries and a result of 3. Each entry also carries
     * the product's version.
     */
    private int collectSelectedGoods() {
        
        int selectedCnt = 0;
        
        if (goodsList != null) {
            Iterator<TicketProduct> iterator = goodsList.iterator();
            
            selectedItems.clear();
            while (iterator.hasNext()) {
                TicketProduct p = iterator.next();
                if (p != null && p.currentNumSelected > 0) {
                    selectedCnt += p.currentNumSelected;
    
                    CartGoodsGroupParam.GoodsParam a = new CartGoodsGroupParam.GoodsParam();
                    a.setId(p.getId());
                    a.setQuantity(p.currentNumSelected);
                    a.setVersion(p.getVersion());
                    selectedItems.add(a);
                }
            }
        }
        
        return selectedCnt;
    }
    
    /**
     * The analytics event is logged on every call, but the request is sent only when
     * collectSelectedGoods has left something in selectedItems.
     */
    private void submitPreorder() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.dealId = dealId;
    
        GaTracker.instance.trackEventWithDimensions("local-event", getResources().getString(R.string.trackEvent_action_LocalPayFillOrder_GoPayButton), null, event);
        
        if (selectedItems != null && selectedItems.size() > 0) {
            LocalEventApi manager = new LocalEventApi(this);
            preorder = new CartGoodsGroupParam();
            if (goodsList != null && goodsList.size() > 0) {
                // The goods group id is taken from the first product in goodsList.
                preorder.setGoodsGroupId(goodsList.get(0).getGoodsGroupId());
            }
            preorder.setGoods(selectedItems);
            // The identifier "API_CREATE_PREORDER" routes the reply to message 3 in
            // onHandleMessage.
            manager.createPreorder(preorder, this, "API_CREATE_PREORDER");
        }
    }
    
    /**
     * Builds the list as a vlayout DelegateAdapter with two sections in order: the single
     * event-header view (view type 5), then the ticket picker.
     */
    private void initRecyclerView() {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        
        final DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        
        recyclerView.setAdapter(delegateAdapter);
        
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    
        SingleLayoutHelper titleHelper = new SingleLayoutHelper();
    
        singleViewAdapter = new SingleViewSubAdapter(this, titleHelper, 5);
    
        // The header is inflated once and its views are stored in fields, so bindDealInfo can set
        // text on them directly instead of through binding.
        View v = LayoutInflater.from(this).inflate(R.layout.listitem_sub_order_local_detal_content, recyclerView, false);
        eventImage = v.findViewById(R.id.image_event);
        eventTitle = v.findViewById(R.id.tv_event_title);
        eventDate = v.findViewById(R.id.tv_event_date);
        eventAddress = v.findViewById(R.id.tv_event_address);
        singleViewAdapter.setContentView(v);
        adapters.add(singleViewAdapter);
    
        addTicketSection(adapters);
        
        delegateAdapter.setAdapters(adapters);
    }
    
    private void addTicketSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // Divider height in pixels, e.g. density 2.625 gives (int) 21.0 = 21.
        helper.setDividerHeight((int)(8 * density));
    
        ticketAdapter = new TicketSelectSubAdapter(this, helper);
        
        ticketAdapter.setData(goodsList);
        ticketAdapter.setSelectedProduct(presetGoods);
        ticketAdapter.setOnItemClickListener((position, data) -> {
            
        });
        // Every quantity change recomputes the total and whether the buy bar is enabled.
        ticketAdapter.setValueChangeListener((view, num1, selected, num2) -> {
            refreshTotal();
        });
        adapters.add(ticketAdapter);
    }
    
    /**
     * Sums what the buyer pays: per unit this is the price when fees are already in the price,
     * otherwise price plus fees, times the quantity. For example, price 1000 with fees 150 not
     * included and quantity 2 adds 2300 and adds 300 to the fees. The currency comes from the last
     * non-null product.
     */
    private void refreshTotal() {
        
        int selectedNum = 0;
        
        if (goodsList != null) {
            String totalPriceStr = null;
            int totalDollarNum = 0;
            int dollarFees = 0;
    
            for (TicketProduct p : goodsList) {
                if (p != null) {
                    totalPriceStr = p.getCurrency();
                    int price = 0;
                    if (p.getFeesInPrice()) {
                        price = p.getPrice() * p.currentNumSelected;
                    } else {
                        price = (p.getPrice() + p.getFees()) * p.currentNumSelected;
                    }
            
                    totalDollarNum += price;
                    dollarFees += p.getFees() * p.currentNumSelected;
                    selectedNum += p.currentNumSelected;
                }
            }
    
            // The label mentions tax whenever any picked product has fees, including when those
            // fees are already inside the price.
            if (dollarFees > 0) {
                totalLabel.setText("总计(含税) ");
            } else {
                totalLabel.setText("总计 ");
            }
            StringBuilder priceStringBuilder = new StringBuilder();
            priceStringBuilder.append(feed.PriceFormatter.transformPrice(totalPriceStr))
                    .append(TicketProduct.formatPrice(totalDollarNum));
            totalPrice.setText(priceStringBuilder);
            
        } else {
            totalLabel.setText("总计 ");
        }
        
        // Buying is possible only when at least one unit is picked.
        if (selectedNum > 0) {
            buyLayout.setEnabled(true);
        } else {
            buyLayout.setEnabled(false);
        }
    }
    
    /**
     * Looks up the title bar, list and bottom buy bar. The back button and the buy bar both send
     * their clicks to onClick, and pull-to-refresh requests the goods list again.
     */
    @Override
    protected void initView() {
        titleLayout = findViewById(R.id.title_content_layout);
        backButton = findViewById(R.id.title_btn_back);
        titleText = findViewById(R.id.title_text);
        backButton.setOnClickListener(this);
        
        refreshLayout = findViewById(R.id.ptrlayout);
        recyclerView = findViewById(R.id.recycler_view);
        
        totalLabel = findViewById(R.id.tv_total);
        totalPrice = findViewById(R.id.tv_total_price);
        buyLayout = findViewById(R.id.layout_buy);
        buyText = findViewById(R.id.tv_buy);
        userCountText = findViewById(R.id.tv_usercount);
        buyLayout.setOnClickListener(this);
        
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(0);
            }
        });
    }
    
    /**
     * Creates the receiver on the first call and registers it with LocalBroadcastManager for
     * "order_complete"; when that action arrives, this screen closes. It is called right before
     * the payment screen opens.
     */
    private void registerOrderReceiver() {
        if (orderCompleteReceiver == null) {
            orderCompleteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("order_complete".equals(intent.getAction())) {
                        finish();
                    }
                }
            };
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("order_complete");
        localBroadcastManager.registerReceiver(orderCompleteReceiver, intentFilter);
    }
    
    /**
     * Does nothing if payment was never started, because the receiver is created only then.
     */
    private void unregisterOrderReceiver() {
        if (orderCompleteReceiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.unregisterReceiver(orderCompleteReceiver);
        }
    }
    
    /**
     * Codes 1 to 3 are the ones set in onRequestSuccess. For codes 1 and 2 the pull-to-refresh
     * spinner is stopped whatever the outcome; for code 2 a non-zero result shows the server's tip
     * when there is one.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        
        Object data = null;
        switch (msg.what) {
            case 1:
                data = msg.obj;
                if (data instanceof DealDetailResponse) {
                    if (((DealDetailResponse) data).getResponseData() != null) {
                        bindDealInfo();
                    }
                }
                refreshLayout.refreshComplete();
                break;
            case 2:
                data = msg.obj;
                if (data instanceof GoodsListResponse) {
                    if (((GoodsListResponse) data).getResultCode() == 0) {
                        if ((((GoodsListResponse) data).getResponseData()) != null) {
                            deal = (((GoodsListResponse) data).getResponseData());
                            bindDealInfo();
                        }
                    } else {
                        if (!TextUtils.isEmpty(((GoodsListResponse) data).getTips())) {
                            ToastUtils.show(((GoodsListResponse) data).getTips());
                        }
                    }
                }
                refreshLayout.refreshComplete();
                break;
            case 3:
                data = msg.obj;
                if (data instanceof PreorderResponse) {
                    if (((PreorderResponse) data).getResultCode() == 0) {
                        if (((PreorderResponse) data).getResponseData() != null) {
                            Intent intent = IntentHelper.createPayIntent(this, (PreorderResponse) data, preorder);
                            intent.putExtra("dealId", dealId);
    
                            registerOrderReceiver();
                            
                            startActivity(intent);
                        }
                    } else if (((PreorderResponse) data).getResultCode() == 1004) {
                        Intent it = new Intent(this, LoginActivity.class);
                        startActivityForResult(it, 105);
                    } else {
                        if (!TextUtils.isEmpty(((PreorderResponse) data).getTips())) {
                            ToastUtils.show(((PreorderResponse) data).getTips());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void loadData(int page) {
        // Only page 0 is used; it requests the goods list, whose reply becomes message 2.
        switch (page) {
            case 0:
                new LocalEventApi(this)
                        .getGoodsList(dealId, eventName, this, "API_GET_GOODS_LIST");
                break;
    
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 105) {
            // After a successful login the selection is collected again and submitted only if
            // something is still picked.
            if (resultCode == RESULT_OK) {
                int selectedNum = collectSelectedGoods();
                if (selectedNum > 0) {
                    submitPreorder();
                }
            }
        }
    }
    
    /**
     * Failures are posted to the handler so the toast and the end of the refresh run on the
     * handler's thread; a goods-list failure also stops the pull-to-refresh spinner.
     */
    @Override
    public void onRequestFailed(Object responseObject, Object identify) {
        if ("api_detail_content".equals(identify)) {
            
        } else if ("API_GET_GOODS_LIST".equals(identify)) {
            handler.post(() -> {
                refreshLayout.refreshComplete();
                ToastUtils.show(getResources().getString(R.string.tip_connect_fail));
            });
        } else if ("API_CREATE_PREORDER".equals(identify)) {
            handler.post(() -> ToastUtils.show(getResources().getString(R.string.tip_connect_fail)));
        }
    }
    
    /**
     * Turns each request identifier into a handler message: detail content is 1, goods list is 2
     * and preorder is 3. Replies with any other identifier are dropped.
     */
    @Override
    public void onRequestSuccess(Object responseObject, Object identify) {
        if ("api_detail_content".equals(identify)) {
            Message m = handler.obtainMessage();
            m.what = 1;
            m.obj = responseObject;
            handler.sendMessage(m);
        } else if ("API_GET_GOODS_LIST".equals(identify)) {
            Message m = handler.obtainMessage();
            m.what = 2;
            m.obj = responseObject;
            handler.sendMessage(m);
        } else if ("API_CREATE_PREORDER".equals(identify)) {
            Message m = handler.obtainMessage();
            m.what = 3;
            m.obj = responseObject;
            handler.sendMessage(m);
        }
    }
    
    @Override
    public void onClick(View v) {
        // When logged in, the order is sent at once if anything is picked; otherwise login opens
        // with request 105 and onActivityResult carries on.
        if (v.getId() == R.id.layout_buy) {
            if (UserSession.isLoggedIn()) {
                int selectedNum = collectSelectedGoods();
                if (selectedNum > 0) {
                    submitPreorder();
                }
            } else {
                Intent it = new Intent(this, LoginActivity.class);
                startActivityForResult(it, 105);
            }
        } else if (v.getId() == R.id.title_btn_back) {
            finish();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the order-complete receiver if payment had registered it.
        unregisterOrderReceiver();
    }
}
