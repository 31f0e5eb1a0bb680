/*
 * Backs an expandable cart list in which normal groups hold purchasable vouchers and one synthetic
 * trailing group holds expired ones. updateData rebuilds the group list from a LocalCartSummary,
 * and the list then pulls rows through getGroupView and getChildView, which pick one of two
 * layouts per row type and bind it with fresh click listeners. Taps either change the local
 * edit-mode selection (goods.isEditSelect plus the selectedIds map) or, outside edit mode, start
 * one network request at a time, guarded by the requesting flag. Results come back through
 * ResponseCallback, are moved onto the main thread by handler, and are reported to the host
 * through CartCallback.
 */
package com.draleren.expressnews.local.venue.voucher;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.local.CartGoodsGroupParam;
import com.renvatec.model.local.GoodsEntry;
import com.renvatec.model.local.GoodsPackage;
import com.renvatec.model.local.LocalCartSummary;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import app.lorbemex.LocalRequestApi;
import app.lorbemex.CartSelectResponse;
import app.lorbemex.CartUpdateResponse;
import com.renvatec.api.CommonResponse;

import image.ImageLoader;
import image.ImageUrlUtils;
import callback.ResponseCallback;
import com.mb.library.ui.widget.ConfirmDialog;

/**
 * Acts as its own ResponseCallback for every request it sends, so one instance handles the results
 * of all three request tags. The host registers a CartCallback through setCallback to see loading
 * and completion, since every callback use is null-checked and skipped when none is set.
 */
public class VoucherCartAdapter extends BaseExpandableListAdapter implements ResponseCallback {
    /**
     * Tags passed with each LocalRequestApi call and matched in handleResult to tell which request
     * a response belongs to. They are compared with equals, so the requestCode must be an equal
     * String.
     */
    private static final String API_UPDATE_GOODS = "api_update_goods";
    private static final String API_SELECT_SOME = "api_select_some";
    private static final String API_CLEAR_EXPIRED = "api_clear_expired";
    /**
     * Message what codes for handler: SHOW_TIPS carries a toast text in obj, while SHOW_ERROR
     * hides loading and toasts obj, or a default text when obj is empty or null.
     */
    private static final int CART_ACTION_SHOW_TIPS = 1000;
    private static final int CART_ACTION_SHOW_ERROR = 2000;

    /**
     * Host hooks. showLoading precedes each request, and hideLoading runs on failures and on a
     * null requestCode. onActionDone(true) follows a quantity update or an expired clear, and
     * onActionDone(false) follows a selection change. onSelectionChanged reports edit-mode toggles
     * that sent no request.
     */
    interface CartCallback {
        void showLoading(String message);
        void hideLoading();
        void onActionDone(boolean updateAll);
        void onSelectionChanged();
    }

    private Context context;
    /**
     * Rows in display order: normal groups from the cart first, then at most one expired group
     * with group_item_type 1. Group positions index straight into this list.
     */
    private ArrayList<GoodsPackage> groups = new ArrayList<>();
    /**
     * Switches the checkboxes between the server-side selection (isSelect) and the local edit
     * selection (isEditSelect), and decides whether select taps call the server.
     */
    private boolean editMode;
    /**
     * Edit-mode choices keyed by the goods' integer id, kept so updateData can copy them onto
     * freshly loaded GoodsEntry objects. A missing id reads back as false.
     */
    private SparseBooleanArray selectedIds = new SparseBooleanArray();
    private CartCallback callback;
    /**
     * Set when a request starts and cleared when its result or error arrives. While it is set, the
     * three request methods return at once, so only one cart request is in flight.
     */
    private boolean requesting;

    public VoucherCartAdapter(Context context) {
        this.context = context;
    }

    /**
     * Changes one item's quantity. The click handler passes 1 for the add button and -1 for the
     * reduce button, so num is a step, not a total. The call is dropped while another request is
     * pending.
     */
    private void requestUpdateGoods(String id, int num) {
        if (requesting) return;
        requesting = true;
        if (callback != null) {
            callback.showLoading("");
        }
        new LocalRequestApi(context).updateCartGoods(id, num, this, API_UPDATE_GOODS);
    }

    /**
     * action is either "selected" or "unselected", and ids is a comma-separated list such as
     * "11,12". A successful result triggers onActionDone(false).
     */
    private void requestSelectSome(String action, String ids) {
        if (requesting) return;
        requesting = true;
        if (callback != null) {
            callback.showLoading("");
        }
        new LocalRequestApi(context).selectCartGoods(action, ids, this, API_SELECT_SOME);
    }

