/*
 * Delegate adapter that shows GuidePost items as a single vertical column inside a
 * VirtualLayoutManager. Each row is inflated from view_lawyer_message_item and filled by
 * LawyerMessageHolder.bind. A tap on a row opens the post through DeepLinkRouter, then reports the
 * position and item to the optional listener.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.renvatec.model.guide.GuidePost;

import java.util.ArrayList;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.deeplink.DeepLinkRouter;

import uk.co.com.belvonor.android.R;

import listener.ItemClickListener;

public class LawyerMessageAdapter  extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	/**
	 * Starts empty. setItems replaces the reference, and getItemCount treats a null list as empty.
	 */
	private ArrayList<GuidePost> items = new ArrayList<GuidePost>();
	private ItemClickListener itemClickListener;

	public LawyerMessageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
		return new LinearLayoutHelper();
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
		return new LawyerMessageHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
		if (holder instanceof LawyerMessageHolder) {
			LawyerMessageHolder h = (LawyerMessageHolder) holder;
			GuidePost news = items.get(pos);
			h.bind(context, news);

			// A new click listener is set on every bind and captures this bind's item and
			// position.
			h.itemView.setOnClickListener(v -> {
				onItemClicked(news, pos, v);
			});
		}
	}

	private int getItemLayoutId() {
		return R.layout.view_lawyer_message_item;
	}

	/**
	 * The list is stored as given and no change notification is sent, so the caller must notify
	 * the adapter for rows to update.
	 */
	public void setItems(ArrayList<GuidePost> params) {
		ArrayList<GuidePost> guidePosts = params;
		this.items = guidePosts;
	}

	/**
	 * 点击响应处理
	 */
	private void onItemClicked(GuidePost news, int pos, View v) {

		DeepLinkRouter.openPribeNex(context, news, null);

		if (itemClickListener != null) {
			itemClickListener.onItemClick(pos, news);
		}

	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}
}
