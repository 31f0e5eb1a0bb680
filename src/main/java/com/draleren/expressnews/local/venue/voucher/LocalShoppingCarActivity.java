/*
 * Shows the local shopping cart as an expandable list of goods groups, kept fully expanded, with a
 * select-all box, a total line and edit, delete and checkout buttons. Every server-side cart
 * change is followed by a full reload through load(). That covers delete, select-all and any
 * onActionDone from the adapter. Each reload refreshes the adapter, the empty text, the total and
 * the select-all box. In edit mode, select-all only changes the adapter's edit selection. Checkout
 * keeps the first chosen group in preorder so that the preorder reply can build the payment intent
 * from it.
 */
package com.draleren.expressnews.local.venue.voucher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.IntentHelper;
import com.renvatec.model.local.CartGoodsGroupParam;
import com.renvatec.model.local.LocalCartSummary;

import java.util.ArrayList;

import app.lorbemex.LocalDetailResponse;
import app.lorbemex.LocalRequestApi;
import callback.ResponseCallback;
import localapi.LocalEventApi;
import localapi.PreorderResponse;
import uk.co.com.belvonor.android.R;

/**
 * The local shopping cart (the cart icon of the local lists, Me's cart): the cart's goods by
 * business (mall/cartgetgoods) in a VoucherCartAdapter, the chosen goods' total, "select all";
 * in edit mode the chosen goods can be removed. Checkout preorders the chosen goods of one
 * business (a preorder names one goods group) and opens their payment.
 */
public class LocalShoppingCarActivity extends SlideBackAppCompatActivity implements VoucherCartAdapter.CartCallback, ResponseCallback {

    /**
     * Request tags. Every cart-changing request shares TAG_ACTION, and any reply to it just
     * reloads the cart.
     */
    private static final String TAG_CART = "cart";
    private static final String TAG_ACTION = "cart_action";
    private static final String TAG_PREORDER = "cart_preorder";

