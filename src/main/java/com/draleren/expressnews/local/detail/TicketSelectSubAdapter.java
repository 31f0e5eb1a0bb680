/*
 * Binds ticket products into rows where the user picks how many of each ticket to buy, using a
 * number picker bounded by stock and by the per-customer limit. bindItem fills each row, sets the
 * picker bounds and attaches listeners. A picker change writes the count into the product and into
 * selectedNums, keyed by product id, then forwards it to the outside valueListener. The first
 * change on a row not yet marked selected makes it selectedProduct, marks only that index in
 * dataList and rebinds every row, so bindItem must restore counts from the products and the map.
 * Tapping a row with a zero count selects one ticket through selectItem.
 */
package com.draleren.expressnews.local.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.draleren.expressnews.viewholder.deal.TicketSelectViewHolder;
import com.renvatec.model.product.TicketProduct;
import listener.ValueChangeListener;

import java.util.HashMap;

import uk.co.com.belvonor.android.R;

/**
 * Every row uses view type 27. Selection state lives on each TicketProduct (currentNumSelected,
 * itemIsSelected) and also in this adapter's fields, and the two are kept in step on every change.
 */
public class TicketSelectSubAdapter extends BaseSubAdapter<TicketProduct> {


    /**
     * Product the user last chose. When it is non-null, bindItem restores the matching active
     * row's count from selectedNums and marks that row selected.
     */
    private TicketProduct selectedProduct;
    /**
     * Optional outside listener that receives every picker change and also the change reported by
     * selectItem.
     */
    private ValueChangeListener valueListener;
    /**
     * Chosen count per product id. Entries are only added or overwritten, never removed, so a
     * product set back to zero keeps an entry with value 0.
     */
    private HashMap<Integer, Integer> selectedNums = new HashMap<>();

    public TicketSelectSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Returns the live map held by this adapter, so callers see later picker changes, and any
     * edits they make affect what bindItem restores.
     */
    public HashMap<Integer, Integer> getSelectedNums() {
        return selectedNums;
    }

    /**
     * Also records the product's current count under its id, so a later rebind of that row shows
     * the same value. Passing null clears the selection and leaves the map untouched.
     */
    public void setSelectedProduct(TicketProduct selectedProduct) {
        this.selectedProduct = selectedProduct;
        if (this.selectedProduct != null) {
            selectedNums.put(selectedProduct.getId(), selectedProduct.currentNumSelected);
        }
    }

