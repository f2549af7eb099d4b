/*
 * Shows a short toast, and does nothing when the context is null.
 */
package com.lanrerio.tiansheng.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {

    /**
     * 短时间显示Toast
     */
    public static void showShort(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
