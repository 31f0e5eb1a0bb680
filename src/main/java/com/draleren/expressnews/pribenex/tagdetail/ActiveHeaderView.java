/*
 * Shows an active tag's header: the constructor inflates the layout and looks up its child views
 * once, getRootView hands the inflated view to the caller, and bindData fills the logo, subtitle,
 * end date, state tip and description from an ActiveTag. A null tag leaves every view as it was.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.more.set.AppPrefs;

import datetime.DateFormatUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

import tags.ActiveTag;

import uk.co.com.belvonor.android.R;

public class ActiveHeaderView {

    private Context context;
    private View rootView;
    private ImageView logoView;
    private TextView subtitleView;
    private TextView tipView;
    private TextView timeView;
    private TextView descriptionView;

    public ActiveHeaderView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the layout params of the XML root take effect only once
        // the caller attaches the view.
        rootView = LayoutInflater.from(context).inflate(R.layout.tagheaderview_v2_activedetail_header, null);

        logoView = (ImageView) rootView.findViewById(R.id.active_logo);
        subtitleView = (TextView) rootView.findViewById(R.id.active_tag_subtitle);
        tipView = (TextView) rootView.findViewById(R.id.active_tag_tip);
        timeView = (TextView) rootView.findViewById(R.id.active_time);
        descriptionView = (TextView) rootView.findViewById(R.id.tv_active_description);
    }

    public View getRootView() {
        return rootView;
    }

    public void bindData(ActiveTag tag) {
        if (tag != null) {
            String logoUrl = tag.getLogo();
            int screenWidth = DensityUtils.getScreenWidth(context);
            // The logo URL is rewritten for the full screen width before loading, and
            // icon_tag_store is passed to the loader alongside it.
            logoUrl = ImageUrlUtils.getSizedUrl(logoUrl, screenWidth, 0, 3);
            ImageLoader.load(context, R.drawable.icon_tag_store, logoView, logoUrl);
            subtitleView.setText(tag.getSubTitle());

            String endTime = DateFormatUtils.format(tag.getEndTime(), "yyyy-MM-dd");
            // Formatting as yyyy-MM-dd and splitting on '-' yields exactly three parts, year,
            // month and day. Both branches below rebuild the date from these parts with their own
            // separators.
            String[] dateStr = endTime.split("-");
            // When the preference is set, the text uses the Chinese wording with year, month and
            // day markers. Otherwise it reads "End date: " followed by the parts joined with
            // slashes.
            if (AppPrefs.isChinaNewsEnabled()) {
                timeView.setText("截止日期：" + dateStr[0] + "年" + dateStr[1] + "月" + dateStr[2] + "日");
            } else {
                timeView.setText("End date: " + dateStr[0] + "/" + dateStr[1] + "/" + dateStr[2]);
            }

            // state
            if (!TextUtils.isEmpty(tag.getState())) {
                // The tip is only ever shown here. When the state is empty, the tip keeps whatever
                // visibility and text it already had.
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(tag.getState());
                String stateType = tag.getStateType();
                // A null state type becomes an empty string, because switching on a null String
                // throws. An empty or unknown value gets the green background, the same as blue,
                // while red maps to orange.
                switch (stateType == null ? "" : stateType) {
                    case "blue":
                        tipView.setBackgroundResource(R.drawable.bg_activetips_shape_green);
                        break;
                    case "red":
                        tipView.setBackgroundResource(R.drawable.bg_activetips_shape_orange);
                        break;
                    case "gray":
                        tipView.setBackgroundResource(R.drawable.bg_activetips_shape_gray);
                        break;
                    default:
                        tipView.setBackgroundResource(R.drawable.bg_activetips_shape_green);
                        break;
                }

            }

            descriptionView.setText(tag.getDescription());
        }
    }
}
