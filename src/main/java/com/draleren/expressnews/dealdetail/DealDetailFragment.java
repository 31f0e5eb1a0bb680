/*
 * Builds and drives the deal detail screen: a vertical RecyclerView laid out by a
 * VirtualLayoutManager, whose DmDelegateAdapter stacks single-view sub-adapters in the order they
 * are added. The stack holds the cover header, vote, WeChat, ranking, single-product, fan, price,
 * related-deal or hot-disclosure, recommendation and guide sections. initLayout creates the helper
 * views before setupRecyclerAdapters assembles the stack, because the stack reads their root
 * views. Loaded data flows from refreshHeader into updateBottomBar, which hands the deal to the
 * header together with bindDealData, and bindDealData fills the sections and the bottom toolbar.
 * An app-wide EventBus, subscribed in onCreate on the main thread, carries counts, lists and
 * commands, and most events apply only when their eventId matches this fragment's.
 */
package com.draleren.expressnews.dealdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AlertDialogHelper;
import events.ActionDialog;
import app.dialog.data.BasicDialog;
import app.dialog.data.DataDialog;
import app.dialog.data.DefaultDialog;
import app.dialog.data.GuideListDialog;
import app.dialog.data.HintDialog;
import app.dialog.data.IndexDialog;
import app.dialog.data.LabelInfo;
import app.dialog.data.MinimalDialog;
import app.dialog.data.OffsetDialog;
import app.dialog.data.ProductDialog;
import app.dialog.data.ScaledDialog;
import app.dialog.data.SelectedDealDialog;
import app.dialog.data.TextDialog;
import app.dialog.data.VoteDialog;
import app.deal.api.DealRepository;
import app.deal.model.SingleProductDetail;
import app.search.SearchNavigator;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.utils.ActivityUtils;
import com.mb.library.utils.MessageUtils;
import com.mb.library.utils.MessageUtils2;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dealdetail.adapter.HotDisclosuresAdapter;
import com.draleren.expressnews.dealdetail.fragment.DealDetailBaseFragment;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.utils.ToastUtils;
import com.ns.developer.tagview.widget.TagCloudLinkView;
import com.renvatec.api.AbTestInfo;
import com.renvatec.api.deal.DealDetailBean;
import com.renvatec.api.deal.DealListPageBean;
import com.renvatec.model.deal.AdSlot;
import com.renvatec.model.deal.StoreDeal;

import com.mb.library.utils.DensityUtils;
import disclosure.DisclosureItem;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import extra.DealExtra;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import tag.TagItem;
import bus.EventBus;
import io.reactivex.rxjava3.schedulers.Schedulers;
import tracking.DealAnalytics;
import uk.co.com.belvonor.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.local.venue.ItemActionListener;
/**
 * Fields such as dealData, adapters, bottomToolbar, eventId and refreshLayout2 are not declared
 * here, so they come from DealDetailBaseFragment. This subclass fills them in, arranges the
 * sections and reacts to bus events. Header actions reach it through onAction.
 */
public class DealDetailFragment extends DealDetailBaseFragment implements DealDetailHeaderBase.OnActionListener {
    /**
     * Created in initLayout. updateBottomBar and refreshHeaderAddon skip their work while it is
     * still null.
     */
    protected DealCoverHeaderView headerHelper;
    /**
     * Owns the price area. addTabAdapter places its view in the list, and bindTagCloud fills its
     * tag container.
     */
    protected PriceAreaHolder dealInfoHelper;
    /**
     * This fragment is its cancel, ok and continue listener. onClick dismisses it for the cancel
     * and ok buttons.
     */
    private AlertDialogHelper shareDialogHelper;
    protected View recyclerRoot;
    protected HotDisclosuresAdapter hotDisclosuresAdapter;
    /**
     * Replaced in onCreate by the "aggInfo" argument, which is null when the key is absent.
     */
    protected String aggInfo = "";
    protected boolean autoRefresh = true;
    /**
     * Created in initLayout. Until then, ProductDialog events find it null and are dropped.
     */
    private RecommendedGoodsHolder productListHelper = null;
    /**
     * Created in initLayout. Until then, GuideListDialog events find it null and are dropped.
     */
    private RelatedGuideSection couponHelper = null;
    /**
     * Set on the first handleResultMessage, so the error toast appears at most once per fragment
     * instance.
     */
    private boolean hasReported = false;

    /**
     * Adds the price area as one sub-adapter. Because DelegateAdapter shows sub-adapters in list
     * order, it lands after whatever was already added.
     */
    private void addTabAdapter() {

        LinearLayoutHelper collectionCallback = new LinearLayoutHelper() {
            @Override
            public void onRangeChange(int dx, int dy) {
                super.onRangeChange(dx, dy);
                // The two bounds that vlayout reports for this helper's range are stored, so
                // base-class code can tell where the price block sits.
                loadMoreMin = dx;
                loadMoreTrigger = dy;
            }
        };
        collectionCallback.setBgColor(getResources().getColor(R.color.white));

        // 129 is the view type this single view is registered under.
        SingleViewSubAdapter priceAdapter = new SingleViewSubAdapter(this.getContext(), collectionCallback, 129);
        priceAdapter.setContentView(dealInfoHelper.getPriceAreaView());
        adapters.add(priceAdapter);
    }

