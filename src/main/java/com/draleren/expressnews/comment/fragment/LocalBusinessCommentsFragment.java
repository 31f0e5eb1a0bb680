/*
 * Lists the comments for one local business and, unless it is in detail or lawyer mode, shows a
 * paged list of visit reports above them. newInstance packs the ids and an optional bundle of
 * business fields into the arguments, and onCreate reads those fields and requests the first
 * report page. Responses tagged api_report_list fill the shared reports list, advance pageIndex
 * and refresh the header, footer and report adapters that setupRecyclerView built for the primary
 * list and, when present, the secondary list. The title adds the comment and report counts, and
 * the header card shows the business logo and name.
 */
package com.draleren.expressnews.comment.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.comment.CommentsBaseFragment;
import com.draleren.expressnews.local.venue.BizDealReportAdapter;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.guide.GuidePost;

import image.ImageLoader;
import image.ImageUrlUtils;

import app.local.venue.ReportFootHolder;
import app.local.venue.ReportHeadHolder;
import app.local.venue.LocalBizUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import network.NetworkUtils;

import com.mb.library.utils.ScreenUtils;

import uk.co.com.belvonor.android.R;

import app.lorbemex.LocalRequestApi;
import app.lorbemex.VenueListResponse;

public class LocalBusinessCommentsFragment extends CommentsBaseFragment<CyroTor> {

    private String bizName;
    private String bizNameEn;
    private String bizCityName;
    private String bizDistrict;
    /**
     * Next report page to request, starting at 1. It advances only after a full page and is reset
     * by a forced request.
     */
    private int pageIndex = 1;
    /**
     * Shared by both report adapters, so one fetch updates both lists.
     */
    private ArrayList<GuidePost> reports = new ArrayList<>();
    private int totalReports = 0;
    private BizDealReportAdapter primaryReportAdapter;
    private BizDealReportAdapter secondaryReportAdapter;
    private ReportHeadHolder primaryTitleHelper;
    private ReportHeadHolder secondaryTitleHelper;
    private ReportFootHolder primaryFooterHelper;
    private ReportFootHolder secondaryFooterHelper;
    /**
     * Read from the extra bundle. When true, no report rows are built or requested and the base
     * title is used.
     */
    private boolean lawyerMode = false;
    private RequestOptions imageOptions;

