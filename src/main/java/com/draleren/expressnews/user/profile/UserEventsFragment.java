/*
 * Shows a paged list of one user's feed items, fetched either from the personal-page feed or from
 * a keyword search, with pull-to-refresh and load-more driven by a SmartRefreshLayout. loadData
 * sends a request keyed by the last loaded item's pageLastTime, and onDataLoaded or onLoadError
 * update the shared feedItems list, the page counter and the refresh footer state, after which the
 * adapter is given the list again. Event-bus subscriptions keep like and favorite counts in step
 * with changes made elsewhere, and they reload the list when follow, folder, collection or item
 * events arrive. onCreate reads the arguments, onCreateView inflates rootView, and initViews and
 * onReady must have set refreshLayout, adapter and loadingBar before onViewCreated and setKeyword
 * use them.
 */
package com.draleren.expressnews.user.profile;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.user.model.ItemListResponse;
import com.draleren.expressnews.dataengine.user.model.UserFeed;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.PribeNexActionListener;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNex;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import collectionevent.CollectionAddedEvent;
import events.FolderContentRemovedEvent;
import events.FolderDeletedEvent;
import events.FolderRemovedEvent;
import events.FolderUpdatedEvent;
import events.FollowChangedEvent;
import events.ItemDeletedEvent;

import likeevents.PribeNexLikeEvent;

import favoriteevents.MoonShowFavoriteEvent;

import sharemenu.ShareMenuListener;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import bus.EventBus;

import io.reactivex.rxjava3.schedulers.Schedulers;

import callback.RequestCallback;

import app.user.api.UserApiService;

import uk.co.com.belvonor.android.R;

import share.ShareBean;
import user.UserInfo;

/**
 * Both the network callbacks and the event handlers mutate feedItems on the main thread. After a
 * bulk change the list is handed to the adapter again through setData, and after an in-place edit
 * the adapter is notified of the single position that changed.
 */
public class UserEventsFragment extends BaseSimpleFragment {

    private View rootView;

    private SmartRefreshLayout refreshLayout;

    private UserEventsAdapter adapter;

    /**
     * Chooses which feed the server returns and also gates behaviour here. Type 1 enables like and
     * favorite sync, and types 1 or 8 enable refresh events on the signed-in user's own page. Type
     * 8 enables page-view reporting, and types 2 to 8 pick the empty-state text. The value stays 1
     * when no arguments are supplied.
     */
    private int pageType = 1;
    /**
     * A 1-based counter: when it is 1 the next response replaces feedItems, and when it is higher
     * the response is appended. It advances only after a successful non-empty response, and
     * pull-to-refresh, refreshData and setKeyword reset it to 1.
     */
    private int page = 1;
    private String userId = "";
    private String userName = "";
    /**
     * Search text that is sent to the search endpoint. It stays null until setKeyword is called.
     */
    private String keyword;
    /**
     * When true, loadData calls the search endpoint. onViewCreated then disables refresh and
     * load-more and skips the first load, so requests only start from setKeyword.
     */
    private boolean isSearch  = false;
    private final ArrayList<UserFeed> feedItems = new ArrayList<>();
    /**
     * Collects every subscription, including loads, event-bus streams and per-response filter
     * pipelines, so that onDestroyView can cancel them all together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the most recent load subscription so setKeyword can remove it from disposables.
     * CompositeDisposable.remove also disposes it, so a response for an older keyword is never
     * delivered.
     */
    private Disposable loadDisposable;
    private PribeNexDataManager pribeNexDataManager;
    /**
     * Kept so it can be applied to an adapter that initViews creates later.
     */
    private UserInfo topicFilter;

