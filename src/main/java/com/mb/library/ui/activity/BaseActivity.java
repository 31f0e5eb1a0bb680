/*
 * Shared activity base: onCreate runs ActivityInitHelper setup and colours the navigation bar, and
 * a launcher registered at construction routes activity results to the overridable onResultOk and
 * onResultCanceled hooks. Permission results and activity results with request code 23000, and
 * permission results with code 21004, call startLocating, which hands this activity to
 * LocationHelper as the callback. Each fix that comes back is stored in AppPrefs by
 * onLocationReceived. Status-bar helpers and a one-shot insets listener that reports display
 * cutouts complete the class.
 */
package com.mb.library.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.kotlin.utils.ActivityInitHelper;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.deal.Coordinates;

import location.LocationHelper;
import location.LocationCallback;

public abstract class BaseActivity extends AppCompatActivity implements LocationCallback {
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whatever thread posts
     * it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered in the field initializer because AndroidX only accepts registerForActivityResult
     * before the activity reaches STARTED; subclasses launch intents through it and get the
     * outcome in handleActivityResult.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);

    /**
     * Only RESULT_OK and RESULT_CANCELED reach a hook; any other code, such as RESULT_FIRST_USER,
     * is dropped without a callback.
     */
    private void handleActivityResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == RESULT_OK) {
            onResultOk();
        } else if (activityResult.getResultCode() == RESULT_CANCELED) {
            onResultCanceled();
        }
    }

    /**
     * No-op hook, called on the main thread when a launch through activityResultLauncher returns
     * RESULT_OK.
     */
    public void onResultOk() {

    }

    public void onResultCanceled() {

    }

    /**
     * Callback for displayWatermark, fired at most once per registration and only when a display
     * cutout is reported.
     */
    public interface WindowInsetsListener {
        void onInsetsApplied();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitHelper.setup(this);
        SystemBarsKt.setNavigationBarColor(this, getWindow(), true);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLocationReceived(Location location) {
        // Latitude and longitude are copied into a new Coordinates and persisted; other Location
        // fields such as accuracy or time are not kept.
        Coordinates coordinates = new Coordinates();
        coordinates.setLat(location.getLatitude());
        coordinates.setLon(location.getLongitude());
        AppPrefs.setGpsLocation(this, coordinates);
    }

    @Override
    public void onFailure(@NonNull Exception exception) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For code 23000 only the first result is checked; 0 equals
        // PackageManager.PERMISSION_GRANTED, and an empty array, which a cancelled request can
        // produce, starts nothing.
        if (requestCode == 23000) {
            if (grantResults.length > 0) {
                if (grantResults[0] == 0) {
                    startLocating();
                }
            }
        } else if (requestCode == 21004) {
            // Bounding by the shorter array keeps a length mismatch from throwing; each granted
            // ACCESS_FINE_LOCATION entry calls startLocating, so a permission listed twice and
            // granted twice starts it twice.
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
        // The boolean is passed through to LocationHelper unchanged, and this activity is both the
        // context and the LocationCallback that receives the fix.
        LocationHelper.requestLocation(this, true, this);
    }

    protected void setStatusBarLightMode(boolean lightMode) {
        SystemBarsKt.setLightStatusBar(getWindow(), lightMode);
    }

    /**
     * Draws the content under a transparent status bar (the screen pads its own placeholder to
     * getStatusBarHeight()), with dark icons when lightMode is true.
     */
    protected void setImmersiveStatusBar(boolean lightMode) {
        // The window must draw system bar backgrounds for setStatusBarColor to take effect.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // OR-ing onto the current flags keeps any visibility bits already set while letting the
        // layout extend under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarLightMode(lightMode);
    }

    protected int getStatusBarHeight() {
        return SystemBarsKt.getStatusBarHeight(this);
    }

    public void displayWatermark(@NonNull WindowInsetsListener listener) {
        // Cutout insets only exist from API 28 (P), so on older devices the listener is never
        // installed and never fires.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||
                getWindow() == null ||
                getWindow().getDecorView() == null) {
            return;
        }
        getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
            return this.onWindowInsetsApplied(listener, v, insets);
        });
    }

    /**
     * Removes itself after the first insets pass, making the notification one-shot, then returns
     * the view's own inset handling so default padding still applies.
     */
    private WindowInsets onWindowInsetsApplied(@NonNull WindowInsetsListener listener, View v, WindowInsets insets) {
        if (DensityUtils.hasDisplayCutout(v)) {
            listener.onInsetsApplied();
        }
        getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
        return v.onApplyWindowInsets(insets);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogKt.logDebug("BaseActivity.onActivityResult: requestCode = "+requestCode+", resultCode = "+resultCode);

        // Code 23000 restarts locating whatever resultCode came back.
        if (requestCode == 23000) {
            startLocating();
        }
    }
}
