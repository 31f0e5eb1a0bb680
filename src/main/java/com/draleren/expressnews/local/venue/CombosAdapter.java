/*
 * Shows combo groups, each with a title, a description and one row per product giving its name,
 * quantity and price. setCombos supplies the groups, and onBindViewHolder rebuilds a group's
 * product rows every time that group is bound.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.renvatec.model.local.LocalCartProduct;
import com.renvatec.model.local.LocalProductGroup;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class CombosAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * setCombos stores the given reference, and getItemCount treats a null list as empty.
     */
    private ArrayList<LocalProductGroup> combos = new ArrayList<>();

    public CombosAdapter(Context context) {
        this.context = context;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    protected int getItemLayoutRes() {
        return R.layout.view_combos_item;
    }

    public void setCombos(ArrayList<LocalProductGroup> combos) {
        this.combos = combos;
    }

    @Override
    public int getItemCount() {
        return this.combos != null ? this.combos.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is created as a ComboViewHolder in onCreateViewHolder, so this cast matches
        // the holders this adapter makes.
        ComboViewHolder vh = (ComboViewHolder) holder;
        LocalProductGroup group = combos.get(position);
        vh.titleView.setText(group.title);
        vh.descView.setText(group.desc);
        // A group with a null or empty product list hides the product section completely.
        if (group.products != null && group.products.size() > 0) {
            vh.productsLayout.setVisibility(View.VISIBLE);
            // The old rows are removed first because a recycled holder still holds the previous
            // group's rows; without this step they would pile up.
            vh.productsLayout.removeAllViews();

            for (LocalCartProduct product : group.products) {
                // A fresh row view is inflated with no parent for every product on every bind,
                // then added to the section.
                View v = LayoutInflater.from(context).inflate(R.layout.view_combos_product_item, null);
                TextView titleView = v.findViewById(R.id.text_title);
                titleView.setText(product.name);
                TextView numView = v.findViewById(R.id.text_num);
                // The quantity is wrapped in brackets, so a num of 2 shows as "(2份)".
                numView.setText(String.format("(%s份)", String.valueOf(product.num)));
                TextView priceView = v.findViewById(R.id.text_price);
                priceView.setText(product.price);

                vh.productsLayout.addView(v);
            }
        } else {
            vh.productsLayout.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutRes(), parent, false);
        ComboViewHolder holder = new ComboViewHolder(view);
        return holder;
    }

    /**
     * Its fields are looked up once for each inflated group view.
     */
    static class ComboViewHolder extends RecyclerView.ViewHolder {

        LinearLayout productsLayout;
        TextView titleView;
        TextView descView;
        TextView tipsView;

        ComboViewHolder(View view) {
            super(view);
            productsLayout = view.findViewById(R.id.layout_product);
            titleView = view.findViewById(R.id.text_title);
            tipsView = view.findViewById(R.id.text_tips);
            descView = view.findViewById(R.id.text_combo_desc);
        }
    }
}
