/*
 * Writes info-level messages to Logcat under the fixed tag ChooseFile.
 */
package hpl.kivii.choosefile.util;

import android.util.Log;

/**
 * log
 */
public class L {
    private static final String TAG = "ChooseFile";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
