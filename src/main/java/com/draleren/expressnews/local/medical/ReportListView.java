/*
 * Display callbacks for a report list: loading on and off, error, and the loaded guide categories.
 */
package com.draleren.expressnews.local.medical;

import com.renvatec.model.guide.GuideChannel;

import java.util.List;

public interface ReportListView {
    void showLoading();
    void hideLoading();
    void showError();
    void setReportList(List<GuideChannel.GuideChannelCategory> categories);
}
