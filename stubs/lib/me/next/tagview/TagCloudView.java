// Stand-in for TagCloudView (me.next.tagview), which Maven does not serve: text tags in wrapping
// rows (or one row), reporting the clicked tag's index.
package me.next.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class TagCloudView extends FlexboxLayout {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private OnTagClickListener onTagClickListener;

    public TagCloudView(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to FlexboxLayout, and the tag styling attributes the library
     * reads are ignored here, so every tag gets the fixed 13sp text, padding and margins set in
     * setTags.
     */
    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void singleLine(boolean singleLine) {
        setFlexWrap(singleLine ? FlexWrap.NOWRAP : FlexWrap.WRAP);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags == null) return;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tags.size(); i++) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tags.get(i));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tagView.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
            final int position = i;
            tagView.setOnClickListener(v -> {
                if (onTagClickListener != null) onTagClickListener.onTagClick(position);
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, (int) (8 * density), (int) (8 * density));
            addView(tagView, params);
        }
    }
}
