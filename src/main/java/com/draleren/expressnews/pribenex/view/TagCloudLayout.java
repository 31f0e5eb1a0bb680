/*
 * A flow of tag chips built from a list of texts. setCharSequenceTags removes the current chips
 * and inflates one per text, in list order. Each chip gets a click on itself and a click on its
 * delete mark, and both report the index the chip had when the list was set. The listener is read
 * at click time, so it can be set before or after the tags. The gaps between chips come from the
 * FlowLayout margins set in init.
 */
package com.draleren.expressnews.pribenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.local.venue.FlowLayout;

import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * Tags laid out in lines, each with a delete mark. A tap on a tag reports its position to
 * onTagClick, a tap on its mark to onTagDelete.
 */
public class TagCloudLayout extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(int position);

        void onTagDelete(int position);
    }

    private OnTagClickListener tagClickListener;

    public TagCloudLayout(Context context) {
        super(context);
        init();
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // 4dp converted by the display density, e.g. 12 px at density 3.0. The same gap goes on
        // all four sides of every child.
        int gap = (int) (4 * density);
        setChildMargins(gap, gap, gap, gap);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setCharSequenceTags(List<CharSequence> tags) {
        // Each call rebuilds from scratch; a null list leaves the layout empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tags.size(); i++) {
            // Passing this as parent with attachToRoot false gives the item this layout's params
            // before addView adds it.
            View tagView = inflater.inflate(R.layout.tag_cloud_item, this, false);
            ((TextView) tagView.findViewById(R.id.tag_cloud_text)).setText(tags.get(i));
            // Positions are fixed when the chips are built. After a delete, the caller must set
            // the tags again, or later chips keep reporting their old index.
            int position = i;
            tagView.setOnClickListener(v -> {
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(position);
                }
            });
            tagView.findViewById(R.id.tag_cloud_delete).setOnClickListener(v -> {
                if (tagClickListener != null) {
                    tagClickListener.onTagDelete(position);
                }
            });
            addView(tagView);
        }
    }
}
