package com.draleren.expressnews.testutil;

import com.draleren.expressnews.more.set.AppPrefs;
import com.mb.library.app.App;

import apiserver.ApiServer;

/**
 * The app as every test runs it (robolectric.properties): pointed at the stand-in API server before
 * any screen asks it, since RetrofitProvider keeps the clients it first makes for the whole run.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            AppPrefs.setApiDomain(ApiServer.start());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