    /**
     * Deletes the given comma-separated ids from the cart. Its only caller is
     * ClearExpiredClickListener, for the expired group.
     */
    private void clearExpired(String ids) {
        if (requesting) return;
        requesting = true;
        if (callback != null) {
            callback.showLoading("");
        }
        new LocalRequestApi(context).deleteCartGoods(ids, this, API_CLEAR_EXPIRED);
    }

    /**
     * Holder for normal group headers, cached in the view tag so recycled headers skip
     * findViewById.
     */
    static class GroupViewHolder {
        LinearLayout contentLayout;
        LinearLayout selectLayout;
        CheckBox cb_GroupItem;
        TextView tv_Position;
        View dividerLine;
        GroupViewHolder(View view) {
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            selectLayout = (LinearLayout) view.findViewById(R.id.ll_select);
            cb_GroupItem = (CheckBox) view.findViewById(R.id.cb_GroupItem);
            tv_Position = (TextView) view.findViewById(R.id.tv_Position);
            dividerLine = view.findViewById(R.id.view_line);
        }
    }

    /**
     * Holder for normal goods rows. The total-info views are shown only on a group's last row.
     */
    static class GoodsViewHolder {
        LinearLayout rootLayout;
        LinearLayout selectLayout;
        ImageView coverImage;
        CheckBox cb_Item;
        TextView tv_GoodName;
        TextView tv_LimitCount;
        TextView priceText;
        TextView valueText;
        EditText et_Count;
        TextView tv_Reduce;
        TextView tv_Add;
        LinearLayout totalInfoLayout;
        TextView totalPriceText;
        TextView totalValueText;

        GoodsViewHolder(View view) {
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
            selectLayout = (LinearLayout) view.findViewById(R.id.ll_select);
            coverImage = (ImageView) view.findViewById(R.id.image_cover);
            cb_Item = (CheckBox) view.findViewById(R.id.cb_Item);
            tv_GoodName = (TextView) view.findViewById(R.id.tv_GoodName);
            tv_LimitCount = (TextView) view.findViewById(R.id.tv_LimitCount);
            priceText = (TextView) view.findViewById(R.id.text_price);
            valueText = (TextView) view.findViewById(R.id.text_value);
            et_Count = (EditText) view.findViewById(R.id.et_Count);
            tv_Reduce = (TextView) view.findViewById(R.id.tv_Reduce);
            tv_Add = (TextView) view.findViewById(R.id.tv_Add);
            totalInfoLayout = (LinearLayout) view.findViewById(R.id.ll_total_info);
            totalPriceText = (TextView) view.findViewById(R.id.text_total_price);
            totalValueText = (TextView) view.findViewById(R.id.text_total_value);
        }
    }

    /**
     * Holder for the expired group header, which has only a clear action and a divider.
     */
    static class ExpiredGroupViewHolder {
        TextView clearText;
        View dividerLine;

        ExpiredGroupViewHolder(View view) {
            clearText = (TextView) view.findViewById(R.id.text_clear);
            dividerLine = view.findViewById(R.id.view_line);
        }
    }

    /**
     * Holder for expired goods rows, which have no checkbox or quantity controls.
     */
    static class ExpiredGoodsViewHolder {
        ImageView coverImage;
        TextView tv_GoodName;
        TextView tv_LimitCount;
        LinearLayout rootLayout;

        ExpiredGoodsViewHolder(View view) {
            coverImage = (ImageView) view.findViewById(R.id.image_cover);
            tv_GoodName = (TextView) view.findViewById(R.id.tv_GoodName);
            tv_LimitCount = (TextView) view.findViewById(R.id.tv_LimitCount);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Returns null for any out-of-range group or child and for a group without a goods list,
     * rather than throwing.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= groups.size()) {
            return null;
        }
        GoodsPackage group = groups.get(groupPosition);
        if (group != null && group.goods != null && childPosition >= 0 && childPosition < group.goods.size()) {
            return group.goods.get(childPosition);
        }
        return null;
    }

