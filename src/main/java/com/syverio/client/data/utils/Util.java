/*
 * Small helpers of the data agent.
 */
package com.syverio.client.data.utils;

import com.syverio.client.api.utils.XGLog;

import java.io.Closeable;
import java.io.IOException;

public class Util {

    private Util() {
    }

    /**
     * Closes quietly; null is allowed.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            XGLog.e("error in close stream", e);
        }
    }
}
