/*
 * Keeps a process-wide stack of live activities so they can all be finished at once. A single
 * lazily created instance fills a static stack. addActivity ignores nulls and duplicates, and
 * removeActivity drops one entry without finishing it. finishAllActivity empties the stack, then
 * calls finish on each activity that is not already finishing. Every method synchronizes on the
 * instance.
 */
package com.lanrerio.tiansheng.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity管理类：BaseActivity创建时加入，销毁时移除
 */
public class AppManager {
    /**
     * This field is static but assigned in the constructor, so it stays null until getAppManager
     * is called for the first time.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
        activityStack = new Stack<>();
    }

    /**
     * 单一实例
     */
    public synchronized static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从堆栈中移除Activity（不结束它）
     */
    public synchronized void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    public synchronized void finishAllActivity() {
        // 复制一份再遍历，结束Activity时可能回调removeActivity
        List<Activity> activities = new ArrayList<>(activityStack);
        // Clearing before finishing means any removeActivity call that comes in after this point
        // finds the stack already empty.
        activityStack.clear();
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