    /**
     * Resets every visual property of a possibly recycled row, because a holder may still carry
     * another product's state. Several blocks set the selected flags in turn and later ones win.
     * The final block, based on currentNumSelected, decides the row highlight and the picker
     * button look. A null item only detaches the row click listener.
     */
    private void bindItem(TicketSelectViewHolder vh, TicketProduct item, final int position) {
        if (item != null) {
            vh.nameText.setText(item.getName());
            vh.priceText.setText(item.getPriceDesc());


            // The fee line shows only for paid tickets with a non-zero fee. It is prefixed by
            // whether tax is included in the price or added on top. Free tickets and zero fees
            // hide it.
            if ("paid".equals(item.getType()) && item.getFees() != 0) {
                vh.feesText.setVisibility(View.VISIBLE);

                StringBuilder sb = new StringBuilder();
                if (item.getFeesInPrice()) {
                    sb.append("已含税");
                } else {
                    sb.append("另付税");
                }
                sb.append(item.getFeesDesc());
                vh.feesText.setText(sb);
            } else if ("free".equals(item.getType()) || item.getFees() == 0) {
                vh.feesText.setVisibility(View.GONE);
            }

            // The per-customer limit label appears only when a positive limit exists; it is
            // formatted with that limit and the item's unit.
            if (item.getMaxBuyNum() > 0) {
                String txtTmp = context.getString(R.string.local_activity_limit_for_each_customer, item.getMaxBuyNum(), item.getUnit());
                vh.limitText.setText(txtTmp);
                vh.limitText.setVisibility(View.VISIBLE);
            } else {
                vh.limitText.setVisibility(View.GONE);
            }

            // low stock: at most 20% of the total, capped at 50
            int stockThreshold = (int) Math.min(item.getTotal() * 0.2f, 50F);
            // Example: a total of 100 gives threshold 20, so stock 15 shows the remaining label. A
            // total of 1000 gives 200, which is capped to 50. A total of 4 gives 0.8, truncated to
            // 0, so only the sold-out label can appear.
            if (item.getStock() > 0 && item.getStock() <= stockThreshold) {
                String stockLabel = "余票" + item.getStock() + item.getUnit();
                vh.stockText.setText(stockLabel);
                vh.stockText.setVisibility(View.VISIBLE);
            } else if (item.getStock() == 0) {
                vh.stockText.setText(context.getResources().getString(R.string.hint_str_local_event_sold_out));
                vh.stockText.setVisibility(View.VISIBLE);
            } else {
                vh.stockText.setText("");
                vh.stockText.setVisibility(View.GONE);
            }

            vh.numberPicker.setMinValue(0);
            // Upper bound for the picker: the smaller of the limit and the stock when a limit
            // exists, otherwise the stock alone. Example: limit 5 and stock 3 give 3; limit 0 and
            // stock 8 give 8. The row click handler captures this same bound now.
            int maxSelectableNum = item.getMaxBuyNum() > 0 ? Math.min(item.getMaxBuyNum(), item.getStock()) : item.getStock();
            vh.contentLayout.setOnClickListener(view -> selectItem(item, maxSelectableNum, vh, view));
            vh.numberPicker.setMaxValue(maxSelectableNum);
            // A fresh listener is attached on every bind, so the callback closes over this row's
            // item, holder and position rather than those of an earlier occupant of the holder.
            vh.numberPicker.setOnValue2ChangeListener(new ValueChangeListener() {
                @Override
                public void onValueChanged(View view, int i, boolean isAdd, int value) {
                    // The count goes into the product and into the map together, so a later rebind
                    // of this row and a later read of getSelectedNums agree.
                    item.currentNumSelected = value;
                    selectedNums.put(item.getId(), item.currentNumSelected);

                    // The row highlight follows whether any ticket of this row is chosen.
                    boolean intentNum = value > 0;
                    vh.contentLayout.setSelected(intentNum);
                    vh.priceText.setSelected(intentNum);
                    vh.feesText.setSelected(intentNum);
                    vh.nameText.setSelected(intentNum);
                    if (intentNum) {
                        vh.numberPicker.setContentTextColor(R.color.dm_black);
                    } else {
                        vh.numberPicker.setContentTextColor(R.color.text_color_ticket_num_selector);
                    }

                    // Each value of i (1, -1, 0) has its own branch that restyles the picker
                    // buttons for the new value. Branches 1 and 0 recompute the same bound as
                    // maxSelectableNum, and at or above it the plus button gets the disabled look.
                    if (i == 1) {
                        // update bg
                        if (value > 0) {
                            vh.numberPicker.setLeftButtonResources(R.drawable.order_icon_minus_selector);
                            vh.numberPicker.setLeftButtonBackGround(R.drawable.order_bg_selector);

                            int numLimit = item.getMaxBuyNum() > 0?Math.min(item.getMaxBuyNum(), item.getStock()):item.getStock();
                            // The toast appears only when isAdd is false. It names the
                            // per-customer limit when that limit is the binding one (limit not
                            // above stock), and otherwise reports too little stock. Example: limit
                            // 4 and stock 10 give the limit message with 4.
                            if (value >= numLimit) {
                                vh.numberPicker.setRightButtonResources(R.drawable.order_icon_plus_disable_selector);
                                vh.numberPicker.setRightButtonBackGround(R.drawable.order_bg_disable_selector);
                                if (!isAdd) {
                                    String maxTip;
                                    if (item.getMaxBuyNum() > 0 && item.getMaxBuyNum() <= item.getStock()) {
                                        maxTip = context.getString(R.string.toast_local_activity_max_limit, numLimit, item.getUnit());
                                    } else {
                                        maxTip = context.getString(R.string.toast_local_activity_stock_not_enough, numLimit, item.getUnit());
                                    }
                                    ToastUtils.show(maxTip);
                                }
                            } else {
                                vh.numberPicker.setRightButtonResources(R.drawable.order_icon_plus_selector);
                                vh.numberPicker.setRightButtonBackGround(R.drawable.order_bg_selector);
                            }

                            vh.numberPicker.setContentTextColor(R.color.black);
                        }
                    } else if (i == -1) {
                        if (value == 0) {
                            vh.numberPicker.setLeftButtonResources(R.drawable.order_icon_minus_disable_selector);
                            vh.numberPicker.setLeftButtonBackGround(R.drawable.order_bg_disable_selector);

                            vh.numberPicker.setRightButtonResources(R.drawable.order_icon_plus_selector);
                            vh.numberPicker.setRightButtonBackGround(R.drawable.order_bg_selector);

                            vh.numberPicker.setContentTextColor(R.color.color_gray_e8);
                        } else if (value > 0) {
                            vh.numberPicker.setRightButtonResources(R.drawable.order_icon_plus_selector);
                            vh.numberPicker.setRightButtonBackGround(R.drawable.order_bg_selector);

                            vh.numberPicker.setContentTextColor(R.color.black);
                        }
                    } else if (i == 0) {
                        // Three cases each set both buttons in full: a positive value at the
                        // bound, zero, or a value in between. The same limit-or-stock toast rule
                        // as branch 1 applies at the bound.
                        int numLimit = item.getMaxBuyNum() > 0?Math.min(item.getMaxBuyNum(), item.getStock()):item.getStock();
                        if (value > 0 && value >= numLimit) {
                            vh.numberPicker.setLeftButtonResources(R.drawable.order_icon_minus_selector);
                            vh.numberPicker.setLeftButtonBackGround(R.drawable.order_bg_selector);

                            vh.numberPicker.setRightButtonResources(R.drawable.order_icon_plus_disable_selector);
                            vh.numberPicker.setRightButtonBackGround(R.drawable.order_bg_disable_selector);

                            if (!isAdd) {
                                String maxTip;

                                if (item.getMaxBuyNum() > 0 && item.getMaxBuyNum() <= item.getStock()) {
                                    maxTip = context.getString(R.string.toast_local_activity_max_limit, numLimit, item.getUnit());
                                } else {
                                    maxTip = context.getString(R.string.toast_local_activity_stock_not_enough, numLimit, item.getUnit());
                                }
                                ToastUtils.show(maxTip);
                            }

                            vh.numberPicker.setContentTextColor(R.color.black);
                        } else if (value == 0) {
                            vh.numberPicker.setLeftButtonResources(R.drawable.order_icon_minus_disable_selector);
                            vh.numberPicker.setLeftButtonBackGround(R.drawable.order_bg_disable_selector);

                            vh.numberPicker.setRightButtonResources(R.drawable.order_icon_plus_selector);
                            vh.numberPicker.setRightButtonBackGround(R.drawable.order_bg_selector);

                            vh.numberPicker.setContentTextColor(R.color.color_gray_e8);
                        } else {
                            vh.numberPicker.setLeftButtonResources(R.drawable.order_icon_minus_selector);
                            vh.numberPicker.setLeftButtonBackGround(R.drawable.order_bg_selector);

                            vh.numberPicker.setRightButtonResources(R.drawable.order_icon_plus_selector);
                            vh.numberPicker.setRightButtonBackGround(R.drawable.order_bg_selector);

                            vh.numberPicker.setContentTextColor(R.color.black);
                        }
                    }

                    // The outside listener runs after the local styling, with the same arguments
                    // it received.
                    if (valueListener != null) {
                        valueListener.onValueChanged(view, i, isAdd, value);
                    }

                    // The first change on a row not yet marked selected moves the selection here.
                    // updateSelection flags only this index in dataList, then every row rebinds.
                    // position is the value captured at bind time.
                    if (!item.itemIsSelected) {
                        selectedProduct = item;
                        updateSelection(position);

                        notifyDataSetChanged();
                    }
                }
            });
            // Item state decides whether the picker shows. Only an active item with stock keeps
            // numberLayout visible and its views enabled. Every other state, unknown ones
            // included, hides the picker, shows a state label and disables the row's views.
            if ("sold_out".equals(item.getState())) {
                vh.numberLayout.setVisibility(View.GONE);
                vh.stateText.setVisibility(View.VISIBLE);
                vh.stateText.setText(context.getResources().getString(R.string.hint_str_local_event_sold_out));

                vh.contentLayout.setSelected(false);
                vh.priceText.setSelected(false);
                vh.feesText.setSelected(false);
                vh.nameText.setSelected(false);

                vh.contentLayout.setEnabled(false);
                vh.priceText.setEnabled(false);
                vh.feesText.setEnabled(false);
                vh.nameText.setEnabled(false);
            } else if ("active".equals(item.getState())) {
                if (item.getStock() == 0) {
                    vh.numberLayout.setVisibility(View.GONE);
                    vh.stateText.setVisibility(View.VISIBLE);
                    vh.stateText.setText(context.getResources().getString(R.string.hint_str_local_event_sold_out));


                    vh.contentLayout.setSelected(false);
                    vh.priceText.setSelected(false);
                    vh.feesText.setSelected(false);
                    vh.nameText.setSelected(false);

                    vh.contentLayout.setEnabled(false);
                    vh.priceText.setEnabled(false);
                    vh.feesText.setEnabled(false);
                    vh.nameText.setEnabled(false);
                } else {
                    vh.numberLayout.setVisibility(View.VISIBLE);
                    vh.stateText.setVisibility(View.GONE);

                    vh.contentLayout.setEnabled(true);
                    vh.priceText.setEnabled(true);
                    vh.feesText.setEnabled(true);
                    vh.nameText.setEnabled(true);
                }
            } else if ("not_started".equals(item.getState())) {
                vh.numberLayout.setVisibility(View.GONE);
                vh.stateText.setVisibility(View.VISIBLE);
                vh.stateText.setText(context.getResources().getString(R.string.hint_str_local_event_not_started));

                vh.contentLayout.setSelected(false);
                vh.priceText.setSelected(false);
                vh.feesText.setSelected(false);
                vh.nameText.setSelected(false);

                vh.contentLayout.setEnabled(false);
                vh.priceText.setEnabled(false);
                vh.feesText.setEnabled(false);
                vh.nameText.setEnabled(false);
            } else if ("dead".equals(item.getState())) {
                vh.numberLayout.setVisibility(View.GONE);
                vh.stateText.setVisibility(View.VISIBLE);
                vh.stateText.setText(context.getResources().getString(R.string.hint_str_local_event_dead));

                vh.contentLayout.setSelected(false);
                vh.priceText.setSelected(false);
                vh.feesText.setSelected(false);
                vh.nameText.setSelected(false);

                vh.contentLayout.setEnabled(false);
                vh.priceText.setEnabled(false);
                vh.feesText.setEnabled(false);
                vh.nameText.setEnabled(false);
            } else {
                vh.numberLayout.setVisibility(View.GONE);
                vh.stateText.setVisibility(View.VISIBLE);
                vh.stateText.setText("");

                vh.contentLayout.setSelected(false);
                vh.priceText.setSelected(false);
                vh.feesText.setSelected(false);
                vh.nameText.setSelected(false);

                vh.contentLayout.setEnabled(false);
                vh.priceText.setEnabled(false);
                vh.feesText.setEnabled(false);
                vh.nameText.setEnabled(false);
            }

            // A whole-row click goes to the item listener inherited from the base adapter.
            // contentLayout has its own click handler for quick selection.
            vh.itemView.setOnClickListener(view -> dispatchItemClick(position, item, view));

            // With no selected product, every row shows its own count. Otherwise the matching
            // active row, matched by a positive id, takes its count from selectedNums, overwriting
            // the product's field, and is marked selected. All other rows show their own counts
            // unselected.
            if (selectedProduct == null) {
                item.itemIsSelected = false;

                vh.numberPicker.setValue(item.currentNumSelected);
                if (item.currentNumSelected > 0) {
                    vh.numberPicker.setContentTextColor(R.color.black);
                } else {
                    vh.numberPicker.setContentTextColor(R.color.color_gray_e8);
                }
            } else {
                if ("active".equals(item.getState())
                 && selectedProduct.getId()>0
                        && selectedProduct.getId() == item.getId()) {
                    if (selectedNums.containsKey(selectedProduct.getId())) {
                        selectedProduct.currentNumSelected = selectedNums.get(selectedProduct.getId());
                    }

                    item.itemIsSelected = true;
                    vh.contentLayout.setSelected(selectedProduct.itemIsSelected);
                    vh.priceText.setSelected(selectedProduct.itemIsSelected);
                    vh.feesText.setSelected(selectedProduct.itemIsSelected);
                    vh.nameText.setSelected(selectedProduct.itemIsSelected);
                    vh.numberPicker.setValue(selectedProduct.currentNumSelected);

                    if (selectedProduct.currentNumSelected > 0) {
                        vh.numberPicker.setContentTextColor(R.color.black);
                    } else {
                        vh.numberPicker.setContentTextColor(R.color.color_gray_e8);
                    }

                } else {
                    item.itemIsSelected = false;
                    vh.contentLayout.setSelected(item.itemIsSelected);
                    vh.priceText.setSelected(item.itemIsSelected);
                    vh.feesText.setSelected(item.itemIsSelected);
                    vh.nameText.setSelected(item.itemIsSelected);
                    vh.numberPicker.setValue(item.currentNumSelected);
                    if (item.currentNumSelected > 0) {
                        vh.numberPicker.setContentTextColor(R.color.black);
                    } else {
                        vh.numberPicker.setContentTextColor(R.color.color_gray_e8);
                    }
                }
            }


            // Final styling depends only on the count, so a row with tickets chosen is highlighted
            // whatever the earlier blocks set. With a zero count, plus stays enabled only when the
            // bound is positive. Example: limit 0 and stock 0 give bound 0, so both buttons look
            // disabled.
            if (item.currentNumSelected > 0) {
                vh.contentLayout.setSelected(true);
                vh.priceText.setSelected(true);
                vh.feesText.setSelected(true);
                vh.nameText.setSelected(true);

                vh.numberPicker.setLeftButtonResources(R.drawable.order_icon_minus_selector);
                vh.numberPicker.setLeftButtonBackGround(R.drawable.order_bg_selector);

                int stockLimit = item.getMaxBuyNum() > 0?Math.min(item.getMaxBuyNum(), item.getStock()):item.getStock();
                if (item.currentNumSelected >= stockLimit) {
                    vh.numberPicker.setRightButtonResources(R.drawable.order_icon_plus_disable_selector);
                    vh.numberPicker.setRightButtonBackGround(R.drawable.order_bg_disable_selector);
                } else {
                    vh.numberPicker.setRightButtonResources(R.drawable.order_icon_plus_selector);
                    vh.numberPicker.setRightButtonBackGround(R.drawable.order_bg_selector);
                }
            } else {
                vh.contentLayout.setSelected(false);
                vh.priceText.setSelected(false);
                vh.feesText.setSelected(false);
                vh.nameText.setSelected(false);

                vh.numberPicker.setLeftButtonResources(R.drawable.order_icon_minus_disable_selector);
                vh.numberPicker.setLeftButtonBackGround(R.drawable.order_bg_disable_selector);

                int stockLimit = item.getMaxBuyNum() > 0?Math.min(item.getMaxBuyNum(), item.getStock()):item.getStock();
                if (stockLimit> 0) {
                    vh.numberPicker.setRightButtonResources(R.drawable.order_icon_plus_selector);
                    vh.numberPicker.setRightButtonBackGround(R.drawable.order_bg_selector);
                } else {
                    vh.numberPicker.setRightButtonResources(R.drawable.order_icon_plus_disable_selector);
                    vh.numberPicker.setRightButtonBackGround(R.drawable.order_bg_disable_selector);
                }
            }

            // The divider is hidden on the last row only.
            vh.divider.setVisibility(position != getItemCount()-1?View.VISIBLE:View.GONE);
        } else {
            vh.itemView.setOnClickListener(null);
        }
    }


