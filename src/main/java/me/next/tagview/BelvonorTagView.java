/*
 * A wrapping flexbox whose child views are rebuilt from scratch on every setTags call, one styled
 * TextView per item. Binding runs during setTags, so the bind listener has to be set first. The
 * click listener is read only when a tag is tapped, so it may be set before or after setTags.
 */
package me.next.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in wrapping rows, one TextView per item. The bind listener fills each tag view
 * from its item; a click reports the tag's index.
 */
public class BelvonorTagView<T> extends FlexboxLayout {

    public interface OnBindViewDataListener<T> {
        void bindView(View tagView, T item);
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    /**
     * Holds a copy of the list's items, so later changes to the caller's list do not affect it.
     */
    private final List<T> tags = new ArrayList<>();
    private OnBindViewDataListener<T> bindListener;
    private OnTagClickListener tagClickListener;

    public BelvonorTagView(Context context) {
        this(context, null);
    }

    public BelvonorTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setOnBindViewDataListener(OnBindViewDataListener<T> listener) {
        this.bindListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    /** At most this many rows are shown; -1 shows all. */
    public void setLines(int lines) {
        // Any negative count maps to NOT_SET, meaning no row limit; 0 is passed on unchanged.
        setMaxLine(lines < 0 ? NOT_SET : lines);
    }

    public void setTags(List<T> items) {
        tags.clear();
        // A null list clears every tag.
        if (items != null) tags.addAll(items);
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView tagView = newTagView();
            T item = tags.get(i);
            // Without a bind listener, the tag shows String.valueOf(item), so a null item reads
            // "null".
            if (bindListener != null) bindListener.bindView(tagView, item);
            else tagView.setText(String.valueOf(item));
            // Captures the index, so each click reports its tag's place in the list.
            final int position = i;
            tagView.setOnClickListener(v -> {
                if (tagClickListener != null) tagClickListener.onTagClick(position);
            });
            addView(tagView);
        }
    }

    private TextView newTagView() {
        TextView tagView = new TextView(getContext());
        int padH = dp(10);
        int padV = dp(4);
        tagView.setPadding(padH, padV, padH, padV);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tagView.setSingleLine();
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(12));
        background.setColor(0xFFF2F2F2);
        tagView.setBackground(background);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The right and bottom margins space tags within a row and rows from each other.
        params.setMargins(0, 0, dp(8), dp(8));
        tagView.setLayoutParams(params);
        return tagView;
    }

    private int dp(float value) {
        // Truncates toward zero: 10 dp at density 2.625 gives 26.25, so 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
