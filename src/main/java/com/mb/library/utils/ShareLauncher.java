/*
 * Holds an activity, an anchor view and a ShareBean. launch() builds a new ShareMenu with a
 * ShareMenuListener for them. The listener gets the bean, the activity twice, the menu, a callback
 * that does nothing and null, and is anchored to the view. The menu then opens at the anchor, told
 * whether the activity has a navigation bar.
 */
package com.mb.library.utils;

import android.app.Activity;
import android.view.View;

import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.mb.library.ui.widget.ShareMenu;

import share.ShareBean;
import sharemenu.ShareMenuListener;

/**
 * Opens the share menu for a prepared ShareBean at a view, e.g. again after the login a share
 * waited for.
 */
public class ShareLauncher {
    private final Activity activity;
    private final View anchor;
    private final ShareBean shareBean;

    public ShareLauncher(Activity activity, View anchor, ShareBean shareBean) {
        this.activity = activity;
        this.anchor = anchor;
        this.shareBean = shareBean;
    }

    public void launch() {
        // If any of the three is null, launch returns without showing anything.
        if (activity == null || anchor == null || shareBean == null) {
            return;
        }
        ShareMenu menu = new ShareMenu(activity);
        ShareMenuListener listener = new ShareMenuListener(shareBean, activity, menu, activity, platform -> {
        }, null);
        listener.setAnchorView(anchor);
        menu.setOnItemListener(listener);
        menu.showDefaultShareMenu(anchor, SystemBarsKt.hasNavigationBar(activity));
    }
}
