/*
 * Shows a bottom sheet of the user's favorites folders for one item, named by collectionId and
 * dataType, and lets the user add the item to or remove it from each folder with a tap. Rows
 * arrive in pages of 20, either pushed in through setData or fetched by getAlbumManageList on
 * load-more. A tap sends an add or a remove according to the row's in-album flag, and only the
 * success callback flips the flag and the selected count. An event-bus subscription puts newly
 * created folders at the top as selected. All requests and that subscription share one
 * CompositeDisposable, which is cleared on dismiss, and show subscribes again.
 */
package app.collection;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.belvonor.android.databinding.DialogManagerCollectionBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.draleren.expressnews.dataengine.user.model.CollectionItem;
import com.draleren.expressnews.dataengine.user.model.ContentCollectionRequest;
import com.draleren.expressnews.dataengine.user.model.UserContent;
import com.draleren.expressnews.dataengine.user.model.UserContentListResponse;
import com.draleren.expressnews.user.collection.adapter.ManagerCollectionAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import collectionevent.CollectionAddedEvent;

import app.user.api.UserApiService;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import bus.EventBus;

import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

public class ManagerCollectionDialog {

    private BottomSheetDialog bottomSheet;
    private UserApiService repository;

    private final List<UserContent> items = new ArrayList<>();
    private DialogManagerCollectionBinding binding;
    private SmartRefreshLayout refreshLayout;
    private ManagerCollectionAdapter adapter;
    /**
     * Next page to request. When it is 1, the next successful response replaces the list;
     * onDataLoaded advances it after each success.
     */
    private int page = 1;
    private String collectionId;
    private String dataType;
    private String sourceId;
    private Context context;
    private CompositeDisposable disposables = new CompositeDisposable();
    private Disposable albumCreatedDisposable;
    /**
     * Number of rows whose in-album flag is set. onDataLoaded, updateItemState and onAlbumCreated
     * keep it in step with items, and it drives the title text.
     */
    private int selectedCount = 0;

    /**
     * Shared request body for add and remove, holding only the collection id and data type set in
     * the constructor; the row's own id goes as the separate sourceId argument.
     */
    private CollectionItem request = new CollectionItem();

    public ManagerCollectionDialog(Context context, String collectionId, String dataType, String sourceId) {
        this.context = context;
        this.collectionId = collectionId;
        this.dataType = dataType;
        this.sourceId = sourceId;
        request.setCollectionId(collectionId);
        request.setDataType(dataType);

        repository = UserApiService.getInstance();
        initView();
    }

    /**
     * Called only from the success callbacks, with the position captured at tap time. It sets the
     * row's flag, redraws that row, moves the count by one and hides the loading view that
     * onItemClick showed.
     */
    private void updateItemState(boolean select, int position) {
        UserContent item = items.get(position);
        item.setInAlbum(select);
        adapter.notifyItemChanged(position);
        if (select) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        updateSelectedText();
        binding.loadingView.hideLoading();
    }

    /**
     * 向用户收藏夹添加收藏
     */
    private void addItemToAlbum(int position, String sourceId) {
        // The call runs on the io scheduler and its results arrive on the main thread, so the
        // callbacks can touch views.
        Disposable disposable = repository.addContentToAlbum(sourceId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBeanV2 -> onAddSuccess(position, baseBeanV2), throwable -> onAddError(throwable));

        disposables.add(disposable);
    }

    private void removeItemFromAlbum(int position, String sourceId) {
        // The remove endpoint takes a list, so the shared request is wrapped as a single-element
        // list.
        List<CollectionItem> list = new ArrayList<>();
        list.add(request);
        Disposable disposable = repository.removeAlbumContent(sourceId, list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBeanV2 -> onRemoveSuccess(position, baseBeanV2), throwable -> onRemoveError(throwable));

        disposables.add(disposable);
    }

    /**
     * 加载用户添加的收藏夹
     */
    private void loadItems() {
        // Requests the current page with a size of 20 and does not change page itself; page only
        // advances in onDataLoaded, so a failed page is asked for again on the next load-more.
        Disposable disposable = repository.getAlbumManageList(collectionId, dataType, sourceId, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userContentListResponse -> onLoadResult(userContentListResponse), throwable -> onLoadError(throwable));

        disposables.add(disposable);
    }

    private void initView() {
        binding = DialogManagerCollectionBinding.inflate(LayoutInflater.from(context));
        binding.createButton.setOnClickListener(this::onCreateAlbumClick);
        binding.cancelButton.setOnClickListener(this::onCancelClick);
        // Caps the list container at 275 density-scaled pixels, for example 825 pixels at density
        // 3.
        binding.listContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new MaxHeightLayoutListener(binding.listContainer, (int) (275 * App.density)));

