/*
 * Shows UserInfo entries as tag rows with an avatar and nickname, optionally followed by one
 * trailing "more" row. Type 300 marks positions below dataList.size() and 56 marks the extra
 * position. onCreateViewHolder and onBindViewHolder branch on the same two values, so they must
 * stay in step. Clicks on either kind of row go to both base-class listener fields. The more row
 * passes the string "tag_user_more" where a user row passes its UserInfo, so listeners can tell
 * them apart.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.user.view.AvatarWidget;

import uk.co.com.belvonor.android.R;

import user.UserInfo;

public class UserTagSubAdapter extends BaseSubAdapter<UserInfo> {

    private LayoutInflater inflater;
    /**
     * When true, getItemCount adds one position after the data for the more row. It starts false.
     */
    private boolean hasMore = false;

    public UserTagSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper mLayoutHelper) {
        super(context, mLayoutHelper);
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        // Example: 5 users with hasMore true gives 6 rows, and position 5 is the more row. A null
        // dataList gives 0 whatever hasMore is.
        return dataList == null ? 0 : (hasMore ? dataList.size() + 1 : dataList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // A null list makes getItemCount return 0, so this branch is not reached through normal
        // binding.
        if(dataList != null){
            if (position < dataList.size()) {
                return 300;
            } else {
                return  56;
            }
        }else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from position and must match the type the holder was created
        // with, or the casts below throw ClassCastException.
        final int itemViewType = getItemViewType(position);
        if(itemViewType == 300){
            final UserTagViewHolder viewHolder = (UserTagViewHolder) holder;
            final UserInfo userInfo = dataList.get(position);
            // A null entry returns before any view or click listener is updated.
            if (userInfo == null) {
                return;
            }
            viewHolder.nickname.setText(userInfo.getName());
            viewHolder.avatar.setUserInfo(userInfo);
            viewHolder.itemView.setOnClickListener(v -> dispatchTagClick(position, userInfo, v));
        }else if (itemViewType == 56) {
            UserTagMoreViewHolder viewHolder = (UserTagMoreViewHolder) holder;
            // For the more row, position equals dataList.size().
            viewHolder.itemView.setOnClickListener(v -> dispatchMoreClick(position, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        RecyclerView.ViewHolder holder = null;
        if (viewType == 300) {
            v = inflater.inflate(R.layout.item_user_tag, parent, false);
            holder = new UserTagViewHolder(v);
        } else if(viewType == 56){
            v = inflater.inflate(R.layout.item_user_tag_more, parent, false);
            holder = new UserTagMoreViewHolder(v);
        }
        return holder;
    }

    /**
     * Only the flag changes; no notify call is made, so the caller must refresh the adapter for
     * the extra row to appear or vanish.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public class UserTagViewHolder extends RecyclerView.ViewHolder {

        TextView nickname;
        AvatarWidget avatar;

        public UserTagViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_icon);
            nickname = itemView.findViewById(R.id.item_nickname);
        }
    }

    public class UserTagMoreViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        public UserTagMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.item_nickname);
        }
    }

    /**
     * The view-aware listener gets v, the clicked itemView, along with the position and user.
     */
    private void dispatchTagClick(int position, UserInfo userInfo, View v) {
        ItemClickListener itemClickListener = this.itemClickListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, userInfo);
        }

        ItemClickWithViewListener itemClick2Listener = this.itemClick2Listener;
        if (itemClick2Listener != null) {
            itemClick2Listener.onItemViewClick(position, userInfo, v);
        }
    }

    /**
     * The constant string takes the place of a data item in both callbacks.
     */
    private void dispatchMoreClick(int position, View v) {
        ItemClickListener itemClickListener = this.itemClickListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, "tag_user_more");
        }

        ItemClickWithViewListener itemClick2Listener = this.itemClick2Listener;
        if (itemClick2Listener != null) {
            itemClick2Listener.onItemViewClick(position, "tag_user_more", v);
        }
    }
}
