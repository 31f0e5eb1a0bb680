/*
 * Loads pages into dataList, which backs ItemAdapter, from one of three requests chosen in load().
 * Scrolling to the end fetches the next page. selectedItems, keyed by item id, holds the edit-mode
 * selection and sets each row's check box. Bulk actions send the selection to the server and, on
 * success, drop those rows locally and post a FolderContentRemovedEvent naming the folders
 * involved, which FavoritesFragment reloads on. Subclasses reuse setUpList to host the list in
 * their own layout and override onDataLoaded to hear about finished loads.
 */
package com.draleren.expressnews.user.collection;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.dataengine.user.model.CollectionItem;
import com.draleren.expressnews.dataengine.user.model.FeedItem;
import com.draleren.expressnews.dataengine.user.model.FeedListResponse;
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.user.api.UserApiService;
import bus.RxBus;
import events.FolderContentRemovedEvent;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import uk.co.com.belvonor.android.R;

/**
 * The saved items of one folder (folderId), or all of the user's favourites of filterType, 20 a
 * page. In edit mode each row has a check box; the selection can be removed from the folder,
 * unfavourited or moved to other folders.
 */
public class UserCollectionListFragment extends Fragment {

    private static final int PAGE_SIZE = 20;

    public interface OnDataLongClickListener {
        void onLongClick(CollectionItem item);
    }

    protected String userId;
    /**
     * 1 is the type used when no arguments are given. onCreate uses the same default for a missing
     * key.
     */
    protected int filterType = 1;
    protected String folderId;
    protected String sort;
    /**
     * Not set by this class's newInstance, so it is null unless a subclass's arguments or a search
     * sets it.
     */
    protected String keyword;
    protected int eventId;
    private boolean editMode;
    /**
     * Defaults to true, which onCreate keeps when the key is absent.
     */
    private boolean showTime = true;
    /**
     * The latest list request, replaced by each load so only one can deliver.
     */
    private Disposable loadDisposable;
    private int page = 1;
    private boolean loading;
    private boolean noMore;
    private final ArrayList<FeedItem> dataList = new ArrayList<>();
    /**
     * Keyed by FeedItem.id, the same string a CollectionItem carries as collectionId, so a row and
     * its selection entry match.
     */
    private final HashMap<String, CollectionItem> selectedItems = new HashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final ItemAdapter adapter = new ItemAdapter();
    private UserCollectionBaseAdapter.OnDataSelectStateChangeListener selectStateChangeListener;
    private OnDataLongClickListener longClickListener;
    private TextView emptyView;

    public static UserCollectionListFragment newInstance(String userId, int filterType, boolean editable, boolean pickMode,
                                                         String folderId, String pageTag, String sort, boolean showTime, int eventId) {
        UserCollectionListFragment fragment = new UserCollectionListFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putInt("filter_type", filterType);
        args.putString("folder_id", folderId);
        args.putString("sort", sort);
        args.putInt("event_id", eventId);
        args.putBoolean("show_time", showTime);
        fragment.setArguments(args);
        // Writes the keys onCreate reads. keyword is not among them, so a list made here starts
        // without a search.
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("user_id");
            filterType = args.getInt("filter_type", 1);
            folderId = args.getString("folder_id");
            sort = args.getString("sort");
            keyword = args.getString("keyword");
            eventId = args.getInt("event_id");
            showTime = args.getBoolean("show_time", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_collection_list, container, false);
        setUpList(root);
        return root;
    }

