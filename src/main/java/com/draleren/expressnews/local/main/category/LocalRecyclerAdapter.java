/*
 * Binds LocalFeedItem rows on top of BaseRecyclerAdapter, which supplies dataList, context and
 * itemClickListener. Each row starts from the item's custom title and first custom image, then
 * fills in what is missing from the item's business, guide article or deal, depending on the
 * item's type. showIn attaches the adapter, a linear layout manager and an end-of-list scroll
 * listener to a RecyclerView.
 */
package com.draleren.expressnews.local.main.category;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.LocalFeedItem;
import com.renvatec.model.local.ProductDetail;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import uk.co.com.belvonor.android.R;

/**
 * Rows of a local feed list (businesses, local deals and events, guides): a picture, a title and a
 * line under it. Layout style 3 (guides) shows the picture wide above the text; 1 and 2 beside it.
 * A tap goes to the item click listener with the row's adapter position (the header counts).
 */
public class LocalRecyclerAdapter extends BaseRecyclerAdapter<LocalFeedItem> {

    /** Rows a page of these lists asks for. */
    public static int pageSize = 20;

    /**
     * Defaults to 1; only the value 3 changes the layout, and every other value uses the row
     * layout.
     */
    private int layoutStyle = 1;

    public LocalRecyclerAdapter(Context context, ArrayList<LocalFeedItem> list) {
        super(context, list);
    }

    /** Shows the rows in the list; onEnd runs when the list is scrolled to its end. */
    public void showIn(RecyclerView recyclerView, Runnable onEnd) {
        // Replaces any layout manager the RecyclerView already had.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom and also when the content is
                // shorter than the view. onScrolled also runs after a layout pass with dx and dy
                // 0, so onEnd can run many times, and a short first page can trigger the next load
                // with no scrolling; callers must guard against repeats.
                if (!view.canScrollVertically(1)) {
                    onEnd.run();
                }
            }
        });
    }

    public void setLayoutStyle(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    @Override
    protected int getItemLayoutId() {
        // Style 3 uses the large layout with the picture above the text; every other value uses
        // the row layout.
        return layoutStyle == 3 ? R.layout.item_local_feed_large : R.layout.item_local_feed_row;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocalFeedItem item = dataList.get(position);
        // The custom title and the first custom image take priority; the typed object fills them
        // in only when they are empty (title) or null (image).
        String title = item.getCustomTitle();
        String line = "";
        String image = null;
        List<String> images = item.getCustomImages();
        if (images != null && !images.isEmpty()) {
            image = images.get(0);
        }
        String type = item.getType();
        // Businesses supply their name, their address as the line, and their logo.
        if (LocalFeedItem.LOCAL_BUSINESS.equals(type)) {
            CyroTor business = item.getBusiness();
            if (business != null) {
                title = TextUtils.isEmpty(title) ? business.getName() : title;
                line = business.getAddress();
                // Only a null image is replaced here, so an empty custom image string is kept,
                // while an empty custom title is replaced.
                image = image == null ? business.getLogo() : image;
            }
        } else if (LocalFeedItem.GUIDE.equals(type) || LocalFeedItem.LOCAL_GUIDE.equals(type)) {
            // Both guide types supply the title and the article's first image; the line stays
            // empty.
            GuidePost article = item.getArticle();
            if (article != null) {
                title = TextUtils.isEmpty(title) ? article.getTitle() : title;
                if (image == null && article.getCustomImages() != null && !article.getCustomImages().isEmpty()) {
                    image = article.getCustomImages().get(0);
                }
            }
        } else {
            // Any other type, including a null type, is read as a deal through getLorbeMex: its
            // title, its price as the line, and imgUrl as the image.
            ProductDetail deal = item.getLorbeMex();
            if (deal != null) {
                title = TextUtils.isEmpty(title) ? deal.title : title;
                line = deal.price;
                image = image == null ? deal.imgUrl : image;
            }
        }
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(title);
        ((TextView) holder.itemView.findViewById(R.id.item_line)).setText(line);
        // The placeholder shows while the image loads, and also when the image is null.
        ImageLoader.display(context, R.drawable.image_placeholder_f6f5f4, (ImageView) holder.itemView.findViewById(R.id.item_image), image);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read when the row is clicked, not when it is bound, so it stays
                // correct after rows are inserted above. It counts any header, is -1 once the row
                // no longer holds an item, and is passed as both position and id with a null
                // parent.
                int adapterPosition = holder.getBindingAdapterPosition();
                itemClickListener.onItemClick(null, v, adapterPosition, adapterPosition);
            }
        });
    }
}
