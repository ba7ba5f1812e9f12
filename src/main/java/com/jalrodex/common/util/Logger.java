/*
 * Writes info and error lines to the Android log under one fixed tag.
 */
package com.jalrodex.common.util;

import android.util.Log;

/**
 * Log lines under one tag.
 */
public class Logger {

    private static final String TAG = "jalrodex";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
