/*
 * Fragment base that runs page setup in a fixed order and routes request callbacks to the UI.
 * initPage and initPageForCode mark the page pending, build views, listeners and data, create the
 * progress dialog and call onReady; initPageForCode then runs onDelayedAction through
 * runWhenReady. Errors become what = -1 messages shown in loadingStateView, successes are posted
 * to the host activity's UI thread and passed to onResponse, and positive messages hide the
 * loading state before onHandleMessage. Location permission or settings results start
 * LocationHelper, and fixes are saved to AppPrefs while a context is attached.
 */
package com.mb.library.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.logging.CrashLogger;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.ui.widget.PageStateController;
import com.mb.library.ui.widget.TopTitleView;
import com.mb.library.utils.ActivityUtils;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.deal.Coordinates;

import callback.ResponseCallback;

import location.LocationHelper;
import location.LocationCallback;

import com.draleren.expressnews.utils.AppExecutors;

import listener.RetryListener;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        ResponseCallback, RetryListener, LocationCallback {
    /**
     * Assigned by subclasses; while null, error display and loading hiding are skipped.
     */
    protected PageStateController loadingStateView;

    protected CustomLoadingBar loadingBar;

    protected LoadingDialog progressDialog;

    /**
     * The busy flag behind isBusy, set by markBusy and cleared by clearBusy and onRequestError.
     */
    protected boolean loading = false;

    /**
     * Set by markPending, which both init methods call first; runWhenReady reads it to choose
     * background or inline execution.
     */
    private boolean pending;

    /**
     * Binds to the looper of the thread that constructs the fragment; public so outside code can
     * post to it.
     */
    public final Handler handler = new Handler(this::handleMessageCallback);


    protected boolean userVisible = false;

    protected TopTitleView titleView;

    public ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);

    private boolean handleMessageCallback(Message msg) {
        dispatchMessage(msg);
        return false;
    }

    private void dispatchMessage(Message msg) {
        if (msg == null) {
            return;
        }
        // Negative what carries error data from onRequestError; handler exceptions are caught and
        // printed so the looper keeps running.
        if (msg.what < 0) {
            try {
                handleResultMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A message with what = 0 is ignored.
            if (msg.what == 0) {
            } else {
                try {
                    if (loadingStateView != null)
                        loadingStateView.hideLoading();
                    onHandleMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handleActivityResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            onResultOk();
        } else if (activityResult.getResultCode() == Activity.RESULT_CANCELED) {
            onResultCanceled();
        }
    }

    public void onResultOk() {

    }

    public void onResultCanceled() {

    }


    protected abstract void onHandleMessage(Message msg);

    protected abstract void initData();

    protected abstract void onDelayedAction(int what);

    protected abstract void initListeners();

    protected abstract void initViews();

    private void dispatchResult(Object data, Object page) {
        onResponse(data, page);
    }

    private void runInBackground(final int what) {
        // Lowers the priority of the executor thread that runs this, so onDelayedAction then runs
        // off the main thread and must not touch views directly.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        onDelayedAction(what);
    }

    protected void dismissProgressDialog() {
        // Dismisses without checking isShowing; a dialog never created is a no-op.
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
    }

    protected int getStatusBarHeight(){
        // Returns 0 when detached, since no context is available to measure with.
        return getContext() != null ? SystemBarsKt.getStatusBarHeight(getContext()) : 0;
    }

    protected void hideProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.hide();
    }

    protected void initPage() {
        try {
            // An exception at any step is printed and the remaining steps are skipped, so, for
            // example, a failing initViews leaves the dialog uncreated and onReady uncalled.
            markPending();
            initViews();
            initListeners();
            initData();
            initProgressDialog();
            onReady();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same setup as initPage, plus runWhenReady(deferCode) last and CrashLogger reporting of any
     * exception; markPending runs first, so runWhenReady here takes the background path.
     */
    protected void initPageForCode(int deferCode) {
        try {
            markPending();
            initViews();
            initListeners();
            initData();
            initProgressDialog();
            onReady();
            runWhenReady(deferCode);

        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.logThrowable(e);
        }
    }

    public void markPending() {
        pending = true;
    }

    protected void onReady() {

    }


    protected void initProgressDialog() {
        try {
            // getActivity is null once detached; the catch absorbs that failure and progressDialog
            // keeps its previous value.
            progressDialog = LoadingDialog.create(getActivity());
            progressDialog.setLoadingText("loading...");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onRequestProgress(Object data) {

    }

    public boolean isBusy() {
        return loading;
    }

    // Runs the delayed action on a background thread once the page has been marked pending
    protected void runWhenReady(int what) {
        if (pending) {
            AppExecutors.getExecutor().execute(() -> {
                runInBackground(what);
            });
        } else {
            // Without a pending page, onDelayedAction runs inline on the caller's thread.
            onDelayedAction(what);
        }
    }

    public void clearBusy() {
        loading = false;
    }

    @Override
    public void onRequestError(Object data, Object page) {

        // Error data goes through handler for display, then the loading flag is cleared.
        Message message = handler.obtainMessage();
        message.what = -1;
        message.obj = data;

        handler.sendMessage(message);
        clearBusy();
    }

    public void setLoadingMessage(String msg) {
        if (progressDialog != null) {
            progressDialog.setLoadingText(msg);
        }
    }

    protected void setStatusBarLightMode(boolean dark) {
        // No-op when detached or the host has no window; the flag is passed straight to
        // setLightStatusBar.
        if (getActivity() != null && getActivity().getWindow() != null) {
            SystemBarsKt.setLightStatusBar(getActivity().getWindow(), dark);
        }
    }


    protected void handleResultMessage(Message message) {
        if (loadingStateView != null) {
            loadingStateView.showError(message.obj);
        }
    }

    protected void showProgressDialog() {
        // Any exception, including from a dialog that was never created, is swallowed, so a failed
        // show gives no error to the caller.
        try {
            progressDialog.setCancelable(true);
            progressDialog.show();
        } catch (Exception e) {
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

    public void markBusy() {
        loading = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogKt.logDebug("BaseFragment.onActivityCreated:");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogKt.logDebug("BaseFragment.onCreateView:");
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 23000 restarts locating whatever resultCode came back.
        if (requestCode == 23000) {
            startLocating();
        }
    }

    @Override
    public void onRequestSuccess(final Object data, final Object page) {
        Activity activity = getActivity();
        // Results are dropped once the host is destroyed or finishing, or the fragment is removing
        // or detached; otherwise onResponse runs on the UI thread.
        if (activity == null || ActivityUtils.isDestroyed(activity) || activity.isFinishing() || isRemoving() || isDetached()) {
            return;
        }
        activity.runOnUiThread(
                () -> dispatchResult(data, page)
        );

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Overwrites the flag that onResume and onPause also set, so it reflects whichever ran
        // last.
        userVisible = isVisibleToUser;
    }


    @Override
    public void onResume() {
        super.onResume();
        userVisible = true;

    }

    @Override
    public void onPause() {
        super.onPause();
        userVisible = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 23000) {
            // Only the first result is checked; 0 equals PackageManager.PERMISSION_GRANTED, and an
            // empty array starts nothing.
            if (grantResults.length > 0) {
                if (grantResults[0] == 0) {
                    startLocating();
                }
            }
        } else if (requestCode == 21004) {
            // Pairs entries up to the shorter array; each granted ACCESS_FINE_LOCATION entry
            // starts locating, so a permission listed twice and granted twice starts it twice.
            int grantCount = Math.min(permissions.length, grantResults.length);
            int i = 0;
            for (; i < grantCount; i++) {
                String permission = permissions[i];
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        startLocating();
                    }
                }
            }
        }
    }

    protected void startLocating() {
        // Skipped when detached, since LocationHelper needs a context.
        Context context = getContext();
        if (context != null) {
            LocationHelper.requestLocation(context, true, this);
        }
    }

    @Override
    public void onLocationReceived(Location location) {
        Context context = getContext();
        // A fix that arrives after detach is discarded rather than stored.
        if (context != null) {
            Coordinates coordinates = new Coordinates();
            coordinates.setLat(location.getLatitude());
            coordinates.setLon(location.getLongitude());
            AppPrefs.setGpsLocation(context, coordinates);
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {

    }
}
