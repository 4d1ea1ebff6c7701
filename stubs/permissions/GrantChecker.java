// Stands in for the permission library (XXPermissions, com.hjq.permissions) in the trimmed shape the app calls;
// the library is not served by the package registry. Checks and requests go through the platform.
package permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.util.List;

public class GrantChecker {
    public static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && AndroidVersion.isAndroid11()) {
            return Environment.isExternalStorageManager();
        }
        // Unlike the library, other special permissions such as REQUEST_INSTALL_PACKAGES also go
        // to checkSelfPermission.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
