/*
 * Fills the grid cells of one vote group, capped at eight products, each showing an image and a
 * vote count. Only the last cell shows the vote button. The count comes from the shared vote map
 * when the group is voted and the map holds a positive number; otherwise it falls back to the
 * product's own voteNum. The button's look and label, and whether the count is visible, depend on
 * two things: whether pageIndex is 1 and whether the group is voted.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.renvatec.model.deal.VoteInfo;

import java.util.HashMap;

import app.deal.model.SingleProductDetail;

import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

public class SingleProductVoteItemAdapter extends BaseSubAdapter {
    private LayoutInflater inflater;
    private HashMap<String, VoteInfo.SpGroup.SpVote> voteOptions;
    /**
     * Whether this group has been voted on; SingleProductVoteAdapter sets it on every bind.
     */
    private boolean voted;
    private int pageIndex;
    public SingleProductVoteItemAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        voteOptions = new HashMap<>();
        inflater = LayoutInflater.from(context);
    }

    public void setVoteOptions(HashMap<String, VoteInfo.SpGroup.SpVote> options) {
        this.voteOptions = options;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    // Shows at most eight products.
    @Override
    public int getItemCount() {
        // Caps the grid: 11 products give 8 cells, 5 products give 5, and a null list gives 0.
        return null == dataList ? 0 : (dataList.size() > 8 ? 8 : dataList.size());
    }

    @Override
    public int getItemViewType(int position) {
        return 116;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SPVoteItemViewHolder viewHolder = (SPVoteItemViewHolder) holder;
        SingleProductDetail item = (SingleProductDetail) dataList.get(position);
        // A null item skips the image load and falls through with a count of 0, so the cell still
        // binds its count and button state.
        if (item != null) {
            String url = ImageUrlUtils.resize(item.imgUrl, 300, 2);
            ImageLoader.loadWithPlaceholder(context, R.drawable.deal_placeholder, viewHolder.imageView, url);
        }

        // The lookup uses item.id; no entry, or a null item, gives null options.
        VoteInfo.SpGroup.SpVote options = item == null ? null : voteOptions.get(item.id);
        int initNum = item == null ? 0 : item.voteNum;
        // Worked example: voted with a map entry of 42 shows 42; not voted shows item.voteNum even
        // when an entry exists; a map entry of 0 also falls back to item.voteNum.
        int voteNum = voted && null != options && options.getVoteNum() > 0 ? options.getVoteNum() : initNum;
        viewHolder.numText.setText("共"+voteNum+"票");
        // When pageIndex is 1, the count appears only after voting. The last cell's button is the
        // red translucent style with an arrow and btn_vote before voting, and the gray style with
        // no icon and btn_vote_dowm after.
        if (1 == pageIndex) {
            viewHolder.numText.setVisibility(voted ? View.VISIBLE : View.GONE);
            // The button sits on the last shown cell, so with 11 products it appears at position
            // 7, the eighth cell.
            if (position == getItemCount() - 1) {
                viewHolder.voteLayout.setVisibility(View.VISIBLE);
                if (!voted) {
                    viewHolder.voteLayout.setBackgroundResource(R.drawable.bg_btn_vote_red_translucent);
                    viewHolder.voteText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrows_white, 0);
                    viewHolder.voteText.setText(R.string.btn_vote);
                } else {
                    viewHolder.voteLayout.setBackgroundResource(R.drawable.bg_btn_vote_gray_translucent);
                    viewHolder.voteText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    viewHolder.voteText.setText(R.string.btn_vote_dowm);
                }
            } else {
                // Other cells hide the button explicitly, because recycled holders may have shown
                // it before.
                viewHolder.voteLayout.setVisibility(View.GONE);
            }
        } else {
            // For any other page index, the count is always visible and the button is always gray
            // with no icon. Only its label follows the voted flag: btn_vote_over before voting,
            // btn_vote_dowm after.
            viewHolder.numText.setVisibility(View.VISIBLE);
            if (position == getItemCount() - 1) {
                viewHolder.voteLayout.setVisibility(View.VISIBLE);
                viewHolder.voteLayout.setBackgroundResource(R.drawable.bg_btn_vote_gray_translucent);
                viewHolder.voteText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (!voted) {
                    viewHolder.voteText.setText(R.string.btn_vote_over);
                } else {
                    viewHolder.voteText.setText(R.string.btn_vote_dowm);
                }
            } else {
                viewHolder.voteLayout.setVisibility(View.GONE);
            }
        }

        // Forwards only the position to the inherited itemClickListener, with a null item.
        holder.itemView.setOnClickListener((view) -> { this.onItemClick(position, view); });
    }

    private void onItemClick(int position, View view) {
        itemClickListener.onItemClick(position, null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  inflater.inflate(R.layout.item_sp_vote, parent, false);
        return new SPVoteItemViewHolder(view);
    }

    public class SPVoteItemViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView imageView;
        public LinearLayout voteLayout;
        public TextView voteText;
        public TextView numText;
        public SPVoteItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.singleproduct_img);
            voteLayout = itemView.findViewById(R.id.llVote);
            voteText = itemView.findViewById(R.id.txtVote);
            numText = itemView.findViewById(R.id.txtNum);
            // Hidden by default; every bind then sets the visibility explicitly in both page-index
            // branches.
            numText.setVisibility(View.GONE);
        }
    }

}
