/*
 * Shows a list of subscription rules and opens the rule editor when a row is tapped. setRules
 * swaps in a new list and redraws every row. Each bound row shows the keyword, store name and
 * joined category names, with placeholder text when a field is empty. Tapping a row packs the
 * rule's fields into a Bundle and starts EditRuleActivity for a result, so the Context given to
 * the constructor has to be an Activity.
 */
package com.draleren.expressnews.push.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.android.databinding.ItemRuleListBinding;
import com.draleren.expressnews.push.rule.EditRuleActivity;

import java.util.ArrayList;
import java.util.List;

import subscription.SubscriptionCategory;
import subscription.SubscriptionItem;

public class RuleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SubscriptionItem> rules;

    public RuleListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds a comma-separated id string from List.toString, stripping the brackets and spaces:
     * ids "12" and "7" print as "[12, 7]" and come out as "12,7". An empty list gives an empty
     * string, and spaces inside an id are removed as well.
     */
    private String joinCategoryIds(ArrayList<SubscriptionCategory> list) {
        ArrayList<String> ids = new ArrayList<>();
        for (SubscriptionCategory category : list) {
            ids.add(category.getCategory_id());
        }
        String idsString = ids.toString();
        return idsString.replace("[", "").replace("]", "").replace(" ", "");
    }

    /**
     * Uses the same stripping as joinCategoryIds, applied to the names instead, so any space
     * inside a name is dropped too.
     */
    private String joinCategoryNames(ArrayList<SubscriptionCategory> list) {
        ArrayList<String> names = new ArrayList<>();
        for (SubscriptionCategory category : list) {
            names.add(category.getName_ch());
        }
        String idsString = names.toString();
        return idsString.replace("[", "").replace("]", "").replace(" ", "");
    }

    private void onItemClick(SubscriptionItem item, View view) {
        if (item != null) {
            openEditRule(item);
        }
    }

    private void openEditRule(SubscriptionItem item) {
        Intent intent = new Intent(context, EditRuleActivity.class);
        intent.setAction(EditRuleActivity.Actions.EDIT_RULE);
        Bundle bundle = new Bundle();
        bundle.putString("id", item.id);
        bundle.putString("key", item.keyword);
        bundle.putString("store_id", item.store);
        bundle.putString("store", item.store_name);
        // A null categories list still sends both keys, each set to an empty string.
        bundle.putString("category_ids", item.categories != null ? joinCategoryIds(item.categories) : "");
        bundle.putString("category_name", item.categories != null ? joinCategoryNames(item.categories) : "");
        intent.putExtra("data", bundle);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * Keeps the caller's list reference and rebinds every row. A later change made to that same
     * list shows up only after another notify call.
     */
    public void setRules(List<SubscriptionItem> rules) {
        this.rules = rules;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setRules is called.
        return rules != null ? rules.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only BindingViewHolder instances.
        BindingViewHolder viewHolder = (BindingViewHolder) holder;
        SubscriptionItem item = rules.get(position);
        if (item != null) {
            viewHolder.binding.keywordText.setText(TextUtils.isEmpty(item.keyword) ? "暂无关键字" : item.keyword);
            viewHolder.binding.storeText.setText(TextUtils.isEmpty(item.store_name) ? "全部" : item.store_name);
            // A null or empty category list shows the same placeholder that an empty store name
            // shows.
            if (item.categories != null && item.categories.size() != 0) {
                viewHolder.binding.categoryText.setText(joinCategoryNames(item.categories));
            } else {
                viewHolder.binding.categoryText.setText("全部");
            }
        }

        // Hides the divider only under the final row. With three rules, positions 0 and 1 show it
        // and position 2 hides it.
        if (position == getItemCount() - 1) {
            viewHolder.binding.divider.setVisibility(View.GONE);
        } else {
            viewHolder.binding.divider.setVisibility(View.VISIBLE);
        }
        // The listener captures this position's item, which may be null; onItemClick ignores a
        // null item.
        viewHolder.itemView.setOnClickListener(view -> onItemClick(item, view));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BindingViewHolder(ItemRuleListBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    static class BindingViewHolder extends RecyclerView.ViewHolder {
        ItemRuleListBinding binding;

        public BindingViewHolder(ItemRuleListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
