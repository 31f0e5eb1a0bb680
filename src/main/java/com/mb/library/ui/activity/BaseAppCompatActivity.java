/*
 * Activity base that splits page setup into abstract steps run by initPage and routes network
 * callbacks to the UI. Request errors become a what = -1 message on handler, which shows them in
 * the PageStateController; successes are posted to the UI thread and handed to onResult. Messages
 * with a positive what hide the loading state and go to onHandleMessage, and what = 0 is ignored.
 * The destroyed flag, set in onDestroy, makes handler drop messages once the activity is gone, and
 * finish and onDestroy both dismiss the progress dialog.
 */
package com.mb.library.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;

import app.logging.CrashLogger;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.ui.widget.PageStateController;
import com.mb.library.ui.widget.TopTitleView;
import com.mb.library.utils.KeyboardUtils;
import com.draleren.expressnews.more.set.AppPrefs;

import callback.ResponseCallback;

import uk.co.com.belvonor.android.R;

import text.BilingualText;

import listener.TitleClickListener;
import listener.RetryListener;

public abstract class BaseAppCompatActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TitleClickListener, ResponseCallback, ServiceConnection, RetryListener {
    protected InputMethodManager inputMethodManager;

    /**
     * Created in initLoadingStateView, so it stays null, and error or loading calls are skipped,
     * until initPage has run.
     */
    protected PageStateController pageStateController;

    protected CustomLoadingBar loadingBar;

    protected LoadingDialog progressDialog;

    /**
     * Set only by markBusy and cleared by clearBusy, which onRequestError also calls; nothing else
     * in this class reads it apart from isBusy.
     */
    protected boolean busy = false;

    protected TopTitleView topTitleView;

