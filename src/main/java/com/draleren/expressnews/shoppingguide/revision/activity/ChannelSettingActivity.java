/*
 * Shows a vertical, drag-sortable list of guide channels loaded from UgcDataEngine, and on leaving
 * saves a new order if the user made one. onCreate sets the layout from getLayoutId and builds the
 * disposables and repository. loadData(0) subscribes to createChannelObservable, and
 * populateChannels then fills three lists: channels (given to the adapter), originalChannels (the
 * order as loaded) and currentChannels (kept in step with drag moves). saveAndExit compares
 * channels with originalChannels. On a change it sends the ids to the server, posts a
 * ChannelChangeEvent and returns the list to the caller. Subclasses swap the layout, the data
 * source and the guide-flow flag through the protected hooks.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.ListUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.shoppingguide.revision.adapter.ChannelSettingAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.GuideChannel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import dragdrop.DragDropManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import app.guide.api.GuideListResponse;

import events.ChannelChangeEvent;

import bus.RxBus;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

public class ChannelSettingActivity extends SlideBackAppCompatActivity {

    protected CompositeDisposable disposables;
    protected UgcDataEngine repository;
    protected ChannelSettingAdapter adapter;
    private DragDropManager dragManager;
    protected RecyclerView recyclerView;
    private RecyclerView.Adapter wrappedAdapter;

    /**
     * Backing list handed to the adapter. Its order is what isOrderChanged and getChannelIds read.
     */
    private ArrayList<GuideChannel> channels = new ArrayList<GuideChannel>();
    /**
     * Mirrors each drag move reported by the adapter callback. This list is the one posted in the
     * event and returned as the result.
     */
    private ArrayList<GuideChannel> currentChannels = new ArrayList<GuideChannel>();
    /**
     * The order as last loaded, used only as the baseline for isOrderChanged.
     */
    private ArrayList<GuideChannel> originalChannels = new ArrayList<GuideChannel>();

    /**
     * Hook that subclasses override. It is passed to the adapter and lets onResume skip screen
     * tracking.
     */
    protected boolean isGuideFlow() {
        return false;
    }

    @Override
    protected void initLoadingBar() {
        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        // Retry shows the loading layout again and reloads through loadData(0).
        loadingBar.setRetryButtonListener(() -> {
            retryLoad();
        });
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(0);
        loadingBar.setEmptyTextViewText("无结果");
        loadingBar.showLoadingLayout();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        dragManager = new DragDropManager();
        dragManager.setDragEnabled(true);
        dragManager.setSwipeEnabled(false);
        // The move listener reorders only currentChannels. The channels list itself is what the
        // adapter receives.
        adapter = new ChannelSettingAdapter(this, channels, new ChannelSettingAdapter.OnItemMoveListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                // Removes, then inserts at the target index. For [A, B, C], a move from 0 to 2
                // yields [B, C, A].
                GuideChannel item = currentChannels.remove(fromPosition);
                currentChannels.add(toPosition, item);
            }
        }, isGuideFlow());
        // The wrapper, not the raw adapter, is set on the RecyclerView, and it is the one notified
        // in populateChannels.
        wrappedAdapter = dragManager.wrapAdapter(adapter);
        final DraggableItemAnimator animator = new DraggableItemAnimator();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(animator);
        dragManager.attachRecyclerView(recyclerView);
    }

    /**
     * Walks originalChannels by index and returns true at the first position where channels
     * differs by equals. For original [A, B, C] and channels [B, A, C] it returns true at index 0.
     * Both lists are filled together in populateChannels, and before any load both are empty, so
     * the result is false.
     */
    private boolean isOrderChanged() {
        int count = originalChannels.size();
        for (int i = 0; i < count; i++) {
            GuideChannel original = originalChannels.get(i);
            GuideChannel current = channels.get(i);
            if (original.equals(current) == false) {
                return true;
            }
        }
        return false;
    }

    private void retryLoad() {
        loadingBar.showLoadingLayout();
        loadData(0);
    }

    @Override
    protected void loadData(int what) {
        // Any request code other than 0 is ignored; retryLoad passes 0.
        if (what != 0) {
            return;
        }
        Disposable subscribe = createChannelObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataLoaded, this::onLoadError);
        disposables.add(subscribe);
    }

    @Override
    public void refreshLoadingState(Object data, Object error) {
        // Both arguments are ignored and the bar gets only the current list size, which is 0 if
        // nothing has loaded. The flag here is false, while populateChannels passes true.
        loadingBar.onRequestResult(channels.size(), false);
    }

    @Override
    protected void initViews() {
        View backButton = findViewById(R.id.btn_back);
        // The back button and refresh layout are null-checked, so a layout may leave them out.
        // Pull-to-refresh and load-more are switched off.
        if(backButton != null)
            backButton.setOnClickListener(v -> onBackClick(v));
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
        }
        initRecyclerView();
    }

    @Override
    public void saveAndExit() {
        if (isOrderChanged()) {
            // The ids come from channels in list order and are saved on the io scheduler. Each
            // result is checked only to show a toast on failure.
            Disposable disposable = repository.updateSortedChannelCategories(getChannelIds())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ChannelSettingActivity::checkSaveResult,
                            ChannelSettingActivity::showSaveError);
            disposables.add(disposable);
            // Notify other screens of the new order and hand it back to the caller
            RxBus.getDefault().post(new ChannelChangeEvent(hashCode(), currentChannels));
            Intent intent = new Intent();
            intent.putExtra("extra_new_category_list", currentChannels);
            setResult(RESULT_OK, intent);
        } else {
            // Without a reorder nothing is saved or posted, and the caller gets RESULT_CANCELED.
            setResult(RESULT_CANCELED);
        }
        // The parent's saveAndExit runs after the result has been set, in both branches.
        super.saveAndExit();
    }

    /**
     * A non-success response only shows a toast; nothing is retried.
     */
    private static void checkSaveResult(BaseBeanV2 it) throws Throwable {
        if (!it.isSuccess()) {
            ToastUtils.show("数据保存失败");
        }
    }

    private static void showSaveError(Throwable error) throws Throwable {
        ToastUtils.show("数据保存失败");
    }

    @Override
    public void onBackPressed() {
        // Back always goes through saveAndExit, so a changed order is saved on the way out.
        saveAndExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle icicle) {
        super.onCreate(icicle);
        // The layout comes from the overridable getLayoutId, so a subclass can supply its own.
        setContentView(getLayoutId());

        if (SystemBarsKt.hasStatusBar(this)) {
            View titleLayout = this.findViewById(R.id.title_layout);
            if (titleLayout != null) {
                // With a status bar, the title layout grows by the status bar height and is padded
                // down by the same amount, which keeps its content below the bar.
                titleLayout.getLayoutParams().height = this.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                titleLayout.setPadding(0, this.getStatusBarHeight(), 0, 0);
            }

            this.setLightStatusBar(true);
        }

        // Created after setContentView. loadData, saveAndExit and onDestroy all depend on these
        // two fields.
        disposables = new CompositeDisposable();
        repository = new UgcDataEngine(this);
        showLoadingState(0);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        // Views and drag resources are released first; then every pending load or save
        // subscription is disposed.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isGuideFlow()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.category = "guide";
            event.source = "dm";
            GaTracker.instance.trackScreenWithDimensions("dm-guide-channel-setup", event);
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_shopping_guide_channel_setting;
    }

    /**
     * Hook whose default source is the user's sorted categories. ChannelGuideActivity replaces it.
     */
    protected Observable<GuideListResponse> createChannelObservable() {
        return repository.getUserSortedChannelCategories();
    }

    private void onDataLoaded(GuideListResponse response) throws Throwable {
        // A non-success response, or an error via onLoadError, leaves the lists unchanged and lets
        // the loading bar show its result from the current size.
        if (response.isSuccess()) {
            populateChannels(response.getData());
        } else {
            refreshLoadingState(null, null);
        }
    }

    private void onLoadError(Throwable error) throws Throwable {
        refreshLoadingState(null, null);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * All three lists are cleared first, so a reload never appends to old data. A null list leaves
     * them empty and the loading bar gets size 0. channels receives the result of ListUtils.copy,
     * while originalChannels and currentChannels hold the loaded items themselves.
     */
    private void populateChannels(List<GuideChannel> list) {
        channels.clear();
        originalChannels.clear();
        currentChannels.clear();
        if (list != null) {
            channels.addAll(ListUtils.copy(list));
            originalChannels.addAll(list);
            currentChannels.addAll(list);
        }
        wrappedAdapter.notifyDataSetChanged();
        loadingBar.onRequestResult(channels.size(), true);
    }

    /**
     * Each resource is released and then nulled, so a second call does nothing.
     */
    private void releaseResources() {
        if (dragManager != null) {
            dragManager.release();
            dragManager = null;
        }
        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
    }

    private List<Long> getChannelIds() {
        // Ids follow the order of channels, and each int id is widened to long for the request.
        List<Long> result = new ArrayList<>(channels.size());
        for (GuideChannel it : channels) {
            result.add((long) it.getId());
        }
        return result;
    }

}
