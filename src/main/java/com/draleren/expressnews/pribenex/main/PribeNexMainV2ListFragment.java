/*
 * Shows a follow feed as a paged, pull-to-refresh list that mixes server posts with Google native
 * ads, and puts a send-progress bar for a background post above the list. Pages of ten arrive
 * through RxJava on the main thread. Page one is also written to a per-user file cache, which is
 * read back when a load fails while nothing is shown. The items list holds posts and adList holds
 * ad slots; rebuildShowList merges both into showList, which is what the adapter draws. Local
 * broadcasts keep the list in step with login changes, new or edited posts, comment counts and
 * send progress, while the draft database decides which send to show.
 */
package com.draleren.expressnews.pribenex.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.alibaba.fastjson.JSON;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.utils.BubbleGuidePopup;
import com.mb.library.utils.DeviceUtils;
import com.mb.library.utils.RecyclerUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.home.HomeFeedCallback;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.pribenex.ArticlePostSendService;
import com.draleren.expressnews.pribenex.main.explore.PribeNexSubAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.AdLoadHelperKt;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNexAdItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.db.UgcDraft;
import app.deeplink.TimestampCache;
import app.logging.CrashLogger;
import app.sync.UgcDbSync;
import feed.FeedItem;
import storage.FileStore;
import network.NetworkUtils;
import com.mb.library.utils.AppEventBus;
import badges.SubscribeHideEvent;
import log.Logger;
import com.draleren.expressnews.utils.AppExecutors;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import fbshare.FacebookShareHelper;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import analytics.EventLogger;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import uk.co.com.belvonor.android.R;

import response.GoogleAdResponse;

import app.norvalix.PribeNexListResponse;

public class PribeNexMainV2ListFragment extends BaseRecycleViewFragment implements HomeFeedCallback {
    private static final String TAG = "MoonShowMainV2ListFragment";
    private View rootView;
    /**
     * Posts as returned by the server or the cache, without ads, in page order; pages after the
     * first are appended.
     */
    private final ArrayList<GuidePost> items = new ArrayList<>();
    /**
     * Ad slots from the ad request, sorted by ascending position once loaded; each slot gets its
     * NativeAd later, when its load finishes.
     */
    private final ArrayList<FeedItem> adList = new ArrayList<>();
    private PribeNexSubAdapter pribeNexAdapter;
    private android.app.Activity activity;
    /**
     * The list handed to the adapter: items plus any ads that have loaded, rebuilt by
     * rebuildShowList. It holds the same GuidePost objects as items, so changing a post in place
     * shows in both lists.
     */
    private final ArrayList<GuidePost> showList = new ArrayList();
    private BroadcastReceiver receiver;
    private boolean loaded = false;
    private String userId = "";
    private LinearLayout listContainer;
    /**
     * True only while progressView is actually added to listContainer; hideSendProgress and
     * showSendProgress keep it in step with the view tree.
     */
    private boolean progressVisible;
    private PribeNexProgressView progressView;
    /**
     * Last progress value seen, kept even while the bar is hidden so that showSendProgress can
     * restore it.
     */
    private float sendProgress = 0.0F;
    /**
     * Set in onAttach and never cleared; onResume uses it to decide whether an empty list should
     * be reloaded.
     */
    private boolean attached;
    /**
     * Extras of the latest send-progress broadcast, passed on to the send service when a failed
     * send is retried.
     */
    private Bundle sendExtras;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView feedRecyclerView;
    /**
     * Subscription returned by UgcUtils.observePribeNexEvents for the adapter's list; it is
     * disposed separately in onDestroy because it is not part of disposables.
     */
    private Disposable listDisposable;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final BaseSubAdapter.ItemClickListener itemClickListener = (position, data) -> {
        PribeNexMainV2ListFragment.this.onAdapterItemClick(position, data);
    };

    public PribeNexMainV2ListFragment() {
    }

    /**
     * Restarts paging from page one. When a request is still in flight, the busy flag is cleared
     * and every pending subscription is cancelled, which also stops ad loading, so a stale
     * response cannot land on top of the new first page.
     */
    private void resetRecycler() {
        if (this.isBusy()) {
            this.clearBusy();
            this.disposables.clear();
        }

        this.currentPage = 1;
        this.onDelayedAction(1);
    }

    /**
     * The receiver is created once and reused. It is registered here against this.activity, which
     * onAttach has already set by the time onCreate calls this.
     */
    private void registerReceivers() {
        if (this.receiver == null) {
            this.receiver = new PribeNexMainV2ListFragment.ActionReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("loginstatechange");
        filter.addAction("comment_num");
        filter.addAction("api_editmoonshow");
        filter.addAction("api_creatmoonshow");
        filter.addAction("finish_edit_article");
        filter.addAction("article_post_send");
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.receiver, filter);
    }

    /**
     * Chooses how to restart by the refresh layout's state. When idle and no loading bar is shown,
     * autoRefresh runs the pull animation, and its listener calls resetRecycler and reloads ads.
     * When the loading bar is up, when a refresh is already running, or when in any other state
     * such as loading more, the code restarts directly with resetRecycler instead.
     */
    private void refreshList() {
        AppEventBus.getInstance().post(new SubscribeHideEvent());
        if (this.refreshLayout.getState().equals(RefreshState.None)) {
            RecyclerUtils.scrollToPosition(this.feedRecyclerView, 0);
            if (!this.loadingBar.isShowing()) {
                this.refreshLayout.autoRefresh();
            } else {
                this.loadingBar.showLoading();
                this.resetRecycler();
            }
        } else if (this.refreshLayout.getState().equals(RefreshState.Refreshing)) {
            this.resetRecycler();
        } else {
            this.loadingBar.showLoading();
            this.resetRecycler();
        }

    }