    protected Toolbar toolbar;
    /**
     * When true, onPause hides the soft keyboard; set it to false to keep the keyboard up across a
     * pause.
     */
    protected boolean hideLoadingOnPause = true;
    /**
     * Set after super.onDestroy so that handler and onRequestSuccess stop delivering once the
     * activity is gone.
     */
    public boolean destroyed;
    public boolean resultPending = false;

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * activity, which is the main thread in normal Android startup.
     */
    protected final Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }
            // Drops the message once the activity is finishing or destroyed, so no view is touched
            // after teardown.
            if (isFinishing() || destroyed) {
                return false;
            }
            // Negative what is the error channel filled by onRequestError; for example what = -1
            // with obj = error data reaches handleResultMessage.
            if (msg.what < 0) {
                handleResultMessage(msg);
            } else {
                if (msg.what == 0) {
                } else {
                    if (pageStateController != null) {
                        pageStateController.hideLoading();
                    }
                    // Returning false afterwards lets Handler fall through to its own
                    // handleMessage, which does nothing for this plain Handler.
                    onHandleMessage(msg);
                }
            }
            return false;
        }
    });

    public String getUserAgent() {
        return BilingualText.getUserAgent(this);
    }

    public String getDeviceToken() {
        return BilingualText.getDeviceToken(this);

    }

    public String getFormattedString(int id, int status) {
        return BilingualText.getFormattedString(this, id, status);
    }

    /**
     * Called from onRequestSuccess on the UI thread; onResult is where subclasses consume the data
     * and page values.
     */
    private void dispatchResult(Object data, Object page) {
        onResult(data, page);
    }

    protected void hideSoftInput() {
        // peekDecorView returns null if no decor view exists yet, and that null is passed straight
        // to KeyboardUtils.
        KeyboardUtils.hideSoftInput(getWindow().peekDecorView());
    }

    protected void hideProgressDialog() {
        if (progressDialog != null)
            progressDialog.hide();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Order: initData, then initDataFromIntent, title view and events; an exception logs and skips
     * the rest of that block, but the loading view, dialog and content view are still set up.
     * postWhat only posts, so onDelayedAction(delayAction) runs after initContentView returns.
     */
    protected void initPage(int delayAction) {
        try {
            initData();
            initDataFromIntent();
            initTitleView();
            initEvents();
            postWhat(delayAction);
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.logThrowable(e);
        }
        initLoadingStateView();
        initProgressDialog();
        initContentView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An activity reopened with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once;
        // inputMethodManager then stays null.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    protected abstract void initDataFromIntent();

    protected abstract void initData();


    protected abstract void initEvents();


    @Override
    public void onRequestProgress(Object data) {

    }

    protected void initLoadingStateView() {
        pageStateController = new PageStateController(this);
        pageStateController.setListener(this);
    }


    protected void initProgressDialog() {
        // When this activity is embedded in a parent activity, the dialog is built on the parent
        // so it has a usable window.
        if (getParent() != null) {
            progressDialog = LoadingDialog.create(getParent());
        } else {
            progressDialog = LoadingDialog.create(this);
        }
        progressDialog.setLoadingText("loading...");
        progressDialog.setCancelable(true);
    }


    public boolean isBusy() {
        return busy;
    }


    protected void hideLoadingStateView() {
        if (pageStateController != null) {
            pageStateController.hideLoading();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (hideLoadingOnPause) {
            hideSoftInput();
        }
    }

    @Override
    public abstract void onLeftTitleClick(View v);

    @Override
    public abstract void onRightTitleClick(View v);

    @Override
    public abstract void onCenterTitleClick(View v);

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void startActivity(Intent i) {
        super.startActivity(i);
    }

    @Override
    public void finish() {
        dismissProgressDialog();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
        // handler and onRequestSuccess check this flag from here on.
        destroyed = true;
    }


    /**
     * Posting defers onDelayedAction to a later turn of the handler's looper rather than running
     * it inline.
     */
    protected void postWhat(final int what) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                dispatchDelayedMessage(what);
            }
        });
    }

    private void dispatchDelayedMessage(int what) {
        onDelayedAction(what);
    }

    protected abstract void onDelayedAction(int what);

    protected abstract void onHandleMessage(Message msg);

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onRetry() {
        onReload();
    }

    public void onReload() {

    }

    public void clearBusy() {
        busy = false;
    }

    @Override
    public void onRequestError(Object data, Object page) {

        Message message = handler.obtainMessage();
        message.what = -1;
        message.obj = data;

        handler.sendMessage(message);
        clearBusy();
    }

    protected void handleResultMessage(Message message) {
        if (pageStateController != null) {
            pageStateController.showError(message.obj);
        }
    }

    @Override
    public void onRequestSuccess(final Object data, final Object page) {
        // Results that arrive after teardown are dropped; otherwise delivery is moved onto the UI
        // thread, since callers may report from a worker thread.
        if (destroyed || isFinishing()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatchResult(data, page);
            }
        });
    }

    public void setLoadingMessage(String msg) {
        if (progressDialog != null) {
            progressDialog.setLoadingText(msg);
        }
    }

    public void showProgressDialog() {
        // Creates the dialog on first use, so it can be shown before initPage has run.
        if (progressDialog == null) {
            initProgressDialog();
        }
        progressDialog.show();
    }

    public void setDialogCancelOnOutside(boolean cancelable) {
        if (progressDialog != null)
            progressDialog.setCanceledOnTouchOutside(cancelable);
    }

    protected void initTitleView() {
        // Layouts without R.id.top_title leave topTitleView null and no title clicks are
        // delivered.
        topTitleView = findViewById(R.id.top_title);
        if (topTitleView != null) {
            topTitleView.setOnTitleClickListener(this);
        }
    }


    @Deprecated
    protected void showLoadingBar(int type, boolean on) {
        showLoadingBarWithText(type, on, null);
    }

    @Deprecated
    protected void showLoadingBarWithText(int type, boolean on, String message) {
        // Does nothing unless a subclass has assigned loadingBar.
        if (loadingBar != null) {
            loadingBar.onRequestResultWithMessage(type, on, message);
        }
    }


    protected void initContentView() {
        // Chooses which of the two abstract content hooks runs, based only on the AppPrefs flag
        // and not on any connectivity check.
        if (AppPrefs.isChinaNewsEnabled(this)) {
            onNetworkAvailable();
        } else {
            onNetworkUnavailable();
        }
    }


    protected abstract void onNetworkAvailable();

    protected abstract void onNetworkUnavailable();


    public void markBusy() {
        busy = true;
    }

    @Override public abstract void onSedRightTitleClick(View v);
    @Override public abstract void onThirdRightTitleClick(View v);
}
