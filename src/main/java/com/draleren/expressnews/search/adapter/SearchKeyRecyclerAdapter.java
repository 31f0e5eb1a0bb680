/*
 * Binds SearchKeyword rows over a list that the caller owns and passes in, so removals here also
 * change the caller's list. Row taps go to the OnDmItemClickListener with the row position, except
 * on the title row. Action taps go through onAction, which edits the list, tells the delete
 * listener and redraws. Holders read their position at tap time, so onCreateViewHolder sets the
 * listeners once per holder.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import feed.SearchKeyword;
import listener.OnDmItemClickListener;
import uk.co.com.belvonor.android.R;

/**
 * Sites typed or visited before, or stores found for the typed text. A history keyword without an
 * id is the history title row, with a clear action; other history rows have a delete action; the
 * found stores have none. The listener gets the deleted row's id, or "" when all history is
 * cleared; the rows go from the list at once. While load more is on, only the first pageSize rows
 * show.
 */
public class SearchKeyRecyclerAdapter extends RecyclerView.Adapter<SearchKeyRecyclerAdapter.KeyHolder> {

    /**
     * The argument is the removed keyword's id, or "" when the title's clear action emptied the
     * list.
     */
    public interface OnHistoryDeleteListener {
        void onHistoryDelete(String url);
    }

    private final Context context;
    private final ArrayList<SearchKeyword> keywords;
    private final int pageSize;
    private boolean loadMoreEnabled = true;
    private OnHistoryDeleteListener historyDeleteListener;
    private OnDmItemClickListener itemClickListener;

    public SearchKeyRecyclerAdapter(Context context, ArrayList<SearchKeyword> keywords, int pageSize) {
        this.context = context;
        this.keywords = keywords;
        this.pageSize = pageSize;
    }

    public void setup() {
        refresh();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnHistoryDeleteListener(OnHistoryDeleteListener listener) {
        historyDeleteListener = listener;
    }

    public void setOnDmItemClickListener(OnDmItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The title row is a history keyword with a null or empty id; a history keyword with id "12"
     * is an ordinary history row.
     */
    private static boolean isTitle(SearchKeyword keyword) {
        return keyword.isHistorylist() && TextUtils.isEmpty(keyword.getId());
    }

    private void onAction(int position) {
        SearchKeyword keyword = keywords.get(position);
        if (isTitle(keyword)) {
            // Clear removes every row, including any that are not history, and then reports "" to
            // the listener.
            keywords.clear();
            if (historyDeleteListener != null) {
                historyDeleteListener.onHistoryDelete("");
            }
        } else {
            keywords.remove(position);
            // When the deleted row was the last history entry, only the title is left, and it goes
            // too. With a title plus one entry, deleting the entry empties the list.
            if (keywords.size() == 1 && isTitle(keywords.get(0))) {
                keywords.clear();
            }
            if (historyDeleteListener != null) {
                historyDeleteListener.onHistoryDelete(keyword.getId());
            }
        }
        // Both branches end in a full redraw, since every row after a removed one has shifted
        // position.
        notifyDataSetChanged();
    }

    private void onRowClick(int position) {
        // On title rows, taps on the row itself do nothing; only their clear action responds.
        if (itemClickListener != null && !isTitle(keywords.get(position))) {
            itemClickListener.onDmItemClick(position);
        }
    }

    @NonNull
    @Override
    public KeyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_key_item_layout, parent, false);
        KeyHolder holder = new KeyHolder(view);
        view.setOnClickListener(v -> {
            // The position is read when the row is tapped, not when the holder is created, so it
            // stays right after removals. NO_POSITION comes back while the holder is detached or
            // its row has just been removed.
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onRowClick(position);
            }
        });
        holder.actionView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onAction(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull KeyHolder holder, int position) {
        SearchKeyword keyword = keywords.get(position);
        holder.textView.setText(keyword.getStr());
        String sub = keyword.getUrl();
        holder.subView.setText(sub);
        // The second line hides when there is no URL or the URL equals the main text, so a keyword
        // whose text is its own URL shows one line.
        holder.subView.setVisibility(TextUtils.isEmpty(sub) || sub.equals(keyword.getStr()) ? View.GONE : View.VISIBLE);
        if (!keyword.isHistorylist()) {
            holder.actionView.setVisibility(View.GONE);
        } else {
            holder.actionView.setVisibility(View.VISIBLE);
            holder.actionView.setText(isTitle(keyword) ? R.string.postdeal_clear_history : R.string.postdeal_delete);
        }
    }

    @Override
    public int getItemCount() {
        int count = keywords == null ? 0 : keywords.size();
        // With pageSize 5 and 8 keywords, 5 rows show while load more is on and all 8 once it is
        // off.
        return loadMoreEnabled ? Math.min(count, pageSize) : count;
    }

    static class KeyHolder extends RecyclerView.ViewHolder {
        final TextView textView;
        final TextView subView;
        final TextView actionView;

        KeyHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.key_text);
            subView = itemView.findViewById(R.id.key_sub);
            actionView = itemView.findViewById(R.id.key_action);
        }
    }
}