    /**
     * Child ids are just positions, which is why hasStableIds reports false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long)childPosition;
    }

    /**
     * Children of the expired group (type 1) use the expired row layout. Every other child,
     * including out-of-range positions, uses type 0.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < groups.size()) {
            GoodsPackage group = groups.get(groupPosition);
            if (group.group_item_type == 1) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Two child types and two group types let the list keep separate recycle pools. This way a
     * convertView handed back to getChildView or getGroupView has the layout of the requested
     * type, and the holder cast matches.
     */
    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // Any exception during inflation or binding is printed and swallowed, so the row is
        // returned as far as it got bound.
        try {
            int type = getChildType(groupPosition, childPosition);
            switch (type) {
                case 0:
                    GoodsViewHolder holder = null;
                    if (view == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.item_shopingcarchild, parent, false);
                        holder = new GoodsViewHolder(view);
                        view.setTag(holder);
                    } else {
                        holder = (GoodsViewHolder) view.getTag();
                    }

                    bindGoodsChild(holder, groupPosition, childPosition);
                    break;
                case 1:
                    ExpiredGoodsViewHolder expiredHolder = null;
                    if (view == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.item_shoping_cart_expired_child, parent, false);
                        expiredHolder = new ExpiredGoodsViewHolder(view);
                        view.setTag(expiredHolder);
                    } else {
                        expiredHolder = (ExpiredGoodsViewHolder) view.getTag();
                    }

