/*
 * Builds a sectioned list of new subjects for a vlayout page: a title row, one card per
 * SubjectInfo and a closing "more" row. None of these rows exist while the list is empty.
 * getItemCount and getItemViewType define the row layout, onCreateViewHolder inflates the matching
 * layout for each type, and onBindViewHolder fills the subject cards and colors part of the
 * more-row text. A tap on a card or on the more row sends an analytics event whose action depends
 * on setAdMode. A card tap then opens that subject's detail, and the more row opens MainActivity
 * with an index extra of 1.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.viewholder.push.SpSubjectViewHolder;

import image.ImageLoader;
import image.ImageUrlUtils;
import app.deal.model.SubjectInfo;

import hh.DealNavigator;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import ze.EventTracker;

public class SubjectsNewAdapter extends BaseSubAdapter<SubjectInfo> {

    private ArrayList<SubjectInfo> items = new ArrayList<>();

    /**
     * Carries a static title layout; nothing is bound into it.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        public TextView moreView;
        public MoreViewHolder(View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.txtMore);
            // The more-row click is wired once when the holder is created, because it doesn't
            // depend on position.
            moreView.setOnClickListener(this::onMoreClick);
        }

        private void onMoreClick(View v) {
            // adMode is read at click time, so a later setAdMode call changes which action is
            // logged.
            EventTracker.trackEvent(tracker, "dm-sp-click", adMode ? "click-dm-adtopicdetail-newtopic-all" : "click-dm-topicdetail-newtopic-all", "sptopicdetail");
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("index", 1);
            mContext.startActivity(intent);
        }
    }

    private LayoutInflater inflater;
    private Tracker tracker;
    private boolean adMode = false;

    public SubjectsNewAdapter(Context context, LayoutHelper helper, Tracker tracker) {
        super(context, helper);
        this.tracker = tracker;
        inflater = LayoutInflater.from(mContext);
    }

    public void setAdMode(boolean adMode) {
        this.adMode = adMode;
    }

    public void setItems(ArrayList<SubjectInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Title row and "more" row surround the subject items
        if (items != null && items.size() > 0) {
            // For 3 subjects this gives 5 rows; an empty or null list gives 0, which hides the
            // title and more rows as well.
            count += items.size() + 2;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // For 3 subjects, position 0 is the title, positions 1 to 3 are cards, position 4 is the
        // more row, and anything past that yields -1.
        if (position == 0) {
            return 37;
        } else if (items != null && items.size() > 0 && position < items.size() + 1) {
            return 38;
        } else if (position == items.size() + 1) {
            return 39;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 38: {
                final SpSubjectViewHolder itemHolder = (SpSubjectViewHolder) holder;
                // Subtracting one skips the title row, so position 1 binds items.get(0).
                final SubjectInfo item = items.get(position - 1);
                itemHolder.itemView.setOnClickListener(v -> onSubjectClick(item, v));
                // The cover is requested at a width of 600 pixels.
                String url = ImageUrlUtils.getWidthUrl(item.getCoverUrl(), 600, 3);
                ImageLoader.loadImage(mContext, R.drawable.deal_placeholder, itemHolder.coverImage, url);
                itemHolder.titleText.setText(item.getTitle());
                itemHolder.subTitleText.setText(item.getSubTitle());
                itemHolder.productCountText.setText(mContext.getString(R.string.single_product_subjects_product_count, item.getSpNum()));
                itemHolder.viewCountText.setText(formatViewCount(item.getViewNum()));
                break;
            }
            case 39: {
                MoreViewHolder moreHolder = (MoreViewHolder) holder;
                SpannableStringBuilder style = new SpannableStringBuilder(mContext.getResources().getString(R.string.item_single_product_subject_new_more));
                // Setting the span requires the more string resource to be at least 11 characters
                // long, or the span range falls outside the text.
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dm_main)), 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                moreHolder.moreView.setText(style);
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than the title and more types, including the card type, is given the
        // card layout.
        if (viewType == 37) {
            View view = inflater.inflate(R.layout.item_single_product_subject_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == 39) {
            View view = inflater.inflate(R.layout.item_single_product_subject_new_more, parent, false);
            return new MoreViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_single_product_subject_new, parent, false);
            return new SpSubjectViewHolder(view, 1);
        }

    }

    /**
     * A count of 0 yields an empty label. Counts of 10000 or more are divided by 10000 with
     * integer division, so 25000 gives "2万+人看过". Smaller counts are shown as they are, so 9999
     * gives "9999人看过".
     */
    private String formatViewCount(int views) {
        if (views == 0) {
            return "";
        } else if (views >= 10000) {
            return (views / 10000) + "万+人看过";
        } else {
            return String.valueOf(views) + "人看过";
        }
    }

    private void onSubjectClick(SubjectInfo item, View v) {
        EventTracker.trackEvent(tracker, "dm-sp-click", adMode ? "click-dm-adtopicdetail-newtopic-topicdetail" : "click-dm-topicdetail-newtopic-topicdetail", "sptopicdetail");
        DealNavigator.openSubjectDetail(mContext, item);
    }

}
