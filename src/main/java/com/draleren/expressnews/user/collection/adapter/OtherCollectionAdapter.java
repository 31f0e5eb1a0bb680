/*
 * Keeps its own list of feed items and draws each one as either a full post card or a one-line
 * row, chosen per position by getItemViewType. setData replaces the whole list and refreshes
 * everything, while addData appends with a range insert so paging does not rebind existing rows.
 * Post cards are filled by FeedRows.bindPost with the shared action listener. Line rows get a
 * date, a title, an optional description and a tap target that depends on the item type.
 */
package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.dataengine.user.model.FeedItem;
import com.draleren.expressnews.user.FeedRows;
import com.draleren.expressnews.user.PribeNexActionListener;
import com.draleren.expressnews.user.PribeNexViewHolder;
import com.renvatec.model.pribenex.PribeNex;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import uk.co.com.belvonor.android.R;

/**
 * The items of another user's folder: posts with their like and share buttons, and one line for
 * every other kind (articles, deals, disclosures, products). A tap opens the item.
 */
public class OtherCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A post card needs both the post data type and an attached post object, so a post-type item
     * with no post falls back to the line row.
     */
    private static final int VIEW_TYPE_POST = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    private final Context context;
    private final PribeNexActionListener listener;
    private final ArrayList<FeedItem> items = new ArrayList<>();

    public OtherCollectionAdapter(Context context, PribeNexActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<FeedItem> data) {
        items.clear();
        // A null list leaves the adapter empty rather than failing.
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<FeedItem> data) {
        if (data == null) return;
        int start = items.size();
        items.addAll(data);
        // The inserted range starts at the old size. With 10 items and 5 new ones, positions 10 to
        // 14 are reported. An empty page reports a range of zero items.
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public int getItemViewType(int position) {
        FeedItem item = items.get(position);
        return FeedItem.DATA_TYPE_MOON_SHOW.equals(item.getDataType()) && item.getPost() != null ? VIEW_TYPE_POST : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_POST) {
            return new PribeNexViewHolder(inflater.inflate(R.layout.home_deal_list_item_ad_pribenex_layout, parent, false));
        }
        return new FeedRows.LineHolder(inflater.inflate(R.layout.item_user_event_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeedItem item = items.get(position);
        // The holder class matches the view type, because onCreateViewHolder builds a
        // PribeNexViewHolder only for VIEW_TYPE_POST. That view type is only given when getPost()
        // is non-null, so post is set in this branch.
        if (holder instanceof PribeNexViewHolder) {
            PribeNex post = item.getPost();
            FeedRows.bindPost((PribeNexViewHolder) holder, post, item.time, listener,
                    v -> DeepLinkRouter.openPribeNexDetailById(context, post.getId()));
            return;
        }
        FeedRows.LineHolder itemHolder = (FeedRows.LineHolder) holder;
        itemHolder.timeText.setText(FeedRows.formatDate(item.time));
        // Holders are recycled, so a long-click left over from an earlier article row is removed
        // first. Only the article branch sets it again.
        itemHolder.itemView.setOnLongClickListener(null);
        // A null type becomes an empty string, so every equals check fails and the row keeps the
        // empty defaults.
        String type = item.getDataType() == null ? "" : item.getDataType();
        String title = "";
        String description = "";
        View.OnClickListener click = null;
        // Each branch also requires its payload object. If the payload is missing, the title and
        // description stay empty and the click stays null.
        if (FeedItem.DATA_TYPE_ARTICLE.equals(type) && item.getGuide() != null) {
            title = item.getGuide().getTitle();
            description = item.getGuide().getDescription();
            click = v -> DeepLinkRouter.openGuideDetail(context, item.getGuide().getId());
            itemHolder.itemView.setOnLongClickListener(v -> {
                listener.onGuideItemClick(item.getGuide(), v);
                return true;
            });
        } else if (FeedItem.DATA_TYPE_DEAL.equals(type) && item.getDeal() != null) {
            // Only articles set a description. Every other type writes the empty default, which
            // overwrites stale text from a recycled row.
            title = item.getDeal().title;
            click = v -> DeepLinkRouter.openDealById(context, item.getDeal().dealId, null);
        } else if (FeedItem.DATA_TYPE_DISCLOSURE.equals(type) && item.getDisclosures() != null) {
            title = item.getDisclosures().getTitle();
            click = v -> DeepLinkRouter.openDisclosureDetail(context, item.getDisclosures().getId());
        } else if (FeedItem.DATA_TYPE_SKU.equals(type) && item.sp != null) {
            title = item.sp.titleCn;
            click = v -> DeepLinkRouter.openSingleProduct(context, item.sp.id);
        } else if (FeedItem.DATA_TYPE_BUSINESS.equals(type) && item.getLocalBusiness() != null) {
            // Local business rows show a name but leave click null, so tapping them does nothing.
            title = item.getLocalBusiness().getName();
        }
        itemHolder.titleText.setText(title);
        itemHolder.descriptionText.setText(description);
        // A null listener here also clears the tap target left by the row's previous binding.
        itemHolder.itemView.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