    /**
     * Accepts a feed only if it is non-null, has a non-empty feedObj list with a non-null first
     * element, and that element carries the payload matching dataType. For example, dataType
     * "guide" with getGuide() null is rejected, as is any dataType not listed here. Only element 0
     * is checked.
     */
    private boolean isValidFeed(UserFeed feed) {
        return (feed != null && feed.getFeedObj() != null &&
                feed.getFeedObj().size() > 0 && feed.getFeedObj().get(0) != null &&
                ((TextUtils.equals(feed.dataType, "post") && feed.getFeedObj().get(0).getPost() != null) ||
                        (TextUtils.equals(feed.dataType, "guide") && feed.getFeedObj().get(0).getGuide() != null) ||
                        (TextUtils.equals(feed.dataType, "album") && feed.getFeedObj().get(0).getAlbum() != null) ||
                        (TextUtils.equals(feed.dataType, "disclosures") && feed.getFeedObj().get(0).getDisclosures() != null) ||
                        (TextUtils.equals(feed.dataType, "businessdish") && feed.getFeedObj().get(0).getBusinessdish() != null) ||
                        (TextUtils.equals(feed.dataType, "follow") && feed.getFeedObj().get(0).getFollow() != null) ||
                        (TextUtils.equals(feed.dataType, "medal") && feed.getFeedObj().get(0).getMedal() != null)
                        || TextUtils.equals(feed.dataType, "comDeal") && feed.getFeedObj().get(0).getComDeal() != null
                        || TextUtils.equals(feed.dataType, "comLocal") && feed.getFeedObj().get(0).getComLocal() != null
                        || TextUtils.equals(feed.dataType, "comSp") && feed.getFeedObj().get(0).getComSp() != null
                        || TextUtils.equals(feed.dataType, "comPost") && feed.getFeedObj().get(0).getComPost() != null
                        || TextUtils.equals(feed.dataType, "comGuide") && feed.getFeedObj().get(0).getComGuide() != null
                        || TextUtils.equals(feed.dataType, "comLocalBusiness") && feed.getFeedObj().get(0).getComLocalBusiness() != null
                        || TextUtils.equals(feed.dataType, "kol") && feed.getFeedObj().get(0).getKol() != null));
    }

    /**
     * Retry action for the loading bar. It shows the loading layout and runs loadData 500 ms later
     * through the bar's own message queue, so the load starts on the main thread.
     */
    private void reload() {
        loadingBar.showLoadingLayout();
        loadingBar.postDelayed(this::loadData, 500);
    }

    /**
     * Events whose source hash code equals this fragment's hashCode are skipped, because
     * toggleLike has already updated the local item before posting them.
     */
    private void onEventReceived(Object event) throws Throwable {
        if (event instanceof PribeNexLikeEvent) {
            PribeNexLikeEvent likeEvent = (PribeNexLikeEvent) event;
            if (likeEvent.getSourceHashCode() != hashCode()) {
                PribeNex pribeNex = likeEvent.getPribeNex();
                updatePostLike(pribeNex, pribeNex.getIsLike());
            }
        } else if (event instanceof MoonShowFavoriteEvent) {
            MoonShowFavoriteEvent guideEvent = (MoonShowFavoriteEvent) event;
            if (guideEvent.getSourceHashCode() != hashCode()) {
                // The favorite event's item is matched by id against the "guide" entries only.
                PribeNex guidePost = guideEvent.getPribeNex();
                updateGuideFavorite(guidePost, guidePost.getIsFavorite());
            }
        }
    }

    private static void handleShareChannel(String platform) {
        if (TextUtils.isEmpty(platform) || "wechatfriend".equals(platform) || "wechat".equals(platform) || "weibo".equals(platform)
                || "qq".equals(platform) || "qqzone".equals(platform) || "facebook".equals(platform) || "email".equals(platform)
                || "copylink".equals(platform) || "message".equals(platform)) {
            return;
        }
    }

    /**
     * Any of the listed follow, folder, collection or item-deletion events restarts the list from
     * page 1 through refreshData. Other event types are ignored.
     */
    private void onRefreshEvent(Object event) throws Throwable {
        if (event instanceof FollowChangedEvent
                || event instanceof FolderDeletedEvent
                || event instanceof CollectionAddedEvent
                || event instanceof FolderContentRemovedEvent
                || event instanceof FolderUpdatedEvent
                || event instanceof FolderRemovedEvent
                || event instanceof ItemDeletedEvent) {
            refreshData();
        }
    }

