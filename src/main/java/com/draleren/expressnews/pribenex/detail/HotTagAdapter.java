/*
 * Adapts a hot-tag list of brand summaries for the detail screen. View type 24 builds a
 * TitleViewHolder with margins, and type 19 builds a HotTagViewHolder on the mention item layout.
 * Type-19 rows are rebound with brand data after the parent's own binding.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HotTagSubAdapter;

import com.mb.library.utils.DensityUtils;

import ge.BrandSummary;
import brand.BrandTag;
import uk.co.com.belvonor.android.R;

class HotTagAdapter extends HotTagSubAdapter<BrandSummary> {

    public HotTagAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 24) {
            TitleViewHolder viewHolder = new TitleViewHolder(context, parent);
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            // The margins (15dp on top and sides, 4dp below) are set only when the holder's params
            // support margins.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
                lp.topMargin = DensityUtils.dp2px(15);
                lp.leftMargin = DensityUtils.dp2px(15);
                lp.rightMargin = DensityUtils.dp2px(15);
                lp.bottomMargin = DensityUtils.dp2px(4);
                viewHolder.itemView.setLayoutParams(lp);
            }
            return viewHolder;
        }
        if (viewType == 19) {
            return new HotTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_sub_mention_item, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected boolean useDefaultStyle() {
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The parent binds first, then this method overwrites type-19 rows with brand data, so its
        // values win.
        super.onBindViewHolder(holder, position);
        int viewType = getItemViewType(position);
        if (viewType == 19) {
            HotTagViewHolder hotTagHolder = (HotTagViewHolder) holder;
            // skip the header row when one is present
            int dataPos = position - (headerView != null ? 1 : 0);
            Object item = getItem(dataPos);
            // Items that are not BrandSummary are left as the parent bound them.
            if (item instanceof BrandSummary) {
                BrandTag brandSummary = (BrandSummary) item;
                String title = brandSummary.getTitle();
                // Passes the logo, title, view count and a count pattern to the parent's
                // bindTagView, together with the brand drawable.
                bindTagView(brandSummary.getLogoUrl(), title, brandSummary.getViewNum(), "%s人看过", R.drawable.search_tag_brands, hotTagHolder);
            }
        }
    }
}
