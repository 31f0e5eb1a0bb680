/*
 * Turns a flat list of CommentItem rows into the views of one vlayout sub-adapter for comment
 * threads: top comments (optionally under a pid header), replies, expand and collapse rows,
 * footers, detail headers, native ad rows and inline quoted replies. getItemViewType maps each
 * item's numeric type, plus a change of pid from the row above when showPid is on, to a view type;
 * onCreateViewHolder builds the matching holder. onBindViewHolder first decides separator
 * visibility from this row's and the next row's view types, then hands the row to a bind method.
 * Taps go to the CommentListener and to optional listeners set through setters. Header and footer
 * texts, the current user id, the loading parent id and display flags sit in fields that the bind
 * methods read, so they take effect on the next bind.
 */
package com.draleren.expressnews.comment;

import app.local.venue.ItemActionListener;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import callback.CommentListener;
import callback.ItemLongClickListener;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.utils.UgcUtils;
import com.mb.library.utils.ResourceUtils;
import com.draleren.expressnews.kotlin.business.commonui.widget.CommonDialog;
import com.draleren.expressnews.pribenex.view.UgcEditText;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtDetailGroupAllViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtDetailRelatedAllViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtGroupMoreViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtRelatedMoreViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtRelatedViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtViewHolder;

import commentmodel.AdCommentItem;
import commentmodel.Comment;
import commentmodel.CommentGroup;
import commentmodel.CommentItem;

import config.FeatureFlags;

import datetime.DateFormatUtils;

import com.mb.library.utils.DensityUtils;

import com.draleren.expressnews.utils.AppExecutors;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import medal.AchievementMedal;

import app.norvalix.UserItem;

import network.NetworkUtils;

import app.deal.model.SingleProductDetail;

import app.deeplink.DeepLinkRouter;

import uk.co.com.belvonor.android.R;

import user.Author;
import user.UserInfo;

