/*
 * Stores and reads single String or Boolean values in the private "share_data" preferences file.
 * Each call opens the file through the given context, and each write is committed synchronously.
 */
package com.lanrerio.tiansheng.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类：按值的类型（String、Boolean）存取
 */
public class SharedPreferencesUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "share_data";

    /**
     * 保存数据，object为String或Boolean
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only String and Boolean are handled. Any other object goes to the Boolean cast, and a
        // null value is unboxed as a Boolean, so neither can be stored.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else {
            editor.putBoolean(key, (Boolean) object);
        }
        // commit writes to disk before it returns and reports success as a boolean, which is not
        // used here.
        editor.commit();
    }

    /**
     * 获取数据，返回值的类型与默认值defaultObject（String或Boolean）的类型相同；没有保存过时返回默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's type decides which getter runs. For example, get(ctx, key, "") returns a
        // String, and get(ctx, key, false) returns a Boolean.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        }
        return sp.getBoolean(key, (Boolean) defaultObject);
    }

    /**
     * 移除某个key值对应的值
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).commit();
    }
}
