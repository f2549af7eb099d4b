/*
 * Reports whether external storage is mounted, using the same check CacheManager makes before it
 * touches the external cache.
 */
package com.lanrerio.tiansheng.utils.huanxinutils;

import android.os.Environment;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 检测SD卡是否可用（已挂载）
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
