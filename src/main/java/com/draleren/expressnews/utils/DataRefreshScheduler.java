/*
 * Keeps three downloaded style and script files fresh. refreshStaleData checks each file's
 * last-success time in AppPrefs against a two-hour limit and asks DataEngineManager to download
 * any stale file to its local path. Each download carries its own callback, which stores the
 * current time only on success. A failed download therefore keeps the old time and is retried on a
 * later check.
 */
package com.draleren.expressnews.utils;

import com.mb.library.utils.LocalResourcePaths;
import com.draleren.expressnews.dataengine.common.DataEngineManager;
import com.draleren.expressnews.dealdetail.PreloadWebView;
import com.draleren.expressnews.more.set.AppPrefs;
import config.ApiConfig;

public class DataRefreshScheduler {

    /**
     * Completion callback for the deal style download. The timestamp is written before updateCss
     * runs, and nothing changes when the flag is false.
     */
    private static void updateDealsTimestamp(Boolean isSuccessful) throws Throwable {
        if (isSuccessful) {
            AppPrefs.setDealDetailStyleUpdateTime(System.currentTimeMillis());
            PreloadWebView.INSTANCE.updateCss();
        }
    }

    private static void updateFeedTimestamp(Boolean isSuccessful) throws Throwable {
        if (isSuccessful) {
            AppPrefs.setGuideDetailStyleUpdateTime(System.currentTimeMillis());
        }
    }

    private static void updateSettingsTimestamp(Boolean isSuccessful) throws Throwable {
        if (isSuccessful) {
            AppPrefs.setGuideDetailJsUpdateTime(System.currentTimeMillis());
        }
    }

    private static void requestDeals() {
        DataEngineManager.getInstance().download(
                ApiConfig.getDealDetailStyleUrl(),
                LocalResourcePaths.getDealDetailStylePath(), DataRefreshScheduler::updateDealsTimestamp);
    }

    public static void requestFeeds() {
        DataEngineManager.getInstance().download(
                ApiConfig.getGuideDetailStyleUrl(),
                LocalResourcePaths.getGuideDetailStylePath(), DataRefreshScheduler::updateFeedTimestamp);
    }

    public static void requestSettings() {
        DataEngineManager.getInstance().download(
                ApiConfig.getGuideDetailJsUrl(),
                LocalResourcePaths.getGuideDetailJsPath(), DataRefreshScheduler::updateSettingsTimestamp);
    }

    /**
     * The limit 1000L*60*60*2 is 7,200,000 ms, or two hours. A file stored three hours ago
     * (10,800,000 ms elapsed) is fetched; one stored an hour ago is not. The three checks run
     * independently.
     */
    public static void refreshStaleData() {
        if ((System.currentTimeMillis() - AppPrefs.getDealDetailStyleUpdateTime()) > 1000L * 60 * 60 * 2) {
            requestDeals();
        }

        if ((System.currentTimeMillis() - AppPrefs.getGuideDetailStyleUpdateTime()) > 1000L * 60 * 60 * 2) {
            requestFeeds();
        }

        if ((System.currentTimeMillis() - AppPrefs.getGuideDetailJsUpdateTime()) > 1000L * 60 * 60 * 2) {
            requestSettings();
        }
    }

}
