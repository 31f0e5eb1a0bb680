/*
 * Shows the signed-in user's drafts in a pull-to-refresh list, combining drafts read from local
 * storage with the server's draft list, and lets the user open or swipe-delete them. loadDrafts
 * zips the server list, the local list and, when a saved temporary guide has a server id, that
 * guide's info. mergeDrafts reconciles them on an io thread and writes deletes, inserts and
 * updates through the draft DAO. showDrafts then replaces the shared drafts list on the main
 * thread. Broadcasts and editor results become handler messages 5, 6 and 7, which finish the host
 * activity or reload the first page.
 */
package com.draleren.expressnews.pribenex.compose.draft;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belvonor.android.databinding.FragmentAppDraftBinding;
import com.belvonor.android.databinding.SmartRefreshSlideLayoutBinding;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.SlideRecyclerView;
import com.mb.library.utils.MessageUtils2;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.ContentBlock;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.guide.PostDraft;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexImage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.database.UgcDraftDao;
import app.db.UgcDraft;
import app.norvalix.PostListResponse;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import storage.FileStore;

import network.NetworkUtils;

import uk.co.com.belvonor.android.R;

import listener.LoadMoreListener;

import storage.DraftRepository;

import datetime.DateFormatUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AppDraftFragment extends BaseSimpleFragment implements LoadMoreListener {

    private FragmentAppDraftBinding binding;

    /**
     * Set by the cast in onAttach. Serves as the Context for the adapter, receiver and file
     * deletes, and toggles slide-back while a row is swiped.
     */
    private SlideBackAppCompatActivity activity;
    private UgcDataEngine ugcDataSource;
    private UgcDraftDao draftDao;

    private PribeNexDraftAdapter adapter;
    private DraftReceiver receiver;

    private SmartRefreshLayout refreshLayout;

    /**
     * Final and handed to the adapter by reference, so showDrafts and removeDraft change its
     * contents in place instead of replacing it.
     */
    private final ArrayList<UgcDraft> drafts = new ArrayList<>();

    /**
     * A value of 1 makes fetchDraftList reread local drafts. Any other value makes it reuse the
     * current list. Refresh and messages 6 and 7 reset it to 1, and onRequestFailed restores
     * defaultPage.
     */
    private int page = 1;
    private int defaultPage = 1;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Position of the row whose swipe menu is open, or -1. Set when a menu opens and cleared on
     * scroll or on the next tap.
     */
    private int swipePosition = -1;
    private DraftCountListener listener;
    /**
     * Result of DraftRepository.readDrafts on a page-1 load. onItemClick consumes it once by
     * calling DraftRepository.saveDrafts with an empty string.
     */
    private boolean hasLocalDrafts;

    public interface DraftCountListener {
        /**
         * Receives the list size after each successful load and after each deletion.
         */
        void onDraftCountChanged(int count);
    }

    /**
     * Wraps an unsuccessful server response so showDeleteError can show that response's own error
     * text.
     */
    private static class DraftException extends Exception {

        private BaseBeanV2 mError;

        public DraftException(BaseBeanV2 error) {
            mError = error;
        }

        public BaseBeanV2 getError() {
            return mError;
        }
    }

    public static AppDraftFragment newInstance() {
        return new AppDraftFragment();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAppDraftBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Sets up the loading bar's empty state without a button. Its retry button shows the spinner
     * again and reloads.
     */
    @Override
    protected void onReady() {
        loadingBar = binding.refreshBinding.loadingBar;
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_off));
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setRetryButtonListener(this::retryLoad);
    }

    @Override
    protected void onHandleMessage(@NonNull Message msg) {
        // Code 5 finishes the host activity. Codes 6 and 7 reload the first page, and only 6 also
        // shows the saved toast. When the layout is idle, autoRefresh runs onRefresh, which resets
        // page and loads. When a refresh or load-more is already running, the reload is started
        // directly instead.
        if (msg.what == 5) {
            activity.finish();
        } else if (msg.what == 6 || msg.what == 7) {
            if (refreshLayout.getState() == RefreshState.None) {
                refreshLayout.autoRefresh();
            } else {
                page = 1;
                loadDrafts();
            }
            if (msg.what == 6) {
                ToastUtils.showText("保存成功！");
            }
        }
    }

    public void setDraftCountListener(DraftCountListener listener) {
        this.listener = listener;
    }

    /**
     * Stops both refresh and load-more indicators and reports the current count as a failed
     * result. page goes back to defaultPage, so the next attempt repeats the same page.
     */
    @Override
    public void onRequestFailed(Object error, Object tag) {
        super.onRequestFailed(error, tag);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        loadingBar.onRequestResult(drafts.size(), false);
        page = defaultPage;
    }

    @Override
    protected void initViews() {
        // The offline notice starts hidden and is shown only by showDrafts when there is no
        // connection.
        binding.noticeBinding.noticeText.setText("网络连接已断开，仅显示离线草稿");
        binding.noticeBinding.getRoot().setVisibility(View.GONE);
        SmartRefreshSlideLayoutBinding refreshBinding = binding.refreshBinding;
        refreshLayout = refreshBinding.refreshLayout;
        SlideRecyclerView recyclerView = refreshBinding.recyclerView;
        // Load-more stays off until the first successful showDrafts enables it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // load more
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadDrafts();
            }

            // refresh
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                page = 1;
                loadDrafts();
            }
        });
        LinearLayoutManager mgr = new LinearLayoutManager(activity);
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mgr);
        adapter = new PribeNexDraftAdapter(activity, drafts);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemDelListener(this::onDeleteItem);
        // Slide-back is turned off while a row is swiped, so the horizontal gesture opens the row
        // menu rather than closing the activity. It is turned back on when the menu closes, and
        // that row is redrawn.
        recyclerView.setOnSlideVListener(new SlideRecyclerView.OnSlideListener() {
            @Override
            public void onSlideStart(int position) {
                activity.setSlideBackEnabled(false);
            }

            @Override
            public void onMenuOpen(int position) {
                swipePosition = position;
            }

            @Override
            public void onMenuClose(int position) {
                activity.setSlideBackEnabled(true);
                adapter.notifyItemChanged(position);
            }
        });
        // With change animations off, the notifyItemChanged call on menu close redraws the row in
        // place without the default change animation.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.addItemDecoration(new DmDividerItemDecoration(activity, 1, R.drawable.common_divider));
        // Any scroll forgets the open menu, so the next tap opens a draft instead of only closing
        // a menu.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                swipePosition = -1;
            }
        });
        registerDraftReceiver();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Request code 2124 matches the one passed to openDraftForResult in onItemClick. Only
     * RESULT_OK counts. An isSave extra of true posts message 6 (reload plus toast), and anything
     * else posts 7, each after 500 ms.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2124) {
                if (data != null && data.hasExtra("isSave") && data.getBooleanExtra("isSave", false)) {
                    handler.sendEmptyMessageDelayed(6, 500);
                } else {
                    handler.sendEmptyMessageDelayed(7, 500);
                }
            }
        }
    }

    /**
     * Throws ClassCastException if the host is not a SlideBackAppCompatActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SlideBackAppCompatActivity) activity;
    }

    /**
     * The data engine and DAO are created here, before initViews and loadDrafts use them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ugcDataSource = new UgcDataEngine(getContext());
        draftDao = AppDatabase.getInstance(getContext()).ugcDraftDao();
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, @Nullable ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * The receiver is registered in initViews. The null check covers a fragment destroyed before
     * its views were set up.
     */
    @Override
    public void onDestroy() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * clear disposes pending loads and deletes so their callbacks do not touch the released views,
     * and leaves the composite usable for later subscriptions.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    /**
     * While a swipe menu is open, a tap only closes it. Otherwise the draft is prepared and opened
     * with request code 2124. A temp_guide entry becomes STATE_DRAFT with subState 6 and takes its
     * server draft id when one exists. A non-local guide copies its create and modify times from
     * the PostDraft, keeping the entity's own times when those are null.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (swipePosition != -1) {
            binding.refreshBinding.recyclerView.closeMenu();
            swipePosition = -1;
            return;
        }
        if (hasLocalDrafts) {
            DraftRepository.saveDrafts(activity, "");
            hasLocalDrafts = false;
        }
        UgcDraft draft = drafts.get(position);
        if ("guide".equals(draft.getDataType())) {
            PostDraft postDraft = (PostDraft) draft.getDataObject();
            if ("temp_guide".equals(draft.getDataId())) {
                draft.setState(UgcDraft.STATE_DRAFT);
                draft.setSubState(6);
                if (postDraft != null && !TextUtils.isEmpty(postDraft.getDraftId())) {
                    draft.setDataId(postDraft.getDraftId());
                }
            }
            if (postDraft != null && !draft.isLocalDraft()) {
                if (postDraft.getCreateTime() != null) {
                    draft.setCreateTime(postDraft.getCreateTime());
                }
                if (postDraft.getModifyTime() != null) {
                    draft.setUpdateTime(postDraft.getModifyTime());
                }
            }
        }
        UgcUtils.openDraftForResult(this, draft, 2124);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the full-screen spinner and starts the first load, with page still at 1.
        initPageForCode(0);
        loadingBar.showLoading();
        loadDrafts();
    }

    private void onDeleteItem(int position, Object data) {
        deleteDraft(position);
    }

    /**
     * Positions at or past the end are ignored, since the list may have shrunk since the swipe. A
     * non-local guide is deleted on the server first. If checkResponse throws, the rest of the
     * chain is skipped and showDeleteError runs. Every other draft uses a source that completes at
     * once. concat then runs cacheDraftAssets, and lastOrError passes on its final true. All of
     * this runs on an io thread, and the results arrive on the main thread.
     */
    private void deleteDraft(int position) {
        if (position >= drafts.size()) {
            return;
        }
        UgcDraft draft = drafts.get(position);
        showProgressDialog();

        io.reactivex.rxjava3.core.Observable<Boolean> source;
        if ("guide".equals(draft.getDataType()) && !draft.isLocalDraft()) {
            source = ugcDataSource.deleteArticle(draft.getDataId())
                    .map(AppDraftFragment::checkResponse);
        } else {
            source = io.reactivex.rxjava3.core.Observable.create(io.reactivex.rxjava3.core.Emitter::onComplete);
        }

        Disposable subscription = io.reactivex.rxjava3.core.Observable.concat(source, io.reactivex.rxjava3.core.Observable.create(emitter -> cacheDraftAssets(draft, emitter)))
                .lastOrError()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> onDraftDeleted(draft, position, result),
                        this::showDeleteError);
        disposables.add(subscription);
    }

    /**
     * Turns an unsuccessful response into DraftException. The false returned on success is never
     * the final value, because lastOrError keeps the later true from cacheDraftAssets.
     */
    private static Boolean checkResponse(BaseBeanV2 result) throws Throwable {
        if (!result.isSuccess()) {
            throw new DraftException(result);
        }
        return false;
    }

    /**
     * Type "post" goes to cachePostImages, and every other type is treated as a guide whose data
     * object is a PostDraft. This runs on the io thread because of subscribeOn in deleteDraft.
     */
    private void cacheDraftAssets(UgcDraft draft, io.reactivex.rxjava3.core.ObservableEmitter emitter) throws Throwable {
        if ("post".equals(draft.getDataType())) {
            cachePostImages(draft);
        } else {
            cacheGuideImages(draft);
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Removes the database row by its id first, then deletes the local cover file and each content
     * block's local file.
     */
    private void cacheGuideImages(UgcDraft draft) {
        PostDraft postDraft = (PostDraft) draft.getDataObject();
        draftDao.deleteById(draft.getId());
        if (postDraft != null) {
            cacheImage(postDraft.coverImageUrl);
            List<ContentBlock> blocks = postDraft.getItems();
            if (blocks != null) {
                for (ContentBlock block : blocks) {
                    cacheImage(block.sdcardUrl);
                }
            }
        }
    }

    /**
     * Removes the database row, then deletes each local image file of the PribeNex.
     */
    private void cachePostImages(UgcDraft draft) {
        draftDao.deleteById(draft.getId());
        PribeNex pribeNex = (PribeNex) draft.getDataObject();
        if (pribeNex != null && pribeNex.getImages() != null) {
            for (PribeNexImage image : pribeNex.getImages()) {
                cacheImage(image.getUrl());
            }
        }
    }

    /**
     * For example, a path such as /sdcard/a.jpg is passed to FileStore.deleteFile, while an https
     * address, an empty path or a null path is left alone.
     */
    private void cacheImage(String path) {
        // only local files, remote urls are skipped
        if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
            FileStore.deleteFile(activity, path);
        }
    }

    /**
     * The emitted Boolean is not used. Reaching this callback means the server and local steps all
     * succeeded.
     */
    private void onDraftDeleted(UgcDraft ugcDraft, int position, Boolean result) throws Throwable {
        removeDraft(ugcDraft, position);
    }

    /**
     * Looks up the deleted draft in the current list, since a reload may have replaced it. The
     * empty state and the listener's count follow the new size.
     */
    private void removeDraft(UgcDraft ugcDraft, int position) {
        // The draft is looked up again rather than removed at the given position, so a reload that
        // ran during the delete cannot remove the wrong row.
        dismissProgressDialog();
        int index = indexOfDraft(ugcDraft);
        if (index >= 0) {
            drafts.remove(index);
            adapter.notifyItemRemoved(index);
        }
        // Reporting success with the new size lets the loading bar switch to its empty state once
        // the last draft is gone.
        loadingBar.onRequestResult(drafts.size(), true);
        if (listener != null) {
            listener.onDraftCountChanged(drafts.size());
        }
        binding.refreshBinding.recyclerView.closeMenu();
    }

    /**
     * Tries drafts.indexOf first. If that finds nothing and the draft has a dataId, it falls back
     * to the first entry with the same dataId and data type. For example, a reload may have
     * replaced guide "123" with a new object carrying the same id, and that object is still found.
     * It returns -1 when neither check matches, and removeDraft then leaves the list alone.
     */
    private int indexOfDraft(UgcDraft ugcDraft) {
        int index = drafts.indexOf(ugcDraft);
        String dataId = ugcDraft.getDataId();
        for (int i = 0; index < 0 && dataId != null && i < drafts.size(); i++) {
            UgcDraft item = drafts.get(i);
            if (dataId.equals(item.getDataId()) && TextUtils.equals(item.getDataType(), ugcDraft.getDataType())) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Only a DraftException supplies a server message. Any other error, such as one thrown during
     * file or database cleanup, falls back to the generic "删除失败" text, as does an empty server
     * message.
     */
    private void showDeleteError(Throwable error) {
        binding.refreshBinding.recyclerView.closeMenu();
        String message = null;
        if (error instanceof DraftException) {
            message = ((DraftException) error).getError().getError();
        }
        MessageUtils2.showError(TextUtils.isEmpty(message) ? "删除失败" : message);
        dismissProgressDialog();
    }

    private void retryLoad() {
        loadingBar.showLoading();
        loadDrafts();
    }

    /**
     * Listens for local broadcasts from the editor. "finish_edit_article" posts message 5.
     * "save_edit_article" posts 6, or 7 when its show_toast extra is false, and the extra defaults
     * to true.
     */
    private void registerDraftReceiver() {
        receiver = new DraftReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_edit_article");
        filter.addAction("save_edit_article");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    private class DraftReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("finish_edit_article".equals(action)) {
                handler.sendEmptyMessage(5);
            } else if ("save_edit_article".equals(action)) {
                boolean showToast = intent.getBooleanExtra("show_toast", true);
                handler.sendEmptyMessage(showToast ? 6 : 7);
            }
        }
    }

    /**
     * guideResponse is a PostListResponse with code -1. It replaces any server error, so the zip
     * still emits and mergeDrafts takes its keep-local path instead of failing.
     */
    private void loadDrafts() {
        BaseBeanV2<List<GuidePost>> guideResponse = new PostListResponse();
        guideResponse.setCode(-1);
        String[] draftIds = null;
        // the unsaved guide is stored locally under the placeholder id "temp_guide"
        UgcDraft tempDraft = draftDao.findByUuid(UserSession.getUserId(), "temp_guide");
        if (tempDraft != null) {
            PostDraft draft = (PostDraft) tempDraft.getDataObject();
            if (draft != null && !Boolean.FALSE.equals(draft.getSaveDraft())) {
                tempDraft.setDataId(draft.getDraftId());
                if (!tempDraft.isLocalDraft()) {
                    draftIds = new String[] { draft.getDraftId() };
                }
            }
        }

        // The lookup also falls back to a code -1 response on error. With no ids to look up,
        // remoteSource stays null and the two-source zip is used.
        io.reactivex.rxjava3.core.Observable<BaseBeanV2<Map<String, GuidePost>>> remoteSource;
        if (draftIds != null) {
            BaseBeanV2<Map<String, GuidePost>> fallback = new BaseBeanV2<>();
            fallback.setCode(-1);
            remoteSource = ugcDataSource.getArticleInfoMaps(draftIds).onErrorReturnItem(fallback);
        } else {
            remoteSource = null;
        }

        // Requests the draft list with Integer.MAX_VALUE as the first argument and the current
        // page. The raw cast is needed to apply onErrorReturnItem with a PostListResponse.
        io.reactivex.rxjava3.core.Observable<PostListResponse> postSource = (io.reactivex.rxjava3.core.Observable<PostListResponse>) ((io.reactivex.rxjava3.core.Observable) ugcDataSource.getDraftList(Integer.MAX_VALUE, page)).onErrorReturnItem(guideResponse);
        // Created lazily, so fetchDraftList runs at subscription time on the io thread, not here.
        io.reactivex.rxjava3.core.Observable<List<UgcDraft>> localSource = io.reactivex.rxjava3.core.Observable.create(this::fetchDraftList);

        Disposable subscription = null;
        // zip emits once, after every source has emitted. The two-source zip sets delayError to
        // true. Either path routes errors to onRequestFailed.
        if (remoteSource != null) {
            subscription = io.reactivex.rxjava3.core.Observable
                    .zip(postSource, localSource, remoteSource, this::mergeWithRemote)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::showDrafts, this::onRemoteLoadError);
        } else {
            subscription = io.reactivex.rxjava3.core.Observable
                    .zip(postSource, localSource, this::mergeWithLocal, true)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::showDrafts, this::onLocalLoadError);
        }
        disposables.add(subscription);
    }

    /**
     * Page 1 reads stored drafts into a fresh list and records whether any were found. Later pages
     * start from a copy of the drafts currently shown.
     */
    private void fetchDraftList(io.reactivex.rxjava3.core.ObservableEmitter emitter) throws Throwable {
        List<UgcDraft> local = new ArrayList<>();
        if (page == 1) {
            hasLocalDrafts = DraftRepository.readDrafts(activity, local);
        } else {
            local.addAll(drafts);
        }
        emitter.onNext(local);
        emitter.onComplete();
    }

    private List<UgcDraft> mergeWithRemote(PostListResponse postResponse, List<UgcDraft> localDrafts, BaseBeanV2<Map<String, GuidePost>> guideResponse) throws Throwable {
        return mergeDrafts(localDrafts, postResponse, guideResponse);
    }

    private void onRemoteLoadError(Throwable error) throws Throwable {
        onRequestFailed(null, null);
    }

    private List<UgcDraft> mergeWithLocal(PostListResponse postResponse, List<UgcDraft> localDrafts) throws Throwable {
        return mergeDrafts(localDrafts, postResponse, null);
    }

    private void onLocalLoadError(Throwable error) throws Throwable {
        onRequestFailed(null, null);
    }

    // Reconciles the local drafts with the server's draft list and syncs the database.
    private List<UgcDraft> mergeDrafts(List<UgcDraft> localDrafts, PostListResponse postResponse, BaseBeanV2<Map<String, GuidePost>> guideResponse) {
        if (!postResponse.isSuccess() || postResponse.getData() == null) {
            for (Iterator<UgcDraft> iterator = localDrafts.iterator(); iterator.hasNext(); ) {
                UgcDraft draft = iterator.next();
                if (!draft.isLocalDraft() && draft.getState() == UgcDraft.STATE_DRAFT && draft.getSubState() == 0) {
                    iterator.remove();
                }
            }
            return localDrafts;
        }

        List<UgcDraft> merged = new ArrayList<>();
        List<GuidePost> posts = (List<GuidePost>) postResponse.getData();

        HashMap<String, GuidePost> postById = new HashMap<>();
        for (GuidePost item : posts) {
            if (item != null) {
                postById.put(item.getId(), item);
            }
        }

        String publishedId = null;
        if (guideResponse != null) {
            Map<String, GuidePost> guideMap = guideResponse.getData();
            if (guideMap != null && guideMap.size() > 0) {
                // Values may arrive as generic Maps instead of GuidePost, so they are
                // round-tripped through a lenient Gson. The first guide with stateCode 4, 7 or
                // above 10 sets publishedId.
                for (Object value : guideMap.values()) {
                    GuidePost guide = null;
                    if (value instanceof GuidePost) {
                        guide = (GuidePost) value;
                    } else if (value instanceof Map) {
                        Gson gson = new GsonBuilder().setLenient().create();
                        guide = gson.fromJson(gson.toJson(value), GuidePost.class);
                    }
                    // first guide whose state code is 4, 7 or above 10
                    if (guide != null && (guide.stateCode == 4 || guide.stateCode > 10 || guide.stateCode == 7)) {
                        publishedId = guide.getId();
                        break;
                    }
                }
            }
        }

        List<String> deleteIds = new ArrayList<>();
        List<UgcDraft> insertList = new ArrayList<>();
        List<UgcDraft> updateList = new ArrayList<>();

        for (UgcDraft localDraft : localDrafts) {
            String dataId = localDraft.getDataId();
            boolean remoteMatch = postById.containsKey(dataId);
            boolean localDraftOnly = localDraft.isLocalDraft();
            // A draft that is not local-only and has no server match is deleted when its subState
            // is 0, when it is the published guide, or when it is temp_guide and any publishedId
            // exists. For example, id "a1" with subState 0 missing from the server is deleted,
            // while the same draft with subState 6 is kept.
            if (!remoteMatch && !localDraftOnly && (localDraft.getSubState() == 0 || TextUtils.equals(dataId, publishedId) || (!TextUtils.isEmpty(publishedId) && TextUtils.equals(dataId, "temp_guide")))) {
                deleteIds.add(dataId);
            } else {
                if (remoteMatch) {
                    GuidePost remote = postById.get(dataId);
                    // A matched draft is rebuilt from the server post, keeping the local row id so
                    // database writes target the same row. With subState 0 it is queued for
                    // updateAll. Otherwise, when the local update time is below the server's
                    // modify time, it keeps the local PostDraft with its own times and its
                    // subState.
                    if (localDraft.getSubState() == 0 || DateFormatUtils.toMillis(localDraft.getUpdateTime()) < DateFormatUtils.toMillis(remote.getModifyTime())) {
                        UgcDraft updated = new UgcDraft();
                        updated.setId(localDraft.getId());
                        UgcDraft.fillDraftEntity(updated, remote);
                        if (localDraft.getSubState() == 0) {
                            updateList.add(updated);
                        } else if (localDraft.getUpdateTime() < DateFormatUtils.toMillis(remote.getModifyTime())) {
                            PostDraft postDraft = (PostDraft) localDraft.getDataObject();
                            if (postDraft != null) {
                                postDraft.setCreateTime(localDraft.getCreateTime());
                                postDraft.setModifyTime(localDraft.getUpdateTime());
                            }
                            updated.setDataObject(postDraft);
                            updated.setSubState(localDraft.getSubState());
                        }
                        localDraft = updated;
                    }
                } else if (TextUtils.equals(localDraft.getDataId(), "temp_guide")) {
                    PostDraft postDraft = (PostDraft) localDraft.getDataObject();
                    if (postDraft != null) {
                        dataId = postDraft.getDraftId();
                        GuidePost remote = postById.get(dataId);
                        if (remote != null && localDraft.getUpdateTime() < DateFormatUtils.toMillis(remote.getModifyTime())) {
                            UgcDraft updated = new UgcDraft();
                            updated.setId(localDraft.getId());
                            UgcDraft.fillDraftEntity(updated, remote);
                            postDraft.setCreateTime(localDraft.getCreateTime());
                            postDraft.setModifyTime(localDraft.getUpdateTime());
                            updated.setDataObject(postDraft);
                            updated.setSubState(localDraft.getSubState());
                            localDraft = updated;
                        }
                    }
                }
                merged.add(localDraft);
                // Whatever is left in postById afterwards exists only on the server.
                postById.remove(dataId);
            }
        }

        // Server-only drafts are shown and inserted into the database.
        for (GuidePost remote : postById.values()) {
            UgcDraft draft = UgcDraft.fillDraftEntity(new UgcDraft(), remote);
            merged.add(draft);
            insertList.add(draft);
        }

        // Sorted newest first by update time before the database writes.
        Collections.sort(merged, (left, right) -> compareByUpdateTime(left, right));

        if (!deleteIds.isEmpty()) {
            draftDao.deleteByUuids(deleteIds);
        }
        if (!insertList.isEmpty()) {
            draftDao.insertAll(insertList);
        }
        if (!updateList.isEmpty()) {
            draftDao.updateAll(updateList);
        }

        return merged;
    }

    /**
     * Descending order: for update times 100 and 200, Long.compare(200, 100) is 1, so the draft at
     * 200 sorts first.
     */
    private static int compareByUpdateTime(UgcDraft left, UgcDraft right) {
        return Long.compare(right.getUpdateTime(), left.getUpdateTime());
    }

    /**
     * Replaces the list contents and stops both indicators. setNoMoreData(true) marks the footer
     * as finished after every load. The offline notice appears whenever there is no connection.
     * While offline with nothing to show, the loading bar is set to state 2 instead of receiving a
     * result.
     */
    private void showDrafts(List<UgcDraft> list) {
        drafts.clear();
        drafts.addAll(list);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(true);
        adapter.notifyDataSetChanged();
        boolean connected = NetworkUtils.isConnected(activity);
        binding.noticeBinding.getRoot().setVisibility(connected ? View.GONE : View.VISIBLE);
        if (connected || list.size() > 0) {
            loadingBar.onRequestResult(list.size(), true);
        } else {
            loadingBar.setLoadingState(2);
        }
        if (listener != null) {
            listener.onDraftCountChanged(drafts.size());
        }
    }
}
