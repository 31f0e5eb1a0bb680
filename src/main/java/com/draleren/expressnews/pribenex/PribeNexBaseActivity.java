/*
 * Shared base for the post editor pages, built over BaseSimpleAppCompatAct. Setup binds the title
 * bar and the loading bar before initView, and only then hands on to the parent's initPage. A
 * successful reply goes from onResponse down to onDataCallback. A failure clears the requesting
 * flag and is handled on the UI thread. Texts that depend on language are chosen by isChinese()
 * each time they are asked for. The title pair given to setTitleText is kept, so the network hooks
 * can swap the shown title later.
 */
package com.draleren.expressnews.pribenex;

import android.location.Location;
import android.os.Message;

import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.StatusBarUtils;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.pribenex.view.PribeNexTitleBar;

import uk.co.com.belvonor.android.R;

/**
 * Base of the post editor screens. initPage (also called as initLoadingView or setupTitleBar)
 * binds the title bar, the loading bar and the views, then applies the app's language. The pages
 * were written against several names for the same hook: each name hands on to the next, so a page
 * overrides whichever one it uses.
 */
public class PribeNexBaseActivity extends BaseSimpleAppCompatAct {

    /**
     * Stays null when the layout has no R.id.pribenex_title_bar, so every use checks it first.
     */
    protected PribeNexTitleBar titleBar;
    /**
     * Set only by setTitleText. While it is null, the Chinese and English label methods leave the
     * title as it is.
     */
    private String titleCn;
    private String titleEn;
    /**
     * Set only by onRequestStart. It is cleared by onRequestEnd and by onRequestError, but not by
     * a successful reply, so after a success a page must call onRequestEnd itself.
     */
    private boolean requesting;

    @Override
    protected void initPage(int delayAction) {
        // The bars are bound before initView, so an overriding initViews already finds titleBar
        // and loadingBar set.
        initTitleBar();
        initLoadingBar();
        initView();
        super.initPage(delayAction);
    }

    protected void initLoadingView(int delayAction) {
        initPage(delayAction);
    }

    protected void setupTitleBar(int delayAction) {
        initPage(delayAction);
    }

    /**
     * Registers this activity as the title bar's click listener. It is bound again each time
     * initHeader or initPage runs.
     */
    protected void initTitleBar() {
        titleBar = findViewById(R.id.pribenex_title_bar);
        if (titleBar != null) {
            titleBar.setTitleClickListener(this);
        }
    }

    protected void initHeader() {
        initTitleBar();
    }

    protected void initWindowStyle() {
        setStatusBarLightMode(true);
    }

    protected void initBottomBar() {
    }

