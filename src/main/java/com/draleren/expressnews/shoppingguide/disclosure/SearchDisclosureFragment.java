/*
 * Runs at most one search request at a time. A new search, an empty keyword or view teardown each
 * dispose the previous request, so a late answer for older text cannot overwrite the list. Each
 * search waits on a timer on the io scheduler, 0 ms when submitted and 500 ms while typing. It
 * then asks the repository for the first 20 matches, and the loading bar shows from the start of
 * the search until its answer.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.CustomLoadingBar;
import com.renvatec.api.BaseBeanV2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.disclosure2.DisclosureRepository;
import disclosure.DisclosureItem;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

/**
 * The results of SearchDisclosureActivity: the published disclosures whose title or text holds
 * the keyword. A submitted keyword is searched at once; typing searches once the text has rested
 * for a moment, and empty text clears the list.
 */
public class SearchDisclosureFragment extends Fragment {

    private static final long TYPING_DELAY_MS = 500;
    private static final int PAGE_SIZE = 20;

    private final ArrayList<DisclosureItem> items = new ArrayList<>();
    private DisclosureListAdapter adapter;
    private CustomLoadingBar loadingBar;
    private Disposable request;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_disclosure, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DisclosureListAdapter(requireActivity(), items);
        recyclerView.setAdapter(adapter);
        loadingBar = root.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText(getString(R.string.disclosure_search_empty_sg));
        loadingBar.hide();
        return root;
    }

    public void submitKeyword(String keyword) {
        search(keyword, 0);
    }

    /**
     * delayedAuto: the text changed by typing; onlyLocal: it differs from the last one seen.
     */
    public void onKeywordChanged(String keyword, boolean delayedAuto, boolean onlyLocal) {
        if (TextUtils.isEmpty(keyword)) {
            cancel();
            items.clear();
            adapter.notifyDataSetChanged();
            loadingBar.hide();
        } else if (delayedAuto && onlyLocal) {
            search(keyword, TYPING_DELAY_MS);
        }
    }

    private void search(String keyword, long delayMs) {
        // Disposing the previous chain before starting a new timer gives the debounce. Each
        // keystroke restarts the 500 ms wait, so typing "tv" quickly sends one request, for "tv".
        cancel();
        loadingBar.showLoadingLayout();
        // Only page 1 is fetched; this screen has no load more.
        request = Observable.timer(delayMs, TimeUnit.MILLISECONDS, Schedulers.io())
                .flatMap(tick -> DisclosureRepository.getInstance().getPosts(1, PAGE_SIZE, "", "", keyword))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResult, error -> loadingBar.onRequestResult(items.size(), false));
    }

    private void onResult(BaseBeanV2<ArrayList<DisclosureItem>> response) {
        // Unlike an error, a failed response also empties the list, and the bar gets a count of 0
        // with failure.
        items.clear();
        List<DisclosureItem> data = response.getData();
        if (response.isSuccess() && data != null) {
            items.addAll(data);
        }
        adapter.notifyDataSetChanged();
        loadingBar.onRequestResult(items.size(), response.isSuccess());
    }

    private void cancel() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }

    @Override
    public void onDestroyView() {
        cancel();
        super.onDestroyView();
    }
}
