/*
 * Builds a scrollable tab bar from a list of channel names, one text tab per name, with a line
 * indicator under the selected tab. The adapter reads the list given to the constructor. Each tab
 * forwards its click by index to the listener set through setOnTabClick; with no listener set,
 * clicks do nothing.
 */
package com.draleren.expressnews.local.lawyer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.mb.library.utils.DensityUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import uk.co.com.belvonor.android.R;

@SuppressLint("ViewConstructor")
public class LawyerChannelNavigator extends CommonNavigator {

	private ArrayList<String> channels;
	private OnTabClickListener tabClickListener;

	public LawyerChannelNavigator(Context context, final ArrayList<String> channels) {
		super(context);
		this.channels = channels;
		// With adjust mode off, tabs keep their own width instead of sharing the bar equally, so a
		// long list scrolls.
		setAdjustMode(false);

		// Horizontal padding for each tab, converted once from 12dp to pixels for the screen
		// density.
		final int padding = DensityUtils.dp2px(12.0F);

		setAdapter(new CommonNavigatorAdapter() {

			@Override
			public int getCount() {
				// A null list yields zero tabs, so no title view is requested.
				return channels == null ? 0 : channels.size();
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(1);
				indicator.setLineHeight(DensityUtils.dp2px(2.0F));
				indicator.setColors(getResources().getColor(R.color.dm_main));
				return indicator;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView titleView = new SimplePagerTitleView(context) {
					@Override
					public void onSelected(int index, int totalCount) {
						super.onSelected(index, totalCount);
					}

					@Override
					public void onDeselected(int index, int totalCount) {
						super.onDeselected(index, totalCount);
					}
				};
				titleView.setNormalColor(getResources().getColor(R.color.text_color_33));
				titleView.setSelectedColor(getResources().getColor(R.color.dm_main));
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				// Tab text is read from the list when the view is built, so every index must lie
				// within the list given to the constructor.
				titleView.setText(channels.get(index));
				titleView.setPadding(padding, 0, padding, 0);
				// Each tab captures its own index, so the listener receives the clicked tab's
				// position rather than the current selection.
				titleView.setOnClickListener(view -> onTabClicked(index, view));
				return titleView;
			}

			private void onTabClicked(int index, View view) {
				// The listener field is read at click time, so a listener set after construction
				// still takes effect.
				if (tabClickListener != null) {
					tabClickListener.onTabClick(index);
				}
			}
		});
	}

	public void setOnTabClick(OnTabClickListener tabClickListener) {
		this.tabClickListener = tabClickListener;
	}

	public interface OnTabClickListener {
		void onTabClick(int index);
	}
}
