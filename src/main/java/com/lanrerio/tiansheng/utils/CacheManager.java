/*
 * Measures and clears the app's cache directories: the internal one always, and the external one
 * only while external storage is mounted. getTotalCacheSize adds up getFolderSize over both and
 * formats the byte count with getFormatSize. clearAllCache empties both through deleteDirContents,
 * which recurses through deleteFile but leaves the cache directories themselves in place.
 */
package com.lanrerio.tiansheng.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存管理：计算和清除应用的内部缓存和外部缓存
 */
public class CacheManager {

    /**
     * 获取缓存总大小（内部缓存，加上SD卡挂载时的外部缓存），格式化后返回，如 "0.0Byte"、"12.5KB"、"1.2MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // getFolderSize returns 0 for a null or missing directory, so an unavailable cache
        // directory adds nothing to the total.
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除所有缓存（保留缓存目录本身）
     */
    public static void clearAllCache(Context context) {
        deleteDirContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDirContents(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的所有文件和子目录
     */
    private static void deleteDirContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // listFiles can return null, for example when the directory cannot be read; in that case
        // nothing is deleted.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // The delete result is ignored, so a file that cannot be removed stays where it is and
            // the loop goes on with its siblings.
            deleteFile(child);
        }
    }

    private static boolean deleteFile(File file) {
        // Children are deleted first, because File.delete does not remove a directory that still
        // has entries.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 获取文件夹大小（字节），包括子目录
     */
    public static long getFolderSize(File file) {
        // A null or missing file counts as 0, a plain file counts as its length, and a directory
        // counts as the sum of its children, at any depth.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化大小：不足1KB显示Byte，之后依次为KB、MB、GB、TB，保留一位小数
     */
    public static String getFormatSize(double size) {
        // Each unit is 1024 of the one below it. For example, 1536 bytes gives kiloByte 1.5 and
        // megaByte below 1, so the result is "1.5KB". 500 bytes gives kiloByte below 1, so the raw
        // double is printed as "500.0Byte".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraBytes) + "TB";
    }

    private static String scale(double value) {
        // The BigDecimal is built from the printed decimal string, so 1.45 rounds HALF_UP to "1.5"
        // rather than to the "1.4" its binary value would give. toPlainString keeps the result out
        // of exponent notation.
        return new BigDecimal(Double.toString(value)).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }
}
