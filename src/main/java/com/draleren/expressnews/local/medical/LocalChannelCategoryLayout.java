/*
 * Shows the categories of one channel in one of two widgets, chosen by a type string: a
 * GeneralChannelCategoryLayout with a filter popup when MedicalTextUtils.isBeautyChannel(type)
 * holds, or a LocalChannelCustomTagView when MedicalTextUtils.isLegalOrRealEstate(type) holds.
 * setType must come first, because setCategory, setChildList, getChildList and
 * getSelectedMedicalCategory all branch on the stored type. In the beauty branch, setType hides
 * both widgets, and a later setCategory shows the general one again if it has at least one row to
 * display. A listener passed to setCategoryListener is shared with the tag view, and the general
 * widget's done and tag actions are reported to it as well.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.draleren.expressnews.shoppingguide.revision.view.ChannelFilterPopup;
import com.draleren.expressnews.shoppingguide.revision.view.GeneralChannelCategoryLayout;
import com.renvatec.model.guide.GuideChannel;
import com.renvatec.model.guide.MedicalCategory;

import java.util.List;

import uk.co.com.belvonor.android.R;

public class LocalChannelCategoryLayout extends RelativeLayout {

    private ReportListView categoryListener;

    /**
     * Kept so that setChildList can rewrite this object's children list in place. Any caller
     * holding the same GuideChannel sees that change.
     */
    private GuideChannel category;
    private GeneralChannelCategoryLayout generalCategoryLayout;
    private LocalChannelCustomTagView customTagView;

    private String type = "";

    public LocalChannelCategoryLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LocalChannelCategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LocalChannelCategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Each instance builds its own ChannelFilterPopup for the general widget; the tag view is only
     * looked up here, and its data arrives through setCategory.
     */
    protected void initViews(Context context) {
        inflate(context, getLayoutResId(), this);
        generalCategoryLayout = findViewById(R.id.local_category_layout);
        generalCategoryLayout.setActionListeners(this::onGeneralDoneClick, this::onGeneralTagClick);
        ChannelFilterPopup filterPopup = new ChannelFilterPopup(getContext());
        generalCategoryLayout.setFilterPop(filterPopup);

        customTagView = findViewById(R.id.local_tag_view);
    }

    /**
     * In the beauty branch nothing happens unless setCategory has already supplied a category with
     * a non-null children list. That list is cleared and refilled, not replaced, and the general
     * widget is then re-bound and redrawn.
     */
    public void setChildList(List<GuideChannel.GuideChannelCategory> list) {
        if (MedicalTextUtils.isBeautyChannel(type)) {
            if (category != null && category.getChildren() != null) {
                List<GuideChannel.GuideChannelCategory> listData = category.getChildren();
                listData.clear();
                listData.addAll(list);
                generalCategoryLayout.setCategory(category);
                generalCategoryLayout.refreshViews();
            }
        } else if (MedicalTextUtils.isLegalOrRealEstate(type)) {
            customTagView.setListData(list);
        }
    }

    /**
     * Returns null for the beauty type and for any other type; only the tag view exposes a child
     * list.
     */
    public List<GuideChannel.GuideChannelCategory> getChildList() {
        if (MedicalTextUtils.isLegalOrRealEstate(type)) {
            return customTagView.getListData();
        }
        return null;
    }

    protected int getLayoutResId() {
        return R.layout.local_channel_category_layout;
    }

    /**
     * Returns null when the stored type matches neither check.
     */
    public MedicalCategory getSelectedMedicalCategory() {
        if (MedicalTextUtils.isBeautyChannel(type)) {
            return generalCategoryLayout.getSelectedMedicalCategory();
        } else if (MedicalTextUtils.isLegalOrRealEstate(type)) {
            return customTagView.getSelectedCategory();
        }
        return null;
    }

    /**
     * In the beauty branch the general widget is hidden when getDisplayRow() is below 1. For
     * example, a category that yields 0 display rows makes it GONE, and 1 or more makes it
     * VISIBLE.
     */
    public void setCategory(GuideChannel category) {
        this.category = category;
        if (MedicalTextUtils.isBeautyChannel(type)) {
            generalCategoryLayout.setCategory(this.category);
            if (generalCategoryLayout.getDisplayRow() < 1) {
                generalCategoryLayout.setVisibility(GONE);
            } else {
                generalCategoryLayout.setVisibility(VISIBLE);
            }
        } else if (MedicalTextUtils.isLegalOrRealEstate(type)) {
            // The tag view stays visible only with at least one child, which then becomes its
            // original data; null or empty children hide it.
            if (this.category != null && this.category.getChildren() != null && this.category.getChildren().size() > 0) {
                customTagView.setVisibility(VISIBLE);
                customTagView.setOriData(this.category.getChildren());
            } else {
                customTagView.setVisibility(GONE);
            }
        }
    }

    /**
     * The same listener also goes to the tag view, so that view's item and "more" clicks reach it
     * directly.
     */
    public void setCategoryListener(ReportListView l) {
        categoryListener = l;
        if (customTagView != null) {
            customTagView.setCategoryListener(l);
        }
    }

    /**
     * The beauty branch hides the general widget as well; it only reappears through setCategory.
     */
    public void setType(String type) {
        this.type = type;
        if (MedicalTextUtils.isBeautyChannel(type)) {
            generalCategoryLayout.setVisibility(View.GONE);
            customTagView.setVisibility(View.GONE);

        } else if (MedicalTextUtils.isLegalOrRealEstate(this.type)) {
            generalCategoryLayout.setVisibility(View.GONE);
            customTagView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The general widget's done action redraws that widget first and then reports hideLoading.
     */
    private void onGeneralDoneClick(View view) {
        generalCategoryLayout.refreshViews();
        if (categoryListener != null){
            categoryListener.hideLoading();
        }
    }

    /**
     * A tag action in the general widget is reported only as showError.
     */
    private void onGeneralTagClick(View view) {
        if (categoryListener != null){
            categoryListener.showError();
        }
    }
}
