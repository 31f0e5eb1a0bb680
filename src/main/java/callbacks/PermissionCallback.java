/*
 * Adapts the permission library's PermissionListener onto onGranted and onDenied, so implementers
 * write only those two; onSucceed and onFailed forward the same request code and permission list
 * to them unchanged.
 */
package callbacks;

import androidx.annotation.NonNull;

import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * The answer to a runtime permission request, under the names the screens use.
 */
public interface PermissionCallback extends PermissionListener {

    void onGranted(int requestCode, @NonNull List<String> grantPermissions);

    void onDenied(int requestCode, @NonNull List<String> deniedPermissions);

    @Override
    default void onSucceed(int requestCode, List<String> grantPermissions) {
        onGranted(requestCode, grantPermissions);
    }

    @Override
    default void onFailed(int requestCode, List<String> deniedPermissions) {
        onDenied(requestCode, deniedPermissions);
    }
}