    private VoucherCartAdapter adapter;
    private ExpandableListView listView;
    private CheckBox selectAll;
    private TextView totalText;
    private TextView editText;
    private TextView deleteButton;
    private TextView checkoutButton;
    private TextView emptyText;
    private boolean editMode;
    /**
     * The group sent with the latest preorder request, kept so the reply can pass it to the
     * payment intent. Each checkout overwrites it.
     */
    private CartGoodsGroupParam preorder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_shopping_car);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        listView = findViewById(R.id.cart_list);
        selectAll = findViewById(R.id.cart_select_all);
        totalText = findViewById(R.id.cart_total);
        editText = findViewById(R.id.cart_edit);
        deleteButton = findViewById(R.id.cart_delete);
        checkoutButton = findViewById(R.id.cart_checkout);
        emptyText = findViewById(R.id.empty_text);

        adapter = new VoucherCartAdapter(this);
        adapter.setCallback(this);
        listView.setAdapter(adapter);
        // Consuming group clicks stops groups from collapsing on tap, so they stay expanded after
        // each load.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        editText.setOnClickListener(v -> setEditMode(!editMode));
        selectAll.setOnClickListener(v -> onSelectAll());
        // Deletes the ids the adapter reports for edit mode. Nothing is sent when it returns null
        // or an empty string.
        deleteButton.setOnClickListener(v -> {
            String ids = adapter.getEditSelectedIds();
            if (!TextUtils.isEmpty(ids)) {
                new LocalRequestApi(this).deleteCartGoods(ids, this, TAG_ACTION);
            }
        });
        checkoutButton.setOnClickListener(v -> checkout());
        // First cart load; the reply lands in onSuccess under TAG_CART.
        load();
    }

    private void checkout() {
        // Example: with two chosen groups, only the first is preordered and paid here.
        ArrayList<CartGoodsGroupParam> selected = adapter.buildSelectedGroups();
        if (selected == null || selected.isEmpty()) {
            return;
        }
        // Stored before the request so onSuccess can use the same group when the preorder reply
        // arrives.
        preorder = selected.get(0);
        new LocalEventApi(this).createPreorder(preorder, this, TAG_PREORDER);
    }

    private void load() {
        new LocalRequestApi(this).queryCartGoods(this, TAG_CART);
    }

    private void setEditMode(boolean edit) {
        editMode = edit;
        adapter.setEditMode(edit);
        // Leaving edit mode drops the delete selection, so the next edit starts with nothing
        // chosen.
        if (!edit) {
            adapter.clearEditSelection();
        }
        editText.setText(edit ? R.string.local_cart_done : R.string.local_cart_edit);
        deleteButton.setVisibility(edit ? View.VISIBLE : View.GONE);
        checkoutButton.setVisibility(edit ? View.GONE : View.VISIBLE);
        // INVISIBLE keeps the total's space in the layout, unlike the delete and checkout buttons,
        // which switch to GONE.
        totalText.setVisibility(edit ? View.INVISIBLE : View.VISIBLE);
        adapter.notifyDataSetChanged();
        // Re-syncs the select-all box and the delete button, since isAllSelected is now asked with
        // the new mode.
        onSelectionChanged();
    }

    private void onSelectAll() {
        // Read after the click has toggled the box, so isChecked is the newly wanted state.
        if (editMode) {
            adapter.setAllEditSelected(selectAll.isChecked());
            adapter.notifyDataSetChanged();
        } else {
            // Outside edit mode the choice goes to the server. Its reply reloads the cart rather
            // than changing rows here.
            new LocalRequestApi(this).selectAllCartGoods(selectAll.isChecked() ? "selected" : "unselected", this, TAG_ACTION);
        }
    }

    @Override
    public void onSuccess(Object result, Object tag) {
        if (isFinishing()) {
            return;
        }
        if (TAG_CART.equals(tag) && result instanceof LocalDetailResponse) {
            LocalDetailResponse.LocalDetailResult data = ((LocalDetailResponse) result).getResponseData();
            // A missing reply body gives a null cart, which is passed to the adapter as is. The
            // total then shows an empty amount.
            LocalCartSummary cart = data != null ? data.getData() : null;
            adapter.updateData(cart);
            adapter.notifyDataSetChanged();
            // Every group is expanded after each load, and group clicks are consumed above, so no
            // goods stay hidden under a collapsed group.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
            boolean empty = adapter.getGroupCount() == 0;
            emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
            // The amount arrives preformatted as totalAmountDesc and is placed into the
            // local_cart_total string.
            totalText.setText(getString(R.string.local_cart_total, cart != null ? cart.totalAmountDesc : ""));
            onSelectionChanged();
        } else if (TAG_ACTION.equals(tag)) {
            // Any reply tagged as an action, whatever it holds, triggers a reload.
            onActionDone(true);
        } else if (TAG_PREORDER.equals(tag) && result instanceof PreorderResponse) {
            PreorderResponse response = (PreorderResponse) result;
            // Result code 0 with data present opens payment for the group kept in preorder.
            // Otherwise only non-empty tips are shown.
            if (response.getResultCode() == 0 && response.getResponseData() != null) {
                startActivity(IntentHelper.createPayIntent(this, response, preorder));
            } else if (!TextUtils.isEmpty(response.getTips())) {
                ToastUtils.show(response.getTips());
            }
        }
    }

    @Override
    public void showLoading(String message) {
        // Only the empty text is hidden here; the next cart reply sets it again.
        emptyText.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onActionDone(boolean updateAll) {
        // Every action reloads the whole cart from the server.
        load();
    }

    @Override
    public void onSelectionChanged() {
        // The box follows the adapter's state for the current mode. setChecked does not fire the
        // click listener, so no request is sent from here.
        selectAll.setChecked(adapter.isAllSelected(editMode));
        // Delete is enabled only when at least one item is chosen for deletion.
        deleteButton.setEnabled(adapter.countEditSelected() > 0);
    }
}