    /**
     * Fills the loadingBar field held by the parent class, and makes this activity the listener
     * for its retry button.
     */
    protected void initLoadingBar() {
        loadingBar = findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setRetryButtonListener(this);
        }
    }

    protected void initView() {
        initViews();
    }

    protected void initViews() {
    }

    protected void loadData() {
    }

    /**
     * Retries with type 1 through loadPribeNexByType into loadPostData. Both are empty here, so a
     * retry does nothing unless a page overrides one of them.
     */
    @Override
    public void onRetry() {
        loadPribeNexByType(1);
    }

    protected void loadPribeNexByType(int type) {
        loadPostData(type);
    }

    protected void loadPostData(int type) {
    }

    /** Hides the loading bar when something came back, else shows its empty state. */
    protected void onLoadFinished(int count, boolean hasData) {
        // count is not used. Only hasData picks the state: 0 when true, 2 when false.
        if (loadingBar != null) {
            loadingBar.setLoadingState(hasData ? 0 : 2);
        }
    }

    protected void requestData(int errorCode) {
    }

    protected boolean isRequesting() {
        return requesting;
    }

    protected void onRequestStart() {
        requesting = true;
    }

    protected void onRequestEnd() {
        requesting = false;
    }

    /**
     * The success path is onResponse, then onDataLoaded, then onDataCallback. A page may override
     * any one of the three and still gets the same arguments.
     */
    @Override
    public void onResponse(Object result, Object tag) {
        onDataLoaded(result, tag);
    }

    public void onDataLoaded(Object result, Object tag) {
        onDataCallback(result, tag);
    }

    public void onDataCallback(Object result, Object tag) {
    }

    @Override
    public void onRequestError(Object error, Object tag) {
        onRequestEnd();
        // The message is taken from the handler but never sent through it. It goes straight to
        // handleRequestMessage, so onHandleMessage and handleUiMessage do not see errors.
        Message message = handler.obtainMessage();
        message.obj = error;
        // runOnUiThread runs the handler at once when already on the UI thread, and posts it
        // otherwise.
        runOnUiThread(() -> handleRequestMessage(message));
    }

    /** A request failed: the dialog goes and the loading bar shows its error state. */
    protected void handleRequestMessage(Message message) {
        dismissProgressDialog();
        if (loadingBar != null) {
            loadingBar.setLoadingState(3);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Only messages that really pass through the handler reach handleUiMessage.
        handleUiMessage(msg);
    }

    protected void handleUiMessage(Message msg) {
    }

    public void applyLanguage() {
        initContentView();
    }

    @Override
    protected void onNetworkAvailable() {
        // A network becoming available shows the Chinese title, and losing it shows the English
        // one. Each goes through four hand-on methods, ending in applyChineseLabels or
        // applyEnglishLabels.
        setCnText();
    }

    @Override
    protected void onNetworkUnavailable() {
        setEnText();
    }

    protected void setCnText() {
        applyTitlesCn();
    }

    protected void applyTitlesCn() {
        applyChineseTexts();
    }

    protected void applyChineseTexts() {
        applyChineseLabels();
    }

    protected void applyChineseLabels() {
        if (titleBar != null && titleCn != null) {
            titleBar.setCenterText(titleCn);
        }
    }

    protected void setEnText() {
        applyTitlesEn();
    }

    protected void applyTitlesEn() {
        applyEnglishTexts();
    }

    protected void applyEnglishTexts() {
        applyEnglishLabels();
    }

    protected void applyEnglishLabels() {
        if (titleBar != null && titleEn != null) {
            titleBar.setCenterText(titleEn);
        }
    }

    protected boolean isChinese() {
        // The preference is read on every call, so a change takes effect the next time any text is
        // picked.
        return AppPrefs.isChinaNewsEnabled(this);
    }

    protected void setTitleText(String cn, String en) {
        // The pair is stored even when titleBar is still null. initTitleBar does not apply it
        // later, so only the network hooks would show it then.
        titleCn = cn;
        titleEn = en;
        if (titleBar != null) {
            titleBar.setCenterText(isChinese() ? cn : en);
        }
    }

    protected String getLocalizedString(int cnRes, int enRes) {
        return getString(isChinese() ? cnRes : enRes);
    }

    protected String bilingualText(int cnRes, int enRes) {
        return getLocalizedString(cnRes, enRes);
    }

    /**
     * These are fixed strings, not resources, so they ignore the device locale and follow only
     * isChinese().
     */
    protected String getOkText() {
        return isChinese() ? "确定" : "OK";
    }

    protected String confirmText() {
        return getOkText();
    }

    protected String getCancelText() {
        return isChinese() ? "取消" : "Cancel";
    }

    protected String cancelText() {
        return getCancelText();
    }

    protected void setDefaultResult(int resultCode) {
        setResult(resultCode);
    }

    protected void showLoadingDialog() {
        showProgressDialog();
    }

    protected void setTipText(String text) {
        setLoadingMessage(text);
    }

    protected void setDismiss(boolean cancelable) {
        setProgressCancelable(cancelable);
    }

    protected void setProgressCancelable(boolean cancelable) {
        // The dialog is created on demand, so cancelable can be set before the dialog is first
        // shown.
        if (progressDialog == null) {
            initProgressDialog();
        }
        progressDialog.setCancelable(cancelable);
    }

    protected void dismissAllPopups() {
        dismissProgressDialog();
    }

    protected void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    protected void setImmersiveStatusBar(boolean immersive) {
        // false does nothing: it does not undo an earlier transparent status bar.
        if (immersive) {
            StatusBarUtils.setTransparentStatusBar(this);
            setStatusBarLightMode(true);
        }
    }

    protected void setTranslucentStatusBar(boolean translucent) {
        setImmersiveStatusBar(translucent);
    }

    @Override
    public void onLocationReceived(Location location) {
        // The parent handles the fix first. The chain then ends in onLocationUpdated, which pages
        // override.
        super.onLocationReceived(location);
        onLocationChanged(location);
    }

    public void onLocationChanged(Location location) {
        onLocationUpdated(location);
    }

    public void onLocationUpdated(Location location) {
    }

    /** The chosen place was cleared: the device location is asked for again. */
    protected void onResetLocation() {
        onClearLocation();
    }

    protected void onClearLocation() {
        // startLocating belongs to the parent class.
        startLocating();
    }
}
