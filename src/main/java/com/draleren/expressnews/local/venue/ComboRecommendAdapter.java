/*
 * Shows a list of LocalLink images as rounded cards and reports taps by position. setItems
 * supplies the links. onBindViewHolder sets edge margins, loads each link's url into the image,
 * and attaches a click handler that passes the bound position to the OnListItemClickListener set
 * through setOnDmItemClickListener.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.utils.DensityUtils;
import com.renvatec.model.local.LocalLink;

import dimen.DimenUtils;

import image.ImageLoader;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import listener.OnListItemClickListener;

public class ComboRecommendAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private ArrayList<LocalLink> items = new ArrayList<>();

    private OnListItemClickListener listener;

    private RequestOptions imageOptions;


    public ComboRecommendAdapter(Context context) {
        this.context = context;
        RequestOptions options = new RequestOptions();
        options = options.placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder);
        // Uses 4dp rounded corners and the deal placeholder for loading, error and null URLs; the
        // options are built once and reused for every image.
        imageOptions = options.transform(new RoundedCorners(DensityUtils.dp(this.context, 4.0F)));
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    private int getItemLayoutRes() {
        return R.layout.combo_recommend_item;
    }

    public void setItems(ArrayList<LocalLink> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder rcHolder = (RecommendViewHolder) holder;
            int m = DimenUtils.dp(5.0F);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rcHolder.imageView.getLayoutParams();
            // With m at 5dp, the first image gets a 15dp left margin, the last a 15dp right
            // margin, and the others 5dp on each side. Every image gets 20dp on top and 5dp at the
            // bottom. A single item takes the first branch.
            if (position == 0) {
                lp.setMargins(m * 3, m * 4, m, m);
            } else if (position == getItemCount() - 1) {
                lp.setMargins(m, m * 4, m * 3, m);
            } else {
                lp.setMargins(m, m * 4, m, m);
            }
            LocalLink link = items.get(position);

            // The link's url field is loaded as the image itself.
            ImageLoader.display(this.context, rcHolder.imageView, link.url, imageOptions);
            // The listener is read at click time, so it may be set after binding. The position is
            // the one captured when the row was bound.
            rcHolder.imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutRes(), parent, false);
        RecommendViewHolder holder = new RecommendViewHolder(view);
        return holder;
    }

    /**
     * Holds only the image view; the margins above are set on it directly.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        RecommendViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.item_icon);
        }
    }

    public void setOnDmItemClickListener(OnListItemClickListener listener) {
        this.listener = listener;
    }
}