    /**
     * Passes no runnable, so the header and toolbar labels update but bindDealData is not
     * triggered.
     */
    private void refreshBottomBar() {
        updateBottomBar(null);
    }

    /**
     * Releases the header helper when one exists and does nothing otherwise.
     */
    public void refreshHeaderAddon() {
        if (headerHelper != null) {
            headerHelper.release();
        }
    }

    /**
     * Pull-to-refresh listener. It clears the subscribe-list origin so bindDealData stops looking
     * for the target product. It then asks for a reload by posting MinimalDialog, hides the float
     * bar and forgets the target id.
     */
    private void onSubscribeChanged(RefreshLayout refreshEvent) {
        if (TextUtils.equals(fromObj, "subscribe_list_sp")) {
            fromObj = null;
        }
        EventBus.getDefault().post(new MinimalDialog(eventId));
        floatBarText.setVisibility(View.GONE);
        targetSpId = "";
    }

    /**
     * Click on the float bar scrolls the list to the targeted single product.
     */
    private void onScanMessageClick(View view) {
        scrollToSpTarget();
    }

    @SuppressWarnings("unchecked")
    private void onEventMessage(Object o) throws Throwable {
        if (o instanceof SelectedDealDialog) {
            SelectedDealDialog event = (SelectedDealDialog) o;
            if (event.getEventId() == eventId) {
                setData(event.getDeal(), event.getSelected());
            }
        } else if (o instanceof OffsetDialog) {
            OffsetDialog event = (OffsetDialog) o;
            if (event.getEventId() == eventId) {
                // The offset carries the share count. Only positive values update dealData and the
                // toolbar; zero or negative leave both as they were.
                int result = event.getOffset();
                if (result > 0) {
                    if (dealData != null) {
                        dealData.shareUserCount = result;
                    }
                    String resultStr = String.valueOf(result);
                    bottomToolbar.setItemText(BottomToolbar.ITEM_SHARE, resultStr);
                }
            }
        } else if (o instanceof IndexDialog) {
            IndexDialog event = (IndexDialog) o;
            if (event.getEventId() == eventId) {
                // Shows the count when it is positive, else the plain label. For example, index 12
                // gives "12", and index 0 gives "收藏" or "Favorite". The event flag sets the
                // checked state.
                String favString = AppPrefs.isChinaNewsEnabled() ? "收藏" : "Favorite";
                int favNums = event.getIndex();
                if (favNums > 0) {
                    favString = String.valueOf(favNums);
                }
                bottomToolbar.setItemChecked(BottomToolbar.ITEM_FAVORITE, event.getFlag());
                bottomToolbar.setItemText(BottomToolbar.ITEM_FAVORITE, favString);
            }
        } else if (o instanceof GuideListDialog) {
            GuideListDialog event = (GuideListDialog) o;
            if (event.getEventId() == eventId && couponHelper != null) {
                couponHelper.updateGuides(event.getGuides());
            }
        } else if (o instanceof ProductDialog) {
            ProductDialog event = (ProductDialog) o;
            if (event.getEventId() == eventId) {
                AdSlot entity = event.getProduct();
                if (entity != null && productListHelper != null) {
                    // The raw cast requires getObjList to return an ArrayList at runtime. Any
                    // other List type throws ClassCastException.
                    productListHelper.bindData(entity.getScheme(), (ArrayList) entity.getObjList());
                }
            }
        } else if (o instanceof TextDialog) {
            TextDialog event = (TextDialog) o;
            if (event.getEventId() == eventId) {
                openCommentsForReply(event.getText());
            }
        } else if (o instanceof VoteDialog) {
            VoteDialog event = (VoteDialog) o;
            if (event.getEventId() == eventId) {
                updateVoteSps(event.getVote());
            }
        } else if (o instanceof BasicDialog) {
            BasicDialog event = (BasicDialog) o;
            if (event.getEventId() == eventId) {
                // Answered like a pull-to-refresh, by posting MinimalDialog for this eventId.
                EventBus.getDefault().post(new MinimalDialog(eventId));
            }
        } else if (o instanceof DefaultDialog) {
            DefaultDialog event = (DefaultDialog) o;
            if (event.getEventId() == eventId) {
                refreshVoteState();
            }
        } else if (o instanceof LabelInfo) {
            LabelInfo event = (LabelInfo) o;
            // Not filtered by eventId, so every detail fragment subscribed to the bus applies it.
            setHasImageComment(event.getLabel(), event.getEnabled());
        } else if (o instanceof DataDialog) {
            DataDialog event = (DataDialog) o;
            if (event.getEventId() == eventId) {
                // Comments from the bus are passed on with null as the second argument.
                onCommentsLoaded(event.getData(), null);
            }
        }
    }

