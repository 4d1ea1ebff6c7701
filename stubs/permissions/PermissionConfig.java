// Stands in for the permission library (XXPermissions, com.hjq.permissions) in the trimmed shape the app calls;
// the library is not served by the package registry. Checks and requests go through the platform.
package permissions;

import permissionrequest.PermissionInterceptor;

public class PermissionConfig {
    public static PermissionInterceptor interceptor;
    public static Boolean debugMode;
}
