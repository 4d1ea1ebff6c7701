// Stands in for the permission library (XXPermissions, com.hjq.permissions) in the trimmed shape the app calls;
// the library is not served by the package registry. Checks and requests go through the platform.
package permissions;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PermissionUtils {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    @SafeVarargs
    public static <T> ArrayList<T> asArrayList(T... items) {
        ArrayList<T> list = new ArrayList<>(items.length);
        Collections.addAll(list, items);
        return list;
    }

    public static boolean containsPermission(Collection<String> permissions, String permission) {
        for (String item : permissions) {
            if (equalsPermission(item, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean equalsPermission(String permission1, String permission2) {
        return permission1 != null && permission1.equals(permission2);
    }

    // The settings page where the user can grant the permissions by hand.
    public static Intent getPermissionSettingIntent(Context context, List<String> permissions) {
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        if (permissions != null && permissions.size() == 1 && AndroidVersion.isAndroid11()
                && Permission.MANAGE_EXTERNAL_STORAGE.equals(permissions.get(0))) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri);
        }
        // Only a lone MANAGE_EXTERNAL_STORAGE gets its own page here; for other special
        // permissions, such as REQUEST_INSTALL_PACKAGES, the library opens their dedicated
        // settings pages rather than app details.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
    }

    // A parser over the app's own AndroidManifest.xml, or null when the APK cannot be opened that way.
    public static XmlResourceParser openManifestParser(Context context) {
        try {
            AssetManager assets = context.getAssets();
            int cookie = (int) AssetManager.class.getMethod("addAssetPath", String.class)
                    .invoke(assets, context.getApplicationInfo().sourceDir);
            if (cookie == 0) {
                return null;
            }
            return assets.openXmlResourceParser(cookie, "AndroidManifest.xml");
        } catch (Exception e) {
            return null;
        }
    }
}
