/*
 * Shows activity entrances as a horizontal RecyclerView inside a NestedScrollableHost. The layout
 * owns the entry list that ExploreEntranceAdapter was built with, and setData refills that list in
 * place. Taps are reported through the listener forwarded to the adapter.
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

import com.mb.library.ui.slideback.NestedScrollableHost;

import java.util.ArrayList;
import java.util.List;

import com.mb.library.utils.DensityUtils;

import com.renvatec.api.user.ActivityInfo2;

import listener.ItemClickListener;

public class ExploreEntranceLayout extends NestedScrollableHost {

    /**
     * Final and never replaced, so setData clears and refills this same list rather than assigning
     * a new one.
     */
    private final ArrayList<ActivityInfo2> items = new ArrayList<>();

    private ExploreEntranceAdapter adapter;

    public ExploreEntranceLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ExploreEntranceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExploreEntranceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        int spacing = DensityUtils.dp2px(14);
        // Every entrance gets 14dp on its right, top and bottom, and on its left only when it is
        // first, so neighbours sit 14dp apart.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.right = spacing;
                outRect.top = spacing;
                outRect.bottom = spacing;
                if (position == 0) {
                    outRect.left = spacing;
                }
            }
        });

        adapter = new ExploreEntranceAdapter(context, items);
        recyclerView.setAdapter(adapter);

        addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null list just empties the strip. Each call replaces all previous entries and refreshes
     * the whole adapter, with no per-item change events.
     */
    public void setData(List<ActivityInfo2> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter exists from construction on, since every constructor calls init, so this can be
     * called at any time.
     */
    public void setTrackListener(ItemClickListener trackListener) {
        adapter.setTrackListener(trackListener);
    }
}
