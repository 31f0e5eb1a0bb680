/*
 * Shows a capped preview of comments below a detail page and drives the comment entry in the
 * bottom toolbar. onCommentsLoaded stores the hot and new lists, the total, and the forbidden and
 * lottery flags, then refreshes the toolbar. Once a data bean is set and not loading, it rebuilds
 * the preview through notifyRelatedChanged, which merges groups up to topCommentLimit, flattens
 * them with buildCommentItems and adds a view-all row. setDataWithLoading can start the same
 * rebuild, so whichever of data and comments arrives second still triggers it. Row taps and
 * comment requests leave as EventBus events carrying eventId, and a native ad row is built lazily
 * and bound on refreshAdView.
 */
package com.draleren.expressnews.comment.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mb.library.ui.widget.BottomToolbar;
import com.draleren.expressnews.comment.DealCmtSubAdapter;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

import event.CommentRequestEvent;
import event.PostCommentEvent;

import commentmodel.Comment;
import commentmodel.CommentGroup;
import commentmodel.CommentItem;

import commentapi.CommentBean;
import commentapi.CommentListResponse;

import app.local.venue.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import bus.EventBus;

import app.logging.CrashLogger;

import uk.co.com.belvonor.android.R;

public abstract class DetailCommentFragment<T> extends BaseCommentFragment<T> {
    /**
     * Maximum number of groups in the preview. It is recomputed from the data bean by
     * getTopCommentLimit before each rebuild.
     */
    protected int topCommentLimit;
    /**
     * Server total, also raised locally in getCommentTag. It drives the toolbar text, the footer
     * text, the view-all row and the empty title view.
     */
    protected int commentTotal;
    protected SingleViewSubAdapter emptyTitleAdapter;
    protected View emptyTitleView;
    protected BottomToolbar bottomToolbar;
    private NativeAdView nativeAdView;
    private SingleViewSubAdapter adAdapter;
    /**
     * Set by the first comment response, so that setDataWithLoading and postEventIfLoaded act only
     * once comment state exists.
     */
    private boolean dataLoaded;
    private boolean hotCommentPribeNex;
    /**
     * True while the data bean is still loading. While it is set, the preview stays hidden and no
     * comment requests or events are sent.
     */
    protected boolean loading2;
    /**
     * Copied from each response. When true, it hides the preview, blocks comment requests and
     * gives the toolbar entry its disabled look.
     */
    protected boolean commentForbidden = false;

    /**
     * The type 6 row with pid 0 opens the full list (see onCommentClick). It is added only when
     * commentTotal is above zero, so an empty section gets no footer.
     */
    private void addViewAllFooter() {
        if (!hasComments()) {
            return;
        }
        CommentItem item = new CommentItem();
        item.setPid(0);
        item.setType(6);
        flatItems.add(item);
    }

