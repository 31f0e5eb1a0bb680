package com.ns.developer.tagview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tag.TagItem;

/**
 * Stand-in for the TagView library's tag cloud (not served by Maven): a wrapping row of tag
 * chips, optionally cut to a number of lines, that reports taps and, when a delete listener is
 * set, removes a tapped chip. Written from the app's calls only.
 */
public class TagCloudLinkView extends ViewGroup {

    public interface OnTagSelectListener<T extends TagItem> {
        void onTagSelected(TagCloudLinkView view, T tag, int position);
    }

    public interface OnTagDeleteListener<T extends TagItem> {
        void onTagDeleted(TagCloudLinkView view, T tag, int position);
    }

    private final List<TagItem> tags = new ArrayList<>();
    private OnTagSelectListener<? extends TagItem> selectListener;
    private OnTagDeleteListener<? extends TagItem> deleteListener;
    private int initMaxLines = -1;
    private boolean showFirstPadding = true;
    private int showTagCount;
    private final int spacing;
    private int tagTextBackgroundRes;

    public TagCloudLinkView(Context context) {
        this(context, null);
    }

    public TagCloudLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public List<TagItem> getTags() {
        return tags;
    }

    public void setTags(List<? extends TagItem> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
    }

    public void add(TagItem tag) {
        tags.add(tag);
    }

    /** How many lines to show at most; -1 shows all. */
    public void setInitMaxLines(int maxLines) {
        initMaxLines = maxLines;
        requestLayout();
    }

    /** Whether the first chip of a line keeps the gap before it. */
    public void setShowFirstPadding(boolean show) {
        showFirstPadding = show;
        requestLayout();
    }

    /** How many chips the last layout had room for. */
    public int getShowTagCount() {
        return showTagCount;
    }

    /** Background of the whole cloud. */
    public void setTagLayoutBackgroundRes(int resId) {
        setBackgroundResource(resId);
    }

    /** Background of each chip in place of the default rounded one; 0 restores the default. */
    public void setTagTextBackgroundRes(int resId) {
        tagTextBackgroundRes = resId;
    }

    public void setOnTagSelectListener(OnTagSelectListener<? extends TagItem> listener) {
        selectListener = listener;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener<? extends TagItem> listener) {
        deleteListener = listener;
    }

    /**
     * Builds one chip for each tag; call after the tags change. Returns whether the chips need more
     * lines than setInitMaxLines allows at the cloud's present width (false before it has one).
     */
    public boolean drawTags() {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            addView(createChip(tags.get(i), i));
        }
        requestLayout();
        int width = getWidth();
        if (width <= 0 && getParent() instanceof View) {
            View parent = (View) getParent();
            width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        }
        if (initMaxLines <= 0 || width <= 0) {
            return false;
        }
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return showTagCount < getChildCount();
    }

    private View createChip(TagItem tag, int position) {
        TextView chip = new TextView(getContext());
        String text = tag.getTitle() == null ? "" : tag.getTitle();
        chip.setText(deleteListener != null ? text + "  ×" : text);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setPadding(dp(10), dp(5), dp(10), dp(5));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        background.setColor(tag.isSelected() ? Color.parseColor("#FFE9E6") : Color.parseColor("#F2F2F2"));
        chip.setTextColor(tag.isSelected() ? Color.parseColor("#E0341E") : Color.parseColor("#333333"));
        if (tagTextBackgroundRes != 0) {
            chip.setBackgroundResource(tagTextBackgroundRes);
        } else {
            chip.setBackground(background);
        }
        chip.setSelected(tag.isSelected());
        chip.setOnClickListener(v -> onChipClicked(tag, position));
        return chip;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onChipClicked(TagItem tag, int position) {
        // Once a delete listener is set, a tap anywhere on a chip removes it and never reaches the
        // select listener; the library instead takes deletes from a separate × mark beside the
        // chip and selections from the chip itself.
        if (deleteListener != null) {
            tags.remove(tag);
            drawTags();
            ((OnTagDeleteListener) deleteListener).onTagDeleted(this, tag, position);
        } else if (selectListener != null) {
            ((OnTagSelectListener) selectListener).onTagSelected(this, tag, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        showTagCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int gap = lineWidth == 0 && !showFirstPadding ? 0 : spacing;
            if (lineWidth == 0 || lineWidth + gap + child.getMeasuredWidth() > maxWidth) {
                if (initMaxLines > 0 && lines == initMaxLines) {
                    for (int j = i; j < getChildCount(); j++) {
                        getChildAt(j).setVisibility(GONE);
                    }
                    break;
                }
                height += lineHeight + (lines > 0 ? spacing : 0);
                lines++;
                lineWidth = 0;
                lineHeight = 0;
                gap = showFirstPadding ? spacing : 0;
            }
            child.setVisibility(VISIBLE);
            lineWidth += gap + child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            widest = Math.max(widest, lineWidth);
            showTagCount++;
        }
        height += lineHeight;
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : Math.min(widest, maxWidth) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean lineStart = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int gap = lineStart && !showFirstPadding ? 0 : spacing;
            if (!lineStart && x + gap + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
                gap = showFirstPadding ? spacing : 0;
            }
            x += gap;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            lineStart = false;
        }
    }
}