    /**
     * Success callback of refreshVoteState, delivered on the main thread. Responses that are not
     * successful are ignored.
     */
    private void onDetailResponse(DealDetailBean resp) throws Throwable {
        if (resp.isSuccess()) {
            updateVoteSps(resp.getData());
        }
    }

    /**
     * Static so the lambda in onLoadError only needs the fragment reference. It only hides the
     * progress dialog.
     */
    private static void refreshFragment(DealDetailFragment fragment) {
        fragment.dismissProgressDialog();
    }

    private void onLoadError(Throwable t) throws Throwable {
        t.printStackTrace();
        // Skipped when the fragment has no activity, so a detached fragment just logs the error.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> refreshFragment(this));
        }
    }

    /**
     * Success callback of onVoteConfirmed. It shows the server's Chinese message, records the
     * follow click and marks the vote header as followed. It reads getData() without a null check.
     */
    private void onFollowResponse(DealListPageBean response) throws Throwable {
        if (response.isSuccess()) {
            MessageUtils2.showMessage(response.getData().getMessageCn());
            trackSpClick("click-dm-votedealdetail-follow");
            voteHeaderHelper.setFollowed(true);
        }
    }

    private static void refreshFragmentOnError(DealDetailFragment fragment) {
        fragment.dismissProgressDialog();
    }

    private void onFollowError(Throwable t) throws Throwable {
        t.printStackTrace();
        // Same pattern as onLoadError: log the error, then hide the progress dialog only while an
        // activity is attached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> refreshFragmentOnError(this));
        }
    }

    /**
     * The position indexes relatedTags directly. This works because bindTagCloud builds its tags
     * in the same order and keeps only a prefix, so positions 0..9 match.
     */
    private void onTagSelected(List relatedTags, TagCloudLinkView tagCloudLinkView, TagItem tag, int i) {
        String title = (String) relatedTags.get(i);
        SearchNavigator.openSearchByKeyword(getActivity(), title, "", 0);
    }

    /**
     * Runs as the runnable handed to headerHelper.setDeal by refreshHeader. While loading is true,
     * relative deals stay hidden and pull-to-refresh stays off.
     */
    private void bindDealData(boolean loading) {
        Activity activity = getActivity();
        // Binding views of a destroyed or finishing activity, or of a fragment being removed or
        // detached, is avoided by returning without any change.
        if (activity != null && !ActivityUtils.isDestroyed(activity) && !activity.isFinishing() && !isRemoving() && !isDetached()) {
            setDataWithLoading(dealData, loading);
            updateVisibleItems();
            dealInfoHelper.setDeal(dealData);
            if (relativeDealsAdapter != null) {
                relativeDealsAdapter.setVisible(!loading, true);
            }
            refreshLayout2.setEnableRefresh(!loading);
            bindTagCloud();

            updateVoteLayout();
            updateWechatView();
            updateRankingView();

            spAbTest = dealData.spGroupAbtest;

            // Picks one section. An "sp" vote with status 3 shows vote sections, and any other sp
            // vote shows the vote view. Otherwise attribute 1 shows fan recommendations, and
            // anything else shows the single-product list.
            if ("sp".equals(dealData.voteType) && dealData.spVote != null) {
                if (3 == dealData.spVote.getStatus()) {
                    updateVoteSections();
                } else {
                    updateVoteView();
                }
            } else if (1 == dealData.attribute) {
                updateFanRecommend();
            } else {
                updateSpList();
            }
            refreshCountsAndTitle();
            // Only disclosure items carry hot disclosures. The adapter exists only when
            // setupRecyclerAdapters ran for the "disclosure" type, hence the null check.
            if (dealData instanceof DisclosureItem) {
                if (hotDisclosuresAdapter != null) {
                    hotDisclosuresAdapter.setDealId(dealData.dealId);
                    hotDisclosuresAdapter.setHotDisclosures(((DisclosureItem) dealData).hotDis);
                }
            }
            reportDealView();
            // The float bar appears only when all of these hold: the page came from the subscribe
            // list, the target id is set, that product is in the list, and its title contains a
            // matched tip, ignoring case. For example, title "Wireless Earbuds Pro" with tip
            // "earbuds" matches.
            if (TextUtils.equals(fromPage, "subscribe_list") && TextUtils.equals(fromObj, "subscribe_list_sp")) {
                boolean tipsMatch = false;
                if (!TextUtils.isEmpty(targetSpId)) {
                    ArrayList<SingleProductDetail> arrayList = spAdapter.getSpList();
                    if (arrayList != null) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            SingleProductDetail product = arrayList.get(i);
                            if (TextUtils.equals(targetSpId, product.spId) && spLabels != null) {
                                String dealTitle = product.getDisplayTitle();
                                for (String spLabel : spLabels) {
                                    if (dealTitle.toLowerCase().contains(spLabel.toLowerCase())) {
                                        tipsMatch = true;
                                        break;
                                    }
                                }
                                if (tipsMatch) {
                                    floatBarText.setVisibility(View.VISIBLE);
                                }
                                // Stops at the first product with the target id, whether or not a
                                // tip matched.
                                break;
                            }
                        }
                    }
                }
            }
            // While loading, header adapters are not forced visible, relative deals are hidden,
            // and refresh is disabled.
            if (!loading) {
                for (SingleViewSubAdapter singleViewSubAdapter : headerAdapters) {
                    singleViewSubAdapter.updateVisibility(true, true);
                }
            }
        }
    }

    /**
     * "datastr" requires the DealExtra to be Serializable. onCreate unpacks "aggInfo" and the
     * "extra_bundle" values (rip, source page, target product, tips). The resource type is fixed
     * to "deal" with complaint type 301.
     */
    public static DealDetailFragment newInstance(String resId, String type, DealExtra data, String aggInfo, int eventId, Bundle bundle) {
        DealDetailFragment fragment = new DealDetailFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_type", "deal");
        args.putString("extra_type", type);
        args.putInt("extra_complaint_res_type", 301);
        args.putString("extra_res_id", resId);
        args.putSerializable("datastr", data);
        args.putString("aggInfo", aggInfo);
        args.putInt("extra_event_id", eventId);
        args.putBundle("extra_bundle", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removes duplicates in place, keeping the first occurrence in order and dropping nulls;
     * equality comes from equals and hashCode. For example, ["Apple", null, "Phone", "Apple"]
     * becomes ["Apple", "Phone"]. The list must be modifiable.
     */
    private static void removeDuplicates(List list) {
        Set set = new HashSet();
        List tempList = new ArrayList();
        for (Object obj : list) {
            if(obj != null){
                if (set.add(obj)) {
                    tempList.add(obj);
                }
            }
        }
        list.clear();
        list.addAll(tempList);
    }

    /**
     * Reports a view only for StoreDeal or DisclosureItem data, and never while loading. Both
     * branches send the same call.
     */
    private void reportDealView() {
        if (dealData != null && !isLoading()) {
            if (dealData instanceof StoreDeal) {
                DealAnalytics.trackDealView(this.getContext(), dealData.dealId, "deal", dealData.fullTitle);
            } else if (dealData instanceof DisclosureItem) {
                DealAnalytics.trackDealView(this.getContext(), dealData.dealId, "deal", dealData.fullTitle);
            }
        }
    }

    private void onBackClick(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The search source and the analytics category both come from type. Types other than
     * "disclosure" and "deal" send empty strings.
     */
    private void onSearchClick(View view) {
        if (getActivity() != null) {
            String source = "";
            if (TextUtils.equals(type, "disclosure")) {
                source = "search_index_from_baoliao_detail_searchbox";
            } else if (TextUtils.equals(type, "deal")) {
                source = "search_index_from_deal_detail_searchbox";
            }
            SearchNavigator.startSearchIndex(getActivity(), 0, "搜索 bargainhub", false, source);
            String category = "";
            String label = "";
            if (TextUtils.equals(type, "disclosure")) {
                category = "click-dm-baoliaodetail-search-input";
                label = "baoliaodetail";
            } else if (TextUtils.equals(type, "deal")) {
                category = "click-dm-dealdetail-search-input";
                label = "dealdetail";
            }
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.category = "search";
            GaTracker.instance.trackEventWithDimensions("dm-search-click", category, EventLabelBuilder.build(label), event);
        }
    }

    /**
     * Items are combined as a bitmask. initLayout starts with 0, so no toolbar items show until
     * this runs.
     */
    private void updateVisibleItems() {
        if (!AppPrefs.isChinaNewsEnabled()) {
            // The Chinese setting adds the comment item. The like item is in neither set.
            bottomToolbar.setVisibleItems(BottomToolbar.ITEM_BUY | BottomToolbar.ITEM_FAVORITE | BottomToolbar.ITEM_SHARE);
        } else {
            bottomToolbar.setVisibleItems(BottomToolbar.ITEM_BUY | BottomToolbar.ITEM_FAVORITE | BottomToolbar.ITEM_COMMENT | BottomToolbar.ITEM_SHARE);
        }
    }

    private void onMoreClick(View view) {
        FragmentActivity fragmentActivity = getActivity();
        // Only a DealDetailActivity host can show the more menu. Other hosts ignore the click.
        if (fragmentActivity instanceof DealDetailActivity) {
            ((DealDetailActivity) fragmentActivity).showMoreMenu();
        }
    }

    /**
     * Also runs when the base handler receives message 2. See onHandleMessage.
     */
    private void refreshCountsAndTitle() {
        updateLikeShareCounts();
        updateBottomToolbar();
    }

    /**
     * Needs both headerHelper and dealData, or nothing is updated and the runnable is not passed
     * on. The buy item text and the share text both follow the language setting.
     */
    private void updateBottomBar(Runnable runnable) {
        if (headerHelper != null && dealData != null) {
            // The runnable travels with the deal to the header. refreshHeader passes bindDealData
            // this way, and refreshBottomBar passes null.
            headerHelper.setDeal(dealData, runnable);
            if (dealData != null && dealData.isShowMore()) {
                bottomToolbar.setItemText(BottomToolbar.ITEM_BUY, AppPrefs.isChinaNewsEnabled() ? "查看详情" : "Learn More");
            } else {
                bottomToolbar.setItemText(BottomToolbar.ITEM_BUY, AppPrefs.isChinaNewsEnabled() ? "立即购买" : "Buy");
            }
            int shareUserCount = dealData.shareUserCount;
            if (shareUserCount > 0) {
                bottomToolbar.setItemText(BottomToolbar.ITEM_SHARE, String.valueOf(shareUserCount));
            } else {
                bottomToolbar.setItemText(BottomToolbar.ITEM_SHARE, AppPrefs.isChinaNewsEnabled() ? "分享" : "Share");
            }
            updateVisibleItems();
            // Reports the single-product discount each time the bar is refreshed after loading,
            // but only when a discount id is present.
            if (!TextUtils.isEmpty(dealData.spDealSpDiscountId) && !isLoading()) {
                reportSpDiscount(dealData.spDealSpDiscountId);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void bindTagCloud() {
        if (dealInfoHelper.getCloudTipsLayout() != null) {
            ViewGroup tagContainer = dealInfoHelper.getCloudTipsLayout();
            if (tagContainer == null) {
                return;
            }
            tagContainer.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TagCloudLinkView tagCloudLinkView = (TagCloudLinkView) View.inflate(getContext(), R.layout.tagcloundlinkview_ui, null);
            params.topMargin = DensityUtils.dp2px(10.0f);
            tagContainer.addView(tagCloudLinkView, params);
            // With no deal there are no tags, so the container is hidden.
            if (dealData == null) {
                ((View) tagCloudLinkView.getParent()).setVisibility(View.GONE);
                return;
            }
            List<String> relatedTags = getRelatedTags();
            List<TagItem> tags = new ArrayList<>();
            for (String tagName : relatedTags) {
                // show at most 10 tags
                if (tags.size() >= 10) {
                    break;
                }
                // Every tag gets the id "0". Selection is resolved by position in onTagSelected.
                tags.add(new TagItem("0", tagName));
            }
            tagCloudLinkView.setTags(tags);
            tagCloudLinkView.drawTags();
            tagCloudLinkView.setOnTagSelectListener((view, tag, position) -> onTagSelected(relatedTags, view, tag, position));
            // The container is visible exactly when at least one tag was added.
            if (tags.size() > 0) {
                ((View) tagCloudLinkView.getParent()).setVisibility(View.VISIBLE);
                return;
            }
            ((View) tagCloudLinkView.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Comment opens are logged through analyticsHelper with the current resource id and this
     * fragment.
     */
    private void openCommentPage(String commentType, String commentId) {
        analyticsHelper.logDealEvent(commentType, resId, "deal_detail", commentId, "", this, null);
    }

    /**
     * Adds the inherited header adapters after the fan section and before the price area.
     */
    private void addHeaderAdapters() {
        adapters.add(adapter);
        adapters.add(emptyTitleAdapter);
    }

    /**
     * The rip values come from the extras bundle in onCreate and may be null when it lacked them.
     */
    private void reportSpDiscount(String itemId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rip", rip);
        params.put("rip_position", ripPosition);
        params.put("rip_value", ripValue);
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("itemId", itemId);
        analyticsHelper.logSpView(params, extra);
    }

    /**
     * For example, favNums 0, likeNums "25" and share count 3 give "Favorite", "25" and "3". With
     * no deal, like and share get their plain labels and the favourite item is left untouched.
     */
    private void updateLikeShareCounts() {
        String likeText = AppPrefs.isChinaNewsEnabled() ? "赞" : "Like";
        String shareText = AppPrefs.isChinaNewsEnabled() ? "分享" : "Share";
        if (dealData != null) {
            boolean isLike = "true".equalsIgnoreCase(dealData.isLike);
            boolean isFav = "true".equalsIgnoreCase(dealData.isFav);
            int favNums = dealData.favNums;
            int likeNums = 0;
            if (!TextUtils.isEmpty(dealData.likeNums)) {
                // A non-numeric likeNums makes parseInt throw NumberFormatException. An empty or
                // null value counts as 0.
                likeNums = Integer.parseInt(dealData.likeNums);
            }
            int shareUserCount = dealData.shareUserCount;
            bottomToolbar.setItemChecked(BottomToolbar.ITEM_FAVORITE, isFav);
            String favText = AppPrefs.isChinaNewsEnabled() ? "收藏" : "Favorite";
            bottomToolbar.setItemText(BottomToolbar.ITEM_FAVORITE, favNums > 0 ? String.valueOf(favNums) : favText);
            bottomToolbar.setItemChecked(BottomToolbar.ITEM_LIKE, isLike);
            if (likeNums > 0) {
                likeText = String.valueOf(likeNums);
            }
            bottomToolbar.setItemText(BottomToolbar.ITEM_LIKE, likeText);
            if (shareUserCount > 0) {
                shareText = String.valueOf(shareUserCount);
            }
        }
        bottomToolbar.setItemText(BottomToolbar.ITEM_SHARE, shareText);
        bottomToolbar.setItemText(BottomToolbar.ITEM_LIKE, likeText);
    }

    /**
     * Brand tags come before product tags, then duplicates and nulls are removed. With no deal the
     * result is empty.
     */
    private List<String> getRelatedTags() {
        List<String> tags = new ArrayList<>();
        if (dealData != null) {
            if (dealData.brandTags != null) {
                tags.addAll(dealData.brandTags);
            }
            if (dealData.productTags != null) {
                tags.addAll(dealData.productTags);
            }
        }
        removeDuplicates(tags);
        return tags;
    }

    @Override
    protected void trackAnalytics(String gaCategory, String gaAction, String labelFrom, AnalyticsEvent event) {
        GaTracker.instance.trackEventWithDimensions(gaCategory, gaAction, EventLabelBuilder.build(labelFrom), event);
    }

    @Override
    protected void initLayout() {
        Context context = this.getContext();
        shareDialogHelper = new AlertDialogHelper(context);
        shareDialogHelper.setCancelListener(this);
        shareDialogHelper.setOkListener(this);
        shareDialogHelper.setContinueListener(this);
        rootView.getRootView().setBackgroundColor(Color.WHITE);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        rootView.findViewById(R.id.layout_search_area).setOnClickListener(this::onSearchClick);
        rootView.findViewById(R.id.iv_more).setOnClickListener(this::onMoreClick);
        this.stickyHeaderView = rootView.findViewById(R.id.product_group_tab_bar);
        magicIndicator = rootView.findViewById(R.id.product_group_tab_indicator);
        bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this::onToolbarAction);
        // Starts with no visible toolbar items. updateVisibleItems later shows the ones matching
        // the language setting.
        bottomToolbar.setVisibleItems(0);
        initRefreshAndRecycler();
        headerHelper = new DealCoverHeaderView(this.getContext(), this);
        // onCreate does the same, but only when headerHelper already exists. Doing it here covers
        // the normal case.
        if (!TextUtils.isEmpty(pendingCommentId)) {
            headerHelper.setHtmlHead(pendingCommentId);
        }
        // Receives dealData as it is now, possibly null. bindDealData later sets the deal again.
        dealInfoHelper = new PriceAreaHolder(this.getActivity(), dealData, resId);
        productListHelper = new RecommendedGoodsHolder(getActivity());
        couponHelper = new RelatedGuideSection(getActivity(), resId);
        super.initLayout();
        setupRecyclerAdapters();
        // The listener is set here, but refresh stays disabled until bindDealData enables it after
        // loading.
        refreshLayout2.setOnRefreshListener(this::onSubscribeChanged);
        refreshBottomBar();
        updateLikeShareCounts();
        updateBottomToolbar();
    }

    /**
     * Load-more is always off. Refresh starts off and is switched by bindDealData.
     */
    protected void initRefreshAndRecycler() {
        refreshLayout2 = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout2.setEnableLoadMore(false);
        refreshLayout2.setEnableRefresh(false);
        floatBarText = rootView.findViewById(R.id.txt_scan_message_sp);
        floatBarText.setOnClickListener(this::onScanMessageClick);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.recyclerRoot = recyclerView;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
            }

            // Derives the title bar alpha from the first item's top. With titleBarHeight 150 and
            // imageHeight 750 the span is -600 and the threshold is -300. A top of -450 gives -900
            // / -600 - 1 = 0.5. A top of -300 or higher posts 0, and items past position 0 post 1.
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = DealDetailFragment.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof VirtualLayoutManager) {
                    VirtualLayoutManager virtualLayoutManager = (VirtualLayoutManager) layoutManager;
                    int firstItem = virtualLayoutManager.findFirstVisibleItemPosition();
                    if (dy != 0) {
                        // Any vertical movement marks the page as scrolled.
                        isSlidden = true;
                    }
                    if (firstItem == 0) {
                        View firstItemView = virtualLayoutManager.findViewByPosition(firstItem);
                        if (firstItemView != null) {
                            int top = firstItemView.getTop();
                            if (top < (titleBarHeight - headerHelper.getImageHeight()) / 2) {
                                float alpha = (top * 2.0f / (titleBarHeight - headerHelper.getImageHeight()) - 1.0f);
                                EventBus.getDefault().post(new ScaledDialog(eventId, alpha, dy));
                            } else {
                                EventBus.getDefault().post(new ScaledDialog(eventId, 0.0f, dy));
                            }
                        }
                    } else {
                        EventBus.getDefault().post(new ScaledDialog(eventId, 1.0f, dy));
                    }
                }
            }
        });
    }

    @Override
    protected void refreshHeader(boolean loading) {
        if (dealData == null) {
            return;
        }
        updateBottomBar(() -> bindDealData(loading));
    }

    @Override
    protected void initData2() {
        // Only applies when the title view exists. onCreate hides it when arguments are present.
        if (titleView != null) {
            titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
            titleView.setRightTextBg(R.drawable.buy_btn_bg);
            titleView.setSedRightImageRes(R.drawable.title_icon_search_pink);
        }
    }

    /**
     * Chinese share and buy labels, chosen by onResume. Unlike updateBottomBar, this does not need
     * headerHelper.
     */
    protected void updateShareAndBuyText() {
        int shareUserCount = 0;
        if (dealData != null) {
            shareUserCount = dealData.shareUserCount;
        }
        bottomToolbar.setItemText(BottomToolbar.ITEM_SHARE, shareUserCount > 0 ? String.valueOf(shareUserCount) : "分享");
        if (dealData != null && dealData.isShowMore()) {
            bottomToolbar.setItemText(BottomToolbar.ITEM_BUY, "查看详情");
        } else {
            bottomToolbar.setItemText(BottomToolbar.ITEM_BUY, "立即购买");
        }
    }

    /**
     * English version of updateShareAndBuyText, used when the Chinese setting is off.
     */
    protected void updateShareAndBuyTextEn() {
        int shareUserCount = 0;
        if (dealData != null) {
            shareUserCount = dealData.shareUserCount;
        }
        bottomToolbar.setItemText(BottomToolbar.ITEM_SHARE, shareUserCount > 0 ? String.valueOf(shareUserCount) : "Share");
        if (dealData != null && dealData.isShowMore()) {
            bottomToolbar.setItemText(BottomToolbar.ITEM_BUY, "Learn More");
        } else {
            bottomToolbar.setItemText(BottomToolbar.ITEM_BUY, "Buy");
        }
    }

    @Override
    protected void onHandleMessage(Message message) {
        super.onHandleMessage(message);
        if (message.what == 2) {
            refreshCountsAndTitle();
        }
        Dialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the item name as id and title joined by a dash, for example "123-Earbuds", then also
     * records a deal click for the product's deal.
     */
    protected void trackSpBuy(SingleProductDetail product, String action, String label) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "sp";
        event.site = "dm";
        event.itemName = product.id + "-" + product.getDisplayTitle();
        event.storeName = product.storeName;
        if (product.getGoogleAnalyticsInfo() != null) {
            event.categoryPath = product.getGoogleAnalyticsInfo().getCategoryPath();
        }
        trackAnalytics("dm-sp-buy", action, label, event);
        DealAnalytics.trackDealClick(getActivity(), product.dealId, "deal", product.titleCn);
    }

    @Override
    public void onResponse(Object request, Object response) {
        super.onResponse(request, response);
        dismissProgressDialog();
    }

    @Override
    protected void onCommentSubmitted() {
        // Logs a comment event of type "deal_comment" with no comment id.
        openCommentPage("deal_comment", "");
    }

    @Override
    protected void handleResultMessage(Message message) {
        super.handleResultMessage(message);
        if (!headerHelper.dataBound) {
            headerHelper.loadDescription("");
        }
        // the error message is shown only once
        if (!hasReported) {
            hasReported = true;
            ToastUtils.show(MessageUtils.getMessage(message.obj));
        }
        dismissProgressDialog();
    }

    @Override
    public void onAction(int action, String value) {
        // Marks the deal as clicked (reported in the pause event), then forwards the action tagged
        // with this fragment's eventId.
        isClicked = true;
        EventBus.getDefault().post(new ActionDialog(eventId, action, value));
    }

    @Override
    protected ItemActionListener createCommentHelper() {
        return new ItemActionListener() {
            @Override
            public void onSpClick(int position, SingleProductDetail product) {
                DealDetailFragment.this.trackSpBuy(product, "click-dm-ugcspdealdetail-allcomments-commentsp",
                        "ugcspdealdetail-allcomments");
                DealDetailFragment.this.openSpProduct(product);
            }

            @Override
            public void onSpShown(int position, SingleProductDetail product) {
            }
        };
    }

    @Override
    public int getRootViewId() {
        return R.id.deal_detail_root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        EventBus.getDefault().post(new HintDialog(eventId));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_btn || id == R.id.ok_btn) {
            shareDialogHelper.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (headerHelper != null && !TextUtils.isEmpty(pendingCommentId)) {
                headerHelper.setHtmlHead(pendingCommentId);
            }
            this.aggInfo = arguments.getString("aggInfo");
            Bundle extraBundle = arguments.getBundle("extra_bundle");
            if (extraBundle != null) {
                rip = extraBundle.getString("rip");
                ripPosition = extraBundle.getString("rip_position");
                // Defaults to -1 when the extras lack a search group number.
                adPosition = extraBundle.getInt("search_hit_group_num", -1);
                ripValue = extraBundle.getString("rip_value");
                fromPage = extraBundle.getString("fromPage");
                fromObj = extraBundle.getString("fromObj");
                adType = extraBundle.getString("ad_type");
                categoryValue = extraBundle.getString("category_value");
                isAdvertiser = extraBundle.getBoolean("is_advertiser", false);
                exposureAbTest = (AbTestInfo) extraBundle.getSerializable("abtest");
                resId2 = extraBundle.getString("res_id");
                targetSpId = extraBundle.getString("clickSpId");
                spLabels = extraBundle.getStringArrayList("matchedTips");
            }
            initPageForCode(10000);
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        }
        // Under RxJava, an exception thrown in onEventMessage ends this subscription after being
        // printed. Later events are then no longer received.
        Disposable disposable = EventBus.getDefault().observe().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onEventMessage, Throwable::printStackTrace);
        disposables2.add(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppPrefs.isChinaNewsEnabled()) {
            updateShareAndBuyText();
        } else {
            updateShareAndBuyTextEn();
        }
        if (TextUtils.equals(type, "disclosure")) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.category = "baoliao";
            if (dealData != null) {
                event.extra = "baoliao-" + dealData.dealId;
            }
            GaTracker.instance.trackScreenWithDimensions("dm-baoliao-baoliaodetail", event);
        }
    }

    @Nullable
    @Override
    public int getCommentSourceType() {
        return R.id.deal_detail_root;
    }

    @Override
    protected void refreshVoteState() {
        if (this.getContext() == null) return;
        Disposable mDisposable = null;
        mDisposable = DealRepository.getInstance(this.getContext()).getVoteInfo(resId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDetailResponse, this::onLoadError);
        disposables2.add(mDisposable);
    }

    @Override
    protected void onVoteConfirmed() {
        if (this.getContext() == null) return;
        Disposable mDisposable2 = null;
        mDisposable2 = DealRepository.getInstance(this.getContext()).followVote(resId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFollowResponse, this::onFollowError);
        disposables2.add(mDisposable2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deal_details;
    }

    @Override
    protected int getStatusBarPlaceholderId() {
        return R.id.status_bar_place_holder;
    }

    protected void setupRecyclerAdapters() {
        // A fresh shared pool keeps up to 24 views of type 116 and 12 of type 124. Clearing
        // adapters first lets a rebuild start from an empty stack.
        this.recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(116, 24);
        recycledViewPool.setMaxRecycledViews(124, 12);
        this.recyclerView.setRecycledViewPool(recycledViewPool);
        this.adapters.clear();
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(virtualLayoutManager);

        this.delegateAdapter = new DmDelegateAdapter(virtualLayoutManager, false, getClass().getSimpleName());

        // 标题区域
        SingleViewSubAdapter coverAdapter = new SingleViewSubAdapter(this.getContext(), new LinearLayoutHelper(), 121);
        coverAdapter.setContentView(headerHelper.getRootView());
        adapters.add(coverAdapter);
        // 投票
        updateVoteLayout();
        // The WeChat and ranking sections start hidden. bindDealData's updateWechatView and
        // updateRankingView decide their visibility.
        wechatAdapter = new SingleViewSubAdapter(this.getContext(), new LinearLayoutHelper(), 113);
        wechatAdapter.setContentView(wechatView);
        wechatAdapter.hide();
        adapters.add(wechatAdapter);
        rankingAdapter = new SingleViewSubAdapter(this.getContext(), new LinearLayoutHelper(), 133);
        rankingAdapter.setContentView(rankingView);
        rankingAdapter.hide();
        adapters.add(rankingAdapter);
        initSpAdapter();
        initVoteHeader();
        initVoteAdapter();
        initAwardAdapter();
        initSpCountAdapter();

        // 粉丝
        initFanAdapter();
        addHeaderAdapters();
        addTabAdapter();
        // Deal pages get related deals. Disclosure pages get a spacer and hot disclosures instead,
        // so hotDisclosuresAdapter stays null for other types.
        if (!TextUtils.equals(type, "disclosure")) {
            initRelativeDeals();
        } else {
            addHeaderSpace();
            LinearLayoutHelper collectionCallback = new LinearLayoutHelper() {
                @Override
                public void onRangeChange(int dx, int dy) {
                    // Stores the two bounds of the hot-disclosure range in guessStart and
                    // guessEnd.
                    super.onRangeChange(dx, dy);
                    guessStart = dx;
                    guessEnd = dy;
                }
            };
            collectionCallback.setBgColor(getResources().getColor(R.color.white));
            this.hotDisclosuresAdapter = new HotDisclosuresAdapter(getContext(), collectionCallback);
            adapters.add(hotDisclosuresAdapter);
        }

        // 编辑推荐
        SingleViewSubAdapter productListAdapter = new SingleViewSubAdapter(this.getContext(), new LinearLayoutHelper(), 131);
        productListAdapter.setContentView(productListHelper.getRootView());
        adapters.add(productListAdapter);

        // 相关导购
        SingleViewSubAdapter couponAdapter = new SingleViewSubAdapter(this.getContext(), new LinearLayoutHelper(), 132);
        couponAdapter.setContentView(couponHelper.getRootView());
        adapters.add(couponAdapter);

        // Handed over only after every section is added, since the list order becomes the
        // on-screen order.
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }
}
