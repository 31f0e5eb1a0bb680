package permission;

import java.util.List;

/**
 * The answer to a runtime permission request: the permissions granted, or those denied.
 */
public interface PermissionResultListener {

    void onGranted(int requestCode, List<String> grantedPermissions);

    void onDenied(int requestCode, List<String> deniedPermissions);
}
