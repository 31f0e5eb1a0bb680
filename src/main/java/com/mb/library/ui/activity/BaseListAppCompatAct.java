package com.mb.library.ui.activity;

import android.os.Message;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import uk.co.com.belvonor.android.R;

/**
 * Base of the list and picker screens of disclosures and of the article editor: a swipe-back page
 * with a loading bar, a page counter, a progress dialog and the language hooks. The pages were
 * written against several names for the same hook: each name hands on to the next, so a page
 * overrides whichever one it uses.
 */
public class BaseListAppCompatAct extends SlideBackAppCompatActivity {

    /** The page the next list request asks for, from 1. */
    protected int page = 1;

    /** The running load started from a pull (pullToRefresh) and reloads the list from its start. */
    protected boolean refreshing;
    protected boolean pullToRefresh;

    @Override
    protected void initPage(int delayAction) {
        initTitleView();
        initTitleBar();
        initLoadingBar();
        initView();
        super.initPage(delayAction);
    }

    @Override
    protected void initView() {
        initViews();
    }

    protected void initLoadingBar() {
        loadingBar = findViewById(R.id.custom_loading_bar);
    }

    /** 0 loads the page the counter names. */
    protected void loadData(int type) {
    }

    @Override
    protected void onDelayedAction(int taskId) {
        loadData(taskId);
    }

    /** A list request ended with count items shown: the loading bar hides, or shows empty or error. */
    protected void updateLoadState(int count, boolean isSuccess) {
        if (loadingBar != null) {
            loadingBar.onRequestResult(count, isSuccess);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        handleMessage(msg);
    }

    protected void handleMessage(Message msg) {
    }

    @Override
    protected void handleResultMessage(Message message) {
        handleFailedMessage(message);
    }

    protected void handleFailedMessage(Message msg) {
        super.handleResultMessage(msg);
    }

    @Override
    protected void onNetworkAvailable() {
        setChineseTexts();
    }

    @Override
    protected void onNetworkUnavailable() {
        setEnglishTexts();
    }

    protected void setChineseTexts() {
        applyChineseTexts();
    }

    protected void applyChineseTexts() {
    }

    protected void setEnglishTexts() {
        applyEnglishTexts();
    }

    protected void applyEnglishTexts() {
    }

    /** Whether the list shows nothing; pages with a done action switch it here. */
    public void showEmptyState(boolean empty) {
    }

    public void showProgress() {
        showProgressDialog();
    }

    public void hideProgress() {
        dismissProgressDialog();
    }

    protected void setProgressCancelable(boolean cancelable) {
        if (progressDialog == null) {
            initProgressDialog();
        }
        progressDialog.setCancelable(cancelable);
    }
}
