/*
 * Shows a list of feed items inside a nested list. Only items whose type is "guide" get a full
 * row; every other item gets an empty placeholder view. setItems supplies the list, and
 * getItemViewType maps each item to type 1 or 0. onCreateViewHolder builds the matching holder,
 * and onBindViewHolder binds the guide post and attaches a click handler. A click routes by the
 * item's scheme or else opens the guide post, then notifies the optional listener with the
 * position and post.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.deeplink.DeepLinkRouter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.LocalFeedItem;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import listener.ItemClickListener;

public class LawyerCGItemAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	/**
	 * Starts empty, so getItemCount is zero before setItems; setItems stores the passed list
	 * reference, and a null list also counts as zero items.
	 */
	private ArrayList<LocalFeedItem> items = new ArrayList<>();
	private ItemClickListener itemClickListener;

	public LawyerCGItemAdapter(Context context) {
		this.context = context;
	}

	@Override
	public LayoutHelper onCreateLayoutHelper() {
		return null;
	}

	public void setItems(ArrayList<LocalFeedItem> items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		LocalFeedItem item = items.get(position);
		if (TextUtils.equals(item.getType(), "guide")) {
			return 1;
		}
		return 0;
	}

	private int getLayoutId() {
		return R.layout.view_lawyer_cg_mes_item;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The type is worked out again from the data, so only a guide item in a guide holder is
		// bound; placeholder rows are left as created.
		int viewType = getItemViewType(position);
		if (viewType == 1 && holder instanceof LawyerMessageHolder) {
			LawyerMessageHolder messageHolder = (LawyerMessageHolder) holder;
			LocalFeedItem feedItem = items.get(position);
			final GuidePost guidePost = feedItem.getObj(GuidePost.class);
			// An item with no GuidePost leaves the row unbound and without a click listener.
			if (guidePost != null) {
				messageHolder.bindWithPadding(context, guidePost, position, items.size());
				holder.itemView.setOnClickListener(view -> onItemClick(feedItem, guidePost, position, view));
			}
		}
	}

	private void onItemClick(LocalFeedItem item, GuidePost guidePost, int position, View view) {
		// A non-null scheme takes priority even when a guide post exists, and the listener is
		// called after routing in either case.
		if (item.getScheme() != null) {
			DeepLinkRouter.routeRequest(context, item.getScheme());
		} else {
			DeepLinkRouter.openPribeNex(context, guidePost, null);
		}
		if (itemClickListener != null) {
			itemClickListener.onItemClick(position, guidePost);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == 1) {
			View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
			return new LawyerMessageHolder(view);
		} else {
			View view = new View(context);
			return new BaseSubViewHolder(view);
		}
	}

	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
