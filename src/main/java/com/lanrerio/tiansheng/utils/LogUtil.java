/*
 * Thin wrappers over android.util.Log that print info and error messages only while the public
 * isDebug flag is true. The one-argument form uses a fixed default tag.
 */
package com.lanrerio.tiansheng.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
    /**
     * 为false时不输出日志
     */
    public static boolean isDebug = true;
    private static final String TAG = "tiansheng";

    public static void i(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
