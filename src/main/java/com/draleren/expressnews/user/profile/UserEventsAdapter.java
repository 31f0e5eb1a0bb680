/*
 * Binds a list of UserFeed entries to two row kinds. Entries of type EVENT_TYPE_POST get a
 * PribeNexViewHolder filled by FeedRows.bindPost; every other type gets a FeedRows.LineHolder with
 * date, title and description. Each row reads only the first FeedItem of its entry, and the type
 * string picks which getter of that item holds data. setData replaces the whole list, and
 * onItemRemoved copies a list the caller has already shortened. Taps open detail screens through
 * DeepLinkRouter, while share and like go to the listener passed to bindPost.
 */
package com.draleren.expressnews.user.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.dataengine.user.model.UserFeed;
import com.draleren.expressnews.user.FeedRows;
import com.draleren.expressnews.user.PribeNexActionListener;
import com.draleren.expressnews.user.PribeNexViewHolder;
import com.renvatec.model.pribenex.PribeNex;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import user.UserInfo;
import uk.co.com.belvonor.android.R;

/**
 * The rows of a user's feed: posts with their like, comment and share counts, and one line for
 * every other kind of event (articles, folders, disclosures, follows, medals, comments). A tap
 * opens the item; share and like go to the listener.
 */
public class UserEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_POST = 1;
    private static final int VIEW_TYPE_EVENT = 2;

    private final Context context;
    private final String userId;
    private final String userName;
    private final PribeNexActionListener listener;
    /**
     * The adapter keeps its own copy of the rows; setData and onItemRemoved copy into it rather
     * than keeping the caller's list.
     */
    private final ArrayList<UserFeed> items = new ArrayList<>();
    private UserInfo topicFilter;
    private int pageType = 1;

    public UserEventsAdapter(Context context, String userId, String userName, PribeNexActionListener listener) {
        this.context = context;
        this.userId = userId;
        this.userName = userName;
        this.listener = listener;
    }

    public void setTopicFilter(UserInfo topicFilter) {
        this.topicFilter = topicFilter;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setData(List<UserFeed> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // A full refresh, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    /** The caller has already removed row position from data and announced it. */
    public void onItemRemoved(List<UserFeed> data, int position) {
        items.clear();
        items.addAll(data);
        // Rows from the removed position to the end have shifted by one, so only that tail is
        // rebound: removing row 2 from a list that is now 5 long rebinds rows 2 to 4.
        notifyItemRangeChanged(position, items.size() - position);
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.equals accepts a null data type, and such an entry falls into the event row.
        return TextUtils.equals(items.get(position).getDataType(), UserFeed.EVENT_TYPE_POST) ? VIEW_TYPE_POST : VIEW_TYPE_EVENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_POST) {
            return new PribeNexViewHolder(inflater.inflate(R.layout.home_deal_list_item_ad_pribenex_layout, parent, false));
        }
        // Every non-post type shares the one album line layout.
        return new FeedRows.LineHolder(inflater.inflate(R.layout.item_user_event_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserFeed feed = items.get(position);
        // Each row uses the first FeedItem of its entry, whatever the type.
        UserFeed.FeedItem item = feed.getFeedObj().get(0);
        if (holder instanceof PribeNexViewHolder) {
            PribeNex post = item.getPost();
            FeedRows.bindPost((PribeNexViewHolder) holder, post, feed.getTime(), listener,
                    v -> DeepLinkRouter.openPribeNexDetailById(context, post.getId()));
        } else {
            bindEvent((FeedRows.LineHolder) holder, feed.getDataType(), item, feed.getTime());
        }
    }

    private void bindEvent(FeedRows.LineHolder holder, String type, UserFeed.FeedItem item, long time) {
        // The date is set before the type branches, so every line row shows it.
        holder.timeText.setText(FeedRows.formatDate(time));
        // These defaults give a row of unknown type an empty title and description and no tap
        // action. The null listener also clears a listener left on a recycled row.
        String title = "";
        String description = "";
        View.OnClickListener click = null;
        if (UserFeed.EVENT_TYPE_GUIDE.equals(type)) {
            title = item.getGuide().getTitle();
            description = item.getGuide().getDescription();
            click = v -> DeepLinkRouter.openGuideDetail(context, item.getGuide().getId());
        } else if (UserFeed.EVENT_TYPE_ALBUM.equals(type)) {
            title = item.getAlbum().getTitle();
            click = v -> DeepLinkRouter.openCollectionDetailById(context, item.getAlbum().getId());
        } else if (UserFeed.EVENT_TYPE_DISCLOSURE.equals(type)) {
            title = item.getDisclosures().getTitle();
            click = v -> DeepLinkRouter.openDisclosureDetail(context, item.getDisclosures().getId());
        } else if (UserFeed.EVENT_TYPE_FOLLOW.equals(type)) {
            title = item.getFollow().name;
            click = v -> DeepLinkRouter.openUserProfileById(context, item.getFollow().getId());
        } else if (UserFeed.EVENT_TYPE_MEDAL.equals(type)) {
            title = item.getMedal().medalName;
            description = item.getMedal().medalDesc;
        } else if (UserFeed.EVENT_TYPE_KOL.equals(type)) {
            title = item.getKol().getName();
        } else if (UserFeed.EVENT_TYPE_RECOMMENDED_DISH.equals(type)) {
            title = item.getBusinessdish().businessDishName;
        } else {
            // Any other type is tried as one of the comment kinds.
            title = commentName(type, item);
        }
        holder.titleText.setText(title);
        holder.descriptionText.setText(description);
        holder.itemView.setOnClickListener(click);
    }

    /**
     * Maps each comment event type to the name of the item that was commented on; an unmatched
     * type yields an empty title.
     */
    private static String commentName(String type, UserFeed.FeedItem item) {
        if (UserFeed.EVENT_TYPE_DEAL_COMMENT.equals(type)) return item.getComDeal().name;
        if (UserFeed.EVENT_TYPE_LOCAL_COMMENT.equals(type)) return item.getComLocal().name;
        if (UserFeed.EVENT_TYPE_SP_COMMENT.equals(type)) return item.getComSp().name;
        if (UserFeed.EVENT_TYPE_POST_COMMENT.equals(type)) return item.getComPost().name;
        if (UserFeed.EVENT_TYPE_GUIDE_COMMENT.equals(type)) return item.getComGuide().name;
        if (UserFeed.EVENT_TYPE_LOCAL_BUSINESS_COMMENT.equals(type)) return item.getComLocalBusiness().name;
        return "";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
