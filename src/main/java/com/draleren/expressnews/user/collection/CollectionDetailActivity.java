/*
 * Shows one collection folder, named by the "id" intent extra, and lets the viewer manage it
 * (owner) or follow it (other users). onCreate binds the views and sizes the title bars, and the
 * base class then calls loadData, which fetches the folder. onFolderLoaded stores the folder, and
 * bindFolderData fills the header; on the first load it also builds a three-tab ViewPager2, one
 * list per sort order. Every header decision compares UserSession's user id with the folder
 * author's id: the owner gets the edit, private switch, more-menu and add-content controls, and
 * others get the follow button. RxBus events from other screens adjust counts, trigger reloads or
 * close the screen; eventId tags the events this instance posts. All Rx subscriptions share one
 * CompositeDisposable that is cleared in onDestroy.
 */
package com.draleren.expressnews.user.collection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.dialog.ActionPopup;
import app.deeplink.DeepLinkRouter;
import app.format.NumberFormatUtils;
import app.user.api.UserApiService;

import bus.RxBus;

import callback.EmptyCallback;

import com.bumptech.glide.request.RequestOptions;
import com.belvonor.android.databinding.ActivityCollectionDetailBinding;
import com.belvonor.android.databinding.LayoutCollectionDetailHeaderBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ConfirmDialog;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.mb.library.utils.TabTitleFactory;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dataengine.user.model.UserContent;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;

import display.DisplayUtils;

import events.FolderContentRemovedEvent;
import events.FolderDeletedEvent;
import events.FolderRemovedEvent;
import events.FolderUpdatedEvent;
import events.FollowChangedEvent;
import events.ItemDeletedEvent;

import image.ImageLoader;


import analytics.EventLogger;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import corners.RoundCornerTransform;

import uk.co.com.belvonor.android.R;

import user.Author;
import user.UserInfo;

public class CollectionDetailActivity extends SlideBackAppCompatActivity {
    private Activity hostActivity;
    private String[] sortOptions;
    private ViewPager2 viewPager;
    private RelativeLayout titleBackground;
    private RelativeLayout titleBarContainer;
    private TextView followButton;
    private TextView titleText;
    private ImageView coverImage;
    private AvatarWidget authorAvatar;
    private TextView authorNameText;
    private TextView countText;
    private TextView summaryText;
    private ImageView editButton;
    private MagicIndicator tabIndicator;
    private ImageButton backButton;
    private ImageButton moreButton;
    private LinearLayout privateToggleRow;
    private Switch privateSwitch;
    /**
     * When true, the next onPrivateCheckChanged call is swallowed and the flag resets to false;
     * code sets this just before it changes the switch itself, so that change is not sent to the
     * server.
     */
    private boolean skipSwitchCallback = true;
    /**
     * Used only in onResume to log a view of this folder.
     */
    private EventLogger favoriteRequestHelper;
    private AppBarLayout appBarLayout;
    private RelativeLayout titleBarContainerTrans;
    private ImageButton backButtonTrans;
    private ImageButton moreButtonTrans;
    private CoordinatorLayout contentLayout;
    private TextView addContentButton;
    /**
     * Private value last requested or last synced from the folder; the switch shows the inverse,
     * so checked means public.
     */
    private boolean pendingPrivate;
    /**
     * Last app bar offset handled, so updateHeaderAlpha skips repeated callbacks with the same
     * offset.
     */
    private int lastVerticalOffset = 0;
    /**
     * Tag put on posted bus events; taken from the intent, or this instance's hashCode when absent
     * or 0, and used to ignore this activity's own FolderUpdatedEvent.
     */
    private int eventId = 0;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String folderId;
    private UserContent folder;
    /**
     * Set by bus events that change the folder's contents; once true, a reload refreshes the
     * current tab instead of rebuilding the pager, and selecting a tab refreshes that tab's list.
     */
    private boolean needRefresh = false;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Tab index last reported by onPageSelected; used to find the fragment to refresh after a
     * reload.
     */
    private int currentTabPosition = 0;
    private UserApiService collectionApi;
    private ActivityCollectionDetailBinding binding;