    /**
     * Handles a response on the main thread. For example, suppose page 1 returns 20 items, 2 of
     * them null and 1 of them a "post" without a post payload. feedItems then ends with 17 entries
     * and page becomes 2.
     */
    private void onDataLoaded(ItemListResponse response) throws Throwable {
        if (loadingBar != null) loadingBar.hide();

        // Turns load-more back on, since onRefreshListener switches it off while page 1 reloads.
        refreshLayout.setEnableLoadMore(true);
        if (page == 1) refreshLayout.finishRefresh();
        else refreshLayout.finishLoadMore();
        // A null response only ends the refresh or load animation above. A failed response shows
        // its error text and leaves feedItems and page unchanged.
        if (response != null) {
            if (response.isSuccess()) {
                if (response.getData() != null && response.getData().size() > 0) {
                    if (page == 1) feedItems.clear();

                    // Removes null entries from the response's own list before it is filtered.
                    response.getData().removeAll(Collections.singleton(null));
                    // fromIterable has no subscribeOn here, so it runs synchronously on this
                    // thread. feedItems is therefore complete before setData below, and the
                    // disposable is already finished when it is added.
                    disposables.add(Observable.fromIterable(response.getData())
                            .filter(this::isValidFeed)
                            .subscribe(feedItems::add, Throwable::printStackTrace));

                    if (adapter != null) adapter.setData(feedItems);

                    // Ends load-more as a success while keeping no-more-data off, so the user can
                    // request another page.
                    refreshLayout.finishLoadMore(100, true, false);
                    refreshLayout.setNoMoreData(false);

                    page++;
                } else {
                    // An empty first page means the list really is empty. The list is cleared and
                    // a zero-item result is reported to the loading bar, while an empty later page
                    // keeps the items already shown.
                    if (page == 1) {
                        feedItems.clear();
                        if (adapter != null) adapter.setData(feedItems);
                        if (loadingBar != null) loadingBar.onRequestResult(0, true);
                    }

                    // Marks that no more data remains, so load-more stops triggering. page is not
                    // advanced in this case.
                    refreshLayout.finishLoadMore(100, true, true);
                    refreshLayout.setNoMoreData(true);
                }
            } else ToastUtils.show(response.getError());
        }
    }

    /**
     * Leaves page unchanged, so the next load-more retries the same pageLastTime cursor. On page 1
     * with an empty list, the loading bar switches to an error view, and onReady registered reload
     * as its retry listener.
     */
    private void onLoadError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();

        if (loadingBar != null) loadingBar.hide();

        if (page == 1) refreshLayout.finishRefresh();
        else refreshLayout.finishLoadMore();


        if (page == 1) {
            refreshLayout.finishRefresh(false);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishLoadMore(false);
            if (getContext() != null && loadingBar!=null && feedItems.size() == 0) {
                loadingBar.showError(R.drawable.icon_no_data_default, "", getContext().getString(R.string.tips_click_to_reload));
            }
        } else {
            refreshLayout.finishLoadMore(false);
        }

