/*
 * Renders one row per vote group: the group name, a formatted product count, and a four-column
 * grid of products driven by SingleProductVoteItemAdapter. The page index and the shared
 * vote-result map live on this adapter. Every bind pushes them into the row's inner grid together
 * with the group's voted flag and products, so a recycled row never shows another group's state.
 * Clicks on a grid cell or on the row itself both reach the inherited itemClickListener as the row
 * position with a null item.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.renvatec.model.deal.SpGroup;
import com.renvatec.model.deal.VoteInfo;

import java.util.HashMap;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import uk.co.com.belvonor.android.R;

public class SingleProductVoteAdapter extends BaseSubAdapter {
    private LayoutInflater inflater;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Vote results keyed by product id, which the inner adapter looks up with item.id. It starts
     * as an empty map so lookups work before setVoteOptions is called. It is passed by reference
     * to each inner adapter, which reads it when its cells bind.
     */
    private HashMap<String, VoteInfo.SpGroup.SpVote> voteOptions;
    /**
     * Passed unchanged to every row's grid; the value 1 switches the grid to its alternate
     * vote-button and count display.
     */
    private int pageIndex;

    public SingleProductVoteAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        voteOptions = new HashMap<>();
        inflater = LayoutInflater.from(context);
    }

    public SingleProductVoteAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, RecyclerView.RecycledViewPool pool) {
        this(context, layoutHelper);
        this.recycledViewPool = pool;
    }

    public void setVoteOptions(HashMap<String, VoteInfo.SpGroup.SpVote> options) {
        this.voteOptions = options;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int getItemViewType(int position) {
        // One constant view type for every group row.
        return 115;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        VoteViewHolder viewHolder = (VoteViewHolder) holder;
        SpGroup group = (SpGroup) dataList.get(position);
        if (null != group) {
            SingleProductVoteItemAdapter adapter = (SingleProductVoteItemAdapter) viewHolder.itemList.getAdapter();
            if (null != adapter) {
                // The voted flag, page index and map are set before the products, so all of them
                // are in place when the grid rebinds with the new data.
                adapter.setVoted(group.isVote);
                adapter.setPageIndex(pageIndex);
                adapter.setVoteOptions(voteOptions);
                adapter.setData(group.sps);
                // The inner click's tag and object are discarded; only the outer row position is
                // forwarded.
                adapter.setOnItemClickListener((tag, object) -> {
                    onItemClick(position, tag, object);
                });
                viewHolder.titleText.setText(group.name);
                // The count uses the full group size, while the grid shows at most eight cells.
                // For example, a group of 10 products reads 10 but shows 8.
                viewHolder.numText.setText(String.format(context.getResources().getString(R.string.vote_sp_num),
                        group.sps.size()));
            }
        }
        // Set outside the null check, so a row whose group is null still responds to clicks.
        holder.itemView.setOnClickListener((view) -> { onGroupClick(position, view); });
    }

    private void onItemClick(int position, int tag, Object object) {
        itemClickListener.onItemClick(position, null);
    }

    private void onGroupClick(int position, View view) {
        itemClickListener.onItemClick(position, null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  inflater.inflate(R.layout.item_sp_vote_layout, parent, false);
        return new VoteViewHolder(view);
    }

    class VoteViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView numText;
        public RecyclerView itemList;
        public VoteViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txtTitle);
            numText = itemView.findViewById(R.id.txtNum);
            itemList = itemView.findViewById(R.id.ryViewVoteSp);
            if (null != recycledViewPool) {
                itemList.setRecycledViewPool(recycledViewPool);
            }
            int spacing = context.getResources().getDimensionPixelSize(R.dimen.pad5);
            // The column count of 4 is repeated in the spacing decoration, so both must change
            // together.
            GridLayoutManager manager = new GridLayoutManager(context, 4);
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(4, spacing, false);
            SingleProductVoteItemAdapter adapter = new SingleProductVoteItemAdapter(context,
                    new LinearLayoutHelper());
            itemList.setLayoutManager(manager);
            itemList.addItemDecoration(decoration);
            itemList.setAdapter(adapter);
        }
    }
}
