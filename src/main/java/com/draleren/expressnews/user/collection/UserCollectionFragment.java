/*
 * Wraps the base list in a layout with a search box and an edit button, and puts the shared list
 * layout inside the fragment container through setUpList. A search sets keyword and reloads from
 * page 1, and the base load then uses the keyword query unless a folder id is set. The edit button
 * imitates a long press on the first visible row. Each finished load is also reported to an
 * optional OnDataLoadListener.
 */
package com.draleren.expressnews.user.collection;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvonor.android.databinding.FragmentUserCollectionBinding;

import uk.co.com.belvonor.android.R;

/**
 * The Me tab's favourites: the saved items of one kind (filterType), searchable by keyword, or the
 * items of one folder when collectionId is given. pageType is the screen's mode (0 list, 1 edit,
 * 2 pick, 3 edit inside a folder).
 */
public class UserCollectionFragment extends UserCollectionListFragment {

    public interface OnDataLoadListener {
        void onDataLoaded(UserCollectionFragment fragment);
    }

    private int pageType;
    private OnDataLoadListener dataLoadListener;
    private FragmentUserCollectionBinding binding;

    /**
     * The keys match those read by the base onCreate. collectionId goes under "folder_id", and
     * "page_type" is read only here.
     */
    public static UserCollectionFragment newInstance(String userId, int filterType, int pageType, String collectionId, String keyword) {
        UserCollectionFragment fragment = new UserCollectionFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putInt("filter_type", filterType);
        args.putInt("page_type", pageType);
        args.putString("folder_id", collectionId);
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to mode 0, the only mode that shows the edit button.
        pageType = getArguments() != null ? getArguments().getInt("page_type") : 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentUserCollectionBinding.inflate(inflater, container, false);
        // keyword was already filled from the arguments, because the base onCreate runs first.
        binding.editSearchKeyWord.setText(keyword);
        binding.editSearchKeyWord.setOnEditorActionListener(this::onSearchAction);
        binding.btnKeywordClear.setOnClickListener(v -> search(""));
        binding.btnSearchCancel.setOnClickListener(v -> search(""));
        binding.btnEdit.setVisibility(pageType == 0 ? View.VISIBLE : View.GONE);
        binding.btnEdit.setOnClickListener(v -> startEditing());
        // With attachToRoot true this returns the container rather than the inflated layout.
        // setUpList finds recycler_view and empty_view inside it.
        View list = inflater.inflate(R.layout.fragment_user_collection_list, binding.fragmentContainer, true);
        setUpList(list);
        return binding.getRoot();
    }

    private boolean onSearchAction(android.widget.TextView view, int actionId, KeyEvent event) {
        // Both the search and done keys start a search. Returning false for other actions leaves
        // them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            search(view.getText().toString().trim());
            return true;
        }
        return false;
    }

    private void search(String newKeyword) {
        // setText is skipped when the box already shows the keyword. Clear and cancel pass "",
        // which empties the box and reloads the unfiltered list.
        if (!newKeyword.equals(binding.editSearchKeyWord.getText().toString())) {
            binding.editSearchKeyWord.setText(newKeyword);
        }
        keyword = newKeyword;
        // refresh() does nothing unless the view exists.
        refresh();
    }

    /** The edit button opens the editing screen the way a long press on an item does. */
    private void startEditing() {
        // An empty list has no row to press, so nothing happens.
        if (!getDataList().isEmpty()) {
            onLongClickFirst();
        }
    }

    private void onLongClickFirst() {
        // Presses child 0 of the RecyclerView, which is the first row on screen and not always
        // item 0. The base adapter routes that long press to its OnDataLongClickListener and
        // ignores it when none is set.
        View list = binding.fragmentContainer.findViewById(R.id.recycler_view);
        androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) list;
        if (recyclerView.getChildCount() > 0) {
            recyclerView.getChildAt(0).performLongClick();
        }
    }

    public void setOnDataLoadListener(OnDataLoadListener listener) {
        this.dataLoadListener = listener;
    }

    @Override
    protected void onDataLoaded() {
        // The base call updates the empty view before the listener hears about the load.
        super.onDataLoaded();
        if (dataLoadListener != null) {
            dataLoadListener.onDataLoaded(this);
        }
    }

    public int getFilterType() {
        return filterType;
    }

    public String getKeyword() {
        return keyword;
    }
}
