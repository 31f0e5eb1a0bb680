/*
 * Runs a comment screen with two lists. The normal list shows hot groups above newer groups, and
 * an optional list of comments with pictures is swapped in by the only-post checkbox. Page
 * requests go through the base class loaders, and each answer comes back to onCommentsLoaded,
 * onRelatedPageLoaded or onCommentDetailLoaded with a string tag naming its list. Each answer is
 * deduplicated by "Cmt_" or "HotCmt_" keys into commentGroups, pinnedGroups or orderComments, then
 * flattened into flatItems or imageComments for the two adapters. In detail mode the screen shows
 * one comment and its replies instead, with a placeholder row between them. The flags loadingMore
 * and orderRequesting keep each list to one page request at a time; the normal adapter, refresh
 * layout and recycler view that every callback uses are set by initLayout through initListView.
 */
package com.draleren.expressnews.comment;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.local.venue.ItemActionListener;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.data.LabelInfo;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.BasePopupWindow;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.DensityUtils;
import com.mb.library.utils.RecyclerUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.comment.fragment.BaseCommentFragment;
import com.draleren.expressnews.dealdetail.DealDetailState;
import com.draleren.expressnews.home.CommentInputDialog;
import com.draleren.expressnews.local.CommentActionHost;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.api.BaseBeanV2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import commentapi.CommentBean;
import commentapi.CommentDetailResponse;
import commentapi.CommentListResponse;

import commentmodel.AdCommentItem;
import commentmodel.Comment;
import commentmodel.CommentGroup;
import commentmodel.CommentItem;

import com.mb.library.utils.ScreenUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import page.ClosePageEvent;

import app.deeplink.DeepLinkRouter;
import bus.EventBus;

import login.LoginChecker;

import app.deal.model.SingleProductDetail;


import tracking.DealAnalytics;
import qqshare.ShareApi;

import app.local.venue.LocalBizUtils;

import uk.co.com.belvonor.android.R;

/**
 * T is the type the resource data is parsed into by parseCommentDetail, which reads it from the
 * subclass's generic superclass, so a concrete subclass has to supply a class as the type
 * argument.
 */
