/*
 * Renders one row per award group: a title bar showing the group name followed by "Top榜", and a
 * horizontal nested list that pages through the group's products with SingleProductAwardCyAdapter.
 * Each row's nested adapter, layout manager and spacing are built once in the view holder, and a
 * bind only swaps in the group's products. The shared view pool and the choice listener must be
 * set before the first holder is created, because the holder constructor is where both are handed
 * to the nested list and adapter. Title clicks go to the inherited itemClickListener with the row
 * position.
 */
package com.draleren.expressnews.dealdetail.adapter;

import app.local.venue.ItemActionListener;
import touch.AwardGroupList;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CustomItemDecoration;
import com.renvatec.model.deal.SpGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import uk.co.com.belvonor.android.R;

public class SingleProductAwardAdapter extends BaseSubAdapter {
    private LayoutInflater inflater;
    private AwardGroupList awardGroups;
    /**
     * Optional pool shared with every nested list; it stays null with the two-argument
     * constructor, and each nested list then keeps its own pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Copied into each nested adapter only when its holder is constructed, so later calls to
     * setOnAwardItemChoiceListener do not reach holders that already exist.
     */
    private ItemActionListener choiceListener;

    public SingleProductAwardAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        inflater = LayoutInflater.from(context);
    }

    public SingleProductAwardAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, RecyclerView.RecycledViewPool pool) {
        this(context, layoutHelper);
        this.recycledViewPool = pool;
    }

    public void setAwardGroups(AwardGroupList awardGroups) {
        this.awardGroups = awardGroups;
    }

    @Override
    public int getItemViewType(int position) {
        // One constant view type, so every row shares a single layout and holder class.
        return 122;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        AwardViewHolder viewHolder = (AwardViewHolder) holder;
        // The gap view is hidden only on the first row, so the list starts flush and each later
        // group is separated from the one above.
        viewHolder.gapView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The inherited dataList must hold SpGroup entries; any other type fails this cast with a
        // ClassCastException.
        SpGroup group = (SpGroup) dataList.get(position);
        if (null != group) {
            // The adapter installed by AwardViewHolder is reused, so rebinding a recycled row
            // replaces its products rather than building a new nested list.
            SingleProductAwardCyAdapter adapter = (SingleProductAwardCyAdapter) viewHolder.itemList.getAdapter();
            if (null != adapter) adapter.setData(group.sps);
            viewHolder.titleText.setText(group.name + "Top榜");
            // The listener is rebuilt on every bind so that it captures the position this holder
            // is bound to now.
            viewHolder.titleLayout.setOnClickListener((view) -> { onTitleClick(position, view); });
        }
    }

    private void onTitleClick(int position, View view) {
        // Only the position reaches the listener; the item argument is null, so the receiver has
        // to look the group up by position.
        itemClickListener.onItemClick(position, null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sp_award_layout, parent, false);
        return new AwardViewHolder(view);
    }

    class AwardViewHolder extends RecyclerView.ViewHolder {
        public View gapView;
        public LinearLayout titleLayout;
        public TextView titleText;
        public RecyclerView itemList;
        public AwardViewHolder(@NonNull View itemView) {
            super(itemView);
            gapView = itemView.findViewById(R.id.view_gap);
            titleLayout = itemView.findViewById(R.id.llTitle);
            titleText = itemView.findViewById(R.id.txtTitle);
            itemList = itemView.findViewById(R.id.ryViewAwardSp);
            // The shared pool is installed only when one was supplied.
            if (null != recycledViewPool) {
                itemList.setRecycledViewPool(recycledViewPool);
            }
            // The pages run side by side, with pad10 spacing from a decoration set to horizontal
            // mode.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            CustomItemDecoration decoration = new CustomItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.pad10));
            decoration.setHorizontal(true);
            // The nested adapter receives the same pool, which it passes on to its own page lists.
            SingleProductAwardCyAdapter adapter = new SingleProductAwardCyAdapter(context, new LinearLayoutHelper(), recycledViewPool);
            adapter.setOnAwardItemChoiceListener(choiceListener);
            itemList.setLayoutManager(manager);
            itemList.addItemDecoration(decoration);
            itemList.setAdapter(adapter);
        }
    }

    public void setOnAwardItemChoiceListener(ItemActionListener listener) {
        choiceListener = listener;
    }
}
