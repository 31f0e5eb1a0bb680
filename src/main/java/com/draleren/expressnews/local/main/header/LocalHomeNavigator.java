/*
 * Builds a horizontal tab strip of text titles on CommonNavigator. setData stores the title array
 * and installs an adapter that makes one DmScalePagerTitleView per title, with fixed colours, 18sp
 * bold text and a zero-height line indicator. A tap on a title reaches the listener from
 * setOnItemClickListener with the title's index and null. The listener is read at tap time, so it
 * may be set before or after setData.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.indicator.DmScalePagerTitleView;

import com.mb.library.utils.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import uk.co.com.belvonor.android.R;

public class LocalHomeNavigator extends CommonNavigator {
    private Context context;
    private String[] titles;
    private BaseSubAdapter.ItemClickListener itemClickListener;

    public LocalHomeNavigator(Context context) {
        super(context);
        this.context = context;
        // Adds a 5dp inset at both ends of the strip, converted to pixels once here.
        this.setLeftPadding(DensityUtils.dpToPx(5));
        this.setRightPadding(DensityUtils.dpToPx(5));
    }

    public void setData(String[] titles) {
        this.titles = titles;

        setAdjustMode(false); // 自动根据文字宽度分配比例

        Resources resources = context.getResources();
        // Colours are resolved once per setData call and captured by the adapter for every title
        // view it creates.
        final int normalColor = resources.getColor(R.color.text_color_66);
        final int selectedColor = resources.getColor(R.color.text_color_33);
        // 1.0f / 1.2f is about 0.833, handed to every title view as its minimum scale.
        final float minScale = 1.0f / 1.2f;
        setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null titles give a count of 0, so the strip is empty instead of throwing.
                return LocalHomeNavigator.this.titles == null ? 0 : LocalHomeNavigator.this.titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // A line height of 0 leaves the indicator invisible, so selection shows only
                // through the title views' colours.
                indicator.setLineHeight(0);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                DmScalePagerTitleView simplePagerTitleView = new DmScalePagerTitleView(context);
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setText(LocalHomeNavigator.this.titles[index]);
                simplePagerTitleView.setBoldWhenSelected(true);
                simplePagerTitleView.setBoldWhenNormal(true);

                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                simplePagerTitleView.setMinScale(minScale);
                simplePagerTitleView.setOnClickListener(v -> onTitleClicked(index, v));

                simplePagerTitleView.setPadding(DensityUtils.dpToPx(10),0,DensityUtils.dpToPx(10),0);
                return simplePagerTitleView;
            }

            private void onTitleClicked(int index, View v) {
                if (itemClickListener != null) {
                    // If no listener is set, taps are dropped. The second argument is always null
                    // here.
                    itemClickListener.onItemClick(index, null);
                }
            }
        });
    }

    public void setOnItemClickListener(BaseSubAdapter.ItemClickListener listener) {
        itemClickListener = listener;
    }
}
