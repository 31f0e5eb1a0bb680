/*
 * Shows a shopping-cart badge whose number comes from the shared CartCountManager singleton, and
 * opens the cart screen when tapped. bind() first checks the host app's package name; only a match
 * keeps the view visible and registers a refresh listener. The listener is keyed by the host
 * context's simple class name, and unbind() removes it by the same key, so each bind() needs a
 * matching unbind(). refreshBuyNum() is the single place that turns the count into badge text or
 * hides the badge.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleren.expressnews.local.venue.voucher.LocalShoppingCarActivity;

import appinfo.AppVersionUtils;

import app.lorbemex.CartCountManager;

import listener.OnDmItemClickListener;

import uk.co.com.belvonor.android.R;

public class CartNumView extends FrameLayout implements View.OnClickListener{

    /**
     * Kept for three uses: the package-name check, the listener key and the context that starts
     * the cart activity.
     */
    private Context hostContext;
    private ImageView buyBg;
    private TextView buyNum;
    private OnDmItemClickListener itemClickListener;

    public CartNumView(Context context) {
        super(context);
        initView(context);
    }

    public CartNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CartNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.hostContext = context;
        // Inflated with attachToRoot false and then added once by the addView call at the end, so
        // the parent's layout params are still applied.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_local_cart_num, this, false);
        buyNum = contentView.findViewById(R.id.buy_num);
        buyBg = contentView.findViewById(R.id.buy_bg);

        View view = contentView.findViewById(R.id.buy_icon_layout);
        view.setOnClickListener(this);
        addView(contentView);
    }

    private void refreshBuyNum() {
        if (buyNum == null) return;
        // The count is read again on each use. For example, 150 shows "99+", 7 shows "7", and 0 or
        // a negative count hides the badge.
        if (CartCountManager.getInstance().getCount() > 0) {
            buyNum.setVisibility(VISIBLE);
            if (CartCountManager.getInstance().getCount() > 99) {
                buyNum.setText("99+");
            }else{
                buyNum.setText(String.valueOf(CartCountManager.getInstance().getCount()));
            }
        } else {
            buyNum.setVisibility(GONE);
        }
    }

    public ImageView getBuyBg() {
        return buyBg;
    }

    public TextView getBuyNum() {
        return buyNum;
    }

    /**
     * 绑定购物车数量及其监听
     * (非主应用时隐藏购物车入口)
     */
    public void bind() {
        // If the package name differs from the fixed one, both this view and its icon layout are
        // hidden and no listener is registered.
        if (!"com.belvonor.android".equals(AppVersionUtils.getAppPackageName(hostContext))) {
            this.setVisibility(GONE);
            findViewById(R.id.buy_icon_layout).setVisibility(GONE);
            return;
        }
        refreshBuyNum();
        // Uses the same key as unbind(). Two views whose hosts have the same class produce the
        // same key.
        CartCountManager.getInstance()
                .registerListener(hostContext.getClass().getSimpleName(), () -> refreshBuyNum());
        // Called after the listener is registered, so the listener is already in place for any
        // update this refresh triggers.
        CartCountManager.getInstance().refresh(false);
    }

    /**
     * 显示购买按钮背景
     * */
    public void showBuyBg(){
        buyBg.setVisibility(VISIBLE);
    }

    /**
     * 注销购物车数量监听
     */
    public void unbind() {
        if (this.hostContext == null) return;
        CartCountManager.getInstance().unregisterListener(this.hostContext.getClass().getSimpleName());
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.buy_icon_layout) {
            Intent intent = new Intent(hostContext, LocalShoppingCarActivity.class);
            // No new-task flag is set, so hostContext needs to be an Activity context for
            // startActivity to succeed.
            hostContext.startActivity(intent);
            if (itemClickListener != null){
                // The listener always gets index 0, whatever the view's position.
                itemClickListener.onDmItemClick(0);
            }
        }
    }

    public void setBuyNumMargin(int right) {
        // The cast requires buyNum's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) buyNum.getLayoutParams();
        // The existing params object is changed in place, so the new margin applies on the next
        // layout pass.
        lp.rightMargin = right;
    }

    public void setOnDmItemClickListener(OnDmItemClickListener listener){
        this.itemClickListener = listener;
    }
}
