/*
 * Writes debug lines under one fixed tag and reports a caller's stack frame.
 */
package util;

import android.util.Log;

// Debug log of the app.
public class Logger {
    private static final String TAG = "jsrjk";

    public static void log(String message) {
        // valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    // Where the caller stands: class.method(File:line).
    public static String getPath() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        return stack.length > 2 ? stack[2].toString() : "";
    }
}
