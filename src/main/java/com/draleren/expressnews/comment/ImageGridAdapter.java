/*
 * Grid adapter for the images attached to a comment, followed by one add tile while there are
 * fewer than maxCount images. getCount and getItemViewType agree on the layout: image cells use
 * type 0, and the cell at index size() is the add tile (type 1) only while that index is below
 * maxCount. bindItemView inflates or reuses a holder for each type. It wires clicks to the
 * OnImageActionListener with the bound position and loads each image path through ImageLoader. The
 * list is held by reference, so getImages exposes the same list the grid draws.
 */
package com.draleren.expressnews.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belvonor.base.widget.FixedAspectRatioImageView;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseGridAdapter;
import image.ImageLoader;
import uk.co.com.belvonor.android.R;

public class ImageGridAdapter extends BaseGridAdapter<String> {

    private int maxCount;
    private OnImageActionListener listener;

    /**
     * When false, the close button is made INVISIBLE, so it keeps its space in the cell layout.
     */
    private boolean showClose = true;

    /**
     * The images list is stored as is, not copied; null is allowed and counts as zero images.
     */
    public ImageGridAdapter(Context context, int resId, int maxCount, ArrayList<String> images) {
        super(context, resId);
        this.maxCount = maxCount;
        super.items = images;
    }

    static class ImageViewHolder {
        public FixedAspectRatioImageView image;
        public ImageView closeButton;
    }

    static class AddViewHolder {
        public View addAction;
        public View maskView;
    }

    private void dispatchImageClick(int position, View v) {
        if (listener != null) {
            listener.onImageClick(position, items.get(position));
        }
    }

    private void dispatchImageRemove(int position, View v) {
        if (listener != null) {
            listener.onImageRemove(position, items.get(position));
        }
    }

    private void dispatchAddClick(View v) {
        if (listener != null) {
            listener.onAddClick();
        }
    }

    /**
     * Click listeners are set on every bind, not only on inflation, because a recycled view must
     * report its current position.
     */
    @Override
    protected View bindItemView(final int position, View convertView) {
        final int type = getItemViewType(position);
        switch (type){
            case 0:
                ImageViewHolder holder = null;
                if (convertView == null) {
                    convertView = inflateView(R.layout.comment_list_item_image);
                    holder = (ImageViewHolder) createViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ImageViewHolder) convertView.getTag();
                }

                try {
                    holder.image.setOnClickListener( (v)-> dispatchImageClick(position, v) );
                    holder.closeButton.setOnClickListener( (v)-> dispatchImageRemove(position, v) );

                    bindViewHolder(holder, items.get(position));
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
                break;
            case 1:
                AddViewHolder addHolder = null;
                if(convertView == null){
                    convertView = inflateView(R.layout.comment_list_item_image_add);

                    addHolder = new AddViewHolder();
                    addHolder.addAction = convertView.findViewById(R.id.item_add_action);
                    addHolder.maskView = convertView.findViewById(R.id.hide_mask);

                    convertView.setTag(addHolder);
                }else{
                    addHolder = (AddViewHolder) convertView.getTag();
                }

                addHolder.addAction.setOnClickListener( (v)->  dispatchAddClick(v) );
                // The mask shows only when the add tile sits at position 0, which happens when
                // there are no images yet.
                addHolder.maskView.setVisibility( position==0 ? View.VISIBLE : View.GONE);
                break;
            default:
                if(convertView == null){
                    convertView = new View(context);
                }
                break;
        }

        return convertView;
    }

    /**
     * There is one extra cell for the add tile while below the limit, otherwise the limit itself.
     * With maxCount 9, 3 images give 4 cells, 9 images give 9 cells with no add tile, and 12
     * images still give 9, so the extra images are not shown.
     */
    @Override
    public int getCount() {
        int itemCount = items == null ? 0 : items.size();
        return itemCount < maxCount ? itemCount + 1 : maxCount;
    }

    /**
     * Type 1 is returned only for the first index past the images, and only while under maxCount;
     * with maxCount 3 and 3 images, getCount returns 3, so position 3 is never asked for.
     */
    @Override
    public int getItemViewType(int position) {
        int itemCount = items == null ? 0 : items.size();
        if(position < maxCount && position == itemCount){
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public List<String> getImages() {
        return items;
    }

    public void setImages(ArrayList<String> images) {
        super.items = images;
    }

    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    protected Object createViewHolder(View view) {
        ImageViewHolder holder = new ImageViewHolder();
        holder.image = (FixedAspectRatioImageView) view.findViewById(R.id.item_image);
        holder.closeButton = (ImageView) view.findViewById(R.id.image_close);
        return holder;
    }

    protected void bindViewHolder(Object holder, Object item) {
        ImageViewHolder h = (ImageViewHolder) holder;
        String url = (String) item;
        if (showClose) {
            h.closeButton.setVisibility(View.VISIBLE);
        } else {
            h.closeButton.setVisibility(View.INVISIBLE);
        }

        // 本地路径补全为 file:// 形式
        if (!TextUtils.isEmpty(url) && ! url.startsWith("http")) {
            url = "file://" + url;
        }

        ImageLoader.loadImage(context, h.image, url);
    }

    /**
     * Callbacks for an image tap, a removal request and an add tap; item is the image path string
     * at that position.
     */
    public interface OnImageActionListener {
        void onImageClick(int position, Object item);
        void onImageRemove(int position, Object item);
        void onAddClick();
    }
}