public class DealCmtSubAdapter extends BaseSubAdapter<CommentItem> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. VIEW_TYPE_GONE and any value not matched get a zero-height blank View.
     */
    private static final int VIEW_TYPE_COMMENT = 200;
    private static final int VIEW_TYPE_FOOTER = 201;
    private static final int VIEW_TYPE_FOOTER_DETAIL = 202;
    private static final int VIEW_TYPE_RELATED = 203;
    private static final int VIEW_TYPE_EXPAND = 204;
    private static final int VIEW_TYPE_RELATED_ALL = 205;
    private static final int VIEW_TYPE_GONE = 206;
    private static final int VIEW_TYPE_HEADER = 207;
    private static final int VIEW_TYPE_AD = 208;
    private static final int VIEW_TYPE_PSEUDO_ORG = 209;
    private static final int VIEW_TYPE_DETAIL_HEADER = 210;

    /**
     * Fixed message for the reward dialog opened from the reward label on top comments and
     * replies.
     */
    private static final String PROMPT = "Shopwise鼓励积极、真实、优质的评论内容，为鼓励优质内容特推出【官方打赏】功能。符合以下条件的评论将会获得官方随机的金币、积分奖励。\n\n1.内容真实，具有参考度，为大家带来宝贵经验，如产品使用心得。\n\n2.内容有信息有价值，如折扣使用、问题解答、有效报错等。\n\n3.内容或风趣幽默，或带有积极正能量，能引起共鸣。";

    /**
     * Context used for inflation, string and color lookups, image loading and dialogs, kept for
     * the adapter's whole life.
     */
    private final Context context2;

    /**
     * The caller's list itself, not a copy, so changes the caller makes show up on the next count
     * or bind; all position lookups index into it.
     */
    private ArrayList<CommentItem> items;
    private CommentListener commentListener;
    /**
     * When false, getPid2 returns -1 for every position, so no row ever becomes a pid header.
     */
    private boolean showPid = false;

    /**
     * Chooses the detail-page layouts in the comment and header holders and changes which parts
     * bindTopComment shows; set it before holders are created.
     */
    private boolean isDetailPage;
    /**
     * Header titles keyed by pid, read by bindDealHeader. A single entry on a list page is used
     * for every pid.
     */
    private final SparseArrayCompat<String> headerTexts = new SparseArrayCompat<>();
    /**
     * Count texts keyed by pid, read through getFooterText.
     */
    private final SparseArrayCompat<String> footerTexts = new SparseArrayCompat<>();
    /**
     * Compared with author ids to mark the viewer's own comments; while it is null no comment is
     * marked as the owner's.
     */
    private String currentUserId;
    /**
     * Maximum number of comment rows (types 1 and 3) counted by getItemCount; zero or less, such
     * as the -1 from the short constructor, means no limit.
     */
    private final int maxItemCount;
    /**
     * Screen width in pixels, the base for image thumbnail sizes in both bind methods that lay out
     * images.
     */
    private final int screenWidth;
    public boolean pinned = false;
    private OnCommentActionListener imageClickListener;
    private ItemClickWithViewListener feedbackClickListener;
    private ItemActionListener itemBuyListener;
    private ItemClickWithViewListener orderClickListener;
    private ItemLongClickListener itemLongClickListener;
    /**
     * Indicator drawn inside the image-count label; it is filled in on a background thread, so
     * labels built before that load finishes read null.
     */
    private Bitmap indicatorBitmap;
    private boolean showLikeCount = true;
    private boolean showSortEntry = false;
    /**
     * Only matters when showSortEntry is true: while set, the lineHigh divider is hidden on the
     * row at position 0.
     */
    private boolean showSortEntryOnFirstPage = true;
    /**
     * When set, animateLikeCount returns at once, though the like listener is still called by the
     * click handlers.
     */
    private boolean likeDisabled = false;
    /**
     * Group id whose replies are loading; bindRelatedMore shows the loading label for that group
     * on its first page.
     */
    private String loadingParentId;

    /**
     * Convenience constructor with no row limit; it passes -1 as the maximum count.
     */
    public DealCmtSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, ArrayList<CommentItem> items,
                             CommentListener commentListener) {
        this(context, layoutHelper, items, -1, commentListener);
    }

    public DealCmtSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, ArrayList<CommentItem> items,
                             int maxCount, CommentListener commentListener) {
        super(context, layoutHelper);
        context2 = context;
        // Screen width is read once here, so later size or orientation changes do not update
        // thumbnail sizing.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        this.items = items;
        this.maxItemCount = maxCount;
        this.commentListener = commentListener;

        // Converts the drawable off the main thread; the result is only written to indicatorBitmap
        // and no rebind is triggered when it arrives.
        AppExecutors.execute(() -> {
            loadIndicatorBitmap(context);
        });
    }

    /**
     * Runs on the executor thread and sets the field read by buildContentText on the main thread.
     */
    private void loadIndicatorBitmap(Context context) {
        indicatorBitmap = ImageLoader.toBitmap(context, ResourceUtils.getDrawable(context, R.drawable.ic_comment_img_indicator));
    }

    /**
     * Limits the visible rows when maxItemCount is positive and the list is longer than it. Rows
     * of type 1 and 3 are counted; at the row where the count reaches the limit the list is cut,
     * keeping one following row if it exists and is not itself a comment. Example: limit 2, types
     * [1, 3, 4, 1] gives count 1 at index 0 and 2 at index 1; index 2 is type 4, so 3 rows are
     * shown.
     */
    @Override
    public int getItemCount() {
        // isHidden comes from the base class and hides the whole section.
        if (isHidden) return 0;
        if (items == null) {
            return 0;
        } else {
            // A list no longer than the limit is shown in full without scanning.
            if (maxItemCount > 0 && items.size() > maxItemCount) {
                int count = 0;
                for (int i = 0; i < items.size(); i++) {
                    CommentItem item = items.get(i);
                    if (item != null && (item.getType() == 1 || item.getType() == 3)) {
                        count++;
                    }
                    // Fires at the first row that brings the count to the limit, so any trailing
                    // rows after it are dropped.
                    if (count >= maxItemCount) {
                        if (i + 1 < items.size()) {
                            CommentItem next = items.get(i + 1);
                            // The extra row is typically the expand or footer row that belongs to
                            // the last counted comment; a null next item is not added.
                            if (next != null && next.getType() != 1 && next.getType() != 3) {
                                return i + 2;
                            }
                        }
                        return i + 1;
                    }
                }
            }
        }
        // Also reached when the scan never hits the limit, for example when most rows are not
        // comments.
        return items.size();
    }

    /**
     * Each case must match the cast done for the same view type in onBindViewHolder, or binding
     * throws a ClassCastException.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_COMMENT:
                return new CmtViewHolder(context2, parent, isDetailPage);
            case VIEW_TYPE_RELATED:
                return new CmtRelatedViewHolder(context2, parent);
            case VIEW_TYPE_EXPAND:
                return new CmtRelatedMoreViewHolder(context2, parent);
            case VIEW_TYPE_FOOTER:
                return new CmtGroupMoreViewHolder(context2, parent);
            case VIEW_TYPE_FOOTER_DETAIL:
                return new CmtDetailGroupAllViewHolder(context2, parent);
            case VIEW_TYPE_RELATED_ALL:
                return new CmtDetailRelatedAllViewHolder(context2, parent);
            case VIEW_TYPE_HEADER:
                return new CmtHeaderViewHolder(context2, parent, isDetailPage);
            case VIEW_TYPE_AD:
                return new AdViewHolder(context2, parent);
            case VIEW_TYPE_PSEUDO_ORG:
                return new OrgCommentViewHolder(context2, parent);
            case VIEW_TYPE_DETAIL_HEADER:
                return new CmtDetailHeaderViewHolder(context2, parent);
        }
        // Placeholder for VIEW_TYPE_GONE and unknown types; onBindViewHolder binds nothing into
        // it.
        View view = new View(context2);
        view.setMinimumHeight(0);
        return new BaseSubViewHolder(view);
    }

    // 广告
    private static class AdViewHolder extends RecyclerView.ViewHolder {

        /**
         * Container that the ad assets are registered on in bindAdHolder.
         */
        private NativeAdView adView;

        /**
         * Wraps an already inflated ad row layout.
         */
        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.unified_native_ad);
        }

        /**
         * Inflates the ad row without attaching it; RecyclerView adds it to the parent itself.
         */
        public AdViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(
                    R.layout.item_ad_in_comments, parent, false));
        }
    }

    // 拟org 的评论样式
    private static class OrgCommentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Text view that renders the quoted comment with @-mentions, filled by bindOrgComment.
         */
        private UgcEditText orgComment;

        public OrgCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            orgComment = itemView.findViewById(R.id.org_comment);
        }

        public OrgCommentViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(
                    R.layout.comment_detail_org_comment_layout, parent, false));
        }
    }

    /**
     * Section header on a detail page showing a title, a reply count, a sort toggle and a divider.
     */
    private static class CmtDetailHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView countText;
        private AppCompatCheckedTextView sortCheckBox;
        private View lineHigh;
        private View topLine;

        public CmtDetailHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.belvonor_command_text);
            countText = itemView.findViewById(R.id.news_command_num);
            sortCheckBox = itemView.findViewById(R.id.comment_order);
            // The sort toggle starts hidden; bindRelatedHeader shows it only when there are more
            // than 10 replies.
            sortCheckBox.setVisibility(View.GONE);
            topLine = itemView.findViewById(R.id.top_line);
            topLine.setVisibility(View.GONE);
            lineHigh = itemView.findViewById(R.id.line_high);
        }

        public CmtDetailHeaderViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(
                    R.layout.detail_group_item_layout_2, parent, false));
        }
    }

    /**
     * A top-comment row with a header inflated above it, used for the first comment of each pid
     * group.
     */
    private static class CmtHeaderViewHolder extends CmtViewHolder {

        private View mainView;
        private TextView headerDealText;
        private TextView headerNewsNum;
        private View topLine;
        private View lineHigh;

        /**
         * Inflates the normal comment row; the header part lives in a ViewStub inside it.
         */
        CmtHeaderViewHolder(Context context, ViewGroup parent, boolean isDetailPage) {
            this(LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false), isDetailPage);
        }

        /**
         * The ViewStub's layout must be changed before inflate(); after inflation the stub is gone
         * from the hierarchy and cannot be reused.
         */
        CmtHeaderViewHolder(View view, boolean isDetailPage) {
            super(view, isDetailPage);
            ViewStub stub = (ViewStub) view.findViewById(R.id.header_layout);
            // Detail pages use the detail group header layout instead of the stub's default
            // layout.
            if (isDetailPage) {
                stub.setLayoutResource(R.layout.detail_group_item_layout_2);
            }
            // Ids below are looked up in the inflated header, not in the whole row.
            View cmtHeader = stub.inflate();
            headerDealText = (TextView) cmtHeader.findViewById(R.id.belvonor_command_text);
            headerNewsNum = (TextView) cmtHeader.findViewById(R.id.news_command_num);
            if (isDetailPage) {
                // Replaces the inherited sort toggle with the one inside the detail header and
                // hides it, so this row shows no sort entry on detail pages.
                orderComment = cmtHeader.findViewById(R.id.comment_order);
                orderComment.setVisibility(View.GONE);
            }
            topLine = cmtHeader.findViewById(R.id.top_line);
            topLine.setVisibility(View.GONE);
            lineHigh = cmtHeader.findViewById(R.id.line_high);

            // The gap view in the row is hidden whenever the header is present.
            View gap = view.findViewById(R.id.header_gap);
            gap.setVisibility(View.GONE);
            mainView = view.findViewById(R.id.comm_main_view);
        }
    }

    /**
     * Returns the pid at a position, or -1 when pid grouping is off, the list is null, the
     * position is out of range or the item is null. The range check lets callers ask for position
     * - 1 and position + 1 without bounds errors.
     */
    private int getPid2(int position) {
        int pid = -1;
        if (items == null) {
            return pid;
        }
        // With showPid false this skips the lookup, so all rows report -1.
        if (showPid && items.size() > position && position >= 0 && items.get(position) != null) {
            pid = items.get(position).getPid();
        }
        return pid;
    }

    /**
     * Maps the item's numeric type to a view type; null items and unlisted types become
     * VIEW_TYPE_GONE.
     */
    @Override
    public int getItemViewType(int position) {
        // Reads the item directly, so a position past the end of the list throws here.
        CommentItem item = items.get(position);
        if (item != null) {
            // A type 1 row becomes a header when its pid is non-negative and differs from the row
            // above. Example: pids [4, 4, 7] give header, comment, header; at position 0 the row
            // above reports -1, so the first grouped row is always a header.
            if (item.getType() == 1) {
                int pid = getPid2(position);
                boolean dealHeadShow = (pid >= 0) && (pid != getPid2(position - 1));
                return dealHeadShow ? VIEW_TYPE_HEADER : VIEW_TYPE_COMMENT;
            } else if (item.getType() == 2) {
                return VIEW_TYPE_FOOTER;
            } else if (item.getType() == 6) {
                return VIEW_TYPE_FOOTER_DETAIL;
            } else if (item.getType() == 3) {
                return VIEW_TYPE_RELATED;
            } else if (item.getType() == 4) {
                return VIEW_TYPE_EXPAND;
            } else if (item.getType() == 5) {
                return VIEW_TYPE_RELATED_ALL;
            } else if (item.getType() == 8) {
                return VIEW_TYPE_AD;
            } else if (item.getType() == 9) {
                return VIEW_TYPE_PSEUDO_ORG;
            } else if (item.getType() == 10) {
                return VIEW_TYPE_DETAIL_HEADER;
            }
        }
        // Null items land here and get the zero-height placeholder.
        return VIEW_TYPE_GONE;
    }

    /**
     * Before binding, works out two separators: bottomLineVisibility drives bottomLine and
     * subLineVisibility drives bottomLine1, which only the reply row uses. Both start hidden and
     * depend on this row's view type and the next row's view type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // All separator decisions below depend on this row's view type and the next row's view
        // type, so both are computed before binding.
        int viewType = getItemViewType(position);
        int nextPosition = position + 1;
        int pid = getPid2(position);
        int nextPid = getPid2(nextPosition);

        // True when the next row begins a different non-negative pid group, meaning it will show a
        // pid header.
        boolean dealNextShow = (nextPid >= 0) && (pid != nextPid);

        // SUB LINE
        int subLineVisibility = View.GONE;
        int bottomLineVisibility = View.GONE;

        // Last row in the list: non-reply rows end with the full bottom line, reply rows with the
        // sub line.
        if (nextPosition < 0 || nextPosition >= items.size()) {
            if (viewType != VIEW_TYPE_RELATED) {
                bottomLineVisibility = View.VISIBLE;
            } else {
                subLineVisibility = View.VISIBLE;
            }
        } else {
            // Before a new pid group, only a reply or expand row followed by a header reserves the
            // sub line's space as INVISIBLE; every other row keeps both lines hidden.
            if (dealNextShow) {
                if (viewType == VIEW_TYPE_RELATED
                        || viewType == VIEW_TYPE_EXPAND) {
                    // Can differ from dealNextShow when the next row is not type 1, because only
                    // type 1 rows become headers.
                    if (getItemViewType(nextPosition) == VIEW_TYPE_HEADER) {
                        subLineVisibility = View.INVISIBLE;
                    }
                }
            } else {
                // Same group or no grouping: the choice depends on how the two view types pair up.
                int nextItemType = getItemViewType(nextPosition);
                if (nextItemType == viewType) {
                    subLineVisibility = View.GONE;
                    bottomLineVisibility = View.VISIBLE;
                } else {
                    // A top comment followed by another top comment, in either plain or header
                    // form, is split by the full line.
                    boolean fullLine = ((viewType == VIEW_TYPE_HEADER && nextItemType == VIEW_TYPE_COMMENT)
                            || (viewType == VIEW_TYPE_COMMENT && nextItemType == VIEW_TYPE_HEADER));
                    if (fullLine) {
                        subLineVisibility = View.GONE;
                        bottomLineVisibility = View.VISIBLE;
                    } else if (((viewType == VIEW_TYPE_COMMENT)
                            || (viewType == VIEW_TYPE_HEADER))
                            && (nextItemType == VIEW_TYPE_EXPAND || nextItemType == VIEW_TYPE_RELATED_ALL || nextItemType == VIEW_TYPE_RELATED || nextItemType == VIEW_TYPE_PSEUDO_ORG)) {
                        // A top comment followed by its reply area shows no line, so the comment
                        // and its replies read as one block.
                        subLineVisibility = View.GONE;
                        bottomLineVisibility = View.GONE;
                    } else if (((nextItemType == VIEW_TYPE_COMMENT)
                            || (nextItemType == VIEW_TYPE_HEADER)
                            || (nextItemType == VIEW_TYPE_AD)
                            || (nextItemType == VIEW_TYPE_DETAIL_HEADER))
                            && (viewType == VIEW_TYPE_RELATED)) {
                        // The last reply before the next top comment, ad or detail header gets the
                        // sub line instead of the full line.
                        subLineVisibility = View.VISIBLE;
                        bottomLineVisibility = View.GONE;
                    } else {
                        subLineVisibility = View.GONE;
                        bottomLineVisibility = View.VISIBLE;
                    }
                    // A footer-detail row never has a line above it, whichever branch ran before.
                    if (nextItemType == VIEW_TYPE_FOOTER_DETAIL) {
                        bottomLineVisibility = View.GONE;
                    }
                }
            }
        }

        // Plain top comments and header rows are bound the same way; the header branch also fills
        // the header first.
        if (viewType == VIEW_TYPE_COMMENT) {
            CmtViewHolder cmtHolder = (CmtViewHolder) holder;
            CommentItem item = items.get(position);
            // Lambdas capture position and item at bind time; a tap reports the values from the
            // last bind of this holder.
            cmtHolder.mainLayout.setOnClickListener(v -> onCommentClick(position, item, v));
            cmtHolder.imagesGroup.setOnClickListener(v -> onCommentDetailClick(position, item, v));

            cmtHolder.goodButton.setOnClickListener(v -> onCommentLikeClick(cmtHolder, item, position, v));
            // Name and avatar taps are wired only when the feature flag is on; a recycled holder
            // keeps listeners from earlier binds.
            if (FeatureFlags.userClickEnabled) {
                cmtHolder.name.setOnClickListener(v -> onCommentReplyClick(position, item, v));
                cmtHolder.iconLayout.setOnClickListener(v -> onCommentMoreClick(position, item, v));
            }

            // 普通评论
            bindTopComment(position, cmtHolder, item);
            // Applied after bindTopComment so this value is the one shown.
            cmtHolder.bottomLine.setVisibility(bottomLineVisibility);
            // 单品
            SingleProductDetail singleProductVo = item.getParent().singleProductVo;
            // A product attached to the group adds a buy area. The title is prefixed with the
            // store name when one is set, and the discount price with its currency is preferred
            // over the original price.
            if (singleProductVo != null) {
                cmtHolder.buyLayout.setVisibility(View.VISIBLE);
                cmtHolder.buyLayout.setOnClickListener(v -> onSingleProductClick(position, singleProductVo, v));
                if (!TextUtils.isEmpty(singleProductVo.storeName)) {
                    // Example: store "X" and display title "Y" give "X Y".
                    String title = singleProductVo.storeName + " " + singleProductVo.getDisplayTitle();
                    cmtHolder.spName.setText(title);
                } else {
                    cmtHolder.spName.setText(singleProductVo.getDisplayTitle());
                }

                // An empty discount price falls back to the original currency and price joined
                // with no space.
                if (TextUtils.isEmpty(singleProductVo.discountPrice)) {
                    String originPrice = singleProductVo.originalCurrencyType + singleProductVo.originalPrice;
                    cmtHolder.spPrice.setText(originPrice);
                } else {
                    String price = singleProductVo.discountCurrencyType + singleProductVo.discountPrice;
                    cmtHolder.spPrice.setText(price);
                }
            } else {
                cmtHolder.buyLayout.setVisibility(View.GONE);
            }
        } else if (viewType == VIEW_TYPE_HEADER) {
            // Same cast rule as onCreateViewHolder: a header view type always has a
            // CmtHeaderViewHolder.
            CmtHeaderViewHolder headerHolder = (CmtHeaderViewHolder) holder;
            // Header text and count are bound before the comment body so the comment binding
            // cannot change them.
            bindDealHeader(headerHolder, position, pid);
            CommentItem item = items.get(position);
            headerHolder.mainLayout.setOnClickListener(v -> onCommentClick(position, item, v));
            headerHolder.imagesGroup.setOnClickListener(v -> onCommentDetailClick(position, item, v));
            headerHolder.goodButton.setOnClickListener(v -> onCommentLikeClick(headerHolder, item, position, v));
            if (FeatureFlags.userClickEnabled) {
                headerHolder.name.setOnClickListener(v -> onCommentReplyClick(position, item, v));
                headerHolder.iconLayout.setOnClickListener(v -> onCommentMoreClick(position, item, v));
            }
            // 普通评论
            bindTopComment(position, headerHolder, item);
            headerHolder.bottomLine.setVisibility(bottomLineVisibility);
            // 单品
            SingleProductDetail singleProductVo = item.getParent().singleProductVo;
            if (singleProductVo != null) {
                headerHolder.buyLayout.setVisibility(View.VISIBLE);
                headerHolder.buyLayout.setOnClickListener(v -> onSingleProductClick(position, singleProductVo, v));
                if (!TextUtils.isEmpty(singleProductVo.storeName)) {
                    String title = singleProductVo.storeName + " " + singleProductVo.getDisplayTitle();
                    headerHolder.spName.setText(title);
                } else {
                    headerHolder.spName.setText(singleProductVo.getDisplayTitle());
                }

                if (TextUtils.isEmpty(singleProductVo.discountPrice)) {
                    String originPrice = singleProductVo.originalCurrencyType + singleProductVo.originalPrice;
                    headerHolder.spPrice.setText(originPrice);
                } else {
                    String price = singleProductVo.discountCurrencyType + singleProductVo.discountPrice;
                    headerHolder.spPrice.setText(price);
                }
            } else {
                headerHolder.buyLayout.setVisibility(View.GONE);
            }
        } else if (viewType == VIEW_TYPE_RELATED) {
            // Reply rows have two like buttons: goodButton for the full form on later pages and
            // goodButton2 for the compact form on the first page, wired to different animation
            // targets.
            CmtRelatedViewHolder relatedHolder = (CmtRelatedViewHolder) holder;
            CommentItem item = items.get(position);
            relatedHolder.mainLayout.setOnClickListener(v -> onRelatedItemClick(position, item, v));
            relatedHolder.imagesGroup.setOnClickListener(v -> onRelatedMoreClick(position, item, v));

            relatedHolder.goodButton.setOnClickListener(v -> onRelatedLikeClick(relatedHolder, item, position, v));
            // 回复次级
            relatedHolder.goodButton2.setOnClickListener(v -> onRelatedItemLikeClick(relatedHolder, item, position, v));

            if (FeatureFlags.userClickEnabled) {
                relatedHolder.name.setOnClickListener(v -> onRelatedReplyClick(position, item, v));
                relatedHolder.avatar.setOnClickListener(v -> onRelatedCommentClick(position, item, v));
            }

            // Chooses between compact and full form, so the separators are set after it.
            bindRelatedComment(position, relatedHolder, item);
            relatedHolder.bottomLine.setVisibility(bottomLineVisibility);
            // Only reply rows carry the sub line bottomLine1.
            relatedHolder.bottomLine1.setVisibility(subLineVisibility);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            // The hot-comments footer gets a fixed label and a click handler.
            bindGroupMore((CmtGroupMoreViewHolder) holder);
        } else if (viewType == VIEW_TYPE_FOOTER_DETAIL) {
            CmtDetailGroupAllViewHolder groupAllHolder = (CmtDetailGroupAllViewHolder) holder;
            // Forwards the tapped footer item, looked up when the tap happens.
            groupAllHolder.footerLayout.setOnClickListener(v -> onGroupAllClick(position, v));
        } else if (viewType == VIEW_TYPE_EXPAND) {
            CmtRelatedMoreViewHolder relatedMoreHolder = (CmtRelatedMoreViewHolder) holder;
            // Expand rows show the remaining reply count or a loading or collapse label.
            bindRelatedMore(position, relatedMoreHolder, items.get(position));
            relatedMoreHolder.bottomLine.setVisibility(bottomLineVisibility);
        } else if (viewType == VIEW_TYPE_RELATED_ALL) {
            CmtDetailRelatedAllViewHolder relatedAllHolder = (CmtDetailRelatedAllViewHolder) holder;
            bindDetailRelatedAll(position, relatedAllHolder, items.get(position));
            relatedAllHolder.bottomLine.setVisibility(bottomLineVisibility);
        } else if (viewType == VIEW_TYPE_DETAIL_HEADER) {
            // Detail header rows get no separator from the logic above.
            bindRelatedHeader(position, (CmtDetailHeaderViewHolder) holder, items.get(position));
        } else if (viewType == VIEW_TYPE_AD) {
            // Ad rows ignore the computed separators.
            bindAdHolder((AdViewHolder) holder, items.get(position));
        } else if (viewType == VIEW_TYPE_PSEUDO_ORG) {
            // Quoted-comment rows ignore the computed separators.
            bindOrgComment(position, (OrgCommentViewHolder) holder, items.get(position));
        }
    }

    /**
     * Fills a native ad row from an AdCommentItem; any other item, or an item with no ad, leaves
     * the row untouched.
     */
    private void bindAdHolder(AdViewHolder holder, CommentItem item) {
        NativeAdView adView = holder.adView;

        // Stays null for items that are not AdCommentItem.
        NativeAd ad = null;
        if (item instanceof AdCommentItem) {
            ad = ((AdCommentItem) item).getNativeAd();
        }
        // Leaves whatever a recycled holder showed before when there is no ad.
        if (ad == null) {
            return;
        }

        // The first ad image, if any, stands in for the avatar.
        ImageView avatar = adView.findViewById(R.id.avatar);
        if (ad.getImages().size() > 0) {
            avatar.setImageDrawable(ad.getImages().get(0).getDrawable());
        }

        // The media view is registered on the ad view and given the ad's media content, cropped to
        // fill.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each asset view is registered on the NativeAdView before setNativeAd, the order the
        // Google Mobile Ads native API expects.
        adView.setMediaView(mediaView);
        if (ad.getMediaContent() != null) {
            mediaView.setMediaContent(ad.getMediaContent());
        }

        // An empty advertiser name hides the advertiser view entirely.
        TextView adSourceView = adView.findViewById(R.id.ad_advertiser);
        adView.setAdvertiserView(adSourceView);
        if (!TextUtils.isEmpty(ad.getAdvertiser())) {
            adSourceView.setText(ad.getAdvertiser());
        } else {
            adSourceView.setVisibility(View.GONE);
        }

        // The headline is set with no empty check.
        TextView headLine = adView.findViewById(R.id.ad_headline);
        adView.setHeadlineView(headLine);
        headLine.setText(ad.getHeadline());

        TextView adContent = adView.findViewById(R.id.ad_body);
        adView.setBodyView(adContent);
        // A missing body uses INVISIBLE rather than GONE, so the row keeps its height.
        if (ad.getBody() == null) {
            adContent.setVisibility(View.INVISIBLE);
        } else {
            adContent.setVisibility(View.VISIBLE);
            adContent.setText(ad.getBody());
        }

        // Called last so the ad is bound after all asset views are in place.
        adView.setNativeAd(ad);
    }

    /**
     * Binds the detail header from the item's group; a null group leaves the row as last bound.
     */
    private void bindRelatedHeader(int position, CmtDetailHeaderViewHolder holder, CommentItem item) {
        CommentGroup group = item.parent;
        if (group == null) {
            return;
        }

        // The top comment's own reply count wins; the group total is used only without a top
        // comment.
        int relatedNum = 0;
        Comment top = group.topComment;
        if (top != null) {
            relatedNum = top.relatedNum;
        } else {
            relatedNum = group.relatedTotal;
        }

        holder.titleText.setText(item.name);
        holder.countText.setText(" " + relatedNum);
        // With showSortEntry on and showSortEntryOnFirstPage on, position 0 hides the divider and
        // position 3 shows it; with the second flag off every position shows it.
        int showLine = (showSortEntry && (position > 0 || !showSortEntryOnFirstPage)) ? View.VISIBLE : View.GONE;
        holder.lineHigh.setVisibility(showLine);

        // The sort toggle appears only above 10 replies: 11 shows it, 10 hides it.
        holder.sortCheckBox.setVisibility(relatedNum > 10 ? View.VISIBLE : View.GONE);
        // Any sort order other than "desc", including null, is shown as the unchecked ascending
        // label.
        boolean isDesc = "desc".equals(group.sortOrder);
        holder.sortCheckBox.setText(isDesc ? "时间倒序" : "时间正序");
        holder.sortCheckBox.setChecked(isDesc);
        holder.sortCheckBox.setOnClickListener(v -> onSortClick(position, item, v));
    }

    /**
     * Binds the detail "all replies" row. On page 1 the label depends on the group's order-show
     * state; on later pages it is the plain "more" string.
     */
    private void bindDetailRelatedAll(int position, CmtDetailRelatedAllViewHolder holder, CommentItem item) {
        CommentGroup group = item.getParent();
        String label = "";
        int labelColor = R.color.color_message_name;
        // Page 1 label: an announced order show gets the winners text with an arrow, an
        // unannounced one gets the participants text with no arrow in grey, and no order show gets
        // the related-count text with an arrow.
        if (group.currentPageNum == 1) {
            if (group.getOrderShow() != null) {
                if (group.getOrderShow().isHasAnnounced()) {
                    // The format string takes the group's relatedTotal as its only argument.
                    label = String.format(context2.getString(R.string.dm_comment_count_of_winning_the_prize), group.relatedTotal);
                    holder.itemContent.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.drawable.icon_comment_arraw_right, 0);
                } else {
                    label = String.format(context2.getString(R.string.dm_comment_count_of_order_show_participant), group.relatedTotal);
                    holder.itemContent.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, 0, 0);
                    // The only case that changes the text color from the default.
                    labelColor = R.color.text_color_99;
                }
            } else {
                label = String.format(context2.getString(R.string.dm_comment_count_of_relative_comment), group.relatedTotal);
                holder.itemContent.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, R.drawable.icon_comment_arraw_right, 0);
            }
            holder.itemContent.setEnabled(true);
            holder.itemContent.setText(label);
        } else if (group.currentPageNum > 1) {
            // On later pages the row shows the "more" label with an arrow; its enabled state is
            // not touched here.
            holder.itemContent.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, R.drawable.icon_comment_arraw_right, 0);
            holder.itemContent.setText(context2.getString(R.string.more));
        }
        // Set every bind so a recycled row does not keep the grey of an order-show group.
        holder.itemContent.setTextColor(context2.getResources().getColor(labelColor));
        holder.mainLayout.setOnClickListener(v -> onRelatedHeaderClick(position, item, v));
        // The tinted background and padding apply only when the group already has loaded or pinned
        // replies, so the row blends with the reply block above it.
        if ((group.related != null && !group.related.isEmpty()) ||
                (group.topRelatedComments != null && !group.topRelatedComments.isEmpty())) {
            holder.mainLayout.setBackgroundColor(context2.getResources().getColor(R.color.color_bg_related_comment));
            holder.itemContent.setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(12), 0, DensityUtils.dpToPx(12));
        } else {
            holder.mainLayout.setBackgroundColor(0);
            holder.itemContent.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Footer with a fixed label; its tap goes to onViewAllHotClick.
     */
    private void bindGroupMore(CmtGroupMoreViewHolder holder) {
        holder.footerText.setText("查看全部热评");
        holder.footerLayout.setOnClickListener(this::onViewAllHotClick);
    }

    private void onViewAllHotClick(View v) {

    }

    /**
     * Adds the author to the mention list unless one with the same name is already there; a null
     * author is ignored. Matching is by name, not id.
     */
    private void addAtUser(List<UserItem> atUsers, Author author) {
        if (author == null) {
            return;
        }
        // Linear scan; the mention lists here hold only a few users.
        for (UserItem user : atUsers) {
            if (TextUtils.equals(user.getName(), author.getName())) {
                return;
            }
        }
        atUsers.add(UserItem.fromUser(author));
    }

    private void bindOrgComment(int position, OrgCommentViewHolder holder, CommentItem item) {
        Comment comment = item.getChild();
        List<UserItem> atUsers = new ArrayList<>();
        if (comment.getAtUsers() != null) {
            atUsers.addAll(comment.getAtUsers());
        }
        // Computed but not read below; buildContentText checks the deleted state itself.
        boolean isDeleted = "user_trash".equals(comment.state);
        SpannableStringBuilder span = new SpannableStringBuilder();
        if (comment.author != null) {
            if (!TextUtils.isEmpty(comment.author.name)) {
                // The reply target id of the group's top comment, compared with this comment's id.
                String target = item.getParent().topComment.replyTo;
                // Example: the top comment's replyTo "55" and this comment's id "55" add the
                // prefix; any other id shows only the text.
                if (TextUtils.equals(target, comment.id)) {
                    String toUserName = context2.getString(R.string.dm_at) + comment.author.name;
                    addAtUser(atUsers, comment.author);
                    span.append(toUserName)
                            .append(context2.getString(R.string.dm_colon))
                            .append(context2.getString(R.string.dm_blank_place));
                }
            }
        }
        // Passing false keeps the image-count label out of the quoted text.
        span.append(buildContentText(item.parent.topComment.id, comment, false));
        holder.orgComment.setMatchUserList(atUsers);
        holder.orgComment.setFormatText(span);

        // The whole row opens the quoted thread rather than this comment.
        holder.itemView.setOnClickListener(v -> onReplyTargetClick(item, position, v));
    }

    /**
     * Builds a new CommentItem for the item's group and reports it as a comment click, so the
     * listener opens the parent thread.
     */
    private void onReplyTargetClick(CommentItem item, int position, View v) {
        if (commentListener != null) {
            int id = 0;
            try {
                // A non-numeric or null id throws NumberFormatException, which is swallowed,
                // leaving id as 0.
                id = Integer.parseInt(item.parent.id);
            } catch (NumberFormatException e) {

            }
            // The new item shares the tapped item's parent group.
            CommentItem subItem = new CommentItem(id, 0, item.parent, null, 1);
            commentListener.onCommentClick(position, subItem);
        }
    }

    /**
     * Header text is looked up by pid. A pid with no entry gives an empty header, and an empty
     * header hides mainView. On a list page with exactly one registered entry, that entry is used
     * for every pid.
     */
    private void bindDealHeader(CmtHeaderViewHolder holder, int position, int pid) {
        // Example: one entry {3: "A"} on a list page gives "A" for pid 9; on a detail page pid 9
        // finds no key and gets "".
        final String header = headerTexts.size() == 1 && !isDetailPage
                ? headerTexts.valueAt(0)
                : (headerTexts.indexOfKey(pid) > -1 ? headerTexts.get(pid) : "");
        // mainView holds the header content; hiding it on an empty header removes the header block
        // but keeps the comment.
        holder.mainView.setVisibility(TextUtils.isEmpty(header) ? View.GONE : View.VISIBLE);
        holder.headerDealText.setText(header);
        String footer = getFooterText(pid);
        holder.headerNewsNum.setText(footer);
        // getFooterText always adds a leading space, so the isEmpty check never matches; the trim
        // check is what hides a blank count.
        holder.headerNewsNum.setVisibility(TextUtils.isEmpty(footer) || footer.trim().length() == 0 ? View.GONE : View.VISIBLE);

        // Same rule as bindRelatedHeader: the divider is hidden on position 0 while
        // showSortEntryOnFirstPage is set.
        int lineShow = (showSortEntry && (position > 0 || !showSortEntryOnFirstPage)) ? View.VISIBLE : View.GONE;
        holder.lineHigh.setVisibility(lineShow);
    }

    /**
     * Binds the expand/collapse row under a top comment's replies. Page 1 shows a count or loading
     * label, later pages show the remaining count or a collapse label.
     */
    private void bindRelatedMore(int position, CmtRelatedMoreViewHolder holder, CommentItem item) {
        // Any exception while binding, such as a missing group, is printed and the row keeps the
        // partly set state.
        try {
            CommentGroup group = item.getParent();
            String label = "";
            // Re-enabled on every bind because an unannounced order-show group disables the row
            // below.
            holder.itemContent.setEnabled(true);
            holder.mainLayout.setEnabled(true);
            int labelColor = R.color.color_message_name;
            // Page 1 means replies are not expanded yet, apart from those shown inline.
            if (group.currentPageNum == 1) {
                label = String.format(context2.getString(R.string.dm_comment_count_of_relative_comment), group.relatedTotal);
                holder.itemContent.setText(label);
                // While this group is loading, the label changes to the loading text with no icon,
                // so the state survives a rebind during the request.
                if (TextUtils.equals(loadingParentId, group.id)) {
                    holder.itemContent.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, 0, 0);
                    label = context2.getString(R.string.dm_loading);
                } else if (group.getOrderShow() != null) {
                    if (group.getOrderShow().isHasAnnounced()) {
                        label = String.format(context2.getString(R.string.dm_comment_count_of_winning_the_prize), group.relatedTotal);
                        holder.itemContent.setCompoundDrawablesWithIntrinsicBounds(0,
                                0, R.drawable.icon_comment_unfold, 0);
                    } else {
                        label = String.format(context2.getString(R.string.dm_comment_count_of_order_show_participant), group.relatedTotal);
                        holder.itemContent.setTextColor(context2.getResources().getColor(R.color.text_color_99));
                        holder.itemContent.setCompoundDrawablesWithIntrinsicBounds(0,
                                0, 0, 0);
                        labelColor = R.color.text_color_99;
                        // Disabled views do not respond to taps, so the click listener set below
                        // does not fire for this group.
                        holder.itemContent.setEnabled(false);
                        holder.mainLayout.setEnabled(false);
                    }
                } else {
                    label = String.format(context2.getString(R.string.dm_comment_count_of_relative_comment), group.relatedTotal);
                    holder.itemContent.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.drawable.icon_comment_unfold, 0);
                }
                holder.itemContent.setText(label);
            } else if (group.currentPageNum > 1) {
                // hasMoreRelated picks between "view N more" and "collapse".
                if (group.hasMoreRelated) {
                    holder.itemContent.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.drawable.icon_comment_unfold, 0);
                    // Remaining count is total minus loaded, plus one when the top comment is not
                    // a root comment; it never drops below 1. Example: total 25, loaded 20, root
                    // gives 5 and non-root gives 6; total 20 with 22 loaded gives 1.
                    int left = group.relatedTotal - group.related.size();
                    // Reads group.topComment without a null check; a missing top comment throws
                    // and is caught below.
                    if (!group.topComment.isRootComment()) {
                        left++;
                    }
                    if (left <= 0) {
                        left = 1;
                    }
                    // The string resource takes the remaining count as its format argument.
                    holder.itemContent.setText(context2.getString(R.string.view_more_relate_comment, left));
                } else {
                    // Fully loaded replies switch the row to collapse, with an up arrow.
                    holder.itemContent.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.drawable.icon_comment_arraw_up, 0);
                    holder.itemContent.setText(context2.getString(R.string.dm_collapse));
                }
            }
            // Applies the chosen color; only the unannounced order-show case differs from the
            // default.
            holder.itemContent.setTextColor(context2.getResources().getColor(labelColor));
            // The holder is passed so the click can switch the label to loading at once.
            holder.mainLayout.setOnClickListener(v -> onLoadMoreRelatedClick(group, position, item, holder, v));

            // Same tint rule as bindDetailRelatedAll so the row matches the reply block.
            if ((group.related != null && !group.related.isEmpty()) ||
                    (group.topRelatedComments != null && !group.topRelatedComments.isEmpty())) {
                holder.mainLayout.setBackgroundColor(context2.getResources().getColor(R.color.color_bg_related_comment));
                holder.itemContent.setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(12), 0, DensityUtils.dpToPx(12));
            } else {
                holder.mainLayout.setBackgroundColor(0);
                holder.itemContent.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            // The row keeps the partly applied state after a failure.
            e.printStackTrace();
        }
    }

    /**
     * Requests more replies, or collapses them once all are loaded. The loading label is drawn
     * straight into the holder without a rebind.
     */
    private void onLoadMoreRelatedClick(CommentGroup group, int position, CommentItem item, CmtRelatedMoreViewHolder holder, View v) {
        if (commentListener != null) {
            // Page 1 always loads; later pages load while more exist and otherwise collapse.
            if (group.hasMoreRelated || group.currentPageNum <= 1) {
                commentListener.onCommentClick(position, item);
                // Immediate feedback; a later rebind shows loading only if setLoadingParentId was
                // called for this group.
                holder.itemContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.itemContent.setText(context2.getString(R.string.dm_loading));
            } else {
                // Sent only when the listener exists and nothing more is left to load.
                commentListener.onRepliesCollapsed(position, item);
            }
        }
    }

    /**
     * Binds a reply row in one of two forms. On page 1 with a named author it is the compact form,
     * with the author and reply target in the text and the time and like on a second line.
     * Otherwise it is the full form, with avatar, name, labels and an image grid.
     */
    private void bindRelatedComment(int position, CmtRelatedViewHolder holder, CommentItem item) {
        Comment comment = item.getChild();
        CommentGroup group = item.getParent();
        // Without the reply, its group or the group's top comment the row is hidden and nothing
        // else is bound.
        if (comment == null || group == null || group.topComment == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        String authorId = null;
        if (comment.author != null) {
            authorId = comment.author.id;
        }
        // A missing or empty author id is never the owner, even when currentUserId is also empty.
        boolean isOwner = !TextUtils.isEmpty(authorId) && authorId.equals(currentUserId);
        holder.itemView.setVisibility(View.VISIBLE);
        SpannableStringBuilder span = new SpannableStringBuilder();

        List<UserItem> atUsers = new ArrayList<>();
        if (comment.getAtUsers() != null) {
            atUsers.addAll(comment.getAtUsers());
        }

        boolean isRandSub;
        // Compact form text: "@author", the owner marker if any, then either " reply @target: " or
        // ": ".
        if (group.currentPageNum <= 1 && comment.author != null && !TextUtils.isEmpty(comment.author.name)) {
            String toUserName = context2.getString(R.string.dm_at) + comment.author.name;
            addAtUser(atUsers, comment.author);
            span.append(toUserName);
            if (isOwner) {
                // authorSpan colors the owner marker.
                span.append(authorSpan());
            }
            // The target is named only when the reply has a target with an author and does not
            // answer the top comment itself.
            Comment reply = comment.getReplyComment();
            if (reply != null && reply.author != null && !TextUtils.equals(
                    group.topComment.id, comment.replyTo)) {
                span.append(context2.getString(R.string.dm_blank_place))
                        .append(context2.getString(R.string.dm_reply))
                        .append(context2.getString(R.string.dm_blank_place));
                String fromUserName = context2.getString(R.string.dm_at) + reply.author.name;
                addAtUser(atUsers, reply.author);
                span.append(fromUserName)
                        .append(context2.getString(R.string.dm_colon))
                        .append(context2.getString(R.string.dm_blank_place));
            } else {
                span.append(context2.getString(R.string.dm_colon))
                        .append(context2.getString(R.string.dm_blank_place));
            }
            // The compact form is page 1 only; isRandSub selects which widgets are shown below.
            isRandSub = false;
        } else {
            // The full form names the target only on later pages. Under a root top comment the
            // target is named only when it is not that top comment; under a non-root top comment
            // it is always named. A target without an author is not named.
            if (comment.replyComment != null && comment.replyComment.author != null && group.currentPageNum > 1
                    && (group.topComment.isRootComment() ? !TextUtils.equals(comment.replyComment.id, group.topComment.id) : true)) {
                // The mention is added so the target name is matched as a user link in the text.
                String replyInfo = context2.getString(R.string.dm_reply_with_at) + comment.replyComment.author.name;
                addAtUser(atUsers, comment.replyComment.author);
                span.append(replyInfo).append(context2.getString(R.string.dm_colon))
                        .append(context2.getString(R.string.dm_blank_place));
            }
            // The full form is used on later pages, and on page 1 when the reply has no named
            // author.
            isRandSub = true;
        }

        // The image-count label is added only on page 1, where the thumbnail grid below is not
        // shown.
        span.append(buildContentText(group.id, comment, group.currentPageNum <= 1));

        holder.content.setMatchUserList(atUsers);
        holder.content.setFormatText(span);
        // Deleted replies get a disabled text view.
        holder.content.setEnabled(!"user_trash".equals(comment.state));
        String message = comment.msg;
        // Long press is reported only for a non-empty message; see onMessageLongClick.
        holder.content.setOnLongClickListener(v -> onMessageLongClick(message, position, item, v));

        String date = "";
        // The date line is the source, two spaces, then the formatted time. Example: source "web"
        // and a parsable time give "web  " followed by the formatted time.
        if (!TextUtils.isEmpty(comment.source)) {
            date = comment.source + "  ";
        }
        if (!TextUtils.isEmpty(comment.time)) {
            try {
                // A time that is not a number is skipped, leaving only the source part.
                date += DateFormatUtils.formatTime(Long.parseLong(comment.time), AppPrefs.isChinaNewsEnabled(context2));
            } catch (Exception ignored) {
            }
        }

        // Full form: user info, reward label, feedback marker, owner tag and the first like
        // button.
        if (isRandSub) {
            holder.userInfoArea.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(comment.getTip())) {
                holder.rewardLabel.setVisibility(View.GONE);
            } else {
                holder.rewardLabel.setVisibility(View.VISIBLE);
                holder.rewardLabel.setText(comment.getTip());
                // Each reward label opens the same fixed dialog.
                holder.rewardLabel.setOnClickListener(v -> showRewardDialog(v));
            }

            // The feedback marker shows only for comments flagged as fixed complaints.
            holder.feedbackFixed.setVisibility(comment.isComplainFix() ? View.VISIBLE : View.GONE);
            holder.feedbackFixed.setOnClickListener(v -> onFeedbackClick(position, v));
            UserInfo author = comment.author;
            String userName = author != null ? author.name : null;
            holder.name.setText(userName);
            holder.avatar.setUserInfo(author);
            holder.authorTag.setVisibility(isOwner ? View.VISIBLE : View.GONE);

            // The main-comment label marks a root reply by someone else outside order-show groups.
            // On page 1 it also needs the group to have loaded replies; later pages always show
            // it.
            boolean showMainComment = false;
            // The owner tag and the main-comment label never show together.
            if (!isOwner && comment.isRootComment() && group.getOrderShow() == null) {
                if (group.currentPageNum <= 1) {
                    showMainComment = group.related != null && !group.related.isEmpty();
                } else {
                    showMainComment = true;
                }
            }
            holder.isMainComment.setVisibility(showMainComment ? View.VISIBLE : View.GONE);
            holder.time.setText(date);

            // With like counts off, both the button and its icon are hidden; a count of 0 shows as
            // empty text.
            if (showLikeCount) {
                holder.goodButton.setVisibility(View.VISIBLE);
                holder.goodIcon.setVisibility(View.VISIBLE);
                holder.goodButton.setSelected(comment.getIsLike());
                holder.goodText.setSelected(comment.getIsLike());
                holder.goodIcon.setLiked(comment.getIsLike(), false);
                if (comment.likeNum > 0) {
                    holder.goodText.setText(String.valueOf(comment.likeNum));
                } else {
                    holder.goodText.setText("");
                }
            } else {
                holder.goodButton.setVisibility(View.GONE);
                holder.goodIcon.setVisibility(View.GONE);
            }

            // hide good button and time for sub comment
            holder.timeGood.setVisibility(View.GONE);
            holder.goodIcon2.setVisibility(View.GONE);
            holder.extraGap.setVisibility(View.VISIBLE);

        } else {
            // Compact form: the user area and full-form widgets are hidden and the second-line
            // time and like are shown.
            holder.userInfoArea.setVisibility(View.GONE);
            holder.rewardLabel.setVisibility(View.GONE);
            holder.goodButton.setVisibility(View.GONE);
            holder.feedbackFixed.setVisibility(View.GONE);

            // show good button and time for sub comment
            holder.timeGood.setVisibility(View.VISIBLE);
            holder.extraGap.setVisibility(View.GONE);
            holder.time.setText(date);

            if (showLikeCount) {
                holder.goodButton2.setVisibility(View.VISIBLE);
                holder.goodButton2.setSelected(comment.getIsLike());
                holder.goodIcon2.setVisibility(View.VISIBLE);
                holder.goodIcon2.setLiked(comment.getIsLike(), false);
                holder.goodText2.setSelected(comment.getIsLike());
                if (comment.likeNum > 0) {
                    holder.goodText2.setText(String.valueOf(comment.likeNum));
                } else {
                    holder.goodText2.setText("");
                }
            } else {
                holder.goodButton2.setVisibility(View.GONE);
                holder.goodIcon2.setVisibility(View.GONE);
            }

            holder.time2.setText(date);
        }

        // Thumbnails only on later pages; on page 1 the image count is a label in the text
        // instead.
        boolean hasImages = comment.images != null && comment.images.size() > 0 && group.currentPageNum > 1;
        if (hasImages) {
            Comment topComment = group.topComment;
            holder.imagesGroup.setVisibility(View.VISIBLE);
            // All slots are hidden first so a recycled row does not keep images from an earlier
            // bind.
            for (int i = 0; i < holder.images.length; i++) {
                holder.images[i].setVisibility(View.GONE);
            }
            // One image gets a larger square at 1.8/3 of the free width. Example: 900 px of free
            // width gives 540 px.
            if (comment.images.size() == 1) {
                holder.images[0].setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.images[0].getLayoutParams();
                // Free width is the screen width minus the list's left margin and 41 dp, and is
                // measured once per bind.
                int width = (int) ((screenWidth - context2.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin) - DensityUtils.dpToPx(41)) * 1.8d / 3);
                lp.height = lp.width = width;
                holder.images[0].setLayoutParams(lp);

                // The image size requested from ImageUrlUtils depends only on whether the network
                // is Wi-Fi.
                int resize = NetworkUtils.isWifi(context2) ? 300 : 600;
                String url = ImageUrlUtils.getResizedUrl(comment.images.get(0), resize, 0, 3);
                ImageLoader.loadImage(context2, R.drawable.deal_placeholder, holder.images[0], url);
                // Single-image taps report index 0 with the top comment's id.
                holder.images[0].setOnClickListener(v -> onSingleImageClick(topComment, comment, v));
            } else if (comment.images.size() >= 1) {
                // Three images split the free width into thirds; two or four or more use 1.25/3
                // each. Example: 900 px gives 300 px for three and 375 px for the others.
                int width = 0;
                if (comment.images.size() == 3) {
                    width = (screenWidth - context2.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin) - DensityUtils.dpToPx(41)) / 3;
                } else {
                    width = (int) ((screenWidth - context2.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin) - DensityUtils.dpToPx(41)) * 1.25d / 3);
                }
                // Fewer than four images fill that many slots; four or more walk every slot of the
                // holder.
                int count = comment.images.size() < 4 ? comment.images.size() : holder.images.length;
                // pos is the image index for slot i; the update resets it to i before each pass.
                for (int i = 0, pos = i; i < count; i++, pos = i) {
                    // With four or more images slot 2 stays empty and later slots shift back by
                    // one. Example: slots 0, 1, 3, 4 show images 0, 1, 2, 3.
                    if (comment.images.size() >= 4) {
                        if (i == 2) {
                            continue;
                        }
                        if (i > 2) {
                            pos = i - 1;
                        }
                    }
                    holder.images[i].setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.images[i].getLayoutParams();
                    lp.width = lp.height = width;
                    holder.images[i].setLayoutParams(lp);

                    // The grid asks for smaller sizes than the single image.
                    int resize = NetworkUtils.isWifi(context2) ? 200 : 400;
                    String url = ImageUrlUtils.getResizedUrl(comment.images.get(pos), resize, 0, 3);
                    ImageLoader.loadImage(context2, R.drawable.deal_placeholder, holder.images[i], url);
                    // The image index is copied into a final local so the lambda reports the image
                    // shown in this slot.
                    final int n = pos;
                    holder.images[i].setOnClickListener(v -> onMultiImageClick(topComment, comment, n, v));
                }
            }
        } else {
            // Hidden when there are no images or on page 1.
            holder.imagesGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Owner marker appended after the author name in the compact reply form.
     */
    private CharSequence authorSpan() {
        int color = context2.getResources().getColor(R.color.color_message_name);
        SpannableString span = new SpannableString(" (作者)");
        // The color span covers all five characters of the marker.
        span.setSpan(new ForegroundColorSpan(color), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Looks up the count text by pid and falls back to "0" when the pid has none. A single entry
     * is used for every pid. The result always starts with a space, so "12" becomes "
     * 12".
     */
    private String getFooterText(int pid) {
        String number = footerTexts.size() == 1
                ? footerTexts.valueAt(0)
                : (footerTexts.indexOfKey(pid) > -1 ? footerTexts.get(pid) : "0");
        return " " + number;
    }

    /**
     * Builds a comment body: the trimmed message with links, then, when asked and the comment has
     * images and is not deleted, a clickable label with the image count. pid is passed unchanged
     * to the image listener.
     */
    private CharSequence buildContentText(final String pid, final Comment comment, boolean needImageLabel) {
        SpannableStringBuilder span = new SpannableStringBuilder();

        // A null message adds nothing, so the body may be only the label or empty.
        String message = comment.msg;
        if (message != null) {
            String msg = message.trim();
            // UgcUtils.linkifyContent turns the trimmed message into the text to show.
            span.append(UgcUtils.linkifyContent(context2, msg));
        }

        // Null image lists count as zero.
        int imageCount = comment.getImages() != null ? comment.getImages().size() : 0;
        boolean deleted = "user_trash".equals(comment.state);

        // Deleted comments never show the label even if they still list images.
        if (!deleted && imageCount > 0 && needImageLabel) {
            String strImg = " " + imageCount + "张图片";
            // LabelSpan draws the label text with the indicator bitmap, which is null until the
            // background load finishes.
            LabelSpan labelSpan = new LabelSpan(context2, R.color.color_bg_org_comment_img, strImg, indicatorBitmap);
            SpannableString labelStrSpan = new SpannableString(strImg);
            labelStrSpan.setSpan(labelSpan, 0, strImg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A second span makes the whole label tappable; tapping opens the comment's images at
            // index 0 through imageClickListener.
            labelStrSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (imageClickListener != null) {
                        imageClickListener.onCommentAction(pid, comment, 0);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Keeps the label from being underlined like a link.
                    ds.setUnderlineText(false);
                }
            }, 0, strImg.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            span.append(labelStrSpan);
            // A zero-width space is appended so the text does not end on the label; with the
            // INCLUSIVE_INCLUSIVE flag, text inserted at the label's end would otherwise join the
            // clickable span.
            span.append("\u200B");
        }
        return span;
    }

    /**
     * Opening a reply list from the detail "all replies" row is reported as a comment click.
     */
    private void onRelatedHeaderClick(int position, CommentItem item, View v) {
        if (commentListener != null) {
            commentListener.onCommentClick(position, item);
        }
    }

    /**
     * Consumes the long press only for a non-empty message; returning false lets the view handle
     * it.
     */
    private boolean onMessageLongClick(String msg, int position, CommentItem item, View v) {
        boolean ret = false;
        // The event is consumed even when no long-click listener is set.
        if (!TextUtils.isEmpty(msg)) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(position, v, item);
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Tapping the image area of a reply opens the comment.
     */
    private void onRelatedMoreClick(int position, CommentItem item, View v) {
        if (commentListener != null) {
            commentListener.onCommentClick(position, item);
        }
    }

    /**
     * Tapping the reply row itself opens the comment.
     */
    private void onRelatedItemClick(int position, CommentItem item, View v) {
        if (commentListener != null) {
            commentListener.onCommentClick(position, item);
        }
    }

    /**
     * Looks the item up when the tap happens, not at bind time.
     */
    private void onGroupAllClick(int position, View v) {
        if (commentListener != null) {
            commentListener.onCommentClick(position, items.get(position));
        }
    }

    /**
     * Forwards product taps only when a buy listener is set.
     */
    private void onSingleProductClick(int position, SingleProductDetail product, View v) {
        if (itemBuyListener != null) {
            itemBuyListener.onSpClick(position, product);
        }
    }

    /**
     * Binds the group's top comment into a comment or header holder: text with optional reply
     * prefix, labels, author, time, likes, images, and then either the sort toggle on list pages
     * or complaint details on detail pages.
     */
    private void bindTopComment(int position, CmtViewHolder cmtHolder, CommentItem item) {
        CommentGroup group = item.getParent();
        cmtHolder.mainLayout.setVisibility(View.VISIBLE);
        // The row shows the group's top comment, not the item's child.
        final Comment comment = group.topComment;
        List<UserItem> atUsers = new ArrayList<>();
        if (comment.getAtUsers() != null) {
            atUsers.addAll(comment.getAtUsers());
        }
        boolean isDeleted = "user_trash".equals(comment.state);

        SpannableStringBuilder span = new SpannableStringBuilder();
        // The bought label is hidden for deleted comments.
        if (!isDeleted && comment.isBought()) {
            cmtHolder.boughtLabel.setVisibility(View.VISIBLE);
        } else {
            cmtHolder.boughtLabel.setVisibility(View.GONE);
        }
        // The complaint-fixed marker uses the same click path as reply feedback.
        cmtHolder.feedbackFixed.setVisibility(comment.isComplainFix() ? View.VISIBLE : View.GONE);
        cmtHolder.feedbackFixed.setOnClickListener(v -> onComplainClick(position, v));

        // A reply prefix needs a target and the root-reply flag. On a detail page it also needs
        // the target not to be a root comment; on list pages any target qualifies.
        boolean showReply = comment.replyComment != null
                && ((!isDetailPage) || (isDetailPage && !comment.replyComment.isRootComment()))
                && comment.replyCommentEnableForRoot;

        // Deleted comments show no reply prefix.
        if (showReply && !isDeleted) {
            addAtUser(atUsers, comment.replyComment.author);
            String replyAtName = comment.replyComment.author != null ? comment.replyComment.author.name : null;
            if (!TextUtils.isEmpty(replyAtName)) {
                String replyAuthor = context2.getString(R.string.dm_reply_with_at) + replyAtName;
                addAtUser(atUsers, comment.replyComment.author);
                span.append(replyAuthor).append(context2.getString(R.string.dm_colon))
                        .append(context2.getString(R.string.dm_blank_place));
            }
        }

        // msg is trimmed here, and the trimmed value is what the long-click check uses.
        String msg = comment.msg;
        if (!TextUtils.isEmpty(msg)) {
            msg = msg.trim();
            span.append(UgcUtils.linkifyContent(context2, msg));
        }

        // Empty tips hide the reward label.
        if (TextUtils.isEmpty(comment.getTip())) {
            cmtHolder.rewardLabel.setVisibility(View.GONE);
        } else {
            cmtHolder.rewardLabel.setVisibility(View.VISIBLE);
            cmtHolder.rewardLabel.setText(comment.getTip());
            cmtHolder.rewardLabel.setOnClickListener(v -> showRewardTipDialog(v));
        }

        // The mention list is set before the text so the view can match names as it formats.
        cmtHolder.content.setMatchUserList(atUsers);
        cmtHolder.content.setFormatText(span);
        cmtHolder.content.setEnabled(!isDeleted);
        // Copied into a local for use in the lambda below.
        String message = msg;
        cmtHolder.content.setOnLongClickListener(v -> onTopMessageLongClick(message, position, item, v));
        if (comment.author != null) {
            cmtHolder.name.setText(comment.author.name);
        } else {
            cmtHolder.name.setText("");
        }

        // best marks a hot comment.
        if (comment.best) {
            cmtHolder.hotTip.setVisibility(View.VISIBLE);
        } else {
            cmtHolder.hotTip.setVisibility(View.GONE);
        }

        // Shows the first adorned medal, only when the author has medals at all.
        Author authorInfo = comment.author;
        AchievementMedal medal = null;
        // The medal list is checked before the adorned list is read.
        if (authorInfo != null && authorInfo.getMedals() != null && comment.author.getMedals().size() > 0) {
            List<AchievementMedal> adornList = comment.author.getAchievementMedalsAdornList();
            if (adornList.size() > 0) {
                medal = adornList.get(0);
            }
        }
        if (medal != null) {
            cmtHolder.medal.setVisibility(View.VISIBLE);
            cmtHolder.medal.setText(medal.medalName);
        } else {
            cmtHolder.medal.setVisibility(View.GONE);
            cmtHolder.medal.setText("");
        }

        // Owner check as in bindRelatedComment: an empty author id never matches.
        String authorId = null;
        if (comment.author != null) {
            authorId = comment.author.id;
        }
        boolean isOwner = !TextUtils.isEmpty(authorId) && authorId.equals(currentUserId);
        cmtHolder.authorTag.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        // The main-comment label shows only on detail pages, for root comments not written by the
        // viewer.
        cmtHolder.isMainComment.setVisibility(!isOwner && isDetailPage && comment.isRootComment() ? View.VISIBLE : View.GONE);

        // Source gets two trailing spaces to separate it from the time.
        final String source = !TextUtils.isEmpty(comment.source) ? comment.source + "  " : "";
        String date = "";
        // Items with an id of zero or less show no time line.
        if (item.id > 0) {
            if (!TextUtils.isEmpty(comment.time)) {
                try {
                    date = DateFormatUtils.formatTime(Long.parseLong(comment.time), AppPrefs.isChinaNewsEnabled(context2));
                } catch (Exception ignored) {
                }
            }
            cmtHolder.time.setVisibility(View.VISIBLE);
            cmtHolder.time.setText(source + date);
        } else {
            cmtHolder.time.setVisibility(View.GONE);
        }

        // The like button uses the activated state here, while reply rows use the selected state.
        cmtHolder.goodButton.setActivated(comment.getIsLike());
        cmtHolder.goodText.setSelected(comment.getIsLike());

        cmtHolder.goodIcon.setLiked(comment.getIsLike(), false);
        if (comment.likeNum > 0) {
            cmtHolder.goodText.setText(String.valueOf(comment.likeNum));
        } else {
            cmtHolder.goodText.setText("");
        }

        // Non-numeric ids leave commentId at 0, which hides the like button below.
        int commentId = 0;
        try {
            commentId = Integer.parseInt(comment.id);
        } catch (Exception ignored) {
        }

        // Likes show only when counts are on, the group is not an order show, the comment is not
        // deleted and its id is a positive number.
        if (showLikeCount && (group.getOrderShow() == null) && !isDeleted && commentId > 0) {
            cmtHolder.goodButton.setVisibility(View.VISIBLE);
            cmtHolder.goodIcon.setVisibility(View.VISIBLE);
            cmtHolder.lotteryHistory.setVisibility(View.GONE);
        } else {
            cmtHolder.goodButton.setVisibility(View.GONE);
            cmtHolder.goodIcon.setVisibility(View.GONE);
            if ((group.getOrderShow() != null) &&
                    !TextUtils.isEmpty(group.getOrderShow().historyOrderShowLotteryURL)) {
                // Order-show groups with a history URL show a lottery history link instead of
                // likes.
                cmtHolder.lotteryHistory.setVisibility(View.VISIBLE);
                cmtHolder.lotteryHistory.setOnClickListener(v -> onLotteryHistoryClick(group, v));
            } else {
                cmtHolder.lotteryHistory.setVisibility(View.GONE);
            }
        }

        // Avatar is bound even when the author is null.
        cmtHolder.avatar.setUserInfo(comment.author);

        // Same grid rules as reply rows, but the free width subtracts 21 dp instead of 41 dp and
        // images show on every page.
        if (comment.images != null && comment.images.size() > 0) {
            cmtHolder.imagesGroup.setVisibility(View.VISIBLE);
            for (int i = 0; i < cmtHolder.images.length; i++) {
                cmtHolder.images[i].setVisibility(View.GONE);
            }
            if (comment.images.size() == 1) {
                cmtHolder.images[0].setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cmtHolder.images[0].getLayoutParams();
                // Example: 900 px of free width gives a 540 px square for a single image.
                int width = (int) ((screenWidth - context2.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin) - DensityUtils.dpToPx(21)) * 1.8d / 3);
                lp.height = lp.width = width;
                cmtHolder.images[0].setLayoutParams(lp);

                int resize = NetworkUtils.isWifi(context2) ? 300 : 600;
                String url = ImageUrlUtils.getResizedUrl(comment.images.get(0), resize, 0, 3);
                ImageLoader.loadImage(context2, R.drawable.deal_placeholder, cmtHolder.images[0], url);
                cmtHolder.images[0].setOnClickListener(v -> onTopImageClick(comment, v));
            } else if (comment.images.size() >= 1) {
                int width = 0;
                if (comment.images.size() == 3) {
                    // Example: 900 px gives 300 px for three images, 375 px for two or four and
                    // more.
                    width = (screenWidth - context2.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin) - DensityUtils.dpToPx(21)) / 3;
                } else {
                    width = (int) ((screenWidth - context2.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin) - DensityUtils.dpToPx(21)) * 1.25d / 3);
                }
                // Four or more images walk every slot; slot 2 is skipped and later slots shift
                // back one, so images 0, 1, 2, 3 land in slots 0, 1, 3, 4.
                int count = comment.images.size() < 4 ? comment.images.size() : cmtHolder.images.length;
                // Top-comment image taps report the comment's own id with the image index.
                for (int i = 0, pos = i; i < count; i++, pos = i) {
                    if (comment.images.size() >= 4) {
                        if (i == 2) {
                            continue;
                        }
                        if (i > 2) {
                            pos = i - 1;
                        }
                    }
                    cmtHolder.images[i].setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cmtHolder.images[i].getLayoutParams();
                    lp.width = lp.height = width;
                    cmtHolder.images[i].setLayoutParams(lp);

                    int resize = NetworkUtils.isWifi(context2) ? 200 : 400;
                    String url = ImageUrlUtils.getResizedUrl(comment.images.get(pos), resize, 0, 3);
                    ImageLoader.loadImage(context2, R.drawable.deal_placeholder, cmtHolder.images[i], url);
                    final int n = pos;
                    cmtHolder.images[i].setOnClickListener(v -> onTopMultiImageClick(comment, n, v));
                }
            }
        } else {
            cmtHolder.imagesGroup.setVisibility(View.GONE);
        }
        // List pages use the sort toggle; detail pages use the complaint block instead.
        if (!isDetailPage) {
            // The toggle appears only when the group has more than 10 replies and is already
            // expanded past page 1.
            boolean showOrder = (group.relatedTotal > 10 && group.currentPageNum > 1);
            cmtHolder.orderComment.setVisibility(showOrder ? View.VISIBLE : View.GONE);
            boolean isDesc = "desc".equals(group.sortOrder);
            cmtHolder.orderComment.setText(isDesc ? "时间倒序" : "时间正序");
            cmtHolder.orderComment.setChecked(isDesc);
            // The listener is attached only when shown; a hidden toggle may keep one from an
            // earlier bind.
            if (showOrder) {
                cmtHolder.orderComment.setOnClickListener(v -> onSortBarClick(position, item, v));
            }
        } else {
            // Detail pages show email and order id only for complaint comments.
            if (!comment.isComplain()) {
                cmtHolder.complaintInfo.setVisibility(View.GONE);
                cmtHolder.complaintGap.setVisibility(View.GONE);
            } else {
                cmtHolder.complaintInfo.setVisibility(View.VISIBLE);
                cmtHolder.complaintGap.setVisibility(View.VISIBLE);
                cmtHolder.email.setText(comment.getEmail());
                cmtHolder.orderId.setText(comment.getOrderId());
            }
        }
    }

    /**
     * Reports a feedback tap with a null item.
     */
    private void onFeedbackClick(int position, View v) {
        if (feedbackClickListener != null) {
            feedbackClickListener.onItemViewClick(position, null, v);
        }
    }

    /**
     * Shows the reward explanation dialog from reply rows.
     */
    private void showRewardDialog(View v) {
        new CommonDialog.CommonDialogBuilder(context2)
                .setTitle("评论官方打赏")
                .setMessage(PROMPT)
                .setPositiveButton("我知道了")
                .show();
    }

    /**
     * Reports a complaint tap with a null item, through the same listener as onFeedbackClick.
     */
    private void onComplainClick(int position, View v) {
        if (feedbackClickListener != null) {
            feedbackClickListener.onItemViewClick(position, null, v);
        }
    }

    /**
     * Reply images are reported under the top comment's id.
     */
    private void onSingleImageClick(Comment topComment, Comment comment, View v) {
        imageClickListener.onCommentAction(topComment.id, comment, 0);
    }

    /**
     * Shows the reward explanation dialog from top comments.
     */
    private void showRewardTipDialog(View v) {
        new CommonDialog.CommonDialogBuilder(context2)
                .setTitle("评论官方打赏")
                .setMessage(PROMPT)
                .setPositiveButton("我知道了")
                .show();
    }

    /**
     * Sort toggle tap from the detail header.
     */
    private void onSortClick(int position, CommentItem item, View v) {
        if (orderClickListener != null) {
            orderClickListener.onItemViewClick(position, item, v);
        }
    }

    /**
     * Sort toggle tap from a top-comment row on a list page.
     */
    private void onSortBarClick(int position, CommentItem item, View v) {
        if (orderClickListener != null) {
            orderClickListener.onItemViewClick(position, item, v);
        }
    }

    /**
     * Reply grid taps report the top comment's id and the image index.
     */
    private void onMultiImageClick(Comment topComment, Comment comment, int index, View v) {
        imageClickListener.onCommentAction(topComment.id, comment, index);
    }

    /**
     * Top-comment grid taps report the comment's own id and the image index.
     */
    private void onTopMultiImageClick(Comment comment, int index, View v) {
        imageClickListener.onCommentAction(comment.id, comment, index);
    }

    /**
     * A single top-comment image reports index 0.
     */
    private void onTopImageClick(Comment comment, View v) {
        imageClickListener.onCommentAction(comment.id, comment, 0);
    }

    /**
     * Opens the order-show lottery history URL with a fixed title through DeepLinkRouter.
     */
    private void onLotteryHistoryClick(CommentGroup group, View v) {
        DeepLinkRouter.openFallbackUrl(context2.getString(R.string.comment_order_show_lottery_history),
                group.getOrderShow().historyOrderShowLotteryURL, context2);
    }

    /**
     * Same rule as onMessageLongClick, applied to top comments.
     */
    private boolean onTopMessageLongClick(String message, int position, CommentItem item, View v) {
        boolean ret = false;
        if (!TextUtils.isEmpty(message)) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(position, v, item);
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Avatar taps on top comments are reported as author clicks.
     */
    private void onCommentMoreClick(int position, CommentItem item, View v) {
        if (commentListener != null) {
            commentListener.onAuthorClick(position, item);
        }
    }

    /**
     * Name taps on top comments are reported as author clicks.
     */
    private void onCommentReplyClick(int position, CommentItem item, View v) {
        if (commentListener != null) {
            commentListener.onAuthorClick(position, item);
        }
    }

    /**
     * Image-area taps on top comments open the comment.
     */
    private void onCommentDetailClick(int position, CommentItem item, View v) {
        if (commentListener != null) {
            commentListener.onCommentClick(position, item);
        }
    }

    /**
     * Name taps on replies are reported as author clicks.
     */
    private void onRelatedReplyClick(int position, CommentItem item, View v) {
        if (commentListener != null) {
            commentListener.onAuthorClick(position, item);
        }
    }

    /**
     * Avatar taps on replies are reported as author clicks.
     */
    private void onRelatedCommentClick(int position, CommentItem item, View v) {
        if (commentListener != null) {
            commentListener.onAuthorClick(position, item);
        }
    }

    /**
     * Row taps on top comments open the comment.
     */
    private void onCommentClick(int position, final CommentItem item, View v) {
        if (commentListener != null) {
            commentListener.onCommentClick(position, item);
        }
    }

    /**
     * Animates before notifying the listener, so the animation reads the like state as it was at
     * the tap.
     */
    private void onCommentLikeClick(CmtViewHolder holder, CommentItem item, int position, View v) {
        animateLikeCount(v, holder.goodIcon, holder.goodText, item);
        if (commentListener != null) {
            commentListener.onLikeClick(position, item);
        }
    }

    /**
     * Full-form reply like: animates goodIcon and goodText.
     */
    private void onRelatedLikeClick(CmtRelatedViewHolder holder, CommentItem item, int position, View v) {
        // 点赞主楼或直接的回复
        animateLikeCount(v, holder.goodIcon, holder.goodText, item);
        if (commentListener != null) {
            commentListener.onLikeClick(position, item);
        }
    }

    /**
     * Compact-form reply like: animates goodIcon2 and goodText2.
     */
    private void onRelatedItemLikeClick(CmtRelatedViewHolder holder, CommentItem item, int position, View v) {
        // 点赞一级或者二级回复
        animateLikeCount(v, holder.goodIcon2, holder.goodText2, item);
        if (commentListener != null) {
            commentListener.onLikeClick(position, item);
        }
    }

    /**
     * Plays an optimistic like change: the icon flips at once and the count fades out, changes,
     * and fades back in. The comment model itself is not changed here.
     */
    private void animateLikeCount(View v, final GoodIconView icon,
                                  final TextView goodText, CommentItem item) {
        // With likes disabled, nothing animates, but the caller still notifies the listener.
        if (likeDisabled) {
            return;
        }
        Comment comment;
        // Type 1 rows like the group's top comment and type 3 rows like the reply; other types do
        // not animate.
        if (item.getType() == 1) {
            comment = item.getParent().topComment;
        } else if (item.getType() == 3) {
            comment = item.getChild();
        } else {
            return;
        }
        // The new state is the inverse of the stored one.
        boolean liked = !comment.getIsLike();
        icon.setLiked(liked, true);
        int delta = liked ? 1 : -1;
        // The count is clamped at zero. Example: 5 unliked becomes 6; 0 liked becomes -1, clamped
        // to 0 and shown as empty text.
        final int n = Math.max(0, comment.likeNum + delta);

        // Each fade lasts 250 ms, and the out fade runs before the in fade.
        ObjectAnimator countAlphaOutAnimator = ObjectAnimator.ofFloat(goodText, "alpha", 1, 0);
        countAlphaOutAnimator.setDuration(250);
        ObjectAnimator countAlphaInAnimator = ObjectAnimator.ofFloat(goodText, "alpha", 0, 1);
        countAlphaInAnimator.setDuration(250);
        // The text is swapped when the fade-in starts, so the change happens while the count is
        // invisible.
        countAlphaInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                // Zero is shown as empty text, matching the bind methods.
                goodText.setText(n > 0 ? String.valueOf(n) : "");
                goodText.setSelected(liked);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        // The set orders the two fades: the fade-in starts after the fade-out ends.
        AnimatorSet set = new AnimatorSet();
        set.play(countAlphaInAnimator).after(countAlphaOutAnimator);
        set.start();
    }

    /**
     * Marks a group as loading for bindRelatedMore; pass null or another id to clear it, then
     * rebind.
     */
    public void setLoadingParentId(String parentId) {
        this.loadingParentId = parentId;
    }

    /**
     * Sets the viewer id used for owner tags.
     */
    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * Image and image-label taps call this listener.
     */
    public void setImageClickListener(OnCommentActionListener listener) {
        imageClickListener = listener;
    }

    public void setOnFeedbackClickListener(ItemClickWithViewListener listener) {
        feedbackClickListener = listener;
    }

    /**
     * The listener receives product taps from the buy area.
     */
    public void setItemSpBuyListener(ItemActionListener actionListener) {
        itemBuyListener = actionListener;
    }

    public void setOnOrderClickListener(ItemClickWithViewListener listener) {
        orderClickListener = listener;
    }

    /**
     * Keys header titles by pid; putting the same pid again replaces the text.
     */
    public void putHeaderText(int pid, String text) {
        headerTexts.put(pid, text);
    }

    /**
     * Keys count texts by pid; putting the same pid again replaces the text.
     */
    public void putFooterText(int pid, String text) {
        footerTexts.put(pid, text);
    }

    /**
     * Read when holders are created and when rows bind; changing it later affects only new holders
     * and later binds.
     */
    public void setDetailPage(boolean detailPage) {
        isDetailPage = detailPage;
    }

    public void setItemLongClickListener(ItemLongClickListener l) {
        itemLongClickListener = l;
    }

    /**
     * Turns like buttons on or off in both top-comment and reply rows.
     */
    public void setShowLikeCount(boolean showLikeCount) {
        this.showLikeCount = showLikeCount;
    }

    /**
     * Stops the like animation only; taps are still reported.
     */
    public void setLikeDisabled(boolean likeDisabled) {
        this.likeDisabled = likeDisabled;
    }

    /**
     * Returns the first position at or after startPosition whose item belongs to the given group,
     * matched by a non-empty group id, or -1. Null items and items without a parent are skipped
     * but still counted. Example: groups [A, B, A] and start 1 return 2 for A.
     */
    public int findPositionOfParent(int startPosition, CommentGroup group) {
        if (group == null || items == null) {
            return -1;
        }
        // Counts from 0 over the whole list; earlier rows are walked but cannot match.
        int position = 0;
        for (CommentItem item : items) {
            if (item == null || item.getParent() == null) {
                position++;
                continue;
            }
            // An empty or null group id matches nothing.
            if (position >= startPosition && !TextUtils.isEmpty(group.id) && group.id.equals(item.getParent().id)) {
                return position;
            }
            position++;
        }
        return -1;
    }

    /**
     * Both flags control the lineHigh divider in the pid and detail headers.
     */
    public void setSortEntry(boolean showSortEntry, boolean showSortEntryOnFirstPage) {
        this.showSortEntry = showSortEntry;
        this.showSortEntryOnFirstPage = showSortEntryOnFirstPage;
    }

    /**
     * Turns pid grouping on or off; rows pick up the change only when view types are recomputed on
     * rebind.
     */
    public void setShowPid(boolean showPid) {
        this.showPid = showPid;
    }
}
