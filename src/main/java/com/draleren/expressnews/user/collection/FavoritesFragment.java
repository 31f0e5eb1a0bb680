/*
 * Pages through the user's folders 20 at a time with getMyConsoleAlbumList("all", page, 20) and
 * appends each page to folders, which backs FolderAdapter. Scrolling to the end asks for the next
 * page unless a load is running or the last page came back short. An RxBus subscription restarts
 * from page 1 whenever a content-removed or folder-deleted event arrives. The load and the bus
 * subscription share one CompositeDisposable that is cleared when the view is destroyed.
 */
package com.draleren.expressnews.user.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.dataengine.user.model.UserContent;
import com.draleren.expressnews.dataengine.user.model.UserContentListResponse;
import com.draleren.expressnews.user.FeedRows;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.user.api.UserApiService;
import bus.RxBus;
import events.FolderContentRemovedEvent;
import events.FolderDeletedEvent;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import uk.co.com.belvonor.android.R;

/**
 * The user's favourite folders, with how many items each holds. A tap opens the folder; the list
 * loads again when folders' contents changed or a folder was deleted (FolderContentRemovedEvent, FolderDeletedEvent).
 */
public class FavoritesFragment extends Fragment {

    private static final int PAGE_SIZE = 20;

    /**
     * The adapter's backing list. It grows only in onLoaded and is emptied only by reload.
     */
    private final ArrayList<UserContent> folders = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final FolderAdapter adapter = new FolderAdapter();
    private TextView emptyView;
    /**
     * The next page to ask for, starting at 1. It advances after each successful reply.
     */
    private int page = 1;
    /**
     * True from the start of a request until its reply or error, so scrolling does not fire
     * overlapping loads.
     */
    private boolean loading;
    /**
     * Set when a page comes back short or missing, which stops further scroll loads until reload.
     */
    private boolean noMore;
    /**
     * The latest list request, kept so reload can cancel it.
     */
    private Disposable loadRequest;

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_collection_list, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Fires once the last row is visible. With 20 folders loaded, seeing position 19
                // asks for page 2. With an empty list the threshold is -1, so any scroll
                // qualifies.
                if (!loading && !noMore && layoutManager.findLastVisibleItemPosition() >= folders.size() - 1) {
                    load();
                }
            }
        });
        emptyView = root.findViewById(R.id.empty_view);
        emptyView.setText(R.string.user_no_folders);
        load();
        // The bus may deliver on any thread, so events are handled on the main thread. An error is
        // printed and ends this subscription.
        disposables.add(RxBus.getInstance().toObservable()
                .filter(event -> event instanceof FolderContentRemovedEvent || event instanceof FolderDeletedEvent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> reload(), Throwable::printStackTrace));
        return root;
    }

    private void reload() {
        // CompositeDisposable.remove disposes the request, so a stale page cannot be appended
        // after the list is cleared.
        if (loadRequest != null) disposables.remove(loadRequest);
        page = 1;
        noMore = false;
        folders.clear();
        // Notified before the new load so the old rows disappear at once.
        adapter.notifyDataSetChanged();
        load();
    }

    private void load() {
        loading = true;
        loadRequest = UserApiService.getInstance().getMyConsoleAlbumList("all", page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoaded, this::onLoadError);
        disposables.add(loadRequest);
    }

    private void onLoaded(UserContentListResponse response) {
        loading = false;
        List<UserContent> list = response.getData();
        if (list != null) {
            for (UserContent folder : list) {
                // Null entries in a page are skipped.
                if (folder != null) folders.add(folder);
            }
        }
        // A short or missing page marks the end. 20 items means there may be more, while 13 items
        // or no list stops further loads.
        noMore = list == null || list.size() < PAGE_SIZE;
        page++;
        adapter.notifyDataSetChanged();
        // The empty view appears only when nothing at all has been loaded.
        emptyView.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * page is not advanced on error, so the next scroll asks for the same page again.
     */
    private void onLoadError(Throwable throwable) {
        loading = false;
        throwable.printStackTrace();
        emptyView.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Disposes both the pending load and the bus subscription. onCreateView subscribes again
        // for a new view.
        disposables.clear();
        super.onDestroyView();
    }

    private class FolderAdapter extends RecyclerView.Adapter<FeedRows.LineHolder> {

        @NonNull
        @Override
        public FeedRows.LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FeedRows.LineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_event_album, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FeedRows.LineHolder holder, int position) {
            UserContent folder = folders.get(position);
            holder.titleText.setText(folder.getTitle());
            holder.descriptionText.setText(folder.getSummary());
            Integer total = folder.getContentTotal();
            // A missing total shows as 0 in the count text.
            holder.countText.setText(getString(R.string.album_content2, String.valueOf(total != null ? total : 0)));
            // Opens the folder by the id captured when the row was bound.
            holder.itemView.setOnClickListener(v -> DeepLinkRouter.openCollectionDetailById(getContext(), folder.getId()));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }
}
