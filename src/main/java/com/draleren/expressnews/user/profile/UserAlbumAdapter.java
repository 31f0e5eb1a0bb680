/*
 * Feeds a two-column image grid. Each cell takes its width from the screen width and its height
 * from the image's aspect ratio, then loads a thumbnail of that size through ImageLoader. Taps are
 * reported to an OnAlbumClickListener. The item list starts null; setItems replaces it and
 * appendItems grows it, and getItemCount treats null as zero.
 */
package com.draleren.expressnews.user.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mb.library.utils.DensityUtils;
import com.renvatec.model.pribenex.PribeNexImage;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class UserAlbumAdapter extends RecyclerView.Adapter<UserAlbumAdapter.AlbumViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private final OnAlbumClickListener listener;

    public UserAlbumAdapter(@NonNull Context context, OnAlbumClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Null until setItems or appendItems runs. setItems keeps the caller's list object itself, so
     * a later appendItems adds to that same list.
     */
    private ArrayList<PribeNexImage> items;

    private void dispatchItemClick(PribeNexImage item, View view) {
        if (this.listener != null) {
            this.listener.onAlbumClick(item);
        }
    }

    public void appendItems(ArrayList<PribeNexImage> data) {
        if (null == this.items) {
            this.items = new ArrayList<>();
        }

        // The old size is the first inserted position. With 20 items and 20 new ones, positions 20
        // to 39 are reported as inserted.
        int startIndex = this.items.size();
        this.items.addAll(data);

        this.notifyItemRangeInserted(startIndex, data.size());
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int p) {
        final PribeNexImage item = this.items.get(p);

        // Two columns share the screen width minus three 2dp gaps. On a 1080px screen where 2dp is
        // 6px, width is (1080 - 18) / 2 = 531. Without a known image size the height is 531 / 1.3
        // = 408. An 800x1200 image gets 531 * 1200 / 800 = 796, computed with integer arithmetic.
        final int width = (DensityUtils.getScreenWidth(this.context) - DensityUtils.dpToPx(context, 2) * 3) / 2;
        int height = (int) (width / 1.3f);
        if (item.getWidth() > 0 && item.getHeight() > 0) {
            height = width * item.getHeight() / item.getWidth();
        }
        final ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;

        // Decodes at exactly the cell size and shows the same placeholder while loading, on error
        // and for a null source.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.image_placeholder_f6f5f4)
                .error(R.drawable.image_placeholder_f6f5f4)
                .fallback(R.drawable.image_placeholder_f6f5f4)
                .override(width,height);

        String imageUrl = ImageUrlUtils.thumbUrl(item.getUrl(), width, 0, 3);

        ImageLoader.display(this.context, holder.imageView, imageUrl, options);

        // Set again on every bind so a recycled holder reports the item it currently shows.
        holder.imageView.setOnClickListener(v -> dispatchItemClick(item, v));
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup p, int t) {
        View itemView = this.inflater.inflate(R.layout.item_user_album, p, false);
        return new AlbumViewHolder(itemView);
    }

    public void setItems(ArrayList<PribeNexImage> data) {
        this.items = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public int getItemViewType(int p) {
        // Returns the same cell height that onBindViewHolder computes for sized images, or the
        // width when the size is missing. Only cells with an equal computed value share a view
        // type, and so share recycled holders.
        final int width = (DensityUtils.getScreenWidth(this.context) - DensityUtils.dpToPx(context, 2) * 3) / 2;
        if (null != this.items && null != this.items.get(p)) {
            if (this.items.get(p).getWidth() > 0 && this.items.get(p).getHeight() > 0) {
                return width * this.items.get(p).getHeight() / this.items.get(p).getWidth();
            } else {
                return width;
            }
        }
        return width;
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(PribeNexImage item);
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
        }

    }

}
