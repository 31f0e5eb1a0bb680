/*
 * Shows one album's content as a paged, pull-to-refresh list, using the collectionId and sort
 * values passed as arguments. onDelayedAction requests the current page on an IO thread and
 * delivers the reply on the main thread to onCollectionLoaded or onRequestError. The refresh
 * listener calls the same method directly. Refresh sets page back to 1 and turns off load-more
 * until the first page arrives. Load-more requests whatever page the last successful load advanced
 * to. Adapter callbacks open a share menu or toggle a like. A like change goes to the server, is
 * copied into dataList and the adapter row, and is posted on RxBus.
 */
package com.draleren.expressnews.user.collection;

import android.content.Context;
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

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.belvonor.android.databinding.FragmentUserEventsBinding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.ShareMenu;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.user.model.FeedListResponse;
import com.draleren.expressnews.dataengine.user.model.FeedItem;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.PribeNexActionListener;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.user.collection.adapter.OtherCollectionAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexImage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import likeevents.PribeNexLikeEvent;

import app.miniprogram.MiniProgramInfo;
import share.ShareInfo;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import sharemenu.ShareMenuListener;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import bus.RxBus;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import callback.RequestCallback;

import share.ShareBean;

import app.user.api.UserApiService;

public class OtherCollectionListFragment extends BaseSimpleFragment {

    private String collectionId;   // 专辑ID
    private String sort;           // 排序方式
    private FragmentUserEventsBinding binding;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Every item loaded so far, across all pages. It is used for the reported count and for like
     * updates, separately from the adapter's own copy.
     */
    private final ArrayList<FeedItem> dataList = new ArrayList<>();
    private OtherCollectionAdapter adapter;
    private Context appContext;
    /**
     * Page number of the next request, starting at 1. It is reset to 1 on view creation and on
     * refresh, and increases only after a successful response.
     */
    private int page = 1;

    private PribeNexDataManager pribeNexDataManager;
    /**
     * Holds the in-flight list requests so onDestroyView can cancel them before their results
     * reach a view that no longer exists.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 创建实例
     *
     * @param collectionId 专辑 ID
     * @param sort         排序方式
     * @return Fragment 实例
     */
    public static OtherCollectionListFragment newInstance(String collectionId, String sort) {
        OtherCollectionListFragment fragment = new OtherCollectionListFragment();
        // These keys must match the ones read back in onCreate.
        Bundle bundle = new Bundle();
        bundle.putString("collectionId", collectionId);
        bundle.putString("sort", sort);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            collectionId = args.getString("collectionId");
            sort = args.getString("sort");
        }
        // The context captured here is later used to build the layout manager and the adapter in
        // initViews.
        this.appContext = getContext();
        // This manager serves only the like add and delete calls in onLikeClick.
        pribeNexDataManager = ApiServiceFactory.create(this, PribeNexDataManager.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentUserEventsBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes the pending requests but leaves the container usable, so requests made
        // after the view is recreated can still be added.
        disposables.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resetting page makes a recreated view start again from page 1. The first-page response
        // then clears the dataList that survived.
        page = 1;
        initPageForCode(0);
    }