    /**
     * Trigger 2 always refreshes; any other trigger refreshes only when nothing is shown or
     * App.forceRefresh is set. Nothing happens before initViews has found the recycler view.
     */
    private void maybeRefresh(int trigger) {
        if (this.feedRecyclerView != null) {
            boolean shouldRefresh = trigger == 2 || this.showList.isEmpty() || App.forceRefresh;
            if (shouldRefresh) {
                this.refreshList();
            }

        }
    }

    /**
     * The user id is re-read first because the cache key depends on it; the send bar is then
     * rebuilt for the new user's drafts and the list is forced to reload.
     */
    private void onLoginChanged() {
        this.userId = String.valueOf(UserSession.getUserId());
        this.loadSendingDrafts();
        this.showRecycler();
        this.maybeRefresh(2);
    }

    /**
     * Requests page currentPage with ten entries on the io scheduler and delivers the result on
     * the main thread. The subscription joins disposables, so resetRecycler and onDestroy can
     * cancel it.
     */
    private void loadFollowPage() {
        Disposable d = UgcApi2.getInstance().getFollowContents(this.currentPage, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((listResponse) -> this.onFollowResponse(listResponse), (error) -> this.onFollowError(error));
        this.disposables.add(d);
    }

    /**
     * Skipped when there is no context or the device has ads turned off. A failed request is only
     * printed, which leaves the feed without ads.
     */
    private void loadFeedAds() {
        if (this.getContext() != null && !DeviceUtils.isAdDisabled(this.getContext())) {
            Disposable d = UgcApi2.getInstance().getGoogleAds("feed").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> this.onAdsLoaded(resp), Throwable::printStackTrace);
            this.disposables.add(d);
        }
    }

    /**
     * Marks the draft pending in the database and on the bar, showing 0 progress, before
     * enqueueing the send service. The service thus starts from a pending record, and the bar no
     * longer shows the failed state.
     */
    private void retrySend(UgcDraft draft) {
        Intent intent = new Intent();
        if (this.sendExtras != null) {
            intent.putExtras(this.sendExtras);
        }

        draft.setState(UgcDraft.STATE_PENDING);
        AppDatabase.getInstance(this.activity).ugcDraftDao().updateStateById(draft.getId(), draft.getState());
        this.updateSendState(UgcDraft.STATE_PENDING, 0.0F);
        ArticlePostSendService.enqueue(this.activity, intent);
    }

    private void logClick(String action, String contentType, String guideIds, String extras) {
        (new EventLogger(this.getContext())).logUgcEvent(action, contentType, guideIds, "following_list", extras, this, "APILOG");
    }

    /**
     * Builds the adapter directly over showList, so later changes to that list only need notify
     * calls, and subscribes it to list events under the tag "follow".
     */
    private void createLayoutManager() {
        PribeNexSubAdapter subAdapter = new PribeNexSubAdapter(this.activity, this.activityResultLauncher, null, this.showList, "follow", true);
        this.pribeNexAdapter = subAdapter;
        this.pribeNexAdapter.setOnItemClickListener(itemClickListener);
        this.listDisposable = UgcUtils.observePribeNexEvents(this.hashCode(), showList, pribeNexAdapter, "follow");
        LinearLayoutManager adapter = new LinearLayoutManager(this.activity);
        adapter.setOrientation(RecyclerView.VERTICAL);
        this.feedRecyclerView.setLayoutManager(adapter);
        this.feedRecyclerView.setAdapter(this.pribeNexAdapter);
    }

    /**
     * Merges one page into items. On page one, items are replaced, load-more is switched on and
     * the list jumps to the top; a page with no entries marks the end of data. On later pages, an
     * empty result closes load-more for good. Afterwards the follow timestamp is saved and the
     * page counter advances. initialPage then records the next page to request, which finishLoad
     * rolls back to after a failure.
     */
    private void onListLoaded(List<PribeNexAdItem> list) {
        boolean hasItems = list != null && !list.isEmpty();
        if (this.currentPage == 1) {
            items.clear();
        }

        if (list != null) {
            items.addAll(list);
        }

        if (this.currentPage == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(!hasItems);
            RecyclerUtils.scrollToPosition(feedRecyclerView, 0);
            pribeNexAdapter.notifyDataSetChanged();
        } else {
            if (!hasItems) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                this.refreshLayout.finishLoadMore(true);
            }
            int itemCount = pribeNexAdapter.getItemCount();
            pribeNexAdapter.notifyItemRangeInserted(itemCount, pribeNexAdapter.getItemCount() - itemCount);
        }

        // This timestamp is what isCacheExpired compares against.
        this.saveFollowTime();
        ++this.currentPage;
        this.initialPage = this.currentPage;
        if (this.currentPage == 1 && items.isEmpty()) {
            this.feedRecyclerView.setVisibility(View.GONE);
        } else {
            this.feedRecyclerView.setVisibility(View.VISIBLE);
            this.rebuildShowList();
        }

