// Stands in for the permission library (XXPermissions, com.hjq.permissions) in the trimmed shape the app calls;
// the library is not served by the package registry. Checks and requests go through the platform.
package permissions;

import java.util.ArrayList;

/**
 * Unlike the library's callback, onGranted gets no permission list.
 */
public interface OnPermissionCallback {
    // allGranted is false when only some of the permissions were granted.
    void onGranted(boolean allGranted);

    // never is true when a permission was denied for good (only the settings page can grant it now).
    void onDenied(ArrayList<String> permissions, boolean never);
}
