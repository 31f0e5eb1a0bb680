/*
 * Binds each category group to a row showing its title, a tag strip of its child channels and a
 * horizontal list of its feed items. Every bind creates a new LawyerCGItemAdapter on the group's
 * data and wires its click callback back here, so guide clicks are tracked with that group's
 * title. Tag clicks route to the channel's scheme and then log a menu event. Both tracking methods
 * read the channel name and referring page stored by setTrackInfo; until it is called those fields
 * are null.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.local.venue.LocalBizUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.Channel;

import java.util.ArrayList;

import category.CategoryGroup;

import uk.co.com.belvonor.android.R;

import me.next.tagview.BelvonorTagView;

import app.deeplink.DeepLinkRouter;

// 律师频道，二级分类
public class LawyerCategoryAdapter extends BaseSubAdapter<CategoryGroup> {

	/**
	 * Referring page sent with every tracking event.
	 */
	private String refPage;
	/**
	 * Normalized and appended to both event names.
	 */
	private String channelName;

	public LawyerCategoryAdapter(Context context, LayoutHelper layoutHelper) {
		super(context, layoutHelper);
	}

	public void setTrackInfo(String channelName, String refPage) {
		this.channelName = channelName;
		this.refPage = refPage;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof LawyerCategoryHolder) {
			LawyerCategoryHolder dmHolder = (LawyerCategoryHolder) holder;
			final CategoryGroup group = dataList.get(position);
			dmHolder.tipsView.setText(group.title);
			// 1. set tag view
			if (group.categories != null && group.categories.children != null && group.categories.children.size() > 0) {
				dmHolder.tagView.setVisibility(View.VISIBLE);
				// Each tag view is cast to a TextView and shows its channel's name.
				dmHolder.tagView.setOnBindViewDataListener(new BelvonorTagView.OnBindViewDataListener<Channel>() {
					@Override
					public void bindView(View tagView, Channel bean) {
						((TextView) tagView).setText(bean.name);
					}
				});
				dmHolder.tagView.setTags(group.categories.children);
				// The lambda captures this group, so a tag index is looked up in the group that
				// was bound to the row.
				dmHolder.tagView.setOnTagClickListener(index -> onCategoryTagClick(group, index));
			} else {
				dmHolder.tagView.setVisibility(View.GONE);
			}
			// 2. set item list
			LawyerCGItemAdapter itemAdapter = new LawyerCGItemAdapter(context);
			itemAdapter.setOnItemClickListener((position1, item) -> onGuideItemClick(group, position1, item));
			itemAdapter.setItems(group.data);
			dmHolder.recyclerView.setAdapter(itemAdapter);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_lawyer_category, parent, false);
		return new LawyerCategoryHolder(context, view);
	}

	private void onCategoryTagClick(final CategoryGroup group, int position) {
		// Rejects an index outside the child list; a missing channel or scheme also returns early,
		// so such clicks are neither routed nor tracked.
		if (group.categories == null || group.categories.children == null || position < 0 || position >= group.categories.children.size()) {
			return;
		}
		Channel channel = group.categories.children.get(position);
		if (channel == null || channel.scheme == null) {
			return;
		}
		DeepLinkRouter.routeRequest(context, channel.scheme);
		// The position is logged one-based: the first tag, index 0, is sent as pt "1".
		trackMenuClick(channel.name, String.valueOf(position + 1), group.title);
	}

	private void onGuideItemClick(final CategoryGroup group, int position, Object item) {
		// The item adapter only calls back with a GuidePost, so this check passes for every guide
		// click it reports.
		if (item instanceof GuidePost) {
			final GuidePost guide = (GuidePost) item;
			trackGuideClick(guide, group.title);
		}
	}

	/**
	 * Sends three pairs, menu, pt and zone, with special characters stripped from the text values,
	 * under an event name ending in the normalized channel name.
	 */
	private void trackMenuClick(String title, String index, String topicName) {
		ArrayList<KeyValuePair> kvs = new ArrayList<>();
		KeyValuePair kv = new KeyValuePair();
		kv.key = "menu";
		kv.value = LocalBizUtils.removeSpecialChars(title);
		kvs.add(kv);

		kv = new KeyValuePair();
		kv.key = "pt";
		kv.value = index;
		kvs.add(kv);

		kv = new KeyValuePair();
		kv.key = "zone";
		kv.value = LocalBizUtils.removeSpecialChars(topicName);
		kvs.add(kv);

		LocalBizUtils.trackLocalChannel(context, "click-bizzone-menu-local-channel-" + LocalBizUtils.normalizeCategory(channelName), refPage, kvs);
	}

	/**
	 * Same shape as the menu event but with type, keyid, title and zone; the id is sent unchanged
	 * while the text fields are cleaned.
	 */
	private void trackGuideClick(final GuidePost guide, String topicName) {
		ArrayList<KeyValuePair> kvs = new ArrayList<>();
		KeyValuePair kv = new KeyValuePair();
		kv.key = "type";
		kv.value = LocalBizUtils.removeSpecialChars(guide.contentType);
		kvs.add(kv);

		kv = new KeyValuePair();
		kv.key = "keyid";
		kv.value = guide.getId();
		kvs.add(kv);

		kv = new KeyValuePair();
		kv.key = "title";
		kv.value = LocalBizUtils.removeSpecialChars(guide.getTitle());
		kvs.add(kv);

		kv = new KeyValuePair();
		kv.key = "zone";
		kv.value = LocalBizUtils.removeSpecialChars(topicName);
		kvs.add(kv);

		LocalBizUtils.trackLocalChannel(context, "click-bizzone-article-local-channel-" + LocalBizUtils.normalizeCategory(channelName), refPage, kvs);
	}
}
