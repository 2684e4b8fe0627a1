/*
 * Saves and reads single values in one private SharedPreferences file, choosing the typed put or
 * get from the runtime type of the value or default. Only String, Integer, Boolean, Float and Long
 * are handled.
 */
package com.valvalin.yfc.myapplication.myapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地数据存储，一个文件保存所有的值
 */
public class SharedPreferencesUtils {
    /**
     * All keys share this file, so writing an existing key with another type replaces the old
     * value.
     */
    private static final String FILE_NAME = "share_data";

    //按值的类型保存
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // A null value or any other type matches no branch, so nothing is stored, yet apply still
        // runs.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        editor.apply();
    }

    //按默认值的类型读取
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's type chooses the getter. Reading a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Reached for a null default or an unsupported type, whether or not the key exists.
        return null;
    }
}
