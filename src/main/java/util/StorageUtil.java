/*
 * Gives the absolute path of the shared external storage root.
 */
package util;

import android.os.Environment;

public class StorageUtil {
    // Root of the shared external storage.
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
