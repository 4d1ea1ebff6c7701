/*
 * Path helpers on shared external storage: the public download folder's absolute path, and
 * creation of a folder together with any missing parents.
 */
package util;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    // The public Download directory (under the external root, which FileProvider's external-path serves).
    public static String getDownloadDir() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    public static void createDirs(String dirPath) {
        new File(dirPath).mkdirs();
    }
}