                    bindExpiredChild(expiredHolder, groupPosition, childPosition);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Returns zero for out-of-range positions, null groups and null or empty goods lists, so
        // such groups expand to nothing.
        if (groupPosition < 0 || groupPosition >= groups.size()) {
            return 0;
        }
        GoodsPackage group = groups.get(groupPosition);
        if (group != null && group.goods != null && group.goods.size() > 0) {
            return group.goods.size();
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < groups.size()) {
            return groups.get(groupPosition);
        } else {
            return null;
        }
    }

    @Override
    public int getGroupCount() {
        if (groups.size() > 0) {
            return groups.size();
        }

        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long)groupPosition;
    }

    /**
     * Returns the group's group_item_type unchanged, so it relies on every group carrying 0 or 1,
     * the two types getGroupView handles.
     */
    @Override
    public int getGroupType(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < groups.size()) {
            return groups.get(groupPosition).group_item_type;
        } else {
            return 0;
        }
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        try {
            int type = getGroupType(groupPosition);
            switch (type) {
                case 0: // 正常品组
                    GroupViewHolder holder = null;
                    if (view == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.item_shopingcargroup, parent, false);
                        holder = new GroupViewHolder(view);
                        view.setTag(holder);
                    } else {
                        holder = (GroupViewHolder) view.getTag();
                    }

                    bindGroup(holder, groupPosition);
                    break;
                case 1: // 过期品组
                    ExpiredGroupViewHolder expiredHolder = null;
                    if (view == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.item_shoping_cart_expired, parent, false);
                        expiredHolder = new ExpiredGroupViewHolder(view);
                        view.setTag(expiredHolder);
                    } else {
                        expiredHolder = (ExpiredGroupViewHolder) view.getTag();
                    }
                    // A new listener is attached on every bind because the recycled holder may now
                    // show a different group. The listener captures the current one.
                    expiredHolder.clearText.setOnClickListener(new ClearExpiredClickListener(expiredHolder, (GoodsPackage) getGroup(groupPosition)));
                    // The top divider is hidden only for the first row. Because updateData appends
                    // the expired group last, this happens only when the cart has no normal
                    // groups.
                    if (groupPosition == 0) {
                        expiredHolder.dividerLine.setVisibility(View.GONE);
                    } else {
                        expiredHolder.dividerLine.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Serves both the group's select area and its content area. onClick tells them apart by
     * comparing the clicked view with the holder's views.
     */
    class GroupClickListener implements View.OnClickListener {

        private GroupViewHolder holder;
        private GoodsPackage group;

        GroupClickListener(GroupViewHolder holder, GoodsPackage group) {
            this.holder = holder;
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            if (group == null || holder == null) return;
            if (v == holder.selectLayout) {
                // In edit mode the whole group flips locally. Every item gets the inverse of the
                // group's current isEditSelect() answer, the new value is also recorded in
                // selectedIds, and no request is sent.
                if (editMode) {
                    boolean select = !group.isEditSelect();
                    if (group.goods != null && group.goods.size() > 0) {
                        for (int i = 0; i < group.goods.size(); i ++) {
                            GoodsEntry goods = group.goods.get(i);
                            goods.isEditSelect = select;
                            selectedIds.put(goods.id, goods.isEditSelect);
                        }
                    }
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.onSelectionChanged();
                    }
                } else {
                    // Outside edit mode, the group's goods ids are joined with commas, so ids 11,
                    // 12 and 13 give "11,12,13". The server is then asked to select or unselect
                    // them all at once.
                    StringBuilder ids = new StringBuilder();
                    if (group.goods != null && group.goods.size() > 0) {
                        boolean first = true;
                        for (int i = 0; i < group.goods.size(); i ++) {
                            GoodsEntry goods = group.goods.get(i);
                            if (first) {
                                first = false;
                            } else {
                                ids.append(",");
                            }
                            ids.append(goods.id);
                        }
                    }

                    // A group with no goods yields an empty string and sends no request.
                    if(TextUtils.isEmpty(ids.toString())){
                        return;
                    }
                    // If the group currently counts as selected, all its items are unselected.
                    // Otherwise all are selected, including items that already were.
                    if (group.isSelect()) {
                        requestSelectSome("unselected", ids.toString());
                    } else {
                        requestSelectSome("selected", ids.toString());
                    }
                }
            } else if (v == holder.contentLayout) {
                // Opens BusinessDetailActivity with the group's resId as a string extra. Groups
                // without goodsGroup do nothing.
                if(group.goodsGroup == null) return;
                Intent intent = new Intent(context, BusinessDetailActivity.class);
                intent.putExtra("businessId",  group.goodsGroup.resId + "");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Asks for confirmation before deleting every item of the expired group.
     */
    class ClearExpiredClickListener implements View.OnClickListener {
        private ExpiredGroupViewHolder holder;
        private GoodsPackage group;

        ClearExpiredClickListener(ExpiredGroupViewHolder holder, GoodsPackage group) {
            this.holder = holder;
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            if (group == null || holder == null) return;
            if (v == holder.clearText) {
                final ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setMessage("确定要清空失效商品吗？");
                dialog.setNegativeButton("取消", (vv) -> {
                    dialog.dismiss();
                });
                dialog.setPositiveButton("确定", (vv) -> {
                    dialog.dismiss();
                    // The ids are built only after confirming, from the group captured at bind
                    // time, and are then sent as one comma-separated delete. An empty group sends
                    // nothing.
                    StringBuilder ids = new StringBuilder();
                    if (group.goods != null && group.goods.size() > 0) {
                        boolean first = true;
                        for (int i = 0; i < group.goods.size(); i ++) {
                            GoodsEntry goods = group.goods.get(i);
                            if (first) {
                                first = false;
                            } else {
                                ids.append(",");
                            }
                            ids.append(goods.id);
                        }
                    }
                    if(TextUtils.isEmpty(ids.toString())){
                        return;
                    }
                    clearExpired(ids.toString());
                });
                dialog.show();
            }
        }
    }

    /**
     * One class serves the select area, the add and reduce buttons, and the row tap of a goods
     * row. bindGoodsChild attaches a fresh instance to each, so it captures the item currently
     * bound.
     */
    class GoodsClickListener implements View.OnClickListener {
        private GoodsEntry goods;
        private GoodsViewHolder holder;

        public GoodsClickListener(GoodsViewHolder holder, GoodsEntry goods) {
            this.goods = goods;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (holder == null || goods == null) return;
            if (v == holder.selectLayout) {
                // Edit-mode taps only toggle the local flag and its selectedIds entry. Normal-mode
                // taps ask the server to flip this single id.
                if (editMode) {
                    goods.isEditSelect = !goods.isEditSelect;
                    selectedIds.put(goods.id, goods.isEditSelect);
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.onSelectionChanged();
                    }
                } else {
                    if (goods.isSelect()) {
                        requestSelectSome("unselected", goods.id + "");
                    } else {
                        requestSelectSome("selected", goods.id + "");
                    }
                }
            } else if (v == holder.tv_Add) {
                // With a purchase limit set, the limit alone caps the quantity; without one, the
                // stock count sku does. For example, maxBuyNum 5 with quantity 5 shows a tip and
                // sends nothing, while maxBuyNum 0, sku 3 and quantity 2 sends +1.
                if (goods.maxBuyNum > 0) {
                    if (goods.quantity >= goods.maxBuyNum) {
                        // Tips go through handler so the toast shows on the main thread. They
                        // leave the requesting flag untouched.
                        handler.obtainMessage(CART_ACTION_SHOW_TIPS, "该商品不能购买更多哦~").sendToTarget();
                        return;
                    }
                } else {
                    if(goods.quantity >= goods.sku){
                        handler.obtainMessage(CART_ACTION_SHOW_TIPS, "该商品内存不足啦~").sendToTarget();
                        return;
                    }
                }
                requestUpdateGoods(goods.id + "", 1);
            } else if (v == holder.tv_Reduce) {
                // A positive minBuyNum blocks going below it. With minBuyNum 2 and quantity 2, the
                // tip names the minimum and no request is sent.
                if (goods.minBuyNum > 0) {
                    if (goods.quantity <= goods.minBuyNum) {
                        handler.obtainMessage(CART_ACTION_SHOW_TIPS, "该商品至少购买" + goods.minBuyNum + goods.unit + "哦~").sendToTarget();
                        return;
                    }
                }
                // Independently of minBuyNum, the quantity never drops below one: at quantity 1
                // the button only shows a tip.
                if (goods.quantity > 1) {
                    requestUpdateGoods(goods.id + "", -1);
                } else {
                    handler.obtainMessage(CART_ACTION_SHOW_TIPS, "该商品至少购买1" + goods.unit + "哦~").sendToTarget();
                }
            } else if (v == holder.rootLayout) {
                // Opens VoucherMainDetailActivity. The goods' type string "4" maps to extra type
                // 4, and every other value, null included, maps to 3.
                Intent intent = new Intent(context, VoucherMainDetailActivity.class);
                intent.putExtra("businessId",  goods.businessId);
                intent.putExtra("mVoucherId",  goods.id + "");
                int type = "4".equals(goods.type) ? 4 : 3;
                intent.putExtra("type",  type);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Expired rows only open BusinessDetailActivity with the item's businessId.
     */
    class ExpiredGoodsClickListener implements View.OnClickListener {
        private GoodsEntry goods;
        private ExpiredGoodsViewHolder holder;

        public ExpiredGoodsClickListener(ExpiredGoodsViewHolder holder, GoodsEntry goods) {
            this.holder = holder;
            this.goods = goods;
        }

        @Override
        public void onClick(View v) {
            if (goods == null || holder == null) return;
            if (v == holder.rootLayout) {
                Intent intent = new Intent(context, BusinessDetailActivity.class);
                intent.putExtra("businessId", goods.businessId);
                context.startActivity(intent);
            }
        }
    }

    private void bindGroup(GroupViewHolder holder, int groupPosition) {

        // Binds a normal group header: the divider, the checkbox state for the current mode, and
        // the title.
        if (groupPosition == 0) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        final GoodsPackage group = (GoodsPackage) getGroup(groupPosition);
        holder.contentLayout.setOnClickListener(new GroupClickListener(holder, group));

        // The checkbox shows the server selection outside edit mode and the local edit selection
        // inside it, matching what a tap on selectLayout would change.
        if (!editMode) {
            holder.cb_GroupItem.setChecked(group.isSelect());
        } else {
            holder.cb_GroupItem.setChecked(group.isEditSelect());
        }

        holder.selectLayout.setOnClickListener(new GroupClickListener(holder, group));
        if (group.goodsGroup != null) {
            // When both titles are present, they are joined through Html.fromHtml with a grey
            // separator. API 24 and later need the overload with flags, and older versions use the
            // one-argument form. With only one title, it is set as plain text.
            if (!TextUtils.isEmpty(group.goodsGroup.title) && !TextUtils.isEmpty(group.goodsGroup.titleEn)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.tv_Position.setText((Html.fromHtml(group.goodsGroup.title + "<font color='#c0c0c0'> | </font>" + group.goodsGroup.titleEn, 0)));
                } else {
                    holder.tv_Position.setText((Html.fromHtml(group.goodsGroup.title + "<font color='#c0c0c0'> | </font>" + group.goodsGroup.titleEn)));
                }
            } else if (!TextUtils.isEmpty(group.goodsGroup.title)) {
                holder.tv_Position.setText(group.goodsGroup.title);
            } else if (!TextUtils.isEmpty(group.goodsGroup.titleEn)) {
                holder.tv_Position.setText(group.goodsGroup.titleEn);
            }
        }
    }

    private void bindGoodsChild(final GoodsViewHolder holder, int groupPosition, int childPosition) {
        final GoodsEntry goods = (GoodsEntry) getChild(groupPosition, childPosition);

        holder.rootLayout.setOnClickListener(new GoodsClickListener(holder, goods));
        String url = goods.imageUrl;
        // The image URL is passed through ImageUrlUtils.resize before loading, and the placeholder
        // shows until the image arrives.
        url = ImageUrlUtils.resize(url, 320, 2);
        ImageLoader.load(context, R.drawable.deal_placeholder, holder.coverImage, url);

        holder.selectLayout.setOnClickListener(new GoodsClickListener(holder, goods));
        holder.tv_Reduce.setOnClickListener(new GoodsClickListener(holder, goods));
        holder.tv_Add.setOnClickListener(new GoodsClickListener(holder, goods));
        if (!editMode) {
            holder.cb_Item.setChecked(goods.isSelect());
        } else {
            holder.cb_Item.setChecked(goods.isEditSelect);
        }
        holder.tv_GoodName.setText(goods.name);
        // The limit label appears only for a positive maxBuyNum, with the unit text right after
        // the number.
        if (goods.maxBuyNum > 0) {
            holder.tv_LimitCount.setVisibility(View.VISIBLE);
            holder.tv_LimitCount.setText(String.format("限购%s%s", String.valueOf(goods.maxBuyNum), goods.unit));
        } else {
            holder.tv_LimitCount.setVisibility(View.GONE);
        }

        holder.priceText.setText(goods.priceDesc);
        if (!TextUtils.isEmpty(goods.valueDesc)) {
            holder.valueText.setVisibility(View.VISIBLE);
            holder.valueText.setText(goods.valueDesc);
        } else {
            holder.valueText.setVisibility(View.GONE);
        }
        // The count field is refreshed from quantity on each bind, so it always reflects the last
        // loaded cart data.
        holder.et_Count.setText(String.valueOf(goods.quantity));
        // Only the group's last row shows the group totals. In a group of three goods, child 2
        // shows totalAmountDesc and, if present, totalValueDesc, while children 0 and 1 hide the
        // block.
        if (childPosition == (getChildrenCount(groupPosition) - 1)) {
            holder.totalInfoLayout.setVisibility(View.VISIBLE);
            GoodsPackage group = (GoodsPackage) getGroup(groupPosition);
            holder.totalPriceText.setText(group.totalAmountDesc);
            if (!TextUtils.isEmpty(group.totalValueDesc)) {
                holder.totalValueText.setVisibility(View.VISIBLE);
                holder.totalValueText.setText(group.totalValueDesc);
            } else {
                holder.totalValueText.setVisibility(View.GONE);
            }
        } else {
            holder.totalInfoLayout.setVisibility(View.GONE);
        }
    }

    private void bindExpiredChild(ExpiredGoodsViewHolder holder, int groupPosition, int childPosition) {
        GoodsEntry goods = (GoodsEntry) getChild(groupPosition, childPosition);

        // Reuses tv_LimitCount to show the item's stateDesc, and hides it when that is empty.
        String url = goods.imageUrl;
        url = ImageUrlUtils.resize(url, 320, 2);
        ImageLoader.load(context, R.drawable.deal_placeholder, holder.coverImage, url);

        holder.tv_GoodName.setText(goods.name);

        if (!TextUtils.isEmpty(goods.stateDesc)) {
            holder.tv_LimitCount.setVisibility(View.VISIBLE);
            holder.tv_LimitCount.setText(goods.stateDesc);
        } else {
            holder.tv_LimitCount.setVisibility(View.GONE);
        }

        holder.rootLayout.setOnClickListener(new ExpiredGoodsClickListener(holder, goods));
    }

    /**
     * Can be set at any time. Until it is set, loading, results and selection changes go
     * unreported, though tips and error toasts still appear.
     */
    public void setCallback(CartCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(Object requestCode) {
        // The busy flag stays set until the request completes, so taps made before the result
        // arrives are dropped.
        requesting = true;
    }

    @Override
    public void onSuccess(Object response, Object requestCode) {
        // requesting is cleared on the callback's thread. The result is then posted to the main
        // looper, so handleResult and the host callbacks run on the main thread.
        requesting = false;
        handler.post(() -> handleResultOnMain(response, requestCode));
    }

    @Override
    public void onError(Object response, Object requestCode) {
        // Errors carry no message object, so the handler shows the default failure toast and hides
        // loading.
        requesting = false;
        handler.sendEmptyMessage(CART_ACTION_SHOW_ERROR);
    }

    private void handleResultOnMain(Object response, Object requestCode) {
        handleResult(response, requestCode);
    }

    /**
     * Replaces the adapter's rows but does not call notifyDataSetChanged, so the caller must
     * refresh the list. A null cart leaves the list empty.
     */
    public void updateData(LocalCartSummary cart) {
        groups.clear();
        if (cart == null) return;

        if (cart.isHasNormalData()) {
            // Copies the kept edit choices onto the new objects, and ids absent from selectedIds
            // become false. When selectedIds is empty, the new objects keep whatever isEditSelect
            // they arrived with.
            if (selectedIds != null && selectedIds.size() > 0) {
                for (int i = 0; i < cart.normalGoods.size(); i ++) {
                    GoodsPackage group = cart.normalGoods.get(i);
                    if (group == null) continue;
                    if (group.goods != null && group.goods.size() > 0){
                        for (GoodsEntry goods : group.goods) {
                            goods.isEditSelect = selectedIds.get(goods.id);
                        }
                    }
                }
            }

            groups.addAll(cart.normalGoods);
        }


        if (cart.isHasExpiredData()) {
            // Expired goods get a synthetic group of type 1 with no goodsGroup. It is appended
            // after the normal groups so it renders last, with the expired layouts.
            GoodsPackage goodsPackage = new GoodsPackage();
            goodsPackage.group_item_type = 1;
            goodsPackage.goods = cart.expiredGoods;
            groups.add(goodsPackage);
        }
    }

    /**
     * Only stores the flag. Views switch their checkbox source and tap behaviour on the next
     * rebind, so the caller must refresh the list.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Forgets the edit choices kept for later reloads. The isEditSelect flags on the current
     * objects stay as they are.
     */
    public void clearEditSelection() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    /**
     * Applies one edit state to every goods item in normal groups. Deselecting also empties
     * selectedIds first, and selecting adds each id as true. The list is refreshed only when there
     * are groups, and onSelectionChanged is not called.
     */
    public void setAllEditSelected(boolean selected) {
        // 先清除之前的选择状态
        if (!selected) {
            clearEditSelection();
        }
        if (groups.size() > 0) {
            for (int i = 0; i < groups.size(); i ++) {
                GoodsPackage group = groups.get(i);
                if (group.group_item_type != 0) continue;
                if (group.goods != null && group.goods.size() > 0) {
                    for (int j = 0; j < group.goods.size(); j ++) {
                        GoodsEntry goods = group.goods.get(j);
                        goods.isEditSelect = selected;
                        if (selected) selectedIds.put(goods.id, true);
                    }
                }
            }

            notifyDataSetChanged();
        }
    }


    /**
     * Reads the isEditSelect flags of normal-group goods, not selectedIds, and joins their ids
     * with commas. Selected ids 5 and 9 give "5,9", and no selection gives an empty string.
     */
    public String getEditSelectedIds() {
        StringBuilder ids = new StringBuilder();
        if (groups.size() <= 0) return "";

        boolean first = true;

        for (int i = 0; i < groups.size(); i ++) {
            GoodsPackage group = groups.get(i);
            if (group.group_item_type != 0) continue;
            if (group.goods == null || group.goods.size() <= 0) continue;
            for (int j = 0; j < group.goods.size(); j ++) {
                GoodsEntry goods = group.goods.get(j);
                if (goods.isEditSelect) {
                    if (first) {
                        first = false;
                    } else {
                        ids.append(",");
                    }
                    ids.append(goods.id);
                }
            }
        }

        return ids.toString();
    }

    /**
     * Counts the same flags that getEditSelectedIds reads, skipping the expired group.
     */
    public int countEditSelected() {
        int num = 0;
        if (groups.size() <= 0) return 0;
        for (int i = 0; i < groups.size(); i ++) {
            GoodsPackage group = groups.get(i);
            if (group.group_item_type != 0 || group.goods == null || group.goods.size() <= 0) continue;
            for (int j = 0; j < group.goods.size(); j ++) {
                GoodsEntry goods = group.goods.get(j);
                if (goods.isEditSelect) num++;
            }
        }

        return num;
    }

    /**
     * Decides per normal group through the group's own isEditSelect() or isSelect() answer. An
     * empty cart, or one holding only expired goods, counts as all selected.
     */
    public boolean isAllSelected(boolean isEdit) {
        if (groups.size() <= 0) return true;
        for (int i = 0; i < groups.size(); i ++) {
            GoodsPackage group = groups.get(i);
            if (group.group_item_type != 0) continue;
            if (isEdit) {
                if (!group.isEditSelect()) {
                    return false;
                }
            } else {
                if (!group.isSelect()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Checks items one by one rather than groups. It returns true when no normal-group item
     * carries the relevant flag, including when there are no groups at all.
     */
    public boolean isNoneSelected(boolean isEdit) {
        if (groups.size() <= 0) return true;
        for (int i = 0; i < groups.size(); i ++) {
            GoodsPackage group = groups.get(i);
            if (group.group_item_type != 0 || group.goods == null || group.goods.size() <= 0) continue;
            for (int j = 0; j < group.goods.size(); j ++) {
                if (isEdit) {
                    if (group.goods.get(j).isEditSelect) {
                        return false;
                    }
                } else {
                    if (group.goods.get(j).isSelect()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Builds checkout parameters from the items selected on the server side (isSelect), grouped by
     * goodsGroup id and carrying id, quantity and version. It returns null when there are no
     * groups, but an empty list when groups exist and nothing is selected.
     */
    public ArrayList<CartGoodsGroupParam> buildSelectedGroups() {
        if (groups.size() <= 0) return null;
        ArrayList<CartGoodsGroupParam> newGroups = new ArrayList<>();
        for (int i = 0; i < groups.size(); i ++) {
            GoodsPackage group = groups.get(i);
            if (group.group_item_type != 0) continue;
            ArrayList<CartGoodsGroupParam.GoodsParam> goodsList = null;
            // Groups without goodsGroup leave goodsList null and are skipped, which also keeps the
            // later goodsGroup.id read from failing.
            if (group.goodsGroup != null && group.goods != null && group.goods.size() > 0) {
                goodsList = new ArrayList<>();

                for (GoodsEntry goodsEntry : group.goods) {
                    if (!goodsEntry.isSelect()) continue;

                    CartGoodsGroupParam.GoodsParam goods = new CartGoodsGroupParam.GoodsParam();
                    goods.setId(goodsEntry.id);
                    goods.setQuantity(goodsEntry.quantity);
                    goods.setVersion(goodsEntry.version);
                    goodsList.add(goods);
                }
            }

            if (goodsList != null && goodsList.size() > 0) {
                CartGoodsGroupParam newGroup = new CartGoodsGroupParam();
                newGroup.setGoodsGroupId(group.goodsGroup.id);
                newGroup.setGoods(goodsList);
                newGroups.add(newGroup);
            }
        }

        return newGroups;
    }

    /**
     * Bound to the main looper, so toasts and hideLoading run on the UI thread whichever thread
     * sends the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case CART_ACTION_SHOW_TIPS:
                    String tips = (String) msg.obj;
                    if (!TextUtils.isEmpty(tips)){
                        ToastUtils.show(tips);
                    }
                    break;
                case CART_ACTION_SHOW_ERROR:
                    if (callback != null) {
                        callback.hideLoading();
                    }
                    String message = (String) msg.obj;
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.show("操作失败！");
                    } else {
                        ToastUtils.show(message);
                    }
                    break;
            }
        }
    };

    public void handleResult(Object response, Object requestCode) {
        // Clears requesting, then dispatches on the request tag. Each branch calls onActionDone
        // only for a successful response of the expected type, and otherwise posts SHOW_ERROR.
        requesting = false;

        // With no tag there is nothing to dispatch, so only the loading indicator is hidden.
        if (requestCode == null) {
            if (callback != null) {
                callback.hideLoading();
            }
            return;
        }

        if (API_SELECT_SOME.equals(requestCode)) {
            boolean handled = false;
            if (response instanceof CartSelectResponse) {
                CartSelectResponse result = (CartSelectResponse) response;
                if (result.getResponseData() != null && result.getResponseData().isSuccess()) {
                    if (callback != null) {
                        callback.onActionDone(false);
                    }
                    handled = true;
                }
            }
            if (!handled) {
                handler.sendEmptyMessage(CART_ACTION_SHOW_ERROR);
            }
        } else if (API_UPDATE_GOODS.equals(requestCode)) {
            boolean handled = false;
            String message = "";
            // For quantity updates, a nonzero result code carries server tips, which become the
            // error toast. A result code of 0 without a success body falls back to the default
            // text, because message stays empty.
            if (response instanceof CartUpdateResponse) {
                CartUpdateResponse result = (CartUpdateResponse) response;
                if (result.getResultCode() == 0) {
                    if (result.getResponseData() != null && result.getResponseData().isSuccess()) {
                        if (callback != null) {
                            callback.onActionDone(true);
                        }
                        handled = true;
                    }
                } else {
                    message = result.getTips();
                }
            }
            if (!handled) {
                handler.obtainMessage(CART_ACTION_SHOW_ERROR, message).sendToTarget();
            }
        } else if (API_CLEAR_EXPIRED.equals(requestCode)) {
            boolean handled = false;
            if (response instanceof CommonResponse) {
                CommonResponse result = (CommonResponse) response;
                if (result.getResponseData() != null && result.getResponseData().isSuccess()) {
                    if (callback != null) {
                        callback.onActionDone(true);
                    }
                    handled = true;
                }
            }
            if (!handled) {
                handler.sendEmptyMessage(CART_ACTION_SHOW_ERROR);
            }
        }

    }
}
