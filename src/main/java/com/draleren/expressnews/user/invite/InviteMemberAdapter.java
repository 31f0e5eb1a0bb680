/*
 * vlayout delegate adapter that lists invited members as one linear section, with one
 * InviteMemberViewHolder row per TaskProgress.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.dataengine.user.model.TaskProgress;

import java.util.ArrayList;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class InviteMemberAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * setMembers clears this list and refills it from the caller's list instead of keeping the
     * caller's list. Later changes to that list therefore don't show until setMembers is called
     * again.
     */
    private ArrayList<TaskProgress> members = new ArrayList<>();
    private Context context;

    public InviteMemberAdapter(Context context) {
        this.context = context;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setMembers(ArrayList<TaskProgress> members) {
        this.members.clear();
        this.members.addAll(members);
        // Triggers a full refresh, because no per-item change information is kept.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return members != null ? members.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards against a position past the end of the list, leaving that row unbound.
        if (position >= members.size()) {
            return;
        }

        TaskProgress taskProgress = members.get(position);
        // The cast holds because onCreateViewHolder only ever creates InviteMemberViewHolder,
        // whatever the viewType.
        InviteMemberViewHolder inviteMemberViewHolder = (InviteMemberViewHolder) holder;
        inviteMemberViewHolder.bind(context, taskProgress);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(InviteMemberViewHolder.getLayoutId(), parent, false);
        InviteMemberViewHolder viewHolder = new InviteMemberViewHolder(rootView);
        return viewHolder;
    }


}
