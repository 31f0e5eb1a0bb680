/*
 * Feeds a RecyclerView with a mixed list of TopicItem entries, each drawn by its own layout and
 * view holder: rewards, activities, guides, albums, public tests, subject lists, hot products,
 * local businesses and posts. getItemViewType turns an item's type string into a TopicItemType
 * ordinal. onCreateViewHolder maps that ordinal to a layout and holder, and onBindViewHolder maps
 * it again to a bind method, so the two switches must stay in step or the casts fail. Most binders
 * pick one, two or three pictures and wire each picture to openScheme, while the row itself goes
 * to onItemClick. Both paths log a content click and then navigate through the item's scheme.
 */
package com.draleren.expressnews.pribenex.topic;

import user.UserInfo;
import com.bumptech.glide.load.MultiTransformation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.deal.ImageInfo;
import com.ProtocalEngine.ProtocalEngine.ProtocalProcess.Model.PribeNex.Post;
import com.renvatec.model.local.LocalFeedItem;
import com.renvatec.model.guide.GuidePost;
import com.ProtocalEngine.ProtocalEngine.ProtocalProcess.Model.shoppingguide.PublicTest;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.draleren.expressnews.viewholder.push.MessageSpSubjectViewHolder;

import de.DpUtils;

import e5.TopicItem;
import e5.TopicItemType;

import app.deal.model.SubjectInfo;
import hh.DealNavigator;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import ji.MessageItemHelper;

import mi.AppUtils;

import oe.NumberFormatter;

import datetime.DateFormatUtils;

import uk.co.com.belvonor.android.R;

import analytics.EventLogger;

import ye.DensityUtil;

