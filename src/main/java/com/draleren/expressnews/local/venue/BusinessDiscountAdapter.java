/*
 * Lists a venue's vouchers in a vlayout RecyclerView section, one card per LocalVoucher, and lets
 * the user open a voucher's detail page or add it to the cart. Binding shows or hides each text
 * field depending on whether it is empty, and chooses between the cart button and a status label
 * from the voucher's state and sku. A cart tap reads the button's window position and sends one
 * add request through LocalRequestApi. It reports progress to the ItemActionListener, and the
 * addingToCart flag blocks further taps until the request's callback runs. The setters do not
 * notify the adapter, so the caller refreshes the list; tracking and detail navigation are skipped
 * while no venue is set.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.local.venue.voucher.VoucherMainDetailActivity;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.LocalVoucher;

import app.local.venue.ItemActionListener;
import app.local.venue.LocalBizUtils;

import image.ImageLoader;
import image.ImageUrlUtils;
import callback.ResponseCallback;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import app.lorbemex.CartCountManager;
import app.lorbemex.LocalInfoResponse;
import app.lorbemex.LocalRequestApi;

public class BusinessDiscountAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Used both for tracking and as the businessId passed to the detail page; a detail tap does
     * nothing while it is null.
     */
    private CyroTor venue;
    private ItemActionListener listener;
    private ArrayList<LocalVoucher> vouchers = new ArrayList<>();
    private final RequestOptions options;
    /**
     * True from the moment a request is sent until one of its callbacks runs; addToCart returns
     * early while it is set, so a double tap sends only one request.
     */
    private boolean addingToCart = false;

    public BusinessDiscountAdapter(Context context) {
        this.context = context;
        // Shared by every card: the same placeholder is used while loading, on failure and for a
        // null URL, and corners are rounded by 4dp converted to pixels for this context's density.
        options = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(DensityUtils.dipToPx(context, 4)));
    }

    /**
     * x and y are the cart button's window coordinates from onCartButtonClick; they are passed
     * unchanged to listener.onScrolled, and only when the server reports success.
     */
    private void addToCart(final LocalVoucher voucher, int x, int y) {
        if (voucher == null) return;
        if (addingToCart) return;
        addingToCart = true;

        if (listener != null) {
            // The listener gets onItemSelected with an empty string before the request starts and
            // onCancel once a result or error arrives; a cancelled request only clears the flag
            // and sends no onCancel.
            listener.onItemSelected("");
        }

        // Copied into final locals so the anonymous callback can read them later.
        final int scrolledX = x, scrolledY = y;

        LocalRequestApi requestApi = new LocalRequestApi(context);
        requestApi.addCartGoods(String.valueOf(voucher.id), 1, new ResponseCallback() {
            @Override
            public void onRequestCancelled(Object request, Object extra) {
                addingToCart = false;
            }

            // Runs on the main looper through onSuccess's post. Success needs a LocalInfoResponse
            // whose response data is present and reports success; then onScrolled gets the saved
            // coordinates, the cart count refreshes and no toast shows. A failed response toasts
            // its own tips, and any other result type keeps the default failure text.
            public void handleSuccess(Object result, Object extra) {
                if (listener != null) {
                    listener.onCancel();
                }

                boolean success = false;
                String tips = "加入购物车失败！";

                if (result instanceof LocalInfoResponse) {
                    LocalInfoResponse localInfoResponse = (LocalInfoResponse) result;
                    if (localInfoResponse.getResponseData() != null
                            && localInfoResponse.getResponseData().isSuccess()) {
                        if (listener != null) {
                            listener.onScrolled(scrolledX, scrolledY);
                        }
                        CartCountManager.getInstance().refresh(true);
                        success = true;
                    } else {
                        tips = localInfoResponse.getTips();
                    }
                }

                if (!success) {
                    ToastUtils.show(tips);
                }
            }

            @Override
            public void onSuccess(final Object result, final Object extra) {
                // The flag is cleared before the UI work is posted, so a new tap can be accepted
                // as soon as this callback returns.
                addingToCart = false;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleSuccess(result, extra);
                    }
                });
            }

            @Override
            public void onError(Object result, Object extra) {
                addingToCart = false;
                // On error the result is not read; the listener still gets onCancel and the fixed
                // failure toast is shown.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        ToastUtils.show("加入购物车失败！");
                    }
                });
            }
        }, null);

        // Tracking fires right after the request is issued, whatever its outcome, and only when a
        // venue is set.
        if (venue != null) {
            LocalBizUtils.trackVoucherBuy(this.context, "add-to-cart", voucher, venue, "Local Biz Detail");
        }
    }

    private int getItemLayout() {
        return R.layout.business_discount_item;
    }

    public void setVenue(CyroTor venue) {
        this.venue = venue;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is allowed, and getItemCount then returns 0.
     */
    public void setVouchers(ArrayList<LocalVoucher> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    @Override
    public int getItemCount() {
        return vouchers != null ? vouchers.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a VoucherViewHolder, so the cast holds for
        // this adapter's views.
        bindVoucher((VoucherViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
        return new VoucherViewHolder(view);
    }

    public class VoucherViewHolder extends RecyclerView.ViewHolder {
        final View itemLayout;
        final ImageView icon;
        final TextView name;
        final TextView desc;
        final TextView price;
        final StrikeThroughTextView value;
        final View cartButton;
        final TextView sellStatus;

        VoucherViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            icon = itemView.findViewById(R.id.item_icon);
            name = itemView.findViewById(R.id.item_name);
            desc = itemView.findViewById(R.id.item_desc);
            price = itemView.findViewById(R.id.voucher_price);
            value = itemView.findViewById(R.id.voucher_value);
            cartButton = itemView.findViewById(R.id.voucher_shoppingcar);
            sellStatus = itemView.findViewById(R.id.text_sell_status);
        }
    }

    /**
     * Each optional field sets its visibility in both branches because holders are reused, and a
     * field left over from another voucher would otherwise stay visible.
     */
    private void bindVoucher(final VoucherViewHolder holder, int position) {
        final LocalVoucher voucher = vouchers.get(position);
        if (voucher != null) {
            holder.itemLayout.setOnClickListener((view) -> openVoucherDetail(voucher, view));
            String imageUrl = ImageUrlUtils.resizeUrl(voucher.imageUrl, 320, 1);
            ImageLoader.load(context, holder.icon, imageUrl, options);

            if (!TextUtils.isEmpty(voucher.voucherName)) {
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(voucher.voucherName);
            } else {
                holder.name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(voucher.brightDesc)) {
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText(voucher.brightDesc);
            } else {
                holder.desc.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(voucher.priceDesc)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(voucher.priceDesc);
            } else {
                holder.price.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(voucher.valueDesc)) {
                holder.value.setVisibility(View.VISIBLE);
                holder.value.setText(voucher.valueDesc);
            } else {
                holder.value.setVisibility(View.GONE);
            }

            // 仅在售中显示购物车，售罄状态显示售罄，下架状态显示已下架
            if (voucher.state == 1) {
                // Example: state 1 with sku 3 shows the cart button, the optional sellInfo line at
                // 12sp and a main-colour price. State 1 with sku 0 hides the button, shows the
                // sold-out text at 13sp and greys the price. Any other state does the same with
                // the off-shelf text. The cart click listener is attached only in the first case.
                if (voucher.sku > 0) {
                    holder.cartButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(voucher.sellInfo)) {
                        holder.sellStatus.setVisibility(View.VISIBLE);
                        holder.sellStatus.setText(voucher.sellInfo);
                        holder.sellStatus.setTextSize(12);
                    } else {
                        holder.sellStatus.setVisibility(View.GONE);
                    }
                    holder.cartButton.setOnClickListener((view) -> onCartButtonClick(holder, voucher, view));
                    holder.price.setTextColor(context.getResources().getColor(R.color.dm_main));
                } else {
                    holder.cartButton.setVisibility(View.GONE);
                    holder.sellStatus.setVisibility(View.VISIBLE);
                    holder.sellStatus.setText("已售空");
                    holder.sellStatus.setTextSize(13);
                    holder.price.setTextColor(context.getResources().getColor(R.color.color_999));
                }
            } else {
                holder.cartButton.setVisibility(View.GONE);
                holder.sellStatus.setVisibility(View.VISIBLE);
                holder.sellStatus.setText("已下架");
                holder.sellStatus.setTextSize(13);
                holder.price.setTextColor(context.getResources().getColor(R.color.color_999));
            }
        }
    }

    /**
     * getLocationInWindow fills the array with the button's left and top in window pixels, for
     * example {540, 1200}, which become addToCart's x and y.
     */
    private void onCartButtonClick(VoucherViewHolder holder, LocalVoucher voucher, View view) {
        int[] location = new int[2];
        holder.cartButton.getLocationInWindow(location);
        addToCart(voucher, location[0], location[1]);
    }

    /**
     * Nothing happens when no venue is set; otherwise the detail page gets the venue id, the
     * voucher id as a string and type 4.
     */
    private void openVoucherDetail(LocalVoucher voucher, View view) {
        if (venue != null) {
            Intent intent = new Intent(context, VoucherMainDetailActivity.class);
            intent.putExtra("businessId", venue.getId());
            intent.putExtra("mVoucherId", String.valueOf(voucher.id));
            intent.putExtra("type", 4);
            context.startActivity(intent);

            // Example: voucher 42 named "Spa Day" yields "42-" followed by the name after
            // LocalBizUtils.removeSpecialChars.
            String idName = String.valueOf(voucher.id) + "-" + LocalBizUtils.removeSpecialChars(voucher.voucherName);
            LocalBizUtils.trackVenueLeadsEvent(context, "click-biz-voucher", venue, idName);
        }
    }
}
