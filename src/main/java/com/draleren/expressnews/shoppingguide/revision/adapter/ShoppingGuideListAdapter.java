/*
 * Renders a list of guide posts, optionally preceded by a tag title row and followed by a
 * load-more footer. getItemCount adds those two extra rows only when there is at least one post.
 * getItemViewType picks type 24 for the header at position 0, 14 for the footer at the last
 * position and 1 for everything else. onBindViewHolder shifts the position back by one when the
 * header is present, so bindGuideItem indexes dataList directly. The setters change fields that
 * are read on every bind, but only setHasFooter refreshes the list itself, so the other setters
 * take effect on the next bind or on a notify from the caller.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HotTagSubAdapter;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNexImage;

import java.util.List;

import datetime.DateFormatUtils;

import feed.TagInfo;

import image.ImageLoader;
import image.ImageUrlUtils;

import listener.LoadMoreListener;

import app.format.NumberFormatUtils;

import uk.co.com.belvonor.android.R;

import user.UserInfo;

public class ShoppingGuideListAdapter extends BaseSubAdapter<GuidePost> {

    /**
     * When false, the top gap is hidden only on the first post; later posts always keep it.
     */
    private boolean showTopGap = true;
    /**
     * Shows a 1-based rank badge on each post.
     */
    private boolean showRank = false;
    private LoadMoreListener loadMoreListener;
    /**
     * Selects the bottom-right value: 2 shows the publish date, 3 the view count, and any other
     * value the favorite count.
     */
    private int displayMode = 2;
    /**
     * Icon drawn beside the bottom-right value; setDisplayMode keeps it in step with displayMode.
     */
    private int iconRes = R.drawable.icon_listitem_date_small;
    private boolean isLoading;
    private boolean hasFooter;
    /**
     * Id of the post whose top tag marker is shown.
     */
    private String selectedId;
    /**
     * When non-null, a title row is added at position 0.
     */
    private TagInfo tagInfo;
    /**
     * Four-digit year captured at construction and used to drop the year from dates in that year.
     */
    private String currentYear;

    public ShoppingGuideListAdapter(Context context, List<GuidePost> dataList) {
        this(context, dataList, null);
    }

    public ShoppingGuideListAdapter(Context context, List<GuidePost> dataList,
            com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        setData(dataList);
        currentYear = DateFormatUtils.format(System.currentTimeMillis(), "yyyy");
    }

    /**
     * Shows the tag's image only for a positive resource id, then sets the tag text; with no tag
     * info the title is cleared.
     */
    private void bindTagTitle(HotTagSubAdapter.TitleViewHolder holder) {
        if (tagInfo != null) {
            if (tagInfo.resId > 0) {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(tagInfo.resId);
            } else {
                holder.image.setVisibility(View.GONE);
            }
            holder.titleText.setText(tagInfo.text);
        } else {
            holder.titleText.setCompoundDrawables(null, null, null, null);
            holder.titleText.setText("");
        }
    }

    /**
     * Receives a data index, not an adapter position, because onBindViewHolder removes the header
     * offset first.
     */
    protected void bindGuideItem(RecyclerView.ViewHolder holder, int position) {
        GuidePost post = dataList.get(position);
        if (post == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        ShoppingGuideHolder holder2 = (ShoppingGuideHolder) holder;
        // The marker is shown when the post id matches selectedId; TextUtils.equals also treats
        // two nulls as a match.
        holder2.itemTopTag.setVisibility(TextUtils.equals(selectedId, post.getId()) ? View.VISIBLE : View.GONE);
        String url = null;
        // Guide posts use the single image field. Others use the first list image, cast to
        // PribeNexImage.
        if ("guide".equals(post.contentType)) {
            url = (post.image != null) ? post.image.getUrl() : "";
        } else {
            if (post.getImages() != null && post.getImages().size() > 0) {
                url = ((PribeNexImage) post.getImages().get(0)).getUrl();
            }
        }

        // Empty or null URLs skip resizing and go straight to the loader, which leaves the
        // placeholder showing; non-guide posts with no images arrive here as null.
        if (!TextUtils.isEmpty(url)) {
            url = ImageUrlUtils.getResizedUrl(url, 480, 0, 3);
        }
        ImageLoader.loadImage(context, R.drawable.image_placeholder_f6f5f4, holder2.cover, url);

        UserInfo author = post.getAuthor();
        holder2.avatar.setUserInfo(author);
        holder2.userName.setText(author != null ? author.getName() : null);

        String title = post.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = post.getDescription();
        }
        holder2.title.setText(title);

        // Date mode formats as yyyy-MM-dd and, for posts from the current year, drops the first
        // five characters (year and dash), leaving MM-dd; a publish time that is not positive
        // hides the field.
        if (displayMode == 2) {
            if (post.getPublishedTime() > 0) {
                String timeStr = DateFormatUtils.format(post.getPublishedTime(), "yyyy-MM-dd");
                if (timeStr.startsWith(currentYear)) {
                    timeStr = timeStr.substring(5);
                }
                holder2.rightBottomItem.setText(timeStr);
                holder2.rightBottomItem.setVisibility(View.VISIBLE);
            } else {
                holder2.rightBottomItem.setVisibility(View.GONE);
            }
        } else {
            // Mode 3 shows views and every other non-date mode shows favorites, formatted by
            // NumberFormatUtils.formatCount.
            int count = displayMode == 3 ? post.getViewNum() : post.getFavoriteNum();
            holder2.rightBottomItem.setText(NumberFormatUtils.formatCount(count));
            holder2.rightBottomItem.setVisibility(View.VISIBLE);
        }
        // The icon is applied again on each bind, so holders created before setDisplayMode changed
        // iconRes still get the current icon.
        holder2.rightBottomItem.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // The click captures this data index and post.
        holder2.itemView.setOnClickListener(v -> onItemClick(post, holder2, position, v));
        updateHolderState(holder2, post);

        // The gap is hidden only for the first post, and only when showTopGap is false.
        if (showTopGap || position != 0) {
            holder2.imgTopGap.setVisibility(View.VISIBLE);
        } else {
            holder2.imgTopGap.setVisibility(View.GONE);
        }
        holder2.rankText.setVisibility(showRank ? View.VISIBLE : View.GONE);
        if (showRank) {
            // The rank is the data index plus one; indexes 0 to 9 (ranks 1 to 10) use the
            // ic_sort_a background and later ones use ic_sort_b.
            holder2.rankText.setText(String.valueOf(position + 1));
            if (position <= 9) {
                holder2.rankText.setBackgroundResource(R.drawable.ic_sort_a);
            } else {
                holder2.rankText.setBackgroundResource(R.drawable.ic_sort_b);
            }
        }
    }

    /**
     * Sets the mode and its matching icon: 2 gets the date icon, 1 the favorites icon and anything
     * else the viewed icon. Rows that are already bound change only when they are rebound.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        if (displayMode == 2) {
            iconRes = R.drawable.icon_listitem_date_small;
        } else if (displayMode == 1) {
            iconRes = R.drawable.icon_listitem_fav_12dp;
        } else {
            iconRes = R.drawable.icon_listitem_viewed_small;
        }
    }

    public void setShowTopGap(boolean showTopGap) {
        this.showTopGap = showTopGap;
    }

    /**
     * The only setter that refreshes the list, because toggling the footer changes the item count.
     */
    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
        notifyDataSetChanged();
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setTagInfo(TagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        // isHidden, from the base class, collapses the section to no items.
        if (isHidden) {
            return 0;
        } else {
            int dataCount = dataList != null ? dataList.size() : 0;
            // The header and footer are counted only when there is data, so an empty list shows
            // neither. Example: 5 posts with tag info and a footer give 7 items.
            if (dataCount > 0) {
                if (tagInfo != null) {
                    dataCount++;
                }
                if (hasFooter) {
                    dataCount++;
                }
            }
            return dataCount;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && tagInfo != null) {
            return 24;
        }

        // With 5 posts, tag info and a footer, position 6 is the footer, position 0 the header and
        // positions 1 to 5 are posts.
        if (position == getItemCount() - 1 && hasFooter) {
            return 14;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            // Subtracts the header so the adapter position maps to dataList; in the example above,
            // position 1 binds post index 0.
            bindGuideItem(holder, tagInfo != null ? position - 1 : position);
        } else if (viewType == 24) {
            bindTagTitle((HotTagSubAdapter.TitleViewHolder) holder);
        } else if (viewType == 14) {
            FooterViewHolder holder2 = (FooterViewHolder) holder;
            // The label depends on isLoading, and a click on the footer asks the load-more
            // listener for more.
            holder2.label.setText(isLoading ? "加载中..." : "加载更多");
            holder.itemView.setOnClickListener(this::onLoadMoreClick);
        }
    }

    private void onLoadMoreClick(View v) {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            ShoppingGuideHolder shoppingGuideHolder = new ShoppingGuideHolder(context, parent);
            // Applies the icon at creation time as well; bindGuideItem sets it again on every
            // bind.
            shoppingGuideHolder.rightBottomItem.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            return shoppingGuideHolder;
        }

        if (viewType == 24) {
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_title, parent, false);
            return new HotTagSubAdapter.TitleViewHolder(view);
        }
        // Every view type other than 1 and 24 gets a footer holder.
        return new FooterViewHolder(context, parent);
    }

    private void updateHolderState(ShoppingGuideHolder holder, GuidePost post) {

    }

    /**
     * Marks the post as clicked, then forwards the data index and post to the inherited item click
     * listener if one is set.
     */
    private void onItemClick(GuidePost post, ShoppingGuideHolder holder, int position, View v) {
        post.setUserClicked(true);
        updateHolderState(holder, post);

        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, post);
        }
    }

    /**
     * Caches the row's views, which are looked up once; it is protected so subclasses can work
     * with it through bindGuideItem.
     */
    protected static class ShoppingGuideHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView title;
        public ImageView cover;
        public AvatarWidget avatar;
        public AppCompatTextView userName;
        public AppCompatTextView rightBottomItem;
        public View divider;
        public View userInfo;
        public View imgTopGap;
        public View itemTopTag;
        public TextView rankText;

        public ShoppingGuideHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.pribenex_v2list_item_shopping_guide_revision, parent, false));
        }

        public ShoppingGuideHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(androidx.media.R.id.title);
            cover = itemView.findViewById(R.id.guide_img);
            avatar = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
            rightBottomItem = itemView.findViewById(R.id.right_bottom_item);
            divider = itemView.findViewById(R.id.divider);
            userInfo = itemView.findViewById(R.id.user_info);
            imgTopGap = itemView.findViewById(R.id.img_top_gap);
            itemTopTag = itemView.findViewById(R.id.item_top_tag);
            rankText = itemView.findViewById(R.id.txt_rank);
        }
    }

    /**
     * Holds the footer label, which is looked up by R.id.item_title.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.item_title);
        }

        public FooterViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_footer, parent, false));
        }
    }
}
