/*
 * Fragment base that routes request callbacks and handler messages the same way as BaseFragment,
 * without a progress dialog. Errors become a what = -1 message shown in loadingStateView,
 * successes are posted to the host activity's UI thread and passed to onResponse, and positive
 * messages hide the loading state before onHandleMessage. A viewCreated flag gives onViewReady
 * once per created view, and location permission or settings results start LocationHelper, whose
 * fixes are saved to AppPrefs when a context is still attached.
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

import com.mb.library.ui.widget.PageStateController;
import com.mb.library.utils.ActivityUtils;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.deal.Coordinates;

import callback.ResponseCallback;

import location.LocationHelper;
import location.LocationCallback;

import listener.RetryListener;

/**
 * Fragment base with the same message routing as BaseFragment but no progress dialog. onViewReady
 * runs once for each view this instance creates.
 */
public abstract class BaseForSearchFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ResponseCallback, RetryListener, LocationCallback {
    /**
     * Not created here; subclasses assign it, and until then error display and loading hiding are
     * skipped.
     */
    protected PageStateController loadingStateView;

    /**
     * Binds to the looper of the thread that constructs the fragment; messages go through
     * dispatchMessage.
     */
    protected final Handler handler = new Handler(this::handleMessageCallback);

    /**
     * True between onResume and onPause, and also overwritten by setUserVisibleHint, so its value
     * is whichever of these ran last.
     */
    protected boolean userVisible = false;

    private boolean viewCreated = false;

    /**
     * Registered as a field because AndroidX requires fragment result registration before the
     * fragment is created.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);
    /**
     * Only cleared, by clearBusy and onRequestError; no setter appears in this class.
     */
    protected boolean loading = false;



    private boolean handleMessageCallback(Message msg) {
        dispatchMessage(msg);
        // Returning false lets Handler also run its own no-op handleMessage.
        return false;
    }

    private void dispatchMessage(Message msg) {
        if (msg == null) {
            return;
        }
        // Errors thrown by the result or message handlers are caught and printed, so a failing
        // subclass cannot crash the looper; unlike the activity base there is no destroyed check
        // before dispatch.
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

    protected void onViewReady(@NonNull View view, @Nullable Bundle savedInstanceState) {

    }

    public BaseForSearchFragment() {

    }

    private void dispatchResult(Object data, Object page) {
        // Called on the UI thread from onRequestSuccess; onResponse is where subclasses consume
        // results.
        onResponse(data, page);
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
        LogKt.logDebug("BaseFragment.onViewCreated:");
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogKt.logDebug("BaseFragment.onViewCreated:");
        super.onViewCreated(view, savedInstanceState);

        // The flag is reset in onDestroyView, so a view recreated after a back-stack return gets
        // onViewReady again.
        if (viewCreated) {
            return;
        }
        viewCreated = true;

        onViewReady(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here lets the next onViewCreated, for example after a back-stack return, run
        // onViewReady again.
        viewCreated = false;
    }

    @Override
    public void onRequestProgress(Object data) {

    }

    public void clearBusy() {
        loading = false;
    }

    @Override
    public void onRequestError(Object data, Object page) {
        // Error data is shown through the handler, then the loading flag is cleared.
        Message message = handler.obtainMessage();
        message.what = -1;
        message.obj = data;

        handler.sendMessage(message);
        clearBusy();
    }

    protected void handleResultMessage(Message message) {
        if (loadingStateView != null) {
            loadingStateView.showError(message.obj);
        }
    }


    @Override
    public void onRequestSuccess(final Object data, final Object page) {
        Activity activity = getActivity();
        // Results are dropped once the host is gone or finishing, or the fragment is being removed
        // or detached, so onResponse never runs against a dead UI.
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
            // Pairs permissions with results up to the shorter array; each granted
            // ACCESS_FINE_LOCATION entry starts locating once.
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
        // A detached fragment has no context, so the request is skipped.
        Context context = getContext();
        if (context != null) {
            LocationHelper.requestLocation(context, true, this);
        }
    }

    @Override
    public void onLocationReceived(Location location) {
        // A fix that arrives after detach is discarded rather than saved.
        Context context = getContext();
        if (context != null) {
            Coordinates coordinates = new Coordinates();
            coordinates.setLat(location.getLatitude());
            coordinates.setLon(location.getLongitude());
            AppPrefs.setGpsLocation(context, coordinates);
        }
    }

    @Override
    public void onFailure(@NonNull Exception exception) {

    }
}
