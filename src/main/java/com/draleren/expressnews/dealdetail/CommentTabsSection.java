/*
 * Builds a detail-page section that lists comment groups, each as a header line with the group's
 * name and total above a horizontally scrolling list of its tabs. The section's one root view is
 * wrapped lazily by getSubAdapter in a SingleViewSubAdapter with a linear layout helper, and
 * bindComments rebuilds the rows inside that root. getSubAdapter must run before bindComments or
 * isEmpty, because only it creates subAdapter. bindComments hides the sub-adapter first and shows
 * it again only once a group qualifies, so input with no qualifying group leaves the section
 * hidden.
 */
package com.draleren.expressnews.dealdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.android.databinding.LayoutCommentMeasureBinding;
import com.belvonor.android.databinding.LayoutDealCommentCollectionBinding;
import com.draleren.expressnews.comment.CommentMeasureAdapter;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

import comments.CommentTabGroup;

import java.util.ArrayList;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import uk.co.com.belvonor.android.R;

public class CommentTabsSection {
    private final Context context;
    private final LayoutDealCommentCollectionBinding binding;
    private SingleViewSubAdapter subAdapter;

    public CommentTabsSection(Context context) {
        this.context = context;
        this.binding = LayoutDealCommentCollectionBinding.inflate(LayoutInflater.from(context));
    }

    /**
     * Inflates a new row for each group, so rows are never shared between groups. The header uses
     * "%s %d": a group named Photos with a total of 12 shows "Photos 12". The adapter gets the
     * store and collection details before its items.
     */
    @SuppressLint("DefaultLocale")
    private View createTabView(CommentTabGroup commentTabGroup, String sourcePage) {
        LayoutCommentMeasureBinding binding = LayoutCommentMeasureBinding.inflate(LayoutInflater.from(context));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recycleView.setLayoutManager(layoutManager);
        binding.recycleView.addItemDecoration(new HorizontalSpacingDecoration(context));
        CommentMeasureAdapter adapter = new CommentMeasureAdapter(context);
        binding.recycleView.setAdapter(adapter);
        String text = String.format("%s %d", commentTabGroup.getName(), commentTabGroup.getTotalNum());
        binding.collectionText.setText(text);

        adapter.setParams(commentTabGroup.getStoreId(), sourcePage, commentTabGroup.getCollectionType(), commentTabGroup.getStoreName());

        adapter.setItems(commentTabGroup.getTabs());
        return binding.getRoot();
    }

    public SingleViewSubAdapter getSubAdapter() {
        if (subAdapter == null) {
            subAdapter = new SingleViewSubAdapter(context, new LinearLayoutHelper(), 212);
            // Full width with wrap-content height lets the root grow with the number of rows
            // bindComments adds.
            binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            subAdapter.setContentView(binding.getRoot());
        }
        // show runs on every call, not only on creation, so fetching the adapter again makes the
        // section visible even after bindComments hid it.
        subAdapter.show();
        return subAdapter;
    }

    public boolean isEmpty() {
        return !subAdapter.isHidden();
    }

    public void bindComments(ArrayList<CommentTabGroup> commentTabGroups, String sourcePage) {
        // Clearing first stops repeated binds from stacking rows from earlier data.
        binding.getRoot().removeAllViews();
        subAdapter.hide();
        for (CommentTabGroup commentTabGroup : commentTabGroups) {
            // A group needs a positive total and a non-null, non-empty tab list; for example, a
            // total of 5 with an empty tab list is skipped.
            if (commentTabGroup.getTotalNum() > 0 && commentTabGroup.getTabs() != null && commentTabGroup.getTabs().size() > 0) {
                binding.getRoot().addView(createTabView(commentTabGroup, sourcePage));
                subAdapter.show();
            }
        }
        // Notifies after the loop so the outer list lays out again once content and visibility
        // have changed.
        subAdapter.notifyDataSetChanged();
    }

    // 使用自定义 ItemDecoration
    static class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {

        private final Context context;

        public HorizontalSpacingDecoration(Context context) {

            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Position comes from the adapter, so the first and last checks follow data order
            // rather than on-screen order.
            int itemPosition = parent.getChildAdapterPosition(view);

            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            // With three items, item 0 gets dip15 left and dip4 right, item 1 gets dip4 right and
            // item 2 gets dip15 right. With a single item the position 0 branch wins, so its right
            // gap is dip4, not dip15.
            if (itemPosition == 0) {
                outRect.left = context.getResources().getDimensionPixelSize(R.dimen.dip15);
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip4);
            } else if (parent.getAdapter() != null && itemPosition == parent.getAdapter().getItemCount() - 1) {
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip15);
            } else {
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip4);
            }
        }
    }
}
