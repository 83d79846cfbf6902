/*
 * Writes debug and info messages to logcat, all under one tag.
 */
package com.draradex.commonutil.log;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {
    private static final String TAG = "applog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
