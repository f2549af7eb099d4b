/*
 * Calls PreferenceManager.init once per process, before any activity starts, so later preference
 * reads find it set up.
 */
package com.lanrerio.tiansheng.app;

import android.app.Application;

import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;

/**
 * 应用入口：初始化用户信息存储
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.init(this);
    }
}
