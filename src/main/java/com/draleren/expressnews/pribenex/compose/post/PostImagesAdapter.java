/*
 * Backs a draggable image grid for a post. Each data item shows as a thumbnail with a delete
 * badge, and one extra "add" cell follows while there are fewer than nine images. Binding sends
 * clicks to a PostImageActionListener set later through setListener. For network images that have
 * no cache URL yet, binding starts a background cache call, and the resulting URL is stored on the
 * item on the main thread. Drag callbacks from the draggable-item library keep moves among real
 * images, reorder dataList in place, and report each move to the ItemMoveListener given at
 * construction.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.draleren.expressnews.pribenex.tipview.PribeNexImageInfo;

import com.draleren.expressnews.utils.AppExecutors;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import image.ImageLoader;
import image.ImageUrlUtils;
import app.logging.CrashLogger;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

class PostImagesAdapter extends BaseRecyclerAdapter<PribeNexImageInfo> implements DraggableItemAdapter<PostImagesAdapter.MyViewHolder> {
    /**
     * Uses one placeholder drawable for the loading, error and null-URL cases, and crops
     * thumbnails to fill the cell.
     */
    private RequestOptions imageOptions;

    public interface ItemMoveListener {
        void onItemMoved(int fromPosition, int toPosition);
    }

    public interface PostImageActionListener {
        void onDeleteClick(PribeNexImageInfo item, int position);

        void onItemClick(PribeNexImageInfo item, int position);

        void onAddClick();
    }

    private PostImageActionListener listener;

    private ItemMoveListener moveListener;

    public static class MyViewHolder extends AbstractDraggableItemViewHolder {
        public ImageView imageView;
        public ImageView deleteIndicator;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image_show);
            deleteIndicator = view.findViewById(R.id.delete_indicator);
        }
    }

    public PostImagesAdapter(Context context, ArrayList<PribeNexImageInfo> dataList, ItemMoveListener moveListener) {
        super(context, dataList);
        // Ids come from getItemId, which gives each image its own id and the add cell a fixed one,
        // so views stay matched to items while they are dragged.
        setHasStableIds(true);
        this.moveListener = moveListener;
        imageOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .centerCrop();
    }

    @Override
    public void onItemDragStarted(int itemPosition) {
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Rebinds every cell after a drag, because the click lambdas capture the position at bind
        // time and would otherwise report stale positions after items move.
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.pribenex_post_item_image;
    }

    /**
     * 最右边有添加图片加号，需要特殊位置处理
     * @param position 当前位置
     * @return 是否为真实的图片数据
     */
    private boolean hasImageAt(int position) {
        // Positions 0 to size-1 hold images and position size is the add cell. For example, with 3
        // images, positions 0–2 are images and position 3 is the plus.
        return position < super.getItemCount();
    }

    private void onAddClicked(View view) {
        if (listener != null) {
            listener.onAddClick();
        }
    }

    private void cacheImage(PribeNexImageInfo item, MyViewHolder holder) {
        // Runs on an executor thread. Posting through the image view moves setCacheUrl back to the
        // main thread, and the item captured in the lambda receives the URL even if the holder has
        // been rebound since.
        String cacheUrl = ImageLoader.cacheImage(context, null, null, item.getImagePath(), "image/jpeg");
        holder.imageView.post(() -> item.setCacheUrl(cacheUrl));
    }

    private void onItemClicked(PribeNexImageInfo item, int position, View view) {
        if (listener != null) {
            listener.onItemClick(item, position);
        }
    }

    private void onDeleteClicked(PribeNexImageInfo item, int position, View view) {
        if (listener != null) {
            listener.onDeleteClick(item, position);
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        final ImageView imageView = viewHolder.imageView;
        if (!hasImageAt(position)) {
            // A recycled holder may have been hidden by the invalid-path branch below, so
            // visibility is reset here.
            holder.itemView.setVisibility(View.VISIBLE);
            // The add cell only reacts to a tap on the whole cell; hiding the badge keeps a
            // listener left over from an image binding out of reach.
            viewHolder.deleteIndicator.setVisibility(View.GONE);
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.imageView.setImageResource(R.drawable.pribenex_compose_add);
            viewHolder.itemView.setOnClickListener(this::onAddClicked);
        } else {
            viewHolder.deleteIndicator.setVisibility(View.VISIBLE);

            final PribeNexImageInfo item = dataList.get(position);
            if (TextUtils.isEmpty(item.getImagePath())) {
                // An item without a path is logged with its JSON and its cell hidden. The method
                // returns before any click listeners are attached.
                CrashLogger.logThrowable(new Throwable("postImageAdapter get invalid path:" + JSON.toJSONString(item)));
                holder.itemView.setVisibility(View.GONE);
                return;
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // 需要先获得缓存链接
            if (item.isNeturl() && TextUtils.isEmpty(item.getCacheUrl())) {
                AppExecutors.getExecutor().execute(() -> cacheImage(item, viewHolder));
            }

            String imageUrl = ImageUrlUtils.resizeUrl(item.getImagePath(), 320, 1);
            ImageLoader.loadImage(context, imageView, imageUrl, imageOptions);

            // The position is fixed when the cell is bound, which is why the drag callbacks above
            // rebind all cells.
            viewHolder.itemView.setOnClickListener(v -> onItemClicked(item, position, v));
            viewHolder.deleteIndicator.setOnClickListener(v -> onDeleteClicked(item, position, v));
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new MyViewHolder(view);
    }

    /**
     * 是否可以拖动
     *
     * @param holder   viewHolder
     * @param position 按住位置
     * @return 是否可以拖动
     */
    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
        // A drag can start only from a real image, never from the add cell, and only when there
        // are at least two images to reorder.
        int size = super.getItemCount();
        return position < size && size > 1;
    }

    @Override
    public int getItemCount() {
        // The count is the image count plus one add cell until nine images exist. For example, 4
        // images give 5 cells, while 9 images give exactly 9 cells and no plus.
        int size = super.getItemCount();
        if (size < 9) {
            size++;
        }
        return size;
    }

    @Override
    public long getItemId(int position) {
        if (hasImageAt(position)) {
            return dataList.get(position).getId();
        } else {
            // 最后一个加号位置，用一个固定值
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All cells share one layout and view type; bindItemViewHolder tells the add cell apart by
        // its position alone.
        return 1;
    }

    /**
     * 不能拖动到最后位置，最后位置是添加图片用的加号
     *
     * @param holder   按住的那个 viewHolder
     * @param position 按住位置
     * @return 可拖动的范围
     */
    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
        // The range 0..size-1 covers only the images, so nothing can be dropped onto the trailing
        // add cell. For example, with 3 images the range is 0–2. With a single image there is
        // nothing to swap, and no range is returned.
        int size = super.getItemCount();
        if (size > 1) {
            return new ItemDraggableRange(0, size - 1);
        }
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Removes the item and then inserts it at toPosition. For example, moving 0→2 on [A,B,C]
        // gives [B,C,A].
        PribeNexImageInfo item = dataList.remove(fromPosition);
        dataList.add(toPosition, item);

        // No null check is made here, so the constructor must receive a non-null moveListener.
        moveListener.onItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        // Any drop inside the range from onGetItemDraggableRange is accepted.
        return true;
    }

    public void setListener(PostImageActionListener listener) {
        this.listener = listener;
    }
}
