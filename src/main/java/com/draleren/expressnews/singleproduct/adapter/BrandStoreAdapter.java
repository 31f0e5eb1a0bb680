/*
 * Shows a brand or store index as a vertical list: an entry named "#" becomes a three-column grid
 * of tags, and every other entry becomes a letter row. Tapping a tag or a letter row sends a
 * tracking event and opens BrandStoreCategoryDetailActivity with the tag's name, ids and type.
 * Tags arrive through setTags and are pushed into the nested BrandStoreTagAdapter on each bind.
 * getPositionForLetter lets an alphabet index jump to the first matching row.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ce.IndexItem;

import com.google.android.gms.analytics.Tracker;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.draleren.expressnews.singleproduct.BrandStoreCategoryDetailActivity;

import g5.TagAggregate;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

public class BrandStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by reference in the constructor and in setCategories; getItemCount treats null as
     * empty.
     */
    private List<IndexItem> categories = new ArrayList<>();
    private List<TagAggregate.TagItem> tags = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private Tracker tracker;

    public BrandStoreAdapter(Context context, Tracker tracker, List<IndexItem> categories) {
        this.context = context;
        this.tracker = tracker;
        inflater = LayoutInflater.from(context);
        this.categories = categories;
    }

    /**
     * The position comes from the nested tag grid, so it indexes tags, not categories.
     */
    private void onTagItemClick(AdapterView<?> parent, View view, int position, long id) {
        openTag(tags.get(position));
    }

    /**
     * Requires each letter row's getData to hold a TagAggregate.TagItem; any other type makes the
     * cast throw ClassCastException.
     */
    private void onLetterClick(int position, View v) {
        Object object = categories.get(position).getData();
        TagAggregate.TagItem tag = (TagAggregate.TagItem) object;
        openTag(tag);
    }

    private void trackClick(String label) {
        ze.EventTracker.trackEvent(tracker, "dm-sp-click", label, "sphome");
    }

    private void openTag(TagAggregate.TagItem tag) {
        trackClick("click-dm-sphome-today-hashtag");
        String ids = tag.getResId();
        String resName = tag.getResName();
        String resType = tag.getResType();
        Intent intent = new Intent(context, BrandStoreCategoryDetailActivity.class);
        intent.putExtra("name", resName);
        intent.putExtra("ids", ids);
        intent.putExtra("type", resType);
        context.startActivity(intent);
    }

    /**
     * Linear scan that returns the first row whose index key, upper-cased, starts with letter,
     * e.g. 'B' (66) matches the key "brand"; returns -1 when nothing matches. Every key scanned
     * must be non-null and non-empty, since toUpperCase and charAt(0) are called on it.
     */
    public int getPositionForLetter(int letter) {
        for (int i = 0; i < getItemCount(); i++) {
            String letterId = categories.get(i).getIndexKey();
            if (letterId.toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    public void setTags(List<TagAggregate.TagItem> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    /**
     * Unlike setTags, this does not call notifyDataSetChanged, so the caller has to refresh the
     * list itself.
     */
    public void setCategories(List<IndexItem> categories) {
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        String tag = categories.get(position).getName();
        if ("#".equals(tag)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            RecycleViewHolder recycleViewHolder = (RecycleViewHolder) holder;
            // With no tags, the grid keeps its current contents; a later setTags triggers a rebind
            // that fills it.
            if (tags != null && tags.size() > 0) {
                BrandStoreTagAdapter adapter = (BrandStoreTagAdapter) recycleViewHolder.recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.replaceTags(tags);
                    adapter.setOnItemClickListener(this::onTagItemClick);
                }
            }
        } else {
            LetterViewHolder letterViewHolder = (LetterViewHolder) holder;
            String letter = categories.get(position).getName();
            letterViewHolder.itemView.setOnClickListener(view -> onLetterClick(position, view));
            if (!android.text.TextUtils.isEmpty(letter)) {
                letterViewHolder.nameText.setText(letter);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_sp_recycle_and_more, parent, false);
            return new RecycleViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.item_brand_store, parent, false);
            return new LetterViewHolder(itemView);
        }
    }

    public class RecycleViewHolder extends RecyclerView.ViewHolder {

        LinearLayout titleLayout;
        View divider;
        RecyclerView recyclerView;

        /**
         * Hides the divider and the title that the shared layout provides. Sets up a 3-column grid
         * with dip8 spacing, edge spacing included, around an empty BrandStoreTagAdapter that
         * onBindViewHolder fills later.
         */
        public RecycleViewHolder(View itemView) {
            super(itemView);
            LinearLayout mLinLaySubjectMoon = itemView.findViewById(R.id.llSubjectMoon);
            divider = itemView.findViewById(R.id.view);
            divider.setVisibility(View.GONE);
            titleLayout = itemView.findViewById(R.id.relate_post_title);
            titleLayout.setVisibility(View.GONE);
            TextView mTxtTitle = itemView.findViewById(R.id.txt_title);
            recyclerView = itemView.findViewById(R.id.mRecyclerViewMooShow);
            int rows = 3;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, rows);
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(rows, context.getResources().getDimensionPixelSize(R.dimen.dip8), true);
            itemDecoration.setEdgeSpacing(true);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(gridLayoutManager);
            BrandStoreTagAdapter adapter = new BrandStoreTagAdapter(
                    context, new ArrayList<>()
            );
            recyclerView.setAdapter(adapter);
        }
    }

    public class LetterViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public LetterViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.store_name);
        }
    }
}
