/*
 * Builds a header view that shows UgcTag items as "#title" chips inside a RecyclerView with a
 * horizontal layout manager. The constructor inflates the layout and installs the manager. setTags
 * stores the list, then either attaches the adapter on first use or asks it to redraw. The adapter
 * always has one item. Binding that item spreads every tag over two LinearLayout containers, each
 * tag going to whichever container has the smaller measured width estimate. Tapping a tag routes
 * its deep-link scheme.
 */
package app.pribenex;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.ArrayList;

import feed.UgcTag;

import app.deeplink.DeepLinkRouter;

import com.mb.library.utils.ScreenUtils;

import uk.co.com.belvonor.android.R;

public class PostHeadTagView {
    private Context context;
    private View headView;
    private RecyclerView recyclerView;
    private ArrayList<UgcTag> tags;
    private TagAdapter tagAdapter;

    public PostHeadTagView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        headView = LayoutInflater.from(context).inflate(R.layout.view_guide_post_head_tag, null);

        recyclerView = (RecyclerView) headView.findViewById(R.id.tag_recycler_view);

        // Vertical scrolling is disabled, so the list only moves sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

    }

    public View getView() {
        return headView;
    }

    public void setTags(ArrayList<UgcTag> tags) {
        this.tags = tags;

        // The adapter reads the tags field directly, so later calls only need a redraw. The first
        // call attaches the adapter instead.
        if (tagAdapter == null) {
            tagAdapter = new TagAdapter();
            recyclerView.setAdapter(tagAdapter);
        } else {
            tagAdapter.notifyDataSetChanged();
        }
    }

    private class TagAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        /**
         * Running width estimates for the two containers. They are reset on every bind.
         */
        private Paint paint;
        private int leftWidth, rightWidth;

        {
            // Used only to measure tag text, at a 13dp text size.
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setTextSize(ScreenUtils.dp2px(13));
        }


        // 测量文本宽度
        private int measureTextWidth(Paint paint, String text) {
            // Sums per-character widths, truncating to int after each addition, so fractions are
            // lost at every step. Widths 6.7 and 6.7 give (int)6.7 = 6, then (int)12.7 = 12, not
            // 13.
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            int total = 0;
            for (int i = 0; i < len; i++) {
                total = (int) (total + widths[i]);
            }
            return total;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.view_guide_post_head_item, parent, false);
            return new TwoColumnHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder root, int position) {
            // The holder may be reused, so both containers and both counters are cleared before
            // refilling.
            TwoColumnHolder holder = (TwoColumnHolder) root;
            holder.leftContent.removeAllViews();
            holder.rightContent.removeAllViews();
            leftWidth = 0;
            rightWidth = 0;
            if (tags != null && tags.size() > 0) {

                for (int i = 0; i < tags.size(); i++) {

                    UgcTag object = tags.get(i);

                    // Null entries are skipped and add no width.
                    if (object != null) {

                        View v = LayoutInflater.from(context).inflate(R.layout.view_guide_post_head_tag_item, null);
                        TextView textView = v.findViewById(R.id.text_tag);

                        String tag_name = "#" + object.title;
                        textView.setText(tag_name);

                        v.setOnClickListener((view) -> {
                            onTagClick(object, view);
                        });

                        // Greedy balancing: a tag goes to the container with the smaller estimate,
                        // ties going left, and adds a fixed 30dp plus its text width. With 30dp as
                        // 60px and tags measuring 20, 30 and 10px: the first goes left (0 <= 0,
                        // left becomes 80), the second goes right (80 > 0, right becomes 90), and
                        // the third goes left (80 <= 90).
                        if (leftWidth <= rightWidth) {

                            holder.leftContent.addView(v);
                            leftWidth += ScreenUtils.dp2px(30) + measureTextWidth(paint, tag_name);
                        } else {
                            holder.rightContent.addView(v);
                            rightWidth += ScreenUtils.dp2px(30) + measureTextWidth(paint, tag_name);
                        }
                    }
                }
            }
        }


        /**
         * Tags without a scheme do nothing on tap.
         */
        private void onTagClick(UgcTag object, View view) {
            if (object.scheme != null) {
                DeepLinkRouter.routeRequest(context, object.scheme);
            }
        }

        /**
         * A single item holds every tag, so the whole set rebinds together.
         */
        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
            return null;
        }
    }

    private class TwoColumnHolder extends RecyclerView.ViewHolder {
        LinearLayout leftContent;
        LinearLayout rightContent;

        TwoColumnHolder(View itemView) {
            super(itemView);
            leftContent = itemView.findViewById(R.id.layout_content_1);
            rightContent = itemView.findViewById(R.id.layout_content_2);
        }
    }
}
