// Stands in for the permission library (XXPermissions, com.hjq.permissions) in the trimmed shape the app calls;
// the library is not served by the package registry. Checks and requests go through the platform.
package permissions;

import android.os.Build;

public class AndroidVersion {
    public static boolean isAndroid13() {
        return Build.VERSION.SDK_INT >= 33;
    }

    public static boolean isAndroid11() {
        return Build.VERSION.SDK_INT >= 30;
    }

    public static boolean isAndroid10() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static boolean isAndroid8() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
