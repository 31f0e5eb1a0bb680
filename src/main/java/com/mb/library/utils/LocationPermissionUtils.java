/*
 * Checks and requests location permission, says whether storage may be written, tests whether the
 * location service is on, and names permissions for a message to the user. Checks by permission
 * name use the app context from AppContextHolder, while the location checks take the caller's
 * context. Requests go through a fragment when one is given. The settings helpers open the system
 * location screen, and the result comes back under the given request code.
 */
package com.mb.library.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Location and storage permissions, and whether the device's location service is on.
 */
public class LocationPermissionUtils {
    /**
     * Fine and coarse location. Holding either one counts as having location permission, but
     * requests always ask for both.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static boolean isGranted(String permission) {
        Context context = AppContextHolder.getContext();
        // When there is no app context yet, the permission counts as not granted.
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(String permission) {
        return isGranted(permission);
    }

    /** Whether the app may write its pictures to shared storage (always, from Android 10). */
    public static boolean hasPermission() {
        // Below Android 10 (Q), the answer is whether WRITE_EXTERNAL_STORAGE is granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean canWriteStorage() {
        return hasPermission();
    }

    public static boolean hasStoragePermission() {
        return hasPermission();
    }

    public static boolean hasLocationPermission(Context context) {
        if (context == null) return false;
        for (String p : LOCATION) {
            // Returns on the first granted permission, so coarse location alone is enough.
            if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) return true;
        }
        return false;
    }

    public static boolean isLocationEnabled(Context context) {
        if (context == null) return false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return false;
        // From P the manager's single location switch is read. Earlier versions count the service
        // as on when either the GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return lm.isLocationEnabled();
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Permission given and the location service on. */
    public static boolean canGetLocation(Context context) {
        return hasLocationPermission(context) && isLocationEnabled(context);
    }

    /** Adds the location permissions not yet given. */
    public static void addPermissions(Collection<String> permissions) {
        for (String p : LOCATION) {
            // Each permission is checked with the app context before it is added. Entries the
            // collection already holds are not checked for, so a List can end up with duplicates
            // where a Set would not.
            if (!isGranted(p)) permissions.add(p);
        }
    }

    /** Opens the system's location settings; the result comes back under requestCode. */
    public static void openLocationSettings(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    public static void openLocationSettings(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    public static void requestPermission(Fragment fragment, int requestCode) {
        // Despite the method's name, this opens the location settings screen rather than asking
        // for a permission; the result comes back under requestCode.
        openLocationSettings(fragment, requestCode);
    }

    /** Asks for the location permissions, through the fragment when there is one. */
    public static void requestLocationPermission(Activity activity, Fragment fragment, int requestCode) {
        if (fragment != null) {
            fragment.requestPermissions(LOCATION, requestCode);
        } else if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(LOCATION, requestCode);
        }
    }

    public static void requestLocationAccess(Activity activity, Fragment fragment, int requestCode) {
        requestLocationPermission(activity, fragment, requestCode);
    }

    /** The names of the permissions for a message to the user, joined with "、". */
    public static String getPermissionNames(List<String> permissions) {
        List<String> names = new ArrayList<>();
        // Each permission maps to a display name. The two location permissions share one name,
        // read and write storage share another, camera has its own, and any other permission keeps
        // its raw name.
        for (String p : permissions) {
            String name;
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(p) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(p)) {
                name = "定位";
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(p)) {
                name = "存储";
            } else if (Manifest.permission.CAMERA.equals(p)) {
                name = "相机";
            } else {
                name = p;
            }
            // Repeated names are dropped and first-seen order is kept. For example, [fine
            // location, coarse location, camera] gives two names joined by a single separator.
            if (!names.contains(name)) names.add(name);
        }
        return android.text.TextUtils.join("、", names);
    }
}