public class TopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every binder for image loading and by the click paths for EventLogger and
     * DealNavigator; the constructor also builds the inflater from it.
     */
    private Context context;
    /**
     * Stored by reference and not copied, so the caller's later edits to this list show up in
     * getItemCount and in binding. It may be null, which getItemCount and getItemViewType treat as
     * an empty list.
     */
    private List<TopicItem> items;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor from AppUtils and passed to every DateFormatUtils.formatTime
     * call, so a change to that setting only reaches a newly built adapter.
     */
    private boolean showYear;

    public TopicListAdapter(Context context, List<TopicItem> items) {
        new DecimalFormat(".#");
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.showYear = AppUtils.isShowYear(this.context);

        float density = context.getResources().getDisplayMetrics().density;
        RequestOptions cardViewRequestOptions = new RequestOptions()
                .f0(R.drawable.deal_placeholder_rectangle)
                .i(R.drawable.deal_placeholder_rectangle)
                .k(R.drawable.deal_placeholder_rectangle)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DpUtils.dip2px(this.context, 10.0F)))));

        RequestOptions requestOptions = new RequestOptions()
                .f0(R.drawable.image_placeholder_f6f5f4)
                .i(R.drawable.image_placeholder_f6f5f4)
                .k(R.drawable.image_placeholder_f6f5f4)
                .q0(new RoundedCorners(DpUtils.dip2px(this.context, 10.0F)));

    }

    /**
     * Receives the ordinal produced by getItemViewType and turns it back into a TopicItemType
     * through values(), so viewType must be a valid ordinal. Each case inflates its layout without
     * attaching it, because RecyclerView attaches the row itself, and wraps the view in the
     * matching holder.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder = null;
        TopicItemType itemType = TopicItemType.values()[viewType];

        View itemView = null;
        switch (itemType) {
            case TYPE_REWARD:
                itemView = inflater.inflate(R.layout.message_reward_item, parent, false);
                mViewHolder = new RewardViewHolder(itemView);
                break;
            case TYPE_ACTIVITY:
                itemView = inflater.inflate(R.layout.message_activity_item, parent, false);
                mViewHolder = new ActivityViewHolder(itemView);
                break;
            case TYPE_GUIDE:
                itemView = inflater.inflate(R.layout.message_guide_item, parent, false);
                mViewHolder = new GuideViewHolder(itemView);
                break;
            case TYPE_ALBUM:
                itemView = inflater.inflate(R.layout.item_user_event_album, parent, false);
                mViewHolder = new AlbumViewHolder(itemView);
                break;
            case TYPE_PUBLIC_TEST:
                itemView = inflater.inflate(R.layout.message_public_test_item, parent, false);
                mViewHolder = new PublicTestViewHolder(itemView);
                break;
            case TYPE_SP_SUBJECT:
                itemView = inflater.inflate(R.layout.message_single_product_subject, parent, false);
                mViewHolder = new MessageSpSubjectViewHolder(itemView);
                break;
            case TYPE_HOT_SP:
                itemView = inflater.inflate(R.layout.message_hot_sp, parent, false);
                mViewHolder = new MessageSpViewHolder(itemView);
                break;
            case TYPE_LOCAL_BIZ:
                itemView = inflater.inflate(R.layout.message_local_biz_item, parent, false);
                mViewHolder = new LocalBizViewHolder(itemView);
                break;
            case TYPE_LOCAL_BIZ_THREE_PIC:
                // The three-picture holder supplies its own layout id, so its layout and holder
                // class are kept together in that class.
                itemView = inflater.inflate(TopicLocalBizThreePicViewHolder.getLayoutId(), parent, false);
                mViewHolder = new TopicLocalBizThreePicViewHolder(itemView);
                break;
            case TYPE_POST:
                itemView = inflater.inflate(R.layout.message_post_item, parent, false);
                mViewHolder = new PostViewHolder(itemView);
                break;
            // Any other type, including the TYPE_UNKNOWN returned for out-of-range positions, gets
            // a bare View with zero minimum height inside an EmptyViewHolder. onBindViewHolder's
            // default case binds nothing to it apart from the row click listener.
            default:
                itemView = new View(context);
                itemView.setMinimumHeight(0);
                mViewHolder = new EmptyViewHolder(itemView);
                break;
        }

        return mViewHolder;
    }

    /**
     * A null list or a position at or past the end yields TYPE_UNKNOWN. Otherwise the item's type
     * string decides the view type, and the local-business check runs before
     * TopicItemType.fromType is asked.
     */
    @Override
    public int getItemViewType(int position) {
        if (items == null || position >= items.size()) {
            return TopicItemType.TYPE_UNKNOWN.ordinal();
        }
        // A null type string is passed to equalsIgnoreCase as the argument, which returns false,
        // and then goes on to fromType.
        String type = items.get(position).type;
        // local business items are shown with the three-picture layout
        if (TopicItemType.TYPE_LOCAL_BIZ.getType().equalsIgnoreCase(type)) {
            return TopicItemType.TYPE_LOCAL_BIZ_THREE_PIC.ordinal();
        }
        return TopicItemType.fromType(type).ordinal();
    }

    /**
     * Recomputes the view type from the position instead of reading it from the holder. It then
     * casts the holder to the class onCreateViewHolder built for that same type, and the cast
     * holds only while both switches map each type to the same holder class.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);

        TopicItemType topicItemType = TopicItemType.values()[itemType];

        TopicItem item = items.get(position);
        // A null entry returns before any binding or listener setup.
        if (item == null) return;

        switch (topicItemType) {
            case TYPE_REWARD:
                bindReward((RewardViewHolder) holder, item);
                break;
            case TYPE_ACTIVITY:
                bindActivity((ActivityViewHolder) holder, item);
                break;
            case TYPE_GUIDE:
                bindGuide((GuideViewHolder) holder, item);
                break;
            case TYPE_ALBUM:
                bindAlbum((AlbumViewHolder) holder, item);
                break;
            case TYPE_PUBLIC_TEST:
                bindPublicTest((PublicTestViewHolder) holder, item);
                break;
            case TYPE_SP_SUBJECT:
                bindSpSubject((MessageSpSubjectViewHolder) holder, item);
                break;
            case TYPE_HOT_SP:
                bindHotSp((MessageSpViewHolder) holder, item);
                break;
            case TYPE_LOCAL_BIZ:
                bindLocalBiz((LocalBizViewHolder) holder, item);
                break;
            case TYPE_LOCAL_BIZ_THREE_PIC:
                // Checked with instanceof instead of a plain cast, so a holder of another class is
                // skipped instead of throwing. The actual binding is delegated to the holder,
                // which gets the adapter's context.
                if (holder instanceof TopicLocalBizThreePicViewHolder) {
                    ((TopicLocalBizThreePicViewHolder) holder).bind(context, item);
                }
                break;
            case TYPE_POST:
                bindPost((PostViewHolder) holder, item);
                break;
            default:
                break;
        }

        // Set after the type-specific binder has run, so it replaces any row listener a binder
        // installed. Each tap on the row goes to onItemClick with this position's item.
        holder.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    /**
     * Acts only when the item carries a scheme whose scheme string is non-empty. It then logs a
     * content click with the item type, the content id as text and the source label
     * subscribe_list, and hands the scheme to DealNavigator. It skips the null test on item that
     * openScheme makes, because onBindViewHolder has already returned on a null item.
     */
    private void onItemClick(TopicItem item, View v) {
        if (item.scheme != null && !TextUtils.isEmpty(item.scheme.scheme)) {
            // A fresh EventLogger is built for each click from the adapter's context.
            EventLogger analyticsTracker = new EventLogger(context);
            analyticsTracker.trackContentClick(item.type, String.valueOf(item.getContentId()), "subscribe_list");
            DealNavigator.navigate(context, item.scheme);
        }
    }

    /**
     * A null list counts as zero rows, so RecyclerView never asks for a type or a binding when no
     * list was given.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Holds the time, title and picture area of a reward row; the picture area is a
     * MessageItemHelper built over the whole row view.
     */
    static class RewardViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        MessageItemHelper imageLayout;
        TextView titleView;

        /**
         * Views are looked up once per holder, so binding does not search the view tree again each
         * time the row is reused.
         */
        public RewardViewHolder(@NonNull View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.item_time);
            imageLayout = new MessageItemHelper(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        MessageItemHelper imageLayout;
        TextView titleView;

        public ActivityViewHolder(@NonNull View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.item_time);
            imageLayout = new MessageItemHelper(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Adds the author's avatar and name and two counters to the time, title and picture area
     * shared with the reward row.
     */
    static class GuideViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        MessageItemHelper imageLayout;
        TextView titleView;
        ImageView avatarView;
        TextView userNameView;
        TextView likeNumView;
        TextView commentNumView;

        public GuideViewHolder(@NonNull View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.item_time);
            imageLayout = new MessageItemHelper(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            avatarView = (ImageView) itemView.findViewById(R.id.image_user_avatar);
            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            likeNumView = (TextView) itemView.findViewById(R.id.tv_like_num);
            commentNumView = (TextView) itemView.findViewById(R.id.tv_comment_num);
        }
    }

    /**
     * statusLayout is the container whose bottom margin bindPost changes; likeLayout and
     * commentLayout are hidden one by one when their counts are zero.
     */
    static class PostViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        MessageItemHelper imageLayout;
        TextView titleView;
        View statusLayout;
        View likeLayout;
        View commentLayout;
        TextView likeText;
        TextView commentText;
        ImageView avatarView;
        TextView userNameView;

        public PostViewHolder(@NonNull View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.item_time);
            imageLayout = new MessageItemHelper(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            statusLayout = itemView.findViewById(R.id.layout_num_status);
            likeLayout = itemView.findViewById(R.id.item_deal_like_layout);
            commentLayout = itemView.findViewById(R.id.item_deal_comment_layout);
            likeText = (TextView) itemView.findViewById(R.id.tv_deal_like);
            commentText = (TextView) itemView.findViewById(R.id.tv_deal_comment);
            avatarView = (ImageView) itemView.findViewById(R.id.image_user_avatar);
            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
        }
    }

    /**
     * Wraps the zero-height placeholder used for unknown types; it holds no child views to bind.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Chooses a picture layout from the number of custom images. Three or more show the first
     * three, two show both, and one shows a single picture. With no custom images, item.image is
     * shown as a cover. For example, five custom images give three URLs from indices 0 to 2, and
     * indices 3 and 4 are not shown.
     */
    private void bindReward(RewardViewHolder holder, final TopicItem item) {
        // Formats item.date as is, with the cached showYear flag; most other binders open with the
        // same call.
        holder.timeView.setText(DateFormatUtils.formatTime(item.date, showYear));

        if (item.getCustomImages() != null && item.getCustomImages().size() > 0) {
            if (item.getCustomImages().size() >= 3) {
                String image1 = item.getCustomImages().get(0);
                String image2 = item.getCustomImages().get(1);
                String image3 = item.getCustomImages().get(2);
                // Each tile in the three-picture row is requested through the width-quality helper
                // with 320 and 2. The two- and one-picture branches below ask the width-height
                // helper for 600 and 1080 instead, with height 0 and 3.
                final String showImage1 = ImageUrlUtils.getUrlByWidthQuality(image1, 320, 2);
                final String showImage2 = ImageUrlUtils.getUrlByWidthQuality(image2, 320, 2);
                final String showImage3 = ImageUrlUtils.getUrlByWidthQuality(image3, 320, 2);
                // Each tile gets its own handler, but all three end in openScheme with the same
                // item.
                holder.imageLayout.showThreePics(context, showImage1, showImage2, showImage3, view -> onRewardTriplePic1Click(item, view),
                        view -> onRewardTriplePic2Click(item, view), view -> onRewardTriplePic3Click(item, view));
            } else if (item.getCustomImages().size() == 2) {
                String image1 = item.getCustomImages().get(0);
                String image2 = item.getCustomImages().get(1);
                final String showImage1 = ImageUrlUtils.getUrlByWidthHeight(image1, 600,0, 3);
                final String showImage2 = ImageUrlUtils.getUrlByWidthHeight(image2, 600,0, 3);
                holder.imageLayout.showTwoPics(context, showImage1, showImage2, view -> onRewardDoublePic1Click(item, view),
                        view -> onRewardDoublePic2Click(item, view));
            } else {
                String image1 = item.getCustomImages().get(0);
                final String showImage = ImageUrlUtils.getUrlByWidthHeight(image1, 1080, 0, 3);
                holder.imageLayout.showSinglePic(context, showImage, view -> onRewardSinglePicClick(item, view));
            }
        } else {
            // With no custom images, the item's main image becomes a single 1080-wide picture
            // wired to the cover handler.
            final String showImage = ImageUrlUtils.getUrlByWidthHeight(item.image, 1080, 0, 3);
            holder.imageLayout.showSinglePic(context, showImage, view -> onRewardCoverClick(item, view));
        }

        // A non-empty custom title wins over item.title; TextUtils.isEmpty treats an empty custom
        // title the same as a null one.
        if (!TextUtils.isEmpty(item.getCustomTitle())) {
            holder.titleView.setText(item.getCustomTitle());
        } else {
            holder.titleView.setText(item.title);
        }
    }

    /**
     * Each of the seven reward picture handlers forwards the bound item to openScheme, so every
     * picture in a reward row leads where the row itself leads.
     */
    private void onRewardCoverClick(TopicItem item, View view) {
        openScheme(item);
    }

    private void onRewardSinglePicClick(TopicItem item, View view) {
        openScheme(item);
    }

    private void onRewardDoublePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onRewardDoublePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onRewardTriplePic3Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onRewardTriplePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onRewardTriplePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    /**
     * Unlike bindReward, it first settles on one image list: the custom images when there are any,
     * otherwise item.getImages(). The branches then use 480 per tile for three pictures and 640
     * for two.
     */
    private void bindActivity(ActivityViewHolder holder, final TopicItem item) {
        holder.timeView.setText(DateFormatUtils.formatTime(item.date, showYear));
        if (!TextUtils.isEmpty(item.getCustomTitle())) {
            holder.titleView.setText(item.getCustomTitle());
        } else {
            holder.titleView.setText(item.title);
        }

        // The getImages() fallback may itself be null or empty, which the check below routes to
        // the empty picture state.
        ArrayList<String> images = null;
        if (item.getCustomImages() != null && item.getCustomImages().size() > 0) {
            images = item.getCustomImages();
        } else {
            images = item.getImages();
        }

        if (images != null && images.size() > 0) {
            if (images.size() >= 3) {
                final String showImage1 = ImageUrlUtils.getUrlByWidthQuality(images.get(0), 480, 3);
                final String showImage2 = ImageUrlUtils.getUrlByWidthQuality(images.get(1), 480, 3);
                final String showImage3 = ImageUrlUtils.getUrlByWidthQuality(images.get(2), 480, 3);
                holder.imageLayout.showThreePics(context, showImage1, showImage2, showImage3, view -> onActivityTriplePic1Click(item, view),
                        view -> onActivityTriplePic2Click(item, view), view -> onActivityTriplePic3Click(item, view));
            } else if (images.size() == 2) {
                final String showImage1 = ImageUrlUtils.getUrlByWidthQuality(images.get(0), 640, 3);
                final String showImage2 = ImageUrlUtils.getUrlByWidthQuality(images.get(1), 640, 3);
                holder.imageLayout.showTwoPics(context, showImage1, showImage2, view -> onActivityDoublePic1Click(item, view),
                        view -> onActivityDoublePic2Click(item, view));
            } else {
                final String originImage = images.get(0);
                // A lone picture is cropped to 600 by 600 through getCropUrl with 3 and true,
                // instead of being scaled by width.
                final String showImage = ImageUrlUtils.getCropUrl(originImage, 600, 600, 3, true);
                holder.imageLayout.showSinglePic(context, showImage, view -> onActivitySinglePicClick(item, view));
            }
        } else {
            // With no images at all, an empty URL and a null listener are passed, so the picture
            // area gets no click handler of its own.
            holder.imageLayout.showSinglePic(context, "", null);
        }
    }

    /**
     * Each of the six activity picture handlers forwards the bound item to openScheme.
     */
    private void onActivitySinglePicClick(TopicItem item, View view) {
        openScheme(item);
    }

    private void onActivityDoublePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onActivityDoublePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onActivityTriplePic3Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onActivityTriplePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onActivityTriplePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    /**
     * Takes the pictures, title, author and counters from the item's GuidePost; only the time is
     * read from TopicItem itself.
     */
    private void bindGuide(GuideViewHolder holder, final TopicItem item) {
        holder.timeView.setText(DateFormatUtils.formatTime(item.date, showYear));

        GuidePost article = item.getGuide();

        // The same three-way split by custom image count as the other binders, with 480 per tile
        // for three, 640 for two and 1080 wide with height 0 for one.
        if (article.getCustomImages() != null && article.getCustomImages().size() > 0) {
            if (article.getCustomImages().size() >= 3) {
                String img1 = article.getCustomImages().get(0);
                String img2 = article.getCustomImages().get(1);
                String img3 = article.getCustomImages().get(2);
                final String showImage1 = ImageUrlUtils.getUrlByWidthQuality(img1, 480, 3);
                final String showImage2 = ImageUrlUtils.getUrlByWidthQuality(img2, 480, 3);
                final String showImage3 = ImageUrlUtils.getUrlByWidthQuality(img3, 480, 3);
                holder.imageLayout.showThreePics(context, showImage1, showImage2, showImage3, view -> onGuideTriplePic1Click(item, view),
                        view -> onGuideTriplePic2Click(item, view), view -> onGuideTriplePic3Click(item, view));
            } else if (article.getCustomImages().size() == 2) {
                String img1 = article.getCustomImages().get(0);
                String img2 = article.getCustomImages().get(1);
                final String showImage1 = ImageUrlUtils.getUrlByWidthQuality(img1, 640, 3);
                final String showImage2 = ImageUrlUtils.getUrlByWidthQuality(img2, 640, 3);
                holder.imageLayout.showTwoPics(context, showImage1, showImage2, view -> onGuideDoublePic1Click(item, view),
                        view -> onGuideDoublePic2Click(item, view));
            } else {
                String image = article.getCustomImages().get(0);
                final String showImage = ImageUrlUtils.getUrlByWidthHeight(image, 1080, 0, 3);
                holder.imageLayout.showSinglePic(context, showImage, view -> onGuideSinglePicClick(item, view));
            }
        } else {
            // Without custom images, a cover is shown only when the article has an image object,
            // widened to 1080 with height 0. When both are missing, no picture call is made here.
            if (article.image != null) {
                final String showImage = ImageUrlUtils.getUrlByWidthHeight(article.image.getUrl(), 1080, 0, 3);
                holder.imageLayout.showSinglePic(context, showImage, view -> onGuideCoverClick(item, view));
            }
        }

        if (!TextUtils.isEmpty(article.getCustomTitle())) {
            holder.titleView.setText(article.getCustomTitle());
        } else {
            holder.titleView.setText(article.title);
        }

        // A missing author resets the avatar to the default drawable and clears the name, so a
        // reused row does not keep the previous author. When the author is present, the avatar URL
        // is loaded with that same drawable passed to ImageLoader alongside it.
        UserInfo author = article.getAuthor();
        if (author != null) {
            ImageLoader.loadImage(context, R.drawable.account_avatar, holder.avatarView, author.avatar);
            holder.userNameView.setText(author.name);
        } else {
            holder.avatarView.setImageResource(R.drawable.account_avatar);
            holder.userNameView.setText("");
        }

        // The first counter shows getViewNum and the second getCommentNum, both passed through
        // NumberFormatter. Unlike the counters in bindPost, these stay visible even at zero.
        holder.likeNumView.setText(NumberFormatter.formatNumber(article.getViewNum()));
        holder.commentNumView.setText(NumberFormatter.formatNumber(article.getCommentNum()));
    }

    /**
     * Each of the seven guide picture handlers forwards the bound item to openScheme.
     */
    private void onGuideCoverClick(TopicItem item, View view) {
        openScheme(item);
    }

    private void onGuideSinglePicClick(TopicItem item, View view) {
        openScheme(item);
    }

    private void onGuideDoublePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onGuideDoublePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onGuideTriplePic3Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onGuideTriplePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onGuideTriplePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    /**
     * Hides the time view and installs ignoreClick as the row listener. onBindViewHolder then
     * replaces that listener with its onItemClick listener once this method returns.
     */
    private void bindAlbum(AlbumViewHolder holder, final TopicItem item) {
        holder.timeView.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(v -> ignoreClick(v));

        ArrayList<String> remindPostList = new ArrayList<>();

        if (remindPostList.size() > 0) {
            if (remindPostList.size() >= 3) {
                final String showImage1 = ImageUrlUtils.getUrlByWidthQuality(remindPostList.get(0), 480, 3);
                final String showImage2 = ImageUrlUtils.getUrlByWidthQuality(remindPostList.get(1), 480, 3);
                final String showImage3 = ImageUrlUtils.getUrlByWidthQuality(remindPostList.get(2), 480, 3);
                holder.imageLayout.showPics(context, 3, showImage1, showImage2, showImage3);
            } else if (remindPostList.size() == 2) {
                final String showImage1 = ImageUrlUtils.getUrlByWidthQuality(remindPostList.get(0), 640, 3);
                final String showImage2 = ImageUrlUtils.getUrlByWidthQuality(remindPostList.get(1), 640, 3);
                holder.imageLayout.showPics(context, 2, showImage1, showImage2, null);
            } else {
                final String originImage = remindPostList.get(0);
                final String showImage = ImageUrlUtils.getCropUrl(originImage, 600, 600, 3, true);
                holder.imageLayout.showPics(context, 1, showImage, null, null);
            }
        } else {
            // showPics takes the picture count followed by three URL slots; a count of 0 with
            // every slot null is the empty state.
            holder.imageLayout.showPics(context, 0, null, null, null);
        }
    }

    /**
     * Does nothing with the view; bindAlbum installs it as the row listener.
     */
    private static void ignoreClick(View view) {

    }

    /**
     * Finds its time view under txt_time instead of item_time, because it inflates
     * item_user_event_album rather than one of the message layouts.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        MessageItemHelper imageLayout;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.txt_time);
            TextView titleView = (TextView) itemView.findViewById(R.id.txt_title);
            TextView descView = (TextView) itemView.findViewById(R.id.txt_des);
            TextView numView = (TextView) itemView.findViewById(R.id.txt_num);
            imageLayout = new MessageItemHelper(itemView);
        }
    }

    /**
     * Multiplies item.date by 1000 before formatting, while every other binder passes item.date
     * unchanged. Pictures come from the PublicTest payload through getUrlByWidth alone, at 370 per
     * tile for three and 500 for two. A single picture or the cover uses the width-height helper
     * at 1080.
     */
    private void bindPublicTest(PublicTestViewHolder holder, final TopicItem item) {
        holder.timeView.setText(DateFormatUtils.formatTime(item.date * 1000L, showYear));
        PublicTest publicTest = item.getPublicTest();

        if (publicTest.getCustomImages() != null && publicTest.getCustomImages().size() > 0) {
            if (publicTest.getCustomImages().size() >= 3) {
                String image1 = publicTest.getCustomImages().get(0);
                String image2 = publicTest.getCustomImages().get(1);
                String image3 = publicTest.getCustomImages().get(2);
                final String showImage1 = ImageUrlUtils.getUrlByWidth(image1, 370);
                final String showImage2 = ImageUrlUtils.getUrlByWidth(image2, 370);
                final String showImage3 = ImageUrlUtils.getUrlByWidth(image3, 370);
                holder.imageLayout.showThreePics(context, showImage1, showImage2, showImage3, view -> onPublicTestTriplePic1Click(item, view),
                        view -> onPublicTestTriplePic2Click(item, view), view -> onPublicTestTriplePic3Click(item, view));
            } else if (publicTest.getCustomImages().size() == 2) {
                String image1 = publicTest.getCustomImages().get(0);
                String image2 = publicTest.getCustomImages().get(1);
                final String showImage1 = ImageUrlUtils.getUrlByWidth(image1, 500);
                final String showImage2 = ImageUrlUtils.getUrlByWidth(image2, 500);
                holder.imageLayout.showTwoPics(context, showImage1, showImage2, view -> onPublicTestDoublePic1Click(item, view),
                        view -> onPublicTestDoublePic2Click(item, view));
            } else {
                String image1 = publicTest.getCustomImages().get(0);
                final String showImage = ImageUrlUtils.getUrlByWidthHeight(image1, 1080, 0, 3);
                holder.imageLayout.showSinglePic(context, showImage, view -> onPublicTestSinglePicClick(item, view));
            }
        } else {
            final String showImage = ImageUrlUtils.getUrlByWidthHeight(publicTest.image, 1080, 0, 3);
            holder.imageLayout.showSinglePic(context, showImage, view -> onPublicTestCoverClick(item, view));
        }

        // The title follows the same custom-first rule, read from the PublicTest payload instead
        // of the item.
        if (!TextUtils.isEmpty(publicTest.getCustomTitle())) {
            holder.titleView.setText(publicTest.getCustomTitle());
        } else {
            holder.titleView.setText(publicTest.title);
        }
    }

    /**
     * Each of the seven public-test picture handlers forwards the bound item to openScheme.
     */
    private void onPublicTestCoverClick(TopicItem item, View view) {
        openScheme(item);
    }

    private void onPublicTestSinglePicClick(TopicItem item, View view) {
        openScheme(item);
    }

    private void onPublicTestDoublePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onPublicTestDoublePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onPublicTestTriplePic3Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onPublicTestTriplePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onPublicTestTriplePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    /**
     * Holds the same three views as RewardViewHolder, found under the same ids inside
     * message_public_test_item.
     */
    static class PublicTestViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        MessageItemHelper imageLayout;
        TextView titleView;

        public PublicTestViewHolder(@NonNull View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.item_time);
            imageLayout = new MessageItemHelper(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Binds into MessageSpSubjectViewHolder, whose timeView, titleView, descView, numView and
     * itemHelper fields belong to that class. A null subject clears the three texts and shows an
     * empty picture with no listener, so nothing from a reused row stays on screen.
     */
    private void bindSpSubject(MessageSpSubjectViewHolder holder, final TopicItem item) {
        holder.timeView.setText(DateFormatUtils.formatTime(item.date, showYear));

        SubjectInfo sp = item.getSpSubjectDetail();
        if (sp != null) {
            if (!TextUtils.isEmpty(sp.getCustomTitle())) {
                holder.titleView.setText(sp.getCustomTitle());
            } else {
                holder.titleView.setText(sp.getTitle());
            }
            holder.descView.setText(sp.getSubTitle());

            // A positive product count is shown as a number, so 12 becomes "12". Zero or a
            // negative count shows a fixed label instead.
            if (sp.getSpNum() > 0) {
                holder.numView.setText(String.valueOf(sp.getSpNum()));
            } else {
                holder.numView.setText("单品");
            }

            if (sp.getCustomImages() != null && sp.getCustomImages().size() > 0) {
                if (sp.getCustomImages().size() >= 3) {
                    String img1 = sp.getCustomImages().get(0);
                    String img2 = sp.getCustomImages().get(1);
                    String img3 = sp.getCustomImages().get(2);
                    // Three or more custom images are cropped to 300 by 320 each through
                    // getCropUrl. Two custom images use 480 with 3 through the width-quality
                    // helper, and one uses 1080 wide with height 0. Without custom images, the
                    // subject's cover URL is shown at 1080.
                    final String showImage1 = ImageUrlUtils.getCropUrl(img1, 300, 320, 3, true);
                    final String showImage2 = ImageUrlUtils.getCropUrl(img2, 300, 320, 3, true);
                    final String showImage3 = ImageUrlUtils.getCropUrl(img3, 300, 320, 3, true);
                    holder.itemHelper.showThreePics(context, showImage1, showImage2, showImage3, view -> onSpSubjectTriplePic1Click(item, view),
                            view -> onSpSubjectTriplePic2Click(item, view), view -> onSpSubjectTriplePic3Click(item, view));
                } else if (sp.getCustomImages().size() == 2) {
                    String img1 = sp.getCustomImages().get(0);
                    String img2 = sp.getCustomImages().get(1);
                    final String showImage1 = ImageUrlUtils.getUrlByWidthQuality(img1, 480, 3);
                    final String showImage2 = ImageUrlUtils.getUrlByWidthQuality(img2, 480, 3);
                    holder.itemHelper.showTwoPics(context, showImage1, showImage2, view -> onSpSubjectDoublePic1Click(item, view),
                            view -> onSpSubjectDoublePic2Click(item, view));
                } else {
                    String image = sp.getCustomImages().get(0);
                    final String showImage = ImageUrlUtils.getUrlByWidthHeight(image, 1080, 0, 3);
                    holder.itemHelper.showSinglePic(context, showImage, view -> onSpSubjectSinglePicClick(item, view));
                }
            } else {
                final String showImage = ImageUrlUtils.getUrlByWidthHeight(sp.getCoverUrl(), 1080, 0, 3);
                holder.itemHelper.showSinglePic(context, showImage, view -> onSpSubjectCoverClick(item, view));
            }
        } else {
            holder.titleView.setText("");
            holder.descView.setText("");
            holder.numView.setText("");
            holder.itemHelper.showSinglePic(context, "", null);
        }
    }

    /**
     * Each of the seven subject picture handlers forwards the bound item to openScheme.
     */
    private void onSpSubjectCoverClick(TopicItem item, View view) {
        openScheme(item);
    }

    private void onSpSubjectSinglePicClick(TopicItem item, View view) {
        openScheme(item);
    }

    private void onSpSubjectDoublePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onSpSubjectDoublePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onSpSubjectTriplePic3Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onSpSubjectTriplePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onSpSubjectTriplePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    /**
     * Has the same shape as bindSpSubject without the count view, using MessageSpViewHolder and
     * its imageLayout. Tiles use 300 with 2 for three pictures and 480 with 2 for two. When the
     * subject is null, only the title and description are cleared and the picture area is left as
     * it was.
     */
    private void bindHotSp(MessageSpViewHolder holder, final TopicItem item) {
        holder.timeView.setText(DateFormatUtils.formatTime(item.date, showYear));
        SubjectInfo sp = item.getHotSp();

        if (sp != null) {
            if (!TextUtils.isEmpty(sp.getCustomTitle())) {
                holder.titleView.setText(sp.getCustomTitle());
            } else {
                holder.titleView.setText(sp.getTitle());
            }
            holder.descView.setText(sp.getSubTitle());

            if (sp.getCustomImages() != null && sp.getCustomImages().size() > 0) {
                if (sp.getCustomImages().size() >= 3) {
                    String img1 = sp.getCustomImages().get(0);
                    String img2 = sp.getCustomImages().get(1);
                    String img3 = sp.getCustomImages().get(2);
                    final String showImage1 = ImageUrlUtils.getUrlByWidthQuality(img1, 300, 2);
                    final String showImage2 = ImageUrlUtils.getUrlByWidthQuality(img2, 300, 2);
                    final String showImage3 = ImageUrlUtils.getUrlByWidthQuality(img3, 300, 2);
                    holder.imageLayout.showThreePics(context, showImage1, showImage2, showImage3, view -> onHotSpTriplePic1Click(item, view),
                            view -> onHotSpTriplePic2Click(item, view), view -> onHotSpTriplePic3Click(item, view));
                } else if (sp.getCustomImages().size() == 2) {
                    String img1 = sp.getCustomImages().get(0);
                    String img2 = sp.getCustomImages().get(1);
                    final String showImage1 = ImageUrlUtils.getUrlByWidthQuality(img1, 480, 2);
                    final String showImage2 = ImageUrlUtils.getUrlByWidthQuality(img2, 480, 2);
                    holder.imageLayout.showTwoPics(context, showImage1, showImage2, view -> onHotSpDoublePic1Click(item, view),
                            view -> onHotSpDoublePic2Click(item, view));
                } else {
                    String image = sp.getCustomImages().get(0);
                    final String showImage = ImageUrlUtils.getUrlByWidthHeight(image, 1080, 0, 3);
                    holder.imageLayout.showSinglePic(context, showImage, view -> onHotSpSinglePicClick(item, view));
                }
            } else {
                final String showImage = ImageUrlUtils.getUrlByWidthHeight(sp.getCoverUrl(), 1080, 0, 3);
                holder.imageLayout.showSinglePic(context, showImage, view -> onHotSpCoverClick(item, view));
            }
        } else {
            holder.titleView.setText("");
            holder.descView.setText("");
        }
    }

    /**
     * Each of the seven hot-product picture handlers forwards the bound item to openScheme.
     */
    private void onHotSpCoverClick(TopicItem item, View view) {
        openScheme(item);
    }

    private void onHotSpSinglePicClick(TopicItem item, View view) {
        openScheme(item);
    }

    private void onHotSpDoublePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onHotSpDoublePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onHotSpTriplePic3Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onHotSpTriplePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onHotSpTriplePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    /**
     * Public, unlike the other nested holders; it holds the hot-product row's time, picture area,
     * title and description.
     */
    public static class MessageSpViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        MessageItemHelper imageLayout;
        TextView titleView;
        TextView descView;

        public MessageSpViewHolder(View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.item_time);
            imageLayout = new MessageItemHelper(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            descView = (TextView) itemView.findViewById(R.id.desc);

        }
    }

    /**
     * Returns without binding anything when either the LocalFeedItem or its business is missing.
     */
    private void bindLocalBiz(LocalBizViewHolder holder, final TopicItem item) {
        if (item.getLocalBiz() != null) {
            LocalFeedItem localBiz = item.getLocalBiz();

            if (localBiz.getBusiness() == null) return;

            // The time is shown only for a positive date and is set to GONE otherwise, so undated
            // rows reserve no space for it.
            if (item.date > 0) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(DateFormatUtils.formatTime(item.date, showYear));
            } else {
                holder.timeView.setVisibility(View.GONE);
            }


            final CyroTor business = localBiz.getBusiness();

            if (localBiz.getCustomImages() != null && localBiz.getCustomImages().size() > 0) {
                if (localBiz.getCustomImages().size() >= 3) {
                    String img1 = localBiz.getCustomImages().get(0);
                    String img2 = localBiz.getCustomImages().get(1);
                    String img3 = localBiz.getCustomImages().get(2);
                    // Three tiles use getUrlByWidth at 320, two use the width-quality helper at
                    // 640 with 3, and one is 1080 wide with height 0. Without custom images, the
                    // business logo becomes the cover.
                    final String showImage1 = ImageUrlUtils.getUrlByWidth(img1, 320);
                    final String showImage2 = ImageUrlUtils.getUrlByWidth(img2, 320);
                    final String showImage3 = ImageUrlUtils.getUrlByWidth(img3, 320);
                    holder.imageLayout.showThreePics(context, showImage1, showImage2, showImage3, view -> onLocalBizTriplePic1Click(item, view),
                            view -> onLocalBizTriplePic2Click(item, view), view -> onLocalBizTriplePic3Click(item, view));
                } else if (localBiz.getCustomImages().size() == 2) {
                    String img1 = localBiz.getCustomImages().get(0);
                    String img2 = localBiz.getCustomImages().get(1);
                    final String showImage1 = ImageUrlUtils.getUrlByWidthQuality(img1, 640, 3);
                    final String showImage2 = ImageUrlUtils.getUrlByWidthQuality(img2, 640, 3);
                    holder.imageLayout.showTwoPics(context, showImage1, showImage2, view -> onLocalBizDoublePic1Click(item, view),
                            view -> onLocalBizDoublePic2Click(item, view));
                } else {
                    String image = localBiz.getCustomImages().get(0);
                    final String showImage = ImageUrlUtils.getUrlByWidthHeight(image, 1080, 0, 3);
                    holder.imageLayout.showSinglePic(context, showImage, view -> onLocalBizSinglePicClick(item, view));
                }
            } else {
                final String showImage = ImageUrlUtils.getUrlByWidthHeight(business.getLogo(), 1080, 0, 3);
                holder.imageLayout.showSinglePic(context, showImage, view -> onLocalBizCoverClick(item, view));
            }

            // A custom title replaces the whole name line. Otherwise the name is the business
            // name, or its English name when that is empty. A non-empty coupon title is then
            // appended after a full-width colon. For example, name Cafe with coupon 10% off gives
            // Cafe：10% off, while an empty name gives just 10% off with no separator.
            if (!TextUtils.isEmpty(localBiz.getCustomTitle())) {
                holder.nameView.setText(localBiz.getCustomTitle());
            } else {
                String bizName = "";
                if (!TextUtils.isEmpty(business.getName())) {
                    bizName = business.getName();
                } else if (!TextUtils.isEmpty(business.getNameEn())) {
                    bizName = business.getNameEn();
                }
                if (business.getCoupon() != null && !TextUtils.isEmpty(business.getCoupon().getTitle())) {
                    if (!TextUtils.isEmpty(bizName)) {
                        bizName += "：";
                    }
                    bizName += business.getCoupon().getTitle();
                }
                holder.nameView.setText(bizName);
            }

            // The coupon badge depends only on the coupon object existing, even when its title is
            // empty and was left out of the name above.
            if (business.getCoupon() != null) {
                holder.couponView.setVisibility(View.VISIBLE);
            } else {
                holder.couponView.setVisibility(View.GONE);
            }

            // The voucher and package badges each appear only for a non-null, non-empty list.
            if (business.voucherList != null && business.voucherList.size() > 0) {
                holder.voucherView.setVisibility(View.VISIBLE);
            } else {
                holder.voucherView.setVisibility(View.GONE);
            }

            if (business.packageList != null && business.packageList.size() > 0) {
                holder.packageView.setVisibility(View.VISIBLE);
            } else {
                holder.packageView.setVisibility(View.GONE);
            }

            // Feature tags, distance and city each set their view to GONE when the text is empty,
            // so the row collapses instead of showing a blank field.
            if (!TextUtils.isEmpty(business.getFeatureTags())) {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(business.getFeatureTags());
            } else {
                holder.descView.setVisibility(View.GONE);
            }

            holder.shareNumView.setText(business.getShareNum());

            if (!TextUtils.isEmpty(business.getDistance())) {
                holder.locationView.setVisibility(View.VISIBLE);
                holder.locationView.setText(business.getDistance());
            } else {
                holder.locationView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(business.getCityName())) {
                holder.cityView.setVisibility(View.VISIBLE);
                holder.cityView.setText(business.getCityName());
            } else {
                holder.cityView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Each of the seven local-business picture handlers forwards the bound item to openScheme.
     */
    private void onLocalBizCoverClick(TopicItem item, View view) {
        openScheme(item);
    }

    private void onLocalBizSinglePicClick(TopicItem item, View view) {
        openScheme(item);
    }

    private void onLocalBizDoublePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onLocalBizDoublePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onLocalBizTriplePic3Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onLocalBizTriplePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onLocalBizTriplePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    /**
     * Uses the business_* ids for time, name and description; the coupon, voucher and package
     * badges are the views view_a, view_b and view_c.
     */
    static class LocalBizViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        MessageItemHelper imageLayout;
        TextView nameView;
        TextView descView;
        TextView shareNumView;
        TextView locationView;
        TextView cityView;
        View couponView;
        View voucherView;
        View packageView;

        public LocalBizViewHolder(@NonNull View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.business_time);
            imageLayout = new MessageItemHelper(itemView);
            nameView = (TextView) itemView.findViewById(R.id.business_name);
            descView = (TextView) itemView.findViewById(R.id.business_desc);
            shareNumView = (TextView) itemView.findViewById(R.id.item_share_num);
            locationView = (TextView) itemView.findViewById(R.id.item_location);
            cityView = (TextView) itemView.findViewById(R.id.item_city);
            couponView = itemView.findViewById(R.id.view_a);
            voucherView = itemView.findViewById(R.id.view_b);
            packageView = itemView.findViewById(R.id.view_c);
        }
    }

    /**
     * Writes the time first, then returns when the item has no Post. The title falls back to the
     * post description when it is empty.
     */
    private void bindPost(PostViewHolder holder, final TopicItem item) {
        holder.timeView.setText(DateFormatUtils.formatTime(item.date, showYear));
        Post post = item.getPost();

        if (post == null) return;


        if (!TextUtils.isEmpty(post.getTitle())) {
            holder.titleView.setText(post.getTitle());
        } else {
            holder.titleView.setText(post.getDescription());
        }

        UserInfo author = post.getAuthor();
        if (author != null) {
            ImageLoader.loadImage(context, R.drawable.account_avatar, holder.avatarView, author.avatar);
            holder.userNameView.setText(author.name);
        } else {
            holder.avatarView.setImageResource(R.drawable.account_avatar);
            holder.userNameView.setText("");
        }

        // Each counter block is shown only for a positive count. For example, 0 views and 4
        // comments hide the view block and show the comment block with the formatted 4.
        if (post.getViewNum() > 0) {
            holder.likeLayout.setVisibility(View.VISIBLE);
            holder.likeText.setText(NumberFormatter.formatNumber(post.getViewNum()));
        } else {
            holder.likeLayout.setVisibility(View.GONE);
        }

        if (post.getCommentNum() > 0) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.commentText.setText(NumberFormatter.formatNumber(post.getCommentNum()));
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }

        // The status row's bottom margin is 15 dp when at least one counter is visible and 7 dp
        // when both are hidden; with 0 views and 4 comments the 15 dp branch applies. The cast
        // needs the parent to use margin layout params, and null params skip the change.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.statusLayout.getLayoutParams();
        if (post.getViewNum() > 0 || post.getCommentNum() > 0) {
            if (params != null) {
                params.bottomMargin = DensityUtil.dp2px(15.0F);
                holder.statusLayout.setLayoutParams(params);
            }
        } else {
            if (params != null) {
                params.bottomMargin = DensityUtil.dp2px(7.0F);
                holder.statusLayout.setLayoutParams(params);
            }
        }

        // Pictures come from ImageInfo objects, so each URL is read through getUrl. Three or more
        // pictures use the first three at 480, two use 640 and one uses 1080, all through the
        // width-quality helper with 3.
        ArrayList<ImageInfo> images = post.getImages();

        if (images != null && images.size() > 0) {
            if (images.size() >= 3) {
                String img1 = images.get(0).getUrl();
                String img2 = images.get(1).getUrl();
                String img3 = images.get(2).getUrl();
                final String showImage1 = ImageUrlUtils.getUrlByWidthQuality(img1, 480, 3);
                final String showImage2 = ImageUrlUtils.getUrlByWidthQuality(img2, 480, 3);
                final String showImage3 = ImageUrlUtils.getUrlByWidthQuality(img3, 480, 3);
                holder.imageLayout.showThreePics(context, showImage1, showImage2, showImage3, view -> onPostTriplePic1Click(item, view),
                        view -> onPostTriplePic2Click(item, view), view -> onPostTriplePic3Click(item, view));
            } else if (images.size() == 2) {
                String img1 = images.get(0).getUrl();
                String img2 = images.get(1).getUrl();
                final String showImage1 = ImageUrlUtils.getUrlByWidthQuality(img1, 640, 3);
                final String showImage2 = ImageUrlUtils.getUrlByWidthQuality(img2, 640, 3);
                holder.imageLayout.showTwoPics(context, showImage1, showImage2, view -> onPostDoublePic1Click(item, view),
                        view -> onPostDoublePic2Click(item, view));
            } else {
                String image = images.get(0).getUrl();
                final String showImage = ImageUrlUtils.getUrlByWidthQuality(image, 1080, 3);
                holder.imageLayout.showSinglePic(context, showImage, view -> onPostSinglePicClick(item, view));
            }
        } else {
            // With no images, an empty URL and a null listener are passed, as in bindActivity.
            holder.imageLayout.showSinglePic(context, "", null);
        }
    }

    /**
     * Each of the six post picture handlers forwards the bound item to openScheme.
     */
    private void onPostSinglePicClick(TopicItem item, View view) {
        openScheme(item);
    }

    private void onPostDoublePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onPostDoublePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onPostTriplePic3Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onPostTriplePic2Click(TopicItem item, View view) {
        openScheme(item);
    }

    private void onPostTriplePic1Click(TopicItem item, View view) {
        openScheme(item);
    }

    /**
     * The shared target of every picture handler. It logs and navigates the same way as
     * onItemClick and adds a null test on item. It does nothing when the scheme object is null or
     * its string is empty, so pictures of items without a destination do not react to clicks.
     */
    private void openScheme(TopicItem item) {
        if (item != null && item.scheme != null && !TextUtils.isEmpty(item.scheme.scheme)) {
            EventLogger analyticsTracker = new EventLogger(context);
            analyticsTracker.trackContentClick(item.type, String.valueOf(item.getContentId()), "subscribe_list");
            DealNavigator.navigate(context, item.scheme);
        }
    }
}
