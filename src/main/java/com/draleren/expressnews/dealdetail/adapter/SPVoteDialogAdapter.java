/*
 * A grid of one vote group that keeps two selection records. selectedSpIds holds the ids chosen in
 * this session and grows with row taps; selectedSps holds the user's stored votes, keyed by
 * product id. isMarked reads the stored votes once voted and the session choices before that. The
 * host sets the listener, limit, status, stored votes and voted flag, and reads the choices back
 * with getSelectedSpIds.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.renvatec.model.deal.VoteInfo;

import java.util.ArrayList;
import java.util.HashMap;

import app.deal.model.SingleProductDetail;
import uk.co.com.belvonor.android.R;

/**
 * The products of one vote group in the vote dialog, two to a row. While voting is open (and the
 * user has not voted) a tap chooses or unchooses a product, up to selectNum of them; after voting
 * a tap opens the product, and in the award results (status 3) it opens its award. The products
 * the user voted for are marked.
 */
public class SPVoteDialogAdapter extends BaseSubAdapter<SingleProductDetail> {

    public interface OnVoteItemChoiceListener {
        void onDetailClick(int position, SingleProductDetail sp);

        void onSelectionChanged(int position, int selectionTotal);

        void onAwardClick(int position, SingleProductDetail sp);
    }

    private final ArrayList<String> selectedSpIds = new ArrayList<>();
    /**
     * Never null: setSelectedSps swaps a null argument for an empty map.
     */
    private HashMap<String, VoteInfo.SpGroup.SpVote> selectedSps = new HashMap<>();
    private OnVoteItemChoiceListener listener;
    /**
     * Zero or less means no limit, since the cap check requires selectNum > 0.
     */
    private int selectNum;
    private int voteStatus;
    private boolean voted;

    public SPVoteDialogAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    public void setOnVoteItemChoiceListener(OnVoteItemChoiceListener listener) {
        this.listener = listener;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }

    public void setSelectedSps(HashMap<String, VoteInfo.SpGroup.SpVote> selectedSps) {
        this.selectedSps = selectedSps != null ? selectedSps : new HashMap<>();
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public ArrayList<String> getSelectedSpIds() {
        return selectedSpIds;
    }

    private boolean isMarked(SingleProductDetail sp) {
        return voted ? selectedSps.containsKey(sp.id) : selectedSpIds.contains(sp.id);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SingleProductAdapter.createRowHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SingleProductDetail sp = dataList.get(position);
        SingleProductAdapter.bindRow(context, holder, sp);
        ImageView imageView = holder.itemView.findViewById(R.id.sp_image);
        holder.itemView.setBackgroundResource(isMarked(sp) ? R.drawable.bg_btn_vote_red_translucent : R.color.white);
        // Only the image opens the product detail; a tap elsewhere on the row goes through
        // onItemClick.
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDetailClick(holder.getAdapterPosition(), sp);
            }
        });
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition(), sp));
    }

    private void onItemClick(int position, SingleProductDetail sp) {
        if (listener == null) {
            return;
        }
        // In award results or once voted, every row tap goes to onAwardClick and the choices stay
        // as they are.
        if (voteStatus == 3 || voted) {
            listener.onAwardClick(position, sp);
            return;
        }
        // If remove returns true, the id was already chosen and the tap unchooses it; otherwise
        // the id is added when the cap allows.
        if (!selectedSpIds.remove(sp.id)) {
            // Example: with selectNum 2 and two ids already chosen, a tap on a third product
            // returns here with no redraw and no callback.
            if (selectNum > 0 && selectedSpIds.size() >= selectNum) {
                return;
            }
            selectedSpIds.add(sp.id);
        }
        // Redraws the row so its background follows isMarked, then reports the new count, for
        // example 1 after the first choice.
        notifyItemChanged(position);
        listener.onSelectionChanged(position, selectedSpIds.size());
    }
}
