/*
 * Shows each SpGroup in the inherited dataList as a card with the group name, a formatted count of
 * its sps, and a nested vertical RecyclerView that lists those sps through
 * SPFanRecommendItemAdapter. Each holder builds its nested adapter once, and binding only hands
 * that adapter the current group's sps, so the nested lists are reused while scrolling. The click
 * listener is handed to a nested adapter when its holder is built. setOnDealSPItemClickListener
 * therefore affects only holders created after the call.
 */
package com.draleren.expressnews.dealdetail.adapter;

import callbacks.OnSpItemClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.renvatec.model.deal.SpGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import uk.co.com.belvonor.android.R;

public class SPFanRecommendAdapter extends BaseSubAdapter {

    private OnSpItemClickListener listener;
    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the inherited context field.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sp_vote_layout, parent, false);
        return new VoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VoteViewHolder viewHolder = (VoteViewHolder) holder;
        // The cast requires every entry in dataList to be an SpGroup; a null entry skips binding
        // and leaves the holder's earlier contents in place.
        SpGroup data = (SpGroup) dataList.get(position);
        if (data != null) {
            // This is the adapter that the holder's constructor attached, so it is only null if
            // something else replaced it.
            SPFanRecommendItemAdapter adapter = (SPFanRecommendItemAdapter) viewHolder.recycler.getAdapter();
            if (adapter != null) {
                adapter.setData(data.sps);
            }
            viewHolder.title.setText(data.name);
            // The count comes from data.sps.size(), so this requires data.sps to be non-null;
            // three sps fill the fan_sp_num pattern with 3.
            viewHolder.num.setText(String.format(context.getResources().getString(R.string.fan_sp_num),data.sps.size()));
        }
    }

    public void setOnDealSPItemClickListener(OnSpItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Passes null for both the context and the layout helper to BaseSubAdapter.
     */
    protected SPFanRecommendAdapter() {
        super(null, null);
    }

    class VoteViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView num;
        public RecyclerView recycler;

        public VoteViewHolder(@NonNull View itemView) {
            super(itemView);
            // pad10 becomes both the top and the bottom padding of the nested list.
            int dx = context.getResources().getDimensionPixelOffset(R.dimen.pad10);
            title = itemView.findViewById(R.id.txtTitle);
            num = itemView.findViewById(R.id.txtNum);
            recycler = itemView.findViewById(R.id.ryViewVoteSp);
            recycler.setPadding(0, dx, 0, dx);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);

            SPFanRecommendItemAdapter adapter = new SPFanRecommendItemAdapter(context, new LinearLayoutHelper());
            // Reads the listener field at construction time; a listener set later is not copied
            // into this nested adapter.
            adapter.setOnDealSPItemClickListener(listener);

            recycler.setLayoutManager(layoutManager);
            recycler.setAdapter(adapter);
        }
    }
}