    /**
     * Quick selection from a row tap. It acts only when nothing is chosen yet and at least one
     * ticket can be taken. It sets the count to 1, records it in the map, makes this the selected
     * product, and reports it to the outside listener as i 1, isAdd true, value 1.
     */
    private void selectItem(TicketProduct item, int maxSelectableNum, TicketSelectViewHolder vh, View view) {
        if (item.currentNumSelected == 0 && maxSelectableNum > 0) {
            item.currentNumSelected = 1;
            selectedNums.put(item.getId(), item.currentNumSelected);

            item.itemIsSelected = true;

            selectedProduct = item;
            vh.contentLayout.setSelected(true);
            vh.priceText.setSelected(selectedProduct.itemIsSelected);
            vh.feesText.setSelected(selectedProduct.itemIsSelected);
            vh.nameText.setSelected(selectedProduct.itemIsSelected);
            vh.numberPicker.setValue(selectedProduct.currentNumSelected);

            if (selectedProduct.currentNumSelected > 0) {
                vh.numberPicker.setContentTextColor(R.color.black);

                vh.numberPicker.setLeftButtonResources(R.drawable.order_icon_minus_selector);
                vh.numberPicker.setLeftButtonBackGround(R.drawable.order_bg_selector);
            } else {
                vh.numberPicker.setContentTextColor(R.color.color_gray_e8);

                vh.numberPicker.setLeftButtonResources(R.drawable.order_icon_minus_disable_selector);
                vh.numberPicker.setLeftButtonBackGround(R.drawable.order_bg_disable_selector);
            }

            if (valueListener != null) {
                valueListener.onValueChanged(view, 1, true, 1);
            }
        }
    }

