/*
 * Extends the base article list adapter to show guide posts. View type 3 gets its own item layout,
 * which adds view and favorite counts and a clickable bottom area. Every row then has its comment
 * and like counts rewritten as plain numbers. Binding runs the base binding first and then
 * overwrites parts of it, so the order of these steps matters. The launcher is kept so each row's
 * click listener can be built with it.
 */
package com.draleren.expressnews.shoppingguide.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.draleren.expressnews.pribenex.main.explore.PribeNexItemClickListener;
import com.draleren.expressnews.pribenex.main.explore.NormalItemViewHolder;
import com.renvatec.model.guide.GuidePost;

import java.util.ArrayList;

import app.logging.CrashLogger;
import uk.co.com.belvonor.android.R;

public class ShoppingGuideListAdapter extends PribeNexRecyclerAdapter {

    private ActivityResultLauncher<Intent> activityLauncher;

    protected static class ShoppingGuideHolder extends NormalItemViewHolder {

        public TextView viewCountView;
        public TextView favoriteCountView;
        public View bottomLayout;

        public ShoppingGuideHolder(View itemView) {
            super(itemView);
            viewCountView = (TextView) itemView.findViewById(R.id.item_viewed);
            favoriteCountView = (TextView) itemView.findViewById(R.id.item_fav);
            bottomLayout = itemView.findViewById(R.id.bottom_layout);
        }
    }

    public ShoppingGuideListAdapter(Activity activity, ActivityResultLauncher<Intent> activityLauncher, ArrayList<GuidePost> dataList) {
        super(activity, activityLauncher, dataList, "");
        isDestination = 2;
        this.activityLauncher = activityLauncher;
    }

    // ======
    // Override
    // ======
    @Override
    protected void onBindItemViewHolder(final NormalItemViewHolder holderIntermediate, int position) {
        // This runs first so the lines below overwrite what the base binding put into the comment,
        // like and article views.
        super.onBindItemViewHolder(holderIntermediate, position);

        GuidePost article;
        try {
            article = dataList.get(position);
        } catch (Exception e) {
            // An out-of-range position is logged with its index, and the row keeps only the base
            // binding.
            CrashLogger.logThrowable(new Throwable("article data: position " + position, e));
            return;
        }

        // Only holders built for view type 3 in onCreateViewHolder are ShoppingGuideHolder
        // instances; other rows skip the count and bottom-area setup.
        if (holderIntermediate instanceof ShoppingGuideHolder) {
            ShoppingGuideHolder holder = (ShoppingGuideHolder) holderIntermediate;

            holder.viewCountView.setText(String.valueOf(article.getViewNum()));

            // A new listener is made on each bind and captures this row's post, so a recycled
            // holder opens the post it currently shows.
            PribeNexItemClickListener clickListener = new PribeNexItemClickListener(article, activity, listType, getTracker(), activityLauncher);
            holder.bottomLayout.setOnClickListener(clickListener);

            holder.favoriteCountView.setText(String.valueOf(article.getFavoriteNum()));
        }

        // Clearing the listeners makes the comment and like counts display-only and replaces any
        // click handling set before.
        holderIntermediate.commentView.setOnClickListener(null);
        holderIntermediate.commentView.setText(String.valueOf(article.getCommentNum()));

        holderIntermediate.likeView.setText(String.valueOf(article.getLikeNum()));
        holderIntermediate.likeView.setOnClickListener(null);

        holderIntermediate.articleView.setVisibility(View.GONE);

    }


    // ======
    // ViewHolder
    // ======
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 3 gets the guide layout and holder; every other type is built by the base adapter.
        if (viewType == 3) {
            View view = inflater.inflate(R.layout.pribenex_v2list_item_shopping_guide, parent, false);
            return new ShoppingGuideHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }


}
