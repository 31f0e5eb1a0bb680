/*
 * Shows the recently used emotions as a four-column grid with a delete key beneath it, and passes
 * both kinds of tap to one listener. The grid reports the tapped position and the adapter's string
 * at that position. The delete key always reports -1 with null data. The emotion list is loaded
 * once in the constructor and again on each refreshLayout call. A listener set at any time takes
 * effect on the next tap, and release clears it.
 */
package com.draleren.expressnews.comment.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import recent.RecentEmotions;
import uk.co.com.belvonor.android.R;

/**
 * The emotion panel under a comment input: the emotions used last, and a delete key that reports
 * position -1.
 */
public class EmotionLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }

    /**
     * Height 0 with weight 1 makes the grid take whatever height is left after the delete key's
     * wrapped height.
     */
    private final GridView grid;
    private final TextView deleteKey;
    private final ArrayAdapter<String> adapter;
    /**
     * Both tap handlers read this field when the tap happens and skip the call while it is null.
     */
    private OnItemClickListener listener;

    public EmotionLayout(Context context) {
        this(context, null);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemClick(position, adapter.getItem(position));
            }
        });
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        deleteKey = new TextView(context);
        deleteKey.setText(R.string.dm_delete);
        deleteKey.setGravity(Gravity.CENTER);
        deleteKey.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(-1, null);
            }
        });
        addView(deleteKey, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * If the touch listener returns true, Android does not pass the event on to the view, so the
     * delete key's click callback does not fire.
     */
    public void setDelOnTouchListener(View.OnTouchListener touchListener) {
        deleteKey.setOnTouchListener(touchListener);
    }

    /** Reloads the recent emotions. */
    public void refreshLayout() {
        // clear followed by addAll replaces the grid's contents rather than adding to them.
        List<String> recent = RecentEmotions.getInstance(getContext()).getList();
        adapter.clear();
        adapter.addAll(recent);
    }

    /**
     * Does nothing until the panel has layout params, which it usually gets when it is added to a
     * parent.
     */
    public void setPanelHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            requestLayout();
        }
    }

    /**
     * GONE hides the panel and also frees its space in the layout.
     */
    public void reset() {
        setVisibility(GONE);
    }

    public void release() {
        listener = null;
    }
}
