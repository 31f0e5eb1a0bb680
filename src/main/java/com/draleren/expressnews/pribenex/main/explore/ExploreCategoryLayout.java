/*
 * Shows category tags as a horizontally scrolling row inside a NestedScrollableHost, with the
 * RecyclerView and its PostCategoryAdapter built in code. A tap travels from the adapter's track
 * listener to onTagSelected. That method may centre the tag or jump back to the first tag. It then
 * passes the final position and the adapter's item at that position to this layout's own track
 * listener, and records the position as selected.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.ui.slideback.NestedScrollableHost;
import com.mb.library.utils.RecyclerUtils;
import com.renvatec.model.category.CategoryItem;

import com.mb.library.utils.DensityUtils;

import java.util.List;

import listener.ItemClickListener;

public class ExploreCategoryLayout extends NestedScrollableHost {

    private RecyclerView recyclerView;
    private PostCategoryAdapter adapter;
    /**
     * Index last passed to the track listener; each new tap is compared against it to detect a
     * repeat tap.
     */
    private int selectedPosition = 0;
    private ItemClickListener trackListener;
    /**
     * When false, taps skip the centring scroll and the jump back to the first tag, but are still
     * reported and recorded.
     */
    private boolean canSelectTag = true;

    public ExploreCategoryLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ExploreCategoryLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExploreCategoryLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        int spacing = DensityUtils.dp2px(15);
        int verticalSpacing = DensityUtils.dp2px(14);
        // Every tag gets 15dp on its right and 14dp above and below, but only the first gets 15dp
        // on its left, so the gap between neighbours stays 15dp instead of doubling.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.right = spacing;
                outRect.top = verticalSpacing;
                outRect.bottom = verticalSpacing;
                if (position == 0) {
                    outRect.left = spacing;
                }
            }
        });
        final ExploreCategoryLayout layout = this;
        adapter = new PostCategoryAdapter(context);
        adapter.setTrackListener((position, item) -> layout.onTagSelected(position, item));
        recyclerView.setAdapter(adapter);

        addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void onTagSelected(int position, Object item) {
        if (canSelectTag) {
            // Tapping the already selected tag again, unless it is the first, scrolls back to the
            // start and counts as a tap on tag 0: with 3 selected, tapping 3 makes the listener
            // receive 0 and the first category.
            if (position == selectedPosition && position > 0) {
                RecyclerUtils.scrollToPosition(recyclerView, 0);

                position = 0;
            }

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // findViewByPosition only finds a tag that is currently laid out; for any other tag no
            // centring scroll is made.
            View itemView = layoutManager.findViewByPosition(position);
            if (itemView != null) {
                int left = itemView.getLeft();
                int right = itemView.getRight();

                // centre the selected tag on screen
                int dx = (left + right) / 2 - App.screenWidth / 2;

                // Example: a tag spanning 600 to 800 px on a 1080 px wide screen has its centre at
                // 700, so dx is 700 - 540 = 160 and the list scrolls forward by 160 px.
                recyclerView.scrollBy(dx, 0);
            }
        }

        if (trackListener != null) {
            // The item comes from adapter.getItem at the possibly reset position, so it is null
            // when that position is past the end of the list.
            trackListener.onItemClick(position, adapter.getItem(position));
        }

        selectedPosition = position;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setCanSelectTag(boolean canSelectTag) {
        this.canSelectTag = canSelectTag;
    }

    public void setCategoryList(List<CategoryItem> categoryItemList) {
        adapter.setCategories(categoryItemList);
        adapter.notifyDataSetChanged();
    }

    public void setTrackListener(ItemClickListener trackListener) {
        this.trackListener = trackListener;
    }
}
