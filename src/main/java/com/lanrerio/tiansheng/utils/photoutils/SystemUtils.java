/*
 * Reads this app's version name from the package manager. A missing name or a failed lookup both
 * become an empty string.
 */
package com.lanrerio.tiansheng.utils.photoutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 系统信息工具
 */
public class SystemUtils {

    /**
     * 获取应用的版本名（清单中的versionName），获取不到时返回""
     */
    public static String getAppVersion(Context context) {
        try {
            // Flags 0 asks only for the basic package info, which already includes versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
