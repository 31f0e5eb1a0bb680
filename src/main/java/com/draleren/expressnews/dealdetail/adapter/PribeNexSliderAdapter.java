/*
 * Fills RecyclerView cells from a list of PribeNex posts and adds one trailing "MORE" cell after
 * them. setMoonShows supplies the list and refreshes the view. getItemViewType marks only the last
 * position as type 1, and onCreateViewHolder and onBindViewHolder use that type to choose between
 * a post cell and the MORE cell. Tapping a post opens it through DeepLinkRouter and sends an
 * analytics event built from its author, category, title, sourcePage and 1-based position. Tapping
 * MORE routes to a fixed scheme.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexImage;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;

import feed.Scheme;

import uk.co.com.belvonor.android.R;

import user.UserInfo;

import image.ImageLoader;
import image.ImageUrlUtils;

public class PribeNexSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private String sourcePage;
    private ArrayList<PribeNex> moonShows;

    public PribeNexSliderAdapter(Context context, String sourcePage) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sourcePage = sourcePage;
    }

    public void setMoonShows(ArrayList<PribeNex> moonShows) {
        this.moonShows = moonShows;
        notifyDataSetChanged();
    }

    /**
     * A null list gives zero cells, so not even MORE is shown before setMoonShows is called. An
     * empty list gives a single MORE cell.
     */
    @Override
    public int getItemCount() {
        // one extra cell at the end for "MORE"
        return  moonShows != null ? moonShows.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The MORE cell sits at index size, e.g. 3 posts give a count of 4 and position 3 is type
        // 1.
        if (position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if(type == 0){
            PribeNexViewHolder rvholder = (PribeNexViewHolder) holder;
            // Type 0 positions are always below moonShows.size(), because the last index belongs
            // to MORE, so this get stays in range.
            PribeNex pribeNex = moonShows.get(position);
            UserInfo author = null;
            // The URL stays empty when the post is null or has no images. Otherwise only the first
            // image is used, requested at 640x640.
            String imgUrl = "";
            if (pribeNex != null) {
                if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0) {
                    PribeNexImage img = pribeNex.getImages().get(0);
                    imgUrl = ImageUrlUtils.resize(img.getUrl(), 640, 640, 1);
                }
                //活动标识
                rvholder.markImage.setVisibility(View.GONE);

                rvholder.titleText.setText(pribeNex.getDescription());
                rvholder.likeNumText.setText(String.valueOf(pribeNex.getLikeNum()));
                author = pribeNex.getAuthor();
                if (pribeNex.getIsLike()) {
                    // Both selected states are set explicitly because holders are recycled and
                    // would otherwise keep the previous post's like state.
                    rvholder.likeNumText.setSelected(true);
                } else {
                    rvholder.likeNumText.setSelected(false);
                }
            }
            ImageLoader.load(context, R.drawable.deal_placeholder_big, rvholder.coverImage, imgUrl);
            rvholder.avatar.setUser(author);
            // The name is cleared when there is no author so that a recycled cell does not show
            // the previous author.
            if (author != null) {
                rvholder.userNameText.setText(author.getName());
            } else {
                rvholder.userNameText.setText(null);
            }

            PribeNex finalPribeNex = pribeNex;
            // The listener captures the position from bind time, and onItemClick turns it into a
            // 1-based label.
            rvholder.itemView.setOnClickListener((v -> {
                onItemClick(finalPribeNex,position,v);
            }));
        }else if(type == 1){
            MoreViewHolder rvholder = (MoreViewHolder) holder;

            rvholder.itemView.setOnClickListener((view) -> {
                onMoreClick(view);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 1){
            View moreView = inflater.inflate(R.layout.item_ad_recommended_ugc_more, parent, false);
            return new MoreViewHolder(moreView);
        }

        View convertView = inflater.inflate(R.layout.item_ad_recommended_ugc_cell, parent, false);
        return new PribeNexViewHolder(convertView);
    }

    private void onItemClick(PribeNex pribeNex,int index, View v) {
        // A null post does nothing: there is no navigation and no tracking.
        if (pribeNex == null) {
            return;
        }
        DeepLinkRouter.openPribeNex(context, pribeNex, null);

        // Index 0 gives "click-dm-heji-post-1".
        String label = "click-dm-heji-post-" + (index + 1);

        String category = EventLabelBuilder.buildPageLabel("dealheji");

        String authorInfo = "";
        // The author part reads "id-name" and stays empty without an author.
        if (pribeNex.getAuthor() != null) {
            authorInfo = pribeNex.getAuthor().getId() + "-" + pribeNex.getAuthor().getName();
        }

        String catgoryStr = "";
        // The category part is "ugc-" plus the id, only when the category exists and its id is
        // non-empty.
        if (pribeNex.getCategory() != null && !TextUtils.isEmpty(pribeNex.getCategory().getCategory_id())) {
            catgoryStr = "ugc-" + pribeNex.getCategory().getCategory_id();
        }

        // The source part joins sourcePage and the post title with "|".
        String source = sourcePage + "|" + pribeNex.getTitle();

        AnalyticsEvent event = new AnalyticsEvent();
        event.platform = "dm";
        event.contentType = "ugc";
        event.contentId = pribeNex.getId();
        event.authorInfo = authorInfo;
        event.categoryInfo = catgoryStr;
        event.extraInfo = source;

        GaTracker.instance.trackEventWithDimensions("dm-deal-click", label, category, event);
    }

    /**
     * The tapped view is unused; every MORE tap routes to the same fixed scheme.
     */
    private void onMoreClick(View v) {
        Scheme scheme = new Scheme();
        scheme.scheme = "dealmoonuk://pribenex/main";
        DeepLinkRouter.routeRequest(context, scheme);
    }


    class PribeNexViewHolder extends RecyclerView.ViewHolder {
        FixedAspectRatioImageView coverImage;

        TextView titleText;

        AvatarWidget avatar;
        TextView userNameText;
        TextView likeNumText;

        ImageView markImage;//活动标识

        public PribeNexViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover);
            markImage = itemView.findViewById(R.id.mark_guide);
            titleText = itemView.findViewById(R.id.title);

            avatar = itemView.findViewById(R.id.author_avatar);
            userNameText = itemView.findViewById(R.id.user_name);
            likeNumText = itemView.findViewById(R.id.like_num);
        }
    }

    /**
     * Styling is applied once in the constructor, not on each bind, since the MORE cell has no
     * per-item data. It reads the outer adapter's context, so it is an inner, non-static class.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        View  baseLine;
        TextView titleText;
        TextView subtitleText;

        public MoreViewHolder(View itemView) {
            super(itemView);

            baseLine = itemView.findViewById(R.id.base_line);
            titleText = itemView.findViewById(R.id.title);
            subtitleText = itemView.findViewById(R.id.subtitle);

            // dp2px converts 1dp to pixels. The height is written into the existing layout params
            // before the view is attached.
            baseLine.getLayoutParams().height = DensityUtils.dp2px(context, 1f);
            titleText.setTextColor(context.getResources().getColor(R.color.dm_main));
            titleText.setTextSize(14);

            subtitleText.setTextColor(context.getResources().getColor(R.color.dm_main));
            subtitleText.setTextSize(14);
            subtitleText.setText("MORE");
        }
    }
}
