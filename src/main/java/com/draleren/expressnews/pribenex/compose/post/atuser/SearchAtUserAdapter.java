/*
 * Lists users for a mention picker as one section of a virtual-layout adapter. The rows come from
 * the base adapter's dataList. When a header is set and the list is not empty, a title row from
 * setHeaderData comes first. Binding shifts positions by that header count, so click callbacks
 * report the index into dataList, not the adapter position.
 */
package com.draleren.expressnews.pribenex.compose.post.atuser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import feed.TagInfo;
import image.ImageLoader;
import uk.co.com.belvonor.android.R;
import user.UserInfo;

/**
 * One section of users to mention in a post: an optional title row, then one row per user. A tap
 * on a user row hands the UserInfo to the item click listener.
 */
public class SearchAtUserAdapter extends BaseSubAdapter<UserInfo> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_USER = 1;

    private TagInfo headerData;

    public SearchAtUserAdapter(Context context, LayoutHelper helper, boolean canAtAnyUser) {
        super(context, helper);
    }

    public void setHeaderData(TagInfo headerData) {
        this.headerData = headerData;
    }

    /**
     * This is 1 only with a header and at least one user, so a null or empty list never shows a
     * title on its own.
     */
    private int headerCount() {
        return headerData != null && dataList != null && !dataList.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // When the base adapter reports no rows, the section is empty and has no header either.
        // For example, a header with three users gives four rows, with position 0 as the title.
        return count > 0 ? count + headerCount() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_USER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.listitem_sub_search_tag_title, parent, false)) {
            };
        }
        return new UserViewHolder(inflater.inflate(R.layout.listitem_at_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(headerData.text);
            return;
        }
        // This removes the header shift. With a header, position 1 binds dataList index 0.
        int index = position - headerCount();
        UserInfo user = dataList.get(index);
        UserViewHolder userHolder = (UserViewHolder) holder;
        userHolder.nameView.setText(user.getName());
        // The fans count is formatted into the pribenex_at_user_fans string resource.
        userHolder.fansView.setText(context.getString(R.string.pribenex_at_user_fans, user.getFansNum()));
        ImageLoader.loadImage(context, userHolder.avatarView, user.getAvatar());
        // The listener is read when the row is tapped, so a listener set after binding still
        // receives taps. The index and user are the ones captured when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(index, user);
            }
        });
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nameView;
        final TextView fansView;

        UserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.user_avatar);
            nameView = itemView.findViewById(R.id.user_name);
            fansView = itemView.findViewById(R.id.user_fans);
        }
    }
}
