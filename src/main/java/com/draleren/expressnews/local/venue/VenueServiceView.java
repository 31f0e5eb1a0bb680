/*
 * Lays out up to eight service tags of a venue as fixed-width cells in a flow layout. When there
 * are more than eight, the last cell becomes a "更多服务" entry that opens the full service list. It
 * also toggles a divider after the section and a top line, depending on which other venue sections
 * have data.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.library.app.App;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.LocalTagInfo;

import image.ImageLoader;
import com.mb.library.utils.DensityUtils;

import app.local.venue.BaseBizView;

import uk.co.com.belvonor.android.R;

public class VenueServiceView extends BaseBizView {
    private View serviceLine;
    private FlowLayout serviceLayout;
    private View topLine;

    VenueServiceView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        serviceLayout = rootView.findViewById(R.id.flow_service);
        serviceLine = rootView.findViewById(R.id.line_service);
        topLine = rootView.findViewById(R.id.view_line);
    }

    /**
     * Casts context to Activity, so this view needs an Activity context for the "more" cell to
     * work.
     */
    private void onMoreServiceClick(CyroTor venue, View v) {
        BusinessServiceListActivity.start((Activity) context,venue.serviceTags);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_service;
    }

    @Override
    public void bindVenue(final CyroTor venue) {
        // Relies on isHasService to guard serviceTags; the list is dereferenced below without its
        // own null check.
        if (venue == null || !venue.isHasService()){
            setContentVisible(false);
            return;
        }

        this.venue = venue;

        setContentVisible(true);
        // Clears cells from any earlier bind so that rebinding does not duplicate them.
        serviceLayout.removeAllViews();

        // With 10 tags, num becomes 8 and hasMore is true. The loop then draws 7 service cells and
        // turns the 8th slot into the "more" cell. With exactly 8 tags, all 8 are shown as
        // services.
        boolean hasMore = false;
        int maxNum = 8;
        int num = venue.serviceTags.size();
        if (num > maxNum){
            hasMore = true;
            num = maxNum;
        }

        for (int i = 0; i < num; i++) {
            final View view = LayoutInflater.from(context).inflate(R.layout.buiness_info_services_tag, null);
            final LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) view.findViewById(R.id.rootView).getLayoutParams();
            // Each cell is a quarter of the screen width after subtracting 30 dp. At 1080 px with
            // 30 dp equal to 90 px, that is 247 px, so four cells fit per row.
            rootParams.width = (App.screenWidth - DensityUtils.dp2px(30)) / 4;

            final TextView name = view.findViewById(R.id.item_name);
            final TextView num_text = view.findViewById(R.id.item_num);
            final ImageView imageView = view.findViewById(R.id.item_image);
            // Only the final slot, and only when tags overflow, becomes the "more" cell. It shows
            // a count instead of an icon and uses the main colour.
            if (i == num - 1 && hasMore) {
                //更多服务
                num_text.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                // The count is the number of tags not shown as cells: 10 tags gives 10 - 8 + 1 =
                // "3+", because the 8th slot shows no service.
                num_text.setText(String.format("%s+", String.valueOf(venue.serviceTags.size() - maxNum  + 1)));
                name.setTextColor(context.getResources().getColor(R.color.dm_main));
                name.setText("更多服务");
                view.setOnClickListener(vv -> onMoreServiceClick(venue, vv));
            } else {
                num_text.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                LocalTagInfo service = venue.serviceTags.get(i);
                name.setTextColor(context.getResources().getColor(R.color.color_333333));
                name.setText(service.tagName);
                ImageLoader.loadImage(context, R.drawable.image_placeholder_f6f5f4, imageView, service.tagImageUrl);
            }

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            serviceLayout.addView(view, params);
        }

        // The divider after the service block is shown only when an introduction or feature-tag
        // section follows.
        if (venue.isHasIntroduction() || venue.isHasFeatureTag()){
            serviceLine.setVisibility(View.VISIBLE);
        }else {
            serviceLine.setVisibility(View.GONE);
        }

        // The top line is hidden when a website section is present.
        if (venue.isHasWebSite()){
            topLine.setVisibility(View.GONE);
        }else {
            topLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
