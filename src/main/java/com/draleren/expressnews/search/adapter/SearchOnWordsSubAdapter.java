/*
 * Shows a list of word strings as rows of a vlayout sub-adapter, each in a
 * SearchOnWordsViewHolder. Every position reports type 17, which onCreateViewHolder maps to that
 * holder and onBindViewHolder fills with the word. A tap hands the position and the word to the
 * inherited item click listener.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.search.SearchOnWordsViewHolder;

public class SearchOnWordsSubAdapter extends BaseSubAdapter<String> {


    public SearchOnWordsSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Taps are ignored while no listener is set.
     */
    private void onWordClick(int position, String word, View view) {
        if(itemClickListener != null) {
            this.itemClickListener.onItemClick(position, word);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 17;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 17) {
            SearchOnWordsViewHolder wordViewHolder = (SearchOnWordsViewHolder) holder;

            final String word = dataList.get(position);

            wordViewHolder.wordView.setText(dataList.get(position));

            // The word and position are captured at bind time, so a tap reports the values from
            // this bind.
            wordViewHolder.itemView.setOnClickListener((view)->{
                onWordClick(position, word, view);
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 17) {
            return new SearchOnWordsViewHolder(context, parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }
}
