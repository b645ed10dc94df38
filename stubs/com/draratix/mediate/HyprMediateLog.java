// Stand-in for the HyprMediate SDK's log, onto android.util.Log.
package com.draratix.mediate;

import android.util.Log;

public class HyprMediateLog {
    private static final String TAG = "HyprMediate";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
