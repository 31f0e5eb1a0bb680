/*
 * Renders a lawyer's profile header. bindData reads a ResourceDetail and fills in the name, the
 * expertise tags, a one-image picture pager and a years-in-practice line. It hides the content
 * instead when the detail, its businessInfo or its memberInfo is missing. The constructor runs
 * initViews, which looks up every child from rootView and wires the pager's position callback to
 * updateIndicator, so bindData relies on those lookups having already run. The pager drives a
 * "position/size" indicator that stays hidden for one image or fewer.
 */
package com.draleren.expressnews.local.lawyer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.local.venue.BizHeaderPicView;
import com.renvatec.model.local.recommendation.HeadImage;
import com.renvatec.model.local.recommendation.LocalImageBean;

import app.local.venue.BaseBizView;

import model.ResourceDetail;

import java.util.ArrayList;

import me.next.tagview.BelvonorTagView;

import uk.co.com.belvonor.android.R;

public class LawyerIntroductionView extends BaseBizView {
    private BizHeaderPicView picPager;
    private BelvonorTagView<String> featureTags;
    private TextView indicatorText;
    private TextView jobYearText;
    private TextView storeNameText;
    /**
     * Container whose visibility follows whether any expertise tags exist; featureTags itself is
     * never hidden directly.
     */
    private View tagsLayout;

    LawyerIntroductionView(Context context) {
        super(context);
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindData(ResourceDetail bizData) {
        // All three must be non-null because the name, tags and image come from memberInfo and the
        // pager also receives businessInfo.
        if (bizData != null && bizData.businessInfo != null && bizData.memberInfo != null) {
            setContentVisible(true);
            storeNameText.setText(bizData.memberInfo.name);
            ArrayList<String> expertiseList = bizData.memberInfo.expertiseList;
            if (expertiseList != null && expertiseList.size() > 0) {
                tagsLayout.setVisibility(View.VISIBLE);
                // The listener is set before setTags so that each tag view is filled by bindText,
                // which casts the view to a TextView.
                featureTags.setOnBindViewDataListener((textView, str) -> bindText(textView, str));
                featureTags.setTags(bizData.memberInfo.expertiseList);
            } else {
                tagsLayout.setVisibility(View.GONE);
            }
            // The pager gets exactly one image, built from memberInfo.image, so a reported size of
            // 1 makes updateIndicator hide the indicator.
            ArrayList<LocalImageBean> images = new ArrayList<>();
            LocalImageBean localImageBean = new LocalImageBean();
            localImageBean.setImageUrl(bizData.memberInfo.image);
            images.add(localImageBean);
            picPager.setData(images, bizData.businessInfo);
            // Appending an empty string turns careerAge into text whatever its type; for example,
            // a careerAge of 8 puts "8" into the format.
            jobYearText.setText(String.format("执业%s年", bizData.memberInfo.careerAge + ""));
            return;
        }
        setContentVisible(false);
    }

    private void initViews() {
        storeNameText = (TextView) rootView.findViewById(R.id.venue_store_name);
        picPager = (BizHeaderPicView) rootView.findViewById(R.id.pager);
        picPager.setStretchModel(0);
        // Picture clicks are turned off here, and onItemClicked below is left empty.
        picPager.setCanClick(false);
        picPager.setOnPicStatusChange(new BizHeaderPicView.OnPicStatusListener() {

            @Override
            public void onItemClicked(int position) {
            }

            @Override
            public void onPositionChanged(int position, int size) {
                LawyerIntroductionView.this.updateIndicator(position, size);
            }
        });
        indicatorText = (TextView) rootView.findViewById(R.id.txt_indicator_num);
        featureTags = (BelvonorTagView) rootView.findViewById(R.id.tagview_feature);
        // Under Android's View.setOnClickListener, passing null still marks the content area
        // clickable, so taps on it are consumed without any action.
        rootView.findViewById(R.id.layout_content).setOnClickListener(null);
        tagsLayout = rootView.findViewById(R.id.layout_tags);
        jobYearText = (TextView) rootView.findViewById(R.id.text_job_year);
    }

    private static void bindText(View textView, String str) {
        ((TextView) textView).setText(str);
    }

    private void updateIndicator(int position, int size) {
        // The position is zero-based, so position 2 of 5 shows "3/5".
        indicatorText.setText(String.format("%s/%s", String.valueOf(position + 1), String.valueOf(size)));
        indicatorText.setVisibility(size <= 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_lawyer_introduction_header;
    }

    /**
     * No click handling is done for this view.
     */
    @Override
    public void onClick(View v) {
    }
}
