/*
 * Binds the venue detail header, which shows the business name, a row of feature tags and a
 * picture pager with a page counter. bindData takes a VenueDetailInfo and needs both its bizInfo
 * and introductionInfo; if either is missing, the whole section is hidden. The pager reports page
 * changes through its listener, and each report redraws the "n/total" counter.
 */
package com.draleren.expressnews.local.venue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvatec.model.deal.VenueDetailInfo;

import app.local.venue.BaseBizView;

import java.util.Arrays;

import me.next.tagview.BelvonorTagView;

import uk.co.com.belvonor.android.R;

public class VenueHeaderView extends BaseBizView {
    private BizHeaderPicView picView;
    private TextView nameText;
    private TextView indicatorText;
    private BelvonorTagView<String> tagView;
    private View tagsLayout;

    VenueHeaderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        nameText = rootView.findViewById(R.id.venue_store_name);

        picView = rootView.findViewById(R.id.pager);
        // Stretch model 0 is passed as is to BizHeaderPicView, which defines what the value means.
        picView.setStretchModel(0);
        picView.setOnPicStatusChange(new BizHeaderPicView.OnPicStatusListener() {
            @Override
            public void onItemClicked(int index) {

            }

            @Override
            public void onPositionChanged(int position, int count) {
                // The counter is driven entirely by the pager's position callback and is not set
                // in bindData.
                updatePageIndicator(position,count);
            }
        });

        indicatorText = rootView.findViewById(R.id.txt_indicator_num);

        tagView = rootView.findViewById(R.id.tagview_feature);
        View contentLayout = rootView.findViewById(R.id.layout_content);
        // Setting a null listener still makes the content layout clickable, so taps on it are
        // consumed there instead of reaching views behind it.
        contentLayout.setOnClickListener(null);

        tagsLayout = rootView.findViewById(R.id.layout_tags);
    }

    /**
     * The page is zero-based, so page 0 of 3 shows "1/3". With a count of 0 or 1 the counter is
     * hidden, since a single picture needs no indicator.
     */
    private void updatePageIndicator(int page, int count) {
        indicatorText.setText(String.format("%s/%s", String.valueOf(page+1), String.valueOf(count)));
        indicatorText.setVisibility(count <= 1? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_introduction_header;
    }

    @Override
    public void onClick(View v) {

    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindData(VenueDetailInfo detail) {
        if (detail == null || detail.bizInfo == null || detail.introductionInfo == null){
            setContentVisible(false);
            return;
        }

        setContentVisible(true);

        // 商家名
        if (!TextUtils.isEmpty(detail.bizInfo.getName()) && !TextUtils.isEmpty(detail.bizInfo.getNameEn())) {
            // When both names exist they are joined as HTML with a light grey " | " separator, for
            // example "Name | NameEn", so the text is parsed by Html.fromHtml rather than set as
            // plain text.
            String name = detail.bizInfo.getName() + "<font color='#c0c0c0'> | </font>" +
                    detail.bizInfo.getNameEn();
            // From API 24 (N) on, the two-argument fromHtml is used with legacy mode; older
            // devices only have the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                nameText.setText(Html.fromHtml(name, Html.FROM_HTML_MODE_LEGACY));
            } else {
                nameText.setText(Html.fromHtml(name));
            }
        } else {
            // If only one name is present it is shown as plain text. The Chinese name is
            // preferred, and when both are empty the field is cleared to "".
            String name = "";
            if (!TextUtils.isEmpty(detail.bizInfo.getName()))
                name = detail.bizInfo.getName();
            else if (!TextUtils.isEmpty(detail.bizInfo.getNameEn()))
                name = detail.bizInfo.getNameEn();
            nameText.setText(name);
        }

        // 特色标签
        if (!TextUtils.isEmpty(detail.bizInfo.getFeatureTags())) {
            // The tag row is shown only when featureTags is non-empty; each comma-separated piece
            // becomes one tag.
            tagsLayout.setVisibility(View.VISIBLE);
            String[] data = detail.bizInfo.getFeatureTags().split(",");
            // The binder is set before setTags so that each tag view is filled with its string as
            // it is created.
            tagView.setOnBindViewDataListener((view, item) -> setTextOf(view,item));
            tagView.setTags(Arrays.asList(data));
        } else {
            tagsLayout.setVisibility(View.GONE);
        }

        // 图片
        picView.setData(detail.introductionInfo.mediaList, detail.bizInfo);
    }

    /**
     * Assumes the tag view supplied by BelvonorTagView is a TextView; any other view type would
     * throw a ClassCastException.
     */
    private static void setTextOf(View view, String item) {
        ((TextView) view).setText(item);
    }
}
