/*
 * Shows destination groups on the left and the chosen group's destinations on the right. The tree
 * is loaded once in onViewCreated on an io thread, and the answer is handled on the main thread.
 * The subscription is held in disposables and cleared in onDestroyView, so a late answer does not
 * reach a view that is gone. groups is shared with GroupAdapter, and selectedGroup both highlights
 * a row and picks whose children fill rightAdapter.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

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

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.shoppingguide.revision.adapter.SearchDestinationRightAdapter;
import com.renvatec.model.guide.GuideChannel;
import com.renvatec.model.guide.GuideGroup;

import java.util.ArrayList;
import java.util.List;

import app.guide.api.GuideGroupListResponse;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import uk.co.com.belvonor.android.R;

/**
 * All destinations: the groups of the destination tree on the left, the chosen group's
 * destinations on the right; a destination opens its channel.
 */
public class SearchDestinationFragment extends Fragment {

    /**
     * Filled in place and never reassigned, because GroupAdapter reads this same list.
     */
    private final List<GuideGroup> groups = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private GroupAdapter groupAdapter;
    private SearchDestinationRightAdapter rightAdapter;
    /**
     * An index into groups, reset to 0 after each load.
     */
    private int selectedGroup;

    public static SearchDestinationFragment newInstance() {
        return new SearchDestinationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_destination_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView groupList = view.findViewById(R.id.group_list);
        groupList.setLayoutManager(new LinearLayoutManager(getContext()));
        groupAdapter = new GroupAdapter();
        groupList.setAdapter(groupAdapter);

        RecyclerView destinationList = view.findViewById(R.id.destination_list);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(requireContext());
        destinationList.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        // Starts with no data until the groups load.
        rightAdapter = new SearchDestinationRightAdapter(getContext(), null);
        // The position is ignored, and only the clicked item is used.
        rightAdapter.setOnItemClickListener((position, data) -> onDestinationClick(data));
        delegateAdapter.addAdapter(rightAdapter);
        destinationList.setAdapter(delegateAdapter);

        // On an error nothing changes, so both lists stay as they were, which is empty on the
        // first load.
        disposables.add(new UgcDataEngine(getContext()).getDestinationCategoryTree()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGroupsLoaded, throwable -> { }));
    }

    private void onGroupsLoaded(GuideGroupListResponse response) {
        groups.clear();
        // An unsuccessful answer, or one without data, leaves groups empty. selectGroup(0) then
        // gives the right side an empty list.
        if (response.isSuccess() && response.getData() != null) {
            groups.addAll(response.getData());
        }
        selectGroup(0);
    }

    private void selectGroup(int position) {
        selectedGroup = position;
        // All group rows are rebound, so the old highlight is cleared and the new one is set.
        groupAdapter.notifyDataSetChanged();
        List<GuideChannel.GuideChannelCategory> children = null;
        // A position at or past the end, such as 0 when no groups loaded, leaves children null.
        if (position < groups.size()) {
            children = groups.get(position).getChildren();
        }
        // A null child list becomes an empty one, so rightAdapter never receives null from here.
        rightAdapter.setData(children == null ? new ArrayList<>() : children);
        rightAdapter.notifyDataSetChanged();
    }

    private void onDestinationClick(Object data) {
        // Only GuideChannelCategory items open a channel, using their id as the tag id. Other
        // items do nothing.
        if (data instanceof GuideChannel.GuideChannelCategory) {
            GeneralChannelActivity.startByTagId(getActivity(), ((GuideChannel.GuideChannelCategory) data).getId());
        }
    }

    @Override
    public void onDestroyView() {
        // clear() disposes the pending load but leaves the container usable, so a recreated view
        // can add a new load.
        disposables.clear();
        super.onDestroyView();
    }

    private class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_destination_group_item, parent, false);
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The item layout's root must be a TextView for this cast.
            TextView text = (TextView) holder.itemView;
            text.setText(groups.get(position).getName());
            text.setSelected(position == selectedGroup);
            // The holder's position is read at tap time, so it stays correct after rows shift.
            text.setOnClickListener(v -> selectGroup(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }
    }
}
