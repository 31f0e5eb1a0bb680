/*
 * Checks runtime permissions through ContextCompat, and turns permission names into the short
 * labels shown to the user. Every method is static, and the private constructor stops instances
 * being made.
 */
package compat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.mb.library.app.App;

/**
 * Runtime permission checks, and the names of permissions as the user knows them.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * Uses the application instance as its Context, so it can be called where no Activity or
     * Context is at hand.
     */
    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(App.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Either fine or coarse location is enough for this to return true.
     */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** "相机、存储" for the camera and storage permissions: each kind once, in the order given. */
    public static String describePermissions(List<String> permissions) {
        // A LinkedHashSet drops repeated labels and keeps the order in which each label first
        // appears. For example, READ_EXTERNAL_STORAGE, CAMERA, WRITE_EXTERNAL_STORAGE gives
        // storage, then camera.
        Set<String> names = new LinkedHashSet<>();
        // A null or empty list gives an empty string.
        if (permissions != null) {
            for (String permission : permissions) {
                names.add(describe(permission));
            }
        }
        return String.join("、", names);
    }

    private static String describe(String permission) {
        // A switch on a String throws NullPointerException when the string is null, so the list
        // must hold no null elements.
        switch (permission) {
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_MEDIA_IMAGES:
                return "存储";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "位置";
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return "日历";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return "电话";
            default:
                // A permission with no label is shown by its raw permission name.
                return permission;
        }
    }
}
