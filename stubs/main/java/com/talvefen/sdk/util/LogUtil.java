package com.talvefen.sdk.util;

import android.util.Log;

import com.talvefen.sdk.config.BuildConfig;

/** Replacement for the BLE SDK, which no registry serves: debug lines only with LOG_DEBUG. */
public class LogUtil {
    private static final String TAG = "BluzSDK";

    public static void d(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
