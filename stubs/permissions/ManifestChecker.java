// Stands in for the permission library (XXPermissions, com.hjq.permissions) in the trimmed shape the app calls;
// the library is not served by the package registry. Checks and requests go through the platform.
package permissions;

import java.util.HashMap;

public class ManifestChecker {
    // Throws when the manifest does not register the permission, or registers it only up to a lower SDK level.
    public static void checkPermission(HashMap<String, Integer> manifestPermissions, String permission, int sdkLevel) {
        if (!manifestPermissions.containsKey(permission)) {
            throw new IllegalStateException("Please register permissions in the AndroidManifest.xml file "
                    + "<uses-permission android:name=\"" + permission + "\" />");
        }
        Integer maxSdkVersion = manifestPermissions.get(permission);
        if (maxSdkVersion != null && maxSdkVersion < sdkLevel) {
            throw new IllegalArgumentException("The AndroidManifest.xml file <uses-permission android:name=\"" + permission
                    + "\" android:maxSdkVersion=\"" + maxSdkVersion + "\" /> does not meet the requirements, "
                    + "the minimum requirement for maxSdkVersion is " + sdkLevel);
        }
    }
}
