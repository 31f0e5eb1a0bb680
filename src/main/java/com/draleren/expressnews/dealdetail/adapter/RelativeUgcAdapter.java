/*
 * Binds a list of GuidePost entries into cards. Each card shows a cover image, a mark for "guide"
 * entries, cleaned title text, the author's avatar and name, and a like count with a checked
 * state. setItems swaps in a new list and rebinds every row, and getItemCount reports zero while
 * the list is null. Every row shares one view type and one layout. onBindViewHolder hides a row
 * rather than binding it when its index is past the list or its entry is null. Tapping a card
 * passes its entry to DeepLinkRouter.openPribeNex.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.utils.UgcUtils;
import com.renvatec.model.guide.GuidePost;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;
import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

public class RelativeUgcAdapter extends BaseSubAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Null until setItems is called; the adapter keeps the caller's list reference as given, so a
     * change the caller makes to that list shows only after the next notify or bind.
     */
    private ArrayList<GuidePost> items;

    public RelativeUgcAdapter(Context context, LayoutHelper layout) {
        super(context, layout);
        initContext(context);
    }

    private void initContext(Context activity) {
        this.mContext = activity;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Passing null empties the adapter, because getItemCount treats a null list as zero rows;
     * notifyDataSetChanged rebinds every visible row against the new list.
     */
    public void setItems(ArrayList<GuidePost> guides) {
        this.items = guides;
        notifyDataSetChanged();
    }

    private void onItemClick(GuidePost item, View view) {
        DeepLinkRouter.openPribeNex(mContext, item, null);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int index) {
        // The one constant type means onCreateViewHolder can ignore viewType, and the cast to
        // UgcViewHolder in onBindViewHolder always matches the holder built there.
        return 112;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int itemIndex) {
        UgcViewHolder viewHolder = (UgcViewHolder) holder;
        // Guards against a stale index, for example a bind that arrives after setItems replaced
        // the list with a shorter one.
        if (this.items == null || itemIndex >= this.items.size()) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            GuidePost item = this.items.get(itemIndex);
            if(item != null) {
                // Holders are recycled, so a view hidden by an earlier null or out-of-range bind
                // has to be made visible again here.
                viewHolder.itemView.setVisibility(View.VISIBLE);
                viewHolder.likeButton.setChecked(item.getIsLike());
                // A like count of zero or below shows empty text instead of "0"; 12 shows "12".
                if (item.getLikeNum() > 0) {
                    viewHolder.likeButton.setText(String.valueOf(item.getLikeNum()));
                } else {
                    viewHolder.likeButton.setText("");
                }
                if ("guide".equals(item.contentType)) {
                    viewHolder.mark.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the mark's space in the layout, so guide and non-guide cards
                    // line up the same way.
                    viewHolder.mark.setVisibility(View.INVISIBLE);
                }

                // The image source depends on contentType: "guide" uses item.image and "post" uses
                // the first entry of getImages(). Any other type, or a missing or empty URL,
                // leaves imageUrl null, and that null is still passed to getResizedUrl and to
                // loadImage along with the placeholder drawable.
                String imageUrl = null;
                if ("guide".equals(item.contentType)) {
                    if(item.image != null && !TextUtils.isEmpty(item.image.getUrl())) {
                        imageUrl = item.image.getUrl();
                    }
                } else if ("post".equals(item.contentType)) {
                    // The size is checked before get(0) so that an empty image list does not index
                    // past its end.
                    if ((item.getImages().size() > 0) && item.getImages().get(0) != null && !TextUtils.isEmpty(item.getImages().get(0).getUrl())) {
                        imageUrl = item.getImages().get(0).getUrl();
                    }
                }
                imageUrl = ImageUrlUtils.getResizedUrl(imageUrl,640,640,1);
                ImageLoader.loadImage(mContext, R.drawable.dealmoonshow_d, viewHolder.cover, imageUrl);
                String content = UgcUtils.cleanTitle(item.getTitle(), item.getDescription());
                viewHolder.description.setText(content);

                // Both branches set the avatar and the name, so a recycled holder never keeps the
                // previous author's picture or text.
                if (item.getAuthor() != null) {
                    ImageLoader.loadImage(mContext, R.drawable.account_avatar, viewHolder.avatar, item.getAuthor().getAvatar());
                    if (item.getAuthor().getName() != null) {
                        viewHolder.userName.setText(item.getAuthor().getName());
                    } else {
                        viewHolder.userName.setText("");
                    }
                    viewHolder.avatar.setBorderWidth(3);
                    viewHolder.avatar.setBorderColor(mContext.getResources().getColor(R.color.white));
                } else {
                    viewHolder.avatar.setImageResource(R.drawable.account_avatar);
                    viewHolder.userName.setText("");
                }
                // The listener is replaced on every bind so that it captures the entry now at this
                // position, not the one from an earlier bind.
                holder.itemView.setOnClickListener(v -> {
                    onItemClick(item, v);
                });
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout params resolve.
        View view = inflater.inflate(R.layout.item_deal_collection_guide, parent, false);
        return new UgcViewHolder(view);
    }

    class UgcViewHolder extends RecyclerView.ViewHolder {
        FixedAspectRatioImageView cover;
        View mark;
        TextView description;
        CircleImageView avatar;
        TextView userName;
        CheckedTextView likeButton;

        public UgcViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.guide_cover);
            mark = itemView.findViewById(R.id.article_mark);
            description = itemView.findViewById(R.id.guide_description);
            avatar = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
            likeButton = itemView.findViewById(R.id.guide_like);
        }
    }
}
