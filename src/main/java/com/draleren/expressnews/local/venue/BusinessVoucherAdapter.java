/*
 * Lists a venue's vouchers, each with a name, highlight text, price and original value, and lets
 * the user open a voucher or add it to the shopping cart. setVouchers, setVenue and
 * setItemActionListener feed the adapter. bindVoucher chooses one of three looks from state and
 * sku: on sale with a cart button, sold out, or unavailable. A cart tap reads the button's window
 * position and calls addToCart, which blocks repeat taps with the requesting flag, brackets the
 * request with listener calls, and on success refreshes the cart count and reports the button
 * position. Opening a voucher and tracking a cart add happen only while a venue is set; the cart
 * request itself is sent either way.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.local.venue.voucher.VoucherMainDetailActivity;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.LocalVoucher;

import dimen.DimenUtils;

import app.local.venue.ItemActionListener;
import app.local.venue.LocalBizUtils;

import app.lorbemex.CartCountManager;
import app.lorbemex.LocalInfoResponse;
import app.lorbemex.LocalRequestApi;

import callback.ResponseCallback;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class BusinessVoucherAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * setVouchers stores the given reference, and getItemCount treats a null list as empty.
     */
    private ArrayList<LocalVoucher> vouchers = new ArrayList<>();

    private ItemActionListener listener;

    /**
     * The venue that owns the vouchers. While it is null, voucher taps do nothing and cart adds
     * are not tracked.
     */
    private CyroTor venue;

    // 防连击
    private boolean requesting = false;

    public BusinessVoucherAdapter(Context context) {
        this.context = context;
    }

    protected int getItemLayoutRes() {
        return R.layout.business_voucher_item;
    }

    /**
     * 加入购物车
     */
    private void addToCart(LocalVoucher voucher, int x, int y) {
        if (voucher == null) return;
        if (requesting) return;
        // Set before the request so that a second tap returns at the check above. The callback's
        // onFailure, onComplete and onFinish each clear it again.
        requesting = true;
        // The listener hears onItemSelected with an empty string when the request starts, and
        // onCancel when an answer or failure arrives.
        if (listener != null) {
            listener.onItemSelected("");
        }

        LocalRequestApi requestApi = new LocalRequestApi(this.context);
        // Adds a quantity of 1 of the voucher, identified by its numeric id as a string.
        requestApi.addCartGoods(String.valueOf(voucher.id), 1, new ResponseCallback() {
            @Override
            public void onResponse(Object data, Object extra) {
                if (listener != null) {
                    listener.onCancel();
                }
                // If data is a LocalInfoResponse whose response data is missing or not successful,
                // its tips replace the default text. Data of any other type keeps the default
                // text. In both cases a toast is shown.
                String tips = "加入购物车失败！";
                boolean success = false;
                if (data instanceof LocalInfoResponse) {
                    LocalInfoResponse response = (LocalInfoResponse) data;
                    if (response.getResponseData() != null && response.getResponseData().isSuccess()) {
                        if (listener != null) {
                            // x and y are the cart button's window coordinates, taken in
                            // onCartButtonClick.
                            listener.onScrolled(x, y);
                        }
                        // Asks the shared CartCountManager to refresh its count.
                        CartCountManager.getInstance().refresh(true);
                        success = true;
                    } else {
                        tips = response.getTips();
                    }
                }

                if (success != true) {
                    ToastUtils.show(tips);
                }
            }

            @Override
            public void onFailure(Object data, Object extra) {
                requesting = false;
                // Posting to the main looper makes the listener call and the toast run on the main
                // thread, whatever thread calls back.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(this::showAddToCartFailed);
            }

            @Override
            public void onComplete(Object data, Object extra) {
                // Clears the guard, then replays the data through onResponse on the main thread,
                // so the success or failure handling above runs there.
                requesting = false;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    onResponse(data, extra);
                });
            }

            // Follows the same cancel-and-toast path as a failed onResponse, but for a request
            // that failed outright.
            private void showAddToCartFailed() {
                if (listener != null) {
                    listener.onCancel();
                }
                ToastUtils.show("加入购物车失败！");
            }

            public void onFinish(Object data) {
                // Also clears the repeat-tap guard.
                requesting = false;
            }
        }, null);


        // Tracking runs as soon as the request is sent, not when it succeeds, and only while a
        // venue is set.
        if (venue != null) {
            LocalBizUtils.trackVoucherBuy(context, "add-to-cart", voucher, venue, "Local Biz Detail");
        }
    }

    /**
     * 点击券项
     */
    private void onVoucherClick(LocalVoucher voucher, View view) {
        if (venue != null) {

            // The detail screen receives the venue id, the voucher id as a string, and the type
            // value 3.
            Intent itt = new Intent(context, VoucherMainDetailActivity.class);
            itt.putExtra("businessId", venue.getId());
            itt.putExtra("mVoucherId", String.valueOf(voucher.id));
            itt.putExtra("type", 3);
            context.startActivity(itt);

            // The tracked value joins the id and the cleaned voucher name with a hyphen, so for id
            // 42 it starts with "42-".
            String value = String.valueOf(voucher.id) + "-" + LocalBizUtils.removeSpecialChars(voucher.voucherName);
            LocalBizUtils.trackVenueLeadsEvent(context, "click-biz-voucher", venue, value);
        }
    }

    /**
     * 点击加入购物车
     */
    private void onCartButtonClick(VoucherViewHolder holder, LocalVoucher voucher, View view) {
        // getLocationInWindow fills the array with the button's x and then y, in window pixels.
        int[] location = new int[2];
        holder.cartView.getLocationInWindow(location);
        addToCart(voucher, location[0], location[1]);
    }

    /**
     * 绑定券项到Holder上
     */
    private void bindVoucher(VoucherViewHolder holder, int position) {
        // A null entry returns early without binding anything.
        LocalVoucher voucher = this.vouchers.get(position);

        if (voucher == null) return;

        holder.layoutBg.setOnClickListener(view -> {
            onVoucherClick(voucher, view);
        });

        // Each text field is hidden when it is null or empty, so the row collapses instead of
        // keeping a blank line.
        if (!TextUtils.isEmpty(voucher.voucherName)) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(voucher.voucherName);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(voucher.brightDesc)) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(voucher.brightDesc);
        } else {
            holder.descView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(voucher.priceDesc)) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(voucher.priceDesc);
        } else {
            holder.priceView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(voucher.valueDesc)) {
            holder.valueView.setVisibility(View.VISIBLE);
            holder.valueView.setText(voucher.valueDesc);
        } else {
            holder.valueView.setVisibility(View.GONE);
        }

        // The right block's right margin is 15dp when the cart button shows and 10dp otherwise.
        RelativeLayout.LayoutParams rightLp = (RelativeLayout.LayoutParams) holder.rightLayout.getLayoutParams();

        // There are three looks. State 1 with sku above 0 is on sale. State 1 with sku 0 or less
        // shows the empty label. Any other state shows the out label. Both unavailable looks grey
        // out the price and the frame.
        if (voucher.state == 1) {
            // 有库存
            if (voucher.sku > 0) {
                rightLp.rightMargin = DimenUtils.dp(15.0F);
                holder.cartView.setVisibility(View.VISIBLE);
                holder.emptyImage.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(voucher.sellInfo)) {
                    holder.sellStatusView.setVisibility(View.VISIBLE);
                    holder.sellStatusView.setText(voucher.sellInfo);
                } else {
                    holder.sellStatusView.setVisibility(View.GONE);
                }

                // The cart listener is set only in this on-sale branch. The other branches hide
                // the button, so a listener left over from a recycled row stays out of view.
                holder.cartView.setOnClickListener(view -> {
                    onCartButtonClick(holder, voucher, view);
                });

                holder.priceView.setTextColor(context.getResources().getColor(R.color.dm_main));

                holder.layoutBg.setBackgroundResource(R.drawable.voucher_frame_new);
            } else {
                rightLp.rightMargin = DimenUtils.dp(10.0F);
                holder.cartView.setVisibility(View.GONE);
                holder.sellStatusView.setVisibility(View.GONE);
                holder.emptyImage.setVisibility(View.VISIBLE);
                holder.emptyImage.setImageResource(R.drawable.label_empty);

                holder.priceView.setTextColor(context.getResources().getColor(R.color.color_999));

                holder.layoutBg.setBackgroundResource(R.drawable.voucher_frame_gray_new);
            }
        } else {
            rightLp.rightMargin = DimenUtils.dp(10.0F);
            holder.cartView.setVisibility(View.GONE);
            holder.sellStatusView.setVisibility(View.GONE);
            holder.emptyImage.setVisibility(View.VISIBLE);
            holder.emptyImage.setImageResource(R.drawable.label_out);

            holder.priceView.setTextColor(context.getResources().getColor(R.color.color_999));

            holder.layoutBg.setBackgroundResource(R.drawable.voucher_frame_gray_new);
        }
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    public void setVenue(CyroTor venue) {
        this.venue = venue;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setVouchers(ArrayList<LocalVoucher> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public int getItemCount() {
        return this.vouchers != null ? this.vouchers.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every row is created as a VoucherViewHolder in onCreateViewHolder, so this cast matches
        // the holders this adapter makes.
        VoucherViewHolder vh = (VoucherViewHolder) holder;
        bindVoucher(vh, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutRes(), parent, false);
        VoucherViewHolder holder = new VoucherViewHolder(view);

        return holder;
    }

    /**
     * An inner, non-static class; its views are looked up once per inflated row.
     */
    public class VoucherViewHolder extends RecyclerView.ViewHolder {
        final View layoutBg;
        final TextView nameView;
        final TextView descView;
        final TextView priceView;
        final StrikeThroughTextView valueView;
        final LinearLayout rightLayout;
        final View cartView;
        final TextView sellStatusView;
        final ImageView emptyImage;

        VoucherViewHolder(View view) {
            super(view);
            layoutBg = view.findViewById(R.id.layout_bg);
            nameView = view.findViewById(R.id.item_name);
            descView = view.findViewById(R.id.item_desc);
            priceView = view.findViewById(R.id.voucher_price);
            valueView = view.findViewById(R.id.voucher_value);
            rightLayout = view.findViewById(R.id.layout_right);
            cartView = view.findViewById(R.id.voucher_shoppingcar);
            sellStatusView = view.findViewById(R.id.text_sell_status);
            emptyImage = view.findViewById(R.id.image_empty);
        }
    }
}
