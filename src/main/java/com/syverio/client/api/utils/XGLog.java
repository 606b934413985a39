/*
 * The SDK's log, over android.util.Log with one tag.
 */
package com.syverio.client.api.utils;

import android.util.Log;

/**
 * Every level logs under this one tag; the tests read the SDK's log lines back by it.
 */
public class XGLog {

    private static final String TAG = "SYVERIO";

    /**
     * Private, so the class is used only through its static methods.
     */
    private XGLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