public abstract class CommentsBaseFragment<T> extends BaseCommentFragment<T>
        implements CommentInputDialog.OnInputDismissListener, CommentActionHost.CommentActionListener {
    protected TextView titleHintText;
    protected LinearLayout advDealLayout;
    protected ImageView advImage;
    protected TextView advContent;
    protected Button advBuyButton;
    private LinearLayout inputTextHintLayout;
    private TextView showInputText;
    private View onlyLayout;
    private CheckBox onlyCheckBox;

    private DealCmtSubAdapter imageCommentAdapter;
    private RecyclerView imageRecyclerView;
    private SmartRefreshLayout imageRefreshLayout;

    protected View shareView;

    protected CustomLoadingBar imageLoadingBar;

    protected View normalContentView;
    protected View pictureContentView;

    /**
     * Adapter position of the first visible row in each list, written by the scroll listener and
     * read by onRepliesCollapsed to decide whether the collapsed parent has scrolled off the top.
     */
    private int normalListFirstVisible;
    private int imageListFirstVisible;
    protected ShareApi commentPresenter;
    /**
     * True while a normal-list page is in flight; loadFirstPage returns early while it is set, so
     * repeated scroll and load-more events do not send duplicate requests.
     */
    protected boolean loadingMore = false;
    /**
     * Set from each page answer in setNewComments; gates both the scroll pre-fetch and load-more
     * on the normal list.
     */
    protected boolean hasMoreNormal = false;
    /**
     * Id waiting to be scrolled to once the list is idle; setNewComments retries it after every
     * page and scrollToRelatedComment clears it after a scroll.
     */
    private String pendingCommentId = "";
    /**
     * Keys of the groups in pinnedGroups, so a group repeated on a later page is added only once;
     * cleared when page 1 arrives.
     */
    private final LinkedHashSet<String> normalCommentKeys = new LinkedHashSet<>();
    /**
     * Keys of the groups in commentGroups, rebuilt from scratch on each setHotComments call.
     */
    private final LinkedHashSet<String> hotCommentKeys = new LinkedHashSet<>();
    /**
     * Totals shown in the title and footers; clearDraft bumps them locally after a post instead of
     * reloading.
     */
    private int totalCommentCount;
    private int totalImageCommentCount;
    private int newCommentCount;
    /**
     * Row of type 10 placed between the root comment and its replies in detail mode; while it
     * exists, later pages are loaded as reply pages under it.
     */
    private CommentItem relatedPlaceholder;
    protected String gaCategoryId;

    /**
     * True while the picture list is showing; it decides which list receives reply mirroring,
     * collapse handling, refreshes and the title count.
     */
    private boolean onlyPostMode = false;
    private boolean showGuide = false;
    /**
     * True when the current picture request came from pull-to-refresh, so the full loading layout
     * is not shown over the refresh header.
     */
    private boolean orderLoadingRequested = false;
    /**
     * Gate for picture-list requests; it is cleared in onCommentsLoaded and onLoadFailed for any
     * tag other than the normal one, and by onRefreshAction.
     */
    private boolean orderRequesting = false;
    /**
     * Next picture page to request; it starts at 1 and applyNewComments raises it only while more
     * pages are expected.
     */
    private int picturePage = 1;
    private boolean hasMoreOrder = false;
    /**
     * Picture-list groups in load order, deduplicated through imageCommentKeys;
     * refreshImageComments flattens them into imageComments.
     */
    private final ArrayList<CommentGroup> orderComments = new ArrayList<>();
    private final ArrayList<CommentItem> imageComments = new ArrayList<>();
    private final LinkedHashSet<String> imageCommentKeys = new LinkedHashSet<>();
    /**
     * Last known answer to whether the resource has comments with pictures; it controls the
     * only-post toggle and is broadcast as LabelInfo when it changes.
     */
    private boolean hasImageCommentFlag = false;

    private CommentInputDialog commentInputDialog = null;

    /**
     * Puts a freshly posted comment into local data and returns the id of its new group, or null
     * for a null comment or for a reply outside detail mode. In detail mode the comment always
     * becomes its own group in pinnedGroups. insertPos counts the groups up to and including the
     * one being replied to: if the target sits at index 2, insertPos ends at 3 and the new group
     * follows it. With no match it equals the list size and the group is appended; with no reply
     * target it is inserted at 0.
     */
    @Override
    protected String getCommentTag(Comment comment) {
        if (comment != null) {
            if (isDetail) {
                CommentGroup commentGroup = new CommentGroup();
                commentGroup.topComment = comment;
                String id = commentGroup.id = comment.id;
                int insertPos = 0;
                if (replyTarget != null && replyTarget.id > 0) {
                    String replyTargetId = String.valueOf(replyTarget.id);
                    // insert right after the replied group, or at the end when it is not found
                    for (CommentGroup g : pinnedGroups) {
                        insertPos++;
                        if (TextUtils.equals(replyTargetId, g.topComment.id)) break;
                    }
                }
                pinnedGroups.add(insertPos, commentGroup);
                // Registering the key stops the same comment from being added again when a later
                // page returns it; a page-1 answer clears the keys.
                String key = "Cmt_" + comment.id;
                normalCommentKeys.add(key);
                return id;
            } else {
                // Outside detail mode, a top-level comment is shown first among the newer groups,
                // while a reply is attached to the group it answers.
                if (replyTarget == null || replyTarget.id <= 0) {
                    CommentGroup commentGroup = new CommentGroup();
                    commentGroup.topComment = comment;
                    commentGroup.id = comment.id;
                    pinnedGroups.add(0, commentGroup);
                    return comment.id;
                } else {
                    addReplyToParent(comment, replyTarget);
                    if (replyTarget.getParent() != null) {
                        String parentId = replyTarget.getParent().id;
                        // mirror the reply into the list that is not showing
                        List<CommentItem> list = this.onlyPostMode ? this.flatItems : this.imageComments;
                        for (CommentItem item : list) {
                            if (item.getParent() != null && TextUtils.equals(parentId, item.getParent().id)) {
                                addReplyToParent(comment, item);
                                // addReplyToParent updates the whole group through the item's
                                // parent, so one matching item per group is enough.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Passes the same value to the picture adapter so that both lists render the current user's
     * state alike.
     */
    @Override
    protected void updateEditTag(String tag) {
        super.updateEditTag(tag);
        if (imageCommentAdapter != null) {
            imageCommentAdapter.setCurrentUserId(tag);
            imageCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps between the normal and picture lists, and does nothing until both recycler views and
     * adapters exist, which for the picture list means after inflateContentView. allComments is
     * rebuilt from whichever list becomes visible. On the first switch to pictures, with page 1
     * and no items yet, the first picture page is requested and loadCommentData is called instead
     * of copying groups.
     */
    private void toggleOnlyPostMode() {
        if (this.recyclerView == null || this.imageRecyclerView == null || this.adapter == null ||
                this.imageCommentAdapter == null) return;
        this.allComments.clear();
        if (this.onlyPostMode) {
            this.onlyPostMode = false;
            updateCommentCountTitle(this.totalCommentCount);
            this.normalContentView.setVisibility(View.VISIBLE);
            this.pictureContentView.setVisibility(View.GONE);
            for (CommentGroup group : this.commentGroups) {
                this.allComments.add(group.topComment);
            }
            for (CommentGroup group : this.pinnedGroups) {
                this.allComments.add(group.topComment);
            }
        } else {
            this.onlyPostMode = true;
            // The title keeps the overall count until the picture total is known and positive.
            if (this.totalImageCommentCount > 0) {
                updateCommentCountTitle(this.totalImageCommentCount);
            }
            if (this.picturePage == 1 && this.imageComments.size() <= 0) {
                requestOrderList(false);
                loadCommentData();
            } else {
                for (CommentGroup group : this.orderComments) {
                    this.allComments.add(group.topComment);
                }
            }
            this.pictureContentView.setVisibility(View.VISIBLE);
            this.normalContentView.setVisibility(View.GONE);
            if (getContext() != null) {
                LocalBizUtils.trackEvent("dm-dealcomment-click", "click-dm-dealcomment-onlypost", "", null);
            }
        }
        // Also called from code (applyNewComments and clearDraft), so the checkbox is re-synced
        // here rather than trusted to match.
        this.onlyCheckBox.setChecked(this.onlyPostMode);
    }

    @Override
    protected void onShareChannel(String str) {
    }

    /**
     * The input dialog closes before the comment is sent.
     */
    @Override
    public void onInputDismissed() {
        this.commentInputDialog.dismiss();
        sendComment();
    }


    /**
     * Strips reply context and paging totals from every group and returns the same list; a null
     * list passes through unchanged.
     */
    private List<CommentGroup> clearInReplyInfo(List<CommentGroup> groups) {
        if (groups != null) {
            for (CommentGroup group : groups) {
                group.inreplyComment = null;
                group.relatedTotal = 0;
            }
        }
        return groups;
    }

    /**
     * Merges one page of the picture list. Page 1 resets the groups and keys, stores the total in
     * the footer and, when the resource has no pictured comments, hides the toggle, leaves picture
     * mode and broadcasts the flag. Groups whose id is "-100" are not counted against the total.
     * Example: a total of 40 with 20 groups loaded and none excluded gives 40 != 20 with 40 >= 15,
     * so hasMoreOrder turns true and picturePage goes from 1 to 2. A total under 15 never pages
     * further.
     */
    private void applyNewComments(List<CommentGroup> comments, int commentTotalNum, boolean hasImageComment) {
        if (this.picturePage == 1) {
            this.orderComments.clear();
            this.imageCommentKeys.clear();
        }
        if (this.picturePage == 1) {
            this.totalImageCommentCount = commentTotalNum;
            this.imageCommentAdapter.putFooterText(0, String.valueOf(commentTotalNum));
            this.hasImageCommentFlag = hasImageComment;
            if (!this.hasImageCommentFlag) {
                this.onlyLayout.setVisibility(View.GONE);
                if (this.onlyPostMode) {
                    toggleOnlyPostMode();
                }
                EventBus.getInstance().post(new LabelInfo(resId, this.hasImageCommentFlag));
            }
        }
        if (comments != null) {
            for (CommentGroup group : comments) {
                String key = "Cmt_" + group.topComment.id;
                if (!this.imageCommentKeys.contains(key)) {
                    this.imageCommentKeys.add(key);
                    this.orderComments.add(group);
                }
            }
            int deletedCount = 0;
            for (CommentGroup item : this.orderComments) {
                if ("-100".equals(item.id)) {
                    deletedCount++;
                }
            }
            if (!comments.isEmpty()) {
                if ((commentTotalNum <= 0 || commentTotalNum != this.orderComments.size() - deletedCount) && commentTotalNum >= 15) {
                    this.hasMoreOrder = true;
                    this.picturePage++;
                } else {
                    this.hasMoreOrder = false;
                }
            } else {
                this.hasMoreOrder = false;
            }
        } else {
            this.hasMoreOrder = false;
        }
        // Rebuilding happens on every answer, but the adapter is only notified while the picture
        // list is visible; the base flow shows it later.
        refreshImageComments();
        if (this.onlyPostMode) {
            updateCommentCountTitle(this.totalImageCommentCount);
            this.imageCommentAdapter.notifyDataSetChanged();
        }
        // picturePage reaches 2 only straight after the first page succeeds, so the second page is
        // fetched at once; later pages wait for scrolling or load-more.
        if (this.hasMoreOrder && 2 == this.picturePage) {
            requestOrderedList();
        }
    }

    /**
     * Builds one list from a layout holding smart_refresh_layout, recycler_view and
     * custom_loading_bar, and stores the widgets in the normal or picture fields according to
     * isNormalList. The normal list is built in initLayout, the picture list lazily in
     * inflateContentView, and the layout is expected to contain all three ids.
     */
    private void initListView(boolean isNormalList, View view, ArrayList<CommentItem> items) {
        if (view == null) return;
        SmartRefreshLayout smartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                CommentsBaseFragment.this.onLoadMoreAction(isNormalList);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                CommentsBaseFragment.this.onRefreshAction(isNormalList);
            }
        });
        // Caps fling speed at 6000 so fast flings do not outrun the pre-fetch below.
        RecyclerUtils.limitFlingVelocity(recyclerView, 6000);
        CustomLoadingBar customLoadingBar = view.findViewById(R.id.custom_loading_bar);
        customLoadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        customLoadingBar.setEmptyTextViewText(isNormalList ? R.string.dm_comments_list_empty : R.string.dm_comments_there_is_no_comment_with_images);
        customLoadingBar.setEmptyButtonVisibility(View.GONE);
        customLoadingBar.setEmptyInfoClickListener(this::onEmptyInfoClicked);
        // Sponsored-product taps in either list are tracked and then opened through
        // openProductUrl; long presses are ignored.
        DealCmtSubAdapter subAdapter = this.createAdapter(items, new ItemActionListener() {
            @Override
            public void onItemClick(int position, SingleProductDetail singleProductDetail) {
                CommentsBaseFragment.this.trackSponsoredBuyClick(singleProductDetail, "click-dm-ugcspdealdetail-allcomments-commentsp", "ugcspdealdetail-allcomments");
                CommentsBaseFragment.this.openProductUrl(singleProductDetail);
            }

            @Override
            public void onItemLongClick(int position, SingleProductDetail singleProductDetail) {
            }
        });
        // In detail mode only the first section header is labelled and the second is blank.
        // Otherwise both sections are labelled and the second footer starts at "0" until
        // setNewComments writes the real count.
        if (isNormalList) {
            if (this.isDetail) {
                subAdapter.putHeaderText(0, "当前回复");
                subAdapter.putHeaderText(1, "");
            } else {
                subAdapter.putHeaderText(0, "热门评论");
                subAdapter.putHeaderText(1, "最新评论");
                subAdapter.putFooterText(1, "0");
            }
            subAdapter.setSortEntry(true, true);
            // The normal list fills inherited fields, so base-class code that uses adapter,
            // refreshLayout, recyclerView and loadingBar works on it.
            this.adapter = subAdapter;
            this.refreshLayout = smartRefreshLayout;
            this.recyclerView = recyclerView;
            this.loadingBar = customLoadingBar;
        } else { // picture
            subAdapter.putHeaderText(0, getString(R.string.dm_comments_with_pictures));
            this.imageCommentAdapter = subAdapter;
            this.imageRefreshLayout = smartRefreshLayout;
            this.imageRecyclerView = recyclerView;
            this.imageLoadingBar = customLoadingBar;
        }
        // Sort taps from either list open the same popup; isNormalList tells which list the tap
        // came from.
        subAdapter.setOnOrderClickListener((position, header, entity) -> CommentsBaseFragment.this.onOrderClicked(isNormalList, position, header, entity));
        setupRecyclerView(isNormalList, recyclerView, subAdapter);
        // The layout manager is read after setupRecyclerView so an override can install its own;
        // the cast requires a LinearLayoutManager or null.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView2, int dx, int dy) {
                // Pre-fetch: with 15 or more rows, a page is requested once the last visible row
                // is within 15 of the end. For example, with 40 rows a last visible position of 25
                // meets 25 >= 40 - 15. The loadingMore and orderRequesting gates absorb the
                // repeated scroll events.
                if (layoutManager != null && layoutManager.getItemCount() >= 15) {
                    if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 15) {
                        if (isNormalList) {
                            if (CommentsBaseFragment.this.hasMoreNormal) {
                                CommentsBaseFragment.this.loadFirstPage();
                            }
                        } else if (CommentsBaseFragment.this.hasMoreOrder) {
                            CommentsBaseFragment.this.requestOrderList(false);
                        }
                    }
                    // First-visible positions are stored only for lists of 15 or more rows;
                    // shorter lists keep their last stored value.
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (isNormalList) {
                        CommentsBaseFragment.this.normalListFirstVisible = firstVisiblePosition;
                    } else {
                        CommentsBaseFragment.this.imageListFirstVisible = firstVisiblePosition;
                    }
                }
            }
        });
        onRecyclerReady(recyclerView);
    }

    /**
     * position indexes flatItems, while the adapter position adds getFilterType() on top. Clearing
     * pendingCommentId stops setNewComments from scrolling again after the next page, and the
     * first 10 replies of the target are loaded unless a reply load is already running.
     */
    private void scrollToRelatedComment(int position) {
        RecyclerUtils.smoothScrollToPosition(getContext(), this.recyclerView, getFilterType() + position);
        this.pendingCommentId = null;
        CommentItem item = this.flatItems.get(position);
        if (!this.loadingRelated) {
            this.loadingRelated = true;
            loadRelatedPage(1, 10, item, "loading.related.comments");
        }
    }

    private void refreshList() {
        refreshAdapterData(true);
    }

    /**
     * Builds the normal list in order: hot groups (first argument 0), the related placeholder only
     * when newer rows exist, then the newer groups (first argument 1). Ads are inserted only among
     * the newer rows, before they are appended, so ad positions count from the start of that
     * section. needFooter also refreshes the loading bar through onCommentsChanged.
     */
    private void refreshAdapterData(boolean needFooter) {
        List<CommentItem> newItems = buildFlatItems(1, this.pinnedGroups);
        insertNativeAds(newItems);
        this.flatItems.clear();
        this.flatItems.addAll(buildFlatItems(0, this.commentGroups));
        if (this.relatedPlaceholder != null && !newItems.isEmpty()) {
            this.flatItems.add(this.relatedPlaceholder);
        }
        this.flatItems.addAll(newItems);

        // allComments follows whichever list is showing.
        if (this.normalContentView.getVisibility() == View.VISIBLE) {
            this.allComments.clear();
            for (CommentGroup group : this.commentGroups) {
                this.allComments.add(group.topComment);
            }
            for (CommentGroup group : this.pinnedGroups) {
                this.allComments.add(group.topComment);
            }
        }
        this.adapter.notifyDataSetChanged();
        if (needFooter) {
            onCommentsChanged();
        }
    }

    /**
     * Rebuilds imageComments from orderComments; pictureContentView is checked for null because it
     * is inflated only once pictured comments are reported.
     */
    private void refreshImageComments() {
        this.imageComments.clear();
        List<CommentItem> flatList = buildFlatItems(0, this.orderComments);
        this.imageComments.addAll(flatList);
        if (this.pictureContentView != null && this.pictureContentView.getVisibility() == View.VISIBLE) {
            this.allComments.clear();
            for (CommentGroup group : this.orderComments) {
                this.allComments.add(group.topComment);
            }
        }
        updateLoadingState();
    }

    protected abstract void loadCommentData();

    protected abstract void refreshCommentHeader();

    /**
     * Detail-mode loading. Page 1 fetches the single comment through getCommentDetail, using spId
     * as the item id for "sp" resources when one is set. A comment id that is not a number fails
     * the normal list straight away. The answer is handled on the main thread by
     * onCommentDetailLoaded, which then calls loadNormalComments for the replies. Later pages go
     * directly to loadNormalComments.
     */
    private void loadCommentsPage() {
        if (this.currentPage == 1) {
            String localItemId = resId;
            if ("sp".equals(resType) && !TextUtils.isEmpty(spId)) {
                localItemId = spId;
            }
            int localItemIdValue = 0;
            try {
                localItemIdValue = Integer.parseInt(localItemId);
            } catch (Exception exception) {
                // a non-numeric id is sent as 0
            }
            int commentIdValue;
            try {
                commentIdValue = Integer.parseInt(commentId);
            } catch (NumberFormatException exception) {
                onLoadFailed(null, "loading.normal.comments");
                return;
            }
            Disposable disposable = this.commentRepository.getCommentDetail(resType, localItemIdValue, commentIdValue).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe((baseBeanV2) -> this.onCommentDetailLoaded(baseBeanV2), (throwable) -> this.onCommentsLoadError(throwable));
            this.disposables.add(disposable);
            return;
        }
        loadNormalComments();
    }

    /**
     * Once the placeholder exists, pages are reply pages of 10 under it at currentPage; before
     * that the reply list is requested by comment id.
     */
    private void loadNormalComments() {
        if (this.relatedPlaceholder != null) {
            loadRelatedPage(this.currentPage, 10, this.relatedPlaceholder, "loading.normal.comments");
        } else {
            int commentIdValue = 0;
            try {
                commentIdValue = Integer.parseInt(commentId);
            } catch (Exception exception) {
                // a non-numeric id is sent as 0
            }
            loadRelatedComments(commentIdValue, this.currentPage, 10, null, Boolean.FALSE, "loading.normal.comments");
        }
    }

    /**
     * Records whether this request is a pull-to-refresh so requestOrderedList can skip the loading
     * layout.
     */
    private void requestOrderList(boolean refresh) {
        this.orderLoadingRequested = refresh;
        requestOrderedList();
    }

    private void requestOrderedList() {
        if (!this.orderRequesting) {
            this.orderRequesting = true;
            // The full loading layout appears only for a first page that is not a pull-to-refresh;
            // later pages rely on the refresh footer.
            if (!this.orderLoadingRequested && this.picturePage == 1 && this.imageLoadingBar != null) {
                this.imageLoadingBar.showLoadingLayout();
            }
            loadCommentPage(picturePage, "loading.order.show.list", Boolean.TRUE);
        }
    }

    /**
     * Runs on every resume and logs only when a deal helper and a resource id are present.
     */
    private void trackCommentPage() {
        if (this.dealHelper != null && !TextUtils.isEmpty(resId)) {
            this.dealHelper.logDealEvent("deal_comment", resId, "deal_detail", "", "", this, null);
        }
    }

    /**
     * Uses state 2 for an empty picture list and 8 otherwise, the same pair onCommentsChanged uses
     * for the normal list.
     */
    private void updateLoadingState() {
        if (this.imageLoadingBar != null) {
            this.imageLoadingBar.setLoadingState(this.imageComments.isEmpty() ? 2 : 8);
        }
    }

    /**
     * Event name is "<id>-<display title>", and the category path is added only when analytics
     * info exists. The deal click is also reported while the fragment is attached; the GA part is
     * skipped unless the user is logged in (see trackAnalyticsEvent).
     */
    private void trackSponsoredBuyClick(SingleProductDetail singleProductDetail, String action, String label) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.type = "sp";
        analyticsEvent.source = "dm";
        analyticsEvent.name = singleProductDetail.id + "-" + singleProductDetail.getDisplayTitle();
        analyticsEvent.storeName = singleProductDetail.storeName;
        if (singleProductDetail.getGoogleAnalyticsInfo() != null) {
            analyticsEvent.categoryPath = singleProductDetail.getGoogleAnalyticsInfo().getCategoryPath();
        }
        trackAnalyticsEvent("dm-sp-buy", action, label, analyticsEvent);
        if (getContext() != null) {
            DealAnalytics.trackClick(getContext(), singleProductDetail.dealId, "deal", singleProductDetail.titleCn);
        }
    }

    /**
     * Binds the fixed views and builds the normal list; the picture list is left to
     * inflateContentView. The input dialog needs a context, so this must run once the fragment is
     * attached. showGuide is only true here if a response already set it; onCommentsLoaded covers
     * the later case.
     */
    @Override
    protected void initLayout() {
        this.titleHintText = this.rootView.findViewById(R.id.title_hint_text);
        this.rootView.findViewById(R.id.btn_back).setOnClickListener(this::onBackButtonClick);
        // original deal
        View originalDealLayout = this.rootView.findViewById(R.id.layout_original_deal);
        originalDealLayout.setVisibility(View.GONE);
        // only post
        this.onlyLayout = this.rootView.findViewById(R.id.layout_only);
        this.onlyLayout.setOnClickListener(this::onOnlyPostClicked);
        this.onlyCheckBox = this.rootView.findViewById(R.id.checkbox_only);
        AppCompatTextView originalDealText = this.rootView.findViewById(R.id.text_original_deal);
        originalDealText.setText("去原帖");
        // adv deal
        this.advDealLayout = this.rootView.findViewById(R.id.item_adv_deal);
        this.advImage = this.rootView.findViewById(R.id.adv_image);
        this.advContent = this.rootView.findViewById(R.id.adv_content);
        this.advBuyButton = this.rootView.findViewById(R.id.adv_buy);
        this.advDealLayout.setVisibility(View.GONE);
        // input
        this.showInputText = this.rootView.findViewById(R.id.text_show_input);
        this.showInputText.setOnClickListener(this::onInputTextClicked);
        this.inputTextHintLayout = this.rootView.findViewById(R.id.input_text_hint_layout);
        this.inputTextHintLayout.setVisibility(View.GONE);
        this.commentInputDialog = new CommentInputDialog(getContext());
        this.commentInputDialog.setCanceledOnTouchOutside(false);
        this.commentInputDialog.setOnInputDismissListener(this);
        // Image posting is turned on only when a response reported lottery comments; showGuide
        // stays false until then.
        if (this.showGuide) {
            this.inputView.enableImagePost();
        }
        // list view
        this.normalContentView = this.rootView.findViewById(R.id.layout_content_root);
        initListView(true, this.normalContentView, this.flatItems);

        // share
        this.shareView = this.rootView.findViewById(R.id.layout_share);
        if (this.shareView != null) {
            this.shareView.setOnClickListener(this::onShareClicked);
            this.shareView.setVisibility(View.GONE);
        }
        refreshCommentHeader();
    }

    /**
     * gaCategoryId stays null when the argument is missing.
     */
    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.gaCategoryId = bundle.getString("key.ga.dimension.category.id");
        }
    }

    /**
     * Posts the same close event as the back button, tied to this page's eventId.
     */
    protected void postCommentEvent() {
        EventBus.getInstance().post(new ClosePageEvent(eventId));
    }

    /**
     * Shows the full loading layout before the first request; onCommentsChanged or showLoadingBar
     * replace it when the answer arrives.
     */
    @Override
    protected void initData2() {
        if (this.loadingBar != null) {
            this.loadingBar.showLoadingLayout();
        }
        loadFirstPage();
    }

    /**
     * In picture mode the picture total is used only once it is known and positive; otherwise the
     * overall total is returned.
     */
    protected int getCommentTotal() {
        if (this.onlyPostMode && this.totalImageCommentCount > 0) {
            return this.totalImageCommentCount;
        }
        return this.totalCommentCount;
    }

    @Override
    public void onShareCountChanged(int action) {
    }

    /**
     * State 2 applies only to an empty list with no page in flight, so an empty list is not shown
     * while a load is running.
     */
    @Override
    protected void onCommentsChanged() {
        if (this.loadingBar != null) {
            this.loadingBar.setLoadingState(isEmptyList() && !this.loadingMore ? 2 : 8);
        }
    }

    /**
     * Resets a group's reply paging when its replies collapse, in whichever list is showing.
     * flatPos steps back over the expanded replies: a collapse at position 12 with 5 loaded
     * replies passes 7 to findPositionOfParent. The list scrolls back only when the parent row is
     * at or above the first visible row. The scroll is posted so it runs after the rebuild and
     * notify below, and exceptions are printed rather than thrown.
     */
    @Override
    public void onRepliesCollapsed(int parentPos, CommentItem parentItem) {
        if (parentItem != null) {
            try {
                if (!this.onlyPostMode) {
                    if (parentItem.getParent() != null) {
                        int flatPos = parentPos - (parentItem.getParent().related != null ? parentItem.getParent().related.size() : 0);
                        int targetPos = this.adapter != null ? this.adapter.findPositionOfParent(flatPos, parentItem.getParent()) : -1;
                        if (targetPos >= 0 && targetPos <= this.normalListFirstVisible) {
                            this.handler.post(() -> CommentsBaseFragment.this.scrollNormalListTo(targetPos));
                        }
                        // Reply paging restarts from page 1 on the next expand.
                        parentItem.getParent().currentPageNum = 1;
                        parentItem.getParent().hasMoreRelated = true;
                        parentItem.getParent().related = null;
                    }
                    refreshList();
                    this.adapter.notifyDataSetChanged();
                } else {
                    if (parentItem.getParent() != null) {
                        int flatPos = parentPos - (parentItem.getParent().related != null ? parentItem.getParent().related.size() : 0);
                        int targetPos = this.imageCommentAdapter != null ? this.imageCommentAdapter.findPositionOfParent(flatPos, parentItem.getParent()) : -1;
                        if (targetPos >= 0 && targetPos <= this.imageListFirstVisible) {
                            this.handler.post(() -> CommentsBaseFragment.this.scrollImageListTo(targetPos));
                        }
                        parentItem.getParent().currentPageNum = 1;
                        parentItem.getParent().hasMoreRelated = true;
                        parentItem.getParent().related = null;
                    }
                    refreshImageComments();
                    this.imageCommentAdapter.notifyDataSetChanged();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private void onOrderClicked(boolean isNormalList, int position, Object header, View anchor) {
        this.showOrderFilterPopup(position, header, anchor, isNormalList);
    }

    /**
     * Groups whose preview replies already cover the total lose their paging total. For example, 3
     * previews with relatedTotal 3 leave relatedTotal at 0, so no further reply pages are offered.
     * Outside detail mode, groups with previews also drop their in-reply-to comment.
     */
    @Override
    protected List<CommentGroup> convertComments(List<CommentBean> list) {
        List<CommentGroup> converted = super.convertComments(list);
        if (converted != null) {
            for (CommentGroup group : converted) {
                boolean hasRelated = group.topRelatedComments != null && !group.topRelatedComments.isEmpty();
                if (hasRelated && group.relatedTotal <= group.topRelatedComments.size()) {
                    group.currentPageNum = 1;
                    group.relatedTotal = 0;
                }
                if (!this.isDetail && hasRelated) {
                    group.inreplyComment = null;
                }
            }
        }
        return converted;
    }

    /**
     * Ends the loading state for the list named by the tag: the normal list resets loadingMore and
     * both refresh animations, the picture list releases orderRequesting and updates its bar.
     * Other tags go to the base class.
     */
    @Override
    public void onLoadFailed(Object error, Object tag) {
        if ("loading.normal.comments".equals(tag)) {
            this.loadingMore = false;
            this.refreshLayout.finishLoadMore();
            this.refreshLayout.finishRefresh();
            onCommentsChanged();
        } else if ("loading.order.show.list".equals(tag)) {
            if (this.imageLoadingBar != null) {
                this.imageLoadingBar.hide();
            }
            this.orderRequesting = false;
            updateLoadingState();
            this.imageRefreshLayout.finishLoadMore();
            this.imageRefreshLayout.finishRefresh();
        } else {
            super.onLoadFailed(error, tag);
        }
    }

    /**
     * Updates local data after a successful post instead of reloading. A top-level post leaves
     * picture mode so the new comment's list is visible. A reply also bumps the picture total,
     * because getCommentTag mirrored it into that list.
     */
    @Override
    protected void clearDraft(String tag) {
        if (this.onlyPostMode && this.replyTarget == null) {
            toggleOnlyPostMode();
        }
        if (this.adapter != null) {
            this.newCommentCount++;
            this.adapter.putFooterText(1, String.valueOf(this.newCommentCount));
            refreshList();
            this.adapter.notifyDataSetChanged();
        }
        if (this.replyTarget != null && this.imageCommentAdapter != null) {
            this.totalImageCommentCount++;
            this.imageCommentAdapter.putFooterText(0, String.valueOf(this.totalImageCommentCount));
            refreshImageComments();
            this.imageCommentAdapter.notifyDataSetChanged();
        }
        // Outside detail mode the overall total grows by one; the title keeps showing the picture
        // total while in picture mode.
        this.inputTextHintLayout.setVisibility(this.isDetail ? View.GONE : View.VISIBLE);
        if (!this.isDetail) {
            this.totalCommentCount++;
            if (!this.onlyPostMode) {
                updateCommentCountTitle(this.totalCommentCount);
            } else if (this.totalImageCommentCount > 0) {
                updateCommentCountTitle(this.totalImageCommentCount);
            }
        }
        // Scrolls the normal list to the posted comment when its tag is found.
        if (!TextUtils.isEmpty(tag)) {
            int position = findCommentPosition(tag);
            if (position >= 0) {
                RecyclerUtils.smoothScrollToPosition(this.getContext(), this.recyclerView, position);
            }
        }
    }

    /**
     * Sets the text of the tap-to-comment field. In detail mode it is built from the author of the
     * group holding commentId, or empty when the group or author is missing. With no reply in
     * progress it is the current entry of the edit state; otherwise the existing text is kept.
     */
    @Override
    protected void onInputStateChanged() {
        String cursor;
        if (this.isDetail) {
            String cursor2;
            int parent = findCommentPosition(commentId);
            if (parent >= 0) {
                CommentItem item = flatItems.get(parent);
                if (item.getParent() != null && item.getParent().topComment != null && item.getParent().topComment.author != null) {
                    cursor2 = String.format("回复 %s ...", item.getParent().topComment.author.name);
                } else {
                    cursor2 = "";
                }
            } else cursor2 = "";
            cursor = cursor2;
        } else if (isNotReplying()) {
            DealDetailState state = inputView.getCommentEditState();
            cursor = state.mEditStateList[state.mCurrentStateIndex].text;
        } else {
            cursor = showInputText.getText().toString();
        }
        this.showInputText.setText(cursor);
    }

    public void onRelatedCommentsChanged() {
        refreshList();
    }

    /**
     * Always remembers the id; it scrolls at once only when isLoading is true and the visible list
     * is neither refreshing, loading more nor waiting on a page. Otherwise setNewComments retries
     * after the next page arrives.
     */
    public void scrollToComment(String commentId, boolean isLoading) {
        this.pendingCommentId = commentId;
        // Picture mode uses the picture refresh layout once it exists; otherwise the normal one.
        SmartRefreshLayout refreshLayout2 = (!this.onlyPostMode || this.imageRefreshLayout == null) ? this.refreshLayout : this.imageRefreshLayout;
        RefreshState state = refreshLayout2.getState();
        if (state != RefreshState.Loading && state != RefreshState.Refreshing && !this.loadingMore && !this.orderRequesting && isLoading) {
            scrollToPendingComment();
        }
    }

    /**
     * Both scroll helpers use a 50dp offset while advDealLayout is visible and 0 otherwise.
     */
    private void scrollImageListTo(int position) {
        RecyclerUtils.scrollToPositionWithOffset(this.imageRecyclerView, position, this.advDealLayout.getVisibility() == View.VISIBLE ? ScreenUtils.dpToPx(50.0f) : 0);
    }

    private void scrollNormalListTo(int position) {
        RecyclerUtils.scrollToPositionWithOffset(this.recyclerView, position, this.advDealLayout.getVisibility() == View.VISIBLE ? ScreenUtils.dpToPx(50.0f) : 0);
    }

    /**
     * The normal tag handles page 1 extras (hot groups, resource data, image flag, lottery flag)
     * before merging the newer groups. Every other tag is treated as a picture-list answer.
     */
    @Override
    protected void onCommentsLoaded(CommentListResponse baseBean, Object tag) {
        if ("loading.normal.comments".equals(tag)) {
            if (this.currentPage == 1) {
                setHotComments(convertComments(baseBean.getHotCommentList()), false);
                applyResponseExtras(baseBean.isHasImageComment(), baseBean.getResInfo());
                this.showGuide = baseBean.isHasLotteryComment();
                if (this.showGuide) {
                    this.inputView.enableImagePost();
                }
            }
            // loadingMore is cleared before setNewComments, so the automatic second-page request
            // inside it passes the gate.
            this.loadingMore = false;
            setNewComments(convertComments(baseBean.getNewCommentList()), baseBean.getCommentTotalNum(), baseBean.getCommentNewNum(), null);
            this.refreshLayout.setNoMoreData(!this.hasMoreNormal);
            this.refreshLayout.finishLoadMore();
            this.refreshLayout.finishRefresh();
            showLoadingBar(isEmptyList() && getFilterType() == 0 ? 0 : 1, true);
            return;
        }
        this.orderRequesting = false;
        // The picture list takes the new-comment count as its total.
        applyNewComments(convertComments(baseBean.getNewCommentList()), baseBean.getCommentNewNum(), baseBean.isHasImageComment());
        this.imageLoadingBar.hide();
        this.imageRefreshLayout.setNoMoreData(!this.hasMoreOrder);
        this.imageRefreshLayout.finishRefresh();
        this.imageRefreshLayout.finishLoadMore();
    }

    /**
     * A response marked unsuccessful fails the normal list like a network error.
     */
    private void onCommentDetailLoaded(BaseBeanV2 baseBean) throws Throwable {
        if (baseBean.isSuccess()) {
            applyCommentDetail((CommentDetailResponse) baseBean.getData());
        } else {
            onLoadFailed(null, "loading.normal.comments");
        }
    }

    private void onCommentsLoadError(Throwable error) throws Throwable {
        onLoadFailed(null, "loading.normal.comments");
    }

    /**
     * Posted so the scroll runs after the pending adapter update has been applied.
     */
    private void scrollToPendingComment() {
        int position = findCommentPosition(this.pendingCommentId);
        if (position >= 0) {
            handler.post(() -> scrollToRelatedComment(position));
        }
    }

    /**
     * With no more pages the footer switches to no-more-data; otherwise the next page of that list
     * is requested.
     */
    protected void onLoadMoreAction(boolean isNormalList) {
        if (isNormalList) {
            if (!hasMoreNormal) {
                refreshLayout.setNoMoreData(true);
            } else {
                loadFirstPage();
            }
        } else if (!hasMoreOrder) {
            imageRefreshLayout.setNoMoreData(true);
        } else {
            requestOrderList(false);
        }
    }

    /**
     * Clears the gates and page counters first so the request is not blocked by a load still
     * marked in flight; a picture refresh passes true so the full loading layout is skipped.
     */
    protected void onRefreshAction(boolean isNormalList) {
        if (isNormalList) {
            loadingMore = false;
            hasMoreNormal = true;
            currentPage = 1;
            loadFirstPage();
        } else {
            orderRequesting = false;
            picturePage = 1;
            hasMoreOrder = false;
            requestOrderList(true);
        }
    }

    private void onBackButtonClick(View view) {
        EventBus.getInstance().post(new ClosePageEvent(eventId));
    }

    /**
     * Parses resource JSON with Gson into the class given as the first type argument of the
     * runtime class's direct superclass. The runtime class must extend CommentsBaseFragment
     * directly with a concrete class argument, or the casts fail.
     */
    protected T parseCommentDetail(String detailJson) {
        Class cls = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (T) new Gson().fromJson(detailJson, cls);
    }

    /**
     * Handles the single-comment answer in detail mode. A locked comment sets isBanned, disables
     * likes and shows the banned dialog. The comment is wrapped in a one-item list so
     * convertComments can build its group, which assumes the response holds a comment. The
     * resource data is keyed by resType, which is the key applyResponseExtras reads.
     */
    private void applyCommentDetail(CommentDetailResponse response) {
        Comment comment = response.getComment();
        if (comment != null && comment.isLocked) {
            this.isBanned = true;
            this.adapter.setLikeDisabled(true);
            showBannedDialog();
        } else {
            this.isBanned = false;
            this.adapter.setLikeDisabled(false);
        }
        List<CommentBean> comments = new ArrayList<>(1);
        comments.add(response.getComment());
        List<CommentGroup> groups = convertComments(comments);
        Map<String, Object> resInfo = new ArrayMap<>(1);
        if (response.getResData() != null) {
            resInfo.put(resType, response.getResData());
        }
        this.pendingCommentId = null;
        CommentGroup group = groups.get(0);
        // A reply becomes the sole hot group, with its reply total taken as both counts and its
        // paging cleared. A root comment fills commentGroups, and any other comment leaves
        // commentGroups empty.
        if (group.inreplyComment != null) {
            totalCommentCount = newCommentCount = group.relatedTotal;
            group.related = null;
            group.relatedTotal = 0;
            group.topComment.replyCommentEnableForRoot = false;
            setHotComments(groups, true);
        } else {
            this.commentGroups.clear();
            if (group.topComment.isRootComment()) {
                this.commentGroups.addAll(groups);
            }
        }
        // false means the image toggle is switched off, since detail mode skips that branch
        // anyway; then the first reply page is requested.
        applyResponseExtras(false, resInfo);
        loadNormalComments();
    }

    /**
     * Runs only for page 1. canReply follows whether resource data came back under resType; the
     * data is serialized with fastjson and parsed back into T, and a parse failure stores null.
     * Outside detail mode the only-post toggle changes only when the image flag flips: switching
     * on inflates the picture list the first time and syncs the checkbox. Each change is broadcast
     * with resId.
     */
    private void applyResponseExtras(boolean hasImageComment, Map<String, Object> extras) {
        if (this.currentPage == 1) {
            Object commentObj = extras != null ? extras.get(resType) : null;
            this.canReply = commentObj != null;
            if (commentObj != null) {
                try {
                    setDataBean(parseCommentDetail(JSON.toJSONString(commentObj)));
                } catch (Exception e2) {
                    e2.printStackTrace();
                    setDataBean(null);
                }
            }
            refreshCommentHeader();

            if (!this.isDetail && this.hasImageCommentFlag != hasImageComment) {
                this.hasImageCommentFlag = hasImageComment;
                if (this.hasImageCommentFlag) {
                    this.onlyLayout.setVisibility(View.VISIBLE);
                    inflateContentView();
                    this.onlyCheckBox.setChecked(this.onlyPostMode);
                } else {
                    this.onlyLayout.setVisibility(View.GONE);
                }
                EventBus.getInstance().post(new LabelInfo(resId, this.hasImageCommentFlag));
            }
        }
    }

    /**
     * Replaces commentGroups with deduplicated hot groups. The first footer shows their count
     * outside detail mode and is blank in detail mode; a null list clears the groups without
     * touching the footer. refreshAll is passed on as needFooter.
     */
    private void setHotComments(List<CommentGroup> groups, boolean refreshAll) {
        this.hotCommentKeys.clear();
        this.commentGroups.clear();
        if (groups != null) {
            for (CommentGroup group : groups) {
                String key = "HotCmt_" + group.topComment.id;
                if (!this.hotCommentKeys.contains(key)) {
                    this.hotCommentKeys.add(key);
                    this.commentGroups.add(group);
                }
            }
            this.adapter.putFooterText(0, !this.isDetail ? String.valueOf(this.commentGroups.size()) : "");
        }
        refreshAdapterData(refreshAll);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Merges one page of newer groups into pinnedGroups. Page 1 resets the totals, keys, groups
     * and footer, and shows the input hint only when replies are allowed outside detail mode. A
     * null hasMore is taken from whether the page had groups. For example, a first page of 10
     * groups sets hasMoreNormal, moves currentPage from 1 to 2 and so fetches page 2 immediately.
     * An empty page stops paging.
     */
    private void setNewComments(List<CommentGroup> groups, int total, int newTotal, Boolean hasMore) {
        if (groups == null || groups.isEmpty()) {
            this.hasMoreNormal = false;
        }

        try {
            if (this.currentPage == 1) {
                this.totalCommentCount = total;
                this.newCommentCount = newTotal;
                updateCommentCountTitle(total);
                this.normalCommentKeys.clear();
                this.pinnedGroups.clear();
                if (!this.isDetail) {
                    this.adapter.putFooterText(1, String.valueOf(this.newCommentCount));
                }
                this.inputTextHintLayout.setVisibility(this.canReply && !this.isDetail ? View.VISIBLE : View.GONE);
            }
            if (groups != null) {
                for (CommentGroup group : groups) {
                    String key = "Cmt_" + group.topComment.id;
                    if (!this.normalCommentKeys.contains(key)) {
                        this.normalCommentKeys.add(key);
                        this.pinnedGroups.add(group);
                    }
                }
            }
            refreshList();
            this.adapter.notifyDataSetChanged();
            if (hasMore != null) {
                this.hasMoreNormal = hasMore;
            } else {
                this.hasMoreNormal = groups != null && !groups.isEmpty();
            }
            if (this.currentPage == 1) {
                onInputStateChanged();
            }
            if (this.hasMoreNormal) {
                this.currentPage++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        onCommentsChanged();
        if (!TextUtils.isEmpty(this.pendingCommentId)) {
            scrollToPendingComment();
        }
        if (this.hasMoreNormal && 2 == this.currentPage) {
            loadFirstPage();
        }
    }

    /**
     * Outside detail mode the base class handles reply pages. In detail mode reply pages are the
     * main list: currentPage follows pageNum and setNewComments advances it. On page 1 the root
     * group moves from commentGroups to the top of the newer rows, and the total counts it. For
     * example, 25 replies with a root shown give 26, which is also stored as the placeholder's
     * reply count.
     */
    @Override
    protected void onRelatedPageLoaded(int pageNum, BaseBeanV2<List<CommentBean>> baseBean, CommentItem parent, Object tag) {
        if (!this.isDetail) {
            super.onRelatedPageLoaded(pageNum, baseBean, parent, tag);
            return;
        }
        List<CommentGroup> groups = convertComments(baseBean.getData());
        String rootId = commentId;
        this.currentPage = pageNum;
        boolean hasRootGroup = false;
        if (pageNum == 1) {
            if (groups == null) {
                groups = new ArrayList<>();
            }
            CommentGroup rootGroup = this.commentGroups.isEmpty() ? null : this.commentGroups.get(0);
            if (rootGroup != null && rootGroup.inreplyComment == null) {
                // The root's reply total becomes both counts and its paging is cleared, because
                // its replies are now shown as groups.
                totalCommentCount = newCommentCount = rootGroup.relatedTotal;
                rootGroup.related = null;
                rootGroup.relatedTotal = 0;
                this.commentGroups.clear();
                if (groups == null) {
                    groups = new ArrayList<>();
                }
                groups.add(0, rootGroup);
                hasRootGroup = true;
            }
            // The related-comments row (type 10) is created once per fragment. It points at the
            // root group, or at an empty group when no root is loaded. Its parent id is always
            // commentId.
            if (this.relatedPlaceholder == null) {
                this.relatedPlaceholder = new CommentItem();
                if (rootGroup != null) {
                    this.relatedPlaceholder.parent = rootGroup;
                } else {
                    this.relatedPlaceholder.parent = new CommentGroup();
                    this.relatedPlaceholder.parent.topComment = new Comment();
                    totalCommentCount = baseBean.getSize();
                }
                this.relatedPlaceholder.parent.id = rootId;
                this.relatedPlaceholder.name = "相关评论";
                this.relatedPlaceholder.pid = 1;
                this.relatedPlaceholder.setType(10);
            } else if (rootGroup == null && this.relatedPlaceholder.parent.topComment.isRootComment()) {
                groups.add(0, this.relatedPlaceholder.parent);
                hasRootGroup = true;
            }
            // Without a moved root, the first returned group still counts toward the total when it
            // is a root comment.
            if (!hasRootGroup && !groups.isEmpty()) {
                CommentGroup firstGroup = groups.get(0);
                hasRootGroup = firstGroup != null && firstGroup.topComment != null && firstGroup.topComment.isRootComment();
            }
            this.totalCommentCount = this.relatedPlaceholder.parent.topComment.relatedNum = baseBean.getTotal() + (hasRootGroup ? 1 : 0);
        }
        this.loadingMore = false;
        setNewComments(clearInReplyInfo(groups), this.totalCommentCount, this.newCommentCount, baseBean.getHasMore());
        this.refreshLayout.finishLoadMore();
        this.refreshLayout.finishRefresh();
        this.refreshLayout.setNoMoreData(!this.hasMoreNormal);
        showLoadingBar(isEmptyList() && getFilterType() == 0 ? 0 : 1, true);
    }

    /**
     * Adds a reply to the group of the item being answered. Replies go to the preview list while
     * the group has no paging total or is on its first page, and to the paged list otherwise. An
     * item of type 1 takes the reply at the front. For type 3 it goes right after the matching
     * comment: a match at index 2 inserts at 3. With no match nothing is inserted, but both
     * counters still rise.
     */
    private String addReplyToParent(Comment comment, CommentItem parent) {
        CommentGroup parentGroup = parent.getParent();
        boolean canConsumeOffset = parentGroup.relatedTotal == 0 || parentGroup.currentPageNum <= 1;
        if (parent.getType() == 1) {
            if (canConsumeOffset) {
                parentGroup.topRelatedComments = insertReplyAt(parentGroup.topRelatedComments, comment, 0);
            } else {
                parentGroup.related = insertReplyAt(parentGroup.related, comment, 0);
            }
        } else if (parent.getType() == 3) {
            List<Comment> target = canConsumeOffset ? parentGroup.topRelatedComments : parentGroup.related;
            if (target != null && !target.isEmpty()) {
                int size = target.size();
                for (int i = 0; i < size; i++) {
                    String parentCommentId = String.valueOf(parent.id);
                    if (TextUtils.equals(target.get(i).id, parentCommentId)) {
                        // The return value is not needed here because the list is non-empty and is
                        // changed in place.
                        insertReplyAt(target, comment, i + 1);
                        break;
                    }
                }
            }
        }
        // A zero relatedTotal stays zero so it keeps meaning no reply paging; the visible reply
        // count always grows.
        if (parentGroup.relatedTotal != 0) {
            parentGroup.relatedTotal++;
        }
        parentGroup.topComment.relatedNum++;
        return parentGroup.id;
    }

    /**
     * A null comment leaves the list unchanged, and a null list is replaced by a new one that
     * callers must store. An index past the end is clamped: index 5 into a list of 3 inserts at 3.
     */
    private List<Comment> insertReplyAt(List<Comment> target, Comment comment, int index) {
        if (comment == null) return target;
        if (target == null) {
            target = new ArrayList<>();
        }
        int pos = index;
        if (index > target.size()) {
            pos = target.size();
        }
        target.add(pos, comment);
        return target;
    }

    /**
     * Returns 0 here; it is the row offset in scrollToRelatedComment and decides, together with an
     * empty list, which loading bar state showLoadingBar gets.
     */
    protected int getFilterType() {
        return 0;
    }

    /**
     * Refreshes whichever list is showing. The gate flag is set first so scroll pre-fetch stays
     * blocked until the refresh callback (onRefreshAction) resets it.
     */
    @Override
    protected void onCommentUpdated() {
        if (this.onlyPostMode) {
            if (this.imageRefreshLayout != null) {
                this.orderRequesting = true;
                this.imageRefreshLayout.autoRefresh();
                return;
            }
        }
        if (this.refreshLayout != null) {
            this.loadingMore = true;
            this.refreshLayout.autoRefresh();
        }
    }

    /**
     * Only the visible list is rebuilt and notified.
     */
    @Override
    protected void notifyRelatedChanged() {
        if (this.onlyPostMode) {
            if (this.imageCommentAdapter != null) {
                refreshImageComments();
                this.imageCommentAdapter.notifyDataSetChanged();
            }
        } else if (this.adapter != null) {
            refreshList();
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * header must be a CommentItem whose group gets the sort order; without a group nothing opens.
     * Any value other than "desc" preselects ascending. The popup is sized -2 by -2 (wrap
     * content), dims the window to 0.3, drops 10dp up over the anchor, and is shown only while
     * attached to an activity.
     */
    private void showOrderFilterPopup(int position, Object header, View anchor, boolean isNormalList) {
        CommentItem item = (CommentItem) header;
        CommentGroup group = item.parent;
        if (group == null) {
            return;
        }
        View contentView = View.inflate(getContext(), R.layout.layout_comment_order_filter, null);
        BasePopupWindow popup = new BasePopupWindow(contentView, -2, -2, true);
        RadioGroup radioGroup = contentView.findViewById(R.id.radioGroup);
        boolean isDesc = "desc".equals(group.sortOrder);
        ((RadioButton) contentView.findViewById(R.id.radio_asc)).setChecked(!isDesc);
        ((RadioButton) contentView.findViewById(R.id.radio_desc)).setChecked(isDesc);
        radioGroup.setOnCheckedChangeListener((group1, checkedId) -> onSortOrderChanged(popup, group, item, group1, checkedId));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(() -> CommentsBaseFragment.this.onSortDialogDismissed(popup));
        if (getActivity() != null) {
            popup.setBackgroundAlpha(getActivity(), 0.3f);
            popup.showAsDropDown(anchor, 0, DensityUtils.dpToPx(getActivity(), -10.0f));
        }
    }

    private void onEmptyInfoClicked(View view) {
        refreshComments();
    }

    /**
     * Acts only while attached, then tracks the share click.
     */
    private void onShareClicked(View view) {
        if (getContext() != null) {
            setupAdapter();
            LocalBizUtils.trackEvent("dm-dealcomment-click", "click-dm-dealcomment-share", "", null);
        }
    }

    @Override
    protected void onResumed() {
        trackCommentPage();
    }

    /**
     * GA events are sent only for logged-in users.
     */
    protected void trackAnalyticsEvent(String category, String action, String label, AnalyticsEvent analyticsEvent) {
        if (LoginChecker.isLoggedIn()) {
            GaTracker.instance.trackEventWithDimensions(category, action, EventLabelBuilder.build(label), analyticsEvent);
        }
    }

    /**
     * Opens the converted product URL only while the fragment has a context.
     */
    protected void openProductUrl(SingleProductDetail singleProductDetail) {
        if (getContext() != null) {
            DeepLinkRouter.openUrl(singleProductDetail.convertedProductUrl, getContext());
        }
    }

    private void onOnlyPostClicked(View view) {
        toggleOnlyPostMode();
    }

    /**
     * Removes the background dim applied when the popup opened.
     */
    private void onSortDialogDismissed(BasePopupWindow popup) {
        if (getActivity() != null) {
            popup.setBackgroundAlpha(getActivity(), 0.0f);
        }
    }

    private void onInputTextClicked(View view) {
        refreshComments();
    }

    /**
     * Stores the chosen order on the group and reloads its first 10 replies; loadingRelated is set
     * here because this path skips the check in scrollToRelatedComment.
     */
    private void onSortOrderChanged(BasePopupWindow popup, CommentGroup g, CommentItem item, RadioGroup group, int checkedId) {
        popup.dismiss();
        CommentGroup group2 = g;
        group2.sortOrder = checkedId == R.id.radio_desc ? "desc" : "asc";
        this.loadingRelated = true;
        loadRelatedPage(1, 10, item, "loading.related.comments");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deal_comments;
    }

    @Override
    public int getRootViewId() {
        return R.id.deal_comment_root;
    }

    @Override
    protected int getScrollViewId() {
        return R.id.status_bar_place_holder;
    }

    /**
     * loadingMore stays set until an answer or failure clears it. Detail mode with a comment id
     * uses the single-comment flow; everything else goes to the base loader.
     */
    @Override
    protected void loadFirstPage() {
        if (!this.loadingMore) {
            this.loadingMore = true;
            if (this.isDetail && !TextUtils.isEmpty(commentId)) {
                loadCommentsPage();
            } else {
                super.loadFirstPage();
            }
        }
    }

    /**
     * Hook for subclasses; whatever manager it installs is read back in initListView as a
     * LinearLayoutManager.
     */
    protected void setupRecyclerView(boolean isNormalList, RecyclerView recyclerView, BaseSubAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Detail mode always shows a fixed title; otherwise the count is prefixed to the label.
     */
    protected void updateCommentCountTitle(int count) {
        String text = this.isDetail ? "评论详情" : (count + "条评论");
        this.titleHintText.setText(text);
    }

    /**
     * Runs once; it accepts a view that is no longer a ViewStub and uses it as is. The picture
     * list starts hidden until toggleOnlyPostMode shows it.
     */
    private void inflateContentView() {
        if (this.pictureContentView == null) {
            View stub = rootView.findViewById(R.id.layout_content_root_2);
            if (stub instanceof ViewStub) {
                this.pictureContentView = ((ViewStub) stub).inflate();
            } else {
                this.pictureContentView = stub;
            }
            this.pictureContentView.setVisibility(View.GONE);
            initListView(false, this.pictureContentView, this.imageComments);
        }
    }

    /**
     * Places up to two native ads from the two preference positions. Ads count toward later
     * positions, so the lower one goes first: with 3 and 6, the first ad is placed, then the
     * second position is counted including it.
     */
    private void insertNativeAds(List<CommentItem> list) {
        if (list == null) return;
        // the ad with the smaller position goes in first
        if (AppPrefs.getAdInCommentPosition() < AppPrefs.getSecondAdInCommentPosition()) {
            if (adNative != null) {
                insertNativeAdAt(list, adNative, AppPrefs.getAdInCommentPosition());
            }
            if (pendingNativeAd != null) {
                insertNativeAdAt(list, pendingNativeAd, AppPrefs.getSecondAdInCommentPosition());
            }
        } else {
            if (pendingNativeAd != null) {
                insertNativeAdAt(list, pendingNativeAd, AppPrefs.getSecondAdInCommentPosition());
            }
            if (adNative != null) {
                insertNativeAdAt(list, adNative, AppPrefs.getAdInCommentPosition());
            }
        }
    }

    /**
     * Negative positions disable the ad, and 0 or 1 are raised to 2. The loop counts rows of type
     * 1 and type 8 (the type given to ads) and inserts the ad before the row that brings the count
     * to the target, so the ad itself becomes that counted row. If the list ends one short, for
     * example 3 counted rows with target 4, the ad is appended. Otherwise nothing is inserted.
     */
    private void insertNativeAdAt(List<CommentItem> list, @NonNull NativeAd nativeAd, int insertPosition) {
        boolean inserted = false;
        int adRealPosition = insertPosition >= 0 ? Math.max(insertPosition, 2) : insertPosition;
        if (list != null && adRealPosition >= 0 && list.size() + 1 >= adRealPosition) {
            int adPosition = 0;
            for (int i = 0; i < list.size(); i++) {
                CommentItem item = list.get(i);
                if (item.getType() == 1 || item.getType() == 8) {
                    adPosition++;
                }
                if (adPosition == adRealPosition) {
                    AdCommentItem adItem = new AdCommentItem();
                    adItem.setType(8);
                    adItem.setNativeAd(nativeAd);
                    adItem.setPid(1);
                    list.add(i, adItem);
                    inserted = true;
                    break;
                }
            }
            if (!inserted && adPosition + 1 == adRealPosition) {
                AdCommentItem adItem = new AdCommentItem();
                adItem.setType(8);
                adItem.setNativeAd(nativeAd);
                adItem.setPid(1);
                list.add(adItem);
            }
        }
    }
}
