/*
 * Feeds a row of recommended shop cards plus one trailing card to a vlayout section. The item
 * count is the shop count plus one: positions below items.size() show a shop's image, name and
 * like count, and the last position shows the extra card. With two or more shops the cards are a
 * fixed 120dp and the trailing card shows a "more" image. Otherwise each card takes a share of
 * App.v, and the trailing card can show a reward line built from LocalReward. Both card kinds
 * report only their position through OnDmItemClickListener.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.app.App;
import com.mb.library.utils.DensityUtils;
import com.renvatec.model.local.LocalReward;
import com.renvatec.model.local.LocalShop;

import display.DisplayUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

import listener.OnDmItemClickListener;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class BusinessRecommendAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<LocalShop> items = new ArrayList<>();
    private LocalReward reward;
    private OnDmItemClickListener listener;
    private RequestOptions options;

    public BusinessRecommendAdapter(Context context) {
        this.context = context;
        options = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(DensityUtils.dipToPx(this.context, 4)));
    }

    /**
     * Replaces both fields without notifying the adapter. A null items list is allowed and leaves
     * only the trailing card.
     */
    public void setData(ArrayList<LocalShop> items, LocalReward reward) {
        this.items = items;
        this.reward = reward;
    }


    @Override
    public int getItemCount() {
        // 末尾多出一个“更多/奖励”卡片
        return (items != null ? items.size() : 0) + 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    private int getItemLayout() {
        return R.layout.business_recommend_item;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendViewHolder) {
            final RecommendViewHolder viewHolder = (RecommendViewHolder) holder;

            // margin is 5dp in pixels. If that is 15px, the first card gets 45px left and 15px
            // right, the last card 15px left and 45px right, and middle cards 15px on each side,
            // all with 30px below. With no shops the lone card is position 0, so it takes the
            // first-card margins.
            int margin = DisplayUtils.dpToPx(5.0F);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.layout.getLayoutParams();
            if (position == 0) {
                layoutParams.setMargins(margin * 3, 0, margin, margin * 2);
            } else if (position == getItemCount() - 1) {
                layoutParams.setMargins(margin, 0, margin * 3, margin * 2);
            } else {
                layoutParams.setMargins(margin, 0, margin, margin * 2);
            }

            boolean singleItem = false;
            // Two or more shops give 120dp cards. Zero or one shop gives (App.v − 40dp) / 2 per
            // card; for example App.v of 1080 with 40dp as 120px gives 480px.
            if (items != null && items.size() > 1)
                layoutParams.width = DisplayUtils.dpToPx(120.0F);
            else {
                singleItem = true;
                layoutParams.width = (App.v - DisplayUtils.dpToPx(40.0F)) / 2;
            }

            // Icon, like row and title are all set again here because a reused holder may last
            // have shown a shop.
            if (position == getItemCount() - 1) {
                if (!singleItem) {
                    viewHolder.icon.setImageResource(R.drawable.recommend_more);
                    viewHolder.likeLayout.setVisibility(View.GONE);
                    viewHolder.title.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.icon.setImageResource(R.drawable.pic_recommend_one);
                    viewHolder.likeLayout.setVisibility(View.GONE);
                    // The reward line appears only when score or gold is positive or card is
                    // non-empty; otherwise the title is made invisible and keeps its space.
                    if (reward != null && (reward.score > 0 || reward.gold > 0 || !TextUtils.isEmpty(reward.card))) {
                        viewHolder.title.setVisibility(View.VISIBLE);
                        viewHolder.title.setTextColor(context.getResources().getColor(R.color.dm_main));
                        viewHolder.title.setTextSize(12);

                        // Every part after the first is joined with " + ". Example: score 100,
                        // gold 0 and card "5" give "赢 100积分 + 5礼卡"; gold 20 alone gives "赢 20金币".
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("赢");
                        boolean sep = false;
                        if (reward.score > 0) {
                            stringBuilder.append(" ");
                            stringBuilder.append(reward.score);
                            stringBuilder.append("积分");
                            sep = true;
                        }
                        if (reward.gold > 0) {
                            if (sep)
                                stringBuilder.append(" + ");
                            else
                                stringBuilder.append(" ");
                            sep = true;
                            stringBuilder.append(reward.gold);
                            stringBuilder.append("金币");
                        }
                        if (!TextUtils.isEmpty(reward.card)) {
                            if (sep)
                                stringBuilder.append(" + ");
                            else
                                stringBuilder.append(" ");
                            stringBuilder.append(reward.card);
                            stringBuilder.append("礼卡");
                        }
                        viewHolder.title.setText(stringBuilder.toString());
                    } else
                        viewHolder.title.setVisibility(View.INVISIBLE);
                }

                // This card reports position items.size(), or 0 when there are no shops, so its
                // position is never a valid shop index.
                viewHolder.layout.setOnClickListener((view) -> onRewardClick(position, view));
            } else {
                // position is below items.size() here, because only the last position is the
                // trailing card.
                final LocalShop item = items.get(position);
                String imageUrl = ImageUrlUtils.thumbnailUrl(item.firstImgUrl, 300, 300, 3, true);
                ImageLoader.load(context, viewHolder.icon, imageUrl, options);

                viewHolder.layout.setOnClickListener((view) -> onItemClick(position, view));

                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_333333));
                viewHolder.title.setTextSize(14);
                viewHolder.title.setText(item.name);

                // The like row shows from 10 up: 57 gives "57人推荐" and 12000 gives "9999+人推荐";
                // below 10 the row is hidden.
                if (item.likeNum >= 10) {
                    viewHolder.likeLayout.setVisibility(View.VISIBLE);
                    String likeStr = String.valueOf(item.likeNum);
                    if (item.likeNum > 9999)
                        likeStr = "9999+";
                    viewHolder.likeNum.setText(String.format("%s人推荐", likeStr));
                } else
                    viewHolder.likeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the same callback as shop cards, so the position is the only way to tell them apart.
     */
    private void onRewardClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    private void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout layout;
        final ImageView icon;
        final TextView title;
        final View likeLayout;
        final TextView likeNum;

        RecommendViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_layout);
            icon = itemView.findViewById(R.id.item_icon);
            title = itemView.findViewById(R.id.text_title);
            likeLayout = itemView.findViewById(R.id.layout_like);
            likeNum = itemView.findViewById(R.id.text_like_num);
        }
    }

    public void setOnDmItemClickListener(OnDmItemClickListener listener) {
        this.listener = listener;
    }

}
