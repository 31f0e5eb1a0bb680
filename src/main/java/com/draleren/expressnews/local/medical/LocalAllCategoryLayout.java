/*
 * Hosts two alternative filter panels and shows one of them depending on the type string given to
 * setType. The general panel is used when MedicalTextUtils.isBeautyChannel(type) holds, and the
 * local channel panel when MedicalTextUtils.isLegalOrRealEstate(type) holds. Clicks on either
 * panel are forwarded to one ReportListView: a done click calls showLoading, and a tag click calls
 * setReportList with the visible panel's current category list. setFilterList and setTextName
 * branch on the stored type, so setType has to be called before them.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.draleren.expressnews.shoppingguide.revision.view.GeneralChannelFilterLayout;
import com.renvatec.model.guide.GuideChannel;

import java.util.List;

import uk.co.com.belvonor.android.R;

public class LocalAllCategoryLayout extends RelativeLayout {

    /**
     * Receives the forwarded panel events; while it is null those events are dropped.
     */
    private ReportListView categoryListener;
    private GeneralChannelFilterLayout generalFilterLayout;
    private LocalChannelFilterLayout channelFilterLayout;

    /**
     * Chooses which panel receives data and which panel's list is reported; each branch checks it
     * again on every call.
     */
    private String type = "";

    public LocalAllCategoryLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LocalAllCategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LocalAllCategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs once from each constructor, so both panels must exist in the layout returned by
     * getLayoutResId, including in any subclass that overrides it.
     */
    protected void initViews(Context context) {
        inflate(context, getLayoutResId(), this);
        generalFilterLayout = findViewById(R.id.local_menu_filter_all);
        generalFilterLayout.setOnDoneClickListener(this::onGeneralDoneClick);
        generalFilterLayout.setOnTagClickListener(this::onGeneralTagClick);

        channelFilterLayout = findViewById(R.id.local_filter_all);
        channelFilterLayout.setOnDoneClickListener(this::onChannelDoneClick);
        channelFilterLayout.setOnTagClickListener(this::onChannelTagClick);
    }

    protected int getLayoutResId() {
        return R.layout.local_all_category_layout;
    }

    /**
     * The general panel gets only oriList, and curList is used only by the channel panel; a type
     * that matches neither check makes this a no-op.
     */
    public void setFilterList(List<GuideChannel.GuideChannelCategory> oriList, List<GuideChannel.GuideChannelCategory> curList) {
        if (MedicalTextUtils.isBeautyChannel(type)) {
            generalFilterLayout.setFilterCategoryList(oriList);
        } else if (MedicalTextUtils.isLegalOrRealEstate(type)) {
            channelFilterLayout.setData(oriList, curList);
        }
    }

    public void setCategoryListener(ReportListView l) {
        categoryListener = l;
    }

    public void setTextName(String name) {
        if (MedicalTextUtils.isLegalOrRealEstate(type)) {
            channelFilterLayout.setTextName(name);
        }
    }

    /**
     * A type that matches neither check leaves both panels' visibility as it was.
     */
    public void setType(String type) {
        this.type = type;
        if (MedicalTextUtils.isBeautyChannel(type)) {
            generalFilterLayout.setVisibility(View.VISIBLE);
            channelFilterLayout.setVisibility(View.GONE);

        } else if (MedicalTextUtils.isLegalOrRealEstate(this.type)) {
            generalFilterLayout.setVisibility(View.GONE);
            channelFilterLayout.setVisibility(View.VISIBLE);

        }
    }

    private void onGeneralDoneClick(View view) {
        notifyDone();
    }

    private void onGeneralTagClick(View view) {
        notifyFilterChanged();
    }

    private void onChannelDoneClick(View view) {
        notifyDone();
    }

    private void onChannelTagClick(View view) {
        notifyFilterChanged();
    }

    /**
     * A done click from either panel ends here; the listener's showLoading is the only reaction.
     */
    private void notifyDone() {
        if (categoryListener != null) {
            categoryListener.showLoading();
        }
    }

    /**
     * The list comes from whichever panel the stored type selects, so it is the list the user is
     * currently editing.
     */
    private void notifyFilterChanged() {
        if (categoryListener != null) {
            if (MedicalTextUtils.isBeautyChannel(type)) {
                categoryListener.setReportList(generalFilterLayout.getFilterCategoryList());

            } else if (MedicalTextUtils.isLegalOrRealEstate(type)) {
                categoryListener.setReportList(channelFilterLayout.getFilterCategoryList());

            }
        }
    }
}
