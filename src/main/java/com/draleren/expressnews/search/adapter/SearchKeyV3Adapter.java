/*
 * Renders search keyword suggestions as rows showing the keyword and an arrow, below an optional
 * header. View type 0 is the header at position 0, and type 1 is every suggestion, whose data
 * index is the position minus one when a header exists. Taps go to an
 * AdapterView.OnItemClickListener with a null parent and view, and the data index as both position
 * and id.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;
import com.draleren.expressnews.viewholder.search.SearchKeyViewHolder;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class SearchKeyV3Adapter extends BaseRecyclerAdapter<SuggestionModel> {
    public SearchKeyV3Adapter(Context c, ArrayList<SuggestionModel> l) {
        super(c, l);
        this.dataList = l;
    }

    private void onSuggestionClick(int position, View v) {
        AdapterView.OnItemClickListener listener = this.itemClickListener;
        if (listener != null) {
            listener.onItemClick(null, null, position, position);
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // For example, with a header, adapter position 4 reads dataList index 3.
        int pos = position - (headerView == null ? 0 : 1);

        switch (viewType) {
            case 1:
                SearchKeyViewHolder holderSpec = (SearchKeyViewHolder) holder;

                SuggestionModel item = (SuggestionModel) this.dataList.get(pos);

                holderSpec.itemLayout.setVisibility(View.VISIBLE);
                holderSpec.titleLayout.setVisibility(View.GONE);
                // Binding errors are caught and printed, so one bad suggestion leaves its row
                // partly bound instead of crashing the list.
                try {
                    holderSpec.keywordView.setText(item.getKeyword());
                    holderSpec.deleteView.setVisibility(View.GONE);
                    holderSpec.tagView.setVisibility(View.GONE);
                    holderSpec.arrowView.setVisibility(View.VISIBLE);
                    // The captured index is the data index, not the adapter position.
                    holderSpec.itemLayout.setOnClickListener((v) -> onSuggestionClick(pos, v));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.belvonor_search_key_adpter_layout;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View v) {
        return new SearchKeyViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        // Only suggestion rows are bound, and header rows get no binding here. Exceptions are
        // swallowed as in bindItemViewHolder.
        if (viewType == 1) {
            try {
                bindItemViewHolder(holder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
