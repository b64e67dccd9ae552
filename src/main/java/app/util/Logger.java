/*
 * Writes debug messages to the Android log under the fixed GameBox tag.
 */
package app.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {
    private static final String TAG = "GameBox";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
