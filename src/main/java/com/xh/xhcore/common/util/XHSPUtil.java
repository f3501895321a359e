/*
 * Typed wrappers around the share_data preferences. put picks the editor method from the runtime
 * type of the value, and get picks the getter from the runtime type of the default, so a key has
 * to be written and read with the same type. Each call opens the preferences through
 * XhBaseApplication.mContext.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * SharedPreferences（文件 share_data）读写，按值的类型保存：布尔值存为布尔值，依此类推。
 */
public class XHSPUtil {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp() {
        return XhBaseApplication.mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, including null, is stored as its String.valueOf text, e.g. a Double
            // 1.5 becomes "1.5" and null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes to disk in the background, so no
        // result is returned.
        editor.apply();
    }

    /**
     * 按默认值的类型读取；键不存在时返回默认值。
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences sp = sp();
        Object value;
        if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else {
            // A default of any other type, such as Double, reads the String stored under the key,
            // and a null default returns null when the key is missing. If the stored type differs
            // from the one chosen, SharedPreferences throws ClassCastException.
            value = sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
        }
        return (T) value;
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
