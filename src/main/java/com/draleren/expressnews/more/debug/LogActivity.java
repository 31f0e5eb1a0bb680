/*
 * Log viewer screen that hosts LogFragment in fragment_container and adds upload and clear
 * buttons. Upload runs DataEngineTracker.uploadLogs on the RxJava io scheduler and handles the
 * result on the main thread. Completion is announced with a LogUploadResultEvent on AppEventBus,
 * and an error with a toast. Clear only posts a ClearLogEvent, leaving the work to that bus's
 * subscribers. The single Disposable is replaced on each upload and disposed when the activity is
 * destroyed.
 */
package com.draleren.expressnews.more.debug;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mb.library.utils.AppEventBus;

import com.belvonor.android.databinding.ActivityLogBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.dataengine.common.DataEngineTracker;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.utils.ToastUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import uk.co.com.belvonor.android.R;

public class LogActivity extends SlideBackAppCompatActivity {

    /**
     * Tag used to find an already attached fragment when the activity is recreated.
     */
    private static final String TAG = FragmentActivity.class.getSimpleName();

    private Disposable disposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityLogBinding binding = ActivityLogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (SystemBarsKt.hasStatusBar(this)) {
            View placeHolderView = findViewById(R.id.status_bar_place_holder);
            // The placeholder takes exactly the status bar height, so the content below starts
            // under it.
            placeHolderView.getLayoutParams().height = getStatusBarHeight();
            setLightStatusBar(true);
        }

        binding.btnBack.setOnClickListener(this::onBackClicked);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // After recreation, the FragmentManager restores the fragment under TAG. It is then shown
        // rather than adding a second copy.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = LogFragment.newInstance();
            fragmentTransaction.replace(R.id.fragment_container, fragment, TAG);
        } else {
            fragmentTransaction.show(fragment);
        }

        // Unlike commit(), this does not throw if the activity's state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();

        binding.btnUpload.setOnClickListener(this::uploadLog);
        binding.btnClear.setOnClickListener(LogActivity::postClearLogEvent);
    }

    @Override
    protected void onDestroy() {
        // Cancels a running upload so its callbacks never reach a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    private void onBackClicked(View v) {
        LogActivity.this.finish();
    }

    private void uploadLog(View v) {
        // Tapping again during an upload cancels the earlier subscription, so only the latest
        // upload reports back.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = DataEngineTracker.getInstance(this).uploadLogs()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(success -> postUploadResultEvent(success), throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.show("日志上传失败");
                });
    }

    /**
     * The event is posted for both true and false and carries no value.
     */
    private static void postUploadResultEvent(Boolean success) throws Throwable {
        AppEventBus.getDefault().post(new LogUploadResultEvent());
    }

    private static void postClearLogEvent(View v) {
        AppEventBus.getDefault().post(new ClearLogEvent());
    }
}
