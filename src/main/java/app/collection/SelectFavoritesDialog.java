/*
 * Shows a bottom sheet where the user picks favorites folders from the ones they created, with
 * initialId preselected. Construction shows the loading view and requests page 1 of the "create"
 * album list in pages of 20, and later pages come through load-more. The selection itself lives in
 * the adapter's id set: the dialog seeds it with initialId and new folders, and reads it for the
 * title and getSelectedIds. Done calls the listener and then dismisses. Dismiss clears the
 * requests and the bus subscription, which show adds again.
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
import com.belvonor.android.databinding.PopLayoutSelectFavoritesBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.draleren.expressnews.dataengine.user.model.UserContent;
import com.draleren.expressnews.dataengine.user.model.UserContentListResponse;
import com.draleren.expressnews.user.collection.adapter.SelectFavoritesAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import collectionevent.CollectionAddedEvent;

import app.user.api.UserApiService;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import bus.EventBus;

import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

public class SelectFavoritesDialog {
    private BottomSheetDialog dialog;
    private UserApiService repository;
    private final List<UserContent> items = new ArrayList<>();
    private PopLayoutSelectFavoritesBinding binding;
    private SmartRefreshLayout refreshLayout;
    private SelectFavoritesAdapter adapter;
    private int page = 1;
    private String initialId;
    private Context context;
    private View.OnClickListener doneClickListener;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Ids of rows already in items, used to skip repeats across pages; this is separate from the
     * adapter's selection set and is cleared with items on a page-1 load.
     */
    private final HashSet<String> selectedIds = new HashSet<>();

    public SelectFavoritesDialog(Context context, String initialId) {
        this.context = context;
        this.initialId = initialId;
        repository = UserApiService.getInstance();
        initView();

        // finishLoading hides this loading view whether the first load succeeds or fails.
        binding.loadingView.showLoading();
        loadItems();
    }

    private void loadItems() {
        // Requests the current page with a size of 20; page advances only after a successful
        // response.
        Disposable disposable = repository.getMyConsoleAlbumList("create", page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onLoadResult(response), error -> onLoadError(error));
        disposables.add(disposable);
    }

    private void initView() {
        binding = PopLayoutSelectFavoritesBinding.inflate(LayoutInflater.from(context));
        binding.createButton.setOnClickListener(this::onCreateClick);
        binding.doneButton.setOnClickListener(this::onDoneClick);
        refreshLayout = binding.refreshLayout;
        binding.listContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new MaxHeightLayoutListener(binding.listContainer, (int) (275 * App.density)));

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
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new SelectFavoritesAdapter(context, new LinearLayoutHelper());
        adapter.setOnItemClickListener(this::onItemClick);
        // initialId is added before any rows load, so the title already counts it.
        adapter.getSelectedIds().add(initialId);
        adapter.setData(items);
        binding.recyclerView.setAdapter(adapter);
        updateSelectedText(adapter.getSelectedIds());

        dialog = new BottomSheetDialog(context);
        dialog.setContentView(binding.getRoot());

        FrameLayout bottomSheetLayout = dialog.findViewById(R.id.design_bottom_sheet);
        bottomSheetLayout.setBackgroundResource(android.R.color.transparent);
        dialog.setDismissWithAnimation(false);
        dialog.setOnDismissListener(this::onDismiss);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetLayout);
        behavior.setHideable(false);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public List<String> getSelectedIds() {
        // Returns a copy, so changes made by the caller do not reach the adapter's set.
        return new ArrayList<>(adapter.getSelectedIds());
    }

    public void setDoneClickListener(View.OnClickListener listener) {
        doneClickListener = listener;
    }

    private void onLoadResult(UserContentListResponse response) throws Throwable {
        if (response.isSuccess()) {
            if (page == 1) {
                items.clear();
                selectedIds.clear();
            }
            List<UserContent> data = response.getData();
            if (data != null) {
                for (UserContent content : data) {
                    // Example: if page 1 held A and B and page 2 returns B and C, only C is
                    // appended.
                    if(!selectedIds.contains(content.getId())){
                        items.add(content
                        );
                        selectedIds.add(content.getId());
                    }
                }
            }
            adapter.notifyDataSetChanged();
            if (page == 1) refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(!response.getHasMore());
            finishLoading(response.isSuccess());
            page++;
        } else {
            finishLoading(false);
        }
    }

    private void onLoadError(Throwable error) throws Throwable {
        finishLoading(false);
    }

    private void onCreateClick(View v) {
        CollectionDialogLauncher dialog = new CollectionDialogLauncher(context);
        dialog.show();
    }

    private void onDoneClick(View v) {
        // The listener runs before the sheet closes.
        if (doneClickListener != null) doneClickListener.onClick(v);
        dismiss();

    }

    private void onItemClick(int position, Object o) {
        // The adapter toggles the selection itself, so this only refreshes the title from the
        // adapter's set.
        updateSelectedText(adapter.getSelectedIds());
    }

    private void onDismiss(DialogInterface dialog) {
        disposables.clear();
    }

    public void show() {
        dialog.show();

        // 创建成功后，刷新列表
        Disposable disposable = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAlbumCreated, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    /**
     * A new folder goes to the top. It is recorded in both sets, so it counts as listed and as
     * selected, and only the inserted row is animated.
     */
    private void onAlbumCreated(Object o) throws Throwable {
        if (o instanceof CollectionAddedEvent) {
            UserContent content = ((CollectionAddedEvent) o).getContent();
            items.add(0, content);
            selectedIds.add(content.getId());
            adapter.getSelectedIds().add(content.getId());
            adapter.notifyItemInserted(0);
            updateSelectedText(adapter.getSelectedIds());
        }
    }

    /**
     * Finishes refresh only on page 1, always finishes load-more, and hides the loading overlay.
     */
    private void finishLoading(boolean succeed) {
        if (page == 1) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.finishRefresh(succeed);
        }
        refreshLayout.finishLoadMore(succeed);
        binding.loadingView.hideLoading();
    }

    private void updateSelectedText(Collection<String> selectedIds) {
        binding.titleText.setText(selectedIds.isEmpty() ? "选择收藏夹" : String.format("已选择%d个收藏夹", selectedIds.size()));
    }

}
