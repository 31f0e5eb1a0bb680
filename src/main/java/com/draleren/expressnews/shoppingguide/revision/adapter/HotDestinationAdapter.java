/*
 * Shows a "hot destinations" block inside a vlayout page as a three-column grid with a full-width
 * title row first and a full-width footer row last. getItemCount trims the category list to whole
 * rows of three and adds the two extra rows. onBindViewHolder shifts each adapter position back by
 * one for the title row before binding. Destination cells call bindItem and the footer calls
 * bindFooter. Both report taps through the inherited itemClickListener: a destination tap passes
 * its category, and a footer tap passes null.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HotTagSubAdapter;
import com.renvatec.model.guide.GuideChannel;

import image.ImageLoader;
import image.ImageUrlUtils;
import com.mb.library.utils.DensityUtils;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import uk.co.com.belvonor.android.R;

public class HotDestinationAdapter extends BaseSubAdapter<GuideChannel.GuideChannelCategory> {

    /**
     * Pixel width requested from ImageUrlUtils for destination cells; the footer asks for 1080
     * instead.
     */
    private final int imageWidth = 480;

    public HotDestinationAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three spans per row. The title and footer rows take all three spans, and destination
        // cells take one each.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup receives positions in the whole composite layout, so this adapter's
                // rows run from the start position to start + itemCnt - 1. Example: start 10 and
                // itemCnt 8 make 10 the title row and 17 the footer row.
                int cnt = getStartPosition();
                int itemCnt = HotDestinationAdapter.this.getItemCount();
                // header and footer span the whole row
                if (cnt == position || (cnt + itemCnt == position + 1)) {
                    return 3;
                }
                return 1;
            }
        });
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setHGap(DensityUtils.dpToPx(9.0F));
        gridLayoutHelper.setVGap(DensityUtils.dpToPx(10.0F));
        int padding = DensityUtils.dpToPx(15.0F);
        gridLayoutHelper.setPadding(padding, padding, padding, padding);
        return gridLayoutHelper;
    }

    /**
     * Bound to the footer row, not the title row. It passes null as the data, unlike
     * onDestinationClick.
     */
    private void onHeaderClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, null);
        }
    }

    private void onDestinationClick(int position, GuideChannel.GuideChannelCategory data, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, data);
        }
    }

    /**
     * Takes a data index that is already shifted past the title row. Images are resized to
     * imageWidth only when the URL is non-empty; otherwise the raw value goes to ImageLoader with
     * hot_destination_bg.
     */
    protected void bindItem(int position, ItemViewHolder holder) {
        // Hides rather than removes a cell whose index has no data, so the grid keeps its shape.
        if (position >= dataList.size()) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        GuideChannel.GuideChannelCategory data = dataList.get(position);
        if (data != null) {
            String imageUrl = data.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                imageUrl = ImageUrlUtils.getResizedUrl(imageUrl, imageWidth, 0, 3);
            }
            ImageLoader.load(context, R.drawable.hot_destination_bg, holder.image, imageUrl);
            holder.titleText.setText(data.getNameCn());
            holder.subtitleText.setText(data.getNameEn());
        }

        // The listener is set even when data is null, and it captures this bind's position and
        // data.
        holder.itemView.setOnClickListener(view -> onDestinationClick(position, data, view));
    }

    /**
     * The footer reuses the data entry just after the last whole row for its image. Example: 8
     * categories give 6 grid cells at indices 0-5, so the footer binds index 6 and shows that
     * entry's image at width 1080. With 9 categories the footer index is 9, which is past the
     * list, so the default drawable is used.
     */
    private void bindFooter(int position, ItemViewHolder holder) {
        holder.itemView.setOnClickListener(v -> onHeaderClick(position, v));
        if (position < dataList.size()) {
            GuideChannel.GuideChannelCategory data = dataList.get(position);
            if (data != null) {
                String imageUrl = data.getImageUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageUrl = ImageUrlUtils.getResizedUrl(imageUrl, 1080, 0, 3);
                }
                ImageLoader.load(context, R.drawable.shopping_guide_all_destination_default, holder.image, imageUrl);
                return;
            }
        }

        // Reached when there is no entry at this index or the entry is null.
        holder.image.setBackgroundResource(R.drawable.shopping_guide_all_destination_default);
    }

    @Override
    public int getItemCount() {
        // only whole rows of three, plus header and footer
        int count = super.getItemCount();
        // Example: 8 categories give a gap of 2, leaving 6, plus 2 rows makes 8. With fewer than 3
        // categories the count is 0, so neither the title row nor the footer row appears.
        int gap = count % 3;
        count = count - gap;
        if (count > 0) {
            count += 2;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // 307 is the title row, 309 the footer row, and 308 a destination cell.
        if (position == 0) {
            return 307;
        }

        if (position == getItemCount() - 1) {
            return 309;
        }

        return 308;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both types subtract one for the title row. The title row (307) is not bound here because
        // its text is set when it is created.
        int itemType = getItemViewType(position);
        if (itemType == 309) {
            bindFooter(position - 1, (ItemViewHolder) holder);
        } else if (itemType == 308) {
            bindItem(position - 1, (ItemViewHolder) holder);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 308) {
            return new ItemViewHolder(context, parent);
        } else if (viewType == 307) {
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_title, parent, false);
            view.setPadding(0, 0, 0, DensityUtils.dpToPx(5.0F));
            HotTagSubAdapter.TitleViewHolder titleViewHolder = new HotTagSubAdapter.TitleViewHolder(view);
            titleViewHolder.image.setVisibility(View.GONE);
            // Set once at creation because onBindViewHolder never binds type 307.
            titleViewHolder.titleText.setText("热门目的地");
            return titleViewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_hot_destination_footer, parent, false);
            return new ItemViewHolder(view);
        }

    }

    /**
     * Holds both destination cells and the footer row; bindFooter uses only image.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public FixedAspectRatioImageView image;
        public TextView titleText;
        public TextView subtitleText;
        public FixedAspectRatioImageView maskImage;

        public ItemViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.item_shopping_guide_hot_destination, parent, false));
        }

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.bg_image);
            maskImage = itemView.findViewById(R.id.bg_image_mask);
            titleText = itemView.findViewById(androidx.media.R.id.title);
            subtitleText = itemView.findViewById(R.id.subtitle);
        }
    }
}
