/*
 * A grid adapter that lists deal categories by their Chinese name and marks at most one of them as
 * selected with a check icon and the main accent color. The selection is a single stored index:
 * setSelectedPosition only records it, and getView compares every row against it when the row is
 * bound.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatec.model.category.DealCategory;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;
import adapter.BaseGridAdapter;

public class DisclosureCategoryAdapter extends BaseGridAdapter<DealCategory> {

	/**
	 * Index of the highlighted row; -1 matches no position, so nothing is highlighted until a
	 * caller sets one.
	 */
	private int selectedPosition = - 1;

	public DisclosureCategoryAdapter(Context context, int resourceId, ArrayList<DealCategory> objects) {
		super(context, resourceId);
		// The caller's list is stored directly, so later changes to it show up the next time rows
		// are bound.
		this.dataList = objects;
	}
	
	@Override
	protected View getView(int position, View convertView) {
		CategoryViewHolder holder = null;
		
		if (convertView == null) {
			// A fixed layout is inflated here, whatever resourceId was given to the constructor.
			convertView = inflateView(R.layout.list_item_disclosure_category_layout);
			holder = (CategoryViewHolder) createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder)convertView.getTag();
		}

		DealCategory dealCategory = (DealCategory) dataList.get(position);
		bindHolder(holder, dealCategory);

		// Both branches set the icon and the color because a recycled view may still show the
		// previous row's highlight.
		if (selectedPosition == position) {
			holder.checkIcon.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.dm_main));
		} else {
			holder.checkIcon.setVisibility(View.INVISIBLE);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_33));
		}

		return convertView;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	static class CategoryViewHolder {
		ImageView checkIcon;
		TextView nameView;
	}

	protected Object createHolder(View view) {
		CategoryViewHolder holder = new CategoryViewHolder();
		holder.checkIcon = (ImageView)view.findViewById(R.id.item_check);
		holder.nameView = (TextView)view.findViewById(R.id.item_text);
		return holder;
	}

	protected void bindHolder(Object holder, Object data) {
		CategoryViewHolder viewHolder = (CategoryViewHolder)holder;
		DealCategory dealCategory = (DealCategory)data;
		viewHolder.nameView.setText(dealCategory.getName_ch());
	}
}
