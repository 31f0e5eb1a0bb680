/*
 * Holds the views of one category row: the title text, the channel tag strip and the nested item
 * list. The constructor looks these up once and sets the list to lay out horizontally.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.viewholder.BaseSubViewHolder;
import com.renvatec.model.local.Channel;

import me.next.tagview.BelvonorTagView;

import uk.co.com.belvonor.android.R;

public class LawyerCategoryHolder extends BaseSubViewHolder {

	public final TextView tipsView;
	public final BelvonorTagView<Channel> tagView;
	public final RecyclerView recyclerView;

	public LawyerCategoryHolder(Context context, View itemView) {
		super(itemView);
		this.tagView = (BelvonorTagView<Channel>) itemView.findViewById(R.id.tag_view);
		this.recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
		this.tipsView = (TextView) itemView.findViewById(R.id.text_tips);
		// 初始化LayoutManager
		this.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
	}
}
