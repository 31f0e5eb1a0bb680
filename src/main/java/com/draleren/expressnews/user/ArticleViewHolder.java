/*
 * Holds the views of one article list row, looked up once when the holder is created so that
 * binding code can set them directly.
 */
package com.draleren.expressnews.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.base.widget.FixedAspectRatioImageView;

import uk.co.com.belvonor.android.R;

public class ArticleViewHolder extends RecyclerView.ViewHolder {
    public TextView releaseTimeText;
    public TextView titleText;
    public FixedAspectRatioImageView coverImage;
    public View bottomLayout;
    public AppCompatTextView viewedText;
    public AppCompatTextView commentText;
    /**
     * A checked text view, so the favourite state can be shown as checked or unchecked.
     */
    public AppCompatCheckedTextView favCheck;
    public AppCompatTextView shareText;

    /**
     * Each lookup is scoped to itemView, so the ids must exist in the row layout; an id that is
     * not found leaves its field null.
     */
    public ArticleViewHolder(@NonNull View itemView) {
        super(itemView);

        releaseTimeText = itemView.findViewById(R.id.release_time);
        titleText = itemView.findViewById(R.id.article_title);
        coverImage = itemView.findViewById(R.id.article_cover);
        bottomLayout = itemView.findViewById(R.id.bottom_layout);
        viewedText = itemView.findViewById(R.id.item_viewed);
        commentText = itemView.findViewById(R.id.pribenex_comment);
        favCheck = itemView.findViewById(R.id.item_fav);
        shareText = itemView.findViewById(R.id.pribenex_share);
    }
}
