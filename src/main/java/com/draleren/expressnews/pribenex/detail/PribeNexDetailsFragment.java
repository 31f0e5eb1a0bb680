/*
 * Shows a single user post in a vertically scrolling RecyclerView assembled from delegate
 * sub-adapters: a header, mentioned deals, tag, location and time sections, the inherited comment
 * adapter, a reward block, a join button, buy links, related businesses, an ad slot and a paged
 * recommendation feed. onCreate reads routing extras, registers the edit broadcast receiver, the
 * RxBus subscription and the login launcher. initLayout then builds the adapter chain, and
 * initData2 calls refreshData to fetch the post. The fetched post is held in the pribeNex field,
 * which the menu, toolbar, share, buy and analytics code all read. Like, favorite, reward and
 * delete requests update that object and the toolbar, and post RxBus events so other screens can
 * follow.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.Gson;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.ConfirmDialog;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;
import com.mb.library.utils.DeviceUtils;
import com.mb.library.utils.RecyclerUtils;
import com.mb.library.utils.RewardToast;
import com.mb.library.utils.SharedDataStore;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.dataengine.local.LocalDataEngine;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.dataengine.ugc.model.DeleteCheckResponseData;
import com.draleren.expressnews.dataengine.user.model.ContentCollectionRequest;
import com.draleren.expressnews.dataengine.user.model.UserContent;
import com.draleren.expressnews.dataengine.user.model.UserContentListResponse;
import com.draleren.expressnews.kotlin.impression.base.BaseImpression;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.CommentActionHost;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.pribenex.tipview.TipImageView;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.LocalPassResponse;
import com.renvatec.model.pribenex.PribeNex;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.user.api.LocalRecordManager;
import app.user.api.UserApiService;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.local.venue.SubBranchHolder;
import bus.RxBus;
import app.collection.CollectionDialogLauncher;
import app.collection.CollectionToast;
import app.collection.ManagerCollectionDialog;
import commentapi.CommentListResponse;
import config.FeatureFlags;
import login.LoginChecker;
import device.DeviceInfo;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import share.ShareBean;
import user.UserInfo;
import ka.ErrorHandler;
import ka.RefreshLayoutCallback;
import events.ImmediateBuyEvent;
import events.MoonShowLikeEvent;
import events.MoonShowRemoveEvent;
import app.user.follow.FollowClickListener;
import image.ImageUrlUtils;
import app.deal.impression.ProductImpressionGroup;
import reward.RewardStatisticsResponse;
import reward.SubmitRewardResponse;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.dialog.ActionPopup;
import com.renvatec.model.guide.PostDraft;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import refresh.MoonShowRefreshEvent;
import callback.RequestCallback;
import app.norvalix.GoldScoreReward;
import reward.CommentReward;
import app.deeplink.DeepLinkRouter;
import app.search.SearchNavigator;
import callback.ShareChannelListener;
import sharemenu.ShareMenuListener;
import share.ShareInfo;
import tag.TagItem;
import tip.TipHelper;
import analytics.EventLogger;
import urls.UriUtils;
import userevents.FollowChangedEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import uk.co.com.belvonor.android.R;

public class PribeNexDetailsFragment extends DetailCommentFragment<PribeNex> implements CommentActionHost.CommentActionListener, BottomToolbar.ItemClickListener {
    /**
     * Renders feedItems as the last block of the list; onCommentsLoaded fills it one page at a
     * time from the recommendation request in loadComments.
     */
    private PribeNexDetailsAdapter feedAdapter = null;
    /**
     * Binds the post header; bindPribeNexViews and the edit receiver both rebind it, and
     * releaseResources releases it on destroy.
     */
    private PostDetailHeaderPresenter headerPresenter;
    /**
     * Routing value read from the extra bundle in onCreate and sent with both the page-view event
     * and the page-stay event.
     */
    private String ripPosition;
    private UserFollowWidget followWidget;
    private AvatarWidget avatarView;
    private TextView userNameView;
    private View moreButton;
    private TopicTagSection tagSection;
    private LinearLayout joinLayout;
    private LocationSection locationSection;
    private TimeSection timeSection;
    private View rewardDivider;
    private SubBranchHolder subBranchHolder;

    /**
     * Coin reward widget; initLayout connects its coin choice to the rewardGold request, and
     * updateImpressionCount counts it only while it is visible.
     */
    private RewardLayout rewardLayout;
    private BuyLinksSection buyLinksSection;

    /**
     * Created in onCreate through ApiServiceFactory; each of its requests is observed with this
     * fragment as the owner, and the result goes to a RequestCallback.
     */
    private PribeNexDataManager dataManager;
    /**
     * Created on first use in loadGeoCategories and reused for later related-business lookups.
     */
    private LocalDataEngine localDataEngine;
    /**
     * Registered for the local edit broadcast in onCreate and unregistered in onDestroy, so edits
     * are only seen while the fragment exists.
     */
    private EditPribeNexReceiver editReceiver;
    /**
     * Created on the first showToast call and reused after that; each call replaces its texts and
     * its click action.
     */
    private CollectionToast collectionToast;
    /**
     * Watches the RecyclerView for product impressions; updateImpressionCount moves its position
     * offset past the rows that come before the products.
     */
    private ProductImpressionGroup impressionGroup;
    /**
     * Supplied from outside through setTipHelper and may stay null; every use checks for null
     * first.
     */
    private TipHelper tipHelper;
    private TipHelper.TipVisibilityListener tipListener;

    /**
     * fromPage, fromObj, adType and categoryValue come from the extra bundle and are only
     * forwarded to analytics.
     */
    private String fromPage;
    private String fromObj;
    private String adType;
    private String categoryValue;

    /**
     * Registered in onCreate because activity-result launchers must be registered before the
     * fragment starts; a RESULT_OK from the login screen refetches the post through onLoginResult.
     */
    private ActivityResultLauncher<Intent> loginLauncher;
    private PribeNexDetailMentionAdapter mentionAdapter;

    /**
     * Whether deleting the post also takes back an incentive card; null until checked.
     */
    private Boolean hasIncentiveCard;
    /**
     * Header row of the recommendation feed; it is shown only while feedItems holds at least one
     * entry.
     */
    private RelativeLayout likeContainer = null;
    /**
     * isSlidden turns true on any vertical scroll and isClicked is cleared in onResume;
     * trackPageStay reports both for the current visit.
     */
    private boolean isSlidden;
    private boolean isClicked;
    /**
     * Current post; stays null until a load succeeds, and is set back to null when
     * UgcUtils.canEditPribeNex rejects the loaded object.
     */
    private PribeNex pribeNex;

    /**
     * Final list shared with feedAdapter and the UgcUtils observer set up in initLayout, so it is
     * cleared and refilled in place instead of being replaced.
     */
    private final ArrayList<GuidePost> feedItems = new ArrayList<>();
    /**
     * Page number for the next recommendation request; when it is 1 the result replaces the list.
     * It goes up only when a page returns items.
     */
    private int pageIndex = 1;
    /**
     * Stops refreshData from starting a second load; only onRefresh and onRetry clear it before
     * they call refreshData again.
     */
    private boolean dataLoading = false;
    private boolean isFromPush = false;
    private String bundleType = "";
    /**
     * Blocks a second like or favorite request while one is in flight; the success and failure
     * callbacks in toggleLike and toggleFavorite clear it.
     */
    private boolean actionPending = false;
    /**
     * Read from the "comment" extra; when true, applyPribeNex scrolls to the comments instead of
     * to the top.
     */
    private boolean openCommentsOnLoad;

    /**
     * Set by loadMoreComments and cleared on every result path, so only one recommendation page
     * request runs at a time.
     */
    private boolean commentsLoading = false;
    /**
     * elapsedRealtime at onReady; onPribeNexFetched compares against it to keep the loading screen
     * up for at least 1000 ms.
     */
    private long loadStartTime;
    /**
     * resumeTime and pauseTime are wall-clock milliseconds; trackPageStay divides both by 1000 to
     * report seconds.
     */
    private long resumeTime;
    private long pauseTime;

    private UserApiService userApiService;
    /**
     * Defaults to "post_detail", but onCreate overwrites rip and ripValue whenever an extra bundle
     * is present, and Bundle.getString gives null for a missing key.
     */
    private String rip = "post_detail";
    private String ripValue = "post_detail";

    protected boolean adLoaded = false;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Handed to ShareMenuListener so the channel the user picks reaches onShareChannelSelected for
     * tracking.
     */
    private final ShareChannelListener shareChannelListener = s ->
            PribeNexDetailsFragment.this.onShareChannelSelected(s);

    /**
     * Runs on the main thread; the getActivity check skips the dialog and view updates once the
     * fragment is no longer attached.
     */
    private void onIncentiveLoaded(RewardStatisticsResponse response) throws Throwable {
        if (getActivity() != null) {
            dismissProgressDialog();
            loadingBar.hide();
            onIncentiveDataLoaded(response);
        }
    }

    private void onIncentiveError(Throwable error) throws Throwable {
        error.printStackTrace();
        if (getActivity() != null) {
            dismissProgressDialog();
            loadingBar.hide();
        }
    }

    /**
     * Binds related businesses only when the response succeeds and holds at least one entry; any
     * other response leaves the holder as it was.
     */
    private void onRelatedLoaded(LocalPassResponse response) throws Throwable {
        if (response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
            subBranchHolder.bindSubBranches((ArrayList) response.getData());
        }
    }

    /**
     * Error handler for the related-business request; a failure leaves the list unbound and shows
     * nothing.
     */
    private static void ignoreError(Throwable error) throws Throwable {
    }

    @Override
    protected boolean canShowComments(PribeNex data) {
        return data != null && !data.commentDisabled && !commentForbidden;
    }

    /**
     * Listens for the local "api_editmoonshow" broadcast and swaps in the edited post when its id
     * matches the post being shown.
     */
    class EditPribeNexReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("api_editmoonshow".equals(intent.getAction())) {
                PribeNex mPribeNex = (GuidePost) intent.getSerializableExtra("mPribeNex");

                // The id check makes edits to other posts pass through unnoticed; only the header
                // is rebound here, and the other sections keep their current content.
                if (mPribeNex != null && PribeNexDetailsFragment.this.pribeNex != null && TextUtils.equals(PribeNexDetailsFragment.this.pribeNex.getId(), mPribeNex.getId())) {
                    headerPresenter.bind(mPribeNex);
                    PribeNexDetailsFragment.this.pribeNex = mPribeNex;
                    // The hideComments rule is applied again to the incoming object, because it
                    // replaces the instance the rule was applied to during loading.
                    if (FeatureFlags.hideComments) {
                        PribeNexDetailsFragment.this.pribeNex.commentDisabled = true;
                    }
                    onPribeNexEdited();

                }
            }
        }
    }

    /**
     * Starts a recommendation page request unless one is already running; the flag is cleared in
     * onCommentsLoaded, onCommentsResult and onCommentsError.
     */
    private void loadMoreComments() {
        if(!commentsLoading) {
            commentsLoading = true;
            loadComments();
        }
    }
    /**
     * A count of zero or less leaves both the label and the stored share count unchanged.
     */
    private void updateShareCount(int count) {
        if (count > 0) {
            String label = String.valueOf(count);
            bottomToolbar.setItemText(BottomToolbar.ITEM_SHARE, label);
            if (pribeNex != null) {
                pribeNex.setShareUserCount(count);
            }
        }
    }
    /**
     * Called by the mention adapter. Position -1 opens the mention list, and a DealEntry at a
     * valid position is tracked and then opened with buildStatsBundle, so position 2 is sent as
     * rip_position "2".
     */
    private void onFeedItemClick(int position, Object data) {
        if (position >= 0 && data instanceof DealEntry) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.site = "dm";
            analyticsEvent.category = "ugc";
            analyticsEvent.contentId = pribeNex.getId();
            GaTracker.INSTANCE.trackEventWithDimensions("dm-ugcpic-click", "click-dm-ugcpicdetail-content-deal", "ugcpicdetail", analyticsEvent);
            String id = ((DealEntry)data).dealId;
            DeepLinkRouter.openDealById(getContext(), id, buildStatsBundle(position));
        } else if (position == -1) {
            openMentionList();
        }
    }
    private void onMentionClick(View v) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.site = "dm";
        analyticsEvent.category = "ugc";
        analyticsEvent.contentId = pribeNex.getId();
        GaTracker.INSTANCE.trackEventWithDimensions("dm-ugcpic-click", "click-dm-ugcpicdetail-content-related", "ugcpicdetail", analyticsEvent);
        openMentionList();
    }
    /**
     * The type is the one given to showToast ("add" or "remove") and selects which dialog
     * loadInteractionUsers opens.
     */
    private void onToastClick(String type) {
        loadInteractionUsers(type);
    }

    /**
     * Marks the post so bindFollowWidget passes the clicked state, then posts FollowChangedEvent;
     * this fragment's onEvent receives that event too and rebinds the follow widget.
     */
    private void onFollowClick(UserInfo user) {
        pribeNex.setUserClicked(true);
        RxBus.getDefault().post(new FollowChangedEvent(user.getId(), user.getIsFollowed(), false, user));
        // The toast shows only when following (not unfollowing) and the host activity is not
        // finishing.
        if (user.getIsFollowed() && getContext() instanceof Activity && !(((Activity) getContext()).isFinishing())) {
            ToastUtils.show(getString(R.string.toast_user_followed));
        }

    }

    private void scrollFeedTo(int position) {
        RecyclerUtils.scrollToPosition(recyclerView, position);
    }



    /**
     * Packs the post id, fixed "post" types, the complaint type and the comment event id into
     * arguments; the optional bundle goes under "extra_bundle", where onCreate reads the routing
     * values and flags.
     */
    public static PribeNexDetailsFragment newInstance(String pribeNexId, int addCommentEventId, boolean isFromPush, Bundle bundle) {
        PribeNexDetailsFragment fragment = new PribeNexDetailsFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_id", pribeNexId);
        args.putString("extra_type", "post");
        args.putString("extra_res_type", "post");
        args.putInt("extra_complaint_res_type", 303);
        args.putInt("extra_event_id", addCommentEventId);
        if (bundle != null) {
            args.putBundle("extra_bundle", bundle);
        }
        args.putBoolean("is_from_push", isFromPush);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the adapter chain in display order. updateImpressionCount counts rows in this order
     * and openCommentsSection scrolls to a fixed position, so reordering or inserting adapters
     * changes both results.
     */
    @Override
    protected void initLayout() {
        Context context = requireContext();
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any nonzero vertical movement counts as scrolling for the page-stay event.
                if (dy != 0) {
                    isSlidden = true;
                }
            }
        });
        // The list stays hidden until a post is loaded; onPribeNexFetched, updateLoadingState and
        // onPribeNexLoaded show it only when pribeNex is not null.
        recyclerView.setVisibility(View.GONE);
        recyclerView.setItemAnimator(null);
        // Horizontal scrolling is turned off so the virtual layout only scrolls vertically.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);

        impressionGroup = new ProductImpressionGroup();
        impressionGroup.attachToRecyclerView(recyclerView);
        followWidget = rootView.findViewById(R.id.title_btn_follow);
        followWidget.adjustLayoutPadding();
        rootView.findViewById(R.id.btn_back).setOnClickListener(v -> onBackClick(v));
        rootView.findViewById(R.id.btn_search).setOnClickListener(v -> onSearchClick(v));
        moreButton = rootView.findViewById(R.id.btn_more);
        // The more button stays hidden until bindPribeNexViews finds a post, so the menu cannot
        // open with no data.
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(v -> showMoreMenu(v));
        bindFollowWidget();

        avatarView = rootView.findViewById(R.id.avatar_on_title_bar);
        userNameView = rootView.findViewById(R.id.user_name_on_title_bar);
        avatarView.setOnClickListener(v -> onAvatarClick(v));
        userNameView.setOnClickListener(v -> onUserNameClick(v));
        bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this);
        // Zero hides every toolbar item; refreshToolbar picks the real item set once a post is
        // present.
        bottomToolbar.setVisibleItems(0);
        bottomToolbar.setVisibility(View.GONE);
        View joinView = LayoutInflater.from(context).inflate(R.layout.belvonor_join_in, recyclerView, false);
        joinLayout = joinView.findViewById(R.id.layout_join);
        Button joinBtn = joinView.findViewById(R.id.join_btn);
        joinBtn.setOnClickListener(v -> onJoinClick(v));

        tipListener = new TipHelper.TipVisibilityListener() {
            @Override
            public void onShow(View view) {
                if (view instanceof TipImageView) {
                    ((TipImageView) view).refreshTipsVisibility();
                }
            }

            @Override
            public void onHide(View view) {
                if (view instanceof TipImageView) {
                    ((TipImageView) view).setTipsVisible(false);
                }
            }
        };
        headerPresenter = new PostDetailHeaderPresenter(context, tipHelper, null);
        headerPresenter.setTrackParams(rip, ripValue);
        buyLinksSection = new BuyLinksSection(getActivity(), rip, ripValue);
        buyLinksSection.setListener(impressionGroup);

        // Adapters are added in the order they appear on screen; setAdapters below hands the whole
        // list to the DelegateAdapter in one step.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());

        //  header
        addSingleView(adapters, headerPresenter.createView(recyclerView));


        //  mentions
        mentionAdapter = new PribeNexDetailMentionAdapter(context, null);
        adapters.add(mentionAdapter);


        tagSection = new TopicTagSection(context, recyclerView);
        adapters.add(tagSection.getSubAdapter(1));
        locationSection = new LocationSection(context, recyclerView);
        adapters.add(locationSection.getSubAdapter(1));
        timeSection = new TimeSection(context, recyclerView);
        adapters.add(timeSection.getSubAdapter(1));


        // The reward block and its divider start hidden; onIncentiveDataLoaded shows the divider
        // after a successful statistics response.
        View rewardDividerView = LayoutInflater.from(context).inflate(R.layout.ugc_reward_with_top_divider, recyclerView, false);
        rewardDivider = rewardDividerView.findViewById(R.id.divider_reward);
        rewardDivider.setVisibility(View.GONE);
        rewardLayout = rewardDividerView.findViewById(R.id.reward_layout);
        rewardLayout.setOnRewardClickListener(new RewardLayout.OnRewardClickListener() {
            /**
             * Handles a completed reward request.
             */
            private void onRewardSuccess(SubmitRewardResponse response) throws Throwable {
                if (getActivity() != null) {
                    dismissProgressDialog();
                    loadingBar.hide();
                    onRewardResult(response);
                }
            }

            /**
             * Handles a failed reward request.
             * @param err the request error
             */
            private void onRewardError(Throwable err) throws Throwable {
                err.printStackTrace();
                if (getActivity() != null){
                    dismissProgressDialog();
                    loadingBar.hide();
                    ToastUtils.show("打赏失败");
                }
            }

            @Override
            public void onReward(int coin) {
                // The loading layout is shown before the request, and both result callbacks hide
                // it again.
                loadingBar.showLoadingLayout();

                if (getContext() != null) {
                    // Sends the chosen coin amount for the current post; the disposable joins
                    // disposables so onDestroy cancels it.
                    Disposable disposable = UserApiService.getInstance().rewardGold(pribeNex.getId(), pribeNex.contentType, coin)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onRewardSuccess, this::onRewardError);
                    disposables.add(disposable);
                }
            }

            @Override
            public void onLoginRequired() {
                // Request code 21005 sends the login result to onActivityResult, which reloads the
                // incentive data and the first page after a successful login.
                startActivityForResult(new Intent(context, LoginActivity.class), 21005);
            }
        });
        rewardLayout.setVisibility(View.GONE);
        // The inherited comment adapter starts hidden and sits between the time section and the
        // empty-title adapter.
        adapter.hide();
        adapters.add(adapter);
        adapters.add(emptyTitleAdapter);
        addSingleView(adapters, rewardDividerView);
        addSingleView(adapters, joinView);
        addSingleView(adapters, buyLinksSection.createView());
        subBranchHolder = new SubBranchHolder(context);
        // Related businesses come after the buy links; onRelatedLoaded fills this holder once
        // loadGeoCategories gets a response.
        subBranchHolder.setTipsText("相关商家");
        subBranchHolder.setLineVisibility(View.VISIBLE, View.GONE);
        subBranchHolder.setDisplayMode(3);
        adapters.add(subBranchHolder.getAdapter());
        // Ad slot sits between the related businesses and the recommendation feed; initData2 loads
        // it unless the preference turns ads off.
        adapters.add(this.getAdAdapter(1));

        View headerView = LayoutInflater.from(context).inflate(R.layout.customer_divide_viewgroup, null);
        TextView textLabelView = (TextView) headerView.findViewById(R.id.text_info);
        // The heading text depends on AppPrefs.isChinaNewsEnabled.
        textLabelView.setText(AppPrefs.isChinaNewsEnabled(context) ? "猜你喜欢":"Posts May You Like ");
        likeContainer = headerView.findViewById(R.id.likebody_layout);
        addSingleView(adapters, headerView);

        feedAdapter = new PribeNexDetailsAdapter(getActivity(), activityResultLauncher, feedItems, "detail");
        feedAdapter.setOnItemClickListener(this);
        feedAdapter.loadMode = 1;
        // Registers feedItems and feedAdapter with UgcUtils under this fragment's hashCode; the
        // disposable goes into disposables so onDestroy releases it.
        disposables.add(UgcUtils.observePribeNexEvents(hashCode(), feedItems, feedAdapter, "detail"));
        adapters.add(feedAdapter);

        recyclerView.setAdapter(delegateAdapter);
        delegateAdapter.setAdapters(adapters);
        smartRefreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setBackgroundResource(R.drawable.background_for_all);
        View footer = rootView.findViewById(R.id.smart_footer);
        footer.setBackgroundResource(R.drawable.background_for_all);
        // Pull-to-refresh and load-more both start turned off; onCommentsLoaded turns load-more on
        // after the first page arrives.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));

        if (tipHelper != null) {
            tipHelper.bind(rootView);
        }
        bindListeners();

        // A post left in SharedDataStore is shown at once through onPribeNexLoaded with fromCache
        // true, so there is no wait for the network. The key is cleared afterwards so the same
        // object is used only once.
        Object data = SharedDataStore.getInstance().get("pribenex_detail");
        if (data instanceof PribeNex) {
            // On API levels 26 and 27 the stored post is skipped, but the key is still cleared
            // below.
            if (Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27) {
                onPribeNexLoaded((PribeNex) data, true);
            }
            SharedDataStore.getInstance().put("pribenex_detail", null);
        }
    }

    @Override
    protected void initData2() {
        // refreshData fetches the post; the ad request follows unless AppPrefs turns it off for
        // post details.
        refreshData();
        if (!AppPrefs.isPostDetailGoogleAdDisabled()) {
            loadAd("ca-app-pub-0000000000000000/0000000000");
        }
    }
    @Override
    protected void onReady() {
        // Sets up the loading bar with the post-unavailable empty state and a retry button that
        // calls onRetry, then records the load start time.
        loadingBar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_ugc_detail_unavailable);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
        loadingBar.setRetryButtonVisibility(View.VISIBLE);
        loadingBar.setRetryButtonListener(() -> onRetry());
        loadingBar.showLoadingLayout();
        loadStartTime = SystemClock.elapsedRealtime();
    }



    @Override
    public void onShareCountChanged(int shareCount) {
        // The count is applied through handler rather than inline, so the toolbar update runs as a
        // separate handler message.
        handler.post(() -> updateShareCount(shareCount));
    }

    @Override
    protected int getTopCommentLimit(PribeNex data) {
        // No cap on top comments for this content type.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onShareSuccess() {
        if (sharePopup != null) {
            sharePopup.startSecondaryShare();
        }
    }

    @Override
    public void onRefresh() {
        // Clears the load guard first; otherwise refreshData would do nothing while an earlier
        // load is still marked active.
        dataLoading = false;
        refreshData();
    }

    @Override
    protected boolean isHotCommentShown(PribeNex data, boolean cached) {
        // Hot comments are shown only for cached data.
        return cached;
    }

    protected void trackPageView() {
        // Nothing is logged until a post has loaded; resId is sent instead of the post's own id.
        if (pribeNex == null) {
            return;
        }
        HashMap<String, Object> filtersMap = new HashMap<>();
        filtersMap.put("ad_type", adType);
        filtersMap.put("category_value", categoryValue);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", resId);
        paramsMap.put("type", "post");
        paramsMap.put("fromPage", fromPage);
        paramsMap.put("fromObj", fromObj);
        paramsMap.put("rip", rip);
        paramsMap.put("rip_position", ripPosition);
        paramsMap.put("rip_value", ripValue);
        dealHelper.logUgcPageView(paramsMap, filtersMap, null);
    }

    /**
     * Set TipHelper
     */
    public void setTipHelper(TipHelper helper) {
        this.tipHelper = helper;
        // When the view already exists the helper is bound now; otherwise initLayout binds it once
        // the view is built.
        if (getView() != null) {
            if (this.tipHelper != null) {
                this.tipHelper.bind(getView());
            }
        }
    }

    @Override
    protected void onCommentsLoaded(CommentListResponse response, Object result) {
        super.onCommentsLoaded(response, result);
        // The 150 ms delay lets the comment rows lay out before updateImpressionCount counts them.
        recyclerView.postDelayed(() -> updateImpressionCount(), 150);
    }

    /**
     * Handle share action
     */
    protected void onShare() {
        // Posts with getCanShare false only show a toast. Otherwise the first image is resized to
        // fit 1920 by 1920, the share link replaces the post URL when it is not empty, and the
        // menu opens.
        if (pribeNex.getCanShare()) {

            if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0) {
                String imageUrl = ImageUrlUtils.resize(pribeNex.getImages().get(0).getUrl(), 1920, 1920, 3, true, 100);
                shareBean.setImgUrl(imageUrl);
            }
            String title = null;
            if (pribeNex.getShare() != null) {
                if (!TextUtils.isEmpty(pribeNex.getShare().title)) {
                    title = pribeNex.getShare().title;
                }
            }
            shareBean.setTitle(title);
            shareBean.setTabTitle(pribeNex.getDescription());
            shareBean.setUsername(pribeNex.getAuthor().getName());
            String url = pribeNex.getUrl();
            ShareInfo shareInfo = pribeNex.share;
            // A non-empty share link wins over the plain post URL.
            if (shareInfo != null && !TextUtils.isEmpty(shareInfo.link)) {
                url = pribeNex.share.link;
            }
            shareBean.setWapUrl(url);
            ShareBean.ShareParamsPlatform sharePlatform = new ShareBean.ShareParamsPlatform();
            sharePlatform.setType("post");
            sharePlatform.setPostId(resId);
            shareBean.setSharePlatform(sharePlatform);
            ShareBean.ShareRefer utmParams = new ShareBean.ShareRefer();
            utmParams.type = "ugcpic";
            utmParams.typeId = pribeNex.getId();
            shareBean.setUtmParams(utmParams);
            if (pribeNex.share != null && pribeNex.share.miniprogram != null) {
                shareBean.setMiniProgramInfo(pribeNex.share.miniprogram);
            }
            // The tag is built from the current time in milliseconds and stored both globally in
            // App and on this fragment.
            App.shareTag = shareTag = "WX" + System.currentTimeMillis();
            try {
                // The menu and its listener are built once and reused; releaseResources detaches
                // the listener and onDestroy drops the menu.
                if (sharePopup == null) {
                    sharePopup = new ShareMenu(getContext(), pribeNex);
                    final ShareMenuListener shareMenuListener = new ShareMenuListener(shareBean, getActivity(), sharePopup, getContext(), shareChannelListener, activityResultLauncher);
                    shareMenuListener.setAnchorView(recyclerView);
                    sharePopup.setOnItemListener(shareMenuListener);
                }
                sharePopup.setShareListener(this);
                sharePopup.showDefaultShareMenu(recyclerView.getRootView(), SystemBarsKt.hasNavigationBar(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show("这条帖子暂不支持分享");
        }
    }

    @Override
    public int getRootViewId() {
        return R.id.pribenex_detail_root;
    }

    /**
     * Handle toolbar item click according to the item id.
     */
    @Override
    public void onToolbarItemClick(int action) {
        // Toolbar taps are ignored until a post has loaded, since every handler reads pribeNex.
        if (pribeNex != null) {
            switch (action) {
                case BottomToolbar.ITEM_SHARE:
                    onShare();
                    break;
                case BottomToolbar.ITEM_COMMENT:
                    openCommentList();
                    break;
                case BottomToolbar.ITEM_LIKE:
                    onLikeClick();
                    break;
                case BottomToolbar.ITEM_FAVORITE:
                    onFavoriteClick();
                    break;
                case BottomToolbar.ITEM_BUY:
                    onBuyClick();
                    break;
            }
        }
    }

    @Override
    protected Integer getSortId() {
        return -1;
    }

    private void onLoginResult(ActivityResult result){
        // Only a successful login triggers a refetch, and it uses the fromCache=true path through
        // onPribeNexLoaded.
        if (result.getResultCode() == Activity.RESULT_OK) {
            fetchPribeNex(true);
        }
    }

    private void onShareClick(View v) {
        onShare();
    }

    /**
     * Handle edit click
     */
    private void onEditClick(Context context, View v) {
        //切到编辑页面：
        DeepLinkRouter.openPribeNexEditor(context, pribeNex.getId(), null);

    }

    /**
     * Handle delete confirm
     */
    private void onDeleteConfirm(View v) {
        showProgressDialog();
        requestDelete();
    }



    /**
     * Builds the more menu from ownership. Everyone gets share; the author gets edit when allowed
     * and delete when the state code is below 24; anyone else gets report.
     */
    private void showMoreMenu(View v) {
        if (pribeNex == null) {
            return;
        }
        Context  context = getContext();
        boolean isMine = false;
        // The post counts as the user's own only when the user is logged in and the author id
        // matches the session user id.
        if (pribeNex.getAuthor() != null && UserSession.isLoggedIn()) {
            isMine = TextUtils.equals(pribeNex.getAuthor().getId(), UserSession.getUserId());
        }
        ActionPopup morePopup = new ActionPopup(context);
        morePopup.addItem("分享", itemView -> onShareClick(itemView));
        if (isMine) {
            if (pribeNex.isEditable()) {
                morePopup.addItem("编辑", itemView -> onEditClick(context, itemView));
            }
            if(pribeNex.getStateCode() < 24) {
                // The incentive-card check runs at most once per fragment because a non-null
                // result is kept. It is asynchronous, so a delete tap made before it returns shows
                // the plain confirmation.
                if (hasIncentiveCard == null) {
                    this.dataManager.deleteCheck(pribeNex.getId()).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<DeleteCheckResponseData>() {
                        @Override
                        public boolean onFailure(int errorCode, @NonNull String errorMsg) {
                            return true;
                        }

                        @Override
                        public void onSuccess(DeleteCheckResponseData item) {
                            PribeNexDetailsFragment.this.hasIncentiveCard = item.getHasIncentiveCard();
                        }
                    }));
                }
                morePopup.addItem("删除", itemView -> onDeleteClick(context, itemView));
            }
        }
        else {
            morePopup.addItem("举报", itemView -> onReportClick(context, itemView));
        }
        Activity activity = getActivity();
        morePopup.show(rootView, SystemBarsKt.hasNavigationBar(activity));
    }


    /**
     * Handle delete click
     */
    private void onDeleteClick(Context context, View v) {
        String text = "是否确认删除？";
        if (Boolean.TRUE.equals(hasIncentiveCard)) {
            text = "删除不可恢复，获得的积分、金币、创作礼卡奖励，都会被扣减";
        }
        ActionPopup popup = new ActionPopup(context);
        popup.setTitle(text);
        popup.addItem("删除", itemView -> onDeleteConfirm(itemView));
        Activity activity = getActivity();
        popup.show(rootView, SystemBarsKt.hasNavigationBar(activity));
    }

    /**
     * Handle report click
     */
    private void onReportClick(Context context, View v) {
        // Logged-out users are sent to login with request code 21006, and onActivityResult opens
        // the report once login succeeds.
        if (UserSession.isLoggedIn()) {
            openReport();
        } else {
            startActivityForResult(new Intent(context, LoginActivity.class), 21006);
        }
    }

    /**
     * Opens the complaint page for this post.
     */
    private void openReport() {
        if (pribeNex == null) {
            return;
        }
        String title = pribeNex.getTitle();
        // Uses the title when there is one and the description otherwise.
        String content = TextUtils.isEmpty(title) ? pribeNex.getDescription() : title;
        reportComment(202, resId, content);
    }

    private void onAvatarClick(View v) {
        onAuthorClick();
    }

    private void onUserNameClick(View v) {
        onAuthorClick();
    }

    private void onJoinClick(View v) {
        onPublishWithTag();
    }

    /**
     * Counts the items laid out ahead of the product list for impression tracking.
     */
    private void updateImpressionCount() {
        int count = this.mentionAdapter.getItemCount() + 1;
        if (!tagSection.getSubAdapter(1).isHidden()) {
            count++;
        }
        if (!locationSection.getSubAdapter(1).isHidden()) {
            count++;
        }
        if (!timeSection.getSubAdapter(1).isHidden()) {
            count++;
        }
        count += adapter.getItemCount() + 1;
        if (!emptyTitleAdapter.isHidden()) {
            count++;
        }
        count++;
        if (rewardLayout.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (joinLayout.getVisibility() == View.VISIBLE) {
            count++;
        }
        BaseImpression impression = impressionGroup;
        if (impression != null) {
            impression.onPageChanged(false);
            impressionGroup.setPositionOffset(count);
        }
    }

    /**
     * Handle load more request
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        loadMoreComments();
    }

    /**
     * Bind follow widget
     */
    private void bindFollowWidget() {
        if (getContext() != null && !DeviceUtils.isTablet(getContext())) {
            UserInfo user = pribeNex == null ? null : pribeNex.getAuthor();
            if (user != null) {
                followWidget.bind(user, pribeNex.isUserClicked());
                followWidget.setOnClickListener(new FollowClickListener(getContext(), user, () -> {
                    onFollowClick(user);
                }));
            }
        } else {
            followWidget.setVisibility(View.GONE);
        }
    }

    /**
     * Handle retry action
     */
    public void onRetry() {
        dataLoading = false;
        loadingBar.showLoadingLayout();
        refreshData();
    }

    /**
     * Track share channel selection
     */
    private void onShareChannelSelected(String channel) {

        // Only the listed channels are tracked; empty or unknown channel names are dropped.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        if ("wechatfriend".equals(channel) || "wechat".equals(channel) || "weibo".equals(channel) || "qq".equals(channel) || "qqzone".equals(channel) || "facebook".equals(channel) || "email".equals(channel) || "copylink".equals(channel) || "message".equals(channel) || "more".equals(channel)) {
            trackUgcAction("ugc_share", channel);
        }
    }

    /**
     * Handles every RxBus event on the main thread; events are told apart by type, and most act
     * only when they name the current post.
     */
    private void onEvent(Object object) throws Throwable {
        if (object instanceof FollowChangedEvent) {
            FollowChangedEvent followEvent = (FollowChangedEvent) object;
            if (pribeNex != null && pribeNex.getAuthor() != null) {
                if (TextUtils.equals(followEvent.getUserId(), pribeNex.getAuthor().getId())) {
                    pribeNex.getAuthor().setIsFollowed(followEvent.isFollowed());
                    bindFollowWidget();
                }
            }
        } else if (object instanceof MoonShowLikeEvent) {
            MoonShowLikeEvent likeEvent = (MoonShowLikeEvent) object;
            // Like events this fragment posted itself carry its hashCode and are skipped, because
            // toggleLike already updated the post and the toolbar.
            if (likeEvent.getSource() != hashCode()) {
                if (pribeNex != null && TextUtils.equals(likeEvent.getPribeNexId(), pribeNex.getId())) {
                    pribeNex.setIsLike(likeEvent.isLike());
                    pribeNex.setLikeNum(likeEvent.getLikeNum());
                    refreshToolbar();
                }
            }
        } else if (object instanceof MoonShowRemoveEvent) {
            MoonShowRemoveEvent removeEvent = (MoonShowRemoveEvent) object;
            // A removal of this post, including the one requestDelete posts, closes the host
            // activity.
            if (pribeNex != null && TextUtils.equals(removeEvent.getPribeNexId(), pribeNex.getId())) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        } else if (object instanceof MoonShowRefreshEvent) {
            // Every refresh event refetches the current post, whichever post it came from.
            fetchPribeNex(true);
        } else if (object instanceof ImmediateBuyEvent) {
            ImmediateBuyEvent buyEvent = (ImmediateBuyEvent) object;
            // Buy events are matched on the comment event id passed to newInstance.
            if (eventId == buyEvent.getEventId()) {
                openBuyUrl(buyEvent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 21005 the reload depends only on the session being logged in, not on the result
        // code.
        if (requestCode == 21005) {
            if (UserSession.isLoggedIn()) {
                loadingBar.showLoadingLayout();
                loadIncentive();
                loadFirstPage();
            }
        } else if (requestCode == 21006) {
            if (resultCode == Activity.RESULT_OK && UserSession.isLoggedIn()) {
                // A user who logs in and turns out to be the author cannot report their own post.
                if (pribeNex.getAuthor() != null && TextUtils.equals(pribeNex.getAuthor().getId(), UserSession.getUserId())) {
                    return;
                }
                openReport();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            Bundle extraBundle = args.getBundle("extra_bundle");
            if (extraBundle != null) {
                // These keys overwrite the defaults only when an extra bundle exists; a missing
                // key gives null, and a missing boolean or int gives false or 0.
                rip = extraBundle.getString("rip");
                ripPosition = extraBundle.getString("rip_position");
                ripValue = extraBundle.getString("rip_value");
                fromPage = extraBundle.getString("fromPage");
                fromObj = extraBundle.getString("fromObj");
                adType = extraBundle.getString("ad_type");
                categoryValue = extraBundle.getString("category_value");
                bundleType = extraBundle.getString("type");
                isFromPush = extraBundle.getBoolean("is_from_push");
                openCommentsOnLoad = extraBundle.getBoolean("comment");
                commentNum = extraBundle.getInt("comment_num");
            }
        }
        userApiService = UserApiService.getInstance();

        editReceiver = new EditPribeNexReceiver();
        registerEditReceiver();
        // bottomToolbar is only touched when pribeNex is set. This call, made before initViews,
        // therefore changes nothing.
        refreshToolbar();

        // Bus events arrive on the main thread; errors are printed, and the subscription is
        // cancelled with disposables in onDestroy.
        Disposable disposable = RxBus.getDefault().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onEvent, Throwable::printStackTrace);
        disposables.add(disposable);
        this.dataManager = ApiServiceFactory.create(this, PribeNexDataManager.class);
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onLoginResult);
    }

    @Override
    public void onDestroy() {
        // Disposing first stops pending callbacks before the adapters and the header are released.
        disposables.clear();
        releaseResources();
        sharePopup = null;
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(editReceiver);
        }
        super.onDestroy();
    }

    private void bindListeners() {
        // The mention adapter's clicks go to onFeedItemClick, where position -1 means "show all
        // mentions".
        mentionAdapter.setOnItemClickListener((position, item) -> {
            onFeedItemClick(position, item);
        });
        timeSection.setMentionClickListener(v -> onMentionClick(v));
    }

    private void onBackClick(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onPribeNexEdited() {
    }

    private static void onSearchClick(View v) {
        // The search screen type is 2 or 3 depending on FeatureFlags.searchV2Enabled; a search
        // click event is tracked after navigation.
        SearchNavigator.startSearchIndex(v.getContext(), FeatureFlags.searchV2Enabled ? 2 : 3, "搜索 shopmate", false, "search_index_from_ugc_detail");
        AnalyticsEvent searchEvent = new AnalyticsEvent();
        searchEvent.site = "dm";
        searchEvent.category = "search";
        GaTracker.INSTANCE.trackEventWithDimensions("dm-search-click", "click-dm-ugcpicdetail-search-input", EventLabelBuilder.build("ugcpicdetail"), searchEvent);
    }

    private void onAuthorClick() {
        // Opens the profile only when the feature flag is on and the post has an author with a
        // non-empty id.
        if (FeatureFlags.authorProfileEnabled) {
            if (pribeNex != null && pribeNex.getAuthor() != null && !TextUtils.isEmpty(pribeNex.getAuthor().getId())) {
                DeepLinkRouter.openUserProfileById(getContext(), pribeNex.getAuthor().getId());
            }
        }
    }

    private void bindPribeNexViews() {
        // Does nothing for a null post except hide the more button at the end.
        if (pribeNex != null) {
            UserInfo author = pribeNex.getAuthor();
            if (author != null) {
                avatarView.setVisibility(View.VISIBLE);
                userNameView.setVisibility(View.VISIBLE);
                avatarView.bind(author);
                userNameView.setText(author.getName());
            }
            headerPresenter.bind(pribeNex);
            locationSection.bindPribeNex(pribeNex);
            timeSection.bindPribeNex(pribeNex);
            tagSection.bindPribeNex(pribeNex);
            // The join block is shown only for admin posts, and only while
            // FeatureFlags.adminEnabled is on.
            if (pribeNex.getIsAdmin()) {
                joinLayout.setVisibility(FeatureFlags.adminEnabled ? View.VISIBLE : View.GONE);
            } else {
                joinLayout.setVisibility(View.GONE);
            }
            buyLinksSection.setPribeNex(pribeNex);
            // The mention adapter gets the post's deals, so its item count feeds the impression
            // offset.
            mentionAdapter.setData(pribeNex.getDeals());
        }
        moreButton.setVisibility(pribeNex != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the collection toast above the bottom toolbar.
     */
    private void showToast(String type, String text, String title) {
        if (collectionToast == null) {
            collectionToast = new CollectionToast(getActivity());
        }
        collectionToast.setTitle(text);
        collectionToast.setSubtitle(title);
        collectionToast.setToastClickListener(() -> onToastClick(type));
        collectionToast.showAt(bottomToolbar);
    }

    private void onLikeClick() {
        // Logged-out taps open login through loginLauncher; logged-in taps are ignored while
        // another action is pending.
        if (UserSession.isLoggedIn()) {
            if (pribeNex != null && !actionPending) {
                showProgressDialog();
                if (pribeNex.getIsLike()) {
                    toggleLike(false);
                } else {
                    toggleLike(true);
                    // Only a new like is tracked; removing a like is not.
                    trackUgcAction("ugc_like", "");
                }
                // This branch runs only while the flag is false, so flipping it sets it to true;
                // toggleLike's callbacks clear it.
                actionPending = !actionPending;
            }
        } else {
            loginLauncher.launch(new Intent(getContext(), LoginActivity.class));
        }
    }

    private void onPublishWithTag() {
        if (pribeNex == null) {
            return;
        }
        // The draft takes the post's first tag when there is one, so the new post starts in the
        // same topic.
        if (UserSession.isLoggedIn()) {
            PostDraft draft = new PostDraft();
            if (pribeNex.getTags() != null && pribeNex.getTags().size() > 0) {
                draft.iPribeNexTag = pribeNex.getTags().get(0);
            }
            DeepLinkRouter.openNewPostWithDraft(getContext(), draft, null, null);
        } else {
            loginLauncher.launch(new Intent(getContext(), LoginActivity.class));
        }
    }

    private void onFavoriteClick() {
        if (UserSession.isLoggedIn()) {
            if (pribeNex != null && !actionPending) {
                // The flag is set before the request; toggleFavorite's callbacks clear it whether
                // the request succeeds or fails.
                actionPending = true;
                if (pribeNex.getIsFavorite()) {
                    toggleFavorite(false);
                } else {
                    toggleFavorite(true);
                    trackUgcAction("ugc_fav", "");
                }
                showProgressDialog();
            }
        } else {
            loginLauncher.launch(new Intent(getContext(), LoginActivity.class));
        }

    }

    /**
     * Updates the bottom toolbar from the current post.
     */
    private void refreshToolbar() {
        if (pribeNex != null) {
            if (pribeNex.getStateCode() == 13 || pribeNex.getStateCode() == 4) {
                bottomToolbar.setVisibility(View.GONE);
            } else {
                bottomToolbar.setVisibility(View.VISIBLE);
                boolean hasImmediateBuy = false;
                if (pribeNex.getImmediateBuy() == 1 && pribeNex.getImmediateBuyInfo() != null) {
                    hasImmediateBuy = true;
                }
                boolean hasSaleTag = (pribeNex.getSp() != null && pribeNex.getSp().size() > 3);
                if (hasImmediateBuy || hasSaleTag) {
                    bottomToolbar.setVisibleItems(BottomToolbar.ITEM_SHARE | BottomToolbar.ITEM_COMMENT | BottomToolbar.ITEM_LIKE
                            | BottomToolbar.ITEM_FAVORITE | BottomToolbar.ITEM_BUY);
                    bottomToolbar.setItemText(BottomToolbar.ITEM_BUY, hasImmediateBuy ? "立即购买" : "相关商品");
                } else {
                    bottomToolbar.setVisibleItems(BottomToolbar.ITEM_SHARE | BottomToolbar.ITEM_COMMENT | BottomToolbar.ITEM_LIKE
                            | BottomToolbar.ITEM_FAVORITE);
                }
                bottomToolbar.setItemChecked(BottomToolbar.ITEM_LIKE, pribeNex.getIsLike());
                bottomToolbar.setItemChecked(BottomToolbar.ITEM_FAVORITE, pribeNex.getIsFavorite());
                // Zero counts show a fixed word instead of a number, so a likeNum of 5 shows "5"
                // and 0 shows the word.
                String text = pribeNex.getShareUserCount() > 0 ? String.valueOf(pribeNex.getShareUserCount()) : "分享";
                bottomToolbar.setItemText(BottomToolbar.ITEM_SHARE, text);
                text = pribeNex.getLikeNum() > 0 ? String.valueOf(pribeNex.getLikeNum()) : "喜欢";
                bottomToolbar.setItemText(BottomToolbar.ITEM_LIKE, text);
                text = pribeNex.getFavoriteNum() > 0 ? String.valueOf(pribeNex.getFavoriteNum()) : "收藏";
                bottomToolbar.setItemText(BottomToolbar.ITEM_FAVORITE, text);
                // Comments are hidden in the toolbar when the post disables them, including
                // through the hideComments flag.
                if (pribeNex.commentDisabled) {
                    bottomToolbar.setItemVisibility(BottomToolbar.ITEM_COMMENT, View.GONE);
                }
            }
        }
    }

    private void loadGeoCategories() {
        // Joins the post's geo category ids with commas, so ids 7 and 12 become "7,12", and
        // requests related businesses for them; errors are ignored.
        if (pribeNex != null) {
            if (pribeNex.getGeoAddressInfo() != null && pribeNex.getGeoAddressInfo().getGeoCategoryInfoViews() != null && pribeNex.getGeoAddressInfo().getGeoCategoryInfoViews().size() > 0) {
                if (localDataEngine == null) {
                    localDataEngine = new LocalDataEngine(getContext());
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < pribeNex.getGeoAddressInfo().getGeoCategoryInfoViews().size(); i++) {
                    if (i != 0)
                        sb.append(",");
                    sb.append(pribeNex.getGeoAddressInfo().getGeoCategoryInfoViews().get(i).getId());
                }
                Disposable disposable = localDataEngine.getRecommendBusinesses("geo", sb.toString())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRelatedLoaded, PribeNexDetailsFragment::ignoreError);

                disposables.add(disposable);
            }
        }
    }

    private void onBuyClick() {
        // Immediate buy needs both the flag set to 1 and buy info; otherwise the product list
        // opens on its product page.
        boolean hasImmediateBuy = false;
        if (pribeNex.getImmediateBuy() == 1) {
            if (pribeNex.getImmediateBuyInfo() != null) {
                hasImmediateBuy = true;
            }
        }
        if (hasImmediateBuy) {
            openBuyUrl(pribeNex.getImmediateBuyInfo());
        } else {
            GaTracker.INSTANCE.trackEvent("UIAction", "PribeNex-PostDetails-ProductList");
            Intent intent = buildBuyGoodsIntent(false);
            if (intent != null) {
                intent.putExtra("rip", "post_sale_tag");
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the same pager as the buy button but on the mention page.
     */
    private void openMentionList() {
        Intent intent = buildBuyGoodsIntent(true);
        if (intent != null) {
            intent.putExtra("rip", "post_sale_tag");
            startActivity(intent);
        }
    }

    /**
     * Appends rip, rip_value and click_page to the buy URL. Unless a preference turns it off, it
     * also adds dm_data, a URL-encoded JSON object with res_id and res_type.
     */
    private void openBuyUrl(PribeNex.ImmediateBuyInfo buyInfo) {
        Context context = getContext();
        String buyUrl = buyInfo.buyUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("rip", "post_detail");
        params.put("rip_value", EventLogger.buyButton);
        params.put("click_page", "post_detail");
        if (!AppPrefs.isDisableEcecDataAppending(context)) {
            String key = "dm_data";
            HashMap<String, String> data = new HashMap<>();
            data.put("res_id", resId);
            data.put("res_type", type);
            // If encoding fails the stack trace is printed and dm_data is left out; the link still
            // opens.
            try {
                String value = URLEncoder.encode(new Gson().toJson(data), "UTF-8");
                params.put(key, value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String shoppingUrl = UriUtils.appendParams(buyUrl, params);
        // External opening needs the post's flag and no preference blocking it; the external app
        // URL falls back to the shopping URL when it is empty.
        boolean openInExternal = buyInfo.openInExternal && !AppPrefs.isCloseInExternal(context);
        if (openInExternal) {
            HashMap<String, String> exinfo = new HashMap<>();
            exinfo.put("title", "晒货详情");
            exinfo.put("buyUrl", shoppingUrl);
            String url = buyInfo.openInExternalAppUrl;
            if (TextUtils.isEmpty(url)) {
                url = shoppingUrl;
            }
            DeepLinkRouter.openShoppingUrl(context, buyInfo.openInExternalAppScheme, url, exinfo);
        } else {
            DeepLinkRouter.openCouponUrl(null, "晒货详情", shoppingUrl, context);
        }
    }

    /**
     * Dismisses progress, binds the views, hands the post to the base adapter, then refreshes the
     * toolbar. After that it either opens the comments or scrolls to the top, and submits the
     * products for impressions.
     */
    private void applyPribeNex(boolean fromCache) {
        dismissProgressDialog();
        bindPribeNexViews();
        setDataWithLoading(pribeNex, fromCache);
        postEventIfLoaded();
        refreshToolbar();
        if (openCommentsOnLoad) {
            // The 100 ms delay lets the list lay out before it jumps to the comments.
            handler.postDelayed(() -> openCommentsSection(), 100);
        } else {
            scrollFeedTo(0);
        }
        if (impressionGroup != null && pribeNex != null) {
            impressionGroup.submitProducts(pribeNex.getSp());
        }
    }

    /**
     * Scrolls to the comments and opens the input when there are no comments yet.
     */
    private void openCommentsSection() {
        // Position 4 is a fixed row index in the adapter chain. The input opens only when
        // commentNum from the extras is zero or less and the user is logged in.
        scrollFeedTo(4);
        if (commentNum <= 0 && UserSession.isLoggedIn()) {
            replyTarget = null;
            openCommentInput(true);
        }
    }

    private Bundle buildStatsBundle(int position) {
        // Click statistics for a mentioned deal; rip_position is the tapped position as text.
        Bundle args = new Bundle();
        args.putString("fromPage", "post_detail");
        args.putString("rip", "post_detail");
        args.putString("rip_position", String.valueOf(position));
        args.putString("rip_value", "post_content_sticker");
        args.putString("res_id", resId);
        args.putString("click_page", "post_detail");
        return args;
    }

    private Intent buildBuyGoodsIntent(boolean isShowRelated) {
        // Shows all tabs only when both sources exist: visible mentions and at least one product
        // give a tab count of 2, which is more than 1. With only one source the count is 1.
        if (pribeNex != null) {
            Intent intent = new Intent(getContext(), BuyGoodsPagerActivity.class);
            intent.putExtra("key_single_product_pribenex_id", pribeNex.getId());
            PribeNex basicPribeNex = copyBasicInfo(pribeNex);
            if (basicPribeNex != null) {
                intent.putExtra("key.pribenex.item", basicPribeNex);
            }
            int tabCount = 0;
            if (timeSection.isMentionVisible()) {
                tabCount++;
            }
            if (pribeNex.getSp() != null && !pribeNex.getSp().isEmpty()) {
                tabCount++;
            }
            intent.putExtra("key_show_all_tab", tabCount > 1);
            intent.putExtra("key_select_page", isShowRelated ? "page_mention_list" : "page_sp_list");
            return intent;
        }

        return null;
    }

    /**
     * Only the id, author and analytics info are copied into a new object, so the pager intent
     * gets just these fields.
     */
    private PribeNex copyBasicInfo(PribeNex src) {
        if (src != null) {
            PribeNex instance = new PribeNex();
            instance.setId(src.getId());
            instance.setAuthor(src.getAuthor());
            instance.setGoogleAnalyticsInfo(src.getGoogleAnalyticsInfo());
            return instance;
        } else {
            return null;
        }
    }

    /**
     * Wraps one view in a single-item adapter with a linear layout helper and appends it to the
     * chain.
     */
    private SingleViewSubAdapter addSingleView(LinkedList<DelegateAdapter.Adapter> adapters, View view) {
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(getContext(), new LinearLayoutHelper(), 1);
        adapter.setContentView(view);
        adapters.add(adapter);
        return adapter;
    }

    /**
     * Converts resumeTime and pauseTime to whole seconds, so 125400 ms becomes 125, and logs them
     * with the routing parameters.
     */
    private void trackPageStay() {
        Map<String, Object> stayParams = new ArrayMap<>();
        stayParams.put("start", resumeTime / 1000);
        stayParams.put("end", pauseTime / 1000);
        stayParams.put("isClicked", isClicked);
        stayParams.put("isSlidden", isSlidden);
        Map<String, Object> postParams = new ArrayMap<>();
        postParams.put("id", resId);
        postParams.put("type", "post");
        postParams.put("fromPage", fromPage);
        postParams.put("fromObj", fromObj);
        postParams.put("rip", rip);
        postParams.put("rip_position", ripPosition);
        postParams.put("rip_value", ripValue);
        dealHelper.logEvent("uk.ugc", "read", postParams, stayParams, null, null);
    }

    /**
     * After a success the count moves by one and never goes below zero, so unliking at 0 gives
     * max(-1, 0) = 0. The toolbar is refreshed and the change is broadcast with this fragment as
     * the source.
     */
    private void toggleLike(boolean state) {
        (state ? dataManager.addLike(resId) : dataManager.deleteLike(resId)).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
            @Override
            public boolean onFailure(int errorCode, @NonNull String errorMsg) {
                actionPending = false;
                dismissProgressDialog();
                ToastUtils.show(errorMsg);
                return true;
            }

            @Override
            public void onSuccess(Object item) {
                actionPending = false;
                dismissProgressDialog();
                pribeNex.setIsLike(state);
                pribeNex.setLikeNum(Math.max(pribeNex.getLikeNum() + (state ? 1 : -1), 0));
                refreshToolbar();
                RxBus.getDefault().post(new MoonShowLikeEvent(hashCode(), pribeNex.getId(), state, pribeNex.getLikeNum()));
            }
        }));
    }

    /**
     * Detaching the adapter and the share listener on destroy keeps the views and the popup from
     * calling back into this fragment.
     */
    private void releaseResources() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (headerPresenter != null) {
            headerPresenter.release();
        }
        if (sharePopup != null) {
            sharePopup.setOnItemListener(null);
        }
    }

    private void toggleFavorite(boolean state) {
        (state ? dataManager.addFavorite(resId) : dataManager.deleteFavorite(resId)).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
            @Override
            public boolean onFailure(int errorCode, @NonNull String errorMsg) {
                actionPending = false;
                dismissProgressDialog();
                ToastUtils.show(errorMsg);
                return true;
            }

            @Override
            public void onSuccess(Object data) {
                actionPending = false;
                dismissProgressDialog();
                pribeNex.setIsFavorite(state);
                // Clamped at zero like the like count; the toolbar item is updated directly rather
                // than through refreshToolbar.
                pribeNex.setFavoriteNum(Math.max(pribeNex.getFavoriteNum() + (state ? 1 : -1), 0));
                bottomToolbar.setItemChecked(BottomToolbar.ITEM_FAVORITE, state);
                String label = pribeNex.getFavoriteNum() > 0 ? String.valueOf(pribeNex.getFavoriteNum()) : "收藏";
                bottomToolbar.setItemText(BottomToolbar.ITEM_FAVORITE, label);
                if (state) {

                    showToast("add", "收藏成功", "加入收藏夹");
                } else {
                    // After removing a favorite, the server is asked whether the post is still in
                    // an album; onFavoriteResult shows the manage toast if it is.
                    checkFavoriteState();
                }
            }
        }));
    }
    private void onRewardResult(BaseBeanV2 result) {
        // A success reloads the incentive statistics. A failure without an error message is given
        // a fixed message for its code, and unknown codes get a generic failure text.
        if (result != null) {
            if (result.isSuccess()) {
                loadIncentive();
                ToastUtils.show("打赏成功");
            } else {
                String message = result.getError();
                if (TextUtils.isEmpty(message)) {
                    int code = result.getCode();
                    switch (code) {
                        case 1071001:
                            message = "仅能打赏一次";
                            break;
                        case 1071002:
                            message = "晒货不存在";
                            break;
                        case 1071003:
                            message = "该晒货不能够被打赏";
                            break;
                        case 1071004:
                            message = "不能打赏自己";
                            break;
                        case 1071005:
                            message = "金币余额不足";
                            break;
                        case 1004:
                            message = "尚未登录";
                            break;
                        default:
                            message = "打赏失败";
                            break;
                    }
                }
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
            }
        }
    }

    private void checkFavoriteState() {
        // Errors from this check are dropped by onFavoriteError, so nothing is shown.
        Disposable disposable = userApiService.isContentInAlbum(resId, "post")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFavoriteResult, PribeNexDetailsFragment::onFavoriteError);
        disposables.add(disposable);
    }

    private void loadInteractionUsers(String type) {
        showProgressDialog();
        // Asks for the first 20 album entries for this post and the given type; both outcomes
        // dismiss the progress dialog.
        Disposable disposable = userApiService.getAlbumManageList(resId, "post", type, 1, 20)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onInteractionUsers(type, response), this::onInteractionError);
        disposables.add(disposable);
    }

    private void onFavoriteResult(BaseBeanV2 result) throws Throwable {
        // The manage toast shows only when the server still reports the post in an album.
        if (result.isSuccess()) {
            UserContent data = (UserContent) result.getData();
            if (data != null && data.isInAlbum()) {
                showToast("remove", "取消收藏成功", "管理收藏夹");
            }
        }
    }

    private static void onFavoriteError(Throwable error) throws Throwable {
    }

    private void requestDelete() {
        // Error 1051 shows a one-button dialog with a fixed text when the message is empty; other
        // errors show the message as a toast. Success finishes the activity.
        dataManager.deletePost(resId).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<GoldScoreReward>() {
            @Override
            public boolean onFailure(int errorCode, String errorMsg) {
                dismissProgressDialog();
                if (errorCode == 1051) {
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "该帖已被评选为精华帖，不允许删除哦~";
                    }
                    ConfirmDialog dialog = new ConfirmDialog(getContext(), "one") {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    dialog.setTitle("删除失败");
                    dialog.setMessage(errorMsg);
                    dialog.setConfirmText("确认");
                    dialog.show();
                } else {
                    ToastUtils.show(errorMsg);
                }
                return true;
            }

            @Override
            public void onSuccess(GoldScoreReward item) {
                dismissProgressDialog();
                String text = "删除成功";
                if (item != null && item.getReward() != null) {
                    CommentReward reward = item.getReward();
                    if (reward != null) {
                        int score = reward.getScore();
                        int gold = reward.getGold();
                        // A negative score or gold change switches the toast to the deduction
                        // wording; otherwise the default success text is shown.
                        if (score < 0 || gold < 0) {
                            text = "积分扣除";
                        }
                        RewardToast rewardToast = new RewardToast(getContext(), reward.getScore(), reward.getGold(), text);
                        rewardToast.show(1500);
                    } else {
                        ToastUtils.show(text);
                    }
                } else {
                    ToastUtils.show(text);
                }
                if (pribeNex != null) {
                    // Posting the removal lets other screens drop the post; this fragment's own
                    // onEvent also finishes the activity.
                    RxBus.getDefault().post(new MoonShowRemoveEvent(pribeNex.getId()));
                }
                getActivity().finish();
            }
        }));
    }

    private void onCommentsLoaded(List<GuidePost> items) {
        // Clears the flag set in loadMoreComments. The failure paths in onCommentsResult and
        // onCommentsError clear it as well.
        commentsLoading = false;
        // The old size drives the notifications: with 20 items and a second page of 20, row 19 is
        // refreshed and 20 rows are inserted from position 20.
        int unchangedCount = feedAdapter.getItemCount();
        if (pageIndex == 1) {
            feedItems.clear();
        }
        if (items != null) {
            feedItems.addAll(items);
        }
        if (pageIndex == 1) {
            feedAdapter.notifyDataSetChanged();
        } else {
            feedAdapter.notifyItemChanged(unchangedCount - 1);
            feedAdapter.notifyItemRangeInserted(unchangedCount, feedAdapter.getItemCount() - unchangedCount);
        }
        // An empty or null page marks the feed as finished; a non-empty page moves to the next
        // page number.
        if (items != null && !items.isEmpty()) {
            pageIndex++;
            smartRefreshLayout.finishLoadMore();
        } else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        smartRefreshLayout.setEnableLoadMore(true);

        likeContainer.setVisibility(feedItems.isEmpty() ? View.GONE : View.VISIBLE);
        dismissProgressDialog();
    }

    private void onCommentsResult(BaseBeanV2 result) throws Throwable {
        // A failed response ends the load-more spinner as failed and keeps any existing items.
        if (result.isSuccess()) {
            List<GuidePost> items = (List<GuidePost>) result.getData();
            onCommentsLoaded(items);
        } else {
            commentsLoading = false;
            smartRefreshLayout.finishLoadMore(false);
            likeContainer.setVisibility(feedItems.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private void onCommentsError(Throwable error) throws Throwable {
        commentsLoading = false;
        smartRefreshLayout.finishLoadMore(false);
        likeContainer.setVisibility(feedItems.isEmpty() ? View.GONE : View.VISIBLE);
    }
    /**
     * Fetches the post detail from the server.
     */
    private void fetchPribeNex(boolean fromCache) {
        // Refresh-layout errors go to ErrorHandler; the fromCache flag only picks which success
        // path runs.
        dataManager.getPribeNexDetail(resId).observe(this, new RequestCallbackWrapperForJava<>(new ErrorHandler(new RefreshLayoutCallback(smartRefreshLayout)), null, new RequestCallback<PribeNex>() {
            @Override
            public boolean onFailure(int errorCode, String errorMsg) {
                // The loading bar gets 1 when a post is already shown and 0 otherwise, so a failed
                // refetch keeps visible content.
                loadingBar.onRequestResult(pribeNex != null ? 1 : 0, false);
                return false;
            }

            @Override
            public void onSuccess(PribeNex data) {
                // When the flag is true, the result goes through onPribeNexLoaded, which rebinds
                // and tracks the view but does not reload incentives, the feed or geo businesses.
                // When false, the full first-load path in onPribeNexFetched runs. Login results
                // and MoonShowRefreshEvent use true.
                if (fromCache) {
                    onPribeNexLoaded(data, false);
                } else {
                    onPribeNexFetched(data);
                }
            }
        }));
    }
    /**
     * Delayed follow-up from onPribeNexFetched; it reads pribeNex when it runs, not when it was
     * scheduled.
     */
    private void updateLoadingState() {
        loadingBar.onRequestResult(pribeNex != null ? 1 : 0, true);
        recyclerView.setVisibility(pribeNex == null ? View.GONE : View.VISIBLE);
    }
    private void loadComments() {
        // Requests the recommendation list for this post, 20 per page, starting at pageIndex.
        Disposable disposable = UgcApi2.getInstance().getGuessLikeList(resId, "post", pageIndex, 20)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCommentsResult, this::onCommentsError);
        disposables.add(disposable);
    }

    private void onPribeNexFetched(PribeNex data) {
        // The full first-load path. A post the edit check accepts starts the incentive, feed and
        // geo requests and is queued with LocalRecordManager; a rejected post ends up null and its
        // toolbar is emptied.
        this.pribeNex = data;
        final boolean editable = UgcUtils.canEditPribeNex(pribeNex);
        if (!editable) {
            this.pribeNex = null;
            bottomToolbar.setVisibleItems(0);
        }
        if (pribeNex != null) {
            if (FeatureFlags.hideComments) {
                pribeNex.commentDisabled = true;
            }
            updateEditTag(pribeNex.getAuthor() != null ? pribeNex.getAuthor().id : null);
            loadIncentive();
            loadMoreComments();
            rewardLayout.setResInfo(pribeNex.getAuthor());
            // The edit check rejected this post, so pribeNex is null and the toolbar has no items.
            // The loading bar then gets result 0 and shows the "unavailable" empty state.
            // applyPribeNex below still runs with the null post.
            if (getContext() != null) {
                LocalRecordManager.getInstance(getContext()).enqueuePost(pribeNex);
            }
            loadGeoCategories();
            trackPageView();
        }

        // Keeps the loading screen up for at least one second: 300 ms after onReady the result
        // waits 700 ms more, while 1200 ms shows it at once.
        long elapsed = SystemClock.elapsedRealtime() - loadStartTime;
        if (elapsed >= 1000) {
            recyclerView.setVisibility(pribeNex != null ? View.VISIBLE : View.GONE);
            loadingBar.onRequestResult(pribeNex != null ? 1 : 0, true);
        } else {
            handler.postDelayed(() -> updateLoadingState(),1000 - elapsed);
        }
        bindFollowWidget();
        applyPribeNex(false);
    }
    /**
     * Lighter path used for the cached post and for refetches; it tracks a page view only when the
     * data is not from cache.
     */
    private void onPribeNexLoaded(PribeNex data, boolean fromCache) {
        this.pribeNex = data;
        final boolean editable = UgcUtils.canEditPribeNex(pribeNex);
        if (!editable) {
            this.pribeNex = null;
        }
        if (FeatureFlags.hideComments && pribeNex != null) {
            pribeNex.commentDisabled = true;
        }

        if (!fromCache) {
            trackPageView();
        } else {
            // Cached data is shown straight away, without the one-second minimum used in
            // onPribeNexFetched.
            recyclerView.setVisibility(pribeNex != null ? View.VISIBLE : View.GONE);
            loadingBar.onRequestResult(pribeNex != null ? 1 : 0, true);
        }
        applyPribeNex(fromCache);
    }

    /**
     * Refresh moon show data
     */
    private void refreshData() {
        // Fetches the post through the full path and loads the first page; the guard makes repeat
        // calls do nothing until onRefresh or onRetry clears it.
        if (!dataLoading) {
            dataLoading = true;
            fetchPribeNex(false);
            loadFirstPage();
        }
    }


    /**
     * Registration needs a context; without one the fragment never receives edit broadcasts.
     */
    private void registerEditReceiver() {
        if (getContext() != null) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction("api_editmoonshow");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.editReceiver, filter);
        }
    }

    /**
     * Load incentive data by request server.
     */
    private void loadIncentive() {
        // Statistics are requested only for posts whose state code is 16 or more, and only while a
        // context exists.
        if (pribeNex != null && pribeNex.stateCode >= 16) {
            if (getContext() != null) {
                Disposable disposable = UserApiService.getInstance().getRewardStatistics(pribeNex.getId(), pribeNex.contentType)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onIncentiveLoaded, this::onIncentiveError);
                disposables.add(disposable);
            }
        }
    }

    /**
     * Handle incentive data loaded
     */
    private void onIncentiveDataLoaded(RewardStatisticsResponse response) {
        // The loading bar is set to success even when the response fails; only a success shows the
        // reward divider and statistics.
        if (response != null && response.isSuccess()) {
            rewardDivider.setVisibility(View.VISIBLE);
            rewardLayout.setStatistics(response.getData());
        }
        loadingBar.onRequestResult(1, true);
    }

    /**
     * Record trace for user action
     */
    private void trackUgcAction(String action, String label) {
        // Logs a post action with resId and the given label, for example "ugc_like" with an empty
        // label or "ugc_share" with a channel.
        dealHelper.logUgcEvent(action, "post", resId, "detail", label, this, null);
    }

    /**
     * Comment count from the extras; openCommentsSection opens the input only when it is zero or
     * less.
     */
    private int commentNum = 0;

    /**
     * For "add", a non-empty list opens the album manager and an empty list opens the
     * create-collection launcher. For other types only a non-empty list opens the manager.
     */
    private void onInteractionUsers(String type, UserContentListResponse response) throws Throwable {
        dismissProgressDialog();
        if (response.isSuccess()) {
            List<UserContent> items = response.getData();
            ManagerCollectionDialog dialog = new ManagerCollectionDialog(getActivity(), resId,"post", type);
            if (TextUtils.equals("add", type)) {
                if (items != null && items.size() > 0) {
                    dialog.setData(items, response.getHasMore());
                    dialog.show();
                } else {
                    ContentCollectionRequest request = new ContentCollectionRequest();
                    request.contentId = resId;
                    request.contentType = "post";
                    final CollectionDialogLauncher launcher = new CollectionDialogLauncher(getActivity(), request);
                    launcher.show();
                }
            } else {
                if (items != null && items.size() > 0) {
                    dialog.setData(items, response.getHasMore());
                    dialog.show();
                }
            }
        }
    }

    private void onInteractionError(Throwable error) throws Throwable {
        dismissProgressDialog();
    }

    @Override
    public void onPause() {
        if (tipHelper != null) {
            tipHelper.unregister(tipListener);
        }
        // Screen analytics are sent only for logged-in users. City, distance, relation id and item
        // ids default to the not-set string and are replaced only by non-empty post values.
        if (LoginChecker.isLoggedIn()) {
            //for google analytics tracker
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.site = "dm";
            analyticsEvent.contentId = resId;
            if (getContext() != null) {
                // Device ID
                analyticsEvent.deviceId = DeviceInfo.getDeviceId(getContext());
            }
            //customer
            String userCity = getResources().getString(R.string.not_set);
            String distance = getResources().getString(R.string.not_set);
            String cityCode = getResources().getString(R.string.not_set);
            String itemId = getResources().getString(R.string.not_set);
            //category
            StringBuilder cat = new StringBuilder();
            cat.append("ugc");
            cat.append(",");
            cat.append("post");
            if (pribeNex != null) {
                if (pribeNex.getGoogleAnalyticsInfo() != null && !TextUtils.isEmpty(pribeNex.getGoogleAnalyticsInfo().getCategoryPath())) {
                    analyticsEvent.categoryPath = pribeNex.getGoogleAnalyticsInfo().getCategoryPath();
                }
                if (pribeNex.getUgcCategories() != null && pribeNex.getUgcCategories().size() > 0) {
                    analyticsEvent.ugcCategory = pribeNex.getUgcCategories().get(0).getName();
                }
                if (pribeNex.getOperateTags() != null && pribeNex.getOperateTags().size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    // Affiliate tag titles are joined with "|" and the trailing bar is removed, so
                    // "A|B|" becomes "A|B".
                    for (TagItem item : pribeNex.getOperateTags()) {
                        if (TextUtils.equals(item.getType(), "affiliate")) {
                            sb.append(item.getTitle()).append("|");
                        }
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.lastIndexOf("|"));
                        analyticsEvent.affiliateTags = sb.toString();
                    }
                }
                if (pribeNex.getAuthor() != null) {
                    analyticsEvent.author = pribeNex.getAuthor().getId() + "-" + pribeNex.getAuthor().getName();
                }
                if (TextUtils.equals(pribeNex.getReportKey(), "birthday_2021")) {
                    analyticsEvent.campaign = "birthdayactivity";
                }
                if (pribeNex.getGeoAddressInfo() != null) {
                    if (!TextUtils.isEmpty(pribeNex.getGeoAddressInfo().getCityName())) {
                        userCity = pribeNex.getGeoAddressInfo().getCityName();
                    }
                    if (!TextUtils.isEmpty(pribeNex.getGeoAddressInfo().getDistance())) {
                        distance = pribeNex.getGeoAddressInfo().getDistance();
                    }
                    // The relation id is used as the city code only when the relation type is 2
                    // and the id is not empty.
                    if (pribeNex.getGeoAddressInfo().getRealRelationType() == 2 && !TextUtils.isEmpty(pribeNex.getGeoAddressInfo().getRelationId())) {
                        cityCode = pribeNex.getGeoAddressInfo().getRelationId();
                    }
                }

                if (pribeNex.getItemRels() != null && pribeNex.getItemRels().size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    int validIndex = 0;
                    // Item ids of type 5 are joined with "|", and validIndex keeps a bar from
                    // being written before the first one.
                    for (int i = 0; i < pribeNex.getItemRels().size(); i++) {
                        if (pribeNex.getItemRels().get(i).getType() == 5) {
                            if (validIndex != 0) {
                                sb.append("|");
                            }
                            sb.append(pribeNex.getItemRels().get(i).getItemId());
                            validIndex++;
                        }
                    }
                    if (!TextUtils.isEmpty(sb.toString())) {
                        itemId = sb.toString();
                    }
                }
                // Guide posts get ",guide" appended, giving "ugc,post,guide".
                if (pribeNex.isGuide()) {
                    cat.append(",");
                    cat.append("guide");
                }
            }

            analyticsEvent.category = cat.toString();
            analyticsEvent.city = userCity;
            analyticsEvent.distance = distance;
            analyticsEvent.relationId = cityCode;
            analyticsEvent.itemIds = itemId;
            GaTracker.INSTANCE.trackScreenWithDimensions("dm-ugc-ugcpicdetail", analyticsEvent);
        }

        super.onPause();
        // The pause time is recorded after super.onPause, and the stay event uses it with the
        // resume time from onResume.
        pauseTime = System.currentTimeMillis();
        trackPageStay();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tipHelper != null) {
            tipHelper.register(tipListener);
        }
        // Each resume starts a new stay window and clears the click and scroll flags for it.
        resumeTime = System.currentTimeMillis();
        isClicked = false;
        isSlidden = false;
    }

    @Override
    public int getCommentSourceType() {
        return R.id.main_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pribenex_activity_detail;
    }
    @Override
    protected int getScrollViewId() {
        return R.id.status_bar_place_holder;
    }
}
