/*
 * Maps a path to a MIME type through the platform's extension table.
 */
package util;

import android.webkit.MimeTypeMap;

public class MimeTypes {
    // MIME type from the file's extension, "*/*" when unknown.
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension.isEmpty() && path.lastIndexOf('.') >= 0) {
            extension = path.substring(path.lastIndexOf('.') + 1);
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "*/*" : type;
    }
}
