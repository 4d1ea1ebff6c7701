package util;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    // The public Download directory.
    public static String getDownloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    public static void createDirs(String dirPath) {
        new File(dirPath).mkdirs();
    }
}