        // Shows a failure toast whenever the fragment is still attached, whichever page failed.
        if (getContext() != null) ToastUtils.show("加载失败");
    }

    /**
     * Resets to page 1 and disables load-more until onDataLoaded or onLoadError turns it back on,
     * so load-more cannot fire while page 1 is being replaced.
     */
    private void onRefreshListener(RefreshLayout layout) {
        page = 1;
        refreshLayout.setEnableLoadMore(false);
        loadData();
    }

    /**
     * Does not touch page. loadData uses the last item's pageLastTime as the cursor for the next
     * page.
     */
    private void onLoadMoreListener(RefreshLayout layout) {
        loadData();
    }

    /**
     * The argument keys must match the keys read in onCreate. is_search is left out, so it reads
     * back as false.
     */
    public static UserEventsFragment newInstance(String userId, String userName, int pageType) {
        UserEventsFragment fragment = new UserEventsFragment();

        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("user_name", userName);
        args.putInt("page_type", pageType);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as newInstance, with the is_search flag added so the fragment starts in search mode.
     */
    public static UserEventsFragment newSearchInstance(String userId, String userName, int pageType,boolean isSearch) {
        UserEventsFragment fragment = new UserEventsFragment();

        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("user_name", userName);
        args.putInt("page_type", pageType);
        args.putBoolean("is_search", isSearch);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only page type 1 listens for like and favorite events. Errors from the stream are printed,
     * and the subscription is kept in disposables so it can be cleared.
     */
    private void subscribeEvents() {
        if (pageType != 1) return;

        disposables.add(EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEventReceived, Throwable::printStackTrace));
    }

    /**
     * Opens LoginActivity when the user is not logged in. Otherwise it calls addLike or deleteLike
     * with this fragment as lifecycle owner. On success it updates the local item and posts a
     * PribeNexLikeEvent tagged with this fragment's hashCode, which onEventReceived then ignores.
     */
    private void toggleLike(PribeNex show){
        if (UserSession.isLoggedIn()) {
            if (show != null) {
                showProgressDialog();

                // The state the user is switching to, captured before the request so both
                // callbacks use the same value.
                boolean isLike = !show.getIsLike();

                (isLike ?
                        pribeNexDataManager.addLike(show.getId()) :
                        pribeNexDataManager.deleteLike(show.getId()))
                        .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissProgressDialog();
                        updatePostLike(show, isLike);

                        EventBus.getInstance().post(new PribeNexLikeEvent(UserEventsFragment.this.hashCode(), show.getId(), isLike, show.getLikeNum()));
                    }

                    @Override
                    public boolean onError(int errorCode, @NonNull String error) {
                        // On error it dismisses the dialog and shows a toast that differs between
                        // liking and unliking.
                        dismissProgressDialog();
                        ToastUtils.show(isLike? "点赞失败" : "取消点赞失败");
                        return true;
                    }
                }));
            }
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * Builds a ShareBean from the item and opens a share menu anchored at view. Items whose
     * getCanShare is false only show a toast. Posts use their first image and GuidePost items use
     * their guide image, while other types are shared without an image.
     */
    private void shareShow(PribeNex show, View view) {
        if (show != null && getActivity() != null) {
            if (show.getCanShare()) {
                ShareBean shareBean=new ShareBean();
                // Each time a share menu opens, a new id based on the current time is written into
                // the app-wide static field.
                App.shareTransactionId = "WX" + System.currentTimeMillis();
                String name = show.getAuthor() != null ? show.getAuthor().getName() : "";
                if(show.isPost()){
                    if(show.getImages()!=null&&show.getImages().size()>0&&show.getImages().get(0)!=null){
                        shareBean.setImgUrl(show.getImages().get(0).getUrl());
                    }
                }else if(show instanceof GuidePost) {
                    GuidePost post = (GuidePost) show;
                    if (post.image != null && !TextUtils.isEmpty(post.image.getUrl())) {
                        shareBean.setImgUrl(post.image.getUrl());
                    }
                }
                shareBean.setTitle(show.title);
                shareBean.setTabTitle(show.getDescription());
                shareBean.setUsername(name);
                shareBean.setWapUrl(show.getUrl());

                //分享参数
                ShareBean.ShareParamsPlatform platform=new ShareBean.ShareParamsPlatform();
                platform.setType(show.contentType);
                ShareBean.ShareRefer refer=new ShareBean.ShareRefer();
                // Posts are tagged "ugcpic" with a postId. Every other type counts as "article"
                // with a guideId, and the refer typeId is the item id in both cases.
                if(show.isPost()){
                    platform.setPostId(show.getId());
                    refer.type = "ugcpic";
                }else{
                    platform.setGuideId(show.getId());
                    refer.type = "article";
                }
                refer.typeId=show.getId();
                shareBean.setUtmParams(refer);
                //分享小程序
                if(show.share!=null && show.share.miniprogram!=null){
                    shareBean.setMiniProgramInfo(show.share.miniprogram);
                }

                shareBean.setSharePlatform(platform);

                ShareMenu shareMenuPopup = new ShareMenu(getContext(), show);
                ShareMenuListener shareMenuListener=new ShareMenuListener(shareBean,getActivity(), shareMenuPopup,
                        getActivity(),platform1 -> handleShareChannel(platform1),activityResultLauncher);
                shareMenuListener.setAnchorView(view);
                shareMenuPopup.setOnItemListener(shareMenuListener);

                // Shows the menu and passes whether the activity has a navigation bar.
                shareMenuPopup.showDefaultShareMenu(view, SystemBarsKt.hasNavigationBar(getActivity()));
            } else {
                ToastUtils.show("这条帖子暂不支持分享");
            }
        }
    }



    /**
     * Does nothing while the fragment is detached. Paging uses a cursor: page 1 sends 0, and later
     * pages send the last item's pageLastTime, always asking for 20 items. For example, page 3
     * with 40 items loaded sends the 40th item's pageLastTime.
     */
    private void loadData() {
        if (getContext() == null) return;

        long pageLastTime = 0;
        if (page != 1 && feedItems.size() > 0) {
            pageLastTime = feedItems.get(feedItems.size() - 1).getPageLastTime();
        }

        Observable<ItemListResponse> opt;
        if(isSearch){
            opt=UserApiService.getInstance().searchPersonalPage(userId, pageType, pageLastTime, 20,keyword);
        }else {
            opt=UserApiService.getInstance().getPersonalPageFeed(userId, pageType, pageLastTime, 20);
        }

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where feedItems is changed.
        Disposable disposable = opt
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataLoaded, this::onLoadError);
        loadDisposable = disposable;
        disposables.add(disposable);
    }


    /**
     * autoRefresh animates the header and, through the listener set in initViews, reaches
     * onRefreshListener and then loadData. When no views exist yet, it loads directly instead.
     */
    private void refreshData() {
        page = 1;
        if (refreshLayout != null) {
           refreshLayout.autoRefresh();
        } else {
            loadData();
        }

    }

    /**
     * Reports only for page type 8, and only when the fragment is both visible to the user and
     * resumed. Both onResume and setUserVisibleHint call it, since either one may become true
     * last.
     */
    private void reportPageView() {
        if (pageType == 8 && userVisible && isResumed()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.category = "user";
            event.action = "dm";

            GaTracker.instance.trackScreenWithDimensions("dm-user-profile-favorites", event);
        }
    }

    /**
     * Updates only the first "guide" entry whose id matches, and a count is never taken below 0.
     * For example, 5 with favorite becomes 6, and 0 with unfavorite stays 0. Only that position is
     * refreshed in the adapter.
     */
    private void updateGuideFavorite(PribeNex post, boolean isFavorite) {
        for (int i = 0; i < feedItems.size(); i++) {
            UserFeed item = feedItems.get(i);
            if (item == null) continue;

            if (TextUtils.equals(item.getDataType(), "guide")) {
                if (item.getFeedObj() != null && item.getFeedObj().size() > 0 &&
                        item.getFeedObj().get(0) != null && item.getFeedObj().get(0).getGuide() != null &&
                        TextUtils.equals(item.getFeedObj().get(0).getGuide().getId(), post.getId())) {
                    item.getFeedObj().get(0).getGuide().setIsFavorite(isFavorite);
                    int num = item.getFeedObj().get(0).getGuide().getFavoriteNum();
                    if (isFavorite) {
                        num = num + 1;
                    } else {
                        if (num >= 1) {
                            num = num - 1;
                        }
                    }
                    item.getFeedObj().get(0).getGuide().setFavoriteNum(num);
                    if (adapter != null) adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Updates only the first "post" entry whose id matches, and a count is never taken below 0.
     * For example, 3 with unlike becomes 2, and 0 with unlike stays 0.
     */
    private void updatePostLike(PribeNex post, boolean isLiked) {
        for (int i = 0; i < feedItems.size(); i++) {
            UserFeed item = feedItems.get(i);
            if (item == null) continue;

            if (TextUtils.equals(item.getDataType(), "post")) {
                if (item.getFeedObj() != null && item.getFeedObj().size() > 0 &&
                        item.getFeedObj().get(0) != null && item.getFeedObj().get(0).getPost() != null &&
                        TextUtils.equals(item.getFeedObj().get(0).getPost().getId(), post.getId())) {
                    item.getFeedObj().get(0).getPost().setIsLike(isLiked);
                    int num = item.getFeedObj().get(0).getPost().getLikeNum();
                    if (isLiked) {
                        num = num + 1;
                    } else {
                        if (num >= 1) {
                            num = num - 1;
                        }
                    }
                    item.getFeedObj().get(0).getPost().setLikeNum(num);
                    if (adapter != null) adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Sets up the loading bar's empty state for the page type. The default empty icon is replaced
     * for types 4, 5 and 6, the empty button is hidden, and reload serves as the retry action.
     */
    @Override
    protected void onReady() {
        loadingBar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);
        if (getContext() != null && loadingBar != null) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);

            String text;
            if (pageType == 2) {
                text = "暂无推荐菜";
            } else if (pageType == 3) {
                text = "暂无评论";
            } else if (pageType == 4) {
                loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
                text = "暂无晒货";
            } else if (pageType == 5) {
                loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
                text = "暂无文章";
            } else if (pageType == 6) {
                loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_disclosure);
                text = "暂无爆料";
            } else if (pageType == 7) {
                text = "暂无众测";
            } else if (pageType == 8) {
                text = "暂无收藏";
            } else {
                text = "暂无动态";
            }

            loadingBar.setEmptyTextViewText(text);
            loadingBar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setEmptyAlignParentTop(80);
            loadingBar.setRetryButtonListener(this::reload);
        }
    }

    /**
     * Removes the first "post" entry with this id and returns whether anything was removed. An
     * empty or null id returns false. If the removal empties the list, the loading bar receives a
     * zero-item result.
     */
    public boolean removePostById(String postId) {
        boolean isDataChange = false;
        if (!TextUtils.isEmpty(postId)) {
            for (int i = 0; i < feedItems.size(); i++) {
                UserFeed item = feedItems.get(i);
                if (item == null) continue;

                if (TextUtils.equals(item.getDataType(), "post")) {
                    if (item.getFeedObj() != null && item.getFeedObj().size() > 0 &&
                            item.getFeedObj().get(0) != null &&
                            item.getFeedObj().get(0).getPost() != null &&
                            TextUtils.equals(item.getFeedObj().get(0).getPost().getId(), postId)) {
                        // The item is removed from the list before the adapter is notified, so the
                        // adapter's count already matches when notifyItemRemoved runs.
                        feedItems.remove(i);
                        isDataChange = true;
                        if (adapter != null) {
                            adapter.notifyItemRemoved(i);
                            adapter.onItemRemoved(feedItems, i);
                        }
                        break;
                    }
                }
            }
        }
        if (isDataChange && feedItems.size() == 0 && loadingBar != null) {
            loadingBar.onRequestResult(0, true);
        }
        return isDataChange;
    }

    /**
     * Can be called before the adapter exists. initViews applies the stored value when it builds
     * the adapter.
     */
    public void setTopicFilter(UserInfo topicFilter) {
        this.topicFilter = topicFilter;
        if (adapter != null) {
            adapter.setTopicFilter(topicFilter);
        }
    }

    /**
     * Requires rootView from onCreateView. The decoration, the refresh and load-more listeners and
     * the event subscription are all set up here.
     */
    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        if (getContext() != null) refreshLayout.setBackgroundColor(getContext().getResources().getColor(R.color.dm_bg));

        JClassicsFooter footer = (JClassicsFooter) rootView.findViewById(R.id.smart_footer);
        if (getContext() != null) footer.setFooterColor(getContext().getResources().getColor(R.color.dm_bg));

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        recyclerView.setBackgroundColor(getResources().getColor(R.color.dm_bg));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Item clicks and guide clicks open the share menu, and the delete callback runs
        // toggleLike.
        adapter = new UserEventsAdapter(getContext(),userId,userName,new PribeNexActionListener(){
            @Override
            public void onPribeNexClick(PribeNex show, View view) {
                shareShow(show,view);
            }

            @Override
            public void onPribeNexDelete(PribeNex show) {
                toggleLike(show);
            }

            @Override
            public void onGuideItemClick(GuidePost guidePost, View view) {
                shareShow(guidePost,view);
            }
        });
        adapter.setTopicFilter(topicFilter);
        adapter.setPageType(pageType);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SpaceItemDecoration());
        // Hands over any items that are still held, for example when the view is recreated while
        // feedItems already contains data.
        adapter.setData(feedItems);

        // 下拉控件事件监听
        refreshLayout.setOnRefreshListener(this::onRefreshListener);
        // 加载更多监听
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreListener);

        // Adds a new subscription each time the views are built. onDestroyView clears the previous
        // ones, so handlers do not pile up.
        subscribeEvents();
    }


    /**
     * If no arguments are present, the field defaults stay in place. Bundle.getString returns null
     * for a missing key, so userId or userName can become null. The data manager is bound to this
     * fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("user_id");
            userName = bundle.getString("user_name");
            pageType = bundle.getInt("page_type");
            isSearch=bundle.getBoolean("is_search",false);
        }

        pribeNexDataManager = ApiServiceFactory.create(this, PribeNexDataManager.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_user_events, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // clear disposes every subscription but leaves the container usable for the next view.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        reportPageView();
    }

    /**
     * In search mode the gestures are disabled and loading waits for setKeyword. Otherwise a load
     * starts only when feedItems is empty, so items kept from an earlier view are shown without a
     * new fetch.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化页面
        initPageForCode(0);

        if(isSearch){
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }else if (feedItems.size() == 0) {
            loadingBar.showLoadingLayout();
            loadData();
        }
        // Refresh events are observed only for page types 1 and 8 when this is the signed-in
        // user's own profile.
        if ((pageType == 8 || pageType==1) && TextUtils.equals(userId, UserSession.getUserId())) {
            Disposable disposable = EventBus.getInstance().toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRefreshEvent, Throwable::printStackTrace);
            disposables.add(disposable);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        reportPageView();
    }

    /**
     * Gives every item a top gap of the dip10 dimension and adds the same gap below the last item.
     * All offsets stay 0 while the fragment is detached.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            if (getContext() != null) {
                outRect.top = getResources().getDimensionPixelSize(R.dimen.dip10);

                if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip10);
                }
            }
        }
    }

    /**
     * A keyword equal to the current one is ignored, and two nulls also count as equal. Any load
     * in flight is cancelled. An empty keyword clears the list and disables both gestures. A
     * non-empty keyword starts page 1: it goes through the refresh header when the layout is idle,
     * and loads directly when a refresh or load is already running. refreshLayout must already
     * exist.
     */
    public void setKeyword(String keyword) {
        if (TextUtils.equals(this.keyword, keyword)) return;
        this.keyword = keyword;
        if (loadDisposable != null) disposables.remove(loadDisposable);

        if (TextUtils.isEmpty(keyword)) {
            if (loadingBar != null) loadingBar.hide();

            if (page == 1) refreshLayout.finishRefresh();
            else refreshLayout.finishLoadMore();

            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            feedItems.clear();
            if (adapter != null) adapter.setData(feedItems);
        } else {
            refreshLayout.setEnableRefresh(true);
            if (refreshLayout.getState() == RefreshState.None) {
                refreshData();
            } else {
                page = 1;
                loadData();
            }
        }
    }
}