    /**
     * Matches on id with equals, so a group in the list with a null id never matches. An exception
     * during the comparison ends the search with false.
     */
    private boolean containsComment(ArrayList<CommentGroup> commentGroups, CommentGroup group) {
        if (commentGroups == null || group == null) {
            return false;
        }
        for (CommentGroup g : commentGroups) {
            try {
                if (g.id != null && g.id.equals(group.id)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /**
     * The event is posted only when comments are allowed and canShowComments passes, meaning a
     * data bean is set and loading2 is false.
     */
    protected void postCommentEvent(boolean commentForbiddenParam) {
        if (!commentForbiddenParam && canShowComments(getDataBean())) {
            EventBus.getInstance().post(new PostCommentEvent(eventId, getArguments()));
        }
    }

    /**
     * Builds the title-only empty view and the comment adapter together. Both start hidden and are
     * shown by notifyRelatedChanged. updateLineHighVisibility relies on both fields having been
     * set here.
     */
    private void setupEmptyCommentView() {
        Context context = getContext();
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_comment_with_title, null);
        TextView title = (TextView) emptyView.findViewById(R.id.belvonor_command_text);
        title.setText("评论");
        View writeComment = emptyView.findViewById(R.id.btn_write_comment);
        writeComment.setOnClickListener(this::onWriteCommentClick);

        emptyView.findViewById(R.id.line_high).setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.top_line).setVisibility(View.GONE);

        emptyTitleView = emptyView;
        VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyTitleAdapter = new SingleViewSubAdapter(context, new LinearLayoutHelper(), layoutParams, 211);
        emptyTitleAdapter.setContentView(emptyView);
        emptyTitleAdapter.hide();

        // The adapter is created over flatItems, the same list that notifyRelatedChanged clears
        // and refills.
        adapter = createAdapter(flatItems, createCommentHelper());
        adapter.setSortEntry(true, false);
        adapter.hide();

    }

    private void onWriteCommentClick(View view) {
        refreshComments();
    }

    @Override
    protected void onShareChannel(String channel) {
    }

    @Override
    protected void shareByEmail() {
    }

    @Override
    protected void shareToQQ() {
    }

    @Override
    protected void shareToQZone() {
    }

    @Override
    protected void setupAdapter() {
    }

    @Override
    protected void shareBySms() {
    }

    @Override
    protected void shareToWeibo() {
    }

    @Override
    protected void shareToWechat(boolean isFriends) {
    }

    @Override
    protected void copyLink() {
    }

    @Override
    protected void shareToFacebook() {
    }

    @Override
    protected void shareMore() {
    }

    @Override
    protected void loadCommentData() {
    }

    @Override
    protected void onCommentUpdated() {
        loadFirstPage();
    }

    /**
     * Records a just-posted comment locally and returns the id to tag it with. commentTotal grows
     * by one for any non-null comment. A reply whose target has a parent raises that parent's
     * relatedTotal and returns the parent id. A new top-level comment is pinned and returns its
     * own id. A reply target without a parent returns null.
     */
    @Override
    protected String getCommentTag(Comment comment) {
        if (comment == null) {
            return null;
        }
        commentTotal++;
        CommentGroup group = new CommentGroup();
        group.topComment = comment;

        //子评论
        if (replyTarget != null) {
            if (replyTarget.parent != null) {
                replyTarget.parent.relatedTotal++;
                return replyTarget.parent.id;
            }
        } else { //新加评论！置顶
            // Index 0 puts the new group first among the pinned groups, so notifyRelatedChanged
            // takes it ahead of older pinned ones whenever the hot groups leave a slot.
            pinnedGroups.add(0, group);
            return comment.id;
        }
        return null;

    }

    @Override
    public void setDataBean(T dataBean) {
        setDataWithLoading(dataBean, false);
    }

    @Override
    protected final void initPageForCode(int code) {

    }

    /**
     * nativeAdView is set only by getAdAdapter, so this does nothing until that method has run.
     * adAdapter is set in the same call, which is why it needs no separate check.
     */
    @Override
    public void refreshAdView() {
        if (nativeAdView != null) {
            bindNativeAd(nativeAdView);
            adAdapter.updateVisibility(true, true);
        }

    }

    private void bindNativeAd(NativeAdView mAdView) {
        if (adNative == null || mAdView == null) {
            return;
        }

        MediaView mediaView = mAdView.findViewById(R.id.ad_media);
        mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        mAdView.setMediaView(mAdView.findViewById(R.id.ad_media));
        if (adNative.getMediaContent() != null) {
            mediaView.setMediaContent(adNative.getMediaContent());
        }

        TextView headlineView = (TextView) mAdView.findViewById(R.id.ad_headline);
        TextView bodyText = (TextView) mAdView.findViewById(R.id.ad_body);

        mAdView.setHeadlineView(headlineView);
        mAdView.setBodyView(bodyText);

        headlineView.setText(adNative.getHeadline());


        // INVISIBLE rather than GONE keeps the space of the body text, so the row height stays the
        // same for ads with and without a body.
        if (adNative.getBody() == null) {
            bodyText.setVisibility(View.INVISIBLE);
        } else {
            bodyText.setVisibility(View.VISIBLE);
            bodyText.setText(adNative.getBody());
        }

        // Assign native ad object to the native view.
        mAdView.setNativeAd(adNative);
    }

    protected boolean canShowComments(T dataBean) {
        return dataBean != null && !loading2;
    }

    /**
     * The hot list replaces commentGroups and the new list replaces pinnedGroups. The lottery flag
     * is stored in loadingFirstPage, which updateBottomToolbar reads to show the badge. The
     * preview is rebuilt here only when the data bean is already set and not loading; otherwise
     * setDataWithLoading does it later.
     */
    @Override
    protected void onCommentsLoaded(CommentListResponse resp, Object userTag) {
        dataLoaded = true;

        List<CommentGroup> newComments = convertComments(resp.getHotCommentList());
        List<CommentGroup> allComments = convertComments(resp.getNewCommentList());

        commentGroups.clear();
        if (newComments != null) {
            commentGroups.addAll(newComments);
        }
        pinnedGroups.clear();
        if (allComments != null) {
            pinnedGroups.addAll(allComments);
        }
        commentForbidden = resp.isForbidComment();
        commentTotal = resp.getCommentTotalNum();
        hotCommentPribeNex = resp.isHotCommentPribeNex();
        loadingFirstPage = resp.isHasLotteryComment();
        updateBottomToolbar();

        postCommentEvent(commentForbidden);

        if (getDataBean() != null && !loading2) {
            topCommentLimit = getTopCommentLimit(getDataBean());
            notifyRelatedChanged();
        }

    }

    /**
     * Builds the ad row once and returns the cached adapter on later calls, so spanSize only
     * matters on the first call, where it is clamped to at least 1. The row starts hidden until
     * refreshAdView binds the ad and shows it.
     */
    protected SingleViewSubAdapter getAdAdapter(int spanSize) {
        if (adAdapter != null) {
            return adAdapter;
        }

        long time = System.currentTimeMillis();
        View adView = getLayoutInflater().inflate(R.layout.item_guide_detail_google_ad, recyclerView, false);
        long inflateTime = System.currentTimeMillis() - time;
        // An inflation taking 2000 ms or more is reported as a non-fatal throwable, tagged with
        // the concrete class name and the elapsed milliseconds.
        if (inflateTime >= 2000) {
            String tag = this.getClass().getSimpleName() + " - Google Ad NativeAdView inflate time: " + inflateTime;
            CrashLogger.logThrowable(new Throwable(tag));
        }

        nativeAdView = adView.findViewById(R.id.unified_native_ad);
        View bottomLine = adView.findViewById(R.id.bottom_line);
        bottomLine.setVisibility(View.GONE);
        adAdapter = new SingleViewSubAdapter(getContext(), new LinearLayoutHelper(), Math.max(1, spanSize));
        adAdapter.setContentView(adView);
        adAdapter.hide();
        return adAdapter;
    }

    /**
     * Does nothing before setupEmptyCommentView has run, because that method sets adapter and
     * emptyTitleView together.
     */
    protected void updateLineHighVisibility(boolean show) {
        if (adapter != null) {
            adapter.setSortEntry(show, false);
            emptyTitleView.findViewById(R.id.line_high).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Item 16 is the comment entry. It shows the count when above zero, otherwise the label.
     * Forbidden comments get the disabled icon and never a badge, whatever the lottery flag. The
     * input offers its picture post (the lottery entry) each time the badge is shown.
     */
    protected void updateBottomToolbar() {
        if (bottomToolbar != null) {
            bottomToolbar.setItemText(BottomToolbar.ITEM_COMMENT, commentTotal > 0 ? String.valueOf(commentTotal) : "评论");
            // The entry is hidden while no data bean is set or while loading2 is true.
            bottomToolbar.setItemVisibility(BottomToolbar.ITEM_COMMENT, canShowCurrentComments() ? View.VISIBLE : View.GONE);
            if (commentForbidden) {
                bottomToolbar.setItemIcon(BottomToolbar.ITEM_COMMENT, R.drawable.toolbar_comment_disable);
                bottomToolbar.setItemTextColor(BottomToolbar.ITEM_COMMENT, getResources().getColor(R.color.color_c0c0c0));
                bottomToolbar.setItemBadgeVisibility(BottomToolbar.ITEM_COMMENT, View.GONE);
            } else {
                // Whether the hot icon shows is decided by the subclass's isHotCommentShown, given
                // the data bean and the flag from the last response.
                bottomToolbar.setItemIcon(BottomToolbar.ITEM_COMMENT, isHotCommentShown(getDataBean(), hotCommentPribeNex) ? R.drawable.toolbar_comment_hot : R.drawable.toolbar_comment);
                if (loadingFirstPage) {
                    bottomToolbar.setItemBadgeVisibility(BottomToolbar.ITEM_COMMENT, View.VISIBLE);
                    inputView.enableImagePost();
                } else {
                    bottomToolbar.setItemBadgeVisibility(BottomToolbar.ITEM_COMMENT, View.GONE);
                }
            }
            // Every toolbar refresh posts the comment event again, subject to the same forbidden
            // and visibility checks.
            postCommentEvent(commentForbidden);
        }
    }

    /**
     * Flattens groups into rows in display order. Each group gets a type 1 row, then its top
     * replies. When relatedTotal is still above zero, it also gets the related replies and a type
     * 5 row that opens the thread. Null groups are skipped. Example: a group with relatedTotal 4
     * ends with a type 5 row whose id is 0; with relatedTotal 0 it has no such row.
     */
    protected ArrayList<CommentItem> buildCommentItems(int pid, List<CommentGroup> commentGroups) {
        ArrayList<CommentItem> result = new ArrayList<>();
        if (commentGroups == null) {
            return result;
        }
        int size = commentGroups.size();
        CommentItem item;
        for (int i = 0; i < size; ++i) {
            CommentGroup group = commentGroups.get(i);
            if (group == null) {
                continue;
            }
            item = new CommentItem();
            item.setId(parseIntOrZero(group.id));
            item.setPid(pid);
            item.setParent(group);
            item.setChild(null);
            item.setType(1);
            result.add(item);
            addChildItems(pid, group, group.topRelatedComments, result);
            if (group.relatedTotal > 0) {
                addChildItems(pid, group, group.related, result);
                item = new CommentItem(0, pid, group, null, 5);
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Returns null here; a subclass can supply a listener for the adapter instead.
     */
    protected ItemActionListener createCommentHelper() {
        return null;
    }

    public boolean isLoading() {
        return loading2;
    }

    protected void postEventIfLoaded() {
        if (dataLoaded) {
            postCommentEvent(commentForbidden);
        }
    }

    /**
     * Types 4 and 6 (6 is the view-all row from addViewAllFooter) open the full list with no reply
     * target. Type 5 opens it at the group's top comment. All other types fall through to the base
     * handling.
     */
    @Override
    public void onCommentClick(int position, CommentItem item) {
        if (item.getType() == 4 || item.getType() == 6) {
            openCommentList();
        } else if (item.getType() == 5) {
            openCommentsForReply(item.getParent().topComment.id);
        } else {
            super.onCommentClick(position, item);
        }
    }

    protected void openCommentList() {
        openCommentsForReply(null);
    }

    /**
     * Rebuilds flatItems from scratch. Hot groups come first, up to topCommentLimit, then pinned
     * groups fill the remaining slots and skip ids already present. Example: limit 3, hot groups
     * [a, b] and pinned groups [b, c, d] give a, b, c. When comments are forbidden or cannot be
     * shown, both adapters are hidden and flatItems is left untouched.
     */
    @Override
    protected void notifyRelatedChanged() {
        if (commentForbidden || !canShowComments(getDataBean())) {
            emptyTitleAdapter.updateVisibility(false, true);
            adapter.setVisible(false, true);
            return;
        }
        flatItems.clear();
        ArrayList<CommentGroup> topComments = new ArrayList<>();
        if (!commentGroups.isEmpty()) {
            int count = Math.min(topCommentLimit, commentGroups.size());
            for (int i = 0; i < count; i++) {
                topComments.add(commentGroups.get(i));
            }
        }
        if (!pinnedGroups.isEmpty()) {
            for (CommentGroup item : pinnedGroups) {
                if (topComments.size() < topCommentLimit) {
                    if (!containsComment(topComments, item)) {
                        topComments.add(item);
                    }
                } else {
                    break;
                }
            }
        }
        List<CommentItem> items = buildCommentItems(0, topComments);
        flatItems.addAll(items);
        // Each top-level comment in the preview is added once to allComments, with equals as the
        // duplicate check. The view-all row is appended after this loop, so it is never scanned
        // here.
        for (CommentItem item : flatItems) {
            Comment comment = item.getParent().topComment;
            if (!allComments.contains(comment)) {
                allComments.add(comment);
            }
        }

        addViewAllFooter();
        adapter.putHeaderText(0, "评论");
        adapter.putFooterText(0, String.valueOf(commentTotal));
        // The empty title shows only when commentTotal is exactly 0; the comment adapter is made
        // visible either way.
        emptyTitleAdapter.updateVisibility(commentTotal == 0, true);
        adapter.setVisible(true, true);
    }

    protected void openCommentsForReply(String replyId) {
        postCommentRequest(replyId, true);
    }

    protected abstract boolean isHotCommentShown(T data, boolean moonStatus);

    /**
     * postRequest is true for taps that open the list and false after a draft is cleared. Any call
     * is dropped when there is no data bean, when comments are forbidden, or while loading.
     */
    protected void postCommentRequest(String replyId, boolean postRequest) {
        if (getDataBean() == null || commentForbidden || loading2) {
            return;
        }
        EventBus.getInstance().post(new CommentRequestEvent(eventId, replyId, postRequest));
    }

    @Override
    protected void initViews() {
        // setupEmptyCommentView runs first so that adapter and emptyTitleAdapter exist before the
        // base setup continues.
        setupEmptyCommentView();
        super.initViews();
    }

    @Override
    protected void loadFirstPage() {
        loadCommentsFirst(1, "loading.normal.comments");
    }

    /**
     * Stores the bean and the loading flag. The rebuild happens here only when comments have
     * already arrived and loading is false; otherwise onCommentsLoaded does it. setDataBean always
     * passes false.
     */
    public void setDataWithLoading(T dataBean, boolean loading) {
        super.setDataBean(dataBean);
        loading2 = loading;
        if (dataLoaded && !loading) {
            topCommentLimit = getTopCommentLimit(dataBean);
            notifyRelatedChanged();
        }
    }

    protected abstract int getTopCommentLimit(T data);

    public int getCommentSourceType() {
        return getRootViewId();
    }

    protected boolean hasComments() {
        return commentTotal > 0;
    }

    protected boolean canShowCurrentComments() {
        return canShowComments(getDataBean());
    }

    @Override
    protected void clearDraft(String cmt) {
        // Refreshes the preview and toolbar from the current state, reloads the first page, then
        // sends a request event carrying cmt with postRequest false.
        notifyRelatedChanged();
        updateBottomToolbar();
        loadFirstPage();
        postCommentRequest(cmt, false);
    }

    /**
     * When the top replies of a group already cover its relatedTotal, relatedTotal is set to 0 so
     * that buildCommentItems adds no related rows and no type 5 row. Example: relatedTotal 2 with
     * 3 top replies becomes 0. Any group that has top replies also loses its inreplyComment.
     */
    @Override
    protected List<CommentGroup> convertComments(List<CommentBean> comments) {
        List<CommentGroup> list = super.convertComments(comments);
        if (list != null) {
            for (CommentGroup group : list) {
                boolean hasSubComments = group.topRelatedComments != null && !group.topRelatedComments.isEmpty();
                if (hasSubComments) {
                    if (group.relatedTotal <= group.topRelatedComments.size()) {
                        //如果全部的评论小于等于第一组的评论，则不需要再点“查看更多评论”去请求数据了，直接都展示出来
                        group.currentPageNum = 1;
                        group.relatedTotal = 0;
                    }
                }
                if (hasSubComments) {
                    group.inreplyComment = null;
                }
            }
        }
        return list;
    }
}