    @Override
    protected void onReady() {
        // Configures the loading bar's empty state: no button, a default image and the
        // album-detail text. It then shows the loading layout.
        binding.customLoadingBar.setEmptyButtonVisibility(View.GONE);
        binding.customLoadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        binding.customLoadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_ablum_detail_list));
        binding.customLoadingBar.showLoadingLayout();
    }

    @Override
    protected void onDelayedAction(int loadStyle) {
        // loadStyle is not used below. Refresh and load-more differ only in the page value set
        // before this call. Every request asks for 20 items with the current sort.
        super.onDelayedAction(loadStyle);

        // 获取专辑内容列表
        Disposable disposable = UserApiService.getInstance()
                .getAlbumContents(collectionId, page, 20, sort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onCollectionLoaded,
                        this::onRequestError
                );

        // Tracked so that onDestroyView can cancel a response that is still pending.
        disposables.add(disposable);
    }

    private void onCollectionLoaded(FeedListResponse response) {
        // An unsuccessful response ends the refresh exactly like a network error, and page stays
        // the same.
        if (response.isSuccess()) {
            // A first page replaces the accumulated list. It also turns load-more back on after
            // onRefresh turned it off.
            if (page == 1) {
                dataList.clear();
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
            }

            // This local list holds only this response's items. When it is null, nothing is added,
            // but the load still counts as a success.
            ArrayList<FeedItem> dataList = (ArrayList<FeedItem>) response.getData();
            if (dataList != null) {
                this.dataList.addAll(dataList);
                if (page == 1) {
                    // A first page replaces the adapter's contents; any later page is appended to
                    // them.
                    adapter.setData(dataList);
                } else {
                    adapter.addData(dataList);
                }
            }

            // The no-more-data footer follows the server's hasMore flag for this page.
            refreshLayout.setNoMoreData(!response.getHasMore());
            // Reports the accumulated count across all pages, not just this page's, along with
            // success.
            binding.customLoadingBar.onRequestResult(this.dataList.size(), true);
            // 结束刷新
            if (page == 1) {
                // This is checked before page++ so the matching indicator is finished. For
                // example, after page 1 loads, the refresh ends and page becomes 2 for the next
                // load-more.
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            // 页数自动增加
            page++;
        } else {
            finishRefreshFailed();
        }
    }

    /**
     * page is not advanced here, so the next attempt asks for the same page again.
     */
    private void onRequestError(Throwable throwable) throws Throwable {
        finishRefreshFailed();
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Both views come from the included smart layout inside the binding. They are filled in
        // here, before any response handler uses them.
        refreshLayout = binding.smartLayout.smartRefreshLayout;
        recyclerView = binding.smartLayout.recyclerView;
        int backgroundColor = getResources().getColor(R.color.dm_bg_light);
        refreshLayout.setBackgroundColor(backgroundColor);
        binding.smartLayout.getRoot().setBackgroundColor(backgroundColor);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reuses page, which the last successful load has already advanced.
                OtherCollectionListFragment.this.onDelayedAction(0);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Turning off load-more keeps a load-more from starting while page 1 reloads.
                // onCollectionLoaded turns it back on when the first page succeeds.
                page = 1;
                OtherCollectionListFragment.this.refreshLayout.setEnableLoadMore(false);
                OtherCollectionListFragment.this.onDelayedAction(0);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);
        // Adds the fixed row spacing described in ItemOffsetDecoration.
        recyclerView.addItemDecoration(new ItemOffsetDecoration());
        this.adapter = new OtherCollectionAdapter(appContext, new PribeNexActionListener() {

            @Override
            public void onPribeNexClick(PribeNex pribeNex, View anchor) {
                showShareDialog(pribeNex, anchor);
            }

            @Override
            public void onPribeNexDelete(PribeNex pribeNex) {
                // The adapter's delete callback is routed to the like toggle.
                onLikeClick(pribeNex);
            }

            @Override
            public void onGuideItemClick(GuidePost guidePost, View anchor) {
                showShareDialog(guidePost, anchor);
            }

        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * 点赞切换
     */
    private void onLikeClick(PribeNex pribeNex) {
        // A user who is not logged in is sent to the login screen and no request is made.
        if (UserSession.isLoggedIn()) {
            if (pribeNex == null) {
                return;
            }
            showProgressDialog();

            // isLike is the target state, the opposite of the current one. For example, a liked
            // item produces a deleteLike call.
            boolean isLike = !pribeNex.getIsLike();
            (isLike ? pribeNexDataManager.addLike(pribeNex.getId()) : pribeNexDataManager.deleteLike(pribeNex.getId()))
                    .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    dismissProgressDialog();
                    // The local list is updated first. The event carries this fragment's hashCode
                    // to identify the sender, together with the like count read from pribeNex at
                    // this point.
                    updateLikeState(pribeNex, isLike);
                    RxBus.getDefault().post(new PribeNexLikeEvent(
                            OtherCollectionListFragment.this.hashCode(),
                            pribeNex.getId(),
                            isLike,
                            pribeNex.getLikeNum()));
                }

                @Override
                public boolean onError(int errorCode, @NonNull String message) {
                    // On failure, no local state changes; the only feedback is a toast that names
                    // the attempted action.
                    dismissProgressDialog();
                    ToastUtils.show(isLike ? "点赞失败" : "取消点赞失败");
                    return true;
                }
            }));
        } else {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 显示分享对话框。
     *
     * @param pribeNex pribeNex 对象
     */
    private void showShareDialog(PribeNex pribeNex, View anchor) {
        // getActivity() is null while the fragment is detached, and the share menu needs an
        // activity.
        if (pribeNex == null || getActivity() == null) {
            return;
        }

        if (pribeNex.getCanShare()) {
            ShareBean shareBean = new ShareBean();
            // Each share attempt stores a new transaction tag built from the current time in
            // milliseconds.
            App.wxTransaction = "WX" + System.currentTimeMillis();
            // When there is no author, the username is an empty string.
            String username = pribeNex.getAuthor() != null ? pribeNex.getAuthor().getName() : "";
            // A post shares its first image. A GuidePost shares its own image when that image has
            // a non-empty URL. In every other case no image URL is set.
            if (pribeNex.isPost()) {

                if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0) {
                    shareBean.setImgUrl(((PribeNexImage) pribeNex.getImages().get(0)).getUrl());
                }
            } else if (pribeNex instanceof GuidePost) {

                GuidePost post = (GuidePost) pribeNex;
                if (post.image != null && !TextUtils.isEmpty(post.image.getUrl())) {
                    shareBean.setImgUrl(post.image.getUrl());
                }
            }

            shareBean.setTitle(pribeNex.title);
            shareBean.setTabTitle(pribeNex.getDescription());
            shareBean.setUsername(username);
            shareBean.setWapUrl(pribeNex.getUrl());
            ShareBean.ShareParamsPlatform shareParams = new ShareBean.ShareParamsPlatform();
            shareParams.setType(pribeNex.contentType);
            ShareBean.ShareRefer refer = new ShareBean.ShareRefer();
            // Posts are tagged with a post id and the "ugcpic" refer type. Everything else is
            // tagged with a guide id and "article". Both use the same item id as typeId.
            if (pribeNex.isPost()) {
                shareParams.setPostId(pribeNex.getId());
                refer.type = "ugcpic";
            } else {
                shareParams.setGuideId(pribeNex.getId());
                refer.type = "article";
            }
            refer.typeId = pribeNex.getId();
            shareBean.setUtmParams(refer);
            ShareInfo shareInfo = pribeNex.share;
            // Mini-program data is attached only when both the share info and its miniprogram are
            // present.
            if (shareInfo != null) {
                MiniProgramInfo miniprogram = shareInfo.miniprogram;
                if (miniprogram != null) {
                    shareBean.setMiniProgramInfo(miniprogram);
                }
            }
            shareBean.setSharePlatform(shareParams);
            // 构建分享菜单
            ShareMenu shareMenu = new ShareMenu(getContext(), pribeNex);
            // The listener receives the finished bean, the activity and the menu. The anchor is
            // set on it before the menu is shown.
            ShareMenuListener shareMocker = new ShareMenuListener(shareBean, getActivity(), shareMenu, getActivity(), null, null);
            shareMocker.setAnchorView(anchor);
            shareMenu.setOnItemListener(shareMocker);
            // The menu is placed according to whether the activity has a navigation bar.
            boolean hasNavigationBar = SystemBarsKt.hasNavigationBar(getActivity());
            shareMenu.showDefaultShareMenu(anchor, hasNavigationBar);
        } else {
            ToastUtils.show("这条帖子暂不支持分享");
        }
    }

    /**
     * 结束刷新
     */
    private void finishRefreshFailed() {
        // refreshLayout is null until initViews runs. Both indicators are ended after 100 ms, with
        // load-more marked as failed but not as out of data.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        // Reports failure along with the count already loaded from earlier pages.
        binding.customLoadingBar.onRequestResult(dataList.size(), false);
    }

    /**
     * Updates the first item of type "post" whose post equals pribeNex, then stops. The like count
     * never drops below 0: unliking at 0 stays 0, and liking at 5 gives 6.
     */
    private void updateLikeState(PribeNex pribeNex, boolean isLike) {
        for (int index = 0; index < dataList.size(); index++) {
            FeedItem item = dataList.get(index);
            // Items whose data type is not "post", and null entries, are skipped without
            // comparison.
            if (item != null && TextUtils.equals(item.getDataType(), "post")) {
                if (pribeNex.equals(item.getPost())) {

                    int likeNum = item.getPost().getLikeNum();
                    if (isLike) {
                        likeNum++;
                    } else if (likeNum >= 1) {
                        likeNum--;
                    }

                    // 当前更新喜欢状态
                    item.getPost().setIsLike(isLike);
                    item.getPost().setLikeNum(likeNum);

                    if (adapter != null) {

                        // The index in dataList is used as the adapter position. This relies on
                        // the adapter holding the same items in the same order.
                        adapter.notifyItemChanged(index);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Gives every row a top gap of dip1. The last row also gets a bottom gap of dip48.
     */
    class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int adapterPosition = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            // While the fragment is detached, getContext() is null and every offset stays 0.
            if (getContext() != null) {

                outRect.top = getContext().getResources().getDimensionPixelSize(R.dimen.dip1);
                if (state != null && adapterPosition == state.getItemCount() - 1) {//如果是最后一个，则设置底部高度
                    outRect.bottom = getContext().getResources().getDimensionPixelSize(R.dimen.dip48);
                }
            }
        }
    }
}
