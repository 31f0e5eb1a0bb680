/*
 * Binds guide posts into cards for a vlayout section. onCreateViewHolder inflates one card layout
 * and sizes its cover from the optional layout params given to the constructor. onBindViewHolder
 * fills the cover, title, view count and author from the post at that position. Every position
 * reports the same view type, so every holder is a GroupViewHolder. Clicks go through onItemClick
 * to the item click listener inherited from BaseSubAdapter, which receives the position and the
 * post.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNexImage;

import java.text.DecimalFormat;

import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

import user.UserInfo;

public class ShoppingGuideGroupSubAdapter extends BaseSubAdapter<GuidePost> {

    /**
     * Cutoff and divisor for the shortened view count; it is static, so every instance shares it.
     */
    private static int viewCountThreshold = 10000;

    public ShoppingGuideGroupSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper,
            @Nullable VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, layoutHelper, layoutParams);
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed view type for all positions; onCreateViewHolder ignores viewType and always
        // builds a GroupViewHolder.
        return 310;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder holder2 = (GroupViewHolder) holder;
            final GuidePost post = dataList.get(position);
            // A null entry keeps its slot but is hidden, and the recycled holder is shown again on
            // the next non-null bind.
            if (post == null) {
                holder2.itemView.setVisibility(View.GONE);
                return;
            }
            holder2.itemView.setVisibility(View.VISIBLE);

            String url = null;
            // Posts take the cover from the first entry of their image list, cast to
            // PribeNexImage; other content uses the single image field and falls back to an empty
            // string.
            if (post.isPost()) {
                if (post.getImages().size() > 0 && post.getImages().get(0) != null) {
                    url = ((PribeNexImage) post.getImages().get(0)).getUrl();
                }
            } else {
                url = post.image != null ? post.image.getUrl() : "";
            }
            // The URL is rewritten by ImageUrlUtils.getResizedUrl before loading, and the
            // placeholder drawable fills the cover until the image arrives.
            url = ImageUrlUtils.getResizedUrl(url, 640, 0, 3);
            ImageLoader.loadImage(context, R.drawable.image_placeholder_f6f5f4, holder2.cover, url);

            String title = post.getTitle();
            // Falls back to the description when the title is null or empty.
            if (TextUtils.isEmpty(title)) {
                title = post.getDescription();
            }
            holder2.title.setText(title);

            int viewNum = post.getViewNum();
            String viewStr = String.valueOf(viewNum);
            // counts above the threshold are shown in units of ten thousand ("w")
            if (viewNum > viewCountThreshold) {
                // Example: 12345 views gives 1.2345, which is formatted with at most one decimal
                // as "1.2w", and 15000 gives "1.5w"; exactly 10000 is not above the threshold and
                // stays "10000".
                viewStr = new DecimalFormat("#.#").format((float) viewNum / viewCountThreshold) + "w";
            }
            holder2.viewCount.setText(viewStr);

            UserInfo author = post.getAuthor();
            // findViewById returns null when the inflated layout has no avatar view, so it is
            // checked before use; the name is set to null when there is no author.
            if (holder2.avatar != null) {
                holder2.avatar.setUserInfo(author);
            }
            holder2.userName.setText(author != null ? author.getName() : null);

            // The position is captured at bind time and passed on with the post.
            holder2.itemView.setOnClickListener(v -> onItemClick(position, post, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GroupViewHolder holder = new GroupViewHolder(context, parent);
        // When layout params were given to the constructor, the cover takes their width and
        // height, so every card in the section shares that cover size.
        if (layoutParams != null) {
            ViewGroup.LayoutParams lp = holder.cover.getLayoutParams();
            lp.height = layoutParams.height;
            lp.width = layoutParams.width;
        }

        return holder;
    }

    /**
     * Forwards to the inherited item click listener when one is set; otherwise the click does
     * nothing.
     */
    private void onItemClick(int position, GuidePost post, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, post);
        }
    }

    /**
     * Caches the card's child views, which are looked up once when the holder is created.
     */
    private static class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView viewCount;
        public AvatarWidget avatar;
        public TextView userName;

        public GroupViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.item_shopping_guide_group_sub, parent, false));
        }

        public GroupViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover_img);
            title = itemView.findViewById(androidx.media.R.id.title);
            userName = itemView.findViewById(R.id.user_name);
            viewCount = itemView.findViewById(R.id.item_viewed);
            avatar = itemView.findViewById(R.id.avatar);
        }
    }
}
