package com.mb.library.utils;

import bus.RxBus;

/**
 * The app-wide event bus under the name some screens post to: it is RxBus, so the screens that
 * listen on RxBus hear these events.
 */
public final class AppEventBus {

    private AppEventBus() {
    }

    public static RxBus getInstance() {
        return RxBus.getDefault();
    }

    public static RxBus getDefault() {
        return RxBus.getDefault();
    }
}
