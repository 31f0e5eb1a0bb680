/*
 * Reads the browsing records held by LocalRecordManager on the io scheduler and delivers them on
 * the main thread into historyList. The inner adapter draws directly from that same list.
 * clearHistory deletes the records in the background and then empties the list. Both the load path
 * and the clear path update the empty view and run the optional host callback for that event. All
 * subscriptions go into one CompositeDisposable that is cleared in onDestroyView, so results that
 * arrive after the view is gone are not delivered.
 */
package com.draleren.expressnews.user.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.dataengine.user.model.FeedEntry;
import com.draleren.expressnews.user.FeedRows;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.user.api.LocalRecordManager;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import uk.co.com.belvonor.android.R;

/**
 * The browsing history kept on the device by LocalRecordManager, newest first. A tap opens the
 * item again; clearHistory deletes every record.
 */
public class UserHistoryFragment extends Fragment {

    /**
     * This list is shared with the adapter and returned as-is by getHistoryList, so a caller sees
     * the list itself and its later changes.
     */
    private final ArrayList<FeedEntry> historyList = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final HistoryAdapter adapter = new HistoryAdapter();
    private Runnable onDataLoadedListener;
    private Runnable onClearedListener;
    private TextView emptyView;

    public static UserHistoryFragment newInstance(int type) {
        UserHistoryFragment fragment = new UserHistoryFragment();
        Bundle args = new Bundle();
        // The type is kept in the fragment arguments under the key "type", which the framework
        // restores when it recreates the fragment.
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The callback runs on the main thread after each successful load, once the list and the empty
     * view are updated.
     */
    public void setOnDataLoadedListener(Runnable listener) {
        this.onDataLoadedListener = listener;
    }

    public void setOnClearedListener(Runnable listener) {
        this.onClearedListener = listener;
    }

    public List<FeedEntry> getHistoryList() {
        return historyList;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_history, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        emptyView = root.findViewById(R.id.empty_view);
        // Loading runs every time the view is created, so a fragment coming back from the back
        // stack reads the records again.
        loadHistory();
        return root;
    }

    private void loadHistory() {
        LocalRecordManager manager = LocalRecordManager.getInstance(requireContext());
        // If the query fails, the error is only printed: the list stays as it was and the loaded
        // callback is not called.
        disposables.add(Observable.fromCallable(() -> manager.queryPage(0, 0, null, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHistoryLoaded, Throwable::printStackTrace));
    }

    /**
     * The list contents are replaced rather than appended to, and the empty view shows only when
     * zero entries came back.
     */
    private void onHistoryLoaded(ArrayList<FeedEntry> entries) {
        historyList.clear();
        historyList.addAll(entries);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(historyList.isEmpty() ? View.VISIBLE : View.GONE);
        if (onDataLoadedListener != null) {
            onDataLoadedListener.run();
        }
    }

    /**
     * requireContext throws if the fragment is not attached. The callable returns true because
     * RxJava does not allow fromCallable to emit null.
     */
    public void clearHistory() {
        LocalRecordManager manager = LocalRecordManager.getInstance(requireContext());
        disposables.add(Observable.fromCallable(() -> {
                    manager.deleteByKeyword(null);
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> onHistoryCleared(), Throwable::printStackTrace));
    }

    /**
     * The empty view is shown without a check because the list was just emptied.
     */
    private void onHistoryCleared() {
        historyList.clear();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.VISIBLE);
        if (onClearedListener != null) {
            onClearedListener.run();
        }
    }

    /**
     * The record's source field serves as the id. A blank id, a null type or a type not listed
     * below leaves the tap with no effect. For example, type "guide" with source "42" opens the
     * guide detail for "42".
     */
    private void openEntry(FeedEntry entry) {
        String id = entry.source;
        if (TextUtils.isEmpty(id) || entry.getDataType() == null) {
            return;
        }
        switch (entry.getDataType()) {
            case "deal":
                DeepLinkRouter.openDealById(getContext(), id, null);
                break;
            case "guide":
                DeepLinkRouter.openGuideDetail(getContext(), id);
                break;
            case "disclosures":
                DeepLinkRouter.openDisclosureDetail(getContext(), id);
                break;
            case "sp":
                DeepLinkRouter.openSingleProduct(getContext(), id);
                break;
            case "lorbeMex":
                DeepLinkRouter.openLorbeMexDetail(getContext(), id, null);
                break;
            case "post":
                DeepLinkRouter.openPribeNexDetailById(getContext(), id);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // clear() is used rather than dispose(), because a disposed CompositeDisposable disposes
        // anything added to it later. With clear(), it can hold the new subscriptions when the
        // view is created again.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * This is a non-static inner class with no list of its own; it reads the fragment's
     * historyList for both the count and each row.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<FeedRows.LineHolder> {

        @NonNull
        @Override
        public FeedRows.LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FeedRows.LineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_event_album, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FeedRows.LineHolder holder, int position) {
            FeedEntry entry = historyList.get(position);
            holder.titleText.setText(entry.subtitle);
            holder.descriptionText.setText(entry.extra);
            // The time is shown in 24-hour form as year-month-day hours:minutes.
            holder.timeText.setText(DateFormat.format("yyyy-MM-dd HH:mm", entry.getTime()));
            holder.itemView.setOnClickListener(v -> openEntry(entry));
        }

        @Override
        public int getItemCount() {
            return historyList.size();
        }
    }
}
