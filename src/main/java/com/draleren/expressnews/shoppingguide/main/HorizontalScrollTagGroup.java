/*
 * A FrameLayout that inflates a layout holding a RecyclerView and lays that list out as one
 * horizontally scrolling row. Every constructor leads to the three-argument one, so the list and
 * its horizontal LinearLayoutManager exist as soon as the view is built. Callers then plug in an
 * adapter, may swap the layout manager, and reach the RecyclerView directly for decorations or
 * scrolling.
 */
package com.draleren.expressnews.shoppingguide.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

public class HorizontalScrollTagGroup extends FrameLayout {

    private RecyclerView recyclerView;

    public HorizontalScrollTagGroup(Context context) {
        this(context, null);
    }

    public HorizontalScrollTagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScrollTagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The inflated content is attached to this view, which is why findViewById on the next
        // step can find the list.
        View.inflate(getContext(), R.layout.recyclerview_layout, this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
    }
}
