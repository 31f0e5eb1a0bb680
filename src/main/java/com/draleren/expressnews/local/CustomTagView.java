package com.draleren.expressnews.local;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.draleren.expressnews.local.venue.FlowLayout;
import com.mb.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out left to right, wrapping onto new rows. With a last custom view (a "more" button)
 * the tags keep to one row: only those that fit before the button are shown. A subclass makes
 * each tag's view, says how wide its text is and binds it through the bind listener.
 */
public abstract class CustomTagView<T> extends FlowLayout {

    public interface OnBindViewDataListener<T> {
        void onBindViewData(View view, T data, int position);
    }

    /** Room around each tag's text: its padding and the gap to the next tag. */
    private static final float ITEM_EXTRA_DP = 24;

    protected final Context context;
    protected final List<T> tagList = new ArrayList<>();
    private OnBindViewDataListener<T> bindListener;

    public CustomTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        int margin = DensityUtils.dp2px(context, 4);
        setChildMargins(margin, margin, margin, margin);
    }

    protected abstract float getItemWidth(T item);

    protected abstract View createItemView(int currentIndex);

    /** The view after the tags, or null for none. */
    protected View getLastCustomView() {
        return null;
    }

    protected float getLastCustomViewWidth() {
        return 0;
    }

    public void setOnBindViewDataListener(OnBindViewDataListener<T> l) {
        bindListener = l;
    }

    public void setListData(List<T> list) {
        if (list != tagList) {
            tagList.clear();
            if (list != null) {
                tagList.addAll(list);
            }
        }
        notifyDataChanged();
    }

    /** Text width in px of text drawn at sp. */
    protected float getTextWidth(String text, int sp) {
        if (text == null) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        return paint.measureText(text);
    }

    /** Rebuilds the tag views from tagList. */
    public void notifyDataChanged() {
        removeAllViews();
        View last = getLastCustomView();
        float room = getWidth() - getPaddingLeft() - getPaddingRight() - getLastCustomViewWidth();
        float used = 0;
        float extra = DensityUtils.dp2px(context, ITEM_EXTRA_DP);
        for (int i = 0; i < tagList.size(); i++) {
            T item = tagList.get(i);
            if (last != null && getWidth() > 0) {
                used += getItemWidth(item) + extra;
                if (used > room) {
                    break;
                }
            }
            View view = createItemView(i);
            if (bindListener != null) {
                bindListener.onBindViewData(view, item, i);
            }
            addView(view);
        }
        if (last != null) {
            addView(last);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && getLastCustomViewWidth() > 0) {
            post(this::notifyDataChanged);
        }
    }
}