        this.updateEmptyView();
    }

    /**
     * Prefers the live host activity and falls back to the one stored in onAttach when the
     * fragment is detached.
     */
    private void saveFollowTime() {
        TimestampCache.put("follow", this.getActivity() == null ? this.activity : this.getActivity(), System.currentTimeMillis());
    }

    private void showRecycler() {
        this.feedRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * When the bar is already shown, only its image and state are updated. Otherwise the view is
     * created once, with this fragment as click listener so onClick gets its retry and save-draft
     * buttons. A sent draft makes updateSendState return false, and nothing is added. A draft
     * without an image cannot be shown, so the failure is logged and the draft is moved back to
     * drafts with a toast. The draft is stored as the view's tag because the button handlers read
     * it from there.
     */
    private void showSendProgress(UgcDraft draft) {
        if (this.progressVisible) {
            String desiredImage = draft.getImage();
            if (!TextUtils.isEmpty(desiredImage)) {
                this.progressView.setImage(desiredImage);
            }

            this.updateSendState(draft.getState(), this.sendProgress);
        } else {
            if (this.progressView == null) {
                this.progressView = new PribeNexProgressView(this.activity);
                this.progressView.setOnClickListener(this);
            }

            if (!this.updateSendState(draft.getState(), this.sendProgress)) {
                return;
            }

            // The same view instance is reused between sends, so it has to leave its old parent
            // before addView, or addView would throw.
            if (this.progressView.getParent() != null) {
                ((ViewGroup) this.progressView.getParent()).removeView(this.progressView);
            }

            String type = draft.getDataType();
            String image = draft.getImage();
            if (!TextUtils.isEmpty(image)) {
                this.progressView.setImage(image);
                this.listContainer.addView(this.progressView, 0);
                this.progressVisible = true;
                this.updateSendState(draft.getState(), this.sendProgress);
            } else {
                CrashLogger.logThrowable(new Throwable("show send progress failed to get image for type:" + type + ",uuid:" + draft.getDataId()));
                this.progressVisible = false;
                this.saveToDraft(draft, false);
                ToastUtils.show("post".equals(type) ? "发送晒货时遇到数据错误，晒货已保存到草稿箱" : "发送文章时遇到数据错误，文章已保存到草稿箱");
            }
        }

        this.progressView.setTag(draft);
    }

    /**
     * Makes the recycler visible again before merging, because an earlier empty result may have
     * hidden it.
     */
    private void handleListResult(List<PribeNexAdItem> list) {
        this.showRecycler();
        this.onListLoaded(list);
    }

    /**
     * Runs only while the fragment is added to a live activity, since it reads resources. The
     * empty state's text and button change with login: logged-in users get the explore prompt, and
     * others get the login prompt.
     */
    private void updateEmptyView() {
        if (this.loadingBar != null && this.getActivity() != null && this.isAdded()) {
            this.showLoadingBar(this.showList.size(), true);
            if (UserSession.isLoggedIn()) {
                this.loadingBar.setEmptyTextViewText(this.getResources().getString(R.string.no_data_tip_follow_logged_in));
                this.loadingBar.setEmptyButtonText(this.getResources().getString(R.string.no_data_btn_view_explore));
            } else {
                this.loadingBar.setEmptyTextViewText(this.getResources().getString(R.string.no_data_tip_follow_not_login));
                this.loadingBar.setEmptyButtonText(this.getResources().getString(R.string.no_data_btn_dologin));
            }
        }

    }

    /**
     * Shows the sending state at full progress and asks the server about the draft's data id. A
     * success reply goes to onDeleteResult, and any error falls back to a normal retrySend.
     */
    private void resendDraft(UgcDraft draft) {
        this.updateSendState(3, 1.0F);
        Disposable d = UgcApi2.getInstance().resubmitResult(draft.getDataId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(v -> this.onComposeResult(draft, v), e -> this.onComposeError(draft, e));
        this.disposables.add(d);
    }

    /**
     * The percent label is built from the raw float, so 42.0 shows as "42.0%".
     */
    private void setSendProgress(float progress) {
        if (this.progressVisible) {
            this.progressView.setProgress(progress);
            this.progressView.setProgressText("正在发布中...", progress + "%");
        }

        this.sendProgress = progress;
    }

    /**
     * Reads this user's drafts in the listed states from the database on the calling thread.
     * Drafts of type "guide" with a version above 1 are dropped. Of the rest, the first is shown,
     * unless there are several, in which case the first pending or sending one wins. A pending or
     * sending draft counts as failed when the send service is idle or the network is down; it is
     * then stored as failed so the bar offers retry instead of spinning forever.
     */
    private void loadSendingDrafts() {
        List<UgcDraft> drafts = AppDatabase.getInstance(this.activity).ugcDraftDao().findByStates(UserSession.getUserId(), 1, 3, 5, 2);
        if (drafts != null && !drafts.isEmpty()) {
            Iterator<UgcDraft> iterator = drafts.iterator();

            while (iterator.hasNext()) {
                UgcDraft draft = iterator.next();
                if (draft.getVersion() > 1) {
                    if ("guide".equals(draft.getDataType())) {
                        iterator.remove();
                    }
                }
            }

            // Every draft may have been filtered out, leaving no send to show.
            if (drafts.isEmpty()) {
                this.hideSendProgress();
                return;
            }

            UgcDraft ugcDraft = drafts.get(0);
            if (drafts.size() > 1) {
                for (UgcDraft item : drafts) {
                    if (item.getState() == UgcDraft.STATE_PENDING || item.getState() == UgcDraft.STATE_SENDING) {
                        ugcDraft = item;
                        break;
                    }
                }
            }

            int targetState = ugcDraft.getState();
            if (targetState == UgcDraft.STATE_SENDING || targetState == UgcDraft.STATE_PENDING) {
                if (!ArticlePostSendService.isSending || !NetworkUtils.isConnected(this.activity)) {
                    AppDatabase.getInstance(this.activity).ugcDraftDao().updateStateById(ugcDraft.getId(), UgcDraft.STATE_FAILED);
                    ugcDraft.setState(UgcDraft.STATE_FAILED);
                }
            }

            this.showSendProgress(ugcDraft);
        } else {
            this.hideSendProgress();
        }

    }

    /**
     * Maps a send state onto the bar and returns whether the bar should stay shown. Draft, pending
     * and sending show progress, except that guide drafts with a version above 1 show no bar. Sent
     * hides the bar and returns false. Any other state shows the failed message and copies that
     * state into the tagged draft, so retryFailedSend can read it.
     */
    private boolean updateSendState(int sendState, float sendProgress) {
        if (sendState != UgcDraft.STATE_DRAFT && sendState != UgcDraft.STATE_PENDING) {
            if (sendState != UgcDraft.STATE_SENDING) {
                if (sendState == UgcDraft.STATE_SENT) {
                    this.hideSendProgress();
                    return false;
                } else {
                    if (this.progressView != null) {
                        this.progressView.setSendFailed("上传失败，已保存至草稿");
                        UgcDraft draft = (UgcDraft) this.progressView.getTag();
                        if (draft != null) {
                            draft.setState(sendState);
                        }
                    }

                    return true;
                }
            }
        }

        if (this.progressView != null) {
            this.progressView.showProgress();
            UgcDraft draftItem = (UgcDraft) this.progressView.getTag();
            if (draftItem != null && "guide".equals(draftItem.getDataType())
                    && draftItem.getVersion() > 1) {
                progressView.hideProgress();
            }
            this.setSendProgress(sendProgress);
        }

        return true;
    }

    /**
     * Destroys every loaded native ad and forgets all ad slots, then removes from showList each ad
     * entry that carries an advertisement. The adapter is not notified here, so callers must
     * refresh it.
     */
    private void clearNativeAds() {
        Iterator<FeedItem> iterator = this.adList.iterator();

        while (iterator.hasNext()) {
            FeedItem ad = iterator.next();
            if (ad.getNativeAd() != null) {
                ad.getNativeAd().destroy();
                ad.setNativeAd(null);
            }
        }

        this.adList.clear();
        Iterator<GuidePost> postIterator = this.showList.iterator();

        while (postIterator.hasNext()) {
            GuidePost post = postIterator.next();
            if (post instanceof PribeNexAdItem) {
                PribeNexAdItem adv = (PribeNexAdItem) post;
                if (adv.getAdvertisement() != null) {
                    if (adv.getAdvertisement().getNativeAd() != null) {
                        adv.getAdvertisement().getNativeAd().destroy();
                    }

                    postIterator.remove();
                }
            }
        }

    }

    /**
     * Skipped while a request is running, so a refresh never stacks on a pending load. The jump to
     * the top is only done when more than one entry is shown.
     */
    private void refreshSilently() {
        if (!this.isBusy()) {
            if (this.showList.size() > 1) {
                RecyclerUtils.scrollToPosition(this.feedRecyclerView, 0);
            }

            this.refreshLayout.autoRefresh();
        }
    }

    /**
     * Plays a simulated finish for a send the server already accepted. Step i is posted at 20*i ms
     * with progress i, so 0 to 99 runs over 0 to 1980 ms; for example, step 50 fires at 1000 ms.
     * At 2020 ms, state 4 is applied at 100, and at 2040 ms the success toast appears.
     */
    private void animateSendProgress() {
        for (int i = 0; i < 100; ++i) {
            float f = (float) i;
            handler.postDelayed(() -> this.updateProgressStep(f), 20 * i);
        }

        handler.postDelayed(this::markSendFailed, 2020);
        handler.postDelayed(PribeNexMainV2ListFragment::showPublishSuccess, 2040);
    }

    /**
     * Runs on a background executor. It reads the page-one file written by onFollowResponse under
     * the same per-user key and parses it with fastjson. Any read or parse error leaves the list
     * null, and the result is always posted back to the handler thread for applyList.
     */
    private void loadCachedList() {
        List<PribeNexAdItem> cachedList = null;
        try {
            String key = "msl_" + this.userId + "_follow";
            byte[] cacheData = FileStore.read(FileStore.cacheDir + key);
            PribeNexListResponse resp = null;
            if (cacheData != null) {
                String jsonStr = new String(cacheData, "utf-8");
                resp = (JSON.parseObject(jsonStr, PribeNexListResponse.class));
            }
            if (resp != null && resp.getData() != null) {
                cachedList = (List) resp.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final List<PribeNexAdItem> list = cachedList;
        handler.post(() -> PribeNexMainV2ListFragment.this.onCachedListLoaded(list));
    }

    private void loadCacheAsync() {
        AppExecutors.execute(() -> loadCachedList());
    }

    /**
     * Handles a failed or unsuccessful load. With nothing loaded and a cache file present, the
     * cached page is shown; otherwise the empty view is updated. Both refresh and load-more are
     * finished as failed, and currentPage goes back to initialPage so the same page is requested
     * again.
     */
    private void finishLoad() {
        if (this.items.size() == 0 && this.hasCache()) {
            this.loadCacheAsync();
        } else {
            this.updateEmptyView();
        }

        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh(false);
            this.refreshLayout.finishLoadMore(false);
        }

        this.currentPage = this.initialPage;
    }

    /**
     * The stored progress is reset even when the bar was not shown, so the next send starts from
     * 0.
     */
    private void hideSendProgress() {
        if (this.progressVisible) {
            this.listContainer.removeView(this.progressView);
            this.progressVisible = false;
        }

        this.sendProgress = 0.0F;
    }

    /**
     * The key must match the one used by onFollowResponse and loadCachedList; it changes with
     * userId.
     */
    private boolean hasCache() {
        String key = "msl_" + this.userId + "_follow";
        return FileStore.exists(FileStore.cacheDir + key);
    }

    /**
     * 1200000 ms is 20 minutes. For example, a list loaded 25 minutes ago with 10 entries is
     * expired, while an empty list never is, because empty lists are reloaded elsewhere.
     */
    private boolean isCacheExpired() {
        long lastLoadTime = TimestampCache.get("follow", this.activity);
        return System.currentTimeMillis() - lastLoadTime > 1200000L && this.showList.size() > 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pribenex_main_v2list_fragment, container, false);
    }

    /**
     * The server reply is passed on with its draft, so onDeleteResult can choose between retrying
     * and finishing.
     */
    private void onComposeResult(UgcDraft draft, BaseBeanV2 result) throws Throwable {
        this.onDeleteResult(result, draft);
    }

    private void onComposeError(UgcDraft draft, Throwable error) throws Throwable {
        this.retrySend(draft);
    }

    /**
     * Called by the timed steps of animateSendProgress.
     */
    private void updateProgressStep(float p) {
        this.updateSendState(3, p);
    }

    private void markSendFailed() {
        this.updateSendState(4, 100.0F);
    }

    private static void showPublishSuccess() {
        ToastUtils.show("发布成功", Gravity.CENTER);
    }

    private void onCachedListLoaded(List<PribeNexAdItem> list) {
        this.applyList(list);
    }

    /**
     * Only users who are not logged in are sent to login; for others the button does nothing here.
     */
    private void onEmptyButtonClick(View v) {
        if (!UserSession.isLoggedIn()) {
            this.startActivity(new Intent(this.activity, LoginActivity.class));
        }

    }

    /**
     * The loading bar is shown right away, and the refresh runs 1.5 s later.
     */
    private void onRetryClick() {
        this.loadingBar.showLoading();
        this.loadingBar.postDelayed(() -> this.refreshSilently(), 1500L);
    }

    private void onAdapterItemClick(int position, Object data) {
        if (data instanceof GuidePost) {
            GuidePost item = (GuidePost) data;
            if (item.isPostOrArticle()) {
                this.logClick("ugc_click", item.contentType, item.getId(), "");
            }
        }

    }

    /**
     * Ascending order of the ads' server positions, used to sort adList so rebuildShowList can
     * stop at the first slot past the list end.
     */
    private static int compareByPosition(FeedItem a, FeedItem b) {
        if (a.getPosition() > b.getPosition()) {
            return 1;
        } else if (a.getPosition() < b.getPosition()) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * An ad slot only gets a load when its slot type is "google_ad" and it has a unit id.
     */
    private static boolean isGoogleAd(FeedItem item) throws Throwable {
        return TextUtils.equals(item.getAdSlotType(), "google_ad")
                && !TextUtils.isEmpty(item.getUnitId());
    }

    /**
     * The zip in onAdsLoaded only uses the timer to pace emissions, so the tick is dropped.
     */
    private static FeedItem combineAdWithTick(Long tick, FeedItem ad) throws Throwable {
        return ad;
    }

    private void onAdLoaded(FeedItem item, NativeAd ad) {
        this.setNativeAdToItem(item, ad);
    }

    /**
     * Routed through onRequestError with the follow-list tag, so network errors and server
     * failures end in the same finishLoad path.
     */
    private void onFollowError(Throwable error) throws Throwable {
        this.onRequestError(null, "api_get_follow_list");
    }

    /**
     * A pull restarts from page one and also refetches the ads, which onAdsLoaded will place
     * again.
     */
    private void onRefreshListener(final RefreshLayout refreshEvent) {
        resetRecycler();
        if (this.getContext() != null && !DeviceUtils.isAdDisabled(this.getContext())) {
            this.loadFeedAds();
        }

    }

    /**
     * Load-more reuses the page request with the current page number, which onListLoaded has
     * already advanced.
     */
    private void onLoadMoreListener(final RefreshLayout refreshEvent) {
        this.onDelayedAction(1);
    }

    /**
     * The first call only marks the list as loaded. Later calls schedule a silent refresh 200 ms
     * on when the shown data is older than 20 minutes.
     */
    @Override
    public void onRefreshFinished() {
        if (!this.loaded) {
            this.loaded = true;
        } else {
            if (this.isCacheExpired()) {
                this.handler.postDelayed(this::refreshSilently, 200L);
            }
        }
    }

    /**
     * Shows a whole list as the only page, as used for cached data: items are replaced, not
     * appended. An empty list hides the recycler and shows the empty view; otherwise the loading
     * bar gets the item count.
     */
    private void applyList(List<PribeNexAdItem> list) {
        this.showRecycler();
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
        }

        if (this.items.size() < 1) {
            this.refreshLayout.setNoMoreData(false);
            this.feedRecyclerView.setVisibility(View.GONE);
            this.updateEmptyView();
        } else {
            this.showLoadingBar(this.items.size(), true);
        }

        this.currentPage = 1;
        this.rebuildShowList();
        if (this.pribeNexAdapter != null) {
            this.pribeNexAdapter.notifyDataSetChanged();
        }

        this.loaded = true;
    }

    /**
     * Attaches a loaded native ad to the first ad slot with the same position and rebuilds the
     * list so it appears. A null item or ad is ignored.
     */
    public void setNativeAdToItem(FeedItem item, NativeAd ad) {
        if (item != null && ad != null) {
            for (int i = 0; i < this.adList.size(); ++i) {
                FeedItem adItem = this.adList.get(i);
                if (adItem != null && item.getPosition() == adItem.getPosition()) {
                    adItem.setNativeAd(ad);
                    break;
                }
            }

            this.rebuildShowList();
        }
    }

    /**
     * Rebuilds showList from items and inserts each ad at position minus one, in ascending
     * position order. For example, with 5 posts and ads at 3 and 7: the ad at 3 goes in at index
     * 2, making 6 entries; 7 is then past the end, and the loop stops. Ads without a loaded
     * NativeAd are skipped, and with no posts no ads are shown.
     */
    private void rebuildShowList() {
        this.showList.clear();
        if (items.size() > 0) {
            this.showList.addAll(this.items);
            Iterator<FeedItem> iterator = this.adList.iterator();

            // Ads are sorted by position; insert each loaded one at its 1-based slot
            while (iterator.hasNext()) {
                FeedItem item = iterator.next();
                if (item != null) {
                    // adList is sorted, so once one position is past the end, all the later ones
                    // are too.
                    if (item.getPosition() > this.showList.size()) {
                        break;
                    }

                    if (item.getNativeAd() != null) {
                        PribeNexAdItem adItem = new PribeNexAdItem();
                        adItem.setContentType("google_advertisement");
                        adItem.setAdvertisement(item);
                        this.showList.add(item.getPosition() - 1, adItem);
                    }
                }
            }
        }

        if (this.pribeNexAdapter != null) {
            this.pribeNexAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Moves the draft back to the draft state in the database and removes the bar; the toast is
     * shown only when showHint is set.
     */
    private void saveToDraft(UgcDraft draft, boolean showHint) {
        draft.setState(UgcDraft.STATE_DRAFT);
        AppDatabase.getInstance(this.activity).ugcDraftDao().updateStateById(draft.getId(), draft.getState());
        if (showHint) {
            ToastUtils.show("\u5df2\u4e3a\u60a8\u4fdd\u5b58\u2f84\u81f3\u8349\u7a3f\u7bb1");
        }

        this.hideSendProgress();
    }

    /**
     * Offline, only a hint is shown and a record is saved, typed 1 for articles and 0 for posts.
     * Online, a state-5 local draft is checked with the server through resendDraft; anything else
     * is sent again through the service.
     */
    private void retryFailedSend() {
        GaTracker.instance.trackEvent("dm-ugc-click", "click-dm-ugc-compose-failtryagainbutton");
        UgcDraft draft = (UgcDraft) progressView.getTag();
        if (!NetworkUtils.isConnected(this.activity)) {
            ToastUtils.show(this.getString(R.string.ugc_send_hint_no_network), Gravity.CENTER);
            if (draft != null) {
                boolean isArticle = !TextUtils.equals(draft.getDataType(), "post");
                UgcDbSync.saveRecord(this.activity, isArticle ? 1 : 0, 1, 0);
            }

        } else if (draft.getState() == 5 && draft.isLocalDraft()) {
            this.resendDraft(draft);
        } else {
            this.retrySend(draft);
        }
    }

    /**
     * The draft comes from the bar's tag, set by showSendProgress.
     */
    private void saveDraftClick() {
        GaTracker.instance.trackEvent("dm-ugc-click", "click-dm-ugc-compose-savedraftbutton");
        UgcDraft draft = (UgcDraft) this.progressView.getTag();
        this.saveToDraft(draft, false);
    }

    /**
     * Always clears the busy flag first, so the next request may start. On success, page one is
     * cached as raw JSON under the user's key, with write errors ignored, before the list is
     * merged. On failure, the server's error text is shown, or a fixed message when there is none,
     * and finishLoad rolls the page back.
     */
    private void onFollowResponse(PribeNexListResponse listResponse) {
        this.clearBusy();
        if (listResponse.isSuccess()) {
            if (this.currentPage == 1) {
                try {
                    String key = "msl_" + this.userId + "_follow";
                    byte[] jsonData = JSON.toJSONBytes(listResponse);
                    FileStore.write(FileStore.cacheDir, key, jsonData);
                } catch (Exception ignored) {
                }

                if (this.userVisible) {
                    AppEventBus.getInstance().post(new SubscribeHideEvent());
                }
            }

            this.handleListResult((List) listResponse.getData());
        } else {
            ToastUtils.show(!TextUtils.isEmpty(listResponse.getError()) ? listResponse.getError() : "请求出错啦");
            this.finishLoad();
        }

    }

    /**
     * Old ads are destroyed and the adapter is refreshed before the new slots are added and sorted
     * by position. Each native ad then loads on its own as its slot is emitted.
     */
    private void onAdsLoaded(BaseBeanV2<GoogleAdResponse> data) {
        this.clearNativeAds();
        if (this.pribeNexAdapter != null) {
            this.pribeNexAdapter.notifyDataSetChanged();
        }

        if (this.getContext() != null) {
            if (data != null && data.getData() != null && data.getData().getGoogleAdList() != null && data.getData().getGoogleAdList().size() > 0) {
                this.adList.addAll(data.getData().getGoogleAdList());
                // The timer emits at 0, 500, 1000 ms and so on, and zip pairs each tick with the
                // next Google slot. For example, three slots start loading at 0, 500 and 1000 ms,
                // and the stream ends with the last slot.
                Collections.sort(this.adList, (a, b) -> compareByPosition(a, b));
                // Load one Google ad every 500 ms
                Disposable disposable = Observable.zip(Observable.interval(0L, 500L, TimeUnit.MILLISECONDS), Observable.fromIterable(this.adList).filter(ad -> isGoogleAd(ad)), (a, b) -> combineAdWithTick(a, b)).observeOn(AndroidSchedulers.mainThread()).subscribe((item) -> this.loadAdView(item), Throwable::printStackTrace);
                this.disposables.add(disposable);
            }
        }
    }

    /**
     * A data value of 0 sends the draft again through the service. Any other value deletes the
     * local draft by its uuid and plays the finish animation. A failed reply or null data leaves
     * everything as it was.
     */
    private void onDeleteResult(BaseBeanV2<Integer> result, UgcDraft draft) {
        Integer data = result.getData();
        if (result.isSuccess() && data != null) {
            if (data == 0) {
                this.retrySend(draft);
            } else {
                AppDatabase.getInstance(this.activity).ugcDraftDao().deleteByUuid(draft.getDataId());
                this.animateSendProgress();
            }
        }
    }

    /**
     * Slots marked "big" ask for media aspect ratio 2 and others for 4; these are the library's
     * landscape and square constants. A failed load is only logged, so that slot never appears.
     */
    private void loadAdView(FeedItem item) {
        if (this.getContext() != null && !TextUtils.isEmpty(item.getUnitId())) {
            NativeAdOptions config = TextUtils.equals("big", item.getShowImgType()) ? (new NativeAdOptions.Builder()).setMediaAspectRatio(2).build() : (new NativeAdOptions.Builder()).setMediaAspectRatio(4).build();
            AdLoadHelperKt.loadAd(this.getContext(), item.getUnitId(), config, (ad) -> this.onAdLoaded(item, ad), new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    LogKt.logDebug("Shopfeed---- PribeNex(Follow) refreshAd -- onAdFailedToLoad: " + error.getMessage() + " \r\n");
                }
            });
        }
    }

    /**
     * Stops every subscription and unregisters the receiver before the native ads are destroyed,
     * so no late callback can touch a destroyed ad or a dead view.
     */
    @Override
    public void onDestroy() {
        this.loadingBar.hide();
        this.items.clear();
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.receiver);
        this.disposables.clear();
        if (this.listDisposable != null) {
            this.listDisposable.dispose();
        }

        this.clearNativeAds();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * An empty list is reloaded when it has gone stale or the fragment was never attached. The
     * send bar is read from the database on each resume, because a send may have ended while the
     * fragment was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.showList.isEmpty()) {
            if (this.isCacheExpired() || !this.attached) {
                this.maybeRefresh(2);
            }
        }

        this.loadSendingDrafts();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("user_id", this.userId);
    }

    /**
     * The adapter is cleared because initViews builds a new one for the new view. When showList
     * still holds data from the earlier view, it is shown without a reload; otherwise page one and
     * the ads are requested.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.rootView = view;
        this.pribeNexAdapter = null;
        this.progressVisible = false;
        this.initPageForCode(0);
        this.updateEmptyView();
        if (!this.showList.isEmpty()) {
            if (this.loadingBar != null) {
                this.loadingBar.hide();
            }

        } else {
            if (this.loadingBar != null) {
                this.loadingBar.showLoading();
            }

            this.onDelayedAction(1);
            this.loadFeedAds();
        }
    }

    /**
     * On becoming visible, logged-in users get a silent refresh when the list is empty or
     * App.forceRefresh is set; hidden or detached states do nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.userVisible && this.activity != null) {
            AppEventBus.getInstance().post(new SubscribeHideEvent());
            if (this.feedRecyclerView != null) {
                if (UserSession.isLoggedIn()) {
                    if (App.forceRefresh || this.items.isEmpty()) {
                        this.refreshSilently();
                    }
                }

            }
        }
    }

    /**
     * Scrolls up and refreshes only when the loading bar is not covering the list.
     */
    @Override
    public void onClose() {
        if (this.loadingBar != null && !this.loadingBar.isShowing()) {
            if (!this.showList.isEmpty() && this.feedRecyclerView != null) {
                RecyclerUtils.scrollToPosition(this.feedRecyclerView, 0);
            }

            if (this.refreshLayout != null) {
                this.refreshLayout.autoRefresh();
            }

        }
    }

    /**
     * The activity is stored before the base class runs, because onCreate registers the receiver
     * with it.
     */
    @Override
    public void onAttach(android.app.Activity activity) {
        this.activity = activity;
        this.attached = true;
        super.onAttach(activity);
    }

    /**
     * Load-more starts off and is first turned on by a successful page one in onListLoaded.
     * createLayoutManager must run after the recycler view is found.
     */
    @Override
    protected void initViews() {
        this.refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        this.refreshLayout.setBackgroundResource(R.drawable.background_for_all);
        rootView.findViewById(R.id.smart_footer).setBackgroundResource(R.drawable.background_for_all);
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setOnRefreshListener(this::onRefreshListener);
        this.refreshLayout.setOnLoadMoreListener(this::onLoadMoreListener);
        this.feedRecyclerView = rootView.findViewById(R.id.recycler_view);
        this.createLayoutManager();
        this.currentPage = 1;
        this.listContainer = rootView.findViewById(R.id.list_container_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.userId = String.valueOf(UserSession.getUserId());
        if (TextUtils.isEmpty("follow") && savedInstanceState != null) {
            this.userId = (String) savedInstanceState.getSerializable("user_id");
        }

        this.registerReceivers();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    /**
     * Empty-button visibility 0 is View.VISIBLE. The texts set here match those in updateEmptyView
     * for the current login state.
     */
    @Override
    protected void onReady() {
        if (this.activity == null) {
            this.activity = this.getActivity();
        }

        this.loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        if (this.loadingBar != null) {
            this.loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_follow);
            this.loadingBar.setEmptyButtonVisibility(0);
            if (UserSession.isLoggedIn()) {
                this.loadingBar.setEmptyTextViewText(this.getResources().getString(R.string.no_data_tip_follow_logged_in));
                this.loadingBar.setEmptyButtonText(this.getResources().getString(R.string.no_data_btn_view_explore));
            } else {
                this.loadingBar.setEmptyTextViewText(this.getResources().getString(R.string.no_data_tip_follow_not_login));
                this.loadingBar.setEmptyButtonText(this.getResources().getString(R.string.no_data_btn_dologin));
            }

            this.loadingBar.setEmptyButtonListener(this::onEmptyButtonClick);
            this.loadingBar.setRetryButtonListener(this::onRetryClick);
        }

    }

    @Override
    public void onResultOk() {
        if (this.pribeNexAdapter != null
                && this.pribeNexAdapter.getTracker() != null) {
            (new BubbleGuidePopup(this.activity, rootView, pribeNexAdapter.getTracker())).show();
        }

    }

    /**
     * Code 1 is the only action handled: a request for the current page.
     */
    @Override
    protected void onDelayedAction(int code) {
        if (code == 1) {
            this.loadFollowPage();
        }

    }

    /**
     * Only errors tagged as the follow-list request are handled. The loading bar is hidden when
     * there are already entries to show, and finishLoad then decides between cache and empty view.
     */
    @Override
    public void onRequestError(Object successObj, Object errorObj) {
        if (errorObj != null && errorObj.equals("api_get_follow_list")) {
            this.clearBusy();
            if (this.showList.size() > 0) {
                this.loadingBar.hide();
            }

            this.finishLoad();
        }
    }

    /**
     * With nothing shown and a cache present, the cached page is loaded. Otherwise, beyond page
     * one, an empty list shows the empty view and a filled one hides the loading bar.
     */
    @Override
    protected void handleResultMessage(Message msg) {
        Logger.i(TAG, "showError");
        super.handleResultMessage(msg);
        if (this.showList.size() == 0 && this.hasCache()) {
            this.loadCacheAsync();
        } else {
            if (this.currentPage > 1) {
                if (this.showList.size() == 0) {
                    this.updateEmptyView();
                } else {
                    if (this.loadingBar != null) {
                        this.loadingBar.hide();
                    }
                }
            }
        }
    }

    /**
     * The share helper is handed every activity result; its exceptions are only printed, so they
     * never break the fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            FacebookShareHelper.getInstance().dispatch(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These ids are the retry and save-draft buttons inside the send bar, which uses this fragment
     * as its click listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.retry_btn) {
            this.retryFailedSend();
        } else if (id == R.id.save_draft_btn) {
            this.saveDraftClick();
        }

    }

    class ActionReceiver extends BroadcastReceiver {
        ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the adapter exists are ignored.
            if (pribeNexAdapter != null) {
                String action = intent.getAction();
                String pribenexId = intent.getStringExtra("moonshowid");
                switch (action) {
                    case "loginstatechange":
                        PribeNexMainV2ListFragment.this.onLoginChanged();
                        break;
                    case "finish_edit_article":
                        PribeNexMainV2ListFragment.this.refreshList();
                        break;
                    // Ignores a post whose id is already in items, skipping recommend_kol entries
                    // in the check. Otherwise the post goes on top of both items and showList. The
                    // old first row is redrawn too, and the list then scrolls up and refreshes
                    // from the server.
                    case "api_creatmoonshow": {
                        GuidePost newPribeNex = (GuidePost) intent.getSerializableExtra("mPribeNex");
                        if (newPribeNex != null) {
                            for (int i = 0; i < PribeNexMainV2ListFragment.this.items.size(); ++i) {
                                GuidePost tmp = (GuidePost) PribeNexMainV2ListFragment.this.items.get(i);
                                if (tmp.contentType.equals("recommend_kol")) {
                                    // recommended KOL card, skipped
                                } else if (newPribeNex.getId().equals(tmp.getId())) {
                                    return;
                                }
                            }

                            PribeNexMainV2ListFragment.this.items.add(0, newPribeNex);
                            PribeNexMainV2ListFragment.this.showList.add(0, newPribeNex);
                            PribeNexMainV2ListFragment.this.pribeNexAdapter.notifyItemInserted(0);
                            if (PribeNexMainV2ListFragment.this.showList.size() > 1) {
                                // The former first entry has moved to index 1 and is redrawn,
                                // since its look may depend on no longer being first.
                                PribeNexMainV2ListFragment.this.pribeNexAdapter.notifyItemChanged(1);
                            }

                            RecyclerUtils.scrollToPosition(PribeNexMainV2ListFragment.this.feedRecyclerView, 0);
                            if (PribeNexMainV2ListFragment.this.refreshLayout != null) {
                                PribeNexMainV2ListFragment.this.refreshLayout.autoRefresh();
                            }
                        }
                        break;
                    }
                    // Replaces the edited post by id in items and then in showList, skipping
                    // recommend_kol and ad entries, and notifies the adapter with the new post as
                    // payload. The first loop notifies at the old object's index in showList.
                    case "api_editmoonshow": {
                        GuidePost updatePribeNex = (GuidePost) intent.getSerializableExtra("mPribeNex");
                        if (updatePribeNex == null) {
                            return;
                        }

                        int j;
                        GuidePost tmp;
                        for (j = 0; j < PribeNexMainV2ListFragment.this.items.size(); ++j) {
                            tmp = (GuidePost) PribeNexMainV2ListFragment.this.items.get(j);
                            if (tmp.contentType.equals("recommend_kol")) {
                                // recommended KOL card, skipped
                            } else if (updatePribeNex.getId().equals(tmp.getId())) {
                                PribeNexMainV2ListFragment.this.items.remove(j);
                                PribeNexMainV2ListFragment.this.items.add(j, updatePribeNex);
                                PribeNexMainV2ListFragment.this.pribeNexAdapter.notifyItemChanged(PribeNexMainV2ListFragment.this.showList.indexOf(tmp), updatePribeNex);
                                break;
                            }
                        }

                        for (j = 0; j < PribeNexMainV2ListFragment.this.showList.size(); ++j) {
                            tmp = (GuidePost) PribeNexMainV2ListFragment.this.showList.get(j);
                            if (tmp.contentType.equals("recommend_kol")) {
                                // recommended KOL card, skipped
                            } else if (tmp.contentType.equals("google_advertisement")) {
                                // ad item, skipped
                            } else if (updatePribeNex.getId().equals(tmp.getId())) {
                                PribeNexMainV2ListFragment.this.showList.remove(j);
                                PribeNexMainV2ListFragment.this.showList.add(j, updatePribeNex);
                                PribeNexMainV2ListFragment.this.pribeNexAdapter.notifyItemChanged(j, updatePribeNex);
                                break;
                            }
                        }
                        break;
                    }
                    // The extras are stored even when the bar is hidden, so a later retry can
                    // resend them; the bar is only updated while shown.
                    case "article_post_send": {
                        int postSendState = intent.getIntExtra("article_post_send_state", -1);
                        float sendProgress = intent.getFloatExtra("article_post_send_progress", 0.0F);
                        PribeNexMainV2ListFragment.this.sendExtras = intent.getExtras();
                        if (PribeNexMainV2ListFragment.this.progressVisible) {
                            PribeNexMainV2ListFragment.this.updateSendState(postSendState, sendProgress);
                        }
                        break;
                    }
                    // Adds one to the comment count of the first matching post and redraws that
                    // row; a missing id does nothing.
                    case "comment_num": {
                        if (pribenexId != null) {
                            for (int i = 0; i < PribeNexMainV2ListFragment.this.showList.size(); ++i) {
                                GuidePost tmp = (GuidePost) PribeNexMainV2ListFragment.this.showList.get(i);
                                if (tmp.contentType.equals("recommend_kol")) {
                                    // recommended KOL card, skipped
                                } else if (tmp.contentType.equals("google_advertisement")) {
                                    // ad item, skipped
                                } else if (pribenexId.equals(tmp.getId())) {
                                    tmp.setCommentNum(tmp.getCommentNum() + 1);
                                    PribeNexMainV2ListFragment.this.pribeNexAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }

            }
        }
    }
}