        refreshLayout = binding.refreshLayout;
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshEvent) {
                loadItems();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshEvent) {
                page = 1;
                loadItems();
            }
        });
        // Both gestures start disabled. onDataLoaded enables load-more once page 1 arrives, while
        // refresh stays off because finishLoading disables it again on page 1.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new ManagerCollectionAdapter(context, new LinearLayoutHelper());
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setData(items);
        binding.recyclerView.setAdapter(adapter);
        bottomSheet = new BottomSheetDialog(context);
        bottomSheet.setContentView(binding.getRoot());

        FrameLayout bottomSheetLayout = bottomSheet.findViewById(R.id.design_bottom_sheet);
        // The sheet's frame is made transparent so the inflated layout's own background shows, and
        // non-hideable so a downward drag does not hide it.
        bottomSheetLayout.setBackgroundResource(android.R.color.transparent);
        bottomSheet.setDismissWithAnimation(false);
        bottomSheet.setOnDismissListener(this::onDismiss);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetLayout);
        behavior.setHideable(false);

        subscribeAlbumCreated();

    }

    private void subscribeAlbumCreated() {
        // 创建成功后，刷新列表
        albumCreatedDisposable = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAlbumCreated, Throwable::printStackTrace);
        disposables.add(albumCreatedDisposable);
    }

    /**
     * A page-1 load resets the list and the count first, and the count is then rebuilt from the
     * in-album flags of the new rows. Example: setData with 3 rows, 2 of them in the folder, gives
     * a count of 2 and leaves page at 2 for the next load-more.
     */
    private void onDataLoaded(List<UserContent> data, boolean hasMore) {
        if (page == 1) {
            items.clear();
            selectedCount = 0;
        }

        if (data != null) {
            items.addAll(data);
            for (UserContent content : data) {
                if (content.isInAlbum()) selectedCount++;
            }
        }

        adapter.notifyDataSetChanged();
        updateSelectedText();

        if (page == 1) refreshLayout.setEnableLoadMore(true);
        // Once the server reports no more data, further load-more gestures stop.
        refreshLayout.setNoMoreData(!hasMore);
        finishLoading(true);

        page++;
    }

    private void showError(boolean add) {
        binding.loadingView.hideLoading();
        ToastUtils.show(add ? "添加至收藏夹失败，请稍后再试" : "从收藏夹移除失败，请稍后再试");
    }

    private void updateSelectedText() {
        // A count of 0 gives the default title; otherwise the count is formatted into the text,
        // for example 2 selected folders.
        binding.titleText.setText(selectedCount == 0 ? "选择收藏夹" : String.format("已选择%d个收藏夹", selectedCount));
    }

    private void onAddSuccess(int position, BaseBeanV2 baseBeanV2) throws Throwable {
        updateItemState(true, position);
    }

    private void onAddError(Throwable throwable) throws Throwable {
        showError(true);
    }

    private void onRemoveSuccess(int position, BaseBeanV2 baseBeanV2) throws Throwable {
        updateItemState(false, position);
    }

    private void onRemoveError(Throwable throwable) throws Throwable {
        showError(false);
    }

    private void onLoadError(Throwable throwable) throws Throwable {
        finishLoading(false);
    }

    /**
     * A response that is not a success is treated like an error: loading stops with failure, and
     * the list and page stay as they were.
     */
    private void onLoadResult(UserContentListResponse userContentListResponse) throws Throwable {
        if (userContentListResponse.isSuccess()) {
            onDataLoaded(userContentListResponse.getData(), userContentListResponse.getHasMore());
        } else {
            finishLoading(false);
        }
    }

    private void onCreateAlbumClick(View v) {
        // 打开创建收藏夹对话框
        ContentCollectionRequest collectionRequest = new ContentCollectionRequest();
        // The create dialog receives this item's id and type, so it can attach the new folder to
        // this item.
        collectionRequest.contentId = collectionId;
        collectionRequest.contentType = dataType;
        CollectionDialogLauncher dialog = new CollectionDialogLauncher(context, collectionRequest);
        dialog.show();
    }

    private void onCancelClick(View v) {
        bottomSheet.dismiss();
    }

    private void onItemClick(int position, Object data) {
        // The loading view stays up until a success or error callback hides it.
        binding.loadingView.showLoading();

        UserContent content = (UserContent) data;

        // Because the flag changes only in the success callback, the title refresh at the end of
        // this method still shows the count from before the request.
        if (content.isInAlbum()) {
            removeItemFromAlbum(position, content.getId());
        } else {
            addItemToAlbum(position, content.getId());
        }
        updateSelectedText();
    }

    private void onDismiss(DialogInterface dialog) {
        // clear disposes the pending requests and the bus subscription but keeps the composite
        // usable, so show can add to it again.
        disposables.clear();
    }

    /**
     * Other bus events are ignored. The new folder is inserted at the top and counted as selected
     * without reading its flag, and the sheet reopens if it had been dismissed.
     */
    private void onAlbumCreated(Object o) throws Throwable {
        if (o instanceof CollectionAddedEvent) {
            UserContent content = ((CollectionAddedEvent) o).getContent();
            items.add(0, content);
            adapter.notifyDataSetChanged();
            binding.recyclerView.scrollToPosition(0);
            selectedCount++;
            updateSelectedText();
            if (!bottomSheet.isShowing()) bottomSheet.show();
        }
    }

    /**
     * The refresh state is finished only on page 1, while load-more is always finished and the
     * overlay hidden.
     */
    private void finishLoading(boolean succeed) {
        if (page == 1) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.finishRefresh(succeed);
        }
        refreshLayout.finishLoadMore(succeed);
        binding.loadingView.hideLoading();
    }

    /**
     * Setting page to 1 makes the given data replace the list, and onDataLoaded then advances page
     * to 2 for the following load-more.
     */
    public void setData(List<UserContent> data, boolean hasMore) {
        page = 1;
        onDataLoaded(data, hasMore);
    }

    public void show() {
        // A dismiss disposed the album-created subscription; showing again resumes it.
        if (albumCreatedDisposable.isDisposed()) subscribeAlbumCreated();
        bottomSheet.show();
    }
}