    /**
     * Shared by both layouts. It binds the adapter, adds the paging scroll listener, looks up
     * empty_view and starts the first load. The root must contain recycler_view and empty_view.
     */
    protected void setUpList(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Same end-of-list rule as in FavoritesFragment. Seeing the last loaded row asks
                // for the next page while no load runs and more may exist.
                if (!loading && !noMore && layoutManager.findLastVisibleItemPosition() >= dataList.size() - 1) {
                    load(false);
                }
            }
        });
        emptyView = root.findViewById(R.id.empty_view);
        load(true);
    }

    public void setOnDataSelectStateChangeListener(UserCollectionBaseAdapter.OnDataSelectStateChangeListener listener) {
        this.selectStateChangeListener = listener;
    }

    public void setOnDataLongClickListener(OnDataLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Does nothing before the view exists or after it is destroyed. setUpList does the first load
     * when the view is made.
     */
    public void refresh() {
        if (getView() != null) {
            load(true);
        }
    }

    protected void load(boolean first) {
        // A first load restarts from page 1 and re-allows paging. The old rows stay until the
        // reply arrives.
        if (first) {
            page = 1;
            noMore = false;
        }
        loading = true;
        // The cursor for the keyword and typed queries is the last loaded item's page time, or 0
        // for a first page or an empty list. If the last item of page 1 reports 1700, page 2 is
        // requested with lastTime 1700.
        long lastTime = first || dataList.isEmpty() ? 0 : dataList.get(dataList.size() - 1).getPageLastTime();
        UserApiService service = UserApiService.getInstance();
        Observable<FeedListResponse> request;
        // A folder id takes priority over a keyword, which takes priority over the plain typed
        // list. The folder request pages by number and sort and does not use lastTime.
        if (!TextUtils.isEmpty(folderId)) {
            request = service.getAlbumContents(folderId, page, PAGE_SIZE, sort);
        } else if (!TextUtils.isEmpty(keyword)) {
            // The single filter type is sent as a one-element list.
            request = service.queryAlbumItems(userId, new ArrayList<>(Collections.singletonList(filterType)), keyword, null, lastTime, page, PAGE_SIZE);
        } else {
            request = service.queryTypedItems(userId, filterType, lastTime, page, PAGE_SIZE);
        }
        // Removing disposes the earlier request, so a refresh started during a scroll load drops
        // that page.
        if (loadDisposable != null) {
            disposables.remove(loadDisposable);
        }
        // first is captured per request, so its reply knows whether to replace or append.
        loadDisposable = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onLoaded(response, first), this::onLoadError);
        disposables.add(loadDisposable);
    }

    private void onLoaded(FeedListResponse response, boolean first) {
        loading = false;
        // The list is cleared when the reply arrives, not when the request starts. The selection
        // is dropped with the old rows.
        if (first) {
            dataList.clear();
            selectedItems.clear();
        }
        List<FeedItem> items = response.getData();
        if (items != null) {
            for (FeedItem item : items) {
                if (item != null) dataList.add(item);
            }
        }
        // A short or missing page marks the end. 20 items leaves paging on, while fewer stops it.
        noMore = items == null || items.size() < PAGE_SIZE;
        page++;
        adapter.notifyDataSetChanged();
        onDataLoaded();
    }

    /**
     * onDataLoaded still runs, so the empty view and subclass listeners update. page stays
     * unchanged, so the next try asks for the same page.
     */
    private void onLoadError(Throwable throwable) {
        loading = false;
        throwable.printStackTrace();
        onDataLoaded();
    }

    protected void onDataLoaded() {
        if (emptyView != null) {
            emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<FeedItem> getDataList() {
        return dataList;
    }

    /**
     * Returns the live selection map, not a copy.
     */
    public HashMap<String, CollectionItem> getSelectedItems() {
        return selectedItems;
    }

    public boolean isAllSelected() {
        // Compares counts only. An empty list never counts as all selected.
        return !dataList.isEmpty() && selectedItems.size() == dataList.size();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode drops the selection, while entering it keeps any existing entries.
        if (!editMode) {
            selectedItems.clear();
        }
        adapter.notifyDataSetChanged();
    }

    /** Leaves edit mode; false when not editing, so the caller handles back itself. */
    public boolean handleBack() {
        if (!editMode) {
            return false;
        }
        setEditMode(false);
        return true;
    }

    /**
     * false only clears. true selects every loaded row, but nothing from pages not yet loaded.
     */
    public void selectAll(boolean select) {
        selectedItems.clear();
        if (select) {
            for (FeedItem item : dataList) {
                selectedItems.put(item.id, toCollectionItem(item));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike a row tap, pickItem and unpickItem do not call the select-state listener.
     */
    public void pickItem(CollectionItem item) {
        selectedItems.put(item.getCollectionId(), item);
        adapter.notifyDataSetChanged();
    }

    public void unpickItem(CollectionItem item) {
        selectedItems.remove(item.getCollectionId());
        adapter.notifyDataSetChanged();
    }

    /**
     * Drops each item from the selection and every row with its id. The scan runs backwards so a
     * removal does not skip the next index. onDataLoaded then updates the empty view and subclass
     * listeners.
     */
    public void removeItems(List<CollectionItem> items) {
        if (items == null) return;
        for (CollectionItem item : items) {
            selectedItems.remove(item.getCollectionId());
            for (int i = dataList.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(dataList.get(i).id, item.getCollectionId())) {
                    dataList.remove(i);
                }
            }
        }
        adapter.notifyDataSetChanged();
        onDataLoaded();
    }

    /**
     * A copy can change what this list shows, so it reloads from page 1. A move only takes rows
     * away, so onItemsMoved removes them locally.
     */
    public void onItemsCopied(List<CollectionItem> items) {
        refresh();
    }

    public void onItemsUpdated(List<CollectionItem> items) {
        refresh();
    }

    public void onItemsMoved(List<CollectionItem> items) {
        removeItems(items);
    }

    /** Unfavourites the selected items. */
    public void deleteSelected() {
        // A snapshot of the selection at call time. The reply removes exactly these items even if
        // the selection changes while the request runs.
        List<CollectionItem> items = new ArrayList<>(selectedItems.values());
        if (items.isEmpty()) return;
        // The posted event names only this list's folderId.
        disposables.add(UserApiService.getInstance().batchCancelCollection(items)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onSelectionDone(response, items, Collections.singletonList(folderId)), this::onActionError));
    }

    /** Takes the selected items out of this folder; they stay favourited. */
    public void removeSelected() {
        List<CollectionItem> items = new ArrayList<>(selectedItems.values());
        if (items.isEmpty()) return;
        disposables.add(UserApiService.getInstance().removeAlbumContent(folderId, items)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onSelectionDone(response, items, Collections.singletonList(folderId)), this::onActionError));
    }

    public void moveSelectedTo(List<String> targetIds) {
        List<CollectionItem> items = new ArrayList<>(selectedItems.values());
        // Nothing is sent without a selection and at least one target.
        if (items.isEmpty() || targetIds == null || targetIds.isEmpty()) return;
        // The event names the targets plus the source. Targets [a, b] moved from folder c post [a,
        // b, c]. The request itself gets only targetIds.
        List<String> folderIds = new ArrayList<>(targetIds);
        folderIds.add(folderId);
        disposables.add(UserApiService.getInstance().batchMoveAlbumContent(folderId, items, targetIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onSelectionDone(response, items, folderIds), this::onActionError));
    }

    /**
     * A failed reply shows its error and leaves the rows and the selection as they are.
     */
    private void onSelectionDone(BaseBeanV2 response, List<CollectionItem> items, List<String> folderIds) {
        if (response.isSuccess()) {
            removeItems(items);
            RxBus.getInstance().post(new FolderContentRemovedEvent(folderIds));
        } else {
            ToastUtils.show(response.getError());
        }
    }

    private void onActionError(Throwable throwable) {
        throwable.printStackTrace();
        // A thrown error shows the generic connection-failure text.
        ToastUtils.show(getString(R.string.tip_connect_fail));
    }

    private static CollectionItem toCollectionItem(FeedItem item) {
        // Builds the form the bulk calls and the select listener use: the item id as collectionId,
        // plus data type and order number.
        CollectionItem collectionItem = new CollectionItem();
        collectionItem.setCollectionId(item.id);
        collectionItem.setDataType(item.getDataType());
        collectionItem.setOrderNum(item.orderNum);
        return collectionItem;
    }

    private static String titleOf(FeedItem item) {
        // A null data type maps to "" so the switch always has a string. Unknown types and missing
        // payloads give an empty title.
        switch (item.getDataType() == null ? "" : item.getDataType()) {
            case FeedItem.DATA_TYPE_DEAL:
                return item.getDeal() != null ? item.getDeal().title : "";
            case FeedItem.DATA_TYPE_ARTICLE:
                return item.getGuide() != null ? item.getGuide().getTitle() : "";
            case FeedItem.DATA_TYPE_MOON_SHOW:
                return item.getPost() != null ? item.getPost().getTitle() : "";
            case FeedItem.DATA_TYPE_DISCLOSURE:
                return item.getDisclosures() != null ? item.getDisclosures().getTitle() : "";
            case FeedItem.DATA_TYPE_SKU:
                return item.sp != null ? item.sp.titleCn : "";
            case FeedItem.DATA_TYPE_BUSINESS:
                return item.getLocalBusiness() != null ? item.getLocalBusiness().getName() : "";
            default:
                return "";
        }
    }

    private void open(FeedItem item) {
        // Types without a matching payload, and business items, do nothing on tap.
        String type = item.getDataType() == null ? "" : item.getDataType();
        if (FeedItem.DATA_TYPE_DEAL.equals(type) && item.getDeal() != null) {
            DeepLinkRouter.openDealById(getContext(), item.getDeal().dealId, null);
        } else if (FeedItem.DATA_TYPE_ARTICLE.equals(type) && item.getGuide() != null) {
            DeepLinkRouter.openGuideDetail(getContext(), item.getGuide().getId());
        } else if (FeedItem.DATA_TYPE_MOON_SHOW.equals(type) && item.getPost() != null) {
            DeepLinkRouter.openPribeNexDetailById(getContext(), item.getPost().getId());
        } else if (FeedItem.DATA_TYPE_DISCLOSURE.equals(type) && item.getDisclosures() != null) {
            DeepLinkRouter.openDisclosureDetail(getContext(), item.getDisclosures().getId());
        } else if (FeedItem.DATA_TYPE_SKU.equals(type) && item.sp != null) {
            DeepLinkRouter.openSingleProduct(getContext(), item.sp.id);
        }
    }

    private void onRowClick(FeedItem item) {
        // Outside edit mode a tap opens the item. In edit mode it toggles the selection, redraws
        // and then tells the listener, passing a newly built CollectionItem.
        if (!editMode) {
            open(item);
            return;
        }
        CollectionItem collectionItem = toCollectionItem(item);
        if (selectedItems.containsKey(item.id)) {
            selectedItems.remove(item.id);
            adapter.notifyDataSetChanged();
            if (selectStateChangeListener != null) selectStateChangeListener.onDeselected(collectionItem);
        } else {
            selectedItems.put(item.id, collectionItem);
            adapter.notifyDataSetChanged();
            if (selectStateChangeListener != null) selectStateChangeListener.onSelected(collectionItem);
        }
    }

    @Override
    public void onDestroyView() {
        // Disposes pending loads and bulk actions, so no reply touches the list after the view is
        // gone.
        disposables.clear();
        super.onDestroyView();
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_collection, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            FeedItem item = dataList.get(position);
            // Visibility and checked state are set on every bind, so a recycled row never keeps
            // another item's state.
            holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(selectedItems.containsKey(item.id));
            holder.titleText.setText(titleOf(item));
            // The date shows only when showTime is on and time is positive. DateFormat treats the
            // value as milliseconds.
            holder.timeText.setText(showTime && item.time > 0 ? DateFormat.format("yyyy-MM-dd", item.time) : "");
            holder.itemView.setOnClickListener(v -> onRowClick(item));
            // A check-box tap goes through the same toggle, so the map stays the only source of
            // the checked state.
            holder.checkBox.setOnClickListener(v -> onRowClick(item));
            holder.itemView.setOnLongClickListener(v -> {
                // Returning false when no listener is set leaves the press to the default
                // handling.
                if (longClickListener == null) return false;
                longClickListener.onLongClick(toCollectionItem(item));
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView titleText;
        final TextView timeText;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_select);
            titleText = itemView.findViewById(R.id.txt_title);
            timeText = itemView.findViewById(R.id.txt_time);
        }
    }
}
