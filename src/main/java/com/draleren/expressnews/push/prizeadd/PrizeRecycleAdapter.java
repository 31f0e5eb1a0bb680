/*
 * Adapts a list of PrizeItem objects to a RecyclerView of coupon cards, with an optional trailing
 * footer that asks for more data and an edit mode for multi-selection. getItemViewType splits rows
 * into usable cards (1), expired cards (2) and the footer (100). onCreateViewHolder picks the
 * matching layout, and onBindViewHolder either fills a card or fires the load-more listener.
 * Selection state lives in selectedPositions, keyed by adapter position: item taps write it in
 * edit mode, and hasSelection and getSelectedIds read it back. Outside edit mode a tap opens the
 * item's detail URL or PrizeInfoActivity, and the external click listener is told in both modes.
 */
package com.draleren.expressnews.push.prizeadd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.ui.widget.FooterViewFactory;

import java.util.ArrayList;
import java.util.List;

import coupon.PrizeItem;

import uk.co.com.belvonor.android.R;

import listener.LoadMoreListener;

import datetime.DateFormatUtils;

import image.ImageLoader;

import app.deeplink.DeepLinkRouter;

public class PrizeRecycleAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final FooterViewFactory footerViewFactory;

    private List<PrizeItem> prizeList;
    /**
     * Maps each adapter position to its checked state. An entry stays in place as false once a box
     * is unchecked, so the size alone does not show whether anything is selected.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    private String source;

    private LoadMoreListener loadMoreListener;
    private View.OnClickListener itemClickListener;
    private boolean showFooter;
    private boolean editMode;
    private int cardWidth;

    public PrizeRecycleAdapter(Context context, List<PrizeItem> prizeList, String source) {
        this.context = context;
        // The list is held by reference, so entries the caller adds or removes show up on the next
        // refresh.
        this.prizeList = prizeList;
        this.source = source;
        inflater = LayoutInflater.from(context);
        footerViewFactory = new FooterViewFactory(context);

        // This width is forced onto every card: screen width minus 20 dp. For example, 1080 -
        // round(20 * 3.0) = 1020 px on a 1080-px screen at density 3.
        cardWidth = App.screenWidth - Math.round(20 * App.density);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    // Clears all the selected items
    public void clearSelection() {
        selectedPositions.clear();
    }

    public void setEditMode(boolean edit) {
        // Selections are dropped only when the mode really changes; calling again with the same
        // value keeps them. No notify call is made, so visible checkboxes change only when rows
        // are rebound.
        if (edit != editMode) {
            editMode = edit;
            selectedPositions.clear();
        }
    }

    public boolean hasSelection() {
        if (selectedPositions == null || selectedPositions.size() == 0) {
            return false;
        }
        // Scans the values because unchecked positions remain in the array as false.
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.valueAt(i)) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<Integer> getSelectedIds() {
        // Returns null only when no position was ever recorded; if every entry is false the result
        // is an empty list. For example, tapping row 3 twice leaves {3: false} and yields [].
        if (selectedPositions == null || selectedPositions.size() == 0) {
            return null;
        }

        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.valueAt(i)) {
                int position = selectedPositions.keyAt(i);
                // Positions are looked up in the current list, so selections must be read before
                // that list changes. Each id must be a numeric string, or parseInt throws
                // NumberFormatException.
                String id = prizeList.get(position).getId();
                ids.add(Integer.parseInt(id));
            }
        }
        return ids;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        int footerCount = showFooter ? 1 : 0;
        return footerCount + (prizeList == null ? 0 : prizeList.size());
    }

    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        // For example, 5 items with the footer on give a count of 6, so position 5 is the footer
        // and positions 0 to 4 are cards. The position is tested before prizeList is read, so the
        // footer row never indexes the list.
        if (position == count - 1 && showFooter) {
            return 100;
        } else {
            PrizeItem prizeItem = prizeList.get(position);
            // Only the exact string "true" gives a row the expired layout.
            if (TextUtils.equals(prizeItem.getIsExpire(), "true")) {
                return 2;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1 || itemViewType == 2) {
            PrizeItem prizeItem = prizeList.get(position);
            PrizeViewHolder normalHolder = (PrizeViewHolder) holder;
            bindNormalItem(normalHolder, prizeItem, position);
        } else if (itemViewType == 100 && showFooter) {
            // onLoadMore fires on every bind of the footer, so the listener can receive repeated
            // calls as the footer scrolls back into view.
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    private void bindNormalItem(PrizeViewHolder holder, PrizeItem prizeItem, int position) {
        if (editMode) {
            // SparseBooleanArray.get returns false for unknown positions, so rows never tapped
            // show unchecked. Setting the box on each bind also clears state left on a recycled
            // view.
            boolean checked = selectedPositions.get(position);
            holder.checkBox.setChecked(checked);
        }
        int checkVisibility = editMode ? View.VISIBLE : View.GONE;
        holder.checkBox.setVisibility(checkVisibility);

        holder.titleView.setText(prizeItem.getTitle());

        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }

        // The expiry is a count of seconds. An empty value or "0" hides the line; any other value
        // must parse as a long and is multiplied by 1000 to get milliseconds.
        if (TextUtils.isEmpty(prizeItem.getExpireTime()) || prizeItem.getExpireTime().equals("0")) {
            holder.validView.setVisibility(View.GONE);
        } else {
            holder.validView.setVisibility(View.VISIBLE);

            String validesttime = DateFormatUtils.format(
                    (Long.parseLong(prizeItem.getExpireTime())) * 1000,
                    "yyyy/MM/dd HH:mm "
            ) + "过期";
            holder.validView.setText(validesttime);
        }

        if (TextUtils.isEmpty(prizeItem.getImage())) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.display(context, R.drawable.deal_placeholder_rectangle, holder.imageView, prizeItem.getImage());
        }

        // The lambda captures the bind-time position, which then keys the selection entry for this
        // row.
        holder.itemView.setOnClickListener(v -> onItemClicked(prizeItem, holder, position, v));
        // A switch on a String throws NullPointerException for null, so every item needs a coupon
        // type. Types not listed hide the price area.
        switch (prizeItem.getCouponType()) {
            case "fullcutcoupon"://满减券
                if (TextUtils.isEmpty(prizeItem.getCurrencyPrice())) {
                    holder.subTitleView.setVisibility(View.GONE);
                } else {
                    holder.subTitleView.setVisibility(View.VISIBLE);

                    holder.originalPriceView.setVisibility(View.GONE);
                    holder.priceView.setText(prizeItem.getCurrencyPrice());

                    holder.useConditionView.setVisibility(View.VISIBLE);
                    // The condition line joins the full amount into a fixed phrase, and the
                    // original price stays hidden for this type.
                    holder.useConditionView.setText("满" + prizeItem.getCurrencyFullAmount() + "可用");
                }
                break;
            case "discountcoupon"://折扣券
                if (TextUtils.isEmpty(prizeItem.getCurrencyPrice())) {
                    holder.subTitleView.setVisibility(View.GONE);
                } else {
                    holder.subTitleView.setVisibility(View.VISIBLE);

                    holder.originalPriceView.setVisibility(View.VISIBLE);
                    holder.useConditionView.setVisibility(View.GONE);
                    holder.priceView.setText(prizeItem.getCurrencyPrice());
                    holder.originalPriceView.setText(prizeItem.getCurrencyOriginalPrice());
                }
                break;
            case "giftcard"://礼品卡
                if (TextUtils.isEmpty(prizeItem.getCurrencyPrice())) {
                    holder.subTitleView.setVisibility(View.GONE);
                } else {
                    holder.subTitleView.setVisibility(View.VISIBLE);

                    holder.originalPriceView.setVisibility(View.GONE);
                    holder.priceView.setText(prizeItem.getCurrencyPrice());
                    holder.useConditionView.setVisibility(View.GONE);
                }
                break;
            // Unlike the other types, the price area is shown even when the price is empty.
            case "cashcoupon"://现金券
                holder.subTitleView.setVisibility(View.VISIBLE);
                holder.originalPriceView.setVisibility(View.GONE);
                holder.useConditionView.setVisibility(View.GONE);
                holder.priceView.setText(prizeItem.getCurrencyPrice());
                break;
            default:
                holder.subTitleView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1 || viewType == 2) {
            // Expired rows use their own layout. Both layouts must contain every id that
            // PrizeViewHolder looks up, and the card width is fixed once, at creation, rather than
            // on each bind.
            int layoutId = viewType == 1 ? R.layout.listview_item_prize : R.layout.listview_item_prize_expired;
            View view = inflater.inflate(layoutId, parent, false);
            PrizeViewHolder prizeViewHolder = new PrizeViewHolder(view);
            prizeViewHolder.cardView.getLayoutParams().width = cardWidth;
            int checkVisible = editMode ? View.VISIBLE : View.GONE;
            prizeViewHolder.checkBox.setVisibility(checkVisible);
            viewHolder = prizeViewHolder;
        } else if (viewType == 100) {
            viewHolder = new RecyclerView.ViewHolder(footerViewFactory.createView()) {
            };
        } else {
            // Unknown view types get an empty placeholder view, so a holder is returned for every
            // type.
            viewHolder = new RecyclerView.ViewHolder(new View(context)) {
            };
        }
        return viewHolder;
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    private void onItemClicked(PrizeItem prizeItem, PrizeViewHolder holder, int position, View v) {
        if (editMode) {
            // Toggling first and then reading the box keeps selectedPositions in step with what
            // the user sees.
            holder.checkBox.toggle();
            boolean isChecked = holder.checkBox.isChecked();
            selectedPositions.put(position, isChecked);
        } else {
            if (TextUtils.isEmpty(prizeItem.getDetailUrl())) {
                //跳转原生详情
                Intent i = new Intent(context, PrizeInfoActivity.class);
                try {
                    // A non-numeric id leaves the extra unset, and PrizeInfoActivity then reads
                    // its default of 0.
                    i.putExtra("id", Integer.parseInt(prizeItem.getId()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Any value other than the exact string "false", including null, opens the detail
                // as type 1. The row layout, by contrast, uses the expired look only for "true".
                i.putExtra("type", !TextUtils.equals(prizeItem.getIsExpire(), "false") ? 1 : 0);
                Bundle bundle = new Bundle();
                bundle.putSerializable("prizeObj", prizeItem);
                i.putExtras(bundle);
                context.startActivity(i);
            } else {
                // A non-empty detail URL is opened instead of the native detail page.
                DeepLinkRouter.openFallbackUrl("", prizeItem.getDetailUrl(), context);
            }
        }

        // The external listener runs after the adapter's own handling in both modes and receives
        // the tapped item view.
        if (itemClickListener != null) {
            itemClickListener.onClick(v);
        }
    }

    class PrizeViewHolder extends RecyclerView.ViewHolder {

        final CardView cardView;
        final TextView titleView;
        final ImageView imageView;
        final TextView validView;
        final View topLine;
        final View bottomLine;
        final CheckBox checkBox;
        final View subTitleView;
        final TextView priceView;
        final TextView originalPriceView;
        final TextView useConditionView;
        final View divider;

        PrizeViewHolder(View itemView) {
            super(itemView);
            // Each child is looked up once per holder, so binding reuses these references instead
            // of searching the view tree again.
            cardView = itemView.findViewById(R.id.prize_card_view);
            imageView = (ImageView) itemView.findViewById(R.id.item_img);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            validView = (TextView) itemView.findViewById(R.id.item_valid);
            topLine = itemView.findViewById(R.id.view_topline);
            bottomLine = itemView.findViewById(R.id.view_bottomline);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_btn);
            subTitleView = itemView.findViewById(R.id.item_sub_title);
            priceView = (TextView) itemView.findViewById(R.id.item_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.item_original_price);
            useConditionView = (TextView) itemView.findViewById(R.id.use_condition);
            divider = itemView.findViewById(R.id.divider);
        }
    }

}
