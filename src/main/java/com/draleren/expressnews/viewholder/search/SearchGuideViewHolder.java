/*
 * Holds the views of one guide result. The constructor inflates item_search_guide against the
 * parent without attaching it, since RecyclerView attaches item views, and finds each child once
 * so binding reads fields.
 */
package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.user.view.AvatarWidget;

import uk.co.com.belvonor.android.R;

/**
 * One guide in the guide search results: cover, title, type, tags, author and counts.
 */
public class SearchGuideViewHolder extends RecyclerView.ViewHolder {
    public final ImageView coverImage;
    public final TextView titleText;
    public final TextView typeText;
    /**
     * The container of tagsText; hiding it hides the tag line as a whole when there are no tags to
     * show.
     */
    public final View tagsLayout;
    public final TextView tagsText;
    /**
     * An AvatarWidget, so the author picture is bound through that widget and not set as a plain
     * image.
     */
    public final AvatarWidget avatarView;
    public final TextView authorNameText;
    /**
     * Two separate TextViews hold the two counts, so each count is formatted and set on its own.
     */
    public final TextView viewCountText;
    public final TextView favoriteCountText;

    public SearchGuideViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_search_guide, parent, false));
        coverImage = itemView.findViewById(R.id.cover_image);
        titleText = itemView.findViewById(R.id.title_text);
        typeText = itemView.findViewById(R.id.type_text);
        tagsLayout = itemView.findViewById(R.id.tags_layout);
        tagsText = itemView.findViewById(R.id.tags_text);
        avatarView = itemView.findViewById(R.id.avatar_view);
        authorNameText = itemView.findViewById(R.id.author_name_text);
        viewCountText = itemView.findViewById(R.id.view_count_text);
        favoriteCountText = itemView.findViewById(R.id.favorite_count_text);
    }
}