    /**
     * Builds a CommonNavigator with one title per tabTitles entry and no indicator drawable, since
     * getIndicator returns null. Tapping a title moves the pager to that index, dy becomes the
     * navigator's left padding, and bindPager links the indicator to the pager's scrolling.
     */
    private static void setupMagicIndicator(final MagicIndicator indicatorView,
                                            final ViewPager2 viewPager, final String[] tabTitles, boolean isAdjustMode, int lineWidth2,int dy) {
        CommonNavigator mCommonNavigator = new CommonNavigator(indicatorView.getContext());
        mCommonNavigator.setAdjustMode(isAdjustMode);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                int selectColor = context.getResources().getColor(R.color.dm_main);
                int unselectColor = context.getResources().getColor(R.color.text_color_66);
                // Titles are 13 in size and switch between the two colours on selection;
                // lineWidth2 is passed to the factory unchanged.
                return TabTitleFactory.getPagerTitleView(context, tabTitles[index], 13, unselectColor, selectColor, lineWidth2, false, false, view -> selectPage(viewPager, index, view));
            }
        });
        mCommonNavigator.setLeftPadding(dy);
        indicatorView.setNavigator(mCommonNavigator);
        TabIndicatorHelper2Kt.bindPager(indicatorView, viewPager);
    }
    
    /**
     * The clicked view is not used; only the index decides the page.
     */
    private static void selectPage(final ViewPager2 viewPager,
                                   final int index, final View v) {
        viewPager.setCurrentItem(index);
    }


    /**
     * Unfollowing needs confirmation in a dialog, but following is sent at once. folder must
     * already be loaded.
     */
    private void onFollowClicked() {
        if (folder.getFollow()) {
            showUnfollowDialog();
        } else {
            requestFollow(true);
        }
    }

    /**
     * The edit entry appears only when the folder has content; delete is always offered.
     */
    private void showMoreMenu() {
        ActionPopup popup = new ActionPopup(hostActivity);
        if (folder.getContentTotal() != 0) {
            popup.addItem("编辑收藏夹", this::onEditFolderClick);
        }
        popup.addItem("删除收藏夹", this::onDeleteFolderClick);
        popup.show(binding.getRoot(), SystemBarsKt.hasNavigationBar(this));
    }

    /**
     * Reveals the content and hides the loading bar if it exists; called on both success and
     * failure of the folder load.
     */
    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        if (loadingBar != null) {
            loadingBar.hide();
        }
    }

    /**
     * The same follow flag picks the endpoint and is passed to both handlers, so success and error
     * messages match the action taken. The network call runs on the io scheduler, and the result
     * is delivered on the main thread.
     */
    private void requestFollow(boolean follow) {
        Disposable disposable;
        Observable<? extends BaseBeanV2> observable = follow
                ? collectionApi.followAlbum(folderId)
                : collectionApi.removeAlbumFollow(folderId);
        disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onFollowResult(follow, response), error -> onFollowError(follow, error));
        disposables.add(disposable);
    }

    /**
     * Three tab labels in the same order as sortValues in initViewPager (default "", "new",
     * "hot"); index i of one must mean index i of the other.
     */
    private void initSortOptions() {
        ArrayList<String> list = new ArrayList<>();
        list.add("默认排序");
        list.add("按更新时间排序");
        list.add("按热度排序");
        sortOptions = new String[list.size()];
        list.toArray(sortOptions);
    }

    /**
     * Base-class hook: sets up the empty-state image, text and hidden button, then shows the
     * loading spinner until showContent hides it.
     */
    @Override
    protected void initLoadingBar() {
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address_v2);
        loadingBar.showLoading();
    }

    /**
     * Caches the header and title-bar views. Most clicks go to this activity's onClick, while the
     * private switch and its row have their own handlers.
     */
    private void bindViews() {
        collapsingToolbar = binding.collapsingToolbar;
        titleBackground = binding.titleBackground;
        titleBarContainer = binding.titleBar;
        titleBarContainerTrans = binding.titleBarTrans;
        backButton = binding.btnBack;
        backButton.setOnClickListener(this);
        moreButton = binding.btnMore;
        moreButton.setOnClickListener(this);
        backButtonTrans = binding.btnBackTrans;
        backButtonTrans.setOnClickListener(this);
        moreButtonTrans = binding.btnMoreTrans;
        moreButtonTrans.setOnClickListener(this);
        contentLayout = binding.coordinatorLayout;
        LayoutCollectionDetailHeaderBinding header = binding.header;
        coverImage = header.backgroundView;
        titleText = header.titleText;
        titleText.setOnClickListener(this);
        editButton = binding.header.imgEdit;
        editButton.setOnClickListener(this);
        summaryText = header.desText;
        authorNameText = header.userName;
        countText = header.contentNumText;
        authorAvatar = header.userAvatar;
        privateToggleRow = header.expiredShow;
        privateSwitch = header.switchShow;
        privateSwitch.setOnCheckedChangeListener(this::onPrivateCheckChanged);
        // Tapping the row flips the switch, which in turn runs onPrivateCheckChanged and sends the
        // request.
        privateToggleRow.setOnClickListener(this::onPrivateRowClick);
        followButton = binding.header.follow;
        followButton.setOnClickListener(this);

        appBarLayout = binding.appBar;
        viewPager = binding.viewPager;
        tabIndicator = binding.magicIndicator;

        addContentButton = binding.txtAddContent;
        addContentButton.setOnClickListener(this);
    }

    /**
     * isSelf is fixed when the adapter is created, so the choice between the owner's list and the
     * other-user list is made once per pager build. Each page gets the sort value at its own
     * index.
     */
    private void initViewPager() {

        UserInfo author = folder.getAuthor();
        boolean isSelf = author != null
                && TextUtils.equals(UserSession.getUserId(), author.getId());
        // 排序参数
        String[] sortValues = {
                "",
                "new",
                "hot"
        };

        viewPager.setAdapter(new FragmentStateAdapter(this) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // For the owner, the eventId passed in lets the list fragment tag its own events
                // the same way as this activity.
                return isSelf
                        ? UserCollectionListFragment.newInstance("", 1, true, false,
                        folderId, "page_detail",
                        sortValues[position], true, eventId)
                        : OtherCollectionListFragment.newInstance(folderId,
                        sortValues[position]);
            }

            @Override
            public int getItemCount() {
                // Must match the length of sortValues and sortOptions; a larger count would index
                // past sortValues.
                return 3;
            }
        });
        viewPager
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

                    @Override
                    public void onPageSelected(int position) {
                        currentTabPosition = position;

                        if (needRefresh) {
                            // FragmentStateAdapter tags its fragments "f" plus the item id, and
                            // with default ids that equals the position, so this finds the page's
                            // fragment if it exists.
                            Fragment fragment = getSupportFragmentManager()
                                    .findFragmentByTag("f"
                                            + position);
                            // Only the owner's list type supports refresh; other-user lists are
                            // left as they are.
                            if (fragment instanceof UserCollectionListFragment) {
                                ((UserCollectionListFragment) fragment)
                                        .refresh();
                            }
                        }
                    }
                });
        // Swiping is off, so pages change only through the tab titles.
        viewPager.setUserInputEnabled(false);
    }

    private void onEditFolderClick(View v) {
        DeepLinkRouter.openCollectionContentEdit(hostActivity, folder.getId());
    }

    private void onDeleteFolderClick(View v) {
        showDeleteDialog();
    }

    private void onFollowResult(boolean isFollow, BaseBeanV2 resp) throws Throwable {
        handleFollowResponse(resp, isFollow);
    }

    /**
     * The throwable is ignored; passing null makes showFollowError use its default text for the
     * action.
     */
    private void onFollowError(boolean isFollow, Throwable throwable) throws Throwable {
        showFollowError(null, isFollow);
    }

    /**
     * The folder is updated only on success, using the value captured when the request was sent.
     * On failure the switch is set back to the folder's current state.
     */
    private void onPrivateSwitchResult(BaseBeanV2 resp) throws Throwable {
        if (resp.isSuccess()) {
            folder.setPrivate(pendingPrivate);
            ToastUtils.show(pendingPrivate ? "收藏夹已转为私密" : "收藏夹已转为公开");
            // Carries this activity's eventId, so onEventReceived here ignores it while other
            // screens holding the folder update.
            RxBus.getInstance().post(new FolderUpdatedEvent(eventId, folder));
        } else {
            revertPrivateSwitch();
        }
    }

    /**
     * Resets the switch to show the folder's stored value (checked = public). The skip flag is set
     * only when setChecked will really change the state and so fire the listener. Example: folder
     * public (private false), the user turns the switch off, so isChecked is false and the request
     * asks for private true. On failure, false == false sets skip to true, and setChecked(true)
     * fires a listener call that is swallowed.
     */
    private void revertPrivateSwitch() {
        skipSwitchCallback = privateSwitch.isChecked() == folder.getPrivate();
        privateSwitch.setChecked(!folder.getPrivate());
    }

    /**
     * Runs on every state change, whether from the user or from code; when the skip flag is not
     * set, it sends the new value.
     */
    private void onPrivateCheckChanged(CompoundButton btn, boolean isChecked) {
        if (skipSwitchCallback) {
            skipSwitchCallback = false;
            return;
        }
        // Stored before the request so the result handler and refreshHeader use the value that was
        // actually requested.
        pendingPrivate = !isChecked;
        Disposable disposable = collectionApi.setPrivate(folderId, !isChecked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        CollectionDetailActivity.this::onPrivateSwitchResult,
                        error -> revertPrivateSwitch());
        disposables.add(disposable);
    }

    private void onPrivateRowClick(View v) {
        privateSwitch.setChecked(!privateSwitch.isChecked());
    }

    /**
     * The content is shown before the result is checked, so the spinner goes away in both cases.
     * On success the data is cast to UserContent and replaces folder.
     */
    private void onFolderLoaded(BaseBeanV2 resp) throws Throwable {
        showContent();
        if (resp.isSuccess()) {
            folder = (UserContent) resp.getData();
            bindFolderData();
        } else {
            showLoadError(resp.getError());
        }
    }

    private void onFolderLoadError(Throwable throwable) throws Throwable {
        showLoadError(null);
    }

    /**
     * offset is ignored; the folder's whole info is fetched each time, including reloads triggered
     * by bus events with 0.
     */
    @Override
    protected void loadData(int offset) {
        Disposable disposable = collectionApi.getAlbumInfo(folderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFolderLoaded, this::onFolderLoadError);
        disposables.add(disposable);
    }

    /**
     * Runs after the views are bound; the title background starts invisible and fades in as the
     * app bar collapses.
     */
    @Override
    protected void initViews() {
        // 初始化透明度：设置为完全透明
        titleBackground.setAlpha(0.0f);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            updateHeaderAlpha(verticalOffset);
        });
        // This subscription stays open for the activity's life and receives every bus object, and
        // onEventReceived filters them by type; an error reaching printStackTrace ends the
        // subscription.
        Disposable disposable = RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> onEventReceived(obj), Throwable::printStackTrace);
        disposables.add(disposable);
    }

    /**
     * Reacts only to events for this folderId; other event types and other folders are ignored.
     */
    private void onEventReceived(Object event) throws Throwable {
        if (event instanceof FolderRemovedEvent) {
            if (folderId.equals(((FolderRemovedEvent) event).getFolderId())) {
                // Updates the header count locally instead of reloading, clamped at zero: a total
                // of 1 becomes 0 and 0 stays 0. The list is marked for refresh even when folder
                // has not loaded yet.
                if (folder != null && folder.getContentTotal() != null) {
                    int value = folder.getContentTotal();
                    folder.setContentTotal(Math.max((value - 1), 0));
                    refreshHeader();
                }
                needRefresh = true;
            }
        } else if (event instanceof FolderContentRemovedEvent) {
            // This event names several folders, so membership is checked and then the whole folder
            // is reloaded.
            if (((FolderContentRemovedEvent) event).getFolderIds().contains(folderId)) {
                needRefresh = true;
                loadData(0);
            }
        } else if (event instanceof FolderDeletedEvent) {
            if (folderId.equals(((FolderDeletedEvent) event).getFolderId())) {
                // The folder no longer exists, so the screen closes and reports RESULT_OK to its
                // caller.
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (event instanceof FolderUpdatedEvent) {
            // Updates posted by this instance carry the same eventId and are skipped, because the
            // local folder already holds those changes.
            if (eventId != ((FolderUpdatedEvent) event).getEventId()) {
                this.folder = ((FolderUpdatedEvent) event).getFolder();
                refreshHeader();
            }
        } else if (event instanceof ItemDeletedEvent) {
            String deletedItemId = ((ItemDeletedEvent) event).collectionId;
            // The id is compared with folderId, so an item event about this folder triggers a
            // reload.
            if (folderId != null && folderId.equals(deletedItemId)) {
                needRefresh = true;
                loadData(0);
            }
        }
    }

    private void onEditCoverClick(View v) {
        DeepLinkRouter.openCollectionInfoEdit(hostActivity, folder);
    }

    private void onAuthorClick(UserInfo author, View v) {
        DeepLinkRouter.openUserProfile(this, author.id);
    }


    /**
     * AppBarLayout reports 0 when fully expanded and more negative values as it collapses. The
     * formula uses a fixed range of 72: offset -36 gives alpha 0, -54 gives 0.5, -72 gives 1, and
     * -100 gives 1.33, which is capped to 1.
     */
    private void updateHeaderAlpha(int verticalOffset) {
        // 如果偏移量没有变化，直接返回
        if (verticalOffset == lastVerticalOffset) {
            return;
        }
        lastVerticalOffset = verticalOffset;

        if (verticalOffset >= 0) {
            // 完全展开状态：完全透明
            titleBackground.setAlpha(0.0f);
        } else {
            // 计算透明度：最大为 1
            float totalScrollRange = 72;


            // 普通情况：根据偏移计算透明度
            float alpha = (verticalOffset * -2.0f) / totalScrollRange - 1.0f;

            alpha =(alpha>1.0f) ? 1.0f : alpha;

            titleBackground.setAlpha(alpha);
        }
    }

    private void onAddContentClick() {
        DeepLinkRouter.openAddContent(hostActivity, folderId);
    }

    /**
     * The base class handles the click first. The plain and transparent title-bar copies share
     * actions, and the title and the edit icon both open the info editor; non-owners have the
     * title listener removed and the edit icon hidden in refreshHeader.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back_trans:
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more_trans:
            case R.id.btn_more:
                showMoreMenu();
                break;
            case R.id.txt_add_content:
                onAddContentClick();
                break;
            case R.id.follow:
                onFollowClicked();
                break;
            case R.id.img_edit:
            case R.id.txt_title:
                DeepLinkRouter.openCollectionInfoEdit(hostActivity, folder);
                break;
        }
    }

    /**
     * A server message wins when present; otherwise the default text depends on whether the
     * request was a follow or an unfollow.
     */
    private void showFollowError(String errorMsg, boolean isFollow) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = isFollow ? "关注失败" : "取消关注失败";
        }
        ToastUtils.show(errorMsg);
    }

    /**
     * On success the follow flag and the count change locally without a refetch, e.g. 10 followers
     * become 11 after a follow and 9 after an unfollow. Other screens are then told through
     * FollowChangedEvent and the header is redrawn.
     */
    private void handleFollowResponse(BaseBeanV2 response, boolean isFollow) {
        if (!response.isSuccess()) {
            showFollowError(response.getError(), isFollow);
        } else {
            folder.setFollow(isFollow);
            folder.setFollowTotal(folder.getFollowTotal() + (isFollow ? 1 : -1));

            RxBus.getInstance().post(new FollowChangedEvent(eventId, folder));
            updateFollowInfo();
        }
    }

    private void showDeleteError(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "收藏夹删除失败";
        }
        ToastUtils.show(errorMsg);
    }

    /**
     * Uses the server message, or the default no-data text when it is null or empty, then hands
     * the loading bar a result of 0 and false so it shows that message in its empty state.
     */
    private void showLoadError(String errorMsg) {
        showContent();
        String message = TextUtils.isEmpty(errorMsg) ? getString(R.string.no_data_tip_select_address_v2) : errorMsg;
        loadingBar.setEmptyTextViewText(message);
        loadingBar.onRequestResult(0, false);
    }

    /**
     * Cancelling does nothing; only the positive button sends the unfollow request.
     */
    private void showUnfollowDialog() {
        ConfirmDialog dialog = new ConfirmDialog(hostActivity) {

            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {
                requestFollow(false);
            }
        };
        dialog.setDialogMessage("确认取消关注该收藏夹吗？");
        dialog.setDialogTitle(getResources().getString(R.string.belvonor_dialog_title));
        dialog.showDialog();
    }
    
    /**
     * The binding must be inflated and set before bindViews reads its fields. Without an "id"
     * extra folderId stays null.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCollectionDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        hostActivity = this;

        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            folderId = intent.getStringExtra("id");
        }
        if (intent.hasExtra("eventId")) {
            eventId = intent.getIntExtra("eventId", 0);
        }
        if (eventId == 0) {
            // A nonzero per-instance tag keeps this screen's own events apart from those of other
            // screens.
            eventId = hashCode();
        }

        collectionApi = UserApiService.getInstance();
        favoriteRequestHelper = new EventLogger(this);

        bindViews();
        if (SystemBarsKt.hasStatusBar(this)) {
            // Each title bar is made as tall as the status bar plus the normal title height and
            // padded down by the status bar height, so its buttons sit below the status bar. The
            // collapsing toolbar's minimum height keeps that much header visible when collapsed.
            int finalTitleHeight = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBackground.getLayoutParams().height = finalTitleHeight;
            titleBarContainer.getLayoutParams().height = finalTitleHeight;
            titleBarContainer.setPadding(0, getStatusBarHeight(), 0, 0);
            titleBarContainerTrans.getLayoutParams().height = finalTitleHeight;
            titleBarContainerTrans.setPadding(0, getStatusBarHeight(), 0, 0);
            collapsingToolbar.setMinimumHeight(finalTitleHeight);
            setLightStatusBar(true);
        }
        // Triggers the first loadData; loadingBar was set up in initLoadingBar.
        showLoadingState(0);
    }

    /**
     * Called after every successful load. The first call builds the sort options, the pager and
     * the indicator in that order, because setupMagicIndicator reads sortOptions. Later calls made
     * after needRefresh was set only refresh the visible tab.
     */
    private void bindFolderData() {
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new RoundCornerTransform(8, 3))
                .placeholder(R.drawable.bg_collection)
                .error(R.drawable.deal_placeholder);
        ImageLoader.loadImage(hostActivity, coverImage, folder.getImageUrl(), requestOptions);
        refreshHeader();
        tabIndicator.setVisibility(View.VISIBLE);

        // The visible tab's fragment is found by the same "f" + position tag scheme used in
        // onPageSelected.
        if (needRefresh) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + currentTabPosition);
            if (fragment instanceof UserCollectionListFragment) {
                ((UserCollectionListFragment) fragment).refresh();
            }
        } else {
            initSortOptions();
            initViewPager();
            setupMagicIndicator();
    
        }
        // The tabs are hidden when the folder has no content, after being made visible above.
        if (folder.getContentTotal() == 0) {
            tabIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the 25dp title line width and the 2.5dp left padding to pixels before building the
     * navigator.
     */
    private void setupMagicIndicator() {
        setupMagicIndicator(tabIndicator, viewPager, sortOptions, false, DisplayUtils.dpToPx(25.0f), DisplayUtils.dpToPx(2.5f));
    }

    /**
     * After confirmation, asks the server to delete this folder. On success it tells other screens
     * through FolderDeletedEvent, then closes with RESULT_OK; on failure or error it shows a toast
     * and stays open.
     */
    private void showDeleteDialog() {
        ConfirmDialog dialog = new ConfirmDialog(hostActivity) {

            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {
                Disposable disposable = collectionApi.deleteAlbum(folderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                                    if (!response.isSuccess()) {
                                        showDeleteError(response.getError());
                                    } else {
                                        RxBus.getInstance().post(new FolderDeletedEvent(eventId, folderId));
                                        ToastUtils.show("收藏夹删除成功");
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                },
                                error -> showDeleteError(null)
                        );
                disposables.add(disposable);
            }
        };
        dialog.setDialogMessage("确认删除这个收藏夹吗？");
        dialog.setDialogTitle(getResources().getString(R.string.belvonor_dialog_title));
        dialog.showDialog();
    }

    /**
     * When nobody follows the folder, the shorter format with only the content count is used;
     * otherwise both counts are formatted. The button text and background follow the current
     * follow flag.
     */
    private void updateFollowInfo() {
        if (folder.getFollowTotal() == 0) {
            countText.setText(String.format(getString(R.string.album_content2), NumberFormatUtils.formatCount(folder.getContentTotal())));
        } else{
            countText.setText(String.format(getString(R.string.album_content), NumberFormatUtils.formatCount(folder.getContentTotal()), NumberFormatUtils.formatCount(folder.getFollowTotal())));
        }
        followButton.setVisibility(View.VISIBLE);
        followButton.setText(folder.getFollow() ? "已关注" : "+ 关注");
        followButton.setBackgroundResource(folder.getFollow() ? R.drawable.bg_btn_followed_on_user_profile : R.drawable.bg_btn_follow_red_normal);
    }

    /**
     * Only the owner has the add-content bar over the bottom of the list; for other viewers the
     * list runs to the bottom edge.
     */
    private void applyScreenLayout(boolean fullHeight) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        // For the owner the pager keeps a 44dip bottom margin, leaving room for the add-content
        // bar.
        params.bottomMargin = fullHeight ? 0 : getResources().getDimensionPixelSize(R.dimen.dip44);
        viewPager.setLayoutParams(params);
    }

    /**
     * Redraws the header from folder and can run many times, after each load and after bus
     * updates. isSelf chooses between the owner controls and the viewer controls.
     */
    private void refreshHeader() {
        UserInfo author = folder.getAuthor();
        boolean isSelf = author != null
                && TextUtils.equals(UserSession.getUserId(), author.getId());
        applyScreenLayout(!isSelf);
        if (isSelf) {
            moreButtonTrans.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);

            privateToggleRow.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
            // 防止 setChecked 触发监听
            skipSwitchCallback = privateSwitch.isChecked() == folder.getPrivate();
            // Synced with the folder so later reverts and the reject checks below use the stored
            // value.
            pendingPrivate = folder.getPrivate();
            // The switch shows public as checked, hence the inversion.
            privateSwitch.setChecked(!folder.getPrivate());

            addContentButton.setVisibility(View.VISIBLE);

            editButton.setVisibility(View.VISIBLE);
            String titleStatus = folder.getTitleStatus();
            // A rejected title is flagged for the owner only while the folder is public; a private
            // folder shows its title as stored.
            if (!pendingPrivate && TextUtils.equals(titleStatus, "reject")) {
                titleText.setText("标题请修改");
            } else {
                titleText.setText(folder.getTitle());
            }
            String descStatus = folder.getSummaryStatus();
            if (!pendingPrivate && TextUtils.equals(descStatus, "reject")) {
                summaryText.setText("简介请修改");
            } else {
                if(TextUtils.isEmpty(folder.getSummary())) {
                  summaryText.setVisibility(View.GONE);
                } else {
                    summaryText.setVisibility(View.VISIBLE);
                    summaryText.setText(folder.getSummary());
                }
            }

            binding.header.backgroundView.setOnClickListener(this::onEditCoverClick);
        } else {
            moreButtonTrans.setVisibility(View.INVISIBLE);
            moreButton.setVisibility(View.INVISIBLE);
            titleText.setOnClickListener(null);
            binding.header.backgroundView.setOnClickListener(null);
            editButton.setVisibility(View.GONE);
            privateToggleRow.setVisibility(View.GONE);
            addContentButton.setVisibility(View.GONE);
            updateFollowInfo();
            String status = folder.getStatus();
            // Other viewers see a generic label and no summary while the folder is rejected or
            // waiting for review.
            if ("reject".equals(status) || "unpublished_to_review".equals(status)) {
                titleText.setText("收藏夹");
                summaryText.setVisibility(View.GONE);
            } else {
                titleText.setText(folder.getTitle());
                if(TextUtils.isEmpty(folder.getSummary())) {
                    summaryText.setVisibility(View.GONE);
                } else {
                    summaryText.setVisibility(View.VISIBLE);
                    summaryText.setText(folder.getSummary());
                }
            }
        }
        // Runs for both branches, so for other viewers it overwrites the same count text set by
        // updateFollowInfo.
        if (folder.getFollowTotal() == 0) {
            countText.setText(String.format(getString(R.string.album_content2), NumberFormatUtils.formatCount(folder.getContentTotal())));
        } else  {
            countText.setText(String.format(getString(R.string.album_content), NumberFormatUtils.formatCount(folder.getContentTotal()), NumberFormatUtils.formatCount(folder.getFollowTotal())));
        }
        authorAvatar.setVisibility(View.VISIBLE);
        // The avatar is bound even when author is null, but the name and the profile link are set
        // only for a known author.
        authorAvatar.bindUser(author);
        if (author != null) {
            authorNameText.setText(author.getName());
            binding.header.userLayout.setOnClickListener((v) ->  onAuthorClick(author,v));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the network and bus subscriptions so their callbacks don't touch this activity
        // after it is destroyed.
        disposables.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen name is reported only once the folder has loaded, split between the owner's
        // view and another user's view.
        if (folder != null) {
            UserInfo author = folder.getAuthor();
            boolean isSelf = author != null
                    && TextUtils.equals(UserSession.getUserId(), author.getId());

            AnalyticsEvent event = new AnalyticsEvent();
            event.category = "user";
            event.platform = "dm";

            if (isSelf) {
                GaTracker.trackScreenWithDimensions(
                        "dm-user-favorites-detail-mine", event);
            } else {
                GaTracker.trackScreenWithDimensions(
                        "dm-user-favorites-detail-other", event);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a view of this folder on every resume, including returns from other screens.
        favoriteRequestHelper.logAlbumView(folderId, new EmptyCallback(), null);
    }
}