    /**
     * targetCommentId is stored only when it is non-empty. The bundle carries the business fields
     * that onCreate reads.
     */
    public static LocalBusinessCommentsFragment newInstance(@NonNull String dealId,
                                                     @Nullable String targetCommentId, int id,
                                                     @Nullable Bundle bundle) {
        LocalBusinessCommentsFragment fragment = new LocalBusinessCommentsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("extra_res_id", dealId);
        arguments.putInt("extra_event_id", id);
        arguments.putString("extra_type", "local_business");
        arguments.putString("extra_res_type", "local_business");
        arguments.putInt("extra_complaint_res_type", 305);
        if (bundle != null) {
            arguments.putBundle("extra_bundle", bundle);
        }
        if (!TextUtils.isEmpty(targetCommentId)) {
            arguments.putString("extra_comment_id", targetCommentId);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Built here so the options exist before refreshCommentHeader loads the logo. One
        // placeholder covers loading, error and null URLs, and corners are rounded by 4 dp.
        imageOptions = new RequestOptions();
        imageOptions = imageOptions.placeholder(R.drawable.deal_placeholder).error(R.drawable.deal_placeholder).fallback(R.drawable.deal_placeholder);
        imageOptions = imageOptions.transform(new RoundedCorners(DensityUtils.dip2px(context, 4f)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Bundle extra = bundle.getBundle("extra_bundle");
            if (extra != null) {
                bizName = extra.getString("bizName");
                bizNameEn = extra.getString("bizNameEn");
                bizCityName = extra.getString("bizCityName");
                bizDistrict = extra.getString("bizDst");
                lawyerMode = extra.getBoolean("bizIsLawyer");
            }
        }
        // Requests the first report page as soon as the fragment is created; the response is
        // handled in onRequestSuccess.
        requestReportList(false);
    }

    /**
     * Fetches one page of 10 reports for resId, tagged api_report_list so the response handlers
     * can tell it apart from other calls. Nothing is sent in detail or lawyer mode, or without a
     * network. force restarts at page 1.
     */
    private void requestReportList(boolean force) {
        if (isDetail || lawyerMode) {
            return;
        }
        Context context = getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (force) {
            pageIndex = 1;
        }
        LocalRequestApi requestApi = new LocalRequestApi(context);
        requestApi.queryBusinessReports(resId, pageIndex, 10, this, "api_report_list");
    }

    /**
     * A full page keeps the footers visible and advances pageIndex, so the next load-more request
     * asks for the following page; a short page hides the footers. primaryFooterHelper must
     * already have been built by setupRecyclerView, while the secondary footer exists only when a
     * second list was built.
     */
    private void updateLoadMoreState(boolean hasMore) {
        if (hasMore) {
            pageIndex++;
            primaryFooterHelper.setVisible(true);
            primaryFooterHelper.setLoadingState(1);
            if (secondaryFooterHelper != null) {
                secondaryFooterHelper.setVisible(true);
                secondaryFooterHelper.setLoadingState(1);
            }
        } else {
            primaryFooterHelper.setVisible(false);
            if (secondaryFooterHelper != null) {
                secondaryFooterHelper.setVisible(false);
            }
        }
    }

    /**
     * Counts one row per report plus the primary header and footer when they are visible. Example:
     * 10 reports with both header and footer shown give 12.
     */
    @Override
    protected int getFilterType() {
        int filterType = reports.size();
        if (primaryTitleHelper != null && primaryTitleHelper.isVisible()) {
            filterType++;
        }
        if (primaryFooterHelper != null && primaryFooterHelper.isVisible()) {
            filterType++;
        }
        return filterType < 0 ? 0 : filterType;
    }

    @Override
    protected void loadCommentData() {
    }

    @Override
    protected void setupAdapter() {
    }

    protected void loadExtraData() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootView.findViewById(R.id.layout_original_deal).setVisibility(View.GONE);
        if (shareView != null) {
            shareView.setVisibility(View.GONE);
        }
    }

    /**
     * Outside detail mode, a tap posts the comment event and stays on the list. In detail mode it
     * opens the business page, passing the id as a string.
     */
    private void onBusinessClick(CyroTor venue, View v) {
        if (!isDetail) {
            postCommentEvent();
            return;
        }
        Intent intent = new Intent(getContext(), BusinessDetailActivity.class);
        intent.putExtra("businessId", String.valueOf(venue.getId()));
        startActivity(intent);
    }

    /**
     * Puts the tapped footer into state 2 before fetching the next page; the other list's footer
     * keeps its state.
     */
    private void onFooterLoadMore(ReportFootHolder footHolder) {
        footHolder.setLoadingState(2);
        requestReportList(false);
    }

    /**
     * Loaded reports are enough for the list to count as non-empty, even with no comments.
     */
    @Override
    protected boolean isEmptyList() {
        if (reports.isEmpty()) {
            return super.isEmptyList();
        }
        return false;
    }

    /**
     * After the base action, reports are also reloaded from page 1.
     */
    @Override
    protected void onLoadMoreAction(boolean alreadyLast) {
        super.onLoadMoreAction(alreadyLast);
        requestReportList(true);
    }

    /**
     * Called when a report request fails or returns no data. On the first page, every header and
     * footer is hidden. On later pages, the footers return to state 1 and the rows already shown
     * stay.
     */
    private void resetFooterState() {
        if (pageIndex == 1) {
            if (primaryTitleHelper != null) {
                primaryTitleHelper.setVisible(false);
            }
            if (primaryFooterHelper != null) {
                primaryFooterHelper.setVisible(false);
            }
            if (secondaryTitleHelper != null) {
                secondaryTitleHelper.setVisible(false);
            }
            if (secondaryFooterHelper != null) {
                secondaryFooterHelper.setVisible(false);
            }
        } else {
            if (primaryFooterHelper != null) {
                primaryFooterHelper.setLoadingState(1);
            }
            if (secondaryFooterHelper != null) {
                secondaryFooterHelper.setLoadingState(1);
            }
        }
    }

    @Override
    public void onLoadFailed(Object o, Object tag) {
        super.onLoadFailed(o, tag);
        if ("api_report_list".equals(tag)) {
            resetFooterState();
        }
    }

    @Override
    public void onRequestSuccess(Object o, Object tag) {
        super.onRequestSuccess(o, tag);
        if ("api_report_list".equals(tag)) {
            VenueListResponse resp = (VenueListResponse) o;
            // A missing response or payload is handled the same way as a failure.
            if (resp == null || resp.getResponseData() == null) {
                resetFooterState();
                return;
            }

            // Page 1 replaces the list and sets the total shown in the headers and the title. The
            // primary header must already exist; it is built in setupRecyclerView outside lawyer
            // mode. Later pages only append.
            if (pageIndex == 1) {
                reports.clear();
                totalReports = resp.getResponseData().getTotal();
                primaryTitleHelper.bindCount(totalReports);
                if (secondaryTitleHelper != null) {
                    secondaryTitleHelper.bindCount(totalReports);
                }
                updateCommentCountTitle(getCommentTotal());
            }
            ArrayList<GuidePost> posts = resp.getResponseData().getData();
            boolean hasMore = false;
            if (!posts.isEmpty()) {
                reports.addAll(posts);
                // A page counts as full when it returned at least the size the response reports.
                // Example: size 10 with 10 posts sets hasMore and moves pageIndex from 1 to 2,
                // while 7 posts hides the footers.
                if (posts.size() >= resp.getResponseData().getSize()) {
                    hasMore = true;
                }
            }
            // onCommentsChanged runs only for the first page.
            if (pageIndex == 1) {
                onCommentsChanged();
            }
            updateLoadMoreState(hasMore);
            if (primaryReportAdapter != null) {
                primaryReportAdapter.notifyDataSetChanged();
            }
            if (secondaryReportAdapter != null) {
                secondaryReportAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void shareByEmail() {
    }

    @Override
    protected void shareToQZone() {
    }

    @Override
    protected void shareToQQ() {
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
    protected void shareToFacebook() {
    }

    @Override
    protected void shareMore() {
    }

    @Override
    protected void onResumed() {
        // Only business-type lists are tracked. The screen name joins the fixed prefix with
        // segments for city, id and name.
        if (TextUtils.equals(type, LocalBizUtils.businessType)) {
            LocalBizUtils.trackScreenWithDistance(getContext(),
                    "local-biz-comment-list" + LocalBizUtils.arrowSegment(bizCityName, true) + LocalBizUtils.arrowSegment(resId, true) + LocalBizUtils.arrowSegment(bizName, true),
                    bizCityName, "", bizDistrict);
        }
    }

    @Override
    protected void onReplyStarted() {
        if (TextUtils.equals(type, LocalBizUtils.businessType)) {
            LocalBizUtils.trackLeadsEvent(getContext(), "click-biz-comment-write",
                    resId, bizName, bizNameEn, bizCityName, null, null, "Local Biz Comment List");
        }
    }

    @Override
    protected void onCommentsChanged() {
        super.onCommentsChanged();
    }

    @Override
    protected void onAvatarClicked() {
        if (TextUtils.equals(type, LocalBizUtils.businessType)) {
            LocalBizUtils.trackLeadsEvent(getContext(), "click-biz-comment-writer",
                    resId, bizName, bizNameEn, bizCityName, null, null, "Local Biz Comment List");
        }
    }

    /**
     * With a data bean, the card shows the logo resized through getSizedUrl and the name, or the
     * English name when the name is empty. Feature tags follow in full-width parentheses, so name
     * X with tags Y reads "X （Y）". Without a bean, the card is hidden.
     */
    @Override
    protected void refreshCommentHeader() {
        CyroTor comment = getDataBean();
        if (comment != null) {
            advDealLayout.setVisibility(View.VISIBLE);
            String url = ImageUrlUtils.getSizedUrl(comment.getLogo(), 320, 320, 1);
            ImageLoader.loadImage(getContext(), advImage, url, imageOptions);

            SpannableStringBuilder titleStr = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(comment.getName())) {
                titleStr.append(comment.getName());
            } else {
                if (!TextUtils.isEmpty(comment.getNameEn())) {
                    titleStr.append(comment.getNameEn());
                }
            }

            if (!TextUtils.isEmpty(comment.getFeatureTags())) {
                titleStr.append(" （").append(comment.getFeatureTags());
                titleStr.append("）");
            }
            advContent.setText(titleStr);
            advBuyButton.setText("详情");
            advDealLayout.setOnClickListener((v) -> onBusinessClick(comment, v));
        } else {
            advDealLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void copyLink() {
    }

    /**
     * Called once for each list. Outside lawyer mode, each list gets its own header, a report
     * adapter over the shared reports, a footer and a 10 dp spacer, all ahead of the comments
     * adapter. They are stored in the primary or secondary fields according to isPrimary. In
     * lawyer mode the comments adapter is the only section.
     */
    @Override
    protected void setupRecyclerView(boolean isPrimary, RecyclerView recyclerView, BaseSubAdapter baseSubAdapter) {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        if (!lawyerMode) {
            ReportHeadHolder headHolder = new ReportHeadHolder(getContext());
            adapters.add(headHolder.getAdapter());
            BizDealReportAdapter reportAdapter = new BizDealReportAdapter(getActivity(), reports);
            adapters.add(reportAdapter);
            ReportFootHolder footHolder = new ReportFootHolder(getContext());
            // The listener captures its own holder, so the loading state is set on the footer that
            // was tapped.
            footHolder.setLoadMoreListener(() -> onFooterLoadMore(footHolder));
            adapters.add(footHolder.getAdapter());
            if (isPrimary) {
                primaryTitleHelper = headHolder;
                primaryFooterHelper = footHolder;
                primaryReportAdapter = reportAdapter;
            } else {
                secondaryTitleHelper = headHolder;
                secondaryFooterHelper = footHolder;
                secondaryReportAdapter = reportAdapter;
            }
            TextView line = new TextView(getContext());
            line.setWidth(App.screenWidth);
            line.setHeight(ScreenUtils.dp2px(10.0F));
            line.setBackgroundColor(getResources().getColor(R.color.dm_bg));
            LocalBizUtils.addViewAdapter(getContext(), adapters, line);
        }
        adapters.add(baseSubAdapter);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Lawyer mode keeps the base title and detail mode shows a fixed one. Otherwise the count is
     * comments plus reports: 5 comments and 3 reports give 8.
     */
    @Override
    protected void updateCommentCountTitle(int comments) {
        if (lawyerMode) {
            super.updateCommentCountTitle(comments);
            return;
        }
        String title;
        if (isDetail) {
            title = "评论详情";
        } else {
            title = "探店和评论 " + (comments + totalReports);
        }
        titleHintText.setText(title);
    }
}