    public void setValueChangeListener(ValueChangeListener listener) {
        valueListener = listener;
    }

    /**
     * Forwards the adapter position and product to the inherited item listener, if one is set.
     */
    private void dispatchItemClick(int position, TicketProduct item, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, item);
        }
    }

    /**
     * Flags exactly one position as selected and clears the flag on every other product. A
     * position outside the list clears every flag, and a null dataList leaves everything
     * unchanged.
     */
    private void updateSelection(int position) {
        if (dataList != null) {
            int size = dataList.size();

            for (int i = 0; i < size; i++) {
                if (i == position) {
                    dataList.get(i).itemIsSelected = true;
                } else {
                    dataList.get(i).itemIsSelected = false;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A hidden adapter reports no rows; otherwise there is one row per product.
        if (isHidden) {
            return 0;
        } else {
            return dataList != null ? dataList.size() : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 27 is the only type onCreateViewHolder builds.
        return 27;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int typeLayout = getItemViewType(position);
        switch (typeLayout) {
            case 27:
                // The cast matches the holder onCreateViewHolder returns for type 27. The adapter
                // position is used directly as the data index because there is no header row.
                bindItem((TicketSelectViewHolder) holder, dataList.get(position), position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 27:
                return new TicketSelectViewHolder(context, parent);
        }
        return null;
    }

}
