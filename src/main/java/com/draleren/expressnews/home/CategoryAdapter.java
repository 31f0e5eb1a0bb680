/*
 * Grid adapter for a list of category names that styles each cell as selected, disabled or
 * draggable, and hides the cell being dragged. A DragGridViewItemLine grid drives it through
 * setHideItem, while the owner switches drag styling with setDragMode and sets the highlighted
 * name with setSelectedCategory. getView reuses cells through a view-holder tag, builds holders in
 * createViewHolder and restyles every cell in bindViewHolder on each call. Styling that depends on
 * dragMode or the selected name therefore follows the latest state once the grid is refreshed.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.mb.library.ui.widget.draglist.DragGridViewItemLine;

import java.util.List;

import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

import adapter.BaseGridAdapter;
public class CategoryAdapter extends BaseGridAdapter<String> implements DragGridViewItemLine.DragAdapter {

    /**
     * Chooses layout and styling: 0 uses category_item with CheckedTextView styling, 1 uses the
     * plain textview layout with padded pill styling.
     */
    private int viewMode = 0;
    /**
     * Position hidden while it is dragged; -1 matches no position, so every cell is visible.
     */
    private int selectedPosition = -1;
    private String selectedCategory;
    private boolean dragMode;

    public CategoryAdapter(Context context, int type, List<String> data, String selectedCategory) {
        super(context, type);
        // The list is kept by reference, not copied, so a caller that reorders it only needs
        // notifyDataSetChanged to redraw.
        this.dataList = data;
        this.selectedCategory = selectedCategory;
    }

    @Override
    public void setHideItem(int fromPosition) {
        selectedPosition = fromPosition;
        this.notifyDataSetChanged();
    }

    @Override
    protected View getView(final int position, View convertView) {
        CategoryViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflateView((viewMode == 0) ? R.layout.category_item : R.layout.textview);
            viewHolder = (CategoryViewHolder) this.createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches because a reused cell may still be invisible from an
        // earlier hidden position.
        bindViewHolder(viewHolder, dataList.get(position));

        //拖动过程中隐藏该item
        if (position == selectedPosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Does not refresh the grid; the new highlight appears at the next bind.
     */
    public void setSelectedCategory(String name){
        selectedCategory = name;
    }

    public void setDragMode(boolean dragMode) {
        // Refreshes only on an actual change, so setting the same mode again causes no full
        // rebind.
        if (dragMode != this.dragMode) {
            this.dragMode = dragMode;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    static class CategoryViewHolder {
        TextView label;
        View indicator;
    }

    protected Object createViewHolder(View convertView) {
        CategoryViewHolder vh = new CategoryViewHolder();
        vh.label = (TextView) convertView.findViewById(R.id.operate_text);
        vh.indicator = convertView.findViewById(R.id.operate_indicator);
        if (viewMode == 1) {
            vh.label.setPadding(DensityUtils.dp2px(5.0F), DensityUtils.dp2px(10.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(10.0F));
        }else {
            // Set here for new cells; in mode 0 the bind sets it again, so a later dragMode change
            // also reaches reused cells.
            vh.label.setBackgroundResource(dragMode?R.drawable.bg_category_selector_drag:R.drawable.bg_category_selector_click);
        }

        return vh;
    }

    protected void bindViewHolder(Object holder, Object item) {
        CategoryViewHolder vh = (CategoryViewHolder) holder;
        String category = (String) item;
        // Empty names skip all styling and only get their text. Non-empty ones need
        // selectedCategory to be non-null, since equals is called on it.
        if (!TextUtils.isEmpty(category) && viewMode == 0) {
            CheckedTextView checkedTextView = (CheckedTextView) vh.label;
            checkedTextView.setBackgroundResource(dragMode?R.drawable.bg_category_selector_drag:R.drawable.bg_category_selector_click);
            checkedTextView.setChecked(selectedCategory.equals(category));
            // These four fixed labels are disabled and keep the drag indicator hidden even in drag
            // mode.
            boolean ignore = "首页".equals(category) || "All".equals(category) || "推荐".equals(category) || "For You".equals(category);
            checkedTextView.setEnabled(!ignore);

            checkedTextView.setTextColor(context.getResources().getColorStateList(dragMode ? R.color.text_color_33 : R.color.text_category_color_selector));
            vh.indicator.setVisibility((dragMode && !ignore) ? View.VISIBLE : View.GONE);
        }else if(!TextUtils.isEmpty(category) && viewMode == 1){
            // In mode 1 these four names get a pink or grey pill pair, and every other name gets a
            // bordered selector with a color state list.
            if(("今日推荐".equals(category) || "最新".equals(category) || "Top榜".equals(category) || "我看过的".equals(category))){
                if (selectedCategory.equals(category)){
                    vh.label.setBackgroundResource(R.drawable.bg_ad_tips_pink_white20);
                    vh.label.setTextColor(context.getResources().getColor(R.color.dm_main));
                }else{
                    vh.label.setBackgroundResource(R.drawable.bg_ad_tips_gary_light20);
                    vh.label.setTextColor(context.getResources().getColor(R.color.dm_black));
                }
            }else{
                if (selectedCategory.equals(category)){
                    vh.label.setBackgroundResource(R.drawable.bg_category_drag_selector_pink_boder);

                    ColorStateList csl3 = context.getResources().getColorStateList(R.color.text_category_drag_color_selector3);
                    vh.label.setTextColor(csl3);
                }else{
                    vh.label.setBackgroundResource(R.drawable.bg_category_drag_selector_gary_white_boder);

                    ColorStateList csl = context.getResources().getColorStateList(R.color.text_category_drag_color_selector);
                    vh.label.setTextColor(csl);
                }
            }

        }
        vh.label.setText(category);
    }

}
